/* Stand-in for the host portal's report processor base (not the real one). */
package com.dassault_systemes.catjsystem.catjsyreporting;

import java.util.Hashtable;

import com.dassault_systemes.catjsystem.CATSession;

public abstract class CATIReportingProcessor
{
    private final CATSession _session;
    private final Hashtable _parameters;

    public CATIReportingProcessor(CATSession session, Hashtable parameters)
    {
        _session = session;
        _parameters = parameters;
    }

    public CATSession getSession()
    {
        return _session;
    }

    public Hashtable getParameters()
    {
        return _parameters;
    }
}
