/* Stand-in for the host portal's type views (not the real one): focal attributes only, or all. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public enum ENOVTypeMask
{
    FOCAL_DATA_MASK, QUERY_MASK
}
