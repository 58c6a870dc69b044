/*
 * Pairs an optional CeaseRequest and CeaseResponse under one element with no attributes.
 * putElement asks the base class first, then stores a child by exact name and returns false for
 * any other name. getElements returns the base map with an entry for each child that is non-null,
 * so the two calls mirror each other for parsing and writing.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Cease of the OMS interface.
 */
public class Cease extends XmlElementCls implements Serializable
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
		// Entries are keyed by the element name, so a child left null is simply absent when
		// written.
		if (CeaseRequest != null) elmMap.put("CeaseRequest", new NameValuePair("CeaseRequest", CeaseRequest));
		if (CeaseResponse != null) elmMap.put("CeaseResponse", new NameValuePair("CeaseResponse", CeaseResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated CeaseRequest replaces the one stored before, and the cast throws
		// ClassCastException for a value of another type.
		if (name.equals("CeaseRequest")) { CeaseRequest = (CeaseRequest) pair.getValue(); return true; }
		if (name.equals("CeaseResponse")) { CeaseResponse = (CeaseResponse) pair.getValue(); return true; }
		return false;
	}

	private CeaseRequest CeaseRequest = null;
	public CeaseRequest getCeaseRequest() { return CeaseRequest; }
	public void setCeaseRequest(CeaseRequest _data) { CeaseRequest = _data; }

	private CeaseResponse CeaseResponse = null;
	public CeaseResponse getCeaseResponse() { return CeaseResponse; }
	public void setCeaseResponse(CeaseResponse _data) { CeaseResponse = _data; }
}
