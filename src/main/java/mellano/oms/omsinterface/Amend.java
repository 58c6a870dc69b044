/*
 * Groups an AmendRequest and an AmendResponse as optional single children, with no attributes of
 * its own. Both may be set at once, since nothing here checks that only one is present.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Amend of the OMS interface.
 */
public class Amend extends XmlElementCls implements Serializable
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

	/**
	 * Each child is added only when set, so an Amend with just a request writes one child entry
	 * beyond what the parent supplies.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (AmendRequest != null) elmMap.put("AmendRequest", new NameValuePair("AmendRequest", AmendRequest));
		if (AmendResponse != null) elmMap.put("AmendResponse", new NameValuePair("AmendResponse", AmendResponse));
		return elmMap;
	}

	/**
	 * A repeated AmendRequest or AmendResponse pair replaces the earlier one. The field names hide
	 * the types in expressions, while the casts refer to the types.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("AmendRequest")) { AmendRequest = (AmendRequest) pair.getValue(); return true; }
		if (name.equals("AmendResponse")) { AmendResponse = (AmendResponse) pair.getValue(); return true; }
		return false;
	}

	private AmendRequest AmendRequest = null;
	public AmendRequest getAmendRequest() { return AmendRequest; }
	public void setAmendRequest(AmendRequest _data) { AmendRequest = _data; }

	private AmendResponse AmendResponse = null;
	public AmendResponse getAmendResponse() { return AmendResponse; }
	public void setAmendResponse(AmendResponse _data) { AmendResponse = _data; }
}
