/*
 * Test helper that builds an order summary activity outside a real process and maps it onto an
 * OrderSummarySDO. It logs in, registers the activity on the session, and gives it an assignment
 * for a step named "orderSummary". It then picks a PR order with active AP status, first in status
 * NE and then in IN, and loads the activity for that order's first order action. It returns null
 * when no such order or order action exists.
 */
package mellano.oms.osact.foundation;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.services.order.lib.OrderSummarySDO;

import java.util.List;

public class OrderSummaryActivityTest
{
  public static OrderSummarySDO loadOrderSummaryActivityTest()
  {
    OMSUtility.crmLogin();
    OrderSummarySDO loadOrderSummarySDO = new OrderSummarySDO();
    OrderSummaryActivity orderSummaryActivity = ((OrderSummaryActivity)Factory.CreateAnon(OrderSummaryActivity.class));
    // Registers the activity as the session's current activity before it is loaded and mapped.
    IlSession.getSession().setActivityVal(orderSummaryActivity);

    OmsBpaStep step = (OmsBpaStep)Factory.CreateAnon(OmsBpaStep.class);
    step.setLogicalName("orderSummary");
    Assignment ass =  (Assignment)Factory.CreateAnon(Assignment.class);
    ass.setStep(step);
    ass.setassignmentConfig(AssignmentConfigTP.R);
    orderSummaryActivity.setTask(ass);

    OmOrder order = OMSUtility.getOrderWithoutFictitiousItems(ActionTypeTP.PR.getCode(), OrderActionStatusTP.NE.getCode(), APStatusTP.AC.getCode());
    if (order == null)
    {
      order = OMSUtility.getOrderWithoutFictitiousItems(ActionTypeTP.PR.getCode(), OrderActionStatusTP.IN.getCode(), APStatusTP.AC.getCode());
    }
    if(order==null)
    {
      return null;
    }

    List oaList = order.getOMORDER_ACTION_CHILDs();
    // Only the first child is considered, and it must be an OmOrderAction.
    if (oaList != null && oaList.get(0) != null && (oaList.get(0) instanceof OmOrderAction) )
    {
        orderSummaryActivity.setorderActionRef((OmOrderAction)oaList.get(0));
        // The ErrorCode returned by load is ignored, so mapping runs even when loading failed.
        orderSummaryActivity.load(new BooleanHolder( false ));
    }
    else
    {
    	return null;
    }

    try
    {
      DataMapper.map(IlSession.getSession(), orderSummaryActivity, loadOrderSummarySDO);
    }
    catch (Exception e1)
    {
      // Mapping errors are printed and passed on, so no partially filled SDO is returned.
      e1.printStackTrace();
      throw new IllegalStateException("Mapping the order summary activity failed", e1);
    }
    return loadOrderSummarySDO;
  }
}
