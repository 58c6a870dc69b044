/*
 * Resolves a batch of order references to orders and reports which ones an operation may act on. A
 * caller sets the references with setOrderRefArr before inputMapping runs. inputMapping turns each
 * reference into an OmOrder. Subclasses then read getOrders and fill the allowed, not-allowed and
 * locked lists through the protected accessors. outputMapping turns those lists into an
 * OrderOperationValidation with per-order headers, messages, order actions and an overall status.
 * startOrRestartProcess is a shared helper that runs the order-process service for one order on a
 * target sales channel.
 */
package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.NegModeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.StartOrderProcessesInternalService;
import mellano.oms.ocs.lib.StartOrderProcessesInternalInput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osmediation.HrmHook;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderOperationValidation;
import com.mellano.cih.services.order.lib.OrderOperationValidationData;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionOperationValidationData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Service implementation base. All implementation classes of the CIH Enterprise
 * Service InterfaceVO objects classes should extend their base class .
 * 
 */
public abstract class HandOverAbstractService extends CihStatelessServiceBase {

  /**
   * Pairs a rejected order with the message ID that explains why. outputMapping treats ID 1000666
   * as a lock case and shows the locking message instead of building one from this ID.
   */
  public static class NotAllowedOrderInfo {
    OmOrder order;
    int messageID;

    public NotAllowedOrderInfo(OmOrder iOrder, int iMessageID) {
      this.order = iOrder;
      this.messageID = iMessageID;
    }
  }

  /**
   * Must be set before inputMapping runs. A null or empty array makes inputMapping throw
   * InvalidUsageException.
   */
  private OrderRef[] orderRefArr; // input
  private OrderOperationValidation orderOperationValidation; // output
  /**
   * Stays null until inputMapping runs. It then holds one OmOrder per reference, in input order,
   * and keeps duplicates.
   */
  private List orders; // internal
  private List allowedOrders = new ArrayList(); // list of OmOrder
  private List notAllowedOrders = new ArrayList(); // list of NotAllowedOrderInfo
  /**
   * getLockedOrders hands out this list itself, so callers add to it directly. outputMapping
   * checks membership with contains.
   */
  private List lockedOrders = new ArrayList(); // list of OmOrder

  protected void addAllowedOrder(OmOrder order) {
    allowedOrders.add(order);
  }

  protected void addNotAllowedOrderInfo(NotAllowedOrderInfo notAllowedOrderInfo) {
    notAllowedOrders.add(notAllowedOrderInfo);
  }

  protected void setOrderRefArr(OrderRef[] orderRefArr) {
    this.orderRefArr = orderRefArr;
  }

  protected OrderOperationValidation getOrderOperationValidation() {
    return orderOperationValidation;
  }

  /**
   * Returns the live list, or null if inputMapping has not run yet.
   */
  protected List getOrders() {
    return orders;
  }

  protected List getLockedOrders() {
    return lockedOrders;
  }

  /**
   * Do input mapping from input interface-vo object constructed from the json
   * to internal objects.
   * 
   * @exception <code>CihBaseException</code>
   */
  protected void inputMapping() throws CihBaseException {
    if (orderRefArr == null || orderRefArr.length == 0) {
      throw new InvalidUsageException("there are no orders in input");
    }
    // A new list is made on each call, so a repeated inputMapping replaces the orders rather than
    // adding to them.
    this.orders = new ArrayList();
    for (int i = 0; i < orderRefArr.length; i++) {
      OrderRef orderRef = orderRefArr[i];
      if (orderRef == null) {
        throw new InvalidUsageException("There is empty order reference object in array");
      }
      OrderID orderIDObj = orderRef.getOrderID();
      if (orderIDObj == null) {
        throw new InvalidUsageException("input order with no id");
      }
      // The master ID is tried first, and the reference number inside the OrderID is the fallback.
      // Any failed lookup throws, so one bad reference rejects the whole batch.
      String orderID = EntityIDBaseAssist.getOMSMasterId(orderIDObj);
      OmOrder order = null;
      if (orderID != null) {
        // The holder starts empty and the lookup fills it. The order is accepted only when the
        // status is successCN and the holder's value is non-null.
        OmOrderHolder orderH = new OmOrderHolder(order);
        ErrorCode status = OmOrder.getOrderByUnitId(orderID, false, orderH);
        if (status == ErrorCode.successCN && orderH.value != null) {
          order = orderH.value;
        } else {
          throw new InvalidUsageException("there is no order with id = " + orderID);
        }
      }
      else {
        String orderRefNum = orderIDObj.getOrderID();
        if (orderRefNum == null) {
          throw new InvalidUsageException("input order with no id");
        }
        order = OmOrder.getOrderByOrderRefNum(orderRefNum);
        if (order == null) {
          throw new InvalidUsageException("there is no order with reference number = " + orderRefNum);
        }
      }
      this.orders.add(order);
    }
  }

