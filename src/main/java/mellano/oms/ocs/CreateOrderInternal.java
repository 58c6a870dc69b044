/*
 * Creates an order, its order actions and its products inside one session transaction, and commits
 * or rolls back as a whole. execute first builds the order entity through
 * CreateOrderEntityInternalService. It then either hands all order action infos to
 * CreateAndUpdateProductsInOrderInternalService (old NPC foundation) or collects the main nodes
 * itself and runs handleOrderAction. handleOrderAction runs suspend/resume components,
 * compatibility rules, quotation, resource handling, replace-offer handling and order action
 * creation. Statuses collected in orderActionToStatusMap are applied only on full success; the
 * summary and an optional deposit follow before the output is filled. Callers must call setInput
 * before execute and read getOutput afterwards, and subclasses can override the protected hooks
 * around change order action creation.
 */
package mellano.oms.ocs;

import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ChangeProductService;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.api.ProcessingException;
import mellano.oms.cih.services.orderingactivities.SuspendResumeComponentUtil;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.OrderSummaryInfo;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.ocs.exceptions.CreateOrderException;
import mellano.oms.ocs.lib.CreateAndUpdateProductsInOrderInternalInput;
import mellano.oms.ocs.lib.CreateAndUpdateProductsInOrderInternalOutput;
import mellano.oms.ocs.lib.CreateOrderEntityInternalOutput;
import mellano.oms.ocs.lib.CreateOrderInternalInput;
import mellano.oms.ocs.lib.CreateOrderInternalOutput;
import mellano.oms.ocs.lib.CreateReplaceOfferInternalInput;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.ocs.lib.OrderInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.HandleResourceService;
import mellano.oms.osact.foundation.NegotiateCustomerDepositHelper;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.services.order.OrderSummaryData;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-use service object: execute resets output and orderActionToStatusMap before product
 * handling, and the protected helpers below read both, so they only work when called from within
 * execute.
 */
public class CreateOrderInternal {

  /**
   * Will create a new instance of CreateOrderInternal and return it
   */
  public static CreateOrderInternal create() {
    return (CreateOrderInternal) Factory
        .CreateAnon(CreateOrderInternal.class);
  }

  /**
   * Must be set through setInput before execute. execute reads its order info, order action infos,
   * partial context and calculate-deposit value from it.
   */
  private CreateOrderInternalInput input = null;
  /**
   * Recreated by execute before product handling. It is set to null when a ProcessingException or
   * OmsBaseException escapes, and replaced by a fresh errorCN-only output when a
   * CreateOrderException or any other exception is caught.
   */
  private CreateOrderInternalOutput output = null;
  /**
   * Holds the ChangeProductService built by the latest invokeChangeProductService call.
   * createChangeOAAndSaveConfiguration reads its new order action IDs right after that call, so
   * the two must run back to back.
   */
  protected ChangeProductService changeProductService = null;
  /**
   * Order actions created in this run, mapped to the status they should end with. Each created
   * order action is put in with NE, and execute writes these statuses only when the final status
   * is exactly successCN.
   */
  protected Map<OmOrderAction, OrderActionStatusTP.OrderActionStatus> orderActionToStatusMap = null;

