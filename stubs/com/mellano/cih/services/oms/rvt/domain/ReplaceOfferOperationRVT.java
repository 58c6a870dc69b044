// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ReplaceOfferOperationRVT extends OrderingDomainBasicRVT {
    public ReplaceOfferOperationRVT() {
    }

    public ReplaceOfferOperationRVT(String valueAsString) {
        super(valueAsString);
    }

    public ReplaceOfferOperationRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
