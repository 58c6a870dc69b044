package mellano.oms.osact.foundation;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.CreateOrderActionInput;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ROParamsIfc;
import mellano.oms.osact.services.ReplaceOfferUtils;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract replace-offer activity that saves source, target, ceased and cancelled products in one
 * pass. The maps are filled per instance, and the OA lists collect every order action this
 * activity creates or adopts.
 */
public abstract class MultiReplaceOffer extends SelectOfferBase implements ReplaceOfferActivityIfc, ROParamsIfc {
  //All products that have to be ceased
  private Map<String, ApItem> products2Cease = new HashMap<String, ApItem>();
  private  Map<String, ApItem>  products2Cancel =  new HashMap<String, ApItem>();
  private Map<String, NPCMainNode> productsInMoreThanOneOA = new LinkedHashMap<String, NPCMainNode>();
  private boolean isAmendOAInd = false;
  private ApCustomerProxy customerProxy = null;
  private List<OmOrderAction> realOAs = new ArrayList<>();
  private List<OmOrderAction> oaCreatedInCurrentActivity = new ArrayList<OmOrderAction>();
  private Map<String, OfferNode> targetExistingOfferNodes = new HashMap<>();
  private Map<String, OfferNode> targetNewOfferNodes = new HashMap<>();
  private Map<String, NPCMainNode> allSourceMainNodes = new HashMap<>();
  protected CreateNewProductAndOrderAction createNewProductAndOrderAction;
  protected boolean isCheckExecutedSuccessfully;
  
