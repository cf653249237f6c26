/*
 * Lets subclasses write rules against ENOVIDataObject while the framework calls with PortalUID. A
 * PortalUID call is converted and sent to the data-object overload; that overload's default
 * converts back and hands off to the parent.
 */
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;

public class LCACommandRulePredicate extends PPRCommandRulePredicate {

 // trace tools
    private static final String TRACE_NAME = "LCAJDialog." + "LCAJdgBase" + ".Predicate";
	
	// Empty constructor
    protected  LCACommandRulePredicate(){}

	
	@Override
	public	boolean	evaluate(PortalUID uidObject, PPRRuleContext ruleContext, PPRObjectContext contextObject) {
				
		// Dynamic dispatch reaches a subclass's data-object override when there is one.
		return this.evaluate(LCAJPortalUtils.getPortalUIDObject(ruleContext.getSession(), uidObject), ruleContext, contextObject);
	}
	

	public	boolean	evaluate(ENOVIDataObject uidObject, PPRRuleContext ruleContext, PPRObjectContext contextObject) {
	
		// Must call super, not this: this.evaluate would reach the method above and loop without
		// end.
		return super.evaluate(LCAJPortalUtils.getPortalUID(ruleContext.getSession(), uidObject), ruleContext, contextObject);
	}

    
}
