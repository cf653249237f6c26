/* Stand-in for the host portal's command factory (not the real one). */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVCommandFactory
{
    public static ENOVIClientCommand createClientCommand(String name, ENOVILogonToken token)
    {
        ENOVIClientCommand command = new ENOVIClientCommand();
        command.setCommandName(name);
        return command;
    }

    public static ENOVICommand getCommandEngine(ENOVILogonToken token)
    {
        return new ENOVICommand();
    }
}
