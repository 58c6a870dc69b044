/*
 * Updates an existing order so that its order actions match a caller-supplied list of order action
 * infos, and reports the result through an output object. execute reads the input given to
 * setInput, looks up the order and validates it if needed, and matches each input product to an
 * existing order action of the same order and action type. Unless only input order actions are to
 * be handled, it queues the existing order actions whose ids were not matched in the shared
 * orderActionsToCancel list. It then opens a session transaction, locks the order, and follows one
 * of two paths chosen by Initializer.isOldNPCFoundation: delegate to
 * CreateAndUpdateProductsInOrderInternalService, or work directly on NPC main nodes. Deposit
 * handling may swap in an error output, and the transaction commits only on a success or
 * informational status.
 */
package mellano.oms.ocs;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ChangeProductService;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.cih.services.orderingactivities.SuspendResumeComponentUtil;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.OrderSummaryInfo;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.CreateAndUpdateProductsInOrderInternalInput;
import mellano.oms.ocs.lib.CreateAndUpdateProductsInOrderInternalOutput;
import mellano.oms.ocs.lib.CreateReplaceOfferInternalInput;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.ocs.lib.OrderCancellationInput;
import mellano.oms.ocs.lib.OrderInfo;
import mellano.oms.ocs.lib.UpdateOrderInternalInput;
import mellano.oms.ocs.lib.UpdateOrderInternalOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.HandleResourceService;
import mellano.oms.osact.foundation.NegotiateCustomerDepositHelper;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.services.order.OrderSummaryData;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UpdateOrderInternal is used for updating the products and order actions of an existing order.
 *
 * 1. Check that the input and its order info exist, otherwise throw an exception.
 * 2. Find the order and validate it, unless it is already validated.
 * 3. Check that the OrderActionInfos collection is not empty, otherwise throw an exception.
 * 4. Unless only the input order actions are to be handled, collect the existing order
 * actions of the order that are not part of the input for cancellation.
 * 5. Start a transaction and lock the order.
 * 6. Update the products in the order, cancel the collected order actions,
 * handle resources and the deposit.
 * 7. Fill the output and end the transaction.
 *
 * Services are invoked: <br>
 * 1. CheckDataServices.validateOrder <br>
 * 2. CreateAndUpdateProductsInOrderInternalService <br>
 * 3. CancelOrderServices.orderCancellation<br>
 * 4. HandleResourceService <br>
 * 5. NegotiateCustomerDepositHelper.handleDepositInternal <br>
 *
 */
public class UpdateOrderInternal {

    /**
     * Constants are used for calling agent.
     */

    /** The parameter names. */
    public static final String UDATE_ORDER_INTERNAL_INPUT = "UpdateOrderInternalInput";

    /** The order action infos. */
    public static final String ORDER_ACTION_INFOS = "OrderActionInfos";

    /** The order info. */
    public static final String ORDER_INFO = "OrderInfo";


    /**
     * Defines logger for the entire class.
     */
    private static final Log _plog = LogManagerFactory.get().findPerformance(
            UpdateOrderInternal.class);

    /**
     * Instances come from Factory.CreateAnon rather than a direct constructor call, and the result
     * is cast to UpdateOrderInternal; setInput must be called on it before execute.
     */
    @SuppressWarnings(value = "unchecked")
    public static UpdateOrderInternal create() {
        return (UpdateOrderInternal) Factory.CreateAnon(UpdateOrderInternal.class);
    }

    /**
     * Input parameters for the service.
     */
    private UpdateOrderInternalInput input = null;

    /**
     * Output parameters of the service.
     */
    private UpdateOrderInternalOutput output = null;

    /**
     * list of orderActions to cancel saved while handling input parameters.
     */
    private List<OmOrderAction> orderActionsToCancel = new ArrayList<OmOrderAction>();

    /** The Constant CUSTOMER_REQUEST. */
    private static final String CUSTOMER_REQUEST = "CREQ";

