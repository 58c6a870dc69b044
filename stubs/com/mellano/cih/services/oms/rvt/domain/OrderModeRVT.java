// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderModeRVT extends OrderingDomainBasicRVT {
    public OrderModeRVT() {
    }

    public OrderModeRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderModeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
