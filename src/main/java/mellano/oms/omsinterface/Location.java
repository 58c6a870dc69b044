/*
 * Holds a location's ID, block, floor and unit as four optional string attributes, with no child
 * elements. putAttribute reads the values in and getAttributes writes them out.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Location of the OMS interface.
 */
public class Location extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each of the four is emitted only when non-null, so a location with only floor set adds
		// one entry to the base map.
		if (ID != null) attList.put("ID", new NameValuePair("ID", ID));
		if (block != null) attList.put("block", new NameValuePair("block", block));
		if (floor != null) attList.put("floor", new NameValuePair("floor", floor));
		if (unit != null) attList.put("unit", new NameValuePair("unit", unit));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The base class sees each pair first. A name matched here stores the pair's string form
		// and returns true, and a name matching none of the four returns false.
		if (name.equals("ID")) { ID = pair.toString(); return true; }
		if (name.equals("block")) { block = pair.toString(); return true; }
		if (name.equals("floor")) { floor = pair.toString(); return true; }
		if (name.equals("unit")) { unit = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String ID = null;
	public String getID() { return ID; }
	public void setID(String _data) { ID = _data; }

	private String block = null;
	public String getblock() { return block; }
	public void setblock(String _data) { block = _data; }

	/**
	 * floor is stored as text with no numeric accessor, so any conversion is left to the caller.
	 */
	private String floor = null;
	public String getfloor() { return floor; }
	public void setfloor(String _data) { floor = _data; }

	private String unit = null;
	public String getunit() { return unit; }
	public void setunit(String _data) { unit = _data; }
}
