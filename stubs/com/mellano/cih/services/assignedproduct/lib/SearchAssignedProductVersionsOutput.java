// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class SearchAssignedProductVersionsOutput implements Serializable {
    private SearchAssignedProductVersion[] searchResult;

    public void setSearchResult(SearchAssignedProductVersion[] searchResult) {
        this.searchResult = searchResult;
    }

    public SearchAssignedProductVersion[] getSearchResult() {
        return searchResult;
    }
}
