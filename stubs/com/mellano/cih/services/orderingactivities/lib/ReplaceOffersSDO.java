// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

public class ReplaceOffersSDO extends BaseSDO {
    private MustReplaceOffer[] mustReplaceOffers;
    private MustReplaceProduct[] mustReplaceProducts;
    private boolean preNegotiationMode;
    private ImplementedOffer[] sourceOffers;
    private ImplementedOffer[] targetOffers;

    public void setMustReplaceOffers(MustReplaceOffer[] mustReplaceOffers) {
        this.mustReplaceOffers = mustReplaceOffers;
    }

    public void setMustReplaceProducts(MustReplaceProduct[] mustReplaceProducts) {
        this.mustReplaceProducts = mustReplaceProducts;
    }

    public void setPreNegotiationMode(boolean preNegotiationMode) {
        this.preNegotiationMode = preNegotiationMode;
    }

    public ImplementedOffer[] getSourceOffers() {
        return sourceOffers;
    }

    public void setSourceOffers(ImplementedOffer[] sourceOffers) {
        this.sourceOffers = sourceOffers;
    }

    public ImplementedOffer[] getTargetOffers() {
        return targetOffers;
    }

    public void setTargetOffers(ImplementedOffer[] targetOffers) {
        this.targetOffers = targetOffers;
    }
}
