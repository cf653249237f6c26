/*
 * Stand-in for the host portal's query engine (not the real one): finds the objects of a type (isA) in
 * the model. With criteria, an object matches when all criteria of some index match its attribute text,
 * '*' standing for any run of characters: criteria of one index are ANDed, indexes ORed.
 */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;

import lcaportal.PortalModel;

public class ENOVIQuery
{
    private String _type;
    private boolean _caseSensitive = true;
    private final SimpleXmlNode _criteria = new SimpleXmlNode("Criteria");

    public void initialize(String webType)
    {
        _type = webType;
    }

    public void setCaseSensitive(boolean caseSensitive)
    {
        _caseSensitive = caseSensitive;
    }

    public void addCriteria(String attr, String value)
    {
        addCriteria(attr, value, 0);
    }

    public void addCriteria(String attr, String value, int index)
    {
        SimpleXmlNode criteria = _criteria.addNode(new SimpleXmlNode("Criteria"));
        criteria.setAttr("attr", attr);
        criteria.setAttr("index", index);
        criteria.setContent(value);
    }

    public String getQueryXml()
    {
        SimpleXmlNode query = new SimpleXmlNode("Query");
        query.setAttr("type", _type);
        query.setAttr("caseSensitive", String.valueOf(_caseSensitive));
        for (Object criteria : _criteria.getChildren("Criteria"))
            query.addNode((SimpleXmlNode) criteria);
        return query.toString(false, false, "");
    }

    public ENOVIDataObject[] getQueryResults() throws ENOVWebException
    {
        if (_type == null || ENOVWebType.getWebType(_type) == null)
            throw new ENOVWebException("Unknown type: " + _type);
        List<ENOVIDataObject> found = new ArrayList<>();
        for (ENOVIDataObject object : PortalModel.OBJECTS.values())
        {
            if (object.getWebType().isA(_type) && matches(object))
                found.add(object);
        }
        return found.toArray(new ENOVIDataObject[0]);
    }

    private boolean matches(ENOVIDataObject object)
    {
        TreeSet<String> indexes = new TreeSet<>();
        for (Object c : _criteria.getChildren("Criteria"))
            indexes.add(((SimpleXmlNode) c).getAttr("index", "0"));
        if (indexes.isEmpty())
            return true;
        for (String index : indexes)
        {
            boolean all = true;
            for (Object c : _criteria.getChildren("Criteria"))
            {
                SimpleXmlNode criteria = (SimpleXmlNode) c;
                if (index.equals(criteria.getAttr("index", "0")))
                    all &= matches(object.getAttrString(criteria.getAttr("attr", null)), criteria.getContent());
            }
            if (all)
                return true;
        }
        return false;
    }

    private boolean matches(String text, String value)
    {
        if (text == null || value == null)
            return text == value;
        String regex = Pattern.quote(value).replace("*", "\\E.*\\Q");
        return Pattern.compile(regex, _caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(text).matches();
    }
}
