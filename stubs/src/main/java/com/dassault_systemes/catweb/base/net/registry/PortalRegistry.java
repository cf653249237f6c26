/* Stand-in for the host portal's registry (not the real one): MIME types from the JDK's file name map. */
package com.dassault_systemes.catweb.base.net.registry;

import java.net.URLConnection;

public class PortalRegistry
{
    /** The MIME type of the extension, null when unknown. */
    public static MIMEType getMIMETypesForExtension(String extension)
    {
        String type = URLConnection.getFileNameMap().getContentTypeFor("file." + extension);
        return type == null ? null : new MIMEType(type);
    }

    public static class MIMEType
    {
        private final String _type;

        MIMEType(String type)
        {
            _type = type;
        }

        public String getType()
        {
            return _type;
        }
    }
}
