/*
 * Describes a circuit product with two string attributes and a repeatable list of end points.
 * getAttributes and getElements add to the inherited maps only the members that are set.
 * putAttribute and putElement try the base class first and then fill the fields by exact name.
 * Attribute values are stored as the text returned by pair.toString().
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
 * Element CircuitProduct of the OMS interface.
 */
public class CircuitProduct extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Null attributes are left out, so endDate appears only if it was set or read.
		if (endDate != null) attList.put("endDate", new NameValuePair("endDate", endDate));
		if (temporaryServiceIndicator != null) attList.put("temporaryServiceIndicator", new NameValuePair("temporaryServiceIndicator", temporaryServiceIndicator));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Stored as text, with no date parsing or checking here.
		if (name.equals("endDate")) { endDate = pair.toString(); return true; }
		if (name.equals("temporaryServiceIndicator")) { temporaryServiceIndicator = pair.toString(); return true; }
		// Returns false for any other name.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (EndPoint.size() > 0) elmMap.put("EndPoint", new NameValuePair("EndPoint", EndPoint));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// End points accumulate one per child read.
		if (name.equals("EndPoint")) { EndPoint.add((EndPoint) pair.getValue()); return true; }
		return false;
	}

	private String endDate = null;
	public String getendDate() { return endDate; }
	public void setendDate(String _data) { endDate = _data; }

	private String temporaryServiceIndicator = null;
	public String gettemporaryServiceIndicator() { return temporaryServiceIndicator; }
	public void settemporaryServiceIndicator(String _data) { temporaryServiceIndicator = _data; }

	/**
	 * Never reassigned after construction, so the size() check in getElements is always safe to
	 * call.
	 */
	private TypedList<EndPoint> EndPoint = new TypedList<EndPoint>(EndPoint.class);
	public TypedCollection<EndPoint> getEndPoint() { return EndPoint; }
	/**
	 * Passing null clears every end point.
	 */
	public void setEndPoint(TypedCollection _col) { EndPoint.clear(); if (_col != null) EndPoint.addAll(_col); }
	public void addEndPoint(EndPoint _item) { EndPoint.add(_item); }
	public void removeEndPoint(EndPoint _item) { EndPoint.remove(_item); }
}
