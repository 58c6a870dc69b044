// Stand-in for the service interface library (outside code, not available): reference value (code and decode)
package com.mellano.cih.services.oms.rvt.domain;

public class RuleValidationStageRVT extends OrderingDomainBasicRVT {
    public RuleValidationStageRVT() {
    }

    public RuleValidationStageRVT(String valueAsString) {
        super(valueAsString);
    }

    public RuleValidationStageRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
