/* Stand-in for the host portal's message stack (not the real one): the session's messages. */
package com.dassault_systemes.pprnblcabase.utils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;

public class MessageStack
{
    /** Adds the text of the key from resources/msgcatalog/CATALOG.properties, or the key itself. */
    public static void pushErrorMessage(String catalog, String key, CATSession session, boolean flag)
    {
        Properties texts = new Properties();
        File file = CATUtilities.searchFile(session.getEnv().getValue("CATInstallPath", null),
                "resources/msgcatalog/" + catalog + ".properties");
        if (file != null)
        {
            try (Reader reader = new FileReader(file))
            {
                texts.load(reader);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        session.getMessages().add(texts.getProperty(key, key));
    }

    public static void pushMessages(ENOVICommand command, CATSession session)
    {
        session.getMessages().addAll(command.messages);
    }
}
