/*
 * Runs the program's calls of its outside systems against a started container, where a replacement
 * answers from the example data file, and checks customers, resources, addresses, availability,
 * ICS orders, the OPS extraction and the cancellation of expired orders. start boots once with the
 * test catalog, processes and outside data, and stop shuts Bootstrap down after all tests, so
 * reservations and orders made by one test stay for the later ones. Tests either sign in through
 * ClientSignIn and sign out in finally, or make an IlSession current, and several read their
 * results directly from the database through OmsDomain.dataSource.
 */
package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;


import mellano.epi.management.Bootstrap;
import mellano.oms.cih.services.caching.ProductCatalogFileTest;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.IcsInterfaceBean;
import mellano.oms.api.NegotiationAPIsInterfaceBean;
import mellano.oms.api.OpsProxyBean;
import mellano.oms.bgp.exporder.ExpiredOrderService;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.ics.XmlStore;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AvailabilityStatus;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelledOrderUnit;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.CheckAvailabilityRequest;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.OfferLevelStatus;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.omsinterface.ProvideOffer;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.omsinterface.ProvideOfferResponse;
import mellano.oms.omsinterface._Interface;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.oms.lib.RetrieveCustomerInput;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.UpdateOrderDetailsInput;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's calls of its outside systems, answered from the example data by their replacement. */
public class OutsideSystemsCallTest {

  /**
   * A directory shared by all tests: start gives it to the container, and the OPS extraction
   * writes its file there.
   */
  @TempDir
  static Path dir;

