package mellano.oms.cih.services.orderaction;

import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.cih.services.processmanager.CloseStepService;
import mellano.oms.cih.services.processmanager.GetCurrentStepService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.CloseOptionsTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.order.lib.OrderOperationValidation;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

/**
* Service that enables to prepare for amendment a single or multiple order actions according to a given process amend operation requested 
* and to navigate to the amend step.
* Order actions to amend should belong to a single order else exception will be raised.
*/
public abstract class AmendOrderActionFromProcessServiceBase extends CihServiceBase
{
	/** Output GetCurrentStep service parameter.*/
	private NavigationResultInfo mNavigationResultInfo;

	/** GetCurrentStep service input parameter.*/
	private CurrentStepInput mCurrentStepInput;

	/** Output parameter.*/
	private String[] mProcessInstnaceIDs;

	/** Output parameter.*/
	private OrderOperationValidation mOrderOperationVAlidation;

	/** Input parameter.*/
	private SharedStepInstancesData mCurrentSharedStepInstancesData;

	/** Input parameter.*/
	private StepInstance[] mCurrentStepInstances;

	/** Input parameter.*/
	private StepContext mStepContext;

	/** Input parameter.*/
	private OrderActionRef[] mOrderActionRef;

	/** LL parameter.*/
	private String mOrderID;

	/** Module parameter.*/
	private String[] mCurrentStepInstanceId = new String[1];
	
	/**
	* Executes the GetCurrentStep service operation
	* @return ErrorCode The error code, one of the following: successCN, errorCN
	* @throws CihBaseException 
	*/
	protected ErrorCode callGetCurrentStepService(CurrentStepInput iCurrentStepInput) throws CihBaseException
	{
		 // The nested service runs with this service's context.
		 GetCurrentStepService getCurrentStepService = (GetCurrentStepService)Factory.CreateAnon(GetCurrentStepService.class);
		 getCurrentStepService.setContext(getContext());
		 getCurrentStepService.setCurrentStepInput(iCurrentStepInput);
		 getCurrentStepService.execute();
		 // When the nested service gives no output, the earlier navigation result, for example
		 // from close step, is kept rather than cleared.
		 if(null != getCurrentStepService.getCurrentStepOutput())
		 {
			 mNavigationResultInfo = getCurrentStepService.getCurrentStepOutput().getNavigationResult();
		 }
		 // Returns the nested service's own error code.
		 return getCurrentStepService.getErrorCode();
	}

	/**
	* Executes the CloseStep service operation
	* @return ErrorCode The error code, one of the following: successCN, errorCN
	* @throws CihBaseException 
	*/
	protected ErrorCode callCloseStepService() throws CihBaseException
	{
		 CloseStepService closeStepService = (CloseStepService)Factory.CreateAnon(CloseStepService.class);
		 closeStepService.setContext(getContext());
		 CloseStepInput mCloseStepInput = new CloseStepInput();
		 ValidValue closeOptions = new ValidValue();
		 closeOptions.setCode(CloseOptionsTP.SOV.getCode());
		 mCloseStepInput.setCloseOptions(closeOptions);
		 mCloseStepInput.setSharedStepInstancesData(getCurrentSharedStepInstancesData());
		 mCloseStepInput.setStepInstances(getCurrentStepInstances());
		 mCloseStepInput.setStepContext(getStepContext());
		 // Confirmation checks are not marked as approved when closing.
		 mCloseStepInput.setConfirmationChecksApproved(false);
		 closeStepService.setInput(mCloseStepInput);

		 closeStepService.execute();
		 // Overwrites any earlier navigation result. If a later get current step returns no
		 // output, this is the result the caller sees.
		 mNavigationResultInfo = closeStepService.getNavigationResultInfo();
		 return closeStepService.getErrorCode();
	}

    public boolean isOrderActionsBelongsToSameOrder() throws CihBaseException
    {
		OrderActionID orderActionID;
		OrderActionRef oaRef;
		OmOrderAction omOrderAction = null;
		OmOrder omOrder = null;
		String orderActionID_str = null;
		boolean isBelongResult = false;
		// Check that all input order actions belong to the same order
		OrderActionRef[] osRefArr = getOrderActionRef();
		// A null or empty reference array leaves the result false, which the caller turns into an
		// exception.
		if (osRefArr!=null && osRefArr.length!=0)
		{
			isBelongResult = true;
			for (int i=0; i<osRefArr.length; i++)
			{
				oaRef = osRefArr[i];
				// A null reference, or one without an ID, throws instead of returning false.
				if (oaRef==null || oaRef.getOrderActionID()==null)
				{
					IlMessage msg = new IlMessage(396, OrderActionRef.class.getName());
					throw new InvalidUsageException(msg.getMsgText());
				}
				orderActionID = oaRef.getOrderActionID();
				// The lookup uses the OMS master ID derived from the reference.
				orderActionID_str = EntityIDBaseAssist.getOMSMasterId(orderActionID);
				omOrderAction = OmOrderAction.findAnyOrderActionByID(orderActionID_str);
				omOrder = omOrderAction.getorder();
				// The first element is never compared, because mOrderID may still hold a value
				// from an earlier call; it only seeds the order ID. Example: refs in orders X and
				// X give true with order ID X. Refs in X and Y return false at index 1, with the
				// order ID still X.
				if (i>0 && !omOrder.getOrderUnitIdVal().equals(getOrderID()))
				{
					isBelongResult = false;
					return isBelongResult;
				}
				// After the loop this holds the shared order unit ID, which the caller uses as the
				// process group ID.
				setOrderID(omOrder.getOrderUnitIdVal());
			}
		}
		return isBelongResult;
    }
		
