/*
 * Builds an availability check from three optional string attributes (isAddressEmpty, itemType,
 * phoneNumber), an optional Address child and any number of DynamicProduct children. putAttribute
 * and putElement let the base class claim a name first, then store by exact name. getAttributes
 * and getElements write back only values that are non-null or lists that are non-empty. The
 * grammar is the one from OmsInterfaceGrammar.create().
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
 * Element CheckAvailabilityRequest of the OMS interface.
 */
public class CheckAvailabilityRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Unset attributes are left out. A request with only phoneNumber set adds a single
		// "phoneNumber" key to the base map.
		if (isAddressEmpty != null) attList.put("isAddressEmpty", new NameValuePair("isAddressEmpty", isAddressEmpty));
		if (itemType != null) attList.put("itemType", new NameValuePair("itemType", itemType));
		if (phoneNumber != null) attList.put("phoneNumber", new NameValuePair("phoneNumber", phoneNumber));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// A null name throws a NullPointerException at the first equals call. Matching is exact
		// and case-sensitive.
		String name = pair.getName();
		// Values are stored as pair.toString(). isAddressEmpty stays plain text here, with no
		// typed accessor.
		if (name.equals("isAddressEmpty")) { isAddressEmpty = pair.toString(); return true; }
		if (name.equals("itemType")) { itemType = pair.toString(); return true; }
		if (name.equals("phoneNumber")) { phoneNumber = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// Address is written only when set, so a request without one writes no "Address" entry.
		if (Address != null) elmMap.put("Address", new NameValuePair("Address", Address));
		// All DynamicProduct items travel as one pair holding the whole list. Three items give a
		// single entry, and none gives no entry.
		if (DynamicProduct.size() > 0) elmMap.put("DynamicProduct", new NameValuePair("DynamicProduct", DynamicProduct));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated Address pair replaces the earlier one, and a value of another type fails the
		// cast.
		if (name.equals("Address")) { Address = (Address) pair.getValue(); return true; }
		// DynamicProduct pairs are appended in order, so duplicates become separate items.
		if (name.equals("DynamicProduct")) { DynamicProduct.add((DynamicProduct) pair.getValue()); return true; }
		return false;
	}

	private String isAddressEmpty = null;
	public String getisAddressEmpty() { return isAddressEmpty; }
	public void setisAddressEmpty(String _data) { isAddressEmpty = _data; }

	private String itemType = null;
	public String getitemType() { return itemType; }
	public void setitemType(String _data) { itemType = _data; }

	private String phoneNumber = null;
	public String getphoneNumber() { return phoneNumber; }
	public void setphoneNumber(String _data) { phoneNumber = _data; }

	private Address Address = null;
	public Address getAddress() { return Address; }
	public void setAddress(Address _data) { Address = _data; }

	/**
	 * The list starts empty and is never reassigned, which keeps the size check in getElements
	 * free of a null guard.
	 */
	private TypedList<DynamicProduct> DynamicProduct = new TypedList<DynamicProduct>(DynamicProduct.class);
	public TypedCollection<DynamicProduct> getDynamicProduct() { return DynamicProduct; }
	/**
	 * This clears and refills the same list, so references from getDynamicProduct stay live. A
	 * null argument only empties it.
	 */
	public void setDynamicProduct(TypedCollection _col) { DynamicProduct.clear(); if (_col != null) DynamicProduct.addAll(_col); }
	public void addDynamicProduct(DynamicProduct _item) { DynamicProduct.add(_item); }
	public void removeDynamicProduct(DynamicProduct _item) { DynamicProduct.remove(_item); }
}
