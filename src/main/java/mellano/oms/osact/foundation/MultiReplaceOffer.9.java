package mellano.oms.osact.foundation;
import mellano.core.CoreRuntimeException;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.npc.CreateCeasePartOrderAction;
import mellano.oms.npc.CreateChangePartOrderAction;
import mellano.oms.npc.CreateOrderActionInput;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.FindAndHandleRedundantVersions;
import mellano.oms.osact.services.ROParamsIfc;
import mellano.oms.osact.services.ReplaceOfferUtils;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replace-offer activity over several source main nodes. It opens, reuses or cancels order actions
 * per node, and defers some cancellations and creations until after save.
 */
public abstract class MultiReplaceOffer extends SelectOfferBase implements ReplaceOfferActivityIfc, ROParamsIfc {

	/**
	 * Keyed by product APId. Nodes whose APId is here or in products2Cancel are left out of both
	 * resource reservation and saving.
	 */
	private Map<String, ApItem> products2Cease = new HashMap<String, ApItem>();


	private Map<String, ApItem> products2Cancel = new HashMap<String, ApItem>();

	/**
	 * OAs that doChangePartOfMigrate may reuse. Entries are added when change OAs are created and
	 * removed before an OA is cancelled.
	 */
	private List<OmOrderAction> realOAs = new ArrayList<OmOrderAction>();

	private List<OmOrderAction> oaCreatedInCurrentActivity = new ArrayList<OmOrderAction>();

	private Map<String, NPCMainNode> allSourceMainNodes = new HashMap<String, NPCMainNode>();

	private List<NPCMainNode>  srcMainNodesUnselectedAction = new ArrayList<NPCMainNode>();

	protected CreateCeasePartOrderAction createCeasePartOrderAction;

	protected CreateChangePartOrderAction createChangePartOrderAction;


	/**
	 * Node APIds returned from reverting an excess version. Each entry is consumed at most once,
	 * when its node is saved.
	 */
	private Set<String> revertedNodesAPIDsSet = new HashSet<String>();

	protected boolean isCheckExecutedSuccessfully;

	/*
	 * Creates Cease Order Action
	 */
	private OmOrderAction doCeaseProduct(ApItem product) {
		// Kept in a field, not a local, so the pre and post hooks can reach the command for the
		// current call.
		createCeasePartOrderAction = (CreateCeasePartOrderAction) Factory
				.CreateAnon(CreateCeasePartOrderAction.class);
		createCeasePartOrderAction.setActivity(this);
		createCeasePartOrderAction.setProduct(product);
		createCeasePartOrderAction.setMainNode(allSourceMainNodes.get(product.getAPIdVal()));
		preCreateCeasePartOrderActionHook();
		createCeasePartOrderAction.execute();
		postCreateCeasePartOrderActionHook();

		OmOrderAction ceaseOA = createCeasePartOrderAction.getOrderAction();
		ceaseOA.setimplementedItems(getImplementedItemsList());
		oaCreatedInCurrentActivity.add(ceaseOA);
		return ceaseOA;
	}

	public ErrorCode cancelOAonProductItem(ApItem product) {
		// cancels the order action of the product item unless the item is in AS state
		if (product.getVersionStateVal() != APStateTP.AS) {
			if (product.getOrderActionVal() != null) {
				CancelOrderAction cancelOAService = null;
				// createObject fills the holder's value. The local stays null until it is read
				// back from the holder.
				CancelOrderActionHolder cancelOAServiceH = new CancelOrderActionHolder(cancelOAService);
				// These two changes happen before the cancel service is created, so they stay in
				// place even when createObject fails and its status is returned.
				product.getOrderActionVal().setReplacedOfferApIDVal(null);
				realOAs.remove(product.getOrderActionVal());
				ErrorCode status = CancelOrderAction.createObject(cancelOAServiceH);
				if (status != ErrorCode.successCN) {
					return status;
				}
				cancelOAService = cancelOAServiceH.value;
				resetActivityProcessingMode();
				// The OA to cancel is looked up again by its order unit ID.
				cancelOAService.doImmediateCancel(OrderActionStatusTP.CA,
						OmOrderAction.getOrderActionByUnitId(product.getOrderActionVal().getOrderUnitIdVal()), true,
						true);
			}
		}
		return ErrorCode.successCN;
	}

