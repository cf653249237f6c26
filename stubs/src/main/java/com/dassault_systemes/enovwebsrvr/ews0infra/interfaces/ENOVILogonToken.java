/* Stand-in for the host portal's logon token (not the real one): a <User> of the model. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;

public class ENOVILogonToken
{
    private final SimpleXmlNode _user;

    public ENOVILogonToken(SimpleXmlNode user)
    {
        _user = user;
    }

    public String getUserId()
    {
        return _user.getAttr("id", null);
    }

    public String getLogonRole()
    {
        return _user.getAttr("role", null);
    }

    public String getLogonOrg()
    {
        return _user.getAttr("org", null);
    }

    public String getLogonProject()
    {
        return _user.getAttr("project", null);
    }
}
