// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class MarketSegmentRVT extends OrderingDomainBasicRVT {
    public MarketSegmentRVT() {
    }

    public MarketSegmentRVT(String valueAsString) {
        super(valueAsString);
    }

    public MarketSegmentRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
