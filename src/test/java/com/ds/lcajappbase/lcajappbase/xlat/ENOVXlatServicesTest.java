/*
 * Checks that server type names and history descriptions are translated for a session's logon
 * token, with no user logged on.
 */
package com.ds.lcajappbase.lcajappbase.xlat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.ds.lcajappbase.lcajappbase.TestPortal;

/** Jobs 15 and 16: server types and history descriptions translated for the user. */
public class ENOVXlatServicesTest
{
    private static final String KEY = "ENOVIA_OBHISTORY@DESCRIPTION";

    @Test
    public void serverTypeGivesTheAliasOfItsFirstWebType()
    {
        ENOVILogonToken token = TestPortal.session(null, ".").getLogonToken();
        // A known server type gives the alias of its first web type, and an unknown type gives
        // null.
        assertEquals("Part Version", ENOVXlatServices.xlatServerType(token, null, "PartVersion"));
        assertNull(ENOVXlatServices.xlatServerType(token, null, "NoSuchServerType"));
    }

    @Test
    public void historyDescriptionKeepsItsSuffix()
    {
        ENOVILogonToken token = TestPortal.session(null, ".").getLogonToken();
        // The text before the colon is translated and ":42" is kept. A description with no colon
        // is translated whole. An unknown code, or a key other than KEY, comes back unchanged.
        assertEquals("Object created:42", ENOVXlatServices.xlatHistoryDescription(token, KEY, "CREATE:42"));
        assertEquals("Status promoted", ENOVXlatServices.xlatHistoryDescription(token, KEY, "PROMOTE"));
        assertEquals("UNKNOWN:7", ENOVXlatServices.xlatHistoryDescription(token, KEY, "UNKNOWN:7"));
        assertEquals("CREATE:42", ENOVXlatServices.xlatHistoryDescription(token, "OTHER@KEY", "CREATE:42"));
    }
}
