/* Stand-in for the host portal's XSL transformer (not the real one): the JDK's javax.xml.transform. */
package com.dassault_systemes.xmlparser.xslutils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XSLTransformer
{
    public static XSLTransformer getInstance()
    {
        return new XSLTransformer();
    }

    /** Transforms the XML by the style sheet into the writer, and flushes it. */
    public void transform(Reader xml, Reader xsl, Writer out) throws TransformerException, IOException
    {
        TransformerFactory.newInstance().newTransformer(new StreamSource(xsl)).transform(new StreamSource(xml), new StreamResult(out));
        out.flush();
    }
}
