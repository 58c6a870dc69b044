/*
 * Models a DiscountInfo element with five optional string attributes and a repeatable list of
 * TaxInfo children. The parser fills the attributes through putAttribute and the children through
 * putElement, and getAttributes and getElements return what is set for writing. Both amounts are
 * stored as strings and also offered as doubles through OmsInterfaceValues, so the numeric setters
 * only change the string the element writes.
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
 * Element DiscountInfo of the OMS interface.
 */
public class DiscountInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is included only when it is non-null.
		if (amountCurrency != null) attList.put("amountCurrency", new NameValuePair("amountCurrency", amountCurrency));
		if (chargeCodeType != null) attList.put("chargeCodeType", new NameValuePair("chargeCodeType", chargeCodeType));
		if (discountAmount != null) attList.put("discountAmount", new NameValuePair("discountAmount", discountAmount));
		if (level != null) attList.put("level", new NameValuePair("level", level));
		if (proratedDiscountAmount != null) attList.put("proratedDiscountAmount", new NameValuePair("proratedDiscountAmount", proratedDiscountAmount));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class is tried first, then names are matched exactly. Values are stored as the
		// pair's toString() text.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("amountCurrency")) { amountCurrency = pair.toString(); return true; }
		if (name.equals("chargeCodeType")) { chargeCodeType = pair.toString(); return true; }
		if (name.equals("discountAmount")) { discountAmount = pair.toString(); return true; }
		if (name.equals("level")) { level = pair.toString(); return true; }
		if (name.equals("proratedDiscountAmount")) { proratedDiscountAmount = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// TaxInfo goes in as one entry holding the whole list, and only when the list is
		// non-empty.
		if (TaxInfo.size() > 0) elmMap.put("TaxInfo", new NameValuePair("TaxInfo", TaxInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// TaxInfo children are appended in read order. A value of another type throws
		// ClassCastException at the cast.
		if (name.equals("TaxInfo")) { TaxInfo.add((TaxInfo) pair.getValue()); return true; }
		return false;
	}

	private String amountCurrency = null;
	public String getamountCurrency() { return amountCurrency; }
	public void setamountCurrency(String _data) { amountCurrency = _data; }

	private String chargeCodeType = null;
	public String getchargeCodeType() { return chargeCodeType; }
	public void setchargeCodeType(String _data) { chargeCodeType = _data; }

	private String discountAmount = null;
	public String getdiscountAmount() { return discountAmount; }
	public void setdiscountAmount(String _data) { discountAmount = _data; }
	/**
	 * Converts the stored string through OmsInterfaceValues on every call; the string remains the
	 * only stored form.
	 */
	public double getdiscountAmountAsDouble() { return OmsInterfaceValues.toDouble(discountAmount); }
	/**
	 * Stores the double's string form, so a later getdiscountAmount call returns text rather than
	 * a number.
	 */
	public void setdiscountAmountAsDouble(double _data) { discountAmount = OmsInterfaceValues.toString(_data); }
	/**
	 * The boxed overload lets a caller clear the amount. Null sets the field to null, which drops
	 * the attribute from getAttributes, while any other value goes through the same conversion as
	 * the primitive overload.
	 */
	public void setdiscountAmountAsDouble(Double _data) { discountAmount = _data == null ? null : OmsInterfaceValues.toString(_data.doubleValue()); }

	private String level = null;
	public String getlevel() { return level; }
	public void setlevel(String _data) { level = _data; }

	private String proratedDiscountAmount = null;
	public String getproratedDiscountAmount() { return proratedDiscountAmount; }
	public void setproratedDiscountAmount(String _data) { proratedDiscountAmount = _data; }
	/**
	 * Uses the same string-to-double conversion as discountAmount.
	 */
	public double getproratedDiscountAmountAsDouble() { return OmsInterfaceValues.toDouble(proratedDiscountAmount); }
	/**
	 * Only a primitive overload exists for this amount, so it cannot be cleared through a double
	 * setter; setproratedDiscountAmount(null) does that.
	 */
	public void setproratedDiscountAmountAsDouble(double _data) { proratedDiscountAmount = OmsInterfaceValues.toString(_data); }

	/**
	 * Starts empty and is never null; getTaxInfo returns this live list.
	 */
	private TypedList<TaxInfo> TaxInfo = new TypedList<TaxInfo>(TaxInfo.class);
	public TypedCollection<TaxInfo> getTaxInfo() { return TaxInfo; }
	/**
	 * Replaces the contents in place; null leaves the list empty.
	 */
	public void setTaxInfo(TypedCollection _col) { TaxInfo.clear(); if (_col != null) TaxInfo.addAll(_col); }
	public void addTaxInfo(TaxInfo _item) { TaxInfo.add(_item); }
	public void removeTaxInfo(TaxInfo _item) { TaxInfo.remove(_item); }
}
