/*
 * Holds an optional ReceiveSubscriberOwnershipRequest child and an optional
 * ReceiveSubscriberOwnershipResponse child on top of XmlElementCls, and defines no attributes.
 * putElement stores an incoming pair in the field whose name it matches exactly, once the
 * superclass has declined it, and getElements puts back an entry for each field that is set. Both
 * children start null, so a fresh element contributes only the superclass map.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ReceiveSubscriberOwnership of the OMS interface.
 */
public class ReceiveSubscriberOwnership extends XmlElementCls implements Serializable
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
		// Each child is checked on its own, so either may be present without the other.
		if (ReceiveSubscriberOwnershipRequest != null) elmMap.put("ReceiveSubscriberOwnershipRequest", new NameValuePair("ReceiveSubscriberOwnershipRequest", ReceiveSubscriberOwnershipRequest));
		if (ReceiveSubscriberOwnershipResponse != null) elmMap.put("ReceiveSubscriberOwnershipResponse", new NameValuePair("ReceiveSubscriberOwnershipResponse", ReceiveSubscriberOwnershipResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated pair of the same name overwrites the earlier child; a non-null value of the
		// wrong type makes the cast throw ClassCastException.
		if (name.equals("ReceiveSubscriberOwnershipRequest")) { ReceiveSubscriberOwnershipRequest = (ReceiveSubscriberOwnershipRequest) pair.getValue(); return true; }
		if (name.equals("ReceiveSubscriberOwnershipResponse")) { ReceiveSubscriberOwnershipResponse = (ReceiveSubscriberOwnershipResponse) pair.getValue(); return true; }
		// A name matched nowhere returns false, which tells the caller the pair was not taken.
		return false;
	}

	private ReceiveSubscriberOwnershipRequest ReceiveSubscriberOwnershipRequest = null;
	public ReceiveSubscriberOwnershipRequest getReceiveSubscriberOwnershipRequest() { return ReceiveSubscriberOwnershipRequest; }
	public void setReceiveSubscriberOwnershipRequest(ReceiveSubscriberOwnershipRequest _data) { ReceiveSubscriberOwnershipRequest = _data; }

	private ReceiveSubscriberOwnershipResponse ReceiveSubscriberOwnershipResponse = null;
	public ReceiveSubscriberOwnershipResponse getReceiveSubscriberOwnershipResponse() { return ReceiveSubscriberOwnershipResponse; }
	public void setReceiveSubscriberOwnershipResponse(ReceiveSubscriberOwnershipResponse _data) { ReceiveSubscriberOwnershipResponse = _data; }
}
