/*
 * Describes one property of an item with seven string attributes for its identity, parent, name
 * and value, plus an optional PropertyDefinition child element. Attributes and the child take
 * separate paths: putAttribute and getAttributes handle the strings, while putElement and
 * getElements handle the child. Each path emits only what is non-null.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ItemProperty of the OMS interface.
 */
public class ItemProperty extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is added only when set. For example, a property with only propertyName
		// and value set contributes two entries beyond the base map.
		if (changed != null) attList.put("changed", new NameValuePair("changed", changed));
		if (decodeValue != null) attList.put("decodeValue", new NameValuePair("decodeValue", decodeValue));
		if (parentId != null) attList.put("parentId", new NameValuePair("parentId", parentId));
		if (parentVersionId != null) attList.put("parentVersionId", new NameValuePair("parentVersionId", parentVersionId));
		if (propertyID != null) attList.put("propertyID", new NameValuePair("propertyID", propertyID));
		if (propertyName != null) attList.put("propertyName", new NameValuePair("propertyName", propertyName));
		if (value != null) attList.put("value", new NameValuePair("value", value));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The base class is tried first. After that, names must match exactly and
		// case-sensitively, so propertyId would not match propertyID.
		if (name.equals("changed")) { changed = pair.toString(); return true; }
		if (name.equals("decodeValue")) { decodeValue = pair.toString(); return true; }
		if (name.equals("parentId")) { parentId = pair.toString(); return true; }
		if (name.equals("parentVersionId")) { parentVersionId = pair.toString(); return true; }
		if (name.equals("propertyID")) { propertyID = pair.toString(); return true; }
		if (name.equals("propertyName")) { propertyName = pair.toString(); return true; }
		if (name.equals("value")) { value = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The definition is the only child; when it is null, the map is just the base class's map.
		if (PropertyDefinition != null) elmMap.put("PropertyDefinition", new NameValuePair("PropertyDefinition", PropertyDefinition));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second PropertyDefinition replaces the first, and a value of another class fails the
		// cast.
		if (name.equals("PropertyDefinition")) { PropertyDefinition = (PropertyDefinition) pair.getValue(); return true; }
		return false;
	}

	/**
	 * changed is kept as text. getchangedAsInt and setchangedAsInt convert through
	 * OmsInterfaceValues on each call, so after setchangedAsInt(1), getchanged returns the
	 * converted string.
	 */
	private String changed = null;
	public String getchanged() { return changed; }
	public void setchanged(String _data) { changed = _data; }
	public int getchangedAsInt() { return OmsInterfaceValues.toInt(changed); }
	public void setchangedAsInt(int _data) { changed = OmsInterfaceValues.toString(_data); }

	private String decodeValue = null;
	public String getdecodeValue() { return decodeValue; }
	public void setdecodeValue(String _data) { decodeValue = _data; }

	private String parentId = null;
	public String getparentId() { return parentId; }
	public void setparentId(String _data) { parentId = _data; }

	private String parentVersionId = null;
	public String getparentVersionId() { return parentVersionId; }
	public void setparentVersionId(String _data) { parentVersionId = _data; }

	/**
	 * The attribute and its accessors spell this name with an upper-case ID, unlike the
	 * lower-camel names around it.
	 */
	private String propertyID = null;
	public String getpropertyID() { return propertyID; }
	public void setpropertyID(String _data) { propertyID = _data; }

	private String propertyName = null;
	public String getpropertyName() { return propertyName; }
	public void setpropertyName(String _data) { propertyName = _data; }

	private String value = null;
	public String getvalue() { return value; }
	public void setvalue(String _data) { value = _data; }

	private PropertyDefinition PropertyDefinition = null;
	public PropertyDefinition getPropertyDefinition() { return PropertyDefinition; }
	public void setPropertyDefinition(PropertyDefinition _data) { PropertyDefinition = _data; }
}
