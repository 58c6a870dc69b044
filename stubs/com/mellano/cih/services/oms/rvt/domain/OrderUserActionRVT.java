// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderUserActionRVT extends OrderingDomainBasicRVT {
    public OrderUserActionRVT() {
    }

    public OrderUserActionRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderUserActionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
