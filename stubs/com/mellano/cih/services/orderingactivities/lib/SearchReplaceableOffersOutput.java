// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class SearchReplaceableOffersOutput implements Serializable {
    private SearchReplaceableOffersResults[] searchReplaceableOffersResults;

    public void setSearchReplaceableOffersResults(SearchReplaceableOffersResults[] searchReplaceableOffersResults) {
        this.searchReplaceableOffersResults = searchReplaceableOffersResults;
    }
}
