/*
 * Checks how Mlinitializer reads product interface lists from its settings map: a list of named
 * interfaces comes back as a map keyed by those names, and a list that holds only blank strings
 * gives null. Bootstrap is started once from a minimal server document that holds only the XML
 * data store component, and it is shut down after all tests.
 */
package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Set;

import mellano.epi.management.Bootstrap;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MlinitializerTest {

  /** The start's data store of XML documents, which the interfaces are read through. */
  private static final String XML_STORE = "<server><component"
      + " class='mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager'"
      + " factory='mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory'/></server>";

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(XML_STORE.getBytes(StandardCharsets.UTF_8)));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void theProductInterfacesOfTheSettingsAreKeptAndBlankListsAreNot() throws Exception {
    HashMap s = new HashMap();
    s.put("newProductInterfaces", new Object[] {"NewA", "NewB"});
    // Both the empty string and the single space count as blank, so the whole old list yields no
    // entries.
    s.put("oldProductInterfaces", new Object[] {"", " "});
    Mlinitializer ml = new Mlinitializer(s);
    assertEquals(Set.of("NewA", "NewB"), ml.fetchNewProductInterfaces().keySet());
    assertNull(ml.fetchOldProductInterfaces());
  }
}
