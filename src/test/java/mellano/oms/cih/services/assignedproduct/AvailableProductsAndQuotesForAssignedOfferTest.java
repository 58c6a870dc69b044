/*
 * Builds the available-products-and-quote service directly, with an implemented offer whose
 * catalog offer OFF1 has an empty product quantity map. It checks that callProductConfigService
 * then throws InvalidUsageException. A session of its own is current around each test and
 * terminated afterwards.
 */
package mellano.oms.cih.services.assignedproduct;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;

/** The available products and quote of an offer that is being ordered. */
class AvailableProductsAndQuotesForAssignedOfferTest {

  /**
   * Current for the test only: made current before each test, popped and terminated after it.
   */
  private final IlSession session = new IlSession("AvailableProductsAndQuotesForAssignedOfferTest");

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  /** The quote takes its customer from the order action of the offer's first product, so an offer with none is refused. */
  @Test
  void theQuoteOfACatalogOfferWithNoImplementedProductIsRefusedAsInvalidUsage() {
    OrderingCatalogOfferID offerId = new OrderingCatalogOfferID();
    offerId.setMasterId("OFF1");
    OrderingCatalogOffer catalogOffer = new OrderingCatalogOffer();
    catalogOffer.setCatalogOfferID(offerId);
    AvailableOffer available = new AvailableOffer();
    available.setCatalogOffer(catalogOffer);
    // Created without a request; the fields it works on are assigned directly below.
    GetAvailableProductsAndQuotesForAssignedOfferService service = (GetAvailableProductsAndQuotesForAssignedOfferService) Factory
        .CreateAnon(GetAvailableProductsAndQuotesForAssignedOfferService.class);
    service.implOffer = new ImplementedOffer();
    service.implOffer.setAvailableOffer(available);
    // An empty map, so the offer has no product whose order action could give the quote its
    // customer.
    service.productQtys = new HashMap<>();
    assertThrows(InvalidUsageException.class, service::callProductConfigService);
  }
}
