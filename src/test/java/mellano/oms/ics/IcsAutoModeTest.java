package mellano.oms.ics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static mellano.oms.osmediation.OutsideSystemsCallTest.context;
import static mellano.oms.osmediation.OutsideSystemsCallTest.provideOffer;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import mellano.epi.management.Bootstrap;
import mellano.oms.aif.consumer.ValidateOfferRequest;
import mellano.oms.api.IcsInterfaceBean;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.cih.services.caching.ProductCatalogFileTest;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omsinterface.AmendOrderAction;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.omsinterface.ProvideOfferResponse;
import mellano.oms.omsinterface.Reject;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;
import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.order.lib.SearchOrder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The negotiable steps of an ICS order action (auto mode) are run by the IC server, not left to a user. */
class IcsAutoModeTest {

  @TempDir
  static Path dir;

  @BeforeAll
  static void start() throws Exception {
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml", "OfferHierarchyMode", "false");
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void theStepsOfAnIcsProvideOfferAreRunWithoutAUserUpToTheNoticeToBilling() throws Exception {
    new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));

    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT A.IS_EXCEPTION FROM TBASSIGNMENT A JOIN TBORDER O"
            + " ON O.ORDER_UNIT_ID = A.ORDER_ID WHERE O.CUSTOMER_ID = ? AND A.STEP_IMPL_FUNC LIKE '%NotifyBilling'")) {
      st.setString(1, "100");
      try (ResultSet rs = st.executeQuery()) {
        // the configuration, negotiation and installation ran on their own: the process waits at the notice to billing
        assertTrue(rs.next(), "the ICS order action's process did not reach the notice to billing");
        assertEquals("0", rs.getString(1));
      }
    }
  }

  @Test
  void anIcsRequestAnswersTheOrderAndOrderActionsThatItMadeOrTheMessagesThatRefusedIt() throws Exception {
    ProvideOfferResponse made = new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));
    OrderAction action = (OrderAction) made.getOrderAction().iterator().next();
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT ORDER_ID, ACTION_TYPE FROM TBORDER_ACTION WHERE ORDER_UNIT_ID = ?")) {
      st.setString(1, action.getID());
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next(), "the answer names no order action that was made");
        assertEquals(rs.getString(1) + " " + rs.getString(2) + " 100",
            made.getOrder().getorderID() + " " + action.getorderActionType() + " " + action.getcustomerID());
      }
    }
    ProvideOfferResponse refused = new IcsInterfaceBean().provideOffer(provideOffer("555"), context("ProvideOffer"));
    assertEquals("1000024", ((Reject) refused.getReject().iterator().next()).getrejectCode());
  }

  /** An ICS ProvideOffer of an offer of quantity 2 makes, and answers, an order action for each of the two. */
  @Test
  void anIcsProvideOfferOfQuantityTwoAnswersBothOrderActions() throws Exception {
    ProvideOfferRequest request = provideOffer("100");
    ((OfferRequest) request.getOfferRequest().iterator().next()).setquantityAsInt(2);
    ProvideOfferResponse made = new IcsInterfaceBean().provideOffer(request, context("ProvideOffer"));
    // before, the one product request was collected once for the two order actions, and the binding failed
    assertEquals("SB", made.getOrder().getorderStatus());
    java.util.Set<String> actions = new java.util.TreeSet<>();
    for (Object action : made.getOrderAction())
      actions.add(((OrderAction) action).getID() + " " + ((OrderAction) action).getorderActionStatus());
    assertEquals(2, actions.size(), actions.toString());
    assertTrue(actions.stream().allMatch(a -> a.endsWith(" DE")), actions.toString());
  }

  /** The number of OFF2's access, a number resource that the request leaves empty, is proposed and reserved by the resource connector. */
  @Test
  void anIcsProvideOfferAllocatesTheAccessNumberThroughTheResourceConnector() throws Exception {
    ProvideOfferRequest request = provideOffer("100");
    ((OfferRequest) request.getOfferRequest().iterator().next()).getCatalogItem().setcatalogID("OFF2");
    java.io.PrintStream out = System.out;
    java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
    ProvideOfferResponse made;
    try {
      System.setOut(new java.io.PrintStream(seen, true));
      made = new IcsInterfaceBean().provideOffer(request, context("ProvideOffer"));
    } finally {
      System.setOut(out);
    }
    // the configuration committed: the order was submitted with the number that the resource system proposed
    assertEquals("SB", made.getOrder().getorderStatus());
    assertTrue(seen.toString().contains("GetAvailableResources handed to RMServices.getAvailableResources")
        && seen.toString().contains("HandleResources handed to RMServices.handleResources"), seen.toString());
    // the product keeps the number as its service id, and the reserved number is not proposed to the next order
    ProvideOfferResponse next = new IcsInterfaceBean().provideOffer(request, context("ProvideOffer"));
    assertEquals("0501000001 0501000002", String.join(" ", new java.util.TreeSet<>(java.util.List.of(serviceId(made), serviceId(next)))));
    // none is left: the configuration fails with the program's own validation (1000450 "Number") and is left in exception
    ProvideOfferResponse none = new IcsInterfaceBean().provideOffer(request, context("ProvideOffer"));
    assertEquals("EX", none.getOrder().getorderStatus());
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT STEP_IMPL_FUNC, IS_EXCEPTION FROM TBASSIGNMENT WHERE ORDER_ID = ?")) {
      st.setString(1, none.getOrder().getorderID());
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next());
        assertEquals("mellano.oms.osact.foundation.SelectOffersAndProducts 1", rs.getString(1) + " " + rs.getString(2));
      }
    }
  }

  /** An order search row of an ICS order names its customer, read from the CRM connector. */
  @Test
  void anOrderSearchRowNamesTheCustomer() throws Exception {
    new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));
    String ticket = ClientSignIn.signIn();
    try {
      CihFilterInfo customer = new CihFilterInfo();
      customer.setFilterField("CustomerProfileID");
      customer.setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
      customer.setFilterValueList(new String[] {"100"});
      SelectionCriteria criteria = new SelectionCriteria();
      criteria.setFilterCriteria(new CihFilterInfo[] {customer});
      PaginationInfo page = new PaginationInfo();
      page.setMaxListSize(1);
      SearchOrder row = new IOmsStatelessServicesBean().searchOrder(null, ClientSignIn.context(ticket), criteria, null, page, null)
          .getSearchResults()[0];
      assertEquals("Ada Lovelace", row.getSearchOrderAction()[0].getAssignedProductHeader().getCustomerProfileHeader().getCustomerName());
    } finally {
      ClientSignIn.signOut(ticket);
    }
  }

  /** The activities of an ICS order action answer, each with the team that owns ICS order actions (the settings' organizationOwnerId). */
  @Test
  void theActivitiesOfAnIcsOrderActionAnswerWithTheIcsTeam() throws Exception {
    ProvideOfferResponse made = new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));
    String ticket = ClientSignIn.signIn();
    try {
      com.mellano.cih.services.oms.lib.SearchInfo ofAction = new com.mellano.cih.services.oms.lib.SearchInfo();
      ofAction.setUserData1(((OrderAction) made.getOrderAction().iterator().next()).getID());
      SelectionCriteria criteria = new SelectionCriteria();
      criteria.setFilterCriteria(new CihFilterInfo[0]);
      java.util.Set<Object> teams = new java.util.TreeSet<>();
      for (Object activity : (Object[]) field(new IOmsStatelessServicesBean().retrieveOrderActionActivitiesInfo(null,
          ClientSignIn.context(ticket), criteria, ofAction, new PaginationInfo(), null), "activityInformationList"))
        teams.add(field(activity, "team"));
      // the configuration step, made before the order action had its owner, has none
      assertEquals("[, ICS]", teams.toString());
    } finally {
      ClientSignIn.signOut(ticket);
    }
  }

  /** The OPI's product of an order action that IcsInterface made answers its request, which the server keeps as elements, as XML. */
  @Test
  void theOpiProductOfAnIcsInterfaceOrderActionAnswersItsRequestAsXml() throws Exception {
    ProvideOfferResponse made = new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String product = bean.invokeService("mellano.oms.opi.product.OpiProductService::getProductByOrderAction", "<service><header><session ID=\""
        + bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null) + "\"/><request ID=\"r1\" language=\"EN\"/></header><body><parameters"
        + " orderUnitId=\"" + ((OrderAction) made.getOrderAction().iterator().next()).getID()
        + "\"/><expansion><product><pendingOrders><order><orderActions><orderAction><xmlRequest/>"
        + "</orderAction></orderActions></order></pendingOrders></product></expansion></body></service>", null);
    // before, message 585: cannot map a mellano.oms.omsinterface._Interface to a java.lang.String
    assertFalse(product.contains("<errors>"), product);
    assertTrue(product.contains("<xmlRequest data=\"&lt;Interface&gt;&lt;ProvideOffer&gt;&lt;ProvideOfferRequest&gt;&lt;Customer ID=&quot;100&quot;/&gt;"), product);
  }

  private static Object field(Object o, String name) throws Exception {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  private static String serviceId(ProvideOfferResponse made) throws Exception {
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT SERVICE_ID FROM TBAP_ITEM WHERE AP_ID = ?")) {
      st.setString(1, ((OrderAction) made.getOrderAction().iterator().next()).getapID());
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next());
        return rs.getString(1);
      }
    }
  }

  /**
   * An ICS amend (RA) whose OrderActionRequest gives a new due date and service required date with a reason: the
   * amending order action's attributes step, negotiated by the IC server, takes them and the order action runs on.
   */
  @Test
  void anIcsAmendGivesTheAmendingOrderActionTheNewDueDate() throws Exception {
    ProvideOfferResponse made = new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));
    String amended = ((OrderAction) made.getOrderAction().iterator().next()).getID();
    OrderAction dates = new OrderAction();
    dates.setID(amended);
    dates.setdueDate("2027-03-01");
    dates.setserviceRequiredDate("2027-03-01");
    dates.setreason("30");
    AmendOrderAction amend = new AmendOrderAction();
    amend.setOrderAction(new OrderAction());
    amend.getOrderAction().setID(amended);
    amend.getOrderAction().setamendIndicator("RA");
    amend.setOrderActionRequest(new OrderActionRequest());
    amend.getOrderActionRequest().setOrderAction(dates);
    AmendRequest request = new AmendRequest();
    request.setCustomer(new Customer());
    request.getCustomer().setID("100");
    request.addAmendOrderAction(amend);
    String amending = ((OrderAction) new IcsInterfaceBean().amend(request, context("Amend")).getOrderAction().iterator().next()).getID();

    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT A.DUE_DATE, A.REASON_ID, S.STATE FROM TBORDER_ACTION A JOIN TBASSIGNMENT S"
            + " ON S.ORDER_ACTION_ID = A.ORDER_UNIT_ID WHERE A.ORDER_UNIT_ID = ? AND S.STEP_IMPL_FUNC LIKE '%NotifyBilling'")) {
      st.setString(1, amending);
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next(), "the amending order action did not run on to the notice to billing");
        assertEquals("2027-03-01 30", rs.getDate(1) + " " + rs.getString(2));
      }
    }
  }

  /**
   * In the offer hierarchy mode the offer request is validated by the guided selling system's replacement: OFF1 is
   * configured and submitted; PRD2, which OFF1 does not hold, is refused, and the customer's search lists its order
   * action (on the global product, whose definition the example catalog holds twice) once.
   */
  @Test
  void inTheOfferHierarchyModeTheGuidedSellingValidationPassesOff1AndRefusesPrd2UnderIt() throws Exception {
    boolean mode = Ilinitializer.isOfferHierarchyMode();
    Ilinitializer.setOfferHierarchyMode(true);
    try {
      ProvideOfferResponse made = new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));
      assertEquals("SB", made.getOrder().getorderStatus());
      assertEquals(1, made.getOrderAction().size());

      ProvideOfferRequest request = provideOffer("100");
      ProductRequest product = new ProductRequest();
      product.setCatalogItem(new CatalogItem());
      product.getCatalogItem().setcatalogID("PRD2");
      ((OfferRequest) request.getOfferRequest().iterator().next()).getProductRequest().add(product);
      String refused = new IcsInterfaceBean().provideOffer(request, context("ProvideOffer")).getOrder().getorderID();
      // the request also gets OFF1's catalog default PRD1, so the check of one product per offer (1000602) refuses it
      // before the validation; the validation's answer names the product that the offer does not hold
      IlSession validating = new IlSession("Validate");
      validating.setCurrentIlSession();
      try {
        ValidateOfferRequest validation = ValidateOfferRequest.createAndInit();
        validation.setOfferRequest((OfferRequest) request.getOfferRequest().iterator().next());
        validation.setCustomerId("100");
        validation.invoke();
        assertFalse(validation.isValidationSucceded());
        assertEquals("Broadband", validation.getOperationResults().getProductOfferingInstanceValidationMessages()[0]
            .getParameters()[0].getValue().getStringValue());
      } finally {
        validating.terminate();
      }
      String action;
      try (Connection con = OmsDomain.dataSource.getConnection();
          PreparedStatement st = con.prepareStatement("SELECT A.IS_EXCEPTION, A.ORDER_ACTION_ID FROM TBASSIGNMENT A"
              + " WHERE A.ORDER_ID = ? AND A.STEP_IMPL_FUNC LIKE '%SelectOffersAndProducts'")) {
        st.setString(1, refused);
        try (ResultSet rs = st.executeQuery()) {
          assertTrue(rs.next(), "the refused order action has no configuration step");
          assertEquals("1", rs.getString(1));
          action = rs.getString(2);
        }
      }
      com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemInputs search =
          new com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemInputs();
      search.setOrderingContext(new com.mellano.services.customerdomain.customerorder.OrderingContext());
      search.getOrderingContext().setLocaleString("EN");
      search.getOrderingContext().setSalesChannel("CC");
      search.setProductOrderItemFilter(new com.mellano.services.customerdomain.customerorder.ProductOrderItemFilterInfo());
      search.getProductOrderItemFilter().setCustomerID("100");
      search.setReturnMasks(new com.mellano.services.customerdomain.customerorder.SearchProductOrderItemMask[] {
          com.mellano.services.customerdomain.customerorder.SearchProductOrderItemMask.COMPLETE});
      String ticket = ClientSignIn.signIn();
      IlSession session = new IlSession("ProductOrderSearch");
      int listed = 0;
      try {
        for (com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItem item :
            ((com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemResults)
                new com.mellano.ordering.services.base.OmsServiceExecutor().executeService(
                    com.mellano.ordering.services.customerdomain.customerorder.SearchProductOrderItemService.class.getName(),
                    com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemResults.class.getName(),
                    search, ticket, session).getResults()).getProductOrderItems())
          listed += item.getID().equals(action) ? 1 : 0;
      } finally {
        session.terminate();
        ClientSignIn.signOut(ticket);
      }
      assertEquals(1, listed);
    } finally {
      Ilinitializer.setOfferHierarchyMode(mode);
    }
  }
}