  /**
   * Creates the order, its order actions and products within one
   * transaction.
   * 
   * @throws ProcessingException
   * @throws OmsBaseException
   */
  public void execute() throws ProcessingException, OmsBaseException {

    // Starting the transaction first lets the order entity, order actions and products be
    // committed or rolled back together at the end.
    ErrorCode res = IlSession.startTransaction();
    SuspendResumeComponentUtil util = (SuspendResumeComponentUtil) Factory
        .CreateAnon(SuspendResumeComponentUtil.class);

    // This check sits outside the try block, so the exception goes straight to the caller without
    // a rollback and without touching output.
    if (res != ErrorCode.successCN) {
      IlMessage msg = new IlMessage(454);
      throw new ProcessingException(msg.getMsgText());
    }
    try {
      ErrorCode executionStatus = ErrorCode.successCN;
      CreateOrderInternalInput crOrderInput = getInput();
      CreateOrderEntityInternalService createOrderEntityInternalSvc = CreateOrderEntityInternalService
          .create();

      createOrderEntityInternalSvc
          .setCreateOrderEntityInternalInput(crOrderInput);

      // This status is only a starting value. When there are order action infos the product
      // handling below overwrites it; otherwise it alone decides between commit and rollback.
      executionStatus = createOrderEntityInternalSvc.execute();

      CreateOrderEntityInternalOutput createOrderEntityInternalOutput = createOrderEntityInternalSvc
          .getCreateOrderEntityInternalOutput();

      OmOrder createdOrder = createOrderEntityInternalOutput.getOmOrder();
      OrderInfo orderInfo = crOrderInput.getOrderInfo();
      // Writes the new order's unit ID back into the caller's OrderInfo, so the product services
      // and replace-offer handling below work against the created order.
      orderInfo.setOrderID(createdOrder.getOrderUnitIdVal());

      // The old foundation fills orderSummary and the NegotiatedProduct lists, while the new
      // foundation fills orderSummaryInfo and the main node lists. The pair the active foundation
      // does not use stays null in the output.
      OrderSummaryData orderSummary = null;
      OrderSummaryInfo orderSummaryInfo = null;
      List<NegotiatedProduct> addedNewProducts = null;
      List<NegotiatedProduct> addedModifiedProducts = null;

      // additional return data, which is used in the new foundation only
      List<NPCMainNode> addedNewMainNodes = null;
      List<NPCMainNode> addedModifiedMainNodes = null;

      List<OrderActionInfo> oaInfos = crOrderInput.getOrderActionInfos();
      // Output must exist before product handling, because handleOrderAction stores the rule
      // messages of each node in it.
      output = CreateOrderInternalOutput.create();
      orderActionToStatusMap = new HashMap<OmOrderAction, OrderActionStatusTP.OrderActionStatus>();

      // With a null or empty list only the order entity is created, but the summary, deposit and
      // commit steps below still run.
      if (oaInfos != null && oaInfos.isEmpty() == false) {
        if (Initializer.isOldNPCFoundation()) {
          CreateAndUpdateProductsInOrderInternalService createAndUpdateProductsInOrderInternalSvc = CreateAndUpdateProductsInOrderInternalService
              .create();

          CreateAndUpdateProductsInOrderInternalInput createAndUpdateProductsInOrderInternalInput = CreateAndUpdateProductsInOrderInternalInput
              .create();

          createAndUpdateProductsInOrderInternalInput.setOrderInfo(orderInfo);
          createAndUpdateProductsInOrderInternalInput
              .setOrderActionInfos(oaInfos);
          createAndUpdateProductsInOrderInternalSvc
              .setInput(createAndUpdateProductsInOrderInternalInput);
          // The old-foundation service handles product creation and the summary itself. Its
          // execution status replaces the one from order entity creation.
          createAndUpdateProductsInOrderInternalSvc.execute();

          CreateAndUpdateProductsInOrderInternalOutput createAndUpdateProductsInOrderInternalOutput = createAndUpdateProductsInOrderInternalSvc
              .getOutput();

          orderSummary = createAndUpdateProductsInOrderInternalOutput
              .getOrderSummaryData();
          executionStatus = createAndUpdateProductsInOrderInternalOutput
              .getExecutionStatus();

          addedModifiedProducts = createAndUpdateProductsInOrderInternalOutput
              .getModifiedProducts();
          addedNewProducts = createAndUpdateProductsInOrderInternalOutput
              .getNewProducts();
        } else {
          // new NPC foundation
          List<NPCMainNode> allMainNodes = new ArrayList<NPCMainNode>();
          addedNewMainNodes = new ArrayList<NPCMainNode>();
          addedModifiedMainNodes = new ArrayList<NPCMainNode>();
          for (OrderActionInfo oai : oaInfos) {
            if (oai.getRelatedOfferNodes() != null) {
              for (OfferNode offerNode : oai.getRelatedOfferNodes()) {
                
                for (NPCMainNode mainNode : offerNode.getProducts()) {
                  // Suspend/resume components are applied to each node before it is collected. The
                  // first non-success status stops the whole run, and later nodes are not
                  // processed.
                  executionStatus = util.doSuspendResumeComponents(mainNode, oai);
                  if (executionStatus != ErrorCode.successCN){
                    IlMessage msg = new IlMessage(3009);
                    // The rollback must happen here, because the ProcessingException catch below
                    // only clears output and rethrows without ending the transaction.
                    IlSession.endTransaction(false);
                    throw new ProcessingException(msg.getMsgText());
                  }
                  
                  allMainNodes.add(mainNode);
                  addedNewMainNodes.add(mainNode);
                }
              }
            }
            // Related main nodes go into the modified list and later get change order actions;
            // offer node products above go into the new list and get provide order actions.
            if (oai.getRelatedMainNodes() != null) {
              for (NPCMainNode mainNode : oai.getRelatedMainNodes()) {
                executionStatus = util.doSuspendResumeComponents(mainNode, oai);
                if (executionStatus != ErrorCode.successCN){
                  IlMessage msg = new IlMessage(3009);
                  IlSession.endTransaction(false);
                  throw new ProcessingException(msg.getMsgText());
                }
                allMainNodes.add(mainNode);
                addedModifiedMainNodes.add(mainNode);
              }
            }

            // A replace-offer parent action also gets the replace-offer service, with the created
            // order and this info, before handleOrderAction runs.
            if (oai.getOrderActionType() == ActionTypeTP.ReplaceOfferParent) {
              CreateReplaceOfferInternal createReplaceOfferInternalService = CreateReplaceOfferInternal
                  .create();

              CreateReplaceOfferInternalInput createReplaceOfferInternalInput = CreateReplaceOfferInternalInput
                  .create();

              createReplaceOfferInternalInput.setOrder(createdOrder);
              createReplaceOfferInternalInput.setOrderActionInfo(oai);
              createReplaceOfferInternalInput.setOrderInfo(orderInfo);
              createReplaceOfferInternalService
                  .setCreateReplaceOfferInternalInput(createReplaceOfferInternalInput);
              createReplaceOfferInternalService.execute();
            }
          }
          // handle rules and resources once for all main nodes
          executionStatus = handleOrderAction(allMainNodes, oaInfos,
              createdOrder, orderInfo);
        }
      }

      // Pending statuses are applied only when the status is exactly successCN. Any other value
      // leaves the order actions with the status they were created with.
      if (executionStatus == ErrorCode.successCN) {
        for (OmOrderAction orderAction : this.orderActionToStatusMap.keySet()) {
          OrderActionStatusTP.OrderActionStatus orderActionStatus = this.orderActionToStatusMap
              .get(orderAction);
          orderAction.setOrderActionStatusVal(orderActionStatus);
        }
      }

      // Old foundation: an OrderSummaryData is built from the created order only when the product
      // service returned none and the run succeeded.
      if (Initializer.isOldNPCFoundation()) {
        if (orderSummary == null && executionStatus == ErrorCode.successCN) {
          orderSummary = OrderSummaryData
              .createOrderSummaryData(createdOrder);
        }
      } else {
        // orderSummaryInfo is still null here, so on success it is always built. It takes from the
        // partial context whether quotation is required, whether order action summaries are needed
        // (the negation of header-only) and whether attribute display views are initialised.
        if (orderSummaryInfo == null
            && executionStatus == ErrorCode.successCN) {
          orderSummaryInfo = (OrderSummaryInfo) Factory
              .CreateAnon(OrderSummaryInfo.class);

          orderSummaryInfo.setOrder(createdOrder);
          orderSummaryInfo.setQuotationRequired(orderInfo.getPartialContext()
              .isQuotationRequired());
          orderSummaryInfo
              .setOrderActionSummariesRequired(!orderInfo.getPartialContext()
                  .isReturnOrderHeaderOnly());
          orderSummaryInfo.setInitializeAttributeDisplayView(this.getInput()
              .getOrderInfo().getPartialContext().isAttributesRequired());
          orderSummaryInfo.init();
        }
      }

      // Deposit handling runs whenever a calculate-deposit value is given, even after earlier
      // failures. A deposit failure turns the status into errorCN, which forces the rollback
      // below.
      if (this.getInput().getCalculateDeposit() != null) {
        if (!handleDeposit(orderSummaryInfo, createdOrder)) {
          executionStatus = ErrorCode.errorCN;
        }

      }
      // All output fields are filled even on failure, so a caller sees the partial results next to
      // an errorCN status.
      output.setOrderSummary(orderSummary);
      output.setExecutionStatus(executionStatus);
      output.setNewProducts(addedNewProducts);
      output.setModifiedProducts(addedModifiedProducts);

      output.setModifiedMainNodes(addedModifiedMainNodes);
      output.setNewMainNodes(addedNewMainNodes);
      output.setOrderSummaryInfo(orderSummaryInfo);

      // Only errorCN rolls back. Every other status, including other non-success values, goes to
      // the commit branch.
      if (executionStatus == ErrorCode.errorCN) {
        IlSession.endTransaction(false);
        return;

      } else {
        // The entity state is read before endTransaction(true), so the hook check below reflects
        // the order as it was before the commit.
        boolean isOrderNew = createdOrder.getState() == EntityState.newCN;
        res = IlSession.endTransaction(true);

        // The order status hook fires only for a newly created order and only after a successful
        // commit.
        if (res == ErrorCode.successCN && isOrderNew) {
          OmHooks.onOrderStatusChanged(createdOrder);
        }

        // A failed commit is thrown as a ProcessingException. The catch below clears output and
        // passes it on.
        if (res != ErrorCode.successCN) {
          IlMessage msg = new IlMessage(453);
          throw new ProcessingException(msg.getMsgText());
        }
      }
    } catch (ProcessingException e) {
      output = null;
      throw e;
    }

    catch (CreateOrderException e) {
      IlMessage msg = new IlMessage(1000165);
      IlSession.getSession().getMessageStack().push(msg);
      output = CreateOrderInternalOutput.create();
      output.setExecutionStatus(ErrorCode.errorCN);
      IlSession.endTransaction(false);
    }

    catch (OmsBaseException e) {
      output = null;
      IlSession.endTransaction(false);
      throw e;
    } catch (Exception e) {

      // Any other exception is wrapped with its cause into message 3009 on the session stack. It
      // becomes an errorCN-only output after rollback and is not rethrown.
      IlMessage msg = new IlMessage(3009, e,
          true);
      IlSession.getSession().getMessageStack().push(msg);

      // Structure output
      output = CreateOrderInternalOutput.create();
      output.setExecutionStatus(ErrorCode.errorCN);
      IlSession.endTransaction(false);
    }
  
  }
  
