/*
 * Builds, on first call, the list of OrderActionRequest children of a SetPortInNumberRequest and
 * caches it in the inherited field. Names CN as the default action type, which is the same code
 * SetPortInNumberIcs writes into each generated order action.
 */
package mellano.oms.ics;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.SetPortInNumberRequest;

import java.util.Collection;
import java.util.List;

/** Implementation of the SetPortInNumber service
 Overrides the getOrderActionRequestElements done in the super class,
 collecting the OrderActionRequest elements of the SetPortInNumber request */
abstract public class SetPortInNumberCls extends ChangeServiceBaseCls implements Service, ChangeServiceBase, SetPortInNumberService, ValueMapFilter
{
	public List getOrderActionRequestElements() 
	{
		if(orderActionRequestElements == null)
		{
			orderActionRequestElements = new TypedList(OrderActionRequest.class);

			// The cast requires a SetPortInNumberRequest. A request with no OrderActionRequest
			// collection gives an empty list, and later calls reuse the cached list.
			SetPortInNumberRequest request = (SetPortInNumberRequest) getRequestElement();
			Collection orderActionRequest = request.getOrderActionRequest();
			if(orderActionRequest != null){
				orderActionRequestElements.addAll(orderActionRequest);
			}
		}

		return orderActionRequestElements;
	}

	public ActionTypeTP.ActionType getDefaultActionType()
	{
		return ActionTypeTP.CN;
	}
}
