// Stand-in for the service interface library (outside code, not available): common type of the service calls
package com.mellano.cih.common.core;

import java.io.Serializable;

public class MaskInfo implements Serializable {
    private String[] maskPropertyPathList;

    public MaskInfo() {
    }

    public MaskInfo(String[] maskPropertyPathList) {
        this.maskPropertyPathList = maskPropertyPathList;
    }

    public String[] getMaskPropertyPathList() {
        return maskPropertyPathList;
    }

    public void setMaskPropertyPathList(String[] maskPropertyPathList) {
        this.maskPropertyPathList = maskPropertyPathList;
    }
}
