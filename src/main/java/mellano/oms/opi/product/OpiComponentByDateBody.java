/*
 * Response body that carries one OpiComponent and, when none is supplied, looks it up from the
 * request's serviceId, apId and date parameters.
 */
package mellano.oms.opi.product;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;

public class OpiComponentByDateBody extends OpiBody
{
	// Element properties - constants
	public static final String atch$component$XMLElementName = "component";
	// XML properties - constants
	public static final String atch$OpiComponentByDateBody$XMLElementName = "body";
	// DOCTYPE for XML
	public static final String atch$OpiComponentByDateBody$DOCTYPE = "@@abstract@@";
	public OpiComponentByDateBody(){super();}
	public OpiComponent getcomponent(){return this.component;}
	public void setcomponent(OpiComponent val){this.component = val;}
	public OpiComponent component;
/**
 * A non-null obj is returned unchanged; otherwise the parameters must be an
 * OpiItemByDateParameters, and if the serviceId and apId check rejects them the method returns
 * null, which is what obj holds at that point.
 */
public  Object getObjectForComponent(Object obj)

{



	try

	{

		java.lang.String serviceId = null;

		java.lang.String apId = null;

		java.util.Date date = null;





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



		boolean isParamsLegal = OpiError.checkExclusiveParameterInTwo( serviceId, "serviceId", apId, "apId");

			if(!isParamsLegal)

			{

				return obj;

			};



			resObj = OpiProductUtil.getComponentByParameters(serviceId, apId, date);

		return resObj;

	}

	catch (Exception e)

	{

		// Failures, including a failed cast of the parameters, push a code 3009 message and return
		// null.
		IlMessage msg = new IlMessage(3009,e, true);

		IlSession.getSession().getMessageStack().push(msg);

		return null;

	}



}

}
