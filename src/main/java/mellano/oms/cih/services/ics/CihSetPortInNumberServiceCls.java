/*
 * Narrows the assigned-product service to a set-port-in-number request: the order action requests
 * in that request are copied once into a typed list and cached, and the default action type it
 * reports is ActionTypeTP.CN.
 */
package mellano.oms.cih.services.ics;

import mellano.oms.infra.domains.ActionTypeTP;

abstract public class CihSetPortInNumberServiceCls extends
// -----------------------------------------------------------------------------

	CihAssignedProductServiceCls {

	@Override
	public java.util.List getOrderActionRequestElements() {
		// The list is built only on the first call; later calls return the same cached list
		// without reading the request again.
		if (orderActionRequestElements == null) {
			orderActionRequestElements = new mellano.epi.util.TypedList(
					mellano.oms.omsinterface.OrderActionRequest.class);
			mellano.oms.omsinterface.SetPortInNumberRequest request = (mellano.oms.omsinterface.SetPortInNumberRequest) getRequestElement();
			java.util.Collection orderActionRequest = request.getOrderActionRequest();
			if (orderActionRequest != null) {
				orderActionRequestElements.addAll(orderActionRequest);
			}
		}
		return orderActionRequestElements;
	}// getOrderActionRequestElements

	@Override
	public ActionTypeTP.ActionType getDefaultActionType() {
		return ActionTypeTP.CN;
	}// getDefaultActionType

}// class
