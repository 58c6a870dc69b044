package mellano.oms.cih.services.order;

import mellano.core.strings.LocalizableString;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.cih.services.processmanager.CloseStepService;
import mellano.oms.cih.services.processmanager.GetCurrentStepService;
import mellano.oms.cih.services.processmanager.NavigationServiceBase;
import mellano.oms.cih.services.processmanager.SaveStepService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CloseOptionsTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CancelOrderServices;
import mellano.oms.ocs.lib.CancelOAGroupInfo;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.CancelOfferInfo;
import mellano.oms.ocs.lib.CancelOrderInfo;
import mellano.oms.ocs.lib.OrderCancellationInput;
import mellano.oms.ocs.lib.OrderCancellationOutput;
import mellano.oms.ocs.lib.ValidateOrderCancellationOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.common.datatypes.ValidationStructure;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.oms.lib.CloseStepOutput;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.SaveStepDataInput;
import com.mellano.cih.services.oms.lib.SaveStepDataOutput;
import com.mellano.cih.services.order.lib.CancelOfferData;
import com.mellano.cih.services.order.lib.CancelOrderData;
import com.mellano.cih.services.order.lib.CancelOrderFromProcessInput;
import com.mellano.cih.services.order.lib.CancelOrderFromProcessOutput;
import com.mellano.cih.services.order.lib.CancelOrderOutput;
import com.mellano.cih.services.order.lib.CancelOrderOutputData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionGroupData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionOutputData;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Cancel order from process service.
 *
 * @api.native interface="aapi" as="service" name="CancelOrderFromProcessService"
 */
public class CancelOrderFromProcessService extends NavigationServiceBase
{

	private CancelOrderFromProcessInput input = null;

	private ValidationStructure[] messagesResponse;
	private SaveStepDataOutput saveStepDataOutput;
	private NavigationResultInfo navigResInfo = null;

	private CancelOrderOutput cancelOrderOutput = null;

	private CancelOrderInfo orderInfo;
	private List offerInfos;
	private List orderActionInfos;
	private List<CancelOAGroupInfo> oaGroupInfos;
	private List messages;
	private List cancelledOAs;

	private Activity activity = null;

	private OmOrder inputOrder = null;

	/**
	 * Creates the service with step context validation enabled.
	 */

	public CancelOrderFromProcessService()
	{
		super();
		// Step-context validation is enabled for this service and passed on to CloseStepService
		// through setValidateStepContextOnSave.
		setValidateStepContext(true);
	}

	/**
	 * Gets cancel order from process input.
	 *
	 * @return cancel order from process input
	 * @api.api kind="getMandatory"
	 */
	public CancelOrderFromProcessInput getCancelOrderFromProcessInput()
	{
		return input;
	}

	/**
	 * Sets cancel order from process input.
	 *
	 * @param input cancel order from process input
	 * @api.api kind="set"
	 */
	public void setCancelOrderFromProcessInput(CancelOrderFromProcessInput input)
	{
		this.input = input;
	}

	/**
	 * Executes CancelOrderFromProcess service
	 * @return the error code of the execution
	 * @throws CihBaseException
	 */

