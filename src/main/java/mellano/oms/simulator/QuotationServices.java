/*
 * Remote EJB interface for the simulated quotation service, obtained through
 * QuotationServicesHome.create; both calls declare BillingException as well as the RemoteException
 * that remote EJB methods must declare.
 */
package mellano.oms.simulator;

import mellano.bl3g.datatypes.CRCustomerActivitiesInfo;
import mellano.bl3g.datatypes.CRCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.CROfferInfo;
import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QHeaderInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.bl3g.exceptions.BillingException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface QuotationServices extends EJBObject {

	/**
	 * Declared to return this package's settable QQuoteResponseInfo subclass rather than the
	 * shared base type.
	 */
	public QQuoteResponseInfo[] getQuote(QHeaderInfo qHeaderInfo,
			QOfferInfo[] qOffersList,
			QCustomerActivitiesInfo qCustomerActivitiesInfo,
			QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo)
			throws BillingException, RemoteException;

	public void orderChargeRequest(QHeaderInfo qHeaderInfo,
			CROfferInfo[] offers,
			CRCustomerActivitiesInfo customerActivities,
			CRCustomerGlobalParamsInfo customerGlobalParams)
			throws BillingException, RemoteException;
	
}
