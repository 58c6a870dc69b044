// Stand-in for the service interface library (outside code, not available): common core type
package com.mellano.cih.common.core;

import java.io.Serializable;

public class MaskInfo implements Serializable {
    private String[] maskPropertyPathList;

    public String[] getMaskPropertyPathList() {
        return maskPropertyPathList;
    }
}
