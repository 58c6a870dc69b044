package mellano.oms.osact;

import mellano.epi.management.Configurable;

/**
 * Management view of the ACT settings. Each getter reports the value currently held in the static
 * fields the Initializer constructor set, not a copy taken at construction.
 */
public interface InitializerMBean extends Configurable
{
	/**
	 * displayProvideOffersDialog setting
	 */
	public boolean getdisplayProvideOffersDialog();
	
	/**
	 * get number of minutes in 'Wait on Process' state of activities
	 */
	public int getnoOfMinutesInWaitOnProcess();
	
	/**
	 * get maximum wait time for assignment
	 */
	public int getmaxWaitTimeForAssignemt();
	
	/**
	 * get number of working days to return the CPE
	 */
	public int getworkingDaysToReturnCPE();

	/**
	 * get number of working days to check available CPE
	 */
	public int getworkDaysToCheckAvilableCpe();
	
	/**
	 * get number of days after which the customer should be recontacted
	 */
	public int getcustomerRecontactnumOfDays();
	
	/**
	 * flag whether all secret directory listings are shown
	 */
	public boolean getdoShowAllSecretDirectoryListings();
	
	/**
	 * frequency of the external credit check
	 */
	public int getcustomerfreqExtCreditCheck();
	
	/**
	 * get whether contact is external or not?
	 */
	public boolean getisContactExternal();
}