  /**
   * Handle Deposit
   * 
   * @param orderSummaryInfo
   *            the order summary to refresh, may be null
   * @param createdOrder
   *            the order the deposit is calculated for
   * @return false when the deposit failed
   */
  protected boolean handleDeposit(OrderSummaryInfo orderSummaryInfo,
      OmOrder createdOrder){
    NegotiateCustomerDepositHelper customerDepositHelper = null;
    // The helper is created for each call, so no deposit state carries over between runs.
    customerDepositHelper = (NegotiateCustomerDepositHelper) Factory
        .CreateAnon(NegotiateCustomerDepositHelper.class);
    try {
      // The deposit is computed on the created order using the input's calculate-deposit value.
      // The summary, which is null on the old foundation or after a failed run, is then pointed at
      // the order again.
      customerDepositHelper.handleDepositInternal(
          createdOrder, this
              .getInput().getCalculateDeposit());

      if (orderSummaryInfo != null) {
        orderSummaryInfo.setOrder(createdOrder);
      }
      return true;
    } catch (Exception globalEx) {

      // A deposit failure does not propagate. It pushes message 3009 and marks the output and the
      // run as errorCN.
      IlMessage msg = new IlMessage(3009,
          globalEx, true);
      IlSession.getSession().getMessageStack().push(msg);
      // Structure output
      if (output == null) {
        output = CreateOrderInternalOutput.create();
      }

      output.setExecutionStatus(ErrorCode.errorCN);
      return false;
    }
  }

