package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.sql.Connection;

import mellano.bpm.StepInstStatus;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

/** The billing step's request goes through the program's billing connector to the billing simulators, whose answer completes the step. */
class BillingCallTest {

  private String ticket;

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  /**
   * Walks an order of OFF1 through Install (its line given the price plan DSC1 before, when priced) and waits for its
   * billing step to finish.
   */
  static OmOrderAction walkedThroughInstall(IOmsServicesBean session, OrderingContext ctx, boolean priced) throws Exception {
    OmOrderAction action = OmOrderAction.findAnyOrderActionByID(
        session.startOrder(null, ctx, StartOrderCallTest.provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    NavigationResultInfo shown = StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal()));
    if (priced)
      priced(action);
    StartOrderCallTest.nextStep(session, ctx, shown);
    for (int i = 0; i < 100 && StartOrderCallTest.stepNamed(action, "Bill").getStatus() != StepInstStatus.finishedCN; i++)
      Thread.sleep(100);
    return action;
  }

  /** The order action's line takes the catalog's price plan DSC1 (the program's own price plan of an item). */
  static void priced(OmOrderAction action) {
    IlSession.startTransaction();
    action.getAPITEM_RELVal().createNewPricePlan((PcPricePlan) PcCatalogItem.find("DSC1__10000__10000"), new ErrorCodeHolder());
    IlSession.endTransaction(true);
  }

  /** The billing simulators fail, from now until the next start, for the contracts (their setting throwExceptionFor). */
  static void billingFailsFor(String... contracts) throws Exception {
    java.util.HashMap settings = new java.util.HashMap(java.util.Map.of("dataSourceName", "GEN_DS", "extendedPP", false,
        "usingLogicalDate", false, "logicalDateRefershCallsInterval", 0));
    settings.put("throwExceptionFor", contracts);
    new mellano.oms.simulator.SimulatorServiceCls(settings);
  }

  /** The subscriber of the product's row, awaited for a while as the given one. */
  static String subscriberRow(String apId, String awaited) throws Exception {
    String found = null;
    for (int i = 0; i < 50 && (found == null || !found.equals(awaited)); i++, Thread.sleep(100))
      try (Connection con = OmsDomain.dataSource.getConnection();
          java.sql.PreparedStatement st = con.prepareStatement("SELECT SUBSCRIBER_ID FROM TBAP_ITEM WHERE AP_ID = ?")) {
        st.setString(1, apId);
        java.sql.ResultSet rs = st.executeQuery();
        found = rs.next() ? rs.getString(1) : null;
      }
    return found;
  }

  @Test
  void anOrderOfAPricedLinePassesBillWithTheSimulatorsSubscriber(@TempDir File dir) throws Exception {
    ProductCatalogFileTest.startWithContainer(dir, "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml");
    ticket = ClientSignIn.signIn();
    OmOrderAction action = walkedThroughInstall(new IOmsServicesBean(), ClientSignIn.context(ticket), true);

    assertSame(StepInstStatus.finishedCN, StartOrderCallTest.stepNamed(action, "Bill").getStatus());
    // the simulator's new subscriber is the product's, in its row too once billing's answer has committed
    String subscriber = action.getAPITEM_RELVal().getsubscriberIDVal();
    assertNotNull(subscriber);
    assertEquals(subscriber, subscriberRow(action.getAPITEM_RELVal().getAPIdVal(), subscriber));
    assertSame(StepInstStatus.availableCN, StartOrderCallTest.stepNamed(action, "HandleFulfillmentResponse").getStatus());
  }
}
