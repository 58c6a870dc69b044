/*
 * Updates the editable header details of an existing order from a service request: description,
 * external and customer order ids, proposal expiry date and the Email retrieval criterion.
 * inputMapping validates the request, picks the lookup key (OMS master id first, else the order
 * reference number) and copies the request details into fields. executeImpl then loads the order
 * and runs sales-channel, edit-permission, status and lock checks inside a session transaction,
 * then validates the expiry date and writes the fields onto the order. Any throw inside the
 * transaction ends it without commit, otherwise it commits, and outputMapping returns a new output
 * object with nothing set on it.
 */
package mellano.oms.cih.services.order;

import mellano.epi.util.ListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OrderRetrievalCriteria;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osmediation.HrmHook;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.EntityKeyNotFoundException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.order.lib.UpdateOrderDetailsInput;
import com.mellano.cih.services.order.lib.UpdateOrderDetailsOutput;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class UpdateOrderDetailsService extends CihStatelessServiceBase
{

    /**
     * Entity type and attribute labels used in the invalid-entity message that validateInputFields
     * raises when the expiry date falls before the application date.
     */
    private static final String OrderCN = "Order";
    private static final String expiryDateCN = "Expiry Date";
    private static final String applicationDateCN = "Application Date";
    protected UpdateOrderDetailsInput m_updateOrderDetailsInput;
    protected Order m_order;
    protected OmOrder m_omOrder;
    /**
     * inputMapping sets only one of m_orderUnitID and m_referenceNum; executeImpl looks the order
     * up by the unit id when it is non-null and otherwise by the reference number.
     */
    protected String m_orderUnitID;
    protected String m_referenceNum;
    protected UpdateOrderDetailsOutput m_serviceOutput;
    protected ArrayList m_InformationMessages = new ArrayList();
    //Input fields
    protected String m_orderDescription;
    /** Customer order id */
    protected String m_customerOrderID;
    /** External order id */
    protected String m_externalOrderID;

    /** Proposal Expiry date */
    protected Date m_expiryDate;

    /** Order retrieval criteria - email address */
    protected String m_emailAddressOrderRetrievalCriteria;

    /**
     * Order retrieval criteria - type name conventions.
     *
     */
    public static final String EMAIL_ADDRESS_ORDER_RETRIEVAL_CRITERIA_NAME = "Email";


    /**
     * Rejects a null request with InvalidUsageException, and a missing order, order id or details
     * block with EntityKeyNotFoundException, before choosing the lookup key and copying the
     * details through setInputFields.
     */
    @Override
    protected void inputMapping() throws CihBaseException
    {
        ///String to hold OMS-Master Id 
        String omsMasterId = "";
        ///String to hold OrderID
        String orderID = "";
        ///Validate Input
        IlMessage msg = null;

        // Input Object could not be null
        if (this.getUpdateOrderDetailsInput() == null)
        {
            msg = new IlMessage(1000089, new String[]
                    {
                        "UpdateOrderDetailsInput"
            }, true);
            throw new InvalidUsageException(msg.getMsgText());

        } // end if (getUpdateOrderDetailsInput() == null)

        this.setOrder(this.getUpdateOrderDetailsInput().getOrder());

        if ((this.getOrder() == null) || (this.getOrder().getOrderID() == null) || (this.getOrder().getOrderDetails() == null)) 
        {
            msg = new IlMessage(1000093, orderID, true);
            throw new EntityKeyNotFoundException(msg.getMsgText());
        }

        // Both keys come from the same OrderID object, which the check above guarantees is
        // present.
        omsMasterId = EntityIDBaseAssist.getOMSMasterId(getOrder().getOrderID());
        orderID = getOrder().getOrderID().getOrderID();

        // The master id wins when it is non-blank; for example a master id of three spaces trims
        // to empty, so a non-blank order id is used as the reference number instead, and if both
        // are blank the request fails.
        if ((omsMasterId != null) && (!omsMasterId.trim().equals(""))) {
            this.setOrderUnitID(omsMasterId);
        } else if ((orderID != null) && (!orderID.trim().equals("")) ) {
            this.setReferenceNum(orderID);
        } else {
            msg = new IlMessage(1000093, orderID, true);
            throw new EntityKeyNotFoundException(msg.getMsgText());
        }

        // Runs only after a key was chosen, so a request with no usable key never has its details
        // copied.
        this.setInputFields();

    }

    /**
     * Depends on inputMapping having set the unit id or the reference number. Lookup failures are
     * thrown before the transaction starts, so nothing needs ending on those paths.
     */
    @Override
    protected ErrorCode executeImpl() throws CihBaseException
    {
        OmOrderHolder omOrderHolder = null;
        OmOrder omOrder = null;
        ErrorCode result = ErrorCode.successCN;
        boolean commit = false;
        IlMessage msg = null;


        if (this.getOrderUnitID() != null) // Order Unit Id
        {
            omOrderHolder = new OmOrderHolder();
            // The order comes back through the holder; any non-success code is reported as a
            // missing order keyed by the unit id.
            result = OmOrder.getOrderByUnitId(this.getOrderUnitID(), false, omOrderHolder);
            if (result != ErrorCode.successCN) {
                msg = new IlMessage(1000093, this.getOrderUnitID(), true);
                throw new EntityKeyNotFoundException(msg.getMsgText());

            }
            else
            {
                this.setOmOrder(omOrderHolder.value);
            }
        } // end if (getOrderUnitID() != null)
        else
        {
            // Order Reference Num
            omOrder = OmOrder.getOrderByOrderRefNum(this.getReferenceNum());
            // A null return means no order was found for that reference number.
            if (omOrder == null)
            {
                msg = new IlMessage(1000093, this.getReferenceNum(), true);
                throw new EntityKeyNotFoundException(msg.getMsgText());
            }
            else{
                this.setOmOrder(omOrder);
            }

        } // end else


		try
        {
            IlSession.startTransaction();

             // check whether the user is allowed to edit this particular order according to sales channel.
            if(!this.getOmOrder().isAllowedBySalesChannel())
            {
                // The channel code is turned into its decode only to fill the locked-entity
                // message.
                StringHolder oSalesChannelDecode = new StringHolder();
                OmsalesChannelRef.getSalesChannelDecodeByCode(this.getOmOrder().getSalesChannelVal(),oSalesChannelDecode);
                msg = new IlMessage(1000176, this.getOmOrder().getReferenceNumberVal(),oSalesChannelDecode.value);
                throw new EntityLockedException(msg.getMsgText());
            }

            if (!this.getOmOrder().isEditDetailsAllowed())
            {
                msg = new IlMessage(1000094,  null, true);
                throw new IllegalEntityStateException(msg.getMsgText());
            }
	    // Even when edits are allowed, an inactive order is rejected unless its status is TC; an
	    // active order passes whatever its status.
	    if(!this.getOmOrder().isActive() && this.getOmOrder().getOrderStatusVal() != OrderStatusTP.TC) {
                msg = new IlMessage(1000094,  null, true);
                throw new IllegalEntityStateException(msg.getMsgText());
            }
                OmOrder order = this.getOmOrder();
		ArrayList lst =  new ArrayList();
		lst.add(order);
		// The order is locked for this transaction after the permission checks and before any
		// field changes; an errorCN status is reported as a locked entity through
		// getLockingMessage.
		ErrorCode status = IlSession.addLocksToTransaction(lst);
		if (ErrorCode.errorCN == status) {
                    msg = getLockingMessage(order);
                    throw new EntityLockedException(msg.getMsgText());
                }
             // validateInputFields either throws or returns successCN, so reaching this test means
             // the new values are written.
             if (this.validateInputFields() == ErrorCode.successCN)
            {
                this.updateInputFields();
             }

        }
        catch (Throwable e)
        {
            // roll back and propagate
            IlSession.endTransaction(commit);
            // Rethrown after the transaction has ended with commit still false, so the caller sees
            // the original exception, including the validation and lock failures raised above.
            throw e;
        }
        // Reached only when the whole block finished without throwing, so the changes to the order
        // are committed here.
        commit = true;
        IlSession.endTransaction(commit);
        return ErrorCode.successCN;


    }
        /**
         * Builds the lock-failure message from the order's reference number; when
         * getDisplayLockUserName is true it also names the current lock owners from HrmHook,
         * otherwise it uses a message without an owner.
         */
        private IlMessage getLockingMessage(OmOrder order) {
        IlMessage msg;

        String orderID = order.getReferenceNumberVal();

        if (Ilinitializer.getDisplayLockUserName()) {
            String owner = HrmHook.getCurrentLockOwners(order);

            msg = new IlMessage(1000666,
                                orderID, owner);
        } else {
            msg =
                    new IlMessage(3066,
                                  orderID);
        }
        return msg;
    }

    /**
     * Creates the output object and stores it, so getServiceOutput and getUpdateOrderDetailsOutput
     * return this same instance; nothing is set on it here.
     */
    @Override
    protected Object outputMapping() throws CihBaseException
    {
        UpdateOrderDetailsOutput serviceOutput = new UpdateOrderDetailsOutput();
        this.setServiceOutput(serviceOutput);
        return this.getServiceOutput();

    }

      /**
     * Set input fields
     *
    */
    protected void setInputFields()
    {
        // Called from inputMapping after its null checks, so the details block is non-null here.
        OrderDetails orderDetails = getOrder().getOrderDetails();

        // Values are copied as given, nulls included, and updateInputFields later writes each one
        // onto the order unconditionally.
        this.setOrderDescription(orderDetails.getOrderDescription());
        this.setExternalOrderID(orderDetails.getExternalOrderID());
        this.setCustomerOrderID(orderDetails.getCustomerOrderID());
        this.setExpiryDate(orderDetails.getExpiryDate());

        DynamicAttribute[] orderRetrievalCriterias = orderDetails.getOrderRetrievalCriteria();
        if (orderRetrievalCriterias != null)
        {
            // Only the first non-null criterion whose name equals Email exactly is taken; later
            // ones are ignored, and if none matches the email field keeps its current value.
            for (int i = 0; i < orderRetrievalCriterias.length; i++)
            {
                if ((orderRetrievalCriterias[i] != null) && (orderRetrievalCriterias[i].getName() != null) && (orderRetrievalCriterias[i].getName().equals(EMAIL_ADDRESS_ORDER_RETRIEVAL_CRITERIA_NAME)))
                {
                    this.setEmailAddressOrderRetrievalCriteria(orderRetrievalCriterias[i].getValue());
                    break;
                }
            }
        }
    }


    /**
     * Update om order info
     */
    protected void updateInputFields()
    {
            // Every header field is overwritten, so a null in the request clears the stored value
            // on the order rather than leaving it unchanged.
            this.getOmOrder().setProposalNameVal(this.getOrderDescription());
            this.getOmOrder().setExtReferenceNumVal(this.getExternalOrderID());
            this.getOmOrder().setcustOrderReference(this.getCustomerOrderID());
        this.getOmOrder().setProposalExpiryDateVal(this.getExpiryDate());

                //Set OrderRetrievalCriteria
        ListSet orderRetrievalCriterias = this.getOmOrder().getorderRetrievalCriteria();
        Iterator it = orderRetrievalCriterias.iterator();
        boolean criteriaFoundAndUpdated = false;
        // The first existing criterion whose type equals Email gets the new value, even when that
        // value is null, and the set is stored back on the order.
        while (it.hasNext())
        {
            OrderRetrievalCriteria criteria = (OrderRetrievalCriteria) it.next();

            if ((criteria.getcriteriaType() != null) && (criteria.getcriteriaType().equals(EMAIL_ADDRESS_ORDER_RETRIEVAL_CRITERIA_NAME)))
            {
                criteria.setcriteriaValue(this.getEmailAddressOrderRetrievalCriteria());
                this.getOmOrder().setorderRetrievalCriteria(orderRetrievalCriterias);
                criteriaFoundAndUpdated = true;
                break;
            }
        }

        // Without an existing Email criterion a new one is created for the order's unit id only
        // when the request supplied an address; for example an order with no criteria and a null
        // address gains nothing.
        if (!criteriaFoundAndUpdated && this.getEmailAddressOrderRetrievalCriteria() != null)
        {
            OrderRetrievalCriteria  orderRetrievalCriteria = OrderRetrievalCriteria.create(EMAIL_ADDRESS_ORDER_RETRIEVAL_CRITERIA_NAME, this.getOmOrder().getorderUnitId(), this.getEmailAddressOrderRetrievalCriteria());
            this.getOmOrder().addorderRetrievalCriteria(orderRetrievalCriteria);

        }

    }

    protected ErrorCode validateInputFields() throws CihBaseException
    {
        Date applicationDate = null;
        Date expiryDate = null;
        InvalidEntity[] invalidEntityArr = null;

        // The expiry date is checked only when the request supplies one. Both dates are normalised
        // with toEndOfDay, and only a compareDate result of -1 rejects the request, so equal dates
        // pass.
        if (this.getExpiryDate() != null)
        {
            applicationDate = DateTime.toEndOfDay(this.getOmOrder().getapplicationDate());
            expiryDate = DateTime.toEndOfDay(this.getExpiryDate());

            if (DateTime.compareDate(expiryDate, applicationDate)==-1)
            {
                // The failure carries one invalid entity: the order id as text, type Order and
                // attribute Expiry Date, with Application Date and Expiry Date as the message
                // parameters.
                invalidEntityArr = new InvalidEntity[1];
                invalidEntityArr[0] = new InvalidEntity();
                invalidEntityArr[0].setInvalidEntityID(this.getOrder().getOrderID().toString());
                invalidEntityArr[0].setInvalidEntityType(OrderCN);

                invalidEntityArr[0].setInvalidAttributes(new String[]{expiryDateCN});
                throw new InvalidUsageException(createMessage(785, new String[]{applicationDateCN, expiryDateCN}, ErrorCode.errorCN, invalidEntityArr));

            }

        }

         return ErrorCode.successCN;
    }





    /**
        * Generate message with severity and invalid entities info
        *
        * @param msgId the msg id
        * @param parameters list of parameters
        * @param errCode the err code
        * @param entityArr list of invalid entities
        * @return the message
        */
       private Message createMessage(int msgId, Object[]
                                       parameters, ErrorCode errCode,InvalidEntity[] entityArr)
       {
           // Besides returning the Message, this pushes the IlMessage onto the session's message
           // stack; the severity is built from the error code's numeric value as text and its
           // string form.
           IlMessage msg = new IlMessage(msgId, parameters,
                                                true);
           Message message = new Message();

           IlSession.getSession().getMESSAGE_STACKVal().push(msg);
           message.setMessageID(String.valueOf(msgId));
           message.setMessageText(msg.getMsgText());
           message.setMessageSeverity(new MessageSeverityRVT(""+ errCode.getValue(), errCode.toString()));
           message.setInvalidEntities(entityArr);
           return message;
       }


    public String getOrderDescription()
    {
        return m_orderDescription;
    }

    public void setOrderDescription(String m_orderdescription)
    {
        this.m_orderDescription = m_orderdescription;
    }

    public String getCustomerOrderID()
    {
        return m_customerOrderID;
    }

    public void setCustomerOrderID(String m_customerorderid)
    {
        this.m_customerOrderID = m_customerorderid;
    }

    public String getExternalOrderID()
    {
        return m_externalOrderID;
    }

    public void setExternalOrderID(String m_externalorderid)
    {
        this.m_externalOrderID = m_externalorderid;
    }

    public Date getExpiryDate()
    {
        return m_expiryDate;
    }

    public void setExpiryDate(Date m_expirydate)
    {
        this.m_expiryDate = m_expirydate;
    }

    public OmOrder getOmOrder()
    {
        return m_omOrder;
    }

    public void setOmOrder(OmOrder omorder)
    {
        this.m_omOrder = omorder;
    }


    public Order getOrder()
    {
        return m_order;
    }

    public void setOrder(Order order)
    {
        this.m_order = order;
    }

    public String getOrderUnitID()
    {
        return m_orderUnitID;
    }

    public void setOrderUnitID(String unitID)
    {
        this.m_orderUnitID = unitID;
    }

    public String getReferenceNum()
    {
        return m_referenceNum;
    }

    public void setReferenceNum(String num)
    {
        this.m_referenceNum = num;
    }

    public UpdateOrderDetailsOutput getServiceOutput()
    {
        return m_serviceOutput;
    }

    /**
     * Returns the same field as getServiceOutput.
     */
    public UpdateOrderDetailsOutput getUpdateOrderDetailsOutput()
    {

        return this.m_serviceOutput;
    }

    public void setServiceOutput(UpdateOrderDetailsOutput output)
    {
        this.m_serviceOutput = output;
    }

    public ArrayList getMessagesList()
    {
        return m_InformationMessages;

    }

    public void setMessagesList(ArrayList messagesList)
    {
        this.m_InformationMessages = messagesList;
    }


    public void setUpdateOrderDetailsInput(UpdateOrderDetailsInput input)
    {
        m_updateOrderDetailsInput = input;
    }


    public UpdateOrderDetailsInput getUpdateOrderDetailsInput()
    {
        return m_updateOrderDetailsInput;
    }

    public String getEmailAddressOrderRetrievalCriteria()
    {
        return m_emailAddressOrderRetrievalCriteria;
    }

    public void setEmailAddressOrderRetrievalCriteria(String addressOrderRetrievalCriteria)
    {
        m_emailAddressOrderRetrievalCriteria = addressOrderRetrievalCriteria;
    }

}
