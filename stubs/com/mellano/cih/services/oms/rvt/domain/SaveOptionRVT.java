// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class SaveOptionRVT extends OrderingDomainBasicRVT {
    public SaveOptionRVT() {
    }

    public SaveOptionRVT(String valueAsString) {
        super(valueAsString);
    }

    public SaveOptionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
