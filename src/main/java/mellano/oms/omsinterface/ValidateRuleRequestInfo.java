/*
 * Models a ValidateRuleRequestInfo element that pairs a requestID attribute with a repeating
 * MapElement child. putAttribute and putElement route incoming pairs by exact name, storing the ID
 * and appending each MapElement. getAttributes and getElements rebuild the maps, emitting the ID
 * when it is non-null and the list when it is non-empty.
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
 * Element ValidateRuleRequestInfo of the OMS interface.
 */
public class ValidateRuleRequestInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (requestID != null) attList.put("requestID", new NameValuePair("requestID", requestID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("requestID")) { requestID = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// All MapElement children travel as one pair whose value is the whole list; for instance,
		// two received items produce a single "MapElement" key.
		if (MapElement.size() > 0) elmMap.put("MapElement", new NameValuePair("MapElement", MapElement));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each matching pair adds another entry, and earlier entries are kept.
		if (name.equals("MapElement")) { MapElement.add((MapElement) pair.getValue()); return true; }
		return false;
	}

	private String requestID = null;
	public String getrequestID() { return requestID; }
	public void setrequestID(String _data) { requestID = _data; }

	private TypedList<MapElement> MapElement = new TypedList<MapElement>(MapElement.class);
	public TypedCollection<MapElement> getMapElement() { return MapElement; }
	/**
	 * A null collection clears the list and leaves it empty rather than null.
	 */
	public void setMapElement(TypedCollection _col) { MapElement.clear(); if (_col != null) MapElement.addAll(_col); }
	public void addMapElement(MapElement _item) { MapElement.add(_item); }
	public void removeMapElement(MapElement _item) { MapElement.remove(_item); }
}
