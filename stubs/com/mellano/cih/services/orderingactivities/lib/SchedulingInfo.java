// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;
import java.util.Date;

public class SchedulingInfo implements Serializable {
    private boolean allowChangeSRD;
    private Date currentSRD;
    private Date generalRecommendedSRD;
    private Date lastActionRecommendedSRD;
    private Date maximumSRD;
    private Date minimumSRD;

    public void setAllowChangeSRD(boolean allowChangeSRD) {
        this.allowChangeSRD = allowChangeSRD;
    }

    public void setCurrentSRD(Date currentSRD) {
        this.currentSRD = currentSRD;
    }

    public void setGeneralRecommendedSRD(Date generalRecommendedSRD) {
        this.generalRecommendedSRD = generalRecommendedSRD;
    }

    public void setLastActionRecommendedSRD(Date lastActionRecommendedSRD) {
        this.lastActionRecommendedSRD = lastActionRecommendedSRD;
    }

    public void setMaximumSRD(Date maximumSRD) {
        this.maximumSRD = maximumSRD;
    }

    public void setMinimumSRD(Date minimumSRD) {
        this.minimumSRD = minimumSRD;
    }
}
