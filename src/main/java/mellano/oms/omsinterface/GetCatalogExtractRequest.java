/*
 * Models a GetCatalogExtractRequest element with two optional selling-period attributes and a list
 * of Channel children. The period bounds are stored as strings, which is what getAttributes and
 * putAttribute exchange. The AsDate accessors convert through OmsInterfaceValues on each call, so
 * the string field is the only stored form. Channels accumulate through putElement and are emitted
 * as one list when present.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Element GetCatalogExtractRequest of the OMS interface.
 */
public class GetCatalogExtractRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Either bound may be set alone; an unset bound is simply absent from the map, so a
		// request with only sellingPeriodFrom emits one attribute.
		if (sellingPeriodFrom != null) attList.put("sellingPeriodFrom", new NameValuePair("sellingPeriodFrom", sellingPeriodFrom));
		if (sellingPeriodTo != null) attList.put("sellingPeriodTo", new NameValuePair("sellingPeriodTo", sellingPeriodTo));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Both bounds are kept as the pair's string form, with no date parsing at this point.
		if (name.equals("sellingPeriodFrom")) { sellingPeriodFrom = pair.toString(); return true; }
		if (name.equals("sellingPeriodTo")) { sellingPeriodTo = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (Channel.size() > 0) elmMap.put("Channel", new NameValuePair("Channel", Channel));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each Channel element is appended to the list.
		if (name.equals("Channel")) { Channel.add((Channel) pair.getValue()); return true; }
		return false;
	}

	private String sellingPeriodFrom = null;
	public String getsellingPeriodFrom() { return sellingPeriodFrom; }
	public void setsellingPeriodFrom(String _data) { sellingPeriodFrom = _data; }
	/**
	 * Converts the stored text on each call; nothing is cached, so a later string setter is
	 * reflected immediately.
	 */
	public Date getsellingPeriodFromAsDate() { return OmsInterfaceValues.toDate(sellingPeriodFrom); }
	/**
	 * Writes the converted text back into the same field that the string accessors and
	 * getAttributes use.
	 */
	public void setsellingPeriodFromAsDate(Date _data) { sellingPeriodFrom = OmsInterfaceValues.toString(_data); }

	private String sellingPeriodTo = null;
	public String getsellingPeriodTo() { return sellingPeriodTo; }
	public void setsellingPeriodTo(String _data) { sellingPeriodTo = _data; }
	public Date getsellingPeriodToAsDate() { return OmsInterfaceValues.toDate(sellingPeriodTo); }
	public void setsellingPeriodToAsDate(Date _data) { sellingPeriodTo = OmsInterfaceValues.toString(_data); }

	private TypedList<Channel> Channel = new TypedList<Channel>(Channel.class);
	public TypedCollection<Channel> getChannel() { return Channel; }
	public void setChannel(TypedCollection _col) { Channel.clear(); if (_col != null) Channel.addAll(_col); }
	public void addChannel(Channel _item) { Channel.add(_item); }
	public void removeChannel(Channel _item) { Channel.remove(_item); }
}
