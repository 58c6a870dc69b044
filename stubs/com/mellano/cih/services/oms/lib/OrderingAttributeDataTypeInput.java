// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class OrderingAttributeDataTypeInput implements Serializable {
    private String[] attributeDataTypes;

    public String[] getAttributeDataTypes() {
        return attributeDataTypes;
    }

    public void setAttributeDataTypes(String[] attributeDataTypes) {
        this.attributeDataTypes = attributeDataTypes;
    }
}