   /**
   * orders saving of all hierarchy. if part of the orders were created successfully and then error occured - we
   * return error. doesnt handle leftovers of created items.
   * 
   * @return successCN - if everything ok , errorCN - if fail
   */
  protected ErrorCode saveNodesOnFirstTime(ActivityCompletionStatusHolder oCompletionStatus) {
    // Any exception in the steps below sets Failure, pushes message 3009 and returns errorCN.
    // Earlier steps that already succeeded are not undone.
    try {
     
    prepareSave();
    List<NPCMainNode> allNegProds = new ArrayList<>();
    ErrorCode status = ErrorCode.successCN;
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();

    //Create a new order action group ID if none is set yet
    String replaceOfferGroupID = getorderActionRef().getReplacedOfferApIDVal();
    // Reuse the group ID already on the reference OA so all OAs of one replace share it. A new ID
    // is generated only on the first save.
    if (replaceOfferGroupID == null) {
      replaceOfferGroupID = InitialProcessService.getNewOrderActionGroupID();
    }
    
    //Handle the migrated source offers and products
    status = newHandleSourceMigratedOffersAndProducts(replaceOfferGroupID);
    if(status != ErrorCode.successCN){
      return status;
    }
    //Create actual order actions for all source products
    status = saveSourceProductsWithOA(allNegProds, replaceOfferGroupID, allSourceMainNodes);
    if (status != ErrorCode.successCN) {
      return status;
    }
      // Products that belong to more than one OA get a second pass after the regular source
      // products. Both passes append to the same allNegProds.
      if (!productsInMoreThanOneOA.isEmpty()) {
        status = saveSourceProductsWithOA(allNegProds, replaceOfferGroupID, productsInMoreThanOneOA);
        if (status != ErrorCode.successCN) {
          return status;
        }
      }

    // Order matters: new target offers, then existing target offers, then ceases. Each step stops
    // the save on its first non-success status. allNegProds must be complete before the provide
    // and quote handling below.
    status = handleTargetNewOfferNodesOnSave(allNegProds, replaceOfferGroupID);
    if (status != ErrorCode.successCN) {
      return status;
    }

    status = handleTargetExistingOfferNodesOnSave(allNegProds, replaceOfferGroupID);
    if (status != ErrorCode.successCN) {
      return status;
    }

    status = handleOfferNodesToCeaseOnSave(replaceOfferGroupID);
    if (status != ErrorCode.successCN) {
      return status;
    }
    
    // Provide adjustments and cancellation of unimplemented OAs run only when migrate is not
    // supported.
    if (!getisMigrateSupported()) {
      modifyProvideRelatedData(allNegProds, replaceOfferGroupID);
      handleOfferNodesToCancelOnSave(replaceOfferGroupID);
    }
    
    if(!getisMigrateSupported()) {
      for (OmOrderAction oa : getSynchronizedProcessObjects()) {
          if (isCheckExecutedSuccessfully()) {
              // The skip flag is the inverse of stay-open and is set only after a successful
              // check.
              getorderActionRef().setisToSkipMRO(!isStayOpen());
          }
          // Move OAs never receive the implemented items list.
          if (!OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal())) {
              oa.setimplementedItems(getImplementedItemsList());
          }
      } 
    } 
    
    //-------------------------------------------------------------------------------------------
    //In case of Apply button was clicked (and we are not currently trying to go back)
    //only register the main nodes of the target offers.
    //Otherwise start the processes of the order actions and save them.
    //-------------------------------------------------------------------------------------------
    if (isApplyPressed() && !isBackPressed()) {
      List<OfferNode> allTgtOffers =  new ArrayList<>();
      allTgtOffers.addAll(targetNewOfferNodes.values());
      allTgtOffers.addAll(targetExistingOfferNodes.values());
      for (OfferNode tgtNegOffer : allTgtOffers) {
        String offerApID = null;
        if(tgtNegOffer.getApOffer() != null){
        offerApID = tgtNegOffer.getApOffer().getAPIdVal();
        }
   
        // A target offer's main nodes are registered only once. When the node has no ApOffer, the
        // lookup key is null.
        if(getOtherMainNodesOfTargetOffer(offerApID) == null){
        putOtherMainNodesOfTargetOffer(tgtNegOffer);
        }
      }
    } else {
    	// In migrate mode every OA in realOAs is handed over for process handling. Otherwise only
    	// OAs created in this activity get a process copied from the reference OA and started.
    	if(getisMigrateSupported()){   // new Migrate implementation
			InitialProcessService.getInstance().handleProcesses(getorderActionRef(), realOAs,this);
    	} else {
          Iterator<OmOrderAction> oaIter = oaCreatedInCurrentActivity.iterator();
          while (oaIter.hasNext()) {
            OmOrderAction createdOA = oaIter.next();
          if (isCheckExecutedSuccessfully()) {
            createdOA.setisToSkipMRO(!isStayOpen()); }
            InitialProcessService.getInstance().copyAndStartProcess(getorderActionRef(), createdOA);
          }
        }

      // Only quoted nodes with an OA that is not a replace-offer parent type are flagged as
      // quote-updated.
      for(NPCMainNode negProd : allNegProds){
        if(quotedMainNodes != null && quotedMainNodes.contains(negProd) &&
           !oaNameGroup.isReplaceOfferParentOA(negProd.getOaType()) && negProd.getOrderAction() != null){
          negProd.getOrderAction().setisCurrentQuoteUpdated(true);
        }
      }

      handleSaveOAs(replaceOfferGroupID);

    }

    //Update the references of the migrated and moved items
    status = updateMigratedMovedItemReferences();
    if(status ==  ErrorCode.successCN){
      oCompletionStatus.value = ActivityCompletionStatusTP.Success;
    }
    return status;

    } catch (Exception e) {
      oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

  }
  /**
   * For pure-provide OAs, decides whether each OA stays tied to the replace group or goes back to
   * its own offer.
   */
  protected void modifyProvideRelatedData(List<NPCMainNode> allNegProds, String replaceOfferGroupID) {
    Map<String, ActionTypeTP.ActionType> offerIDToOATypesOfProducts = new HashMap<>();
    for (NPCMainNode srcNegProd : allNegProds) {

      if (OaNameGroup.getInstance().isPureProvideOA(srcNegProd.getOaType())
          && srcNegProd.getOrderActionVal() != null) {
        OmOrderAction currentOA = srcNegProd.getOrderActionVal();
        String oaBeforeRO = currentOA.getOrderActionIDBeforeReplaceOfferVal();
        //No order action before the replace: the OA keeps the offer of its own product
        if (oaBeforeRO == null) {
          // Assumes the OA's item has an offer.
          String offerAPID = currentOA.getAPITEM_RELVal().getOffer().getAPIdVal();
          currentOA.setOfferApIDVal(offerAPID);
        } else if (oaBeforeRO.equals(currentOA.getOrderActionIDBeforeReplaceOfferVal())) {
          // The OA type of an offer is computed once per offer ID and cached. It is PR unless a
          // product of the offer has a non-pure-provide type, in which case the first such type
          // wins.
          OfferNode srcOfferNode = srcNegProd.getOfferNode();
          String offerAPID = srcOfferNode.getApOffer().getAPIdVal();
          if (!offerIDToOATypesOfProducts.containsKey(offerAPID)) {
            ActionTypeTP.ActionType oaType = ActionTypeTP.PR;
            for (NPCMainNode npcNode : srcOfferNode.getProducts()) {
              if (!OaNameGroup.getInstance().isPureProvideOA(npcNode.getOaType())) {
                oaType = npcNode.getOaType();
                break;
              }
            }
            offerIDToOATypesOfProducts.put(offerAPID, oaType);
          }
          // Only when every product of the offer is pure provide and the OA carries this group ID
          // is it moved to the offer and its group ID cleared.
          if (offerIDToOATypesOfProducts.get(offerAPID) == ActionTypeTP.PR) {
            if (currentOA.getReplacedOfferApIDVal() != null
                && currentOA.getReplacedOfferApIDVal().equals(replaceOfferGroupID)) {      
            currentOA.setOfferApIDVal(offerAPID);
            currentOA.setReplacedOfferApIDVal(null);
            }
          }
          
        }
      }
    }
  }
    
