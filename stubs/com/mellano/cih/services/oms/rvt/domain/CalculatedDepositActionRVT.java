// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class CalculatedDepositActionRVT extends OrderingDomainBasicRVT {
    public CalculatedDepositActionRVT() {
    }

    public CalculatedDepositActionRVT(String valueAsString) {
        super(valueAsString);
    }

    public CalculatedDepositActionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
