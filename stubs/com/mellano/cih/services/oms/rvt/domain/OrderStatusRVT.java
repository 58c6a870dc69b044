// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderStatusRVT extends OrderingDomainBasicRVT {
    public OrderStatusRVT() {
    }

    public OrderStatusRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderStatusRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
