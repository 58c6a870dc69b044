/*
 * Test helper that runs GetQuoteService on a freshly built initial configuration. It hands the
 * child products of the first offer to the service with a minimal ordering context, executes it
 * and returns the product from the first feedback entry.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.infra.Factory;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.QuoteInput;

public class GetQuoteServiceTest {

  /**
   * @return the implemented product
   * @throws InvalidUsageException
   * @throws DataNotFoundException
   * @throws CihBaseException
   */
  public static ImplementedProduct  checkGetQuote(ImplementedOffer[] implOfferArr) throws InvalidUsageException,
      DataNotFoundException, CihBaseException{
  
    // The offers are replaced by the result of the initial-configuration helper, so the quote
    // works on configured products.
    implOfferArr = GetInitialProductConfigurationServiceTest.checkGetInitialProductConfiguration(implOfferArr);
    
    ImplementedProduct[] implProdArr = implOfferArr[0].getChildImplementedProducts();
    
    GetQuoteService service = ( GetQuoteService ) Factory
        .CreateAnon( GetQuoteService.class );
    
    OrderingContext appCtx = new OrderingContext();
    QuoteInput quoteInput = new QuoteInput();
    quoteInput.setImplementedProducts(implProdArr );
    appCtx.setSecurityToken( "oms" );
    service.setContext( appCtx );  
    service.setInput( quoteInput );
    
    service.execute();

    // Expects the output to hold at least one implemented product feedback.
    return service.getOutput().getImplementedProductFeedback()[0].getImplementedProduct();
  }
}
