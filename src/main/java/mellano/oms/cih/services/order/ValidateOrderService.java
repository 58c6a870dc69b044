/*
 * Checks whether the orders, assigned offers, order actions and order-action groups named in a
 * request may be cancelled, and reports the answer grouped per order. inputMapping turns the
 * request references into Cancel*Info lists and group infos held in fields. executeImpl passes
 * those fields to CheckCancelOrderServices.validateOrderCancellation and stores the returned valid
 * and not-valid order-action maps. outputMapping groups each order action under its OmOrder,
 * builds allowed and not-allowed order data, the allowed-for-all flag, messages and the cancel
 * reason list. The three steps rely on running in that order, because each reads fields set by the
 * one before; subclasses supply the concrete data types through the abstract hooks.
 */
package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.cih.mapping.CihOrderActionFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CheckCancelOrderServices;
import mellano.oms.ocs.lib.CancelOAGroupInfo;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.CancelOfferInfo;
import mellano.oms.ocs.lib.CancelOrderInfo;
import mellano.oms.ocs.lib.ValidateOrderCancellationInput;
import mellano.oms.ocs.lib.ValidateOrderCancellationOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmorderActionReason;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.OrderActionReason;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.ValidateBaseOrderData;
import com.mellano.cih.services.order.lib.ValidateBaseOrderInput;
import com.mellano.cih.services.order.lib.ValidateBaseOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.orderaction.lib.ValidateBaseOrderActionData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ValidateOrderService extends CancelOrderServiceBase {

    /**
     * Raw references copied from the request in inputMapping; assignedOfferRefs is read again in
     * mapValidateOrderActionData to decide the user-selection flag.
     */
    private OrderRef[] orderRefs;
    private AssignedOfferRef[] assignedOfferRefs;
    private OrderActionRef[] orderActionRefs;
    private String[] groupIDs;

    // Attributes that represent the service output parameters (beside
    // the output Holders)
    private Map validOrderActions;
    /**
     * Both maps are keyed by OmOrderAction with CancelOAInfo values, as outputMapping casts them;
     * they are set only in executeImpl, and outputMapping calls isEmpty on the not-valid map
     * without a null check.
     */
    private Map notValidOrderActions;

    // input attributes that were mapped to output Bean Class Type
    private List<CancelOrderInfo> orderInfos;
    /**
     * Each list stays null when its request array is null or empty, so the validation input then
     * receives null rather than an empty list.
     */
    private List<CancelOfferInfo> offerInfos;
    private List<CancelOAInfo> orderActionInfos;

    // input attribute that was mapped to output object: groupInfos
    private List<CancelOAGroupInfo> groupInfos;

    /**
     * Returns the value of Discontinue
     *
     * @return the value of Discontinue
     */
    protected boolean getDiscontinue() {
        // Default for the discontinue flag sent to the validation call; subclasses may override it
        // to request discontinue handling.
        return false;
    }

    /**
     * Executes the business logic Calls CheckCancelOrderServices...validateOrderCancellation
     * when received OmsBaseException it converts it to CihBaseException
     */
    @Override
    protected ErrorCode executeImpl() throws CihBaseException {

        // Builds the validation input from the lists prepared by inputMapping, calls the
        // cancellation check and keeps its result maps for outputMapping.
        ValidateOrderCancellationInput input = (ValidateOrderCancellationInput) Factory.create(ValidateOrderCancellationInput.class);

        // mapped input attributes
        input.setCancelOAInfos(getOrderActionInfos());
        input.setCancelOrderInfos(getOrderInfos());
        input.setCancelOfferInfos(getOfferInfos());
        // Group infos are read straight from the field; like the other three lists it may be null
        // when the request carried no group IDs.
        input.setCancelOAGroupInfos(groupInfos);

        // default input attributes
        input.setAutocancelDependents(true);
        // Dependents are always requested to be auto-cancelled, while the discontinue flag comes
        // from the overridable getDiscontinue.
        input.setDiscontinue(getDiscontinue());

        ValidateOrderCancellationOutput output = null;
        try {
            output = CheckCancelOrderServices.getInstance().validateOrderCancellation(input);
        } catch (OmsBaseException e) {
            // On failure the caller's locale is put into a mapping context that is handed to the
            // conversion, and the converted CihBaseException replaces the OMS exception.
            HashMap mapContext = new HashMap();
            mapContext.put("LOCALE", getContext().getLocale());
            DataMapper.setMapContexts(mapContext);
            CihBaseException cihExc = convertOmsBaseException2CihBaseException(mapContext, e);
            throw cihExc;
        }

        // Informational messages from the check are handed to the base class before the result
        // maps are stored.
        setInformationMessages(output.getInformationMessages());

        // These two maps are the only result outputMapping works from; every order action reported
        // by the check lands in exactly one of them.
        setValidOrderActions(output.getValidOrderActionsMap());
        setNotValidOrderActions(output.getNotValidOrderActionsMap());
        return ErrorCode.successCN;
    }

    /**
     * performs input mapping to the service that executes the business logic
     */
    @Override
    protected void inputMapping() throws CihBaseException {
        // The locale context is registered before any DataMapper.map call below, so the mappings
        // run with the caller's locale.
        HashMap mapContext = new HashMap();
        mapContext.put("LOCALE", getContext().getLocale());
        DataMapper.setMapContexts(mapContext);

        // Input mapping
        setOrderRefs(getValidateOrderInput().getOrdersRef());
        setAssignedOfferRefs(getValidateOrderInput().getAssignedOffersRef());
        setOrderActionRefs(getValidateOrderInput().getOrderActionsRef());
        groupIDs = getValidateOrderInput().getOrderActionGroupIDs();

        // Each non-null, non-empty reference array becomes a list with one Factory-created info
        // per reference, filled by DataMapper; a null or zero-length array leaves the matching
        // list field unchanged.
        OrderRef[] orderReferences = getOrderRefs();
        if (orderReferences != null) {
            int lenOrderReferences = orderReferences.length;
            if (lenOrderReferences > 0) {
                List<CancelOrderInfo> orderCancelInfos = new ArrayList<CancelOrderInfo>();

                for (int i = 0; i < lenOrderReferences; i++) {
                    CancelOrderInfo orderInfo = (CancelOrderInfo) Factory.CreateAnon(CancelOrderInfo.class);
                    DataMapper.map(IlSession.getSession(), orderReferences[i], orderInfo);
                    orderCancelInfos.add(orderInfo);
                }

                setOrderInfos(orderCancelInfos);
            }
        }

        OrderActionRef[] orderActionReferences = getOrderActionRefs();
        if (orderActionReferences != null) {
            int lenOrderActionReferences = orderActionReferences.length;
            if (lenOrderActionReferences > 0) {
                List<CancelOAInfo> orderActionCancelInfos = new ArrayList<CancelOAInfo>();

                for (int i = 0; i < lenOrderActionReferences; i++) {
                    CancelOAInfo orderActionInfo = (CancelOAInfo) Factory.CreateAnon(CancelOAInfo.class);
                    DataMapper.map(IlSession.getSession(), orderActionReferences[i], orderActionInfo);
                    // order actions given in the input are marked as requested by the user
                    orderActionInfo.setRequestedByUserVal(true);
                    orderActionCancelInfos.add(orderActionInfo);
                }
                setOrderActionInfos(orderActionCancelInfos);
            }
        }

        AssignedOfferRef[] apOfferReferences = getAssignedOfferRefs();
        if (apOfferReferences != null) {
            int lenApOfferReferences = apOfferReferences.length;
            if (lenApOfferReferences > 0) {
                List<CancelOfferInfo> offerCancelInfos = new ArrayList<CancelOfferInfo>();

                for (int i = 0; i < lenApOfferReferences; i++) {
                    CancelOfferInfo apOfferInfo = (CancelOfferInfo) Factory.CreateAnon(CancelOfferInfo.class);
                    DataMapper.map(IlSession.getSession(), apOfferReferences[i], apOfferInfo);
                    offerCancelInfos.add(apOfferInfo);
                }

                setOfferInfos(offerCancelInfos);
            }

        }

        // Group IDs need no mapping: each ID becomes one CancelOAGroupInfo carrying only that ID,
        // so two IDs give a list of two infos.
        if (groupIDs != null && groupIDs.length > 0) {
            groupInfos = new ArrayList<CancelOAGroupInfo>();
            for (int i = 0; i < groupIDs.length; i++) {
                CancelOAGroupInfo roCancelInfo = (CancelOAGroupInfo) Factory.CreateAnon(CancelOAGroupInfo.class);
                roCancelInfo.setGroupIDVal(groupIDs[i]);
                groupInfos.add(roCancelInfo);
            }
        }
    }

    /**
     * performs output mapping from the service that executed the business logic to the service interface parameters
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Object outputMapping() throws CihBaseException {
        // The base class mapping runs first; its return value is ignored and the subclass output
        // object is returned instead.
        super.outputMapping();

        // This locale context is passed to every mapValidateOrderData call and registered again
        // before each order and order-action mapping.
        Map mappingContext = new HashMap();
        mappingContext.put("LOCALE", getContext().getLocale());

        ValidateBaseOrderOutput output = getValidateOrderOutput();

        Map notValidOAs = getNotValidOrderActions();
        Map validOAs = getValidOrderActions();

        // Set AllowedForAll
        boolean allowed4All = notValidOAs.isEmpty();
        // Allowed-for-all is true only when no order action was rejected; for example 3 valid and
        // 0 not-valid gives true, and so does 0 and 0.
        output.setAllowedForAll(allowed4All);

        // Set Information messages
        List cihMsgs = getCihMsgs();
        // Messages are copied only when present, so an empty message list leaves the output's
        // messages unset.
        if (cihMsgs != null && !cihMsgs.isEmpty()) {
            output.setInformationMessages((Message[]) cihMsgs.toArray(new Message[0]));
        }

        // These stay null when everything is allowed; fillOrderDataWithOrderActionsData then
        // returns null, so setNotAllowedOrders receives null rather than an empty array.
        Map<OmOrder, ValidateBaseOrderData> notValidOrdersMap = null;
        Map<OmOrder, List<ValidateBaseOrderActionData>> notValidOrdersOrderActionsMap = null;

        // handle set of not allowed OAs
        if (allowed4All == false) {
            notValidOrdersMap = new HashMap<OmOrder, ValidateBaseOrderData>();
            notValidOrdersOrderActionsMap = new HashMap<OmOrder, List<ValidateBaseOrderActionData>>();

            Set notValidOrderActions = notValidOAs.entrySet();
            // Each rejected order action adds one action entry under its order; two rejected
            // actions of one order give one order data with a list of two.
            for (Iterator it = notValidOrderActions.iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                OmOrderAction oa = (OmOrderAction) entry.getKey();
                CancelOAInfo oaInfo = (CancelOAInfo) entry.getValue();

                mapValidateOrderData(mappingContext, notValidOrdersMap,
                        notValidOrdersOrderActionsMap, oa, oaInfo, false);
            }
        }

        // Allowed OAs / allowed orders are handled in the same way.
        // The only difference is that the flag that indicates if the
        // request is allowed is set to true.
        Map<OmOrder, ValidateBaseOrderData> validOrdersMap = new HashMap<OmOrder, ValidateBaseOrderData>();
        // The valid maps are always created, so setAllowedOrders gets null only when the valid map
        // itself is empty.
        Map<OmOrder, List<ValidateBaseOrderActionData>> validOrdersOrderActionsMap = new HashMap<OmOrder, List<ValidateBaseOrderActionData>>();

        Set validOrderActions = validOAs.entrySet();
        for (Iterator it = validOrderActions.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            OmOrderAction oa = (OmOrderAction) entry.getKey();
            CancelOAInfo oaInfo = (CancelOAInfo) entry.getValue();

            mapValidateOrderData(mappingContext, validOrdersMap,
                    validOrdersOrderActionsMap, oa, oaInfo, true);
        }

        // Not-allowed orders are filled before allowed ones; the two groupings are separate, so
        // one order with both kinds of actions appears in both arrays.
        ValidateBaseOrderData[] notValidOrdersData = fillOrderDataWithOrderActionsData(
                notValidOrdersOrderActionsMap, notValidOrdersMap);
        setNotAllowedOrders(notValidOrdersData);

        ValidateBaseOrderData[] validOrdersData = fillOrderDataWithOrderActionsData(
                validOrdersOrderActionsMap, validOrdersMap);
        setAllowedOrders(validOrdersData);

        // The reason list offered to the caller is the set of reasons for action type CA.
        OrderActionReason[] orderActionReasonsArr = getOmOrderActionReasonsArray(ActionTypeTP.CA);

        output.setReasonList(orderActionReasonsArr);

        return output;
    }

    /**
     * Get Order Action Reasons from OmorderActionReason table
     */
    public OrderActionReason[] getOmOrderActionReasonsArray(
            ActionTypeTP.ActionType iOAType) {

        // Loads the stored reasons for the given action type and maps each one into a new
        // OrderActionReason; a null or empty result gives a zero-length array, never null.
        ListSet oaReasonsList = OmorderActionReason.getReasons(iOAType);

        if (oaReasonsList != null && !oaReasonsList.isEmpty()) {
            ArrayList<OrderActionReason> oaReasonArrayList = new ArrayList<OrderActionReason>();
            OrderActionReason orderActionReason = null;
            for (Iterator it = oaReasonsList.iterator(); it.hasNext();) {
                orderActionReason = new OrderActionReason();
                DataMapper.map(IlSession.getSession(),
                        (OmorderActionReason) it.next(), orderActionReason);
                oaReasonArrayList.add(orderActionReason);
            }
            OrderActionReason[] orderActionReasonsArr = new OrderActionReason[oaReasonArrayList.size()];
            orderActionReasonsArr = oaReasonArrayList
                    .toArray(new OrderActionReason[0]);
            return orderActionReasonsArr;
        } else
            return new OrderActionReason[0];
    }

    /**
     * Read by mapValidateOrderActionData: a non-null array here changes how actions that replace
     * an offer report user selection.
     */
    public AssignedOfferRef[] getAssignedOfferRefs() {
        return assignedOfferRefs;
    }

    public void setAssignedOfferRefs(AssignedOfferRef[] assignedOfferRefs) {
        this.assignedOfferRefs = assignedOfferRefs;
    }

    public OrderActionRef[] getOrderActionRefs() {
        return orderActionRefs;
    }

    public void setOrderActionRefs(OrderActionRef[] orderActionRefs) {
        this.orderActionRefs = orderActionRefs;
    }

    public OrderRef[] getOrderRefs() {
        return orderRefs;
    }

    public void setOrderRefs(OrderRef[] orderRefs) {
        this.orderRefs = orderRefs;
    }

    //
    // Get, Set methods
    //

    protected Map getNotValidOrderActions() {
        return notValidOrderActions;
    }

    protected void setNotValidOrderActions(Map notValidOrderActions) {
        this.notValidOrderActions = notValidOrderActions;
    }

    protected List getOfferInfos() {
        return offerInfos;
    }

    protected void setOfferInfos(List<CancelOfferInfo> offerInfos) {
        this.offerInfos = offerInfos;
    }

    protected List getOrderActionInfos() {
        return orderActionInfos;
    }

    protected void setOrderActionInfos(List<CancelOAInfo> orderActionInfos) {
        this.orderActionInfos = orderActionInfos;
    }

    protected List getOrderInfos() {
        return orderInfos;
    }

    protected void setOrderInfos(List<CancelOrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
    }

    protected Map getValidOrderActions() {
        return validOrderActions;
    }

    protected void setValidOrderActions(Map validOrderActions) {
        this.validOrderActions = validOrderActions;
    }

    /**
     * For each order in the action map, looks up its order data, converts its action list to a
     * typed array and attaches it via setOrderActions, then returns every order data in ordersMap.
     * A null or empty action map returns null. The element order follows HashMap iteration and is
     * not defined.
     */
    protected ValidateBaseOrderData[] fillOrderDataWithOrderActionsData(
            Map<OmOrder, List<ValidateBaseOrderActionData>> ordersDataOrderActionsDataMap,
            Map<OmOrder, ValidateBaseOrderData> ordersMap) {

        ValidateBaseOrderData[] res = null;

        if (ordersDataOrderActionsDataMap == null
                || ordersDataOrderActionsDataMap.isEmpty()) {
            return res;
        }

        Set<Map.Entry<OmOrder, List<ValidateBaseOrderActionData>>> entries;
        entries = ordersDataOrderActionsDataMap.entrySet();

        Iterator<Map.Entry<OmOrder, List<ValidateBaseOrderActionData>>> it = entries
                .iterator();

        ValidateBaseOrderActionData[] orderactionsData;

        // For each order we need to set it's order action data
        while (it.hasNext()) {
            Map.Entry<OmOrder, List<ValidateBaseOrderActionData>> entry;
            entry = it.next();

            OmOrder order = entry.getKey();
            // mapValidateOrderData puts each order into both maps at the same time, so this lookup
            // finds the order data built for the same order.
            ValidateBaseOrderData validateOrderData = ordersMap.get(order);
            List<ValidateBaseOrderActionData> oaDatas = entry.getValue();

            // fill order actions
            orderactionsData = (ValidateBaseOrderActionData[]) oaDatas.
                toArray(getValidateOrderActionDataArray());

            // The array passed here has the runtime type returned by
            // getValidateOrderActionDataArray, which the cast above depends on.
            setOrderActions(validateOrderData, orderactionsData);
        }

        Collection<ValidateBaseOrderData> ordersData = ordersMap.values();
        // Every order data is returned, including those whose actions were attached in the loop
        // above; the array type again comes from the subclass hook.
        res = (ValidateBaseOrderData[]) ordersData.
            toArray(getValidateOrderDataArray());
        return res;
    }

    /**
     * Adds one order action to the per-order grouping. The first action seen for an order creates
     * its order data from the OmOrder header and stores it, and isCreatedNow tells
     * setCancelProcessRequired whether this call created the order data or adds to an existing
     * one.
     */
    protected void mapValidateOrderData(Map mappingContext,
            Map<OmOrder, ValidateBaseOrderData> ordersMap,
            Map<OmOrder, List<ValidateBaseOrderActionData>> ordersDataOrderActionsDataMap,
            OmOrderAction oa,
            CancelOAInfo oaInfo,
            boolean isAllowed)
    {
        List<ValidateBaseOrderActionData> oaDatas;
        boolean isCreatedNow = false;
        OmOrder order = oa.getorder();
        // Grouping is keyed by the OmOrder returned from oa.getorder(), so actions sharing that
        // key end up under one order data.
        ValidateBaseOrderData validateOrderData = ordersMap.get(order);

        if (validateOrderData == null) {
            isCreatedNow = true;
            // init order data
            validateOrderData = getValidateOrderData();

            // map OM order to the ValidateOrderData
            DataMapper.setMapContexts(mappingContext);
            OrderHeader orderHeader = new OrderHeader();
            DataMapper.map(IlSession.getSession(), order, orderHeader);
            validateOrderData.setOrderHeader(orderHeader);

            ordersMap.put(order, validateOrderData);

            // Only for rejected orders: if the order's reference number matches an input order ID,
            // ignoring case (for example "abc-1" against "ABC-1"), the order gets the reject
            // reason text from getRejectReasonForInputOrder. The loop does not stop at the first
            // match.
            if (isAllowed == false) {
                // Checking if this is the input Order
                // If it is then we should put the reject reason
                // of this order to be the regular order reject reason
                OrderRef[] inputOrders = getValidateOrderInput().getOrdersRef();
                if (inputOrders != null) {
                    for (int i = 0; i < inputOrders.length; i++) {
                        if (order.getreferenceNumber().equalsIgnoreCase(
                                inputOrders[i].getOrderID().getOrderID())) {
                            validateOrderData.setRejectReason(
                                    getRejectReasonForInputOrder().getMsgText());
                        }
                    }
                }
            }
        }

        // Set "is cancellation process required"
        setCancelProcessRequired(validateOrderData,
                oaInfo.isCancelProcessRequiredVal(), isCreatedNow, isAllowed);

        // handles cancel order action data
        ValidateBaseOrderActionData validateOrderActionData = mapValidateOrderActionData(
                mappingContext, oa, oaInfo, isAllowed);

        // validate existence of oa data list for specific order
        oaDatas = null;
        // The action list is created the first time the order is seen, which keeps the keys of
        // this map equal to those of ordersMap.
        if (ordersDataOrderActionsDataMap.containsKey(order) == false) {
            oaDatas = new ArrayList<ValidateBaseOrderActionData>();
            ordersDataOrderActionsDataMap.put(order, oaDatas);
        } else {
            oaDatas = ordersDataOrderActionsDataMap.get(order);
        }

        // add validation data to order actions list
        oaDatas.add(validateOrderActionData);
    }

    /**
     * Builds one order-action data record: allowed flag, reject reason, user selection, system
     * reason, optional dependency, reason-required flag and subclass extras. It then loads the
     * stored order action by its ID and maps its order-action and assigned-product headers.
     */
    protected ValidateBaseOrderActionData mapValidateOrderActionData(
            Map mappingContext,
            OmOrderAction oa,
            CancelOAInfo oaInfo, boolean isCancelAllowed) {
        boolean isGetActive = false;

        // init order data
        ValidateBaseOrderActionData validateOrderActionData = getValidateOrderActionData();
        validateOrderActionData.setAllowed(isCancelAllowed);

        validateOrderActionData.setRejectReason(oaInfo.getRejectReasonVal());

        // An action replacing an offer, when the request named assigned offers, is reported as not
        // selected by the user; otherwise the requested-by-user flag is used, which inputMapping
        // sets true for actions named in the request.
        if ((oa.getReplacedOfferApIDVal() != null) && (getAssignedOfferRefs() != null)) {
            validateOrderActionData.setUserSelection(false);
        }
        else {
            validateOrderActionData.setUserSelection(oaInfo.isRequestedByUserVal());
        }

        validateOrderActionData.setSystemReason(oaInfo.getSystemReasonVal());
        String dependOnOaID = oaInfo.getDependsOnOrderActionVal();
        // The dependency is set only for a non-empty ID string, which is first converted to an
        // OrderActionID; its reason is copied alongside it.
        if (dependOnOaID != null && dependOnOaID.length() > 0) {
            OrderActionID oaID =
                CihOrderActionFilter.strOaID2OrderActionID(dependOnOaID);
            validateOrderActionData.setDependsOnOrderAction(oaID);
            validateOrderActionData.setDependsOnReason(oaInfo
                    .getDependsOnReasonVal());
        }

        validateOrderActionData.setReasonRequired(oaInfo
                .isCancelReasonRequiredVal());

        setAdditionalAttributes(validateOrderActionData, oaInfo);

        DataMapper.setMapContexts(mappingContext);
        OmOrderActionHolder omOaHolder = new OmOrderActionHolder();
        // Lookup uses the info's order action ID with isGetActive false; on any non-success code
        // the record is returned without headers and no error is raised.
        ErrorCode result = OmOrderAction.getOrderActionByUnitId(oaInfo.getOrderActionIDVal(), isGetActive, omOaHolder);

        if (result == ErrorCode.successCN) {
            OmOrderAction orderAction = omOaHolder.value;

            OrderActionHeader oaHeader = new OrderActionHeader();
            DataMapper.map(IlSession.getSession(), orderAction, oaHeader);
            validateOrderActionData.setOrderActionHeader(oaHeader);

            AssignedProductHeader asProductHeader = new AssignedProductHeader();
            // The same stored order action is mapped into both the order-action header and the
            // assigned-product header.
            DataMapper.map(IlSession.getSession(), orderAction, asProductHeader);
            validateOrderActionData.setAssignedProductHeader(asProductHeader);
        }

        return validateOrderActionData;
    }

    /**
     * Hooks a concrete subclass supplies: its input and output objects, data record factories,
     * empty typed arrays used as toArray prototypes, and setters that store results into its own
     * output types.
     */
    protected abstract ValidateBaseOrderInput getValidateOrderInput();
    protected abstract ValidateBaseOrderActionData[] getValidateOrderActionDataArray();
    protected abstract ValidateBaseOrderData[] getValidateOrderDataArray();
    protected abstract void setOrderActions(ValidateBaseOrderData orderData,
            ValidateBaseOrderActionData[] orderActionDatas);
    protected abstract ValidateBaseOrderOutput getValidateOrderOutput();
    protected abstract void setNotAllowedOrders(ValidateBaseOrderData[] orderDatas);
    protected abstract void setAllowedOrders(ValidateBaseOrderData[] orderDatas);
    protected abstract ValidateBaseOrderActionData getValidateOrderActionData();
    protected abstract void setAdditionalAttributes(
            ValidateBaseOrderActionData actionData, CancelOAInfo oaInfo);
    protected abstract ValidateBaseOrderData getValidateOrderData();
    /**
     * Called once per order action, with isCreatedNow true only for the first action of an order
     * within one grouping, so the subclass can start or combine the order's flag.
     */
    protected abstract void setCancelProcessRequired(
            ValidateBaseOrderData orderData,
            boolean cancelProcessRequired,
            boolean isCreatedNow, boolean isAllowed);
    /**
     * Supplies the message whose text becomes the reject reason of a rejected order that matches
     * an order named in the request.
     */
    protected abstract IlMessage getRejectReasonForInputOrder();
}
