// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.ActivityNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.domain.RuleValidationStageRVT;
import java.io.Serializable;
import java.util.Date;

public class CompatibilityChecksOptions implements Serializable {
    private ActivityNameRVT activity;
    private Date applicationDate;
    private boolean confirmationChecksApproved;
    private OrderModeRVT orderMode;
    private RuleValidationStageRVT ruleValidationStage;

    public ActivityNameRVT getActivity() {
        return activity;
    }

    public void setActivity(ActivityNameRVT activity) {
        this.activity = activity;
    }

    public Date getApplicationDate() {
        return applicationDate;
    }

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public OrderModeRVT getOrderMode() {
        return orderMode;
    }

    public RuleValidationStageRVT getRuleValidationStage() {
        return ruleValidationStage;
    }

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public void setOrderMode(OrderModeRVT orderMode) {
        this.orderMode = orderMode;
    }

    public void setRuleValidationStage(RuleValidationStageRVT ruleValidationStage) {
        this.ruleValidationStage = ruleValidationStage;
    }
}
