/*
 * Calls the catalog services of the OPI bean with XML requests built as strings and checks the XML
 * answers by substring. One static bean and one session, connected in the before-all hook, serve
 * every test. call prefixes the service name with the catalog service class and wraps the body in
 * a header that carries that session id, a fixed request id and the language EN. After all tests
 * have run, the thread's session is unset, the system is shut down and the catalog is removed.
 * Every lookup here that finds nothing is expected to answer a description beginning with message
 * 578 and the name of the asked element.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.management.Bootstrap;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The OPI's catalog services on the categories and offers of the catalog file, called as a client calls them. */
class OpiCatalogServicesTest {

  /**
   * Service names are addressed as the class name, then "::", then the method name.
   */
  private static final String CATALOG = "mellano.oms.opi.pc.OpiProductCatalogService::";
  /**
   * A single bean for the class, created when the class loads and used by connect and by every
   * call.
   */
  private static final OpiExportedServiceBean bean = new OpiExportedServiceBean();
  /**
   * The session id from connect; it stays null until the before-all hook has run, and every
   * request header carries it.
   */
  private static String session;

  @BeforeAll
  static void start() throws Exception {
    ProductCatalogFileTest.startWithCatalog();
    // The language EN given here matches the language of every request header.
    session = bean.connect("opiuser", "secret", "EN", null);
  }

