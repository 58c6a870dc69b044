/*
 * Drives the stateless assigned product bean against a started container and catalog. Most tests
 * call startOrderOfOff1, which signs in, starts a provide order of OFF1 through the stateful bean
 * and builds the offer's assigned product in a server session of its own. The tests then exercise
 * the retrieve, hierarchy, version difference, search, cancel and new product event paths. The
 * fields ticket, ctx, offer, product and action are filled by that setup and read both by the
 * tests and by stop, which runs after each test. The unknown product test starts without an order,
 * so product stays null and stop skips the deletion.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apbiz.ApOffer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApNewProductEvent;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.infra.domains.ActionTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.order.lib.CancelOrderData;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionOutputData;
import com.mellano.cih.services.assignedproduct.lib.AssignedProduct;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductDetails;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductVersion;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHierarchyRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductUpdatesForVersion;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesInput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;

/** A client asks the stateless bean for the assigned products of an order action of the catalog's offer OFF1. */
class AssignedProductJobsTest {

  /**
   * Static, so stop signs out whichever ticket the last sign-in stored, whether it came from
   * startOrderOfOff1 or from the unknown product test.
   */
  private static String ticket;
  /**
   * Set on the product before the setup commits; the search tests find the product by it, and the
   * copied rows of the load test get a 'C' prefix so they never match it.
   */
  private static final String SERVICE_ID = "0255581234";
  /**
   * JUnit Jupiter makes a new test instance for each test method by default, so each test calls
   * its own bean.
   */
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private OrderingContext ctx;
  private ApOffer offer;
  private ApItem product;
  private OmOrderAction action;

  /**
   * Undoes each test's start in a fixed order: sign out, delete the start's objects, leave the
   * session, shut the container down, then remove the catalog so the next test starts from
   * nothing.
   */
  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    // the objects keyed by the start's ids go, so that no later start meets them
    if (product != null) {
      // The order action's own item is deleted with its object value, next to the product and
      // offer that the setup created.
      ApItem global = action.getAPITEM_RELVal();
      DataManagerFactory.get().deleteObjects(List.of(product.getObjVal(), product, offer.getObjVal(), offer,
          global.getObjVal(), global, action, action.getorder()));
    }
    // The session is unset only when one is current, since a test can fail before it sets one.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  /**
   * Carries both the master id and the version id, so the bean is asked for this exact version of
   * the item.
   */
  private static AssignedProductID id(ApItem ap) {
    AssignedProductID id = new AssignedProductID();
    id.setMasterId(ap.getAPIdVal());
    id.setVersionId(ap.getVersionIdVal());
    return id;
  }

  static AssignedProductRef ref(ApItem ap) {
    AssignedProductRef ref = new AssignedProductRef();
    ref.setAssignedProductID(id(ap));
    return ref;
  }

  /** Starts an order of OFF1 and makes the offer's assigned products, as the order action's configuration does, from the catalog. */
  private void startOrderOfOff1() throws Exception {
    // The processes file setting gives the order action a business process, which the cancel test
    // needs in order to find and cancel it.
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
    // The first action process's id is also the order action's id, so the action is looked up by
    // it.
    StartOrderOutput out = new IOmsServicesBean().startOrder(null, ctx, StartOrderCallTest.provideOf("OFF1"), null);
    action = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
    // Made current before the transaction starts, so the offer and product created below belong to
    // this session and its transaction.
    IlSession setup = new IlSession("AssignedProductJobsTest");
    setup.setCurrentIlSession();
    // in a transaction, whose commit writes them through, as the order action's configuration makes them
    IlSession.startTransaction();
    // One holder is reused by both create calls; each result is checked right after, so a failure
    // stops the setup at the call that caused it.
    ErrorCodeHolder status = new ErrorCodeHolder();
    ProductOfferDefinition off1 = (ProductOfferDefinition) DataManagerFactory.get()
        .findByPrimaryKey(ProductOfferDefinition.class, "OFF1__10000__10000");
    // The same customer proxy is given to the offer and to the product builder, so both belong to
    // the action's customer.
    ApCustomerProxy customer = ApCustomerProxy.getOrCreateCustomerProxy(action.getCustomerIdVal());
    offer = ApOffer.createNewOffer(off1, action, customer, status);
    assertSame(ErrorCode.successCN, status.value);
    PcProductDefinition prd1 = (PcProductDefinition) DataManagerFactory.get()
        .findByPrimaryKey(PcProductDefinition.class, "PRD1__10000__10000");
    // This relation serves twice: as the product's root relation and as the link passed when the
    // product is added to the offer.
    Relation toProduct = off1.getRelationToProduct(prd1);
    // Starts empty; prepareAPBuilder fills builder.value, which the following lines configure
    // before the item is created from it.
    ApProductBldrHolder builder = new ApProductBldrHolder(null);
    assertSame(ErrorCode.successCN, ApManager.prepareAPBuilder(action, ActionTypeTP.PR, prd1, true, builder));
    builder.value.setMainOrderActionVal(action);
    builder.value.setRootRelationVal(toProduct);
    builder.value.setCustomerProxyVal(customer);
    builder.value.setQuantityVal(1);
    product = ApItem.createNewMainItem(builder.value, status);
    assertSame(ErrorCode.successCN, status.value);
    assertSame(ErrorCode.successCN, offer.addProduct(product, toProduct));
    // Set after the product joins the offer but before the transaction ends, so the commit also
    // writes the service id that the searches filter on.
    product.setServiceIdVal(SERVICE_ID);
    // The transaction is ended before the session is popped and terminated, so the commit happens
    // inside the session that made the objects.
    setup.forceEndSessionTransaction(true);
    setup.popCurrentSession();
    setup.terminate();
  }

