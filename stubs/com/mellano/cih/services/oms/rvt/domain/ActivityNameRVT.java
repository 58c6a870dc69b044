// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ActivityNameRVT extends OrderingDomainBasicRVT {
    public ActivityNameRVT() {
    }

    public ActivityNameRVT(String valueAsString) {
        super(valueAsString);
    }

    public ActivityNameRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
