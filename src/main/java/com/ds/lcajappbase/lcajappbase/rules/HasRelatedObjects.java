package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;

/**
 *  This class returns true if objects are related through the relation
 *
 */
public class HasRelatedObjects                      extends LCACommandRulePredicate
{

	// trace tools
    private static final String TRACE_NAME = "LCAJAppBase." + "LCAJAppBase" + "." +HasRelatedObjects.class.getSimpleName();
	// Empty constructor
    public HasRelatedObjects(){	}
 
    /** 
	 * 	Returns true if objects are related through the relation
	 * 	@param	ENOVIDataObject uidObject,
	 * 	@param	PPRRuleContext	ruleContext,
	 * 	@param	PPRObjectContext objectContext) 
	 */
    
    
    @Override        
    public boolean evaluate(ENOVIDataObject uidObject,
                            PPRRuleContext       ruleContext,
                            PPRObjectContext     objectContext) {
    	
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "HasRelatedObjects::evaluate");
	    
	    try {
	    	// 1. Access the context
	    	
			// a. the relation
			String currentRelation = (String)ruleContext.get("Relation");		
			trace.println("Relation = "+currentRelation);
			
			// 2. if the relation is set
			if (currentRelation != null)
			{
				// we try to get the related objects
				ENOVIDataObject [] relatedDataObjects = uidObject.getRelatedObjects(currentRelation);
				// A null array and an empty array both mean no related objects, so either one
				// makes the rule false.
				if ((relatedDataObjects != null) && (relatedDataObjects.length != 0))
				{
					// Objects exist, return true
					trace.println("found "+relatedDataObjects.length+" objects");
					return true;	
				}		
				else
				{
					// no objects related, return false
					trace.println("no objects found");
					return false;
				}						
			}
			else
			{
				// this means the attribute is incorrect (null) => a setup error
				return false;
			}
		} 
	    catch( Exception e ) 
	    {
			// Any exception makes the rule false instead of propagating. This includes a null
			// uidObject or a "Relation" value that is not a String.
			trace.printError(e);
			return false;
		}
	    finally
	    {
			// This runs on every exit, including the early returns, so each startMethod is closed.
			trace.endMethod();
		}
    }
}
