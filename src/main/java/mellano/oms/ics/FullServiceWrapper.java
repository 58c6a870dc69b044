package mellano.oms.ics;

import mellano.epi.error.AssertionException;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.osact.foundation.CancelOrderUnit;
import mellano.oms.osact.foundation.ProvideOffer;

import java.util.List;
import java.util.Map;

/**
 * Wrapper class used for adjusting Service classes to match interface 
 * requirements. This class contains no "real" logic; every method delegates
 * to the wrapped service.
 * 
 * Any attempt to invoke a method in this class when the wrapped service does
 * not implement the corresponding interface shall result in an error 
 * 
 */
public abstract class FullServiceWrapper extends ServiceWrapper implements
		AbstractBusinessObject, ProvideOfferService,
		PreNegotiationServices, ChangeServiceBase, ChangeService,
		CeaseService, mellano.oms.ics.ReestablishService,
		mellano.oms.ics.SuspendService, mellano.oms.ics.ResumeService,
		mellano.oms.ics.CancelService, mellano.oms.ics.AmendService {

	
	
	// Implementation of ProvideOfferService provideOffer methods

	/**
	 * Action 
	 * getCatalogOffers.
	 * 
	 * Retrieves the catalogs for the concrete service 
	 * 
	 * @return list of primary offer catalogs for the service
	 * 
	 * 
	 */
	public List getCatalogOffers() {
		// Each delegate converts a ClassCastException into AssertionException. This includes one
		// thrown from inside the wrapped method, not only the failed cast.
		try
		{
			return ((ProvideOfferService)service).getCatalogOffers();
		}
		catch (java.lang.ClassCastException cce)
		{
			throw new AssertionException("Wrapped service does not implement ProvideOfferService");
		}
	}

	/**
	 * Action
	 * Maps this business object using the wrapped ProvideOfferService
	 * 
	 * @param activity -
	 *            the activity handling the ProvideOfferRequest task
	 * @return the status returned by the wrapped service
	 * 
	 */
	public ErrorCode map(ProvideOffer activity) {
		// Overloads of map are chosen by the argument's compile-time type, so each activity type
		// reaches a different service interface.
		try
		{
			return ((ProvideOfferService)service).map(activity);
		}
		catch (java.lang.ClassCastException cce)
		{
			throw new AssertionException("Wrapped service does not implement ProvideOfferService");
		}
	}

	// Implementation of CancelService cancel methods

	

			
	/**
	 * Action
	 * Maps this business object using the wrapped CancelService
	 * 
	 * @param activity - 
	 *		the activity handling the cancel task
	 * @return the status returned by the wrapped service
	 * 
	 * 
	 */
	public ErrorCode map(CancelOrderUnit activity) {
		// Requires the wrapped service to implement CancelService, otherwise AssertionException.
		try
		{
			return ((CancelService)service).map(activity);
		}
		catch (java.lang.ClassCastException cce)
		{
			throw new AssertionException("Wrapped service does not implement CancelService");
		}
	}
			

	

	// Implementation of PreNegotiationServices methods

	

			
	/**
	 * Action
	 * Binds order actions using the wrapped PreNegotiationServices
	 * 
	 * @param activity - 
	 *		the activity handling the ProvideOfferRequest
	 * 
	 * @return the status returned by the wrapped service
	 * 
	 * 
	 */
	public ErrorCode bindOrderActions(NegotiableActivity activity) {
		try
		{
			return ((PreNegotiationServices)service).bindOrderActions(activity);
		}
		catch (java.lang.ClassCastException cce)
		{
			throw new AssertionException("Wrapped service does not implement ProvideOfferService");
		}
	}
			

	
			
	/**
	 * Action
	 * returns entity map for the business object  
	 * 
	 * @return the entity map or null  
	 * 
	 * 
	 */
	public Map getEntityMap() {
		try
		{
			// Returns whatever the wrapped service returns, which may be null.
			return ((PreNegotiationServices)service).getEntityMap();
		}
		catch (java.lang.ClassCastException cce)
		{
			throw new AssertionException("Wrapped service does not implement ProvideOfferService");
		}
	}
			

		
	/**
	 * Action
	 * Maps this business object using the wrapped PreNegotiationServices
	 * 
	 * @param activity - 
	 *		the activity handling the ProvideOfferRequest task
	 * @return the status returned by the wrapped service
	 * 
	 * 
	 */
	public ErrorCode map(NegotiableActivity activity) {
		try
		{
			return ((PreNegotiationServices)service).map(activity);
		}
		catch (java.lang.ClassCastException cce)
		{
			throw new AssertionException("Wrapped service does not implement ProvideOfferService");
		}
	}
			

	
			
	/**
	 * Action
	 * sets a member in the business object which indicates whether binding 
	 * had taken place for this BO 
	 * 
	 * @param bindingDone
	 *            whether binding takes place or not for this BO
	 * 
	 */
	public void setBindingDone(boolean bindingDone) {
		// Requires the wrapped service to implement PreNegotiationServices, otherwise
		// AssertionException.
		try
		{
			((PreNegotiationServices)service).setBindingDone(bindingDone);
			return;
		}
		catch (java.lang.ClassCastException cce)
		{
			throw new AssertionException("Wrapped service does not implement ProvideOfferService");
		}
	}

}
