/*
 * Starts the program with the catalog file from ProductCatalogFileTest and asks the API beans
 * about its offers. The eligibility test signs a user in and expects each of the catalog's two
 * offers to be eligible for customer 1. The basic-definition test asks about OFF1 alone and
 * expects the single product PRD1 of its relation. After each test, stop signs out, shuts the
 * program down and removes the catalog file, so each test starts the program afresh.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.CachingServicesInterfaceBean;
import mellano.oms.api.NegotiationAPIsInterfaceBean;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.BaseProductInput;
import mellano.oms.omsinterface.CheckEligibilityRulesRequest;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.EligibilityStatus;
import mellano.oms.omsinterface.GetBasicProductDefinitionRequest;
import mellano.oms.omsinterface.User;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A client asks the API beans about the offers of the catalog file. */
class ApiBeansOnTheCatalogTest {

  /**
   * Set only by the eligibility test; in the other test it is still null when stop passes it to
   * signOut.
   */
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
   * A new context per call, with language EN and sales channel CC.
   */
  private static Context context() {
    Context context = new Context();
    context.setlanguage("EN");
    context.setsalesChannel("CC");
    return context;
  }

  @Test
  void aSignedInUserIsEligibleForEachOfferOfACatalogWithoutRules() throws Exception {
    ProductCatalogFileTest.startWithCatalog();
    ticket = ClientSignIn.signIn();
    CheckEligibilityRulesRequest request = new CheckEligibilityRulesRequest();
    Customer customer = new Customer();
    customer.setID("1");
    request.setCustomer(customer);
    User user = new User();
    user.setID(ClientSignIn.USER);
    request.setUser(user);

    List<String> statuses = new ArrayList<>();
    for (Object o : new NegotiationAPIsInterfaceBean().checkEligibilityRules(request, context()).getEligibilityStatus())
      statuses.add(((EligibilityStatus) o).getitemId() + " " + ((EligibilityStatus) o).getfinalStatus());
    // Sorted in natural order, so the check does not depend on the order in which the bean answers
    // the offers.
    statuses.sort(null);
    assertEquals(List.of("OFF1 SUC", "OFF2 SUC"), statuses);
  }

  @Test
  void theBasicDefinitionOfAnOfferAloneHoldsTheProductOfItsRelation() throws Exception {
    ProductCatalogFileTest.startWithCatalog();
    GetBasicProductDefinitionRequest request = new GetBasicProductDefinitionRequest();
    BaseProductInput offer = new BaseProductInput();
    offer.setofferId("OFF1");
    request.addBaseProductInput(offer);

    List<String> products = new ArrayList<>();
    for (Object o : new CachingServicesInterfaceBean().getBasicProductDefinition(request, context()).getDynamicProduct())
      products.add(((DynamicProduct) o).getProductDefinition().getCatalogItem().getcatalogID());
    // Reading each dynamic product's catalog id gives PRD1 alone for the offer OFF1.
    assertEquals(List.of("PRD1"), products);
  }
}
