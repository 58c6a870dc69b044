// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class LineOfBusinessRVT extends OrderingDomainBasicRVT {
    public LineOfBusinessRVT() {
    }

    public LineOfBusinessRVT(String valueAsString) {
        super(valueAsString);
    }

    public LineOfBusinessRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