	/**
	 * Cancellation is deferred until after save, not done immediately.
	 */
	protected void markOAToBeCancelledOnSave(OmOrderAction currentOA) {
		getProcessObjectsToCancelAfterSave().add(currentOA);
	}

	/**
	 * Creation is deferred until after save, from the recorded input.
	 */
	protected void markOAToBeCreatedOnSave(CreateOrderActionInput input) {
		getInputToCreatePOAfterSave().add(input);
	}

	protected ErrorCode saveSourceProductsWithOA(List<NPCMainNode> allNegProds, String replaceOfferGroupID)
			throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
		ErrorCode status = ErrorCode.successCN;
		// Uses every source main node collected by this activity.
		status = saveSourceProductsWithOA(allNegProds, replaceOfferGroupID, allSourceMainNodes);
		return status;
	}
	protected ErrorCode saveSourceProductsWithOA(List<NPCMainNode> allNegProds, String replaceOfferGroupID,
			Map<String, NPCMainNode> mainNodeList) throws ApItemCreationException, DynamicProductCreationException,
	InputValidationException{
		ErrorCode status = ErrorCode.successCN;
		String oldOfferApID = null;

		/**
		 * We are reserving resources first for all source main nodes.
		 */
		List<NPCMainNode> nodesToInvokeReserve = new ArrayList<NPCMainNode>();

		// This filter must match the one in the save loop, or resources get reserved for nodes
		// that are never saved, or the other way round.
		for (NPCMainNode srcNegProd : mainNodeList.values()) {
			if (isOAContainedInCurrentOrder(srcNegProd.getOrderActionVal()) && !OaNameGroup.getInstance().isMigrateOA(srcNegProd.getOaType())
					&& !(getTransferredItemNodes().containsKey(srcNegProd.getAPId()))
					&& !products2Cease.containsKey(srcNegProd.getAPId()) && !products2Cancel.containsKey(srcNegProd.getAPId()))
				nodesToInvokeReserve.add(srcNegProd);
		}

		// Resources for all eligible nodes are reserved before any OA is touched. On failure, no
		// OA is changed and allNegProds is left unchanged.
		status = handleResourcesInNodes(nodesToInvokeReserve);

		/**
		 * We are opening OAs and creating the apitems only when we get successfully resources.
		 */
		if (status == ErrorCode.successCN) {
			for (NPCMainNode srcNegProd : mainNodeList.values()) {
				if ((isOAContainedInCurrentOrder(srcNegProd.getOrderActionVal()))
						&& !OaNameGroup.getInstance().isMigrateOA(srcNegProd.getOaType()) &&
						!(getTransferredItemNodes().containsKey(srcNegProd.getAPId()) )
						&& !products2Cease.containsKey(srcNegProd.getAPId()) && !products2Cancel.containsKey(srcNegProd.getAPId())) 
				{
					if(!isMigrateSupported() && !srcMainNodesUnselectedAction.contains(srcNegProd)  ){
						replaceOfferGroupID = null;
					}
					if(srcNegProd.getOrderActionVal() != null){
						/**
						 * get the current OA and the OA before replace offer
						 */
						OmOrderAction currentOA = srcNegProd.getOrderActionVal();
						String oaBeforeRO = ReplaceOfferUtils.getOrderActionIDBeforeReplace(currentOA);
						Relation relationToOffer = srcNegProd.getRelationToOffer();

						//in case the OA item is not under the source offer
						// we want to create the source product under the source offer
						if(currentOA.getAPITEM_RELVal().getOffer() != srcNegProd.getOfferNode().getApOffer() && null == oaBeforeRO ){
							srcNegProd.getOfferNode().getApOffer().addProduct(currentOA.getAPITEM_RELVal(), relationToOffer);
						}
						// Branch by before-replace ID: null means the OA is new to this replace;
						// equal to the current ID means the OA is its own origin; any other value
						// means cancel it and create a new one on save.
						if( oaBeforeRO == null ){
							currentOA.setReplacedOfferApIDVal(replaceOfferGroupID);
							currentOA.setOfferApIDVal(oldOfferApID);
							// Set.remove returns true only when the APId was present, so
							// redundant-version handling runs once per reverted node.
							if(revertedNodesAPIDsSet.remove(srcNegProd.getAPId())){ //returned from Revert_Excess_version
								status = findAndHandleRedundantVersions(srcNegProd);
								}
							if (!OaNameGroup.getInstance().isCeaseOA(currentOA.getOrderTypeNameVal()) ){
								srcNegProd.saveConfiguration();
							}
						//when current OA is the OA before replace offer
						}else if(oaBeforeRO.equals(currentOA.getOrderUnitIdVal())){
							if(srcNegProd.getOaType() == ActionTypeTP.ReplaceOfferParent ){ 
								markOAToBeCancelledOnSave(srcNegProd.getOrderActionVal());
							}
							else if (!OaNameGroup.getInstance().isCeaseOA(currentOA.getOrderTypeNameVal()) ){
								srcNegProd.saveConfiguration();
							}
						}else{
							//the current OA is cancelled on save and a new OA is created instead
							srcNegProd.setOrderAction(null);
							ActionTypeTP.ActionType oaType = srcNegProd.getOaType();
							if(OaNameGroup.getInstance().isCeaseOA(oaType)){
								CreateOrderActionInput input = (CreateOrderActionInput) Factory.CreateAnon(CreateOrderActionInput.class);
								input.setProduct(srcNegProd.getItemVal());
								input.setMainNode(mainNodeList.get(srcNegProd.getItemVal().getAPIdVal()));
								input.setOaTypeToCreate(ActionTypeTP.CE);
								input.setOrderActionGroupID(replaceOfferGroupID);
								// A recreated cease OA records the NULL marker, while a recreated
								// non-cease OA records the current OA's unit ID.
								input.setOrderActionIDBeforeReplaceOffer(PreviousOrderActionValType.NULL.toString());
								input.setImplementedItemsList(getImplementedItemsList());
								markOAToBeCreatedOnSave(input);
							}
							else{
								CreateOrderActionInput input = (CreateOrderActionInput) Factory.CreateAnon(CreateOrderActionInput.class);
								input.setMainNode(srcNegProd );
								input.setOldOfferApID(oldOfferApID);
								input.setOrderActionGroupID(replaceOfferGroupID);
								input.setOaTypeToCreate(srcNegProd.getOaType());
								input.setOrderActionIDBeforeReplaceOffer(currentOA.getOrderUnitIdVal());
								input.setTargetOffer(srcNegProd.getOfferNode());
								input.setImplementedItemsList(getImplementedItemsList());
								markOAToBeCreatedOnSave(input);
							}
							markOAToBeCancelledOnSave(currentOA);
						}
					}
				allNegProds.add(srcNegProd);
				}

			}
		}

		return status;
	}

	/**
	 * Runs only when the OA item has a previous item. Otherwise it returns success.
	 */
	private ErrorCode findAndHandleRedundantVersions(NPCMainNode srcMainNode){
		ErrorCode status = ErrorCode.successCN;
		ApItem prevVer =srcMainNode.getOrderActionVal().getAPITEM_RELVal().getPreviousItem();
		if(null != prevVer){
			FindAndHandleRedundantVersions findAndHandleRedundantVersions = (FindAndHandleRedundantVersions) Factory
					.CreateAnon(FindAndHandleRedundantVersions.class);
			findAndHandleRedundantVersions.setActivity(this);
			findAndHandleRedundantVersions.setNewMainNode(srcMainNode);
			findAndHandleRedundantVersions.setPrevVerItem(prevVer);
			status = findAndHandleRedundantVersions.execute();
		}
		return status;
	}

	private ErrorCode doChangePartOfMigrate(NPCMainNode negProd, String oldOfferApID, OfferNode tgtOffer, String replaceOfferGroupID)
			throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
		ErrorCode status = ErrorCode.successCN;
		// An existing OA is reused only if it is in realOAs. Otherwise a new change OA is created.
		if (negProd.getOrderAction() != null && realOAs.contains(negProd.getOrderAction())) {
			OmOrderAction oa = negProd.getOrderAction();
			if(oa.getOrderTypeNameVal() != negProd.getOaType()) {
				status = InitialProcessService.getInstance()
				.changeRealProcessForOrderAction(oa, negProd.getOaType(), true);
				oa.getAPITEM_RELVal()
				.setActionTypeVal((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(negProd.getOaType().getCode()));
			}
			oa.setReplacedOfferApIDVal(replaceOfferGroupID);
		} else {
			createChangePartOrderAction = (CreateChangePartOrderAction) Factory
					.CreateAnon(CreateChangePartOrderAction.class);
			createChangePartOrderAction.setActionType(negProd.getOaType());
			createChangePartOrderAction.setActivity(this);
			createChangePartOrderAction.setMainNode(negProd);
			createChangePartOrderAction.setOldOfferApID(oldOfferApID);
			createChangePartOrderAction.setOrderActionGroupID(replaceOfferGroupID);
			preCreateChangePartOrderActionHook();
			status = createChangePartOrderAction.execute();
			postCreateChangePartOrderActionHook();
			OmOrderAction orderAction = negProd.getOrderAction();
			oaCreatedInCurrentActivity.add(orderAction);
			realOAs.add(orderAction);
			// On failure, or when the old offer already is the target offer, the OA is not added
			// to the target. It is still recorded in both lists.
			if (status != ErrorCode.successCN||(oldOfferApID != null && oldOfferApID.equals(tgtOffer.getApOffer().getAPIdVal())))
				return status;

			Relation relationToOffer = negProd.getRelationToOffer();
			status = tgtOffer.getApOffer().addProduct(orderAction.getAPITEM_RELVal(), relationToOffer);
		}
		return status;
	}

	private ErrorCode doChangePartROMode(NPCMainNode negProd, String oldOfferApID, OfferNode tgtOffer, String replaceOfferGroupID)
			throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
		ErrorCode status = ErrorCode.successCN;
		OmOrderAction currentOA = negProd.getOrderActionVal();
		if(currentOA == null){
			status = doChangePart(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
			// A newly created OA is marked as its own before-replace OA.
			negProd.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(negProd.getOrderAction().getOrderUnitIdVal());

		}else{

			/**
			 * when the current OA is pure provide and its OA ID before replace offer is the current OA,
			 * no old offer is kept
			 */
			if (OaNameGroup.getInstance().isPureProvideOA(currentOA.getOrderTypeNameVal()) && currentOA.getOrderUnitIdVal().equals(currentOA.getOrderActionIDBeforeReplaceOfferVal())  ) {
				oldOfferApID = null;
			} else if(currentOA.getOfferApIDVal() != null && currentOA.getOfferApIDVal().length() != 0 && !currentOA.getOfferApIDVal().equals(oldOfferApID)){
				//take the old offer from the current OA
				oldOfferApID = currentOA.getOfferApIDVal();
			}
			//a pure cease OA is cancelled on save and a new OA is created instead
			if (OaNameGroup.getInstance().isPureCeaseOA(currentOA.getOrderTypeNameVal()) ) {
				String oaBeforeChange = null; 
				// If the cease OA isn't its own before-replace OA, its unit ID is recorded.
				// Otherwise the CURRENT_OA marker is recorded.
				if(!currentOA.getOrderUnitIdVal().equals(currentOA.getOrderActionIDBeforeReplaceOfferVal())){
					oaBeforeChange = currentOA.getOrderUnitIdVal();
				}
				else{
					oaBeforeChange = PreviousOrderActionValType.CURRENT_OA.toString();
				}
				negProd.setOrderAction(null);
				markOAToBeCancelledOnSave(currentOA);

				CreateOrderActionInput input = (CreateOrderActionInput) Factory.CreateAnon(CreateOrderActionInput.class);

				input.setMainNode(negProd );
				input.setOldOfferApID(oldOfferApID);

				input.setOrderActionGroupID(replaceOfferGroupID);
				input.setOaTypeToCreate(negProd.getOaType());
				input.setOrderActionIDBeforeReplaceOffer(oaBeforeChange);
				input.setTargetOffer(tgtOffer);
				input.setImplementedItemsList(getImplementedItemsList());
				markOAToBeCreatedOnSave(input);

			}else{
				status = doChangePart(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
			}
		}
		return status;
	}

	protected ErrorCode doChangePart(NPCMainNode negProd, String oldOfferApID, OfferNode tgtOffer, String replaceOfferGroupID)
			throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
		ErrorCode status = ErrorCode.successCN;

		OmOrderAction targetOA = negProd.getOrderAction();
		boolean isOAAlreadyExist = targetOA != null;
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		
		if (!isOAAlreadyExist) {
			createChangePartOrderAction = (CreateChangePartOrderAction) Factory
					.CreateAnon(CreateChangePartOrderAction.class);
			// Action type priority: change subscription group first, then ReplaceOfferChange when
			// migrate is supported, then the node's own type.
			if(OaNameGroup.getInstance().isChangeSubscriptionGroupOA(negProd.getOaType())){
				createChangePartOrderAction.setActionType(ActionTypeTP.ChangeSubscriptionGroup);	
			}else if(getisMigrateSupported()){
				createChangePartOrderAction.setActionType(ActionTypeTP.ReplaceOfferChange);
			}else{
				createChangePartOrderAction.setActionType(negProd.getOaType());
			}
			createChangePartOrderAction.setActivity(this);
			createChangePartOrderAction.setMainNode(negProd);
			createChangePartOrderAction.setOldOfferApID(oldOfferApID);
			createChangePartOrderAction.setOrderActionGroupID(replaceOfferGroupID);


			preCreateChangePartOrderActionHook();
			status = createChangePartOrderAction.execute();
			postCreateChangePartOrderActionHook();
			if (status != ErrorCode.successCN)
				return status;
			OmOrderAction orderAction = negProd.getOrderAction();
			orderAction.setimplementedItems(getImplementedItemsList());
			Relation relationToOffer = negProd.getRelationToOffer();
			tgtOffer.getApOffer().addProduct(orderAction.getAPITEM_RELVal(), relationToOffer);

			// For a mandatory previous version, the new OA gets constraints on the offer's last
			// product versions from before the replace.
			ApItem prevMainItem = (ApItem) negProd.getItemVal().getPreviousVersion();
			if (prevMainItem.isMandatory()) {
				List<ApItem> products = prevMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
				ApManager.createLightConstraintAndDependencyOnOA(orderAction, products);
			}

			// set the order action ID before replace offer val
			negProd.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(negProd.getOrderAction().getOrderUnitIdVal());
			oaCreatedInCurrentActivity.add(negProd.getOrderAction());
			// realOAs is kept free of duplicates. oaCreatedInCurrentActivity is not.
			if(!realOAs.contains(orderAction)) {
				realOAs.add(orderAction);
			}


		} 
		else if ((oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())|| 
				oaNameGroup.isChangeSubscriptionGroupOA(targetOA.getOrderTypeNameVal())||
				oaNameGroup.isReestablishOA(targetOA.getOrderTypeNameVal())) && !tgtOffer.getApOffer().getAPIdVal().equals(oldOfferApID)  ) 
		{
			/**
			 * Move, change subscription group or reestablish OA - no new OA is created,
			 * the existing OA is only related to the target offer.
			 */
            
			Relation relationToOffer = negProd.getRelationToOffer();

				tgtOffer.getApOffer().addProduct(targetOA.getAPITEM_RELVal(), relationToOffer);
				targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);
				targetOA.setOfferApIDVal(oldOfferApID);
				if(oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())){
					
					// The cease half of a move gets the same group and old offer IDs as the
					// provide half.
					ApItem ceasedItem = (ApItem) negProd.getItem().getService_Move().getMovedFromItemVal();
					OmOrderAction ceasePartOfMove = ceasedItem.getOrderActionVal();
					ceasePartOfMove.setReplacedOfferApIDVal(replaceOfferGroupID);
					ceasePartOfMove.setOfferApIDVal(oldOfferApID);
					
				}
				// In OPO mode, the configuration of an existing OA is saved here, and the final
				// save below is skipped.
				if (getActivityMode() == AHModeTP.OPO)
					negProd.saveConfiguration();
				ApItem prevMainItem = null; 
				//in case of move the previous item is the moved-from item
    				if(oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())){
					// For a move, the constraint source is the moved-from item, not the previous
					// version.
					prevMainItem = (ApItem)negProd.getItemVal().getService_Move().getMovedFromItemVal();
    
					}
				else{
					prevMainItem = (ApItem) negProd.getItemVal().getPreviousVersion();
				}
				if (prevMainItem.isMandatory()) {
					List<ApItem> products = prevMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
					ApManager.createLightConstraintAndDependencyOnOA(targetOA, products);
				}
		}
		else {
			
			// Only without migrate support, for change, provide, resume or change-ownership OAs
			// moving to another offer, are constraints added and the product relinked. Otherwise
			// only the IDs are stamped.
			if(!getisMigrateSupported()
					&& (oaNameGroup.isChangeOA(targetOA.getOrderTypeNameVal()) || oaNameGroup.isProvideOA(targetOA.getOrderTypeNameVal()) ||
							oaNameGroup.isResumeOA(targetOA.getOrderTypeNameVal())|| oaNameGroup.isChangeOwnershipOA(targetOA.getOrderTypeNameVal()))
							&& !tgtOffer.getApOffer().getAPIdVal().equals(oldOfferApID)
					
					) {
				
				// Unlike the other branches, this uses the current item and checks it for null.
				ApItem prevMainItem = negProd.getItemVal();
				if (prevMainItem != null && prevMainItem.isMandatory()) {
					List<ApItem> products = prevMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
					ApManager.createLightConstraintAndDependencyOnOA(targetOA, products);
				}
			
			
			Relation relationToOffer = negProd.getRelationToOffer();

				tgtOffer.getApOffer().addProduct(targetOA.getAPITEM_RELVal(), relationToOffer);
				targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);
				targetOA.setOfferApIDVal(oldOfferApID);
					
			} 
			else{
					targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);
					targetOA.setOfferApIDVal(oldOfferApID);

				
			}
		}
		
		// New OAs always save here. Existing OAs save here except in OPO mode.
		if(!isOAAlreadyExist || getActivityMode() != AHModeTP.OPO) {
			Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(negProd);	
			updateMigratedAndMovedItemsMap(migratedAndMovedMap);
		}
		return status;

	}

	/** The method saves the configuration of a sub-tree and returns a map
	 * from ApIDs of "source products" for migrated/moved items and their new instances.
	 * 
	 * @param mainNode - main node of the sub-tree
	 * @return a map from ApIDs of "source products" for migrated/moved items and their new instances
	 */
	private Map<String, ApItem> saveConfigurationAndRetrieveMap(NPCMainNode mainNode){
		// The checked exception is rethrown unchecked, so callers need not declare it.
		try {
			mainNode.saveConfiguration();
		} catch (ApItemCreationException e) {
			throw new CoreRuntimeException(e);
		}
		Map<String, ApItem> migratedAndMovedMap = retrieveMapRec(mainNode);
		return migratedAndMovedMap;
	}

	/** Recursive method to fill the map of migrated or moved items
	 * assuming that saveConfiguration method is already invoked. 
	 * 
	 * @param node current node on which the method acts this time
	 * @return The partially filled map from the recursive method
	 */
	private Map<String, ApItem> retrieveMapRec(NPCNode node){
		// Insertion order is node, then children, then removed children. With putAll, a later
		// entry with the same key replaces an earlier one.
		Map<String, ApItem> migratedAndMovedMap = new LinkedHashMap<String, ApItem>();

		// Only nodes with a migrated-from ApID add an entry. A sub-tree without any gives an empty
		// map.
		if(node.getMigratedFromApID() != null) {
			migratedAndMovedMap.put(node.getMigratedFromApID(), node.getItem());
		}

		for(NPCNode childNode : node.getChildren()){
			migratedAndMovedMap.putAll(retrieveMapRec(childNode));
		}

		for(NPCNode childNode : node.getRemovedChildren()){
			migratedAndMovedMap.putAll(retrieveMapRec(childNode));
		}
		return migratedAndMovedMap;
	}

	public void setCheckExecutedSuccessfully(boolean checkExecuted) {
		this.isCheckExecutedSuccessfully = checkExecuted;
		
	}

	public boolean isCheckExecutedSuccessfully() {
		return isCheckExecutedSuccessfully;
	}

}
