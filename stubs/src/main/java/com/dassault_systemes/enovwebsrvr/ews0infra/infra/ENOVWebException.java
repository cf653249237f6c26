/* Stand-in for the host portal's server exception (not the real one). */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVWebException extends Exception
{
    public ENOVWebException(String message)
    {
        super(message);
    }
}
