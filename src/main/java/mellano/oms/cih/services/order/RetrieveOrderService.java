/*
 * Looks up one or more orders by reference and maps each found order to the CIH Order type, with
 * its available user actions, customer data and notes. inputMapping turns each OrderRef into a
 * RetrieveOrderServiceHelper. executeImpl resolves each helper to an OmOrder and gathers its user
 * actions, customer and remarks. outputMapping maps the helpers into the output. Failures do not
 * stop processing: addFailureMessage accumulates them, and setServiceOutputMessage folds them into
 * one error message at the end, so callers see problems only through the information messages.
 */
package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.mapping.ImplementedProductMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmRemark;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.services.orderingactivities.RetrieveNotesForOrderingEntityOrderingService;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MessageParameter;
import com.mellano.cih.common.datatypes.Note;
import com.mellano.cih.common.datatypes.OrderUserAction;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.RetrieveOrderInput;
import com.mellano.cih.services.order.lib.RetrieveOrderOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RetrieveOrderService extends CihStatelessServiceBase {

  /**
   * Holds per-reference working state from inputMapping through executeImpl to outputMapping.
   * omsOrder stays null for a reference that could not be resolved, and outputMapping skips such
   * helpers.
   */
  private class RetrieveOrderServiceHelper {

    private String orderId;
    private String referenceNumber;
    private OmOrder omsOrder;
    private List userActions;
    private OmRemark remarkList[];

    /**
     * @return Returns the omsOrder.
     */
    public OmOrder getOmsOrder() {
      return omsOrder;
    }

    /**
     * @param omsOrder
     *          The omsOrder to set.
     */
    public void setOmsOrder(OmOrder omsOrder) {
      this.omsOrder = omsOrder;
    }

    /**
     * @return Returns the orderId.
     */
    public String getOrderId() {
      return orderId;
    }

    /**
     * @param orderId
     *          The orderId to set.
     */
    public void setOrderId(String orderId) {
      this.orderId = orderId;
    }

    /**
     * @return Returns the userActions.
     */
    public List getUserActions() {
      return userActions;
    }

    /**
     * @param userActions
     *          The userActions to set.
     */
    public void setUserActions(List userActions) {
      this.userActions = userActions;
    }

    /**
     * @return Returns the referenceNumber.
     */
    public String getReferenceNumber() {
      return referenceNumber;
    }

    /**
     * @param referenceNumber
     *          The referenceNumber to set.
     */
    public void setReferenceNumber(String referenceNumber) {
      this.referenceNumber = referenceNumber;
    }

    /**
     * @return Returns the remarkList.
     */
    public OmRemark[] getRemarkList() {
      return remarkList;
    }

    /**
     * @param remarkList
     *          The remarkList to set.
     */
    public void setRemarkList(OmRemark[] remarkList) {
      this.remarkList = remarkList;
    }
  }

  protected RetrieveOrderOutput serviceOutput = new RetrieveOrderOutput();
  protected RetrieveOrderInput serviceInput;
  protected List serviceHelperList;
  protected List serviceMessages;
  protected MaskInfo maskInfo;
  protected OrderingContext orderingCtx;
  /**
   * Comma-separated identifiers of the failures. A non-empty value is what makes
   * setServiceOutputMessage emit an error message.
   */
  protected StringBuffer incorrectIDs = new StringBuffer();
  protected List invalidEntities = new ArrayList();
  protected List messageParameters = new ArrayList();
  /**
   * Caches customers by customer ID across all orders in one call, so a customer already fetched
   * is not looked up again.
   */
  protected Map customerMap = new HashMap();

  /**
   * A zero-length array used only to give toArray the OmRemark element type.
   */
  private OmRemark OMREMARK_TYPE[] = new OmRemark[0];

  protected void inputMapping() throws CihBaseException {

    OrderRef orderRefs[] = serviceInput.getOrderRef();
    serviceHelperList = new ArrayList();
    // A missing array is recorded as one failure with a null identifier instead of throwing, so
    // the call still completes, with an empty order list.
    if (orderRefs == null){
      addFailureMessage(null, "OrderRef[]", "OrderRef", null);
    }else{
      for (int i = 0; i < orderRefs.length; i++) {
        OrderID oId = orderRefs[i].getOrderID();
        // Both the master id and the reference number are kept. executeImpl prefers the master id
        // and falls back to the reference number.
        if (oId != null) {
          RetrieveOrderServiceHelper helper = new RetrieveOrderServiceHelper();
          helper.orderId = EntityIDBaseAssist.getOMSMasterId(oId);
          helper.referenceNumber = oId.getOrderID();
          serviceHelperList.add(helper);
        } else {
          addFailureMessage(null, "OrderRef", "OrderID", new String[]{"OrderID"});
        }
      }
    }
  }

  protected ErrorCode executeImpl() throws CihBaseException {
    RetrieveOrderServiceHelper helper;
    for (Iterator iter = serviceHelperList.iterator(); iter.hasNext();) {
      helper = (RetrieveOrderServiceHelper) iter.next();
      OmOrder order = null;
      try {
        // Lookup order: a non-empty master id is tried first. Only if it is null or empty is the
        // reference number used. If both are empty, the helper is recorded as a failure.
        if (helper.orderId != null && !"".equals(helper.orderId)) {
          OmOrderHolder orderHolder = new OmOrderHolder();
          ErrorCode error = OmOrder.getOrderByUnitId(helper.orderId, false, orderHolder);
          if (error == ErrorCode.successCN) {
            order = orderHolder.value;
            // Whichever identifier was used for the lookup, the other one is filled in from the
            // loaded order, so both are known for later steps.
            helper.setReferenceNumber(order.getReferenceNumberVal());
          } else {
            addFailureMessage(helper.orderId, "OrderRef", "OrderID", new String[]{"OrderID"});
          }
        } else {
          if (helper.referenceNumber != null && !"".equals(helper.referenceNumber)) {
            order = OmOrder.getOrderByOrderRefNum(helper.referenceNumber);
            if (order == null) {
              addFailureMessage(helper.referenceNumber, "OrderRef", "OrderID", new String[]{"OrderID"});
            } else {
            	helper.setOrderId(order.getOrderUnitIdVal());
            }
          } else {
            addFailureMessage(null, "OrderRef", "OrderID", new String[]{"OrderID"});
          }
        }

        // populate a reference and
        // return user actions available for the particular order
        if (order != null) {
          helper.omsOrder = order;
          helper.setUserActions(getUserActions(helper.getOmsOrder()));
          populateCustomerMap(order.getCustomerIdVal());
          RetrieveNotesForOrderingEntityOrderingService retrieveService = (RetrieveNotesForOrderingEntityOrderingService) Factory
              .CreateAnon(RetrieveNotesForOrderingEntityOrderingService.class);
          // Remarks are looked up by the helper's order id, which the reference-number branch
          // fills from the loaded order. The codes passed to findByCode are used as given.
          helper.setRemarkList((OmRemark[]) retrieveService.getRemarkByElementIDAndElementType(helper.getOrderId(),
              (ElementTypeTP.ElementType) new ElementTypeTP().findByCode("O"), (BooleanValTP.BooleanVal) new BooleanValTP().findByCode("0"))
              .toArray(OMREMARK_TYPE));
        }
      } catch (Exception e) {
        e.printStackTrace();
        addFailureMessage(helper.orderId, "OrderID", "OrderID", new String[]{"OrderID"});
      }
    }

    // Success is returned even when every lookup failed. The failures surface later through
    // setServiceOutputMessage in outputMapping.
    return ErrorCode.successCN;

  }

  protected Object outputMapping() throws CihBaseException {

    Order cihOrder;
    ArrayList orders = new ArrayList();
    RetrieveOrderServiceHelper helper;
    for (Iterator iter = serviceHelperList.iterator(); iter.hasNext();) {
      helper = (RetrieveOrderServiceHelper) iter.next();
      // Unresolved helpers produce no Order, so the output can hold fewer orders than there were
      // references.
      if (helper.getOmsOrder() != null) {
        cihOrder = new Order();
        try {
          DataMapper.map(IlSession.getCurrentSession(), helper.getOmsOrder(), cihOrder);
          // The order is added to the list before its remaining fields are set. If a later step
          // throws, the partly filled Order stays in the result and a failure is also recorded.
          orders.add(cihOrder);
          cihOrder.getOrderDetails().setLocked(helper.getOmsOrder().isLockedForUserChannel());
          cihOrder.setAvailableUserActions((OrderUserAction[]) helper.getUserActions().toArray(new OrderUserAction[0]));
          MlCustomer customer = (MlCustomer) customerMap.get(helper.getOmsOrder().getCustomerIdVal());
          if (customer != null) {
            // Customer data is mapped onto the same Order object, on top of the fields already
            // mapped from the OmOrder.
            DataMapper.map(IlSession.getCurrentSession(), customer, cihOrder);
          }
          // hasNotes is true exactly when at least one remark was found. The notes array then
          // holds one Note per remark, in the same order.
          if (helper.getRemarkList().length > 0) {
            cihOrder.setHasNotes(true);
            ArrayList notes = new ArrayList();
            for (int i = 0; i < helper.getRemarkList().length; i++) {
              Note noteObject = new Note();
              DataMapper.map(IlSession.getCurrentSession(), helper.getRemarkList()[i], noteObject);
              notes.add(noteObject);
            }
            cihOrder.getOrderDetails().setNotes((Note[]) notes.toArray(new Note[0]));
          } else {
            cihOrder.setHasNotes(false);
          }
        } catch (Exception e) {
          addFailureMessage(helper.getOmsOrder().getorderUnitId(), "Order", "Order", null);
          e.printStackTrace();
        }
      }
    }
    serviceOutput.setOrder((Order[]) orders.toArray(new Order[0]));
    // This runs after the loop so that failures raised while mapping are included in the message.
    setServiceOutputMessage();
    return serviceOutput;
  }

  /**
   * Only non-null IDs are looked up. A null lookup result is stored too, but get then returns null
   * for that ID, so the next call fetches it again.
   */
  private void populateCustomerMap(String customerID) {
    MlCustomer customer;
    if (customerID != null) {
      customer = (MlCustomer) customerMap.get(customerID);
      if (customer == null) {
        customer = MlCustomer.GetCustomerByCustomerId(customerID);
        customerMap.put(customerID, customer);
      }
    }
  }

  /**
   * Each call adds one entry to each of incorrectIDs, invalidEntities and messageParameters, which
   * keeps the three in step. A comma separates entries after the first, so failures for A1 then A2
   * give A1,A2. A null param is appended as the text null.
   */
  private void addFailureMessage(String param, String entityType, String entityID, String[] attribs) {
    if (!"".equals(incorrectIDs.toString()))
      incorrectIDs.append(",");
    incorrectIDs.append(param);
    InvalidEntity entity = new InvalidEntity();
    entity.setInvalidEntityType(entityType);
    entity.setInvalidEntityID(entityID);
    entity.setInvalidAttributes(attribs);
    this.getInvalidEntities().add(entity);
    MessageParameter msgParam = new MessageParameter();
    msgParam.setValueType(DdsDataTypeTP.CH.getCode());
    msgParam.setStringValue(param);
    getMessageParameters().add(msgParam);
  }

  /**
   * Emits a single message covering all failures. The joined identifiers are substituted into the
   * message text, and every recorded InvalidEntity and MessageParameter is attached. With no
   * failures it sets an empty array rather than null.
   */
  private void setServiceOutputMessage() {
    String ids = incorrectIDs.toString();

    if (!"".equals(ids)) {
      ErrorCode errCode = ErrorCode.errorCN;
      IlMessage msg = new IlMessage(1000046, new Object[]{ids}, true);
      Message message = new Message();
      message.setMessageID(String.valueOf(msg.getMsgId()));
      // The severity is built from errorCN's numeric value and its text form.
      message.setMessageSeverity(new MessageSeverityRVT(String.valueOf(errCode.getValue()), errCode.toString()));
      message.setMessageText(msg.getMsgText());
      message.setInvalidEntities((InvalidEntity[]) getInvalidEntities().toArray(new InvalidEntity[0]));
      message.setMessageParameters((MessageParameter[]) getMessageParameters().toArray(new MessageParameter[0]));
      if (serviceMessages == null) {
        serviceMessages = new ArrayList();
      }
      serviceMessages.add(message);
      this.getServiceOutput().setInformationMessage((Message[]) serviceMessages.toArray(new Message[0]));
    } else {
      this.getServiceOutput().setInformationMessage(new Message[0]);
    }
  }

  public RetrieveOrderOutput getServiceOutput() {
    return serviceOutput;
  }

  /**
   * Returns the same serviceOutput instance as getServiceOutput.
   */
  public RetrieveOrderOutput getRetrieveOrderOutput() {
    return serviceOutput;

  }

  public void setServiceInput(RetrieveOrderInput input) {
    this.serviceInput = input;
  }

  /**
   * Retrieve user actions available for order
   * 
   * @param omsOrder
   */
  private List getUserActions(OmOrder omsOrder) {
    ImplementedProductMapper impMapper = ImplementedProductMapper.getInstance();
    return impMapper.getOrderUserActions(omsOrder);
  }

  /**
   * @return the invalidEntities
   */
  public List getInvalidEntities() {
    return invalidEntities;
  }

  /**
   * @param invalidEntities
   *          the invalidEntities to set
   */
  public void setInvalidEntities(List invalidEntities) {
    this.invalidEntities = invalidEntities;
  }

  /**
   * @return the maskInfo
   */
  public MaskInfo getMaskInfo() {
    return maskInfo;
  }

  /**
   * @param maskInfo
   *          the maskInfo to set
   */
  public void setMaskInfo(MaskInfo maskInfo) {
    this.maskInfo = maskInfo;
  }

  /**
   * @return the messageParameters
   */
  public List getMessageParameters() {
    return messageParameters;
  }

  /**
   * @param messageParameters
   *          the messageParameters to set
   */
  public void setMessageParameters(List messageParameters) {
    this.messageParameters = messageParameters;
  }

  /**
   * Has the same effect as setServiceInput; both set serviceInput.
   */
  public void setRetrieveOrderInput(RetrieveOrderInput input) {
    this.serviceInput = input;
  }

  public RetrieveOrderInput getRetrieveOrderInput() {
    return serviceInput;
  }
}
