/* Stand-in for the host portal's trace (not the real one): prints to stderr when the system property wstrace is true. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTrace
{
    private final String _method;

    WSTrace(String method)
    {
        _method = method;
        println("start");
    }

    public boolean isEnabled()
    {
        return Boolean.getBoolean("wstrace");
    }

    public void println(String text)
    {
        if (isEnabled())
            System.err.println(_method + ": " + text);
    }

    public void printError(Exception e)
    {
        println("error " + e);
    }

    public void printError(String text)
    {
        println("error " + text);
    }

    public void endMethod()
    {
        println("end");
    }
}
