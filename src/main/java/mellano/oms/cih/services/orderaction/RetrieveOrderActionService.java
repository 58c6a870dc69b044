/*
 * Retrieves order actions for an array of references in three overridden phases. inputMapping
 * turns each reference into a helper holding either an order unit ID or a reference number.
 * executeImpl loads each order action, its same-AP history tree, its operations split into
 * cancellation (CA) and other lists, its cancellation partners, its user actions and its remarks.
 * outputMapping maps each loaded helper into an OrderAction and adds one information message
 * listing every invalid entity. The phases share the helper list, the invalid-entity list and the
 * message string, so inputMapping must run first: the later phases iterate a list that only it
 * creates.
 */
package mellano.oms.cih.services.orderaction;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.cih.mapping.ImplementedProductMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderActionOperation;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmRemark;
import mellano.oms.services.orderingactivities.RetrieveNotesForOrderingEntityOrderingService;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.Note;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionAndAssignedProductHeaders;
import com.mellano.cih.services.orderaction.lib.OrderActionCancelInfo;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionOperation;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.orderaction.lib.RetrieveOrderActionInput;
import com.mellano.cih.services.orderaction.lib.RetrieveOrderActionOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RetrieveOrderActionService extends CihStatelessServiceBase {
	
	/**
	 * Built fresh at the end of outputMapping and returned as that phase's result.
	 */
	protected RetrieveOrderActionOutput serviceOutput;
	
	/**
	 * Raw list of RetrieveOrderActionHelper objects, one per non-null input reference, recreated
	 * on each inputMapping by populateHelperList.
	 */
	protected List retrieveOrderActionHelperList;

	/**
	 * Input references, stored as given by setOrderActionRef or setRetrieveOrderActionInput.
	 */
	protected OrderActionRef[] orderActionRefArr;

	/**
	 * InvalidEntity objects appended by every phase through addInvalidEntityMessage; reset in
	 * populateHelperList and copied into the output message.
	 */
	protected List invalidEntityList;
	/**
	 * invalid entity message
	 */
	protected String message = "";
	
	
	protected boolean isConfirmationApproved;
	
	/**
	 * Zero-length typed array handed to toArray so the remark list comes back as OmRemark[] rather
	 * than Object[]; toArray allocates a right-sized array when the list is non-empty.
	 */
	private OmRemark[] OMREMARK_TYPE = new OmRemark[0];

	
/*************************************************************************
 * inputMapping
 */
	@Override
	protected void inputMapping() throws CihBaseException {

		// Reassigned for every helper; the empty start value only matters if the list is empty.
		String orderActionId = ""; 
		String omsMasterId = "";
		
		

		RetrieveOrderActionHelper retrieveOrderActionHelper = null;

		// In case of Null Input ::
		populateHelperList();
		
		
		// resolve each OA ref to an order unit ID or a reference number
		
		for (Iterator it = getRetrieveOrderActionHelperList().iterator(); it.hasNext();) {
			
			 // The cast holds because populateHelperList adds nothing but
			 // RetrieveOrderActionHelper objects.
			 retrieveOrderActionHelper = (RetrieveOrderActionHelper)it.next();
			if (retrieveOrderActionHelper.getOrderActionRef() != null && retrieveOrderActionHelper.getOrderActionRef().getOrderActionID() != null) {
				

				// Raw ID string, kept as the fallback reference number when no master ID can be
				// derived from the ID object.
				orderActionId  = retrieveOrderActionHelper.getOrderActionRef().getOrderActionID().getOrderActionID();  
				
				//The factory method will contain the logic to identify the particular type of ID and return as string.
				omsMasterId = EntityIDBaseAssist.getOMSMasterId(retrieveOrderActionHelper.getOrderActionRef().getOrderActionID());
				
				// A non-empty master ID wins and becomes the order unit ID; otherwise a non-empty
				// raw ID becomes the reference number. Only when both are empty is the reference
				// recorded as invalid, so executeImpl later finds neither key and skips that
				// helper silently.
				if (omsMasterId != null && !("".equals(omsMasterId))) {
					
					 retrieveOrderActionHelper.setOrderUnitID(omsMasterId);
				} else {
					if (orderActionId != null && !("".equals(orderActionId))) {
						retrieveOrderActionHelper.setReferenceNum(orderActionId);
					} else {
						// Passing a null ID adds an entity to the list but leaves the comma-joined
						// message text unchanged.
						addInvalidEntityMessage(null,"OrderActionRef","OrderActionID",
												"OrderActionRef.OrderActionID");						
					}
				}
			} else {
				// blank OrderActionRef in the array
				addInvalidEntityMessage(null,"OrderActionRef","OrderActionRef","OrderActionRef");
			}
		} // End of populating list
		

	}
	
/*************************************************************************
 * executeImpl
 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// Only the unit-ID lookup reads this; the method returns success regardless, so lookup
		// failures surface only as invalid entities.
		ErrorCode result = ErrorCode.successCN;

		ListSet omOrderActionList = null;
		OmOrderActionHolder omOaHolder = null;
		RetrieveOrderActionHelper retrieveOrderActionHelper = null;
		OmOrderAction orderAction = null;
		OmOrderActionHolder cancelledOAHolder = null;
		OmOrderActionHolder cancellingOAHolder = null;
		ListSetHolder orderActionHistoryListSetH = null;
		
				
		
		for (Iterator it = getRetrieveOrderActionHelperList().iterator(); it.hasNext();) {
			
			retrieveOrderActionHelper = (RetrieveOrderActionHelper)it.next();
			
			// Check if the object is valid by searching it in the DB
			// Add to IE list if not found.
			if (retrieveOrderActionHelper.getOrderUnitID()!= null && !"".equals(retrieveOrderActionHelper.getOrderUnitID())) {
				// A fresh holder per helper keeps a value found for the previous helper from being
				// mistaken for a hit.
				omOaHolder = new OmOrderActionHolder ();
				result = OmOrderAction.getOrderActionByUnitId( retrieveOrderActionHelper.getOrderUnitID(), false, omOaHolder);
				// A hit by unit ID also fills the reference number, so the helper carries both
				// keys afterwards.
				if (result == ErrorCode.successCN	&& omOaHolder.value != null) {
					retrieveOrderActionHelper.setOmOrderAction (omOaHolder.value);
					retrieveOrderActionHelper.setReferenceNum(omOaHolder.value.getReferenceNumberVal());
				} else {
					
					addInvalidEntityMessage(
											retrieveOrderActionHelper.getOrderUnitID(),
											"OrderActionID",
											"OrderActionID",
											"OrderActionID.OrderActionID");
				}
			} else if (retrieveOrderActionHelper.getReferenceNum() != null	&& !"".equals(retrieveOrderActionHelper.getReferenceNum())) {
				
				// A reference number can match several order actions; only the first is used. Its
				// unit ID is copied back because the remark lookup below keys on the order unit
				// ID.
				omOrderActionList = OmOrderAction.getOrderActionByReferenceNumber(retrieveOrderActionHelper.getReferenceNum());
				if (omOrderActionList != null && !omOrderActionList.isEmpty()) {
					retrieveOrderActionHelper.setOmOrderAction((OmOrderAction)omOrderActionList.get(0));
					retrieveOrderActionHelper.setOrderUnitID(((OmOrderAction)omOrderActionList.get(0)).getOrderUnitIdVal());
				} else {
					addInvalidEntityMessage(
											retrieveOrderActionHelper.getReferenceNum(),
											"OrderActionID",
											"OrderActionID",
											"OrderActionID.OrderActionID");
				}
			}

			// Retrieve the required objects from the JIL and retrieve the
			// correct containment tree.
			if (retrieveOrderActionHelper.getOmOrderAction() != null) {
				// Everything below runs only for helpers that resolved to an order action;
				// unresolved ones were already recorded as invalid.
				orderAction = retrieveOrderActionHelper.getOmOrderAction();
				
				orderActionHistoryListSetH = new ListSetHolder();
				// If the same-AP tree lookup fails, the history list is not set on the helper, and
				// outputMapping then builds no history for it.
				if(orderAction.getAllOAtreeWithSameAPId(orderActionHistoryListSetH, false) == ErrorCode.successCN){
					//activate parent-so that later it will get caught in entityout so that 
					//tree is sent over correctly
					for(Object obj : orderActionHistoryListSetH.value){
						((OmOrderAction)obj).getAPITEM_RELVal();
					}
					
					// outputMapping branches on the size of this list: more than one entry is
					// mapped entry by entry, a single entry is reduced to an offer ID.
					retrieveOrderActionHelper.setOrderActionHistoryList(orderActionHistoryListSetH.value);
				}
			
				// Get all operation of the order action and separate them as per
				// CA and other op types.
				List<OmOrderActionOperation> operations = orderAction.getmOrderActionOperation();
				
				
				// CA operations go to the CA list. Other operations go to the non-CA list unless
				// they are AM operations on an order action whose parent relation is not AM. For
				// example, an AM operation is kept when the order action's parent relation is AM
				// and dropped when it is CA.
				for(OmOrderActionOperation operation : operations){
					if(operation.getOperationType() == OrderActionOperationTP.CA){
						retrieveOrderActionHelper.addOaOperation4CA(operation);	
					}else{
						if(
							( retrieveOrderActionHelper.getOmOrderAction().getParentRelationVal() == OrderActionParentRelationTP.AM  ) 
						  || (  operation.getOperationType() != OrderActionOperationTP.AM  ) 
						  ){							
							retrieveOrderActionHelper.addOaOperationNonCA(operation);	// all value of operation other than CA
						}
					}
					
				}
				
				
				// Get Cancelled and cancelling Order Action Info
				// to set the Cancelled , cancelling and CA ops
				if(  (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC) || 
				     (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.CA) ||
					 (orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) 
				){ // get the cancellation details
				    // Cancellation details are gathered only for status TC or CA, or for parent
				    // relation CA; fresh holders start empty, so a partner getCancelInfo does not
				    // find stays null.
				    cancelledOAHolder = new OmOrderActionHolder();
				    cancellingOAHolder = new OmOrderActionHolder();
					
					// Fills one or both holders, depending on whether this order action is the
					// cancelled one or the cancelling one.
					getCancelInfo(orderAction,cancelledOAHolder,cancellingOAHolder);
					retrieveOrderActionHelper.setCancelledOrderAction(cancelledOAHolder.value);
					retrieveOrderActionHelper.setCancellingOrderAction(cancellingOAHolder.value);
					


					// Now we have to check if the CA operations belong to the
					// cancelled OA
					for(Iterator iter = ((ArrayList)retrieveOrderActionHelper.getOaOperation4CA()).iterator();retrieveOrderActionHelper.getCancelledOrderAction() != null && iter.hasNext();){
						
						// The loop condition ends the loop at once when no cancelled order action
						// was found, so in that case the CA list is kept unfiltered.
						String reasonTextValue = retrieveOrderActionHelper.getCancelledOrderAction().getReasonFreeTextVal();	
						OmOrderActionOperation oaOper =  (OmOrderActionOperation)iter.next();
						
						// A CA operation is kept only when both its reason ID (compared
						// null-safely) and its reason text (two nulls count as equal) match the
						// cancelled order action's. An operation with the same reason ID but
						// different text is removed.
						if(java.util.Objects.equals(retrieveOrderActionHelper.getCancelledOrderAction().getReasonIdVal(), oaOper.getReason()) &&
								(reasonTextValue == null ? oaOper.getReasonText() == null : reasonTextValue.equals(oaOper.getReasonText()))
								
						  ){
							// Empty statement: a matching operation is simply left in the list.
							;
						}else{
							// Removes the entry from the helper's own list, so outputMapping sees
							// only the matching CA operations.
							iter.remove();
						}						
					}
				}
				
				
				// Get the Order ID of the order unit ID and set it.
				retrieveOrderActionHelper.setOmOrder(retrieveOrderActionHelper.getOmOrderAction().getorder());
				
				// A null or empty user-action list records an invalid entity with the order unit
				// ID, but processing continues and the order action still reaches the output.
				if ( calculateUserActions(retrieveOrderActionHelper) != ErrorCode.successCN ) {
					
					addInvalidEntityMessage(
											orderAction.getOrderUnitIdVal(),
											"OrderAction",
											"OrderActionID",
											"OrderAction.OrderActionUserAction");
				     
				}

				/**
				 * Calling Notes service for the Order Action, remarks are kept
				 * in the helper
				 */
				RetrieveNotesForOrderingEntityOrderingService retrieveService = (RetrieveNotesForOrderingEntityOrderingService)Factory.CreateAnon(RetrieveNotesForOrderingEntityOrderingService.class);
				// Remarks are fetched by order unit ID with element type code "OA" and boolean
				// code "0" and stored as an array. outputMapping reads its length without a null
				// check, so every resolved helper needs this set.
				retrieveOrderActionHelper.setRemarkList(
						(OmRemark[])retrieveService
								.getRemarkByElementIDAndElementType(
												retrieveOrderActionHelper.getOrderUnitID(),
												(ElementTypeTP.ElementType)new ElementTypeTP().findByCode("OA"),
												(BooleanValTP.BooleanVal)new BooleanValTP().findByCode("0")).toArray(OMREMARK_TYPE));
			}
		}

		// Lookup failures do not fail the service; they are reported through the invalid-entity
		// message in outputMapping.
		return ErrorCode.successCN;
	}
	
