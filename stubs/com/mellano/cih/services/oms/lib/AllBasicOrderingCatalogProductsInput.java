// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class AllBasicOrderingCatalogProductsInput implements Serializable {
    private Boolean includeDataTypesInfo;

    public boolean isIncludeDataTypesInfo() {
        return includeDataTypesInfo != null && includeDataTypesInfo;
    }

    public void setIncludeDataTypesInfo(Boolean includeDataTypesInfo) {
        this.includeDataTypesInfo = includeDataTypesInfo;
    }
}
