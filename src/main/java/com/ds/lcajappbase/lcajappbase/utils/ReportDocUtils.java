/*
 * Creates report documents in a vault and attaches extra file formats to existing documents, and
 * also lists the available vault names. createDocument checks its inputs, creates a document
 * revision through a server command, streams the bytes to the vault through saveToVault, fills
 * file attributes through setDocFileAttributes, then checks the file in. It deletes the revision
 * again if the upload, the attributes or the check-in fail. createNewFormat follows the same
 * upload-then-attributes path against an existing object and registers the upload as a new format.
 * Both entry points write the shared static extension field that setDocFileAttributes later reads,
 * so it must be set before that call.
 */
package com.ds.lcajappbase.lcajappbase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.upload.UploadListener;
import com.dassault_systemes.pprnblcabase.upload.VaultFileUploader;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Static helpers that create report documents in a vault. The file name and MIME type come from
 * the shared static _fileExtension, which each public entry point sets before setDocFileAttributes
 * reads it; both entry points are synchronized, so a concurrent call cannot overwrite it between.
 */
public class ReportDocUtils
{


	/**
	 * Base name of every uploaded file; setDocFileAttributes joins it with _fileExtension, giving
	 * for example "Report.xml".
	 */
	private static String _fileStr = "Report";
	/**
	 * Extension of the file currently being written, overwritten by each entry point and read by
	 * setDocFileAttributes for both the file name and the MIME lookup.
	 */
	private static String _fileExtension = "xml";

	/**
	 * Creates Document Revision object. 
	 * Creates Vault Document and attaches to new Document Revision.
	 * @param session - current session
	 * @param documentId - document id to assign to new Document Revision
	 * @param vaultName - to contain Report file
	 * @param extension - extension of file to upload
	 * @param bytes - contents of file to be uploaded
	 * @return ENOVIDataObject - new Document Revision
	 */

