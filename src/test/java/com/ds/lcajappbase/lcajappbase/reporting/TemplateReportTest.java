/*
 * Checks template-driven reports, correlations, input queries, style sheets and cached output.
 * Each test writes one resource file under resources/report in a temporary folder. It then lists
 * that folder before the working directory in CATInstallPath, where the processor looks for it by
 * relative name. The tests reuse report and select from ReportTest and read the results from the
 * report text. The last test calls the match-type parser directly on every object of the sample
 * model.
 */
package com.ds.lcajappbase.lcajappbase.reporting;

import static com.ds.lcajappbase.lcajappbase.reporting.ReportTest.report;
import static com.ds.lcajappbase.lcajappbase.reporting.ReportTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.dassault_systemes.catjsystem.CATSession;
import com.ds.lcajappbase.lcajappbase.TestPortal;
import com.ds.lcajappbase.lcajappbase.reporting.ENOVXmlReportTemplate.ENOVXrptMatchType;

import lcaportal.PortalModel;

/** Jobs 2 to 6: templates, correlations, default data, style sheets and caching, from a folder of the user's. */
public class TemplateReportTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CATSession session(String file, String text) throws Exception
    {
        File target = new File(folder.getRoot(), "resources/report/" + file);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), text.getBytes("UTF-8"));
        // File.pathSeparator joins the two folders into a single path list, with the temporary
        // root first.
        return TestPortal.session("alice", folder.getRoot() + File.pathSeparator + ".");
    }

    private static int count(String text, String part)
    {
        // part is a regular expression, and the limit of -1 keeps trailing empty pieces, so a
        // match at the very end still counts. For example, "a,b," split on "," gives 3 pieces,
        // which means 2 occurrences.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void templatesFilterRelationshipsAndModes() throws Exception
    {
        // The root filter keeps released parts except PRT-003. Top-mode parts then list Children
        // in child mode, grandchildren through Children/Children, an empty Nothing/Children path,
        // and every relationship in any mode.
        CATSession session = session("templates/t.xrpt", "<xrpt:report>"
                + "<xrpt:template match='/'><xrpt:filter match=\"Part[@V_status='REL' AND NOT @V_ID='PRT-003']\" mode='top'/></xrpt:template>"
                + "<xrpt:template match='Part' mode='top'><xrpt:relationship name='Children' mode='child'/>"
                + "<xrpt:relationship name='Children/Children'/><xrpt:relationship name='Nothing/Children'/><xrpt:relationship name='*' mode='any'/></xrpt:template>"
                + "<xrpt:template match='Part' mode='child'/><xrpt:template match='Drawing' mode='any'/></xrpt:report>");
        select(session, "P1", "P3");
        String report = report(session, "inputs", "selection", "template", "t.xrpt");
        // Only the root structure: the text from StructuredData up to the InstanceData element.
        String roots = report.substring(report.indexOf("<StructuredData>"), report.indexOf("<InstanceData"));
        // Of the two selected objects, P3 is also released but is dropped by NOT @V_ID='PRT-003',
        // so exactly one reference sits at the four-space root indent.
        assertEquals(1, count(roots, "\n    <ObjectReference"));
        assertTrue(roots.contains("<Relationship Name=\"Children\" Alias=\"Child Parts\" Count=\"2\">\n"
                + "        <ObjectReference Type=\"Part\" Alias=\"PRT-002\" PortalUID=\"P2\"/>"));
        // Children/Children walks P1's children down to A1's own Children, so A1 shows P3 nested
        // at the deeper indent.
        assertTrue(roots.contains("<ObjectReference Type=\"Assembly\" Alias=\"ASM-001\" PortalUID=\"A1\">\n"
                + "          <Relationship Name=\"Children\" Alias=\"Components\" Count=\"1\">\n"
                + "            <ObjectReference Type=\"Part\" Alias=\"PRT-003\" PortalUID=\"P3\"/>"));
        assertTrue(roots.contains("<Relationship Name=\"Drawings\" Alias=\"Drawings\" Count=\"1\">\n"
                + "        <ObjectReference Type=\"Drawing\" Alias=\"DRW-001\" PortalUID=\"D1\"/>"));
        // From the '*' relationship: a relationship with no objects is written as an empty element
        // with Count 0.
        assertTrue(roots.contains("<Relationship Name=\"Specs\" Alias=\"Specifications\" Count=\"0\"/>"));
        // The five objects are P1, P2, A1, P3 and D1.
        assertTrue(report.contains("<InstanceData Count=\"5\">"));
        // P3 is filtered out as a root, but it is still reached through A1. The instance data
        // lists it once.
        assertEquals(1, count(report, "<Object Type=\"Part\" Alias=\"PRT-003\""));
    }

    @Test
    public void correlationsQueryByCriteriaIndexes() throws Exception
    {
        // {@V_status} takes the current object's status. PRT* is a wildcard, and the OR condition
        // adds an ASM* branch. The correlation on an unknown type is expected to produce nothing.
        CATSession session = session("templates/c.xrpt", "<xrpt:report><xrpt:template match='Part'>"
                + "<xrpt:correlation name='Like' type='Part' mode='found'><xrpt:criteria attr='V_status'>{@V_status}</xrpt:criteria>"
                + "<xrpt:criteria attr='V_ID'>PRT*</xrpt:criteria>"
                + "<xrpt:condition join='OR'><xrpt:criteria attr='V_ID'>ASM*</xrpt:criteria></xrpt:condition></xrpt:correlation>"
                + "<xrpt:correlation name='None' type='NoSuchType'/></xrpt:template>"
                + "<xrpt:template match='*' mode='found'/></xrpt:report>");
        select(session, "P1");
        String report = report(session, "inputs", "selection", "template", "c.xrpt");
        // P1 and P3 are released PRT parts. P2 is left out because it is not released. A1 is
        // included only through the ASM* branch.
        assertTrue(report.contains("<Correlation Name=\"Like\" Count=\"3\">\n"
                + "        <ObjectReference Type=\"Part\" Alias=\"PRT-001\" PortalUID=\"P1\"/>\n"
                + "        <ObjectReference Type=\"Part\" Alias=\"PRT-003\" PortalUID=\"P3\"/>\n"
                + "        <ObjectReference Type=\"Assembly\" Alias=\"ASM-001\" PortalUID=\"A1\"/>\n      </Correlation>"));
        // The correlation on the unknown type leaves no element at all, not even one with Count 0.
        assertFalse(report.contains("\"None\""));
        assertTrue(report.contains("<InstanceData Count=\"3\">"));
    }

    @Test
    public void inputQueriesTheRootsWithoutASelection() throws Exception
    {
        // With no selection and no inputs parameter, the roots come from this query. P2 and A1 are
        // the objects whose status starts with In.
        CATSession session = session("templates/i.xrpt", "<xrpt:report><xrpt:input type='Part'>"
                + "<xrpt:criteria attr='V_status'>In*</xrpt:criteria></xrpt:input></xrpt:report>");
        String report = report(session, "template", "i.xrpt");
        assertTrue(report.contains("<StructuredData>\n    <ObjectReference Type=\"Part\" Alias=\"PRT-002\" PortalUID=\"P2\"/>\n"
                + "    <ObjectReference Type=\"Assembly\" Alias=\"ASM-001\" PortalUID=\"A1\"/>\n  </StructuredData>"));
        // With no template and no selection, the report has an empty structure and a count of
        // zero.
        assertTrue(report(TestPortal.session("alice", ".")).contains("<StructuredData/>\n  <InstanceData Count=\"0\"/>"));
    }

    /**
     * Renders the report as one paragraph holding the InstanceData count and the User attribute.
     */
    private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='html'/><xsl:template match='/Report'><p><xsl:value-of select='InstanceData/@Count'/> of "
            + "<xsl:value-of select='@User'/></p></xsl:template></xsl:stylesheet>";

    @Test
    public void stylesheetFormatsTheReportAndParentSegmentsAreIgnored() throws Exception
    {
        CATSession session = session("stylesheets/html/x.xsl", XSL);
        select(session, "P1", "P2");
        // The style sheet switches the MIME type to text/html. trim drops the whitespace the HTML
        // output adds.
        assertEquals("text/html\n<p>2 of alice</p>", report(session, "inputs", "selection", "stylesheet", "html/x.xsl").trim());
        // Clears the XML kept by the first run, so the next report is rebuilt rather than reused.
        session.setProperty("xmlData", null);
        // The parent segment makes the style sheet be skipped, not refused as a template would be,
        // so plain XML comes back.
        String plain = report(session, "inputs", "selection", "stylesheet", "html/../html/x.xsl");
        assertTrue(plain.startsWith("text/xml\n<?xml"));
    }

    @Test
    public void savedOutputIsCachedAndXmlDataReused() throws Exception
    {
        CATSession session = session("stylesheets/html/x.xsl", XSL);
        select(session, "P1", "P2");
        // With save=true, the formatted text ends up in the session property formatData and the
        // XML in xmlData.
        report(session, "inputs", "selection", "stylesheet", "html/x.xsl", "save", "true");
        assertEquals("<p>2 of alice</p>", session.getProperty("formatData").toString().trim());
        String first = (String) session.getProperty("xmlData");
        // The selection now differs, but the report still equals the first XML, because xmlData is
        // reused while it is set.
        select(session, "P1");
        assertEquals("text/xml\n" + first, report(session, "inputs", "selection"));
    }

    @Test
    public void matchTypesParsePredicatesWithNotAndOr()
    {
        // Each case gives a pattern and the uuids it should match, space-separated in the
        // iteration order of PortalModel.OBJECTS. A1 matches Part, != and spaces around = are
        // accepted, and * matches all eight objects.
        String[][] cases = {
            {"Part[@V_status='REL' AND @V_ID!='PRT-003']", "P1"},
            {"Part[NOT @V_status='REL']", "P2 A1"},
            {"Part[@V_ID='PRT-002' OR @V_ID='PRT-003']", "P2 P3"},
            {"Part[@V_status='WIP' AND NOT @V_ID='ASM-001']", "P2"},
            {"Drawing[@V_ID='DRW-001']", "D1"},
            {"Part[@V_ID = 'PRT-002']", "P2"},
            {"*", "P1 P2 P3 A1 D1 H1 R1 F1"},
        };
        for (String[] c : cases)
        {
            // A new session reloads the sample model for each case.
            CATSession session = TestPortal.session("alice", ".");
            ENOVXrptMatchType match = new ENOVXrptMatchType(c[0]);
            StringBuilder found = new StringBuilder();
            for (String uuid : PortalModel.OBJECTS.keySet())
            {
                if (match.isMatch(session, PortalModel.OBJECTS.get(uuid)))
                    found.append(found.length() == 0 ? "" : " ").append(uuid);
            }
            // The pattern is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], found.toString());
        }
    }
}
