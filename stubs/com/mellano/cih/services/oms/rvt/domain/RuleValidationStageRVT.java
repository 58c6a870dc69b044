// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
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
