// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.util.Date;

public class NegotiateMoveAttributesSDO extends BaseSDO {
    private Date connectedDate;
    private Date connectionDueDate;
    private Date disconnectedDate;
    private Date disconnectionDueDate;
    private String newAddressID;
    private String newSiteID;
    private UpdateOrderActionAttributesSDO updateOrderActionSDO;

    public Date getConnectedDate() {
        return connectedDate;
    }

    public Date getConnectionDueDate() {
        return connectionDueDate;
    }

    public Date getDisconnectedDate() {
        return disconnectedDate;
    }

    public Date getDisconnectionDueDate() {
        return disconnectionDueDate;
    }

    public String getNewAddressID() {
        return newAddressID;
    }

    public String getNewSiteID() {
        return newSiteID;
    }

    public UpdateOrderActionAttributesSDO getUpdateOrderActionSDO() {
        return updateOrderActionSDO;
    }

    public void setConnectedDate(Date connectedDate) {
        this.connectedDate = connectedDate;
    }

    public void setConnectionDueDate(Date connectionDueDate) {
        this.connectionDueDate = connectionDueDate;
    }

    public void setDisconnectedDate(Date disconnectedDate) {
        this.disconnectedDate = disconnectedDate;
    }

    public void setDisconnectionDueDate(Date disconnectionDueDate) {
        this.disconnectionDueDate = disconnectionDueDate;
    }

    public void setNewAddressID(String newAddressID) {
        this.newAddressID = newAddressID;
    }

    public void setNewSiteID(String newSiteID) {
        this.newSiteID = newSiteID;
    }

    public void setUpdateOrderActionSDO(UpdateOrderActionAttributesSDO updateOrderActionSDO) {
        this.updateOrderActionSDO = updateOrderActionSDO;
    }
}
