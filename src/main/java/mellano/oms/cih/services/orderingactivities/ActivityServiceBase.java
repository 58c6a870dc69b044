package mellano.oms.cih.services.orderingactivities;

import mellano.oms.cih.services.processmanager.NavigationServiceBase;

import com.mellano.cih.exception.CihBaseException;

/**
 * This is the base class for all process manager services
 * and responsible to refresh output data for the Client needs.
 *
 */
public abstract class ActivityServiceBase extends NavigationServiceBase {

	
	/**
	 * Every subclass gets step context validation switched on from construction.
	 */
	protected ActivityServiceBase() {			
		setValidateStepContext(true);
	}

	@Override
	protected Object outputMapping() throws CihBaseException {

		// Navigation info is refreshed first, so the returned output reflects it.
		updateNavigationResultInfo();
		
		return getOutput();
	}

}
