/*
 * Collects any number of ReadQuotationInfoResponse children in a single TypedList and defines no
 * attributes of its own. putElement adds one item for each incoming ReadQuotationInfoResponse
 * pair, so repeated elements accumulate instead of overwriting. getElements returns the collection
 * as one entry keyed by that element name.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ReadBulkQuotationInfoResponse of the OMS interface.
 */
public class ReadBulkQuotationInfoResponse extends XmlElementCls implements Serializable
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
		// The entry is skipped while the list is empty, so a response with no items contributes
		// nothing beyond the superclass map.
		if (ReadQuotationInfoResponse.size() > 0) elmMap.put("ReadQuotationInfoResponse", new NameValuePair("ReadQuotationInfoResponse", ReadQuotationInfoResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ReadQuotationInfoResponse")) { ReadQuotationInfoResponse.add((ReadQuotationInfoResponse) pair.getValue()); return true; }
		return false;
	}

	/**
	 * The list is created once and never reassigned: the setter clears it and then copies from its
	 * argument, with null leaving it empty; add and remove edit it in place, and the getter
	 * returns the live list rather than a copy.
	 */
	private TypedList<ReadQuotationInfoResponse> ReadQuotationInfoResponse = new TypedList<ReadQuotationInfoResponse>(ReadQuotationInfoResponse.class);
	public TypedCollection<ReadQuotationInfoResponse> getReadQuotationInfoResponse() { return ReadQuotationInfoResponse; }
	public void setReadQuotationInfoResponse(TypedCollection _col) { ReadQuotationInfoResponse.clear(); if (_col != null) ReadQuotationInfoResponse.addAll(_col); }
	public void addReadQuotationInfoResponse(ReadQuotationInfoResponse _item) { ReadQuotationInfoResponse.add(_item); }
	public void removeReadQuotationInfoResponse(ReadQuotationInfoResponse _item) { ReadQuotationInfoResponse.remove(_item); }
}
