// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.core.MaskInfo;
import java.io.Serializable;

public class PredefinedMask implements Serializable {
    private MaskCriteria[] maskCriterias;
    private MaskInfo maskInfo;

    public MaskCriteria[] getMaskCriterias() {
        return maskCriterias;
    }

    public void setMaskCriterias(MaskCriteria[] maskCriterias) {
        this.maskCriterias = maskCriterias;
    }

    public MaskInfo getMaskInfo() {
        return maskInfo;
    }

    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }
}