  /** The shipped settings with the test catalog and processes and the example data of the outside systems. */
  @BeforeAll
  static void start() throws Exception {
    // The pairs after the directory give the setting names BusinessProcessesFile and dataFile
    // together with their test files.
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml");
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void retrieveCustomerAnswersAHeldCustomerThroughTheCrmConnectorWithItsDataAndNoneForAnUnknownOne() throws Exception {
    // The ticket gives the context that the stateless bean takes; finally signs it out and unsets
    // any session that the calls left current.
    String ticket = ClientSignIn.signIn();
    java.io.PrintStream out = System.out;
    // seen collects System.out only from the unknown-customer call onward, and finally restores
    // the original stream.
    java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
    try {
      IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
      RetrieveCustomerInput input = new RetrieveCustomerInput();
      input.setCustomerID("100");
      Customer customer = bean.retrieveCustomer(null, ClientSignIn.context(ticket), input, null).getCustomer();
      // Customer 100 comes back with the id, first name and last name held in the example data.
      assertEquals("100 Ada Lovelace", customer.getID() + " " + customer.getfirstName() + " " + customer.getlastName());
      input.setCustomerID("NOT-HELD");
      System.setOut(new java.io.PrintStream(seen, true));
      // An id that the data does not hold gives a reply whose customer is null rather than an
      // exception.
      assertNull(bean.retrieveCustomer(null, ClientSignIn.context(ticket), input, null).getCustomer());
      // the CRM's contract reached the program's CRM connector, not the replacement's contract-level answer
      assertTrue(seen.toString().contains("GetCustomerInfo handed to ClfyServices.getCustomerInfo"), seen.toString());
    } finally {
      System.setOut(out);
      ClientSignIn.signOut(ticket);
      if (EpiSessionContext.isSessionSet())
        EpiSessionContext.getCurrentSession().unsetCurrentSession();
    }
  }

  /** The customer list that the work pool's grids read asks the CRM for the customers it names, an unknown one fails it. */
  @Test
  void theCustomerListAsksTheCrmConnectorForTheNamedCustomersAndAnUnknownOneFailsIt() throws Exception {
    String ticket = ClientSignIn.signIn();
    try {
      mellano.oms.infra.ErrorCodeHolder code = new mellano.oms.infra.ErrorCodeHolder();
      // getIntermidiateCustomerMap returns a map keyed by customer id and reports the outcome in
      // the code holder.
      Customer customer = (Customer) OmsCrmInterface.getOmsCrmInstance().getIntermidiateCustomerMap(java.util.List.of("100"), code).get("100");
      assertEquals(mellano.oms.infra.ErrorCode.successCN, code.value);
      assertEquals("Ada Lovelace", customer.getfirstName() + " " + customer.getlastName());
      // A single unknown id among those asked turns the call's code into errorCN.
      OmsCrmInterface.getOmsCrmInstance().getIntermidiateCustomerMap(java.util.List.of("100", "NOT-HELD"), code);
      assertEquals(mellano.oms.infra.ErrorCode.errorCN, code.value);
    } finally {
      ClientSignIn.signOut(ticket);
      if (EpiSessionContext.isSessionSet())
        EpiSessionContext.getCurrentSession().unsetCurrentSession();
    }
  }

  @Test
  void theAvailableResourcesAreTheHeldOnesOfThePoolAndTheirHandlingGoesThroughTheResourceConnector() throws Exception {
    mellano.oms.infra.IlSession session = new mellano.oms.infra.IlSession("OutsideSystemsCallTest");
    session.setCurrentIlSession();
    java.io.PrintStream out = System.out;
    java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
    try {
      // Output is captured from the start, so the traces of both the availability lookup and the
      // handling end up in seen.
      System.setOut(new java.io.PrintStream(seen, true));
      mellano.oms.osact.resource.DispResource asked = (mellano.oms.osact.resource.DispResource) mellano.oms.infra.Factory
          .CreateAnon(mellano.oms.osact.resource.DispResource.class);
      // Pool id A1 chooses which held numbers are offered.
      asked.setpoolid("A1");
      java.util.List<mellano.oms.osact.resource.DispResource> found = new java.util.ArrayList<>();
      Object status = OssInterface.getOssInstance().getAvailableResources(null,
          (mellano.oms.osact.osswitch.SnCriteria) mellano.oms.infra.Factory.CreateAnon(mellano.oms.osact.osswitch.SnCriteria.class), asked, found);
      assertEquals("0", ((mellano.oms.osact.resource.ResourceManagerStatus) status).getcode());
      // one of the example's numbers that no earlier order of this run has reserved
      String value = found.get(0).getvalue();
      assertTrue(value.matches("050100000[12]") && "ILNE".equals(found.get(0).getexternalType()), value);
      // a resource that the data does not hold fails its handling
      asked.setpoolid(null);
      asked.setvalue("0509999999");
      assertEquals(mellano.oms.infra.ErrorCode.errorCN, OssInterface.getOssInstance().handleResources(new java.util.ArrayList<>(java.util.List.of(asked))));
      // the first found number is handled; the other stays free for the availability check of the example data
      found.subList(1, found.size()).clear();
      assertEquals(mellano.oms.infra.ErrorCode.successCN, OssInterface.getOssInstance().handleResources(found));
      // After handling, the first number keeps its value and its resource manager status code is
      // 0.
      assertEquals(value + " 0", found.get(0).getvalue() + " " + found.get(0).getresourceManagerStatus().getcode());
      // both contracts reached the program's resource connector, whose functions the replacement served from its data
      assertTrue(seen.toString().contains("GetAvailableResources handed to RMServices.getAvailableResources")
          && seen.toString().contains("HandleResources handed to RMServices.handleResources"), seen.toString());
    } finally {
      System.setOut(out);
      session.popCurrentSession();
    }
  }

  /** A number that a reservation took is refused to another one, as a number that the data does not hold, until its unlock frees it. */
  @Test
  void aReservedNumberIsRefusedToASecondReservationUntilItsUnlockFreesIt() throws Exception {
    mellano.oms.infra.IlSession session = new mellano.oms.infra.IlSession("OutsideSystemsCallTest");
    session.setCurrentIlSession();
    try {
      StringBuilder answers = new StringBuilder();
      // getDecode gives the names of the unlock and reserve activities, which the answer string
      // shows as RESCHEDULE and RESERVE.
      String unlock = ResourceActivityNameTP.RE.getDecode(), reserve = ResourceActivityNameTP.RS.getDecode();
      // Trace for 0501000002: the first unlock succeeds, the first reserve takes the number, the
      // second reserve is refused while the number is taken, the unlock frees it, a reserve takes
      // it again, and the last unlock frees it, so later tests find it free.
      for (String activity : new String[] {unlock, reserve, reserve, unlock, reserve, unlock}) {
        // Each step uses a fresh display resource, so only the stored reservation state carries
        // from one step to the next.
        mellano.oms.osact.resource.DispResource number = (mellano.oms.osact.resource.DispResource) mellano.oms.infra.Factory
            .CreateAnon(mellano.oms.osact.resource.DispResource.class);
        number.setvalue("0501000002");
        number.setactivityName(activity);
        answers.append(activity).append('=').append(OssInterface.getOssInstance()
            .handleResources(new java.util.ArrayList<>(java.util.List.of(number))) == mellano.oms.infra.ErrorCode.successCN).append(' ');
      }
      assertEquals("RESCHEDULE=true RESERVE=true RESERVE=false RESCHEDULE=true RESERVE=true RESCHEDULE=true ", answers.toString());
    } finally {
      session.popCurrentSession();
    }
  }

  @Test
  void theOpiAnswersAnAddressOfTheOutsideDataAndAnUnknownOneItsMessage() throws Exception {
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    // connect returns the session id that the request header carries; USER serves as both the user
    // name and the password, and the language is EN.
    String head = "<service><header><session ID=\"" + bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null)
        + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>";
    // The service is named as class and method separated by a double colon, and the expansion asks
    // for the address details element in the reply.
    String held = bean.invokeService("mellano.oms.osopi.OpiAddressService::getAddressDetails", head
        + "<parameters addressId=\"A1\"/><expansion><address><addressDetails/></address></expansion></body></service>", null);
    // the address that the replacement answered, with its data
    assertTrue(held.contains("<body><address addressId=\"A1\"><addressDetails street=\"Main Street\" streetNumber=\"12\""
        + " country=\"US\" municipality=\"Springfield\" postCode=\"12345\"/></address></body>"), held);
    String unknown = bean.invokeService("mellano.oms.osopi.OpiAddressService::getAddressDetails", head
        + "<parameters addressId=\"NOT-HELD\"/></body></service>", null);
    // For an id that the data does not hold, the body is empty and message 578 names the address
    // and the parameter that was asked.
    assertTrue(unknown.contains("<body/>") && unknown.contains("Message 578: address, parameters [ addressId='NOT-HELD' ]"), unknown);
  }

