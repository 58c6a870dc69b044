// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ReferenceRelationStatusRVT extends OrderingDomainBasicRVT {
    public ReferenceRelationStatusRVT() {
    }

    public ReferenceRelationStatusRVT(String valueAsString) {
        super(valueAsString);
    }

    public ReferenceRelationStatusRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