/*************************************************************************
 * outputMapping
 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		RetrieveOrderActionHelper retrieveOrderActionHelper = null;

		List orderActionList = new ArrayList();
		OrderAction orderAction = null;
		OrderActionID cancelledOAID = null;
		OrderActionID cancellingOAID = null;
		OrderActionCancelInfo orderActionCancelInfo = null;
		OmOrderAction tempOmOrderAction = null;
		OrderActionOperation cihOperation = null;
		// One list reused for every helper and cleared at the start of each. Since toArray copies
		// it into a new array when it is set on the output, clearing it does not affect order
		// actions already built.
		List<OrderActionOperation> filteredOAOperations = new ArrayList<OrderActionOperation>();
		OrderActionAndAssignedProductHeaders oaAndApHeader = null;
		List oaAndApHeaderList = null;
		Message message = null;
		
		for (Iterator it = getRetrieveOrderActionHelperList().iterator(); it.hasNext();) {
			retrieveOrderActionHelper = (RetrieveOrderActionHelper)it.next();	
			// Only resolved helpers produce an OrderAction; unresolved ones appear only in the
			// invalid-entity message.
			if (retrieveOrderActionHelper.getOmOrderAction() != null) {
				// If mapping the order action fails, executeMap records it as invalid and this
				// order action is left out of the output.
				orderAction = new OrderAction();
				filteredOAOperations.clear();
				// Map the orderAction to the UP
				if (executeMap(null, retrieveOrderActionHelper.getOmOrderAction(), orderAction) == ErrorCode.successCN) {

					// Set the available user actions also . i.e. the class
					// attributes of OrderActionStateInfo are alone not
					// populated , but we aim for both the class & attribute
					// to be populated .
					orderAction.setAvailableUserActions(retrieveOrderActionHelper.getUserActionList());
					// New list per helper so history headers never leak between order actions.
					oaAndApHeaderList = new ArrayList();
					
					// With more than one history entry, each is mapped into a header. An entry
					// that fails to map is skipped and recorded by executeMap with its order unit
					// ID.
					if(retrieveOrderActionHelper.getOrderActionHistoryList() != null && retrieveOrderActionHelper.getOrderActionHistoryList().size() > 1 ){
						for (Iterator oa_it = retrieveOrderActionHelper.getOrderActionHistoryList().iterator(); oa_it.hasNext();) {
							tempOmOrderAction = (OmOrderAction) oa_it.next();
							
							oaAndApHeader = new OrderActionAndAssignedProductHeaders();
							if (executeMap(null, tempOmOrderAction, oaAndApHeader) == ErrorCode.successCN) {
								oaAndApHeaderList.add(oaAndApHeader);
							}						
						}
					}else if(retrieveOrderActionHelper.getOrderActionHistoryList() != null){
						// A single history entry is not mapped; a header holding only the assigned
						// offer ID is built by hand instead.
						tempOmOrderAction = (OmOrderAction)retrieveOrderActionHelper.getOrderActionHistoryList().get(0);
						
						oaAndApHeader = new OrderActionAndAssignedProductHeaders();
						AssignedProductHeader apHeader = new AssignedProductHeader();
						// With no offer, no header is added and the history array stays empty.
						ApOffer offer = tempOmOrderAction.getAPITEM_RELVal().getOffer();
						if (offer != null) {
							String apID = offer.getAPId();
							String apVersionID = offer.getVersionIdVal();
							AssignedOfferID assignedOfferID = new AssignedOfferID();
							// Builds the offer ID from the AP ID and its version.
							APEnitityIDBaseIDVersionAssist.setAPMasterID(assignedOfferID, apID, apVersionID);
							apHeader.setAssignedOfferID(assignedOfferID);
							oaAndApHeader.setAssignedProductHeader(apHeader);
							oaAndApHeaderList.add(oaAndApHeader);
						}						
					}
					// Always set, as an empty array when no history header was produced.
					orderAction.setOrderActionHistoryList((OrderActionAndAssignedProductHeaders[])oaAndApHeaderList.toArray(new OrderActionAndAssignedProductHeaders[0]));

					
					// iterator other than CA type operations present in the
					// order action.
					for(Iterator itr = retrieveOrderActionHelper.getOaOperationNonCA().iterator(); itr.hasNext();){
						// Non-CA operations come first in the reason list. One that fails to map
						// is dropped and recorded with a null ID, because the source is not an
						// OmOrderAction.
						OmOrderActionOperation oaOper =  (OmOrderActionOperation)itr.next();
						cihOperation = new OrderActionOperation();
						if(executeMap(null, oaOper, cihOperation) == ErrorCode.successCN){
							filteredOAOperations.add(cihOperation);
						}
						
					}
					
					
					// Cancel info is attached to every mapped order action, empty when no
					// cancellation partner was found.
					orderActionCancelInfo = new OrderActionCancelInfo();
					
					// Get details of cancelledOA and its CA operations
					if (retrieveOrderActionHelper.getCancelledOrderAction() != null) {

						// CA operations are added only when a cancelled order action exists, after
						// the non-CA ones, so the reason list reads non-CA then CA.
						if(retrieveOrderActionHelper.getOaOperation4CA() != null){
							for(OmOrderActionOperation oaOper: retrieveOrderActionHelper.getOaOperation4CA()){
								cihOperation = new OrderActionOperation();
								if(executeMap(null, oaOper, cihOperation) == ErrorCode.successCN){									
										filteredOAOperations.add(cihOperation);									
								}
							}
						}
						cancelledOAID = new OrderActionID();
						if (executeMap(null, retrieveOrderActionHelper.getCancelledOrderAction(), cancelledOAID) == ErrorCode.successCN) {
							orderActionCancelInfo.setCancelledOrderActionID(cancelledOAID);
						}
					}
					
					// The reason list is replaced only when at least one operation mapped;
					// otherwise whatever the order-action mapping produced stays.
					if(!filteredOAOperations.isEmpty()){
						orderAction.getOrderActionDetails().setOrderActionReasonList(filteredOAOperations.toArray(new OrderActionOperation[filteredOAOperations.size()]));
					}
					
					
					
					// Get details of cancelling OA
					if (retrieveOrderActionHelper.getCancellingOrderAction() != null) {
						cancellingOAID = new OrderActionID();
						if (executeMap(null, retrieveOrderActionHelper.getCancellingOrderAction(), cancellingOAID)	== ErrorCode.successCN) {
							orderActionCancelInfo.setCancellingOrderActionID(cancellingOAID);
						}
					}
					// The flag depends only on a cancelling order action existing, even if mapping
					// its ID failed just above.
					if (retrieveOrderActionHelper.getCancellingOrderAction() != null) {
					
						orderActionCancelInfo.setCancelProcessExists(true);
					}

					orderAction.getOrderActionDetails().setOrderActionCancelInfo(orderActionCancelInfo);
					// Each remark becomes a Note via the current session. This mapping is not
					// wrapped like executeMap, so a mapping exception here is not caught in this
					// method.
					if ((retrieveOrderActionHelper.getRemarkList()).length > 0) {
						orderAction.setHasNotes(true);
						ArrayList notes = new ArrayList();
						for (int i = 0; i < retrieveOrderActionHelper.getRemarkList().length; i++) {
							Note noteObject = new Note();
							DataMapper
									.map(
											IlSession.getCurrentSession(),
											retrieveOrderActionHelper
													.getRemarkList()[i],
											noteObject);
							notes.add(noteObject);
						}
						orderAction.getOrderActionDetails().setNotes((Note[]) notes.toArray(new Note[0]));
					} else {
						orderAction.setHasNotes(false);
					}

					// Only order actions whose main mapping succeeded are added, in the same order
					// as the input references.
					orderActionList.add(orderAction);
				}
			}
		}

		// Created after the loop, so every invalid entity recorded during mapping is included in
		// the message below.
		setServiceOutput(new RetrieveOrderActionOutput());
		// One message covers all failures: its text is built from the comma-joined IDs in the
		// message field and it carries all invalid entities, with error severity.
		if (getInvalidEntityList() != null	&& ( !getInvalidEntityList().isEmpty())) {//add information message to output
			message = createMessage(
					             1000032,
					             new Object[] {getMessage()},
					             ErrorCode.errorCN);
			getServiceOutput().setInformationMessages(new Message[] { message });
		}

		// Empty array when no reference resolved, for instance when the input was null or empty.
		getServiceOutput().setOrderAction( (OrderAction [])orderActionList.toArray(new OrderAction[0]));

		return getServiceOutput();
	}
	
/*************************************************************************
 * populateHelperList
 */
	private void populateHelperList() {

		OrderActionRef orderActionRef = null;
		RetrieveOrderActionHelper retrieveOrderActionHelper = null;

		// Both lists are recreated here, so addInvalidEntityMessage, which appends to the entity
		// list, may be called only after this point.
		setRetrieveOrderActionHelperList(new ArrayList());
		setInvalidEntityList(new ArrayList());

		// A null or empty input yields one invalid entity and an empty helper list, so the output
		// holds no order actions, only the message.
		if (getOrderActionRef() == null || (getOrderActionRef().length  == 0)) {
			addInvalidEntityMessage(
									null,
									"OrderActionRefArray",
									"OrderActionRef",
									"OrderActionRef");
		} else {
			for (int i = 0; i < getOrderActionRef().length; i++) {
				
				orderActionRef = getOrderActionRef()[i];
				// Null elements are skipped and recorded. For example, [ref, null, ref] gives two
				// helpers and one invalid entity.
				if (orderActionRef != null) {
					retrieveOrderActionHelper = new RetrieveOrderActionHelper();
					retrieveOrderActionHelper.setOrderActionRef(orderActionRef);
					getRetrieveOrderActionHelperList().add(retrieveOrderActionHelper);
				} else {
					// blank OrderRef in the List
					addInvalidEntityMessage(	
											null,		
											"OrderActionRef",
											"OrderActionRef",
											"OrderActionRef");
				}
			}
		}
	}

	/**
	 * Asks the mapper singleton for the order action's user actions; on a null or empty list it
	 * returns errorCN and leaves the helper's user-action list unset.
	 */
	private ErrorCode calculateUserActions(RetrieveOrderActionHelper retrieveOrderActionHelper) {
		ImplementedProductMapper impMapper = ImplementedProductMapper
				.getInstance();

				List actionList = impMapper.getOrderActionUserActions(retrieveOrderActionHelper.getOmOrderAction());
		
		if(actionList == null || (actionList.isEmpty())){
			return ErrorCode.errorCN;
		}else{
			retrieveOrderActionHelper.setUserActionList((OrderActionUserAction[])actionList.toArray(new OrderActionUserAction[actionList.size()]));
		}
		
		return ErrorCode.successCN;
	}

