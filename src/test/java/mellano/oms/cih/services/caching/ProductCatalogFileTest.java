/*
 * Tests that a server start loads the catalog XML into the data manager, so that the catalog
 * service builds products from it. They also check that a binary copy written at start reads back
 * as the same objects, and that a catalog entry with an unknown attribute or reference fails the
 * preload with a message naming it. settings() edits the shipped settings document;
 * startWithCatalog and startWithContainer hand that document to Bootstrap, as a stream or as a
 * written file. removeCatalog deletes each top-level catalog object again, so that a later start
 * in the same JVM meets none of them. After each test, stop ends the test's session if one is set,
 * shuts the server down and removes the catalog, in that order.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.DatabasePreload;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.AllBasicOrderingCatalogProductsInput;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;

/** The start reads the catalog of src/test/resources/catalog/ProductCatalog.xml, as the README gives it. */
public class ProductCatalogFileTest {

  /**
   * A relative path, resolved against the working directory; the same path is given to the server
   * as the catalog setting and is parsed again by removeCatalog, so the two always agree.
   */
  static final String CATALOG = "src/test/resources/catalog/ProductCatalog.xml";

  /**
   * The shipped settings, catalog reading turned on as the README says, and the given settings (of a setting of
   * values, its first value).
   */
  private static Document settings(String... more) throws Exception {
    // The defaults go in first so that a pair in more with the same name replaces them. Map.of is
    // immutable, which is why it is copied into a HashMap before the put calls.
    Map<String, String> set = new HashMap<>(Map.of("ReadProductCatalogXml", "true", "SpecificVerUseDataMaps", "true",
        "ProductCatalogFile", CATALOG));
    // more is read as name, value pairs, so it must hold an even count: with an odd count more[i +
    // 1] runs past the end of the array. Each test passes pairs such as
    // "WriteProductCatalogBinary", "true".
    for (int i = 0; i < more.length; i += 2)
      set.put(more[i], more[i + 1]);
    // The shipped settings resource is parsed afresh on each call, so edits made for one test
    // never carry into the DOM of the next.
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    // Every setting element of the document is visited, at any depth.
    NodeList l = d.getElementsByTagName("setting");
    for (int i = 0; i < l.getLength(); i++) {
      Element s = (Element) l.item(i);
      // Only settings whose name is in the map are changed; a name that no setting element carries
      // is dropped silently, because no new element is ever added.
      if (set.containsKey(s.getAttribute("name")))
        (s.getElementsByTagName("value").getLength() > 0 ? s.getElementsByTagName("value").item(0) : s)
            .setTextContent(set.get(s.getAttribute("name")));
    }
    // Other settings of the document are left exactly as shipped.
    return d;
  }

  /** Starts the server with the shipped settings, catalog reading turned on as the README says, and the given settings. */
  public static void startWithCatalog(String... more) throws Exception {
    // The edited DOM is serialized to bytes so that Bootstrap.start receives an input stream, the
    // form in which it takes its settings.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(settings(more)), new StreamResult(out));
    // Starting from a stream writes no settings file to disk.
    Bootstrap.start(new ByteArrayInputStream(out.toByteArray()));
    // Only failures that mention DatabasePreload fail the test; other entries of Bootstrap.failed
    // are tolerated. Comparing with an empty list prints the offending entries when the assertion
    // fails.
    assertEquals(List.of(), Bootstrap.failed.stream().filter(f -> f.contains("DatabasePreload")).toList());
  }

