/*
 * Takes over a set of orders for the current session's sales channel. inputMapping hands the
 * input's order references to the base class. executeImpl, inside one transaction, first checks
 * each order and tries to lock it, sorting orders into allowed, not allowed and locked. Only if
 * every order is allowed, and nothing is locked or the input forces the takeover, does a second
 * pass force-end foreign transactions, re-lock, optionally reset quick-action mode and start
 * processes, and move each order to the session's channel. determineSeverity asks for confirmation
 * while locked orders remain unforced.
 */
package mellano.oms.cih.services.order;

import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.TakeOverOrderInput;
import com.mellano.cih.services.order.lib.TakeOverOrderOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Take over orders
 *
 */
public class TakeOverOrderService extends HandOverAbstractService {
    private TakeOverOrderInput input;
    private TakeOverOrderOutput output;

    /**
     * Get the output.
     *
     * @return the output
     */
    @Override
    public TakeOverOrderOutput getOutput() {
        return output;
    }

    /**
     * Get the output.
     *
     * @return the output
     */
    public TakeOverOrderOutput getTakeOverOrderOutput() {
        return output;
    }

    /**
     * Set the input.
     *
     * @param val the input
     */
    public void setInput(TakeOverOrderInput val) {
        this.input = val;
    }

    /**
     * Set the input.
     *
     * @param takeOverOrderInput the input
     */
    public void setTakeOverOrderInput(TakeOverOrderInput takeOverOrderInput) {
        this.setInput(takeOverOrderInput);
    }

    @Override
    protected void inputMapping() throws CihBaseException {
        if (this.input == null) {
            throw new InvalidUsageException("input is null");
        }

        setOrderRefArr(this.input.getOrdersRef());

        super.inputMapping();
    }

    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
        // Decides both whether the transaction commits and the status this method returns.
        boolean isOK = true;
        ErrorCode status;
        IlSessionManagerCls mgr;

        IlSession.startTransaction();
        status = null;

        try {
            for (Iterator it = getOrders().iterator(); it.hasNext();) {
                OmOrder order = (OmOrder) it.next();
                boolean isTakeOverAllowed = false;
                if (OmHooks.isHandOverOrderNewFunctionality()) {
                    // The hand-over flag selects which permission check applies to the order.
                    isTakeOverAllowed = order.isTakeOverAllowedNew();
                } else {
                    isTakeOverAllowed = order.isTakeOverAllowed();
                }
				if (isTakeOverAllowed) {
					List lst = new ArrayList();
					lst.add(order);

					status = IlSession.addLocksToTransaction(lst);
					// A lock failure on an order already in the user's own sales channel is an
					// error (1000666). Under another channel the order is recorded as locked but
					// still allowed, so a forced takeover can claim it in the second pass.
					if (status != ErrorCode.successCN) {
						if (order.getcurrentSalesChannel().equals(IlSession.getSession
							().getsalesChannel())) {
							addNotAllowedOrderInfo(new NotAllowedOrderInfo(order, 1000666));
							isOK = false;
						} else {
							getLockedOrders().add(order);
							addAllowedOrder(order);
						}
					} else {
						addAllowedOrder(order);
					}
				} else {
					// An order whose takeover is not permitted is reported with message 100005,
					// and the whole run fails.
					addNotAllowedOrderInfo(new NotAllowedOrderInfo(order, 100005));
					isOK = false;
				}

            }

            // Example: three allowed orders, one locked by another channel, without force. The
            // second pass is skipped, the transaction commits with no change, and
            // determineSeverity returns confirmationCN. With force set, the locked order's foreign
            // transaction is ended and it is locked again.
            if (isOK && (getLockedOrders().isEmpty() || input.isForceTakeOver())) {
                for (Iterator it = getOrders().iterator(); it.hasNext();) {
                    OmOrder order = (OmOrder) it.next();
                    if (getLockedOrders().contains(order)) {
                        mgr = (IlSessionManagerCls) SessionManagerFactory.get();
                        mgr.invokeForceEndProcessGroupObjectTransaction(order);
                        List lst = new ArrayList();
                        lst.add(order);

                        status = IlSession.addLocksToTransaction(lst);
                        // A failed re-lock marks the run as failed but the loop continues; the
                        // rollback in the finally block discards the changes.
                        if (status != ErrorCode.successCN) {
                            isOK = false;
                        }
                    }

                    order.setisSaved(true);
                    // Only under the new hand-over functionality are quick-action modes reset and
                    // processes started for the new channel.
                    if (OmHooks.isHandOverOrderNewFunctionality()) {
                        setInQuickActionMode(order);
                        startOrRestartProcess(IlSession.getSession().getsalesChannel(), order);
                    }
                    order.setCurrentSalesChannelVal(IlSession.getSession()
                                                             .getsalesChannel());
                }
            }
        } catch (OmsBaseException e) {
            isOK = false;
            CihErrorHandler errorHandler = new CihErrorHandler();
            throw errorHandler.convertAnyException2CihBaseException(e);
        } catch (Exception e) {
            isOK = false;

            CihErrorHandler errorHandler = new CihErrorHandler();
            throw errorHandler.convertAnyException2CihBaseException(e);
        } finally {
            IlSession.endTransaction(isOK);
            // The returned status is recomputed here from isOK, replacing any lock status left in
            // the variable.
            status = (isOK) ? ErrorCode.successCN : ErrorCode.errorCN;
        }

        return status;
    }

    @Override
    protected Object outputMapping() throws CihBaseException {
        super.outputMapping();
        output = new TakeOverOrderOutput();
        output.setOrderOperationValidation(getOrderOperationValidation());

        return output;
    }

    @Override
    protected ErrorCode determineSeverity() {
        // Locked orders that were not force-taken-over make the result ask the caller for
        // confirmation instead of reporting success.
        if (getLockedOrders().isEmpty() || input.isForceTakeOver()) {
            return ErrorCode.successCN;
        } else {
            return ErrorCode.confirmationCN;
        }
    }

    /**
     * Collects every order action under the order and turns quick-action mode off for each one
     * that has a quick action value.
     */
    private void setInQuickActionMode(OmOrder order) {
        ListSet orderActions = new TypedListSet(OmOrderAction.class);
        ListSetHolder orderActionsH = new ListSetHolder(orderActions);
        order.getAllChildren(orderActionsH, true);
        orderActions = new ProtectableListSet(orderActionsH.value);

        for (Iterator oaIterator = orderActions.iterator(); oaIterator.hasNext();) {
            OmOrderAction oa = (OmOrderAction) oaIterator.next();

            if (oa.getQuickActionVal() != null) {
                oa.setInQuickActionMode(false);
            }
        }
    }
}
