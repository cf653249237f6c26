/*
 * Checks ReportDocUtils against the sample model. The tests cover creating a document revision
 * whose bytes go to a vault file, adding another format file to an existing revision, deleting a
 * revision with its files, listing vault names, and the user messages for bad input. Every test
 * starts a fresh model through TestPortal.session. lastDocument reads the newest entry of a
 * revision's Documents relation, and file contents are read back through PortalModel.vaultFile.
 */
package com.ds.lcajappbase.lcajappbase.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.ds.lcajappbase.lcajappbase.TestPortal;

import lcaportal.PortalModel;

/** Jobs 17 to 20: a report kept as a document in a vault. */
public class ReportDocUtilsTest
{
    private static final byte[] BYTES = "<Report/>".getBytes();

    /**
     * related maps each relation name to a list of uuids, and the last entry is the document added
     * last. An empty list throws IndexOutOfBoundsException.
     */
    private static ENOVIDataObject lastDocument(ENOVIDataObject revision)
    {
        List<String> documents = revision.related.get("Documents");
        return PortalModel.OBJECTS.get(documents.get(documents.size() - 1));
    }

    @Test
    public void createDocumentChecksTheBytesIntoTheVault() throws Exception
    {
        CATSession session = TestPortal.session(null, ".");
        // Returns the new revision, or null on failure, as the later tests show.
        ENOVIDataObject revision = ReportDocUtils.createDocument(session, "DOC-100", "VaultB", "xml", BYTES);
        assertEquals("DOC-100", PortalModel.OBJECTS.get(revision.getObjectUUID()).getAttrString("V_ID"));
        ENOVIDataObject document = lastDocument(revision);
        // The file name is Report plus the extension, and the MIME type follows the extension: xml
        // gives application/xml.
        assertEquals("Report.xml", document.getAttrString("V_last_ci_name"));
        assertEquals("application/xml", document.getAttrString("V_format_type"));
        // The size is the byte count as decimal text, which is 9 for "<Report/>".
        assertEquals(String.valueOf(BYTES.length), document.getAttrString("V505_FileSize"));
        assertArrayEquals(BYTES, Files.readAllBytes(PortalModel.vaultFile(document).toPath()));
        assertEquals("VaultB", revision.getAttrString("ENOVIA_VPMDocFile@V_VaultName"));
    }

    @Test
    public void createNewFormatAddsAFileToARevision() throws Exception
    {
        CATSession session = TestPortal.session(null, ".");
        ENOVIDataObject revision = PortalModel.OBJECTS.get("R1");
        assertTrue(ReportDocUtils.createNewFormat(session, revision, "html", BYTES));
        ENOVIDataObject document = lastDocument(revision);
        // R1 had one document before, so adding a format gives two.
        assertEquals(2, revision.getRelatedObjects("Documents").length);
        assertEquals("Report.html", document.getAttrString("V_last_ci_name"));
        assertEquals("text/html", document.getAttrString("V_format_type"));
        assertArrayEquals(BYTES, Files.readAllBytes(PortalModel.vaultFile(document).toPath()));
    }

    @Test
    public void deleteDocumentRemovesTheRevisionAndItsFiles() throws Exception
    {
        CATSession session = TestPortal.session(null, ".");
        ENOVIDataObject revision = ReportDocUtils.createDocument(session, "DOC-101", "VaultA", "txt", BYTES);
        ENOVIDataObject document = lastDocument(revision);
        // The delete takes the session and the session's own logon token.
        assertTrue(ReportDocUtils.deleteDocument(session, session.getLogonToken(), revision));
        assertFalse(PortalModel.OBJECTS.containsKey(revision.getObjectUUID()));
        assertFalse(PortalModel.OBJECTS.containsKey(document.getObjectUUID()));
        // The vault file is removed along with both objects.
        assertFalse(PortalModel.vaultFile(document).exists());
    }

    @Test
    public void initVaultNamesGivesTheNamesThenTheDefault()
    {
        // Element 0 is the array of vault names and element 1 is the default vault.
        Vector names = ReportDocUtils.initVaultNames(TestPortal.session(null, "."));
        assertArrayEquals(new String[] {"VaultA", "VaultB"}, (String[]) names.get(0));
        assertEquals("VaultA", names.get(1));
    }

    @Test
    public void invalidInputGivesTheCatalogMessage()
    {
        CATSession session = TestPortal.session(null, ".");
        // Each refused input returns null or false and adds exactly one message to the session.
        // IDs that are null, empty or start with a space are all refused.
        assertNull(ReportDocUtils.createDocument(session, null, "VaultA", "xml", BYTES));
        assertNull(ReportDocUtils.createDocument(session, "", "VaultA", "xml", BYTES));
        assertNull(ReportDocUtils.createDocument(session, " X", "VaultA", "xml", BYTES));
        assertNull(ReportDocUtils.createDocument(session, "X", null, "xml", BYTES));
        assertNull(ReportDocUtils.createDocument(session, "X", "VaultA", "xml", null));
        assertFalse(ReportDocUtils.createNewFormat(session, null, "xml", BYTES));
        // P1 carries no vault name, so it fails with the vault message.
        assertFalse(ReportDocUtils.createNewFormat(session, PortalModel.OBJECTS.get("P1"), "xml", BYTES));
        // Messages build up on the session in call order: seven calls give seven messages.
        assertEquals(Arrays.asList("The document ID is empty.", "The document ID is empty.",
                "The document ID must not start with a space.", "No vault is given for the document.",
                "The document has no content to save.", "No document is given.", "No vault is given for the document."),
                session.getMessages());
    }

    @Test
    public void failedUploadOrDuplicateIdLeavesNoNewRevision()
    {
        CATSession session = TestPortal.session(null, ".");
        int objects = PortalModel.OBJECTS.size();
        // An unknown vault makes the upload fail. A duplicate ID fails in the create command,
        // whose text becomes the message. Neither failure leaves new objects behind.
        assertNull(ReportDocUtils.createDocument(session, "DOC-102", "NoSuchVault", "xml", BYTES));
        assertNull(ReportDocUtils.createDocument(session, "DOC-001", "VaultA", "xml", BYTES));
        assertEquals(objects, PortalModel.OBJECTS.size());
        assertEquals(Arrays.asList("The document could not be saved to the vault.",
                "CreateDocRevisionCmd: a document revision with the ID DOC-001 exists"), session.getMessages());
    }
}
