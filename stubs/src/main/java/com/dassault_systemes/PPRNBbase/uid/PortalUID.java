/* Stand-in for the host portal's object id (not the real one): names the object's uuid. */
package com.dassault_systemes.PPRNBbase.uid;

public class PortalUID
{
    private final String _uuid;

    public PortalUID(String uuid)
    {
        _uuid = uuid;
    }

    public String toString()
    {
        return _uuid;
    }
}
