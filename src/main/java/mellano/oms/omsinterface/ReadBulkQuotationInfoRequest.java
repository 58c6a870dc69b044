/*
 * Collects any number of ReadQuotationInfoRequest children in one TypedList and defines no
 * attributes of its own. Each ReadQuotationInfoRequest pair passed to putElement adds one item, so
 * repeated elements accumulate instead of overwriting. getElements exposes the whole collection as
 * a single map entry.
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
 * Element ReadBulkQuotationInfoRequest of the OMS interface.
 */
public class ReadBulkQuotationInfoRequest extends XmlElementCls implements Serializable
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
		// The list goes into the map as one pair whose value is the entire list, and only when it
		// holds at least one item; an empty list adds no entry.
		if (ReadQuotationInfoRequest.size() > 0) elmMap.put("ReadQuotationInfoRequest", new NameValuePair("ReadQuotationInfoRequest", ReadQuotationInfoRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ReadQuotationInfoRequest")) { ReadQuotationInfoRequest.add((ReadQuotationInfoRequest) pair.getValue()); return true; }
		return false;
	}

	/**
	 * The list is created once and never reassigned: the setter clears and refills it, a null
	 * argument leaves it empty, and the getter returns this same list, so changes made through it
	 * show up here.
	 */
	private TypedList<ReadQuotationInfoRequest> ReadQuotationInfoRequest = new TypedList<ReadQuotationInfoRequest>(ReadQuotationInfoRequest.class);
	public TypedCollection<ReadQuotationInfoRequest> getReadQuotationInfoRequest() { return ReadQuotationInfoRequest; }
	public void setReadQuotationInfoRequest(TypedCollection _col) { ReadQuotationInfoRequest.clear(); if (_col != null) ReadQuotationInfoRequest.addAll(_col); }
	public void addReadQuotationInfoRequest(ReadQuotationInfoRequest _item) { ReadQuotationInfoRequest.add(_item); }
	public void removeReadQuotationInfoRequest(ReadQuotationInfoRequest _item) { ReadQuotationInfoRequest.remove(_item); }
}
