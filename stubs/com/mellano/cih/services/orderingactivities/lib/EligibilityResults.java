// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.EligibilityValueRVT;
import com.mellano.cih.services.oms.rvt.referencetable.EligibilityReasonRVT;
import java.io.Serializable;

public class EligibilityResults implements Serializable {
    private EligibilityReasonRVT eligibilityReason;
    private EligibilityValueRVT eligibilityValue;

    public void setEligibilityReason(EligibilityReasonRVT eligibilityReason) {
        this.eligibilityReason = eligibilityReason;
    }

    public void setEligibilityValue(EligibilityValueRVT eligibilityValue) {
        this.eligibilityValue = eligibilityValue;
    }
}
