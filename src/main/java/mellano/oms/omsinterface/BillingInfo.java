/*
 * Carries billing settings as nine string attributes and a repeatable list of Attribute children.
 * The dates billingDate and issueDate and the indicators calculateDiscountInd, calculateTaxInd,
 * finalBillInd and prorationInd are stored as text. Each also has a Date or boolean view that
 * converts through OmsInterfaceValues on every access, so getAttributes always emits the string
 * form. putAttribute and putElement fill the fields and the list once the base class declines a
 * name; getAttributes skips nulls and getElements skips an empty list.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Element BillingInfo of the OMS interface.
 */
public class BillingInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Each non-null field is added under its attribute name; since the map comes from the base
		// class, a base entry with the same name would be replaced.
		Map attList = super.getAttributes();
		if (billingDate != null) attList.put("billingDate", new NameValuePair("billingDate", billingDate));
		if (calculateDiscountInd != null) attList.put("calculateDiscountInd", new NameValuePair("calculateDiscountInd", calculateDiscountInd));
		if (calculateTaxInd != null) attList.put("calculateTaxInd", new NameValuePair("calculateTaxInd", calculateTaxInd));
		if (currency != null) attList.put("currency", new NameValuePair("currency", currency));
		if (finalBillInd != null) attList.put("finalBillInd", new NameValuePair("finalBillInd", finalBillInd));
		if (issueDate != null) attList.put("issueDate", new NameValuePair("issueDate", issueDate));
		if (language != null) attList.put("language", new NameValuePair("language", language));
		if (moveDateType != null) attList.put("moveDateType", new NameValuePair("moveDateType", moveDateType));
		if (prorationInd != null) attList.put("prorationInd", new NameValuePair("prorationInd", prorationInd));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Base class first: a name it accepts is never checked against the nine below.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Stored through toString, so a billingDate text that toDate cannot make sense of is still
		// kept and emitted unchanged.
		if (name.equals("billingDate")) { billingDate = pair.toString(); return true; }
		if (name.equals("calculateDiscountInd")) { calculateDiscountInd = pair.toString(); return true; }
		if (name.equals("calculateTaxInd")) { calculateTaxInd = pair.toString(); return true; }
		if (name.equals("currency")) { currency = pair.toString(); return true; }
		if (name.equals("finalBillInd")) { finalBillInd = pair.toString(); return true; }
		if (name.equals("issueDate")) { issueDate = pair.toString(); return true; }
		if (name.equals("language")) { language = pair.toString(); return true; }
		if (name.equals("moveDateType")) { moveDateType = pair.toString(); return true; }
		if (name.equals("prorationInd")) { prorationInd = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// All Attribute children go out as one pair holding the list, and only if there is at
		// least one.
		if (Attribute.size() > 0) elmMap.put("Attribute", new NameValuePair("Attribute", Attribute));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each parsed Attribute element is added to the list rather than replacing earlier ones,
		// so repeated children accumulate.
		if (name.equals("Attribute")) { Attribute.add((Attribute) pair.getValue()); return true; }
		return false;
	}

	private String billingDate = null;
	public String getbillingDate() { return billingDate; }
	public void setbillingDate(String _data) { billingDate = _data; }
	/**
	 * Parses the stored text on each call and caches nothing, so a later string set shows up at
	 * once.
	 */
	public Date getbillingDateAsDate() { return OmsInterfaceValues.toDate(billingDate); }
	public void setbillingDateAsDate(Date _data) { billingDate = OmsInterfaceValues.toString(_data); }

	private String calculateDiscountInd = null;
	public String getcalculateDiscountInd() { return calculateDiscountInd; }
	public void setcalculateDiscountInd(String _data) { calculateDiscountInd = _data; }
	/**
	 * The indicator views read and write the same string field, so a value set through the string
	 * setter and then read here goes through toBoolean's rules.
	 */
	public boolean getcalculateDiscountIndAsBoolean() { return OmsInterfaceValues.toBoolean(calculateDiscountInd); }
	/**
	 * Writes the text OmsInterfaceValues produces for the boolean, which getAttributes then sends
	 * as calculateDiscountInd.
	 */
	public void setcalculateDiscountIndAsBoolean(boolean _data) { calculateDiscountInd = OmsInterfaceValues.toString(_data); }

	private String calculateTaxInd = null;
	public String getcalculateTaxInd() { return calculateTaxInd; }
	public void setcalculateTaxInd(String _data) { calculateTaxInd = _data; }
	public boolean getcalculateTaxIndAsBoolean() { return OmsInterfaceValues.toBoolean(calculateTaxInd); }
	public void setcalculateTaxIndAsBoolean(boolean _data) { calculateTaxInd = OmsInterfaceValues.toString(_data); }

	private String currency = null;
	public String getcurrency() { return currency; }
	public void setcurrency(String _data) { currency = _data; }

	private String finalBillInd = null;
	public String getfinalBillInd() { return finalBillInd; }
	public void setfinalBillInd(String _data) { finalBillInd = _data; }
	public boolean getfinalBillIndAsBoolean() { return OmsInterfaceValues.toBoolean(finalBillInd); }
	public void setfinalBillIndAsBoolean(boolean _data) { finalBillInd = OmsInterfaceValues.toString(_data); }

	private String issueDate = null;
	public String getissueDate() { return issueDate; }
	public void setissueDate(String _data) { issueDate = _data; }
	/**
	 * The same text-backed Date view as billingDate, applied to issueDate.
	 */
	public Date getissueDateAsDate() { return OmsInterfaceValues.toDate(issueDate); }
	public void setissueDateAsDate(Date _data) { issueDate = OmsInterfaceValues.toString(_data); }

	private String language = null;
	public String getlanguage() { return language; }
	public void setlanguage(String _data) { language = _data; }

	private String moveDateType = null;
	public String getmoveDateType() { return moveDateType; }
	public void setmoveDateType(String _data) { moveDateType = _data; }

	private String prorationInd = null;
	public String getprorationInd() { return prorationInd; }
	public void setprorationInd(String _data) { prorationInd = _data; }
	/**
	 * Like the other indicators, prorationInd is available both as raw text and as a boolean
	 * converted on demand.
	 */
	public boolean getprorationIndAsBoolean() { return OmsInterfaceValues.toBoolean(prorationInd); }
	public void setprorationIndAsBoolean(boolean _data) { prorationInd = OmsInterfaceValues.toString(_data); }

	/**
	 * Created once and refilled in place by setAttribute, so the collection returned by
	 * getAttribute stays live: adding through it changes what getElements emits.
	 */
	private TypedList<Attribute> Attribute = new TypedList<Attribute>(Attribute.class);
	public TypedCollection<Attribute> getAttribute() { return Attribute; }
	/**
	 * A null argument just empties the list.
	 */
	public void setAttribute(TypedCollection _col) { Attribute.clear(); if (_col != null) Attribute.addAll(_col); }
	public void addAttribute(Attribute _item) { Attribute.add(_item); }
	public void removeAttribute(Attribute _item) { Attribute.remove(_item); }
}