  /** A new product's event is handled in a session of the server, which builds the product's tree and ends after. */
  @Test
  void theNewProductEventInitializesTheProductInASessionThatEndsAfter() throws Exception {
    startOrderOfOff1();
    // Cleared, so the wait below can end only when the event's handling sets a final status again.
    product.setFinalStatusVal(null);
    ApNewProductEvent.enqueue(product);
    // Polls at most 100 times, 100 ms apart, so it waits about 10 seconds before the assertion
    // decides.
    for (int i = 0; i < 100 && product.getFinalStatusVal() == null; i++)
      Thread.sleep(100);
    assertNotNull(product.getFinalStatusVal());
    // Waits in the same way until no session named "Events" is left; the cast is needed because
    // the elements of getAllSessions are used untyped.
    for (int i = 0; i < 100 && IlSession.getAllSessions().stream().anyMatch(s -> "Events".equals(((IlSession) s).getName())); i++)
      Thread.sleep(100);
    assertTrue(IlSession.getAllSessions().stream().noneMatch(s -> "Events".equals(((IlSession) s).getName())));
  }

  @Test
  void theProductOfAnOrderOfTheCatalogAnswersItselfItsHierarchyAndItsVersionDifferences() throws Exception {
    startOrderOfOff1();
    // A snapshot of the cached Assignment objects before the two reads; the comparison at the
    // second snapshot shows the reads added none.
    List tasks = new ArrayList();
    Uti.getCachedObjects(Assignment.class, tasks);

    RetrieveAssignedProductInput in = new RetrieveAssignedProductInput();
    in.setAssignedProductRef(new AssignedProductRef[] {ref(product)});
    // One reference is sent, so exactly one assigned product is expected back.
    AssignedProduct[] found = bean.retrieveAssignedProduct(null, ctx, in, null).getAssignedProduct();
    assertEquals(1, found.length);
    AssignedProductDetails details = found[0].getAssignedProductDetails();
    assertEquals("CMP1", details.getName().getValueAsString());
    // The first assigned attribute's display information carries the catalog attribute id COLOUR.
    assertEquals("COLOUR", details.getAssignedAttributes()[0].getAssignedAttributeDisplayInformation().getCatalogAttributeID());

    AssignedProductHierarchyRef h = new AssignedProductHierarchyRef();
    h.setRootAssignedProduct(ref(product));
    RetrieveAssignedProductHierarchyInput hin = new RetrieveAssignedProductHierarchyInput();
    hin.setHierarchyLevel("AL");
    hin.setAssignedProductHierarchyRef(new AssignedProductHierarchyRef[] {h});
    SearchAssignedProductHierarchy[] tree = bean.retrieveAssignedProductHierarchy(null, ctx, hin, null).getAssignedProductHierarchies();
    // The root of the first hierarchy is the product itself, matched by master id and by the
    // catalog name PRD1.
    AssignedProductHeader root = tree[0].getParentAssignedProduct().getAssignedProductHeader();
    assertEquals(product.getAPIdVal(), root.getAssignedProductID().getMasterId());
    assertEquals("PRD1", root.getName().getValueAsString());
    // the fictive activity of the two reads has no task that the data manager keeps (or writes to TBASSIGNMENT)
    List after = new ArrayList();
    Uti.getCachedObjects(Assignment.class, after);
    assertEquals(tasks.size(), after.size());

    RetrieveAssignedProductVersionDifferencesInput d = new RetrieveAssignedProductVersionDifferencesInput();
    d.setAssignedProductID(id(product));
    // A product created in this order has exactly one update for its version, and that update's
    // action code is AD.
    AssignedProductUpdatesForVersion[] updates = bean.retrieveAssignedProductVersionDifferences(null, ctx, d, null)
        .getAssignedProductUpdatesForVersion();
    assertEquals(1, updates.length);
    assertEquals("AD", updates[0].getAction().getValueAsString());
  }

