// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderingDomainBasicRVT;
import java.io.Serializable;

public class DomainValidValuesOutput implements Serializable {
    private OrderingDomainBasicRVT[] validValue;

    public void setValidValue(OrderingDomainBasicRVT[] validValue) {
        this.validValue = validValue;
    }
}
