/*
 * Extends IcsBaseRequest with a LineOfBusiness attribute and a list of OfferRequest children for a
 * ProvideOfferRequest element. It declares no grammar and uses the one from the base class. The
 * attribute and element maps build on the base maps, and each put lets the base class claim a pair
 * first.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import java.util.Map;

/**
 * Element ProvideOfferRequest of the OMS interface.
 */
public class ProvideOfferRequest extends IcsBaseRequest
{
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// LineOfBusiness is an attribute despite its capitalised name, and the map key uses that
		// exact spelling.
		if (LineOfBusiness != null) attList.put("LineOfBusiness", new NameValuePair("LineOfBusiness", LineOfBusiness));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("LineOfBusiness")) { LineOfBusiness = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (OfferRequest.size() > 0) elmMap.put("OfferRequest", new NameValuePair("OfferRequest", OfferRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each OfferRequest pair is appended, so the list grows by one per pair, and getElements
		// emits all items under one key once the list is non-empty.
		if (name.equals("OfferRequest")) { OfferRequest.add((OfferRequest) pair.getValue()); return true; }
		return false;
	}

	private String LineOfBusiness = null;
	public String getLineOfBusiness() { return LineOfBusiness; }
	public void setLineOfBusiness(String _data) { LineOfBusiness = _data; }

	private TypedList<OfferRequest> OfferRequest = new TypedList<OfferRequest>(OfferRequest.class);
	public TypedCollection<OfferRequest> getOfferRequest() { return OfferRequest; }
	/**
	 * Clears first, so this replaces the list; null leaves it empty.
	 */
	public void setOfferRequest(TypedCollection _col) { OfferRequest.clear(); if (_col != null) OfferRequest.addAll(_col); }
	public void addOfferRequest(OfferRequest _item) { OfferRequest.add(_item); }
	public void removeOfferRequest(OfferRequest _item) { OfferRequest.remove(_item); }
}
