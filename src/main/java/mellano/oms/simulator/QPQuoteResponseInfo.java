/*
 * Adds a setter that stores the given customer offer array in the inherited field directly.
 */
package mellano.oms.simulator;

public class QPQuoteResponseInfo extends mellano.bl3g.datatypes.QPQuoteResponseInfo{
	
	public void setQPCustomerOffersList(mellano.bl3g.datatypes.QPCustomerOfferInfo[] qpCustomerOffersInfo)
	{
		this.qpCustomerOffersList = qpCustomerOffersInfo;	
	}

}
