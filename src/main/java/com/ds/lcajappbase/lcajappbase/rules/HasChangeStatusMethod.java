/*
 * Tells a command rule whether the object type named under the context's TYPE key has a command
 * registered for the lcatransition action. The command name that is found, or null, is written to
 * the trace before the answer is returned.
 */
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;

public class HasChangeStatusMethod
extends PPRCommandRulePredicate
{
  private static final String TRACE_NAME = "LCAJAppBase.LCAJAppBase.HasChangeStatusMethods";
  
  public boolean evaluate(PortalUID portalUID, PPRRuleContext context, PPRObjectContext objectContext)
  {
    WSTrace wstrace = WSTraceMgr.startMethod(TRACE_NAME, "HasChangeStatusMethod::evaluate");
    try
    {
      String sLookupType = (String)context.get("TYPE");
      
      ENOVWebType webtype = ENOVWebType.getWebType(sLookupType);
      String cmd = webtype.getCommandName("lcatransition");
      wstrace.println(sLookupType + " lcatransition cmd: " + cmd);
      // Only the presence of a command matters, and its name is not checked, so any non-null name
      // enables the rule.
      return cmd != null;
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
