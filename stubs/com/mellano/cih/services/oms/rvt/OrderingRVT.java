// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt;

import java.io.Serializable;
import java.util.Objects;

public class OrderingRVT implements Serializable {
    private String valueAsString;
    private String localizedValue;

    public OrderingRVT() {
    }

    public OrderingRVT(String valueAsString) {
        this.valueAsString = valueAsString;
    }

    public OrderingRVT(String valueAsString, String localizedValue) {
        this.valueAsString = valueAsString;
        this.localizedValue = localizedValue;
    }

    public String getLocalizedValue() {
        return localizedValue;
    }

    public String getValueAsString() {
        return valueAsString;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(valueAsString, ((OrderingRVT) o).valueAsString);
    }

    public int hashCode() {
        return Objects.hashCode(valueAsString);
    }

    public String toString() {
        return valueAsString;
    }
}
