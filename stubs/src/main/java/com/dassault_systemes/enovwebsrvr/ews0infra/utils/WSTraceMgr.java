/* Stand-in for the host portal's trace manager (not the real one). */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTraceMgr
{
    public static WSTrace startMethod(String name, String method)
    {
        return new WSTrace(method);
    }
}
