package mellano.oms.osact.foundation;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.osact.services.ROParamsIfc;
import mellano.oms.osact.services.ReplaceOfferSaver;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Offer-replacement activity. It keys source, existing-target and new-target offers by string ID,
 * and keeps realOAs as the order actions that save will stamp and hand to process handling.
 */
public abstract class MultiReplaceOffer extends SelectOfferBase implements ReplaceOfferActivityIfc, ROParamsIfc 
{

	private Map<String, NegotiatedOffer> sourceOffers = new HashMap<String, NegotiatedOffer> ();
	private Map<String, NegotiatedOffer> targetExistingOffers = new HashMap<String, NegotiatedOffer> ();
	private Map<String, NegotiatedOffer> targetNewOffers = new HashMap<String, NegotiatedOffer> ();
	private Map<String, ApItem> products2Cease = new HashMap<String, ApItem> ();
	private Map<String, ApItem> products2Cancel = new HashMap<String, ApItem> ();
	private List<OmOrderAction> sourceOAs = new ArrayList<OmOrderAction>();
	
	private List<String> postSelectedSourceOffers = new ArrayList<String>(); 
	private ApCustomerProxy customerProxy = null;
	private List<OmOrderAction> realOAs = new ArrayList<OmOrderAction>();
	private List<OmOrderAction> oaCreatedInCurrentActivity = new ArrayList<OmOrderAction>();
	private ReplaceOfferSaver saver = null;

	private Map<String, OfferNode> sourceOfferNodes = new HashMap<String, OfferNode> ();
	private Map<String, OfferNode> targetExistingOfferNodes = new HashMap<String, OfferNode> ();
	private Map<String, OfferNode> targetNewOfferNodes = new HashMap<String, OfferNode> ();
	private Map<String, OfferNode> targetOfferNodeOfProduct = new HashMap<String, OfferNode>();
	protected List<String> implItemsList = new ArrayList<String>();
	
