/*
 * Holds a postal address as twelve string attributes plus an optional ConnectionUser child and a
 * list of AddressLine children. It converts them to and from the name/value pairs the XML layer
 * reads and writes. As in the other interface elements, XmlElementCls sees every pair first, and
 * only unclaimed names reach the field matching here. Unset fields are left out when writing.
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
 * Element Address of the OMS interface.
 */
public class Address extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * In this method name refers to the field, so the name attribute is written when the field is
	 * set.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (ID != null) attList.put("ID", new NameValuePair("ID", ID));
		if (blacklistIndicator != null) attList.put("blacklistIndicator", new NameValuePair("blacklistIndicator", blacklistIndicator));
		if (country != null) attList.put("country", new NameValuePair("country", country));
		if (district != null) attList.put("district", new NameValuePair("district", district));
		if (invalidIndicator != null) attList.put("invalidIndicator", new NameValuePair("invalidIndicator", invalidIndicator));
		if (municipality != null) attList.put("municipality", new NameValuePair("municipality", municipality));
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (postCode != null) attList.put("postCode", new NameValuePair("postCode", postCode));
		if (postOfficeBox != null) attList.put("postOfficeBox", new NameValuePair("postOfficeBox", postOfficeBox));
		if (state != null) attList.put("state", new NameValuePair("state", state));
		if (streetName != null) attList.put("streetName", new NameValuePair("streetName", streetName));
		if (streetNumber != null) attList.put("streetNumber", new NameValuePair("streetNumber", streetNumber));
		return attList;
	}

	/**
	 * The local variable name holds the pair's name and hides the field of the same name, which is
	 * why the name attribute is assigned through this.name. Without it the assignment would
	 * overwrite the local and the field would stay null.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ID")) { ID = pair.toString(); return true; }
		if (name.equals("blacklistIndicator")) { blacklistIndicator = pair.toString(); return true; }
		if (name.equals("country")) { country = pair.toString(); return true; }
		if (name.equals("district")) { district = pair.toString(); return true; }
		if (name.equals("invalidIndicator")) { invalidIndicator = pair.toString(); return true; }
		if (name.equals("municipality")) { municipality = pair.toString(); return true; }
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("postCode")) { postCode = pair.toString(); return true; }
		if (name.equals("postOfficeBox")) { postOfficeBox = pair.toString(); return true; }
		if (name.equals("state")) { state = pair.toString(); return true; }
		if (name.equals("streetName")) { streetName = pair.toString(); return true; }
		if (name.equals("streetNumber")) { streetNumber = pair.toString(); return true; }
		return false;
	}

	/**
	 * ConnectionUser is written when set. AddressLine is written only when it has at least one
	 * item, with the whole list as one value.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (ConnectionUser != null) elmMap.put("ConnectionUser", new NameValuePair("ConnectionUser", ConnectionUser));
		if (AddressLine.size() > 0) elmMap.put("AddressLine", new NameValuePair("AddressLine", AddressLine));
		return elmMap;
	}

	/**
	 * A second ConnectionUser replaces the first, while each AddressLine pair is appended. Three
	 * address lines in the document therefore give a list of three in the same order.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ConnectionUser")) { ConnectionUser = (ConnectionUser) pair.getValue(); return true; }
		if (name.equals("AddressLine")) { AddressLine.add((AddressLine) pair.getValue()); return true; }
		return false;
	}

	/**
	 * All attribute values are kept as strings, including the two indicator fields, and nothing
	 * here checks or converts their content.
	 */
	private String ID = null;
	public String getID() { return ID; }
	public void setID(String _data) { ID = _data; }

	private String blacklistIndicator = null;
	public String getblacklistIndicator() { return blacklistIndicator; }
	public void setblacklistIndicator(String _data) { blacklistIndicator = _data; }

	private String country = null;
	public String getcountry() { return country; }
	public void setcountry(String _data) { country = _data; }

	private String district = null;
	public String getdistrict() { return district; }
	public void setdistrict(String _data) { district = _data; }

	private String invalidIndicator = null;
	public String getinvalidIndicator() { return invalidIndicator; }
	public void setinvalidIndicator(String _data) { invalidIndicator = _data; }

	private String municipality = null;
	public String getmunicipality() { return municipality; }
	public void setmunicipality(String _data) { municipality = _data; }

	/**
	 * This field shares its name with the local in putAttribute, so code there must use this.name
	 * to reach it.
	 */
	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String postCode = null;
	public String getpostCode() { return postCode; }
	public void setpostCode(String _data) { postCode = _data; }

	private String postOfficeBox = null;
	public String getpostOfficeBox() { return postOfficeBox; }
	public void setpostOfficeBox(String _data) { postOfficeBox = _data; }

	private String state = null;
	public String getstate() { return state; }
	public void setstate(String _data) { state = _data; }

	private String streetName = null;
	public String getstreetName() { return streetName; }
	public void setstreetName(String _data) { streetName = _data; }

	private String streetNumber = null;
	public String getstreetNumber() { return streetNumber; }
	public void setstreetNumber(String _data) { streetNumber = _data; }

	/**
	 * Field and type share the name ConnectionUser. In expressions the name means the field; in
	 * casts and declarations it means the type.
	 */
	private ConnectionUser ConnectionUser = null;
	public ConnectionUser getConnectionUser() { return ConnectionUser; }
	public void setConnectionUser(ConnectionUser _data) { ConnectionUser = _data; }

	private TypedList<AddressLine> AddressLine = new TypedList<AddressLine>(AddressLine.class);
	public TypedCollection<AddressLine> getAddressLine() { return AddressLine; }
	/**
	 * Clears the list before copying, so passing null empties it. getAddressLine returns the live
	 * list, and items added through it are written by getElements.
	 */
	public void setAddressLine(TypedCollection _col) { AddressLine.clear(); if (_col != null) AddressLine.addAll(_col); }
	public void addAddressLine(AddressLine _item) { AddressLine.add(_item); }
	public void removeAddressLine(AddressLine _item) { AddressLine.remove(_item); }
}
