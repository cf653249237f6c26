/*
 * Stand-in for the host portal's server and data base (not the real one): one static model per process,
 * loaded from an XML file (stubs/model.xml is the sample), and the five server commands that the document
 * utilities run on it.
 */
package lcaportal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class PortalModel
{
    public static final Map<String, SimpleXmlNode> USERS = new LinkedHashMap<>();
    public static final Map<String, SimpleXmlNode> VAULTS = new LinkedHashMap<>();
    public static final Map<String, SimpleXmlNode> TYPES = new LinkedHashMap<>();
    public static final Map<String, ENOVIDataObject> OBJECTS = new LinkedHashMap<>();
    /** The logged-in user. */
    public static ENOVILogonToken token;

    public static void load(File file)
    {
        USERS.clear();
        VAULTS.clear();
        TYPES.clear();
        OBJECTS.clear();
        for (Enumeration e = SimpleXmlNode.createNode(file).getChildren(); e.hasMoreElements();)
        {
            SimpleXmlNode node = (SimpleXmlNode) e.nextElement();
            String tag = node.getTag();
            if (tag.equals("User"))
                USERS.put(node.getAttr("id", null), node);
            else if (tag.equals("Vault"))
                VAULTS.put(node.getAttr("name", null), node);
            else if (tag.equals("Type"))
                TYPES.put(node.getAttr("name", null), node);
            else if (tag.equals("Object"))
                OBJECTS.put(node.getAttr("uuid", null), toObject(node));
        }
    }

    private static ENOVIDataObject toObject(SimpleXmlNode node)
    {
        ENOVIDataObject object = new ENOVIDataObject(node.getAttr("uuid", null), node.getAttr("type", null),
                node.getAttr("name", null));
        for (Enumeration e = node.getChildren(); e.hasMoreElements();)
        {
            SimpleXmlNode child = (SimpleXmlNode) e.nextElement();
            if (child.getTag().equals("Attr"))
                object.setAttrValue(child.getAttr("id", null), child.getContent() == null ? "" : child.getContent());
            else if (child.getTag().equals("Related"))
                relate(object, child.getAttr("rel", null), child.getAttr("uuid", null));
        }
        return object;
    }

    /** Logs the user on, the first one for a null id. */
    public static ENOVILogonToken logon(String userId)
    {
        SimpleXmlNode user = userId == null ? USERS.values().iterator().next() : USERS.get(userId);
        if (user == null)
            throw new IllegalArgumentException("Unknown user: " + userId);
        token = new ENOVILogonToken(user);
        return token;
    }

    /** The vault's folder, null for an unknown vault. */
    public static File vaultDir(String vaultName)
    {
        SimpleXmlNode vault = vaultName == null ? null : VAULTS.get(vaultName);
        if (vault == null)
            return null;
        return new File(vault.getAttr("dir", new File(System.getProperty("java.io.tmpdir"), "vaults/" + vaultName).getPath()));
    }

    /** The vault file of a document's V_VaultName and V_VaultDoc, null for an unknown vault. */
    public static File vaultFile(String vaultName, Object vaultDoc)
    {
        File folder = vaultDir(vaultName);
        return folder == null || vaultDoc == null ? null : new File(folder, text(vaultDoc));
    }

    /** The vault file of a stored document. */
    public static File vaultFile(ENOVIDataObject document)
    {
        return vaultFile(text(document.attrs.get("V_VaultName")), document.attrs.get("V_VaultDoc"));
    }

    /** A value as text: bytes as their text, a date as yyyy-MM-dd. */
    public static String text(Object value)
    {
        if (value instanceof byte[])
            return new String((byte[]) value, StandardCharsets.UTF_8);
        if (value instanceof Date)
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        return value == null ? null : value.toString();
    }

    private static void relate(ENOVIDataObject object, String rel, String uuid)
    {
        object.related.computeIfAbsent(rel, k -> new ArrayList<>()).add(uuid);
    }

    private static void store(ENOVIDataObject object)
    {
        object.uuid = UUID.randomUUID().toString();
        if (object.name == null)
            object.name = text(object.attrs.getOrDefault("V_ID", object.uuid));
        OBJECTS.put(object.uuid, object);
    }

    private static boolean fail(ENOVICommand command, String message)
    {
        command.messages.add(command.name + ": " + message);
        return false;
    }

    /** Runs the command's server command on the model; false with a message when it fails or is unknown. */
    public static boolean run(ENOVICommand command)
    {
        command.messages.clear();
        switch (String.valueOf(command.name))
        {
        case "CreateDocRevisionCmd":
            return createDocRevision(command);
        case "DocumentCheckInCmd":
            return addDocument(command, OBJECTS.get(command.object), (ENOVIDataObject) command.parameters.get("object"), "results");
        case "DocumentCreateFormatCmd":
            return addDocument(command, (ENOVIDataObject) command.parameters.get("iObject"), null, "oResults");
        case "DocumentDeleteCmd":
            return deleteDocuments(command, (ENOVIDataObject[]) command.parameters.get("iDocUUID"));
        case "DocumentGetVaultNames":
            command.results.put("VaultNames", VAULTS.keySet().toArray(new String[0]));
            for (SimpleXmlNode vault : VAULTS.values())
            {
                if ("true".equals(vault.getAttr("default", "false")))
                    command.results.put("Default", vault.getAttr("name", null));
            }
            return true;
        default:
            return fail(command, "unknown server command");
        }
    }

    /** Stores a new document revision, refused when one with its V_ID exists. */
    private static boolean createDocRevision(ENOVICommand command)
    {
        ENOVIDataObject revision = (ENOVIDataObject) command.parameters.get("object");
        Object id = revision.attrs.get("V_ID");
        for (ENOVIDataObject object : OBJECTS.values())
        {
            if (object.getWebType().isA("DocRevision") && id != null && id.equals(object.attrs.get("V_ID")))
                return fail(command, "a document revision with the ID " + id + " exists");
        }
        store(revision);
        command.results.put("object", revision);
        return true;
    }

    /**
     * Stores a document of the vault doc, related to the revision: the checked-in document, or for a new
     * format (document null) a new one with the revision's file attributes. The result is the revision for
     * a check-in, else the new document.
     */
    private static boolean addDocument(ENOVICommand command, ENOVIDataObject revision, ENOVIDataObject document, String result)
    {
        String vaultName = (String) command.parameters.get("V_VaultName");
        Object vaultDoc = command.parameters.get("V_VaultDoc");
        File file = vaultFile(vaultName, vaultDoc);
        if (revision == null || !OBJECTS.containsKey(revision.uuid))
            return fail(command, "unknown document revision");
        if (file == null || !file.isFile())
            return fail(command, "unknown vault document in vault " + vaultName);
        boolean checkIn = document != null;
        if (!checkIn)
        {
            document = new ENOVIDataObject(null, "Document", null);
            for (Enumeration e = document.getType().getAttributes(); e.hasMoreElements();)
            {
                String id = ((ENOVIAttribute) e.nextElement()).getID();
                if (revision.attrs.containsKey(id))
                    document.setAttrValue(id, revision.attrs.get(id));
            }
        }
        document.setAttrValue("V_VaultDoc", vaultDoc);
        document.setAttrValue("V_VaultName", vaultName);
        store(document);
        relate(revision, "Documents", document.uuid);
        revision.setAttrValue("ENOVIA_VPMDocFile@V_VaultName", vaultName);
        command.results.put(result, new ENOVIDataObject[] {checkIn ? revision : document});
        return true;
    }

    /** Removes the revisions, their documents and the documents' vault files. */
    private static boolean deleteDocuments(ENOVICommand command, ENOVIDataObject[] revisions)
    {
        for (ENOVIDataObject revision : revisions)
        {
            if (revision == null || OBJECTS.remove(revision.uuid) == null)
                return fail(command, "unknown document revision");
            for (String uuid : revision.related.getOrDefault("Documents", new ArrayList<>()))
            {
                ENOVIDataObject document = OBJECTS.remove(uuid);
                File file = document == null ? null : vaultFile(document);
                if (file != null)
                    file.delete();
            }
        }
        return true;
    }
}
