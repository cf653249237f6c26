/* Stand-in for the host portal's relationships of a web type (not the real one): its <Relationship> elements. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import java.util.Vector;

import com.dassault_systemes.catjsystem.CATSession;

public class ENOVWebRelationships
{
    private final Vector _rels;

    ENOVWebRelationships(Vector rels)
    {
        _rels = rels;
    }

    public String getLabel(CATSession session, String rel)
    {
        return get(rel, "label", rel);
    }

    /** The type's relationship names. */
    public String[] getAttachRelationships()
    {
        String[] names = new String[_rels.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((SimpleXmlNode) _rels.elementAt(i)).getAttr("name", null);
        return names;
    }

    public String[] getDetachRelationships()
    {
        return getAttachRelationships();
    }

    public String getAttachServerCommand(String rel)
    {
        return get(rel, "attach", null);
    }

    public String getAttachNewServerCommand(String rel)
    {
        return get(rel, "attachNew", null);
    }

    public String getDetachServerCommand(String rel)
    {
        return get(rel, "detach", null);
    }

    private String get(String rel, String attr, String defaultValue)
    {
        for (int i = 0; i < _rels.size(); i++)
        {
            SimpleXmlNode node = (SimpleXmlNode) _rels.elementAt(i);
            if (node.getAttr("name", "").equals(rel))
                return node.getAttr(attr, defaultValue);
        }
        return defaultValue;
    }
}
