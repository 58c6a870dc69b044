// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderActionSituationRVT extends OrderingDomainBasicRVT {
    public OrderActionSituationRVT() {
    }

    public OrderActionSituationRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderActionSituationRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
