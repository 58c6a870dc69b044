package mellano.oms.ics;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;

/**
 * <code>PortOutService</code> base Service class, that implements the base functionality.
 */

public abstract class PortOutServiceCls extends ChangeServiceBaseCls implements Service, ChangeServiceBase, PortOutService, ValueMapFilter
{
	/**
	 * Returns the order action requests of the port-out request, collected on first call.
	 * @return List     The <code>OrderActionRequest</code> elements
	 */
	@Override
	public java.util.List getOrderActionRequestElements()
	{
		// Built on the first call and cached; later calls return the same list without rereading
		// the request.
		if (orderActionRequestElements == null)
		{
			orderActionRequestElements = new TypedList(mellano.oms.omsinterface.OrderActionRequest.class);
			// The request element is assumed to be a PortOutRequest; any other type throws
			// ClassCastException.
			mellano.oms.omsinterface.PortOutRequest request = (mellano.oms.omsinterface.PortOutRequest) this.getRequestElement();
			java.util.Collection orderActionRequest = request.getOrderActionRequest();
			// With no order action requests the cached list stays empty rather than null.
			if (orderActionRequest != null)
			{
				orderActionRequestElements.addAll(orderActionRequest);

			}

		}
		return orderActionRequestElements;
	}

	@Override
	public mellano.oms.infra.domains.ActionTypeTP.ActionType getDefaultActionType()
	{
		return ActionTypeTP.PO;
	}
}
