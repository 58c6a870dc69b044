// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;
import java.io.Serializable;

public class OrderingAttributeDataTypeOutput implements Serializable {
    private Message[] informationMessages;
    private OrderingAttributeDataType[] orderingAttributeDataTypes;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setOrderingAttributeDataTypes(OrderingAttributeDataType[] orderingAttributeDataTypes) {
        this.orderingAttributeDataTypes = orderingAttributeDataTypes;
    }
}
