/*
 * Extends a negotiated offer with a list of product-and-context entries, each linked back to this
 * offer when the list is set.
 */
package mellano.oms.api.services.lib;

import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.infra.Factory;

import java.util.List;

public class NegotiatedOfferProductsAndContexts extends NegotiatedOffer{

	public static NegotiatedOfferProductsAndContexts create() {
		return (NegotiatedOfferProductsAndContexts) Factory
				.CreateAnon(NegotiatedOfferProductsAndContexts.class);
	}

	private List <NegotiatedProductAndContext> negotiatedProductAndCotexts = null;
	
	public List <NegotiatedProductAndContext> getNegotiatedProductAndCotextsVal() {
		return negotiatedProductAndCotexts;
	}	

	/**
	 * A null list is ignored and the current one is kept. Otherwise each element, which must be
	 * non-null, gets this offer as its back-reference before the list is stored.
	 */
	public void setNegotiatedProductAndCotextsVal(List <NegotiatedProductAndContext> negotiatedProductAndCotexts) {
		if(negotiatedProductAndCotexts!=null){	
			for (NegotiatedProductAndContext negProd : negotiatedProductAndCotexts) {
				negProd.setNegotiatedOffer(this);
			}
			
			this.negotiatedProductAndCotexts = negotiatedProductAndCotexts;
		}
	}
}