  /**
   * Empty extension point, called in handleOrderAction just before a change order action is
   * created for a related main node.
   */
  protected void preCreateChangeOAAndSaveConfigurationHook(
      NPCMainNode mainNode, OrderActionInfo orderActionInfo) {
    return;
  }

  /**
   * Runs after a change order action is created and, for resume actions, after the configuration
   * is reloaded. By default it passes the node's order action to the empty
   * updateOrderActionDetails.
   */
  protected void postCreateChangeOAAndSaveConfigurationHook(
      NPCMainNode mainNode, OrderActionInfo orderActionInfo) {
    this.updateOrderActionDetails(mainNode.getOrderActionVal(), orderActionInfo);
    
  }

  /**
   * Overload without order action info: no line of business, request line ID or reasons are
   * applied, and the quote-updated flag is false.
   */
  protected ErrorCode createProvideOAAndSaveConfiguration(
      NPCMainNode mainNode, OmOrder order) {
    return this.createProvideOAAndSaveConfiguration(mainNode, order, null, false);
      }

  protected ErrorCode createProvideOAAndSaveConfiguration(NPCMainNode mainNode, OmOrder order,
      OrderActionInfo oai, boolean isCurrentQuoteUpdated) {
    // On a creation failure this returns before anything is added to the status map, so execute
    // never sets a status on that order action.
    ErrorCode res = this.createNewOrderActions(mainNode, order, oai);
    if (res != ErrorCode.successCN) {
      return res;
    }
    // The order action is read from the main node after CreateNewProductAndOrderAction has run,
    // and is registered with NE for execute to apply on success.
    OmOrderAction oa = mainNode.getOrderAction();
    this.orderActionToStatusMap.put(oa, OrderActionStatusTP.NE);
    // Set request line ID
    if (oai != null) {
      oa.setrequestLineId(oai.getRequestLineId());
      // Only the first reason is used; an empty reason list is skipped.
      if (oai.getOrderActionReasonList() != null && !oai.getOrderActionReasonList().isEmpty()) {

          oa.setreasonFreeText(oai.getOrderActionReasonList().get(0)
                  .getReasonText());

          // The reason ID is set only when the first reason carries a reason object. The free text
          // above is copied even when it is null, unlike the change path, which checks the text
          // first.
          if (oai.getOrderActionReasonList().get(0).getReason() != null) {
              oa.setreasonId(oai.getOrderActionReasonList().get(0).getReason()
                      .getReason().getValueAsString());
          }
        }
    }
    // The flag comes from handleOrderAction: it is true once any node was quoted in this run.
    oa.setisCurrentQuoteUpdated(isCurrentQuoteUpdated);
    return ErrorCode.successCN;
  }

