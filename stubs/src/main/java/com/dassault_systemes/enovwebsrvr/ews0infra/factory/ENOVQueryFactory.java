/* Stand-in for the host portal's query factory (not the real one). */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

public class ENOVQueryFactory
{
    public static ENOVIQuery getQueryEngine(ENOVILogonToken token)
    {
        return new ENOVIQuery();
    }
}
