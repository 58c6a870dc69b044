package mellano.oms.osact.general;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * This is a prompted referral activity. It shows the product's offer name and sales dates, and the
 * authorization the user picks becomes a success or referral completion status in editEntityData.
 */
public abstract class CatalogueDefinitionNotEffectiveReferral extends mellano.oms.ahi.NegotiableActivity
 implements mellano.epi.reflect.BusinessObject, mellano.oms.ahi.NeedsAssignment, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate
{
	public static final String atch$CatalogueDefinitionNotEffectiveReferral$NoTransaction = "yes"; 
	public static final String atch$CatalogueDefinitionNotEffectiveReferral$PrimaryKey = "ObjName"; 
	public static mellano.oms.infra.IlEntity find(String pk)
    {
        return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(CatalogueDefinitionNotEffectiveReferral.class, pk);
	}
    public static mellano.oms.infra.IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException
    {
        return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(CatalogueDefinitionNotEffectiveReferral.class, pk);
	}
	/**
	 * New instances start with no dates or offer name and with isAuthorized at NA. A form left
	 * untouched therefore completes as a referral and does not fail the null check in
	 * checkEntityData.
	 */
	public void onCreate() {
		super.onCreate();
		setm_fromDate(null);
		setm_toDate(null);
		setm_offerName(null);
		setm_isAuthorized(mellano.oms.infra.domains.IsAuthorizedTP.NA);
	}
	
	/********************
		 Attributes
	********************/
	
	//	Referral Attributes
	
	public abstract java.util.Date getm_fromDate();
	public abstract void setm_fromDate(java.util.Date fromDate);
	
	public abstract java.util.Date getm_toDate();
	public abstract void setm_toDate(java.util.Date toDate);
	
	public abstract java.lang.String getm_offerName();
	public abstract void setm_offerName(java.lang.String offerName);
	
	public abstract mellano.oms.infra.domains.IsAuthorizedTP.IsAuthorized getm_isAuthorized();
	public abstract void setm_isAuthorized(mellano.oms.infra.domains.IsAuthorizedTP.IsAuthorized isAuthorized);
	
	public static final mellano.epi.reflect.Attribute _m_fromDate = mellano.oms.infra.Utils.requireAttribute(CatalogueDefinitionNotEffectiveReferral.class,"m_fromDate");
	public static final mellano.epi.reflect.Attribute _m_toDate = mellano.oms.infra.Utils.requireAttribute(CatalogueDefinitionNotEffectiveReferral.class,"m_toDate");
	public static final mellano.epi.reflect.Attribute _m_offerName = mellano.oms.infra.Utils.requireAttribute(CatalogueDefinitionNotEffectiveReferral.class,"m_offerName");
	public static final mellano.epi.reflect.Attribute _m_isAuthorized = mellano.oms.infra.Utils.requireAttribute(CatalogueDefinitionNotEffectiveReferral.class,"m_isAuthorized");	
	
    
	/**
	 * Each getter calls getField before the abstract getter. On any exception it pushes message
	 * 3009 and returns null, so a failed read looks the same as an empty value.
	 */
	public java.util.Date getFromDate(){
		java.util.Date fromDate = null;
		try {
			getField(_m_fromDate);
			fromDate = getm_fromDate();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}				  
		return fromDate;
	}
	
	/**
	 * Each setter writes through setField; a failure is pushed as message 3009 and swallowed, so
	 * the caller sees no error.
	 */
	public void setFromDate(java.util.Date newval){
		try {
			setField(_m_fromDate, newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}		
	}

	public java.util.Date getToDate(){
		java.util.Date toDate = null;
		try {
			getField(_m_toDate);
			toDate = getm_toDate();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}				  
		return toDate;
	}
	
	public void setToDate(java.util.Date newval){
		try {
			setField(_m_toDate, newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}		
	}
	
	public java.lang.String getOfferName(){
		java.lang.String offerName = null;
		try {
			getField(_m_offerName);
			offerName = getm_offerName();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}				  
		return offerName;
	}
	
	public void setOfferName(java.lang.String newval){
		try {
			setField(_m_offerName, newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}		
	}	
	
	public mellano.oms.infra.domains.IsAuthorizedTP.IsAuthorized getIsAuthorized(){
		mellano.oms.infra.domains.IsAuthorizedTP.IsAuthorized isAuthorized = null;
		try {
			getField(_m_isAuthorized);
			isAuthorized = getm_isAuthorized();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}				  
		return isAuthorized;
	}
	
	public void setIsAuthorized(mellano.oms.infra.domains.IsAuthorizedTP.IsAuthorized newval){
		try {
			setField(_m_isAuthorized, newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}		
	}

	/********************
		Error CN's
	*********************/
	
	protected final static int mustChooseErrorCN = 1;
	/**
	 * These values are the case labels in handleError and must stay distinct constants.
	 * initProductInformation also passes initErrorCN as the line-number argument.
	 */
	protected final static int initErrorCN = 0;
	
	
    /**
     * initializes the referral attributes
     *
     * @param ioIsToPromptForm
     * @param oStatus - The Step's completion state
     */
	protected ErrorCode init( BooleanHolder ioIsToPromptForm,
			mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus ) {
		try {
			//initialise local holders
			BooleanHolder ioIsToPromptForm_valueH = new BooleanHolder(ioIsToPromptForm.value);
			mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus_valueH = new mellano.oms.infra.domains.ActivityCompletionStatusHolder(oStatus.value);
			
			//initialise default values of the attributs
			initDefaultValues(ioIsToPromptForm_valueH,oStatus_valueH);
			
			//copy back from holders to method params
			ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
			oStatus.value = oStatus_valueH.value;
			
			//initialise the offer name from the product
			if(initProductInformation() != mellano.oms.infra.ErrorCode.successCN)
				return mellano.oms.infra.ErrorCode.errorCN; 
			
			//initialise dates from pc
			if(initDates() != mellano.oms.infra.ErrorCode.successCN)
				return mellano.oms.infra.ErrorCode.errorCN;
				
			//show the prompt form
			ioIsToPromptForm.value = true;
			
			return mellano.oms.infra.ErrorCode.successCN;
		
		}catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
		
	}
	
	/**
	 * Indicates whether the step is redoable
	 * @return boolean
	 */
	public boolean isRedoAllowed() {
		// This step can never be redone.
		return false;
	}
	
	/**
	 * Performed in action "CheckEntityData" at prompt form.
	 * 
	 * Checks that the user has chosen an authorization value.
	 * 
	 * @param oStatus
	 * @return successCN if a value is chosen, errorCN otherwise
	 */
	public mellano.oms.infra.ErrorCode checkEntityData( mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
		try
		{
			// Status is set to success before the check, so when errorCN is returned the holder
			// still reads success and only the return value signals the missing choice.
			oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
			if(this.getm_isAuthorized() == null){
				// Pushes message 882 with no parameters.
				handleError(mustChooseErrorCN, initErrorCN, null);
				return mellano.oms.infra.ErrorCode.errorCN;
			}
			return mellano.oms.infra.ErrorCode.successCN;
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
	
	/**
	 * Performed in "EditEntityData" action at prompt form screen.
     * Check the value that the user has changed and set the value of the completionStatusVal in the oStatus
     * <li>Authorize -> mellano.oms.ahi.Base.completionStatusSuccessCN
     * <li>Not asked -> mellano.oms.ahi.Base.completionStatusReferralCN
     * 
	 * @param oStatus
	 * @return successCN for the values above, errorCN otherwise
	 */
	public mellano.oms.infra.ErrorCode editEntityData( mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
		try
		{
			// Status defaults to success and only NA switches it to referral. Any other value,
			// null included, returns errorCN with the status left at success.
			oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
			if(this.getm_isAuthorized() ==  mellano.oms.infra.domains.IsAuthorizedTP.AU)
			{
				return mellano.oms.infra.ErrorCode.successCN;
			}
			else if(this.getm_isAuthorized() ==  mellano.oms.infra.domains.IsAuthorizedTP.NA)
			{
				oStatus.value = mellano.oms.ahi.Base.completionStatusReferralCN;
				return mellano.oms.infra.ErrorCode.successCN;
			}
			return mellano.oms.infra.ErrorCode.errorCN;
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
	
	/**
	 * Initialize the default values of the parameter oStatus and of the activity's attributes.
	 * <br>In this case set oIsToPromptForm to false 
	 * and m_isAuthorized to mellano.oms.infra.domains.IsAuthorizedTP.NA (not asked)
	 * <br>and status to success
	 * 
	 * @param oIsToPromptForm
	 * @param oStatus - The Step's completion state
	 */
	protected void initDefaultValues(mellano.epi.util.params.BooleanHolder oIsToPromptForm, mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus)
    {
		try
		{
			oIsToPromptForm.value = false;
			oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
			// The authorization is reset to NA on every init, so a value chosen on an earlier run
			// does not carry over.
			this.setm_isAuthorized(mellano.oms.infra.domains.IsAuthorizedTP.NA);
		}	
    	catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}
    }

	/**
	 * Init the product information.
	 * Gets the product offer and catalog item name for display.
	 * 
	 * @return successCN, or errorCN if the product could not be retrieved
	 */
	protected ErrorCode initProductInformation() {
		try{
			mellano.oms.pc.PcCatalogItem lCatalogItem = null;
			// The holder starts from the current productRef, and the value getProduct leaves in it
			// is stored back before the offer is read. A null offer or catalog item throws inside
			// the try and ends as message 3009 and errorCN.
			mellano.oms.apcore.ApItemHolder itemHolder = new mellano.oms.apcore.ApItemHolder(this.getproductRef());
			if (getProduct(itemHolder) != mellano.oms.infra.ErrorCode.successCN)
            {
                // Pushes message 47 with no parameters.
                handleError(initErrorCN, 0, null);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            else
            {
            	this.setproductRef(itemHolder.value);
            	lCatalogItem = this.getproductRef().getOffer().getCatalogItem();
            	this.setm_offerName(lCatalogItem.getNameForGUIVal());
            }
			return mellano.oms.infra.ErrorCode.successCN;
		}
	
		catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
		
	}
	
	/**
	 * Init the product Dates.
	 * Gets the product sales dates if defined.
	 * <br><b>reference:</b> Product Catalog
	 * 
	 * @return successCN, or errorCN if no dates are defined
	 */
	protected ErrorCode initDates() {
		try
		{
			mellano.epi.util.ListSet lPcDates = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			lPcDates = new mellano.epi.util.ProtectableListSet(this.getproductRef().getProductDefinition().getDATEsVal());
			// Having no dates at all is an error, and it is returned without pushing any message.
			// If dates exist but none has the sales context, success is returned and both dates
			// keep their previous values.
			if(lPcDates.isEmpty())
				return mellano.oms.infra.ErrorCode.errorCN;
			
			java.util.Iterator iterator = lPcDates.iterator();
			while( iterator.hasNext() ) {
				mellano.oms.pc.Dates pDate = (mellano.oms.pc.Dates) iterator.next();
				// Only the first sales-context entry in iteration order is used; later ones are
				// ignored.
				if(pDate.getDateContextVal() == mellano.oms.pc.Dates.dateContextSalesCN)
				{
					this.setm_fromDate(pDate.getFromDateVal());
					this.setm_toDate(pDate.getUntilDateVal());
					break;
				}
			}
			return mellano.oms.infra.ErrorCode.successCN;
			
		}
		catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
	
	 /**
     * handle the desired error by pushing a description message to the session message stack
     * 
     * @param iErrorType The desired error type
     * @param iLineNum The line number of the suspected error within the class code
     * @param iParam A string parameter to be filled in the error message params
     */
	protected void handleError(int iErrorType, int iLineNum, String iParam)
    {
        try
        {
        	Object[] lMsgParams;
        	// A null parameter yields an empty parameter array, never a one-element array holding
        	// null.
        	if(iParam != null)
        	{
        		lMsgParams = new Object[] { iParam };
        	}else
        	{
        		lMsgParams = new Object[] {};
        	}
        	
            IlMessage msg = null;
            switch(iErrorType){
                case initErrorCN:
                    msg = new IlMessage(47, lMsgParams, false);
                    break;
                case mustChooseErrorCN:
                    msg = new IlMessage(882, lMsgParams, false);
                    break;
            }
            // An error type other than the two constants matches no case, so nothing is pushed.
            if(msg != null)
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        }    	
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    
    }
	
	public static void run(mellano.bpm.StepInst step)
    {
        mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
    }
}