  /**
   * Builds one result entry: the mapped order header, an optional message, and one entry per order
   * action that getAllOffspringOrderActionsByStatus returns. messageID may be null, which means no
   * message unless the order is locked.
   */
  protected OrderOperationValidationData createOrderOperationValidationData(OmOrder order, Integer messageID, boolean isLocked) {
    OrderOperationValidationData orderOperationValidationData = new OrderOperationValidationData();
    OrderHeader orderHeader = new OrderHeader();
    DataMapper.map(IlSession.getSession(), order, orderHeader);
    orderOperationValidationData.setOrderHeader(orderHeader);

    // A locked order carries the locking message. Otherwise the given messageID, when present,
    // supplies the message text.
    IlMessage msg = null;
    // The lock flag takes precedence. When isLocked is true, the messageID argument is ignored.
    if (isLocked) {
      msg = getLockingMessage(order);
    }
    else if (messageID != null) {
      // The order's reference number is passed as the message argument.
      msg = new IlMessage(messageID.intValue(), order.getReferenceNumberVal());
    }
    if (msg != null) {
      Message cihMsg = new Message();
      DataMapper.map(IlSession.getSession(), msg, cihMsg);
      orderOperationValidationData.setMessage(cihMsg);
    }

    List orderActions = new ArrayList();
    List notRequiredStatuses = new ArrayList();
    // FI goes into the second status list passed to getAllOffspringOrderActionsByStatus. That call
    // collects the matching actions into orderActions.
    notRequiredStatuses.add(OrderActionStatusTP.FI);
    order.getAllOffspringOrderActionsByStatus(null, notRequiredStatuses, orderActions);

    List orderActionList = new ArrayList();
    for (Iterator it = orderActions.iterator(); it.hasNext();) {
      OmOrderAction oa = (OmOrderAction) it.next();
      // Each order action is mapped twice from the same object: once into an action header and
      // once into an assigned-product header.
      OrderActionHeader orderActionHeader = new OrderActionHeader();
      DataMapper.map(IlSession.getSession(), oa, orderActionHeader);
      AssignedProductHeader assignedProductHeader = new AssignedProductHeader();
      DataMapper.map(IlSession.getSession(), oa, assignedProductHeader);

      OrderActionOperationValidationData orderActionOperationValidationData = new OrderActionOperationValidationData();
      orderActionOperationValidationData.setOrderActionHeader(orderActionHeader);
      orderActionOperationValidationData.setAssignedProductHeader(assignedProductHeader);
      orderActionList.add(orderActionOperationValidationData);
    }
    // When there are no actions, this yields an empty array rather than null.
    OrderActionOperationValidationData[] orderActionDataArr = (OrderActionOperationValidationData[])orderActionList.toArray(new OrderActionOperationValidationData[orderActionList.size()]);
    orderOperationValidationData.setOrderActions(orderActionDataArr);

    return orderOperationValidationData;
  }

  /**
   * The message depends on Ilinitializer.getDisplayLockUserName(). When it is true, message
   * 1000666 gets the reference number and the current lock owners from HrmHook. Otherwise message
   * 3066 gets the reference number only.
   */
  private IlMessage getLockingMessage(OmOrder order) {
    String orderID = order.getReferenceNumberVal();
    IlMessage msg = null;
    if (Ilinitializer.getDisplayLockUserName()) {
      String owner = HrmHook.getCurrentLockOwners(order);
      msg = new IlMessage(1000666, orderID, owner);
    }
    else {
      msg = new IlMessage(3066, orderID);
    }
    return msg;
  }

