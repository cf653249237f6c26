package com.ds.lcajappbase.lcajappbase.reporting;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.dassault_systemes.xmlparser.xslutils.XSLTransformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;

/**
 * Report processor producing XML report data, optionally formatted by an
 * XSL style sheet.
 */
public class ENOVXmlReportProcessor extends CATIReportingProcessor
{

	/**
	 * Parameter for the name of the style sheet used to generate the report.
	 * The style sheet can be modified to implement formatting of the report's
	 * XML output.
	 */
	public static final String STYLESHEET_PARAM = "stylesheet";

	/**
	 * Parameter for using XSL caching of rendered output.
	 */
	public static final String CACHE_DATA_PARAM = "save";

	/**
	 * The report object used by the report processor.
	 */
	protected ENOVXmlReport report = null;

	/**
	 * The sub type of the output document.
	 */
	protected String _mimesubtype = "XML";

	/**
	 * The stylesheet file used to obtain formatted output, if any.
	 */
	protected String _stylesheet;

	/**
	 * The internal stylesheet source identified by the symbolic constant
	 * above.
	 */
	protected File _xsl = null;

	/**
	 * A flag to tell the processor to try to cache XSL transform outputs.
	 */
	protected boolean _cacheFlag = false;

	/**
	 * Constructor for the generic processor.
	 * 
	 * @param session
	 *            The application session.
	 * @param parms
	 *            The report parameters.
	 */
	public ENOVXmlReportProcessor(CATSession session, Hashtable parms)
	{
		super(session, parms);
		_stylesheet = (String) parms.get(STYLESHEET_PARAM);
		// A name with a ".." segment is ignored, so _xsl stays null and plain XML is produced.
		if (_stylesheet != null && isInStylesheetFolder(_stylesheet))
		{
			_xsl = ENOVXmlReportTemplate.getXmlFile("resources/report/stylesheets/"
					+ _stylesheet, session);
		}
		// Only the exact string "true" enables caching.
		_cacheFlag = "true".equals(parms.get(CACHE_DATA_PARAM));

		// Get the output type of the file
		if (_xsl != null)
		{
			// The MIME subtype is the first path segment, e.g. "html/summary.xsl" gives
			// "text/html". A name with no folder, or one starting with "/", keeps "XML".
			int n = _stylesheet.indexOf("/");
			if (n > 0)
			{
				_mimesubtype = _stylesheet.substring(0, n);
			}
		}
	}

	/**
	 * Checks that a style sheet name has no parent folder segments, so that
	 * it names a file below the style sheet folder.
	 */
	private static boolean isInStylesheetFolder(String name)
	{
		// Splitting on both '/' and '\' and trimming each segment also rejects names like "html\
		// .. \x.xsl".
		String[] parts = name.split("[/\\\\]");
		for (int i = 0; i < parts.length; i++)
		{
			if ("..".equals(parts[i].trim()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the content type for the report - always a MIME text subtype.
	 */
	public String getReportMIMEType()
	{
		// Defaults to "text/xml".
		return "text/" + _mimesubtype.toLowerCase();
	}

	/**
	 * Generates the report data, if not already cached in the session, and
	 * writes it, formatted by the style sheet if one is set.
	 * 
	 * @param  ostream The output stream to contain the report data.
	 * @exception  IOException Errors involving the output data stream.
	 */
	public void makeReport(OutputStream ostream)
			throws IOException
	{
	    // Once "xmlData" is set in the session, later calls reuse it and skip template processing,
	    // whatever their parameters.
	    String pdata = (String)getSession().getProperty("xmlData");
	    if (pdata == null)
	    {
		    report = new ENOVXmlReport(getSession(), getParameters());
		    ENOVXmlReportTemplate rt = new ENOVXmlReportTemplate(getSession(), getParameters());
		    report.processReport(rt);
		    pdata = report.getReport();
		    getSession().setProperty("xmlData", pdata);
	    }

   	    // See if any style sheet formatting is required.
	    if (_xsl != null)
	    {
		    try (FileReader xslreader = new FileReader(_xsl))
		    {
		        StringReader cr = new StringReader(pdata);
                // Transformed output is written as UTF-8.
                OutputStreamWriter sw = new OutputStreamWriter(ostream, "UTF-8");
                XSLTransformer.getInstance().transform(cr, xslreader, sw);
		    }
		    catch (Exception e)
		    {
			    // On failure an HTML page with the stack trace is written into the same stream
			    // instead of the exception being thrown.
			    PrintWriter out = new PrintWriter(ostream);
			    out.println("<html><body><p><b>Exception during report processing</b><xmp>");
			    e.printStackTrace(out);
			    out.println("</xmp></body></html>");
			    out.flush();
			}
	    }
	    else if (report != null)
	    {
		    // Writes the tree of the report this processor built. That tree matches pdata when it
		    // was generated in this call.
		    report.writeReport(ostream);
	    }
	    else
	    {
		    // Report data was taken from the session cache.
		    ostream.write(pdata.getBytes("UTF-8"));
	    }
	    
	    // Cache the formatted output if requested.
	    if (_cacheFlag && _xsl != null)
	    {
		    // The transform is repeated into memory, and the buffer is stored under "formatData"
		    // only when it succeeds.
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    try (FileReader xslreader = new FileReader(_xsl))
		    {
		        StringReader cr = new StringReader(pdata);
                OutputStreamWriter sw = new OutputStreamWriter(baos, "UTF-8");
                XSLTransformer.getInstance().transform(cr, xslreader, sw);
			    getSession().setProperty("formatData", baos);
		    }
		    catch (Exception e)
		    {
			    PrintWriter out = new PrintWriter(baos);
			    out.println("<html><body><p><b>Exception during report processing</b><xmp>");
			    e.printStackTrace(out);
			    out.println("</xmp></body></html>");
			}
	    }
	}
}
