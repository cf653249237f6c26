/*
 * Decides whether the session's user is an administrator. evaluate reads the logon token from the
 * rule context's session and returns UserServices.isAdmin on it; the object and object context are
 * not read.
 */
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.UserServices;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

/**
 *  This class returns true if user is admin
 *
 */
public class IsUserAdmin
       extends  PPRCommandRulePredicate
{
    // the trace name
    private static final String TRACE_NAME = "LCAJAppBase." + "LCAJAppBase" + "." +IsUserAdmin.class.getSimpleName();

    /**
     * Empty constructor
     */
    public IsUserAdmin(){
        // empty constructor
    }
    
    /** 
	 * 	Returns true if user is admin
	 * 	@param	PortalUID uidObject,	
	 * 	@param	PPRRuleContext ruleContext,
	 * 	@param	PPRObjectContext objectContext)  
	 */
    @Override        
    public boolean evaluate(final PortalUID uidObject,
                            final PPRRuleContext ruleContext,
                            final PPRObjectContext objectContext){
    	    
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IsUserAdmin::evaluate");
	    try {
			// A missing session or token makes this chain throw, which lands in the catch below.
			boolean result = UserServices.isAdmin(LCAJDialogUtils.getLogonToken(ruleContext.getSession()));
		  	
		  	// Checking isEnabled first skips building the message string when tracing is off.
		  	if (trace.isEnabled())
			    	trace.println("isAdmin = "+result);
	
			return result;	
	   }
	   catch( Exception e ) {

			trace.printError(e);
			// Any failure denies admin status rather than granting it.
			return false;
		}
	    finally
	    {
			// Runs after the return and after the catch, so the trace is closed on every path.
			trace.endMethod();
		}
    }
}
