// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class SearchInfo implements Serializable {
    private String queryName;
    private String selectedSavedSearch;
    private boolean skipRetrieveCustomerInfo;
    private String userData1;
    private String userData2;

    public String getQueryName() {
        return queryName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public String getSelectedSavedSearch() {
        return selectedSavedSearch;
    }

    public void setSelectedSavedSearch(String selectedSavedSearch) {
        this.selectedSavedSearch = selectedSavedSearch;
    }

    public boolean isSkipRetrieveCustomerInfo() {
        return skipRetrieveCustomerInfo;
    }

    public String getUserData1() {
        return userData1;
    }

    public String getUserData2() {
        return userData2;
    }

    public void setSkipRetrieveCustomerInfo(boolean skipRetrieveCustomerInfo) {
        this.skipRetrieveCustomerInfo = skipRetrieveCustomerInfo;
    }

    public void setUserData1(String userData1) {
        this.userData1 = userData1;
    }

    public void setUserData2(String userData2) {
        this.userData2 = userData2;
    }
}
