/*
 * Stand-in for the host portal's rule predicate (not the real one). A predicate built by create evaluates
 * its node against the object of the uid: attr/operator/value with = != < <= > >= (numbers compared as
 * numbers), NOT on its one child, AND and OR on two. Any other predicate is false.
 */
package com.dassault_systemes.pprnblcabase.pprcommand;

import java.util.Collections;
import java.util.List;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;

import lcaportal.PortalModel;

public class PPRCommandRulePredicate
{
    private SimpleXmlNode _node;

    public PPRCommandRulePredicate()
    {
    }

    public static PPRCommandRulePredicate create(CATXMLNode node)
    {
        PPRCommandRulePredicate predicate = new PPRCommandRulePredicate();
        predicate._node = node;
        return predicate;
    }

    public boolean evaluate(PortalUID uid, PPRRuleContext context, PPRObjectContext objectContext)
    {
        return _node != null && evaluate(_node, LCAJPortalUtils.getPortalUIDObject(context.getSession(), uid));
    }

    private static boolean evaluate(SimpleXmlNode node, ENOVIDataObject object)
    {
        String operator = node.getAttr("operator", "");
        List children = Collections.list(node.getChildren());
        if (operator.equalsIgnoreCase("NOT"))
            return !evaluate((SimpleXmlNode) children.get(0), object);
        if (operator.equalsIgnoreCase("AND"))
            return evaluate((SimpleXmlNode) children.get(0), object) && evaluate((SimpleXmlNode) children.get(1), object);
        if (operator.equalsIgnoreCase("OR"))
            return evaluate((SimpleXmlNode) children.get(0), object) || evaluate((SimpleXmlNode) children.get(1), object);
        ENOVIAttribute attr = object.getType().getAttribute(node.getAttr("attr", null));
        String text = attr == null ? null : PortalModel.text(object.getAttrValue(attr));
        String value = node.getAttr("value", "");
        if (text == null)
            return operator.equals("!=");
        int order;
        try
        {
            order = Double.compare(Double.parseDouble(text), Double.parseDouble(value));
        }
        catch (NumberFormatException e)
        {
            order = text.compareTo(value);
        }
        switch (operator)
        {
        case "=": return order == 0;
        case "!=": return order != 0;
        case "<": return order < 0;
        case "<=": return order <= 0;
        case ">": return order > 0;
        case ">=": return order >= 0;
        default: return false;
        }
    }
}
