/*
 * Represents the NotifyOrder element of the OMS interface, which can hold a NotifyOrderRequest
 * child and a NotifyOrderResponse child. getElements adds whichever child is set to the superclass
 * map for output. putElement routes parsed pairs by name into the two fields once the superclass
 * declines them.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element NotifyOrder of the OMS interface.
 */
public class NotifyOrder extends XmlElementCls implements Serializable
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
		// The two children are checked independently. With both set the map gains two entries,
		// with neither it gains none.
		if (NotifyOrderRequest != null) elmMap.put("NotifyOrderRequest", new NameValuePair("NotifyOrderRequest", NotifyOrderRequest));
		if (NotifyOrderResponse != null) elmMap.put("NotifyOrderResponse", new NameValuePair("NotifyOrderResponse", NotifyOrderResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The name picks the field and the value is cast to that field's type. A mismatched value
		// throws ClassCastException.
		if (name.equals("NotifyOrderRequest")) { NotifyOrderRequest = (NotifyOrderRequest) pair.getValue(); return true; }
		if (name.equals("NotifyOrderResponse")) { NotifyOrderResponse = (NotifyOrderResponse) pair.getValue(); return true; }
		// An unrecognized name returns false and leaves both fields untouched.
		return false;
	}

	/**
	 * This field is null until parsed or set, and it is then left out of getElements.
	 */
	private NotifyOrderRequest NotifyOrderRequest = null;
	public NotifyOrderRequest getNotifyOrderRequest() { return NotifyOrderRequest; }
	public void setNotifyOrderRequest(NotifyOrderRequest _data) { NotifyOrderRequest = _data; }

	private NotifyOrderResponse NotifyOrderResponse = null;
	public NotifyOrderResponse getNotifyOrderResponse() { return NotifyOrderResponse; }
	public void setNotifyOrderResponse(NotifyOrderResponse _data) { NotifyOrderResponse = _data; }
}
