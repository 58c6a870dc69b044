/*
 * Handles change requests: their order action requests are copied directly from the
 * ChangeRequest's list, and the default action type is CH.
 */
package mellano.oms.cih.services.ics;

import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.OrderActionRequest;

import java.util.Collection;
import java.util.List;

/**
 * This class implements the generic behavior of executing the Change service.
 */
public abstract class CihChangeServiceCls extends CihAssignedProductServiceCls
{
	/**
	 * Default Ctr
	 * 
	 */
	public CihChangeServiceCls()
	{
		super();
	}

	/**
	 * Return order action request
	 */
	public List getOrderActionRequestElements()
	{
		// Built only on the first call and cached; later calls return the same list even if the
		// request changes.
		if(orderActionRequestElements == null)
		{
			orderActionRequestElements = new TypedList(OrderActionRequest.class);
			ChangeRequest request = (ChangeRequest)getRequestElement();
			Collection orderActionRequest = request.getOrderActionRequest();
			// A request without an order action collection yields an empty list rather than null.
			if(orderActionRequest != null)
			{
				orderActionRequestElements.addAll(orderActionRequest);
			}
		}
		return orderActionRequestElements;		
	}	
		/*
	 * @see mellano.oms.cih.services.ics.CihServiceCls#getDefaultActionType()
	 */
	public ActionTypeTP.ActionType getDefaultActionType()
	{
		return ActionTypeTP.CH;
	}
}
