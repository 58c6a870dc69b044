/*
 * Saves the current step and then reloads the screen data that follows the save. executeImpl takes
 * the session's activity, runs SaveStepService with values from the SaveStepDataInput, and keeps
 * its error code and validation feedback. When the activity is flagged to reload on save,
 * retrieveInputStep recomputes the order's current step. Otherwise the
 * reload-with-different-presentation flag is passed on and mapCurrentStep remaps the step through
 * MapStepService. inputMapping does nothing, so input must be set through a setter before
 * execution; outputMapping then wraps the navigation result gathered along the way in a
 * SaveStepDataOutput.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.mapping.DataMapper;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.Activity;
import mellano.ofc.process.Synchronizable;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.ProductConfigurationActivity;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.SaveStepDataInput;
import com.mellano.cih.services.oms.lib.SaveStepDataOutput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.HashMap;
import java.util.List;

public class SaveAndReloadStepService extends UINegotiationServiceBase
{
	/**
	 * Assigned only by the two setters; every read in executeImpl and the step-data getters needs
	 * it non-null.
	 */
	protected SaveStepDataInput		input;
	
	/**
	 * Taken from the session at the start of executeImpl and read again after the save if it was
	 * null. The later helpers read this field instead of the session.
	 */
	protected Activity			activityRef;

	public void setInput(SaveStepDataInput input)
	{
		this.input = input;
	}
	public void setSaveStepDataInput(SaveStepDataInput input)
	{
		this.input = input;
	}
	public SaveStepDataOutput getSaveStepDataOutput()
	{
		return (SaveStepDataOutput) getOutput();
	}
	public void setSaveStepDataOutput(SaveStepDataOutput output)
	{
		setOutput(output);
	}
	
    @Override
    protected void inputMapping() throws CihBaseException {
    }
    
	@Override
	// the saveStepData impl
	protected ErrorCode executeImpl() throws CihBaseException
	{
        // Example: when the activity is flagged to reload on save, stayOpen is false; with no
        // activity yet, stayOpen defaults to true.
        activityRef = IlSession.getSession().getActivityVal();

        boolean stayOpen = activityRef != null ? !activityRef.isToReloadActivityOnSave() : true;

		// first save the step:
		SaveStepService saveService = new SaveStepService();
		saveService.setContext(getContext());
		saveService.setCurrentStepInstancesArray(input.getStepInstances());
		saveService.setSharedStepInstancesData(input.getSharedStepInstancesData());	
		saveService.setConfirmationChecksApproved(input.isConfirmationChecksApproved());
		saveService.setStepContext(input.getStepContext());
		saveService.setStayOpen(stayOpen);
		saveService.setValidateStepData(input.isValidateStepData());
		saveService.setToCloseStep(true);// if saveStep is called using this services means we need to close it, regardless off the activity param.
		saveService.setIsSaveFromCancel(input.isSaveFromCancel());
		saveService.execute();
		// The save's error code becomes this service's result unless retrieveInputStep overwrites
		// it with informationalCN for an order whose status is CA.
		m_errorCode = saveService.getErrorCode();
		setValidationFeedback(saveService.getValidationFeedback());
		// The save may leave an activity in the session, so the session is checked again before
		// the reload decision.
		if (activityRef == null)
			activityRef = IlSession.getSession().getActivityVal();

		if (activityRef.isToReloadActivityOnSave())
		{
			retrieveInputStep();
		}
		else
		{
			if (input.isReloadWithDifferentPresentation())
			{
				// A synchronized negotiable activity has the flag set on each activity returned by
				// getSynchronizedActivities; otherwise only activityRef gets it. Both paths cast
				// to NegotiableActivity or call activityRef, so a non-negotiable activity fails
				// here.
				if (((NegotiableActivity)activityRef).isMarkedAsSynchronized())
				{
					List<NegotiableActivity> allSyncActivities = ((NegotiableActivity)activityRef).getSynchronizedActivities();

					for(NegotiableActivity activity: allSyncActivities)
					{
						activity.setReloadWithDifferentPresentation(input.isReloadWithDifferentPresentation());
					}
				}
				else
				{
					activityRef.setReloadWithDifferentPresentation(input.isReloadWithDifferentPresentation());
				}
			}

			mapCurrentStep();
		}
		
		return m_errorCode;
	}

	private void mapCurrentStep() throws CihBaseException
	{
		// get the new step data!
		MapStepService mapStepService = new MapStepService();
		mapStepService.setContext(getContext());
		mapStepService.execute();

		// Merges the map step's feedback with the feedback kept from the save, so messages from
		// both services survive, and then takes the map step's navigation result in place of any
		// earlier one.
		setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(),mapStepService.getValidationFeedback()));
		setNavigationResultInfo(mapStepService.getNavigationResultInfo());
	}
	
	protected ErrorCode retrieveInputStep() throws CihBaseException
	{
		// Returns successCN on every path; outcomes are passed on through m_errorCode and the
		// navigation result instead.
		ErrorCode status = ErrorCode.successCN;
		GetCurrentStepService getCurrentStepService = (GetCurrentStepService) Factory.CreateAnon(GetCurrentStepService.class);
		getCurrentStepService.setContext(getContext());

		OmOrder order = findInputOrder();
		// With no order found, the method returns without setting any navigation result.
		if (order == null)
			return status;

		//retrieve order status
			if (order.getOrderStatusVal() == OrderStatusTP.CA)
			{
				// For an order with status CA, pending session messages are flushed and the
				// navigation result is set to no step for that order, carrying message 1000134
				// with the order's reference number.
				IlSession
						.getSession().getMESSAGE_STACKVal().flush();
				String orderId = order.getorderUnitId();
				String orderRefNumber = order.getReferenceNumberVal();
				getCurrentStepService.mapNoStepToNavigationResultInfo(orderId);
				setNavigationResultInfo(getCurrentStepService.getNavigationResultInfo());
				m_errorCode = ErrorCode.informationalCN;
				IlMessage msg = new IlMessage(1000134, orderRefNumber);
				HashMap mapContext = new HashMap();
				// The locale is placed in the mapping context before DataMapper converts the
				// internal message into a cih Message.
				mapContext.put("LOCALE", getContext().getLocale());
				DataMapper.setMapContexts(mapContext);
				Message cihMsg = new Message();
				DataMapper.map(IlSession.getSession(), msg, cihMsg);
				Message[] cihMessages = new Message[]{cihMsg};
				if (cihMessages != null && cihMessages.length > 0){
					NavigationResultInfo navRes = getNavigationResultInfo();
					if(navRes == null)
					{
						navRes = new NavigationResultInfo(); 
						setNavigationResultInfo(navRes);
					}
					ValidationFeedback valFeedBack = new ValidationFeedback();
					valFeedBack.setMessages(cihMessages);
					// The feedback severity comes from m_errorCode, just set to informationalCN,
					// and is merged into any messages the navigation result already holds.
					valFeedBack.setStatus(CihErrorHandler.mapErrorCodeToMessageSeverityRVT(m_errorCode));
					navRes.setMessages(getCihErrorHandler().unifyValidationFeedback(navRes.getMessages(),valFeedBack));
				}
			}
			else
			{
				CurrentStepInput curStInput = new CurrentStepInput();
				// Any other order status asks GetCurrentStepService for the current step, with the
				// order's ID as the process group. Its navigation result is adopted unless it
				// reports errorCN, in which case the earlier result stays.
				curStInput.setProcessGroupID(order.getOrderUnitIdVal());
				
				getCurrentStepService.setInput(curStInput);
				getCurrentStepService.execute();
				ErrorCode res = getCurrentStepService.getErrorCode();
				if (res != ErrorCode.errorCN)
				{
					setNavigationResultInfo(getCurrentStepService.getNavigationResultInfo());
				}
			}

		return status;
	}
	
	protected boolean isStepValidForNegotiation()
	{
		OmOrderAction oa;

		if (activityRef == null)
		{
			return false;
		}

		oa = (OmOrderAction) activityRef.getTask().getProcessObject();

		// True only when an activity exists, its order action's status is not CA, and isCancel is
		// _0.
		if ((oa.getorderActionStatus() != OrderActionStatusTP.CA) && (oa.isCancel() == BooleanValTP._0))
		{
			return true;
		}

		return false;
	}

	protected OmOrder findInputOrder()
	{
		OmOrderAction oa;
		OmOrder order = null;

		try
		{
			if (activityRef == null)
			{
				return order;
			}
			// Any exception from the cast or the lookups is swallowed, so callers get null both
			// when there is no activity and when the lookup fails.
			oa = (OmOrderAction) activityRef.getTask().getProcessObject();

			order = oa.getOrderVal(false);
		}
		catch (Exception e)
		{
			return order;
		}
		return order;
	}

    protected Activity getActivityForStepInstance(StepInstance step)
    {
        Activity activity4Step;

        activity4Step = activityRef;

        // For single- or multi-selection synchronization the step's own order action may differ
        // from activityRef's. It is found by the process instance ID, and its synchronized
        // activity is fetched from SynchronizationManager.
        if (activityRef.getStep().getSynchronizationMode() == SynchronizationMode.singleSelectionCN || activityRef.getStep().getSynchronizationMode() == SynchronizationMode.multiSelectionCN)
        {
            String orderActionID = step.getProcessInstance().getProcessInstanceID();
            OmOrderAction oa = OmOrderAction.findOrderActionByID(orderActionID);
            activity4Step = (ProductConfigurationActivity) SynchronizationManager.getInstance().getSyncActivityByProcessObject((Synchronizable) activityRef, oa);
        }

        return activity4Step;
    }
    
	@Override
	protected Object outputMapping()throws CihBaseException{
		
		SaveStepDataOutput output = new SaveStepDataOutput();
		AbstractActivity activity = (AbstractActivity) IlSession.getSession().getActivityVal();
		// The superclass mapping runs only when the session has an activity, and its return value
		// is discarded. A new SaveStepDataOutput with the current navigation result is always
		// built, stored as the output and returned.
		if(activity != null){
			super.outputMapping();
		}
		output.setNavigationResult(getNavigationResultInfo());
		setSaveStepDataOutput(output);
		
		return getSaveStepDataOutput();   
	}

    @Override
    protected SharedStepInstancesData getSharedStepInstancesData()
    {
        return input.getSharedStepInstancesData();
    }

    @Override
    protected StepInstance[] getStepInstances()
    {
        return input.getStepInstances();
    }

    @Override
    protected StepContext getStepContext()
    {
        return input.getStepContext();
    }	
}
