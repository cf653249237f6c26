/* Stand-in for the host portal's licence check (not the real one): the licence server always refuses. */
package com.dassault_systemes.pprnblcabase.pprcommand;

import com.dassault_systemes.catjsystem.CATSession;

public class ProductLicenseCheck extends PPRCommandRulePredicate
{
    protected boolean checkProductLicense(String product, CATSession session)
    {
        return false;
    }
}
