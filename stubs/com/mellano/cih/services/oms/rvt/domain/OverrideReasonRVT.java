// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OverrideReasonRVT extends OrderingDomainBasicRVT {
    public OverrideReasonRVT() {
    }

    public OverrideReasonRVT(String valueAsString) {
        super(valueAsString);
    }

    public OverrideReasonRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
