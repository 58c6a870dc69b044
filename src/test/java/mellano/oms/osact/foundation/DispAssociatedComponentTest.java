/*
 * Sets up an ApIdDatabase, a named price plan of type PP and an open transaction, then builds a
 * parent item associated with a second item through a RE relation. A disp component with no order
 * action on its parent handles a current product whose associated item is that second item. It
 * must return errorCN. Catalog objects made here are collected and deleted after the transaction
 * ends. Setters that the test cannot call directly are reached by reflection.
 */
package mellano.oms.osact.foundation;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApIdDatabase;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.osact.general.DispapproductOs;
import mellano.oms.osact.general.DispassociatedComponentOs;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DispAssociatedComponentTest {

  private final IlSession session = new IlSession("DispAssociatedComponentTest");
  private final List<Object> catalog = new ArrayList<>();
  private ApIdDatabase database;
  private PcPricePlan plan;

  /** GEN_DS on the database of the assigned product ids; a price plan of the catalog. */
  @BeforeEach
  void enter() throws Exception {
    // The database is built before the session becomes current and is closed in leave after the
    // catalog cleanup.
    database = new ApIdDatabase();
    session.setCurrentIlSession();
    // Objects made with Factory.Create under a name go into catalog so leave can delete them.
    plan = (PcPricePlan) Factory.Create(PcPricePlan.class, "DispAssociatedComponentTest-plan");
    catalog.add(plan);
    plan.setitemType(CatalogItemTypeTP.PP);
    // Everything the test does runs inside this transaction, which leave ends before it deletes
    // catalog objects.
    IlSession.startTransaction();
  }

  @AfterEach
  void leave() throws Exception {
    IlSession.endTransaction(false);
    for (Object o : catalog)
      DataManagerFactory.get().deleteObject(o);
    database.close();
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * getDeclaredMethod finds only methods declared on cls itself, so cls must be the class that
   * declares the setter, not a subclass. setAccessible lets a non-public setter be called.
   */
  private static void set(Class<?> cls, Object target, String setter, Class<?> type, Object value) throws Exception {
    Method m = cls.getDeclaredMethod(setter, type);
    m.setAccessible(true);
    m.invoke(target, value);
  }

  /** The parent component has no order action yet, so the cancel of the provided order actions fails. */
  @Test
  void anOptionalComponentWhoseProvidedOrderActionCancelFailsReturnsTheFailure() throws Exception {
    // Both items come from the same plan, so they differ only in their roles in the association.
    ApItem parent = ApIdDatabase.item(plan);
    ApItem associated = ApIdDatabase.item(plan);
    Relation uses = (Relation) Factory.Create(Relation.class, "DispAssociatedComponentTest-uses");
    catalog.add(uses);
    uses.setAssociationTypeVal(AssociationTypeTP.RE);
    ErrorCodeHolder status = new ErrorCodeHolder();
    // The association's status is written into the holder but not asserted.
    parent.createNewAssociation(uses, associated, status);
    DispapproductOs current = Factory.CreateAnon(DispapproductOs.class);
    set(DispApProduct.class, current, "setASSOCIATED_ITEM", ApItem.class, associated);
    DispassociatedComponentOs disp = Factory.CreateAnon(DispassociatedComponentOs.class);
    // The disp is the parent side and not required, which is the optional case the test name
    // describes.
    disp.setisParent(Boolean.TRUE);
    disp.setrequired(false);
    set(DispAssociatedComponent.class, disp, "setPARENT_COMPONENT", ApItem.class, parent);
    // Fresh holders are passed for the item and the flag. assertSame holds the result to the
    // errorCN constant itself.
    assertSame(ErrorCode.errorCN, disp.handleKnownCurrent(current, new ApItemHolder(), new BooleanHolder(false)));
  }
}
