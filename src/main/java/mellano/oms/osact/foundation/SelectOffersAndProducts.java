/*
 * An abstract ordering activity that, for one initial order action, builds offers and the default
 * products inside them, validates and quotes them, and then turns them into stored items and new
 * order actions. It runs through load, check and save. Each phase picks one of two parallel
 * implementations from Initializer.isOldNPCFoundation(). One works on
 * NegotiatedOffer/NegotiatedProduct trees held in negotiatedOffers. The other works on
 * OfferNode/NPCMainNode trees held in offerNodes, built and saved through LoadConfiguration,
 * ConvertFictitiousItem and CreateNewProductAndOrderAction. Load fills the list that check and
 * save then read, and the isAddProductToOffer flag set in load makes all three phases return
 * success at once in offer hierarchy mode.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProvideOfferException;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.api.ProcessingException;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.ics.Filter;
import mellano.oms.ics.PreNegotiationServices;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.ConvertFictitiousItem;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import com.mellano.cih.services.orderingactivities.lib.OffersAndProductsSDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class SelectOffersAndProducts extends SelectOfferBase {

    public static final String atch$SelectOffersAndProducts$PrimaryKey = "ObjName";

    private static final String ROOT_ID = "rootID";
    private static final String ROOT_VERSION_ID = "rootVersionID";

    /**
     * Offers of the old foundation. oldLoadInner replaces this list with the saved offers and
     * appends one offer per implemented offer id; check, save, the key lookup and the process
     * handling read it afterwards.
     */
    protected List<NegotiatedOffer> negotiatedOffers = new ArrayList<NegotiatedOffer>();

    /**
     * Copied from the initial order action's indicator in load and read by check and save. The two
     * inner save methods compute their own local value from the order type name instead.
     */
    protected boolean isAddProductToOffer = false;

    /**
     * Looks the activity up by its primary key through the data manager and casts the result to
     * IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(SelectOffersAndProducts.class, pk);
    }

    /**
     * Creates a new persisted instance under the given primary key through the data manager.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(SelectOffersAndProducts.class, pk);
    }

    // --------- Generic Activity cycle methods start -------//
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns successCN, informationalCN or errorCN. Any exception, including the
     * CoreRuntimeException wrappers thrown by the inner load methods, pushes message 3009 onto the
     * session message stack and yields errorCN.
     */
    @Override
    public ErrorCode load(BooleanHolder ioIsToPromptForm) {
        try {
            // The flag is read before anything else because the early exit below depends on it.
            isAddProductToOffer = getorderActionRef().getAddProductToOfferIndVal();
            // Adding a product to an offer in offer hierarchy mode builds no trees and shows no
            // form; check and save take the same shortcut.
            if (isAddProductToOffer && Ilinitializer.isOfferHierarchyMode()) {
                ioIsToPromptForm.value = false;
                return ErrorCode.successCN;
            }
            // A non-success result from the common initialization stops load before any offer is
            // built.
            ErrorCode errStatus = initActivityValues(ioIsToPromptForm);
            if (errStatus != ErrorCode.successCN)
                return errStatus;

            // The prompt is suppressed for OPO mode when adding to an offer whose item is not
            // fictitious and the task does not ask for the form. Both inner load methods overwrite
            // ioIsToPromptForm.value once implemented offer ids exist, so this suppression only
            // lasts when that list is null or empty.
            if (activityMode == AHModeTP.OPO &&
                isAddProductToOffer &&
                !getorderActionRef().getAPITEM_RELVal().isFictitious() &&
                !getTask().getPromptForm())
                ioIsToPromptForm.value = false;

            //the load functionality is implemented differently based on flag value
            if (Initializer.isOldNPCFoundation()) {
                oldLoadInner(ioIsToPromptForm);
            } else {
                newLoadInner(ioIsToPromptForm);
            }

            // Amend handling runs after the offer trees exist, so it sees both the saved and the
            // newly built offers.
            handleAmendAction(ioIsToPromptForm);

            // An irrelevant deposit on an amend downgrades an otherwise successful load to
            // informational.
            if (isIrrelevantDepositForAmendExists()) {
                return ErrorCode.informationalCN;
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Load logic of the old NPC foundation.
     */
    private ErrorCode oldLoadInner(BooleanHolder ioIsToPromptForm) {
        // Returns successCN on every path that completes; failures surface as
        // CoreRuntimeException.
        ErrorCode status = ErrorCode.successCN;
        try {
            // Saved offers are loaded first, so the offers built below are appended to them.
            negotiatedOffers = initializeSavedOffers();
        } catch (DynamicProductCreationException e) {
            throw new CoreRuntimeException(e);
        } catch (ProcessingException e) {
            throw new CoreRuntimeException(e);
        }

        // The implemented items are the offer catalog ids chosen before this activity. With none,
        // only the saved offers remain and the prompt flag keeps the value load gave it.
        List offerCIDs = getorderActionRef().getimplementedItems();
        if (offerCIDs == null || offerCIDs.isEmpty()) {
            return status;
        }

        // The prompt starts from the static ProvideOffer switch, where null counts as false.
        // Relations below can only raise it to true, never lower it.
        boolean isPrompt =
            ProvideOffer.ms_displayProvideOffersDialog != null && ProvideOffer.ms_displayProvideOffersDialog.booleanValue();

        for (Iterator itr = offerCIDs.iterator(); itr.hasNext();) {
            String offerCID = (String) itr.next();
            // The cast requires every implemented id to name a ProductOfferDefinition.
            ProductOfferDefinition pcOffer =
                (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(offerCID); //get offer
            NegotiatedOffer negOffer = new NegotiatedOffer();
            negOffer.setPcOffer(pcOffer);
            // The new temporary id is what getNegotiatedProductByKey later matches against a key's
            // offer id.
            negOffer.setTemporaryID(RTNTemporaryID.getNewID());

            ListSet offerSubRelations =
                pcOffer.getSubRelations(); //get relations of all children on level one

            // For each relation - we will get the relation DefaultQuantity and
            // create in the trees (for each DefaultQuantity) the main node of
            // the default product for the current relation in the offer
            for (Iterator it = offerSubRelations.iterator(); it.hasNext();) {
                Relation rel = (Relation) it.next();
                int defaultQuantity = rel.getDefaultQuantityVal();
                // Only children of product type with a positive default quantity are pre-created.
                // A default quantity of 2 yields two separately created and quoted products under
                // this offer.
                if (defaultQuantity > 0 &&
                    rel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
                    PcProductDefinition pcProd = (PcProductDefinition) rel.getCHILDVal();
                    String productCID = pcProd.getCIdVal();

                    for (int i = 0; i < defaultQuantity; i++) {
                        NegotiatedProduct negProd =
                            createNegotiatedProductByCIDs(offerCID, productCID);
                        // A failed creation returns null and is skipped, so the offer can hold
                        // fewer products than the default quantity.
                        if (negProd == null) {
                            continue;
                        }
                        negOffer.addProduct(negProd);
                        negProd.setNegotiatedOffer(negOffer);
                    }
                }

                // A relation needs no prompt only when it is mandatory and its minimum is not
                // below its maximum. For example, mandatory with min 1 and max 1 skips; min 0 and
                // max 3 sets isPrompt. One such relation makes the whole call prompt.
                if (rel.getIsMandatoryVal() != BooleanValTP.FALSE &&
                    !(rel.getMinimumQuantityVal() < rel.getMaximumQuantityVal())) { // mandatory and min >= max => no need prompt
                    continue;
                }
                isPrompt = true;
            }
            // The offer is kept even when none of its products could be created.
            negotiatedOffers.add(negOffer);
        }

        // reset implemented items
        getorderActionRef().setimplementedItems(Collections.EMPTY_LIST);
        // Clearing the implemented items keeps a later load from building the same offers again.
        ioIsToPromptForm.value = isPrompt;

        return status;
    }

    /**
     * Builds one default product of the offer with action type PR, or returns null. Outside OPO
     * mode it builds the rule tree and quotes it, and the product is returned only when the quote
     * succeeds. In OPO mode only the main item is filled in, no quote is made, and the product is
     * always returned.
     */
    protected NegotiatedProduct createNegotiatedProductByCIDs(String offerCID, String productCID) {
        NegotiatedProduct negProd = new NegotiatedProduct();
        negProd.setActionType(ActionTypeTP.PR);

        if (activityMode != AHModeTP.OPO) {
            // The step must be an OmsBpaStep; its logical name goes into the request as the
            // activity name.
            OmsBpaStep omsStep = (OmsBpaStep) getStep();
            String activityName = omsStep.getLogicalName();
            OmOrder order = getorderActionRef().getorder(); // get order
            GetNegotiatedProductRequest request =
                ProductConfigurationActivityServices.getInstance().createNegotiatedProductRequest(offerCID,
                                                                                                  productCID,
                                                                                                  order.getOrderModeVal(),
                                                                                                  activityName,
                                                                                                  ActionTypeTP.PR);
            List flags =
                ProductConfigurationServices.getInstance().createFlagsForDefaultConfiguration();
            try {
                // No configuration holder is passed, so the tree is built from the
                // default-configuration flags, with this activity as context.
                RuleTreeNode ruleTreeNode =
                    CreateRuleTreeNode.getInstance().getNegotiatedProductNode(order.getSalesChannelVal(),
                                                                              IlSession.getSession().getlanguageCodeStr(),
                                                                              request, flags,
                                                                              null, //no ConfigurationHolder is sent
                                                                              this);
                negProd.setProductRoot(ruleTreeNode);

                // doQuote receives a holder for a billing exception; this method only looks at the
                // returned status.
                ObjectHolder billingExceptionHolder = new ObjectHolder();
                ErrorCode status =
                    ProductConfigurationActivityServices.getInstance().doQuote(this, negProd,
                                                                               billingExceptionHolder);
                // A quote status other than successCN falls through to the final return of null.
                if (status == ErrorCode.successCN) {
                    return negProd;
                }
            } catch (DynamicProductCreationException e) {
                // A dynamic product that cannot be created leaves the product out instead of
                // failing the load.
                return null;
            }
        } else {
            // for OPO mode only the main item is set
            ProductConfigurationActivityServices.getInstance().updateNegotiatedProductWithMainItemOnly(negProd,
                                                                                                       null,
                                                                                                       offerCID,
                                                                                                       productCID);

            return negProd;
        }

        return null;
    }

    /**
     * Skips validation in the add-to-offer hierarchy case, then delegates to the foundation's
     * check.
     */
    @Override
    public ErrorCode check() {
        if (isAddProductToOffer && Ilinitializer.isOfferHierarchyMode()) {
            return ErrorCode.successCN;
        }
        if (Initializer.isOldNPCFoundation()) {
            return oldCheckInner();
        } else {
            return newCheckInner();
        }
    }

    private ErrorCode oldCheckInner() {
        // Records whether this call started the thread-local cross-product set, so the finally
        // block ends only a set that this call opened.
        boolean cleanCrossProducts = false;
        try {
            // The quoted products list is rebuilt on each check, so results of an earlier check do
            // not carry over.
            quotedProducts = new ArrayList();
            ErrorCode mostSevereSeverity = ErrorCode.successCN;

            // Cross Products 
            if (RulesImplementation.getCrossProducts() == null ||
                RulesImplementation.getCrossProducts().isEmpty()) {
                // The cross-product set is computed only when none is active. It combines products
                // from the order with products from the negotiated offers, so rules can validate
                // across both.
                HashSet<RuleAuxMethodsInterface> crossProducts = RulesImplementation.getInstance().calculateCrossProductsFromOrder();
                crossProducts.addAll(RulesImplementation.getInstance().calculateCrossProductsFromNegotiateProducts(null, getNegotiatedOffers(), false));
                RulesImplementation.startCrossProductsTls(crossProducts);
                cleanCrossProducts = true;
            }

            for (NegotiatedOffer negOffer : getNegotiatedOffers()) {
                // Each offer's rule check and quote gets the severity reached so far and returns
                // the new most severe one. For example, informational followed by error gives
                // error.
                mostSevereSeverity = checkRulesAndDoQuote(mostSevereSeverity, negOffer);
            }

            // handling checking for IRRELEVANT_FOR_OFFER_DEPOSIT message possibility
            if (mostSevereSeverity != ErrorCode.successCN &&
                mostSevereSeverity != ErrorCode.informationalCN &&
                isIrrelevantDepositForAmendExists()) {
                ProductConfigurationActivityServices.getInstance().pushIrrelevantForDepositMessage();
            }

            return mostSevereSeverity;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (cleanCrossProducts)
                RulesImplementation.endCrossProductsTls();
        }
    }
    /** Save activity data.
     */
    @Override
    public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
        //if AddProductToOffer is set in offer hierarchy mode this flow is skipped
        if (isAddProductToOffer && Ilinitializer.isOfferHierarchyMode()) { 
            oCompletionStatus.value = ActivityCompletionStatusTP.Success;
            return ErrorCode.successCN;
        }
        // After the inner save: flag the new order actions for add-to-offer, start their processes
        // and mark them passed, set Success, bind order actions, and in FUL mode replace temporary
        // ids in the request. A failed inner save returns its code at once, leaving the completion
        // status as the inner method set it.
        ErrorCode res = ErrorCode.successCN;
        if (Initializer.isOldNPCFoundation()) {
            res = oldSaveInner(oCompletionStatus);
        } else {
            res = newSaveInner(oCompletionStatus);
        }
        if (res != ErrorCode.successCN) {
            return res;

        }

        //set the addProductToOffer flag and add Offer Id for new OA
        OmOrderAction oa = getorderActionRef();
        // This reads the order action's own indicator, not the isAddProductToOffer field.
        if (oa.getAddProductToOfferIndVal()) {
            setAddProductToOfferIndForOrderActions();
        }

        // Process handling only runs when the active foundation's list holds offers; an empty list
        // skips straight to binding.
        boolean doHandle = false;
        if (Initializer.isOldNPCFoundation()) {
            if (negotiatedOffers != null && !negotiatedOffers.isEmpty())
                doHandle = true;
        } else {
            if (offerNodes != null && !offerNodes.isEmpty())
                doHandle = true;
        }
        if (doHandle) {
            try {
                handleNewProcesses();
                // When apply was pressed, processes are still handled, but the order actions are
                // not marked passed and the activity is not completed.
                if (!isApplyPressed()) {
                    markAllOrderActionsAsPassedThisActivity();
                }
            } catch (Exception e) {
                // A failure here reports Failure, pushes message 3009 and skips binding.
                oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                res = ErrorCode.errorCN;
                return res;
            }
        }
        // Success is set before binding, so a failed binding returns its error code while the
        // completion status stays Success.
        oCompletionStatus.value =
                ActivityCompletionStatusTP.Success;
        // bind order actions
        res =
            bindOrderActions();
        if (res != ErrorCode.successCN) {
            return res;
        }
        // replace temporary ids in the extra elements of the requested product
        if (activityMode == AHModeTP.FUL) {
            oa = getOrderAction();
            Service service = oa.getICSService();
            // Without an ICS service or a requested product there are no extra elements to
            // rewrite, and the binding result is returned.
            if (service == null) {
                return res;
            }
            OrderActionRequest request =
                service.getOrderActionRequestElement(oa.getOrderUnitIdVal());
            Product product = request.getProduct();
            if (product == null) {
                return res;
            }
            try {
                Filter.replaceTemporaryIds(service.getAbstractProduct(product).getExtraElements(),
                                           oa.getAPITEM_RELVal());
            } catch (IllegalValueException e) {
                // These wrapped exceptions are not caught in save and propagate to its caller.
                throw new CoreRuntimeException(e);
            } catch (DataStoreException e) {
                throw new CoreRuntimeException(e);
            }
        }
        return res;
    }
    /**
     * Save logic of the old NPC foundation.
     */
    private ErrorCode oldSaveInner(ActivityCompletionStatusHolder oCompletionStatus) {
        // Returns successCN whenever it completes; conversion failures are rethrown as
        // CoreRuntimeException.
        ErrorCode res = ErrorCode.successCN;
        // OPO mode only selects offers and products, so the negation is passed as the conversion's
        // third argument.
        boolean selectOfferAndProductOnly = (activityMode == AHModeTP.OPO);

        // With no offers nothing is converted and the completion status is left untouched.
        if (negotiatedOffers == null || negotiatedOffers.isEmpty()) {
            return res;
        }

        OmOrderAction oa = getorderActionRef();
        // This local, based on the order type name, hides the field of the same name for the rest
        // of the method.
        boolean isAddProductToOffer =
            OaNameGroup.getInstance().isAddProductToOfferOA(oa.getOrderTypeNameVal());

        if (isAddProductToOffer) {
            // A single offer without products ends the save with Success, and no offer is
            // converted, not even those that have products.
            for (NegotiatedOffer negOffer : negotiatedOffers) {
                List<NegotiatedProduct> products = negOffer.getProducts();
                if (products == null || products.isEmpty()) {
                    oCompletionStatus.value = ActivityCompletionStatusTP.Success;
                    return res;
                }
            }
            // for Add Product to Offer -we will set the type of the OrderAction to Product 
            oa.setOrderTypeNameVal(ActionTypeTP.PR);
        }

        // In FUL mode each product's resource is handled against the initial order action before
        // conversion.
        if (activityMode == AHModeTP.FUL) {
            for (NegotiatedOffer negOffer : negotiatedOffers) {
                for (NegotiatedProduct negProd : negOffer.getProducts()) {
                    ProductConfigurationActivityServices.getInstance().handleResource(negProd,
                                                                                      getorderActionRef());
                }
            }
        }

        // PARAMS:
        OmOrder order = oa.getorder(); // get order
        ProductConfigurationActivityServices.ApItemConvertInput apItemConvertInput =
            new ProductConfigurationActivityServices.ApItemConvertInput(negotiatedOffers, order,
                                                                        !selectOfferAndProductOnly,
                                                                        this);

        // Processes are not started during conversion; save starts them afterwards in
        // handleNewProcesses.
        apItemConvertInput.setInitOA(oa).setStartProcess(false);

        try {
            // Converts every negotiated offer and its products into stored items. Each of the four
            // checked failures is rethrown unchecked.
            ProductConfigurationActivityServices.getInstance().convert2ApItem(apItemConvertInput);
        } catch (ApItemCreationException e) {
            throw new CoreRuntimeException(e);
        } catch (InputValidationException e) {
            throw new CoreRuntimeException(e);
        } catch (ProvideOfferException e) {
            throw new CoreRuntimeException(e);
        } catch (DynamicProductCreationException e) {
            throw new CoreRuntimeException(e);
        }

        return res;
    }

    //set the addProductToOffer new relevant fields for all new OA
    private void setAddProductToOfferIndForOrderActions() {
        // Called from save only after the inner save, when products are expected to have order
        // actions. Each new product order action gets the add-to-offer indicator and the initial
        // order action's offer id.
        OmOrderAction initOA = getorderActionRef();

        if (Initializer.isOldNPCFoundation()) {
            for (NegotiatedOffer negOffer : negotiatedOffers) {
                List<NegotiatedProduct> negProds = negOffer.getProducts();
                for (NegotiatedProduct product : negProds) {
                    OmOrderAction oa = product.getTargetOrderAction();
                    oa.setAddProductToOfferIndVal(true);
                    oa.setOfferApIDVal(initOA.getOfferApIDVal());
                }
            }
        } else {
            for (OfferNode offer : offerNodes) {
                List<NPCMainNode> prods = offer.getProducts();
                for (NPCMainNode node : prods) {
                    OmOrderAction oa = node.getOrderAction();
                    oa.setAddProductToOfferIndVal(true);
                    oa.setOfferApIDVal(initOA.getOfferApIDVal());
                }
            }
        }
    }

    protected void handleNewProcesses() throws OmsDataNotFoundException,
                                                OmsCreateRequestFailedException,
                                                OmsInvalidUsageException {
        // Process the newly created OA
        List<OmOrderAction> newOAs = new ArrayList<OmOrderAction>();
        if (Initializer.isOldNPCFoundation()) {
            for (NegotiatedOffer negOffer : getNegotiatedOffers()) {
                getNewOrderActionsFromOffer(newOAs, negOffer);
            }
        } else {
            for (OfferNode offerNode : getOfferNodes()) {
                getNewOrderActionsFromOfferNode(newOAs, offerNode);
            }
        }
        InitialProcessService.getInstance().handleProcesses(getorderActionRef(), newOAs, this);
    }

    private void markAllOrderActionsAsPassedThisActivity() throws OmsBaseException {
        // Offer order actions are marked first; the initial order action is marked and the
        // activity completed last.
        if (Initializer.isOldNPCFoundation()) {
            for (NegotiatedOffer negOffer : getNegotiatedOffers()) {
                markOrderActionsOfOffer(negOffer); //mark the new OAs of the offer as passed in selection
            }
        } else {
            for (OfferNode offerNode : getOfferNodes()) {
                markOrderActionsOfOfferNodes(offerNode);
            }
        }
        markOrderActionAndCompleteActivity();
    }

    public List<NegotiatedOffer> getNegotiatedOffers() {
        return negotiatedOffers;
    }

    /**
     * The key's offer id picks the offer, then the key's product id is compared with each product
     * root's temporary id. A null id on either side never matches. When the offer matches but no
     * product does, the result is null at once, without searching the remaining offers.
     */
    @Override
    public NegotiatedProduct getNegotiatedProductByKey(NegotiatedOfferProductKey key) {
        for (NegotiatedOffer negOffer : getNegotiatedOffers()) {
            if (key.getOfferTemporaryID() != null && negOffer.getTemporaryID() != null &&
                key.getOfferTemporaryID().equals(negOffer.getTemporaryID())) {
                for (NegotiatedProduct negProduct : negOffer.getProducts()) {
                    RuleTreeNode rtn = negProduct.getProductRoot();
                    if (key.getProductTemporaryID() != null && rtn.getTemporaryID() != null &&
                        key.getProductTemporaryID().equals(rtn.getTemporaryID())) {
                        return negProduct;
                    }
                }
                return null;
            }

        }
        return null;
    }

    // --------- Extra Activity methods start ---------------//

    public static void run(mellano.bpm.StepInst step) {
        // Runs the given step through the shared ActivityManager.
        ActivityManager.getInstance().runActivity(step);
    }

    /**
     * The service must be a PreNegotiationServices. Any failure, including a failed cast, prints
     * the stack trace and returns errorCN.
     */
    @Override
    public ErrorCode map(Service service) {
        try {
            return ((PreNegotiationServices) service).map(this);
        } catch (Exception e) {
            e.printStackTrace();
            return ErrorCode.errorCN;
        }
    }

    /**
     * When the service has no request element for this order unit, binding is marked as not done,
     * so bindOrderActions in save performs it.
     */
    @Override
    public ErrorCode preMapping(Service service) {
        OmOrderAction oa = getOrderAction();
        OrderActionRequest request = service.getOrderActionRequestElement(oa.getorderUnitId());
        if (request == null) {
            ((PreNegotiationServices) service).setBindingDone(false);
        }
        return super.preMapping(service);
    }

    /**
     * Binds only through a PreNegotiationServices whose binding is not yet done. Any other
     * service, or none at all, counts as success.
     */
    public ErrorCode bindOrderActions() {
        OmOrderAction oa = getOrderAction();
        Service s = oa.getICSService();
        ErrorCode res = ErrorCode.successCN;
        if (s == null || !(s instanceof PreNegotiationServices)) {
            return res;
        }

        PreNegotiationServices service = (PreNegotiationServices) s;
        if (service != null && !service.isBindingDone()) {
            res = service.bindOrderActions(this);
            if (res != ErrorCode.successCN) {
                return res;
            }

        }
        return res;
    }

    @Override
    public String calculateCriteria(ProcessObject processObject) {
        // For a base criteria X, an AM parent relation plus auto mode gives X_AM_ICS. An
        // add-product-to-offer order action instead gets X_ plus its offer id, and neither suffix.
        String criteria = super.calculateCriteria(processObject);

        OmOrderAction orderAction = (OmOrderAction) processObject;

        if (!orderAction.getAddProductToOfferIndVal()) {
            OrderActionParentRelationTP.OrderActionParentRelation relation =
                orderAction.getParentRelationVal();
            if (relation == OrderActionParentRelationTP.AM) {
                criteria = criteria + "_AM";
            }
            if (orderAction.isAutoMode()) {
                criteria = criteria + "_ICS";
            }
        } else {
            criteria = criteria + "_" + orderAction.getOfferApIDVal();
        }

        return criteria;
    }

    @Override
    public Set<String> getOrderActionIDsToRemoveFromCart() {
        // At most one id is returned: the initial order action's unit id. It is added when offers
        // exist for the active foundation, the item is fictitious, and a main node in offerNodes
        // has no item.
        Set<String> oas = new HashSet<String>();
        boolean isOfferExist = false;
        if (Initializer.isOldNPCFoundation()) {
            isOfferExist = !negotiatedOffers.isEmpty();
        } else {
            isOfferExist = !offerNodes.isEmpty();
        }
        if (isOfferExist && getorderActionRef().getAPITEM_RELVal().isFictitious()) {
            if (isThereAtLeastOneMainNodeWithoutItem()) {
                oas.add(getorderActionRef().getOrderUnitIdVal());
            }
        }
        return oas;
    }

    /**
     * Stops at the first main node without an item; it searches offerNodes only.
     */
    private boolean isThereAtLeastOneMainNodeWithoutItem() {
        for (OfferNode offerNode : offerNodes) {
            for (NPCMainNode mainNode : offerNode.getProducts()) {
                if (mainNode.getItem() == null)
                    return true;
            }
        }
        return false;
    }

    @Override
    public Class getSharedSdoClass() {
        // Names the SDO class that this activity uses for its shared data.
        return OffersAndProductsSDO.class;
    }

    //--------------New NPC's foundation---------------------//

    private List<OfferNode> offerNodes = new ArrayList<OfferNode>();

    // This method can be used within every hook method after the node structure was created,
    // e.g. when the client wants to add/remove specific nodes.
    public List<OfferNode> getOfferNodes() {
        // The returned list is the live field, so changes made by a caller alter what check and
        // save process.
        return offerNodes;
    }

    @Override
    public NPCMainNode getMainNodeByKey(NegotiatedOfferProductKey key) {
        // A key with a null offer id matches every offer node, so all of them are searched for the
        // product id.
        for (OfferNode on : offerNodes) {
            boolean areOffersEquals = key.getOfferTemporaryID() != null && on.getTemporaryID() != null &&
                                      key.getOfferTemporaryID().equals(on.getTemporaryID());
            if (areOffersEquals || key.getOfferTemporaryID() == null) {
                for (NPCMainNode mainNode : on.getProducts()) {
                    if (key.getProductTemporaryID() != null && mainNode.getTemporaryID() != null &&
                        key.getProductTemporaryID().equals(mainNode.getTemporaryID())) {
                        return mainNode;
                    }
                }
            }
            // Once the offer id matched, its products were the only candidates, so a miss there
            // ends the search with null.
            if (areOffersEquals)
                return null; //we jump out due to found offerNode but still MainNode was not found to return
        }
        return null;
    }

    /**
     * Each of these three fields is replaced by a fresh instance before every execution and stays
     * set afterwards, so the matching pre and post hooks see the instance being run.
     */
    protected LoadConfiguration loadConfiguration; // reused NPC
    protected CreateNewProductAndOrderAction createNewProductAndOrderAction; // reused NPC
    protected ConvertFictitiousItem convertFictitiousItem; // reused NPC

    /**
     * Works like the old load, but builds OfferNode trees, gives each default product its own
     * LoadConfiguration run and sets the customer on nodes.
     */
    private ErrorCode newLoadInner(BooleanHolder ioIsToPromptForm) {
        ErrorCode status = ErrorCode.successCN;
        try {
            // Saved offer nodes replace the list first, and new nodes are appended to them.
            offerNodes = initSavedOfferNodes();
        } catch (DynamicProductCreationException e) {
            throw new CoreRuntimeException(e);
        } catch (ProcessingException e) {
            throw new CoreRuntimeException(e);
        }

        // OPO mode limits each configuration load to the top level.
        boolean topLevelOnly = (getActivityMode() == AHModeTP.OPO);
        // implemented items (offer catalog items) set before reaching the selection activity
        List offerCIDs = getorderActionRef().getimplementedItems();
        if (offerCIDs == null || offerCIDs.isEmpty()) {
            return status;
        }
        boolean isPrompt =
            ProvideOffer.ms_displayProvideOffersDialog != null && ProvideOffer.ms_displayProvideOffersDialog.booleanValue();

        for (Iterator itr = offerCIDs.iterator(); itr.hasNext();) {
            String offerCID = (String) itr.next();

            // handle cases where the user activates OPO using switch button more than once - so we get the same activity
            // (an item of that id that is there: a catalog id names none, and the lookup makes no item for it)
            if (mellano.oms.apcore.ApObjItem.getApObjItemByPrimaryKey(offerCID) != null) {
                ioIsToPromptForm.value = isPrompt;
                return ErrorCode.successCN;
            }

            ProductOfferDefinition pcOffer =
                (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(offerCID); //get offer
            OfferNode offerNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
            offerNode.setPcOffer(pcOffer);
            offerNode.setCustomer(customer);
            offerNode.setTemporaryID(RTNTemporaryID.getNewID());

            // Relations come through the relevance filter with default parameters, while the old
            // load takes all sub relations.
            ListSet offerSubRelations =
                pcOffer.getRelevSubRelByParams(new RelationsParameters()); // relations of all children on level one

            // For each relation - we will get the relation DefaultQuantity and
            // create in the trees (for each DefaultQuantity) the main node of
            // the default product for the current relation in the offer
            for (Iterator it = offerSubRelations.iterator(); it.hasNext();) {
                Relation rel = (Relation) it.next();
                int defaultQuantity = rel.getDefaultQuantityVal();
                // As in the old load, the default quantity of each product relation sets how many
                // main nodes are created. Here, though, every run adds a node with no null check.
                if (defaultQuantity > 0 &&
                    rel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR) {

                    for (int i = 0; i < defaultQuantity; i++) {

                        loadConfiguration =
                                (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);

                        loadConfiguration.setActivity(this);
                        // No order action exists yet; newSaveInner creates one for each main node
                        // that still lacks it.
                        loadConfiguration.setOrderAction(null);
                        loadConfiguration.setTopLevelOnly(topLevelOnly);
                        loadConfiguration.setOaType(ActionTypeTP.PR);
                        loadConfiguration.setCustomer(customer);
                        loadConfiguration.setProduct2OfferRelaiton(rel);

                        // The hooks run while loadConfiguration holds this iteration's fully
                        // configured instance.
                        preLoadConfigurationHook();
                        loadConfiguration.execute();
                        postLoadConfigurationHook();

                        NPCMainNode mainNode = loadConfiguration.getMainNode();
                        // The node is linked both ways so it can reach its offer later.
                        offerNode.addProduct(mainNode);
                        mainNode.setOfferNode(offerNode);
                    }
                }

                // Same prompt rule as the old load: only mandatory relations with min not below
                // max leave the prompt unchanged.
                if (rel.getIsMandatoryVal() != BooleanValTP.FALSE &&
                    !(rel.getMinimumQuantityVal() < rel.getMaximumQuantityVal())) { // mandatory and min >= max => no need prompt
                    continue;
                }
                isPrompt = true;
            }
            offerNodes.add(offerNode);
        }

        // reset implemented items
        getorderActionRef().setimplementedItems(Collections.EMPTY_LIST);
        // Clearing the implemented items keeps a later load from building the same offer nodes
        // again.
        ioIsToPromptForm.value = isPrompt;

        return status;
    }

    /**
     * Empty; runs just before each LoadConfiguration.execute in newLoadInner.
     */
    @Override
    protected void preLoadConfigurationHook() {
    }

    /**
     * Empty; runs right after each LoadConfiguration.execute, before its main node is read.
     */
    @Override
    protected void postLoadConfigurationHook() {
    }

    private ErrorCode newCheckInner() {

        // Unlike the old check, no thread-local cross-product set is started here, and exceptions
        // are not caught.
        quotedMainNodes = new ArrayList(); //Quoted MainNodes - list of all main nodes which were quoted (including BundleRoot)
        ErrorCode mostSevereSeverity = ErrorCode.successCN;

        // cross validation for offers (and products in offers) is managed by Rules 
        for (OfferNode offerNode : offerNodes) {
            // Severity accumulates across offer nodes, keeping the most severe.
            mostSevereSeverity = checkRulesAndDoQuote(mostSevereSeverity, offerNode);
        }

        // handling checking for IRRELEVANT_FOR_OFFER_DEPOSIT message possibility
        if (mostSevereSeverity != ErrorCode.successCN &&
            mostSevereSeverity != ErrorCode.informationalCN &&
            isIrrelevantDepositForAmendExists()) {
            ProductConfigurationActivityServices.getInstance().pushIrrelevantForDepositMessage();
        }

        return mostSevereSeverity;
    }


    /**
     * Empty; runs before each CreateNewProductAndOrderAction.execute in newSaveInner.
     */
    protected void preCreateNewProductAndOrderActionHook() {
    }

    protected void postCreateNewProductAndOrderActionHook() {
    }

    /**
     * Empty; runs before each ConvertFictitiousItem.execute in newSaveInner.
     */
    protected void preConvertFictitiousItemHook() {
    }

    protected void postConvertFictitiousItemHook() {
    }

    private ErrorCode newSaveInner(ActivityCompletionStatusHolder oCompletionStatus) {
        // Each offer is saved first to get its stored offer. Then, for each main node: convert a
        // fictitious item, create a product and order action if still missing, and save the
        // configuration. The bundle hierarchy is built per offer, and reserved products are
        // handled last. The first non-success result from resources, conversion or creation is
        // returned at once.
        ErrorCode res = ErrorCode.successCN;

        // With no offer nodes nothing is saved and the completion status is left untouched.
        if (offerNodes == null || offerNodes.isEmpty()) {
            return res;
        }

        OmOrderAction oa = getorderActionRef();
        OmOrder order = oa.getorder();

        boolean isAddProductToOffer =
            OaNameGroup.getInstance().isAddProductToOfferOA(oa.getOrderTypeNameVal());

        // A single offer node without products ends the save with Success before anything is
        // saved; otherwise the initial order action is retyped to PR.
        if (isAddProductToOffer) {
            for (OfferNode negOffer : offerNodes) {
                List<NPCMainNode> products = negOffer.getProducts();
                if (products == null || products.isEmpty()) {
                    oCompletionStatus.value = ActivityCompletionStatusTP.Success;
                    return res;
                }
            }
            // for Add Product to Offer -we will set the type of the OrderAction to Product 
            oa.setOrderTypeNameVal(ActionTypeTP.PR);
        }

        if (activityMode == AHModeTP.FUL) {
            for (OfferNode on : offerNodes) {
                // Resource handling stops at the first offer whose nodes return a non-success
                // code.
                res = handleResourcesInNodes(on.getProducts());
                if (res != ErrorCode.successCN) {
                    return res;
                }
            }
        }

        for (OfferNode on : offerNodes) { // offers

            try {
                on.save();
            } catch (ApItemCreationException e) {
                throw new CoreRuntimeException(e);
            }

            // The stored offer from this save is what the conversion and creation steps below
            // attach products to.
            ApOffer offer = on.getApOffer();
            
            for (NPCMainNode mainNode : on.getProducts()) { // products in offers

                // A fictitious initial item is converted only for nodes without an order action.
                // If the conversion gives the node one, the creation step below is skipped.
                if (oa.getAPITEM_RELVal().isFictitious() && mainNode.getOrderAction() == null) {

                    convertFictitiousItem =
                            (ConvertFictitiousItem) Factory.CreateAnon(ConvertFictitiousItem.class);

                    convertFictitiousItem.setMainNode(mainNode);
                    convertFictitiousItem.setOffer(offer);
                    convertFictitiousItem.setOrderAction(oa);

                    preConvertFictitiousItemHook();
                    res = convertFictitiousItem.execute();
                    postConvertFictitiousItemHook();
                    if (res != ErrorCode.successCN) {
                        return res;
                    }
                }

                // Any node still without an order action gets a new product and order action. Its
                // process is not started here; save starts it through handleNewProcesses.
                if (mainNode.getOrderAction() == null) { 
                    createNewProductAndOrderAction =
                            (CreateNewProductAndOrderAction) Factory.CreateAnon(CreateNewProductAndOrderAction.class);

                    createNewProductAndOrderAction.setApOffer(on.getApOffer());
                    createNewProductAndOrderAction.setMainNode(mainNode);
                    createNewProductAndOrderAction.setOrder(order);
                    createNewProductAndOrderAction.setStartProcess(false);

                    preCreateNewProductAndOrderActionHook();
                    res = createNewProductAndOrderAction.execute();
                    postCreateNewProductAndOrderActionHook();
                    if (res != ErrorCode.successCN)
                        return res;
                }

                try {
                    // The configuration is saved after the node has its order action.
                    mainNode.saveConfiguration(); // save the configuration of the main node
                } catch (ApItemCreationException e) {
                    throw new CoreRuntimeException(e);
                }
            }

            // The bundle hierarchy is built only after every main node of the offer is saved.
            NPCUtils.buildBundleHierarchy(on);
        }

        handleReservedProducts();

        return res;
    }

    @Override
    public List<RuleAuxMethodsInterface> getActivityProducts() {
        // Rules see the cross products built from all main nodes of the offer nodes; the list
        // order follows the set's iteration order.
        Set<RuleAuxMethodsInterface> products = RulesImplementation.getInstance().calculateCrossProductsFromMainNodes(null, getOfferNodes(), false);
        return new ArrayList(products);

    }
    // --------- Extra Activity methods end ---------------//
}
