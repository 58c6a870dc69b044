// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.common.datatypes.rvt;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class PaymentCategory extends OrderingRVT {
    public PaymentCategory() {
    }

    public PaymentCategory(String valueAsString) {
        super(valueAsString);
    }

    public PaymentCategory(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
