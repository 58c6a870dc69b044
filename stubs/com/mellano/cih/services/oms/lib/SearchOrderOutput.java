// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.services.order.lib.SearchOrder;
import java.io.Serializable;

public class SearchOrderOutput implements Serializable {
    private PaginationInfo paginationInfo;
    private SearchOrder[] searchResults;

    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    public void setSearchResults(SearchOrder[] searchResults) {
        this.searchResults = searchResults;
    }

    public PaginationInfo getPaginationInfo() {
        return paginationInfo;
    }

    public SearchOrder[] getSearchResults() {
        return searchResults;
    }
}
