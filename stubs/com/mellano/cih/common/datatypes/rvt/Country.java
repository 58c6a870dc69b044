// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.common.datatypes.rvt;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class Country extends OrderingRVT {
    public Country() {
    }

    public Country(String valueAsString) {
        super(valueAsString);
    }

    public Country(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
