/*
 * Rewrites the server settings so that the start reads the test catalog XML and runs the catalog
 * extract, then checks the messages the extract puts on its JMS queue. The settings resource is
 * parsed as DOM and selected setting elements are overwritten. The EJB container element gets a
 * free port and loses its broker attribute, and the result is written to a temp file whose path
 * goes to Bootstrap.main. Test order matters: the queue test drains the start's messages, and the
 * on-demand test, ordered last, calls the extract from a thread that uses the platform class
 * loader. After all tests, the catalog's objects are deleted from the data manager.
 */
package mellano.oms.api.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.connector.ServiceMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The catalog extract that the start runs (getCatalogExtract) on the test catalog, with the EJB container's broker. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CatalogExtractJobTest {

  /**
   * The path is relative to the working directory and is used twice: as the ProductCatalogFile
   * setting and in stop() to find the objects to delete.
   */
  static final String CATALOG = "src/test/resources/catalog/ProductCatalog.xml";

  @BeforeAll
  static void start(@TempDir File dir) throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    NodeList l = d.getElementsByTagName("setting");
    for (int i = 0; i < l.getLength(); i++) {
      Element s = (Element) l.item(i);
      switch (s.getAttribute("name")) {
        // Settings are matched by their name attribute, and names not listed keep their values.
        case "ReadProductCatalogXml", "SpecificVerUseDataMaps" -> s.setTextContent("true");
        case "ProductCatalogFile" -> s.setTextContent(CATALOG);
        case "getCatalogExtract" -> s.setTextContent("true");
        // The arrays hold day, month and year in that order, giving a selling period from 1/1/2020
        // to 31/12/2030.
        case "sellingPeriodFrom", "sellingPeriodTo" -> {
          String[] date = s.getAttribute("name").endsWith("From") ? new String[] {"1", "1", "2020"} : new String[] {"31", "12", "2030"};
          // Each of the two period settings must hold at least three value elements, which are
          // filled in document order.
          for (int j = 0; j < 3; j++)
            s.getElementsByTagName("value").item(j).setTextContent(date[j]);
        }
        default -> { }
      }
    }
    Element container = (Element) d.getElementsByTagName("ejbcontainer").item(0);
    // Port 0 makes the system pick a free port. The socket is closed again by try-with-resources,
    // so the container can bind that port.
    try (ServerSocket free = new ServerSocket(0)) {
      container.setAttribute("port", String.valueOf(free.getLocalPort()));
    }
    container.removeAttribute("broker");
    File file = new File(dir, "server-settings.xml");
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(file));
    // The path of the rewritten file is the only argument.
    Bootstrap.main(new String[] {file.getPath()});
  }

  /** Stops the start and takes the catalog's objects out of the data manager again. */
  @AfterAll
  static void stop() throws Exception {
    Bootstrap.shutdown();
    // The wildcard "*" returns every element below the catalog root in document order. Each tag
    // name is taken as a class name and the ObjName attribute as the primary key.
    NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(CATALOG))
        .getDocumentElement().getElementsByTagName("*");
    for (int i = 0; i < l.getLength(); i++) {
      Element e = (Element) l.item(i);
      // Class.forName throws when a tag is not a loadable class, and that failure ends the
      // cleanup.
      Object o = DataManagerFactory.get().findByPrimaryKey(Class.forName(e.getTagName()), e.getAttribute("ObjName"));
      // Only objects that are found get deleted, so elements without a stored object are skipped.
      if (o != null)
        DataManagerFactory.get().deleteObject(o);
    }
  }

  @Test
  void theStartsExtractWithASellingPeriodPutsTheCatalogsOffersOnItsQueue() throws Exception {
    // If CatalogExtractCls is not among the started services, the failure message shows the
    // contents of Bootstrap.failed.
    assertTrue(Bootstrap.started.contains(CatalogExtractCls.class.getName()), Bootstrap.failed.toString());
    InitialContext names = new InitialContext();
    List<String> read = new ArrayList<>();
    try (Connection connection = ((ConnectionFactory) names.lookup("CatalogExtractQueueFactory")).createConnection()) {
      connection.start();
      Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      MessageConsumer consumer = session.createConsumer((Queue) names.lookup("CatalogExtractQueue"));
      // Each receive waits up to 5000 ms. The loop ends at the first timeout, which returns null,
      // so every message already on the queue is read.
      for (ObjectMessage m; (m = (ObjectMessage) consumer.receive(5000)) != null;)
        read.add(((ServiceMessage) m.getObject()).getData());
    }
    // The start's extract yields three messages. The second carries ID="2" total="3" and the
    // offers block.
    assertEquals(3, read.size());
    assertTrue(read.get(1).contains("ID=\"2\" total=\"3\""), read.get(1));
    // (?s) lets "." cross line breaks. [^>]* accepts any attributes, but OFF1 and OFF2 must be
    // adjacent self-closing elements in that order, with nothing else inside offersDefinitions.
    assertTrue(read.get(1).matches("(?s).*<offersDefinitions><offerDefinition cId=\"OFF1\"[^>]*/>"
        + "<offerDefinition cId=\"OFF2\"[^>]*/></offersDefinitions>.*"), read.get(1));
  }

  /** After the start's extract has been read off the queue: this one goes there too. */
  @Test
  @Order(Integer.MAX_VALUE)
  void anExtractOnDemandIsSentFromAThreadThatDoesNotSeeTheProgramsClassesAsAManagementCallIs() throws Exception {
    // The same selling period as in the settings is passed as strings, together with "CC".
    FutureTask<String> call = new FutureTask<>(() -> new CatalogExtractCls(new java.util.HashMap()).getCatalogExtract(
        "CC", "01-01-2020", "31-12-2030"));
    Thread thread = new Thread(call);
    // The platform class loader does not load the application classpath, so the extract must work
    // without the thread's context loader seeing the program's classes.
    thread.setContextClassLoader(ClassLoader.getPlatformClassLoader());
    thread.start();
    // call.get() waits for the thread and rethrows any failure of the extract wrapped in an
    // ExecutionException.
    assertTrue(call.get().contains("<offerDefinition cId=\"OFF1\""), call.get());
  }
}
