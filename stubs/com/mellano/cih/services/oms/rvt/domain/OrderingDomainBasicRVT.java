// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class OrderingDomainBasicRVT extends OrderingRVT {
    public OrderingDomainBasicRVT() {
    }

    public OrderingDomainBasicRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingDomainBasicRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