/*************************************************************************
 * createMessage
 */
	private Message createMessage(	int msgId,
									Object[] parameters,
									ErrorCode errorCode) {
		Message message = null;

		// The text is built from the message ID and parameters; here the only parameter is the
		// comma-joined ID string.
		IlMessage msg = new IlMessage(msgId, parameters, true);
		message = new Message();
		message.setMessageID("" + msg.getMsgId());
		// The severity code is the error code's numeric value as a string, and its label is the
		// error code's toString.
		message.setMessageSeverity(new MessageSeverityRVT("" + errorCode.getValue(),errorCode.toString()));
		
		message.setMessageText(msg.getMsgText());
		// Snapshot of the entity list at call time; entities added later are not included.
		message.setInvalidEntities((InvalidEntity[])getInvalidEntityList().toArray(new InvalidEntity[0]));

		return message;
	}

/*************************************************************************
 * addInvalidEntityMessage
 */
	private void addInvalidEntityMessage(
										String orderActionID,
										String invalidEntityType,
										String invalidEntityID,
										String invalidAttribute) {
		InvalidEntity invalidEntity = new InvalidEntity();
		// Non-null IDs are appended comma-separated: "A" then "B" gives "A, B". Duplicates are
		// appended again, and a null ID changes only the entity list.
		if (orderActionID != null) {
			if ("".equals(getMessage()))
				setMessage(orderActionID);
			else
				setMessage(getMessage() + ", " + orderActionID);
		}
		invalidEntity.setInvalidEntityType(invalidEntityType);
		invalidEntity.setInvalidEntityID(invalidEntityID);
		// Exactly one attribute path per entity.
		invalidEntity.setInvalidAttributes(new String[] {invalidAttribute});
		getInvalidEntityList().add(invalidEntity);
	}

