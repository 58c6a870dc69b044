// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class NavigationUserActionRVT extends OrderingDomainBasicRVT {
    public NavigationUserActionRVT() {
    }

    public NavigationUserActionRVT(String valueAsString) {
        super(valueAsString);
    }

    public NavigationUserActionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
