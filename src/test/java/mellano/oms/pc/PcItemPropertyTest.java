/*
 * Checks how a price plan answers questions about its item properties. These are the valid values
 * from a property's domain, its default, lookup by name, and the split between static and dynamic
 * lists. It also covers constant properties and browser queries by plan type. enter() builds a
 * plan with static property speed (SLOW, FAST, default FAST) and dynamic property colour (RED).
 * Each object comes from make(), so leave() deletes it.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.PlanTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PcItemPropertyTest {

  private final IlSession session = new IlSession("PcItemPropertyTest");
  private final List<Object> made = new ArrayList<>();
  private PcPricePlan plan;
  private PcItemProperty speed;
  private PcItemProperty colour;
  private DdsValue fast;

  private <T> T make(Class<T> cls, String key) {
    // Keys are prefixed with the class name, and each object is recorded in made for deletion in
    // leave().
    T o = cls.cast(Factory.Create(cls, "PcItemPropertyTest-" + key));
    made.add(o);
    return o;
  }

  private PcItemProperty property(String name, String... codes) {
    DdsDynamicDomain domain = make(DdsDynamicDomain.class, name + "-domain");
    domain.setdomainType(DomainTypeTP.DI);
    for (String code : codes) {
      DdsValue v = make(DdsValue.class, name + "-" + code);
      v.setcode(code);
      // Values keep the order of the codes given, so index 1 is the second code.
      domain.addDDS_VALUEs(v);
    }
    PcProperty p = make(PcProperty.class, name);
    p.setpropertyName(name);
    PcItemProperty ip = make(PcItemProperty.class, name + "-item");
    ip.setPROPERTY(p);
    ip.setDYNAMIC_DOMAIN(domain);
    return ip;
  }

  /** A price plan of the catalog, as loaded: a static property speed and a dynamic property colour. */
  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
    plan = make(PcPricePlan.class, "plan");
    speed = property("speed", "SLOW", "FAST");
    speed.setdefaultValue("FAST");
    // FAST, the second value of speed's domain.
    fast = (DdsValue) speed.getDYNAMIC_DOMAIN().getDDS_VALUEsVal().get(1);
    colour = property("colour", "RED");
    plan.setITEM_PROPERTYs(new TypedListSet(PcItemProperty.class));
    plan.addITEM_PROPERTYs(speed);
    plan.setm_ITEM_DYN_PROPERTYs(new TypedListSet(PcItemProperty.class));
    plan.addm_ITEM_DYN_PROPERTYs(colour);
  }

  @AfterEach
  void leave() throws Exception {
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aPropertyOfTheItemOffersTheValuesOfItsDomainAndItsDefault() {
    // Both domain values of speed are offered, in domain order.
    assertEquals(2, plan.getValidValuesOfProperty("speed").size());
    assertSame(fast, plan.getValidValuesOfProperty("speed").get(1));
    assertEquals("FAST", plan.getDefaultValueOfProperty("speed"));
    assertSame(colour, plan.getPropertyByName("colour"));
    assertEquals("RED", ((DdsValue) plan.getValidValuesOfProperty("colour").get(0)).getCodeVal());
    // colour is held in the dynamic list only. The static lookup sees none of its values, while
    // the general lookup covers both lists.
    assertEquals(1, plan.getValidValuesOfDynProperty("colour").size());
    assertTrue(plan.getValidValuesOfStaticProperty("colour").isEmpty());
    // An unknown name gives an empty list, a null default and a null property, and pushes no
    // message.
    assertTrue(plan.getValidValuesOfProperty("weight").isEmpty());
    assertNull(plan.getDefaultValueOfProperty("weight"));
    assertNull(plan.getPropertyByName("weight"));
    assertTrue(session.getMessageStack().isEmpty());
  }

  @Test
  void aConstantPropertyOffersOnlyItsDefaultAndAGeneralDomainNoValue() {
    // A constant property offers only the domain value whose code equals its default.
    speed.setisConstant(BooleanValTP.TRUE);
    assertEquals(List.of(fast), new ArrayList<>(plan.getValidValuesOfProperty("speed")));
    // With default NONE, which matches no code, a constant property offers nothing.
    speed.setdefaultValue("NONE");
    assertTrue(plan.getValidValuesOfProperty("speed").isEmpty());
    speed.setisConstant(BooleanValTP.FALSE);
    // A non-constant property whose domain type is GE offers no values either.
    speed.getDYNAMIC_DOMAIN().setdomainType(DomainTypeTP.GE);
    assertTrue(plan.getValidValuesOfProperty("speed").isEmpty());
  }

  @Test
  void aBrowserInputWithAPricePlanTypeFindsOnlyThePlansOfThatType() {
    PcPricePlan discount = make(PcPricePlan.class, "discount");
    plan.setpricePlanType(PlanTypeTP.PR);
    discount.setpricePlanType(PlanTypeTP.DS);
    BrowserInput browser = (BrowserInput) Factory.CreateAnon(BrowserInput.class);
    browser.setpricePlanTypes(PlanTypeTP.PR);
    List found = Queryagent.getItems(browser);
    // The check is by membership, so other plans in the result do not fail it. The list is printed
    // on failure.
    assertTrue(found.contains(plan) && !found.contains(discount), String.valueOf(found));
  }
}