	protected ErrorCode executeImpl() throws CihBaseException
	{
		try
		{
			// Step data in the request is one of the two conditions, along with an activity, for
			// going to the cancel process's current step after cancellation.
			boolean isStepInstanceExist = (input.getSharedStepInstancesData() != null || input.getStepInstances() != null);
			// The session activity decides how the input order is found and whether a step is
			// closed before cancelling. A null activity means the call is not made from within a
			// process step.
			setActivity(IlSession.getSession().getActivityVal());
			ErrorCode errorCode = m_errorCode.successCN;
			// find relevant orders and save param
			setInputOrder(findInputOrder());
			CancelOrderFromProcessInput cancelFromProcInput = getCancelOrderFromProcessInput();
			// This same input object is validated here and later passed to orderCancellation,
			// carrying the validation output set below.
			OrderCancellationInput validateInput = OrderCancellationInput.create();
			validateInput.setCancelOAInfos(getOrderActionInfos());
			// The cancellation API takes a list of orders. At most one order is passed, and the
			// list is empty when no order was requested.
			List orderInfos = new ArrayList();
			if (getOrderInfo() != null)
			{
				orderInfos.add(getOrderInfo());
			}
			validateInput.setCancelOrderInfos(orderInfos);
			validateInput.setCancelOfferInfos(getOfferInfos());
			validateInput.setCancelOAGroupInfos(getOaGroupInfos());
			validateInput.setAutocancelDependents(cancelFromProcInput.isAutoCancelDependents());
			validateInput.setDiscontinue(false);
			//ocs validation before cancel
			try
			{
				// Validation runs before any step is closed or transaction started, so a rejected
				// request leaves the process step as it was.
				ValidateOrderCancellationOutput validationOutput = CancelOrderServices.getInstance().validateBeforeCancel(validateInput);
				validateInput.setValidationOutput(validationOutput);
			}
			catch (OmsBaseException e)
			{
				// The locale map must be set on DataMapper before the conversion so that messages
				// are translated in the caller's locale.
				HashMap mapContext = new HashMap(); //set the translates context need for translation
				mapContext.put("LOCALE", getContext().getLocale());
				DataMapper.setMapContexts(mapContext);
				CancelOrderService cancelSvc = (CancelOrderService)  Factory.CreateAnon(CancelOrderService.class);
				cancelSvc.setContext(this.getContext());
				CihBaseException cihExc = cancelSvc.convertOmsBaseException2CihBaseException(mapContext, e);
				//Map the validation errors set it to the output and return the errorCN.
				handleErrorsFromCancelOrderService(cihExc);
				return m_errorCode.errorCN;
			}

			if (activity != null)
			{
				CloseOptionsTP.CloseOptions closeOption = null;
				// Cancelling only the whole order, with no order actions or offers named, always
				// closes with DOS. Otherwise the activity decides whether user changes must be
				// saved first (SOV) or not (DOS).
				if (getOrderInfo() != null && (getOrderActionInfos() == null || getOrderActionInfos().isEmpty()) && (getOfferInfos() == null || getOfferInfos().isEmpty()))
				{
					closeOption = CloseOptionsTP.DOS;
				}
				else
				{
					//check if we have to save user changes

					List<String> orderActionIDs = null;
					// A null info list stays null here rather than empty, and is passed that way
					// to doSaveBeforeCancel.
					if (getOrderActionInfos() != null)
					{
						CancelOAInfo oa;
						orderActionIDs = new ArrayList<String>();
						for (Iterator it = getOrderActionInfos().iterator(); it.hasNext();)
						{
							oa = (CancelOAInfo) it.next();
							orderActionIDs.add(oa.getOrderActionIDVal());
						}
					}
					List<String> offerApIDs = null;
					if (getOfferInfos() != null)
					{
						CancelOfferInfo oa;
						offerApIDs = new ArrayList<String>();
						for (Iterator it = getOfferInfos().iterator(); it.hasNext();)
						{
							oa = (CancelOfferInfo) it.next();
							offerApIDs.add(oa.getOfferApIDVal());
						}
					}
					// This cast assumes every activity reaching this point is a
					// NegotiableActivity. A ClassCastException would land in the generic catch and
					// be reported as message 3009.
					NegotiableActivity negAct = (NegotiableActivity) activity;
					if (!negAct.doSaveBeforeCancel(orderActionIDs, offerApIDs))
					{
						closeOption = CloseOptionsTP.DOS;
					}
					else
					{
						closeOption = CloseOptionsTP.SOV;
					}
				}
				//close step
				errorCode = closeStep(closeOption);
				if (errorCode == m_errorCode.errorCN)
				{
					return errorCode;
				}
			}
			// Cancellation and updateOrderActionOperation share one transaction. Every early exit
			// below ends it with false, so nothing partial is committed.
			IlSession.startTransaction();
			OrderCancellationOutput output = null;
			// One CancelOrderService instance both converts errors and maps the output, so this
			// service returns the same output structure as that service.
			CancelOrderService cancelSvc = (CancelOrderService)  Factory.CreateAnon(CancelOrderService.class);
			cancelSvc.setContext(this.getContext());
			try
			{
				output = CancelOrderServices.getInstance().orderCancellation(validateInput);
			}
			catch (OmsBaseException e)
			{
				IlSession.endTransaction(false);
				HashMap mapContext = new HashMap(); //set the translates context need for translation
				mapContext.put("LOCALE", getContext().getLocale());
				DataMapper.setMapContexts(mapContext);
				CihBaseException cihExc = cancelSvc.convertOmsBaseException2CihBaseException(mapContext, e);
				// Thrown rather than returned, so the outer catch rethrows it unchanged instead of
				// replacing it with message 3009.
				throw cihExc;
			}

			cancelSvc.setCancelledOAs(output.getCancelledOrderActions());
			try
			{
				errorCode = cancelSvc.updateOrderActionOperation();
				if (errorCode != m_errorCode.successCN)
				{
					IlSession.endTransaction(false);
					return errorCode;
				}
				cancelSvc.outputMapping();
			}
			catch (RuntimeException e)
			{
				IlSession.endTransaction(false);
				throw e;
			}
			CancelOrderOutput cancelSvcOutput = cancelSvc.getCancelOrderOutput();
			setCancelOrderOutput(cancelSvcOutput);
			// The navigation lookups below run after the commit, so a failure there no longer
			// rolls back the cancellation.
			IlSession.endTransaction(true);

			// get navigation result info
			GetCurrentStepService getCurrentStepService = (GetCurrentStepService)  Factory.CreateAnon(GetCurrentStepService.class);
			getCurrentStepService.setContext(this.getContext());
			// prepare get current step input

			CurrentStepInput curStInput = new CurrentStepInput();

			// This assumes the cancel output holds at least one order. The process group is the
			// OMS master ID of the first order.
			String omsMasterId = EntityIDBaseAssist.getOMSMasterId(getCancelOrderOutput().getOrders()[0].getOrderID());
			curStInput.setProcessGroupID(omsMasterId);
			// Process IDs are the cancelling child order actions. The value is null when no order
			// has a cancel process.
			curStInput.setProcessIDs(findCancelingOrderActions(cancelSvcOutput.getOrders()));
			getCurrentStepService.setInput(curStInput);

			// Navigation goes to the cancel process's current step only when the call came from a
			// process step and the cancellation created a cancel process. Every other case falls
			// through to retrieveInputStep.
			if (isStepInstanceExist && getActivity() != null)
			{
				// when a cancel process exists, navigate to its current step

				String curProcessId = getActivity().getTask().getProcessObject().getProcessInstanceId();
				if (cancelSvcOutput.isCancelProcessExists())
				{
					Map cancelProcessIDsMap = findCancelProcesses(cancelSvcOutput.getOrders());
					cancelProcessIDsMap.put(curProcessId, curProcessId);
					getCurrentStepService.execute();
					errorCode = getCurrentStepService.getErrorCode();
					NavigationResultInfo navRes = getCurrentStepService.getNavigationResultInfo();
					setNavigResInfo(navRes);
					if (errorCode != m_errorCode.successCN)
					{
						return errorCode;
					}
					setNavigResInfo(navRes);
					return m_errorCode.successCN;
				}
			}
			retrieveInputStep();
			return m_errorCode.successCN;
		}
		catch (CihBaseException cbe)
		{
			//if CihBaseException was thrown from close or cancel, no need to overwrite the error message with 'Internal Server Error'
			throw cbe;
		}
		catch (Exception e)
		{
			// Only exceptions other than CihBaseException reach here. They are reported as message
			// 3009 with errorCN instead of being thrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return m_errorCode.errorCN;
		}
	}