  @Test
  void anOffersAvailabilityAtAnAddressIsThatOfEachOfItsProducts() throws Exception {
    CheckAvailabilityRequest request = new CheckAvailabilityRequest();
    mellano.oms.omsinterface.Address address = new mellano.oms.omsinterface.Address();
    address.setID("A1");
    request.setAddress(address);
    // The address is given only by its id, with the empty-address flag Y, and the item type is OF;
    // each dynamic product below names one offer catalog id.
    request.setisAddressEmpty("Y");
    request.setitemType("OF");
    for (String offer : new String[] {"OFF1", "OFF2"}) {
      CatalogItem item = new CatalogItem();
      item.setcatalogID(offer);
      DynamicProduct product = new DynamicProduct();
      product.setCatalogItem(item);
      request.getDynamicProduct().add(product);
    }
    StringBuilder answer = new StringBuilder();
    // Each offer's status is followed by the statuses of its products, so OFF1 with product PRD1
    // reads OFF1=Yes PRD1=Yes.
    for (Object o : new NegotiationAPIsInterfaceBean().checkAvailability(request, context("CheckAvailability")).getOfferLevelStatus()) {
      OfferLevelStatus offer = (OfferLevelStatus) o;
      answer.append(offer.getcatalogId()).append('=').append(offer.getofferAvailabilityStatus());
      for (Object p : offer.getAvailabilityStatus())
        answer.append(" ").append(((AvailabilityStatus) p).getcatalogId()).append('=').append(((AvailabilityStatus) p).getstatus());
      answer.append("; ");
    }
    // the example data holds a resource at A1 of the service type of PRD1's component, none of PRD2's
    assertEquals("OFF1=Yes PRD1=Yes; OFF2=No PRD2=No; ", answer.toString());
  }

