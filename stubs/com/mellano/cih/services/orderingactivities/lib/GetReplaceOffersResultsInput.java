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
}
