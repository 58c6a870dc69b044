/*
 * Holds an optional ReceiveOwnershipRequest child and an optional ReceiveOwnershipResponse child
 * on top of XmlElementCls, and defines no attributes of its own. putElement fills either field
 * from an incoming pair whose name matches exactly, and getElements reports back whichever
 * children are set. The request and response types extend IcsBaseRequest and IcsBaseResponse and
 * add no fields of their own.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ReceiveOwnership of the OMS interface.
 */
public class ReceiveOwnership extends XmlElementCls implements Serializable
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
		// Null children are omitted, so an element with only a request set maps just that one
		// name.
		if (ReceiveOwnershipRequest != null) elmMap.put("ReceiveOwnershipRequest", new NameValuePair("ReceiveOwnershipRequest", ReceiveOwnershipRequest));
		if (ReceiveOwnershipResponse != null) elmMap.put("ReceiveOwnershipResponse", new NameValuePair("ReceiveOwnershipResponse", ReceiveOwnershipResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Setting a child replaces any earlier one, and a pair whose non-null value is not of the
		// named type makes the cast throw ClassCastException.
		if (name.equals("ReceiveOwnershipRequest")) { ReceiveOwnershipRequest = (ReceiveOwnershipRequest) pair.getValue(); return true; }
		if (name.equals("ReceiveOwnershipResponse")) { ReceiveOwnershipResponse = (ReceiveOwnershipResponse) pair.getValue(); return true; }
		return false;
	}

	private ReceiveOwnershipRequest ReceiveOwnershipRequest = null;
	public ReceiveOwnershipRequest getReceiveOwnershipRequest() { return ReceiveOwnershipRequest; }
	public void setReceiveOwnershipRequest(ReceiveOwnershipRequest _data) { ReceiveOwnershipRequest = _data; }

	private ReceiveOwnershipResponse ReceiveOwnershipResponse = null;
	public ReceiveOwnershipResponse getReceiveOwnershipResponse() { return ReceiveOwnershipResponse; }
	public void setReceiveOwnershipResponse(ReceiveOwnershipResponse _data) { ReceiveOwnershipResponse = _data; }
}
