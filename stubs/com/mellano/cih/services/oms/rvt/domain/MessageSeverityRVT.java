// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class MessageSeverityRVT extends OrderingDomainBasicRVT {
    public MessageSeverityRVT() {
    }

    public MessageSeverityRVT(String valueAsString) {
        super(valueAsString);
    }

    public MessageSeverityRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
