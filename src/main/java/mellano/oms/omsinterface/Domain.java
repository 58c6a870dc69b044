/*
 * Binds a Domain XML element to seven nullable string attributes plus any number of ValidValue
 * children. Attributes are read and written through putAttribute and getAttributes, and children
 * through putElement and getElements, each layered after XmlElementCls. Repeated ValidValue
 * children accumulate in a TypedList that the public accessors expose directly. dataSize
 * additionally offers an int view converted through OmsInterfaceValues.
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
 * Element Domain of the OMS interface.
 */
public class Domain extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Adds each non-null attribute to the base map under its own name, so unset attributes are
	 * omitted.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (dataSize != null) attList.put("dataSize", new NameValuePair("dataSize", dataSize));
		if (dataType != null) attList.put("dataType", new NameValuePair("dataType", dataType));
		if (dataTypeCode != null) attList.put("dataTypeCode", new NameValuePair("dataTypeCode", dataTypeCode));
		if (defaultValue != null) attList.put("defaultValue", new NameValuePair("defaultValue", defaultValue));
		if (domainName != null) attList.put("domainName", new NameValuePair("domainName", domainName));
		if (domainType != null) attList.put("domainType", new NameValuePair("domainType", domainType));
		if (domainTypeCode != null) attList.put("domainTypeCode", new NameValuePair("domainTypeCode", domainTypeCode));
		return attList;
	}

	/**
	 * The base class is consulted first; only names it rejects are matched here, exactly and
	 * case-sensitively. The stored value is the pair's toString() text, and false means the name
	 * is unknown to both classes.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("dataSize")) { dataSize = pair.toString(); return true; }
		if (name.equals("dataType")) { dataType = pair.toString(); return true; }
		if (name.equals("dataTypeCode")) { dataTypeCode = pair.toString(); return true; }
		if (name.equals("defaultValue")) { defaultValue = pair.toString(); return true; }
		if (name.equals("domainName")) { domainName = pair.toString(); return true; }
		if (name.equals("domainType")) { domainType = pair.toString(); return true; }
		if (name.equals("domainTypeCode")) { domainTypeCode = pair.toString(); return true; }
		return false;
	}

	/**
	 * The ValidValue entry wraps the live list rather than a copy. It is left out when the list is
	 * empty, so an element with zero ValidValue children writes the same as one that never had
	 * any.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (ValidValue.size() > 0) elmMap.put("ValidValue", new NameValuePair("ValidValue", ValidValue));
		return elmMap;
	}

	/**
	 * Each ValidValue pair is appended, so repeated children accumulate instead of replacing one
	 * another. A value that is not a ValidValue fails the cast with ClassCastException before
	 * anything is added.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ValidValue")) { ValidValue.add((ValidValue) pair.getValue()); return true; }
		return false;
	}

	private String dataSize = null;
	public String getdataSize() { return dataSize; }
	public void setdataSize(String _data) { dataSize = _data; }
	/**
	 * Converts the dataSize text on each read; null or non-numeric text is handled as
	 * OmsInterfaceValues.toInt decides.
	 */
	public int getdataSizeAsInt() { return OmsInterfaceValues.toInt(dataSize); }
	public void setdataSizeAsInt(int _data) { dataSize = OmsInterfaceValues.toString(_data); }

	private String dataType = null;
	public String getdataType() { return dataType; }
	public void setdataType(String _data) { dataType = _data; }

	private String dataTypeCode = null;
	public String getdataTypeCode() { return dataTypeCode; }
	public void setdataTypeCode(String _data) { dataTypeCode = _data; }

	private String defaultValue = null;
	public String getdefaultValue() { return defaultValue; }
	public void setdefaultValue(String _data) { defaultValue = _data; }

	private String domainName = null;
	public String getdomainName() { return domainName; }
	public void setdomainName(String _data) { domainName = _data; }

	private String domainType = null;
	public String getdomainType() { return domainType; }
	public void setdomainType(String _data) { domainType = _data; }

	private String domainTypeCode = null;
	public String getdomainTypeCode() { return domainTypeCode; }
	public void setdomainTypeCode(String _data) { domainTypeCode = _data; }

	/**
	 * The field shares its name with its element type. In casts, class literals and generic
	 * arguments Java reads the name as the type, and everywhere else as this field. The getter
	 * returns this list itself, so a caller who modifies it changes what getElements emits.
	 */
	private TypedList<ValidValue> ValidValue = new TypedList<ValidValue>(ValidValue.class);
	public TypedCollection<ValidValue> getValidValue() { return ValidValue; }
	/**
	 * Replaces the contents by clearing first and then copying from _col. Passing null leaves the
	 * list empty.
	 */
	public void setValidValue(TypedCollection _col) { ValidValue.clear(); if (_col != null) ValidValue.addAll(_col); }
	public void addValidValue(ValidValue _item) { ValidValue.add(_item); }
	public void removeValidValue(ValidValue _item) { ValidValue.remove(_item); }
}
