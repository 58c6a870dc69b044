/*
 * Adds the default offer configuration and validation feedback to the default total prices
 * computed by its parent class. The setter stores its input in the inherited
 * productDefaultConfigurationInput field. outputMapping fills a new output from three inherited
 * helpers, and the getter returns that output.
 */
package mellano.oms.cih.services.orderingactivities;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderingactivities.lib.GetProductDefaultConfigurationAndTotalPricesInput;
import com.mellano.cih.services.orderingactivities.lib.GetProductDefaultConfigurationAndTotalPricesOutput;

public class GetProductDefaultConfigurationAndTotalPricesService extends GetProductDefaultTotalPricesService {
	
	GetProductDefaultConfigurationAndTotalPricesOutput productDefaultConfigurationAndTotalPricesOutput = null;

	public void setGetProductDefaultConfigurationAndTotalPricesInput(
			GetProductDefaultConfigurationAndTotalPricesInput productDefaultTotalPricesInput) {
		this.productDefaultConfigurationInput = productDefaultTotalPricesInput;
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		// A new output object replaces any earlier one on each call; the getter returns null until
		// outputMapping has run.
		productDefaultConfigurationAndTotalPricesOutput = new GetProductDefaultConfigurationAndTotalPricesOutput();
		
		productDefaultConfigurationAndTotalPricesOutput.setOfferTotalPrices(getDefaultTotalPrices());
		productDefaultConfigurationAndTotalPricesOutput.setDefaultOffers(mapNegOffers2ImplOffers());
		productDefaultConfigurationAndTotalPricesOutput.setValidationFeedback(getValidationFeedback());
		
		return productDefaultConfigurationAndTotalPricesOutput;
	}

	public GetProductDefaultConfigurationAndTotalPricesOutput getGetProductDefaultConfigurationAndTotalPricesOutput() {
		return productDefaultConfigurationAndTotalPricesOutput;
	}
}
