/*
 * Tells a command rule whether the object type named under the context's TYPE key has at least one
 * detach relationship backed by a server detach command, and returns true at the first one found.
 */
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebRelationships;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;

public class AnyRelationHasDetachMethod
extends PPRCommandRulePredicate
{
  private static final String TRACE_NAME = "LCAJAppBase.LCAJAppBase.AnyRelationHasDetachMethod";
  
  public boolean evaluate(PortalUID portalUID, PPRRuleContext context, PPRObjectContext objectContext)
  {
    // The trace scope opened here is closed in finally, so it ends on the early true return, the
    // false return and the error path alike.
    WSTrace wstrace = WSTraceMgr.startMethod(TRACE_NAME, "AnyRelationHasDetachMethod::evaluate");
    try
    {
      String sLookupType = (String)context.get("TYPE");
      ENOVWebRelationships eRel = ENOVWebType.getWebType(sLookupType).getRels();
      
      String[] relshipListing = eRel.getDetachRelationships();
      if (relshipListing != null) {
        for (int i = 0; i < relshipListing.length; i++) {
          String cmd = eRel.getDetachServerCommand(relshipListing[i]);
          if (cmd != null) {
            return true;
          }
        }
      }
      return false;
    }
    catch (Exception e)
    {
      // Any exception during the lookup is only traced, and control falls through to return false,
      // so an error disables the command.
      wstrace.printError(e);
    }
    finally
    {
      wstrace.endMethod();
    }
    return false;
  }
}
