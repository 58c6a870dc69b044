// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.core.PaginationInfo;
import java.io.Serializable;

public class SearchReplaceableOffersResults implements Serializable {
    private ImplementedOffer[] implementedOffers;
    private String offersIdentifier;
    private PaginationInfo paginationInfo;
    private boolean replaceOfferOnlyMode;

    public void setImplementedOffers(ImplementedOffer[] implementedOffers) {
        this.implementedOffers = implementedOffers;
    }

    public void setOffersIdentifier(String offersIdentifier) {
        this.offersIdentifier = offersIdentifier;
    }

    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    public void setReplaceOfferOnlyMode(boolean replaceOfferOnlyMode) {
        this.replaceOfferOnlyMode = replaceOfferOnlyMode;
    }
}
