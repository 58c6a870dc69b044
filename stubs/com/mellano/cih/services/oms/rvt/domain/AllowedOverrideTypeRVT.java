// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class AllowedOverrideTypeRVT extends OrderingDomainBasicRVT {
    public AllowedOverrideTypeRVT() {
    }

    public AllowedOverrideTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public AllowedOverrideTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
