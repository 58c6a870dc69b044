package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.simulator.QuotationServicesHelper;
import mellano.oms.simulator.SimulatorServiceCls;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.QuoteInput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

/** The ordering session's quote asks billing (ReadQuotationInfo) through the billing connector, the simulator prices it. */
class BillingQuoteCallTest {

  @TempDir
  Path dir;
  private String ticket;
  private OmOrderAction action;

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    // the objects keyed by the start's ids go, so that no later start meets them
    ApItem item = action.getAPITEM_RELVal();
    List gone = new ArrayList(action.getOA_MILESTONEsVal());
    gone.addAll(List.of(item.getObjVal(), item, action, action.getorder()));
    DataManagerFactory.get().deleteObjects(gone);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    ProductCatalogFileTest.removeCatalog();
    try (java.sql.Connection con = ((DataSource) new InitialContext().lookup(SimulatorServiceCls.getdataSourceName())).getConnection()) {
      con.createStatement().executeUpdate("DELETE FROM CUSTOMER_ACTIVITY_PRICES WHERE EXTERNAL_ID = 'PR'");
    }
    pricesReadAgain();
    Bootstrap.shutdown();
  }

  /** The simulator reads its price rows again at its next quote. */
  private static void pricesReadAgain() throws Exception {
    java.lang.reflect.Field prices = QuotationServicesHelper.class.getDeclaredField("customerActivitiesMap");
    prices.setAccessible(true);
    prices.set(null, null);
  }

  @Test
  void theQuoteOfAnOff1LineAnswersThePriceOfItsActivityInTheSimulatorsRows() throws Exception {
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml", "displayProvideOffersDialog", "true", "supportBilling", "true",
        "deposit", "PricingAndDeposit");
    // the provide's one-time charge, the activity PR
    try (java.sql.Connection con = ((DataSource) new InitialContext().lookup(SimulatorServiceCls.getdataSourceName())).getConnection()) {
      con.createStatement().executeUpdate("INSERT INTO CUSTOMER_ACTIVITY_PRICES (EXTERNAL_ID, OC, OVERRIDE_TYPE) VALUES ('PR', 25, 'N')");
    }
    pricesReadAgain();
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    StartOrderInput start = StartOrderCallTest.provideOf("OFF1");
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, start, null).getActionProcesses()[0].getProcessID());
    NavigationResultInfo shown = StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal());
    InitialProductConfigurationInput initial = new InitialProductConfigurationInput();
    initial.setImplementedOffers(start.getOrderActionsData()[0].getImplementedOffers());
    initial.setStepContext(shown.getStepContext());
    QuoteInput quote = new QuoteInput();
    quote.setImplementedProducts(session.getInitialProductConfiguration(null, ctx, initial, null).getImplementedOffers()[0].getChildImplementedProducts());
    quote.setStepContext(shown.getStepContext());

    assertEquals(25.0, session.getQuote(null, ctx, quote, null).getImplementedProductFeedback()[0].getImplementedProduct().getTotalPrices().getTotalOC());
  }
}
