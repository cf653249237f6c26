/* Stand-in for the host portal's object context (not the real one). */
package com.dassault_systemes.pprnblcabase.pprcommand;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRObjectContext
{
    /** The portal sets the object of the command; the stand-in's predicates take it from the uid. */
    public void setObject(PortalUID uid, CATSession session)
    {
    }
}
