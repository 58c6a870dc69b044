// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ReferenceRelationStateRVT extends OrderingDomainBasicRVT {
    public ReferenceRelationStateRVT() {
    }

    public ReferenceRelationStateRVT(String valueAsString) {
        super(valueAsString);
    }

    public ReferenceRelationStateRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
