/*
 * Supplies a reestablish request's top-level order action requests and ES as the default action
 * type for new order actions.
 */
package mellano.oms.ics;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.ReestablishRequest;

import java.util.Collection;
import java.util.List;

public abstract class ReestablishServiceCls extends ChangeServiceBaseCls
   implements Service, ChangeServiceBase, ReestablishService,
   ValueMapFilter
{
   /**
    * Built once from the request element; a request with no order action requests yields an empty
    * list, and later calls reuse it.
    */
   public List getOrderActionRequestElements()
   {
      if (orderActionRequestElements == null)
      {
         orderActionRequestElements = new TypedList(
            OrderActionRequest.class);
         ReestablishRequest request =
            (ReestablishRequest)getRequestElement();
         Collection orderActionRequest = request.getOrderActionRequest();
         if (orderActionRequest != null)
         {
            orderActionRequestElements.addAll(orderActionRequest);
         }
      }
      return orderActionRequestElements;
   }


    public ActionTypeTP.ActionType getDefaultActionType()
    {
      return ActionTypeTP.ES;
    }
}
