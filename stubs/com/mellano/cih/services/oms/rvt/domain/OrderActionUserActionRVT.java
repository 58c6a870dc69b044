// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderActionUserActionRVT extends OrderingDomainBasicRVT {
    public OrderActionUserActionRVT() {
    }

    public OrderActionUserActionRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderActionUserActionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