  /**
   * Configures CreateNewProductAndOrderAction with the offer node's ApOffer, the node and the
   * order, without starting a process and with the global business process attached. With an info
   * present it also sets the line of business.
   */
  private ErrorCode createNewOrderActions(NPCMainNode mainNode, OmOrder order,
      OrderActionInfo oai) {
    List<DispResource> lstResc = null;
    CreateNewProductAndOrderAction createNewProductAndOrderAction = (CreateNewProductAndOrderAction) Factory
        .CreateAnon(CreateNewProductAndOrderAction.class);
    createNewProductAndOrderAction.setApOffer(mainNode.getOfferNode()
        .getApOffer());
    createNewProductAndOrderAction.setMainNode(mainNode);
    createNewProductAndOrderAction.setOrder(order);
    createNewProductAndOrderAction.setStartProcess(false);
    createNewProductAndOrderAction.setAttachGlobalBusinessProcess(true);
    
      
    if (oai != null) {
      // pass the line of business of the order action info to the creation
    	  createNewProductAndOrderAction.setLineOfBusiness(oai
          .getLineOfBusiness());

      lstResc = oai.getProposedResourcesListForRelease();
    }  
    

    // The configuration is saved after execute whatever status it returned. A save failure
    // overrides that status with errorCN; otherwise the action's own status is returned.
    ErrorCode res = createNewProductAndOrderAction.execute();
    try {
      mainNode.saveConfiguration();
    } catch (ApItemCreationException e) {
      return ErrorCode.errorCN;
    }
    return res;
  }

  protected ErrorCode createChangeOAAndSaveConfiguration(NPCMainNode mainNode,
      OmOrder order) {
    return this.createChangeOAAndSaveConfiguration(mainNode, order, null,false);
  }

