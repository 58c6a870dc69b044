// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ElementTypeRVT extends OrderingDomainBasicRVT {
    public ElementTypeRVT() {
    }

    public ElementTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public ElementTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
