// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class EligibilityValueRVT extends OrderingDomainBasicRVT {
    public EligibilityValueRVT() {
    }

    public EligibilityValueRVT(String valueAsString) {
        super(valueAsString);
    }

    public EligibilityValueRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
