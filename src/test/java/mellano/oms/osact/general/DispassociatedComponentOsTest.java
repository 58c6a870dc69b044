/*
 * Puts the PSTN service type in a Circuit group and ISDN in a SwitchService group through dynamic
 * domains, then links a PSTN parent to an ISDN child by a relation. Three disp components share
 * that relation and one activity. Only the first call to checkCircuitToSwitchRelation succeeds,
 * and later ones fail with message 808 on the session's stack. This shows the activity remembers
 * that it has already passed a circuit-to-switch relation. The domains and values made here are
 * recorded and deleted after each test.
 */
package mellano.oms.osact.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.Relation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DispassociatedComponentOsTest {

  private final IlSession session = new IlSession("DispassociatedComponentOsTest");
  private final List<Object> made = new ArrayList<>();

  /**
   * The domain name is "DynServiceType_" plus the group name, and its one value carries the given
   * type's code. That is how the type is placed in the group.
   */
  private DdsDynamicDomain group(String name, DynServiceTypeTP.DynServiceType type) {
    DdsDynamicDomain domain = DdsDynamicDomain.getOrCreate("DynServiceType_" + name);
    DdsValue value = DdsValue.createUniRange(1);
    value.setcode(type.getCode());
    domain.addDDS_VALUEs(value);
    made.add(value);
    made.add(domain);
    return domain;
  }

  private PcComponentDefinition component(DynServiceTypeTP.DynServiceType type) {
    PcComponentDefinition component = Factory.CreateAnon(PcComponentDefinition.class);
    component.setm_serviceType(type);
    return component;
  }

  /**
   * The relation and activity setters are not called directly, so they are invoked by reflection
   * on DispAssociatedComponent. getDeclaredMethod looks only in that class. Option PN and quantity
   * 1 are the same for every disp.
   */
  private DispassociatedComponentOs newSwitchDisp(Relation relation, HandleAssociatedProductsOs activity) throws Exception {
    DispassociatedComponentOs disp = Factory.CreateAnon(DispassociatedComponentOs.class);
    Method setRelation = DispAssociatedComponent.class.getDeclaredMethod("setCATALOG_RELATION", Relation.class);
    setRelation.setAccessible(true);
    setRelation.invoke(disp, relation);
    Method setActivity = DispAssociatedComponent.class.getDeclaredMethod("setACTIVITY", ProductDependenciesActivity.class);
    setActivity.setAccessible(true);
    setActivity.invoke(disp, activity);
    disp.setselectedOption(DynSelectedOptionTP.PN);
    disp.setrequiredQuantity(1);
    return disp;
  }

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    // Each value was recorded before its domain, so values are deleted before the domains that
    // hold them.
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void onlyTheFirstCircuitToSwitchRelationOfAnActivityPassesItsCheck() throws Exception {
    group("Circuit", DynServiceTypeTP.PSTN);
    group("SwitchService", DynServiceTypeTP.ISDN);
    Relation relation = Factory.CreateAnon(Relation.class);
    relation.setPARENT(component(DynServiceTypeTP.PSTN));
    relation.setCHILD(component(DynServiceTypeTP.ISDN));
    // The same activity instance is passed to all three disps, so whatever the first check records
    // is seen by the later ones.
    HandleAssociatedProductsOs activity = Factory.CreateAnon(HandleAssociatedProductsOs.class);

    assertEquals(ErrorCode.successCN, newSwitchDisp(relation, activity).checkCircuitToSwitchRelation());
    assertEquals(ErrorCode.errorCN, newSwitchDisp(relation, activity).checkCircuitToSwitchRelation());
    // The failure puts message 808 on top of the session's message stack.
    assertEquals(808, IlSession.getSession().getMessageStack().peek().getMsgId());
    // A third disp fails as well, so the refusal holds beyond the second call.
    assertEquals(ErrorCode.errorCN, newSwitchDisp(relation, activity).checkCircuitToSwitchRelation());
  }
}
