/*
 * Collects the order actions named by incoming references, groups them by order, and builds an
 * OrderOperationValidation that splits each order into an allowed part and a not-allowed part.
 * inputMapping resets all state and then resolves each reference through addOrderActionToList,
 * which either stores the found action and its order, or records an error message and clears the
 * all-valid flag. addValidOrderAction and addNotValidOrderAction sort actions into per-order
 * lists, and addRejectReason stores one message per action id. outputMappingBase then reads the
 * order map, both lists and the reasons, so they must be filled before it is called. All state is
 * held in instance fields that initAttributes resets.
 */
package mellano.oms.cih.services.orderaction;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderOperationValidation;
import com.mellano.cih.services.order.lib.OrderOperationValidationData;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionOperationValidationData;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base implementation for operation of service AmendOrderAction.
 */



public abstract class AmendOrderActionServiceBase extends CihStatelessServiceBase {


    //SERVICES INTERFACE     -------------------------------------------------------------------------------------

    private List mOrderActions;

    /**
     * Orders keyed by order id; several actions of the same order resolve to the same key, so each
     * order is stored once.
     */
    private Map mOrders;

    //type:Boolean
    private boolean mAllValid;

    //type:LIST
    private List mMessageList;

    //type:Map
    private Map mReasons;

    //properties
    private Map mValidOrderActions;
    /**
     * Both maps key an order id to a List of OmOrderAction for that order; outputMappingBase emits
     * an allowed entry only for ids in the valid map and a not-allowed entry only for ids in this
     * one, so one order can appear in both.
     */
    private Map mNotValidOrderActions;


    //************************************************************************************************************
    //----------------------------------------------   Lifecycle ---------------------------------------------------
    //************************************************************************************************************

    //initialize the attributes
    protected void initAttributes(){
        // mReasons is not created here; addRejectReason creates it on first use.
        mOrderActions =  new ArrayList();
        mOrders =  new HashMap();
        mMessageList = new ArrayList();
        mValidOrderActions =  new HashMap();
        mNotValidOrderActions =  new HashMap();
        // Starts true; addOrderActionToList clears it when a lookup fails, and outputMappingBase
        // passes it to setAllowedForAll.
        mAllValid = true;
    }

    // initialize attributes
    protected void inputMapping(OrderActionRef[] orderActionRefArr ) throws CihBaseException {

        // Resetting first means each call starts from empty collections and mAllValid true,
        // dropping whatever an earlier call left.
        initAttributes();

        // A null array yields no actions and leaves mAllValid true; a null element makes
        // addOrderActionToList throw, so references after it are not processed.
        if (orderActionRefArr!=null){
            for(int iter=0; iter<orderActionRefArr.length; iter++){
                OrderActionRef orderActionRef = orderActionRefArr[iter];
                addOrderActionToList(orderActionRef);
            }
        }
    }

    /**
     * Builds the response from the state left by the earlier steps: for each stored order it looks
     * the order id up in the valid and not-valid maps and adds a separately mapped entry to the
     * matching array. For example, an order with two valid actions and one rejected action yields
     * one allowed entry holding two actions and one not-allowed entry holding one.
     */
    protected OrderOperationValidation outputMappingBase() throws CihBaseException {

        OrderOperationValidation orderOperationValidation = new OrderOperationValidation();

        orderOperationValidation.setAllowedForAll(isAllValid());

        List allowedOrderDataList = new ArrayList();
        List notAllowedOrderDataList = new ArrayList();

        //for each order check if there is valid or not valid stuff...
        String orderID = null;
        // Iteration follows HashMap order, so entries in the output arrays do not follow the order
        // of the input references.
        Iterator it = getOrders().values().iterator();

        while(it.hasNext()){

            OmOrder order = (OmOrder) it.next();
            orderID = order.getId();
            List oaList = (List) getValidOrderActions().get(orderID);

            if (oaList!=null){
                // A fresh OrderOperationValidationData is mapped for each side, so an order in
                // both maps gets two independent headers.
                OrderOperationValidationData validOrderData = mapOrderData(order);
                allowedOrderDataList.add(validOrderData);
                mapValidOutput(order, validOrderData, oaList);
            }

            oaList = (List) getNotValidOrderActions().get(orderID);

            if (oaList!=null){
                OrderOperationValidationData notValidOrderData = mapOrderData(order);
                mapNotValidOutput(order, notValidOrderData, oaList);
                notAllowedOrderDataList.add(notValidOrderData);
            }
        }


        // toArray with a zero-length typed array returns a correctly typed array; an empty list
        // gives an empty array rather than null.
        orderOperationValidation.setAllowedOrders((OrderOperationValidationData[])allowedOrderDataList.toArray(new OrderOperationValidationData[0]));
        orderOperationValidation.setNotAllowedOrders((OrderOperationValidationData[])notAllowedOrderDataList.toArray(new OrderOperationValidationData[0]));


        // The operation status comes from getErrorCode(), supplied by the parent class; its
        // numeric value and string form build the severity, the same pattern createMessage uses.
        MessageSeverityRVT messageSeverityRVT = new MessageSeverityRVT(String.valueOf(getErrorCode().value), getErrorCode().toString());
        orderOperationValidation.setOperationStatus(messageSeverityRVT);

        return orderOperationValidation;
    }



