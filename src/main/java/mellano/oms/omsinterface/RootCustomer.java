/*
 * Maps the RootCustomer element as ten string attributes, with no child elements of its own.
 * Parsing pushes each attribute through putAttribute, which gives the base class the first chance
 * and then stores the pair's string form in the field of the same name. getAttributes writes the
 * set fields back under the same names. Values are kept as text only, with no conversion or
 * validation in this class.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element RootCustomer of the OMS interface.
 */
public class RootCustomer extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Builds on the base class's map, adding one pair per non-null field; a customer with only
		// ID and lastName set adds exactly two entries.
		Map attList = super.getAttributes();
		if (ID != null) attList.put("ID", new NameValuePair("ID", ID));
		if (currency != null) attList.put("currency", new NameValuePair("currency", currency));
		if (customerSubType != null) attList.put("customerSubType", new NameValuePair("customerSubType", customerSubType));
		if (customerType != null) attList.put("customerType", new NameValuePair("customerType", customerType));
		if (cycleCode != null) attList.put("cycleCode", new NameValuePair("cycleCode", cycleCode));
		if (dealerCode != null) attList.put("dealerCode", new NameValuePair("dealerCode", dealerCode));
		if (firstName != null) attList.put("firstName", new NameValuePair("firstName", firstName));
		if (lastName != null) attList.put("lastName", new NameValuePair("lastName", lastName));
		if (marketSegment != null) attList.put("marketSegment", new NameValuePair("marketSegment", marketSegment));
		if (priceList != null) attList.put("priceList", new NameValuePair("priceList", priceList));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Pairs are matched by exact, case-sensitive name after the base class declines them; a
		// name outside these ten returns false.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Attribute and field both use the upper-case name ID, so a pair named "id" is not matched
		// here.
		if (name.equals("ID")) { ID = pair.toString(); return true; }
		if (name.equals("currency")) { currency = pair.toString(); return true; }
		if (name.equals("customerSubType")) { customerSubType = pair.toString(); return true; }
		if (name.equals("customerType")) { customerType = pair.toString(); return true; }
		if (name.equals("cycleCode")) { cycleCode = pair.toString(); return true; }
		if (name.equals("dealerCode")) { dealerCode = pair.toString(); return true; }
		if (name.equals("firstName")) { firstName = pair.toString(); return true; }
		if (name.equals("lastName")) { lastName = pair.toString(); return true; }
		if (name.equals("marketSegment")) { marketSegment = pair.toString(); return true; }
		if (name.equals("priceList")) { priceList = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// RootCustomer adds no children, so the element map is whatever the base class reports.
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	/**
	 * Each field starts null, meaning the attribute is absent; setting it back to null removes it
	 * from the next getAttributes result.
	 */
	private String ID = null;
	public String getID() { return ID; }
	public void setID(String _data) { ID = _data; }

	private String currency = null;
	public String getcurrency() { return currency; }
	public void setcurrency(String _data) { currency = _data; }

	private String customerSubType = null;
	public String getcustomerSubType() { return customerSubType; }
	public void setcustomerSubType(String _data) { customerSubType = _data; }

	private String customerType = null;
	public String getcustomerType() { return customerType; }
	public void setcustomerType(String _data) { customerType = _data; }

	private String cycleCode = null;
	public String getcycleCode() { return cycleCode; }
	public void setcycleCode(String _data) { cycleCode = _data; }

	private String dealerCode = null;
	public String getdealerCode() { return dealerCode; }
	public void setdealerCode(String _data) { dealerCode = _data; }

	private String firstName = null;
	public String getfirstName() { return firstName; }
	public void setfirstName(String _data) { firstName = _data; }

	private String lastName = null;
	public String getlastName() { return lastName; }
	public void setlastName(String _data) { lastName = _data; }

	private String marketSegment = null;
	public String getmarketSegment() { return marketSegment; }
	public void setmarketSegment(String _data) { marketSegment = _data; }

	private String priceList = null;
	public String getpriceList() { return priceList; }
	public void setpriceList(String _data) { priceList = _data; }
}
