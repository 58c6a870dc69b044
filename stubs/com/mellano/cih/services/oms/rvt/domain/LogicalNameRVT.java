// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class LogicalNameRVT extends OrderingDomainBasicRVT {
    public LogicalNameRVT() {
    }

    public LogicalNameRVT(String valueAsString) {
        super(valueAsString);
    }

    public LogicalNameRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
