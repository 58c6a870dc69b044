/*
 * Checks that the documents details tab builds a display row for a catalog document whose id is
 * D1, when the activity carries only an order action id and the order action is made with nothing
 * beyond its key. Each object from make is recorded in made, and leave deletes each one through
 * the data manager before it pops and terminates the session, so enter must make the session
 * current before any make runs.
 */
package mellano.oms.osact.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.DispDocument;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NegDocumentsDetailsTabTest {

  private final IlSession session = new IlSession("NegDocumentsDetailsTabTest");
  private final List<Object> made = new ArrayList<>();

  private <T> T make(Class<T> cls, String key) {
    T o = cls.cast(Factory.Create(cls, "NegDocumentsDetailsTabTest-" + key));
    made.add(o);
    return o;
  }

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void anOrderActionWithoutDocumentInformationStillGetsARowForEachDocument() {
    NegotiateDocuments activity = make(NegotiateDocuments.class, "activity");
    activity.setorderActionId("OA1");
    NegDocumentsDetailsTab tab = make(NegDocumentsDetailsTab.class, "tab");
    tab.setahi(activity);
    tab.setorderAction(make(OmOrderAction.class, "OA1"));
    PcDocument document = make(PcDocument.class, "doc");
    document.setdocumentId("D1");
    DispDocument row = tab.createDisp(document);
    assertNotNull(row);
    // The row is added to made only after the null check, so leave deletes it along with the
    // objects make created.
    made.add(row);
    assertEquals("D1", row.getDocIdVal());
  }
}
