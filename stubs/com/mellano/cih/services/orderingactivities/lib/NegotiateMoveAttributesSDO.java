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
}
