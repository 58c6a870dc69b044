// Stand-in for the service interface library (outside code, not available): input of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

public class CalculateReplaceOfferInput extends ReplaceOfferInputBase {
    private String[] currentAssignedProductIDs;
    private String[] newOffersCatalogIDs;
    private UpgradeDeviceInfo upgradeDeviceInfo;

    public String[] getCurrentAssignedProductIDs() {
        return currentAssignedProductIDs;
    }

    public String[] getNewOffersCatalogIDs() {
        return newOffersCatalogIDs;
    }

    public UpgradeDeviceInfo getUpgradeDeviceInfo() {
        return upgradeDeviceInfo;
    }

    public void setCurrentAssignedProductIDs(String[] currentAssignedProductIDs) {
        this.currentAssignedProductIDs = currentAssignedProductIDs;
    }

    public void setNewOffersCatalogIDs(String[] newOffersCatalogIDs) {
        this.newOffersCatalogIDs = newOffersCatalogIDs;
    }

    public void setUpgradeDeviceInfo(UpgradeDeviceInfo upgradeDeviceInfo) {
        this.upgradeDeviceInfo = upgradeDeviceInfo;
    }
}
