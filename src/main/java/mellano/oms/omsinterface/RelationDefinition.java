/*
 * Carries one relation definition element: eleven string attributes, an optional SelectionGroup
 * child and a list of DynamicProperty children, moved to and from the XmlElementCls maps.
 * Attributes are kept as strings exactly as received; some also have int or boolean accessors that
 * convert through OmsInterfaceValues on each call, so the string remains the single stored form.
 * As in the other element methods, the superclass is asked first and only set members are emitted.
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
 * Element RelationDefinition of the OMS interface.
 */
public class RelationDefinition extends XmlElementCls implements Serializable
{
	/**
	 * Returns what OmsInterfaceGrammar.create() produces, asking it again on every call.
	 */
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Each attribute appears only when its string is non-null; a field set through
		// setchangedAsInt or a similar typed setter appears in its converted string form.
		Map attList = super.getAttributes();
		if (associationType != null) attList.put("associationType", new NameValuePair("associationType", associationType));
		if (changed != null) attList.put("changed", new NameValuePair("changed", changed));
		if (defaultQuantity != null) attList.put("defaultQuantity", new NameValuePair("defaultQuantity", defaultQuantity));
		if (isBulk != null) attList.put("isBulk", new NameValuePair("isBulk", isBulk));
		if (isDeleted != null) attList.put("isDeleted", new NameValuePair("isDeleted", isDeleted));
		if (isMandatory != null) attList.put("isMandatory", new NameValuePair("isMandatory", isMandatory));
		if (maximumQuantity != null) attList.put("maximumQuantity", new NameValuePair("maximumQuantity", maximumQuantity));
		if (minimumQuantity != null) attList.put("minimumQuantity", new NameValuePair("minimumQuantity", minimumQuantity));
		if (relationId != null) attList.put("relationId", new NameValuePair("relationId", relationId));
		if (role != null) attList.put("role", new NameValuePair("role", role));
		if (versionID != null) attList.put("versionID", new NameValuePair("versionID", versionID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// A name the superclass accepts is consumed there and not matched below.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Every recognised attribute stores pair.toString() unparsed, so a non-numeric
		// maximumQuantity is accepted here and only meets OmsInterfaceValues.toInt when
		// getmaximumQuantityAsInt is called.
		if (name.equals("associationType")) { associationType = pair.toString(); return true; }
		if (name.equals("changed")) { changed = pair.toString(); return true; }
		if (name.equals("defaultQuantity")) { defaultQuantity = pair.toString(); return true; }
		if (name.equals("isBulk")) { isBulk = pair.toString(); return true; }
		if (name.equals("isDeleted")) { isDeleted = pair.toString(); return true; }
		if (name.equals("isMandatory")) { isMandatory = pair.toString(); return true; }
		if (name.equals("maximumQuantity")) { maximumQuantity = pair.toString(); return true; }
		if (name.equals("minimumQuantity")) { minimumQuantity = pair.toString(); return true; }
		if (name.equals("relationId")) { relationId = pair.toString(); return true; }
		if (name.equals("role")) { role = pair.toString(); return true; }
		if (name.equals("versionID")) { versionID = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// Omits a null SelectionGroup and an empty DynamicProperty list; the list, when present,
		// becomes one pair.
		Map elmMap = super.getElements();
		if (SelectionGroup != null) elmMap.put("SelectionGroup", new NameValuePair("SelectionGroup", SelectionGroup));
		if (DynamicProperty.size() > 0) elmMap.put("DynamicProperty", new NameValuePair("DynamicProperty", DynamicProperty));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second SelectionGroup replaces the first, while DynamicProperty pairs accumulate in
		// order.
		if (name.equals("SelectionGroup")) { SelectionGroup = (SelectionGroup) pair.getValue(); return true; }
		if (name.equals("DynamicProperty")) { DynamicProperty.add((DynamicProperty) pair.getValue()); return true; }
		// Unrecognised names return false and leave the object as it was.
		return false;
	}

	/**
	 * The eleven attribute fields start null, meaning absent, which is what keeps them out of
	 * getAttributes until set.
	 */
	private String associationType = null;
	public String getassociationType() { return associationType; }
	public void setassociationType(String _data) { associationType = _data; }

	private String changed = null;
	public String getchanged() { return changed; }
	public void setchanged(String _data) { changed = _data; }
	/**
	 * Parses the stored string on each call through OmsInterfaceValues.toInt; nothing is cached,
	 * so setchanged followed by this getter sees the new text.
	 */
	public int getchangedAsInt() { return OmsInterfaceValues.toInt(changed); }
	/**
	 * Overwrites the string with OmsInterfaceValues.toString of the number, so the plain getter
	 * afterwards returns that converted text.
	 */
	public void setchangedAsInt(int _data) { changed = OmsInterfaceValues.toString(_data); }

	private String defaultQuantity = null;
	public String getdefaultQuantity() { return defaultQuantity; }
	public void setdefaultQuantity(String _data) { defaultQuantity = _data; }
	/**
	 * defaultQuantity, isBulk, maximumQuantity and minimumQuantity follow the same string-plus-int
	 * pattern as changed.
	 */
	public int getdefaultQuantityAsInt() { return OmsInterfaceValues.toInt(defaultQuantity); }
	public void setdefaultQuantityAsInt(int _data) { defaultQuantity = OmsInterfaceValues.toString(_data); }

	private String isBulk = null;
	public String getisBulk() { return isBulk; }
	public void setisBulk(String _data) { isBulk = _data; }
	public int getisBulkAsInt() { return OmsInterfaceValues.toInt(isBulk); }
	public void setisBulkAsInt(int _data) { isBulk = OmsInterfaceValues.toString(_data); }

	private String isDeleted = null;
	public String getisDeleted() { return isDeleted; }
	public void setisDeleted(String _data) { isDeleted = _data; }
	/**
	 * Converts the stored text with OmsInterfaceValues.toBoolean on every call rather than keeping
	 * a boolean.
	 */
	public boolean getisDeletedAsBoolean() { return OmsInterfaceValues.toBoolean(isDeleted); }
	/**
	 * Stores the boolean's OmsInterfaceValues.toString form, replacing any earlier text for
	 * isDeleted.
	 */
	public void setisDeletedAsBoolean(boolean _data) { isDeleted = OmsInterfaceValues.toString(_data); }

	private String isMandatory = null;
	public String getisMandatory() { return isMandatory; }
	public void setisMandatory(String _data) { isMandatory = _data; }
	public boolean getisMandatoryAsBoolean() { return OmsInterfaceValues.toBoolean(isMandatory); }
	public void setisMandatoryAsBoolean(boolean _data) { isMandatory = OmsInterfaceValues.toString(_data); }

	private String maximumQuantity = null;
	public String getmaximumQuantity() { return maximumQuantity; }
	public void setmaximumQuantity(String _data) { maximumQuantity = _data; }
	public int getmaximumQuantityAsInt() { return OmsInterfaceValues.toInt(maximumQuantity); }
	public void setmaximumQuantityAsInt(int _data) { maximumQuantity = OmsInterfaceValues.toString(_data); }

	private String minimumQuantity = null;
	public String getminimumQuantity() { return minimumQuantity; }
	public void setminimumQuantity(String _data) { minimumQuantity = _data; }
	public int getminimumQuantityAsInt() { return OmsInterfaceValues.toInt(minimumQuantity); }
	public void setminimumQuantityAsInt(int _data) { minimumQuantity = OmsInterfaceValues.toString(_data); }

	/**
	 * relationId, role and versionID have only string accessors, with no typed conversion.
	 */
	private String relationId = null;
	public String getrelationId() { return relationId; }
	public void setrelationId(String _data) { relationId = _data; }

	private String role = null;
	public String getrole() { return role; }
	public void setrole(String _data) { role = _data; }

	private String versionID = null;
	public String getversionID() { return versionID; }
	public void setversionID(String _data) { versionID = _data; }

	/**
	 * Single optional child; null keeps it out of getElements.
	 */
	private SelectionGroup SelectionGroup = null;
	public SelectionGroup getSelectionGroup() { return SelectionGroup; }
	public void setSelectionGroup(SelectionGroup _data) { SelectionGroup = _data; }

	/**
	 * Created once per instance; getDynamicProperty returns this list itself, and
	 * setDynamicProperty clears and refills it, leaving it empty for a null argument.
	 */
	private TypedList<DynamicProperty> DynamicProperty = new TypedList<DynamicProperty>(DynamicProperty.class);
	public TypedCollection<DynamicProperty> getDynamicProperty() { return DynamicProperty; }
	public void setDynamicProperty(TypedCollection _col) { DynamicProperty.clear(); if (_col != null) DynamicProperty.addAll(_col); }
	public void addDynamicProperty(DynamicProperty _item) { DynamicProperty.add(_item); }
	public void removeDynamicProperty(DynamicProperty _item) { DynamicProperty.remove(_item); }
}
