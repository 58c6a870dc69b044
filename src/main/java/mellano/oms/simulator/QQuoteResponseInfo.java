/*
 * Adds setters that store a quote's event and its customer offer array directly in the inherited
 * fields.
 */
package mellano.oms.simulator;

public class QQuoteResponseInfo extends mellano.bl3g.datatypes.QQuoteResponseInfo{

	public void setQEventInfo(mellano.bl3g.datatypes.QEventInfo qEventInfo)
	{
		this.qEvent = qEventInfo;
	}
	
	public void setQCustomerOffersList(mellano.bl3g.datatypes.QCustomerOfferInfo[] qCustomerOffersInfo)
	{
		this.qCustomerOffersList = qCustomerOffersInfo;	
	}
}
