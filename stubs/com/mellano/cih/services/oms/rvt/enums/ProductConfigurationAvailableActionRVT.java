// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.enums;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class ProductConfigurationAvailableActionRVT extends OrderingRVT {
    public ProductConfigurationAvailableActionRVT() {
    }

    public ProductConfigurationAvailableActionRVT(String valueAsString) {
        super(valueAsString);
    }

    public ProductConfigurationAvailableActionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
