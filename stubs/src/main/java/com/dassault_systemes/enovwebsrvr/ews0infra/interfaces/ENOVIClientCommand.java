/* Stand-in for the host portal's client command (not the real one): named parameters and results. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public class ENOVIClientCommand extends ENOVICommand
{
    public void setParameter(String parameter, Object value, boolean flag)
    {
        addParameter(parameter, value);
    }

    public void setParameter(String parameter, Object value)
    {
        addParameter(parameter, value);
    }

    /** The uuid comes as hex text and is passed on as its bytes. */
    public void setUUIDParameter(String parameter, String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        addParameter(parameter, bytes);
    }

    public ENOVIDataObject getObjectResult(String result)
    {
        return (ENOVIDataObject) results.get(result);
    }

    public ENOVIDataObject[] getObjectResults(String result)
    {
        return (ENOVIDataObject[]) results.get(result);
    }

    public String getStringResult(String result)
    {
        return (String) results.get(result);
    }

    public String[] getStringResults(String result)
    {
        return (String[]) results.get(result);
    }
}
