/* Stand-in for the host portal's web type mapper (not the real one): server types to the model's web types. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import java.util.ArrayList;
import java.util.List;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import lcaportal.PortalModel;

public class ENOVWebTypeMapper
{
    /** The names of the web types on the server type. */
    public static String[] getWebTypes(String serverType, ENOVILogonToken token)
    {
        List<String> names = new ArrayList<>();
        for (SimpleXmlNode type : PortalModel.TYPES.values())
        {
            if (type.getAttr("server", "").equals(serverType))
                names.add(type.getAttr("name", null));
        }
        return names.toArray(new String[0]);
    }

    public static String getWebTypeName(String modeler, String serverType, ENOVILogonToken token)
    {
        for (SimpleXmlNode type : PortalModel.TYPES.values())
        {
            if (type.getAttr("modeler", "").equals(modeler) && type.getAttr("server", "").equals(serverType))
                return type.getAttr("name", null);
        }
        return null;
    }
}
