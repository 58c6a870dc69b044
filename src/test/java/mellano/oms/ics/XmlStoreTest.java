/*
 * Checks that XmlStore saves a request text with its context under a key taken beforehand and
 * reads both back by that key, and that an unknown key still reports successCN while finding
 * nothing.
 */
package mellano.oms.ics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.ErrorCode;

class XmlStoreTest {

  private EpiSessionContext session;

  @BeforeEach
  void openSession() throws Exception {
    session = EpiSessionContext.create();
    session.setCurrentSession();
  }

  @AfterEach
  void closeSession() {
    session.unsetCurrentSession();
  }

  @Test
  void aStoredRequestIsFoundByItsIdWithItsContentAndContext() {
    // The key is drawn first and handed to the save, which stores the row under it.
    long id = XmlStore.getNewPKforTB_XML();
    XmlStore stored = XmlStore.saveXMLtoDatabase("<request/>", "<context/>", id, null, null);
    assertEquals(XmlStore.IcsCN, stored.gettype());
    XmlStoreHolder found = new XmlStoreHolder();
    assertEquals(ErrorCode.successCN, XmlStore.load(id, found));
    assertEquals("<context/>", found.value.getcontext());
    assertEquals("<request/>", XmlStore.getXMLContentObjById(id));
    // A key 1000 past the new one is expected to be unused: load still returns successCN but
    // leaves the holder's value null.
    assertEquals(ErrorCode.successCN, XmlStore.load(id + 1000, found));
    assertNull(found.value);
    assertNull(XmlStore.getXMLContentObjById(id + 1000));
  }
}
