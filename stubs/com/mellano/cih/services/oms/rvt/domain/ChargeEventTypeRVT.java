// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ChargeEventTypeRVT extends OrderingDomainBasicRVT {
    public ChargeEventTypeRVT() {
    }

    public ChargeEventTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public ChargeEventTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
