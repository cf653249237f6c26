/*
 * Checks the rule predicates by loading each class by simple name from the rules package through
 * reflection. Each one is evaluated with a PPRRuleContext on a session and a PPRObjectContext.
 * evaluate puts the TYPE and Relation keys into the context only when they are given. results runs
 * one rule over several relations and joins the outcomes as T/F letters, so one assertion covers a
 * whole table of cases.
 */
package com.ds.lcajappbase.lcajappbase.rules;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.TestPortal;

import lcaportal.PortalModel;

/** Jobs 8 to 14: the rule predicates, created and evaluated as the portal's command framework does. */
public class RulesTest
{
    /**
     * rule must name a class in the rules package with a no-argument constructor. If it is not a
     * PPRCommandRulePredicate, the cast throws ClassCastException.
     */
    private static boolean evaluate(String rule, CATSession session, String uuid, String type, String relation) throws Exception
    {
        PPRCommandRulePredicate predicate = (PPRCommandRulePredicate) Class
                .forName("com.ds.lcajappbase.lcajappbase.rules." + rule).getDeclaredConstructor().newInstance();
        PPRRuleContext context = new PPRRuleContext(session);
        if (type != null)
            context.put("TYPE", type);
        if (relation != null)
            context.put("Relation", relation);
        // A null uuid gives a null uid, for rules that look only at the context or session.
        PortalUID uid = uuid == null ? null : new PortalUID(uuid);
        PPRObjectContext objectContext = new PPRObjectContext();
        objectContext.setObject(uid, session);
        return predicate.evaluate(uid, context, objectContext);
    }

    private static String results(String rule, String type, String... relations) throws Exception
    {
        StringBuilder results = new StringBuilder();
        for (String relation : relations)
            results.append(evaluate(rule, TestPortal.session(null, "."), null, type, relation) ? "T" : "F");
        return results.toString();
    }

    @Test
    public void methodRulesNeedTheTypesCommand() throws Exception
    {
        // Each method rule holds only for Part: the letters are Part, then Drawing, then an
        // unknown type.
        for (String rule : new String[] {"HasCreateMethod", "HasEditMethod", "HasDeleteMethod", "HasChangeStatusMethod"})
            assertEquals(rule, "TFF", results(rule, "Part", (String) null) + results(rule, "Drawing", (String) null)
                    + results(rule, "NoSuchType", (String) null));
    }

    @Test
    public void relationRulesFallBackToAttachNewForAttachOnly() throws Exception
    {
        // The letters follow the relations in order. Attach holds for Children and Drawings.
        // Detach holds only for Specs, so the two are judged separately. A missing relation is
        // false for both.
        assertEquals("TTFF", results("RelationHasAttachMethod", "Part", "Children", "Drawings", "Specs", null));
        assertEquals("FFTF", results("RelationHasDetachMethod", "Part", "Children", "Drawings", "Specs", null));
    }

    @Test
    public void anyRelationRulesLookAtAllRelationships() throws Exception
    {
        // Attach holds for Part and Drawing but not History, while detach holds only for Part.
        assertEquals("TTF", results("AnyRelationHasAttachMethod", "Part", (String) null)
                + results("AnyRelationHasAttachMethod", "Drawing", (String) null)
                + results("AnyRelationHasAttachMethod", "History", (String) null));
        assertEquals("TFF", results("AnyRelationHasDetachMethod", "Part", (String) null)
                + results("AnyRelationHasDetachMethod", "Drawing", (String) null)
                + results("AnyRelationHasDetachMethod", "History", (String) null));
    }

    @Test
    public void hasRelatedObjectsNeedsRelatedObjects() throws Exception
    {
        CATSession session = TestPortal.session(null, ".");
        // P1 has children, P3 has none, Parts gives false, and a missing relation gives false.
        assertEquals(true, evaluate("HasRelatedObjects", session, "P1", null, "Children"));
        assertEquals(false, evaluate("HasRelatedObjects", session, "P3", null, "Children"));
        assertEquals(false, evaluate("HasRelatedObjects", session, "P1", null, "Parts"));
        assertEquals(false, evaluate("HasRelatedObjects", session, "P1", null, null));
    }

    @Test
    public void clipboardMustHoldObjects() throws Exception
    {
        CATSession session = TestPortal.session(null, ".");
        // The clipboard must be a non-empty Vector. A missing property, an empty Vector and a
        // plain string all give false.
        assertEquals(false, evaluate("ClipboardNotEmpty", session, null, null, null));
        session.setProperty("LCA.Clipboard", new Vector<>());
        assertEquals(false, evaluate("ClipboardNotEmpty", session, null, null, null));
        session.setProperty("LCA.Clipboard", "P1");
        assertEquals(false, evaluate("ClipboardNotEmpty", session, null, null, null));
        session.setProperty("LCA.Clipboard", new Vector<>(PortalModel.OBJECTS.values()));
        assertEquals(true, evaluate("ClipboardNotEmpty", session, null, null, null));
    }

    @Test
    public void onlyAnAdministratorIsAdmin() throws Exception
    {
        // bob passes the admin rule and alice does not.
        assertEquals(true, evaluate("IsUserAdmin", TestPortal.session("bob", "."), null, null, null));
        assertEquals(false, evaluate("IsUserAdmin", TestPortal.session("alice", "."), null, null, null));
    }

    @Test
    public void licenceServerRefusesEveryProduct() throws Exception
    {
        // Each product rule is false even for bob on a Part.
        for (String rule : new String[] {"CGMProduct", "DCMProduct", "PJMProduct", "WFMProduct"})
            assertEquals(rule, false, evaluate(rule, TestPortal.session("bob", "."), "P1", "Part", null));
    }
}
