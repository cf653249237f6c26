/*
 * The example that plays the host portal (not the real one): loads the model, logs a user on and starts a
 * job of the plug-in the way the portal does; prints the result on stdout, then the session's messages on
 * stderr.
 *   java -cp target/classes lcaportal.LCAPortal MODEL JOB [ARGS] [name=value ...]
 * Jobs: report, rule CLASS, xlat type SERVERTYPE, xlat history KEY VALUE, doc create|format|delete|vaults.
 */
package lcaportal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.reporting.ENOVXmlReportProcessor;
import com.ds.lcajappbase.lcajappbase.utils.ReportDocUtils;
import com.ds.lcajappbase.lcajappbase.xlat.ENOVXlatServices;

/**
 * Runs one plug-in job against the model loaded from the first argument. Arguments after the job
 * name that hold '=' past their first character become named parameters, and the rest become
 * positional words. It logs on the "user" parameter's user, or the model's first user when that is
 * absent, and sets CATInstallPath from the environment or else the working folder. It then
 * dispatches on the job name to report, rule, xlat or doc. An exception from the job is printed
 * and gives exit status 1, and the session's messages then go to stderr.
 */
public class LCAPortal
{
    public static void main(String[] args) throws Exception
    {
        PortalModel.load(new File(args[0]));
        Hashtable<String, String> params = new Hashtable<>();
        List<String> words = new ArrayList<>();
        for (int i = 2; i < args.length; i++)
        {
            // Requiring eq > 0 keeps an argument such as "=x" as a word, not a parameter with an
            // empty name.
            int eq = args[i].indexOf('=');
            if (eq > 0)
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            else
                words.add(args[i]);
        }
        CATSession session = new CATSession(PortalModel.logon(params.remove("user")));
        String installPath = System.getenv("CATInstallPath");
        session.getEnv().setValue("CATInstallPath", installPath != null ? installPath : new File("").getAbsolutePath());
        int status = 0;
        try
        {
            if (args[1].equals("report"))
                report(session, params);
            else if (args[1].equals("rule"))
                rule(session, words.get(0), params);
            else if (args[1].equals("xlat") && words.get(0).equals("type"))
                System.out.println(ENOVXlatServices.xlatServerType(session.getLogonToken(), null, words.get(1)));
            else if (args[1].equals("xlat"))
                System.out.println(ENOVXlatServices.xlatHistoryDescription(session.getLogonToken(), words.get(1), words.get(2)));
            else if (args[1].equals("doc"))
                doc(session, words.get(0), params);
            else
                throw new IllegalArgumentException("Unknown job: " + args[1]);
        }
        catch (Exception e)
        {
            System.err.println("Error: " + e);
            status = 1;
        }
        for (String message : session.getMessages())
            System.err.println(message);
        System.exit(status);
    }

    private static void report(CATSession session, Hashtable<String, String> params) throws Exception
    {
        String select = params.remove("select");
        if (select != null)
        {
            session.setProperty("selection", objects(select));
            params.put("inputs", "selection");
        }
        ENOVXmlReportProcessor processor = new ENOVXmlReportProcessor(session, params);
        System.out.println(processor.getReportMIMEType());
        processor.makeReport(System.out);
        System.out.println();
        if ("true".equals(params.get("save")))
        {
            ByteArrayOutputStream data = (ByteArrayOutputStream) session.getProperty("formatData");
            System.out.println("formatData: " + (data == null ? "none" : data.size() + " bytes"));
        }
    }

    private static void rule(CATSession session, String name, Hashtable<String, String> params) throws Exception
    {
        PPRCommandRulePredicate rule = (PPRCommandRulePredicate) Class
                .forName("com.ds.lcajappbase.lcajappbase.rules." + name).getDeclaredConstructor().newInstance();
        PPRRuleContext context = new PPRRuleContext(session);
        for (String key : new String[] {"TYPE", "Relation"})
        {
            if (params.containsKey(key))
                context.put(key, params.get(key));
        }
        if (params.containsKey("clip"))
            session.setProperty("LCA.Clipboard", new Vector<>(Arrays.asList(objects(params.get("clip")))));
        PortalUID uid = params.containsKey("object") ? new PortalUID(params.get("object")) : null;
        PPRObjectContext objectContext = new PPRObjectContext();
        objectContext.setObject(uid, session);
        System.out.println(name + " = " + rule.evaluate(uid, context, objectContext));
    }

    private static void doc(CATSession session, String action, Hashtable<String, String> params) throws Exception
    {
        byte[] bytes = params.containsKey("file") ? Files.readAllBytes(new File(params.get("file")).toPath()) : null;
        ENOVIDataObject object = PortalModel.OBJECTS.get(params.getOrDefault("object", ""));
        if (action.equals("create"))
        {
            object = ReportDocUtils.createDocument(session, params.get("id"), params.get("vault"), params.get("ext"), bytes);
            System.out.println("createDocument: " + (object == null ? null : object.getObjectUUID()));
        }
        else if (action.equals("format"))
            System.out.println("createNewFormat: " + ReportDocUtils.createNewFormat(session, object, params.get("ext"), bytes));
        else if (action.equals("delete"))
            System.out.println("deleteDocument: " + ReportDocUtils.deleteDocument(session, session.getLogonToken(), object));
        else
        {
            for (Object vaults : ReportDocUtils.initVaultNames(session))
                System.out.println(vaults instanceof String[] ? Arrays.toString((String[]) vaults) : vaults);
        }
        if (object != null)
        {
            print("", object);
            for (String uuid : object.related.getOrDefault("Documents", new ArrayList<>()))
            {
                ENOVIDataObject document = PortalModel.OBJECTS.get(uuid);
                if (document != null)
                {
                    print("  ", document);
                    System.out.println("    vault file " + PortalModel.vaultFile(document));
                }
            }
        }
    }

    private static void print(String indent, ENOVIDataObject object)
    {
        boolean stored = PortalModel.OBJECTS.containsKey(object.getObjectUUID());
        System.out.println(indent + object.getObjectType() + " " + object.getObjectUUID() + (stored ? "" : " (gone)"));
        for (Map.Entry<String, Object> attr : object.attrs.entrySet())
            System.out.println(indent + "  " + attr.getKey() + " = " + PortalModel.text(attr.getValue()));
    }

    private static ENOVIDataObject[] objects(String uuids)
    {
        List<ENOVIDataObject> objects = new ArrayList<>();
        for (String uuid : uuids.split(","))
        {
            if (!PortalModel.OBJECTS.containsKey(uuid))
                throw new IllegalArgumentException("Unknown object: " + uuid);
            objects.add(PortalModel.OBJECTS.get(uuid));
        }
        return objects.toArray(new ENOVIDataObject[0]);
    }
}