  /** The path from a product to itself answers the product. */
  @Test
  void thePathFromAProductToItselfAnswersTheProduct() throws Exception {
    startOrderOfOff1();
    AssignedProductHierarchyRef h = new AssignedProductHierarchyRef();
    h.setRootAssignedProduct(ref(product));
    // Root and included product are the same reference, so the path under level "OI" holds only
    // the product, which comes back as the parent.
    h.setIncludedAssignedProduct(ref(product));
    RetrieveAssignedProductHierarchyInput hin = new RetrieveAssignedProductHierarchyInput();
    hin.setHierarchyLevel("OI");
    hin.setAssignedProductHierarchyRef(new AssignedProductHierarchyRef[] {h});
    SearchAssignedProductHierarchy[] tree = bean.retrieveAssignedProductHierarchy(null, ctx, hin, null).getAssignedProductHierarchies();
    assertEquals(product.getAPIdVal(), tree[0].getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID().getMasterId());
  }

  @Test
  void theCancelOfAnOrderOfTheCatalogCancelsItsOrderActionAndItsProcess() throws Exception {
    startOrderOfOff1();
    // Fetched before the cancel, so the same instance shows the change; the assertion below proves
    // it was not cancelled yet.
    BaseProcInst process = ActivityManager.getInstance().getProcessInstance(action.getProcessInstanceId(), true);
    assertFalse(process.isCancelled());

    CancelOrderData named = new CancelOrderData();
    // The cancel names the order by its order unit id, not by the order action's id.
    named.setOrderID(action.getorder().getOrderUnitIdVal());
    CancelOrderInput input = new CancelOrderInput();
    input.setOrdersToCancel(new CancelOrderData[] {named});
    // Only the first order action of the first cancelled order is checked.
    CancelOrderActionOutputData cancelled = bean.cancelOrder(null, ctx, input, null).getOrders()[0].getOrderActions()[0];
    assertEquals("CA", cancelled.getOrderActionStatus().getValueAsString());
    // Both the service's output and the order action's own status code must read CA.
    assertEquals("CA", action.getorderActionStatus().getCode());
    assertTrue(process.isCancelled());
  }

  /** Conditions "field = value", given as field, value, field, value ... */
  static SelectionCriteria equal(String... fieldsAndValues) {
    // Integer division pairs the arguments; an odd trailing argument is dropped. For example,
    // equal("ServiceID", "0255581234") gives one filter on ServiceID with operator EQUAL and the
    // one-value list ["0255581234"].
    CihFilterInfo[] filters = new CihFilterInfo[fieldsAndValues.length / 2];
    for (int i = 0; i < filters.length; i++) {
      filters[i] = new CihFilterInfo();
      filters[i].setFilterField(fieldsAndValues[2 * i]);
      filters[i].setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
      filters[i].setFilterValueList(new String[] {fieldsAndValues[2 * i + 1]});
    }
    SelectionCriteria c = new SelectionCriteria();
    c.setFilterCriteria(filters);
    return c;
  }

  /** The search by service id looks among the products of the catalog's component templates (the example's line). */
  @Test
  void theProductOfAnOrderOfTheCatalogIsFoundByItsServiceId() throws Exception {
    startOrderOfOff1();
    PaginationInfo page = new PaginationInfo();
    // A page of up to 20 results, so the single result shows that only one product matched.
    page.setMaxListSize(20);

    SearchAssignedProductHierarchy[] found = bean.searchAssignedProductOutput(null, ctx, equal("ServiceID", SERVICE_ID), null, page, null)
        .getSearchAssignedProductHierarchies();
    assertEquals(1, found.length);
    AssignedProductHeader header = found[0].getParentAssignedProduct().getAssignedProductHeader();
    assertEquals(product.getAPIdVal(), header.getAssignedProductID().getMasterId());
    assertEquals(SERVICE_ID, header.getServiceID());
  }

  /** A page of one version answers the product's one version. */
  @Test
  void aPageOfOneVersionAnswersTheProductsVersion() throws Exception {
    startOrderOfOff1();
    PaginationInfo page = new PaginationInfo();
    // A page size of 1 still has to return the product's one version.
    page.setMaxListSize(1);
    SearchAssignedProductVersion[] found = bean.searchAssignedProductVersion(null, ctx,
        equal("AssignedProductID", product.getAPIdVal()), null, page, null).getSearchResult();
    assertEquals(1, found.length);
    assertEquals(product.getAPIdVal(), found[0].getAssignedProductID().getMasterId());
  }

