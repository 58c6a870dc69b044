package mellano.oms.opi.customer;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiService;

/**
 * OpiCustomerService groups together the OPI services for customer data. 
 */
public class OpiCustomerService  extends OpiService
{
	/**
	 * dir is static and mutable, so setdir changes the value that every later caller of getdir
	 * sees.
	 */
	public static  String dir = "customer";
	/**
	 * @return                  the java file location.
	 */
	public  static String getdir()
	{
		return dir;
	}

	/**
	 * Set the java file location.
	 * @param newval              the java file location.
	 */
	public  static void setdir(String newval)
	{
		dir = newval;
	}

	/**
	 * Gets customer details.
	 *
	 * @param iRequestXML String containing XML describing the data being requested.
	 * @return            String containing XML describing the data.
	 */
	public static String getCustomerDetails(String iRequestXML)
	{
		try {
			// This key must stay identical to the DOCTYPE of the OpiGetCustomerDetails body,
			// parameters and expansion classes. Errors are not thrown: they are pushed as message
			// 3009 and null is returned, so callers must check for null.
			return invokeService("mellano.oms.opi.customer.OpiCustomerService::getCustomerDetails", iRequestXML);
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
 	* Retrieves the customer orders details.
 	*
 	* @param         iRequestXML		String containing XML describing the data being requested.
  	* @return							String containing XML describing the data.
 	*/
	public static String getCustomerOrders(String iRequestXML) 
	{
		try {
			// Same pattern as getCustomerDetails; the key must equal the DOCTYPE of the
			// OpiGetCustomerOrders classes.
			return invokeService("mellano.oms.opi.customer.OpiCustomerService::getCustomerOrders", iRequestXML);
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
 	* Retrieves the customer products details.
 	*
 	* @param         iRequestXML		String containing XML describing the data being requested.
  	* @return							String containing XML describing the data.
 	*/
	public static String getCustomerProducts(String iRequestXML) 
	{
		try {
			// Same pattern as getCustomerDetails; the key must equal the DOCTYPE of the
			// OpiGetCustomerProducts classes.
			return invokeService("mellano.oms.opi.customer.OpiCustomerService::getCustomerProducts", iRequestXML);
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	
}
