// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.OrderingCatalogAttributeDataTypeRVT;
import java.io.Serializable;

public class AttributeValue implements Serializable {
    private OrderingCatalogAttributeDataTypeRVT referenceValue;
    private String valueType;
    private String value;

    public void setReferenceValue(OrderingCatalogAttributeDataTypeRVT referenceValue) {
        this.referenceValue = referenceValue;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public OrderingCatalogAttributeDataTypeRVT getReferenceValue() {
        return referenceValue;
    }

    public String getValueType() {
        return valueType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
