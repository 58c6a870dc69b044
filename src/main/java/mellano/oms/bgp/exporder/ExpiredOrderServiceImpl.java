/*
 * Queries orders with the expired status and keeps those whose proposal expiry date has passed and
 * whose child order actions are all in the NE status. It also wraps the caller's work in session
 * transactions. beginTransaction creates a session context, makes it current and begins a
 * transaction; endTransaction commits it and unsets it. Calls must therefore pair, with data
 * access such as getExpiredOrders placed between them on the same instance.
 */
package mellano.oms.bgp.exporder;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ExpiredOrderServiceImpl
{
	/**
	 * Holds one context at a time: a second beginTransaction before endTransaction overwrites it,
	 * and endTransaction does not clear it.
	 */
	private EpiSessionContext sessionContext;
	private static Log log = LogManagerCls.findLog(ExpiredOrderServiceImpl.class);
	public List getExpiredOrders(){
		log.info("Scanning for Expired ORders");
		List returnList=new ArrayList(); 
		try {
			// A temporary order with only the status set serves as the query-by-example template,
			// so the matches are orders whose status is OrderStatusTP.EX.
			OmOrder tempOrder =(OmOrder)DataManagerFactory.get().createTemporary(OmOrder.class);
			tempOrder.setOrderStatusVal(OrderStatusTP.EX);
			List orderList=new ArrayList();
			DataManagerFactory.get().queryByExample(tempOrder,orderList);
			log.info("total number of orders in Open State : "+orderList.size());
			Date current=new Date();
			for (int i=0;i<orderList.size();i++){
				OmOrder order=(OmOrder) orderList.get(i);
				
				// Turned false by a failed expiry-date check or by any child action not in NE, so
				// an expired order with no child actions is kept.
				boolean shouldBeAdded=true;
				//check if proposal expiry date is before the current date
				if (DateTime.compare(order.getproposalExpiryDate(), current)==-1){
					
					//retriving child actions and perform further checks
					ListSet childList = new TypedListSet(OmOrderAction.class);
					// The holder lets getOMORDER_ACTION_CHILDsVal hand back the list, which is
					// read back from holder.value rather than assumed to be the same object.
					ListSetHolder holder = new ListSetHolder();
					holder.value = childList;
					order.getOMORDER_ACTION_CHILDsVal(true, holder);
					childList = holder.value;
					Iterator it=childList.iterator();
					while(it.hasNext()){
						OmOrderAction omOrderAction=(OmOrderAction)it.next();
						if (!omOrderAction.getStatus().equals(OrderActionStatusTP.NE)){
							shouldBeAdded=false;
							// One child action in any other status is enough to skip the order.
							break;
						}
					}
				}
				else{
					shouldBeAdded=false;
				}
				if (shouldBeAdded){
					returnList.add(order);
				}
			}
			log.info("Total Number of Expired Orders - "+returnList.size());
		} catch (DataManagerException e) {
			log.error("Error retriving list of orders",e);
			e.printStackTrace();
		}// end try
		return returnList;
	}// end getExpiredOrders
		
		public void beginTransaction()
		{
			try {
				// If any step throws, sessionContext is cleared, so endTransaction does not act
				// on an earlier or unbegun context.
				sessionContext = EpiSessionContext.create();
				sessionContext.setCurrentSession();
				sessionContext.beginTransaction();
			} catch (EpiSessionException e) {
				log.error("Error while starting a new transaction",e);
				e.printStackTrace();
				sessionContext = null;
			} catch (InvalidSessionIdException e) {
				e.printStackTrace();
				sessionContext = null;
			}
		}

		public void endTransaction()
		{
			if(sessionContext!=null)
			{
				try {
					// If the commit throws, the finally block still detaches the session from the
					// current thread, and the exception reaches the caller.
					sessionContext.commitTransaction();
				} finally {
					sessionContext.unsetCurrentSession();
				}
			}
		}
}
