package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.Stage;

/** The ordering session of an order of a named customer of the example outside data (the README's start, with its container). */
class NamedCustomerOrderCallTest {

  @TempDir
  static Path dir;
  private String ticket;

  @BeforeAll
  static void start() throws Exception {
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml");
  }

  @AfterAll
  static void stop() throws Exception {
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  /** A provide order action of the offer, for the named customer. */
  static StartOrderInput provideFor(String offer, String customerId) {
    StartOrderInput start = StartOrderCallTest.provideOf(offer);
    start.getOrder().setAnonymous(false);
    CustomerProfileID id = new CustomerProfileID();
    id.setCustomerId(customerId);
    CustomerProfileHeader customer = new CustomerProfileHeader();
    customer.setCustomerProfileID(id);
    start.getOrder().setCustomerProfileHeader(customer);
    return start;
  }

  @Test
  void theStepOfANamedCustomersOrderShowsTheNamedStagesOfItsNavigationPath() throws Exception {
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    String action = session.startOrder(null, ctx, provideFor("OFF1", "100"), null).getActionProcesses()[0].getProcessID();
    NavigationResultInfo shown = StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.currentStep(session, ctx, action));
    List<String> stages = new ArrayList<>();
    for (Stage stage : shown.getStepInstances()[0].getProcessInstance().getStages())
      stages.add(stage.getStageName().getLocalizedValue() + " " + stage.getStageState().getValueAsString() + " " + stage.isRepeatAllowed());
    // the negotiation is passed (and final past the Committed milestone), the installation is the current stage
    assertEquals(List.of("Negotiation PS false", "Installation CR false"), stages);
  }
}
