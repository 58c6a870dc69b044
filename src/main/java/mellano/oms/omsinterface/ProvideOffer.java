/*
 * Wraps a ProvideOffer element that holds an optional ProvideOfferRequest child and an optional
 * ProvideOfferResponse child, with no attributes beyond the superclass's. getElements lists
 * whichever of the two is non-null on top of the superclass map. putElement lets the superclass
 * claim a pair before matching these two names exactly.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ProvideOffer of the OMS interface.
 */
public class ProvideOffer extends XmlElementCls implements Serializable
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
		// The two children are independent: both, one or neither may be set and emitted.
		if (ProvideOfferRequest != null) elmMap.put("ProvideOfferRequest", new NameValuePair("ProvideOfferRequest", ProvideOfferRequest));
		if (ProvideOfferResponse != null) elmMap.put("ProvideOfferResponse", new NameValuePair("ProvideOfferResponse", ProvideOfferResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each name holds one child, so a second pair with the same name replaces the first; a
		// value of the wrong class makes the cast throw ClassCastException.
		if (name.equals("ProvideOfferRequest")) { ProvideOfferRequest = (ProvideOfferRequest) pair.getValue(); return true; }
		if (name.equals("ProvideOfferResponse")) { ProvideOfferResponse = (ProvideOfferResponse) pair.getValue(); return true; }
		return false;
	}

	private ProvideOfferRequest ProvideOfferRequest = null;
	public ProvideOfferRequest getProvideOfferRequest() { return ProvideOfferRequest; }
	public void setProvideOfferRequest(ProvideOfferRequest _data) { ProvideOfferRequest = _data; }

	private ProvideOfferResponse ProvideOfferResponse = null;
	public ProvideOfferResponse getProvideOfferResponse() { return ProvideOfferResponse; }
	public void setProvideOfferResponse(ProvideOfferResponse _data) { ProvideOfferResponse = _data; }
}
