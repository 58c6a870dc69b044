// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.common.datatypes.rvt;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class CustomerDealer extends OrderingRVT {
    public CustomerDealer() {
    }

    public CustomerDealer(String valueAsString) {
        super(valueAsString);
    }

    public CustomerDealer(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
