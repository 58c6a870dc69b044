/*
 * Checks that the language one thread sets on ProductConfigurationServices is not replaced by
 * another thread's request for the unsupported code XX. The test sets EN on its own thread and
 * lets a second thread ask for XX and finish. It then builds the documents of a price plan whose
 * one document is in EN and expects EN back. The plan and document are deleted and the session
 * ended in finally, even when the assertion fails.
 */
package mellano.oms.apcore.rule_services.om;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedListSet;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.omsinterface.Document;
import mellano.oms.pc.PcDocument;
import mellano.oms.pc.PcPricePlan;

import org.junit.jupiter.api.Test;

class ProductConfigurationServicesLanguageTest {

  @Test
  void aRequestKeepsItsLanguageWhenARequestOnAnotherThreadAsksForAnUnsupportedOne() throws Exception {
    IlSession session = new IlSession("ProductConfigurationServicesLanguageTest");
    session.setCurrentIlSession();
    PcPricePlan plan = (PcPricePlan) Factory.Create(PcPricePlan.class, "PCSLT-plan");
    PcDocument doc = (PcDocument) Factory.Create(PcDocument.class, "PCSLT-doc");
    try {
      doc.setlanguage(LanguageTP.EN);
      plan.setDOCUMENTs(new TypedListSet(PcDocument.class));
      plan.addDOCUMENTs(doc);
      ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
      pcs._createMapAndSetLanguage("EN");
      Thread other = new Thread(() -> {
        try {
          // The ProcessingException for XX is expected and ignored; the join below makes sure this
          // request is over before the check.
          pcs._createMapAndSetLanguage("XX");
        } catch (ProcessingException unsupported) {
        }
      });
      other.start();
      other.join();
      assertEquals("EN", ((Document) pcs._createDocuments(plan).get(0)).getlanguage());
    } finally {
      DataManagerFactory.get().deleteObject(doc);
      DataManagerFactory.get().deleteObject(plan);
      session.popCurrentSession();
      session.terminate();
    }
  }
}
