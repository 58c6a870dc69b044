/*
 * Resolves the product for a body that can identify it by service or AP id, by order action, or by
 * date. With no product given, it reads all five parameters and checks them for exclusivity. It
 * then passes them all to OpiProductUtil.getProductByParameters and returns the result only if it
 * is a main item.
 */
package mellano.oms.opi.product;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;

import java.util.Date;

public class OpiProductByOaOrDateBody extends OpiBody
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
	public final static String atch$OpiProductByOaOrDateBody$XMLElementName="body";
	public final static String atch$OpiProductByOaOrDateBody$DOCTYPE="@@abstract@@";
	
	/* support objects function - begin */

    public Object getObjectForProduct(Object obj)
    {

		try
		{
    		// declare & initialize local variables
    	    String serviceId = null;
    	    String apId = null;
    	    Date date = null;
    	    ApItem item = null;
    	    String orderUnitId = null;
    	    String orderActionRefNum = null;
    	
    		// check if obj is not null
    	    if(obj != null)
    	    {
    	        // A product that is already present is passed through; lookup happens only for
    	        // null.
    	        return obj;
    	    }
    	
    		// read the parameters
    	    OpiProductByOaOrDateParameters param = (OpiProductByOaOrDateParameters)getparameters();
    	        
    		// The parameters must be OpiProductByOaOrDateParameters; any other class throws
    		// ClassCastException, which is caught and pushed as message 3009.
    		serviceId = param.getserviceId();
    		apId = param.getapId();
    		date = param.getdate();
    		
    		orderUnitId = param.getorderUnitId();
    		orderActionRefNum = param.getorderActionRefNum();
    		
    		// check for EXCLUSIVE_INVALID
    		if(!OpiError.checkExclusiveParameterInTwo(serviceId,"serviceId",apId,"apId") ||
                !OpiError.checkExclusiveParameterInThree(orderUnitId,"orderUnitId",orderActionRefNum,"orderActionRefNum",date,"date"))
    		{
    			// The checks are joined by ||, so the three-way check on orderUnitId,
    			// orderActionRefNum and date runs only if serviceId and apId pass. Either failure
    			// returns obj, which is null here.
    			return obj;
    		}
    		
    		// get the product
    		item = OpiProductUtil.getProductByParameters(serviceId, apId, date, orderUnitId, orderActionRefNum);
    		
    		// verify the product
    		if(item != null && item.getIsMainItemVal() == BooleanValTP._1)
    		{
    		    // Only an item flagged as main with BooleanValTP._1 is returned; otherwise the
    		    // method falls through to null.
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
