/*
 * Provides the shared behaviour of navigation services. It optionally validates the step context
 * by delegating to ValidateStepContextService, merges handled error messages into the validation
 * feedback, looks up the order actions of an order that may still be navigated, and places the
 * navigation result into the service output. The step context and its parsed handler are kept
 * together by setStepContext, and validateInput rebuilds the handler if it is missing.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.cih.mapping.StepContextHandler;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.NavigationOutputBase;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class NavigationServiceBase extends CihServiceBase {

	/**
	 * Off by default; while it is false, validateInput returns success without any check.
	 */
	private boolean validateStepContext = false;
	
	public boolean getValidateStepContext() {
		return validateStepContext;
	}

	public void setValidateStepContext(boolean newVal) {
		validateStepContext = newVal;
	}

	private StepContext stepContext;
	private StepContextHandler parsedStepContext;
	
	protected StepContext getStepContext() {
		return stepContext;
	}

	/**
	 * A handler is created only for a non-null context, so passing null keeps the previously
	 * parsed handler.
	 */
	public void setStepContext(StepContext context){
		this.stepContext=context;
		if(context!=null)
			this.parsedStepContext = StepContextHandler.create(context);
	}
	
	protected StepContextHandler getParsedStepContext() {
		return parsedStepContext;
	}
	
	protected NavigationResultInfo m_navigationResultInfo;
	
	public NavigationResultInfo getNavigationResultInfo() {
		return m_navigationResultInfo;
	}
	
	public void setNavigationResultInfo(NavigationResultInfo result) {
		m_navigationResultInfo=result;
	}
	
	/**
	 * The delegate receives this service's context, application context and the step context as
	 * input. Its output becomes this service's navigation result, its feedback replaces this
	 * service's feedback, and its error code is returned. Without a step context, or with
	 * validation disabled, the result is success.
	 */
	protected ErrorCode validateInput() throws CihBaseException {

		StepContext stepContext = getStepContext();
		StepContextHandler parsedContext = getParsedStepContext();
		if(getValidateStepContext() && (stepContext!=null)){
			if(parsedContext==null)
				setStepContext(stepContext);
			ValidateStepContextService validateStepContextService = (ValidateStepContextService)Factory.CreateAnon(ValidateStepContextService.class);

			validateStepContextService.setContext(getContext());
			validateStepContextService.setApplicationContext(getApplicationContext());
			
			validateStepContextService.setInput(stepContext);
			validateStepContextService.execute();
			setNavigationResultInfo(((NavigationResultInfo) validateStepContextService.getOutput()));
			setValidationFeedback(validateStepContextService.getValidationFeedback());
			return validateStepContextService.getErrorCode();
		}else{	
			return ErrorCode.successCN; 
		}
	}   

	/**
	 * When the error handler yields no messages the feedback is left untouched; otherwise the new
	 * feedback is merged with the existing one.
	 */
	protected void handleMessages(ErrorCode errCode) throws CihBaseException {

		List cihMessages = getCihErrorHandler().navigationMessageHandling(errCode, isPerformExceptionHandling());
		if (cihMessages == null) {
			return;
		}
		ValidationFeedback validationFeedback = getCihErrorHandler().validationFeedbackHandling(errCode, cihMessages);
		setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), validationFeedback));
	}
	
	/**
	 * Loads the order unit by id, collects all of its children into a unique list, and keeps those
	 * order actions whose status is not excluded and that are not irrelevant.
	 */
	protected List retrieveOAsByOrderId(String i_orderId){
		
		OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder();
		OmOrderUnit orderUnit = null;
		List orderActionsList = new ArrayList();

		OmOrderUnit.getOrderUnitByUnitId( i_orderId, false, orderUnitH );
		orderUnit = orderUnitH.value;

		ListSet allChildren = new UniqueList();
		ListSetHolder allChildrenH = new ListSetHolder(allChildren);
		
		orderUnit.getAllChildren(allChildrenH,false);
		
		allChildren = allChildrenH.value;
		//filter order actions that are not permissible to call to BPA
		OmOrderAction oa;
		Iterator it = allChildren.iterator();
		while(it.hasNext()){
			oa = (OmOrderAction)it.next();
			
			// DO status is excluded only for order actions whose parent relation is CA; with any
			// other parent relation, DO is kept.
			if((oa.getStatus()!=OrderActionStatusTP.TC)&&
			   (oa.getStatus()!=OrderActionStatusTP.CA)&&
			   (oa.getStatus()!=OrderActionStatusTP.AM)&&
			   (oa.getStatus()!=OrderActionStatusTP.BA)&&
			   ((oa.getparentRelation()!=OrderActionParentRelationTP.CA) || (oa.getStatus()!=OrderActionStatusTP.DO)) && // in case of line with DO under device with TC (these 2 statuses will be not updated)
			   (oa.getorderActionStatus()!=OrderActionStatusTP.FI)&&
			   (!isOAIrrelevantForAnything(oa))){
					orderActionsList.add(oa);
			}
		}
		
		//find all order actions that were replaced and remove them from the list
		Iterator it1 = allChildren.iterator();
		while (it1.hasNext()){
			oa =(OmOrderAction) it1.next();
			if((oa.getOrderActionIDBeforeReplaceOfferVal()!=null) && (!oa.getOrderActionIDBeforeReplaceOfferVal().equals(oa.getOrderUnitIdVal()))){
				orderActionsList.remove(OmOrderAction.getOrderActionByUnitId(oa.getOrderActionIDBeforeReplaceOfferVal()));
			}
			
		}
		
		return orderActionsList;
 	
		
	}
	
	private boolean isOAIrrelevantForAnything(OmOrderAction oa){
		// an order action with status CA or DC whose offering item is fictitious is irrelevant
		if((oa.getAPITEM_RELVal().isFictitious())&&(oa.getOrderActionStatusVal()==OrderActionStatusTP.CA || oa.getOrderActionStatusVal()==OrderActionStatusTP.DC)){
			return true;
		}
		else{
			return false;	
		}
	}
	
	/**
	 * Refreshes the result inside the output before returning the output.
	 */
	protected Object validationOutputMapping() throws CihBaseException {
		updateNavigationResultInfo();
		return getOutput();
	}

	/**
	 * Creates and stores an empty NavigationOutputBase when no output exists yet, so the result
	 * always has a holder; the getter used here is the one a subclass may override.
	 */
	protected void updateNavigationResultInfo() {
		NavigationOutputBase output = (NavigationOutputBase)getOutput();
		if(output == null){
			output = new NavigationOutputBase();
			setOutput(output);
		}
		output.setNavigationResult(getNavigationResultInfo());
	}

}
