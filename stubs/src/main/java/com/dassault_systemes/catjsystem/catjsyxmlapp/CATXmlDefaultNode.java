/* Stand-in for the host portal's default XML node (not the real one): a SimpleXmlNode. */
package com.dassault_systemes.catjsystem.catjsyxmlapp;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;

public class CATXmlDefaultNode extends SimpleXmlNode
{
    public CATXmlDefaultNode(String tag)
    {
        super(tag);
    }

    public void addChild(SimpleXmlNode child)
    {
        addNode(child);
    }
}
