// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OverrideAmountTypeRVT extends OrderingDomainBasicRVT {
    public OverrideAmountTypeRVT() {
    }

    public OverrideAmountTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public OverrideAmountTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
