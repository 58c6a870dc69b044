// Stand-in for the service interface library (outside code, not available): datatype of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import java.io.Serializable;

public class UpgradeDeviceInfo implements Serializable {
    private String assignedProductID;
    private String currentDeviceAssignedProductID;
    private String newDeviceCatalogID;

    public String getAssignedProductID() {
        return assignedProductID;
    }

    public String getCurrentDeviceAssignedProductID() {
        return currentDeviceAssignedProductID;
    }

    public String getNewDeviceCatalogID() {
        return newDeviceCatalogID;
    }

    public void setAssignedProductID(String assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public void setCurrentDeviceAssignedProductID(String currentDeviceAssignedProductID) {
        this.currentDeviceAssignedProductID = currentDeviceAssignedProductID;
    }

    public void setNewDeviceCatalogID(String newDeviceCatalogID) {
        this.newDeviceCatalogID = newDeviceCatalogID;
    }
}
