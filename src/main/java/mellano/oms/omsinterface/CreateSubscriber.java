/*
 * Wraps the CreateSubscriber operation as an element that may hold a CreateSubscriberRequest
 * child, a CreateSubscriberResponse child, or both. Each incoming child pair goes to putElement,
 * which stores it by name once the base class has declined it. getElements returns the non-null
 * children for output. The getters and setters read and replace those same two fields directly.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CreateSubscriber of the OMS interface.
 */
public class CreateSubscriber extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// Each non-null child becomes one entry keyed by its element name. Nulls are skipped, so
		// nothing empty is written.
		if (CreateSubscriberRequest != null) elmMap.put("CreateSubscriberRequest", new NameValuePair("CreateSubscriberRequest", CreateSubscriberRequest));
		if (CreateSubscriberResponse != null) elmMap.put("CreateSubscriberResponse", new NameValuePair("CreateSubscriberResponse", CreateSubscriberResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The cast uses the type of the same name, not the field. A value of another type throws
		// ClassCastException, and a later element overwrites an earlier one.
		if (name.equals("CreateSubscriberRequest")) { CreateSubscriberRequest = (CreateSubscriberRequest) pair.getValue(); return true; }
		if (name.equals("CreateSubscriberResponse")) { CreateSubscriberResponse = (CreateSubscriberResponse) pair.getValue(); return true; }
		return false;
	}

	private CreateSubscriberRequest CreateSubscriberRequest = null;
	public CreateSubscriberRequest getCreateSubscriberRequest() { return CreateSubscriberRequest; }
	public void setCreateSubscriberRequest(CreateSubscriberRequest _data) { CreateSubscriberRequest = _data; }

	private CreateSubscriberResponse CreateSubscriberResponse = null;
	public CreateSubscriberResponse getCreateSubscriberResponse() { return CreateSubscriberResponse; }
	public void setCreateSubscriberResponse(CreateSubscriberResponse _data) { CreateSubscriberResponse = _data; }
}
