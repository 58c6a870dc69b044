/*
 * Runs the internal replace-offer service: execute resolves the replace offer from the input's
 * order and order action info, checks the source offers, builds one ReplaceOfferParameters,
 * transfers products, then loads or quotes the products to provide in each target offer. It then
 * validates each target offer's products and, only for offers that pass, creates their order
 * actions. These order actions are chained to the old offer through a shared group ID, light
 * constraints and reason details. All steps read the input set through
 * setCreateReplaceOfferInternalInput, so it must be set before execute. The isMigrateSupported
 * flag is shared between parameter building and change-part creation.
 */
package mellano.oms.ocs;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.npc.CreateChangePartOrderAction;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.ocs.lib.CreateReplaceOfferInternalInput;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.ocs.utils.ReplaceOfferUtils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ReplaceOfferParameters;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.datatypes.OrderActionReason;
import com.mellano.cih.services.orderaction.lib.OrderActionOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the createReplaceOfferInternal Service
 */

public class CreateReplaceOfferInternal {

    /**
     * Instances are obtained through Factory.CreateAnon; the input must be set on the returned
     * object before execute, because every step dereferences it.
     */
    public static CreateReplaceOfferInternal create() {
        return (CreateReplaceOfferInternal) Factory.CreateAnon(CreateReplaceOfferInternal.class);
    }

    /**
     * Created per instance at field initialisation; execute uses it first to resolve the replace
     * offer and then to transfer products, in that order.
     */
    protected ReplaceOfferUtils replaceOfferUtils = ReplaceOfferUtils.create();
    /**
     * Holds the order, the order info with its partial context, and the order action info with the
     * replace offer data; execute fails on its first line if this is null.
     */
    private CreateReplaceOfferInternalInput createReplaceOfferInternalInput;
    /**
     * Defaults to false; createROParameter copies it into the parameters, and doChangePart uses it
     * to pick ReplaceOfferChange as the type of a newly created change-part order action.
     */
    private boolean isMigrateSupported;

    public CreateReplaceOfferInternalInput getCreateReplaceOfferInternalInput() {
        return createReplaceOfferInternalInput;
    }

    public void setCreateReplaceOfferInternalInput(CreateReplaceOfferInternalInput createReplaceOfferInternalInput) {
        this.createReplaceOfferInternalInput = createReplaceOfferInternalInput;
    }
    

    private boolean getisMigrateSupported() {
    	return this.isMigrateSupported;
	}
    
    private void setIsMigrateSupportIndicator(boolean ismigrateSupported) {
    	this.isMigrateSupported = ismigrateSupported;
    }

    // no validation is performed
    public void validate()
            throws OmsBaseException {
    }

    /**
     * The order of steps matters: products are transferred and provide products loaded or quoted
     * before validation, so the compatibility check sees each target offer's final product set.
     */
    public void execute()
            throws ApItemCreationException, OmsBaseException {
        replaceOfferUtils.resolveReplaceOffer(createReplaceOfferInternalInput.getOrderActionInfo(),
                createReplaceOfferInternalInput.getOrderInfo());
        createReplaceOfferInternalInput.getOrderActionInfo().checkSourceOffersIntegrity();
        // Built once and shared by the transfer step and the provide handling, so both use the
        // same customer, order and service required date.
        ReplaceOfferParameters roParams = createROParameter();
        replaceOfferUtils.transferProduct(roParams, createReplaceOfferInternalInput.getOrderActionInfo());
        handleProductsForProvideInTargetOffer(createReplaceOfferInternalInput.getOrderActionInfo(), roParams);
        
        
        
        // Reassigned for each target offer, so a failed validation skips order action creation for
        // that offer only; the other offers are still processed and the value is not returned.
        ErrorCode executionStatus  = ErrorCode.successCN;
        //validate the products of each target offer and create its order actions
        for (OrderActionInfo.ReplaceOfferInternalData replaceOfferData : createReplaceOfferInternalInput.getOrderActionInfo().getReplaceOfferData()) {
            for (OfferNode tgtOffer: replaceOfferData.getTargetOfferNodes()) {
            	executionStatus = validateProducts(tgtOffer);
            	if (executionStatus == ErrorCode.successCN){
            		createReplaceOfferOAs(tgtOffer);
            	}
            }
        }
    }
    
