/*
 * Runs initial product configuration on the given offers, then runs the compatibility rules
 * service on the first offer's child products and returns the product from the first feedback
 * entry.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.infra.Factory;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesInput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

public class CheckCompatibilityRulesServiceTest {
	 public static ImplementedProduct testCheckCompatibilityRules(ImplementedOffer[] implOfferArr) throws InvalidUsageException, DataNotFoundException, CihBaseException{	        
        //CheckCompatibility works on an SelectedProduct, so first create it
        
        //Initialise with get initial product configuration
        implOfferArr = GetInitialProductConfigurationServiceTest.checkGetInitialProductConfiguration(implOfferArr);
        // Only the first offer is checked; any later offers in the array are ignored.
        ImplementedProduct implProdArr[] = implOfferArr[0].getChildImplementedProducts();
        CheckCompatibilityRulesService service = (CheckCompatibilityRulesService) Factory.CreateAnon(CheckCompatibilityRulesService.class);
        OrderingContext ctx = new OrderingContext();
        CompatibilityRulesInput compatibilityRulesInput = new CompatibilityRulesInput();
        compatibilityRulesInput.setImplementedProducts(implProdArr);
        // The context gets only a security token, and the input gets only the product list, so the
        // confirmation flag keeps its default value.
        ctx.setSecurityToken("oms");
        service.setContext(ctx);     
        service.setInput(compatibilityRulesInput);
        service.execute();
        // Assumes the service returns at least one feedback entry; the first one's product is
        // taken as the result.
        return service.getOutput().getImplementedProductFeedback()[0].getImplementedProduct();
	}
}
