/* Stand-in for the host portal's query utilities (not the real one). */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

public class QueryUtils
{
    /** The value codes of STRING, BOOLEAN, DATE and BINARY; 10 is a date. */
    private static final int[] CODES = {1, 2, 10, 6};

    public static int getPPRAttributeType(ENOVIAttribute attr)
    {
        return CODES[attr.getType().ordinal()];
    }
}
