// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;
import java.io.Serializable;

public class AllOrderingAttributeDataTypesOutput implements Serializable {
    private OrderingAttributeDataType[] orderingAttributeDataTypes;

    public OrderingAttributeDataType[] getOrderingAttributeDataTypes() {
        return orderingAttributeDataTypes;
    }

    public void setOrderingAttributeDataTypes(OrderingAttributeDataType[] orderingAttributeDataTypes) {
        this.orderingAttributeDataTypes = orderingAttributeDataTypes;
    }
}
