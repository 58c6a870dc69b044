// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;

public class OrderingMessageContext extends MessageContext {
    private OrderActionTypeRVT orderActionType;
    private OrderingCatalogProductNameRVT productName;
    private String serviceID;

    public void setOrderActionType(OrderActionTypeRVT orderActionType) {
        this.orderActionType = orderActionType;
    }

    public void setProductName(OrderingCatalogProductNameRVT productName) {
        this.productName = productName;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
