// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class RecurringChargeFrequencyRVT extends OrderingDomainBasicRVT {
    public RecurringChargeFrequencyRVT() {
    }

    public RecurringChargeFrequencyRVT(String valueAsString) {
        super(valueAsString);
    }

    public RecurringChargeFrequencyRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
