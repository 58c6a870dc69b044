// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.referencetable;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class OrderActionReasonRVT extends OrderingRVT {
    public OrderActionReasonRVT() {
    }

    public OrderActionReasonRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderActionReasonRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
