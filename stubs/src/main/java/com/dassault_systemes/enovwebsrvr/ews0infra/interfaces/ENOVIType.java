/* Stand-in for the host portal's type (not the real one): a <Type> of the model seen through a mask. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.Enumeration;
import java.util.Vector;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;

public class ENOVIType
{
    private final SimpleXmlNode _node;
    private final Vector<ENOVIAttribute> _attributes = new Vector<>();

    public ENOVIType(SimpleXmlNode node, ENOVTypeMask mask)
    {
        _node = node;
        Vector attributes = node.getChildren("Attribute");
        for (int i = 0; i < attributes.size(); i++)
        {
            SimpleXmlNode attribute = (SimpleXmlNode) attributes.elementAt(i);
            if (mask == ENOVTypeMask.QUERY_MASK || "true".equals(attribute.getAttr("focal", "false")))
                _attributes.addElement(new ENOVIAttribute(attribute));
        }
    }

    public String getModelerName()
    {
        return _node.getAttr("modeler", null);
    }

    /** The server type's name. */
    public String getName()
    {
        return _node.getAttr("server", null);
    }

    public String getAlias()
    {
        return _node.getAttr("alias", _node.getAttr("name", null));
    }

    public Enumeration getAttributes()
    {
        return _attributes.elements();
    }

    public ENOVIAttribute getAttribute(String id)
    {
        for (ENOVIAttribute attribute : _attributes)
        {
            if (attribute.getID().equals(id))
                return attribute;
        }
        return null;
    }
}