	public static synchronized ENOVIDataObject createDocument(CATSession session,
			String documentId, String vaultName, String extension, byte[] bytes)
	{
		// Each path through the method ends the trace in the finally block, including the early
		// validation returns.
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME,
				"ReportDocUtils::createDocument");
		try
		{
		// Validation runs before any server call, so a rejected input pushes one error message for
		// the session and returns null without creating anything.
		if (documentId == null)
		{
			ws.println("Document ID is null");
            MessageStack.pushErrorMessage("lcaXslReport", "Msg.NullDoc",
                    session, false);
			return null;
		}
		if (documentId != null && documentId.length() == 0)
		{
			ws.println("Document ID is null or empty");
            MessageStack.pushErrorMessage("lcaXslReport", "Msg.NullDoc",
                    session, false);
			return null;
		}
		// Only a leading space is rejected; an ID with trailing spaces passes this check.
		if (documentId != null && documentId.startsWith(" "))
		{
			ws.println("Document ID contains leading spaces");
            MessageStack.pushErrorMessage("lcaXslReport",
                    "Msg.leadingSpaceDocID", session, false);
			return null;
		}
		if (vaultName == null)
		{
			ws.println("VaultName is null");
            MessageStack.pushErrorMessage("lcaXslReport", "Msg.NullVault",
                    session, false);
			return null;
		}
		if (bytes == null)
		{
			ws.println("Primary file bytes are null");
            MessageStack.pushErrorMessage("lcaXslReport", "Msg.NullBytes",
                    session, false);
			return null;
		}

			// A null extension falls back to "xml" and must be stored before setDocFileAttributes
			// runs, because that method reads the field rather than a parameter.
			_fileExtension = extension == null ? "xml" : extension;

            ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(session);
            ENOVITypeModel typeEngine = ENOVTypeFactory.getTypeEngine(logonToken);
            ENOVIDataObject document = typeEngine.createInstance("DocRevision");            
            
            // The caller's ID is stored on the new instance before the create command sends it to
            // the server.
            document.setAttrValue("V_ID", documentId);

            // request creation of the document revision
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("CreateDocRevisionCmd",
                    logonToken);

            cmd.setParameter("object", document, false);
            boolean success = cmd.execute();

            // Messages from the command are pushed before success is checked, so server messages
            // reach the session whether or not creation worked.
            ENOVIDataObject docRev = cmd.getObjectResult("object");
            MessageStack.pushMessages(cmd, session);

			if (!success) {
				// If creation fails, no revision exists yet, so nothing needs deleting.
				return null;
			}


			// get new upload module instance
			VaultFileUploader vaultFileUploader = saveToVault(docRev, logonToken, vaultName, bytes);

			// check to see if upload succeeded
			if (vaultFileUploader == null)
			{
                MessageStack.pushErrorMessage("lcaXslReport", "Msg.SaveVaultFailed",
                        session, false);
				// delete the created Document Revision since the upload failed
                deleteDocument(session, logonToken, docRev);
				return null;
			}
			// now update VPMDocFile object with file size
	        ENOVIDataObject doc = typeEngine.createInstance("Document");
	        // A fresh "Document" instance carries the file attributes for check-in; saveToVault
	        // has already rejected a zero file size, so this call gets a positive size.
	        doc = ReportDocUtils.setDocFileAttributes(doc, logonToken, vaultFileUploader.getFileSize());
	        if (doc == null) {
                MessageStack.pushErrorMessage("lcaXslReport", "Msg.SetAttrFailed",
                        session, false);
				// delete the created Document Revision since setting attributes failed
                deleteDocument(session, logonToken, docRev);
				return null;
			}

            // check in the object
            ENOVICommand checkInCommand = ENOVCommandFactory.getCommandEngine(logonToken);
            checkInCommand.setCommandName("DocumentCheckInCmd");
 			// The command targets the revision by its UUID, while the "object" parameter supplies
 			// the file attributes and the two vault parameters point at the uploaded content.
 			checkInCommand.setObject(docRev.getObjectUUID());
			checkInCommand.addParameter("object", doc);
			checkInCommand.addParameter("V_VaultDoc", vaultFileUploader.getVaultDocUUID());
			checkInCommand.addParameter("V_VaultName", vaultName);
			
			success = checkInCommand.execute();

			MessageStack.pushMessages(checkInCommand, session);

			if (!success){
				// delete the Document Revision if check-in failed
	            ReportDocUtils.deleteDocument(session, logonToken, docRev);
				return null;
			}
			
			// The first result is returned as the checked-in document; an empty or null result
			// yields null without deleting the revision.
			ENOVIDataObject [] checkedInObjects = checkInCommand.getResults();
			if (checkedInObjects == null || checkedInObjects.length < 1){
				return null;
			}
			return checkedInObjects[0];
		}
		catch (Exception e)
		{
			// Any unexpected exception, including one from the server calls or from saveToVault,
			// is printed and turned into a null result.
			e.printStackTrace();
			return null;
		}
		finally
		{
			ws.endMethod();
		}
	}


	/**
	 * Uploads bytes as an additional format of an existing document and returns true only when the
	 * create-format command succeeds and returns at least one result; the vault comes from the
	 * object's own vault-name attribute.
	 */
	public static synchronized boolean createNewFormat(CATSession session, ENOVIDataObject object, String extension,
			byte[] bytes)
    {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME,
        	"ReportDocUtils::createNewFormat");
		
		try {
		if (object == null) {
			ws.println("Input document object is null");
            MessageStack.pushErrorMessage("lcaXslReport", "Msg.NullObj",
            		session, false);
			return false;
		}
		String vaultName = object.getAttrString("ENOVIA_VPMDocFile@V_VaultName");
		if (vaultName == null)
		{
			ws.println("Vault name is null");
            MessageStack.pushErrorMessage("lcaXslReport", "Msg.NullVault",
            		session, false);
			return false;
		}
		if (bytes == null)
		{
			ws.println("Secondary file bytes are null");
            MessageStack.pushErrorMessage("lcaXslReport", "Msg.NullBytes",
            		session, false);
			return false;
		}

			// Unlike createDocument, a null extension becomes "", which names the file "Report."
			// and makes getMimeType fall back to "application/octet-stream".
			_fileExtension = extension == null ? "" : extension;
	        ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(session);
	        ENOVTypeFactory.getTypeEngine(logonToken); //uses of type engine could be removed
	        
	        
	        // get new upload module instance
			VaultFileUploader vaultFileUploader = saveToVault(object, logonToken, vaultName, bytes);

	        
	        // check to see if upload succeeded
			if (vaultFileUploader == null)
			{
                MessageStack.pushErrorMessage("lcaXslReport", "Msg.SaveVaultFailed",
                        session, false);
				return false;
			}
			// now update VPMDocFile object with file size
	        ENOVIDataObject doc = object;
	        // The file attributes are written onto the caller's object itself, which is then
	        // passed to the format command.
	        doc = ReportDocUtils.setDocFileAttributes(doc, logonToken, vaultFileUploader.getFileSize());
	        if (doc == null) {
                MessageStack.pushErrorMessage("lcaXslReport", "Msg.SetAttrFailed",
                        session, false);
				return false;
			}
	        
	        
	        // create the new format from the uploaded vault document
	        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentCreateFormatCmd", logonToken);
	        cmd.setParameter("iObject", doc, false);
	        // Here the vault document UUID is sent as an uppercase hex string, for example bytes
	        // {0x0A, -1} become "0AFF", whereas check-in in createDocument passes the value
	        // returned by the uploader directly.
	        cmd.setUUIDParameter("V_VaultDoc", toHexString(vaultFileUploader.getVaultDocUUID()));
	        cmd.setParameter("V_VaultName", vaultName);
	        
	        boolean success = cmd.execute();

			MessageStack.pushMessages(cmd, session);

			if (!success){
				return false;
			}
			
			ENOVIDataObject [] result = cmd.getObjectResults("oResults");
			if (result == null || result.length < 1){
				return false;
			}
			// No partial cleanup happens on failure here; the vault upload remains whatever the
			// later steps return.
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			ws.endMethod();
		}
    }

	/**
	 * Deletes one document revision through a server command and returns the command's result; an
	 * exception is logged to the trace and reported as false, since cmdOK is still false then.
	 */
	public static boolean deleteDocument(CATSession session, ENOVILogonToken logonToken, ENOVIDataObject rev)
	{
		boolean cmdOK = false;
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME,
				"ReportDocUtils::deleteDocument");
		try
		{
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentDeleteCmd", logonToken);

			cmd.setParameter("iDocUUID", new ENOVIDataObject[]{rev});
			cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentRevision");
			cmd.setParameter("iType", "DocRevision");
			cmdOK = cmd.execute();
			ws.println("doc revision delete ok = " + cmdOK);
		}
		catch (Exception e)
		{
			ws.printError(e);
			return cmdOK;
		}
		finally
		{
			ws.endMethod();
		}

		return cmdOK;
	}


	/**
	 * Upload callback that only prints a line; it is a non-static inner class, so an instance of
	 * the outer class is needed to create it.
	 */
	public class DummyUploadListener implements UploadListener {

		public void uploadDone() {
			System.err.println("upload done");
		}
		
	}
	
	/**
	 * Writes the whole byte array to the vault upload stream and returns the uploader only when it
	 * reports a vault document UUID and a non-zero file size; otherwise null, including when no
	 * target stream is available.
	 */
	private static VaultFileUploader saveToVault(ENOVIDataObject docRev, ENOVILogonToken logonToken, String vaultName, byte[] bytes) {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME,
				"ReportDocUtils::saveToVault");
		
		try
		{
			// A throwaway outer instance exists only to build the inner listener.
			VaultFileUploader vaultFileUploader = new VaultFileUploader(new ReportDocUtils().new DummyUploadListener(),
					docRev,
					vaultName, logonToken);

			// get upload stream
			OutputStream os = vaultFileUploader.getTarget();
			if (os == null) {
				return null;
			}
			// write data to upload stream
			try {
				os.write(bytes, 0, bytes.length);
			}
			finally {
				// Closing in finally releases the stream even if the write throws; the size and
				// UUID are read only after the close.
				os.close();
			}
			
			// get file size
			long fileSize = vaultFileUploader.getFileSize();

			// check that upload succeeded
			if (vaultFileUploader.getVaultDocUUID() == null) {
				System.err.println("vault doc uuid is null");
				return null;
			}
			if (fileSize == 0) {
				System.err.println("file size is zero");
				return null;
			}
			
			return vaultFileUploader;
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			return null;
		}
		finally
		{
			ws.endMethod();
		}
	}


	/**
	 * Fills the check-in attributes on the given object and returns that same object, or null when
	 * the object is null, the size is zero or a setter throws. The name and MIME type derive from
	 * the static fields, so with extension "pdf" the name is "Report.pdf".
	 */
	private static ENOVIDataObject setDocFileAttributes(ENOVIDataObject iObject,
			ENOVILogonToken logonToken, long fileSize) {
		
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME,
				"ReportDocUtils::setDocFileAttributes");
		
			try {
				if (iObject == null) {
					System.err.println("iObject is null");
					return null;
				}
				if (fileSize == 0) {
					System.err.println("file size is zero");
					return null;
				}
				iObject.setAttrValue("V_last_ci_path" , "c:\\");
		        iObject.setAttrValue("V_last_ci_name" , _fileStr + "." + _fileExtension);
		        iObject.setAttrValue("V_last_ci_host", "web_client");
		        iObject.setAttrValue("V_control_code", "1");
		        iObject.setAttrValue("V_IsURL", "FALSE");
		        iObject.setAttrValue("V_format_type", getMimeType(_fileExtension));
		        iObject.setAttrValue("V505_FileSize", String.valueOf(fileSize));
	        
				// The check-out and date attributes are reset to empty strings rather than left
				// with earlier values.
				iObject.setAttrValue("V_last_co_name", "");
		        iObject.setAttrValue("V_last_co_host", "");
		        iObject.setAttrValue("V_last_co_path", "");
		        iObject.setAttrValue("V505_SubMimeType", "");
		        iObject.setAttrValue("V505_CreationDate" , "");
		        iObject.setAttrValue("V505_SubMimeType" , "");
		        iObject.setAttrValue("V505_LastModified" , "");
				
				return iObject;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
			finally
			{
				ws.endMethod();
			}
	}
	

	/**
	 * Looks up the MIME type by reflection, calling a static registry lookup for the extension and
	 * then getType on its result; any missing class, method or null result falls back to
	 * "application/octet-stream", as does a null or empty extension.
	 */
	private static String getMimeType(String ext) {

		try {
			if (ext != null && ext.length() > 0) {

				Class factoryclass = Class
						.forName("com.dassault_systemes.catweb.base.net.registry.PortalRegistry");

				Method method = factoryclass.getMethod("getMIMETypesForExtension", new Class[] {String.class});
				
				
				Object mimeType = method.invoke(null, new Object[] {ext});

				if (mimeType != null) {
					method = mimeType.getClass().getMethod("getType", new Class[] {});
					String type = (String) method.invoke(mimeType, new Object[] {});
					if (type != null) {
						return type;
					}
				}
			}
		} catch (Exception e) {
			// swallow exception
		}
		return "application/octet-stream";
	}
	
    /**
     * Returns a Vector whose elements are the String array of vault names, if the server returned
     * one, followed by the default vault name string, if present; on failure the Vector is empty
     * and the command's messages go to the session.
     */
    public static Vector initVaultNames(CATSession session)
    {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME,
				"ReportDocUtils::initVaultNames");
		Vector vaultNames = new Vector(0);	
    	try {
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentGetVaultNames", 
                    LCAJDialogUtils.getLogonToken(session));

            boolean success = cmd.execute();
            if (success)
            {
                String[] Vaults = cmd.getStringResults("VaultNames");
                if (Vaults != null)
                    vaultNames.addElement(Vaults);
                
                // get Default Vault
                String defaultValue = cmd.getStringResult("Default");
                ws.println("default vault: " + defaultValue);
                if (defaultValue != null)
                    vaultNames.addElement(defaultValue);
            }
            else
            {
                ws.printError("Failed to get vault names");
				MessageStack
						.pushMessages(cmd, session);
            }
    	}
        finally {
        	ws.endMethod();
        }
        return vaultNames;
    }  
	
    /**
     * Renders each byte as two uppercase hex digits. Integer.toHexString sign-extends negative
     * bytes, so -1 gives "ffffffff", which is cut to the last two characters "FF"; a single digit
     * like "a" is padded to "0A". An empty array gives "".
     */
    private final static String toHexString(byte[] b) {
    	StringBuffer sb = new StringBuffer(b.length * 2);
    	String s;
    	for (int i = 0; i < b.length; i++){
    		s = Integer.toHexString(b[i]);
    		if (s.length() == 1) {
    			s = "0" + s;
    		}
    		else if (s.length() > 2) {
    			s = s.substring(s.length()-2);
    		}
    		sb.append(s.toUpperCase());
    	}
    	return sb.toString();
    }
    /**
     * Trace category shared by every method's startMethod call.
     */
    private static final String TRACE_NAME = "LCAJAppBase.lcajappbase.lcajappbase.utils.ReportDocUtils";

}
