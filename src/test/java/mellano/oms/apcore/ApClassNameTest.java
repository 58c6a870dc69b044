/*
 * Parses the settings that Bootstrap reads and removes every component except DatabasePreload and
 * ApCoreInitializer. The result is written back to bytes and handed to a start method loaded
 * through a new URLClassLoader over the test class path. Everything after that is reached by
 * reflection through that loader: the failed and started lists are checked, and ApClassName is
 * asked for the class of the PP item type. Shutdown runs in a finally so that the started
 * components are always stopped.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.DatabasePreload;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ApClassNameTest {

  private static final List<String> COMPONENTS =
      List.of(DatabasePreload.class.getName(), ApCoreInitializer.class.getName());

  /**
   * The start's own settings, with only the data stores, the preload and the AP core, run as in a new
   * process (its own class loader: a start runs once a process).
   */
  @Test
  void theApCoreStartsAndThePricePlanResolvesToItsClass() throws Exception {
    Document settings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    NodeList components = settings.getElementsByTagName("component");
    // The NodeList from getElementsByTagName is live, so it shrinks as elements are removed;
    // walking it backwards keeps the indexes of the elements still to be checked valid.
    for (int i = components.getLength() - 1; i >= 0; i--) {
      Element c = (Element) components.item(i);
      if (!COMPONENTS.contains(c.getAttribute("class")))
        c.getParentNode().removeChild(c);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A transformer with no stylesheet copies the edited DOM to the byte buffer unchanged.
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(settings), new StreamResult(out));
    String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
    URL[] urls = new URL[path.length];
    for (int i = 0; i < path.length; i++)
      urls[i] = new File(path[i]).toURI().toURL();
    // The parent is the platform loader, not the application loader, so the project's classes are
    // loaded again by this loader and do not resolve to the copies this test already uses.
    try (URLClassLoader process = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
      // The Bootstrap named in the test's code is a different class from this one, so its members
      // are reached only by reflection.
      Class<?> bootstrap = process.loadClass(Bootstrap.class.getName());
      bootstrap.getMethod("start", InputStream.class).invoke(null, new ByteArrayInputStream(out.toByteArray()));
      try {
        // Both fields are public statics of the new loader's Bootstrap; started must list exactly
        // the two kept components, in that order.
        assertEquals(List.of(), bootstrap.getField("failed").get(null));
        assertEquals(COMPONENTS, bootstrap.getField("started").get(null));
        // The method is looked up with the CatalogItemType class from the new loader, because the
        // test's own copy is a different type there.
        Class<?> type = process.loadClass(CatalogItemTypeTP.CatalogItemType.class.getName());
        Object pp = process.loadClass(CatalogItemTypeTP.class.getName()).getField("PP").get(null);
        assertEquals("mellano.oms.apbiz.ApPricePlan", process.loadClass(ApClassName.class.getName())
            .getMethod("getAPComponentNameByType", type).invoke(null, pp));
      } finally {
        bootstrap.getMethod("shutdown").invoke(null);
      }
    }
  }
}
