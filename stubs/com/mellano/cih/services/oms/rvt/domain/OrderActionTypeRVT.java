// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderActionTypeRVT extends OrderingDomainBasicRVT {
    public OrderActionTypeRVT() {
    }

    public OrderActionTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderActionTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
