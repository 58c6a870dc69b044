/*
 * Changes how charges are distributed across the order actions of one order. inputMapping first
 * validates the order. The order must exist, be usable by the caller's sales channel, have status
 * EX, be active, and have every order action in negotiation or cancelled. It then builds the
 * current charge distributions of the order's actions and passes them to the mapper together with
 * the requested distributions. executeImpl hands the resulting map to the internal update service
 * and returns its error code. outputMapping copies any validation feedback messages into the
 * output.
 */
package mellano.oms.cih.services.order;

import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.UpdateChargeDistributionInOrderInternal;
import mellano.oms.cih.mapping.DistributionMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.services.ChargeDistributionService;
import mellano.oms.osact.services.OrderActionChargesDistribution;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.UpdateChargeDistributionInOrderInput;
import com.mellano.cih.services.order.lib.UpdateChargeDistributionInOrderOutput;
import com.mellano.cih.services.orderingactivities.lib.OrderActionDistribution;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * In charge of the logic of updating charges distribution in given order.
 *
 */
public class UpdateChargeDistributionInOrder extends CihStatelessServiceBase {
    private UpdateChargeDistributionInOrderInput updateChargeDistributionInOrderInput;
    private UpdateChargeDistributionInOrderOutput updateChargeDistributionInOrderOutput;
    /**
     * Starts empty and is replaced in inputMapping; executeImpl passes whatever map is here to the
     * internal service.
     */
    private HashMap<String, OrderActionChargesDistribution> charges4Distribution = new HashMap<String, OrderActionChargesDistribution>();
    private List<Message> infoMessages = Collections.emptyList();
    /**
     * One static handler shared by all instances, used to convert ProcessingException.
     */
    private static CihErrorHandler errorHandler = new CihErrorHandler();

    /**
     * Returns updateChargeDistributionInOrderOutput
     *
     * @return the updateChargeDistributionInOrderOutput
     */
    public UpdateChargeDistributionInOrderOutput getUpdateChargeDistributionInOrderOutput() {
        return updateChargeDistributionInOrderOutput;
    }

    /**
     * Sets the order distribution input object.
     *
     * @param updateChargeDistributionInOrderInput input
     */
    public void setUpdateChargeDistributionInOrderInput(
            UpdateChargeDistributionInOrderInput updateChargeDistributionInOrderInput) {
        this.updateChargeDistributionInOrderInput = updateChargeDistributionInOrderInput;
    }

    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
        UpdateChargeDistributionInOrderInternal service = UpdateChargeDistributionInOrderInternal.create();
        service.setCharges4Distribution(charges4Distribution);
        try {
            // The internal service's error code is returned unchanged as this service's result.
            return service.execute();
        }
        catch (ProcessingException e) {
            CihBaseException cihE =  errorHandler.convertAnyException2CihBaseException(e);
            throw cihE;
        }
    }

    @Override
    protected void inputMapping() throws CihBaseException {
        // Validation runs before any data is loaded, so a rejected order never reaches
        // distribution.
        validateInput();
        List<OmOrderAction> orderActions = OmOrderAction
                .getOrderActionByOrderId(updateChargeDistributionInOrderInput.getOrderID());
        // Replaces the initial empty map with the distributions built for the order's actions.
        charges4Distribution = ChargeDistributionService.getInstance().getCharges4Distribution(orderActions);
        OrderActionDistribution[] oaDistributionArr = updateChargeDistributionInOrderInput.getOrderActionsDistributions();
        // The same map object is passed to the mapper with the requested per-action distributions;
        // executeImpl later uses this map.
        DistributionMapper.getInstance().validateAndUpdateDistribution(charges4Distribution, oaDistributionArr);
    }

    @Override
    protected Object outputMapping() throws CihBaseException {
        updateChargeDistributionInOrderOutput = new UpdateChargeDistributionInOrderOutput();
        ValidationFeedback validationFeedback = this.getValidationFeedback();
        Message[] message = null;
        if (validationFeedback != null) {
            message = validationFeedback.getMessages();
        }
        updateChargeDistributionInOrderOutput.setInformationMessages(message);
        return updateChargeDistributionInOrderOutput;
    }

    /**
     * Validates the input order and the state of its order actions.
     *
     * @throws CihBaseException if the order is missing, not found or in a wrong state
     */
    protected void validateInput() throws CihBaseException {
        String orderId = updateChargeDistributionInOrderInput.getOrderID();
        // A missing order ID is a usage error (1000366).
        if (orderId == null) {
            IlMessage msg = new IlMessage(1000366);
            throw new InvalidUsageException(msg.getMsgText());
        }

        OmOrderHolder orderH = new OmOrderHolder();

        ErrorCode status = OmOrder.getOrderByUnitId(orderId, false, orderH);
        // An order that cannot be found is a usage error, while the same message 1000148 is reused
        // below as an entity-state error for a wrong status.
        if (status != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(1000148, orderId);
            throw new InvalidUsageException(msg.getMsgText());
        }

        OmOrder order = orderH.value;
        // The order is rejected if the caller's sales channel may not use it, or if it is locked
        // for the user's channel.
        if (!order.isAllowedBySalesChannel() || order.isLockedForUserChannel()) {
            IlMessage msg = new IlMessage(3066, orderId);
            throw new IllegalEntityStateException(msg.getMsgText());
        }

        // Calling equals on the EX constant means a null order status also fails this check.
        if (!OrderStatusTP.EX.equals(order.getOrderStatusVal())) {
            IlMessage msg = new IlMessage(1000148, orderId);
            throw new IllegalEntityStateException(msg.getMsgText());
        }

        if (!order.isActive()) {
            IlMessage msg = new IlMessage(486, orderId);
            throw new IllegalEntityStateException(msg.getMsgText());
        }
        ListSetHolder oChildren = new ListSetHolder();
        order.getOMORDER_ACTION_CHILDsVal(true, oChildren);
        ListSet orderActionLst = oChildren.value;
        Iterator<OmOrderAction> iter = orderActionLst.iterator();

        while (iter.hasNext()) {
            OmOrderAction oa = iter.next();
            OrderActionStatusTP.OrderActionStatus orderActionStatusVal = oa.getOrderActionStatusVal();
            // Any single order action outside negotiation or cancelled rejects the whole order
            // with message 1059. For example, one action in negotiation plus one in another status
            // fails. An order with no actions passes.
            if ((orderActionStatusVal != OmOrderAction.oaStatusNegotiationCN)
                    && (orderActionStatusVal != OmOrderAction.oaStatusCancelledCN)) {
                IlMessage msg = new IlMessage(1059, orderId);
                throw new IllegalEntityStateException(msg.getMsgText());
            }
        }
    }
}