  /**
   * Saves target offers that had no source offer. Products without an item get a new product and
   * OA; existing items get a change-part suited to their OA type.
   */
  private ErrorCode handleTargetNewOfferNodesOnSave(List<NPCMainNode> allNegProds, String replaceOfferGroupID)
    throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
  //   ----------- Create offer nodes of new offers (those of-which there wasn't any source offer node )--------
  
    //List of nodes to update the implemented items once OA were created.
    ErrorCode status = ErrorCode.successCN;
    OmOrder order = getorderActionRef().getorder();
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    List<NPCMainNode> nodesToUpdateImplItems = new ArrayList<>();
    // Resources are handled for all offers before any offer is saved, so a resource failure
    // returns before anything is saved.
    if (!targetNewOfferNodes.isEmpty()) {
      for (OfferNode tgtOffer : targetNewOfferNodes.values()) {
        status = handleResourcesInNodes(tgtOffer.getProducts());
        if (status != ErrorCode.successCN)
          return status;
      }
      
      //Save 
      for (OfferNode tgtOffer : targetNewOfferNodes.values()) {

        //Only offers that have products are saved
        if (! tgtOffer.getProducts().isEmpty()) {
          tgtOffer.save();
          for (NPCMainNode mainNode : tgtOffer.getProducts()) {
            ActionTypeTP.ActionType actionType = mainNode.getOaType();
            boolean isAlreadyUpdated = false;
            if(mainNode.getItem() == null){
                    // ----- create new product and OA ------
                   	createNewProductAndOrderAction = (CreateNewProductAndOrderAction) Factory.CreateAnon(
                        CreateNewProductAndOrderAction.class);
                    createNewProductAndOrderAction.setApOffer(tgtOffer.getApOffer());
                    createNewProductAndOrderAction.setMainNode(mainNode);
                    createNewProductAndOrderAction.setOrder(order);
                    // Processes are not started here; saveNodesOnFirstTime starts them later for
                    // OAs in oaCreatedInCurrentActivity.
                    createNewProductAndOrderAction.setStartProcess(false);
                    preCreateNewProductAndOrderActionHook();
                    status = createNewProductAndOrderAction.execute();
                    postCreateNewProductAndOrderActionHook();
                    if (status != ErrorCode.successCN)
                      return status;
                    else{
                      realOAs.add(mainNode.getOrderAction());
                      oaCreatedInCurrentActivity.add(mainNode.getOrderAction());
                      Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(mainNode);
                      updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                      mainNode.getOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);
                      // In non-migrate mode a new OA records its own ID as the ID before the
                      // replace.
                      if(!getisMigrateSupported())
                        mainNode.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(mainNode.getOrderAction().getOrderUnitIdVal());
                      nodesToUpdateImplItems.add(mainNode); 
                      isAlreadyUpdated = true;
                    }
            } else {
              if (oaNameGroup.isChangePartOfReplaceOfferOA(actionType) == true || oaNameGroup.isMoveOA(actionType) == true ||
                  oaNameGroup.isReestablishOA(actionType) || oaNameGroup.isChangeSubscriptionGroupOA(actionType)) {
                ApOffer offer = mainNode.getItem().getOffer();
                String oldOfferApID =  offer == null ?  null : offer.getAPId();
                if(getisMigrateSupported()) {
                  status = doChangePart(mainNode, oldOfferApID, tgtOffer, replaceOfferGroupID);
                } else {
                    status = doChangePartROMode(mainNode, oldOfferApID, tgtOffer,replaceOfferGroupID);
                } 
              }//moving old products with new offers
              else if (oaNameGroup.isMigrateOA(actionType) == true) {
                String oldOfferApID = mainNode.getItem().getOffer().getAPId();
                status = doChangePartOfMigrate(mainNode, oldOfferApID, tgtOffer, replaceOfferGroupID);
                if(!isAlreadyUpdated){
                  Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(mainNode);
                  updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                }

              } else if (!getisMigrateSupported()
                      && (oaNameGroup.isChangeOA(actionType)
                      || oaNameGroup.isResumeOA(actionType)
                      || oaNameGroup.isChangeOwnershipOA(actionType)) || oaNameGroup.isProvideOA(actionType)) {
                String oldOfferApID = mainNode.getItem().getOffer().getAPId();
                status = doChangePartROMode(mainNode, oldOfferApID, tgtOffer, replaceOfferGroupID);
              } else {
                // Any other OA type only joins the replace group.
                mainNode.getOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);
              }
            }
            if (status != ErrorCode.successCN) {
              return status;
            }

            // Every product of a saved offer is collected, whether it was created or changed.
            allNegProds.add(mainNode);
          }
        }

      }
     
      // Implemented items are set only after all new offers are processed.
      Iterator nodeIter = nodesToUpdateImplItems.iterator();
      while (nodeIter.hasNext()) {
        NPCMainNode mainNode = (NPCMainNode)nodeIter.next();
        if(mainNode.getOrderAction()!= null)
        mainNode.getOrderAction().setimplementedItems(getImplementedItemsList());
       
      }
    }
    return ErrorCode.successCN;
  }
    
  /**
   * Saves target offers that have a source offer. Only products that are not under their original
   * offer node are changed or created.
   */
  private ErrorCode handleTargetExistingOfferNodesOnSave(List<NPCMainNode> allNegProds, String replaceOfferGroupID)
    throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
  //   ----------- treat source offer nodes (those of-which there is a source offer node )--------

    boolean selectOfferAndProductOnly = getActivityMode() == AHModeTP.OPO;
  

    OmOrder order = getorderActionRef().getorder();
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    if (!targetExistingOfferNodes.isEmpty()) {
      for (OfferNode tgtOffer : targetExistingOfferNodes.values()) {
        ErrorCode status = handleResourcesInNodes(tgtOffer.getProducts());
        if (status != ErrorCode.successCN)
          return status;
      }

      for (OfferNode tgtOffer : targetExistingOfferNodes.values()) {

        for (NPCMainNode negProd : tgtOffer.getProducts()) {

        //check if the 'current' node is included in the offer of its source
        boolean isUnderOriginalOfferNode = false;

        if(negProd.getAPId() != null){
        NPCMainNode origNode = allSourceMainNodes.get(negProd.getAPId());
              // Identity comparison: the product stayed in place only if its source node points to
              // this very OfferNode instance.
              if (origNode != null && origNode.getOfferNode() == tgtOffer) {
                isUnderOriginalOfferNode = true;
              }
          }

          if (! isUnderOriginalOfferNode) {
          // An OA already in realOAs is not changed again. In amend mode only its configuration
          // may be saved.
          if (negProd.getOrderAction() != null && realOAs.contains(negProd.getOrderAction())) {
            if(isAmendOAInd()){
            handleTargetOfferNodesInAmend(negProd);
            }
          } else {
              String productApID = negProd.getAPId();
              if (productApID != null) {
                  //Existing product that is moved from another offer
                  String oldOfferApID = negProd.getItem().getOffer().getAPId();
                  ErrorCode errorCode = ErrorCode.successCN;
                if (oaNameGroup.isMigrateOA(negProd.getOaType())) {
                  errorCode = doChangePartOfMigrate(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
                  Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(negProd);                 
                  updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                } 
                else if (!oaNameGroup.isReplaceOfferParentOA(negProd.getOaType())) {
                  if(getisMigrateSupported()){
                      errorCode = doChangePart(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
                  } else {
                      errorCode = doChangePartROMode(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
                }
              } 
              if (errorCode != ErrorCode.successCN) {
                return errorCode;
              }
              
            }   else {
    // ----- create new product and OA ------
                  if(customerProxy == null){
                    customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(getorderActionRef().getCustomerIdVal());
                  }
                ActionTypeTP.ActionType action = negProd.getOaType();
                if (action == null) {
                      action = ActionTypeTP.PR;
                    }
                    createNewProductAndOrderAction = (CreateNewProductAndOrderAction) Factory.CreateAnon(
                        CreateNewProductAndOrderAction.class);
                    createNewProductAndOrderAction.setApOffer(tgtOffer.getApOffer());
                    createNewProductAndOrderAction.setMainNode(negProd);
                    createNewProductAndOrderAction.setOrder(order);
                    createNewProductAndOrderAction.setStartProcess(false);
                    preCreateNewProductAndOrderActionHook();
                    ErrorCode status = createNewProductAndOrderAction.execute();
                    postCreateNewProductAndOrderActionHook();
                    // These OA fields are set before the execute status is checked.
                    negProd.getOrderAction().setReplacedOfferApIDVal(getorderActionRef().getReplacedOfferApIDVal());
                    negProd.getOrderAction().setimplementedItems(getImplementedItemsList());
                    negProd.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(negProd.getOrderAction().getOrderUnitIdVal());
    
                    //Remember the OA as created in the current activity
                    oaCreatedInCurrentActivity.add(negProd.getOrderAction());

                    if (status != ErrorCode.successCN) {
                      return status;
                    } else if(!selectOfferAndProductOnly || oaNameGroup.isProvidePartOfMigrateOA(negProd.getOaType())) {
                      Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(negProd);
                      updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                      // realOAs is kept free of duplicates.
                      if(!realOAs.contains(negProd.getOrderAction()))
                        realOAs.add(negProd.getOrderAction());

                    }
    
                  }

            }
          allNegProds.add(negProd);
          }
        }
      }

    }
    return ErrorCode.successCN;
  }
  
  /**
   * Only an OA with no ID before the replace saves its configuration and passes its price-update
   * flag to the reference OA.
   */
  private void handleTargetOfferNodesInAmend(NPCMainNode negProd) throws ApItemCreationException {
    String oaBeforeRO = ReplaceOfferUtils.getOrderActionIDBeforeReplace(negProd.getOrderAction());
    if (oaBeforeRO == null) {
      negProd.saveConfiguration();
      getorderActionRef().setisCurrentQuoteUpdated(negProd.isPricesUpdated());
    } 
  }
  
  /**
   * Creates or schedules a cease OA for each product to cease that is not already ceased.
   */
  private ErrorCode handleOfferNodesToCeaseOnSave(String replaceOfferGroupID) {
            ErrorCode status = ErrorCode.successCN;
            OmOrder thisOrder = getorderActionRef().getorder();
            for (ApItem product : products2Cease.values()) {
                if (product.getFinalStatusVal() != APStatusTP.CE) {
                    String oaBeforeCeaseID = null;
                    OmOrderAction oaBeforeCease = null;
                    boolean isExistingCeaseOA = false;
                    // Only a product in version state OR has a pending OA. If that OA is already a
                    // cease, nothing more is done.
                    if (product.getVersionStateVal() == APStateTP.OR) {
                        oaBeforeCease = product.getOrderActionVal();
                        isExistingCeaseOA = OaNameGroup.getInstance().isCeaseOA(oaBeforeCease.getOrderTypeNameVal());
                    }
                    

                    if (!isExistingCeaseOA) {
                        // A pending OA in this order is replaced on save: a new cease OA is
                        // created and the pending OA is cancelled. The product is first attached
                        // to the current offer if its offer changed.
                        if (oaBeforeCease != null && oaBeforeCease.getorder() == thisOrder) {
                            NPCMainNode srcNegProd = (NPCMainNode) getAllSourceMainNodes().get(product.getAPIdVal());
                            if (srcNegProd != null) {
                                Relation relationToOffer = srcNegProd.getRelationToOffer();
                                ApOffer previousOffer = oaBeforeCease.getAPITEM_RELVal().getOffer();
                                ApOffer currentOffer = srcNegProd.getOfferNode().getApOffer();
                                if (previousOffer != currentOffer) {
                                    srcNegProd.getOfferNode().getApOffer()
                                            .addProduct(oaBeforeCease.getAPITEM_RELVal(), relationToOffer);
                                }
                            }
                            // ID before replace: the pending OA's own ID if none was recorded, the
                            // CURRENT_OA marker if it pointed to itself, otherwise the NULL
                            // marker.
                            if (ReplaceOfferUtils.getOrderActionIDBeforeReplace(oaBeforeCease) == null) {
                                oaBeforeCeaseID = oaBeforeCease.getOrderUnitIdVal();
                            } else if (oaBeforeCease.getOrderActionIDBeforeReplaceOfferVal().equals(oaBeforeCease.getOrderUnitIdVal())) {
                                oaBeforeCeaseID = PreviousOrderActionValType.CURRENT_OA.toString();
                            } else {
                                oaBeforeCeaseID = PreviousOrderActionValType.NULL.toString();
                            }
                       
                            CreateOrderActionInput inputCeaseOa = 
                                (CreateOrderActionInput) Factory.CreateAnon(CreateOrderActionInput.class);
                            inputCeaseOa.setProduct(product);
                            inputCeaseOa.setMainNode(allSourceMainNodes.get(product.getAPIdVal()));
                            inputCeaseOa.setOaTypeToCreate(ActionTypeTP.CE);
                            inputCeaseOa.setOrderActionGroupID(replaceOfferGroupID);
                            inputCeaseOa.setOrderActionIDBeforeReplaceOffer(oaBeforeCeaseID);
                            inputCeaseOa.setImplementedItemsList(getImplementedItemsList());
                            markOAToBeCreatedOnSave(inputCeaseOa);
                            markOAToBeCancelledOnSave(oaBeforeCease);
                        } else {
                            // No pending OA in this order, so the product is ceased at once and
                            // the cease OA joins the group with its own ID.
                            OmOrderAction ceaseOA = doCeaseProduct(product);
                            oaBeforeCeaseID = ceaseOA.getOrderUnitIdVal();
                            ceaseOA.setReplacedOfferApIDVal(replaceOfferGroupID);
                            ceaseOA.setOrderActionIDBeforeReplaceOfferVal(oaBeforeCeaseID);

                            products2Cease.put(ceaseOA.getAPITEM_RELVal().getAPIdVal(), ceaseOA.getAPITEM_RELVal());
                            if (!realOAs.contains(ceaseOA))
                                realOAs.add(ceaseOA);
                        }
                    }
                }
            }
            return ErrorCode.successCN;
        }   
    
  /**
   * Marks OAs of products to cancel for cancellation on save.
   */
  private void handleOfferNodesToCancelOnSave( String replaceOfferGroupID) {
    // cancel each unimplemented OA
    getProcessObjectsToCancel();
    for (ApItem product : products2Cancel.values()) {
        //Only non-implemented OA can be cancelled
        OmOrderAction cancelledOA = product.getOrderActionVal();
        // OAs whose status is TC, CA or DC are left alone. Any other OA records its own ID as the
        // ID before the replace and is cancelled on save.
        if(cancelledOA.getOrderActionStatusVal() != OrderActionStatusTP.TC && 
            cancelledOA.getOrderActionStatusVal() != OrderActionStatusTP.CA &&
                cancelledOA.getOrderActionStatusVal() != OrderActionStatusTP.DC){
          cancelledOA.setOrderActionIDBeforeReplaceOfferVal(cancelledOA.getOrderUnitIdVal());
          markOAToBeCancelledOnSave(cancelledOA);
        } 

    }

  }
  
}
