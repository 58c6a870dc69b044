/*
 * Checks how versions and product objects are created against the GEN_DS that ApIdDatabase
 * installs before each test and removes after it. The first test traces a first version: its id
 * comes from the sequence, its version id is "0", its keys are found in the data manager, and its
 * status is AC. The second test traces how partition-key entries are replaced. The third checks
 * that making an item fails for a catalog item type without a class and for a product without a
 * GEN_DS to draw ids from.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcPricePlan;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApVersionTest {

  private final IlSession session = new IlSession("ApVersionTest");
  private ApIdDatabase database;

  @BeforeEach
  void enter() throws Exception {
    database = new ApIdDatabase();
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    database.close();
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
    // The version's primary key is the product id followed by "__0", so a product id of X is found
    // under X__0.
    assertSame(first, DataManagerFactory.get().findByPrimaryKey(ApPricePlan.class, apId + "__0"));
    ApObj product = first.getObjVal();
    assertEquals(apId, product.getAPIdVal());
    // The product object is keyed by the product id alone and holds the new version as its only
    // version header.
    assertSame(product, DataManagerFactory.get().findByPrimaryKey(ApObjItemBO.class, apId));
    assertEquals(List.of(first), new ArrayList<>(product.getVersionHeaders()));
    assertSame(APStatusTP.AC, first.getitemStatus());
    // A second first version draws the next sequence value, so its id differs from the first one.
    assertNotEquals(apId, ApVersion.createFirstVersion(ApPricePlan.class.getName(), null,
        ApObjItemBO.class.getName(), status).getAPIdVal());
    assertNull(session.getMessageStack().peek());
  }

  @Test
  void aVersionsNewPartitionReplacesOnlyItsOwnEntryBesideAVersionWhoseIdEndsLikeIt() {
    ErrorCodeHolder status = new ErrorCodeHolder();
    ApObj product = ApVersion.createFirstVersion(ApPricePlan.class.getName(), null,
        ApObjItemBO.class.getName(), status).getObjVal();
    // Trace: "11" with 5 gives "11_5"; "1" with 7 adds ",1_7"; "1" with 9 replaces only that
    // entry, giving "11_5,1_9". The "11" entry, whose key also ends in 1, is left as it was.
    product.addElementAdditionalPartitionKeys("11", 5);
    product.addElementAdditionalPartitionKeys("1", 7);
    product.addElementAdditionalPartitionKeys("1", 9);
    assertEquals("11_5,1_9", product.getelementadditionalPartitionKeysVal());
  }

  @Test
  void noItemIsMadeWithoutAClassForTheCatalogItemOrAnIdForTheProduct() {
    PcPricePlan plan = (PcPricePlan) Factory.Create(PcPricePlan.class, "ApVersionTest-PP");
    // With item type GR on the plan, createItem returns null with errorCN and pushes message 164.
    plan.setitemType(CatalogItemTypeTP.GR);
    ErrorCodeHolder status = new ErrorCodeHolder();
    try {
      assertNull(ApItem.createItem(plan, null, status));
      assertSame(ErrorCode.errorCN, status.value);
      assertEquals(164, session.getMessageStack().pop().getMsgId());
    } finally {
      DataManagerFactory.get().deleteObject(plan);
    }
    // Removing the store leaves no GEN_DS for ids, so the product object cannot be made.
    DataStore.getDataStores().remove(database.store);
    // The holder is reset so that the errorCN checked below can only come from createNewObj.
    status.value = ErrorCode.successCN;
    assertNull(ApObj.createNewObj(ApObjItemBO.class.getName(), status));
    assertSame(ErrorCode.errorCN, status.value);
    // The stack gives back 381 first because it was pushed last, after 170.
    assertEquals(381, session.getMessageStack().pop().getMsgId());
    assertEquals(170, session.getMessageStack().pop().getMsgId());
  }
}
