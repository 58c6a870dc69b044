/*
 * Supplies the customer for a customer body: the customer field holds the body's OpiCustomer, and
 * getObjectForCustomer loads an MlCustomer from the ids in the body's parameters when none is
 * passed in.
 */
package mellano.oms.opi.customer;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.osmediation.MlCustomer;

public class OpiCustomerBody extends OpiBody {
	// SSignature1.0:static Attribute tag's and value's -- BEGIN --
		public static final String atch$customer$XMLElementName = "customer";
		public static final String atch$OpiCustomerBody$XMLElementName = "body";
		public static final String atch$OpiCustomerBody$DOCTYPE = "@@abstract@@";
	// SSignature1.0:static Attribute tag's and value's --  END  --

	public OpiCustomer customer;

	public OpiCustomer getcustomer() { 
		return customer;
	}

	public void setcustomer(OpiCustomer val) {
		customer = val;
	}
	
	public Object getObjectForCustomer(Object obj){
		try
		{
			String customerId = null;
			String rootCustomerId = null;
			// The parameters are cast and read even when obj is already set; a failed cast there,
			// or a failed lookup, pushes message 3009 and returns null.
			customerId = ((OpiCustomerParameters)getparameters()).getcustomerId();
			rootCustomerId = ((OpiCustomerParameters)getparameters()).getrootCustomerId();
			if (obj == null)
				obj = MlCustomer.GetCustomer(customerId, rootCustomerId);
			return obj;
		}
			catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

			return null;
	}
}
