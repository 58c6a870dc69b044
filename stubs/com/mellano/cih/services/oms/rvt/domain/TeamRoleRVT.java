// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class TeamRoleRVT extends OrderingDomainBasicRVT {
    public TeamRoleRVT() {
    }

    public TeamRoleRVT(String valueAsString) {
        super(valueAsString);
    }

    public TeamRoleRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
