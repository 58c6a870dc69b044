// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderActionStatusRVT extends OrderingDomainBasicRVT {
    public OrderActionStatusRVT() {
    }

    public OrderActionStatusRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderActionStatusRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
