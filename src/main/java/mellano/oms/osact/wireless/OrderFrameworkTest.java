/*
 * Builds order frameworks through OrderFrameworksContainer and checks them with three static
 * methods, each returning Boolean.TRUE only when the tree or totals match and Boolean.FALSE on any
 * exception. createCheckFrameworkStructure and addOAToOrderFramework register a framework first,
 * then walk its subtree infos. checkOrderFrameworkTotals only reads an already registered
 * framework, so a framework for that order id must be added beforehand.
 */
package mellano.oms.osact.wireless;

import mellano.epi.util.ListSet;
import mellano.oms.infra.DateTime;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.foundation.DispTotal;
import mellano.oms.osact.services.ActionAreaServices;
import mellano.oms.osact.services.EmbeddedAttribute;
import mellano.oms.osact.services.EmbeddedNodeInfo;
import mellano.oms.osmediation.OrderActionContext;

import java.util.Iterator;
import java.util.List;

public class OrderFrameworkTest {

	/**
	 * Created once when the class loads and shared by every method, only to list the nodes under a
	 * framework root.
	 */
	private static ActionAreaServices action =ActionAreaServices.createActionAreaServices();
	
	public static Boolean createCheckFrameworkStructure(String orderId)
	{
		try {
			boolean isProductExist = false;
			boolean isOrderActionExist = false;
			
			OmOrderHolder oOrder = new OmOrderHolder();
			OmOrder.getOrderByUnitId(orderId,false,oOrder);
			oOrder.value.setProposalExpiryDateVal(DateTime.getDateInMillis());
			List orderActions = oOrder.value.getChildProcessObjects();
			Iterator iter = orderActions.iterator();
			while( iter.hasNext())
			{
				OmOrderAction oa = (OmOrderAction) iter.next();
				OrderActionContext context = oa.getorderActionContextVal();
				// The order and each order action context are changed before the framework is
				// added, so the framework is built from these values.
				context.setcallerLastNameVal("Sampleman");
				context.setcallerContactId("666");
			}
			OrderFrameworksContainer.addFramework(oOrder.value);
			OrderFramework frame = 	OrderFrameworksContainer.getFramework(orderId);

			Iterator itr = action.getSubTreeInfos(frame.getOrderFrameworkRoot()).iterator();
			// The scan stops as soon as both an "OrderAction" and a "Product" node have been seen;
			// other node types are ignored.
			while ( itr.hasNext() && (isProductExist==false || isOrderActionExist==false))
			{
				EmbeddedNodeInfo info = (EmbeddedNodeInfo)itr.next();
				if (info.getType().equals("OrderAction"))
				{
					isOrderActionExist = true;
				}
				else if (info.getType().equals("Product"))
				{
					isProductExist = true;
				}
			} // while					
			
			boolean exists = (isProductExist==true && isOrderActionExist==true);
			return new Boolean (exists);
		}
				
		catch (Exception e) 
		{
			// printStackTrace
			e.printStackTrace();
			return Boolean.FALSE;
		}

	}

	public static Boolean addOAToOrderFramework(String orderActionId)
	{
		try
		{
			Boolean result = Boolean.FALSE;
			
			ListSet orderActions = OmOrderAction.getOrderActionByOUId(orderActionId);
			// Only the first order action returned for the id is used.
			OrderFrameworksContainer.addFramework((OmOrderAction)(orderActions.get(0)));
			OrderFramework frame = 	OrderFrameworksContainer.getFramework((OmOrderAction)(orderActions.get(0)));

			Iterator itr = action.getSubTreeInfos(frame.getOrderFrameworkRoot()).iterator();
			while(itr.hasNext())
			{
				EmbeddedNodeInfo info = (EmbeddedNodeInfo)itr.next();
				// A node matches when the "is_selected" attribute holds the order action id as a
				// String.
				EmbeddedAttribute attr = (EmbeddedAttribute)info.getAttribute("is_selected");
				if ( info.getType().equals("OrderAction") && (((String)attr.getValue()).equals(orderActionId)))
				{
					result = Boolean.TRUE;
					break;
				}
			}
			return result;
		}		
		catch (Exception e)
		{
			// printStackTrace
			e.printStackTrace();
			return Boolean.FALSE;
		}
	}
	
	public static Boolean checkOrderFrameworkTotals(String orderId, Double oneTimeCharges, Double recurringCharges)
	{
		try
		{
			OrderFramework frame = 	OrderFrameworksContainer.getFramework(orderId);
			// recalculate order total
			frame.calcOrderTotalsSummary();
			DispTotal total = frame.getOrderTotal();
			// Immediate charges are not compared, and both sums must equal the expected values
			// exactly.
			if (oneTimeCharges.doubleValue() == total.getm_oneTimeCharges() && recurringCharges.doubleValue() == total.getm_recurringCharges())
			{
				return Boolean.TRUE;
			}			
			return Boolean.FALSE;
		}
		catch (Exception e)
		{
			// printStackTrace
			e.printStackTrace();
			return Boolean.FALSE;
		}
	}		
		
		
	

}
