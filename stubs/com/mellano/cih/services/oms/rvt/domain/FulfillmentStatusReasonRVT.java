// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class FulfillmentStatusReasonRVT extends OrderingDomainBasicRVT {
    public FulfillmentStatusReasonRVT() {
    }

    public FulfillmentStatusReasonRVT(String valueAsString) {
        super(valueAsString);
    }

    public FulfillmentStatusReasonRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
