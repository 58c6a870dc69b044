/*
 * A cease service that reuses the change-product flow of ChangeServiceBaseCls, taking its order
 * action requests from a CeaseRequest and defaulting the action type to CE.
 */
package mellano.oms.ics;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.CeaseRequest;
import mellano.oms.omsinterface.OrderActionRequest;

import java.util.Collection;
import java.util.List;

/**
 * <br>
 *
 * Ceases an existing product.<br>
 *
 * This service includes the logic performed by the service.
 */

public abstract  class CeaseServiceCls extends ChangeServiceBaseCls implements Service,ChangeServiceBase,CeaseService,ValueMapFilter
{
	/**
	 * Built once, on the first call, by copying the CeaseRequest's OrderActionRequest entries in
	 * order; a null or empty collection leaves the list empty, and later calls return the same
	 * list.
	 */
	public List getOrderActionRequestElements() {
		if (orderActionRequestElements ==  null){
			 
			orderActionRequestElements =  new TypedList(OrderActionRequest.class);
			CeaseRequest request = (CeaseRequest)getRequestElement();
			Collection orderActionRequest = request.getOrderActionRequest();
			if (orderActionRequest != null && !orderActionRequest.isEmpty()){
				orderActionRequestElements.addAll(orderActionRequest);
			}
			
		}
		return orderActionRequestElements;

	}


   /**
    *
    * @return
    * CE
    */
   public ActionTypeTP.ActionType getDefaultActionType() {
       return ActionTypeTP.CE;
   }

}
