/*
 * Collects any number of Address children for a GetAddressListRequest element in a typed list.
 * Parsing appends each Address element as it arrives, and getElements hands the whole list back
 * under one Address key.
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
 * Element GetAddressListRequest of the OMS interface.
 */
public class GetAddressListRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The map entry holds the whole list, not one item: after two Address elements are put,
		// one Address entry with a list of size two is added, while an empty list adds nothing.
		if (Address.size() > 0) elmMap.put("Address", new NameValuePair("Address", Address));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("Address")) { Address.add((Address) pair.getValue()); return true; }
		return false;
	}

	private TypedList<Address> Address = new TypedList<Address>(Address.class);
	/**
	 * Returns the field itself, so changes made through it alter this element.
	 */
	public TypedCollection<Address> getAddress() { return Address; }
	/**
	 * Replaces the contents rather than the list object; a null argument simply leaves the list
	 * empty.
	 */
	public void setAddress(TypedCollection _col) { Address.clear(); if (_col != null) Address.addAll(_col); }
	public void addAddress(Address _item) { Address.add(_item); }
	public void removeAddress(Address _item) { Address.remove(_item); }
}