    /**
     * Validates and resolves one reference: a null reference, a null id, or an id with no OMS
     * master id throws IllegalEntityStateException built from message 163. A failed lookup does
     * not throw; it records message 265 with the master id at error severity and clears mAllValid.
     */
    protected void addOrderActionToList(OrderActionRef orderActionRef) throws CihBaseException {

        ErrorCode result = ErrorCode.successCN;

        if (orderActionRef==null){
            IlMessage msg = new IlMessage(163);
            throw new IllegalEntityStateException(msg.getMsgText());
        }else if (orderActionRef.getOrderActionID() == null){
            IlMessage msg = new IlMessage(163);
            throw new IllegalEntityStateException(msg.getMsgText());
        }
        OmOrderActionHolder omOaHolder = null;

        //check the existance of the orderAction
        String orderActionRefId = orderActionRef.getOrderActionID().getOrderActionID();
        // The derived master id is the key passed to getOrderActionByUnitId; a null result is
        // treated as an invalid reference.
        String omsMasterId = EntityIDBaseAssist.getOMSMasterId(orderActionRef.getOrderActionID());
        if (omsMasterId==null){
            IlMessage msg = new IlMessage(163, orderActionRefId);
            throw new IllegalEntityStateException(msg.getMsgText());
        }

        omOaHolder = new OmOrderActionHolder();
        // The found action comes back through the holder; any result other than successCN,
        // compared by identity, is handled as not found.
        result=OmOrderAction.getOrderActionByUnitId(omsMasterId,false,omOaHolder);

        if(result==ErrorCode.successCN) {
            // The action is added before its order is checked, so if the order is null it stays in
            // mOrderActions when InvalidUsageException is thrown.
            mOrderActions.add(omOaHolder.value);

            //then need to get the order....
            OmOrder order = omOaHolder.value.getorder();
            if (order==null){
                IlMessage msg = new IlMessage(1169);
                throw new InvalidUsageException(msg.getMsgText());
            }

            String orderID = order.getId();
            // Keyed by order id, so several actions of one order share one map entry.
            mOrders.put(orderID,order);

        } else{
            //add the omsmaster to information message
            addImformationMessage(265,new String[]{omsMasterId},ErrorCode.errorCN);
            // The reference is recorded and skipped rather than thrown, so the remaining
            // references are still processed.
            mAllValid = false;
        }
    }


    /**
     * Maps each rejected action into an entry carrying its order action header, its assigned
     * product header and the reject message stored by addRejectReason under the action id; an
     * action with no stored reason gets a null message.
     */
    protected void mapNotValidOutput(OmOrder order, OrderOperationValidationData notAllowedOrderData, List notAllowedOA){
        OrderActionOperationValidationData notAllowedOrderActionData = null;
        OmOrderAction omOrderAction = null;

        List orderActionDataList = new ArrayList();

        Iterator iter = notAllowedOA.iterator();

        while(iter.hasNext()){
            omOrderAction = (OmOrderAction) iter.next();

            omOrderAction.getAPITEM_RELVal();


            notAllowedOrderActionData = new OrderActionOperationValidationData();
            notAllowedOrderActionData.setUserSelection(true);
            notAllowedOrderActionData.setOrderActionHeader(new OrderActionHeader());
            // Requires that addRejectReason has run at least once, because mReasons is only
            // created there.
            notAllowedOrderActionData.setMessage((Message)mReasons.get(omOrderAction.getId()));
            // DataMapper copies fields from the action into the header object created just above,
            // using the current session.
            DataMapper.map(IlSession.getSession(),omOrderAction,notAllowedOrderActionData.getOrderActionHeader());


            //AssignedProductHeader
            AssignedProductHeader asProductHeader = new AssignedProductHeader();
            // The same action is mapped a second time, into an AssignedProductHeader.
            DataMapper.map(IlSession.getSession(),omOrderAction,asProductHeader);
            notAllowedOrderActionData.setAssignedProductHeader(asProductHeader);


            orderActionDataList.add(notAllowedOrderActionData);
        }

        notAllowedOrderData.setOrderActions((OrderActionOperationValidationData[])orderActionDataList.toArray(new OrderActionOperationValidationData[0]));
    }

