// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class SearchNegotiatedOffersAndProductsOutput implements Serializable {
    private Message[] informationMessages;
    private PaginationInfo paginationInfo;
    private AvailableOffer[] searchResults;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    public AvailableOffer[] getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(AvailableOffer[] searchResults) {
        this.searchResults = searchResults;
    }
}