    /**
     * Returns successCN without checking anything when compatibility checking is off, the offer is
     * null or it has no products. Otherwise each main node is validated and its severity is folded
     * into the running result with ApController.computeMostSevereSeverity. For example, with two
     * products returning successCN and confirmationCN, the second is mapped to errorCN before
     * being combined.
     */
    protected ErrorCode validateProducts(OfferNode tgtOffer){
    	ErrorCode executionStatus;
    	executionStatus = ErrorCode.successCN;
    	
    	if (getCreateReplaceOfferInternalInput().getOrderInfo().getPartialContext().isCheckCompatibility() && 
    			tgtOffer != null
                && !tgtOffer.getProducts().isEmpty()){
    		for(NPCMainNode mainNode:tgtOffer.getProducts()){
    			ErrorCode severity = ErrorCode.successCN;
                // A fresh validator is built for each main node and configured from the partial
                // context's confirmation and mandatory-resource flags.
                ValidateProductCompatibility validateProductCompatibility = (ValidateProductCompatibility) Factory.CreateAnon(ValidateProductCompatibility.class);
                validateProductCompatibility.setConfirmed(getCreateReplaceOfferInternalInput().getOrderInfo().getPartialContext().isConfirmationChecksApproved());
                validateProductCompatibility.setMainNode(mainNode);
                validateProductCompatibility.setSkipMandatoryResourceCheck(getCreateReplaceOfferInternalInput().getOrderInfo().getPartialContext().isSkipMandatoryResourceCheck());
                // The pre and post hooks bracket every single validator call, once per main node.
                preValidateProductCompatibilityHook();
                severity = validateProductCompatibility.execute();
                postValidateProductCompatibilityHook();
                // A confirmation result is treated as an error, so an offer needing confirmation
                // gets no order actions in execute.
                if (severity == ErrorCode.confirmationCN) {
                	severity = ErrorCode.errorCN; //map from confirmation to error
                }
                executionStatus = ApController.computeMostSevereSeverity(executionStatus,severity); 
    		}
        }
    	
    	return executionStatus;
    }

    /**
     * FOR PR OA(S)
     * - in case provide relations are specified for a target offer, load and add those products
     * - otherwise quote the provided products already in the target offer
     */

    protected void handleProductsForProvideInTargetOffer(OrderActionInfo orderActionInfo, ReplaceOfferParameters roParams) {

        //iterate over all 'target offer(s)'
        for (OrderActionInfo.ReplaceOfferInternalData replaceOfferData : createReplaceOfferInternalInput.getOrderActionInfo().getReplaceOfferData()) {
            // Every target offer of every replace offer entry in the input's order action info is
            // handled here before any validation runs.
            for (OfferNode targetOffer : replaceOfferData.getTargetOfferNodes()) {

                // A null relations list selects the quoting branch. A non-null but empty list
                // enters the first branch and neither loads nor quotes anything.
                if (replaceOfferData.getTargetOfferProductRelationsForProvide(targetOffer) != null) {
                    for (Relation productRelation : replaceOfferData.getTargetOfferProductRelationsForProvide(targetOffer)) {
                        //use load configuration to retrieve the main node and add it to the offer
                        addProductToOffer(targetOffer,productRelation,roParams);
                    }
                } else {
                    // Only products whose order action type is a provide type are quoted; the
                    // currency comes from the product's own customer, and the order and date come
                    // from the parameters.
                    for (NPCMainNode product : targetOffer.getProducts()) {
                        if (OaNameGroup.getInstance().isProvideOA(product.getOaType())) {
                            QuoteProductForAllModes quoteProduct = (QuoteProductForAllModes) Factory.CreateAnon(
                                    QuoteProductForAllModes.class);
                            quoteProduct.setCurrency(product.getMlCustomer().getCurrencyVal());
                            quoteProduct.setMainNode(product);
                            quoteProduct.setOrder(roParams.getOrder());
                            quoteProduct.setServiceRequiredDate(roParams.getServiceRequiredDate());
                            quoteProduct.execute();
                        }
                    }
                }
            } //end of for(targetOffer)
        } //end of for(replaceOffer)

    }


