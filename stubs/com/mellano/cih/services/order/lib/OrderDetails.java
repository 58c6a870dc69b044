// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.Note;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import java.io.Serializable;
import java.util.Date;

public class OrderDetails implements Serializable {
    private Date applicationDate;
    private String customerOrderID;
    private Date expiryDate;
    private String externalOrderID;
    private boolean locked;
    private Note[] notes;
    private String orderDescription;
    private OrderModeRVT orderMode;
    private DynamicAttribute[] orderRetrievalCriteria;
    private SalesChannelRVT salesChannel;
    private Date serviceRequiredDate;

    public Date getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getCustomerOrderID() {
        return customerOrderID;
    }

    public void setCustomerOrderID(String customerOrderID) {
        this.customerOrderID = customerOrderID;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getExternalOrderID() {
        return externalOrderID;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setNotes(Note[] notes) {
        this.notes = notes;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public OrderModeRVT getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(OrderModeRVT orderMode) {
        this.orderMode = orderMode;
    }

    public DynamicAttribute[] getOrderRetrievalCriteria() {
        return orderRetrievalCriteria;
    }

    public SalesChannelRVT getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(SalesChannelRVT salesChannel) {
        this.salesChannel = salesChannel;
    }

    public Date getServiceRequiredDate() {
        return serviceRequiredDate;
    }

    public void setServiceRequiredDate(Date serviceRequiredDate) {
        this.serviceRequiredDate = serviceRequiredDate;
    }

    public void setExternalOrderID(String externalOrderID) {
        this.externalOrderID = externalOrderID;
    }

    public void setOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
    }

    public void setOrderRetrievalCriteria(DynamicAttribute[] orderRetrievalCriteria) {
        this.orderRetrievalCriteria = orderRetrievalCriteria;
    }
}
