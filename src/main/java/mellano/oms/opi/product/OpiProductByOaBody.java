/*
 * Resolves the product for an order-action request body. When no product is given, it finds the
 * order action by reference number or id and takes that action's item. The item is returned only
 * if it is a main item whose version state is not APStateTP.FI. Exceptions push message 3009 onto
 * the session stack and give null.
 */
package mellano.oms.opi.product;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;
import mellano.oms.opi.order.OpiOrderUtil;

public class OpiProductByOaBody extends OpiBody
{

	public final static String atch$product$XMLElementName="product";
	@Override
	public OpiProduct getproduct() { return product;}
	@Override
	public void setproduct(OpiProduct val) { product=val;}
	
	
	/**
	 * Exposed through the getproduct and setproduct overrides of OpiBody.
	 */
	public OpiProduct product;
	public final static String atch$OpiProductByOaBody$XMLElementName="body";
	public final static String atch$OpiProductByOaBody$DOCTYPE="@@abstract@@";
	
	/* support objects function - begin */

    public Object getObjectForProduct(Object obj)
    {

		try
		{
    		// declare & initialize local variables
    	    String orderUnitId = null;
    	    String orderActionRefNum = null;
    	    OmOrderAction orderAction = null;
    	    ApItem item = null;
    	
    		// check if obj is not null
    	    if(obj != null)
    	    {
    	        // An existing product is returned untouched; the lookup below runs only when obj
    	        // is null.
    	        return obj;
    	    }
    	
    		// read the parameters
    		orderActionRefNum = ((OpiProductByOaParameters) getparameters()).getorderActionRefNum();
    		// getorderActionId reads the parameter bound to the XML attribute "orderUnitId", which
    		// is why it is stored in orderUnitId here.
    		orderUnitId = ((OpiProductByOaParameters) getparameters()).getorderActionId();
    		
    		// check for EXCLUSIVE_INVALID
    		if(!OpiError.checkExclusiveParameterInTwo(orderActionRefNum,"orderActionRefNum",orderUnitId,"orderUnitId"))
    		{
    			// If the exclusivity check on the two identifiers fails, obj is returned, and obj
    			// is null here.
    			return obj;
    		}
    		
    		// The id is passed first and the reference number second, the reverse of the order
    		// they were read in.
    		orderAction = OpiOrderUtil.getOrderActionByRefNumOrId(orderUnitId, orderActionRefNum);
    		if(orderAction == null)
    		{
    		    // No matching order action means no product, and no message is pushed.
    		    return null;
    		} 
    		
    		// get the product
    		item = OpiProductUtil.getItemByOA(orderAction);
    		
    		// verify the product
    		if(item != null && item.getIsMainItemVal() == BooleanValTP._1
                && item.getVersionStateVal() != APStateTP.FI)
    		{
    		    // Both conditions must hold: an item in state FI is rejected even when it is a
    		    // main item.
    		    return item;
    		}
    	}
    	catch(Exception e)
    	{
    		IlMessage msg = new IlMessage(3009, e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    	
    	return null;
    }

	/* support objects function - end */

}
