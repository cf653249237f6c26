/*
 * Stand-in for the host portal's vault upload (not the real one): writes a new file, named by a new vault
 * doc uuid, into the vault's folder. On close the size and the uuid are set and the listener is told.
 */
package com.dassault_systemes.pprnblcabase.upload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import lcaportal.PortalModel;

public class VaultFileUploader
{
    private final UploadListener _listener;
    private final String _vaultName;
    private long _size;
    private byte[] _vaultDocUUID;

    public VaultFileUploader(UploadListener listener, ENOVIDataObject object, String vaultName, ENOVILogonToken token)
    {
        _listener = listener;
        _vaultName = vaultName;
    }

    /** A stream to a new file in the vault's folder, null for an unknown vault. */
    public OutputStream getTarget() throws IOException
    {
        File folder = PortalModel.vaultDir(_vaultName);
        if (folder == null)
            return null;
        folder.mkdirs();
        String uuid = UUID.randomUUID().toString();
        File file = new File(folder, uuid);
        return new FilterOutputStream(new FileOutputStream(file))
        {
            public void write(byte[] b, int off, int len) throws IOException
            {
                out.write(b, off, len);
            }

            public void close() throws IOException
            {
                super.close();
                _size = file.length();
                _vaultDocUUID = uuid.getBytes(StandardCharsets.UTF_8);
                _listener.uploadDone();
            }
        };
    }

    public long getFileSize()
    {
        return _size;
    }

    public byte[] getVaultDocUUID()
    {
        return _vaultDocUUID;
    }
}