	/**
	 * Closes the current step with the given option, copying the step data from the request.
	 * Confirmation checks are not approved, and step-context validation follows this service's
	 * setting.
	 */
	protected ErrorCode closeStep(CloseOptionsTP.CloseOptions closeOption) throws CihBaseException
	{
		ErrorCode errCode = m_errorCode.successCN;
		CloseStepService closeStepService = (CloseStepService)  Factory.CreateAnon(CloseStepService.class);
		closeStepService.setContext(getContext());
		ValidValue closeOptions = new ValidValue();
		closeOptions.setCode(closeOption.getCode());
		CloseStepInput clsStepInp = new CloseStepInput();
		clsStepInp.setCloseOptions(closeOptions);
		clsStepInp.setSharedStepInstancesData(input.getSharedStepInstancesData());
		clsStepInp.setStepInstances(input.getStepInstances());
		clsStepInp.setStepContext(input.getStepContext());
		clsStepInp.setConfirmationChecksApproved(false);
		closeStepService.setInput(clsStepInp);
		closeStepService.setValidateStepContextOnSave(getValidateStepContext());
		closeStepService.execute();
		errCode = closeStepService.getErrorCode();
		setNavigationResultInfo(closeStepService.getNavigationResultInfo());

		if (errCode == m_errorCode.errorCN)
		{
			// On errorCN the input step is read again, so the caller still receives navigation
			// info for the step that failed to close.
			retrieveInputStep();
		}
		//process output
		CloseStepOutput out = closeStepService.getCloseStepOutput();
		ValidationFeedback vfb = out.getOutputMessages();
		if (vfb != null)
		{
			// Every close-step message is recorded with error severity, whatever errCode was.
			handleErrorsFromCancelOrderService(vfb.getMessages(), m_errorCode.errorCN);
		}
		return errCode;
	}

	/**
	 * Confirmation checks are approved and step data validation is off in the mapped save input.
	 */
	protected SaveStepDataInput mapCancelOrderFromProcessInputToSavaStepDataInput(CancelOrderFromProcessInput cancelInput)
	{

		SaveStepDataInput output = new SaveStepDataInput();

		output.setConfirmationChecksApproved(true);
		output.setSharedStepInstancesData(cancelInput.getSharedStepInstancesData());
		output.setStepContext(cancelInput.getStepContext());
		output.setStepInstances(cancelInput.getStepInstances());
		output.setValidateStepData(false);

		return output;
	}

	// Call SaveStepService

