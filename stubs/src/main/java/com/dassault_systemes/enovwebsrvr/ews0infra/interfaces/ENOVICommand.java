/* Stand-in for the host portal's command engine (not the real one): runs a server command of the model. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import lcaportal.PortalModel;

public class ENOVICommand
{
    public String name;
    public String object;
    public final Map<String, Object> parameters = new HashMap<>();
    public final Map<String, Object> results = new HashMap<>();
    /** The server's messages of the last execute. */
    public final Vector<String> messages = new Vector<>();

    public void setCommandName(String commandName)
    {
        name = commandName;
    }

    public void setObject(String uuid)
    {
        object = uuid;
    }

    public void addParameter(String parameter, Object value)
    {
        parameters.put(parameter, value);
    }

    /** False, with a message, when the command fails or is unknown. */
    public boolean execute()
    {
        return PortalModel.run(this);
    }

    public ENOVIDataObject[] getResults()
    {
        return (ENOVIDataObject[]) results.get("results");
    }
}
