/* Stand-in for the host portal's XML node (not the real one): parses a file, builds and serialises a tree. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import java.io.File;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SimpleXmlNode
{
    private final String _tag;
    private final Map<String, String> _attrs = new LinkedHashMap<>();
    private final Vector<SimpleXmlNode> _children = new Vector<>();
    private String _content;

    public SimpleXmlNode(String tag)
    {
        _tag = tag;
    }

    /** Parses a file, not namespace aware, attributes in the file's order; null when it cannot be read. */
    public static SimpleXmlNode createNode(File file)
    {
        Stack<SimpleXmlNode> open = new Stack<>();
        Stack<StringBuilder> texts = new Stack<>();
        SimpleXmlNode root = new SimpleXmlNode("");
        open.push(root);
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler()
            {
                public void startElement(String uri, String localName, String qName, Attributes attributes)
                {
                    SimpleXmlNode node = open.peek().addNode(new SimpleXmlNode(qName));
                    for (int i = 0; i < attributes.getLength(); i++)
                        node.setAttr(attributes.getQName(i), attributes.getValue(i));
                    open.push(node);
                    texts.push(new StringBuilder());
                }

                public void characters(char[] ch, int start, int length)
                {
                    if (!texts.isEmpty())
                        texts.peek().append(ch, start, length);
                }

                public void endElement(String uri, String localName, String qName)
                {
                    open.pop().setContent(texts.pop().toString());
                }
            });
            return root._children.firstElement();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getTag()
    {
        return _tag;
    }

    public void setAttr(String name, String value)
    {
        if (value != null)
            _attrs.put(name, value);
    }

    public void setAttr(String name, int value)
    {
        setAttr(name, String.valueOf(value));
    }

    public String getAttr(String name, String defaultValue)
    {
        return _attrs.getOrDefault(name, defaultValue);
    }

    public Object getAttrValue(String name)
    {
        return _attrs.get(name);
    }

    public SimpleXmlNode addNode(SimpleXmlNode node)
    {
        _children.addElement(node);
        return node;
    }

    public Enumeration getChildren()
    {
        return _children.elements();
    }

    public Vector getChildren(String tag)
    {
        Vector<SimpleXmlNode> found = new Vector<>();
        for (SimpleXmlNode child : _children)
        {
            if (child._tag.equals(tag))
                found.addElement(child);
        }
        return found;
    }

    public SimpleXmlNode getChildNode(String tag)
    {
        Vector found = getChildren(tag);
        return found.isEmpty() ? null : (SimpleXmlNode) found.firstElement();
    }

    /** The trimmed text, null when empty. */
    public String getContent()
    {
        return _content;
    }

    public void setContent(String content)
    {
        _content = content == null || content.trim().isEmpty() ? null : content.trim();
    }

    public String toString()
    {
        return toString(true, false, "");
    }

    public String toString(boolean indent, boolean xmlDeclaration, String prefix)
    {
        StringBuilder out = new StringBuilder();
        if (xmlDeclaration)
            out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(indent ? "\n" : "");
        out.append(prefix).append('<').append(_tag);
        for (Map.Entry<String, String> a : _attrs.entrySet())
            out.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue()).replace("\"", "&quot;")).append('"');
        if (_children.isEmpty() && _content == null)
            return out.append("/>").toString();
        out.append('>');
        if (_content != null)
            out.append(escape(_content));
        for (SimpleXmlNode child : _children)
            out.append(indent ? "\n" : "").append(child.toString(indent, false, indent ? prefix + "  " : ""));
        if (indent && !_children.isEmpty())
            out.append('\n').append(prefix);
        return out.append("</").append(_tag).append('>').toString();
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
