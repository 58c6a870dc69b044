/*
 * Holds a response body's pendingOrders element and returns the pending orders for the apId in
 * this body's request parameters. getObjectsForOrdersInPendingOrders casts getparameters() to
 * OpiPendingOrdersByApidParameters, so the body must carry that parameters type. Any exception,
 * including a failed cast, is not thrown to the caller: it pushes message 3009 onto the session's
 * message stack and returns an empty ListSet.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.osact.foundation.DisplayPendingOrder;

public class OpiPendingOrdersByApidBody extends OpiBody
{
	public static final String atch$pendingOrders$XMLElementName = "pendingOrders";
	public static final String atch$OpiPendingOrdersByApidBody$XMLElementName = "body";
	public static final String atch$OpiPendingOrdersByApidBody$DOCTYPE = "@@abstract@@";
	public OpiPendingOrders pendingOrders;

	public OpiPendingOrders getpendingOrders()
	{
		return pendingOrders;
	}
	public void setpendingOrders(OpiPendingOrders val)
	{
		pendingOrders=val;
	}

	/** returns the pending orders for the apId given in the request parameters
	 */
	public ListSet getObjectsForOrdersInPendingOrders(Object obj)
	{
		String apId = null;
		ErrorCodeHolder oStatusH = null;
		try
		{
			apId = ((OpiPendingOrdersByApidParameters)getparameters()).getapId();
			// The holder starts with a null error code and goes to the factory with apId; nothing
			// here reads it afterwards.
			oStatusH = new ErrorCodeHolder( (ErrorCode)null );  
			return DisplayPendingOrder.factoryPendingOrders( apId, oStatusH);
		}
		catch(Exception e)
		{			
			IlMessage msg = new IlMessage(3009, e, true);
            		IlSession.getSession().getMessageStack().push(msg);
            		return EpiCollections.EMPTY_LISTSET;
		}

	}

}
