/*
 * Resolves the product for a by-date request body. getObjectForProduct passes an already supplied
 * product through unchanged. Otherwise it reads serviceId, apId and date from the parameters and
 * looks the product up through OpiProductUtil, accepting only a main item.
 */
package mellano.oms.opi.product;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;

import java.util.Date;

public class OpiProductByDateBody extends OpiBody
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
	public final static String atch$OpiProductByDateBody$XMLElementName="body";
	public final static String atch$OpiProductByDateBody$DOCTYPE="@@abstract@@";
	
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
    	
    		// check if obj is not null
    	    if(obj != null)
    	    {
    	        // A product that is already present is passed through, so the lookup runs only
    	        // when none was given.
    	        return obj;
    	    }
    	
    		// read the parameters
    	    OpiItemByDateParameters param = (OpiItemByDateParameters)getparameters();
    	        
    		// The parameters must be OpiItemByDateParameters; any other class throws
    		// ClassCastException, which is caught and pushed as message 3009.
    		serviceId = param.getserviceId();
    		apId = param.getapId();
    		date = param.getdate();
    		
    		// check for EXCLUSIVE_INVALID
    		if(!OpiError.checkExclusiveParameterInTwo(serviceId,"serviceId",apId,"apId"))
    		{
    			// If the exclusivity check on serviceId and apId fails, obj is returned, and obj
    			// is null at this point.
    			return obj;
    		}
    		
    		// get the product
    		item = OpiProductUtil.getProductByParameters(serviceId, apId, date, null, null);
    		
    		// verify the product
    		if(item != null && item.getIsMainItemVal() == BooleanValTP._1)
    		{
    		    // Only an item flagged as main with BooleanValTP._1 is returned; any other found
    		    // item falls through to null.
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
