/*
 * Response body carrying one OpiProduct, resolved when not supplied by finding an item from the
 * serviceId, apId and date parameters and moving to its main item.
 */
package mellano.oms.opi.product;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;

public class OpiContainingProductBody extends OpiBody
{
	// Element properties - constants
	public static final String atch$product$XMLElementName = "product";
	// XML properties - constants
	public static final String atch$OpiContainingProductBody$XMLElementName = "body";
	// DOCTYPE for XML
	public static final String atch$OpiContainingProductBody$DOCTYPE = "@@abstract@@";
	public OpiContainingProductBody(){super();}
	public OpiProduct getproduct(){return this.product;}
	public void setproduct(OpiProduct val){this.product = val;}
	public OpiProduct product;
public  Object getObjectForProduct(Object obj)

{



	try

	{

		java.lang.String serviceId = null;

		java.lang.String apId = null;

		java.util.Date date = null;

		ApItem item = null;

		ApItem prod = null;



		if(obj != null)

		{

			return obj;

		};

		Object resObj = null;

		OpiItemByDateParameters param = (OpiItemByDateParameters)getparameters();

		serviceId = param.getserviceId();

		apId = param.getapId();

		date = param.getdate();

			;



		// When the check rejects the serviceId and apId pair the method returns obj, which is null
		// here.
		boolean isParamsLegal = OpiError.checkExclusiveParameterInTwo( serviceId, "serviceId", apId, "apId");

			if(!isParamsLegal)

			{

				return obj;

			};



		item = OpiProductUtil.getProductByParameters(serviceId, apId, date, null, null);

		if(item != null){

			// An item whose isMainItem value is not BooleanValTP._0 is used as the product itself;
			// otherwise its main item is taken, and a lookup that finds nothing leaves prod null
			// so null is returned.
			if(item.getIsMainItemVal() != BooleanValTP._0){

				prod = item;

			}

			else{

				prod = item.getMainItem();

			}

	}

		resObj = prod;
		return resObj;
	}

	catch (Exception e)

	{

		// As in the component body, any exception pushes a code 3009 message and yields null.
		IlMessage msg = new IlMessage(3009,e, true);

		IlSession.getSession().getMessageStack().push(msg);

		return null;

	}



}

}