  @AfterAll
  static void stop() throws Exception {
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  private static String call(String service, String body) throws Exception {
    // Request form: a header with the session and the request id r1, then a body that holds the
    // caller's parameters and expansion.
    return bean.invokeService(CATALOG + service, "<service><header><session ID=\"" + session
        + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>" + body + "</body></service>", null);
  }

  @Test
  void theDetailsOfAnOfferExpandedInFullGiveItsCategoryAndProductWithoutErrors() throws Exception {
    // The expansion level "all" asks for the offer in full, so the answer must carry its category
    // HOME and its component CMP1 as well as the offer itself.
    String answer = call("getOfferDefinitionDetails",
        "<parameters cId=\"OFF1\"/><expansion><offerDefinition expansionLevel=\"all\"/></expansion>");
    assertTrue(answer.contains("<offerDefinition cId=\"OFF1\" name=\"Home phone\">"), answer);
    assertTrue(answer.contains("<categories><category categoryId=\"HOME\">"), answer);
    assertTrue(answer.contains("<componentDefinition cId=\"CMP1\">"), answer);
    assertFalse(answer.contains("<errors>"), answer);
  }

  @Test
  void theCategoriesOfAChannelHoldTheOffersOfTheCatalogAndAnUnknownCategoryHasNone() throws Exception {
    String list = call("getCategoryListByChannel",
        "<parameters><channels><channel code=\"CC\"/></channels></parameters><expansion><categoryList><category/></categoryList></expansion>");
    // Channel CC's categories come back in the order SHOP, then HOME.
    assertTrue(list.contains("<categoryList><category categoryId=\"SHOP\"/><category categoryId=\"HOME\"/></categoryList>"), list);
    // The nested expansion asks for the channel, the category nodes and their offers. The answer
    // puts HOME's offers OFF1 and OFF2 under SHOP through the relation SHOP_HOME.
    String tree = call("getCategoryHierarchyByChannel", "<parameters><channels><channel code=\"CC\"/></channels></parameters>"
        + "<expansion><categoryHierarchies><categoryHierarchy><channel/><categoryNode><categoryOffers><categoryOffer/>"
        + "</categoryOffers></categoryNode></categoryHierarchy></categoryHierarchies></expansion>");
    assertTrue(tree.contains("<categoryHierarchy categoryId=\"SHOP\"><channel code=\"CC\" language=\"EN\" name=\"Call center\"/>"
        + "<categoryNode categoryRelationId=\"SHOP_HOME\"><categoryOffers><categoryOffer offerId=\"OFF1\"/>"
        + "<categoryOffer offerId=\"OFF2\"/></categoryOffers></categoryNode></categoryHierarchy>"), tree);
    String items = "<expansion><catalogItemsDefinitions><catalogItemDefinition/></catalogItemsDefinitions></expansion>";
    // The item type OF limits the answer to offers; HOME answers both OFF1 and OFF2 with their
    // names.
    String offers = call("getCatalogItemsByCategory", "<parameters categoryId=\"HOME\" itemType=\"OF\"/>" + items);
    assertTrue(offers.contains("<catalogItemsDefinitions><catalogItemDefinition cId=\"OFF1\" name=\"Home phone\" itemType=\"OF\"/>"
        + "<catalogItemDefinition cId=\"OFF2\" name=\"Internet\" itemType=\"OF\"/></catalogItemsDefinitions>"), offers);
    // Asking SHOP for offers answers a description naming catalogItemsDefinitions instead of a
    // list.
    String none = call("getCatalogItemsByCategory", "<parameters categoryId=\"SHOP\" itemType=\"OF\"/>" + items);
    assertTrue(none.contains("description=\"Message 578: catalogItemsDefinitions"), none);
  }

  @Test
  void theCatalogListsKeepTheItemsOfTheirFilters() throws Exception {
    // Filtering by the process map name ProvideProduct yields only PROVIDE_PRODUCT, and filtering
    // by the map action CH yields only CHANGE.
    String processes = call("getCatalogProcesses", "<parameters processMapName=\"ProvideProduct\"/>");
    assertTrue(processes.contains("<processesDefinitions><processDefinition cId=\"PROVIDE_PRODUCT\"/></processesDefinitions>"), processes);
    String change = call("getCatalogProcesses", "<parameters processMapAction=\"CH\"/>");
    assertTrue(change.contains("<processesDefinitions><processDefinition cId=\"CHANGE\"/></processesDefinitions>"), change);
    String none = call("getCatalogProcesses", "<parameters processMapName=\"NoSuchProcess\"/>");
    assertTrue(none.contains("description=\"Message 578: processesDefinitions"), none);
    // The implemented component name "Line" finds only CMP1.
    String components = call("getCatalogComponents", "<parameters implementedComponentName=\"Line\"/>");
    assertTrue(components.contains("<componentsDefinitions><componentDefinition cId=\"CMP1\"/></componentsDefinitions>"), components);
    // A template name that matches no product answers the description form instead of an empty
    // list.
    String products = call("getCatalogProducts", "<parameters productTemplateName=\"NoSuchTemplate\"/>");
    assertTrue(products.contains("description=\"Message 578: productsDefinitions"), products);
  }

  @Test
  void theAttributesOfAComponentAndOfATemplateAndTheValuesOfADomainAreAnswered() throws Exception {
    // Asks for the property COLOUR of component CMP1, expanded down to its item property.
    String details = call("getPropertyDetails", "<parameters cId=\"CMP1\" propertyId=\"COLOUR\"/>"
        + "<expansion><componentProperty><itemProperty/></componentProperty></expansion>");
    // The attributes between the item property's opening and its property id are not fixed by the
    // test, so the answer is checked with two substrings.
    assertTrue(details.contains("<componentProperty componentName=\"Line\" cId=\"CMP1\"><itemProperty "), details);
    assertTrue(details.contains(" propertyId=\"COLOUR\"/></componentProperty>"), details);
    String unknown = call("getPropertyDetails", "<parameters cId=\"NO_SUCH\" propertyId=\"COLOUR\"/>");
    assertTrue(unknown.contains("description=\"Message 578: componentProperty"), unknown);
    // The same expansion serves both list calls: static properties with their values, and dynamic
    // properties.
    String expansion = "<expansion><propertyList><staticProperties><staticProperty><staticPropValues><staticPropValue/>"
        + "</staticPropValues></staticProperty></staticProperties><dynamicProperties><dynamicProperty/></dynamicProperties>"
        + "</propertyList></expansion>";
    // For template LINE, the answer closes the property list right after the static properties, so
    // that template has the static Colour with its default black and no dynamic property.
    String line = call("getPropertyList", "<parameters implementedComponentId=\"LINE\"/>" + expansion);
    assertTrue(line.contains("<propertyList><staticProperties><staticProperty propertyName=\"Colour\" propertyId=\"COLOUR\">"
        + "<staticPropValues><staticPropValue isDynamic=\"false\" templateId=\"LINE\" absDefaultValue=\"black\"/>"
        + "</staticPropValues></staticProperty></staticProperties></propertyList>"), line);
    // Without parameters, the list covers every template and so includes the dynamic property SIM,
    // with no errors element.
    String all = call("getPropertyList", "<parameters/>" + expansion);
    assertTrue(all.contains("<dynamicProperties><dynamicProperty propertyName=\"SIM\" propertyId=\"SIM\"/></dynamicProperties>"), all);
    assertFalse(all.contains("<errors>"), all);
    String domain = call("getDomainDetails", "<parameters domainName=\"AbsActivityNamesForRules\"/>"
        + "<expansion><domain><validValues><validValue/></validValues></domain></expansion>");
    assertTrue(domain.contains("<validValues><validValue code=\"NegotiateProdGen\"/></validValues>"), domain);
  }
}
