/*
 * Carries one PropertyDefinition element: a set of text attributes, several with int or boolean
 * views, plus optional DisplayView, Domain and PropertyDefinitionDisplayView children and any
 * number of DynamicProperty children. Every attribute is stored only as a string. The typed
 * accessors convert through OmsInterfaceValues on each call instead of keeping a second field, so
 * the text and typed views read the same value. getAttributes and getElements add only non-null
 * fields and a non-empty list on top of the superclass maps. The put methods fill fields only for
 * names the superclass declines.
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
 * Element PropertyDefinition of the OMS interface.
 */
public class PropertyDefinition extends XmlElementCls implements Serializable
{
	/**
	 * Returns whatever OmsInterfaceGrammar.create() yields on each call; an IllegalValueException
	 * from it reaches the caller.
	 */
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each of the twelve attributes is checked for null separately, so an element with only
		// propertyName set yields the superclass entries plus one propertyName entry.
		if (changed != null) attList.put("changed", new NameValuePair("changed", changed));
		if (defaultValue != null) attList.put("defaultValue", new NameValuePair("defaultValue", defaultValue));
		if (description != null) attList.put("description", new NameValuePair("description", description));
		if (domainName != null) attList.put("domainName", new NameValuePair("domainName", domainName));
		if (isConstant != null) attList.put("isConstant", new NameValuePair("isConstant", isConstant));
		if (isMandatory != null) attList.put("isMandatory", new NameValuePair("isMandatory", isMandatory));
		if (isShared != null) attList.put("isShared", new NameValuePair("isShared", isShared));
		if (preAcceptanceIndicator != null) attList.put("preAcceptanceIndicator", new NameValuePair("preAcceptanceIndicator", preAcceptanceIndicator));
		if (primaryIdentifier != null) attList.put("primaryIdentifier", new NameValuePair("primaryIdentifier", primaryIdentifier));
		if (propertyID != null) attList.put("propertyID", new NameValuePair("propertyID", propertyID));
		if (propertyName != null) attList.put("propertyName", new NameValuePair("propertyName", propertyName));
		if (useAsServiceId != null) attList.put("useAsServiceId", new NameValuePair("useAsServiceId", useAsServiceId));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Names are tested in a fixed order with exact, case-sensitive matching, and the first
		// match stores pair.toString() and returns; "PropertyName" with a capital P would match
		// none of them and return false.
		if (name.equals("changed")) { changed = pair.toString(); return true; }
		if (name.equals("defaultValue")) { defaultValue = pair.toString(); return true; }
		if (name.equals("description")) { description = pair.toString(); return true; }
		if (name.equals("domainName")) { domainName = pair.toString(); return true; }
		if (name.equals("isConstant")) { isConstant = pair.toString(); return true; }
		if (name.equals("isMandatory")) { isMandatory = pair.toString(); return true; }
		if (name.equals("isShared")) { isShared = pair.toString(); return true; }
		if (name.equals("preAcceptanceIndicator")) { preAcceptanceIndicator = pair.toString(); return true; }
		if (name.equals("primaryIdentifier")) { primaryIdentifier = pair.toString(); return true; }
		if (name.equals("propertyID")) { propertyID = pair.toString(); return true; }
		if (name.equals("propertyName")) { propertyName = pair.toString(); return true; }
		if (name.equals("useAsServiceId")) { useAsServiceId = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// DisplayView and PropertyDefinitionDisplayView are kept in separate fields and keys, so
		// both can be present at once even though the second type extends the first.
		if (DisplayView != null) elmMap.put("DisplayView", new NameValuePair("DisplayView", DisplayView));
		if (Domain != null) elmMap.put("Domain", new NameValuePair("Domain", Domain));
		if (PropertyDefinitionDisplayView != null) elmMap.put("PropertyDefinitionDisplayView", new NameValuePair("PropertyDefinitionDisplayView", PropertyDefinitionDisplayView));
		if (DynamicProperty.size() > 0) elmMap.put("DynamicProperty", new NameValuePair("DynamicProperty", DynamicProperty));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The cast to DisplayView would also accept a PropertyDefinitionDisplayView value, since
		// that class extends DisplayView; the pair's name, not its value's type, decides which
		// field is set.
		if (name.equals("DisplayView")) { DisplayView = (DisplayView) pair.getValue(); return true; }
		if (name.equals("Domain")) { Domain = (Domain) pair.getValue(); return true; }
		if (name.equals("PropertyDefinitionDisplayView")) { PropertyDefinitionDisplayView = (PropertyDefinitionDisplayView) pair.getValue(); return true; }
		// DynamicProperty pairs append, so two such pairs leave a two-item list; the other three
		// children are single-valued, and a repeated name overwrites.
		if (name.equals("DynamicProperty")) { DynamicProperty.add((DynamicProperty) pair.getValue()); return true; }
		return false;
	}

	/**
	 * changed is kept as text; its int view below is derived from this string each time it is
	 * read.
	 */
	private String changed = null;
	public String getchanged() { return changed; }
	public void setchanged(String _data) { changed = _data; }
	/**
	 * Overwrites the text with OmsInterfaceValues.toString of the int, so a later getchanged
	 * returns that converted string, not whatever text was put in before.
	 */
	public int getchangedAsInt() { return OmsInterfaceValues.toInt(changed); }
	public void setchangedAsInt(int _data) { changed = OmsInterfaceValues.toString(_data); }

