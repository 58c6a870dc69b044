/*
 * Starts the system once with a container, a business process file and an outside data file, then
 * runs ordering sessions for a named customer through the services bean. The class-level start and
 * shutdown share the static temporary directory. Each test signs in and keeps its ticket in a
 * field, which the after-each hook signs out before unsetting any session left on the thread.
 * provideFor reuses the other test's anonymous provide input and gives it a customer. The discount
 * test writes rule rows straight into the database and reloads the rule repository both after
 * writing them and after deleting them.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.domains.OmsDomain;
import com.mellano.ordering.rules.DiscountRulesRepository;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.Stage;

/** The ordering session of an order of a named customer of the example outside data (the README's start, with its container). */
class NamedCustomerOrderCallTest {

  /**
   * JUnit injects this static directory once for the whole class, so the container files that the
   * start writes there serve every test.
   */
  @TempDir
  static Path dir;
  /**
   * Each test assigns it right after signing in; the after-each hook signs out whatever it holds.
   */
  private String ticket;

  @BeforeAll
  static void start() throws Exception {
    // The arguments after the directory come in pairs of a setting name and its file: the process
    // definitions and the outside data from which the named customer's data come.
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml");
  }

  @AfterAll
  static void stop() throws Exception {
    // The system is shut down before the catalog that the start created is removed.
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    // The session is unset only when one is set, so a test that never opened one leaves nothing to
    // clear.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  /** A provide order action of the offer, for the named customer. */
  static StartOrderInput provideFor(String offer, String customerId) {
    // The anonymous provide input is turned into a named order: the anonymous flag is cleared and
    // a customer header holding the customer id is attached.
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
    // The id of the first action process is the order action's id, and it serves as the key of the
    // step lookups below.
    String action = session.startOrder(null, ctx, provideFor("OFF1", "100"), null).getActionProcesses()[0].getProcessID();
    // Fetching the current step and then moving to the next one takes the order past its
    // negotiation, so the shown step carries the process instance with both stages.
    NavigationResultInfo shown = StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.currentStep(session, ctx, action));
    List<String> stages = new ArrayList<>();
    // Each stage becomes "name state repeatAllowed"; for example, the negotiation reads
    // "Negotiation PS false".
    for (Stage stage : shown.getStepInstances()[0].getProcessInstance().getStages())
      stages.add(stage.getStageName().getLocalizedValue() + " " + stage.getStageState().getValueAsString() + " " + stage.isRepeatAllowed());
    // the negotiation is passed (and final past the Committed milestone), the installation is the current stage
    assertEquals(List.of("Negotiation PS false", "Installation CR false"), stages);
  }

  /** The README's rule LOYAL gives the line of the named customer 100 (customerType R, a residential type) its discount. */
  @Test
  void theDiscountRuleGivesTheLineOfANamedResidentialCustomerItsDiscount() throws Exception {
    // The rule LOYAL applies to OFF1, and its solution row maps product PRD1 to discount DSC1;
    // try-with-resources closes the connection before the rules are read.
    try (java.sql.Connection con = OmsDomain.dataSource.getConnection(); java.sql.Statement st = con.createStatement()) {
      st.executeUpdate("INSERT INTO DISCOUNT_RULE (RULE_ID, FROM_DATE, PRODUCT_OFFERING_ID, IS_DELETED) VALUES ('LOYAL', DATE '2020-01-01', 'OFF1', 0)");
      st.executeUpdate("INSERT INTO DISCOUNT_RULE_SOLUTION (RULE_ID, DISCOUNT_SEQ, PRODUCT_CID, DISCOUNT_CIDS, OFFERING_CID) VALUES ('LOYAL', 1, 'PRD1', 'DSC1', 'OFF1')");
    }
    // The finally block deletes the rows and reloads the rules even when the assertion fails, so
    // no later test meets LOYAL.
    try {
      // The reload makes the repository hold the rows that were just inserted; without it the
      // order would be priced without LOYAL.
      DiscountRulesRepository.getInstance().loadDiscountRules();
      ticket = ClientSignIn.signIn();
      OrderingContext ctx = ClientSignIn.context(ticket);
      IOmsServicesBean session = new IOmsServicesBean();
      StartOrderOutput out = session.startOrder(null, ctx, provideFor("OFF1", "100"), null);
      StartOrderCallTest.currentStep(session, ctx, out.getActionProcesses()[0].getProcessID());
      OrderID order = new OrderID();
      // The order's master id is the process group id that the start answered.
      order.setMasterId(out.getProcessGroupID());
      OrderRef ref = new OrderRef();
      ref.setOrderID(order);
      RetrieveOrderSummaryInput summary = new RetrieveOrderSummaryInput();
      summary.setOrderRef(new OrderRef[] {ref});
      List<String> discounts = new ArrayList<>();
      // The path runs through the first order summary, its first provide action summary and that
      // summary's first order action to the product's pricings. Each pricing becomes "pricing id
      // rule id", so the single expected entry is DSC1 from rule LOYAL.
      for (ImplementedPricingReference pricing : new IOmsStatelessServicesBean().retrieveOrderSummary(null, ctx, summary, null).getOrderSummary()[0]
          .getProvideOrderActionsSummary()[0].getOrderActionSummary()[0].getProduct().getImplementedPricings())
        discounts.add(pricing.getCatalogPricing().getCatalogPricingID().getMasterId() + " " + pricing.getCrossProductRuleID());
      assertEquals(List.of("DSC1 LOYAL"), discounts);
    } finally {
      try (java.sql.Connection con = OmsDomain.dataSource.getConnection(); java.sql.Statement st = con.createStatement()) {
        st.executeUpdate("DELETE FROM DISCOUNT_RULE WHERE RULE_ID = 'LOYAL'");
        st.executeUpdate("DELETE FROM DISCOUNT_RULE_SOLUTION WHERE RULE_ID = 'LOYAL'");
      }
      // The rows are gone once the reload runs, so the repository drops LOYAL again.
      DiscountRulesRepository.getInstance().loadDiscountRules();
    }
  }
}
