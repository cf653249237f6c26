/* Stand-in for the host portal's type factory (not the real one). */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;

public class ENOVTypeFactory
{
    public static ENOVITypeModel getTypeEngine(ENOVILogonToken token)
    {
        return new ENOVITypeModel();
    }
}
