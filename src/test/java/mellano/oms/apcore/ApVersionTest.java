package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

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
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcPricePlan;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApVersionTest {

  private final IlSession session = new IlSession("ApVersionTest");
  private final DataStore previous = DataStore.find("GEN_DS");
  private final boolean oldVersioning = Ilinitializer.isOldVersioningMechanismUsed;
  private final boolean oldApis = Ilinitializer.isAllowOldApCoreAPIs;
  private DataStore store;

  /** GEN_DS on a database that holds the sequence of the assigned product ids (shared, so no id comes twice). */
  @BeforeEach
  void enter() throws Exception {
    JdbcDataSource ds = new JdbcDataSource();
    ds.setURL("jdbc:h2:mem:ApIdService;MODE=Oracle;DB_CLOSE_DELAY=-1");
    try (Connection c = ds.getConnection()) {
      c.createStatement().execute("CREATE SEQUENCE IF NOT EXISTS APIdService");
    }
    store = new DataStore("GEN_DS", new JdbcConnector(ds));
    // as the server's settings have it
    Ilinitializer.isOldVersioningMechanismUsed = true;
    Ilinitializer.isAllowOldApCoreAPIs = true;
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    Ilinitializer.isOldVersioningMechanismUsed = oldVersioning;
    Ilinitializer.isAllowOldApCoreAPIs = oldApis;
    DataStore.getDataStores().remove(store);
    if (previous != null)
      new DataStore(previous.getName(), previous.getConnector()).setManagedStore(previous.isManagedStore());
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aNewAssignedProductGetsItsIdFromTheDatabaseAndAFirstVersionUnderIt() {
    ErrorCodeHolder status = new ErrorCodeHolder();
    ApVersion first = ApVersion.createFirstVersion(ApPricePlan.class.getName(), null, ApObjItemBO.class.getName(), status);
    assertSame(ErrorCode.successCN, status.value);
    String apId = first.getAPIdVal();
    assertEquals("0", first.getVersionIdVal());
    assertSame(first, DataManagerFactory.get().findByPrimaryKey(ApPricePlan.class, apId + "__0"));
    ApObj product = first.getObjVal();
    assertEquals(apId, product.getAPIdVal());
    assertSame(product, DataManagerFactory.get().findByPrimaryKey(ApObjItemBO.class, apId));
    assertEquals(List.of(first), new ArrayList<>(product.getVersionHeaders()));
    assertSame(APStatusTP.AC, first.getitemStatus());
    assertNotEquals(apId, ApVersion.createFirstVersion(ApPricePlan.class.getName(), null,
        ApObjItemBO.class.getName(), status).getAPIdVal());
    assertNull(session.getMessageStack().peek());
  }

  @Test
  void aVersionsNewPartitionReplacesOnlyItsOwnEntryBesideAVersionWhoseIdEndsLikeIt() {
    ErrorCodeHolder status = new ErrorCodeHolder();
    ApObj product = ApVersion.createFirstVersion(ApPricePlan.class.getName(), null,
        ApObjItemBO.class.getName(), status).getObjVal();
    product.addElementAdditionalPartitionKeys("11", 5);
    product.addElementAdditionalPartitionKeys("1", 7);
    product.addElementAdditionalPartitionKeys("1", 9);
    assertEquals("11_5,1_9", product.getelementadditionalPartitionKeysVal());
  }

  @Test
  void noItemIsMadeWithoutAClassForTheCatalogItemOrAnIdForTheProduct() {
    PcPricePlan plan = (PcPricePlan) Factory.Create(PcPricePlan.class, "ApVersionTest-PP");
    plan.setitemType(CatalogItemTypeTP.GR);
    ErrorCodeHolder status = new ErrorCodeHolder();
    try {
      assertNull(ApItem.createItem(plan, null, status));
      assertSame(ErrorCode.errorCN, status.value);
      assertEquals(164, session.getMessageStack().pop().getMsgId());
    } finally {
      DataManagerFactory.get().deleteObject(plan);
    }
    DataStore.getDataStores().remove(store);
    status.value = ErrorCode.successCN;
    assertNull(ApObj.createNewObj(ApObjItemBO.class.getName(), status));
    assertSame(ErrorCode.errorCN, status.value);
    assertEquals(381, session.getMessageStack().pop().getMsgId());
    assertEquals(170, session.getMessageStack().pop().getMsgId());
  }
}
