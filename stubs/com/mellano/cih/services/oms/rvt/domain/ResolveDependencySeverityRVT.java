// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ResolveDependencySeverityRVT extends OrderingDomainBasicRVT {
    public ResolveDependencySeverityRVT() {
    }

    public ResolveDependencySeverityRVT(String valueAsString) {
        super(valueAsString);
    }

    public ResolveDependencySeverityRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
