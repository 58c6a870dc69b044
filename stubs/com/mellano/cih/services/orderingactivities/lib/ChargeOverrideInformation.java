// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.AllowedOverrideTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideAmountTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideReasonRVT;
import java.io.Serializable;

public class ChargeOverrideInformation implements Serializable {
    private AllowedOverrideTypeRVT allowedOverrideType;
    private double overrideAmount;
    private OverrideAmountTypeRVT overrideAmountType;
    private OverrideReasonRVT overrideReason;
    private String overrideReasonFreeText;

    public AllowedOverrideTypeRVT getAllowedOverrideType() {
        return allowedOverrideType;
    }

    public void setAllowedOverrideType(AllowedOverrideTypeRVT allowedOverrideType) {
        this.allowedOverrideType = allowedOverrideType;
    }

    public double getOverrideAmount() {
        return overrideAmount;
    }

    public void setOverrideAmount(double overrideAmount) {
        this.overrideAmount = overrideAmount;
    }

    public OverrideAmountTypeRVT getOverrideAmountType() {
        return overrideAmountType;
    }

    public void setOverrideAmountType(OverrideAmountTypeRVT overrideAmountType) {
        this.overrideAmountType = overrideAmountType;
    }

    public OverrideReasonRVT getOverrideReason() {
        return overrideReason;
    }

    public void setOverrideReason(OverrideReasonRVT overrideReason) {
        this.overrideReason = overrideReason;
    }

    public String getOverrideReasonFreeText() {
        return overrideReasonFreeText;
    }

    public void setOverrideReasonFreeText(String overrideReasonFreeText) {
        this.overrideReasonFreeText = overrideReasonFreeText;
    }
}
