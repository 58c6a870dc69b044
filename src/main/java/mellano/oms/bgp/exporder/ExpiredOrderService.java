/*
 * Periodically finds expired orders and sends a cancel request for each one through the
 * asynchronous mediation service. Each scheduled run opens a transaction to fetch the expired
 * orders and publishes that list in a shared static field. Then, for every order, it opens a
 * transaction, maps the order into a Cancel interface object with an ICS request context, closes
 * the transaction and sends the request. isInExpiryProcess lets other code ask whether an order is
 * in the most recently published list.
 */
package mellano.oms.bgp.exporder;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.SchedulableCls;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedList;
import mellano.oms.hubproxy.HubProxyException;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Cancel;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelledOrderUnit;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface._Interface;
import mellano.oms.osmediation.AsyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpiredOrderService extends SchedulableCls implements ExpiredOrderServiceMBean
{
	private static Log log = LogManagerCls.findLog(ExpiredOrderService.class);
	
	/**
	 * Keeps the arguments of the last constructed service so the no-argument constructor can pass
	 * them to the superclass; it is an empty map until then.
	 */
	private static HashMap map = new HashMap();
	
	public ExpiredOrderService(HashMap initArguments) throws ManagementException
	{
		super(initArguments);
		log.info("Intializing the Expired Order Service");
		map=initArguments;
	}
    
	/**
	 * Replaced as a whole on each run and never modified in place; it is volatile so that
	 * isInExpiryProcess in other threads sees the newest list.
	 */
	private static volatile List expiredOrderList = new ArrayList();
	
	protected void doScheduledTask()
	{
		ExpiredOrderServiceImpl expiredOrderServiceImpl = new ExpiredOrderServiceImpl();
		expiredOrderServiceImpl.beginTransaction();
		List latestExpiredOrders = expiredOrderServiceImpl.getExpiredOrders();
		// The list stays published after the loop ends, until the next run replaces it.
		expiredOrderList = latestExpiredOrders;
		expiredOrderServiceImpl.endTransaction();
		
		for(int i=0;i<expiredOrderList.size();i++)
		{
			expiredOrderServiceImpl.beginTransaction();
			OmOrder order = (OmOrder) expiredOrderList.get(i);
			log.info("Initiating Cancellation for Order with Order Unit ID - "+order.getorderUnitId());
			AsyncService serviceObj = (AsyncService) Factory.CreateAnon(AsyncService.class);
			CancelRequest cancelRequest = new CancelRequest();
			Order inOrder = new Order();
			Customer customer = new Customer();
			Cancel cancel = new Cancel();
			cancelRequest.setOrder(inOrder);
			// Copies the order's data into the outgoing Order through the session that
			// beginTransaction above made current.
			DataMapper.map(IlSession.getCurrentSession(),order,inOrder);
			customer.setID(order.getCustomerIdVal());
			cancelRequest.setCustomer(customer);
			CancelledOrderUnit cancelledOrderUnit = new CancelledOrderUnit();
			cancelledOrderUnit.setOrder(inOrder);
			TypedList orderList = new TypedList(CancelledOrderUnit.class);
			orderList.add(cancelledOrderUnit);
			cancelRequest.setCancelledOrderUnit(orderList);
			Context context = new Context();
			context.setinterfaceName("Cancel");
			context.setlanguage("EN");
			context.setrequestType("ICS");
			_Interface interfaceObj = new _Interface();
			cancel.setCancelRequest(cancelRequest);
			interfaceObj.setCancel(cancel);
			// The transaction is closed before doRequest, so the remote call runs outside it.
			expiredOrderServiceImpl.endTransaction();
			try {
				serviceObj.doRequest(null,interfaceObj,context,null);
			} catch (HubProxyException e) {
				log.error("Error in calling ICS cancel service",e);
				e.printStackTrace();
			}
			
		}
		
	}

	public void run()
	{
		doScheduledTask();
	}
	
	public static boolean isInExpiryProcess(OmOrder order){
		// Relies on OmOrder's equals, and returns false before the first run, when the list is
		// empty.
		return expiredOrderList.contains(order);
	}
        
        public ExpiredOrderService() throws ManagementException
	{
       
    	// Passes the arguments of the most recent constructor call that took a map.
    	super(map);
    }
}
