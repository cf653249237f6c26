/* Stand-in for the host portal's attribute types (not the real one). */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public enum ENOVAttributeType
{
    STRING_TYPE, BOOLEAN_TYPE, DATE_TYPE, BINARY_TYPE
}
