// Stand-in for the maker's shared information model (outside code, not available): the ProductOrderItem type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customerorder;

import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.informationmodel.customerdomain.customer.Customer;
import java.io.Serializable;
import java.util.Date;

/**
 * Order item record whose setters keep values as given: the dates are Date objects held by
 * reference, priority is an int reading 0 until set, and the order, dominant items, tasks and
 * allowed commands are plain references with no checks between them.
 */
public class ProductOrderItem implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    protected Date applicationDate;

    public Date getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

    protected Date billingEffectiveDate;

    public Date getBillingEffectiveDate() {
        return billingEffectiveDate;
    }

    public void setBillingEffectiveDate(Date billingEffectiveDate) {
        this.billingEffectiveDate = billingEffectiveDate;
    }

    protected AdditionalId externalID;

    public AdditionalId getExternalID() {
        return externalID;
    }

    public void setExternalID(AdditionalId externalID) {
        this.externalID = externalID;
    }

    protected ProductOrderItemEvent[] events;

    public ProductOrderItemEvent[] getEvents() {
        return events;
    }

    public void setEvents(ProductOrderItemEvent[] events) {
        this.events = events;
    }

    protected String customerOrderItemID;

    public String getCustomerOrderItemID() {
        return customerOrderItemID;
    }

    public void setCustomerOrderItemID(String customerOrderItemID) {
        this.customerOrderItemID = customerOrderItemID;
    }

    protected Date dueDate;

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    protected Date executionDate;

    public Date getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Date executionDate) {
        this.executionDate = executionDate;
    }

    protected String orderItemReferenceNumber;

    public String getOrderItemReferenceNumber() {
        return orderItemReferenceNumber;
    }

    public void setOrderItemReferenceNumber(String orderItemReferenceNumber) {
        this.orderItemReferenceNumber = orderItemReferenceNumber;
    }

    protected ProductOrderItemReason reason;

    public ProductOrderItemReason getReason() {
        return reason;
    }

    public void setReason(ProductOrderItemReason reason) {
        this.reason = reason;
    }

    protected String reasonText;

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    protected Date serviceRequiredDate;

    public Date getServiceRequiredDate() {
        return serviceRequiredDate;
    }

    public void setServiceRequiredDate(Date serviceRequiredDate) {
        this.serviceRequiredDate = serviceRequiredDate;
    }

    protected ProductOrderItemStatus status;

    public ProductOrderItemStatus getStatus() {
        return status;
    }

    public void setStatus(ProductOrderItemStatus status) {
        this.status = status;
    }

    protected ProductOrderItemType type;

    public ProductOrderItemType getType() {
        return type;
    }

    public void setType(ProductOrderItemType type) {
        this.type = type;
    }

    protected Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    protected ProductOrderLine orderedProduct;

    public ProductOrderLine getOrderedProduct() {
        return orderedProduct;
    }

    public void setOrderedProduct(ProductOrderLine orderedProduct) {
        this.orderedProduct = orderedProduct;
    }

    protected ProductOrderItem[] dominantOrderItem;

    public ProductOrderItem[] getDominantOrderItem() {
        return dominantOrderItem;
    }

    public void setDominantOrderItem(ProductOrderItem[] dominantOrderItem) {
        this.dominantOrderItem = dominantOrderItem;
    }

    protected ProductOrderItemTask[] assignments;

    public ProductOrderItemTask[] getAssignments() {
        return assignments;
    }

    public void setAssignments(ProductOrderItemTask[] assignments) {
        this.assignments = assignments;
    }

    protected ProductOrder order;

    public ProductOrder getOrder() {
        return order;
    }

    public void setOrder(ProductOrder order) {
        this.order = order;
    }

    protected AllowedOrderStatusChange[] allowedCommands;

    public AllowedOrderStatusChange[] getAllowedCommands() {
        return allowedCommands;
    }

    public void setAllowedCommands(AllowedOrderStatusChange[] allowedCommands) {
        this.allowedCommands = allowedCommands;
    }

    /**
     * The command compares by its string through CommandType.equals, so a new CommandType built
     * from "CANCEL" matches CommandType.CANCEL.
     */
    protected CommandType command;

    public CommandType getCommand() {
        return command;
    }

    public void setCommand(CommandType command) {
        this.command = command;
    }
}