	/**
	 * Reuses the product's order action when it is already in realOAs, switching its process when
	 * the action type differs. Otherwise it creates one through the saver and records it.
	 */
	private ErrorCode doChangePartOfMigrate(NegotiatedProduct negProd,String oldOfferApID,NegotiatedOffer tgtOffer,String replaceOfferGroupID) throws ApItemCreationException, DynamicProductCreationException, InputValidationException
	{
		ErrorCode status = ErrorCode.successCN;
		
		
		if (negProd.getTargetOrderAction() != null && realOAs.contains(negProd.getTargetOrderAction()) )
		{
			OmOrderAction oa = negProd.getTargetOrderAction();
			
			
			if ( oa.getOrderTypeNameVal() != negProd.getActionType() )
			{
				
				status = InitialProcessService.getInstance().changeRealProcessForOrderAction(oa, negProd.getActionType(), true);
				// Keeps the item's action type in step with the new process, looked up by the same
				// code.
				oa.getAPITEM_RELVal().setActionTypeVal( (ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(negProd.getActionType().getCode()) );
			}
			oa.setReplacedOfferApIDVal(replaceOfferGroupID);
		}
		else
		{
			status = saver.createOaAndChangeProduct(negProd, negProd.getActionType(),oldOfferApID);
			OmOrderAction orderAction = negProd.getTargetOrderAction();
			realOAs.add(orderAction);
			
			
			
				if ( status == ErrorCode.successCN )
				{
					// Adds the product to the target offer only when it came from a different
					// offer, or from none. If it is already there, nothing is added.
					if ( oldOfferApID == null || ! oldOfferApID.equals(tgtOffer.getApOffer().getAPIdVal()))
					{
						Relation relationToOffer = negProd.getProductRoot().getRelationToFather();					
						status = tgtOffer.getApOffer().addProduct(orderAction.getAPITEM_RELVal(), relationToOffer);
						
					}
				}
		}
		return status;
	}
	
	/* Creates a copy of tgtOffer, including only the new products and this offer */
	private NegotiatedOffer copyTgtOfferWithNewProductsOnly(NegotiatedOffer tgtOffer)
	{
		NegotiatedOffer copy = new NegotiatedOffer();
		copy.setPcOffer( tgtOffer.getPcOffer());
		copy.setTemporaryID( tgtOffer.getTemporaryID());
		
		for (NegotiatedProduct negProd : tgtOffer.getProducts())
		{
			// A null AP ID marks a product with no existing item, so only those are converted.
			// Products already on an item are handled by the change and migrate paths.
			if ( negProd.getProductRoot().getAPId() == null)
				copy.addProduct(negProd);
		}
		return copy;		
	}
	/**
	 * Order actions still referenced by any source or target offer. The list may hold duplicates
	 * and is only used with contains.
	 */
	private List<OmOrderAction> getOAsNotToCancel() {
		List<OmOrderAction> oasNotToCancel = new ArrayList<OmOrderAction>();

		if (Initializer.isOldNPCFoundation()) {
			
			List<NegotiatedOffer> allOffers = new ArrayList<NegotiatedOffer>();
			allOffers.addAll(targetExistingOffers.values());
			allOffers.addAll(targetNewOffers.values());
			allOffers.addAll(sourceOffers.values());

			for (NegotiatedOffer negOffer : allOffers)	{
				for (NegotiatedProduct negProd : negOffer.getProducts()) {
					if (negProd.getTargetOrderAction() != null)
						oasNotToCancel.add(negProd.getTargetOrderAction());
				}
			}
		} else {
			
			List<OfferNode> allOffers = new ArrayList<OfferNode>();
			allOffers.addAll(targetExistingOfferNodes.values());
			allOffers.addAll(targetNewOfferNodes.values());
			allOffers.addAll(sourceOfferNodes.values());

			for (OfferNode negOffer : allOffers) {
				for (NPCMainNode negProd : negOffer.getProducts()) {
					if (negProd.getOrderAction() != null) {
						oasNotToCancel.add(negProd.getOrderAction());
						// A provide that is part of a move keeps the moved-from item's order
						// action as well, so the pair is not split by cancellation.
						if (OaNameGroup.getInstance().isProvidePartOfMoveOA(negProd.getOrderAction().getOrderTypeNameVal()))
							oasNotToCancel.add(((ApItem)negProd.getItem().getService_Move().getMovedFromItemVal()).getOrderActionVal());
					}
				}
			}
		}
		return oasNotToCancel;

	}
	
	/**
	 * Drops from realOAs, and marks for cancel on save, the order actions created in this activity
	 * that no offer references any more. When migrate is not supported, cease-part-of-migrate and
	 * migrate-change actions are kept.
	 */
	private void prepareSave()
	{

		List<OmOrderAction> oasNotToCancel = getOAsNotToCancel();
		
		Iterator<OmOrderAction> oaIt = realOAs.iterator();
		while (oaIt.hasNext())
		{
			OmOrderAction oa = oaIt.next();
			if (oaCreatedInCurrentActivity.contains(oa) && !oasNotToCancel.contains(oa) && (getisMigrateSupported() || 
							(!OaNameGroup.getInstance().isCeasePartOfMigrateOA(oa.getOrderTypeNameVal()) && !OaNameGroup.getInstance().isMigrateChangeOA(oa.getOrderTypeNameVal()))))
			{
				markOAToBeCancelledOnSave(oa);
				// Removed through the iterator because realOAs is being iterated.
				oaIt.remove();
			}
		}
	}
	
	
	protected List<String> getImplementedItemsList()
	{ 		
		Set<String> implItemsSet = new HashSet<String>();
		implItemsSet.addAll(implItemsList);
		
		
		if( getisMigrateSupported() )
		{
			if (getorderActionRef().getAPITEM_RELVal().isFictitious())
				for (String offerApID : postSelectedSourceOffers)
					implItemsSet.add(offerApID);
		}

		String apID = null;
		String offerAPID = null;
		boolean isOfferToCancel;
		boolean isTransferOfProvide;
		Set<String> implItemsSetForProvide = new HashSet<String>();
		
		int allProductsAreTransferred;
		
		for (OfferNode offerNode : sourceOfferNodes.values())	{

			// Stays true only when every product is in products2Cancel, or the offer has no
			// products. In that case nothing from this offer is listed.
			isOfferToCancel  = true;
			isTransferOfProvide = false;
			// Counts the products that stay in the source offer. For example, with 3 products, one
			// pure provide moved to another target offer and one other product in products2Cancel,
			// 1 remains. Both the target offer and this source offer are then listed.
			allProductsAreTransferred = offerNode.getProducts().size();
			offerAPID = offerNode.getApOffer().getAPIdVal();
					
			implItemsSetForProvide.clear();
			for (NPCMainNode mainNode : offerNode.getProducts()) {
				apID = mainNode.getItem().getAPIdVal();
				
				OmOrderAction oa = mainNode.getOrderActionVal();
				if ((oa != null) && (OaNameGroup.getInstance().isPureProvideOA(oa.getOrderTypeNameVal())) && (oa.getOrderActionIDBeforeReplaceOfferVal() == null) && targetOfferNodeOfProduct.containsKey(apID) && (targetOfferNodeOfProduct.get(apID).getApOffer() != null))
				{
					isTransferOfProvide = true;
					allProductsAreTransferred--;
					implItemsSetForProvide.add(targetOfferNodeOfProduct.get(apID).getApOffer().getAPIdVal());
				}

				if (products2Cancel.containsKey(apID)) {
					allProductsAreTransferred--;
					continue;
				}

				isOfferToCancel = false;
			}
			if (! isOfferToCancel)
			{
				if (isTransferOfProvide)
				{
					implItemsSet.addAll(implItemsSetForProvide);
					if (allProductsAreTransferred > 0)
						implItemsSet.add(offerAPID);
				}
				else
					implItemsSet.add(offerAPID);
			}
		}
		
		// The merged set is written back into the field, so later calls include earlier results.
		// Order follows the HashSet and is not defined.
		implItemsList.clear();
		implItemsList.addAll(implItemsSet);

		return implItemsList;
	}
	
	protected ErrorCode saveOnFirstTime(ActivityCompletionStatusHolder oCompletionStatus)
	{
	
		try
		{
		   // Runs first so that order actions being cancelled are already out of realOAs before
		   // any product is processed.
		   prepareSave();
			
		   List<NegotiatedProduct> allNegProds = new ArrayList<NegotiatedProduct>();
		   ErrorCode status = ErrorCode.successCN;	
		   boolean selectOfferAndProductOnly = (getActivityMode() == AHModeTP.OPO);
		   OmOrder order = getorderActionRef().getorder();
		   OaNameGroup oaNameGroup = OaNameGroup.getInstance();
	
			{
				String replaceOfferGroupID = getorderActionRef().getReplacedOfferApIDVal();
				// Reuses the group ID already on the current order action, so repeated saves stay
				// in one group.
				if (replaceOfferGroupID == null)
					replaceOfferGroupID = InitialProcessService.getNewOrderActionGroupID();

				if (saver == null)
					saver = ReplaceOfferSaver.createSaver(this, replaceOfferGroupID);

				status = oldHandleSourceMigratedOffersAndProducts(replaceOfferGroupID);
				if ( status != ErrorCode.successCN )
					return status;

				if (! targetNewOffers.isEmpty())
				{
					if (activityMode == AHModeTP.FUL) {
						for (NegotiatedOffer tgtOffer : targetNewOffers.values())
						{
							for (NegotiatedProduct negProd : tgtOffer.getProducts())
								ProductConfigurationActivityServices.getInstance().handleResource(negProd, getorderActionRef());
						}
					}

					List<NegotiatedOffer> tgtNewOffersListWithNewProdsOnly = new ArrayList<NegotiatedOffer>();
					// pairs of {original target offer, its copy holding only the new products}
					List<NegotiatedOffer[]> realVerCopyTgtOffer = new ArrayList<NegotiatedOffer[]>();

					for (NegotiatedOffer tgtOffer : targetNewOffers.values())
					{
						if (! tgtOffer.getProducts().isEmpty())
						{
							NegotiatedOffer copyTgtOffer = copyTgtOfferWithNewProductsOnly(tgtOffer);
							tgtNewOffersListWithNewProdsOnly.add(copyTgtOffer);
							NegotiatedOffer[] noArr = new NegotiatedOffer[2];
							noArr[0] = tgtOffer;
							noArr[1] = copyTgtOffer;
							realVerCopyTgtOffer.add(noArr);
						}
					}
					if (! realVerCopyTgtOffer.isEmpty())
					{
						ProductConfigurationActivityServices.ApItemConvertInput apItemConvertInput= new ProductConfigurationActivityServices.ApItemConvertInput(tgtNewOffersListWithNewProdsOnly, order, !selectOfferAndProductOnly,this);
						// No process is started here. Processes for realOAs are handled together
						// further down, and only when apply was not pressed.
						apItemConvertInput.setStartProcess(false);
						
						Map<String, ApItem> migratedAndMovedMap = ProductConfigurationActivityServices.getInstance().convert2ApItemFromInput(apItemConvertInput);
						updateMigratedAndMovedItemsMap(migratedAndMovedMap);
												
						for (NegotiatedOffer negOffer : tgtNewOffersListWithNewProdsOnly)	{
							for (NegotiatedProduct prod : negOffer.getProducts()) {		
								OmOrderAction oa = prod.getTargetOrderAction();
								if (!realOAs.contains(oa))
									realOAs.add(oa);
							}
						}

					}
					
					// Must run before the loop below, because doChangePart and
					// doChangePartOfMigrate read tgtOffer.getApOffer(), which conversion set only
					// on the copy.
					for (NegotiatedOffer[] noArr : realVerCopyTgtOffer)
					{
						noArr[0].setApOffer(noArr[1].getApOffer());
						noArr[0].setOfferApID(noArr[1].getOfferApID());
					}
					

					for (NegotiatedOffer tgtOffer : targetNewOffers.values())
					{
						
						for (NegotiatedProduct negProd : tgtOffer.getProducts())
						{
							if ( oaNameGroup.isChangePartOfReplaceOfferOA(negProd.getActionType()) ||  (oaNameGroup.isMoveOA(negProd.getActionType())) || (oaNameGroup.isReestablishOA(negProd.getActionType())))
							{
								String oldOfferApID = negProd.getProductRoot().getItemVal().getOffer().getAPId();
								status = doChangePart(negProd,oldOfferApID,tgtOffer,replaceOfferGroupID);
							}
							else if (oaNameGroup.isMigrateOA(negProd.getActionType()))
							{
								String oldOfferApID = negProd.getProductRoot().getItemVal().getOffer().getAPId();

								status = doChangePartOfMigrate(negProd,oldOfferApID,tgtOffer,replaceOfferGroupID);
								
								// Migrated products converted through the new-products-only copies
								// are already configured, so they skip a second update.
								boolean isAlreadyUpdated = checkIfConfigAlreadyUpdated( tgtNewOffersListWithNewProdsOnly, negProd );
								if ( !isAlreadyUpdated )
								{
									Map<String, ApItem> migratedAndMovedMap = ApCreationServices.getInstance().updateConfigurationFromNegotiatedProduct(negProd);
									updateMigratedAndMovedItemsMap(migratedAndMovedMap);
								}
								
							}
							else
								negProd.getTargetOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);

							// The first failure returns at once. Changes made for earlier products
							// are not undone here.
							if ( status != ErrorCode.successCN )
								return status;

							allNegProds.add(negProd);
						}
					}
					
				}

				
				for (NegotiatedOffer tgtOffer : targetExistingOffers.values())
				{
					
					for (NegotiatedProduct negProd : tgtOffer.getProducts())
					{
						if (activityMode == AHModeTP.FUL)
							ProductConfigurationActivityServices.getInstance().handleResource(negProd, getorderActionRef());
					
						
						// Skips products whose order action is already in realOAs from the
						// new-offer pass.
						if (negProd.getTargetOrderAction() == null || !realOAs.contains(negProd.getTargetOrderAction()))
						{
							String productApID = negProd.getProductRoot().getAPId();
							// An AP ID means an existing item to change or migrate. A null ID
							// means a brand-new product, created as PR when no action type is
							// given.
							if ( productApID != null )
							{
								String oldOfferApID = negProd.getProductRoot().getItemVal().getOffer().getAPId();
								ErrorCode errorCode = ErrorCode.successCN;
								if (oaNameGroup.isMigrateOA(negProd.getActionType()))
								{
									errorCode = doChangePartOfMigrate(negProd,oldOfferApID,tgtOffer,replaceOfferGroupID);
													
									Map<String, ApItem> migratedAndMovedMap = ApCreationServices.getInstance().updateConfigurationFromNegotiatedProduct(negProd);
									updateMigratedAndMovedItemsMap(migratedAndMovedMap);
								}
								else
								{
									errorCode =  doChangePart(negProd,oldOfferApID,tgtOffer,replaceOfferGroupID);
								}
								if(errorCode != ErrorCode.successCN)
									return errorCode;
								  
							}
							else
							{
								// Fetched once per activity instance and reused for every new
								// product.
								if ( customerProxy == null )
									customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(this.getorderActionRef().getCustomerIdVal());

								ActionTypeTP.ActionType action = negProd.getActionType();
								if ( action == null)
									action = ActionTypeTP.PR;
								status = ApCreationServices.getInstance().createNewProductAndOrderAction(negProd, tgtOffer.getApOffer(), getorderActionRef().getorder(), action, customerProxy, false);
								if (status != ErrorCode.successCN)
									return status;
								negProd.getTargetOrderAction().setReplacedOfferApIDVal(getorderActionRef().getReplacedOfferApIDVal());
								// In select-offer-and-product-only mode, configuration is updated
								// only for provide-part-of-migrate products.
								if (! selectOfferAndProductOnly || oaNameGroup.isProvidePartOfMigrateOA(negProd.getActionType()))
								{

									Map<String, ApItem> migratedAndMovedMap = ApCreationServices.getInstance().updateConfigurationFromNegotiatedProduct(negProd);
									updateMigratedAndMovedItemsMap(migratedAndMovedMap);
								}
								if (! realOAs.contains(negProd.getTargetOrderAction()))
									realOAs.add(negProd.getTargetOrderAction());
							}
						}
						allNegProds.add(negProd);
					}
				}


				for (ApItem product : products2Cease.values())	{
					// Products already ceased get no second cease order action.
					if ( product.getFinalStatusVal() != APStatusTP.CE ) {
						OmOrderAction ceaseOA = saver.ceaseProduct(product);
						if (!realOAs.contains(ceaseOA))
							realOAs.add(ceaseOA);
					}
				}

				// Without apply, processes start and order actions are finalized. With apply, only
				// the other products of each target offer are recorded, once per offer ID.
				if (! isApplyPressed())
				{
					
					InitialProcessService.getInstance().handleProcesses(getorderActionRef(), realOAs, this);
					
					for (NegotiatedProduct negProd : allNegProds)	{
						if(quotedProducts!= null &&  quotedProducts.contains(negProd))
							negProd.getTargetOrderAction().setisCurrentQuoteUpdated(true);
					}
					
					handleSaveOAs(replaceOfferGroupID);
				}
				else 
				{
					List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
					allTgtOffers.addAll(targetNewOffers.values());
					allTgtOffers.addAll(targetExistingOffers.values());
					
					for (NegotiatedOffer tgtNegOffer : allTgtOffers) {
						if (getOtherProductsOfTargetOffer(tgtNegOffer.getOfferApID()) == null)
							putOtherProductsOfTargetOffer(tgtNegOffer);
					}
				}

				// Runs in both branches. Success is set only when this succeeds; otherwise the
				// completion status is left as it was.
				status = updateMigratedMovedItemReferences();
				if (  status == ErrorCode.successCN )
					oCompletionStatus.value = ActivityCompletionStatusTP.Success;

				return status;
			}
		}
		catch(Exception e)
		{
			// Any exception during save ends as Failure, with message 3009 pushed and errorCN
			// returned.
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e,true);  
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	private void handleSaveOAs(String replaceOfferGroupID)
	{
		boolean isSkip = false;
		String actDispName = null;
		
		// Skip-if-completed applies only in FUL mode. The current assignment's display name is
		// then used to find a same-named assignment on each order action.
		if (activityMode == AHModeTP.FUL) {
			isSkip = IsSkipIfCompleted();
			if (isSkip) 	{				
				AssignmentHolder assignHolder = new AssignmentHolder();
				getAssignment(assignHolder);
				actDispName = (assignHolder.value).getDisplayName().toString();
			}
		}
		
		for (OmOrderAction oa : realOAs)
		{
			oa.setisPassedSelectOffersAndProductsActivity(true);
			setReplaceOfferGroupID(oa, replaceOfferGroupID);
            // Set after setReplaceOfferGroupID has read the Mandatory indicators, so moving these
            // lines earlier would stop the group ID from ever being written.
            oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
            oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
			if (isSkip) 				
				setSkipIfCompletedFlag(oa, actDispName);
			
			oa.setisToSkipMRO(! isStayOpen());
		}

		for (OmOrderAction oa : sourceOAs)
		{
			oa.setisPassedSelectOffersAndProductsActivity(true);
			
			setReplaceOfferGroupID(oa, replaceOfferGroupID);
  
            oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
            oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
			if (isSkip) 				
				setSkipIfCompletedFlag(oa, actDispName);
			
			oa.setisToSkipMRO(! isStayOpen());
		}

		List<OmOrderAction> syncOAs = getSynchronizedProcessObjects();
		for (OmOrderAction oa : syncOAs)
		{
			setSyncStepCompletionStatus(oa.getOrderUnitIdVal(),ActivityCompletionStatusTP.Success);
		}

		// A fictitious current order action is added to the cancel list once, creating the list if
		// none exists.
		if (getorderActionRef().getAPITEM_RELVal().isFictitious())
		{
			List<OmOrderAction> fictOA2CancelList = getProcessObjectsToCancel();
			if (fictOA2CancelList == null)
				fictOA2CancelList = new ArrayList<OmOrderAction>();
			if (! fictOA2CancelList.contains(getorderActionRef()))	{
				fictOA2CancelList.add(getorderActionRef());
				setProcessObjectsToCancel(fictOA2CancelList);
			}
		}
	}

	/**
	 * Runs before handleSaveOAs sets both indicators to NotAllowed. If it ran after, the Mandatory
	 * check could never pass.
	 */
	private void setReplaceOfferGroupID(OmOrderAction oa, String replaceOfferGroupID) {
		if (oa.getOfferMustBeReplacedVal() == OfferProductReplaceIndicatorTP.Mandatory || oa.getProductMustBeReplacedVal() == OfferProductReplaceIndicatorTP.Mandatory) {
			oa.setreplacedOfferApID(replaceOfferGroupID);
		}
	}
	
	private void setSkipIfCompletedFlag(OmOrderAction oa, String actDispName) {
		AssignmentHolder assignHolder = new AssignmentHolder();  
		ErrorCode status = oa.getAssignmentByName(actDispName, assignHolder);
		Assignment assign = assignHolder.value;
		// A failed lookup or a missing assignment is skipped silently.
		if (status != ErrorCode.errorCN && assign != null)
			assign.setSkipIfCompleted(true);
	}
	
	
	/**
	 * True when the product is among the products of the copies built from new products only.
	 */
	private boolean checkIfConfigAlreadyUpdated(List<NegotiatedOffer> tgtNewOffersListWithNewProdsOnly, NegotiatedProduct negProd)
	{
		for (NegotiatedOffer negOffer : tgtNewOffersListWithNewProdsOnly)
		{
			if ( negOffer.getProducts().contains(negProd) )
				return true;
		}
		return false;
	}
	
	
}
