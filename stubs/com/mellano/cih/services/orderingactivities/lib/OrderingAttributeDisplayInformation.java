// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class OrderingAttributeDisplayInformation implements Serializable {
    private String buttonDisplayInformation;
    private String catalogAttributeID;
    private boolean enabled;
    private boolean mandatory;
    private boolean visible;

    public String getButtonDisplayInformation() {
        return buttonDisplayInformation;
    }

    public String getCatalogAttributeID() {
        return catalogAttributeID;
    }

    public void setCatalogAttributeID(String catalogAttributeID) {
        this.catalogAttributeID = catalogAttributeID;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isVisible() {
        return visible;
    }
}