  /** The search by service id answers at once among a hundred and more product rows (copies of the order's rows under other ids). */
  @Test
  void theSearchByServiceIdAnswersAtOnceAmongAHundredAndMoreProductRows() throws Exception {
    startOrderOfOff1();
    try (Connection c = DbUtil.getConnection(); Statement st = c.createStatement()) {
      // Local temporary tables hold copies of the original item and partition key rows; they end
      // with this connection.
      st.execute("CREATE LOCAL TEMPORARY TABLE AP_COPY AS SELECT * FROM TBAP_ITEM");
      st.execute("CREATE LOCAL TEMPORARY TABLE KEYS_COPY AS SELECT * FROM TBAP_PARTITION_KEYS");
      // Each pass prefixes the copies' ids and service ids with 'C', inserts the key copies, then
      // in the loop's increment inserts the item copies and adds their count. With 3 original
      // rows, 40 passes reach 120, and the ids grow from 'C' up to 40 leading Cs, so no copy
      // collides with an earlier one.
      for (int rows = 0; rows < 120; rows += st.executeUpdate("INSERT INTO TBAP_ITEM SELECT * FROM AP_COPY")) {
        st.execute("UPDATE AP_COPY SET AP_ID = 'C' || AP_ID, MAIN_ITEM_ID = 'C' || MAIN_ITEM_ID, SERVICE_ID = 'C' || SERVICE_ID");
        st.execute("UPDATE KEYS_COPY SET AP_ID = 'C' || AP_ID");
        st.execute("INSERT INTO TBAP_PARTITION_KEYS SELECT * FROM KEYS_COPY");
      }
    }
    try {
      PaginationInfo page = new PaginationInfo();
      page.setMaxListSize(20);
      // The search runs in another thread and is aborted after 20 seconds, so a slow search fails
      // the test instead of hanging it.
      SearchAssignedProductHierarchy[] found = assertTimeoutPreemptively(Duration.ofSeconds(20),
          () -> bean.searchAssignedProductOutput(null, ctx, equal("ServiceID", SERVICE_ID), null, page, null).getSearchAssignedProductHierarchies());
      assertEquals(product.getAPIdVal(), found[0].getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID().getMasterId());
    } finally {
      // Runs even when the search fails or times out; it expects the start's own ids not to begin
      // with 'C', since every id that does is deleted.
      try (Connection c = DbUtil.getConnection(); Statement st = c.createStatement()) {
        st.execute("DELETE FROM TBAP_ITEM WHERE AP_ID LIKE 'C%'");
        st.execute("DELETE FROM TBAP_PARTITION_KEYS WHERE AP_ID LIKE 'C%'");
      }
    }
  }

  /** A product that is not there answers its message in an exception that reaches the client (the container serializes it). */
  @Test
  void theHierarchyOfAnUnknownProductAnswersItsMessageInAnExceptionThatTravels() throws Exception {
    // No order is started here, so product stays null and stop deletes nothing.
    ProductCatalogFileTest.startWithCatalog();
    ticket = ClientSignIn.signIn();
    AssignedProductID unknown = new AssignedProductID();
    unknown.setMasterId("NO-SUCH-PRODUCT");
    unknown.setVersionId("0");
    AssignedProductRef root = new AssignedProductRef();
    root.setAssignedProductID(unknown);
    AssignedProductHierarchyRef h = new AssignedProductHierarchyRef();
    h.setRootAssignedProduct(root);
    RetrieveAssignedProductHierarchyInput hin = new RetrieveAssignedProductHierarchyInput();
    hin.setHierarchyLevel("AL");
    hin.setAssignedProductHierarchyRef(new AssignedProductHierarchyRef[] {h});

    DataNotFoundException e = assertThrows(DataNotFoundException.class,
        () -> bean.retrieveAssignedProductHierarchy(null, ClientSignIn.context(ticket), hin, null));
    // The message must begin with the code and the asked id; the second argument prints the full
    // message if it does not.
    assertTrue(e.getMessage().startsWith("Message 1000092: ( apID:'NO-SUCH-PRODUCT'"), e.getMessage());
    // Writing the exception to a null stream throws if it cannot be serialized, which it must be
    // to reach a remote client.
    new ObjectOutputStream(OutputStream.nullOutputStream()).writeObject(e);
  }
}