  /**
   * The same start as the README's, with its EJB container on a free port and no broker port of its own, from a
   * settings file in the folder.
   */
  public static void startWithContainer(File dir, String... more) throws Exception {
    // The settings are edited exactly as in startWithCatalog before the container element is
    // changed.
    Document d = settings(more);
    // Takes the first ejbcontainer element; a settings document without one makes item(0) null and
    // the next line fail.
    Element container = (Element) d.getElementsByTagName("ejbcontainer").item(0);
    // Binding port 0 lets the system pick a free port. The socket is closed before Bootstrap binds
    // that port, so the port is only known to have been free at that moment.
    try (ServerSocket free = new ServerSocket(0)) {
      container.setAttribute("port", String.valueOf(free.getLocalPort()));
    }
    // The broker attribute is removed outright rather than emptied.
    container.removeAttribute("broker");
    File file = new File(dir, "server-settings.xml");
    // The document is written into the given folder, typically a JUnit temporary directory.
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(file));
    // main receives the file path, as a command-line start would.
    Bootstrap.main(new String[] {file.getPath()});
  }

  /** Takes the objects of the catalog file out of the data manager again. */
  public static void removeCatalog() throws Exception {
    // Each child of the catalog's root element is one object: its tag is a class name and its
    // ObjName attribute is the primary key.
    NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(CATALOG))
        .getDocumentElement().getChildNodes();
    for (int i = 0; i < l.getLength(); i++) {
      // Text and comment nodes between the elements are skipped.
      if (l.item(i) instanceof Element) {
        Element e = (Element) l.item(i);
        // A tag that names no loadable class throws ClassNotFoundException. An object that is not
        // in the store is found as null and left alone, so calling this twice, or after a failed
        // start, is harmless.
        Object o = DataManagerFactory.get().findByPrimaryKey(Class.forName(e.getTagName()), e.getAttribute("ObjName"));
        if (o != null)
          DataManagerFactory.get().deleteObject(o);
      }
    }
  }

  /**
   * One session per test instance; it is made current only by the test that needs it.
   */
  private final IlSession session = new IlSession("ProductCatalogFileTest");

  @AfterEach
  void stop() throws Exception {
    // Only when a session is current is this one popped and terminated; the tests that never call
    // setCurrentIlSession skip this step.
    if (EpiSessionContext.isSessionSet()) {
      session.popCurrentSession();
      session.terminate();
    }
    // The server is shut down before the catalog objects are deleted.
    Bootstrap.shutdown();
    removeCatalog();
  }

  @Test
  void theStartReadsTheCatalogFileAndTheCatalogServiceBuildsTheProductOfEachOffer() throws Exception {
    startWithCatalog();
    // Catalog items are found by their catalog id with the suffix "__10000__10000", as in
    // "OFF1__10000__10000".
    ProductOfferDefinition offer = (ProductOfferDefinition) PcCatalogItem.find("OFF1__10000__10000");
    assertSame(CatalogItemTypeTP.OF, offer.getItemTypeVal());
    // The offer's first sub-relation is expected to lead to its product.
    Relation toProduct = (Relation) offer.getSubRelations().get(0);
    assertSame(PcCatalogItem.find("PRD1__10000__10000"), toProduct.getCHILDVal());
    // The product's main component carries the catalog id CMP1.
    assertEquals("CMP1", ((PcProductDefinition) toProduct.getCHILDVal()).getMainComponent().getCIdVal());

    // The catalog service runs in the current session, so the session is made current before the
    // service is built.
    session.setCurrentIlSession();
    OrderingContext ctx = new OrderingContext();
    ctx.setLocale(Locale.ENGLISH);
    ctx.setSalesChannel(new SalesChannelRVT("CC"));
    RetrieveAllBasicOrderingCatalogProductsService service = new RetrieveAllBasicOrderingCatalogProductsService();
    service.setContext(ctx);
    service.setAllBasicOrderingCatalogProductsInput(new AllBasicOrderingCatalogProductsInput());
    // inputMapping runs before executeImpl, which fills m_dynamicProductsList.
    service.inputMapping();
    service.executeImpl();
    List<String> products = new ArrayList<>();
    // Each dynamic product contributes the catalog id of its definition's catalog item.
    for (Object p : service.m_dynamicProductsList)
      products.add(((DynamicProduct) p).getProductDefinition().getCatalogItem().getcatalogID());
    // Sorting by natural order keeps the assertion independent of the order in which the service
    // lists the products.
    products.sort(null);
    assertEquals(List.of("PRD1", "PRD2"), products);
  }

  @Test
  void theBinaryCopyOfTheCatalogReadsBackTheSameObjects() throws Exception {
    // The copy lives under target so that a build clean removes it.
    File copy = new File("target/catalog-test/ProductCatalog.ser");
    copy.getParentFile().mkdirs();
    // This first start reads the XML and also writes the binary copy to the given path.
    startWithCatalog("WriteProductCatalogBinary", "true", "ProductCatalogBinaryFile", copy.getPath());
    // The objects are removed so that the next preload can only get them from the binary copy.
    removeCatalog();
    // DatabasePreload is given a raw map of Boolean flags and String paths directly, with no
    // settings document and no server start.
    HashMap settings = new HashMap();
    for (String flag : new String[] {"ReadProductCatalogXml", "WriteProductCatalogBinary", "ProductCatalogValidate"})
      settings.put(flag, Boolean.FALSE);
    settings.put("ReadProductCatalogBinary", Boolean.TRUE);
    settings.put("ProductCatalogBinaryFile", copy.getPath());
    // Constructing the preload performs the read: only the binary copy is read, and nothing is
    // validated or written.
    new DatabasePreload(settings);
    ProductOfferDefinition offer = (ProductOfferDefinition) PcCatalogItem.find("OFF2__10000__10000");
    assertSame(CatalogItemTypeTP.OF, offer.getItemTypeVal());
    assertEquals("Internet", offer.getCaptionVal());
    Relation toProduct = (Relation) offer.getSubRelations().get(0);
    assertSame(PcCatalogItem.find("PRD2__10000__10000"), toProduct.getCHILDVal());
    // The relation's parent points back at the same offer object, so both directions of the link
    // survive the round trip.
    assertSame(offer, toProduct.getPARENTVal());
  }

  @Test
  void readingAndWritingTheBinaryCopyAtOnceKeepsItsObjects() throws Exception {
    File copy = new File("target/catalog-test/ProductCatalogReadWrite.ser");
    copy.getParentFile().mkdirs();
    // As in the previous test, the first start writes the copy.
    startWithCatalog("WriteProductCatalogBinary", "true", "ProductCatalogBinaryFile", copy.getPath());
    removeCatalog();
    HashMap settings = new HashMap();
    for (String flag : new String[] {"ReadProductCatalogXml", "ProductCatalogValidate"})
      settings.put(flag, Boolean.FALSE);
    settings.put("ReadProductCatalogBinary", Boolean.TRUE);
    settings.put("WriteProductCatalogBinary", Boolean.TRUE);
    settings.put("ProductCatalogBinaryFile", copy.getPath());
    // This preload reads the copy and writes it to the same path within one run.
    new DatabasePreload(settings);
    // The objects are removed again, so the next preload sees only what the read-and-write left in
    // the file.
    removeCatalog();
    // The second preload only reads; finding OFF2 afterwards shows that the file rewritten during
    // the read still holds the objects.
    settings.put("WriteProductCatalogBinary", Boolean.FALSE);
    new DatabasePreload(settings);
    assertNotNull(PcCatalogItem.find("OFF2__10000__10000"));
  }

  @Test
  void aCatalogFileWithAnUnknownAttributeOrReferenceFailsThePreloadNamingIt(@TempDir File dir) throws Exception {
    // Each case pairs a one-element catalog with a fragment that the failure's cause must contain:
    // first an attribute that the class lacks, then a reference to a PcProperty that does not
    // exist.
    String[][] cases = {
        {"<mellano.oms.pc.PcProperty ObjName='P' colour='red'/>", "mellano.oms.pc.PcProperty P, colour: no such attribute"},
        {"<mellano.oms.pc.PcItemProperty ObjName='IP' PROPERTY='NONE'/>", "no mellano.oms.pc.PcProperty NONE"}};
    for (String[] c : cases) {
      // The same file name is overwritten for each case, inside the temporary folder.
      File f = new File(dir, "catalog.xml");
      // The catalog element wraps the single object as the root that the reader expects.
      Files.writeString(f.toPath(), "<catalog>" + c[0] + "</catalog>");
      HashMap settings = new HashMap();
      for (String flag : new String[] {"ReadProductCatalogBinary", "WriteProductCatalogBinary", "ProductCatalogValidate"})
        settings.put(flag, Boolean.FALSE);
      settings.put("ReadProductCatalogXml", Boolean.TRUE);
      settings.put("ProductCatalogFile", f.getPath());
      // The preload wraps the reading failure in a ManagementException; the cause's message
      // carries the detail that is checked.
      Exception e = assertThrows(ManagementException.class, () -> new DatabasePreload(settings));
      // The message is also passed as the assertion's message, so a mismatch shows what was
      // actually reported.
      assertTrue(e.getCause().getMessage().contains(c[1]), e.getCause().getMessage());
    }
  }
}
