package mellano.oms.cih.services.orderingactivities;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.cih.mapping.npc.UpdateImplementedProduct;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.ForbiddenActionOnBlockedCeasedItems;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.RevertToOriginalProduct;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replace-offer activity service that maps the input source products and target offers onto the
 * MultiReplaceOffer nodes. It undoes earlier operations when the run is not incremental, and drops
 * handlers that fail.
 */
public class GetReplaceOffersResultsService
    extends ActivityServiceBase
{
  private MultiReplaceOffer activity;

  protected boolean incremental;

  /**
   * Holds either a NegotiatedProduct or an NPCMainNode, depending on the constructor used; the
   * other field stays null.
   */
  public class ProductToReplace {
    private NegotiatedProduct product;
    private NPCMainNode mainNode;
    private String action;

    public ProductToReplace(NegotiatedProduct iProduct, String iAction)
    {
        product = iProduct;
        action = iAction;
    }

    public ProductToReplace(NPCMainNode iMainNode, String iAction)
    {
        mainNode = iMainNode;
        action = iAction;
    }
    
    public String getAction()
    {
        return action;
    }

    public void setAction(String val)
    {
        action = val;
    }

    public NegotiatedProduct getProduct()
    {
        return product;
    }

    public NPCMainNode getMainNode()
    {
        return mainNode;
    }

  }

  /**
   * Keeps Replace Offer Handlers for the target offers.
   */
  private Map<String, ReplaceOfferHandler> handlersMap = new HashMap<String, ReplaceOfferHandler>();

  private List<NegotiatedProduct> srcProductsUNAction = new ArrayList<NegotiatedProduct>();

  /**
   * Target offer nodes affected by an undo, with their offer-to-product relation
   */
  private Map<OfferNode, Relation> offerNodesAffectedByUndo = new HashMap<OfferNode, Relation>();

  /**
   * Source item APID to the original order action type that blocks transfer. Move types are stored
   * as MV.
   */
  private Map<String, ActionTypeTP.ActionType> ceasedItemIdsBlockedForTransfer = new HashMap<String, ActionTypeTP.ActionType>();

  /**
   * Set when the input tried to transfer an item listed in ceasedItemIdsBlockedForTransfer.
   */
  private boolean isAttemptedTransferOnBlockedCeasedItems;
  
  /**
   * When not incremental execution all APIDs of the source products are kept in this set
   */
  private Set<String> sourceProductsAPIDs;
  
  /**
   * Holds all MigrateDataHandlers
   */
  private Map<String, MigrateDataHandler> migrateHandlers = new LinkedHashMap<String, MigrateDataHandler>();
  
  /**
   * In this set, NegotiatedOffers that have been only for migration are kept
   */
  private Set<NegotiatedOffer> onlyMigrateTargetOffers = new HashSet<NegotiatedOffer>();
  /**
   * Status of the operations of this service.
   */
  protected ErrorCode status = ErrorCode.successCN;
  
  
  protected java.util.List<mellano.oms.npc.NPCMainNode> srcMainNodesUNAction = new ArrayList<NPCMainNode>();
  
  protected java.util.List<mellano.oms.npc.NPCMainNode> srcMainNodes2Cease = new ArrayList<NPCMainNode>();
  
  protected java.util.List<mellano.oms.npc.NPCMainNode> srcMainNodes2Cancel = new ArrayList<NPCMainNode>();
  
  protected java.util.List<mellano.oms.npc.NPCMainNode> srcMainNodes2Keep = new ArrayList<NPCMainNode>();
  
  /**
   * Holds all target offer nodes that are used only for migration.
   */
  private java.util.Set<mellano.oms.npc.OfferNode> onlyMigrateTargetOfferNodes = new HashSet<OfferNode>();
  
  
  /**
   * Reverts kept, ceased and cancelled source products to their original
   * configuration and records the chosen operation on their main nodes.
   */
  private void handleKeepedAndCeasedProductsROOnlyMode(ImplementedProduct[] implProdsArr) throws ExternalSystemException, InvalidUsageException
  {
    // Reverts each ceased, kept or cancelled source product to its original node, then records the
    // chosen operation; other operations are ignored.
    NPCMainNode currentPrdNode = null, mainNode = null;
    //we're bringing back things to original "as read", but current node may be already defined with operation
    RevertToOriginalProduct revertToOriginalProduct = (RevertToOriginalProduct) Factory.CreateAnon(RevertToOriginalProduct.class);
    revertToOriginalProduct.setMroActivity(activity);
    //first, update source nodes with relation data
    updateNodesFromImplProduct(implProdsArr);
    //now, map the input to original products, to be able to use whatever can be used
    mapInputSourceProducts(implProdsArr);


    for(int i=0; i < implProdsArr.length; i++)
      {
        ImplementedProduct implProd = implProdsArr[i];
        String roOper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);
        if (ReplaceOfferOperTP.CE.getCode().equals(roOper) || ReplaceOfferOperTP.KP.getCode().equals(roOper) ||
            ReplaceOfferOperTP.CA.getCode().equals(roOper))
          {
            String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
            // The node is taken out of the latest configuration, so afterwards only the original
            // node represents the product.
            currentPrdNode = (NPCMainNode) activity.getLatestConfigMap().remove(apID);
            mainNode = activity.getSourceMainNode(apID);
            //check if at all there's something to undo, and if yes, undo it
            if (currentPrdNode != null) {
              // The revert may change the item status, so the original status is saved here and
              // restored after it.
              APStatusTP.APStatus prevStatus = mainNode.getItemStatus();
              revertToOriginalProduct.setCurrentPrdNode(currentPrdNode);
              revertToOriginalProduct.setOrignalPrdNode(mainNode);
              revertToOriginalProduct.execute();
              mainNode.setItemStatus(prevStatus);
            }

            if (ReplaceOfferOperTP.CE.getCode().equals(roOper)) {
              // With an existing order action the item related to that action is ceased; otherwise
              // the main node's own item is ceased.
              if (mainNode.getOrderActionVal() != null) {
                activity.getProducts2Cease().put(apID, mainNode.getOrderActionVal().getAPITEM_RELVal());
              }
              else
                activity.getProducts2Cease().put(apID, mainNode.getItem());
              srcMainNodes2Cease.add(mainNode);
              mainNode.setOaType(ActionTypeTP.CE);
            }
            else if (ReplaceOfferOperTP.CA.getCode().equals(roOper)) {
              activity.getProducts2Cancel().put(apID, mainNode.getItem());
              srcMainNodes2Cancel.add(mainNode);
              mainNode.setOaType(ActionTypeTP.CA);
            }
            else if (ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
              srcMainNodes2Keep.add(mainNode);
            }
            // Once an operation is chosen, the product no longer counts as unselected.
            removeFromSrcUnselectedMainNodes(mainNode.getAPId());
          }
      }
  }


  protected Set<String> getSourceProductsAPIDs()
  {
    return sourceProductsAPIDs;
  }

  /**
   * Returns null when the input has no target offers.
   */
  private List<OfferNode> mapInputReplaceOfferData2NodesROOnlyMode(ReplaceOffersData roData) throws ExternalSystemException, InvalidUsageException
  {
    List<OfferNode> targetOffers = null;
    ImplementedOffer[] targetOffersArr = getTargetOffers(roData);
    ImplementedProduct[] sourceProductsArr = roData.getSourceProducts();
    Map<String, List<ProductToReplace>> sourceProdsByCID = null;
    // If there are source products, we will do more than handle target offers
    if (sourceProductsArr != null && sourceProductsArr.length > 0)
      {

        //remove source products that are ceased and blocked from transfer
        List<ImplementedProduct> srcImplProds = new ArrayList<ImplementedProduct>();
        // Blocked ceased items are dropped from the input, and a message is pushed for each one.
        // For product "X" with service ID "S1" the name shown is "X(S1)"; without a service ID it
        // is just "X".
        for (ImplementedProduct implProdITR : sourceProductsArr)
          {
            String srcApID = EntityIDBaseAssist.getOMSMasterId(implProdITR.getAssignedProductID());
            if (ceasedItemIdsBlockedForTransfer.containsKey(srcApID))
              {
                isAttemptedTransferOnBlockedCeasedItems = true;
                ActionTypeTP.ActionType origOAType = ceasedItemIdsBlockedForTransfer.get(srcApID);
                ApItem ceasedItem = activity.getProducts2Cease().get(srcApID);

                StringBuilder prodName = new StringBuilder();
                prodName.append(ceasedItem.getProductName());

                String serviceID = ceasedItem.getServiceIdVal();
                if (serviceID != null && serviceID.length() > 0)
                  {
                    prodName.append("(");
                    prodName.append(serviceID);
                    prodName.append(")");
                  }

                IlMessage msg = new IlMessage(1000474, prodName.toString(),
                                              ForbiddenActionOnBlockedCeasedItems.TRANSFER.toString(),
                                              origOAType.getDecode(IlSession.getSession().getLocale()));
                //add error message
                (IlSession.getSession()).getMESSAGE_STACKVal().push(msg);
              }
            else
              {
                srcImplProds.add(implProdITR);
              }
          }
        // The array may end up empty if every source product was blocked.
        sourceProductsArr = new ImplementedProduct[srcImplProds.size()];
        srcImplProds.toArray(sourceProductsArr);

        updateNodesFromImplProduct(sourceProductsArr);
        sourceProdsByCID = this.mapInputSourceProducts(sourceProductsArr);
        if (!incremental) sourceProductsAPIDs = populateInputSourceProductsAPIDs(sourceProductsArr);
      }

    // in case of non-incremental running, previous operations on source products
    // that are not in the input are undone
    if (!incremental)
      {
        for (NPCMainNode srcProd : activity.getAllSourceMainNodes().values())
          {
            if (!sourceProductsAPIDs.contains(srcProd.getAPId()))
              undoPreviousOperationOnTreeROOnlyMode(srcProd.getAPId());
          }

        activity.restart();
      }

    //now handle target offers
    if (targetOffersArr != null && targetOffersArr.length > 0)
      {
        // The order matters: offers are created first, then related by the requested action, and
        // only then by system resolution.
        if (sourceProdsByCID != null)
          {
            targetOffers = getOrCreateTargetOfferNodesROOnlyMode(targetOffersArr, sourceProdsByCID);
            relateSourceProductsToTargetOfferNodesByAction(sourceProdsByCID, targetOffers);
            relateSourceProductsToTargetOfferNodesBySystemResolveROOnlyMode(sourceProdsByCID, targetOffers);
          }
        else
          targetOffers = getOrCreateInputTargetOfferNodes(targetOffersArr);
      }
    return targetOffers;
  }
  
  /**
   * Records only ceased items whose order action is a cease created by a replace offer and whose
   * original action type blocks transfer, as decided by the hook. Move variants are stored as MV.
   */
  protected void markCeassedItmsBlckedFrmTrnsferAndRvrtToOrig()
  {
      //record ceased items whose original order action blocks transfer
      for (ApItem ceasedItemITR : activity.getProducts2Cease().values())
      {
          // Every ceased item is expected to have a source main node; the result is used without a
          // null check.
          NPCMainNode mainNode = activity.getAllSourceMainNodes().get(ceasedItemITR.getAPIdVal());
          if (mainNode.getOrderActionVal() != null) {
              if (OaNameGroup.getInstance().isCeaseOA(mainNode.getOrderActionVal().getorderTypeName())
                      && mainNode.getOrderActionVal().getOrderActionIDBeforeReplaceOfferVal() != null)
              {
                  OmOrderAction originalOA = OmOrderAction.getOrderActionByUnitId(mainNode.getOrderActionVal()
                          .getOrderActionIDBeforeReplaceOfferVal());
                  ActionTypeTP.ActionType origOAType = originalOA.getOrderTypeNameVal();
                  if (OmHooks.blockTransferOnCeaseForOrderActionType(origOAType))
                  {
                      if (OaNameGroup.getInstance().isMoveOA(origOAType)) origOAType = ActionTypeTP.MV;
                      ceasedItemIdsBlockedForTransfer.put(mainNode.getAPId(), origOAType);
                  }
              }
          }
      }
  }

  /**
   * Returns master IDs; duplicate input products give one entry.
   */
  protected Set<String> populateInputSourceProductsAPIDs(ImplementedProduct[] sourceProductsArr)
  {
    Set<String> sourceAPIDs = new HashSet<String>();
    for(ImplementedProduct implProd : sourceProductsArr)
      {
        String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
        sourceAPIDs.add(apID);
      }
    return sourceAPIDs;
  }
  
  /**
   * Re-adds products to target offers whose mandatory relation fell below its minimum after an
   * undo. Example: minimum 2 and one product left gives one addNewProduct2Offer call. Offers left
   * empty are skipped. The status field keeps the result of the last call.
   */
  private void createHandlerToIncreaseQty(List<ObjectHolder> oBillingExceptionHList){
    for (Map.Entry<OfferNode, Relation> entry : offerNodesAffectedByUndo.entrySet()) {
      OfferNode targetOffer = entry.getKey();
      ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
      Relation offer2ProductRel = entry.getValue();
      if (offer2ProductRel.getIsMandatoryVal() == BooleanValTP.TRUE){
        int cnt = 0;
        for(NPCMainNode negProd : targetOffer.getProducts()){
          // Products are matched to the relation by reference, not by value.
          if (offer2ProductRel == negProd.getRelationToOffer()){
            cnt++;
          }
        }
        if (cnt < offer2ProductRel.getMinimumQuantityVal()){
          handler.setNewOfferNode( targetOffer );
          if (!targetOffer.getProducts().isEmpty())
          status = handler.addNewProduct2Offer(offer2ProductRel, activity.getorderActionRef(), oBillingExceptionHList );
        }
      }
    }
  }
  
  
  /**
   * Drops handlers in error. Their target offers become migrate-only when a migrate handler uses
   * one of their products. Their source products are left without action, each gets a message with
   * child and parent names, and the status becomes an error.
   */
  private void removeInvalidReplaceOfferHandlers(){
    List<NegotiatedProduct> targetProductList = null;
    List<NPCMainNode> targetMainNodeList = null;
    // Only one of the two lists is built, matching the NPC foundation in use; the loop below reads
    // only that one.
    if (Initializer.isOldNPCFoundation()){
      targetProductList = new ArrayList<NegotiatedProduct>();
      for (MigrateDataHandler migrator : migrateHandlers.values()){
        targetProductList.add(migrator.getTargetProduct());
      }
    }
    else {
      targetMainNodeList = new ArrayList<NPCMainNode>();
      for (MigrateDataHandler migrator : migrateHandlers.values()){
        targetMainNodeList.add( migrator.getTargetMainNode());
      }
    }
    
    
   // An explicit iterator is used so entries can be removed while iterating.
   Iterator<Map.Entry<String, ReplaceOfferHandler>> roHandlerIter = handlersMap.entrySet().iterator();
   while ( roHandlerIter.hasNext() ){
      Map.Entry<String, ReplaceOfferHandler> handlerEntry = roHandlerIter.next();
      
      if (handlerEntry.getValue().isError()){
        ReplaceOfferHandler handler = handlerEntry.getValue();
        boolean isUsedByMDH = false;
        if (Initializer.isOldNPCFoundation())
        {
        for(NegotiatedProduct prod : handler.getNewNegOffer().getProducts()){
          if (targetProductList.contains(prod)){
            isUsedByMDH = true;
            break;
          }
        }
        if (isUsedByMDH) onlyMigrateTargetOffers.add(handler.getNewNegOffer());
        //source products of the failed handler are left without action
        srcProductsUNAction.addAll(handler.getCurrentNegOffer().getProducts());
        for(NegotiatedProduct np : handler.getCurrentNegOffer().getProducts()) {
          List<String> params = new ArrayList<String>();
          params.add(np.getProductRoot().getRelationToFather().getCHILDVal().getNameForGUIVal());
          params.add(np.getProductRoot().getRelationToFather().getPARENTVal().getNameForGUIVal());

          IlMessage msg = new IlMessage(1000446, params);
          IlSession.getCurrentSession().getMessageStack().push(msg);
        }
        }
        else {
          for(NPCMainNode prod : handler.getNewOfferNode().getProducts()){
            if (targetMainNodeList.contains(prod)){
              isUsedByMDH = true;
              break;
            }
          }
          if (isUsedByMDH) onlyMigrateTargetOfferNodes.add(handler.getNewOfferNode());
          //source main nodes of the failed handler are left without action
          srcMainNodesUNAction.addAll(handler.getCurrentOfferNode().getProducts());
          for(NPCMainNode np : handler.getCurrentOfferNode().getProducts()) {
            List<String> params = new ArrayList<String>();
            params.add(np.getRelationToOffer().getCHILDVal().getNameForGUIVal());
            params.add(np.getRelationToOffer().getPARENTVal().getNameForGUIVal());

            IlMessage msg = new IlMessage(1000446, params);
            IlSession.getCurrentSession().getMessageStack().push(msg);
          }
        }
        status = ErrorCode.errorCN;
        roHandlerIter.remove();
      }
    }
  }
  
  /**
   * Updates each source node from its implemented product. The latest configuration node is
   * preferred, with the original node as fallback. The status field keeps the result of the last
   * update.
   */
  private void updateNodesFromImplProduct(ImplementedProduct[] sourceProductsArr){
    if (sourceProductsArr != null)
      {
        for (ImplementedProduct implProd : sourceProductsArr)
        {
            String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
            NPCMainNode mainNode =  (NPCMainNode)activity.getLatestConfigMap().get(apID);
            //may be already reverted back. use original config then
            if (mainNode == null) {
              mainNode = activity.getSourceMainNode(apID);
            }
            //here checking that the product main impl has been created in the flow of the current order
            if (implProd.getImplementedTopLevelProductDetails() != null && implProd.getImplementedTopLevelProductDetails().getOrderActionID() != null) {
              String implProdOAID = EntityIDBaseAssist.getOMSMasterId(implProd.getImplementedTopLevelProductDetails().getOrderActionID());
              String implProdOrderID = OmOrderAction.getOrderActionByUnitId(implProdOAID).getorder().getId();
              // Updates only products whose top-level order action belongs to this activity's
              // order.
              if ( activity.getorderActionRef().getorder().getId().equals(implProdOrderID) ) {
                UpdateImplementedProduct updateImplementedProduct =
                    (UpdateImplementedProduct) Factory.CreateAnon(UpdateImplementedProduct.class);
                updateImplementedProduct.setMainImpl(implProd);
                updateImplementedProduct.setMainNode(mainNode);
                status = updateImplementedProduct.execute();
              }
            }
            else if (activity.getTargetOfferNodeOfProduct().containsKey(apID)) {
              UpdateImplementedProduct updateImplementedProduct =
                  (UpdateImplementedProduct) Factory.CreateAnon(UpdateImplementedProduct.class);
              updateImplementedProduct.setMainImpl(implProd);
              updateImplementedProduct.setMainNode(mainNode);
              status = updateImplementedProduct.execute();
            }            
            
        }
      }
  }


  /**
   * 
   * @param apID the source item being tested, not product main node
   * @return the removed main node, or null if it was not found or a mandatory product could not be added
   */
  public NPCMainNode removeMainNodeFromPrevTargetOffer(String apID, List<ObjectHolder> oBillingExceptionHList){
    // Removing the mapping first means the product is detached even if a later step fails.
    OfferNode targetOffer = activity.getTargetOfferNodeOfProduct().remove(apID);
    NPCMainNode foundProduct = null;
    if ( targetOffer != null ) {
      for(NPCMainNode negProd : targetOffer.getProducts()){
        if (apID.equals(negProd.getAPId())) {
          foundProduct = negProd;
          break;
        }
      }
      if (foundProduct != null)
        targetOffer.getProducts().remove(foundProduct);
      // The offer counts as having no transfers only if none of its remaining products has a
      // change-type action or comes from the source.
      boolean isOfferWithoutTransfers = true;
      for(NPCMainNode negProd : targetOffer.getProducts()){
        if (OaNameGroup.getInstance().isChangePartOfReplaceOfferOA( negProd.getOaType() ) ||
            OaNameGroup.getInstance().isChangeSubscriptionGroupOA( negProd.getOaType() ) ||
            OaNameGroup.getInstance().isChangeOA( negProd.getOaType() )) {
          isOfferWithoutTransfers = false;
        }
        if (negProd.getAPId() != null && activity.getAllSourceMainNodes().containsKey( negProd.getAPId() )) {
          isOfferWithoutTransfers = false;
        }
      }
      if ( isOfferWithoutTransfers ) {
        //no product left in the offer is changed or comes from the source
        targetOffer.getProducts().clear();
      }
      // Existing offers are keyed by AP ID, new offers by catalog ID.
      if (targetOffer.getProducts().isEmpty()) {
        if (targetOffer.getApOffer() != null)
          activity.getTargetExistingOfferNodes().remove( targetOffer.getApOffer().getAPIdVal() );
        else
          activity.getTargetNewOfferNodes().remove( targetOffer.getPcOffer().getCIdVal() );
      }
      else if (targetOffer.getApOffer() == null && foundProduct != null) //checking only new offers
      {
        //need to check there are no issues with leftovers mandatory
        Relation offer2ProductRel = foundProduct.getRelationToOffer();
        if (offer2ProductRel.getIsMandatoryVal() == BooleanValTP.TRUE){
          int cnt = 0;
          for(NPCMainNode negProd : targetOffer.getProducts()){
            if (offer2ProductRel == negProd.getRelationToOffer()){
              cnt++;
            }
          }
          if (cnt < offer2ProductRel.getMinimumQuantityVal()){
            ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
            handler.setNewOfferNode(targetOffer);
            // This local status hides the field, so the field is not updated. On failure the
            // method returns null even though the product was already removed from the offer.
            ErrorCode status = handler.addNewProduct2Offer(offer2ProductRel, activity.getorderActionRef(), oBillingExceptionHList);
            if (status != ErrorCode.successCN) return null;
          }
        }
      }
    }
    return foundProduct;
  }

}