/*************************************************************************
 * getCancelInfo
 */
	private void getCancelInfo(	OmOrderAction orderAction,
								OmOrderActionHolder cancelledOAHolder,
								OmOrderActionHolder cancellingOAHolder) {

		List orderActionSameApIdList = null;
		String orderUnitId = "";

		// For status TC or CA the order action itself is the cancelled one, and the first child
		// with the same AP ID, if any, is taken as the cancelling one.
		if ((orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC)	|| 
			(orderAction.getOrderActionStatusVal() == OrderActionStatusTP.CA ) 
		  ) {
			// if this status of this OrderActionObject viz.
			// orderAction==TC, it may or may not have any CA operation
			// associated to it.

			cancelledOAHolder.setValue(orderAction);

			orderActionSameApIdList =orderAction.getAllChildrenWithSameApId(true);
			if (orderActionSameApIdList != null && !(orderActionSameApIdList.isEmpty())){
				cancellingOAHolder.setValue(orderActionSameApIdList.get(0));
			}

		} else if ((orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA)) {
			// If the orderAction object is a cancelling order - then the
			// parent order action is the cancelled order.

			
			cancellingOAHolder.setValue(orderAction);
			// For parent relation CA the order action is the cancelling one. Its parent is taken
			// as the cancelled one only when the parent's order unit ID differs from that of the
			// order itself, so an order-level parent is never reported as a cancelled order
			// action.
			if(orderAction.getParent()!= null){
				orderUnitId =((OmOrderUnit)orderAction.getParent()).getorderUnitId(); 
				if(orderUnitId != null && !orderUnitId.equals(orderAction.getorder().getorderUnitId())){
					cancelledOAHolder.setValue(orderAction.getParent());
				}
			}			
		}
	}

	/**
	 * A null map name uses the default mapping for the source and target types, and every call in
	 * this class passes null. Any exception is caught and recorded as an OrderAction invalid
	 * entity, carrying the order unit ID only when the source is an OmOrderAction, and errorCN is
	 * returned.
	 */
	private ErrorCode executeMap(String dataMapName, Object source, Object target) {
		String oaID = null;
		try{
			if (dataMapName == null) {
				DataMapper.map(IlSession.getSession(), source, target);
			} else {
				DataMapper.map(IlSession.getSession(),dataMapName, source, target);
			}
			return ErrorCode.successCN;
		}catch(Exception ex){
			
			if (source instanceof OmOrderAction) {
				oaID = ((OmOrderAction)source).getOrderUnitIdVal();
			}
			
			addInvalidEntityMessage(
									oaID,
									"OrderAction",
									"OrderAction",
									"OrderAction");
		}
		
		return ErrorCode.errorCN;
	}
	/**
	 * get Array of OrderActionRef
	 * 
	 * @return OrderActionRef[] orderActionRefs
	 */
	public OrderActionRef[] getOrderActionRef() {
		return orderActionRefArr;
	}

	/**
	 * set OrderActionRef
	 * 
	 * @param OrderActionRef
	 *            orderActionRef
	 */
	public void setOrderActionRef(OrderActionRef[] orderActionRef) {
		// Stores the caller's array itself; populateHelperList reads it later during inputMapping.
		orderActionRefArr = orderActionRef;
	}

	/**
	 * get List of RetrieveOrderActionHelper
	 * 
	 * @return List retrieveOrderActionHelperList
	 */
	public List getRetrieveOrderActionHelperList() {
		return retrieveOrderActionHelperList;
	}

	/**
	 * set List of RetrieveOrderActionHelper
	 * 
	 * @param List
	 *            retrieveOrderActionHelperList
	 */
	public void setRetrieveOrderActionHelperList(List retrieveOrderActionHelperList) {
		this.retrieveOrderActionHelperList = retrieveOrderActionHelperList;
	}

	/**
	 * get ServiceOutput
	 * 
	 * @return RetrieveOrderActionOutput serviceOutput
	 */
	public RetrieveOrderActionOutput getServiceOutput() {
		return serviceOutput;
	}

	/**
	 * get ServiceOutput
	 * 
	 * @return RetrieveOrderActionOutput serviceOutput
	 */
	public RetrieveOrderActionOutput getRetrieveOrderActionOutput() {
		// Returns the same field as getServiceOutput.
		return serviceOutput;
	}

	/**
	 * set ServiceOutput
	 * 
	 * @param RetrieveOrderActionOutput
	 *            serviceOutput
	 */
	public void setServiceOutput(RetrieveOrderActionOutput serviceOutput) {
		this.serviceOutput = serviceOutput;
	}

	/**
	 * get boolean variable isConfirmationApproved
	 * 
	 * @return boolean confirmationStatus
	 */
	public boolean isConfirmationApproved() {
		return isConfirmationApproved;
	}

	/**
	 * set boolean Variable isConfirmationApproved
	 * 
	 * @param isConfirmationApproved confirmationStatus
	 */
	public void setConfirmationApproved(boolean isConfirmationApproved) {
		this.isConfirmationApproved = isConfirmationApproved;
	}

	/**
	 * get invalid Entity List
	 * 
	 * @return List invalidEntityList
	 */
	public List getInvalidEntityList() {
		return invalidEntityList;
	}

	/**
	 * set invalid Entity List
	 * 
	 * @param List
	 *            invalidEntityList
	 */
	public void setInvalidEntityList(List invalidEntityList) {
		this.invalidEntityList = invalidEntityList;
	}

	/**
	 * set Retrieveorderactioninput
	 * 
	 * @param retrieveorderactioninput
	 */
	public void setRetrieveOrderActionInput(RetrieveOrderActionInput retrieveOrderActionInput) {
		// Takes only the references from the input, and the input must not be null.
		setOrderActionRef(retrieveOrderActionInput.getOrderActionRef());
	}
	
	/**
	 * get invalid Entity message
	 * 
	 * @return message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * set invalid Entity message
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
