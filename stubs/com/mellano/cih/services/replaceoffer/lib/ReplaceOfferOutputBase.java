// Stand-in for the service interface library (outside code, not available): datatype of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import java.io.Serializable;

public class ReplaceOfferOutputBase implements Serializable {
    private ImplementedProduct[] currentProductsWithTotals;
    private InvalidOffer[] invalidOffers;
    private Message[] messages;
    private ImplementedOffer[] newOffers;
    private ReplaceOfferSummary summary;

    public void setCurrentProductsWithTotals(ImplementedProduct[] currentProductsWithTotals) {
        this.currentProductsWithTotals = currentProductsWithTotals;
    }

    public void setInvalidOffers(InvalidOffer[] invalidOffers) {
        this.invalidOffers = invalidOffers;
    }

    public void setMessages(Message[] messages) {
        this.messages = messages;
    }

    public void setNewOffers(ImplementedOffer[] newOffers) {
        this.newOffers = newOffers;
    }

    public void setSummary(ReplaceOfferSummary summary) {
        this.summary = summary;
    }
}
