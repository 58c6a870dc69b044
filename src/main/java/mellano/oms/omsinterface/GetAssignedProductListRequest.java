/*
 * Models a GetAssignedProductListRequest element with five optional string attributes and a list
 * of StatusOfProduct children. Attributes and elements travel through separate pairs of methods:
 * getAttributes and putAttribute handle the strings, and getElements and putElement handle the
 * list. Each of these methods lets the superclass act first. Two of the attributes also have int
 * views that convert through OmsInterfaceValues while still storing a String.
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
 * Element GetAssignedProductListRequest of the OMS interface.
 */
public class GetAssignedProductListRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Each attribute is added only when non-null, so an unset field produces no attribute at
		// all rather than an empty one.
		Map attList = super.getAttributes();
		if (customerID != null) attList.put("customerID", new NameValuePair("customerID", customerID));
		if (dataTrimmingMode != null) attList.put("dataTrimmingMode", new NameValuePair("dataTrimmingMode", dataTrimmingMode));
		if (retrieveAll != null) attList.put("retrieveAll", new NameValuePair("retrieveAll", retrieveAll));
		if (retrieveDetails != null) attList.put("retrieveDetails", new NameValuePair("retrieveDetails", retrieveDetails));
		if (serviceTypeGroup != null) attList.put("serviceTypeGroup", new NameValuePair("serviceTypeGroup", serviceTypeGroup));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// Names are compared exactly and in this fixed order; the first match stores the value and
		// stops.
		String name = pair.getName();
		// The stored value comes from pair.toString(), not pair.getValue(), so every attribute is
		// kept as text.
		if (name.equals("customerID")) { customerID = pair.toString(); return true; }
		if (name.equals("dataTrimmingMode")) { dataTrimmingMode = pair.toString(); return true; }
		if (name.equals("retrieveAll")) { retrieveAll = pair.toString(); return true; }
		if (name.equals("retrieveDetails")) { retrieveDetails = pair.toString(); return true; }
		if (name.equals("serviceTypeGroup")) { serviceTypeGroup = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// An empty StatusOfProduct list is omitted; a non-empty one is placed under a single key
		// with the whole list as its value.
		if (StatusOfProduct.size() > 0) elmMap.put("StatusOfProduct", new NameValuePair("StatusOfProduct", StatusOfProduct));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each StatusOfProduct element is appended, so repeated elements accumulate instead of
		// replacing one another.
		if (name.equals("StatusOfProduct")) { StatusOfProduct.add((StatusOfProduct) pair.getValue()); return true; }
		return false;
	}

	private String customerID = null;
	public String getcustomerID() { return customerID; }
	public void setcustomerID(String _data) { customerID = _data; }

	private String dataTrimmingMode = null;
	public String getdataTrimmingMode() { return dataTrimmingMode; }
	public void setdataTrimmingMode(String _data) { dataTrimmingMode = _data; }

	private String retrieveAll = null;
	public String getretrieveAll() { return retrieveAll; }
	public void setretrieveAll(String _data) { retrieveAll = _data; }
	/**
	 * Parses the stored text through OmsInterfaceValues.toInt; what happens when the attribute is
	 * unset or not numeric depends on that helper.
	 */
	public int getretrieveAllAsInt() { return OmsInterfaceValues.toInt(retrieveAll); }
	/**
	 * Stores the int as text, so a later getretrieveAll returns the converted String and
	 * getAttributes emits it.
	 */
	public void setretrieveAllAsInt(int _data) { retrieveAll = OmsInterfaceValues.toString(_data); }

	private String retrieveDetails = null;
	public String getretrieveDetails() { return retrieveDetails; }
	public void setretrieveDetails(String _data) { retrieveDetails = _data; }
	public int getretrieveDetailsAsInt() { return OmsInterfaceValues.toInt(retrieveDetails); }
	public void setretrieveDetailsAsInt(int _data) { retrieveDetails = OmsInterfaceValues.toString(_data); }

	private String serviceTypeGroup = null;
	public String getserviceTypeGroup() { return serviceTypeGroup; }
	public void setserviceTypeGroup(String _data) { serviceTypeGroup = _data; }

	private TypedList<StatusOfProduct> StatusOfProduct = new TypedList<StatusOfProduct>(StatusOfProduct.class);
	public TypedCollection<StatusOfProduct> getStatusOfProduct() { return StatusOfProduct; }
	/**
	 * Clears first and then copies from the argument, keeping the same list object that
	 * getStatusOfProduct returned earlier.
	 */
	public void setStatusOfProduct(TypedCollection _col) { StatusOfProduct.clear(); if (_col != null) StatusOfProduct.addAll(_col); }
	public void addStatusOfProduct(StatusOfProduct _item) { StatusOfProduct.add(_item); }
	public void removeStatusOfProduct(StatusOfProduct _item) { StatusOfProduct.remove(_item); }
}