  /**
   * Do output mapping from internal objects to output interface-vo object.
   * 
   * @exception <code>CihBaseException</code>
   */
  protected Object outputMapping() throws CihBaseException {
    // A fresh result is built on each call. The method returns null, so callers read the result
    // through getOrderOperationValidation.
    orderOperationValidation = new OrderOperationValidation();

    ErrorCode status = ErrorCode.successCN;
    int notAllowedSize = notAllowedOrders.size();
    int allowedSize = allowedOrders.size();

    // Each array is set only when its group is non-empty. An empty group leaves that property
    // unset rather than an empty array.
    if(allowedSize > 0) {
      OrderOperationValidationData[] allowedOrderDataArr = new OrderOperationValidationData[allowedSize];

      int allowedCount = 0;
      for (Iterator orderIt = allowedOrders.iterator(); orderIt.hasNext();) {
        OmOrder order = (OmOrder)orderIt.next();
        // An allowed order can still be locked. It gets a null messageID, so its only possible
        // message is the locking one.
        boolean isLocked = lockedOrders.contains(order);
        allowedOrderDataArr[allowedCount] = createOrderOperationValidationData(order, null, isLocked);
        allowedCount++;
      }
      orderOperationValidation.setAllowedOrders(allowedOrderDataArr);
    }

    // Any rejected order sets allowedForAll to false and the status to errorCN. determineSeverity
    // is then skipped.
    if (notAllowedSize > 0) {
      OrderOperationValidationData[] notAllowedOrderDataArr = new OrderOperationValidationData[notAllowedSize];

      int notAllowedCount = 0;
      for (Iterator it = notAllowedOrders.iterator(); it.hasNext();) {
        NotAllowedOrderInfo notAllowedOrderInfo = (NotAllowedOrderInfo)it.next();
        OmOrder order = notAllowedOrderInfo.order;
        int msgID = notAllowedOrderInfo.messageID;
        // The lock flag is derived from the stored message ID. The int is boxed because
        // createOrderOperationValidationData takes an Integer.
        notAllowedOrderDataArr[notAllowedCount] = createOrderOperationValidationData(order, new Integer(msgID),
            msgID == 1000666); // 1000666: the order's lock failed
        notAllowedCount++;
      }
      orderOperationValidation.setNotAllowedOrders(notAllowedOrderDataArr);
      orderOperationValidation.setAllowedForAll(false);
      status = ErrorCode.errorCN;
    }
    else {
      orderOperationValidation.setAllowedForAll(true);
    }

    // Example: with 3 allowed and 0 rejected orders, the status comes from determineSeverity. With
    // 2 allowed and 1 rejected, it stays errorCN.
    if (status == ErrorCode.successCN) {
      status = determineSeverity();
    }

    // The numeric value of the status becomes the code string, and its toString becomes the text.
    MessageSeverityRVT messageSeverityRVT = new MessageSeverityRVT(String.valueOf(status.value), status.toString());
    orderOperationValidation.setOperationStatus(messageSeverityRVT);
    return null;
  }

  /**
   * Determines the operation status when all orders are allowed.
   * 
   * @return OK if it is allowed to continue processing of all orders;
   *         otherwise Error.
   */
  protected ErrorCode determineSeverity() {

    // This default returns successCN, so a subclass that does not override it reports success
    // whenever every order is allowed.
    return ErrorCode.successCN;
  }
  
  
  /**
   * This method restarts or starts the process associated with the order
   * 
   * @param targetChannelStr
   *         target sales channel
   * @param order
   *         OmOrder
   * @throws OmsBaseException
   */
  protected void startOrRestartProcess(String targetChannelStr, OmOrder order) throws OmsBaseException {

    // The input carries the order's unit ID, has the validity check turned off, and names the
    // target channel.
    StartOrderProcessesInternalInput startOrderProcessInp = StartOrderProcessesInternalInput.create();
    startOrderProcessInp.setOrderID(order.getOrderUnitIdVal());
    startOrderProcessInp.setCheckOrderValidity(false);
    NegModeTP.NegMode negMode = SalesChannelBehaviorRef.getNegModeBySalesChannel(targetChannelStr);
    // Starting a process that has not yet started is requested only when the channel's negotiation
    // mode is ProcessDriven.
    startOrderProcessInp.setStartProcessIfNotStarted(negMode == NegModeTP.ProcessDriven);
    startOrderProcessInp.setTargetSalesChannel(targetChannelStr);
    
    // The service comes from Factory and runs synchronously. Its failures propagate to the caller
    // as OmsBaseException.
    StartOrderProcessesInternalService startOrderSvc = (StartOrderProcessesInternalService)Factory.CreateAnon(StartOrderProcessesInternalService.class);
    startOrderSvc.setInput(startOrderProcessInp);
    startOrderSvc.execute();
  }  
}
