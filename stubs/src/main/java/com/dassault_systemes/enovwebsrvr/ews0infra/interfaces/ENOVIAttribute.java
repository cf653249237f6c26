/* Stand-in for the host portal's attribute (not the real one): an <Attribute> of a type in the model. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.Enumeration;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;

public class ENOVIAttribute
{
    private final SimpleXmlNode _node;

    public ENOVIAttribute(SimpleXmlNode node)
    {
        _node = node;
    }

    public String getID()
    {
        return _node.getAttr("id", null);
    }

    public String getName()
    {
        return _node.getAttr("name", getID());
    }

    public String getAlias()
    {
        return _node.getAttr("alias", getName());
    }

    public ENOVAttributeType getType()
    {
        return ENOVAttributeType.valueOf(_node.getAttr("type", "STRING") + "_TYPE");
    }

    /** An attribute with a value list is translatable. */
    public boolean valueTranslatable()
    {
        return _node.getChildNode("Value") != null;
    }

    public String getExternalValue(String internal)
    {
        for (Enumeration e = _node.getChildren(); e.hasMoreElements();)
        {
            SimpleXmlNode value = (SimpleXmlNode) e.nextElement();
            if (value.getTag().equals("Value") && value.getAttr("internal", "").equals(internal))
                return value.getContent();
        }
        throw new IllegalArgumentException("Value not in the list of " + getID() + ": " + internal);
    }
}
