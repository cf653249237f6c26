/*
 * Enables a command when the session holds either of two product licenses; a failed check counts
 * as unlicensed.
 */
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.dassault_systemes.pprnblcabase.pprcommand.ProductLicenseCheck;

public class WFMProduct extends ProductLicenseCheck
{

    @Override
    public boolean evaluate(final PortalUID obj, final PPRRuleContext ruleContext,
    		final PPRObjectContext obj2)
    {
		try {
			CATSession session = ruleContext.getSession();
	    	// The second license is checked only when the first is missing.
	    	return checkProductLicense("WFM.prd", session) || checkProductLicense("LCR.slt", session);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception denies rather than grants access.
			return false;
		}    	
    }
}