    /**
     * Same mapping as mapNotValidOutput without a message, since allowed actions carry no reject
     * reason.
     */
    protected void mapValidOutput(OmOrder order, OrderOperationValidationData allowedOrderData, List allowedOA){
        OmOrderAction originalOrderAction = null;
        OrderActionOperationValidationData allowedOrderActionData = null;

        List orderActionDataList = new ArrayList();

        Iterator iter = allowedOA.iterator();

        while(iter.hasNext()){
            allowedOrderActionData = new OrderActionOperationValidationData();
            // userSelection is set true for allowed and not-allowed actions alike.
            allowedOrderActionData.setUserSelection(true);
            allowedOrderActionData.setOrderActionHeader(new OrderActionHeader());

            originalOrderAction = (OmOrderAction)iter.next();

            originalOrderAction.getAPITEM_RELVal();

            DataMapper.map(IlSession.getSession(),originalOrderAction,allowedOrderActionData.getOrderActionHeader());

            //AssignedProductHeader
            AssignedProductHeader asProductHeader = new AssignedProductHeader();
            DataMapper.map(IlSession.getSession(),originalOrderAction,asProductHeader);
            allowedOrderActionData.setAssignedProductHeader(asProductHeader);

            orderActionDataList.add(allowedOrderActionData);
        }

        allowedOrderData.setOrderActions((OrderActionOperationValidationData[])orderActionDataList.toArray(new OrderActionOperationValidationData[0]));
    }



    //=====================================================================================================================
    //
    //                 --------Service Internal methods------
    //
    //=====================================================================================================================

    protected void addImformationMessage(int msgId, Object[] parameters, ErrorCode severity){
        // Messages accumulate in call order; mMessageList is emptied only by initAttributes or
        // replaced through setMessageList.
        mMessageList.add(createMessage(msgId, parameters, severity));
    }

    protected void addRejectReason(int msgId, Object[] parameters, ErrorCode errorCode, String oaId){
        // Created lazily because initAttributes does not create it; a second reason for the same
        // action id replaces the first.
        if (mReasons==null){
            mReasons = new HashMap();
        }
        mReasons.put(oaId,createMessage(msgId, parameters, errorCode));
    }

    protected Message createMessage(int msgId, Object[] parameters, ErrorCode errorCode){
        IlMessage msg = new IlMessage(msgId,parameters, true);
        Message message = new Message();
        // The message id is the same number used to build the text, as a string, so 265 becomes
        // "265".
        message.setMessageID(String.valueOf(msgId));
        message.setMessageText(msg.getMsgText());

        // Severity is built from the code's numeric value first and its string second.
        MessageSeverityRVT severity = new MessageSeverityRVT(String.valueOf(errorCode.getValue()),
                errorCode.toString());

        message.setMessageSeverity(severity);
        return message;
    }


    /**
     * Appends the action to its order's list, creating the list on first use; adding the same
     * action twice stores it twice.
     */
    protected void addValidOrderAction(OmOrderAction orderAction, String orderID){

        if (!mValidOrderActions.containsKey(orderID)){
            List orderActionsbyOrderID = new ArrayList();
            orderActionsbyOrderID.add(orderAction);
            mValidOrderActions.put(orderID, orderActionsbyOrderID);
        }else{
            ((List)mValidOrderActions.get(orderID)).add(orderAction);

        }
    }

    /**
     * Mirror of addValidOrderAction for the not-valid map.
     */
    protected void addNotValidOrderAction(OmOrderAction orderAction, String orderID){

        if (!mNotValidOrderActions.containsKey(orderID)){
            List orderActionsbyOrderID = new ArrayList();
            orderActionsbyOrderID.add(orderAction);
            mNotValidOrderActions.put(orderID, orderActionsbyOrderID);
        }else{
            ((List)mNotValidOrderActions.get(orderID)).add(orderAction);

        }
    }


    /**
     * Returns a fresh entry with only its order header mapped; callers fill in its order actions
     * afterwards.
     */
    protected OrderOperationValidationData mapOrderData(OmOrder order){
        OrderOperationValidationData orderData = new OrderOperationValidationData();
        orderData.setOrderHeader(new OrderHeader());
        DataMapper.map(IlSession.getSession(),order,orderData.getOrderHeader());
        return orderData;
    }



    //========================================================================================
    //
    //                      setters / getters
    //
    //========================================================================================

    public boolean isAllValid() {
        return mAllValid;
    }

    /**
     * Overrides the flag computed by addOrderActionToList, which outputMappingBase passes to
     * setAllowedForAll.
     */
    public void setAllValid(boolean allValid) {
        mAllValid = allValid;
    }


    public List getMessageList() {
        return mMessageList;
    }

    public void setMessageList(List messageList) {
        mMessageList = messageList;
    }

    public List getOrderActions() {
        return mOrderActions;
    }

    public void setOrderActions(List orderActions) {
        mOrderActions = orderActions;
    }

    public Map getOrders() {
        return mOrders;
    }

    public void setOrders(Map orders) {
        mOrders = orders;
    }

    public Map getReasons() {
        return mReasons;
    }

    public void setReasons(Map reasons) {
        mReasons = reasons;
    }

    public Map getNotValidOrderActions() {
        return mNotValidOrderActions;
    }

    public void setNotValidOrderActions(Map notValidOrderActions) {
        mNotValidOrderActions = notValidOrderActions;
    }

    /**
     * Returns the live map, not a copy, so changes made through it change what outputMappingBase
     * reads.
     */
    public Map getValidOrderActions() {
        return mValidOrderActions;
    }

    public void setValidOrderActions(Map validOrderActions) {
        mValidOrderActions = validOrderActions;
    }
}
