/*
 * Builds, on first call, a typed list of the OrderActionRequest children of the ResumeRequest and
 * caches it in the inherited orderActionRequestElements field, and supplies ActionTypeTP.RS as the
 * default action type.
 */
package mellano.oms.ics;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.ResumeRequest;

import java.util.Collection;
import java.util.List;

abstract public class ResumeServiceCls extends mellano.oms.ics.ChangeServiceBaseCls implements Service, ChangeServiceBase, ResumeService, ValueMapFilter
{
	public List getOrderActionRequestElements() 
	{
		if(orderActionRequestElements == null)
		{
			orderActionRequestElements = new TypedList(OrderActionRequest.class);

			// The cast requires the request element to be a ResumeRequest. A null collection
			// leaves the cached list empty, and later calls return that list without reading the
			// request again.
			ResumeRequest request = (ResumeRequest) getRequestElement();
			Collection orderActionRequest = request.getOrderActionRequest();
			if(orderActionRequest != null){
				orderActionRequestElements.addAll(orderActionRequest);
			}
		}

		return orderActionRequestElements;
	}

	public ActionTypeTP.ActionType getDefaultActionType()
	{
		return ActionTypeTP.RS;
	}
}