    /**
     * Creates the replace offer order actions for the products of the given target offer,
     * choosing the handling by the order action type of each product.
     */

    private void createReplaceOfferOAs(OfferNode tgtOffer) throws ApItemCreationException, OmsBaseException {
            // One group ID is taken per call, so all order actions created for this target offer
            // share it as their replaced offer ID.
            final OaNameGroup oaNameGroup = OaNameGroup.getInstance();

            //get the replce offer ID
            final String replaceOfferGroupID = InitialProcessService.getNewOrderActionGroupID();

                //create the necessary OA(s) for creation of received target offer
            if(tgtOffer != null
                        && !tgtOffer.getProducts().isEmpty()){
            	 // The offer is saved once, before its products are walked; an offer that is null
            	 // or has no products is neither saved nor given order actions.
            	 tgtOffer.save();
                    for (NPCMainNode mainNode: tgtOffer.getProducts()){
                    
                        ActionTypeTP.ActionType actionType = mainNode.getOaType();
                        boolean isAlreadyUpdated = false;
                        
                        // A main node without an item is a new product. The product and its order
                        // action are created without starting a process, and any non-success
                        // status aborts the whole call with message 182 carrying the relation's
                        // child ID.
                        if(mainNode.getItem() == null) { //main item is not existing (NEW)
                        	CreateNewProductAndOrderAction createNewProductAndOrderAction = (CreateNewProductAndOrderAction) Factory.CreateAnon(CreateNewProductAndOrderAction.class);
                        	createNewProductAndOrderAction.setApOffer(tgtOffer.getApOffer());
                        	createNewProductAndOrderAction.setMainNode(mainNode);
                        	createNewProductAndOrderAction.setOrder(this.createReplaceOfferInternalInput.getOrder());
                            createNewProductAndOrderAction.setStartProcess(false);
                        	ErrorCode status = createNewProductAndOrderAction.execute();
                        	if(status != ErrorCode.successCN){
                        		IlMessage msg = new IlMessage(182, mainNode.getRelationToOffer().getchildId());
      	                        throw new OmsBaseException(msg);
                        	}
                        	this.saveConfiguration(mainNode);
                        	mainNode.getOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);
                        	isAlreadyUpdated = true;
                        }
                        
                        // The old offer's APId is read from the product's current item;
                        // doChangePart compares it with the target offer's ID to skip the case
                        // where target and source are the same.
                        String oldOfferApID = mainNode.getItem().getOffer().getAPId();

	                    ErrorCode changeStatus = ErrorCode.successCN;
	                    // Dispatch by action type: a change-part-of-replace-offer type always goes
	                    // to doChangePart, and another change type goes through the RO-mode
	                    // variant. Any other type is a replace offer order action that only
	                    // receives the group ID.
	                    if (oaNameGroup.isChangePartOfReplaceOfferOA(actionType)){
	                    	changeStatus = this.doChangePart(mainNode, oldOfferApID, tgtOffer, replaceOfferGroupID);
	                    } else if (oaNameGroup.isChangeOA(actionType)){
	                    	changeStatus = this.doChangePartROMode(mainNode, oldOfferApID, tgtOffer, replaceOfferGroupID);
	                    } else { //replace offer OA
	                    	mainNode.getOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);
	                    }
	                    // A failing change-part status is turned into the same exception as a
	                    // failed new-product creation, so no further products of this offer are
	                    // processed.
	                    if(changeStatus != ErrorCode.successCN){
	                    	IlMessage msg = new IlMessage(182, mainNode.getRelationToOffer().getchildId());
	                    	throw new OmsBaseException(msg);
	                    }
	                    // Each order action gets the APIds of the source offers, and is then set
	                    // to status NE and given the request's reason details.
	                    mainNode.getOrderAction().setimplementedItems(this.getImplementedItemsList());
	                    mainNode.getOrderAction().setOrderActionStatusVal(OrderActionStatusTP.NE);
	                    this.updateReasonDetailsOnOrderAction(this.createReplaceOfferInternalInput.getOrderActionInfo(), mainNode.getOrderAction());
                    }
            }



    }
    
    /**
     * A null or empty reason list leaves the order action untouched. A reason text and a reason
     * are each copied only when present, so one can be set without the other.
     */
    protected void updateReasonDetailsOnOrderAction(OrderActionInfo oai, OmOrderAction oa){
    	if (oai.getOrderActionReasonList() != null && !oai.getOrderActionReasonList().isEmpty()){
    		// Only the first reason entry is used. An empty list is skipped.
    		OrderActionOperation currentOrderActionOperation = oai.getOrderActionReasonList().get(0);
    		String currentReasonText = currentOrderActionOperation.getReasonText();
    		if(currentReasonText!=null){
    			oa.setreasonFreeText(currentReasonText);
    		}
    		OrderActionReason currentReason = currentOrderActionOperation.getReason();
    		if(currentReason!=null){
    			// The same reason code string is stored as the reason ID and is used to look up
    			// the dynamic reason set on the order action's item relation.
    			String reasonID = currentReason.getReason().getValueAsString();
    			oa.setreasonId(reasonID);
    			oa.getAPITEM_RELVal().setReasonVal((DynReasonTP.DynReason)DynReasonTP.def.findByCode(reasonID));
    		}
    	}
    	
    }
    
    /**
     * Acts only when the product has no order action yet: it delegates to doChangePart and, on
     * success, records the new order action's order unit ID as its ID before replace offer. An
     * existing order action is left alone and successCN is returned.
     */
    private ErrorCode doChangePartROMode(NPCMainNode negProd, String oldOfferApID, OfferNode tgtOffer, String replaceOfferGroupID) throws ApItemCreationException{
    	OmOrderAction currentOA = null;
    	ErrorCode status = ErrorCode.successCN;
    	
    	currentOA =  negProd.getOrderActionVal();
        if(currentOA == null){
        	status = this.doChangePart(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
        	if(status != ErrorCode.successCN){
        		return status;
        	}
        	negProd.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(negProd.getOrderAction().getOrderUnitIdVal());
        }
        return status;
    	
    	
    }
    
    /**
     * Thin wrapper that saves the main node's configuration; it is called after each created or
     * updated product.
     */
    private void saveConfiguration(NPCMainNode mainNode) throws ApItemCreationException{
    	
		mainNode.saveConfiguration();
  
    	
    }
    
    /**
     * Has two branches. Without an order action, it creates a change-part order action, attaches
     * it to the target offer and adds a light constraint. With an existing move,
     * change-subscription-group or reestablish order action, it re-parents that order action to
     * the target offer. A failed creation returns its status before anything is attached.
     */
    private ErrorCode doChangePart(NPCMainNode negProd, String oldOfferApID, OfferNode tgtOffer, String replaceOfferGroupID) throws ApItemCreationException{
    	OmOrderAction targetOA = null;
        boolean isOAAlreadyExist = true;
    	ErrorCode status = ErrorCode.successCN;
        Relation relationToOffer = null;
        OmOrderAction orderAction = null;
        ActionTypeTP.ActionType targetOAType = null;
        ApItem prevMainItem = null;

    	OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    	
    	targetOA = negProd.getOrderAction();
        // Decides between the two branches below; the existing order action is read from the main
        // node, so it must be set by earlier steps if one exists.
        isOAAlreadyExist = !(targetOA == null);
    	if (!isOAAlreadyExist){

            CreateChangePartOrderAction createChangePartOrderAction =  (CreateChangePartOrderAction) Factory.CreateAnon(CreateChangePartOrderAction.class);
            // Type precedence: a change-subscription-group product always gets
            // ChangeSubscriptionGroup, even with migration supported; otherwise the migration flag
            // selects ReplaceOfferChange, and failing both the product's own order action type is
            // used.
            if(oaNameGroup.isChangeSubscriptionGroupOA(negProd.getOaType())) {
            	createChangePartOrderAction.setActionType(ActionTypeTP.ChangeSubscriptionGroup);                            	
            } else if (this.getisMigrateSupported()) {
            	createChangePartOrderAction.setActionType(ActionTypeTP.ReplaceOfferChange);
            } else{
            	 createChangePartOrderAction.setActionType(negProd.getOaType());
            }
            createChangePartOrderAction.setActivity(null);
            createChangePartOrderAction.setMainNode(negProd);
            createChangePartOrderAction.setOldOfferApID(oldOfferApID);
            createChangePartOrderAction.setCurrentOrder(createReplaceOfferInternalInput.getOrder());
            createChangePartOrderAction.setOrderActionGroupID(replaceOfferGroupID);
            status = createChangePartOrderAction.execute();
            if(status != ErrorCode.successCN){
  	        	 return status;
  	        }
            orderAction = negProd.getOrderAction();
            relationToOffer = negProd.getRelationToOffer();

    		
    		// The new order action's item relation is added to the target AP offer using the main
    		// node's existing relation to the offer.
    		tgtOffer.getApOffer().addProduct(orderAction.getAPITEM_RELVal(), relationToOffer);

    		
    		// create light constraint
    		prevMainItem = (ApItem) negProd.getItemVal().getPreviousVersion();
    		
    		// A light constraint and dependency are created only when the previous item's root
    		// relation has a minimum quantity above zero. They link the order action to the old
    		// offer's last product versions before replacement.
    		if(prevMainItem.getRootRelationVal().getMinimumQuantityVal() > 0) {
    			List<ApItem> products = prevMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
    			ApManager.createLightConstraintAndDependencyOnOA(orderAction, products);
    		} 	
    		
            // The order unit ID is recorded as the ID before replace offer, and the configuration
            // is saved only after the order action and offer links are in place.
            negProd.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(negProd.getOrderAction().getOrderUnitIdVal());
            this.saveConfiguration(negProd);
            
    		
    	} else {

	        targetOAType = targetOA.getOrderTypeNameVal();

	        // Any other existing order action type, or a target offer equal to the old offer,
	        // falls through unchanged and returns successCN.
	        if ( (oaNameGroup.isMoveOA(targetOAType)|| oaNameGroup.isChangeSubscriptionGroupOA(targetOAType) ||oaNameGroup.isReestablishOA(targetOAType) ) &&
                !tgtOffer.getApOffer().getAPIdVal().equals(oldOfferApID)) { //skipped when the target offer is the source offer

                relationToOffer = negProd.getRelationToOffer();

                // Only a change-subscription-group product has stale active subordinate items
                // pruned before it is added to the new offer.
                if (oaNameGroup.isChangeSubscriptionGroupOA(targetOAType)){
                    this.removeInvalidInheritanceOnApItem(negProd);
                }

                tgtOffer.getApOffer().addProduct(targetOA.getAPITEM_RELVal(), relationToOffer);
				targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);

				//keep the ID of the replaced offer
				targetOA.setOfferApIDVal(oldOfferApID);
				//for a move, the ceased part gets the same replaced offer info
				if (oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())){
						// For a move, the ceased side is found through the moved-from item, and
						// its order action gets the same group ID and old offer ID as the
						// providing side.
						ApItem ceasedItem = (ApItem) negProd.getItem().getService_Move().getMovedFromItemVal();
						OmOrderAction ceasePartOfMove  = ceasedItem.getOrderActionVal();
						ceasePartOfMove.setReplacedOfferApIDVal(replaceOfferGroupID);
						ceasePartOfMove.setOfferApIDVal(oldOfferApID);
				}
                this.saveConfiguration(negProd);
     			

				// create light constraint
				prevMainItem = null;
				// For a move, the item checked for the minimum-quantity rule is the moved-from
				// item rather than the previous version of the current item.
				if (oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())){
                    prevMainItem = (ApItem) negProd.getItemVal().getService_Move().getMovedFromItemVal();

				} else{
                    prevMainItem = (ApItem) negProd.getItemVal().getPreviousVersion();
				}
                if(prevMainItem.getRootRelationVal().getMinimumQuantityVal() > 0) {
                    List<ApItem> products = prevMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
                    ApManager.createLightConstraintAndDependencyOnOA(targetOA, products);
                }

			}
        }

        return status;
    }
    /**
     * Only the first replace offer entry is read, so an empty replace offer data list fails here.
     * The result is a list, so repeated source offer IDs are kept.
     */
    protected List<String> getImplementedItemsList(){
        List<String> implItemsSet = new ArrayList<String>();
        OrderActionInfo.ReplaceOfferInternalData replaceOfferData = this.getCreateReplaceOfferInternalInput().getOrderActionInfo().getReplaceOfferData().get(0);
        for (OfferNode offerNode: replaceOfferData.getSourceOfferNodes()){
            String offerApID = offerNode.getApOffer().getAPId();
	        implItemsSet.add(offerApID);
        }
       return implItemsSet;
    }

    /**
     * Fetches the item's active subordinates of association type CN and acts only when there are
     * more of them than node children. For example, with subordinates A, B and C and children A
     * and B, item C is removed. When the counts are equal, nothing is removed, even if the IDs
     * differ.
     */
    private void removeInvalidInheritanceOnApItem(NPCNode negProd){

        ApItem apItem = negProd.getItem();
        ListSet subordinates = apItem.getAssociations(
                    true,
                    EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
                    Collections.EMPTY_LIST,
                    Collections.EMPTY_LIST,
                    null,
                    APStatusTP.AC);

        if(subordinates.size() > negProd.getChildren().size()){

            HashMap<String, NPCNode> apIdNodeMap = new HashMap<String, NPCNode>();
            for (Iterator iterator = negProd.getChildren().iterator(); iterator.hasNext();) {
                NPCNode childNode = (NPCNode) iterator.next();
                NPCNode node = childNode;
                apIdNodeMap.put(node.getAPId(), node);
            }

            for (Object item : subordinates) {
                if(!apIdNodeMap.containsKey(((ApItem) item).getAPIdVal())){
                    ((ApItem) item).removeItem();
                }
            }

        }


    }

    /**
     * The customer is looked up again by the ID in the partial context, while the date and action
     * type come from the order action info.
     */
    private ReplaceOfferParameters createROParameter(){
        final ReplaceOfferParameters roParams  = new ReplaceOfferParameters();

        String customerId = createReplaceOfferInternalInput.getOrderInfo().getPartialContext().getCustomer().getID();
        MlCustomer customer = MlCustomer.GetCustomerByIDs(customerId, null, null, null);
        roParams.setCustomer(customer);        
        roParams.setOrder(createReplaceOfferInternalInput.getOrder());
        // Quoting is off in these parameters; handleProductsForProvideInTargetOffer quotes provide
        // products itself or loads them with quote-on-load.
        roParams.setPerformQuote(false);
        roParams.setServiceRequiredDate(createReplaceOfferInternalInput.getOrderActionInfo().getServiceRequiredDate());
        roParams.setActionType(createReplaceOfferInternalInput.getOrderActionInfo().getOrderActionType());
        roParams.setMigrateSupported(getisMigrateSupported());
        return roParams;
    }


    /**
     * Loads the product for the relation as a provide (PR) with initiation rules and quoting on
     * load, using the parameters' customer and order. The resulting main node is then appended to
     * the target offer node.
     */
    protected void addProductToOffer(OfferNode newOfferNode, Relation relation, ReplaceOfferParameters ROParameters ){
        LoadConfiguration loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
        loadConfiguration.setActivateInitiationRules(true);
        loadConfiguration.setActivity(null);
        loadConfiguration.setCustomer(ROParameters.getCustomer());
        loadConfiguration.setOaType(ActionTypeTP.PR);
        loadConfiguration.setOrder(ROParameters.getOrder());
        loadConfiguration.setProduct2OfferRelaiton(relation);
        loadConfiguration.setQuoteOnLoad(true);
        loadConfiguration.execute();
        NPCMainNode newMainNode = loadConfiguration.getMainNode();
        newOfferNode.addProduct(newMainNode);
    }

    //hook for customization
    protected void preValidateProductCompatibilityHook(){}
    //hook for customization
    protected void postValidateProductCompatibilityHook(){}

}
