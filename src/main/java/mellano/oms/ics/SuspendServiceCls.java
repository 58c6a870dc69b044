package mellano.oms.ics;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.SuspendRequest;

import java.util.Collection;
import java.util.List;

/** Implementation of the Suspend service
 Overrides the getOrderActionRequestElements done in the super class,
 collecting the OrderActionRequest elements of the Suspend request */
public abstract class SuspendServiceCls extends ChangeServiceBaseCls implements Service, ChangeServiceBase, SuspendService, ValueMapFilter
{
	/**
	 * The list is built once, on the first call. The cast requires the request element to be a
	 * SuspendRequest, and a null collection leaves the list empty.
	 */
	public List getOrderActionRequestElements() 
	{
		if(orderActionRequestElements == null)
		{
			orderActionRequestElements = new TypedList(OrderActionRequest.class);

			SuspendRequest request = (SuspendRequest) getRequestElement();
			Collection orderActionRequest = request.getOrderActionRequest();
			if(orderActionRequest != null){
				orderActionRequestElements.addAll(orderActionRequest);
			}
		}

		return orderActionRequestElements;
	}

	public ActionTypeTP.ActionType getDefaultActionType()
	{
		// Suspend requests default to ActionTypeTP.SU.
		return ActionTypeTP.SU;
	}
}
