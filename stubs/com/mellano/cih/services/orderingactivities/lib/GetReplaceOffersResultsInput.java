// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class GetReplaceOffersResultsInput implements Serializable {
    private boolean backToOriginalOffer;
    private boolean incremental;
    private MigrateData[] migrateData;
    private ReplaceOffersData[] replaceOffersData;
    private StepContext stepContext;

    public boolean isBackToOriginalOffer() {
        return backToOriginalOffer;
    }

    public boolean isIncremental() {
        return incremental;
    }

    public MigrateData[] getMigrateData() {
        return migrateData;
    }

    public ReplaceOffersData[] getReplaceOffersData() {
        return replaceOffersData;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setBackToOriginalOffer(boolean backToOriginalOffer) {
        this.backToOriginalOffer = backToOriginalOffer;
    }

    public void setIncremental(boolean incremental) {
        this.incremental = incremental;
    }

    public void setMigrateData(MigrateData[] migrateData) {
        this.migrateData = migrateData;
    }

    public void setReplaceOffersData(ReplaceOffersData[] replaceOffersData) {
        this.replaceOffersData = replaceOffersData;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
