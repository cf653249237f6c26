/* Stand-in for the host portal's value formatting (not the real one). */
package com.dassault_systemes.PPRNBregistry.admin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.dassault_systemes.catjsystem.CATSession;

public class PPRAttrValueUtils
{
    /** The display text of a value: code 10 is a date; null stays null. */
    public static String getAttrStringValue(CATSession session, int code, Object value)
    {
        if (value == null)
            return null;
        if (code == 10 && value instanceof Date)
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        if (value instanceof byte[])
            return new String((byte[]) value, StandardCharsets.UTF_8);
        return value.toString();
    }
}
