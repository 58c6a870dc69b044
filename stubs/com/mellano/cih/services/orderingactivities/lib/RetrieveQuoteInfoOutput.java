// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class RetrieveQuoteInfoOutput implements Serializable {
    private ImplementedProductFeedback[] modifiedProductsQuote;
    private TotalPrices modifiedProductsQuoteTotals;
    private ImplementedOfferFeedback[] newProductsQuote;
    private TotalPrices newProductsQuoteTotals;
    private TotalPrices quoteTotals;

    public void setModifiedProductsQuote(ImplementedProductFeedback[] modifiedProductsQuote) {
        this.modifiedProductsQuote = modifiedProductsQuote;
    }

    public void setModifiedProductsQuoteTotals(TotalPrices modifiedProductsQuoteTotals) {
        this.modifiedProductsQuoteTotals = modifiedProductsQuoteTotals;
    }

    public void setNewProductsQuote(ImplementedOfferFeedback[] newProductsQuote) {
        this.newProductsQuote = newProductsQuote;
    }

    public void setNewProductsQuoteTotals(TotalPrices newProductsQuoteTotals) {
        this.newProductsQuoteTotals = newProductsQuoteTotals;
    }

    public void setQuoteTotals(TotalPrices quoteTotals) {
        this.quoteTotals = quoteTotals;
    }
}
