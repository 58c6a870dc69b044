package mellano.oms.cih.services.orderingactivities;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferUtils;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.MigrateData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetReplaceOffersResultsService extends ActivityServiceBase {

   private MultiReplaceOffer activity;
   protected boolean incremental;

   public class ProductToReplace{
      private NegotiatedProduct product;
      private NPCMainNode mainNode;
      private String action;
      
      public ProductToReplace(NegotiatedProduct iProduct,String iAction){
         product = iProduct;
         action = iAction;
      }
      
      public ProductToReplace(NPCMainNode iMainNode,String iAction){
         mainNode = iMainNode;
         action = iAction;
      }
      public String getAction() {
         return action;
      }
      public void setAction(String val){
         action = val;
      }
      public NegotiatedProduct getProduct() {
         return product;
      }
      public NPCMainNode getMainNode(){
         return mainNode;
      }
   }
   
   private List<NegotiatedProduct> srcProducts2Cease = new ArrayList<NegotiatedProduct>();
   private List<NegotiatedProduct> srcProducts2Keep = new ArrayList<NegotiatedProduct>();
   private Map<OfferNode, Relation> offerNodesAffectedByUndo = new HashMap<OfferNode, Relation>();
   private Set<NegotiatedProduct> srcProductsToMigrate = new HashSet<NegotiatedProduct>();
   protected ErrorCode status = ErrorCode.successCN;
   protected List<NPCMainNode> srcMainNodes2Cease = new ArrayList<NPCMainNode>();
   protected List<NPCMainNode> srcMainNodes2Keep = new ArrayList<NPCMainNode>();
   private Set<NPCMainNode> srcMainNodesToMigrate = new HashSet<NPCMainNode>();
   
   public NegotiatedProduct removeProductFromPrevTargetOffer(String apID, List<ObjectHolder> oBillingExceptionHList)
   {
      // The entry is removed from the product-to-target-offer map here, so a second call for the
      // same product finds no target offer and returns null.
      NegotiatedOffer targetOffer = (NegotiatedOffer) activity.getTargetOfferOfProduct().remove(apID);
      NegotiatedProduct foundProduct = null;
      if (targetOffer != null) {
         for (NegotiatedProduct negProd : targetOffer.getProducts()) {
            if (apID.equals(negProd.getProductRoot().getAPId())) {
               foundProduct = negProd;
               break;
            }
         }
         if (foundProduct != null) {
            targetOffer.getProducts().remove(foundProduct);
         }
         // The flag stays true only when no remaining product has an action type that is a change
         // part of the replace-offer order action.
         boolean isOfferWithoutTransfers = true;
         for(NegotiatedProduct negProd : targetOffer.getProducts()){             
            if(OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(negProd.getActionType())){
               isOfferWithoutTransfers = false;
            }
         }
         // A target offer left with only add or change products is emptied, so the code below
         // drops the whole offer rather than keeping a partial one.
         if (isOfferWithoutTransfers)
         {
            //Replace Offer with no product transfers but only add / change 
            //Replace Offer disassociate the offer node and the items
            targetOffer.getProducts().clear();
         }
         // An empty target offer is removed by its offer ID if it already exists, or else by the
         // catalog ID of its new offer.
         if (targetOffer.getProducts().isEmpty()) {
            if (targetOffer.getOfferApID() != null) {
               activity.getTargetExistingOffers().remove(targetOffer.getOfferApID());
            } else {
                activity.getTargetNewOffers().remove(targetOffer.getPcOffer().getCIdVal());
            }
         } else {
            //check that all mandatory products are still satisfied
            if (targetOffer.getOfferApID() != null) {
               Relation offer2ProductRel = foundProduct.getProductRoot().getRelationToFather();
               if (offer2ProductRel.getIsMandatoryVal() == BooleanValTP.TRUE) {
                  int cnt = 0;
                  for (NegotiatedProduct negProd : targetOffer.getProducts()) {
                     if (offer2ProductRel == negProd.getProductRoot().getRelationToFather()) {
                        cnt++;
                     }
                  }
                  // If the relation requires at least 2 products and only 1 is left after the
                  // removal, a new product is added to meet the minimum.
                  if (cnt < offer2ProductRel.getMinimumQuantityVal()) {
                      ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
                      handler.setNewNegOffer(targetOffer);
                      ErrorCode status = handler.addNewProduct2Offer(offer2ProductRel, activity.getorderActionRef(), oBillingExceptionHList);
                      // Returns null on failure even though the product has already been taken out
                      // of the target offer.
                      if (status != ErrorCode.successCN) {
                          return null;
                      }
                  }
               }
            }
         }
      }
      return foundProduct;
   }
   
    /**
     * In incremental mode the target offers come from each source product's selected operation,
     * and products without a target offer are skipped. Two products with the same target offer add
     * it twice. Otherwise the request's own target offer list is returned as is.
     */
    protected ImplementedOffer[] getTargetOffers(ReplaceOffersData roData) {
        List<ImplementedOffer> targetOffer = new ArrayList<ImplementedOffer>();
        if (incremental && roData.getSourceProducts() != null) {
            for (ImplementedProduct implProd : roData.getSourceProducts()) {
                if (implProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().getTargetOffer() != null) {
                    targetOffer.add(implProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().getTargetOffer());
                }
            }
            return targetOffer.toArray(new ImplementedOffer[targetOffer.size()]);
        } else {
            return roData.getTargetOffers();
        }
    }

    private ImplementedOffer getTargetOffer(MigrateData migrateData) {
        if (incremental) {
            return migrateData.getSourceProduct().getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().getTargetOffer();
        } else {
            return migrateData.getTargetOffer();
        }
    }
    
   /**
    * All conflicts are collected first, so one exception reports every existing target offer that
    * is also a source offer.
    */
   private void validateSourceOfferIsNotTargetOffer() throws InvalidUsageException {
      java.util.List<IlMessage> ilmessages = new java.util.ArrayList<IlMessage>();
      for (String tgtOfferApID : activity.getTargetExistingOffers().keySet()) {
         NegotiatedOffer negOffer = (NegotiatedOffer) activity.getSourceOffers().get(tgtOfferApID);
         if (negOffer != null) {
            IlMessage msg = new IlMessage(1000401, negOffer.getPcOffer().getNameForGUIVal());
            ilmessages.add(msg);
         }
      }
      if (!ilmessages.isEmpty()) {
         MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(ilmessages);
         throw new InvalidUsageException(multiMsg);
      }
   }

   /**
    * Go over implemented products and build internal structure for ReplaceOffer - all cease
    * and keep products
    */
   protected void handleKeepedAndCeasedProducts(ImplementedProduct[] implProdsArr) throws ExternalSystemException, InvalidUsageException {
      // Called for its side effects: it undoes earlier operations on each product and loads the
      // source products. The returned map is not used here.
      mapInputSourceProducts(implProdsArr);
      for (int i = 0; i < implProdsArr.length; i++) {
         ImplementedProduct implProd = implProdsArr[i];
         String roOper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);
         // Only cease and keep operations are recorded here. Other operations are handled when
         // source products are related to target offers.
         if (ReplaceOfferOperTP.CE.getCode().equals(roOper) || ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
            String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
            if (Initializer.isOldNPCFoundation()) {
               NegotiatedProduct negProd = activity.getSourceProduct(apID);
               if (ReplaceOfferOperTP.CE.getCode().equals(roOper)) {
                  activity.getProducts2Cease().put(apID, negProd.getProductRoot().getItemVal());
                  srcProducts2Cease.add(negProd);
                  negProd.setActionType(ActionTypeTP.ReplaceOfferCease);
               }
               else if (ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
                  srcProducts2Keep.add(negProd);
               }
               activity.getSrcProductsUnselectedAction().remove(negProd);
            } else {            	
               NPCMainNode mainNode = activity.getSourceMainNode(apID);
               if (ReplaceOfferOperTP.CE.getCode().equals(roOper)) {
                  activity.getProducts2Cease().put(apID, mainNode.getItem());
                  srcMainNodes2Cease.add(mainNode);
                  // When migration is not supported, a ceased main node gets the plain cease
                  // action type instead of the replace-offer cease type.
                  if(activity.isMigrateSupported()){
                      mainNode.setOaType(ActionTypeTP.ReplaceOfferCease);
                  }
                  else{
                      mainNode.setOaType(ActionTypeTP.CE);
                  }
               }
               else if (ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
                  srcMainNodes2Keep.add(mainNode);       
               }
               // A product with a cease or keep choice no longer counts as having no action
               // selected.
               activity.getSrcMainNodesUnselectedAction().remove(mainNode);
            }
         }
      }
   }
   
   protected List<NegotiatedOffer> mapInputReplaceOfferData(ReplaceOffersData roData)
           throws ExternalSystemException , InvalidUsageException {
      // Stays null when the request has no target offers.
      List<NegotiatedOffer> targetOffers = null;
      ImplementedOffer[] targetOffersArr = getTargetOffers(roData); 
      ImplementedProduct[] sourceProductsArr = roData.getSourceProducts();
      Map<String,List<ProductToReplace>> sourceProdsByCID = null;
      if(sourceProductsArr!=null && sourceProductsArr.length>0){
         sourceProdsByCID = mapInputSourceProducts(sourceProductsArr);
      }
      if(targetOffersArr!=null && targetOffersArr.length>0){
         targetOffers = getOrCreateInputTargetOffers(targetOffersArr);
         // Products are matched to offers by their chosen action first; system resolution then
         // works with the same grouping and offers.
         if(sourceProdsByCID!=null){
            relateSourceProductsToTargetOffersByAction(sourceProdsByCID,targetOffers);
            relateSourceProductsToTargetOffersBySystemResolve(sourceProdsByCID,targetOffers);
         }
      }
      return targetOffers;
   }
   
    protected Map<String,List<ProductToReplace>> mapInputSourceProducts(ImplementedProduct[] sourceProductsArr)
            throws ExternalSystemException, InvalidUsageException {
       // Source products are grouped by the child ID of their relation to the offer, and each
       // entry records its chosen action.
       Map<String,List<ProductToReplace>> sourceProdsByCID = new HashMap<String,List<ProductToReplace>>(); 
       //For each input source product to replace
       for (final ImplementedProduct implProd : sourceProductsArr) {
          String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
          NegotiatedProduct negProd = null;
          NPCMainNode mainNode = null; 
           // The undo must come before the source product or main node is read, because it
           // restores the source copy's order action type and status.
           if(!activity.isMigrateSupported()){
               undoPreviousOperationOnTreeROOnlyMode(apID);
           }
           else{
               undoPreviousOperationOnTree(apID);
           }
          if (Initializer.isOldNPCFoundation()) {
             negProd = activity.getSourceProduct(apID);
             if (negProd == null) {
                try {
                   negProd = activity.addSourceOffer4Product(apID);
                }
                catch(OmsInvalidUsageException e) {
                   throw new InvalidUsageException(e.getMessage());
                }
             }
          }
          else {
              // The node from the latest configuration is moved back onto its source offer. It
              // takes the offer node, relation and action type from the source copy.
              if(!activity.isMigrateSupported()){
                  //In RO only mode the product may already sit in a target offer,
                  //move it back to its source offer.
                   mainNode = (NPCMainNode) activity.getLatestConfigMap().get(apID);
                   NPCMainNode origMainNode = activity.getSourceMainNode(apID);
                   if(null != mainNode){
                       OfferNode targetOffer = mainNode.getOfferNode();
                       targetOffer.removeProduct(mainNode);                      
                       mainNode.setOfferNode(origMainNode.getOfferNode());
                       mainNode.setRelationToOffer(origMainNode.getRelationToOffer());                      
                       mainNode.setOaType(origMainNode.getOaType());
                   }
                   else{
                       mainNode = origMainNode;
                   }
              }
              else{
                  mainNode = activity.getSourceMainNode(apID);
              }
             // A product not loaded yet has its source offer loaded on demand. The library's usage
             // exception is rethrown as the service's own exception.
             if (mainNode == null) {
                try {
                   mainNode = activity.addSourceOfferNode4Product(apID);
                }
                catch(OmsInvalidUsageException e) {
                   throw new InvalidUsageException(e.getMessage());
                }
             }
          }
          // Stays null when the product has no selected replace-offer operation.
          String action = null;
            ReplaceOfferInfo roi = implProd.getReplaceOfferInfo();
            if (roi != null && roi.getSelectedReplaceOfferAndProductOperation() != null) {
                ReplaceOffersAndProductsOperation ropOper = roi.getSelectedReplaceOfferAndProductOperation();
                ImplementedOffer implOffer = ropOper.getTargetOffer();
                // A missing target offer, a missing operation, or an explicit UN operation all
                // become UN.
                if ((implOffer == null) || (ropOper.getOperation() == null)
                        || ropOper.getOperation().getValueAsString().equals(ReplaceOfferOperTP.UN.getCode())) {
                    action = ReplaceOfferOperTP.UN.getCode();
                } else {
                   String offerApId = EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID());
                   String offerCid = OPCEntityIDBaseAssist.getOPCCatalogID(implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
                   // For an existing offer with offer ID A1 and catalog ID C7, the action is
                   // "A1__C7". A new offer gets only "C7".
                   if (offerApId != null) {
                       action = offerApId + "__" + offerCid;
                   } else {
                       action = offerCid;
                   } 
               }
            } 
          if (Initializer.isOldNPCFoundation()) {
             // A product already queued for migration is skipped unless it carries an action other
             // than UN. A null action does not count as such.
             if (!this.srcProductsToMigrate.contains(negProd) || (action != null && !action.equals(ReplaceOfferOperTP.UN.getCode()))) {
                 //Relate source product to its target offers/action
                 String cid = negProd.getProductRoot().getRelationToFather().getchildId();
                 List<ProductToReplace> sourceProds = sourceProdsByCID.get(cid);
                 if (sourceProds == null) {
                     sourceProds = new ArrayList<ProductToReplace>();
                     sourceProdsByCID.put(cid, sourceProds);
                 }
                 ProductToReplace ptr = new ProductToReplace(negProd, action);
                 sourceProds.add(ptr);
             }
          }
          else {
             if (!this.srcMainNodesToMigrate.contains(mainNode) || (action != null && !action.equals(ReplaceOfferOperTP.UN.getCode()))) {
                 //Relate source product to its target offers/action
                 String cid = mainNode.getRelationToOffer().getchildId();
                 List<ProductToReplace> sourceProds = sourceProdsByCID.get(cid);
                 if (sourceProds == null) {
                     sourceProds = new ArrayList<ProductToReplace>();
                     sourceProdsByCID.put(cid, sourceProds);
                 }
                 ProductToReplace ptr = new ProductToReplace(mainNode, action);
                 sourceProds.add(ptr);
             }   
          }
       }
       return sourceProdsByCID;
    }
      
    /**
     * Reverses the earlier handling of one source product in three cases: it was moved to a target
     * offer, queued for cease, or queued for cancel. It then resets fictitious items and
     * recomputes the status.
     */
    private void undoPreviousOperationOnTreeROOnlyMode(String sourceItemApId) throws ExternalSystemException {
        if(activity.getTargetOfferNodeOfProduct().containsKey(sourceItemApId)){
            OfferNode affectedTargetOffer = (OfferNode) activity.getTargetOfferNodeOfProduct().get(sourceItemApId);
            Relation offerToProdRel = null;
            for (NPCMainNode negProd : affectedTargetOffer.getProducts()) {
                if (sourceItemApId.equals(negProd.getAPId())) {
                    offerToProdRel = negProd.getRelationToOffer();
                    break;
                }
             }
            List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
            //Remove product and copy transition information in order to map input replace offer to
            //an existing tree
            NPCMainNode removedProduct                      = removeMainNodeFromPrevTargetOfferROOnlyMode(sourceItemApId, oBillingExceptionHList);
            NPCMainNode sourceCopyOfRemovedProduct          = activity.getSourceMainNode(sourceItemApId);
            OmOrderAction currentOA = removedProduct.getOrderActionVal();
            // No order action from before the replace means the current order action's type is
            // restored. If none exists at all, the product reverts to replace-offer parent with no
            // order action.
            String oaBeforeRO = (currentOA != null ? ReplaceOfferUtils.getOrderActionIDBeforeReplace(currentOA) : null);
            if(oaBeforeRO == null){
               if (currentOA != null) {
                  sourceCopyOfRemovedProduct.setOaType(currentOA.getOrderTypeNameVal());
                  sourceCopyOfRemovedProduct.setOrderAction(removedProduct.getOrderActionVal());
               }
               else {
                  sourceCopyOfRemovedProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
                  sourceCopyOfRemovedProduct.setOrderAction(null);
               }
            }
            else if(oaBeforeRO.equals(currentOA.getOrderUnitIdVal())){
                sourceCopyOfRemovedProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
                sourceCopyOfRemovedProduct.setOrderAction(removedProduct.getOrderActionVal());
            }
            else{
                // Otherwise the type is taken from the earlier order action, looked up by its unit
                // ID.
                OmOrderAction cancelledOA = OmOrderAction.getOrderActionByUnitId(oaBeforeRO);
                sourceCopyOfRemovedProduct.setOaType(cancelledOA.getOrderTypeNameVal());
                sourceCopyOfRemovedProduct.setOrderAction(removedProduct.getOrderActionVal());
            }
            //Remember the affected target offer and its relation to the product
            if(incremental){
                offerNodesAffectedByUndo.put(affectedTargetOffer, offerToProdRel);
            }
            removeFromTransferredItems(removedProduct);
            // Billing errors are collected during the removal and raised only after the tree has
            // been restored. The concatenated messages form one exception.
            if (!oBillingExceptionHList.isEmpty()) {
                StringBuffer buf = new StringBuffer();
                for (ObjectHolder billExcH : oBillingExceptionHList) {
                    Throwable e = ((Throwable) billExcH.value);
                    buf.append(e.getMessage());
                }
                throw new ExternalSystemException(buf.toString());
            }
        }
        else if(activity.getProducts2Cease().containsKey(sourceItemApId)){
            activity.getProducts2Cease().remove(sourceItemApId);
            NPCMainNode srcProduct = activity.getSourceMainNode(sourceItemApId);
            if(srcProduct.getOrderAction() != null){
               OmOrderAction currentOA = srcProduct.getOrderActionVal();
               String oaBeforeRO = (currentOA != null ? ReplaceOfferUtils.getOrderActionIDBeforeReplace(currentOA) : null);
               if(oaBeforeRO == null){
                  if (currentOA != null) {
                     srcProduct.setOaType(currentOA.getOrderTypeNameVal());
                  }
                  else {
                     srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
                  }
               }
               else if(oaBeforeRO.equals(currentOA.getOrderUnitIdVal())){
                   srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
               }
               else{
                   OmOrderAction cancelledOA = OmOrderAction.getOrderActionByUnitId(oaBeforeRO);
                   srcProduct.setOaType(cancelledOA.getOrderTypeNameVal());
               }
            }
            else{
               srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
            }
        }
        else if(activity.getProducts2Cancel().containsKey(sourceItemApId)){
           activity.getProducts2Cancel().remove(sourceItemApId);
           NPCMainNode srcProduct = activity.getSourceMainNode(sourceItemApId);
           if(srcProduct.getOrderAction() != null){
              OmOrderAction currentOA = srcProduct.getOrderActionVal();
              String oaBeforeRO = (currentOA != null ? ReplaceOfferUtils.getOrderActionIDBeforeReplace(currentOA) : null);
              // For a cancelled product, the type is restored only when no order action from
              // before the replace is recorded.
              if(oaBeforeRO == null && currentOA != null){
                 srcProduct.setOaType(currentOA.getOrderTypeNameVal());
              }
           }
        }
        NPCMainNode srcProduct = activity.getSourceMainNode(sourceItemApId);
        // A missing or fictitious item overrides any type restored above and loses its order
        // action.
        if (srcProduct != null && (srcProduct.getItemVal() == null || srcProduct.getItemVal().isFictitious())) {
            srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
            srcProduct.setOrderAction(null);
        }
        //Recompute the item status from the restored order action type
        if (srcProduct != null) {
           // The status changes only when the state transition yields a next state for the
           // restored action type.
           APStatusTP.APStatus newStatus = OaStateTransition.getOaStateTransition().getNextState(srcProduct.getFinalStatusVal(), null, srcProduct.getOaType());
           if(newStatus != null) {
              srcProduct.setItemStatus(newStatus);
           }
        }
    }
}
