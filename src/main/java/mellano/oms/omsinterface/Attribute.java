/*
 * Represents one setting as eight string attributes: catalogID, indexInGroup, isPrevValueWasNull,
 * level, name, position, previousValue and value. putAttribute fills them once the base class
 * declines a name, and getAttributes emits the non-null ones. indexInGroup and position also have
 * int views and isPrevValueWasNull has a boolean view, each converted through OmsInterfaceValues
 * on access while the string stays the stored form.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Attribute of the OMS interface.
 */
public class Attribute extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is in the map only while its field is non-null, so setting a field to
		// null removes it from the output.
		if (catalogID != null) attList.put("catalogID", new NameValuePair("catalogID", catalogID));
		if (indexInGroup != null) attList.put("indexInGroup", new NameValuePair("indexInGroup", indexInGroup));
		if (isPrevValueWasNull != null) attList.put("isPrevValueWasNull", new NameValuePair("isPrevValueWasNull", isPrevValueWasNull));
		if (level != null) attList.put("level", new NameValuePair("level", level));
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (position != null) attList.put("position", new NameValuePair("position", position));
		if (previousValue != null) attList.put("previousValue", new NameValuePair("previousValue", previousValue));
		if (value != null) attList.put("value", new NameValuePair("value", value));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// Shadows the name field; the name branch therefore assigns this.name, and without the
		// prefix the field would never be set from parsed input.
		String name = pair.getName();
		if (name.equals("catalogID")) { catalogID = pair.toString(); return true; }
		if (name.equals("indexInGroup")) { indexInGroup = pair.toString(); return true; }
		if (name.equals("isPrevValueWasNull")) { isPrevValueWasNull = pair.toString(); return true; }
		if (name.equals("level")) { level = pair.toString(); return true; }
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("position")) { position = pair.toString(); return true; }
		if (name.equals("previousValue")) { previousValue = pair.toString(); return true; }
		if (name.equals("value")) { value = pair.toString(); return true; }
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

	private String catalogID = null;
	public String getcatalogID() { return catalogID; }
	public void setcatalogID(String _data) { catalogID = _data; }

	/**
	 * Kept as text, so a string that is not a number is still stored by putAttribute and emitted
	 * again by getAttributes; the int accessors convert only when called.
	 */
	private String indexInGroup = null;
	public String getindexInGroup() { return indexInGroup; }
	public void setindexInGroup(String _data) { indexInGroup = _data; }
	/**
	 * Converts through OmsInterfaceValues.toInt on each call; after setindexInGroupAsInt(3), for
	 * example, the field holds whatever text OmsInterfaceValues.toString(3) returns, and that text
	 * is what getAttributes emits.
	 */
	public int getindexInGroupAsInt() { return OmsInterfaceValues.toInt(indexInGroup); }
	public void setindexInGroupAsInt(int _data) { indexInGroup = OmsInterfaceValues.toString(_data); }

	private String isPrevValueWasNull = null;
	public String getisPrevValueWasNull() { return isPrevValueWasNull; }
	public void setisPrevValueWasNull(String _data) { isPrevValueWasNull = _data; }
	/**
	 * Reads the flag through OmsInterfaceValues.toBoolean on each call, so the string setter and
	 * the boolean setter write the same field.
	 */
	public boolean getisPrevValueWasNullAsBoolean() { return OmsInterfaceValues.toBoolean(isPrevValueWasNull); }
	public void setisPrevValueWasNullAsBoolean(boolean _data) { isPrevValueWasNull = OmsInterfaceValues.toString(_data); }

	private String level = null;
	public String getlevel() { return level; }
	public void setlevel(String _data) { level = _data; }

	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String position = null;
	public String getposition() { return position; }
	public void setposition(String _data) { position = _data; }
	/**
	 * Same pattern as indexInGroup: the int is derived from the stored text on demand.
	 */
	public int getpositionAsInt() { return OmsInterfaceValues.toInt(position); }
	public void setpositionAsInt(int _data) { position = OmsInterfaceValues.toString(_data); }

	private String previousValue = null;
	public String getpreviousValue() { return previousValue; }
	public void setpreviousValue(String _data) { previousValue = _data; }

	private String value = null;
	public String getvalue() { return value; }
	public void setvalue(String _data) { value = _data; }
}
