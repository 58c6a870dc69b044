// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class DiscountStatus implements Serializable {
    private String localizedValue;
    private String value;

    public void setLocalizedValue(String localizedValue) {
        this.localizedValue = localizedValue;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
