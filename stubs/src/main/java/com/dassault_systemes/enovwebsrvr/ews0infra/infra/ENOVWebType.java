/* Stand-in for the host portal's web type (not the real one): a <Type> of the model. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import java.util.Vector;

import lcaportal.PortalModel;

public class ENOVWebType
{
    private final SimpleXmlNode _node;

    private ENOVWebType(SimpleXmlNode node)
    {
        _node = node;
    }

    /** Null for an unknown name. */
    public static ENOVWebType getWebType(String name)
    {
        SimpleXmlNode node = name == null ? null : PortalModel.TYPES.get(name);
        return node == null ? null : new ENOVWebType(node);
    }

    /** True for the type's own name, any parent's, and Generic. */
    public boolean isA(String name)
    {
        for (ENOVWebType type = this; type != null; type = getWebType(type._node.getAttr("parent", null)))
        {
            if (type._node.getAttr("name", "").equals(name))
                return true;
        }
        return "Generic".equals(name);
    }

    /** The command under the key, null when none. */
    public String getCommandName(String key)
    {
        Vector commands = _node.getChildren("Command");
        for (int i = 0; i < commands.size(); i++)
        {
            SimpleXmlNode command = (SimpleXmlNode) commands.elementAt(i);
            if (key.equals(command.getAttr("key", null)))
                return command.getAttr("name", null);
        }
        return null;
    }

    public ENOVWebRelationships getRels()
    {
        return new ENOVWebRelationships(_node.getChildren("Relationship"));
    }
}
