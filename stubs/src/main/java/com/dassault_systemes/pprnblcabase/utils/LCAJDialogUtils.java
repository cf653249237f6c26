/* Stand-in for the host portal's dialog utilities (not the real one). */
package com.dassault_systemes.pprnblcabase.utils;

import java.nio.charset.StandardCharsets;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import lcaportal.PortalModel;

public class LCAJDialogUtils
{
    public static ENOVILogonToken getLogonToken(CATSession session)
    {
        return session.getLogonToken();
    }

    /** The object whose uuid the bytes hold, null when unknown. */
    public static ENOVIDataObject getDataObject(CATSession session, byte[] uuid)
    {
        return PortalModel.OBJECTS.get(new String(uuid, StandardCharsets.UTF_8));
    }
}
