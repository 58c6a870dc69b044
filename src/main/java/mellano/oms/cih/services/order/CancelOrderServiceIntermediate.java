/*
 * Turns the caller's requests to cancel orders, order actions, offers and order action groups into
 * OCS cancellation info objects, then runs one order cancellation inside a single session
 * transaction. inputMapping must run before executeImpl: it copies the auto-cancel flag and fills
 * the four info lists, and executeImpl reads them to build the OrderCancellationInput. After the
 * OCS call, the cancelled order actions it returns are stored, and each one gets its operation
 * updated by updateOrderActionOperation. The transaction commits only when that update returns
 * success, and it ends with false on an OmsBaseException or RuntimeException. Subclasses supply
 * the request arrays, the base input and, if they wish, the discontinue flag.
 */
package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CancelOrderServices;
import mellano.oms.ocs.OrderActionOperationService;
import mellano.oms.ocs.lib.CancelOAGroupInfo;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.CancelOfferInfo;
import mellano.oms.ocs.lib.CancelOrderInfo;
import mellano.oms.ocs.lib.OrderCancellationInput;
import mellano.oms.ocs.lib.OrderCancellationOutput;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.order.lib.CancelOfferData;
import com.mellano.cih.services.order.lib.CancelOrderBaseInput;
import com.mellano.cih.services.order.lib.CancelOrderData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionGroupData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class CancelOrderServiceIntermediate extends CancelOrderServiceBase {
    /**
    * Suppose to record errors and infos that are returned by OCS and return back to triggered cihfw.
    * Besides error info, cihfw may need other cancelled information, for example, cancel OAs ids, so a
    * transient cancelledOAs list attribute is necessary.
    */
    private boolean autoCancelDependents;
    
    /**
     * list of data that will be used in orderCancellation service.
     */
    protected List orderInfos;
    /**
     * One CancelOfferInfo for each entry of getOffers(). It stays unset when that array is null or
     * empty, and the unset value goes straight into the OCS input.
     */
    protected List offerInfos;
    /**
     * One CancelOAInfo for each entry of getOrderActions(). It is left unset the same way as
     * offerInfos.
     */
    protected List orderActionInfos;
    /**
     * One CancelOAGroupInfo for each entry of getOrderActionGroups(). This is the only info list
     * with a typed element.
     */
    protected List<CancelOAGroupInfo> oaGroupInfos;
    /**
     * Filled from the OCS output after cancellation. Its elements are cast to OmOrderAction in
     * updateOrderActionOperation.
     */
    protected List cancelledOAs;
    
    /**
     * Read by inputMapping for the auto-cancel flag and by executeImpl for the validate-bundle
     * flag, so it must be non-null by the time either runs.
     */
    protected abstract CancelOrderBaseInput getOrderInput();
    
    public abstract CancelOfferData[] getOffers();
    public abstract void setOffers(final CancelOfferData[] offers);

    public abstract CancelOrderActionData[] getOrderActions();
    public abstract void setOrderActions(final CancelOrderActionData[] orderActions);

    public abstract CancelOrderData[] getOrders();
    public abstract void setOrders(final CancelOrderData[] orders);
    
    public abstract CancelOrderActionGroupData[] getOrderActionGroups();
    public abstract void setOrderActionGroups(final CancelOrderActionGroupData[] orderActionGroups);
    
    /**
     * Defaults to false. The same value goes into the OCS input and into each per-action operation
     * update, so an override changes both together.
     */
    protected boolean getDiscontinue(){
        return false;
    }
    
    protected ErrorCode executeImpl() throws CihBaseException {
        /**
         * assemble input as OCS orderCancellation input
         */
        OrderCancellationInput input = OrderCancellationInput.create();
        // Any of these lists may still be null when the request had no entries of that kind.
        input.setCancelOAInfos(getOrderActionInfos());
        input.setCancelOrderInfos(getOrderInfos());
        input.setCancelOfferInfos(getOfferInfos());
        input.setCancelOAGroupInfos(getOaGroupInfos());
        // This flag is set in inputMapping, so inputMapping has to run before this method.
        input.setAutocancelDependents(isAutoCancelDependents());
        input.setDiscontinue(getDiscontinue());
        /*
        *   indicate validate bundle or not.
        */
        input.setValidateBundle(getOrderInput().isValidateBundle());
        OrderCancellationOutput output = null;
        // The transaction opens before the OCS call. Each rethrow and each return below ends it,
        // with false for failure and true only on full success.
        IlSession.startTransaction();
        
        try{
        	 output = CancelOrderServices.getInstance().orderCancellation(input);
		} catch(OmsBaseException e){
			// Puts the caller's locale into the DataMapper context, as inputMapping does, before
			// the OMS exception is converted into the CIH exception that is thrown.
			HashMap mapContext = new HashMap();
			mapContext.put("LOCALE", this.getContext().getLocale());
			DataMapper.setMapContexts(mapContext);
			CihBaseException cihExc = convertOmsBaseException2CihBaseException(mapContext,e);
			IlSession.endTransaction(false);
            throw cihExc;
		} catch(RuntimeException e){
			IlSession.endTransaction(false);
			throw e;
		}

        // Reached only when orderCancellation returned without throwing.
        setInformationMessages(output.getInformationMessages());
        // The actions stored here are what updateOrderActionOperation walks next.
        setCancelledOAs(output.getCancelledOrderActions());
        
        ErrorCode errorCode;
        try {
            // A RuntimeException from the operation updates ends the transaction with false before
            // it propagates.
            errorCode = updateOrderActionOperation();
        } catch (RuntimeException e) {
            IlSession.endTransaction(false);
            throw e;
        }
        // A non-success code ends the transaction with false and is returned to the caller, not
        // thrown.
        if (errorCode != ErrorCode.successCN){
            IlSession.endTransaction(false);
            return errorCode;
        }
        
        IlSession.endTransaction(true);
        return ErrorCode.successCN;
    }

    
    /**
     * update OA operation for each cancelled order action, as immediate cancel does.
     */
    protected ErrorCode updateOrderActionOperation(){
        // When nothing was cancelled there is nothing to update, so the method reports success.
        if(cancelledOAs == null || cancelledOAs.size() == 0){
            return ErrorCode.successCN;
        }
        
        // Each element is cast to OmOrderAction. If an element has another type, a
        // ClassCastException is thrown, and executeImpl ends the transaction with false. The loop
        // has no failure return, so it yields successCN unless an update throws.
        Iterator it = cancelledOAs.iterator();
        while (it.hasNext()) {
            OmOrderAction cancellingOA = (OmOrderAction)it.next();
            OrderActionOperationService.getInstance().updateOrderActionOperationInImmediateCancel(cancellingOA,getDiscontinue());
        }
        return ErrorCode.successCN;
    }
    
    /**
     * Builds each info list with one Factory-created info object per request element, filled by
     * DataMapper using the current session. For example, two orders and no offers give an
     * orderInfos list of size 2 and leave offerInfos untouched.
     */
    protected void inputMapping() throws CihBaseException {

        /*
         *  assign autoCancelDependents flag from base service to different child services
         */
        setAutoCancelDependents(getOrderInput().isAutoCancelDependents());
        
        // The locale context has to be in place before the DataMapper.map calls below.
        HashMap mapContext = new HashMap();
        mapContext.put("LOCALE", this.getContext().getLocale());
        DataMapper.setMapContexts(mapContext);
        
        IlSession session = IlSession.getSession();
        /**
         * order
         */
        CancelOrderData[] orders = getOrders();
        // A null array and an empty array are both skipped, so the matching list keeps its earlier
        // value.
        if (orders != null) {
            int lenOrders = orders.length;
            if (lenOrders > 0) {
                List orderCancelInfos = new ArrayList();
                for (int i = 0; i < lenOrders; i++) {
                    CancelOrderInfo orderInfo = (CancelOrderInfo)Factory.CreateAnon(CancelOrderInfo.class);
                    DataMapper.map(session,orders[i],orderInfo);
                    orderCancelInfos.add(orderInfo);
                }
                setOrderInfos(orderCancelInfos);
            }
        }
        /**
         * order action
         */
        CancelOrderActionData[] orderActionReferences = getOrderActions();
        if (orderActionReferences != null) {
            int lenOrderActionReferences = orderActionReferences.length;
            if (lenOrderActionReferences > 0) {
                List orderActionCancelInfos = new ArrayList();
                for (int i = 0; i < lenOrderActionReferences; i++) {
                    CancelOAInfo orderActionInfo = (CancelOAInfo)Factory.CreateAnon(CancelOAInfo.class);
                    DataMapper.map(session,orderActionReferences[i],orderActionInfo);
                    orderActionCancelInfos.add(orderActionInfo);
                }
                setOrderActionInfos(orderActionCancelInfos);
            }
        }
        
        /**
         * offer
         */
        CancelOfferData[] offerReferences = getOffers();
        if (offerReferences != null) {
            int lenofferReferences = offerReferences.length;
            if (lenofferReferences > 0) {
                List offerCancelInfos = new ArrayList();
                for (int i = 0; i < lenofferReferences; i++) {
                    CancelOfferInfo apOfferInfo = (CancelOfferInfo)Factory.CreateAnon(CancelOfferInfo.class);
                    DataMapper.map(session,offerReferences[i],apOfferInfo);
                    offerCancelInfos.add(apOfferInfo);
                }
                setOfferInfos(offerCancelInfos);
            }
        }
        
        /**
         * oa group
         */
        CancelOrderActionGroupData[] oaGroupReferences = getOrderActionGroups();
        // Order action groups follow the same pattern as the three kinds above, but the list is
        // typed.
        if (oaGroupReferences != null) {
            int lenOaGroupReferences = oaGroupReferences.length;
            if (lenOaGroupReferences > 0) {
                List<CancelOAGroupInfo> oaGroupCancelInfos = new ArrayList<CancelOAGroupInfo>();
                for (int i = 0; i < lenOaGroupReferences; i++) {
                    CancelOAGroupInfo oaGroupInfo = (CancelOAGroupInfo) Factory.CreateAnon(CancelOAGroupInfo.class);
                    DataMapper.map(session, oaGroupReferences[i], oaGroupInfo);
                    oaGroupCancelInfos.add(oaGroupInfo);
                }
                setOaGroupInfos(oaGroupCancelInfos);
            }
        }
    }
    
        
    
    
    public boolean isAutoCancelDependents() {
        return autoCancelDependents;
    }

    public void setAutoCancelDependents(boolean autoCancelDependents) {
        this.autoCancelDependents = autoCancelDependents;
    }

    protected List getCancelledOAs(){
        return this.cancelledOAs;
    }
    
    public void setCancelledOAs(List cancelledOAs){
        this.cancelledOAs = cancelledOAs;
    }

    protected List getOfferInfos() {
        return offerInfos;
    }

    protected void setOfferInfos(List offerInfos) {
        this.offerInfos = offerInfos;
    }

    protected List getOrderActionInfos() {
        return orderActionInfos;
    }

    protected void setOrderActionInfos(List orderActionInfos) {
        this.orderActionInfos = orderActionInfos;
    }

    protected List getOrderInfos() {
        return orderInfos;
    }

    protected void setOrderInfos(List orderInfos) {
        this.orderInfos = orderInfos;
    }
    
    protected List<CancelOAGroupInfo> getOaGroupInfos() {
        return oaGroupInfos;
    }

    protected void setOaGroupInfos(List<CancelOAGroupInfo> oaGroupInfos) {
        this.oaGroupInfos = oaGroupInfos;
    }
}