	/**
	* @return SharedStepInstancesData
	*/
	protected SharedStepInstancesData getCurrentSharedStepInstancesData() 
	{
	   return mCurrentSharedStepInstancesData;
	}

	/**
	* @param currentSharedStepInstancesData The currentSharedStepInstancesData to set.
	*/
	protected void setCurrentSharedStepInstancesData(SharedStepInstancesData currentSharedStepInstancesData) 
	{
	   this.mCurrentSharedStepInstancesData = currentSharedStepInstancesData;
	}

	/**
	* @return StepInstance
	*/
	protected StepInstance[] getCurrentStepInstances() 
	{
	   return mCurrentStepInstances;
	}

	/**
	* @param currentStepInstances The currentStepInstances to set.
	*/
	protected void setCurrentStepInstances(StepInstance[] currentStepInstances) 
	{
	   this.mCurrentStepInstances = currentStepInstances;
	}

	/**
	* @return StepContext
	*/
	protected StepContext getStepContext() 
	{
	   return mStepContext;
	}

	/**
	* @param stepContext The stepContext to set.
	*/
	protected void setStepContext(StepContext stepContext) 
	{
	   this.mStepContext = stepContext;
	}

	/**
	* @return CurrentStepInput
	*/
	protected CurrentStepInput getCurrentStepInput() 
	{
	   return mCurrentStepInput;
	}

	/**
	* @param currentStepInput The currentStepInput to set.
	*/
	protected void setCurrentStepInput(CurrentStepInput currentStepInput) 
	{
	   this.mCurrentStepInput = currentStepInput;
	}

	/**
	* @return OrderOperationValidation
	*/
	protected OrderOperationValidation getOrderOperationVAlidation() 
	{
	   return mOrderOperationVAlidation;
	}

	/**
	* @param orderOperationVAlidation The orderOperationVAlidation to set.
	*/
	protected void setOrderOperationVAlidation(OrderOperationValidation orderOperationVAlidation) 
	{
	   this.mOrderOperationVAlidation = orderOperationVAlidation;
	}

	/**
	* @return ProcessInstnaceID
	*/
	protected String[] getProcessInstnaceIDs() 
	{
	   return mProcessInstnaceIDs;
	}

	/**
	* @param processInstnaceID The processInstnaceID to set.
	*/
	protected void setProcessInstnaceIDs(String[] processInstnaceID) 
	{
	   this.mProcessInstnaceIDs = processInstnaceID;
	}

	/**
	* @return NavigationResultInfo
	*/
	protected NavigationResultInfo getNavigationResultInfo() 
	{
	   return mNavigationResultInfo;
	}

	/**
	* @param navigationResultInfo The navigationResultInfo to set.
	*/
	protected void setNavigationResultInfo(NavigationResultInfo navigationResultInfo) 
	{
	   this.mNavigationResultInfo = navigationResultInfo;
	}


	/**
	* @return OrderActionRef
	*/
	protected OrderActionRef[] getOrderActionRef() 
	{
	   return mOrderActionRef;
	}

	/**
	* @param orderActionRef The orderActionRef to set.
	*/
	protected void setOrderActionRef(OrderActionRef[] orderActionRef) 
	{
	   this.mOrderActionRef = orderActionRef;
	}

	/**
	* @return order id 
	*/
	protected String getOrderID() 
	{
		return mOrderID;
	}

	/**
	* @param orderID The orderID to set.
	*/
	protected void setOrderID(String orderID) 
	{
		this.mOrderID = orderID;
	}
	
	/**
	* @return getCurrentStepInstanceId 
	*/
	protected String[] getCurrentStepInstanceId() 
	{
		// Returns the live one-element array, which is passed as the process ID list to get
		// current step.
		return mCurrentStepInstanceId;
	}

	/**
	* @param currentStepInstanceId The currentStepInstanceId to set.
	*/
	protected void setCurrentStepInstanceId(String currentStepInstanceId) 
	{
		// The array object is never replaced; only slot 0 changes, so a reference taken from
		// getCurrentStepInstanceId sees later updates. Callers test element 0 for null to know
		// whether a step is open.
		this.mCurrentStepInstanceId[0] = currentStepInstanceId;
	}

}
