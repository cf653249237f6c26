/*
 * Tells a command rule whether the object type named under the context's TYPE key has at least one
 * attach relationship backed by a server command. The type's relationships are scanned in order,
 * and the first one with a command ends the scan with true.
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

public class AnyRelationHasAttachMethod
extends PPRCommandRulePredicate
{
  private static final String TRACE_NAME = "LCAJAppBase.LCAJAppBase.AnyRelationHasAttachMethod";
  
  public boolean evaluate(PortalUID portalUID, PPRRuleContext context, PPRObjectContext objectContext)
  {
    WSTrace wstrace = WSTraceMgr.startMethod(TRACE_NAME, "AnyRelationHasAttachMethod::evaluate");
    try
    {
      String sLookupType = (String)context.get("TYPE");
      ENOVWebRelationships eRel = ENOVWebType.getWebType(sLookupType).getRels();
      String[] relshipListing = eRel.getAttachRelationships();
      // A null listing means the type has no attach relationships, so the rule is false rather
      // than failing.
      if (relshipListing != null) {
        for (int i = 0; i < relshipListing.length; i++) {
          String cmd = eRel.getAttachServerCommand(relshipListing[i]);
          // A relationship that offers only an attach-new command still counts, so either kind of
          // command makes the rule true.
          if (cmd == null) {
            cmd = eRel.getAttachNewServerCommand(relshipListing[i]);
          }
          if (cmd != null) {
            return true;
          }
        }
      }
      return false;
    }
    catch (Exception e)
    {
      wstrace.printError(e);
    }
    finally
    {
      wstrace.endMethod();
    }
    return false;
  }
}
