// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class OrderingProductDisplayInformation implements Serializable {
    private OrderingAttributeDisplayInformation[] attributesDisplayInformation;
    private String availableProductID;
    private boolean enabled;
    private boolean mandatory;
    private boolean visible;

    public OrderingAttributeDisplayInformation[] getAttributesDisplayInformation() {
        return attributesDisplayInformation;
    }

    public void setAttributesDisplayInformation(OrderingAttributeDisplayInformation[] attributesDisplayInformation) {
        this.attributesDisplayInformation = attributesDisplayInformation;
    }

    public void setAvailableProductID(String availableProductID) {
        this.availableProductID = availableProductID;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
