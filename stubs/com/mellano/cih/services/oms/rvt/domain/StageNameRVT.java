// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class StageNameRVT extends OrderingDomainBasicRVT {
    public StageNameRVT() {
    }

    public StageNameRVT(String valueAsString) {
        super(valueAsString);
    }

    public StageNameRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
