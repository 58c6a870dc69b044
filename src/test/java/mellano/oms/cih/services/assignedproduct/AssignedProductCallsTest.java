/*
 * Starts the program once for the class and signs a client in before each test. In the setup
 * session it builds an order, an order action under it, and, through assign, catalog items with
 * their assigned products. Every object created goes into made and is deleted in signOut after the
 * client signs out. The tests end the setup transaction and pop the setup session before calling
 * the bean, so the bean works in its own session. One test instead injects the state a version
 * traversal would gather and calls outputMapping directly. Another searches for an unknown product
 * and checks that nothing is left in memory.
 */
package mellano.oms.cih.services.assignedproduct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProductActionTP;
import mellano.oms.infra.domains.ProductActionTP.ProductAction;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.VersionManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductUpdatesForVersion;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesOutput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesInput;

/** Assigned products made for an order action (an offer and a product), then asked for through the stateless bean. */
class AssignedProductCallsTest {

  /**
   * Static, yet reassigned by signIn before each test and used by signOut after it.
   */
  private static String ticket;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  /**
   * Session in which the order, order action and assigned products are created; signOut ends its
   * transaction and terminates it.
   */
  private final IlSession setup = new IlSession("AssignedProductCallsTest");
  /**
   * Everything made or assigned in a test, deleted in the order it was added once the test is
   * over.
   */
  private final List<Object> made = new ArrayList<>();
  private OrderingContext ctx;
  private OmOrderAction action;

  /** The start opens the program's database (the ids of the assigned products) and loads the item types' classes. */
  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void signIn() throws Exception {
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
    // Made current after the client sign-in, so the objects below are created in the setup
    // session.
    setup.setCurrentIlSession();
    OmOrder order = (OmOrder) make(OmOrder.class, "SLIPS-APO");
    order.setOrderUnitIdVal("SLIPS-APO");
    action = (OmOrderAction) make(OmOrderAction.class, "SLIPS-APOA");
    action.setOrderUnitIdVal("SLIPS-APOA");
    action.setorder(order);
    // Marks the order action with the parent relation NA.
    action.setparentRelation(OrderActionParentRelationTP.NA);
  }

  @AfterEach
  void signOut() throws Exception {
    // Ends the setup session's transaction even if a test already did so. The pop below happens
    // only while setup is still current, because some tests pop it themselves.
    setup.forceEndSessionTransaction(true);
    if (IlSession.getSession() == setup)
      setup.popCurrentSession();
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    setup.terminate();
  }

  /**
   * Creates an object under the given key and records it in made for deletion.
   */
  private Object make(Class cls, String key) {
    Object o = Factory.Create(cls, key);
    made.add(o);
    return o;
  }

  private ApItem assign(Class<? extends PcCatalogItem> cls, CatalogItemTypeTP.CatalogItemType type) {
    // a catalog item is kept under its id, its version (the first, 0) and the catalog's version
    PcCatalogItem item = (PcCatalogItem) make(cls, "SLIPS-" + type.getCode() + "__0" + VersionManager.ms_currentVersionIdString);
    // The type and the cId both come from the same catalog item type; the key above repeats that
    // code.
    item.setitemType(type);
    item.setcId("SLIPS-" + type.getCode());
    ErrorCodeHolder status = new ErrorCodeHolder();
    // Fills status rather than throwing, so success is checked on the holder right after.
    ApItem ap = ApItem.createItem(item, action, status);
    assertSame(ErrorCode.successCN, status.value);
    assertNotNull(ap);
    made.add(ap);
    // The assigned product's object item is recorded as well, so both are deleted after the test.
    made.add(ap.getObjVal());
    // Looking it up by its master id and version id must answer the very same instance.
    assertSame(ap, ApObjItem.queryByPrimaryKey(ap.getAPIdVal(), ap.getVersionIdVal()));
    return ap;
  }

