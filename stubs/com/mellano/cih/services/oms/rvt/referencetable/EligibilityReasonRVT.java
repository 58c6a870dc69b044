// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.referencetable;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class EligibilityReasonRVT extends OrderingRVT {
    public EligibilityReasonRVT() {
    }

    public EligibilityReasonRVT(String valueAsString) {
        super(valueAsString);
    }

    public EligibilityReasonRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