  @Test
  void anIcsProvideOfferOfAHeldCustomerMakesItsOrderWhichAnIcsCancelCancels() throws Exception {
    // A provideOffer for held customer 100 creates an order, and the cancel then names that
    // order's id through a second bean.
    ProvideOfferResponse response = new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));

    String orderId = response.getOrder().getorderID();
    new IcsInterfaceBean().cancel(cancel("100", orderId), context("Cancel"));
    // orderOf picks customer 100's most recently changed order in status CA, which must be the
    // order just cancelled.
    assertEquals(orderId, orderOf("100", "CA"));
  }

  @Test
  void anIcsProvideOfferOfTheAnonymousCustomerMakesItsOrderActionWithItsStoredRequestAndReply() throws Exception {
    new IcsInterfaceBean().provideOffer(provideOffer("1"), context("ProvideOffer"));

    // The inner join to TB_XML drops any order action that has no stored XML row, so without one
    // the rs.next check fails.
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT A.ACTION_TYPE, A.STATUS, X.XML_ID FROM TBORDER O"
            + " JOIN TBORDER_ACTION A ON A.ORDER_ID = O.ORDER_UNIT_ID JOIN TB_XML X ON X.XML_ID = A.XML_ID WHERE O.CUSTOMER_ID = ?")) {
      st.setString(1, "1");
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next(), "no order action of the anonymous customer's order with its stored request");
        assertEquals("PR", rs.getString(1));
        // An EPI session is made current around the XmlStore read and unset in finally.
        EpiSessionContext session = EpiSessionContext.create();
        session.setCurrentSession();
        try {
          // The stored interface object holds both the request, whose customer id is 1, and its
          // response.
          ProvideOffer stored = ((_Interface) XmlStore.getXMLContentObjById(rs.getLong(3))).getProvideOffer();
          assertEquals("1", stored.getProvideOfferRequest().getCustomer().getID());
          assertNotNull(stored.getProvideOfferResponse());
        } finally {
          session.unsetCurrentSession();
        }
      }
    }
  }

  @Test
  void theOpsToolsExtractTheStoredIcsRequestOfAnOrderAction() throws Exception {
    // The first order action in the reply gives the id whose stored request is extracted.
    String orderAction = ((mellano.oms.omsinterface.OrderAction) new IcsInterfaceBean().provideOffer(provideOffer("100"),
        context("ProvideOffer")).getOrderAction().iterator().next()).getID();

    String report = new OpsProxyBean().extractAndSaveICSXML(orderAction, "0", dir.toString(), true);

    assertTrue(report.contains("ICS_"), report);
    // The report names the written file; trimmed, it is the path read here, and the file must hold
    // the request for customer 100.
    String xml = java.nio.file.Files.readString(Path.of(report.trim()));
    assertTrue(xml.contains("<ProvideOfferRequest><Customer ID=\"100\"/>"), xml);
  }

  @Test
  void theExpiredOrderServiceCancelsAnOrderWhoseProposalExpiryDateAClientSetToAPastDay() throws Exception {
    // a product that OFF1 does not hold: the configuration is refused, and the order stays in EX with its order action NE
    ProvideOfferRequest request = provideOffer("100");
    ProductRequest product = new ProductRequest();
    product.setCatalogItem(new CatalogItem());
    // PRD2 is added to the OFF1 request as an extra product request.
    product.getCatalogItem().setcatalogID("PRD2");
    ((OfferRequest) request.getOfferRequest().iterator().next()).getProductRequest().add(product);
    new IcsInterfaceBean().provideOffer(request, context("ProvideOffer"));
    String orderId = orderOf("100", "EX");
    String ticket = ClientSignIn.signIn();
    try {
      OrderID id = new OrderID();
      EntityIDBaseAssist.setOMSMasterId(id, orderId);
      OrderDetails details = new OrderDetails();
      // the day of the order's application date, at its start: past, and not before the application date
      details.setExpiryDate(Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()));
      com.mellano.cih.services.order.lib.Order order = new com.mellano.cih.services.order.lib.Order();
      order.setOrderID(id);
      order.setOrderDetails(details);
      UpdateOrderDetailsInput input = new UpdateOrderDetailsInput();
      input.setOrder(order);
      // updateOrderDetails sets the expiry date on the order identified by its OMS master id,
      // under the signed-in context.
      new IOmsStatelessServicesBean().updateOrderDetails(null, ClientSignIn.context(ticket), input, null);
    } finally {
      ClientSignIn.signOut(ticket);
      if (EpiSessionContext.isSessionSet())
        EpiSessionContext.getCurrentSession().unsetCurrentSession();
    }

    // A single run of the service deals with the order whose expiry date is now past.
    new ExpiredOrderService().run();

    // its order action, whose item is still the placeholder, is cancelled with it: the order is in its expiry process
    assertEquals(orderId, orderOf("100", "EP"));
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT STATUS FROM TBORDER_ACTION WHERE ORDER_ID = ?")) {
      st.setString(1, orderId);
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next());
        // The order action's stored status must be CA, alongside the order's EP.
        assertEquals("CA", rs.getString(1));
      }
    }
  }

  /** An ICS provideOffer of the offer OFF1 for the customer, in the sales channel CC. */
  public static ProvideOfferRequest provideOffer(String customerId) {
    ProvideOfferRequest request = new ProvideOfferRequest();
    Customer customer = new Customer();
    customer.setID(customerId);
    request.setCustomer(customer);
    Order order = new Order();
    order.setsalesChannel("CC");
    // The application date and the service-required date are fixed strings and do not depend on
    // today's date.
    order.setapplicationDate("2026-01-01");
    order.setserviceRequiredDate("2026-01-01");
    request.setOrder(order);
    OfferRequest offer = new OfferRequest();
    CatalogItem item = new CatalogItem();
    item.setcatalogID("OFF1");
    offer.setCatalogItem(item);
    request.getOfferRequest().add(offer);
    return request;
  }

  /** An ICS cancel of the customer's order. */
  public static CancelRequest cancel(String customerId, String orderId) {
    Customer customer = new Customer();
    customer.setID(customerId);
    // The same Order object goes on the request and into its single cancelled order unit, so both
    // name the one order id.
    Order cancelled = new Order();
    cancelled.setorderID(orderId);
    CancelledOrderUnit unit = new CancelledOrderUnit();
    unit.setOrder(cancelled);
    CancelRequest cancel = new CancelRequest();
    cancel.setCustomer(customer);
    cancel.setOrder(cancelled);
    cancel.getCancelledOrderUnit().add(unit);
    return cancel;
  }

  /**
   * Gives each ICS and negotiation call its interface name, with language EN and sales channel CC.
   */
  public static Context context(String interfaceName) {
    Context context = new Context();
    context.setinterfaceName(interfaceName);
    context.setlanguage("EN");
    context.setsalesChannel("CC");
    return context;
  }

  /** The id of the customer's order of that status that changed last. */
  private static String orderOf(String customer, String status) throws Exception {
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT ORDER_UNIT_ID FROM TBORDER WHERE CUSTOMER_ID = ? AND STATUS = ? ORDER BY CTDB_UPD_DATETIME DESC")) {
      st.setString(1, customer);
      st.setString(2, status);
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next(), "no order of the customer in " + status);
        return rs.getString(1);
      }
    }
  }
}