  /**
   * Carries the assigned product's master id and version id, the two parts of its key.
   */
  private static AssignedProductID id(ApItem ap) {
    AssignedProductID id = new AssignedProductID();
    id.setMasterId(ap.getAPIdVal());
    id.setVersionId(ap.getVersionIdVal());
    return id;
  }

  @Test
  void assignedProductsAreMadeForAnOfferAndAProductOfAnOrderActionAndAnswerTheirVersionDifferences() throws Exception {
    assign(ProductOfferDefinition.class, CatalogItemTypeTP.OF);
    ApItem product = assign(PcProductDefinition.class, CatalogItemTypeTP.PR);
    // Ends the transaction that created the items and leaves the setup session, so the bean call
    // below runs outside it.
    setup.forceEndSessionTransaction(true);
    setup.popCurrentSession();

    RetrieveAssignedProductVersionDifferencesInput differences = new RetrieveAssignedProductVersionDifferencesInput();
    differences.setAssignedProductID(id(product));
    // Only checks that an answer comes back for the product's id.
    assertNotNull(bean.retrieveAssignedProductVersionDifferences(null, ctx, differences, null));
  }

  /** A referenced product that was removed and added (its reference moved away and back) answers one entry for each action. */
  @Test
  void aReferencedProductWithTwoActionsAnswersAnEntryForEachAction() throws Exception {
    ApItem product = assign(PcProductDefinition.class, CatalogItemTypeTP.PR);
    // Created without an input; its gathered state is injected by reflection below instead of by a
    // traversal.
    RetrieveAssignedProductVersionDifferencesService service = (RetrieveAssignedProductVersionDifferencesService) Factory
        .CreateAnon(RetrieveAssignedProductVersionDifferencesService.class);
    Map<ApItem, List<ProductAction>> references = new HashMap<>();
    // Removed, then added; the updates are expected in this same order.
    references.put(product, new ArrayList<>(List.of(ProductActionTP.RM, ProductActionTP.AD)));
    // what the traversal of the version gathers
    Field changed = RetrieveAssignedProductVersionDifferencesService.class.getDeclaredField("allChangedItems");
    changed.setAccessible(true);
    // An empty list of changed items, so the only entries come from the references map.
    changed.set(service, new ArrayList<ApItem>());
    Field changedReferences = RetrieveAssignedProductVersionDifferencesService.class.getDeclaredField("allChangedReferences");
    changedReferences.setAccessible(true);
    changedReferences.set(service, references);

    // Maps the injected state straight to the output, one update per action of the referenced
    // product: two here.
    AssignedProductUpdatesForVersion[] updates = ((RetrieveAssignedProductVersionDifferencesOutput) service.outputMapping())
        .getAssignedProductUpdatesForVersion();
    assertEquals(2, updates.length);
    assertEquals("RM", updates[0].getAction().getValueAsString());
    assertEquals("AD", updates[1].getAction().getValueAsString());
  }

  /** The versions of a product that is not there are refused, and the lookup of its id keeps no object of it (nor a row of TBAP_OBJ). */
  @Test
  void theVersionsOfAnUnknownProductAreRefusedAndItsLookupKeepsNoObject() {
    // The search runs without the setup session current; signOut then finds it not current and
    // skips its own pop.
    setup.popCurrentSession();
    CihFilterInfo id = new CihFilterInfo();
    id.setFilterField("AssignedProductID");
    id.setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
    // An equality filter on the assigned product id with a single value that names no product.
    id.setFilterValueList(new String[] {"SLIPS-NO-SUCH"});
    SelectionCriteria c = new SelectionCriteria();
    c.setFilterCriteria(new CihFilterInfo[] {id});
    assertThrows(InvalidUsageException.class, () -> bean.searchAssignedProductVersion(null, ctx, c, null, null, null));
    // Null means no object of that key is held in memory after the refused search.
    assertNull(Uti.isMem(ApObjItem.class, "SLIPS-NO-SUCH"));
  }
}
