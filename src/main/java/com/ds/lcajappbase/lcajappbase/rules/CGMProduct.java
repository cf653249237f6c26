/*
 * Grants a command rule when the session holds a license for either of two products, checked
 * through the inherited license check.
 */
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.dassault_systemes.pprnblcabase.pprcommand.ProductLicenseCheck;

public class CGMProduct
  extends ProductLicenseCheck
{
  public boolean evaluate(PortalUID portalUID, PPRRuleContext context, PPRObjectContext objectContext)
  {
    try
    {
      CATSession session = context.getSession();
      
      // The second check runs only when the first fails, so a session licensed for LCR.slt alone
      // still passes.
      return (checkProductLicense("CGM.prd", session)) || (checkProductLicense("LCR.slt", session));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
