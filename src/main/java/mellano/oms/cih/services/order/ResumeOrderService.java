/*
 * Validates that an order, or an order action within it, may be resumed for negotiation, then
 * reports which process to continue. inputMapping resolves the entity from a master ID or, failing
 * that, from a reference number, and stores it in the order and orderAction fields. executeImpl
 * reads these fields in a fixed order: status checks, negotiability, a lock probe, resume hooks,
 * then loading of customers. Errors from the order layer are rethrown as the matching CIH
 * exceptions. outputMapping returns the order action's ID as the process ID, or else the order's
 * ID as the process group ID.
 */
package mellano.oms.cih.services.order;

import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.lock.SharedLockManagerFactory;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.cih.services.processmanager.UINegotiationServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.ocs.exceptions.OmsOrderActionIsCancelledException;
import mellano.oms.ocs.exceptions.OmsOrderActionIsCompletedException;
import mellano.oms.ocs.exceptions.OmsOrderIsCancelledException;
import mellano.oms.ocs.exceptions.OmsOrderIsSubmittedException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.HrmHook;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderActionIsCancelledException;
import com.mellano.cih.services.oms.exceptions.OrderActionIsCompletedException;
import com.mellano.cih.services.oms.exceptions.OrderIsCancelledException;
import com.mellano.cih.services.oms.exceptions.OrderIsSubmittedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.ResumeOrderInput;
import com.mellano.cih.services.oms.lib.ResumeOrderOutput;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ResumeOrderService
    extends
    UINegotiationServiceBase
{
    protected OrderRef orderRef = null;

    protected OrderActionRef orderActionRef = null;

    /**
     * Built fresh by each outputMapping call.
     */
    protected ResumeOrderOutput output;

    /**
     * Filled by inputMapping from the order reference and, when an order action is given, replaced
     * in executeImpl by that action's parent order.
     */
    protected OmOrder order = null;

    protected OmOrderAction orderAction = null;

    public OrderRef getOrderRef()
    {
        return orderRef;
    }

    protected void setOrderRef(OrderRef Ref)
    {
        orderRef = Ref;
    }

    public OrderActionRef getOrderActionRef()
    {
        return orderActionRef;
    }

    protected void setOrderActionRef(OrderActionRef Ref)
    {
        orderActionRef = Ref;
    }

    /**
     * Only the two references are copied from the input, so its other fields are not used by this
     * service.
     */
    public void setResumeOrderInput(ResumeOrderInput input)
    {
        this.setOrderRef(input.getOrderRef());
        this.setOrderActionRef(input.getOrderActionRef());
    }

    public ResumeOrderOutput getResumeOrderOutput()
    {
        return this.output;
    }

    public void setResumeOrderOutput(ResumeOrderOutput out)
    {
        this.output = out;

    }

    protected void inputMapping()
        throws CihBaseException
    {
        // Called before any validation of the references.
        isClusterMonitoringRefreshServerNeeded();

        // A request that carries both an order ID and an order action ID is rejected; only one of
        // them may be supplied.
        if (this.getOrderRef() != null && this.getOrderRef().getOrderID() != null
            && this.getOrderActionRef() != null && this.getOrderActionRef().getOrderActionID() != null)
        {
            IlMessage msg = new IlMessage(1000145);
            String msgText = msg.getMsgText();
            throw new InvalidUsageException(msgText);
        }

        // Retrieve Order and/or OrderAction entities
        this.order = this.getOrderByOrderRef(this.getOrderRef());
        this.orderAction = this.getOrderActionByOrderActionRef(this.getOrderActionRef());

        // Reached only when neither reference carried an ID.
        if (this.order == null && this.orderAction == null)
        {
            IlMessage msg = new IlMessage(1000146);
            String msgText = msg.getMsgText();
            throw new InvalidUsageException(msgText);
        }

    }

    @SuppressWarnings("unchecked")
    protected ErrorCode executeImpl()
        throws CihBaseException
    {
        try
        {
            CheckDataServices checkDataServicesInst = CheckDataServices.getInstance();
            String salesChannel = getUserSalesChannel();

            if (this.orderAction != null)
            {
                // An order action request is checked against its parent order, so every later
                // order check applies in both cases.
                this.order = this.orderAction.getorder();
            }

            checkDataServicesInst.checkOrderCompletedByTakeOver(this.order, salesChannel);
            checkDataServicesInst.checkValidOrderStatus(this.order, salesChannel);

            if (this.orderAction != null)
            {
                checkDataServicesInst.checkValidOrderActionStatus(this.orderAction);
                // A non-negotiable entity gets one of two errors. If its order is not allowed by
                // sales channel, an entity-locked error is raised with the order's reference
                // number. Otherwise an illegal-state error is raised that names the decoded
                // English status.
                if (!this.orderAction.isValidForNegotiation())
                {
                    boolean isAllowedBySC = this.order.isAllowedBySalesChannel();
                    if (!isAllowedBySC)
                    {
                        IlMessage msg = new IlMessage(3066, this.order.getReferenceNumberVal());
                        throw new EntityLockedException(msg.getMsgText());
                    }

                    IlMessage msg = new IlMessage(1000147,
                            this.orderAction.getOrderActionStatusVal().getDecode(Locale.ENGLISH));
                    throw new IllegalEntityStateException(msg.getMsgText());
                }
            }
            else if (!this.order.isValidForNegotiation())
            {
                boolean isAllowedBySC = this.order.isAllowedBySalesChannel();
                if (!isAllowedBySC)
                {
                    IlMessage msg = new IlMessage(3066, this.order.getReferenceNumberVal());
                    throw new EntityLockedException(msg.getMsgText());
                }
                IlMessage msg = new IlMessage(1000137,
                        this.order.getOrderStatusVal().getDecode(Locale.ENGLISH));
                throw new IllegalEntityStateException(msg.getMsgText());
            }
            // Check lock
            checkOrderLocked(this.order);

            // Check ORDER validation FW hook
            if (orderAction != null)
            {
                // A failed resume hook pushes a message and returns errorCN instead of throwing,
                // so callers must inspect the returned code.
                if (!OmHooks.isOrderActionValidForResume(orderAction))
                {
                    // Report error
                    IlMessage msg = new IlMessage(1000665, orderAction.getReferenceNumberVal());
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    return ErrorCode.errorCN;
                }

            }
            else
            {
                if (!OmHooks.isOrderValidForResume(this.order))
                {
                    // Report error
                    IlMessage msg = new IlMessage(1000665, order.getReferenceNumberVal());
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    return ErrorCode.errorCN;
                }
            }

            // init customers
            initOrderCustomers();

            return ErrorCode.successCN;
        }
        catch (OmsOrderIsSubmittedException ooise)
        {
            IlMessage msg = new IlMessage(1000347, this.order.getReferenceNumberVal());
            throw new OrderIsSubmittedException(msg.getMsgText());
        }
        catch (OmsOrderIsCancelledException ooice)
        {
            IlMessage msg = new IlMessage(1000348, this.order.getReferenceNumberVal());
            throw new OrderIsCancelledException(msg.getMsgText());
        }
        catch (OmsOrderActionIsCancelledException ooaice)
        {
            IlMessage msg = new IlMessage(1000349, this.orderAction
                            .getReferenceNumberVal());
            throw new OrderActionIsCancelledException(msg.getMsgText());
        }
        catch (OmsOrderActionIsCompletedException ooaice)
        {
            IlMessage msg = new IlMessage(1000350, this.orderAction
                            .getReferenceNumberVal());
            throw new OrderActionIsCompletedException(msg.getMsgText());
        }
        catch (OmsBaseException e)
        {
            // Any other OMS exception is converted through the base helper using the mapping
            // context.
            CihBaseException cihExc = convertOmsBaseException2CihBaseException(this.getMappingContext(), e);
            throw cihExc;
        }

    }

    protected Object outputMapping()
        throws CihBaseException
    {
        this.output = new ResumeOrderOutput();
        // Exactly one of the two IDs is set. For an order action request the process group ID
        // stays unset.
        if (this.orderAction != null)
            this.output.setProcessID(this.orderAction.getId());
        else
            this.output.setProcessGroupID(this.order.getId());
        return this.output;
    }

    /**
     * Left empty, so no check of a live framework transaction is made for this service.
     */
    protected void checkTransaction()
        throws OrderNegotiationCompletedException,
            EntityLockedException,
            ConsumerOutOfSyncException
    {
        //don't check if FW transaction is alive
    }

    /**
     * Try to lock the order; throws if the order is locked by someone else.
     * 
     * @param order
     * @throws EntityLockedException
     */
    @SuppressWarnings("unchecked")
    private void checkOrderLocked(OmOrder order)
        throws EntityLockedException
    {

        // try to lock the order.
        IlSession.startTransaction();
        // The lock is taken in a transaction opened only for this check, which is always ended
        // with false whether or not the lock succeeded.
        List lst = new ArrayList();
        lst.add(order);
        ErrorCode status = IlSession.addLocksToTransaction(lst);
        String owner = null;
        try
        {
            // only in case of fail on lock
            if (status != ErrorCode.successCN)
            {
                // check whether we should release the lock.
                if (Ilinitializer.getDisplayLockUserName() || Ilinitializer.getReleaseObjectForSameUser())
                {
                    // In case the lock owner name will be displayed, we need
                    // the lock
                    // owners or the current user.
                    owner = HrmHook.getCurrentLockOwners(order);
                }

                // Without the same-user release setting, any lock held elsewhere ends the check at
                // once.
                if (!Ilinitializer.getReleaseObjectForSameUser())
                    throw new EntityLockedException();// error message will be
                                                      // automatically retrieved

                status = unlockOrderForSameUser(order, owner);
                if (status != ErrorCode.successCN)
                    throw new EntityLockedException();// error message will be
                                                      // automatically retrieved

            }
        }
        catch (Exception e)
        {
            // Every failure in the block, including the EntityLockedException raised above, is
            // replaced by an EntityLockedException carrying the configured locking message.
            IlMessage msg = getLockingMessage(order, owner);
            throw new EntityLockedException(msg.getMsgText());
        }
        finally
        {
            IlSession.endTransaction(false);
        }
    }

    /**
     * Release a lock on an order, if it is locked by the same user.
     * 
     * @param order
     * @param owner
     * @return ErrorCode.successCN - if order successfully unlocked
     *         ErrorCode.errorCN - otherwise
     * @throws LockException
     *             if failed to release the lock.
     */
    @SuppressWarnings("unchecked")
    private ErrorCode unlockOrderForSameUser(OmOrder order, String owner)
        throws LockException
    {
        // Stays errorCN when the lock owner is a different user, which leads the caller to report
        // the order as locked.
        ErrorCode status = ErrorCode.errorCN;
        String currentUser = IlSession.getSession().getUserId();
        // The owner is compared with the session user ID as an exact string match.
        if (owner.equals(currentUser))
        {
            // same user, release the lock
            if (LockManagerFactory.get().isLocked(order, LockType.writeCN))
                LockManagerFactory.get().forcefulUnlock(order, true);
            else
                SharedLockManagerFactory.get().forcefulUnlock(order, true);
            List lst = new ArrayList();
            lst.add(order);
            status = IlSession.addLocksToTransactionWithRetry(lst);
        }
        return status;
    }

    /**
     * Get the suitable error message, according to the Ilinitializer
     * configuration.
     * 
     * @param order
     * @param owner
     * @return
     */
    private IlMessage getLockingMessage(OmOrder order, String owner)
    {
        IlMessage msg = null;
        String orderID = order.getReferenceNumberVal();

        // Construct the message according to the configuration for displaying
        // the
        // lock owner
        if (Ilinitializer.getDisplayLockUserName())
        {
            // Case that we should show the name of the lock owner
            if (owner == null)
                owner = HrmHook.getCurrentLockOwners(order);
            msg = new IlMessage(1000666, orderID, owner);
        }
        else
        {
            // Case that we should not show the name of the lock owner
            msg = new IlMessage(3066, orderID);
        }
        return msg;
    }

    /**
     * Get the order object by orderRef, by query or by ID.
     * 
     * @param orderRef
     * @return
     * @throws InvalidUsageException
     *             - in case that the orderRef is not valid, for example there is
     *             no order with this ID.
     */
    private OmOrder getOrderByOrderRef(OrderRef orderRef)
        throws InvalidUsageException
    {
        OmOrder orderObj = null;
        if (orderRef != null && orderRef.getOrderID() != null)
        {
            // The master ID is tried first. When it is empty, the order reference number inside
            // the same ID object is used instead.
            String orderID = EntityIDBaseAssist.getOMSMasterId(orderRef.getOrderID());
            // Get by master ID
            if (Utils.isNotEmpty(orderID))
            {
                OmOrderHolder orderH = new OmOrderHolder(null);
                ErrorCode status = ErrorCode.successCN;

                // On a failed status the holder's value is ignored, so orderObj stays null and the
                // error below is raised.
                status = OmOrder.getOrderByUnitId(orderID, false, orderH);
                if (status == ErrorCode.successCN)
                    orderObj = orderH.value;
            }
            // Get by order ref number
            else
            {
                if (Utils.isNotEmpty(orderRef.getOrderID().getOrderID()))
                    orderObj = OmOrder.getOrderByOrderRefNum(orderRef.getOrderID().getOrderID());

            }

            // Raised only when a reference with an ID was given. A missing reference or ID returns
            // null without error.
            if (orderObj == null)
            {
                IlMessage msg = new IlMessage(1000148);
                throw new InvalidUsageException(msg.getMsgText());
            }
        }
        return orderObj;
    }

    /**
     * Get the order action object by orderActionRef, by query or by ID.
     * 
     * @param orderActionRef
     * @return
     * @throws InvalidUsageException
     *             - in case that the orderActionRef is not valid, for example
     *             there is no OrderAction with this ID.
     */
    private OmOrderAction getOrderActionByOrderActionRef(OrderActionRef orderActionRef)
        throws InvalidUsageException
    {
        OmOrderAction orderActionObj = null;
        if (orderActionRef != null && orderActionRef.getOrderActionID() != null)
        {
            // As with orders, the master ID is preferred and the reference number serves as the
            // fallback.
            String orderActionID = EntityIDBaseAssist.getOMSMasterId(orderActionRef.getOrderActionID());

            // get by masterID
            if (Utils.isNotEmpty(orderActionID))
            {
                orderActionObj = OmOrderAction.findAnyOrderActionByID(orderActionID);
            }
            // get by ref number
            else
            {
                String oaRefNum = orderActionRef.getOrderActionID().getOrderActionID();
                if (Utils.isNotEmpty(oaRefNum))
                {
                    List objList = OmOrderAction.getOrderActionByReferenceNumber(oaRefNum);
                    if (objList != null && objList.size() > 0)
                    {
                        // When several order actions share the reference number, the first one in
                        // the list is used.
                        orderActionObj = (OmOrderAction) objList.get(0);
                    }
                }
            }

            // An order action reference that resolves to nothing is rejected here, while an absent
            // reference returns null.
            if (orderActionObj == null)
            {
                IlMessage msg = new IlMessage(1000149);
                throw new InvalidUsageException(msg.getMsgText());
            }
        }
        return orderActionObj;
    }

    /**
     * Init order customer
     */
    @SuppressWarnings("unchecked")
    private void initOrderCustomers()
    {
        String custID = null;
        String rootCustID = null;
        rootCustID = order.getrootCustomerIdVal();
        ListSetHolder oOrderActions = new ListSetHolder(null);
        // Gathers the order's child order actions so that each distinct customer can be loaded
        // once.
        order.getAllChildren(oOrderActions, true);
        Set<String> custIDs = new HashSet<String>();
        for (Iterator it = oOrderActions.value.iterator(); it.hasNext();)
        {
            OmOrderAction oa = (OmOrderAction) it.next();
            custID = oa.getCustomerIdVal();
            // The set skips repeated customer IDs. For example, with root R and actions for
            // customers R, C and C, there are two loads: (R, null) and (C, R).
            if (!custIDs.contains(custID))
            {
                custIDs.add(custID);
                // The root customer ID is passed only when the action's customer differs from the
                // root.
                String rootCust4ThisCall = (custID.equals(rootCustID) ? null : rootCustID);
                MlCustomer.GetCustomerByIDs(custID, rootCust4ThisCall, null, null);
            }
        }
    }

}
