// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ServiceTypeRVT extends OrderingDomainBasicRVT {
    public ServiceTypeRVT() {
    }

    public ServiceTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public ServiceTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
