package mellano.oms.osact.foundation;

/**
 * The interface for the Replace Offer activity.
 * 
 */

public interface ReplaceOfferActivityIfc extends ProductConfigurationActivity {

	/**
	 * Set the value of the flag that controls weather the activity passed the call service
	 * GetReplaceOfferResults. 
	 * @param isPassedGetReplaceOfferResultsService  the value of the flag that controls 
	 * weather the activity passed the call service GetReplaceOfferResults.
	 */
	public void setPassedGetReplaceOfferResultsService(boolean isPassedGetReplaceOfferResultsService);

}
