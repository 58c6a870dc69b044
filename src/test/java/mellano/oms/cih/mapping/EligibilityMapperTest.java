/*
 * Checks that EligibilityMapper.getCihEligibilityValues picks DD out of the values DA, DD and RD.
 * Only the one detail that carries a rule becomes a result, with a reason made from the rule's
 * group id and a localized text naming the rule id. With no details it answers EA and null
 * results.
 */
package mellano.oms.cih.mapping;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import mellano.oms.api.services.EligibilityRuleServices.EligibilityDetails;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.pc.ItemExpression;

import org.junit.jupiter.api.Test;

import com.mellano.cih.services.oms.rvt.referencetable.EligibilityReasonRVT;

/** The eligibility that the eligibility checks answer for a set of rule results. */
class EligibilityMapperTest {

  /**
   * Reads a declared field of the object's own class by reflection, since the result entries are
   * checked through their private eligibilityReason field.
   */
  private static Object field(Object obj, String name) throws Exception {
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(obj);
  }

  @Test
  void theMostSevereEligibilityWinsAndOnlyRuleHitsGiveReasons() throws Exception {
    ItemExpression rule = Factory.CreateAnon(ItemExpression.class);
    rule.setId("RULE-7");
    rule.setGroupIdVal("G1");
    // Only the second detail has a rule, so exactly one result is expected, even though all three
    // take part in choosing the eligibility.
    EligibilityMapper.CihEligibilityDetails details = EligibilityMapper.getInstance().getCihEligibilityValues(List.of(
        new EligibilityDetails(null, DisplayOfferTP.DA),
        new EligibilityDetails(rule, DisplayOfferTP.DD),
        new EligibilityDetails(null, DisplayOfferTP.RD)));
    assertEquals("DD", details.getSevereEligibilityVV().getValueAsString());
    assertEquals(1, details.getResults().length);
    EligibilityReasonRVT reason = (EligibilityReasonRVT) field(details.getResults()[0], "eligibilityReason");
    assertEquals("G1", reason.getValueAsString());
    // The localized text is passed as the failure message, so a failed check shows what text was
    // produced.
    assertTrue(reason.getLocalizedValue().contains("RULE-7"), reason.getLocalizedValue());
  }

  @Test
  void withoutRuleResultsTheOfferIsEligible() {
    EligibilityMapper.CihEligibilityDetails details = EligibilityMapper.getInstance().getCihEligibilityValues(List.of());
    assertEquals("EA", details.getSevereEligibilityVV().getValueAsString());
    assertNull(details.getResults());
  }
}
