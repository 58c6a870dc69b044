// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.oms.rvt.domain.ElementTypeRVT;
import java.io.Serializable;

public class OrderingEntity implements Serializable {
    private String elementID;
    private ElementTypeRVT elementType;

    public String getElementID() {
        return elementID;
    }

    public ElementTypeRVT getElementType() {
        return elementType;
    }

    public void setElementID(String elementID) {
        this.elementID = elementID;
    }

    public void setElementType(ElementTypeRVT elementType) {
        this.elementType = elementType;
    }
}
