// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class StageStateRVT extends OrderingDomainBasicRVT {
    public StageStateRVT() {
    }

    public StageStateRVT(String valueAsString) {
        super(valueAsString);
    }

    public StageStateRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
