/*
 * Tests the OPI order, customer and product services against orders started through the ordering
 * session bean and against product rows written directly into TBAP_ITEM. Tests that start orders
 * first start the system with the process file and sign in, and each order action they start is
 * recorded in actions. The after-each hook signs out, deletes for each recorded action its
 * milestones, its offer when the item is not fictitious, the item's object, the item, the action
 * and its order, and then unsets the session, shuts the system down and removes the catalog.
 * committed starts an OFF1 order and moves it one step, which gives a milestone and a pending
 * order action to query. Tests that insert product rows delete them in a finally block before the
 * statement closes.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;

/** The OPI's order and customer services on the orders that a signed-in client started. */
class OpiOrderServicesTest {

  /**
   * It stays null in the product tests, which never sign in; the after-each hook passes it to
   * signOut either way.
   */
  private String ticket;
  /**
   * Every order action that a test starts, kept so the after-each hook can delete the objects
   * created under its ids.
   */
  private final List<OmOrderAction> actions = new ArrayList<>();

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    // the objects keyed by the start's ids go, so that no later start meets them
    for (OmOrderAction action : actions) {
      ApItem item = action.getAPITEM_RELVal();
      // The milestones are copied into a new list, so adding the other objects leaves the action's
      // own collection unchanged.
      List gone = new ArrayList(action.getOA_MILESTONEsVal());
      // a committed order action's product came with its offer
      if (!item.isFictitious())
        gone.add(item.getOffer());
      // The item's object, the item, the action and its order follow the milestones and the offer,
      // and all of them go in one delete call per action.
      gone.addAll(List.of(item.getObjVal(), item, action, action.getorder()));
      DataManagerFactory.get().deleteObjects(gone);
    }
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  @Test
  void theOrdersOfTwoStartsAnswerWithTheirOrderActionsAndAnUnknownOrderItsMessage() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    // Two starts, one of OFF1 and one of OFF2; each one's first action process id is looked up as
    // its order action.
    for (String offer : List.of("OFF1", "OFF2"))
      actions.add(OmOrderAction.findAnyOrderActionByID(new IOmsServicesBean().startOrder(null, ctx,
          StartOrderCallTest.provideOf(offer), null).getActionProcesses()[0].getProcessID()));
    // The orders' unit ids are what the OPI answers are matched against.
    String first = actions.get(0).getorder().getOrderUnitIdVal();
    String second = actions.get(1).getorder().getOrderUnitIdVal();
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    // The session is connected with the client user's name as both the user and the password.
    String session = bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null);
    // A shared request prefix that ends at the opening of the body; each call appends its
    // parameters, its expansion and the closing tags.
    String head = "<service><header><session ID=\"" + session + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>";

    String details = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getOrderDetails", head + "<parameters orderUnitId=\""
        + first + "\"/><expansion><order expansionLevel=\"all\"/></expansion></body></service>", null);
    assertTrue(details.contains("<body><order orderUnitId=\"" + first + "\""), details);
    assertTrue(details.contains("<orderAction orderUnitId=\"" + actions.get(0).getOrderUnitIdVal() + "\""), details);
    assertFalse(details.contains("<errors>"), details);
    // Both started orders are expected among the orders of customer 1.
    String orders = bean.invokeService("mellano.oms.opi.customer.OpiCustomerService::getCustomerOrders", head
        + "<parameters customerId=\"1\"/><expansion><customer><orders><order/></orders></customer></expansion></body></service>", null);
    assertTrue(orders.contains("<order orderUnitId=\"" + first + "\"") && orders.contains("<order orderUnitId=\"" + second + "\""), orders);
    String unknown = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getOrderDetails", head
        + "<parameters orderUnitId=\"NO_SUCH\"/><expansion><order/></expansion></body></service>", null);
    // An unknown order answers message 3034 with the asked id, not the 578 form that the other
    // lookups use.
    assertTrue(unknown.contains("description=\"Message 3034: NO_SUCH\""), unknown);
  }

  /** Starts an order of OFF1 and commits its negotiation in the session: its Committed milestone is achieved and its order action is pending on its product. */
  private OmOrderAction committed(OrderingContext ctx) throws Exception {
    IOmsServicesBean session = new IOmsServicesBean();
    OmOrderAction action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx,
        StartOrderCallTest.provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    // The action is recorded before the step is moved, so the after-each hook deletes it even if
    // the step call fails.
    actions.add(action);
    // The step is looked up by the order action's unit id, then moved on once.
    StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal()));
    return action;
  }

  @Test
  void theMilestonesOfAnOrderActionAnswerWithItsIdAndDetailsAndAnUnknownOneItsMessage() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OmOrderAction action = committed(ClientSignIn.context(ticket));
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    // The prefix ends inside the orderUnitId attribute, so the id and the expansion string that
    // follows must complete it.
    String head = "<service><header><session ID=\"" + bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null)
        + "\"/><request ID=\"r1\" language=\"EN\"/></header><body><parameters orderUnitId=\"";
    // The expansion begins with the closing quote of the id, asks for the Committed milestone and
    // expands its details.
    String expansion = "\" milestoneType=\"Committed\"/><expansion><milestone><milestoneDetails/></milestone></expansion></body></service>";
    String details = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getMilestoneDetails",
        head + action.getOrderUnitIdVal() + expansion, null);
    assertTrue(details.contains("<milestone milestoneType=\"Committed\" orderActionId=\"" + action.getOrderUnitIdVal()
        + "\" orderActionRefNum=\"" + action.getReferenceNumberVal() + "\"><milestoneDetails "), details);
    // achieved, it starts and ends on its achievement date
    assertTrue(details.matches("(?s).* startDate=\"(\\d{4}/\\d\\d/\\d\\d [\\d:]+)\" dueDate=\"[^\"]+\" milestoneStatus=\"AC\" endDate=\"\\1\" configuration=\"R\".*"), details);
    // An unknown order action, asked through getDependencies with the same milestone parameters,
    // answers the description naming the milestone.
    String unknown = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getDependencies", head + "NO_SUCH" + expansion, null);
    assertTrue(unknown.contains("description=\"Message 578: milestone"), unknown);
  }

  @Test
  void thePendingOrderOfAProductIsTheOrderOfItsOpenOrderActionAndAnUnknownProductAnswersItsMessage() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OmOrderAction action = committed(ClientSignIn.context(ticket));
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String head = "<service><header><session ID=\"" + bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null)
        + "\"/><request ID=\"r1\" language=\"EN\"/></header><body><parameters apId=\"";
    // The expansion closes the apId attribute and asks for the pending orders down to their order
    // actions.
    String expansion = "\"/><expansion><pendingOrders><order><orderActions><orderAction/></orderActions></order></pendingOrders></expansion></body></service>";
    // The product asked for is the AP id of the committed action's item.
    String pending = bean.invokeService("mellano.oms.opi.product.OpiProductService::getPendingOrders",
        head + action.getAPITEM_RELVal().getAPIdVal() + expansion, null);
    assertTrue(pending.contains("<pendingOrders><order orderUnitId=\"" + action.getorder().getOrderUnitIdVal() + "\"")
        && pending.contains("<orderAction orderUnitId=\"" + action.getOrderUnitIdVal() + "\""), pending);
    String unknown = bean.invokeService("mellano.oms.opi.product.OpiProductService::getPendingOrders", head + "NO_SUCH" + expansion, null);
    assertTrue(unknown.contains("description=\"Message 578: pendingOrders"), unknown);
  }

  @Test
  void theProductsOfACustomerAreItsAssignedProductsAndACustomerWithoutAnyAnswersItsMessage() throws Exception {
    ProductCatalogFileTest.startWithCatalog();
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String head = "<service><header><session ID=\"" + bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null)
        + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>";
    String expansion = "\"/><expansion><products><product/></products></expansion></body></service>";
    try (Connection c = OmsDomain.dataSource.getConnection(); Statement st = c.createStatement()) {
      // One assigned product row, AP PRODUCTS_AP of customer PRODUCTS_CUST with service type GLPR
      // and item CMP1. It starts a day before now and ends far in the future.
      st.execute("INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, CUSTOMER_ID, START_DATE, END_DATE, STATE, MAIN_IND, SERVICE_TYPE,"
          + " ITEM_DEF_ID, ITEM_DEF_VER, ENTITY_TYPE) VALUES ('PRODUCTS_AP', '0', 'PRODUCTS_CUST', DATEADD('DAY', -1, CURRENT_TIMESTAMP),"
          + " TIMESTAMP '9999-12-31 00:00:00', 'AS', '1', 'GLPR', 'CMP1', 10000, 'APTECH')");
      // The finally block removes the row even when an assertion fails, while the statement is
      // still open.
      try {
        String products = bean.invokeService("mellano.oms.opi.product.OpiProductService::getProductsByParameters",
            head + "<parameters customerId=\"PRODUCTS_CUST" + expansion, null);
        assertTrue(products.contains("<products><product serviceType=\"GLPR\" apId=\"PRODUCTS_AP\"/></products>"), products);
        // A customer without any product answers the description naming products.
        String none = bean.invokeService("mellano.oms.opi.product.OpiProductService::getProductsByParameters",
            head + "<parameters customerId=\"NO_SUCH_CUST" + expansion, null);
        assertTrue(none.contains("description=\"Message 578: products"), none);
      } finally {
        st.execute("DELETE FROM TBAP_ITEM WHERE AP_ID = 'PRODUCTS_AP'");
      }
    }
  }

  @Test
  void theProductsOfACustomerAreNarrowedByTheirServiceTypeAndStatus() throws Exception {
    ProductCatalogFileTest.startWithCatalog();
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String head = "<service><header><session ID=\"" + bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null)
        + "\"/><request ID=\"r1\" language=\"EN\"/></header><body><parameters customerId=\"FILTER_CUST\" ";
    String expansion = "/><expansion><products><product/></products></expansion></body></service>";
    try (Connection c = OmsDomain.dataSource.getConnection(); Statement st = c.createStatement()) {
      // Each row string fills the first three columns (AP id, service type, status): FILTER_AP1 is
      // GLPR with AC, and FILTER_AP2 is ILNE with SU.
      for (String row : List.of("'FILTER_AP1', 'GLPR', 'AC'", "'FILTER_AP2', 'ILNE', 'SU'"))
        st.execute("INSERT INTO TBAP_ITEM (AP_ID, SERVICE_TYPE, STATUS, AP_VERSION_ID, CUSTOMER_ID, START_DATE, END_DATE, STATE, MAIN_IND,"
            + " ITEM_DEF_ID, ITEM_DEF_VER, ENTITY_TYPE) VALUES (" + row + ", '0', 'FILTER_CUST', DATEADD('DAY', -1, CURRENT_TIMESTAMP),"
            + " TIMESTAMP '9999-12-31 00:00:00', 'AS', '1', 'CMP1', 10000, 'APTECH')");
      try {
        // Filtering by service type ILNE keeps only FILTER_AP2.
        String byType = bean.invokeService("mellano.oms.opi.product.OpiProductService::getProductsByParameters",
            head + "serviceType=\"ILNE\"" + expansion, null);
        assertTrue(byType.contains("<products><product serviceType=\"ILNE\" apId=\"FILTER_AP2\"/></products>"), byType);
        // Filtering by status AC keeps only FILTER_AP1.
        String byStatus = bean.invokeService("mellano.oms.opi.product.OpiProductService::getProductsByParameters",
            head + "productStatus=\"AC\"" + expansion, null);
        assertTrue(byStatus.contains("<products><product serviceType=\"GLPR\" apId=\"FILTER_AP1\"/></products>"), byStatus);
        // the catalog's name of the item (TBNAME, as the catalog read writes it)
        String byName = bean.invokeService("mellano.oms.opi.product.OpiProductService::getProductsByParameters",
            head + "productStatus=\"AC\" productName=\"Line\"" + expansion, null);
        assertTrue(byName.contains("<products><product serviceType=\"GLPR\" apId=\"FILTER_AP1\"/></products>"), byName);
      } finally {
        // Deleting by customer removes both inserted rows in one statement.
        st.execute("DELETE FROM TBAP_ITEM WHERE CUSTOMER_ID = 'FILTER_CUST'");
      }
    }
  }
}
