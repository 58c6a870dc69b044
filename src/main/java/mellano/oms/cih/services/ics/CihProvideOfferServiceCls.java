package mellano.oms.cih.services.ics;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.XmlElement;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.cih.mapping.IcsCIHFilter;
import mellano.oms.ics.Filter;
import mellano.oms.ics.PreNegotiationServices;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;

import com.mellano.cih.services.oms.rvt.domain.LineOfBusinessRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provide-offer ICS service. It gathers the OrderActionRequests nested under the offer and product
 * requests, and it can hand its single order action to pre-negotiation instead of binding it
 * directly.
 */
public abstract class CihProvideOfferServiceCls
        extends CihServiceCls
        implements PreNegotiationServices {

    /**
     * A map of entity-ID's to request elements that arrived for them
     */
    protected Map entityMap = new HashMap();

    /**
     * Adds the given entries to the property entityMap
     */
    public void addToEntityMap(Map imap) {

        // An entry whose key is already present is overwritten by the incoming value.
        entityMap.putAll(imap);
    }

    @Override
    public Map getEntityMap() {
        return entityMap;
    }

    /**
     * Overrides Service:getOrderActionRequestElements
     *
     * Creates a list of all OrderActionRequests in the Service.
     * This method looks for OrderActionRequest elements in OfferRequest and
     * ProductRequest elements included in the ProvideOfferRequest element.
     *
     * @return  the OrderActionRequest elements
     *
     */
    public List getOrderActionRequestElements() {
        // The list is built once. processOrder replaces it with an empty non-null list under
        // pre-negotiation, so after that point this getter never rebuilds it.
        if (orderActionRequestElements == null) {
            orderActionRequestElements = new TypedList(OrderActionRequest.class);
            ProvideOfferRequest request = (ProvideOfferRequest) getRequestElement();
            Collection offers = request.getOfferRequest();
            if (offers != null) {
                addOrderActionRequestElements(offers);
            }
        }
        return orderActionRequestElements;
    }

    /**
     * Walks nested offers recursively. An OrderActionRequest is added once per unit of quantity,
     * so the same object can appear several times. For example, an offer of quantity 2 holding a
     * product of quantity 3 adds that product's request 6 times.
     */
    private void addOrderActionRequestElements(Collection offerRequests) {
        Iterator it = offerRequests.iterator();
        for (; it.hasNext();) {
            OfferRequest offerRequest = (OfferRequest) it.next();
            // Add child offer's
            for (int j = 0; j < offerRequest.getquantityAsInt(); j++) {
                Collection subOffers = offerRequest.getOfferRequest();
                if (subOffers != null) {
                    addOrderActionRequestElements(subOffers);
                }
            }
            Collection subProducts = offerRequest.getProductRequest();
            if (subProducts != null) {
                for (Iterator i = subProducts.iterator(); i.hasNext();) {
                    ProductRequest productRequest =
                            (ProductRequest) i.next();
                    for (int k = 0;
                            k < productRequest.getquantityAsInt()
                                    * offerRequest.getquantityAsInt(); k++) {
                        OrderActionRequest orderActionRequest =
                                productRequest.getOrderActionRequest();
                        if (orderActionRequest != null) {
                            orderActionRequestElements.add(orderActionRequest);
                        }
                    }
                }
            }
        }
    }

    /**
     * Overrides Service.
     *
     * Validates the catalog items of the offers and their products supplied
     * by the user, fills in missing catalog IDs and assigns an
     * OrderActionRequest to each ProductRequest that has none.
     *
     * @return ErrorCode.successCN if service validated successfully, otherwise
     *                              the method returns ErrorCode.errorCN and
     *                              error messages
     *
     */
    protected ErrorCode validateRequest() {
        // Base validation runs first. Its failure stops the method before any catalogue ID is
        // touched.
        if (super.validateRequest() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }

        ProvideOfferRequest request = (ProvideOfferRequest) getRequestElement();
        // Validation stops at the first unknown offer or product. Catalogue IDs already filled in
        // for earlier offers stay filled in.
        for (Iterator iter = request.getOfferRequest().iterator();
                iter.hasNext();) {
            OfferRequest offerRequest = (OfferRequest) iter.next();
            
            //validate catalog id for offer
            CatalogItem item = offerRequest.getCatalogItem();
            PcCatalogItem pcItem = Filter.getOfferDefinition(item);
            if (pcItem == null) {
                IlMessage msg = new IlMessage(
                        3057, IcsCIHFilter.getIdentfier(item));
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // A null from filterUnknown means the request had no usable catalogue ID, so the ID is
            // taken from the catalogue definition.
            if (Filter.filterUnknown(item.getcatalogID()) == null) {
                item.setcatalogID(pcItem.getcId());
            }

            //validate catalog id's for products under the offer
            TypedCollection productRequests =
                    offerRequest.getProductRequest();
            for (Iterator iterator =
                    productRequests.iterator(); iterator.hasNext();) {
                ProductRequest productRequest = (ProductRequest) iterator.next();
                item = productRequest.getCatalogItem();
                pcItem = Filter.getProductDefinition(item);
                if (pcItem == null) {
                    // Message 3058 is the product counterpart of 3057 for offers. Both carry the
                    // item's identifier.
                    IlMessage msg = new IlMessage(
                            3058, IcsCIHFilter.getIdentfier(item));
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                if (Filter.filterUnknown(item.getcatalogID()) == null) {
                    item.setcatalogID(pcItem.getcId());
                }
                // After this loop every ProductRequest holds an OrderActionRequest. map() and
                // getOrderActionType() dereference it without checking.
                if (productRequest.getOrderActionRequest() == null) {
                    productRequest.setOrderActionRequest(
                            new OrderActionRequest());
                }
            }

            //check configuration default for catalog
            IcsCIHFilter.handleCatalogDefaultForOffer(offerRequest);
        }
        return ErrorCode.successCN;
    }
 
    /**
     * The base step creates the order and its order actions. Nothing here runs if it failed.
     */
    protected ErrorCode processOrder() {
        if (super.processOrder() == ErrorCode.errorCN) {
            return ErrorCode.errorCN;
        }
        if (OmHooks.usePreNegotiationForICS()) {
            //make sure we have only one
            if (getOrderActions().size() == 1) {
                OmOrderAction orderAction =
                        (OmOrderAction) getOrderActions().remove(0);
                orderAction.setICSService(this);
            }

            //We have to reset the orderActionRequestElements to contain only
            //the entities for which there were actual OA replies.
            orderActionRequestElements = new TypedList(OrderActionRequest.class);
        }
        return ErrorCode.successCN;
    }

    public ActionTypeTP.ActionType getDefaultActionType() {
        return ActionTypeTP.PR;
    }

    /**
     * maps OA request elements contained in the ICS to the AHI activity
     */
    public ErrorCode map(NegotiableActivity activity) {
        try {
            ProvideOfferRequest request =  (ProvideOfferRequest) getRequestElement();
            // Any exception is turned into errorCN with message 3009 on the stack. Other activity
            // types, and MultiReplaceOffer outside FUL mode, return success with nothing mapped.
            if (activity instanceof SelectOffersAndProducts) {
            // Maps the offer requests into the activity
            IcsCIHFilter.provideOfferReqToOffers(request.getOfferRequest(),
                            (SelectOffersAndProducts)activity);
                            
            } 
            else if (activity instanceof MultiReplaceOffer
                && ((MultiReplaceOffer)activity).getActivityMode() == AHModeTP.FUL) {

                TypedCollection productList = new TypedList(Product.class);
                for (Iterator it = request.getOfferRequest().iterator();
                    it.hasNext();) {

                    OfferRequest offerRequest = (OfferRequest)it.next();

                    for (ProductRequest productRequest :
                        (List<ProductRequest>) (List) offerRequest.getProductRequest()) {

                        // Relies on validateRequest having attached an OrderActionRequest to every
                        // product request.
                        productList.add(productRequest.
                            getOrderActionRequest().getProduct());
                    }
                }
                IcsCIHFilter.oaRequestElementToReplaceOffer(
                    productList, (MultiReplaceOffer)activity);
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            // 3009 is internal server error
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Collects the OAs created by the activity, each with its binding
     * temporary ID, binds them and updates the XML.
     */
    public ErrorCode bindOrderActions(NegotiableActivity negActivity) {

        // The cast is outside the try, so any other activity type throws a ClassCastException to
        // the caller.
        SelectOffersAndProducts activity = (SelectOffersAndProducts)negActivity;
        List oAList = getOrderActions();

        try {
            //nothing to bind without the activity's order action or its
            //ICS service
            OmOrderAction activityOA = activity.getorderActionRef();
            if (activityOA == null || activityOA.getICSService() == null) {
                return ErrorCode.errorCN;
            }

            OmOrderAction omOA;
            String tempID;
            Service service = activityOA.getICSService();

            if (service != null) {
                //take the OAs from the activity and add them to the list
                if (Initializer.isOldNPCFoundation()) {
                    for (NegotiatedOffer offer : activity.getNegotiatedOffers()) {
                        for (NegotiatedProduct product : offer.getProducts()) {
                            omOA = product.getTargetOrderAction();
                            tempID = product.getProductRoot().getTemporaryID();

                            // Only order actions whose temporary ID matches a request in entityMap
                            // are kept for binding.
                            if (collectOARequestElements(omOA, tempID)) {
                                oAList.add(omOA);
                            }
                        }
                    }
                } else {
                    for (OfferNode offer : activity.getOfferNodes()) {
                        for (NPCMainNode product : offer.getProducts()) {
                            omOA = product.getOrderActionVal();
                            tempID = product.getTemporaryID();

                            if (collectOARequestElements(omOA, tempID)) {
                                oAList.add(omOA);
                            }
                        }
                    }
                }
            }

            // bindingDone becomes true only after both the binding and the XML update succeed.
            if (bindOrderActions() != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            if (updateXML() != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            bindingDone = true;
            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            // 3009 is internal server error
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

         /**
          * Matches an order action to the product request that arrived for its temporary ID.
          * Without a match, the action only gets the session user and role as owner and is not
          * bound. A product request with no OrderActionRequest gets a fresh one registered, which
          * is not attached to the request. An element is registered once per order action, so
          * the same element can appear several times, as in getOrderActionRequestElements.
          */
         private boolean collectOARequestElements(
            OmOrderAction omOA, String tempID) {

        IlSession session = IlSession.getSession();
        ProductRequest prdRequest = 
                (ProductRequest)entityMap.get(tempID);
        if (prdRequest == null) {
            //no request arrived for this entity: only populate the owner
            omOA.setOwner(session.getUserId());
            omOA.setOwnerRoleVal(session.getRoleIdVal());
            return false;
        }
        
        OrderActionRequest oaRequest =
                prdRequest.getOrderActionRequest();
        if (oaRequest == null) {
            oaRequest = new OrderActionRequest();
        }

        orderActionRequestElements.add(oaRequest);
        
        return true;
    }

    /**
     * Getter for the property bindingDone
     */
    public boolean isBindingDone() {
        return bindingDone;
    }

    /**
     * Setter for the property bindingDone
     *
     * @param bindingDone  The bindingDone to set.
     */
    public void setBindingDone(boolean bindingDone) {
        this.bindingDone = bindingDone;
    }

    /**
     * prepares the OrderActionData objects, including the implemented offers
     * and the line of business of the request.
     */
    protected OrderActionData[] getOrderActionData() {
        // Only the first entry is enriched, and the base class builds exactly one.
        OrderActionData[] oaData = super.getOrderActionData();
        if (!OmHooks.usePreNegotiationForICS()) {
            ProvideOfferRequest request = (ProvideOfferRequest)getRequestElement();
            oaData[0].setImplementedOffers(
                    IcsCIHFilter.getImplementedOffers(request.getOfferRequest(), this));
            // get LOB from input if not empty
            String lineOfBusiness = Filter.filterUnknown(request.getLineOfBusiness());
            if (lineOfBusiness != null) {
                // The check uses the filtered value, but the raw request value is what gets
                // wrapped.
                LineOfBusinessRVT lobRVT = new LineOfBusinessRVT(request.getLineOfBusiness());
                oaData[0].getOrderActionInfo().getOrderActionDetails().setLineOfBusiness(lobRVT);
            }
        }
        return oaData;
    }

    /**
     * Overrides the inherited bindOrderActions.
     *
     * A specific binding related to the ProductRef substitution is performed
     * after the inherited binding.
     *
     * @return ErrorCode
     */
    protected ErrorCode bindOrderActions() {
        // Works in two passes. The first pass replaces each product's APID and records temporary
        // "ref_" IDs. The second pass rewrites ProductRefs. All mappings must exist before any ref
        // is resolved, because a ref may point to a product later in the list.
        AbstractProduct absProduct = null;
        try {
            if (super.bindOrderActions() != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // nothing to bind when pre-negotiation left no order actions
            if (OmHooks.usePreNegotiationForICS() && getOrderActions().isEmpty()) {
                return ErrorCode.successCN;
            }

            // Implementing prod ref logic for setting product id from the
            // response into the corresponding element in the request
            // a prodRefId hash table is used to keep the initial - temp prodref
            // - id as key and the actual prod id as value.
            Map refMap = new HashMap();

            // a list to keep product ref objects
            List refList = new ArrayList();
            // For each OrderAction Request element, update its prodid child
            // with the response prod id values
            // keep also the product refs in a list
            for (Iterator it = orderActionRequestElements.iterator(); 
                   it.hasNext();) {
                OrderActionRequest request = (OrderActionRequest) it.next();
                Product product = request.getProduct();
                // possible response is zero products
                if (product != null) {
                    // A missing abstract product fails the binding without pushing a message.
                    absProduct = getAbstractProduct(product);
                    if (absProduct == null) {
                        return ErrorCode.errorCN;
                    }
            
                    String refId = absProduct.getAPID();
                    OrderAction orderAction 
                        = request.getOrderAction();
                    String orderActionId = orderAction.getID();
            
                    OmOrderActionHolder h = new OmOrderActionHolder();
                    // The order action is reloaded by unit ID so its real APITEM relation supplies
                    // the product ID.
                    if (OmOrderAction.getOrderActionByUnitId(orderActionId, true, h) != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    OmOrderAction oa = h.value;
            
                    String apId = oa.getAPITEM_RELVal().getAPId();
                    // assuming the apitemm id is unique.
                    absProduct.setAPID(apId);

                    // must update the inner xml element
                    XmlElement origProduct = getOriginalElement(absProduct);
                    // Both the object and its original XML element are updated, so the response
                    // carries the real ID.
                    Filter.setXmlAtrVal(
                    "APID",
                    origProduct,
                    apId);

                    // Only temporary IDs are recorded. For example, a product sent as "ref_1" and
                    // bound to "A1" yields {"ref_1" -> "A1"}, and later a ProductRef "ref_1" is
                    // rewritten to "A1".
                    if (refId.startsWith("ref_")) {
                        refMap.put(refId, apId);
                    }
                    // Look in subProduct list for product refs and
                    // set them in current productRef list

                    Iterator i = absProduct.getExtraElements().iterator();
                    while (i.hasNext()) {
                        XmlElement e = (XmlElement) i.next();
                        if (e instanceof ProductRef) {
                            refList.add(e);
                        }
                    }
                }
            }
            // now we should substitute the product ref
            // id's by the prod id's
            for (Iterator it1 = refList.iterator(); it1.hasNext();) {
                ProductRef ref = (ProductRef) it1.next();
                String apId = ref.getAPID();
                // An unresolved APID reference fails the whole binding with message 3056 and the
                // ref ID.
                if (apId.startsWith("ref_")) {
                    // update the prodId in this element
                    String refId = apId;
                    apId = (String) refMap.get(refId);
                    // update the response and referenced XML elements
                    if (apId == null) {
                        IlMessage msg =
                                new IlMessage(
                                3056,
                                refId);
                        IlSession
                                .getSession()
                                .getMessageStack()
                                .push(msg);
                        return ErrorCode.errorCN;
                    }

                    ref.setAPID(apId);
                    XmlElement origRef = getOriginalElement(ref);
                    Filter.setXmlAtrVal(
                        "APID",
                        origRef,
                        apId);
                }
                String dominantApId = ref.getdominantApId();
                if ((dominantApId != null) && dominantApId.startsWith("ref_")) {
                    // update the dominantApId in this element
                    String refId = dominantApId;
                    dominantApId = (String) refMap.get(refId);
                    // update the response and referenced XML elements
                    if (dominantApId == null) {
                        // Unlike APID, an unresolved dominantApId is left unchanged and does not
                        // fail the binding.
                        continue;
                    }

                    ref.setdominantApId(dominantApId);
                    XmlElement origRef = getOriginalElement(ref);
                    Filter.setXmlAtrVal(
                        "dominantApId",
                        origRef,
                        dominantApId);
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            // 3009 is internal server error
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Descendant Service class must override this method if it wants other order action type.
     * @return ActionTypeTP.ActionType
     */
    protected ActionTypeTP.ActionType getOrderActionType() {
        // Only the first offer is inspected, so an empty offer list throws NoSuchElementException.
        // The first product with an OrderAction decides the type. A non-provide type throws, and
        // if no product has an OrderAction the default PR is used.
        ProvideOfferRequest provideOfferReq = (ProvideOfferRequest)getRequestElement();
        //get order action from the first available ProductRequest
        TypedCollection offerRequests = provideOfferReq.getOfferRequest();
        OfferRequest offerReq = (OfferRequest)offerRequests.iterator().next();
        TypedCollection productReqs = offerReq.getProductRequest();
        for (Iterator iter = productReqs.iterator(); iter.hasNext();) {
            ProductRequest productReq = (ProductRequest)iter.next();
            // there should be only one ProductRequest
            OrderActionRequest oaReq = productReq.getOrderActionRequest();
            if (oaReq.getOrderAction() != null) {
                String actionTypeStr =
                        oaReq.getOrderAction().getorderActionType();
                ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(actionTypeStr);
                if (OaNameGroup.getInstance().isProvideOA(actionType)) {
                    return actionType;
                } else {
                    throw new RuntimeException(
                            "Invalid Order Action Type in the Input");
                }
            }
        }
        return getDefaultActionType();
    }
}
