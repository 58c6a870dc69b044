package mellano.oms.osmediation;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.HierarchyLevelTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that call OmsCrmInterface and wrap the outcome in a CommonResult. getCustomerInfo
 * and getSubscriptionGroupList never call res.fail.
 */
public class OmsCrmInterfaceTest 
{
	public static final String CUSTOMER_NAMES = "CUSTOMER_NAMES";

	/**
	 * Create a case on the CRM service.
	 * 
	 * @param title
	 *            Arbitrary string to put in the case title
	 * @param customerId
	 *            The customer ID to put on the case
	 * @param contactId
	 *            The contact ID to put on the case
	 * @param orderID
	 *            The ID of the order sent with the case
	 * @return success/failure Boolean object
	 */
	public static Boolean checkCreateCase(String title, String customerId, String contactId, String orderID)
	{
	        //we send a constant severity to the CRMInterface 
		ErrorCode severity=ErrorCode.errorCN; 

		CrmCase crmCase = CrmCase.createAndInitNewCrmCase(title, severity, customerId, contactId, null);
		OmOrder ommOrder = OmOrder.findOrderByOrderID(orderID);

		ErrorCode ret = OmsCrmInterface.getOmsCrmInstance().createCase(crmCase, ommOrder);

		if (ret != ErrorCode.successCN)
			return Boolean.FALSE;
		return Boolean.TRUE;	
	}	


	/**
	 * get customer list from CRM service by a list of customer IDs.
	 * 
	 * @param customerIds
	 *            list of customer ID's
	 * @return result holding the customer names
	 */
	public static RemoteResult getCustomerList (List customerIds)
	{
		CommonResult res = new CommonResult ();
		ArrayList customerNames;  

		ArrayList customers = new ArrayList();

		Iterator iter = customerIds.iterator();
		while (iter.hasNext())
		{
			String id = (String) iter.next();
			// Each ID is resolved to an MlCustomer before the call, and names are read from these
			// same objects afterwards, so the call must fill them in place.
			MlCustomer cust = MlCustomer.GetCustomerByCustomerId(id);

			customers.add (cust);
		}

		ErrorCode errorCode = OmsCrmInterface.getOmsCrmInstance().getCustomerList (customers);
		if (errorCode != ErrorCode.successCN)
		{
			return res.fail("CrmInterface problem. (" + errorCode.toString() + ")");

		}
		//iterate and put customer name in list
		int sz = customers.size();
		customerNames = new ArrayList(sz);
		for(int i=0;i<sz;i++)
		{
			MlCustomer mlCust = (MlCustomer)customers.get(i);
			customerNames.add(mlCust.getcustomerName());
		}
		res.setResult(CUSTOMER_NAMES, customerNames);
		return res;
	}

	
	/**
	 * get customer list from the intermediate CRM service by a list of customer IDs.
	 * 
	 * @param customerIds
	 *            list of customer ID's
	 * @return result holding the customer first names
	 */
	public static RemoteResult getCustomerIntermidiateList (List customerIds)
	{
		CommonResult res = new CommonResult ();
		ArrayList customerNames;

		ArrayList customers = new ArrayList();

		Iterator iter = customerIds.iterator();
		while (iter.hasNext())
		{
			String id = (String) iter.next();
			// Only the ID is set; the first name is read from the same object after the call.
			Customer customer = new Customer();
			customer.setID(id);
			customers.add (customer);
		}

		ErrorCode errorCode = OmsCrmInterface.getOmsCrmInstance().getIntermidiateCustomerList (customers);
		if (errorCode != ErrorCode.successCN)
		{
			return res.fail("CrmInterface problem. (" + errorCode.toString() + ")");

		}
		//iterate and put first name in list
		int sz = customers.size();
		customerNames = new ArrayList(sz);
		for(int i=0;i<sz;i++)
		{
			Customer mlCust = (Customer)customers.get(i);
			customerNames.add(mlCust.getfirstName());
		}
		res.setResult(CUSTOMER_NAMES, customerNames);
		return res;
	}

	
		public static RemoteResult getCustomerInfo (String customerID, String rootCustomer)
	{
		CommonResult res = new CommonResult ();
		MlCustomer customer = MlCustomer.GetCustomerByIDs(customerID,  rootCustomer, null, null);
		if (customer == null) {
			// A missing customer is reported as an "Error" entry in the result, not through
			// res.fail.
			res.setResult("Error", "Customer with ID="+ customerID + " and rootID=" + rootCustomer + " not found");			
		}
		else {
			res.setResult("ID", customer.getcustomerId());
		}
		return res;
	}
	/**
	 * get subscription group list from CRM service by a list of IDs.
	 * 
	 * @param subscriptionGroupIds
	 *            list of ID's
	 * @return result holding the subscription groups
	 */
	public static RemoteResult getSubscriptionGroupList (List subscriptionGroupIds)
	{
		CommonResult res = new CommonResult ();

		ArrayList subscriptionGroupList = new ArrayList();

		Iterator iter = subscriptionGroupIds.iterator();
		while (iter.hasNext())
		{
			String id = (String) iter.next();
			MlCustomer cust = MlCustomer.GetCustomerByCustomerId(id);
			HashMap  customerList = SubscriptionGroupManager.getInstance().getSubscriptionGroup(id, 
					cust.getrootCustomerId(), 	HierarchyLevelTP.ALL);
			
			if (customerList.values()!= null )
			{
				subscriptionGroupList.addAll(customerList.values());
			}

		} 
			// The returned code is not checked; the result holds the collected groups whatever the
			// call returns.
			OmsCrmInterface.getOmsCrmInstance().getSubscriptionGroupList (subscriptionGroupList);
		res.setResult(subscriptionGroupList);
		return res;
	}

	public static RemoteResult notifyOrder (String orderID) {
		CommonResult res = new CommonResult ();
		OmOrder order = OmOrder.findOrderByOrderID(orderID);
		ErrorCode errorCode = OmsCrmInterface.getOmsCrmInstance().notifyOrder(order);
		if (errorCode != ErrorCode.successCN)
		{
			return res.fail("Failed to notifyOrder");
		}
		
		// On success the result carries the order's root customer ID.
		res.setResult("RootCustomerID", order.getrootCustomerIdVal());
		return res;
	}
	
	public static RemoteResult notifyAssignedProduct (String orderActionID) {
		CommonResult res = new CommonResult ();
		OmOrderAction orderAction = OmOrderAction.findOrderActionByID(orderActionID);
		// The stored order action's context is set to null before the product is read and the
		// notification sent.
		orderAction.setorderActionContextVal(null);
		ApItem apItem = orderAction.getAPITEM_RELVal();
		ErrorCode errorCode = OmsCrmInterface.getOmsCrmInstance().notifyAssignedProduct(apItem,orderAction);
		if (errorCode != ErrorCode.successCN)
		{
			return res.fail("Failed to notifyAssignedProduct");
		}
		
		return res;
	}
}
