// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class PredefinedMasksInput implements Serializable {
    private PredefinedMask[] predefinedMasks;

    public PredefinedMask[] getPredefinedMasks() {
        return predefinedMasks;
    }

    public void setPredefinedMasks(PredefinedMask[] predefinedMasks) {
        this.predefinedMasks = predefinedMasks;
    }
}
