// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import java.io.Serializable;

public class OrderingAttributeDisplayInformation implements Serializable {
    private ButtonDisplayInformation buttonDisplayInformation;
    private String catalogAttributeID;
    private DynamicAttribute[] dynamicAttributes;
    private boolean enabled;
    private boolean mandatory;
    private boolean visible;

    public ButtonDisplayInformation getButtonDisplayInformation() {
        return buttonDisplayInformation;
    }

    public String getCatalogAttributeID() {
        return catalogAttributeID;
    }

    public void setCatalogAttributeID(String catalogAttributeID) {
        this.catalogAttributeID = catalogAttributeID;
    }

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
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

    public void setButtonDisplayInformation(ButtonDisplayInformation buttonDisplayInformation) {
        this.buttonDisplayInformation = buttonDisplayInformation;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
