package mellano.oms.stuckorders.services;

import mellano.epi.management.Schedulable;

/**
 * The Interface StuckOrdersClsMBean.
 */
public interface StuckOrdersClsMBean extends Schedulable {
	/**
	 * Under standard MBean rules, get/set pairs here are read-write attributes and the other
	 * methods are operations. Renaming any of them changes what management clients see.
	 */
	public String generateIncompleteFlowDiagnosticRequest(String refTypeId, String status, String dateFrom, String dateTo);

	public String getIncompleteFlowDiagnosticRequest(String requestID);
	
	public String prepareAndRunMassAction(final String actionName,final String params);

	public String generateTrendRequest(String refTypeId);
	
	public String refreshQueries();

	public String cleanupRequests(String dateFrom, String dateTo, String test);

	public String cleanupMessages(String dateFrom, String dateTo);
	
	public String compareOverdueWithMapsDefinition();

	public String updateRelatedOAForBlockedOA(String schedule);
	
	/**
	 * Set if negotiable activities should be excluded.
	 * @param bool
	 */
	public void setExcludeNegotiableActivities(Boolean bool);
	
	/**
	 * Get is negotiable activities are excluded. 
	 * @return Boolean
	 */
	public Boolean getExcludeNegotiableActivities();
	
	/**
	 * Set if to store all errors in TBSO_ERROR_STK_TRACE.
	 * @param bool true - store all errors, false - store only the full errors.
	 * 			   In case of full error we mean that the fist trimming level
	 * 			   did not save all details.
	 */
	public void setStoreAllStackTrace(Boolean bool);

	/**
	 * Get if to store all errors in TBSO_ERROR_STK_TRACE.
	 * @return Boolean true - store all errors, false - store only the full errors.
	 * 		    	Full error: the fist trimming level did not save all details.
	 */
	public Boolean getStoreAllStackTrace();
	
	public String getErrorStackTrace(String stepInstanceId);

    public String getInterfaceRequest(String provOdrRequestId);

    public void addActvity(String activityName, String policyId);
    
    public void removeActvity(String activityName);
    
    public String displayActivity();

    /**
     * The "is" form is recognised as a getter only because it returns primitive boolean. With the
     * setter below, it makes the attribute AlreadyResolvedOAsVerificationEnabled.
     */
    public boolean isAlreadyResolvedOAsVerificationEnabled();
    public void setAlreadyResolvedOAsVerificationEnabled(boolean alreadyResolvedOAsVerificationEnabled);
}
