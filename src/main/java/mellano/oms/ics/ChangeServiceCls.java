package mellano.oms.ics;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.OrderActionRequest;

import java.util.Collection;
import java.util.List;

/**
 * <br>
 *
 * Changes an existing product.<br>
 *
 * This service includes the logic performed by the service.
 */

public abstract  class ChangeServiceCls extends ChangeServiceBaseCls implements Service,ChangeServiceBase,ChangeService,ValueMapFilter
{
	/**
	 * Copied once from the request on first call. A null or empty request collection yields an
	 * empty list.
	 */
	public List getOrderActionRequestElements() {
		if (orderActionRequestElements ==  null){
			 
			orderActionRequestElements =  new TypedList(OrderActionRequest.class);
			ChangeRequest request = (ChangeRequest)getRequestElement();
			Collection orderActionRequest = request.getOrderActionRequest();
			if (orderActionRequest != null && !orderActionRequest.isEmpty()){
				orderActionRequestElements.addAll(orderActionRequest);
			}
			
		}
		return orderActionRequestElements;

	}


   /**
    * Override in order to set the action type properly.
    * @return
    * CH
    */
   public ActionTypeTP.ActionType getDefaultActionType() {
       // processChangeProductBase uses CH for products that have no selected order action type.
       return ActionTypeTP.CH;
   }

}
