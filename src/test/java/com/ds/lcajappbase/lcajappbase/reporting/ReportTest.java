/*
 * Runs the XML report processor end to end and checks its output text. Each test builds a session
 * through TestPortal and puts an array of data objects in the session property "selection". report
 * then passes alternating name/value strings to the processor as its parameters and returns the
 * MIME type, a newline and the UTF-8 body. The two tests cover the default report of two selected
 * parts, and a template name with a parent segment, which is refused.
 */
package com.ds.lcajappbase.lcajappbase.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import org.junit.Test;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.ds.lcajappbase.lcajappbase.TestPortal;

import lcaportal.PortalModel;

/** Jobs 1 and 7: the default report of a selection, and a template name outside the template folder. */
public class ReportTest
{
    /**
     * params must come in name/value pairs: an odd count throws ArrayIndexOutOfBoundsException at
     * params[i + 1]. For example ("inputs", "selection") gives the single entry inputs=selection.
     */
    static String report(CATSession session, String... params) throws Exception
    {
        Hashtable<String, String> parms = new Hashtable<>();
        for (int i = 0; i < params.length; i += 2)
            parms.put(params[i], params[i + 1]);
        ENOVXmlReportProcessor processor = new ENOVXmlReportProcessor(session, parms);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        processor.makeReport(out);
        return processor.getReportMIMEType() + "\n" + out.toString("UTF-8");
    }

    static void select(CATSession session, String... uuids)
    {
        ENOVIDataObject[] objects = new ENOVIDataObject[uuids.length];
        for (int i = 0; i < uuids.length; i++)
            objects[i] = PortalModel.OBJECTS.get(uuids[i]);
        // The tests pair this property with the parameter inputs=selection, which makes the
        // processor report these objects.
        session.setProperty("selection", objects);
    }

    @Test
    public void defaultTemplateReportsTheSelection() throws Exception
    {
        CATSession session = TestPortal.session("alice", ".");
        select(session, "P1", "P2");
        String report = report(session, "inputs", "selection");
        assertTrue(report.startsWith("text/xml\n<?xml"));
        assertTrue(report.contains("User=\"alice\" LogonRole=\"Designer\" LogonOrg=\"Acme\" LogonProject=\"Car\">"));
        assertTrue(report.contains("<StructuredData>\n    <ObjectReference Type=\"Part\" Alias=\"PRT-001\" PortalUID=\"P1\"/>\n"
                + "    <ObjectReference Type=\"Part\" Alias=\"PRT-002\" PortalUID=\"P2\"/>\n  </StructuredData>"));
        assertTrue(report.contains("<InstanceData Count=\"2\">"));
        assertTrue(report.contains("Alias=\"Status\" Focal=\"true\" Type=\"STRING\" InternalValue=\"REL\">Released<"));
        assertTrue(report.contains("Alias=\"Weight\" Focal=\"false\" Type=\"STRING\">12.5<"));
        assertTrue(report.contains("Type=\"BOOLEAN\" InternalValue=\"true\">true<"));
        assertTrue(report.contains("Type=\"DATE\" InternalValue=\""));
        assertTrue(report.contains("Type=\"BINARY\" InternalValue=\"D1\">DRW-001<"));
    }

    @Test
    public void templateOutsideTheTemplateFolderIsRefused() throws Exception
    {
        CATSession session = TestPortal.session("alice", ".");
        select(session, "P1");
        try
        {
            report(session, "inputs", "selection", "template", "../x.xrpt");
            // AssertionError is not an IllegalArgumentException, so this escapes the catch and
            // fails the test when nothing was thrown.
            throw new AssertionError("no exception");
        }
        catch (IllegalArgumentException e)
        {
            // The message repeats the template name exactly as it was given.
            assertEquals("Invalid report template: ../x.xrpt", e.getMessage());
        }
    }
}
