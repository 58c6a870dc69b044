package mellano.oms.osact.general;

/**
 * This automatic activity refers the order when the product has no selling-date entry covering the
 * order action's due date.
 */
public abstract class CheckCatalogueDefinitionEffectivity extends mellano.oms.ahi.AutomaticActivity implements mellano.epi.reflect.BusinessObject, mellano.oms.ahi.NeedsAssignment
{
	public static final String atch$CheckCatalogueDefinitionEffectivity$No_Transaction = "yes"; 
	public static final String atch$CheckCatalogueDefinitionEffectivity$PrimaryKey = "ObjName";

	private final static int initializationErrorCN = 0;
   
    /**
     * Get the CheckCatalogueDefinitionEffectivity object based on the primary key.
     *
     * @param pk 
     * @return The IlEntity object
     */
    public static mellano.oms.infra.IlEntity find(String pk)
    {
        return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(CheckCatalogueDefinitionEffectivity.class, pk);
    }
    
    /**
     * Get or create CheckCatalogueDefinitionEffectivity object based on the primary key.
     *
     * @param pk 
     * @return The IlEntity object
     */
    public static mellano.oms.infra.IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException
    {
        return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(CheckCatalogueDefinitionEffectivity.class, pk);
    }
	
	/**
     * initializes the match Catalogue Definition Effectivity
     * <Br>- get the product 
     * <Br>- get the related order action
     * <Br>- check if the due date is part of an active selling date
     * <Br>- define the output completion status to be successful or referred
     *
     * @param ioIsToPromptForm - a flag to indicate if a prompt form is needed
     * @param oStatus - the completion status of the activation command
     * 
     */
	protected mellano.oms.infra.ErrorCode init(mellano.epi.util.params.BooleanHolder ioIsToPromptForm, mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus)
	{
		try
        {
			mellano.oms.infra.ErrorCode returnValue = mellano.oms.infra.ErrorCode.errorCN; 
			mellano.oms.infra.domains.ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus = mellano.oms.ahi.Base.completionStatusFailureCN;
			//Activity initialization phase:
			//Set check-catalogue-definition inner attributs
			returnValue = initiateAttrValues();
			if (returnValue != mellano.oms.infra.ErrorCode.successCN)
				return returnValue;
				
			//Validate catalogue definition
			mellano.oms.infra.domains.ActivityCompletionStatusHolder completionStatusH = new mellano.oms.infra.domains.ActivityCompletionStatusHolder(completionStatus);
			returnValue = validateDefinition(completionStatusH);
			completionStatus = completionStatusH.value;
			if (returnValue != mellano.oms.infra.ErrorCode.successCN)
				return returnValue;
				
			//Complete catalogue definition phase:
			returnValue = completeActivity(completionStatus);			
			// oStatus is written even when completeActivity fails, and that failure is reported as
			// errorCN whatever code it returned.
			oStatus.value = completionStatus;
			if (returnValue != mellano.oms.infra.ErrorCode.successCN)
				return mellano.oms.infra.ErrorCode.errorCN; 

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
	 * Get the product and the related order action and initiate the internal attributes
	 * 
	 */
	protected mellano.oms.infra.ErrorCode initiateAttrValues()
	{
		try
		{
			mellano.oms.infra.ErrorCode initStatus = mellano.oms.infra.ErrorCode.errorCN; 
			
			//Get the related product
			mellano.oms.apcore.ApItemHolder productRefHolder = new mellano.oms.apcore.ApItemHolder(getproductRef());
			initStatus = getProduct(productRefHolder);
			// The reference is stored back before the status is checked, so it holds getProduct's
			// result even on failure. A successful call that yields a null product is still an
			// error and pushes message 47 with this class name.
			setproductRef(productRefHolder.value);
			if (initStatus != mellano.oms.infra.ErrorCode.successCN)
				return initStatus; 
			if (getproductRef() == null)
			{
				handleError(initializationErrorCN, 0);
				return mellano.oms.infra.ErrorCode.errorCN; 
			}
			
			//Get the related order action
			mellano.oms.oem.OmOrderActionHolder orderActionRefHolder = new mellano.oms.oem.OmOrderActionHolder(getorderActionRef());
			initStatus = getOrderAction(orderActionRefHolder);
			// The order action follows the same pattern: it is stored first, then the status and
			// null are checked separately.
			setorderActionRef(orderActionRefHolder.value);
			if (initStatus != mellano.oms.infra.ErrorCode.successCN)
				return initStatus; 
			if (getorderActionRef() == null)
			{
				handleError(initializationErrorCN, 0);
				return mellano.oms.infra.ErrorCode.errorCN; 
			}
			
			return mellano.oms.infra.ErrorCode.successCN; 
						
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/** 
	 * Define the output completion status based on the due date and related selling date
	 * @param o_completionStatus
	 */
	protected mellano.oms.infra.ErrorCode validateDefinition(mellano.oms.infra.domains.ActivityCompletionStatusHolder o_completionStatus)
	{
		try
		{
			mellano.epi.util.ListSet productSellingDates = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			// This is preset to failure, so an exception below returns errorCN with failure in the
			// holder.
			o_completionStatus.value = mellano.oms.ahi.Base.completionStatusFailureCN;
			//Get the selling date context which fit the due date and check if it is not was found - reffered
			productSellingDates = new mellano.epi.util.ProtectableListSet(getproductRef().getProductDefinition().getDatesByContextOnDate(mellano.oms.infra.domains.DateContextTP.SL, getorderActionRef().getDueDateVal()));
			// No SL-context dates on the due date means referral, and any match means success.
			// Both outcomes return successCN, since a referral is a normal result.
			if(productSellingDates.isEmpty())
			{
				o_completionStatus.value = mellano.oms.ahi.Base.completionStatusReferralCN;
			}else
			{
				o_completionStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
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
     * handle the desired error by pushing a description message to the session message stack
     * 
     * @param errorType The desired error type
     * @param lineNum The line number of the suspected error within the class code
     */
	protected void handleError(int errorType, int lineNum)
    {
        try
        {
            // Only initializationErrorCN is recognised; any other type pushes nothing.
            switch(errorType){
                case initializationErrorCN:
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(new mellano.oms.infra.IlMessage(47, CheckCatalogueDefinitionEffectivity.class.getName()));
            		break;
            }            
        }    	
        catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    
    }
	
	/**
	 * Invocation of the CheckCatalogueDefinitionEffectivity reference
	 *  
	 * @param step The step object
	 */
	public static void run(mellano.bpm.StepInst step)
	{
		mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
	}
}
