/*
 * Checks that the stateless bean lists the example catalog's products and its attribute data
 * types. Each test first starts the program with the catalog file and then signs in, because
 * signedIn asks for a context for the new ticket. The ticket is kept in a static field so that
 * stop can sign it out after every test, before it shuts the program down and removes the catalog.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mellano.epi.management.Bootstrap;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.AllBasicOrderingCatalogProductsInput;
import com.mellano.cih.services.oms.lib.AllBasicOrderingCatalogProductsOutput;
import com.mellano.cih.services.oms.lib.AllOrderingAttributeDataTypesInput;
import com.mellano.cih.services.oms.lib.AllOrderingAttributeDataTypesOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;

/** The stateless bean lists the products of the catalog file's offers with their attributes, as a client calls it. */
class CatalogProductsCallTest {

  /**
   * Set by signedIn and read by stop; being static, it keeps the last ticket that any test stored.
   */
  private static String ticket;

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  private static OrderingContext signedIn() throws Exception {
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    return ctx;
  }

  @Test
  void theBeanListsTheProductsOfTheCatalogsOffersWithTheirAttributes() throws Exception {
    // The start must come before signedIn, so that the sign-in and its context work against the
    // started program.
    ProductCatalogFileTest.startWithCatalog();
    OrderingContext ctx = signedIn();
    AllBasicOrderingCatalogProductsOutput out = new IOmsStatelessServicesBean()
        .retrieveAllBasicOrderingCatalogProducts(null, ctx, new AllBasicOrderingCatalogProductsInput());
    // Keyed by each product's master id, so a repeated id would replace the earlier entry rather
    // than add one.
    Map<String, String> products = new TreeMap<>();
    for (OrderingCatalogProduct p : out.getOrderingCatalogProducts()) {
      // Only each product's first attribute is checked; CMP1, for example, gives "COLOUR=black"
      // from its attribute id and default value.
      OrderingCatalogAttribute a = p.getCatalogProductDetails().getCatalogAttributes()[0];
      products.put(p.getCatalogProductID().getMasterId(),
          a.getCatalogAttributeID() + "=" + a.getCatalogAttributeDetails().getDefaultValue());
    }
    assertEquals(Map.of("CMP1", "COLOUR=black", "CMP2", "SPEED=16"), products);
    // The offers' relations come back separately from the product list, and there must be two of
    // them.
    assertEquals(2, out.getOrderingCatalogRelations().length);
  }

  @Test
  void theBeanListsTheDataTypesOfTheCatalogsAttributesByTheirDomains() throws Exception {
    ProductCatalogFileTest.startWithCatalog();
    // signedIn() runs as an argument here, so it still signs in after the catalog has started.
    AllOrderingAttributeDataTypesOutput out = new IOmsStatelessServicesBean()
        .retrieveAllOrderingAttributeDataTypes(null, signedIn(), new AllOrderingAttributeDataTypesInput());
    // the catalog's two domains: the attributes' TEXT and the rules' activity names
    assertEquals(List.of("AbsActivityNamesForRules", "TEXT"), java.util.Arrays.stream(out.getOrderingAttributeDataTypes())
        .map(t -> t.getName()).sorted().toList());
    // Only the first data type in the returned order is checked for details, whichever of the two
    // names it has.
    assertNotNull(out.getOrderingAttributeDataTypes()[0].getAttributeDataTypeDetails());
  }
}
