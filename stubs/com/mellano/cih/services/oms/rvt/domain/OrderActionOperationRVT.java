// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderActionOperationRVT extends OrderingDomainBasicRVT {
    public OrderActionOperationRVT() {
    }

    public OrderActionOperationRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderActionOperationRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
