/*
 * Lets a command rule pass only while the session's clipboard property holds at least one entry.
 */
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;

import java.util.Vector;

public class ClipboardNotEmpty
extends PPRCommandRulePredicate
{
  private static final String TRACE_NAME = "LCAJAppBase.LCAJAppBase.ClipboardNotEmpty";
  
  public boolean evaluate(PortalUID portalUID, PPRRuleContext context, PPRObjectContext objectContext)
  {
    WSTrace wstrace = WSTraceMgr.startMethod(TRACE_NAME, "ClipboardNotEmpty::evaluate");
    try
    {
      // A property value that is not a Vector fails this cast, which is caught below and yields
      // false.
      Vector clip = (Vector)context.getSession().getProperty("LCA.Clipboard");
      
      // A missing property and an empty clipboard both give false, and a single entry is enough
      // for true.
      return (clip != null) && (clip.size() > 0);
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
