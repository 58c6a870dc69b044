package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApAssociationTest {

  private final IlSession session = new IlSession("ApAssociationTest");
  private final DataStore previous = DataStore.find("GEN_DS");
  private final boolean oldVersioning = Ilinitializer.isOldVersioningMechanismUsed;
  private final boolean oldApis = Ilinitializer.isAllowOldApCoreAPIs;
  private final List<Object> catalog = new ArrayList<>();
  private DataStore store;
  private PcPricePlan plan;

  /** GEN_DS on the database of the assigned product ids (as in ApVersionTest); a price plan of the catalog. */
  @BeforeEach
  void enter() throws Exception {
    JdbcDataSource ds = new JdbcDataSource();
    ds.setURL("jdbc:h2:mem:ApIdService;MODE=Oracle;DB_CLOSE_DELAY=-1");
    try (Connection c = ds.getConnection()) {
      c.createStatement().execute("CREATE SEQUENCE IF NOT EXISTS APIdService");
    }
    store = new DataStore("GEN_DS", new JdbcConnector(ds));
    Ilinitializer.isOldVersioningMechanismUsed = true;
    Ilinitializer.isAllowOldApCoreAPIs = true;
    session.setCurrentIlSession();
    plan = (PcPricePlan) catalogObject(PcPricePlan.class, "plan");
    plan.setitemType(CatalogItemTypeTP.PP);
  }

  @AfterEach
  void leave() throws Exception {
    for (Object o : catalog)
      DataManagerFactory.get().deleteObject(o);
    Ilinitializer.isOldVersioningMechanismUsed = oldVersioning;
    Ilinitializer.isAllowOldApCoreAPIs = oldApis;
    DataStore.getDataStores().remove(store);
    if (previous != null)
      new DataStore(previous.getName(), previous.getConnector()).setManagedStore(previous.isManagedStore());
    session.popCurrentSession();
    session.terminate();
  }

  private Object catalogObject(Class cls, String key) {
    Object o = Factory.Create(cls, "ApAssociationTest-" + key);
    catalog.add(o);
    return o;
  }

  private Relation relation(String key, AssociationTypeTP.AssociationType type) {
    Relation r = (Relation) catalogObject(Relation.class, key);
    r.setAssociationTypeVal(type);
    return r;
  }

  /** A new assigned item of the price plan, as ApItem.createItem leaves it (its initItem aside). */
  private ApItem item() {
    ErrorCodeHolder status = new ErrorCodeHolder();
    ApItem item = (ApItem) ApVersion.createFirstVersion(ApPricePlan.class.getName(), null, ApObjItem.class.getName(), status);
    item.setCATALOG_ITEM(plan);
    item.getObjVal().setapObjtype(plan.getItemTypeVal().getCode());
    return item;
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
    assertEquals(List.of(association), new ArrayList<>(dominant.getAssociations(true, List.of(), null, null, null, null)));
    assertEquals(List.of(association), new ArrayList<>(subordinate.getAssociations(false, List.of(), null, null, null, null)));
    assertEquals(0, dominant.getAssociations(false, List.of(), null, null, null, null).size());
    assertNull(session.getMessageStack().peek());
  }

  @Test
  void aSharedSubordinateTakesTheMainItemOfItsDominantAndNoneIsNoSubordinate() {
    ApItem main = item();
    main.setMainItem((ApObjItem) main.getObjVal());
    ApItem shared = item();
    ErrorCodeHolder status = new ErrorCodeHolder();
    main.createNewAssociation(relation("shares", AssociationTypeTP.SH), shared, status);
    assertSame(ErrorCode.successCN, status.value);
    assertSame(main.getObjVal(), shared.getMAIN_ITEM());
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
    shares.setIsMandatoryVal(BooleanValTP.TRUE);
    ErrorCodeHolder status = new ErrorCodeHolder();
    main.createNewAssociation(shares, shared, status);
    assertSame(ErrorCode.successCN, status.value);
    assertTrue(shared.isMandatoryInCatalog());
  }
}
