// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ReferenceRelationActionRVT extends OrderingDomainBasicRVT {
    public ReferenceRelationActionRVT() {
    }

    public ReferenceRelationActionRVT(String valueAsString) {
        super(valueAsString);
    }

    public ReferenceRelationActionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
