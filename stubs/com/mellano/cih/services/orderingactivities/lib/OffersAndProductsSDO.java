// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

public class OffersAndProductsSDO extends BaseSDO {
    private ImplementedOffer[] selectedOffers;

    public void setSelectedOffers(ImplementedOffer[] selectedOffers) {
        this.selectedOffers = selectedOffers;
    }
}
