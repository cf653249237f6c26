/* Stand-in for the host portal's user services (not the real one): the model's users. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import lcaportal.PortalModel;

public class UserServices
{
    /** The user's admin flag in the model. */
    public static boolean isAdmin(ENOVILogonToken token)
    {
        return "true".equals(PortalModel.USERS.get(token.getUserId()).getAttr("admin", "false"));
    }
}
