package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebRelationships;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;

/**
 *  This class returns true if relation declares a DetachServerCommand 
 *
 */
public class RelationHasDetachMethod                                extends PPRCommandRulePredicate
{

	// trace tools
    private static final String TRACE_NAME = "LCAJAppBase." + "LCAJAppBase" + "." +RelationHasDetachMethod.class.getSimpleName();
	// Empty constructor
    public RelationHasDetachMethod(){	}
 
    /** 
	 * 	Returns true if relation declares detach capabilities    
	 * 	@param	PortalUID uidObject,
	 * 	@param	PPRRuleContext ruleContext,
	 * 	@param	PPRObjectContext objectContext)  
	 */
    
    
    @Override        
    public boolean evaluate(final PortalUID uidObject,
                            final PPRRuleContext       ruleContext,
                            final PPRObjectContext     objectContext) {
    	
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "RelationHasDetachMethod::evaluate");
	    
	    try {
	    	// 1. Access the context
	    	
			// a. the relation
			String currentRelation = (String)ruleContext.get("Relation");		
			// The value is traced before the null test, so a missing "Relation" entry shows as
			// null in the trace.
			trace.println("Relation = "+currentRelation);
			
			// 2. if the relation is set
			if (currentRelation != null)
			{
				// get the relationships declared on the type
				ENOVWebRelationships rels = ENOVWebType.getWebType((String)ruleContext.get("TYPE")).getRels();
				
				// check DetachServerCommand
				String detachServerCommand = rels.getDetachServerCommand(currentRelation);	
				trace.println("DetachServerCommand = "+detachServerCommand);
				
				
				// Only DetachServerCommand is checked. There is no detach counterpart to the
				// attach-new command.
				if (detachServerCommand == null  )
					return false;
				
			    return true;
			}
			else
			{
				// this means the attribute is incorrect (null) => a setup error
				return false;
			}
		} 
	    catch( Exception e ) 
	    {
			// Any exception makes the rule false, so a bad context disables the command instead of
			// failing the caller.
			trace.printError(e);
			return false;
		}
	    finally
	    {
			trace.endMethod();
		}
    }
}
