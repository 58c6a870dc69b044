// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.datatypes.Range;
import com.mellano.cih.common.datatypes.ValidValue;
import java.io.Serializable;

public class OrderingAttributeDataTypeDetails implements Serializable {
    private Range[] ranges;
    private ValidValue[] validValues;

    public void setRanges(Range[] ranges) {
        this.ranges = ranges;
    }

    public ValidValue[] getValidValues() {
        return validValues;
    }

    public void setValidValues(ValidValue[] validValues) {
        this.validValues = validValues;
    }
}
