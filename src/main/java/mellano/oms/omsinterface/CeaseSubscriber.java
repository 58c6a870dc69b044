/*
 * Groups an optional CeaseSubscriberRequest and CeaseSubscriberResponse, with no attributes of its
 * own. putElement gives the base class the first chance at each pair and then matches the two
 * child names exactly; a pair it cannot place returns false. getElements starts from the base map
 * and adds a pair only for a child that is set, so a fresh instance writes just what the base
 * supplies.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CeaseSubscriber of the OMS interface.
 */
public class CeaseSubscriber extends XmlElementCls implements Serializable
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
		if (CeaseSubscriberRequest != null) elmMap.put("CeaseSubscriberRequest", new NameValuePair("CeaseSubscriberRequest", CeaseSubscriberRequest));
		if (CeaseSubscriberResponse != null) elmMap.put("CeaseSubscriberResponse", new NameValuePair("CeaseSubscriberResponse", CeaseSubscriberResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Both children are single-valued, so a second CeaseSubscriberRequest replaces the first;
		// a value of the wrong class throws ClassCastException at the cast.
		if (name.equals("CeaseSubscriberRequest")) { CeaseSubscriberRequest = (CeaseSubscriberRequest) pair.getValue(); return true; }
		if (name.equals("CeaseSubscriberResponse")) { CeaseSubscriberResponse = (CeaseSubscriberResponse) pair.getValue(); return true; }
		return false;
	}

	private CeaseSubscriberRequest CeaseSubscriberRequest = null;
	public CeaseSubscriberRequest getCeaseSubscriberRequest() { return CeaseSubscriberRequest; }
	public void setCeaseSubscriberRequest(CeaseSubscriberRequest _data) { CeaseSubscriberRequest = _data; }

	private CeaseSubscriberResponse CeaseSubscriberResponse = null;
	public CeaseSubscriberResponse getCeaseSubscriberResponse() { return CeaseSubscriberResponse; }
	public void setCeaseSubscriberResponse(CeaseSubscriberResponse _data) { CeaseSubscriberResponse = _data; }
}