    /**
     * Method: execute.
     *
     * @throws ProcessingException the processing exception
     * @throws OmsBaseException the oms base exception
     */
    @SuppressWarnings("unchecked")
    public void execute() throws ProcessingException, OmsBaseException {
        Long startTime;
        // The start time is read only when performance logging is enabled, otherwise it is zero;
        // the finally block checks the same flag again before computing elapsed time, so the zero
        // is never used in a subtraction that gets logged.
        startTime = (_plog.canLogPerformance()) ? System.currentTimeMillis() : 0L;
        OmOrder order = null;
        ErrorCode status = ErrorCode.successCN;
        // Step 1: BEGIN
        UpdateOrderInternalInput updateOrderInput = this.getInput();
        List<OrderActionInfo> orderActionsInfo = null;
        // Filled only by the old-foundation branch of the matching loop; the new-foundation branch
        // fills a separate map with the same kind of key, and both maps are checked when deciding
        // which existing order actions to cancel.
        Map<String, NegotiatedProductAndContext> inputOrderActionsMap = null;
        if (updateOrderInput == null) {
            // A missing input fails fast, before any lookup or transaction. The same message id is
            // reused for a missing OrderInfo and for an empty OrderActionInfos list, so only the
            // parameter name passed with it tells the three cases apart.
            IlMessage msg = new IlMessage(1000391, UDATE_ORDER_INTERNAL_INPUT);
            throw new OmsInvalidUsageException(msg);
        } // step 1: IF ILInput is null throw exception END
        OrderInfo orderInfo = updateOrderInput.getOrderInfo();
        if (orderInfo == null) {
            IlMessage msg = new IlMessage(1000391, ORDER_INFO);
            throw new OmsInvalidUsageException(msg);
        } // step 2: IF PartialIlOrder is missing then throw exception END
        OmOrderHolder orderH = new OmOrderHolder(null);
        // The order is looked up by the unit id from OrderInfo; the result comes back through the
        // holder, and the returned status decides whether execute goes on or throws in the final
        // else.
        String orderId = orderInfo.getOrderID();
        // Find the order by its unit id.
        status = OmOrder.getOrderByUnitId(orderId, false, orderH);
        // Any status other than success skips everything below and reaches the final else, which
        // throws with message 1000148; no transaction is ever started for an order that was not
        // found.
        if (status == ErrorCode.successCN) {
            order = orderH.value;
            // Check if status is already validated.
            if (!orderInfo.isStatusValidated()) {
                // The sale channel from the partial context takes precedence, and the session's
                // sales channel is used only when the context gives none. After validation the
                // flag is set on the caller's OrderInfo, so running again with the same input
                // skips this validation.
                String saleChannel = updateOrderInput.getOrderInfo().getPartialContext().
                        getSaleChannel();
                if (saleChannel == null) {
                    saleChannel = IlSession.getSession().getSalesChannel();
                }
                CheckDataServices.getInstance().
                validateOrder(order, saleChannel);
                // step 3: CALL VALIDATION Check data validateOrder(ILOrder) END.
                orderInfo.setStatusValidated(true);
            }

            // OrderActionInfos are checked only after the order lookup, so an unknown order id is
            // reported before an empty list.
            orderActionsInfo = updateOrderInput.getOrderActionInfos();
            // step 4: If OrderActionInfos are missing THEN throw exception.
            if (orderActionsInfo == null || orderActionsInfo.isEmpty()) {
                IlMessage msg = new IlMessage(1000391, ORDER_ACTION_INFOS);
                throw new OmsInvalidUsageException(msg);
            }
            // If we need to handle only input OAs, there is no need to
            //check existing OAs.
            if (!updateOrderInput.isHandleInputOrderActionsOnly()) {
                //step 5: Getting the already existing OAs corresponding to the order
                ListSetHolder orderActionsListH = new ListSetHolder(null);
                // Retrieve order actions that belong to the given order and refresh if needed.
                order.getAllChildren(orderActionsListH, true);
                // orderActionsList holds the existing order actions of the order, fetched with
                // refresh; it is the candidate set from which unmatched actions are queued for
                // cancellation further down.
                List<OmOrderAction> orderActionsList = orderActionsListH.value;
                // step 5.1: Init Map<String orderActionId, NegotiatedProductAndContext negProduct>
                inputOrderActionsMap = new HashMap<String, NegotiatedProductAndContext>();
                // Main-node counterpart of inputOrderActionsMap, filled by the new-foundation
                // branch. It is created even when the old branch runs, so the cancel step can
                // query both maps without null checks.
                Map<String, NPCMainNode> inputOrderAction2MainNodeMap =
                        new HashMap<String, NPCMainNode>();;
                // Loop over the input OA.
                for (OrderActionInfo inputOrderInfo : orderActionsInfo) {
                    // The foundation flag decides which data model is read from each
                    // OrderActionInfo: the old branch uses NegotiatedProductAndContext items, the
                    // new branch uses OfferNode and NPCMainNode items. The same check is repeated
                    // after the lock to choose the update path.
                    if (Initializer.isOldNPCFoundation()) {
                        List<NegotiatedOfferProductsAndContexts> negOffers =
                                inputOrderInfo.getRelatedOffers();
                        // get products in the OA (if offers doesn't exist) and loop over them
                        List<NegotiatedProductAndContext> negProducts =
                                inputOrderInfo.getRelatedProducts();
                        // The action type and the validation flag belong to the OrderActionInfo
                        // and apply to every product under it, whether that product is reached
                        // through an offer or directly.
                        ActionTypeTP.ActionType actionType = inputOrderInfo.getOrderActionType();
                        boolean isOaStatusValidated = inputOrderInfo.isStatusValidated();
                        if (negOffers != null && !negOffers.isEmpty()) {
                            // step 5.3: Loop over relatedOffers
                            for (NegotiatedOfferProductsAndContexts negOffer : negOffers) {
                                // step 5.3.1: get all the negotiatedProductsAndCotexts (products) of that negotiatedOfferProducts.
                                List<NegotiatedProductAndContext> negProductsInOffer = negOffer.
                                        getNegotiatedProductAndCotextsVal();
                                // step 5.3.1.1: IF there are no products in the relatedOffers THEN next
                                if (negProductsInOffer == null || negProductsInOffer.isEmpty()) {
                                    // An offer with no products adds no entries; the loop moves on
                                    // to the next offer instead of failing.
                                    continue;
                                }
                                // step 5.3.2: Loop over the products in this OrderActionInfo collection:
                                for (NegotiatedProductAndContext negProductInOffer : negProductsInOffer) {
                                    // A product yields an order action id only when its existing
                                    // order action belongs to this order and has the input's
                                    // action type. Otherwise null is returned and no entry is
                                    // added, which leaves that existing order action open to
                                    // cancellation below.
                                    String orderActionId = validateAndGetOrderActionId(
                                            negProductInOffer, order, actionType,
                                            isOaStatusValidated);
                                    if (orderActionId != null) {
                                        // Keys are order action ids, so when two products point at
                                        // the same order action the later product replaces the
                                        // earlier one; only the presence of the key matters for
                                        // the cancel decision.
                                        inputOrderActionsMap.put(orderActionId, negProductInOffer);
                                    }
                                } // step 5.3.2: Loop END
                            } // step 5.3: Loop END.
                        }
                        // Related products are handled even when offers were present, so one
                        // OrderActionInfo can add entries from both sources.
                        if (negProducts != null && !negProducts.isEmpty()) {
                            // step 5.4: Loop over relatedProducts
                            for (NegotiatedProductAndContext negProduct : negProducts) {
                                String orderActionId = validateAndGetOrderActionId(negProduct, order,
                                        actionType, isOaStatusValidated);
                                if (orderActionId != null) {
                                    inputOrderActionsMap.put(orderActionId, negProduct);
                                }
                            } // step 5.4: Loop END

                        }
                    } else {
                        // Same structure as the old branch, using OfferNode and NPCMainNode. The
                        // NPCMainNode overload of validateAndGetOrderActionId also sets the
                        // matched order action on the node, which later decides whether a node
                        // needs a new order action.
                        List<OfferNode> negOffers = inputOrderInfo.getRelatedOfferNodes();
                        // get products in the OA (if offers doesn't exist) and loop over them
                        List<NPCMainNode> negProducts = inputOrderInfo.getRelatedMainNodes();
                        ActionTypeTP.ActionType actionType = inputOrderInfo.getOrderActionType();
                        boolean isOaStatusValidated = inputOrderInfo.isStatusValidated();
                        if (negOffers != null && !negOffers.isEmpty()) {
                            // step 5.3: Loop over relatedOffers
                            for (OfferNode negOffer : negOffers) {
                                // step 5.3.1: get all the products of that offer.
                                List<NPCMainNode> negProductsInOffer = negOffer.getProducts();
                                // step 5.3.1.1: IF there are no products in the relatedOffers THEN next
                                if (negProductsInOffer == null || negProductsInOffer.isEmpty()) {
                                    // An offer node with no products adds no entries and the next
                                    // offer is taken.
                                    continue;
                                }
                                // step 5.3.2: Loop over the products in this OrderActionInfo collection:
                                for (NPCMainNode negProductInOffer : negProductsInOffer) {
                                    String orderActionId = validateAndGetOrderActionId(
                                            negProductInOffer, order, actionType,
                                            isOaStatusValidated);
                                    if (orderActionId != null) {
                                        // Products from offers and direct products go into the
                                        // same map, keyed by order action id.
                                        inputOrderAction2MainNodeMap.put(orderActionId, negProductInOffer);
                                    }
                                } // step 5.3.2: Loop END
                            } // step 5.3: Loop END.
                        }
                        if (negProducts != null && !negProducts.isEmpty()) {
                            // step 5.4: Loop over relatedProducts
                            for (NPCMainNode negProduct : negProducts) {
                                String orderActionId = validateAndGetOrderActionId(negProduct, order,
                                        actionType, isOaStatusValidated);
                                if (orderActionId != null) {
                                    inputOrderAction2MainNodeMap.put(orderActionId, negProduct);
                                }
                            } // step 5.4: Loop END

                        }
                    }
                }
                //step 5.5: If there are OAs which are not part of the input, send them to cancel
                if (orderActionsList != null && !orderActionsList.isEmpty()) {
                    // Entries are appended to the instance list returned by
                    // getOrderActionsToCancel, which execute never clears, so actions set through
                    // setOrderActionsToCancel or added by an earlier execute on this instance stay
                    // in it and are cancelled with the rest.
                    List<OmOrderAction> orderActions2Cancel = this.getOrderActionsToCancel();
                    for (OmOrderAction orderAction : orderActionsList) {
                        String orderActionId = orderAction.getOrderUnitIdVal();
                        // Example: the order holds actions A, B and C and the input matched A and
                        // C; only B has no key in either map, so only B is queued. Existing
                        // actions without an id are never queued.
                        if (orderActionId != null && !inputOrderActionsMap.containsKey(
                                orderActionId) && !inputOrderAction2MainNodeMap.containsKey(
                                orderActionId)) {
                            orderActions2Cancel.add(orderAction);
                        }
                    }
                }
            }
            //step 6: START TRANSACTION.
            status = IlSession.startTransaction();
            // The transaction starts only after all lookup, matching and validation, so failures
            // up to this point have nothing to roll back. A failed start throws with message 454
            // outside the try, so no endTransaction is called for it.
            if (status != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(454);
                throw new ProcessingException(msg.getMsgText());
            } // step 6: START TRANSACTION Error business logger END.
            try {
                // step 7: LOCK ORDER.
                List orderList = new ArrayList();
                // Created before locking but used only by the new-foundation path, to suspend or
                // resume components on each main node.
                SuspendResumeComponentUtil util =
                        (SuspendResumeComponentUtil) Factory.CreateAnon(
                        SuspendResumeComponentUtil.class);
                // The lock list holds just this order.
                orderList.add(order);
                try {
                    // When locking returns a non-success status, the order's object transaction is
                    // forcibly ended through the session manager and the lock is tried once more;
                    // a second failure throws with message 425. If addLocksToTransaction throws
                    // instead, status still holds the success from startTransaction, so the retry
                    // is skipped and the exception goes to the catches below.
                    status = IlSession.addLocksToTransaction(orderList);
                } finally {
                    if (status != ErrorCode.successCN) {
                        IlSessionManagerCls mgr =
                                (IlSessionManagerCls)SessionManagerFactory.get();
                        mgr.invokeForceEndProcessGroupObjectTransaction(order);
                        status = IlSession.addLocksToTransaction(orderList);
                        if (status != ErrorCode.successCN) {
                            IlMessage msg = new IlMessage(425);
                            throw new ProcessingException(msg.getMsgText());
                        }
                    }
                }
                // For sending o/p later on.
                ErrorCode executionStatus = ErrorCode.successCN;
                // Each path fills only its own result variables; the others stay null but are
                // still written to the output, so callers see null for the path that did not run.
                OrderSummaryData orderSummary = null;
                List<NegotiatedProduct> newProducts = null;
                List<NegotiatedProduct> modifiedProducts = null;
                List<OrderActionInfo> oaInfos = updateOrderInput.getOrderActionInfos();
                OrderSummaryInfo orderSummaryInfo = null;
                List<NPCMainNode> addedNewMainNodes = null;
                List<NPCMainNode> addedModifiedMainNodes = null;
                // The output is created before either path runs so that compatibility rule
                // messages can be stored in it; the ProcessingException and OmsBaseException
                // catches discard it by setting it to null.
                output = UpdateOrderInternalOutput.create();
                // Same foundation check as in the matching loop, now choosing between the
                // delegated service and direct work on main nodes.
                if (Initializer.isOldNPCFoundation()) {
                    //step 8: Update the products in the order.
                    CreateAndUpdateProductsInOrderInternalService productsInOrderInternalSvc =
                            CreateAndUpdateProductsInOrderInternalService.create();
                    CreateAndUpdateProductsInOrderInternalInput productsInOrderInternalInput =
                            CreateAndUpdateProductsInOrderInternalInput.create();
                    // This sets a flag on the caller's OrderInfo before it is handed to the
                    // delegated service, so the change is visible to the caller afterwards.
                    orderInfo.setAllOrderDataReturned(true);
                    productsInOrderInternalInput.setOrderInfo(orderInfo);
                    productsInOrderInternalInput.setOrderActionInfos(oaInfos);
                    // Skip mapping of some data required only in service mode.
                    productsInOrderInternalInput.setSkipOutputMapping(true);
                    productsInOrderInternalSvc.
                            setInput(productsInOrderInternalInput);
                    productsInOrderInternalSvc.execute();
                    // The status is read from the service before output mapping so that the cancel
                    // decision can be made first.
                    executionStatus = productsInOrderInternalSvc.getExecutionStatus();
                    //If validation succeeded or is informational, we should close related existing OAs.
                    if (executionStatus == ErrorCode.successCN || executionStatus == ErrorCode.informationalCN) {
                        // Unmatched existing order actions are cancelled only when the update
                        // succeeded or was informational; any other status leaves them untouched
                        // and the transaction is rolled back at the end.
                        this.cancelOrderActions();
                    }
                    CreateAndUpdateProductsInOrderInternalOutput productsInOrderInternalOutput =
                            productsInOrderInternalSvc.
                            outputMapping();
                    // step 9: Get the return values from the output.
                    orderSummary = productsInOrderInternalOutput.getOrderSummaryData();
                    // executionStatus is overwritten by the mapped output's status, so the final
                    // commit decision follows this value rather than the one used for the cancel
                    // decision.
                    executionStatus = productsInOrderInternalOutput.getExecutionStatus();
                    modifiedProducts = productsInOrderInternalOutput.getModifiedProducts();
                    newProducts = productsInOrderInternalOutput.getNewProducts();
                } else {
                    // allMainNodes gathers the main nodes from offers and from direct products
                    // across all OrderActionInfos, in input order; it drives compatibility checks,
                    // quoting, resource handling and the cancel-allowed marking.
                    List<NPCMainNode> allMainNodes = new ArrayList<NPCMainNode>();
                    // Suspend/resume the selected component node.
                    for(OrderActionInfo oai : oaInfos) {
                        if(oai.getRelatedOfferNodes() != null) {
                            for(OfferNode offerNode : oai.getRelatedOfferNodes()) {
                                for(NPCMainNode mainNode : offerNode.getProducts()) {
                                    // Each node is suspended or resumed first. The first
                                    // non-success aborts with message 3009, which the
                                    // ProcessingException catch turns into a rollback with a null
                                    // output.
                                    executionStatus = util.
                                            doSuspendResumeComponents(
                                            mainNode, oai);
                                    if (executionStatus != ErrorCode.successCN) {
                                        // oops something went wrong
                                        IlMessage msg = new IlMessage(
                                                3009);
                                        throw new ProcessingException(msg.getMsgText());
                                    }
                                    allMainNodes.add(mainNode);
                                    // Nodes reached through offers are reported as new main nodes
                                    // and direct nodes as modified ones. Both lists are created
                                    // lazily, so a list stays null when no node of its kind
                                    // exists.
                                    if (addedNewMainNodes == null) {
                                        addedNewMainNodes = new ArrayList<NPCMainNode>();
                                    }
                                    addedNewMainNodes.add(mainNode);
                                }
                            }
                        }
                        if(oai.getRelatedMainNodes() != null) {
                            for(NPCMainNode mainNode : oai.getRelatedMainNodes()) {
                                executionStatus = util.
                                        doSuspendResumeComponents(
                                        mainNode, oai);
                                if (executionStatus != ErrorCode.successCN) {
                                    // oops something went wrong
                                    IlMessage msg = new IlMessage(
                                            3009);
                                    throw new ProcessingException(msg.getMsgText());
                                }
                                allMainNodes.add(mainNode);
                                if (addedModifiedMainNodes == null) {
                                    addedModifiedMainNodes = new ArrayList<NPCMainNode>();
                                }
                                addedModifiedMainNodes.add(mainNode);
                            }
                        }
                        
                        // Replace-offer-parent actions also run CreateReplaceOfferInternal with
                        // the order, this OrderActionInfo and the OrderInfo; no result of it is
                        // read here, so only an exception from it stops processing.
                        if(oai.getOrderActionType() == ActionTypeTP.ReplaceOfferParent) {
                            CreateReplaceOfferInternal createReplaceOfferInternalService = CreateReplaceOfferInternal.create();
                            CreateReplaceOfferInternalInput createReplaceOfferInternalInput = CreateReplaceOfferInternalInput.create();
                            createReplaceOfferInternalInput.setOrder(order);
                            createReplaceOfferInternalInput.setOrderActionInfo(oai);
                            createReplaceOfferInternalInput.setOrderInfo(orderInfo);
                            createReplaceOfferInternalService.
                                    setCreateReplaceOfferInternalInput(createReplaceOfferInternalInput);
                            createReplaceOfferInternalService.execute();
                        }
                    }
                    
                    // Create Quote
                    
                    boolean isCurrentQuoteUpdated = false; 
                    // isCurrentQuoteUpdated becomes true once any node is quoted, and is later
                    // copied onto each newly created order action, not only the quoted node's.
                    for (NPCMainNode mainNode : allMainNodes) {
                        // status carries over between iterations: when compatibility checking is
                        // off, the quote decision below sees the status left by the previous
                        // node's quote, or the success left by the lock step for the first node.
                        if (orderInfo.getPartialContext().isCheckCompatibility()) {
                            ValidateProductCompatibility validateProductCompatibility =
                                    (ValidateProductCompatibility) Factory.
                                    CreateAnon(ValidateProductCompatibility.class);
                            // The confirmation flag comes from the partial context, and the
                            // mandatory-resource check is skipped when the partial context asks
                            // for it.
                            validateProductCompatibility.setConfirmed(
                                    orderInfo.getPartialContext().
                                    isConfirmationChecksApproved());
                            validateProductCompatibility.setMainNode(mainNode);
                            validateProductCompatibility.setSkipMandatoryResourceCheck(getInput().getOrderInfo().getPartialContext().isSkipMandatoryResourceCheck());
                            status = validateProductCompatibility.execute();
                            // Rule messages are stored per temporary product id, so each checked
                            // node's messages are kept separately in the output.
                            output.getRuleMessagesByProductTmpID().put(mainNode.getTemporaryID(), validateProductCompatibility.getMessages());
                            if (status == ErrorCode.confirmationCN) {
                                // A confirmation result is turned into an error before merging, so
                                // this node is not quoted and the merged status carries the error.
                                status = ErrorCode.errorCN;
                            }
                            executionStatus = ApController.computeMostSevereSeverity(
									executionStatus, status);
                            
                        }
                        // Quote the product, otherwise skip saving charges if none were modified.
                        if(status != ErrorCode.errorCN && orderInfo.getPartialContext().
                                isQuotationRequired()) {
                            // Quoting runs only when the node's status is not an error and the
                            // partial context requires quotation; the currency comes from the
                            // node's customer and the address from the partial context.
                            QuoteProductForAllModes quoteProductForAllModes = (QuoteProductForAllModes) Factory.
                                                    CreateAnon(QuoteProductForAllModes.class);
                            quoteProductForAllModes.setAddress(orderInfo.getPartialContext().getAddress());
                            quoteProductForAllModes.setCurrency(
                                    mainNode.getMlCustomer().getCurrencyVal());
                            quoteProductForAllModes.setMainNode(mainNode);
                            quoteProductForAllModes.setOrder(order);
                            status = quoteProductForAllModes.execute();
                            // The quote status is merged into executionStatus, and status keeps
                            // this value for the next node's quote decision.
                            executionStatus = ApController.
                                    computeMostSevereSeverity(
                                    executionStatus, status);
                            isCurrentQuoteUpdated = true;
                        }
                        else{
                            // When no quote is made and OrderInfo says no charges were modified,
                            // the node is marked to skip saving charge information.
                            boolean isNoChargesModified = orderInfo.isNoChargesModified();
                            if(isNoChargesModified)
                                mainNode.setSkipSaveChargesInfo(true);
                        }
                       
                    }
                   
                    // On an error status all post-processing here is skipped: no cancellation,
                    // resource handling, order action creation or order summary; orderSummaryInfo
                    // stays null and the transaction is rolled back at the end.
                    if (executionStatus != ErrorCode.errorCN) {
                        //If validation succeeded or is informational, we should close related existing OAs.
                        if (executionStatus == ErrorCode.successCN || executionStatus == ErrorCode.informationalCN) {
                            this.cancelOrderActions();
                        }
                        // Resources proposed for release in every OrderActionInfo are pooled and
                        // passed with all main nodes to a single HandleResourceService call.
                        List<DispResource> allProposedResourcesListForRelease = new ArrayList<DispResource>();
                        for(OrderActionInfo oai : oaInfos) {
                            if (oai.getProposedResourcesListForRelease() != null && !oai.getProposedResourcesListForRelease().isEmpty()) {
                                allProposedResourcesListForRelease.addAll(oai.getProposedResourcesListForRelease());
                            }
                        }
                        // Handle resources.
                        executionStatus = handleResource(allMainNodes, allProposedResourcesListForRelease);
                        // handleResource replaces executionStatus, so an informational status from
                        // quoting or compatibility is not kept past this point; anything other
                        // than success aborts with message 3009.
                        if (executionStatus != ErrorCode.successCN) {
                            // oops something went wrong
                            IlMessage msg = new IlMessage(
                                    3009);
                            throw new ProcessingException(msg.getMsgText());
                        }
                        // Second pass over the input: offer nodes are saved, then each main node
                        // either gets a new order action or has reason data applied to its
                        // existing one.
                        for(OrderActionInfo oai : oaInfos) {
                            if (oai.getRelatedOfferNodes() != null) {
                                for (OfferNode offerNode : oai.getRelatedOfferNodes()) {
                                    offerNode.save();
                                    for (NPCMainNode mainNode : offerNode.getProducts()) {
                                        // A main node without an order action is new:
                                        // CreateNewProductAndOrderAction builds its product and
                                        // order action on this order with the offer's ApOffer,
                                        // without starting the process.
                                        if (mainNode.getOrderAction() == null) {
                                            CreateNewProductAndOrderAction createNewProductAndOrderAction =
                                                    (CreateNewProductAndOrderAction) Factory.CreateAnon(
                                                    CreateNewProductAndOrderAction.class);
                                            createNewProductAndOrderAction.setApOffer(
                                                    mainNode.getOfferNode().getApOffer());
                                            createNewProductAndOrderAction.setMainNode(mainNode);
                                            createNewProductAndOrderAction.setOrder(order);
                                            createNewProductAndOrderAction.setStartProcess(false);
                                            createNewProductAndOrderAction.
                                                    setAttachGlobalBusinessProcess(true);
                                            ErrorCode res = createNewProductAndOrderAction.
                                                    execute();

                                            // Failing to create the product and order action
                                            // aborts with message 3009 and rolls back.
                                            if (res != ErrorCode.successCN) {
                                                IlMessage msg = new IlMessage(
                                                        3009);
                                                throw new ProcessingException(msg.
                                                        getMsgText());
                                            }
                                            // After saving, the new order action is set to status
                                            // NE and given the shared quote flag.
                                            mainNode.saveConfiguration();
                                            // upgrade the order action to have relevant status.
                                            mainNode.getOrderAction().
                                                    setOrderActionStatusVal(
                                                    OrderActionStatusTP.NE);
                                            mainNode.getOrderAction().setisCurrentQuoteUpdated(isCurrentQuoteUpdated);
                                            // continue skips the status check and the second save
                                            // below, since this node was already saved.
                                            continue;
                                        }
                                        else{
                                            // Only the first entry of the reason list is used. An
                                            // empty list is skipped.
                                            if(oai.getOrderActionReasonList() != null &&
                                                    !oai.getOrderActionReasonList().isEmpty() &&
                                                    mainNode.getOrderAction() != null){
                                                // Only the first reason in the list is used; its
                                                // free text and its reason id are copied separately,
                                                // each only when present.
                                                if(oai.getOrderActionReasonList().get(0).getReasonText() != null)
                                                    mainNode.getOrderAction().setreasonFreeText(oai.getOrderActionReasonList().get(0).getReasonText());
                                                if(oai.getOrderActionReasonList().get(0).getReason() != null)
                                                    mainNode.getOrderAction().setreasonId(oai.getOrderActionReasonList().get(0).getReason().getReason().getValueAsString());
                                                
                                            }
                                        }
                                        // status here still holds the last value from the lock,
                                        // compatibility or quote steps, since nothing in this loop
                                        // assigns it.
                                        if (status != ErrorCode.successCN) {
                                            // oops something went wrong
                                            IlMessage msg = new IlMessage(
                                                    3009);
                                            throw new ProcessingException(msg.
                                                    getMsgText());
                                        }
                                        // Existing nodes from offers are saved after their reason
                                        // data has been applied.
                                        mainNode.saveConfiguration();
                                    }
                                }
                            }
                            if(oai.getRelatedMainNodes() != null) {
                                for(NPCMainNode mainNode : oai.getRelatedMainNodes()) {
                                    // A direct main node without an order action gets one from
                                    // ChangeProductService, called with just this node's AP id and
                                    // its order action type.
                                    if (mainNode.getOrderAction() == null) {
                                        ErrorCodeHolder statusH = new ErrorCodeHolder(status);
                                        List<String> apIDs = new ArrayList<String>();
                                        ListHolder newOAIDsH = new ListHolder();
                                        apIDs.add(mainNode.getAPId());
                                        ChangeProductService changeProductService =
                                                invokeChangeProductService(order, mainNode, apIDs,
                                                                           statusH);
                                        newOAIDsH.value = new ListHolder(changeProductService.getNewOAIDs()).value;
                                        // An error status or an empty list of new ids pushes
                                        // message 1000168 on the session message stack and throws,
                                        // so the rollback path runs.
                                        if (statusH.value == ErrorCode.errorCN || newOAIDsH.value.size() == 0) { // failed to create relevant OA throw exception
                                            IlMessage msg = new IlMessage(
                                                    1000168);
                                            IlSession.getSession().getMessageStack().
                                                    push(msg);
                                            throw new ProcessingException(msg.
                                                    getMsgText());
                                        }
                                        // Only the first new id is used, even if several are
                                        // returned; the action is looked up, set on the node, and
                                        // the node is saved before the action's status and quote
                                        // flag are set.
                                        String oaID = (String) newOAIDsH.value.get(0);
                                        OmOrderAction oa = OmOrderAction.findOrderActionByID(oaID);
                                        mainNode.setOrderAction(oa);
                                        mainNode.saveConfiguration();
                                        oa.setOrderActionStatusVal(OrderActionStatusTP.NE);
                                        oa.setisCurrentQuoteUpdated(isCurrentQuoteUpdated);
                                        // As for offer nodes, only the first reason is copied,
                                        // with text and reason id each set only when present.
                                        if (oai.getOrderActionReasonList() != null &&
                                                !oai.getOrderActionReasonList().isEmpty()) {
                                            if (oai.getOrderActionReasonList().get(0).getReasonText() != null)
                                                oa.setreasonFreeText(oai.getOrderActionReasonList().get(0).getReasonText());
                                            if (oai.getOrderActionReasonList().get(0).getReason()
                                                    != null)
                                                oa.setreasonId(oai.getOrderActionReasonList().get(0).getReason()
                                                                       .getReason().getValueAsString());
                                        }
                                        // handle resume OA case.
                                        // In case of resume OA, change the product configuration status to its final status.
                                        if (OaNameGroup.getInstance().isResumeOA(oai.getOrderActionType())) {
                                            // For resume actions the product's configuration
                                            // status is moved to its final status; executionStatus
                                            // is reset to success first, so the value after this
                                            // step reflects only that change.
                                            executionStatus = ErrorCode.successCN;
                                            ApItem product =
                                                    mainNode.getOrderActionVal().getAPITEM_RELVal();
                                            // A resume action whose order action has no related
                                            // product item is left as it is.
                                            if (product != null) {
                                                ErrorCodeHolder errStatusH =
                                                        new ErrorCodeHolder(executionStatus);
                                                product.changeConfigurationStatus(
                                                        product.getFinalStatusVal(),
                                                        product.getOrderAction(), errStatusH);
                                                executionStatus = errStatusH.value;
                                                if (executionStatus == ErrorCode.errorCN) {
                                                    // An error stops the remaining direct main nodes of
                                                    // this OrderActionInfo only; later OrderActionInfos
                                                    // are still processed.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    else{
                                        // A direct node that already had an order action is only
                                        // saved.
                                        mainNode.saveConfiguration();
                                    }
                                }
                            }
                        }
                        
                        // Mark the nodes whose resources were handled successfully as cancel allowed HE.
                        for(NPCMainNode myMainNode : allMainNodes) {
                             // This runs after order action creation, so it uses the order actions
                             // set on the nodes during the pass above.
                             if(myMainNode.isResourceSuccesfullyHandledForThisNode())
                                 myMainNode.getOrderAction().setCancelAllowedVal(
                                                        CancelAllowedTP.HE);
                        }

                        // The order summary is built only on the non-error new-foundation path; it
                        // is initialised with the order and with the attribute-view and quotation
                        // flags from the partial context.
                        orderSummaryInfo = (OrderSummaryInfo) Factory.CreateAnon(OrderSummaryInfo.class);
                        orderSummaryInfo.setOrder(order);
                        orderSummaryInfo.setInitializeAttributeDisplayView(this.getInput().
                                getOrderInfo().getPartialContext().isAttributesRequired());
                        orderSummaryInfo.setQuotationRequired(orderInfo.getPartialContext().isQuotationRequired());
                        orderSummaryInfo.init();
                    }
                }
                // Deposit handling runs on both paths whenever a calculate-deposit value is given,
                // even when executionStatus is already an error.
                if (getInput().getCalculateDeposit() != null) {
                    UpdateOrderInternalOutput outputBeforeDeposit = output;
                    handleDeposit(orderSummaryInfo, order);
                    // handleDeposit signals failure only by replacing the output field, so
                    // comparing references detects it. For example, a deposit exception makes
                    // output a new object, executionStatus becomes an error, and the setters below
                    // fill that new object; rule messages stored earlier stay in the discarded
                    // one.
                    if (output != outputBeforeDeposit) {
                        executionStatus = ErrorCode.errorCN;
                    }
                }
                // Prepare OUTPUT for the NPC
                
                output.setOrderSummary(orderSummary);
                // The setters run on whichever output object is current, after the deposit step.
                output.setExecutionStatus(executionStatus);
                output.setNewProducts(newProducts);
                output.setModifiedProducts(modifiedProducts);
                output.setModifiedMainNodes(addedModifiedMainNodes);
                output.setNewMainNodes(addedNewMainNodes);
                output.setOrderSummaryInfo(orderSummaryInfo);
                //step 10: Roll back on failure, otherwise commit the transaction.
                if (executionStatus != ErrorCode.successCN &&
                executionStatus != ErrorCode.informationalCN) {
                    // Any status other than success or informational rolls back, but execute still
                    // returns normally with the output carrying that status.
                    IlSession.endTransaction(false);
                } else {
                    status = IlSession.endTransaction(true);
                    // A failed commit throws with message 453, which the catch below handles with
                    // another endTransaction(false) and a null output.
                    if (status != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(
                                453);
                        throw new ProcessingException(msg.getMsgText());
                    }
                }
            } catch (ProcessingException e) {
                // Expected failures discard the output and roll back, then rethrow, so the caller
                // gets the exception and getOutput returns null.
                output = null;
                IlSession.endTransaction(false);
                throw e;
            } catch (OmsBaseException e) { // if any exception is coming from InternalAgent then end the transaction.
                // Any OmsBaseException raised inside the transaction is handled the same way: null
                // output, rollback, rethrow.
                output = null;
                IlSession.endTransaction(false);
                throw e;
            } catch (Exception e) {
                // Any other exception is not rethrown: it is pushed on the message stack as
                // message 3009, and execute returns normally with a fresh output whose only
                // content is an error status.
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                //step 11: End transaction FAILED
                output = UpdateOrderInternalOutput.create();
                output.setExecutionStatus(ErrorCode.errorCN);
                IlSession.endTransaction(false);
            } finally {
                // Elapsed time is logged only when performance logging is on and the elapsed time
                // passes the logger's own threshold check.
                if (_plog.canLogPerformance()) {
                    Long elapsedTime = System.currentTimeMillis() - startTime;
                    if (_plog.canLogPerformance(elapsedTime)) {
                        _plog.performance(elapsedTime, "UpdateOrderInternal:" + this.getClass().getName());
                    }
                }
            }
        } else {
            // Reached only when the order lookup did not return success.
            IlMessage msg = new IlMessage(1000148);
            throw new OmsInvalidUsageException(msg);
        }

    }

    /**
     * Method invokeChangeProductService.
     *
     * @param order the order
     * @param mainNode the main node
     * @param apIDs the ap i ds
     * @param statusH the status h
     * @return the change product service
     */
    private ChangeProductService invokeChangeProductService(OmOrder order, NPCMainNode mainNode,
                                                            List<String> apIDs,
                                                            ErrorCodeHolder statusH) {
        // Configures a ChangeProductService for the given product ids on this order, with context
        // ProvideContextTP.PR, the node's order action type, no process start and no charge
        // initialisation, then runs it.
        ChangeProductService changeProductService =
                (ChangeProductService) Factory.CreateAnon(ChangeProductService.class);
        changeProductService.setOrderUnitId(order.getOrderUnitIdVal());
        changeProductService.setIds(apIDs);
        changeProductService.setIdContext(ProvideContextTP.PR);
        changeProductService.setNewOrderAction(null);
        changeProductService.setNewOrderActionType(mainNode.getOaType());
        changeProductService.setIgnoreFlag(false);
        changeProductService.setStartProcess(false);
        changeProductService.setSaveChangeOwnershipOA(true);
        changeProductService.setValidateOAforCW(true);
        changeProductService.setValidateSalability(true);
        changeProductService.setNewCustomerID(null);
        changeProductService.setOrgID(null);
        changeProductService.setInitChanrges(false);
        changeProductService.setUpgradeConfigurationByCatalogChanges(false);
        // The status goes into the caller's holder rather than being returned, because the return
        // value carries the service itself so the caller can read getNewOAIDs.
        statusH.value = changeProductService.execute();
        return changeProductService;
    }

    /**
     * handle Resources
     *
     * @param mainNode The main node
     * @param resourceListForRelease New reservation to be applied
     * @return the status of the resource handleResource.
     */
    @Deprecated
    protected ErrorCode handleResource(NPCMainNode mainNode,
                                       List<DispResource> resourceListForRelease) {
        // Wraps one node in a list and hands it to the list overload, so both overloads behave the
        // same.
        List<NPCMainNode> mainNodeList = new ArrayList<NPCMainNode>();
        mainNodeList.add(mainNode);
        return handleResource(mainNodeList, resourceListForRelease);
    }
    
    
    /**
     * handle Resources
     *
     * @param mainNodes The main nodes
     * @param resourceListForRelease New reservation to be applied
     * @return the status of the resource handleResource.
     */
    protected ErrorCode handleResource(List<NPCMainNode> mainNodes,
                                       List<DispResource> resourceListForRelease) {
        // Each call creates a new HandleResourceService for the given nodes and release list; its
        // status is what execute compares with success.
        HandleResourceService handleResourceService = HandleResourceService.create();
        handleResourceService.setMainNodesList(mainNodes);
        handleResourceService.setResourceListForRelease(resourceListForRelease);
        return handleResourceService.execute();
    }

    /**
     * Method: handleDeposit.
     *
     * @param orderSummaryInfo the order summary info
     * @param createdOrder the created order
     */
    protected void handleDeposit(OrderSummaryInfo orderSummaryInfo, OmOrder createdOrder) {

        // Exceptions from handleDepositInternal are caught here and never reach execute; the only
        // failure signal is that output is replaced by a new error output, which execute detects
        // by reference.
        NegotiateCustomerDepositHelper customerDepositHelper = null;
        customerDepositHelper = (NegotiateCustomerDepositHelper) Factory.CreateAnon(NegotiateCustomerDepositHelper.class);
        try {
            (customerDepositHelper).handleDepositInternal(createdOrder, getInput().getCalculateDeposit());
            // The summary gets the order set again only after a successful deposit; it is null
            // when execute took any path other than the non-error new-foundation path.
            if (orderSummaryInfo != null) {
                orderSummaryInfo.setOrder(createdOrder);
            }
        } catch (Exception globalEx) {
            // The exception is pushed on the message stack as message 3009, and the fresh output
            // starts with an error status.
            IlMessage msg = new IlMessage(3009, globalEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            output = UpdateOrderInternalOutput.create();
            output.setExecutionStatus(ErrorCode.errorCN);
        }
    }

    /**
     * Method validateAndGetOrderActionId.
     *
     * @param order the order
     * @param negProduct the neg product
     * @param actionType the action type
     * @param isStatusValidated the is status validated
     * @return the string
     * @throws OmsBaseException the oms base exception
     */
    protected String validateAndGetOrderActionId(NegotiatedProductAndContext negProduct,
                                                 OmOrder order, ActionTypeTP.ActionType actionType,
                                                 boolean isStatusValidated) throws OmsBaseException {
        // Returns the id of the product root's order action when that action belongs to the given
        // order and its type code equals the requested action type, otherwise null. Example: an
        // action whose parent is the given order and whose type code matches yields its id; the
        // same action checked against another order yields null. On a match it is validated unless
        // already validated, and set as the product's target order action.
        String orderActionId = null;
        OmOrderAction orderAction = negProduct.getProductRoot().getOrderActionVal();
        if (orderAction != null) {
            String orderId = orderAction.getParentOrderUnitIdVal();
            String orderActionCode = orderAction.getorderTypeName().getCode();
            if (orderId.equals(order.getorderUnitId()) &&
            orderActionCode.equals(actionType.getCode())) {
                // Validate the order action if it is not validated yet.
                if (!isStatusValidated) {
                    // Any OmsBaseException from validation propagates out of execute before the
                    // transaction starts.
                    CheckDataServices.getInstance().
                    validateOrderAction(orderAction);
                }
                orderActionId = orderAction.getOrderUnitIdVal();
                negProduct.setTargetOrderAction(orderAction);
            }
        }
        return orderActionId;
    }
    
    /**
     * Same matching rule for an NPCMainNode: the order action is read from the node and, on a
     * match, validated unless already validated and set back on the node.
     */
    protected String validateAndGetOrderActionId(NPCMainNode negProduct,
                                                 OmOrder order, ActionTypeTP.ActionType actionType,
                                                 boolean isStatusValidated) throws OmsBaseException {
        String orderActionId = null;
        OmOrderAction orderAction = negProduct.getOrderAction();
        if (orderAction != null) {
            String orderId = orderAction.getParentOrderUnitIdVal();
            String orderActionCode = orderAction.getorderTypeName().getCode();
            if (orderId.equals(order.getorderUnitId()) &&
            orderActionCode.equals(actionType.getCode())) {
                // Validate the order action if it is not validated yet.
                if (!isStatusValidated) {
                    CheckDataServices.getInstance().
                    validateOrderAction(orderAction);
                }
                orderActionId = orderAction.getOrderUnitIdVal();
                negProduct.setOrderAction(orderAction);
            }
        }
        return orderActionId;
    }

    /**
     * Cancels the order actions collected for cancellation.
     * @throws OmsBaseException
     */
    private void cancelOrderActions() throws OmsBaseException {
        //Cancel order actions
        List<OmOrderAction> orderActions2Cancel = this.getOrderActionsToCancel();
        // Every queued order action is wrapped in a CancelOAInfo with reason CUSTOMER_REQUEST, and
        // all are cancelled in one orderCancellation call; the call is made even when the queue is
        // empty, with an empty cancel list.
        List<CancelOAInfo> oaToCancel = new ArrayList<CancelOAInfo>(orderActions2Cancel.size());
        if (orderActions2Cancel != null && !orderActions2Cancel.isEmpty()) {
            for (OmOrderAction orderAction : orderActions2Cancel) {
                CancelOAInfo cancelInfo = CancelOAInfo.createByOrderAction(orderAction, true);
                cancelInfo.setCancelReasonVal(CUSTOMER_REQUEST);
                oaToCancel.add(cancelInfo);
            }
        }
        // The local variable named input hides the service's input field within this method.
        OrderCancellationInput input = OrderCancellationInput.create();
        input.setCancelOAInfos(oaToCancel);
        CancelOrderServices.getInstance().orderCancellation(input);
    }
    /***********************************************************************************************
     * Setters & getters .
     **********************************************************************************************/
    /**
     * @return input of the service.
     */
    public UpdateOrderInternalInput getInput() {
        return input;
    }

    /**
     * @param input input of the service.
     */
    public void setInput(UpdateOrderInternalInput input) {
        this.input = input;
    }

    /**
     * @return output of the service.
     */
    public UpdateOrderInternalOutput getOutput() {
        // Null after a rethrown failure, and a fresh error-only output after an unexpected
        // exception or a failed deposit.
        return output;
    }

    /**
     * @param output output of the service
     */
    public void setOutput(UpdateOrderInternalOutput output) {
        this.output = output;
    }

    /**
     * @param orderActionsToCancel order actions to cancel
     */
    public void setOrderActionsToCancel(List<OmOrderAction> orderActionsToCancel) {
        // The given list is used as it is, so execute appends unmatched order actions to it and
        // cancelOrderActions cancels its whole content.
        this.orderActionsToCancel = orderActionsToCancel;
    }

    /**
     * @return order actions to cancel
     */
    public List<OmOrderAction> getOrderActionsToCancel() {
        return orderActionsToCancel;
    }
}
