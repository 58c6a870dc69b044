/*
 * Checks two parts of AifFulfillmentFilter against a Bootstrap that is started once for the class
 * and shut down after it. The first check is the action type translated for a combined item diff.
 * The second builds a catalog component and an ApItem of it inside a session and transaction, then
 * checks the state of the product made from that item. The finally of the second test always ends
 * the transaction, deletes the component and leaves the session, whether the assertion passes or
 * not.
 */
package mellano.oms.aif.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.osproduct.ApTech;
import mellano.oms.osproduct.IItemDiff;
import mellano.oms.pc.PcComponentDefinition;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AifFulfillmentFilterTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  /** A ceased item whose attributes and references changed too is sent as a cease. */
  @Test
  void ceaseWithAttributeAndReferenceChangesIsTranslatedAsCease() {
    // Diff flags combine by addition, so the sum must equal the named combined constant for the
    // map lookup below to use the same int key.
    int diff = IItemDiff.ceaseCN + IItemDiff.attrChangedCN + IItemDiff.referencedChangedCN;
    assertEquals(diff, IItemDiff.ceasePlusAttrChangedPlusReferencedChangedCN);
    assertEquals("CE", AifFulfillmentFilter.FillTranlatedActionTypes().get(diff));
  }

  /** The product sent for an item carries the item's version state as its state. */
  @Test
  void aProductMadeFromAnItemCarriesTheItemsVersionState() {
    IlSession session = new IlSession("AifFulfillmentFilterTest");
    session.setCurrentIlSession();
    // The transaction is opened only after the session has been made current.
    IlSession.startTransaction();
    PcComponentDefinition component =
        (PcComponentDefinition) Factory.Create(PcComponentDefinition.class, "AifFulfillmentFilterTest-C");
    try {
      component.setitemType(CatalogItemTypeTP.CO);
      component.setcId("AifFulfillmentFilterTest-C");
      component.setImplementedClassName(ApTech.class.getName());
      component.setServiceType(DynServiceTypeTP.ILNE);
      // The ErrorCodeHolder is not checked here, because only the item's state is under test.
      ApItem item = ApItem.createItem(component, null, new ErrorCodeHolder());
      item.setCATALOG_ITEM(component);
      item.setVersionStateVal(APStateTP.OR);
      // The version state set just above, OR, has to come back as the code of the product's state.
      assertEquals("OR", AifFulfillmentFilter.apItemToProduct(item).getState().getCode());
    } finally {
      // The transaction ends first, with false passed in, before the component is deleted and the
      // session is popped and terminated.
      IlSession.endTransaction(false);
      DataManagerFactory.get().deleteObject(component);
      session.popCurrentSession();
      session.terminate();
    }
  }
}
