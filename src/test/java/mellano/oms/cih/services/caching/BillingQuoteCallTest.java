/*
 * Checks that quotes are priced by the billing simulator from its own price rows. start brings up
 * the container with billing support and the PricingAndDeposit deposit setting, inserts a one-time
 * charge of 25 for external id PR into the simulator's CUSTOMER_ACTIVITY_PRICES table, and clears
 * the simulator's cached prices so that row is read. Each test quotes an OFF1 line through the
 * ordering session bean or the API beans and expects 25. stop undoes all of it: it deletes the
 * order's objects and whatever a test added to made, removes the price row, clears the cache again
 * and shuts down.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.api.CachingServicesInterfaceBean;
import mellano.oms.api.NegotiationAPIsInterfaceBean;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.BaseProductInput;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetBasicProductDefinitionRequest;
import mellano.oms.omsinterface.GetQuotationRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.simulator.QuotationServicesHelper;
import mellano.oms.simulator.SimulatorServiceCls;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.QuoteInput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

/** The ordering session's quote asks billing (ReadQuotationInfo) through the billing connector, the simulator prices it. */
class BillingQuoteCallTest {

  /**
   * JUnit gives each test a fresh directory, which start hands to the container.
   */
  @TempDir
  Path dir;
  private String ticket;
  private OmOrderAction action;
  /**
   * Objects a test creates beyond the order action's own, such as price plans and the offer; stop
   * deletes them even when no action was found.
   */
  private final List made = new ArrayList();

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    // the objects keyed by the start's ids go, so that no later start meets them
    if (action != null) {
      ApItem item = action.getAPITEM_RELVal();
      // The milestones are copied into a new list, so adding the other objects does not change the
      // action's own collection.
      List gone = new ArrayList(action.getOA_MILESTONEsVal());
      gone.addAll(List.of(item.getObjVal(), item, action, action.getorder()));
      DataManagerFactory.get().deleteObjects(gone);
    }
    DataManagerFactory.get().deleteObjects(made);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    ProductCatalogFileTest.removeCatalog();
    // The PR price row is looked up through the simulator's data source name and deleted, so the
    // next start inserts its row into an empty set of PR prices.
    try (java.sql.Connection con = ((DataSource) new InitialContext().lookup(SimulatorServiceCls.getdataSourceName())).getConnection()) {
      con.createStatement().executeUpdate("DELETE FROM CUSTOMER_ACTIVITY_PRICES WHERE EXTERNAL_ID = 'PR'");
    }
    // Clears the cached prices once more, so the next test's quote cannot reuse prices read during
    // this one.
    pricesReadAgain();
    Bootstrap.shutdown();
  }

  /** The simulator reads its price rows again at its next quote. */
  private static void pricesReadAgain() throws Exception {
    java.lang.reflect.Field prices = QuotationServicesHelper.class.getDeclaredField("customerActivitiesMap");
    prices.setAccessible(true);
    // The field is static, so it is set with a null target; the simulator then reads its price
    // rows again at its next quote.
    prices.set(null, null);
  }

  /** The start in the quotation mode that asks billing, the simulator's price of the provide's one-time charge (activity PR) 25. */
  private void start() throws Exception {
    // The settings are passed as name and value pairs: billing support and the PricingAndDeposit
    // deposit mode make the quote ask billing.
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml", "displayProvideOffersDialog", "true", "supportBilling", "true",
        "deposit", "PricingAndDeposit");
    try (java.sql.Connection con = ((DataSource) new InitialContext().lookup(SimulatorServiceCls.getdataSourceName())).getConnection()) {
      // The one-time charge (OC) of 25 is the value every test expects as its total.
      con.createStatement().executeUpdate("INSERT INTO CUSTOMER_ACTIVITY_PRICES (EXTERNAL_ID, OC, OVERRIDE_TYPE) VALUES ('PR', 25, 'N')");
    }
    // Runs after the insert, so the new row is part of the prices the simulator reads.
    pricesReadAgain();
    ticket = ClientSignIn.signIn();
  }

  @Test
  void theQuoteOfAnOff1LineAnswersThePriceOfItsActivityInTheSimulatorsRows() throws Exception {
    start();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    StartOrderInput start = StartOrderCallTest.provideOf("OFF1");
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, start, null).getActionProcesses()[0].getProcessID());
    // The current step's context is passed to both the configuration and the quote requests.
    NavigationResultInfo shown = StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal());
    InitialProductConfigurationInput initial = new InitialProductConfigurationInput();
    initial.setImplementedOffers(start.getOrderActionsData()[0].getImplementedOffers());
    initial.setStepContext(shown.getStepContext());
    QuoteInput quote = new QuoteInput();
    // Only the children of the first configured offer are quoted.
    quote.setImplementedProducts(session.getInitialProductConfiguration(null, ctx, initial, null).getImplementedOffers()[0].getChildImplementedProducts());
    quote.setStepContext(shown.getStepContext());

    assertEquals(25.0, session.getQuote(null, ctx, quote, null).getImplementedProductFeedback()[0].getImplementedProduct().getTotalPrices().getTotalOC());
  }

  /**
   * A line given the price plan DSC1 in the configuration is quoted by billing (its price plan an offer of the request
   * without an offer activity list), its quote answers billing's price, and its Bill sends the quote's charge and gets
   * the simulator's subscriber.
   */
  @Test
  void aLineGivenDsc1IsQuotedByBillingAndItsBillGetsTheSimulatorsSubscriber() throws Exception {
    start();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    StartOrderInput start = StartOrderCallTest.provideOf("OFF1");
    InitialProductConfigurationInput initial = new InitialProductConfigurationInput();
    initial.setImplementedOffers(start.getOrderActionsData()[0].getImplementedOffers());
    // The offers are kept in the configuration request but removed from the start request, so the
    // order starts without them and the configuration call builds the line.
    start.getOrderActionsData()[0].setImplementedOffers(null);
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, start, null).getActionProcesses()[0].getProcessID());
    NavigationResultInfo shown = StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal());
    initial.setStepContext(shown.getStepContext());
    // The configured offers replace the requested ones, so the line changed below is the one the
    // configuration returned.
    initial.setImplementedOffers(session.getInitialProductConfiguration(null, ctx, initial, null).getImplementedOffers());
    ImplementedProduct line = initial.getImplementedOffers()[0].getChildImplementedProducts()[0];
    line.setAction(new ImplementedProductActionRVT("UP"));
    OrderingCatalogPricingID id = new OrderingCatalogPricingID();
    // Points the pricing at DSC1 version 10000 through the relation REL_CMP1_DSC1 version 10000,
    // so the line carries that price plan into the next configuration call.
    OPCEntityIDBaseAssist.setOPCMasterIDAndRelationMasterID(id, "DSC1", "10000", "REL_CMP1_DSC1", "10000");
    ImplementedPricingReference dsc1 = new ImplementedPricingReference();
    dsc1.setCatalogPricing(new OrderingCatalogPricing());
    dsc1.getCatalogPricing().setCatalogPricingID(id);
    line.setImplementedPricings(new ImplementedPricingReference[] {dsc1});
    QuoteInput quote = new QuoteInput();
    // The configuration runs again with the priced line, and its result is what gets quoted.
    quote.setImplementedProducts(session.getInitialProductConfiguration(null, ctx, initial, null).getImplementedOffers()[0].getChildImplementedProducts());
    quote.setStepContext(shown.getStepContext());
    assertEquals(25.0, session.getQuote(null, ctx, quote, null).getImplementedProductFeedback()[0].getImplementedProduct().getTotalPrices().getTotalOC());

    // The calls nest, so the innermost runs first: the process advances three steps from the shown
    // one.
    StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.nextStep(session, ctx,
        StartOrderCallTest.nextStep(session, ctx, shown)));
    ApItem product = action.getAPITEM_RELVal();
    // These are not in stop's own deletion list, so they are collected here for deletion.
    made.addAll(product.getPricePlans());
    made.add(product.getOffer());
    String subscriber = null;
    // Polls the stored row, not the in-memory item, up to 100 times, 100 ms apart, until billing's
    // answer has written a subscriber id.
    for (int i = 0; i < 100 && subscriber == null; i++, Thread.sleep(100))
      try (java.sql.Connection con = OmsDomain.dataSource.getConnection();
          java.sql.PreparedStatement st = con.prepareStatement("SELECT SUBSCRIBER_ID FROM TBAP_ITEM WHERE AP_ID = ?")) {
        st.setString(1, product.getAPIdVal());
        java.sql.ResultSet rs = st.executeQuery();
        subscriber = rs.next() ? rs.getString(1) : null;
      }
    assertNotNull(subscriber);
  }

  /** The API's quote of an OFF1 line for customer 100 asks billing too and totals its one-time charge. */
  @Test
  void theApiQuoteOfAnOff1LineTotalsBillingsPriceOfItsActivity() throws Exception {
    start();
    Context context = new Context();
    context.setlanguage("EN");
    context.setsalesChannel("CC");
    GetBasicProductDefinitionRequest basic = new GetBasicProductDefinitionRequest();
    BaseProductInput offer = new BaseProductInput();
    offer.setofferId("OFF1");
    basic.addBaseProductInput(offer);
    GetQuotationRequest request = new GetQuotationRequest();
    // The first dynamic product of OFF1's basic definition, taken from the caching bean, becomes
    // the quoted product.
    request.addDynamicProduct((DynamicProduct) new CachingServicesInterfaceBean().getBasicProductDefinition(basic, context).getDynamicProduct().iterator().next());
    request.setOrderAction(new OrderAction());
    // The request quotes a PR order action for customer 100 in USD, which matches the activity of
    // the simulator's price row.
    request.getOrderAction().setorderActionType("PR");
    request.setCustomer(new Customer());
    request.getCustomer().setID("100");
    request.setcurrency("USD");

    // The total one-time charge equals the row's 25.
    assertEquals(25.0, new NegotiationAPIsInterfaceBean().getQuotation(request, context).getTotalCharges().gettotalOCAsDouble());
  }
}
