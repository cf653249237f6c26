/* Stand-in for the host portal's session (not the real one): properties, environment, logon and messages. */
package com.dassault_systemes.catjsystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class CATSession
{
    private final Map<String, Object> _properties = new HashMap<>();
    private final Env _env = new Env();
    private final ENOVILogonToken _token;
    private final Vector<String> _messages = new Vector<>();

    public CATSession(ENOVILogonToken token)
    {
        _token = token;
    }

    public Object getProperty(String name)
    {
        return _properties.get(name);
    }

    public void setProperty(String name, Object value)
    {
        _properties.put(name, value);
    }

    public Env getEnv()
    {
        return _env;
    }

    public ENOVILogonToken getLogonToken()
    {
        return _token;
    }

    /** The messages for the user, in the order they came. */
    public Vector<String> getMessages()
    {
        return _messages;
    }

    public static class Env
    {
        private final Map<String, String> _values = new HashMap<>();

        public String getValue(String name, String defaultValue)
        {
            return _values.getOrDefault(name, defaultValue);
        }

        public void setValue(String name, String value)
        {
            _values.put(name, value);
        }
    }
}
