/* Stand-in for the host portal's rule context (not the real one): what the command definition sets. */
package com.dassault_systemes.pprnblcabase.pprcommand;

import java.util.Hashtable;

import com.dassault_systemes.catjsystem.CATSession;

public class PPRRuleContext extends Hashtable
{
    private final CATSession _session;

    public PPRRuleContext(CATSession session)
    {
        _session = session;
    }

    public CATSession getSession()
    {
        return _session;
    }
}
