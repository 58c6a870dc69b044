/*
 * Checks ApItem.createNewAssociation on items that ApIdDatabase.item makes from a single price
 * plan, using catalog relations built inside each test. Before each test a new ApIdDatabase
 * installs GEN_DS and the session is made current. After each test every catalog object is
 * deleted, the database is closed and the session is left. The tests cover an RE relation seen
 * from both of its ends, an SH relation that hands on the main item and the mandatory flag, and a
 * null subordinate that fails.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApAssociationTest {

  private final IlSession session = new IlSession("ApAssociationTest");
  /**
   * Every object that catalogObject makes is added here so that leave can delete it, including the
   * objects of a test that fails.
   */
  private final List<Object> catalog = new ArrayList<>();
  private ApIdDatabase database;
  private PcPricePlan plan;

  /** GEN_DS on the database of the assigned product ids; a price plan of the catalog. */
  @BeforeEach
  void enter() throws Exception {
    database = new ApIdDatabase();
    session.setCurrentIlSession();
    plan = (PcPricePlan) catalogObject(PcPricePlan.class, "plan");
    plan.setitemType(CatalogItemTypeTP.PP);
  }

  @AfterEach
  void leave() throws Exception {
    for (Object o : catalog)
      DataManagerFactory.get().deleteObject(o);
    database.close();
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * The key is prefixed with the test's name, and each object is recorded for deletion before it
   * is returned.
   */
  private Object catalogObject(Class cls, String key) {
    Object o = Factory.Create(cls, "ApAssociationTest-" + key);
    catalog.add(o);
    return o;
  }

  /**
   * Each relation is a new catalog object under its own key, and it carries only the association
   * type set here.
   */
  private Relation relation(String key, AssociationTypeTP.AssociationType type) {
    Relation r = (Relation) catalogObject(Relation.class, key);
    r.setAssociationTypeVal(type);
    return r;
  }

  /**
   * Each call makes a new assigned item with its own id from the shared sequence.
   */
  private ApItem item() {
    return ApIdDatabase.item(plan);
  }

  @Test
  void anItemIsAssociatedWithASubordinateByACatalogRelation() {
    ApItem dominant = item();
    ApItem subordinate = item();
    Relation uses = relation("uses", AssociationTypeTP.RE);
    ErrorCodeHolder status = new ErrorCodeHolder();
    ApAssociation association = dominant.createNewAssociation(uses, subordinate, status);
    assertSame(ErrorCode.successCN, status.value);
    assertSame(dominant.getObjVal(), association.getDOMINANTVal());
    assertSame(subordinate.getObjVal(), association.getSUBORDINATEVal());
    assertSame(uses, association.getRelationVal());
    // Passing true lists the associations where the item is dominant, and passing false lists
    // those where it is subordinate. The expected results below follow from that: the dominant
    // item has one with true and none with false.
    assertEquals(List.of(association), new ArrayList<>(dominant.getAssociations(true, List.of(), null, null, null, null)));
    assertEquals(List.of(association), new ArrayList<>(subordinate.getAssociations(false, List.of(), null, null, null, null)));
    assertEquals(0, dominant.getAssociations(false, List.of(), null, null, null, null).size());
    // An association that succeeds leaves no message on the stack.
    assertNull(session.getMessageStack().peek());
  }

  @Test
  void aSharedSubordinateTakesTheMainItemOfItsDominantAndNoneIsNoSubordinate() {
    ApItem main = item();
    // The item is made its own main item, which the SH relation below hands on to the shared item.
    main.setMainItem((ApObjItem) main.getObjVal());
    ApItem shared = item();
    ErrorCodeHolder status = new ErrorCodeHolder();
    main.createNewAssociation(relation("shares", AssociationTypeTP.SH), shared, status);
    assertSame(ErrorCode.successCN, status.value);
    // The shared subordinate takes the dominant's object as its MAIN_ITEM.
    assertSame(main.getObjVal(), shared.getMAIN_ITEM());
    // The same holder is used again here, so errorCN can only come from this call with a null
    // subordinate, which returns null and pushes message 164.
    assertNull(main.createNewAssociation(relation("none", AssociationTypeTP.RE), null, status));
    assertSame(ErrorCode.errorCN, status.value);
    assertEquals(164, session.getMessageStack().pop().getMsgId());
  }

  @Test
  void aSubordinateSharedByAMandatoryRelationIsMandatoryInTheCatalog() {
    ApItem main = item();
    main.setMainItem((ApObjItem) main.getObjVal());
    ApItem shared = item();
    Relation shares = relation("shares", AssociationTypeTP.SH);
    // The only difference from the previous test is that the relation is mandatory, and this must
    // make the shared item mandatory in the catalog.
    shares.setIsMandatoryVal(BooleanValTP.TRUE);
    ErrorCodeHolder status = new ErrorCodeHolder();
    main.createNewAssociation(shares, shared, status);
    assertSame(ErrorCode.successCN, status.value);
    assertTrue(shared.isMandatoryInCatalog());
  }
}
