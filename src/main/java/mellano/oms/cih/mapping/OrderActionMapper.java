/*
 * Converts an incoming order-action request into an OrderActionInfo, first checking that its
 * mandatory parts, action type and reason are present and valid, then building configuration nodes
 * for its offers, modified products and replace-offer entries. The public mapping method drives
 * the whole flow and calls the private offer validate/update steps and the protected replace-offer
 * and lookup helpers. While it runs, it sets the request's action type on the shared
 * ProductConfigurationContext and puts the earlier value back as its last step. Errors become CIH
 * exceptions built from IlMessages, often together with everything already on the session message
 * stack. Protected hooks let subclasses change the action type used for reasons, the product load
 * and the offer validate/update steps.
 */
package mellano.oms.cih.mapping;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.npc.NPCMappingUtils;
import mellano.oms.cih.mapping.npc.UpdateImplementedOffers;
import mellano.oms.cih.mapping.npc.ValidateImplementedOffers;
import mellano.oms.cih.services.orderingactivities.SuspendResumeComponentUtil;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.LoadOfferForReplaceOffer;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.rmconnector.RMServices;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.EntityKeyNotFoundException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.exception.MandatoryParameterMissingException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.oms.rvt.domain.LineOfBusinessRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionDetails;
import com.mellano.cih.services.orderaction.lib.OrderActionOperation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.LogicalResource;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderActionMapper {
	
	/**
	 * Single shared mapper, created through Factory.CreateAnon on the first getInstance call and
	 * reused after that.
	 */
	private static OrderActionMapper instance;
	/**
	 * Parameter names passed into message 1000391 so the error names the missing input.
	 */
	public static final String ORDER_ACTION_DATA_PARAM_NAME = "OrderActionData";
	public static final String ORDER_ACTION_INFO_PARAM_NAME = "OrderActionInfo";
	public static final String ACTION_TYPE_PARAM_NAME = "ActionType";
	
	/**
	 * Synchronized so that two threads calling this for the first time still create only one
	 * instance.
	 */
	public static synchronized OrderActionMapper getInstance() {
		if (instance == null) {
			instance = (OrderActionMapper)Factory.CreateAnon(OrderActionMapper.class);
		}
		return instance;
	}

	/**
	 * Fills oaInfo from oaData in a fixed order: mandatory checks, action type and reason, sales
	 * channel and service required date, resources to release, customer resolution, then offer
	 * nodes, product main nodes, replace-offer data and finally suspend/resume validation.
	 * partialContext and its customer must be non-null, because both are read without a check.
	 * Offers and products are mapped either to negotiated structures or to NPC nodes, depending on
	 * Initializer.isOldNPCFoundation.
	 */
	public void mapOrderActionData2OrderActionInfo(OrderActionData oaData, 
			ProductConfigurationContext partialContext, 
			OrderActionInfo oaInfo) throws CihBaseException{
		
		// ************************************
		// OrderActionData object validation
		// ************************************
		if (oaData == null) {
			// Missing-parameter errors are mapped straight into a localized Message and thrown;
			// unlike the reason errors below, they are not pushed onto the session message stack.
			Message message = new Message ();
			IlMessage ilMessage = new IlMessage (1000391, new Object[] { OrderActionMapper.ORDER_ACTION_DATA_PARAM_NAME });
			DataMapper.map (IlSession.getSession (), ilMessage, message);

			throw new MandatoryParameterMissingException (message);
		}
		
		// ************************************
		// OrderAction object validation
		// ************************************
		OrderAction oa = oaData.getOrderActionInfo();
		if (oa == null) {
			Message message = new Message ();
			IlMessage ilMessage = new IlMessage (1000391, new Object[] { OrderActionMapper.ORDER_ACTION_INFO_PARAM_NAME });
			DataMapper.map (IlSession.getSession (), ilMessage, message);

			throw new MandatoryParameterMissingException (message);
		}

		// Request line ID:
		oaInfo.setRequestLineId(oa.getMassFileLineReference());
		
		// ****************************************
		// OrderActionDetails object validation
		// ****************************************
		OrderActionDetails oaDet = oa.getOrderActionDetails();
		if (oaDet == null) {
			Message message = new Message ();
			IlMessage ilMessage = new IlMessage (1000391, new Object[] { "OrderActionDetails" });
			DataMapper.map (IlSession.getSession (), ilMessage, message);

			throw new MandatoryParameterMissingException (message);
		}
		
		// LOB:
		LineOfBusinessRVT lineOfBusinessRVT = oaDet.getLineOfBusiness();
		// Stays null when no line of business is given, and null is then stored on oaInfo.
		String lineOfBusiness = null;
		if (lineOfBusinessRVT != null) {
			lineOfBusiness = lineOfBusinessRVT.getValueAsString();
		}

		oaInfo.setLineOfBusiness(lineOfBusiness);
		
		// ********************************************************************************
		// OrderAction.ActionType validation:
		// 1. Not null
		// 2. Exist in infra
		// ********************************************************************************

		OrderActionTypeRVT oaTypeRvt = oaDet.getActionType();
		
		if (oaTypeRvt == null) {
			Message message = new Message ();
			IlMessage ilMessage = new IlMessage (1000391, new Object[] { OrderActionMapper.ACTION_TYPE_PARAM_NAME });
			DataMapper.map (IlSession.getSession (), ilMessage, message);

			throw new MandatoryParameterMissingException (message);
		}
		
		// An empty action type string is rejected the same way as a missing one.
		String actionTypeStr = oaDet.getActionType().getValueAsString();
		if (actionTypeStr == null || actionTypeStr.length() == 0) {

			Message message = new Message ();
			IlMessage ilMessage = new IlMessage (1000391, new Object[] { OrderActionMapper.ACTION_TYPE_PARAM_NAME });
			DataMapper.map (IlSession.getSession (), ilMessage, message);
	
			throw new MandatoryParameterMissingException (message);
		}
		
		// *******************************************************
		// Get the action type code from the given action type code
		// *******************************************************

		ActionTypeTP.ActionType actionType = getActionTypeCode(actionTypeStr);
		// An unknown code gives message 1000405 but is still thrown as
		// MandatoryParameterMissingException.
		if (actionType == null) {
			Message message = new Message ();
			IlMessage ilMessage = new IlMessage (1000405, new Object[] { OrderActionMapper.ACTION_TYPE_PARAM_NAME });
			DataMapper.map (IlSession.getSession (), ilMessage, message);
			throw new MandatoryParameterMissingException (message);
		}
		

		//hook for action type specific code
		ActionTypeTP.ActionType actionTypeForReason = setActionTypeForReasonHook(actionType);
		ListSet reasonList = OmorderActionReason.getReasons(actionTypeForReason);
		
		// Both values are kept for the reason-text check below, which uses the matched reason's id
		// and name in its message.
		boolean isPresent = false;
		OmorderActionReason omOrderActionReason = null; 
			if (oaDet.getOrderActionReasonList() != null) {	
				// Exactly one reason is accepted; an empty array or two or more reasons give
				// message 1000622 with the order action id. The message is pushed onto the session
				// stack and the whole stack is converted, so earlier messages appear in the
				// exception too.
				if (oaDet.getOrderActionReasonList().length != 1) {
					Message message = new Message ();
					IlMessage ilMessage = new IlMessage (1000622, 
							new Object[] { oa.getOrderActionID().getOrderActionID()});
					DataMapper.map (IlSession.getSession (), ilMessage, message);
	
					IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
					List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();					
					MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
					throw new InvalidUsageException (multiMsg);
	
				}								
				
				// Linear scan that stops at the first catalog reason whose id equals the input
				// reason code. The reason-text-required flag is copied onto the input reason so
				// the check below can read it from the input.
				Iterator it = reasonList.iterator();
				while ((it.hasNext()) && (!isPresent)) { //Check if reason param is valid
					omOrderActionReason = (OmorderActionReason)(it.next());
					if (omOrderActionReason.getOrderActionReasonId().equals(oaDet.getOrderActionReasonList(0).getReason().getReason().getValueAsString())) {	
						isPresent = true;
						oaDet.getOrderActionReasonList(0).getReason().setReasonTextRequired(omOrderActionReason.isReasonTextRequired());
					}
				}
				// No catalog reason matched: message 1000620 carries the input code, its localized
				// value and the action type string.
				if (!isPresent) {
					Message message = new Message ();
					
					IlMessage ilMessage = new IlMessage (
							1000620, new Object[] { oaDet.getOrderActionReasonList(0).getReason().getReason().getValueAsString(), 
							oaDet.getOrderActionReasonList(0).getReason().getReason().getLocalizedValue(),
							actionTypeStr});
					DataMapper.map (IlSession.getSession (), ilMessage, message);
	
					IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
					List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
					MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
					throw new InvalidUsageException (multiMsg);
				
							
				}
			}
			
			if (oaDet.getOrderActionReasonList() != null) {
				// Reason text is required only when the matched catalog reason says so; a null
				// text and an empty text both give message 1000621.
				if (oaDet.getOrderActionReasonList(0).getReason().isReasonTextRequired() && isPresent) {
					if (oaDet.getOrderActionReasonList(0).getReasonText() == null) {
						Message message = new Message ();
					
						IlMessage ilMessage = new IlMessage (
								1000621, new Object[] { omOrderActionReason.getOrderActionReasonId(), 
							omOrderActionReason.getOrderActionReason()});
						DataMapper.map (IlSession.getSession (), ilMessage, message);
		
						IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
						List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
						MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
						throw new InvalidUsageException (multiMsg);
					} 
					if (oaDet.getOrderActionReasonList(0).getReasonText().isEmpty()) {
						Message message = new Message ();
					
						IlMessage ilMessage = new IlMessage (
								1000621, new Object[] { omOrderActionReason.getOrderActionReasonId(), 
							omOrderActionReason.getOrderActionReason()});
						DataMapper.map (IlSession.getSession (), ilMessage, message);
		
						IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
						List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
						MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
						throw new InvalidUsageException (multiMsg);
					}
						
				}
				
				// Copies the reason array into a list for oaInfo; this runs only when a reason
				// list was given.
				List<OrderActionOperation> orderActionReasonList = new ArrayList<OrderActionOperation>();
				for (OrderActionOperation orderActionReason : oaDet.getOrderActionReasonList()) {
					orderActionReasonList.add(orderActionReason);
				}
				oaInfo.setOrderActionReasonList(orderActionReasonList);
				
			}	
		
		// Set only after the reason checks pass, so a rejected request leaves oaInfo without an
		// action type.
		oaInfo.setOrderActionType(actionType);
		
		// *****************************
		// SalesChannel
		// *****************************
		oaInfo.setSalesChannel(partialContext.getSaleChannel());
		
		
		//SRD
		if (oaInfo.getServiceRequiredDate() == null) {
			oaInfo.setServiceRequiredDate(oaDet.getServiceRequireDate());
		}
		
		//action  type
		//we need to keep the applicative action type
		ActionTypeTP.ActionType prevoiusActionType = partialContext.getOrderActionType();
		partialContext.setOrderActionType(actionType);
		
		// *****************************
		// Resources to release
		// *****************************
		
		LogicalResource[] proposedResourcesArrayForRelease = oaData.getProposedResourcesArrayForRelease();
		// Always called; the release list on oaInfo is set only when the request has a resource
		// array.
		setDisplayResourceToRelease(proposedResourcesArrayForRelease, oaInfo);
		
		// *****************************
		// Subscription ID
		// *****************************
		Customer rootCust = partialContext.getCustomer();
		String rootCustID = rootCust.getID();
		SubscriptionGroupID sgID = oaDet.getSubscriptionGroupID();
		String custID = null;
		if (sgID != null) {
			oaInfo.setSubscriptionGroupID(EntityIDBaseAssist.getOMSMasterId(sgID));
			custID = oaInfo.getSubscriptionGroupID();
		}
		
		if(custID == null)
			custID = rootCustID;
		
		if (custID.equals(rootCustID)) {
			rootCustID = null;
		}
		MlCustomer mlCust = MlCustomer.GetCustomerByIDs(custID, rootCustID, null, null);

		
		// ********************************
		// Create relative nodes
		// ********************************
		
		// *******************************
		// Offers/NegOffers list
		// *******************************
		
		ImplementedOffer [] implOffers = oaData.getImplementedOffers();

		// A null or empty offer array skips offer mapping entirely, leaving both related offer
		// fields unset.
		if (implOffers != null && implOffers.length > 0) {
			
			// Old foundation maps each implemented offer on its own into a negotiated structure;
			// otherwise all offers are validated and then updated together into OfferNodes.
			if (Initializer.isOldNPCFoundation()) {

				List<NegotiatedOfferProductsAndContexts> negOffers = new ArrayList<NegotiatedOfferProductsAndContexts>();
				for (ImplementedOffer implOffer : implOffers) {

					NegotiatedOfferProductsAndContexts negOffer = NegotiatedOfferProductsAndContexts.create();
					ImplementedOfferMapper.getInstance().mapImplOffer2NegOfferProductsAndContexts(
							implOffer, negOffer, partialContext);
					negOffers.add(negOffer);
				}

				oaInfo.setRelatedOffers(negOffers);

			} else {
				
				//1. first we need to validate the given input
				List<OfferNode> newOfferNodeList = validateAndUpdateImplOffers(partialContext, mlCust, implOffers, oaInfo);
				oaInfo.setRelatedOfferNodes(newOfferNodeList);
			}

		}
		

		// *******************************
		// New products list
		// *******************************
		ImplementedProduct[] implProducts = oaData.getModifiedProducts();
					
		// Each modified product becomes one NPCMainNode in the new foundation, loaded either from
		// an existing assigned product or from its catalog relation.
		if (implProducts != null && implProducts.length > 0) {
			if (Initializer.isOldNPCFoundation()) {

				List<NegotiatedProductAndContext> negProducts = new ArrayList<NegotiatedProductAndContext>();
				for (ImplementedProduct implProduct : implProducts) {

					NegotiatedProductAndContext negProductAndCtx = NegotiatedProductAndContext.create();
					ImplementedOfferMapper.getInstance().mapImplProduct2NegProductAndContext(
							implProduct, negProductAndCtx, partialContext,
							partialContext.isQuotationRequired());
					negProducts.add(negProductAndCtx);
				}

				oaInfo.setRelatedProducts(negProducts);
				
			} else {

				List<NPCMainNode> mainNodesList = new ArrayList<NPCMainNode>();
				for (ImplementedProduct implProduct : implProducts) {

					String apID = NPCMappingUtils.getAssignedProductId(implProduct);
					
					OmOrderAction omOA = NPCMappingUtils.getOrderActionFromInput(implProduct.getImplementedTopLevelProductDetails());
					ErrorCode oStatus = ErrorCode.successCN;
					ErrorCodeHolder errorHolder = new ErrorCodeHolder(oStatus);
					// first try by OA:
					ApItem apItem = null;
					// Lookup order for the existing item: by the order action given in the input,
					// then by the service required date, else as of the maximum time. A missing AP
					// id with no order action leaves apItem null, which means a new product.
					if (omOA != null) {
						apItem = ApController.getItemByOA(apID, omOA, errorHolder);
					}
					
					if (apItem == null && apID != null) {
						if (oaInfo.getServiceRequiredDate() != null) {
							apItem = ApController.getItemByDate(apID, oaInfo.getServiceRequiredDate(), errorHolder);
						} else if (apItem == null) {
							apItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), errorHolder);
						}
					}
					oStatus = errorHolder.value;
					// Any lookup failure recorded in the holder gives message 396 for
					// AssignedProductID.
					if (oStatus != ErrorCode.successCN) {
						IlMessage msg = new IlMessage( 396, 
									new Object[]{ "AssignedProductID" } );
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						throw new InvalidUsageException(msg.getMsgText());
					}
					
					LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);

					// Loads the full configuration, not just the top level, and without a quote.
					loadConfiguration.setCustomer(mlCust);
					loadConfiguration.setTopLevelOnly( false );
					loadConfiguration.setQuoteOnLoad(false);
					
					// New product: the relation is looked up by the available product id of the
					// input.
					if (apItem == null) {
						NPCMappingUtils.getProductCIdFromImlProduct( implProduct );
						String relationID = implProduct.getAvailableProduct().getAvailableProductID();
						Relation productRelation = Relation.getRelationByKey(relationID);
						loadConfiguration.setProduct2OfferRelaiton( productRelation );
					} else {
						// upgrade configuration
						loadConfiguration.setMainItem(apItem);
						loadConfiguration.setProduct2OfferRelaiton(apItem.getRootRelationVal());
						loadConfiguration.setUpgradeConfigurationByCatalogChanges(true);
					}
					loadConfiguration.setOaType(actionType);
					loadConfiguration.setOrderAction(omOA);
					loadConfiguration.setActivityName( partialContext.getActivityName() );
					
					// The pre-hook runs before initiation rules are switched off, so a hook that
					// turns them on is overridden. The post-hook runs even when execute failed,
					// before the status check.
					preLoadConfigurationHook(loadConfiguration, partialContext, oaInfo);
					
					loadConfiguration.setActivateInitiationRules( false );
					
					ErrorCode status = loadConfiguration.execute();
					
					postLoadConfigurationHook(loadConfiguration, partialContext, oaInfo);

					if (status != ErrorCode.successCN) {
						List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();					
						MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
						throw new InvalidUsageException (multiMsg);
					}
					
					NPCMainNode mainNode = loadConfiguration.getMainNode();
					
					// For an UP product, the temporary id is kept the same in the input and on the
					// node so that offer mapping finds the same id. An input id is copied onto the
					// node; otherwise the node's generated id is written back into the input.
					if (implProduct.getAction() != null && 
							ItemActionTP.UP.getCode().equals(implProduct.getAction().getValueAsString()))
					{ 
						// if updating a product we need to make sure that the same temporary ID will be used
						// in offer mapping
						if (implProduct.getTemporaryID() != null) {
							mainNode.setTemporaryID(implProduct.getTemporaryID());
						} else {
							implProduct.setTemporaryID(mainNode.getTemporaryID());
						}
					}
					
					mainNodesList.add(mainNode);

				}
				// additionalValidationHook is reached only in the new-foundation product branch.
				oaInfo.setRelatedMainNodes(mainNodesList);
				
				// hook for additional validations of specific OA
				additionalValidationHook(oaInfo);
				
			}
		}

		
		// *******************************
		// Replace offer data list
		// *******************************
		
		ReplaceOffersData	[] roDataList = oaData.getReplaceOffersData();
		
			// Each replace-offer entry gets its own fresh map, so source offers are de-duplicated
			// within one entry but not across entries.
			if (roDataList != null && roDataList.length > 0) {
				for (ReplaceOffersData roData: roDataList) {
					//for each one:
					
					roData.getSourceProducts();
					roData.getTargetOffers();
					
					Map<String,OfferNode> apOfferIDOfferNodeMap = new HashMap<String,OfferNode>();	
					mapInputReplaceOfferData2Nodes(roData, partialContext, mlCust, oaInfo, apOfferIDOfferNodeMap);
				}
			
			}
			
		
			// ***********************************
			//  Suspend/Resume logic migration
			// ***********************************
		oaInfo.setSubproductsToSuspend(oaData.getSubproductsToSuspend());
		oaInfo.setSubproductsToResume(oaData.getSubproductsToResume());
			
		// Marked validated before the suspend/resume check, so the flag is already true if that
		// check throws.
		oaInfo.setStatusValidated(true);
			
		// ***********************************
		//  Suspend/Resume logic validation
		// ***********************************
		List<NPCMainNode> all_mainNodes = new ArrayList<NPCMainNode>();
		if (oaInfo.getRelatedOfferNodes() != null) {
			for (OfferNode offerNode : oaInfo.getRelatedOfferNodes()) {
				for (NPCMainNode mainNode : offerNode.getProducts()) {
					all_mainNodes.add(mainNode);
				}
			}
		}

		if (oaInfo.getRelatedMainNodes() != null) {
			for (NPCMainNode mainNode : oaInfo.getRelatedMainNodes()) {
				all_mainNodes.add(mainNode);
			}
		}
		SuspendResumeComponentUtil util = (SuspendResumeComponentUtil) Factory.CreateAnon(SuspendResumeComponentUtil.class);
		ErrorCode status = util.validateInputForComponent(all_mainNodes, oaInfo);
		if (status != ErrorCode.successCN) {
			List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();			
			MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
			throw new InvalidUsageException (multiMsg);				
		}
			
		// Restores the context's earlier action type; this is reached only when no exception was
		// thrown above.
		partialContext.setOrderActionType(prevoiusActionType);
		
	
	}
	
	/**
	 * Public no-op hook, called after product main nodes are built.
	 */
	public void additionalValidationHook(OrderActionInfo oaInfo) {
		
	}
	
	protected void preLoadConfigurationHook(LoadConfiguration loadConfiguration, ProductConfigurationContext partialContext,
			OrderActionInfo oaInfo) {
		// nothing to do for the general implementation.
		
	}
	
	protected void postLoadConfigurationHook(LoadConfiguration loadConfiguration, ProductConfigurationContext partialContext,
			OrderActionInfo oaInfo) {
		// nothing to do for the general implementation.
		
	}

	/**
	 * Default mapping: only ReplaceOfferParent changes, to CH; every other type is returned as
	 * given.
	 */
	protected ActionTypeTP.ActionType setActionTypeForReasonHook(ActionTypeTP.ActionType actionType) {
		ActionTypeTP.ActionType actionTypeForReason = actionType;
		if (actionType == ActionTypeTP.ReplaceOfferParent) {
			//in order to get the reason list we set the action type to be CH
			actionTypeForReason = ActionTypeTP.CH;						
		}
		return actionTypeForReason;
	}

	
	/**
	 * Builds one replace-offer record. The request is validated, then the source offer node is
	 * loaded for each source product, with offers de-duplicated through apOfferIDOfferNodeMap. The
	 * target node comes from the single target offer. The source AP ids, source nodes and target
	 * are then added to oaInfo.
	 */
	protected void mapInputReplaceOfferData2Nodes(ReplaceOffersData roData, 
			ProductConfigurationContext partialContext, MlCustomer mlCust, 
			OrderActionInfo oaInfo, Map<String, OfferNode> apOfferIDOfferNodeMap) throws EntityKeyNotFoundException, InvalidUsageException, DataNotFoundException, IllegalEntityStateException {
		OfferNode targetOffer = null;
		
		ImplementedOffer[] targetOffersArr = roData.getTargetOffers();
		ImplementedProduct[] sourceProductsArr = roData.getSourceProducts();
		
		List<OfferNode> sourceOfferNodes = new LinkedList<OfferNode>();
		Set<String> sourceApIDsSet = new HashSet<String>();
		
		// Must run before the loop, which reads the source array and the first target without null
		// checks.
		validateROData(roData);
		
		// GETTING THE SOURCE OFFER NODES
		for (ImplementedProduct sourceProduct : sourceProductsArr) {
				
				// The AP id and version id are split from the same input id; a null version makes
				// the load look the product up by the current date.
				String apID	 = APEnitityIDBaseIDVersionAssist.getAPID(sourceProduct.getAssignedProductID());
				String apVersionID = APEnitityIDBaseIDVersionAssist.getAPVersionID(sourceProduct.getAssignedProductID());
				loadSourceOfferNode4Product(apID, apVersionID, mlCust, sourceOfferNodes, apOfferIDOfferNodeMap);
				sourceApIDsSet.add(apID);
			}

		//Get/Create the target offer
		targetOffer = getOrCreateInputTargetOfferNode(targetOffersArr[0], 
				partialContext, mlCust);
		
		OrderActionInfo.ReplaceOfferInternalData replaceOfferData = 
				oaInfo.createReplaceOfferInternalData(sourceApIDsSet, sourceOfferNodes,	targetOffer);
		oaInfo.addReplaceOfferData(replaceOfferData);
	}

	/**
	 * Collects every problem before throwing one combined exception. Example: no source products
	 * and two target offers give two messages, 461 and 1000502. Missing sources and missing
	 * targets both use 461.
	 */
	protected void validateROData(ReplaceOffersData roData)
			throws InvalidUsageException {

		ImplementedOffer[] targetOffersArr = roData.getTargetOffers();
		roData.getSourceProducts();

		List<IlMessage> validationMessages = new ArrayList<IlMessage>();
		if (roData.getSourceProducts() == null
				|| roData.getSourceProducts().length == 0) {
			IlMessage msg = new IlMessage(461);
			validationMessages.add(msg);
		}

		if (targetOffersArr == null || targetOffersArr.length == 0) {
			IlMessage msg = new IlMessage(461);
			validationMessages.add(msg);
		} else if (targetOffersArr.length > 1) {
			IlMessage msg = new IlMessage(1000502);
			validationMessages.add(msg);
		}

		if (!validationMessages.isEmpty()) {
			throw new InvalidUsageException(MessageServicesUtil.getInstance()
					.ilmessagesToMultiLineMessage(validationMessages));
		}
	}

	/**
	 * An input with an assigned offer id must name an existing offer in AS state. Otherwise the
	 * input must name an OF-type catalog item and gets a new node.
	 */
	protected OfferNode getOrCreateInputTargetOfferNode(
			ImplementedOffer implOffer,
			ProductConfigurationContext partialContext, MlCustomer mlCust) 
					throws EntityKeyNotFoundException, DataNotFoundException, InvalidUsageException {

		//If target on is an assigned offer
		if(implOffer.getAssignedOfferID() != null){
				// A null node, whether from a missing item, a failed lookup or a failed product
				// load, is reported as message 174 with the offer's master id.
				OfferNode targetOfferNode = createTargetOfferNode(implOffer);
				if (targetOfferNode == null) {
					IlMessage msg = new IlMessage( 174, new Object[]{EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID())});
					throw new EntityKeyNotFoundException(MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg)));
				}
				//return only if the offer is in assigned state
				if(targetOfferNode.getApOffer().getVersionStateVal().equals(APStateTP.AS)){
					return targetOfferNode;
				}else{
					throw new InvalidUsageException("Cannot start replace offer on an ordered offer");
				}

		//If target offer is new one
		} else{
			// New-offer branch: the catalog offer id must name an OF-type catalog item, or message
			// 1000122 is thrown.
			String offerCID =EntityIDBaseAssist.getOMSMasterId(implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
			PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey (offerCID);
			
			if(catalogItem != null && catalogItem.getItemTypeVal().equals(CatalogItemTypeTP.OF)){
				ImplementedOffer[] implOffers = new ImplementedOffer[1];
				implOffers[0] = implOffer;
				OfferNode targetOfferNode;
				// Without child products the offer is only validated, with no OA type and no node
				// holder, and a node with no products is created. With children, the full
				// validate-and-update runs and its first node is used.
				if(implOffer.getChildImplementedProducts() == null){
					ProductOfferDefinition pcOffer =(ProductOfferDefinition)catalogItem;
					
					validateImplOffers(partialContext, mlCust, implOffers, null, null);
					targetOfferNode = createAndInitOfferNodeWithDefaultSalableProducts(pcOffer, mlCust);
					
				} else {
					
					List<OfferNode> newOfferNodeList = validateAndUpdateImplOffers(partialContext, mlCust, implOffers, null);
					targetOfferNode = newOfferNodeList.get(0);

				}
				return targetOfferNode;
			} else {
				IlMessage msg = new IlMessage(1000122, new Object[]{offerCID} );
				MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg));
				throw new EntityKeyNotFoundException(multiMsg);
			}
		}
	
	}	

	
	/**
	 * Builds a node for an assigned offer as of the maximum time, loading each of its products. It
	 * returns null when the item is missing, the lookup failed or a product fails to load.
	 */
	protected OfferNode createTargetOfferNode(ImplementedOffer implOffer) {
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		
		String apOfferID = EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID());
		
		// The offer is read as of the maximum time.
		ApItem item = ApController.getItemByDate(apOfferID, DateTime.getMaxTime(), oStatus);
		ApOffer apOffer = (ApOffer)item;
				
		
		if(apOffer != null && oStatus.value == ErrorCode.successCN){
			OfferNode offerNode = (OfferNode)Factory.CreateAnon(OfferNode.class);
			offerNode.setApOffer(apOffer);
			
			offerNode.setPcOffer((ProductOfferDefinition)apOffer.getCatalogItem());
			
			// The node keeps the assigned offer's temporary id, not a new one.
			offerNode.setTemporaryID(apOffer.getTemporaryIdVal());
			
			implOffer.getChildImplementedProducts();
			Iterator it = apOffer.getProducts().iterator();
			

			while(it.hasNext()){
				 ApItem prod = (ApItem)it.next();
				 LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
			     // The order action is taken from the listed product, but the load then switches
			     // to that order action's related item for the action type, customer, main item
			     // and root relation.
			     loadConfiguration.setOrderAction(prod.getOrderActionVal());
			     prod = prod.getOrderActionVal().getAPITEM_RELVal();
			     loadConfiguration.setOaType(prod.getOrderActionVal().getOrderTypeNameVal());
			     loadConfiguration.setCustomer(prod.getOwner().getCustomer());
					
					loadConfiguration.setActivateInitiationRules(false);
					loadConfiguration.setMainItem(prod);
					loadConfiguration.setProduct2OfferRelaiton(prod.getRootRelationVal());
					loadConfiguration.setQuoteOnLoad(false);
					loadConfiguration.setActivity(null);
					loadConfiguration.setActivityName("NegotiateProductConfiguration");
					// Only errorCN aborts; any other status from execute still adds the node.
					if (loadConfiguration.execute() == ErrorCode.errorCN) {
						return null;
					}

					NPCMainNode mainNode = loadConfiguration.getMainNode();
					offerNode.addProduct(mainNode);
					
			}	
			
			
			return offerNode;
			
			
		}
		
		
		
		return null;
	}

	/**
	 * The caller treats a null result as an unknown action type code.
	 */
	protected ActionTypeTP.ActionType getActionTypeCode(String actionTypeStr) {
		return (ActionTypeTP.ActionType) ActionTypeTP.def.findByCodeNoAutoCreate(actionTypeStr);
	}

	/**
	 * The holder starts empty; validation fills it with the validator's offer nodes, and the
	 * update step reads them and replaces them with its own result list.
	 */
	private List<OfferNode> validateAndUpdateImplOffers(
			ProductConfigurationContext partialContext, MlCustomer mlCust,
			ImplementedOffer[] implOffers, OrderActionInfo oaInfo) throws DataNotFoundException, InvalidUsageException {
		List<OfferNode> offerNode = null;
		ListHolder offerNodesHolder = new ListHolder(offerNode);
		
		validateImplOffers(partialContext, mlCust, implOffers, oaInfo, offerNodesHolder);
		
		updateImplOffers(partialContext, mlCust, implOffers, oaInfo, offerNodesHolder);
		
		offerNode = (List<OfferNode>) offerNodesHolder.value;
		return offerNode;
	}

	private void validateImplOffers(ProductConfigurationContext partialContext,
			MlCustomer mlCust, ImplementedOffer[] implOffers, OrderActionInfo oaInfo,
			ListHolder offerNodesHolder) throws DataNotFoundException, InvalidUsageException {
		
		ValidateImplementedOffers validateOffer = (ValidateImplementedOffers)Factory.CreateAnon(ValidateImplementedOffers.class);
        validateOffer.setImplOfferArr( implOffers );
        validateOffer.setMlCustomer( mlCust );
        validateOffer.setPartialContext( partialContext );
        // OA type is set only when oaInfo carries one. Callers that pass a null oaInfo leave it at
        // the validator's default.
        if (oaInfo != null && oaInfo.getOrderActionType() != null) {
        	validateOffer.setOaType(oaInfo.getOrderActionType());
        }
        validateOffer.setEligibilityCheckRequired( partialContext.isElligibilityCheckRequired() );
        preValidateImplementedOffersHook(validateOffer);
        ErrorCode status = validateOffer.execute();
        if (status != ErrorCode.successCN) {
			List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();		
			MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
			// The validator's missing-input flag decides the exception: DataNotFoundException for
			// missing input, otherwise InvalidUsageException, both built from the whole session
			// message stack.
			if (validateOffer.isMissingInput()) {
				throw new DataNotFoundException (multiMsg);
			}
			
			throw new InvalidUsageException (multiMsg);				
		}

        postValidateImplementedOffersHook(validateOffer);
		
		// A null holder, as passed for a new offer with no children, means the validated nodes are
		// not returned.
		if (offerNodesHolder != null) {
			offerNodesHolder.value = validateOffer.getOfferNodes();
		}
	}

	private void updateImplOffers(ProductConfigurationContext partialContext,
			MlCustomer mlCust, ImplementedOffer[] implOffers, OrderActionInfo oaInfo,
			ListHolder offerNodesHolder) throws InvalidUsageException {
		
		UpdateImplementedOffers updateOffer = (UpdateImplementedOffers)Factory.CreateAnon(UpdateImplementedOffers.class);
        updateOffer.setImplOfferArr( implOffers );
        
		if (offerNodesHolder != null) {
			updateOffer.setOfferNodeList((List<OfferNode>) offerNodesHolder.value);
		}
        updateOffer.setPartialContext( partialContext );
		updateOffer.setActivityName( partialContext.getActivityName());
		// For an action type that is not a replace-offer type, initiation rules and configuration
		// update are switched off. A null type or a replace-offer type keeps the updater's
		// defaults.
		if (partialContext.getOrderActionType() != null && !OaNameGroup.getInstance().isReplaceOfferOA(partialContext.getOrderActionType())) {
			updateOffer.setActivateInitiationRules( false );
			updateOffer.setToUpdateConfiguration( false );
		}
        updateOffer.setCustomer( mlCust );
        if (oaInfo != null && oaInfo.getOrderActionType() != null) {
        	updateOffer.setOaType(oaInfo.getOrderActionType());
        }
        preUpdateImplementedOffersHook(updateOffer);
        ErrorCode status = updateOffer.execute();
			
			if (status != ErrorCode.successCN) {
				List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();			
				MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
				throw new InvalidUsageException (multiMsg);				
			}
        postUpdateImplementedOffersHook(updateOffer);
		
		if (offerNodesHolder != null) {
			offerNodesHolder.value = updateOffer.getOfferNodeList();
		}
		
		
	}
	
	/**
	 * Each of these four hooks delegates to the matching hook on the processor, so an override can
	 * replace or extend that behavior.
	 */
	protected void preValidateImplementedOffersHook(ValidateImplementedOffers validateOffer) {
    	validateOffer.preValidateImplementedOffersHook();
    }
    
	protected void postValidateImplementedOffersHook(ValidateImplementedOffers validateOffer) {
    	validateOffer.postValidateImplementedOffersHook();
    }
    
	protected void preUpdateImplementedOffersHook(UpdateImplementedOffers updateOffer) {
		updateOffer.preUpdateImplementedOffersHook();
    }
	
	protected void postUpdateImplementedOffersHook(UpdateImplementedOffers updateOffer) {
    	updateOffer.postUpdateImplementedOffersHook();
    }
	

    /**
     * Needs at least one salable product relation in the catalog offer, or message 1000115 is
     * thrown. The relations are only checked here; no product nodes are added, and the node gets a
     * newly generated temporary id.
     */
    protected OfferNode createAndInitOfferNodeWithDefaultSalableProducts(
			ProductOfferDefinition pcOffer, MlCustomer mlCust) throws EntityKeyNotFoundException {
    	
    	List<Relation> prodRelations = pcOffer.getSalableProducts();
		if (prodRelations == null || prodRelations.isEmpty()) {
			IlMessage msg = new IlMessage(1000115, new Object[] {pcOffer.getCIdVal()});
			MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg));
			throw new EntityKeyNotFoundException (multiMsg);
		}
		
		OfferNode offerNode = (OfferNode)Factory.CreateAnon(OfferNode.class);
		offerNode.setPcOffer(pcOffer);

	    offerNode.setCustomer( mlCust );
	    offerNode.setTemporaryID( RTNTemporaryID.getNewID() );
	   
	    return offerNode;

	}

    /**
     * Resolves a source product's assigned offer and loads its node once per offer id. When two
     * source products share an offer, only the first loads it and adds it to both sourceOfferNodes
     * and the map.
     */
    protected void loadSourceOfferNode4Product(String apID, String apVersionID,
    		MlCustomer customer, List<OfferNode> sourceOfferNodes, Map<String,OfferNode> apOfferIDOfferNodeMap
                                   ) throws EntityKeyNotFoundException, InvalidUsageException, IllegalEntityStateException {
        ErrorCodeHolder oStatus = new ErrorCodeHolder();
        
		ApItem srcApItem = null;
		// The user name is set only for the source item and offer lookup, and is reset right after
		// the offer is read, or before an error is thrown.
		ApContext.setUser("LoadOfferForReplaceOfferStateless");

		if (null != apVersionID) {
			// The item key joins the two ids with a double underscore; for example, AP id "A1"
			// with version "3" gives "A1__3".
			try {
				srcApItem = (ApItem) DataManagerFactory.get().queryByPrimaryKey(ApTech.class,
						apID + "__" + apVersionID);
			} catch (DataManagerException e) {
				ApContext.resetUser();
				IlMessage msg = new IlMessage( 174, 
					new Object[]{apID + "__" + apVersionID});
				throw new EntityKeyNotFoundException(MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg)));
			}
			// Fictitious or CA items give message 164 and OR items give 1000503. An AS item has
			// its context set to its own start date before its offer is read.
			if (srcApItem.isFictitious()
					|| srcApItem.getVersionStateVal() == APStateTP.CA) {
				ApContext.resetUser();
				IlMessage msg = new IlMessage( 164 );
				throw new InvalidUsageException(MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg)));
			} else if (srcApItem.getVersionStateVal() == APStateTP.OR){
				ApContext.resetUser();
				IlMessage msg = new IlMessage( 1000503 );
				throw new IllegalEntityStateException(MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg)));
			} else if (srcApItem.getVersionStateVal() == APStateTP.AS) {
				srcApItem.setContext(null, srcApItem.getStartDateVal(),true);
			}

		} else {
			// Without a version, the item valid at the current time is used; a missing item gives
			// message 174 and an OR item gives 1000503.
			srcApItem = ApController.getItemByDate(apID, ApDatetime.getCurrent(), oStatus);
			if (srcApItem == null) {
				ApContext.resetUser();
				IlMessage msg = new IlMessage( 174, new Object[]{apID});
				throw new EntityKeyNotFoundException(MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg)));
			}
			if (srcApItem.getVersionStateVal() == APStateTP.OR){
				ApContext.resetUser();
				IlMessage msg = new IlMessage( 1000503 );
				throw new IllegalEntityStateException(MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg)));
			}
		}
		ApOffer offer = srcApItem.getOffer();
		ApContext.resetUser();
        
		// A missing offer, or an error status from the dated lookup, gives message 176 with the
		// product definition version and name.
		if (offer == null || oStatus.value == ErrorCode.errorCN) {
			IlMessage msg = new IlMessage( 
				176, new Object[]{Utils.strCast(srcApItem.getProductDefVerVal()), Utils.strCast(srcApItem.getProductDefinition().getNameByPurpose(null).getNameTextVal())} );

			MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg));
			throw new EntityKeyNotFoundException( multiMsg );
		}
		
		if (!apOfferIDOfferNodeMap.containsKey(offer.getAPIdVal())) {
			OfferNode srcOffer = null;
			
			LoadOfferForReplaceOffer loadOfferForReplaceOffer = (LoadOfferForReplaceOffer)Factory.CreateAnon(LoadOfferForReplaceOffer.class);
			loadOfferForReplaceOffer.setActivity(null);
			loadOfferForReplaceOffer.setApOffer(offer);
			loadOfferForReplaceOffer.setCustomer(customer);
			loadOfferForReplaceOffer.setNewOffer(false);
			
			ErrorCode errCode = loadOfferForReplaceOffer.execute();
			
			// A failed offer load gives message 3009 on its own, without the session stack.
			if (errCode != ErrorCode.successCN){
				IlMessage msg = new IlMessage( 3009 );
				MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg));
				throw new InvalidUsageException( multiMsg );
			}
			srcOffer = loadOfferForReplaceOffer.getOfferNode();
			apOfferIDOfferNodeMap.put(offer.getAPIdVal(), srcOffer);
			sourceOfferNodes.add(srcOffer);
		}
	}

	/**
	 * Turns each logical resource into a DispResource with its value and a type code from the
	 * resource manager's decode map. A type missing from the map gets a null code. An empty array
	 * stores an empty list; a null array leaves oaInfo unchanged.
	 */
	private void setDisplayResourceToRelease(LogicalResource[] logicalResource, OrderActionInfo oaInfo) {
		List<DispResource> resourceListForRelease = new ArrayList<DispResource>();
		if (logicalResource != null) {
			Map<String,String> handleResourcesDecodeToCodeMap = RMServices.getHandleResourcesDeocdeToCodeMap();
			for (LogicalResource res : logicalResource ) {
				DispResource disp = (DispResource) Factory.CreateAnon(DispResource.class);
				disp.setvalueVal(res.getResourceValue());
				
				// Decode the resource type to its code
				disp.setexternalType(handleResourcesDecodeToCodeMap.get(res.getResourceType()));
				resourceListForRelease.add(disp);
			}
		
			oaInfo.setProposedResourcesListForRelease(resourceListForRelease);
		}
	}

}