	protected ErrorCode saveStep(boolean isCloseTransaction) throws CihBaseException
	{
		ErrorCode errorCode = m_errorCode.successCN;
		SaveStepService saveSvc = (SaveStepService)  Factory.CreateAnon(SaveStepService.class);
		saveSvc.setContext(getContext());

		CancelOrderFromProcessInput inputSvc = getCancelOrderFromProcessInput();

		saveSvc.setSharedStepInstancesData(inputSvc.getSharedStepInstancesData());
		saveSvc.setCurrentStepInstancesArray(inputSvc.getStepInstances());
		saveSvc.setStepContext(inputSvc.getStepContext());
		saveSvc.setValidateStepData(false);
		saveSvc.setReloadStepData(true);
		saveSvc.setConfirmationChecksApproved(false);
		saveSvc.setStayOpen(!isCloseTransaction);
		saveSvc.setIsSaveFromCancel(true);

		saveSvc.execute();
		errorCode = saveSvc.getErrorCode();
		setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), saveSvc.getValidationFeedback()));
		setNavigationResultInfo((NavigationResultInfo) saveSvc.getOutput());

		if (m_errorCode == m_errorCode.errorCN)
		{
			return m_errorCode;
		}
		return errorCode;
	}

	protected void handleErrorsFromCancelOrderService(Message[] errorMessages, ErrorCode errorSeverity)
	{
		// A null or empty array leaves the navigation result untouched and does not create one.
		if (errorMessages != null && errorMessages.length > 0)
		{
			NavigationResultInfo navRes = getNavigResInfo();
			if (navRes == null)
			{
				navRes = new NavigationResultInfo();
				setNavigResInfo(navRes);
			}

			ValidationFeedback valFeedBack = new ValidationFeedback();
			valFeedBack.setMessages(errorMessages);
			valFeedBack.setStatus(CihErrorHandler.mapErrorCodeToMessageSeverityRVT(errorSeverity));

			// New messages are merged with those already on the navigation result, so messages
			// from closing and cancelling add up.
			navRes.setMessages(getCihErrorHandler().unifyValidationFeedback(navRes.getMessages(), valFeedBack));
		}
	}

	protected void handleErrorsFromCancelOrderService(CihBaseException e)
	{
		LocalizableString ls = e.getLocalizableString();
		Message[] messages = null;

		// Only Message and MultiLineMessage texts are reported. Any other localizable string is
		// dropped without a message.
		if (ls instanceof MultiLineMessage)
		{
			MultiLineMessage ml = (MultiLineMessage) ls;
			messages = ml.getMessages();
		}
		else if (ls instanceof Message)
		{
			messages = new Message[1];
			messages[0] = (Message) ls;
		}
		else
		{
			return;
		}

		handleErrorsFromCancelOrderService(messages, m_errorCode.errorCN);
	}

	/**
	 * Lookup order: the activity's order action, then the requested order (by unit ID, else by
	 * reference number), then the first order action info, then the offers. Returns null when the
	 * order lookup, the lookup of the first order action or that of an offer fails or finds
	 * nothing.
	 */
	protected OmOrder findInputOrder()
	{
		OmOrder order = null;
		Activity act = getActivity();
		if (act != null)
		{
			OmOrderAction oa = (OmOrderAction) getActivity().getTask().getProcessObject();
			order = oa.getOrderVal(false);
			return order;
		}
		CancelOrderInfo orderInfo = getOrderInfo();
		if (orderInfo != null)
		{
			OmOrderHolder orderH = new OmOrderHolder();
			ErrorCode res = m_errorCode.successCN;
			if (orderInfo.getOrderIDVal() != null)
			{
				res = OmOrder.getOrderByUnitId(orderInfo.getOrderIDVal(), false, orderH);
			}
			else
			{
				orderH.value = OmOrder.getOrderByOrderRefNum(orderInfo.getOrderRefIDVal());
			}

			if (res != m_errorCode.successCN || orderH.value == null)
			{
				return null;
			}
			order = orderH.value;
			return order;
		}

		// find order from OAs

		List oas = getOrderActionInfos();
		if (oas != null && !oas.isEmpty())
		{
			// Only the first order action info is examined. The loop always returns on its first
			// pass.
			for (Iterator it = oas.iterator(); it.hasNext();)
			{
				CancelOAInfo oaInfo = (CancelOAInfo) it.next();
				OmOrderActionHolder oaH = new OmOrderActionHolder();
				ErrorCode res = m_errorCode.successCN;

				if (oaInfo.getOrderActionIDVal() != null)
				{
					res = OmOrderAction.getOrderActionByUnitId(oaInfo.getOrderActionIDVal(), false, oaH);
				}
				else
				{
					ListSet omOrderActionList = OmOrderAction.getOrderActionByReferenceNumber(oaInfo.getOrderActionRefIDVal());
					if (omOrderActionList != null && !omOrderActionList.isEmpty())
					{
						// When several order actions share a reference number, the first match is
						// taken.
						oaH.value = (OmOrderAction) omOrderActionList.get(0);
					}
				}
				if (res != m_errorCode.successCN || oaH.value == null)
				{
					return null;
				}
				OmOrderAction oa = oaH.value;
				order = oa.getOrderVal(false);
				return order;
			}
		}
		//find order from offers
		List offers = getOfferInfos();
		if (offers != null && !offers.isEmpty())
		{
			for (Iterator it = offers.iterator(); it.hasNext();)
			{

				CancelOfferInfo offerInfo = (CancelOfferInfo) it.next();
				String apOfferID = offerInfo.getOfferApIDVal();
				if (apOfferID != null && apOfferID.length() != 0)
				{
					ErrorCodeHolder oStatusH = new ErrorCodeHolder();
					// The offer is read as of ApDatetime.maxDate. Its PR subordinates with status
					// AC are scanned for the first item in state OR.
					ApOffer apOffer = (ApOffer) ApController.getItemByDate(apOfferID, ApDatetime.maxDate, oStatusH);
					if (apOffer == null)
					{
						return null;
					}
					List subordinates = apOffer.getSubordinates(Collections.EMPTY_LIST, Collections.EMPTY_LIST, EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.PR), null, APStatusTP.AC);
					for (Iterator itItems = subordinates.iterator(); itItems.hasNext();)
					{
						ApItem item = (ApItem) itItems.next();
						if ((item.getVersionStateExt() == APStateTP.OR))
						{
							OmOrderAction oa = item.getOrderActionVal();
							order = oa.getOrderVal(false);
							return order;
						}
					}
				}
			}
		}
		return order;
	}

	// checks if step is valid or not and retrieve the input step or not

	protected void retrieveInputStep() throws CihBaseException
	{
		// With a negotiable step, navigation is the current step of the activity's order action.
		// Otherwise it depends on the input order's status: CA, DO, or anything else; with no
		// input order (none was found, e.g. for offers with no ordered item) there is no step.
		if (isStepValidForNegotiation())
		{
			GetCurrentStepService getCurrentStepService = (GetCurrentStepService)  Factory.CreateAnon(GetCurrentStepService.class);
			getCurrentStepService.setContext(this.getContext());

			CurrentStepInput curStInput = new CurrentStepInput();
			OmOrderAction oa = (OmOrderAction) getActivity().getTask().getProcessObject();
			curStInput.setProcessIDs(new String[]
					{ oa.getOrderUnitIdVal() });
			getCurrentStepService.setInput(curStInput);

			// Call next service for getting current step information of the OA;
			// And map the output
			getCurrentStepService.execute();

			ErrorCode res = getCurrentStepService.getErrorCode();

			// When the lookup returns errorCN, the navigation result set earlier is kept.
			if (res != m_errorCode.errorCN)
			{
				setNavigResInfo(getCurrentStepService.getNavigationResultInfo());
			}

		}
		else
		{
			GetCurrentStepService getCurrentStepService = (GetCurrentStepService)  Factory.CreateAnon(GetCurrentStepService.class);
			getCurrentStepService.setContext(this.getContext());

			OmOrder order = getInputOrder();
			if (order == null)
			{
				return;
			}
			if (order.getOrderStatusVal() == OrderStatusTP.CA)
			{
				// Earlier messages on the session stack are discarded before the cancelled order
				// is reported.
				IlSession.getSession().getMESSAGE_STACKVal().flush();
				String orderId = order.getorderUnitId();
				String orderRefNumber = order.getReferenceNumberVal();
				getCurrentStepService.mapNoStepToNavigationResultInfo(orderId);
				setNavigResInfo(getCurrentStepService.getNavigationResultInfo());
				// This sets the whole service result to informational. The same code is used as
				// the message severity below.
				m_errorCode = m_errorCode.informationalCN;
				// report the cancelled order as an informational message

				IlMessage msg = new IlMessage(1000134, orderRefNumber);
				HashMap mapContext = new HashMap(); //set the translates context need for translation
				mapContext.put("LOCALE", getContext().getLocale());
				DataMapper.setMapContexts(mapContext);
				Message cihMsg = new Message();
				DataMapper.map(IlSession.getSession(), msg, cihMsg);
				Message[] cihMessages = new Message[]
					{ cihMsg };
				handleErrorsFromCancelOrderService(cihMessages, m_errorCode);

			}
			else if (order.getOrderStatusVal() == OrderStatusTP.DO)
			{
				String orderId = order.getorderUnitId();
				getCurrentStepService.mapNoStepToNavigationResultInfo(orderId);
				setNavigResInfo(getCurrentStepService.getNavigationResultInfo());
			}
			else
			{
				CurrentStepInput curStInput = new CurrentStepInput();
				// For any other status, navigation is the current step of the whole order's
				// process group.
				curStInput.setProcessGroupID(order.getOrderUnitIdVal());
				getCurrentStepService.setInput(curStInput);

				// Call next service for getting current step information of the order;
				// And map the output
				getCurrentStepService.execute();

				ErrorCode res = getCurrentStepService.getErrorCode();

				if (res != m_errorCode.errorCN)
				{
					setNavigResInfo(getCurrentStepService.getNavigationResultInfo());
				}
			}
		}
	}

	/**
	 * Returns a map whose keys and values are both the process IDs of order actions that have a
	 * cancel process and are flagged isCancel. Returns null for a null array and an empty map when
	 * none match. Duplicate IDs collapse to one entry.
	 */
	protected Map findCancelProcesses(CancelOrderOutputData[] cancelOrderOutData)
	{
		Map res = null;
		if (cancelOrderOutData != null)
		{
			int len = cancelOrderOutData.length;
			res = new HashMap();
			for (int i = 0; i < len; i++)
			{
				CancelOrderOutputData orderData = cancelOrderOutData[i];
				if (orderData.isCancelProcessExists())
				{
					CancelOrderActionOutputData[] cancelOaData = orderData.getOrderActions();
					if (cancelOaData != null)
					{
						int lenOa = cancelOaData.length;
						for (int j = 0; j < lenOa; j++)
						{
							CancelOrderActionOutputData oaData = cancelOaData[j];
							if (oaData.isCancelProcessExists())
							{
								String omsMasterId = EntityIDBaseAssist.getOMSMasterId(oaData.getOrderActionID());
								OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(omsMasterId);
								if (oa.isCancel() == BooleanValTP._1)
								{
									String procId = oaData.getProcessID();
									res.put(procId, procId);
								}
							}
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * the method gets the array of order, extract cancel order actions, find for every cancel order action, whats is cancel order action order up to process Id
	 * @return String[] of process ID
	 */
	protected String[] findCancelingOrderActions(CancelOrderOutputData[] cancelOrderOutData)
	{
		String[] res = null;
		if (cancelOrderOutData != null)
		{
			// Returns null for a null array or when no order has a cancel process.
			int len = cancelOrderOutData.length;
			List<String> allOAs = new ArrayList<String>();
			for (int i = 0; i < len; i++)
			{
				CancelOrderOutputData orderData = cancelOrderOutData[i];
				if (orderData.isCancelProcessExists())
				{
					CancelOrderActionOutputData[] cancelOaData = orderData.getOrderActions();
					if (cancelOaData != null)
					{
						String[] found = findCancellingOAs(cancelOaData);
						if (found != null)
							Collections.addAll(allOAs, found);
					}
				}
			}
			if (!allOAs.isEmpty())
				res = allOAs.toArray(new String[0]);
		}
		return res;
	}

	/**
	 * the method gets the array of cancel order actions
	 * and returns the IDs of their cancelling child order actions
	 * @return String[] of process ID
	 */
	protected String[] findCancellingOAs(CancelOrderActionOutputData[] cancelOaData)
	{
		String[] res = null;

		int lenOa = cancelOaData.length;
		// Returns null, never an empty array, for empty input or no matches.
		if (lenOa <= 0)
		{
			return res;
		}
		List<String> cancellingOAs = new ArrayList<String>();
		for (int j = 0; j < lenOa; j++)
		{
			CancelOrderActionOutputData oaData = cancelOaData[j];
			if (oaData.isCancelProcessExists())
			{
				String omsMasterId = EntityIDBaseAssist.getOMSMasterId(oaData.getOrderActionID());
				OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(omsMasterId);
				ListSet lChildOAs = new TypedListSet(OmOrderAction.class);
				ListSetHolder lChildOAsH = new ListSetHolder(lChildOAs);
				oa.getOMORDER_ACTION_CHILDsVal(true, lChildOAsH);
				ListSet childs = lChildOAsH.value;
				if (childs != null && !childs.isEmpty())
				{
					OmOrderAction cancelingOA = (OmOrderAction) childs.get(0);
					if (cancelingOA.isCancel() == BooleanValTP._1)
					{
						String procId = cancelingOA.getId();
						cancellingOAs.add(procId);
					}
				}
			}
		}
		if (!cancellingOAs.isEmpty())
		{
			res = cancellingOAs.toArray(new String[0]);
		}
		return res;

	}

	/**
	 * True only with an activity whose order action is not in status CA and is not itself a cancel
	 * order action.
	 */
	protected boolean isStepValidForNegotiation()
	{
		Activity a = getActivity();
		if (a == null)
		{
			return false;
		}
		OmOrderAction oa = (OmOrderAction) a.getTask().getProcessObject();
		if (oa.getorderActionStatus() != OrderActionStatusTP.CA && oa.isCancel() == BooleanValTP._0)
		{
			return true;
		}
		return false;
	}

	protected void inputMapping() throws CihBaseException
	{
		// The locale context must be set before mapping so that mapped values are translated in
		// the caller's locale.
		HashMap mapContext = new HashMap(); //set the translates context need for translation
		mapContext.put("LOCALE", getContext().getLocale());
		DataMapper.setMapContexts(mapContext);

		CancelOrderFromProcessInput inputSvc = getCancelOrderFromProcessInput();
		IlSession session = IlSession.getSession();

		// map order
		CancelOrderData orderData = inputSvc.getOrderToCancel();
		if (orderData != null)
		{
			CancelOrderInfo orderCancelInfo = (CancelOrderInfo)  Factory.CreateAnon(CancelOrderInfo.class);
			DataMapper.map(session, orderData, orderCancelInfo);
			setOrderInfos(orderCancelInfo);
		}

		// map order action
		CancelOrderActionData[] orderActionReferences = inputSvc.getOrderActionsToCancel();
		if (orderActionReferences != null)
		{
			int lenOrderActionReferences = orderActionReferences.length;

			// An empty array leaves the info list null, the same as an absent one, so the later
			// null checks cover both cases.
			if (lenOrderActionReferences > 0)
			{
				List orderActionCancelInfos = new ArrayList();

				for (int i = 0; i < lenOrderActionReferences; i++)
				{
					CancelOAInfo orderActionInfo = (CancelOAInfo)  Factory.CreateAnon(CancelOAInfo.class);
					DataMapper.map(session, orderActionReferences[i], orderActionInfo);
					orderActionCancelInfos.add(orderActionInfo);
				}
				setOrderActionInfos(orderActionCancelInfos);
			}
		}

		// map offers
		CancelOfferData[] offerReferences = inputSvc.getOffersToCancel();
		if (offerReferences != null)
		{
			int lenofferReferences = offerReferences.length;

			if (lenofferReferences > 0)
			{
				List offerCancelInfos = new ArrayList();
				for (int i = 0; i < lenofferReferences; i++)
				{
					CancelOfferInfo apOfferInfo = (CancelOfferInfo)  Factory.CreateAnon(CancelOfferInfo.class);
					DataMapper.map(session, offerReferences[i], apOfferInfo);
					offerCancelInfos.add(apOfferInfo);
				}
				setOfferInfos(offerCancelInfos);
			}
		}

		// map OA Group
		CancelOrderActionGroupData[] oaGroups = inputSvc.getOrderActionGroupsToCancel();
		if (oaGroups != null)
		{
			int lenOaGroups = oaGroups.length;

			if (lenOaGroups > 0)
			{
				List<CancelOAGroupInfo> oaGroupCancelInfos = new ArrayList<CancelOAGroupInfo>();
				for (int i = 0; i < lenOaGroups; i++)
				{
					CancelOAGroupInfo oaGroupInfo = (CancelOAGroupInfo)  Factory.CreateAnon(CancelOAGroupInfo.class);
					DataMapper.map(session, oaGroups[i], oaGroupInfo);
					oaGroupCancelInfos.add(oaGroupInfo);
				}
				setOaGroupInfos(oaGroupCancelInfos);
			}
		}
	}

	protected Object outputMapping() throws CihBaseException
	{

		CancelOrderFromProcessOutput output = getCancelOrderFromProcessOutput();
		// An output already set is reused. A missing cancel output is treated as an empty one,
		// which gives cancelProcessExist false and no order.
		if (output == null)
		{
			output = new CancelOrderFromProcessOutput();
		}
		CancelOrderOutput cnslOrderOutput = getCancelOrderOutput();
		if (cnslOrderOutput == null)
		{
			cnslOrderOutput = new CancelOrderOutput();
		}
		output.setCancelProcessExist(cnslOrderOutput.isCancelProcessExists());
		NavigationResultInfo nvg = getNavigResInfo();
		//map all the validation ressults after cancel
		output.setNavigationResult(nvg);
		// check if the input process is found
		output.setStepFound(nvg != null && nvg.getStepContext() != null);
		CancelOrderOutputData[] orderDatas = cnslOrderOutput.getOrders();
		if (orderDatas != null && orderDatas.length != 0)
		{
			// Only the first order of the cancel output is returned.
			output.setOrder(orderDatas[0]);
		}
		setCancelOrderFromProcessOutput(output);
		return getCancelOrderFromProcessOutput();
	}

	/**
	 * Gets cancel order from process output.
	 *
	 * @return cancel order from process output
	 * @api.api kind="getNullable"
	 */
	public CancelOrderFromProcessOutput getCancelOrderFromProcessOutput()
	{
		return (CancelOrderFromProcessOutput) getOutput();
	}

	/**
	 * Sets cancel order from process output.
	 *
	 * @param cancelOrderFromProcessOutput cancel order from process output
	 * @api.api kind="set"
	 */
	public void setCancelOrderFromProcessOutput(CancelOrderFromProcessOutput cancelOrderFromProcessOutput)
	{
		setOutput(cancelOrderFromProcessOutput);
	}

	/**
	 * Gets validation structure response.
	 *
	 * @return validation structure response
	 * @api.inapplicable
	 */
	public ValidationStructure[] getMessagesResponse()
	{
		return messagesResponse;
	}

	/**
	 * Sets validation structure response.
	 *
	 * @param messagesResponse validation structure response
	 * @api.inapplicable
	 */
	public void setMessagesResponse(ValidationStructure[] messagesResponse)
	{
		this.messagesResponse = messagesResponse;
	}

	/**
	 * Gets cancelled OAs.
	 *
	 * @return cancelled OAs
	 * @api.internal
	 */
	protected List getCancelledOAs()
	{
		return cancelledOAs;
	}

	/**
	 * Sets cancelled OAs.
	 *
	 * @param cancelledOAs cancelled OAs
	 * @api.internal
	 */
	protected void setCancelledOAs(List cancelledOAs)
	{
		this.cancelledOAs = cancelledOAs;
	}

	/**
	 * Gets messages.
	 *
	 * @return messages
	 * @api.internal
	 */
	protected List getMessages()
	{
		return messages;
	}

	/**
	 * Sets messages.
	 *
	 * @param messages messages
	 * @api.internal
	 */
	protected void setMessages(List messages)
	{
		this.messages = messages;
	}

	/**
	 * Gets cancel offer info.
	 *
	 * @return cancel offer info
	 * @api.internal
	 */
	protected List getOfferInfos()
	{
		return offerInfos;
	}

	/**
	 * Sets cancel offer info.
	 *
	 * @param offerInfos cancel offer info
	 * @api.internal
	 */
	protected void setOfferInfos(List offerInfos)
	{
		this.offerInfos = offerInfos;
	}

	/**
	 * Gets order action info.
	 *
	 * @return order action info
	 * @api.internal
	 */
	protected List getOrderActionInfos()
	{
		return orderActionInfos;
	}

	/**
	 * Sets order action info.
	 *
	 * @param orderActionInfos order action info
	 * @api.internal
	 */
	protected void setOrderActionInfos(List orderActionInfos)
	{
		this.orderActionInfos = orderActionInfos;
	}

	/**
	 * Gets order reference info.
	 *
	 * @return order reference info
	 * @api.internal
	 */
	protected CancelOrderInfo getOrderInfo()
	{
		return orderInfo;
	}

	/**
	 * Sets order reference info.
	 *
	 * @param orderInfo order reference info
	 * @api.internal
	 */
	protected void setOrderInfos(CancelOrderInfo orderInfo)
	{
		this.orderInfo = orderInfo;
	}

	/**
	 * Gets order action group info.
	 *
	 * @return order action group info
	 * @api.internal
	 */
	protected List<CancelOAGroupInfo> getOaGroupInfos()
	{
		return oaGroupInfos;
	}

	/**
	 * Sets order action group info.
	 *
	 * @param oaGroupInfos order action group info
	 * @api.internal
	 */
	protected void setOaGroupInfos(List<CancelOAGroupInfo> oaGroupInfos)
	{
		this.oaGroupInfos = oaGroupInfos;
	}

	/**
	 * Gets save step data output.
	 *
	 * @return save step data output
	 * @api.internal
	 */
	protected SaveStepDataOutput getSaveStepDataOutput()
	{
		return saveStepDataOutput;
	}

	/**
	 * Sets save step data output.
	 *
	 * @param saveStepDataOutput save step data output
	 * @api.internal
	 */
	protected void setSaveStepDataOutput(SaveStepDataOutput saveStepDataOutput)
	{
		this.saveStepDataOutput = saveStepDataOutput;
	}

	/**
	 * Gets navigation result info.
	 *
	 * @return navigation result info
	 * @api.internal
	 */
	public NavigationResultInfo getNavigResInfo()
	{
		return navigResInfo;
	}

	/**
	 * Sets navigation result info.
	 *
	 * @param navigResInfo navigation result info
	 * @api.internal
	 */
	public void setNavigResInfo(NavigationResultInfo navigResInfo)
	{
		this.navigResInfo = navigResInfo;
	}

	/**
	 * Gets cancel order output.
	 *
	 * @return cancel order output
	 * @api.internal
	 */
	protected CancelOrderOutput getCancelOrderOutput()
	{
		return cancelOrderOutput;
	}

	/**
	 * Sets cancel order output.
	 *
	 * @param cancelOrderOutput cancel order output
	 * @api.internal
	 */
	protected void setCancelOrderOutput(CancelOrderOutput cancelOrderOutput)
	{
		this.cancelOrderOutput = cancelOrderOutput;
	}

	/**
	 * Checks if is step relevant.
	 *
	 * @param navRes navigation result info
	 * @param relevantProcesses relevant processes
	 * @return true, if is step relevant
	 * @api.internal
	 */
	protected boolean checkIsStepRelevant(NavigationResultInfo navRes, Map relevantProcesses)
	{
		boolean res = false;
		// Null inputs or an empty map give false. Otherwise the result is true when any step
		// instance ID is a key in the map.
		if (navRes == null || relevantProcesses == null || relevantProcesses.isEmpty())
		{
			return res;
		}
		StepInstance[] steps = navRes.getStepInstances();
		if (steps != null)
		{
			int len = steps.length;
			for (int i = 0; i < len; i++)
			{
				if (relevantProcesses.containsKey(steps[i].getStepInstanceID()))
				{
					return true;
				}
			}
		}
		return res;
	}

	/**
	 * Gets activity.
	 *
	 * @return activity
	 * @api.internal
	 */
	protected Activity getActivity()
	{
		return activity;
	}

	/**
	 * Sets activity.
	 *
	 * @param activity activity
	 * @api.internal
	 */
	protected void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	protected void checkTransaction() throws OrderNegotiationCompletedException, EntityLockedException, ConsumerOutOfSyncException, InvalidUsageException
	{
		// The base check runs only when no transaction is open (ref counter 0) and the call runs
		// within an activity.
		if (IlSession.getSession().getRefCounterVal() == 0 && IlSession.getSession().getActivityVal() != null)
		{
			super.checkTransaction();
		}
	}

	protected OmOrder getInputOrder()
	{
		return inputOrder;
	}

	protected void setInputOrder(OmOrder inputOrder)
	{
		this.inputOrder = inputOrder;
	}

	/**
	 * Gets step context.
	 *
	 * @return step context
	 * @api.internal
	 */
	protected StepContext getStepContext()
	{
		return input.getStepContext();
	}

	/**
	 * Validation output mapping.
	 *
	 * @return validation output mapping
	 * @throws CihBaseException cih base exception
	 * @api.internal
	 */
	protected Object validationOutputMapping() throws CihBaseException
	{
		// Output validation feedback as the service result;
		CancelOrderFromProcessOutput output = new CancelOrderFromProcessOutput();
		// A fresh output replaces any earlier one. stepFound is set whenever the base mapping
		// filled a navigation result, without checking its step context as outputMapping does.
		setCancelOrderFromProcessOutput(output);
		super.validationOutputMapping();
		if (output.getNavigationResult() != null)
		{
			output.setStepFound(true);
		}
		return output;
	}
}
