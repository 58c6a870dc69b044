/*
 * Fills the getPropertyList response during expansion. The request's implemented component id
 * becomes the list's template id and selects its static properties from the catalog query agent.
 * Dynamic properties are added only when that id is null. Failures are pushed to the session
 * message stack and reported as an error code rather than thrown.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.pc.Queryagent;

public class OpiGetPropertyListBody extends OpiBody
{

	public static final String atch$OpiGetPropertyListBody$XMLElementName = "body";
	public static final String atch$OpiGetPropertyListBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getPropertyList";
	public static final String atch$propertyList$XMLElementName = "propertyList";
	/**
	 * expandSelf fills this list in place, so it must already be set; if it is null, the call ends
	 * in the error path.
	 */
	public OpiPropertyList propertyList;

@Override
public OpiPropertyList getpropertyList() {
	return propertyList;
}

@Override
public void setpropertyList(OpiPropertyList val) {
	propertyList = val;
}
 
@Override
protected ErrorCode expandSelf(Object flag)
{
	try
 {
		String templateId = ((OpiGetPropertyListParameters)getparameters()).getimplementedComponentId();
		this.propertyList.settemplateId(templateId);

		Queryagent queryAgent = Queryagent.getPCQueryAgentObject();

		this.propertyList.setstatPropertys(queryAgent.getStaticProperties(templateId));

		if(templateId == null)//we want the dynamics only if the templateId is empty
			this.propertyList.setdynPropertys(queryAgent.getDynamicProperties());
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);     
        return ErrorCode.errorCN;
	}
	
	return ErrorCode.successCN;
}

}