  protected ErrorCode createChangeOAAndSaveConfiguration(NPCMainNode mainNode,
      OmOrder order, OrderActionInfo oai, boolean isCurrentQuoteUpdated) {
    ErrorCode status = null;
    // The holder lets invokeChangeProductService hand back the status through its parameter. It
    // starts as null until the service runs.
    ErrorCodeHolder statusH = new ErrorCodeHolder(status);
    List<String> apIDs = new ArrayList<String>();
    ListHolder newOAIDsH = new ListHolder();

    // The change is requested for this node's product ID alone, and only the first new order
    // action ID returned is used below.
    apIDs.add(mainNode.getAPId());

    this.invokeChangeProductService(mainNode, order, apIDs, statusH, oai);

    // Copies the service's new order action IDs. An errorCN status or an empty list pushes message
    // 1000168 and returns errorCN, leaving the status map untouched.
    newOAIDsH.value = new ListHolder(
        this.changeProductService.getNewOAIDs()).value;
    if ((statusH.value == ErrorCode.errorCN)
        || (newOAIDsH.value.size() == 0)) {
      IlMessage msg = new IlMessage(1000168);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

    String oaID = (String) newOAIDsH.value.get(0);
    // The order action is looked up by ID, and it and its product item are attached to the main
    // node before the configuration is saved.
    OmOrderAction oa = OmOrderAction.findOrderActionByID(oaID);
    mainNode.setOrderAction(oa);
    mainNode.setItem(oa.getAPITEM_RELVal());
    try {
      mainNode.saveConfiguration();
    } catch (ApItemCreationException e) {
      return ErrorCode.errorCN;
    }

    // Registered only after the save succeeded, so a failed save leaves no pending status for
    // execute to apply.
    this.orderActionToStatusMap.put(oa, OrderActionStatusTP.NE);
    // Set request line ID
    if (oai != null) {
      oa.setrequestLineId(oai.getRequestLineId());
    }
    oa.setisCurrentQuoteUpdated(isCurrentQuoteUpdated);

    // Only the first reason is used. Its text and its reason ID are each copied only when present.
    if (oai != null && oai.getOrderActionReasonList() != null && !oai.getOrderActionReasonList().isEmpty()) {

      if (oai.getOrderActionReasonList().get(0).getReasonText() != null) {
          oa.setreasonFreeText(oai.getOrderActionReasonList().get(0)
                  .getReasonText());
      }

      if (oai.getOrderActionReasonList().get(0).getReason() != null) {
          oa.setreasonId(oai.getOrderActionReasonList().get(0).getReason()
                  .getReason().getValueAsString());
      }
    }

    // Returns the change service's status, which may be neither successCN nor errorCN.
    // handleOrderAction stops on anything other than successCN.
    return statusH.value;
  }

  protected void invokeChangeProductService(NPCMainNode mainNode,
      OmOrder order, List<String> apIDs, ErrorCodeHolder statusH, OrderActionInfo oai) {
    // A new service replaces the field on each call, so getNewOAIDs afterwards reflects only this
    // call.
    this.changeProductService = (ChangeProductService) Factory
        .CreateAnon(ChangeProductService.class);
    this.changeProductService.setOrderUnitId(order.getOrderUnitIdVal());
    this.changeProductService.setIds(apIDs);
    this.changeProductService.setIdContext(ProvideContextTP.PR);
    this.changeProductService.setNewOrderAction(null);
    // The change uses the node's order action type and the info's subscription group ID as the new
    // customer (null without info). It starts no process, saves ownership-change actions,
    // validates the change and salability, and leaves charges and catalog upgrades alone.
    this.changeProductService.setNewOrderActionType(mainNode.getOaType());
    this.changeProductService.setIgnoreFlag(false);
    this.changeProductService.setStartProcess(false);
    this.changeProductService.setSaveChangeOwnershipOA(true);
    this.changeProductService.setValidateOAforCW(true);
    this.changeProductService.setValidateSalability(true);
    
    this.changeProductService.setNewCustomerID(oai != null ? oai.getSubscriptionGroupID() : null);
    this.changeProductService.setOrgID(null);

    this.changeProductService.setInitChanrges(false);
    this.changeProductService.setUpgradeConfigurationByCatalogChanges(false);
    // The hooks wrap execute, so subclasses can adjust the settings before it runs and read its
    // results after. statusH is set between the two calls.
    this.preChangeProductServiceHook(mainNode, oai);
    statusH.value = this.changeProductService.execute();
    this.postChangeProductServiceHook(mainNode, oai);
    
  }
  

  /**
   * Hook to initialize necessary change product service parameters. Validation
   * of input data should be done here
   * 
   * @param mainNode
   * @param oai
   */
  protected void preChangeProductServiceHook(NPCMainNode mainNode,
      OrderActionInfo oai) {
  }
  
  /**
   * Hook to handle the output data from change product service
   * 
   * @param mainNode
   * @param oai
   */
  protected void postChangeProductServiceHook(NPCMainNode mainNode,
      OrderActionInfo oai) {
  }
  
  /**
   * Common handle resource
   * 
   * @param mainNode
   * @param resourceListForRelease
   * @return ErrorCode the success or fail of the resource handling
   */
  @Deprecated
  protected ErrorCode handleResource(NPCMainNode mainNode,
                                     List<DispResource> resourceListForRelease) {
    // Wraps the single node in a list and delegates to the list version, so both versions share
    // one HandleResourceService path.
    List<NPCMainNode> mainNodeList = new ArrayList<NPCMainNode>();
    mainNodeList.add(mainNode);
    return handleResource(mainNodeList, resourceListForRelease);
  }

  /**
   * Common handle resource
   * 
   * @param mainNodes
   * @param resourceListForRelease
   * @return ErrorCode the success or fail of the resource handling
   */
  protected ErrorCode handleResource(List<NPCMainNode> mainNodes,
                                     List<DispResource> resourceListForRelease) {
    // One HandleResourceService run covers all main nodes and the merged release list together.
    HandleResourceService handleResourceService = HandleResourceService
        .create();

    handleResourceService
        .setMainNodesList(mainNodes);
    handleResourceService
        .setResourceListForRelease(resourceListForRelease);

    return handleResourceService.execute();
  }

  /**
   * @return the CreateOrderInternalInput
   */
  public CreateOrderInternalInput getInput() {
    return input;
  }

  /**
   * @param input
   *          the input to set
   */
  public void setInput(CreateOrderInternalInput input) {
    this.input = input;
  }

  /**
   * @return the CreateOrderInternalOutput
   */
  public CreateOrderInternalOutput getOutput() {
    return output;
  }

  /**
   * @param output
   *          the output to set
   */
  public void setOutput(CreateOrderInternalOutput output) {
    this.output = output;
  }

  /**
   * Delegates unchanged to handleOrderAction.
   */
  protected ErrorCode handleProvide(List<NPCMainNode> allMainNodes,
                                    List<OrderActionInfo> oaInfos,
                                    OmOrder createdOrder, OrderInfo orderInfo)
      throws ApItemCreationException {
    return handleOrderAction(allMainNodes, oaInfos, createdOrder, orderInfo);
  }

  /**
   * Works in three phases. First it runs rules and quotation per node. Only if no errorCN was
   * aggregated, it handles resources for all nodes, then creates provide and change order actions
   * in info order. It returns at the first non-success from resources or creation.
   */
  protected ErrorCode handleOrderAction(List<NPCMainNode> allMainNodes,
                                        List<OrderActionInfo> oaInfos,
                                        OmOrder createdOrder, OrderInfo orderInfo)
      throws ApItemCreationException {
    // use sticky flag indicates that the quote had been updated at least
    // for one of the main nodes
    boolean isCurrentQuoteUpdated = false;
    ErrorCode executionStatus = ErrorCode.successCN;
    // run rules and quotation per NPCMainNode
    for (NPCMainNode mainNode : allMainNodes) {
      // status is per node and decides whether quotation runs; executionStatus aggregates all
      // nodes through computeMostSevereSeverity.
      ErrorCode status = ErrorCode.successCN; // indicates if we can
                                              // proceed
      // to the next phases

      // start rule validation & quotation ----------------------------
      if (orderInfo.getPartialContext().isCheckCompatibility()) {
        ValidateProductCompatibility validateProductCompatibility = (ValidateProductCompatibility) Factory
            .CreateAnon(ValidateProductCompatibility.class);
        // Passes whether the confirmation checks were approved and whether the mandatory resource
        // check is skipped, both from the partial context.
        validateProductCompatibility.setConfirmed(orderInfo
                                                      .getPartialContext()
                                                      .isConfirmationChecksApproved());
        validateProductCompatibility.setMainNode(mainNode);
      validateProductCompatibility.setSkipMandatoryResourceCheck(getInput()
          .getOrderInfo().getPartialContext()
          .isSkipMandatoryResourceCheck());

        status = validateProductCompatibility.execute();

        // Messages are stored under the node's temporary ID even when validation fails, so the
        // caller can show why a node was rejected.
        output.getRuleMessagesByProductTmpID().put(
            mainNode.getTemporaryID(),
            validateProductCompatibility.getMessages());
        if (status == ErrorCode.confirmationCN) {
          // a pending confirmation is treated as an error
          status = ErrorCode.errorCN;

        }
        executionStatus = ApController.computeMostSevereSeverity(
            executionStatus, status);
      }

      // Quotation is skipped for a node whose check ended in errorCN, including a converted
      // confirmationCN. When the check does not run, status stays successCN.
      if (status != ErrorCode.errorCN
          && orderInfo.getPartialContext().isQuotationRequired()) {
        QuoteProductForAllModes quoteProductForAllModes = (QuoteProductForAllModes) Factory
            .CreateAnon(QuoteProductForAllModes.class);
        quoteProductForAllModes.setAddress(orderInfo.getPartialContext()
            .getAddress());
        quoteProductForAllModes.setCurrency(mainNode.getMlCustomer()
            .getCurrencyVal());
        quoteProductForAllModes.setMainNode(mainNode);
        quoteProductForAllModes.setOrder(createdOrder);
        status = quoteProductForAllModes.execute();

        // Sticky flag: once any node is quoted, every order action created afterwards gets
        // isCurrentQuoteUpdated true. Example: with three nodes where only the second is quoted,
        // all three order actions get true.
        executionStatus = ApController.computeMostSevereSeverity(
            executionStatus, status);
        // use sticky flag
        isCurrentQuoteUpdated = true;
      }
    }

    // Unless the aggregate is errorCN, resources are handled and order actions created. On errorCN
    // this method returns errorCN without creating any order action.
    if (executionStatus != ErrorCode.errorCN) {
      // Merges the release lists of all infos in order, skipping null and empty lists.
      List<DispResource> allProposedResourcesListForRelease = new ArrayList<DispResource>();
      for (OrderActionInfo oai : oaInfos) {
        if (oai.getProposedResourcesListForRelease() != null
            &&oai.getProposedResourcesListForRelease().isEmpty() == false) {
          allProposedResourcesListForRelease
              .addAll(oai.getProposedResourcesListForRelease());
        }
      }
      executionStatus = handleResource(allMainNodes,
          allProposedResourcesListForRelease);
      // in case of error in handleResource - it has returned
      // error message
      if (executionStatus != ErrorCode.successCN) {
        // Any non-success from resource handling is returned as errorCN, and no order action is
        // created.
        return ErrorCode.errorCN;
      }

      // create the order actions and save the configurations
      for (OrderActionInfo oai : oaInfos) {
        if (oai.getRelatedOfferNodes() != null) {
          for (OfferNode offerNode : oai.getRelatedOfferNodes()) {

            // Each offer node is saved before order actions are created for its products.
            offerNode.save();

            for (NPCMainNode mainNode : offerNode.getProducts()) {
              executionStatus = createProvideOAAndSaveConfiguration(
                  mainNode, createdOrder, oai, isCurrentQuoteUpdated);
              if (executionStatus != ErrorCode.successCN) {
                return executionStatus;
              }
              // Empty by default; subclasses get the created provide order action with its info
              // here.
              this.updateOrderActionDetails(mainNode.getOrderAction(), oai);
            }
          }
        }
        if (oai.getRelatedMainNodes() != null) {
          for (NPCMainNode mainNode : oai.getRelatedMainNodes()) {

            // Pre and post hooks wrap each change order action. The post hook is skipped when
            // creation or a resume step fails.
            this.preCreateChangeOAAndSaveConfigurationHook(mainNode, oai);
            executionStatus = this.createChangeOAAndSaveConfiguration( mainNode, createdOrder, oai,isCurrentQuoteUpdated);
            if (executionStatus != ErrorCode.successCN) {
              return executionStatus;
            }
            if(OaNameGroup.getInstance().isResumeOA(oai.getOrderActionType())){
              // For Resume OA, Ensure that both the maintain node and the product, have the same correct instance
              // before letting the Main Node be used for further processing. 
              executionStatus = ErrorCode.successCN;
              OmOrderAction orderAction = mainNode.getOrderActionVal();
              ApItem product =  mainNode.getOrderActionVal().getAPITEM_RELVal();
              if(product != null){
                ErrorCodeHolder errStatusH = new ErrorCodeHolder(executionStatus);
                // Moves the product to its final configuration status under its order action.
                // errStatusH starts at successCN, so only an errorCN result stops the run.
                product.changeConfigurationStatus(product.getFinalStatusVal(), product.getOrderAction(), errStatusH);
                executionStatus = errStatusH.value;
                // An error stops all further processing and is returned at once.
                if(executionStatus == ErrorCode.errorCN ){
                  return executionStatus;
                }
              }
              // Load the configuration.
              LoadConfiguration loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
              // Reloads the configuration for the order action's customer. It loads the full
              // hierarchy, does not quote on load, activates initiation rules, and passes the
              // node's activity name and order type name.
              MlCustomer mlCustomer = MlCustomer.GetCustomerByCustomerId(orderAction.getCustomerIdVal());
              loadConfiguration.setCustomer(mlCustomer);
              loadConfiguration.setTopLevelOnly(false);
              loadConfiguration.setQuoteOnLoad(false);
              loadConfiguration.setMainItem(product);
              loadConfiguration.setProduct2OfferRelaiton(product.getRootRelationVal());
              loadConfiguration.setOaType(orderAction.getOrderTypeNameVal());
              loadConfiguration.setActivityName(mainNode.getActivityName());
              loadConfiguration.setActivateInitiationRules(true);
              loadConfiguration.setOrderAction(orderAction);
              executionStatus = loadConfiguration.execute();
              if (executionStatus != ErrorCode.successCN) {
                return executionStatus;
              }
              // The reloaded node replaces the loop variable, so the post hook receives it. The
              // entry in allMainNodes stays unchanged.
              mainNode = loadConfiguration.getMainNode();
            }
            this.postCreateChangeOAAndSaveConfigurationHook(mainNode, oai);
          }
        }
      }
      // mark every order action of the order as quoted
      if (orderInfo.getPartialContext().isQuotationRequired()) {
        // Sets the flag on every order action returned by getChildProcessObjects, not only on
        // those created from nodes in this run.
        List<OmOrderAction> oas = createdOrder.getChildProcessObjects();
        for (OmOrderAction oa : oas) {
          oa.setisCurrentQuoteUpdated(true);
        }
      }
      // set cancel flag of the order actions
      for (NPCMainNode myMainNode : allMainNodes) {
        // Only nodes whose resources were handled successfully get cancel-allowed value HE on
        // their order action.
        if (myMainNode.isResourceSuccesfullyHandledForThisNode()) {
          myMainNode.getOrderAction().setCancelAllowedVal(
              CancelAllowedTP.HE);
        }
      }

    }
    return executionStatus;
  }
  
  /**
   * Empty extension point, called after each provide order action and, through the default post
   * hook, after each change order action.
   */
  protected void updateOrderActionDetails(OmOrderAction orderAction,
      OrderActionInfo oai) {
  }

}
