package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.IcsInterfaceBean;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelledOrderUnit;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.omsinterface.ProvideOfferResponse;
import com.mellano.cih.services.oms.lib.RetrieveCustomerInput;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The program's calls of its outside systems, answered from the example data by their replacement. */
class OutsideSystemsCallTest {

  @TempDir
  static Path dir;

  /** The shipped settings with the test catalog and the example data of the outside systems. */
  @BeforeAll
  static void start() throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    Map<String, String> set = Map.of("ReadProductCatalogXml", "true", "SpecificVerUseDataMaps", "true",
        "ProductCatalogFile", "src/test/resources/catalog/ProductCatalog.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml");
    NodeList l = d.getElementsByTagName("setting");
    for (int i = 0; i < l.getLength(); i++) {
      Element s = (Element) l.item(i);
      if (set.containsKey(s.getAttribute("name")))
        s.setTextContent(set.get(s.getAttribute("name")));
    }
    Element container = (Element) d.getElementsByTagName("ejbcontainer").item(0);
    try (ServerSocket free = new ServerSocket(0)) {
      container.setAttribute("port", String.valueOf(free.getLocalPort()));
    }
    container.removeAttribute("broker");
    File file = dir.resolve("server-settings.xml").toFile();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(file));
    Bootstrap.main(new String[] {file.getPath()});
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void retrieveCustomerAnswersAHeldCustomerWithItsDataAndNoneForAnUnknownOne() throws Exception {
    String ticket = ClientSignIn.signIn();
    try {
      IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
      RetrieveCustomerInput input = new RetrieveCustomerInput();
      input.setCustomerID("C1");
      Customer customer = bean.retrieveCustomer(null, ClientSignIn.context(ticket), input, null).getCustomer();
      assertEquals("C1 Ada Lovelace", customer.getID() + " " + customer.getfirstName() + " " + customer.getlastName());
      input.setCustomerID("NOT-HELD");
      assertNull(bean.retrieveCustomer(null, ClientSignIn.context(ticket), input, null).getCustomer());
    } finally {
      ClientSignIn.signOut(ticket);
      if (EpiSessionContext.isSessionSet())
        EpiSessionContext.getCurrentSession().unsetCurrentSession();
    }
  }

  @Test
  void anIcsProvideOfferOfAHeldCustomerMakesItsOrderWhichAnIcsCancelCancels() throws Exception {
    ProvideOfferRequest request = new ProvideOfferRequest();
    Customer customer = new Customer();
    customer.setID("C1");
    request.setCustomer(customer);
    Order order = new Order();
    order.setsalesChannel("CC");
    order.setapplicationDate("2026-01-01");
    order.setserviceRequiredDate("2026-01-01");
    request.setOrder(order);
    OfferRequest offer = new OfferRequest();
    CatalogItem item = new CatalogItem();
    item.setcatalogID("OFF1");
    offer.setCatalogItem(item);
    request.getOfferRequest().add(offer);
    Context context = new Context();
    context.setinterfaceName("ProvideOffer");
    context.setlanguage("EN");
    context.setsalesChannel("CC");

    ProvideOfferResponse response = new IcsInterfaceBean().provideOffer(request, context);

    assertTrue(response != null);
    String orderId = orderOf("C1", "IN");
    Order cancelled = new Order();
    cancelled.setorderID(orderId);
    CancelledOrderUnit unit = new CancelledOrderUnit();
    unit.setOrder(cancelled);
    CancelRequest cancel = new CancelRequest();
    cancel.setCustomer(customer);
    cancel.setOrder(cancelled);
    cancel.getCancelledOrderUnit().add(unit);
    context.setinterfaceName("Cancel");
    new IcsInterfaceBean().cancel(cancel, context);
    assertEquals(orderId, orderOf("C1", "CA"));
  }

  /** The id of the customer's order of that status. */
  private static String orderOf(String customer, String status) throws Exception {
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT ORDER_UNIT_ID FROM TBORDER WHERE CUSTOMER_ID = ? AND STATUS = ?")) {
      st.setString(1, customer);
      st.setString(2, status);
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next(), "no order of the customer in " + status);
        return rs.getString(1);
      }
    }
  }
}
