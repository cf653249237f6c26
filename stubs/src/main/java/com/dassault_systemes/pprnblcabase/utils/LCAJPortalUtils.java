/* Stand-in for the host portal's uid utilities (not the real one): object to uid and back. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import lcaportal.PortalModel;

public class LCAJPortalUtils
{
    public static PortalUID getPortalUID(CATSession session, ENOVIDataObject object)
    {
        return new PortalUID(object.getObjectUUID());
    }

    /** Null when the uid names no object. */
    public static ENOVIDataObject getPortalUIDObject(CATSession session, PortalUID uid)
    {
        return uid == null ? null : PortalModel.OBJECTS.get(uid.toString());
    }
}