	private String defaultValue = null;
	public String getdefaultValue() { return defaultValue; }
	public void setdefaultValue(String _data) { defaultValue = _data; }

	private String description = null;
	public String getdescription() { return description; }
	public void setdescription(String _data) { description = _data; }

	private String domainName = null;
	public String getdomainName() { return domainName; }
	public void setdomainName(String _data) { domainName = _data; }

	private String isConstant = null;
	public String getisConstant() { return isConstant; }
	public void setisConstant(String _data) { isConstant = _data; }
	/**
	 * The boolean view is computed from the stored string by OmsInterfaceValues.toBoolean, so
	 * setting the string directly changes what this returns.
	 */
	public boolean getisConstantAsBoolean() { return OmsInterfaceValues.toBoolean(isConstant); }
	public void setisConstantAsBoolean(boolean _data) { isConstant = OmsInterfaceValues.toString(_data); }

	private String isMandatory = null;
	public String getisMandatory() { return isMandatory; }
	public void setisMandatory(String _data) { isMandatory = _data; }
	public boolean getisMandatoryAsBoolean() { return OmsInterfaceValues.toBoolean(isMandatory); }
	public void setisMandatoryAsBoolean(boolean _data) { isMandatory = OmsInterfaceValues.toString(_data); }

	private String isShared = null;
	public String getisShared() { return isShared; }
	public void setisShared(String _data) { isShared = _data; }
	public boolean getisSharedAsBoolean() { return OmsInterfaceValues.toBoolean(isShared); }
	public void setisSharedAsBoolean(boolean _data) { isShared = OmsInterfaceValues.toString(_data); }

	private String preAcceptanceIndicator = null;
	public String getpreAcceptanceIndicator() { return preAcceptanceIndicator; }
	public void setpreAcceptanceIndicator(String _data) { preAcceptanceIndicator = _data; }
	public boolean getpreAcceptanceIndicatorAsBoolean() { return OmsInterfaceValues.toBoolean(preAcceptanceIndicator); }
	public void setpreAcceptanceIndicatorAsBoolean(boolean _data) { preAcceptanceIndicator = OmsInterfaceValues.toString(_data); }

	private String primaryIdentifier = null;
	public String getprimaryIdentifier() { return primaryIdentifier; }
	public void setprimaryIdentifier(String _data) { primaryIdentifier = _data; }
	public boolean getprimaryIdentifierAsBoolean() { return OmsInterfaceValues.toBoolean(primaryIdentifier); }
	public void setprimaryIdentifierAsBoolean(boolean _data) { primaryIdentifier = OmsInterfaceValues.toString(_data); }

	/**
	 * propertyID and propertyName have no typed accessors and are passed through as given.
	 */
	private String propertyID = null;
	public String getpropertyID() { return propertyID; }
	public void setpropertyID(String _data) { propertyID = _data; }

	private String propertyName = null;
	public String getpropertyName() { return propertyName; }
	public void setpropertyName(String _data) { propertyName = _data; }

	private String useAsServiceId = null;
	public String getuseAsServiceId() { return useAsServiceId; }
	public void setuseAsServiceId(String _data) { useAsServiceId = _data; }
	public boolean getuseAsServiceIdAsBoolean() { return OmsInterfaceValues.toBoolean(useAsServiceId); }
	public void setuseAsServiceIdAsBoolean(boolean _data) { useAsServiceId = OmsInterfaceValues.toString(_data); }

	/**
	 * Single child; setDisplayView(null) drops it from the getElements output.
	 */
	private DisplayView DisplayView = null;
	public DisplayView getDisplayView() { return DisplayView; }
	public void setDisplayView(DisplayView _data) { DisplayView = _data; }

	private Domain Domain = null;
	public Domain getDomain() { return Domain; }
	public void setDomain(Domain _data) { Domain = _data; }

	private PropertyDefinitionDisplayView PropertyDefinitionDisplayView = null;
	public PropertyDefinitionDisplayView getPropertyDefinitionDisplayView() { return PropertyDefinitionDisplayView; }
	public void setPropertyDefinitionDisplayView(PropertyDefinitionDisplayView _data) { PropertyDefinitionDisplayView = _data; }

	/**
	 * Created empty with the object and never reassigned, so getElements can call size() without a
	 * null check.
	 */
	private TypedList<DynamicProperty> DynamicProperty = new TypedList<DynamicProperty>(DynamicProperty.class);
	/**
	 * Returns the list field itself, so edits through it show up in the next getElements.
	 */
	public TypedCollection<DynamicProperty> getDynamicProperty() { return DynamicProperty; }
	/**
	 * Replaces the contents: existing items are cleared first, and a null argument leaves the list
	 * empty.
	 */
	public void setDynamicProperty(TypedCollection _col) { DynamicProperty.clear(); if (_col != null) DynamicProperty.addAll(_col); }
	public void addDynamicProperty(DynamicProperty _item) { DynamicProperty.add(_item); }
	public void removeDynamicProperty(DynamicProperty _item) { DynamicProperty.remove(_item); }
}
