/* Stand-in for the host portal's XML node (not the real one). */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

public class CATXMLNode extends CATXmlDefaultNode
{
    public CATXMLNode(String tag)
    {
        super(tag);
    }
}
