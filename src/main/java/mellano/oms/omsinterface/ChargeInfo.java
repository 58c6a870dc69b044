/*
 * Describes one charge as a set of optional string attributes plus child elements: an optional
 * CatalogItem and repeatable Attribute, DiscountInfo, Payer and TaxInfo items. Reading goes
 * through putAttribute and putElement, which first let the base class claim a name and then match
 * it exactly against this element's own names. Writing goes through getAttributes and getElements,
 * which add only what is set or non-empty to the base class's map. Numeric and boolean attributes
 * are kept as strings, and the typed accessors convert through OmsInterfaceValues. The grammar
 * comes from OmsInterfaceGrammar.create().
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
 * Element ChargeInfo of the OMS interface.
 */
public class ChargeInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Every attribute follows the same rule: a null field is omitted, so an element with only
		// action and currency set adds exactly those two keys to the base map.
		if (action != null) attList.put("action", new NameValuePair("action", action));
		if (actualPrice != null) attList.put("actualPrice", new NameValuePair("actualPrice", actualPrice));
		if (allowedOverrideType != null) attList.put("allowedOverrideType", new NameValuePair("allowedOverrideType", allowedOverrideType));
		if (apId != null) attList.put("apId", new NameValuePair("apId", apId));
		if (associateItemId != null) attList.put("associateItemId", new NameValuePair("associateItemId", associateItemId));
		if (billingID != null) attList.put("billingID", new NameValuePair("billingID", billingID));
		if (catalogID != null) attList.put("catalogID", new NameValuePair("catalogID", catalogID));
		if (chargeCodeReference != null) attList.put("chargeCodeReference", new NameValuePair("chargeCodeReference", chargeCodeReference));
		if (chargeCodeType != null) attList.put("chargeCodeType", new NameValuePair("chargeCodeType", chargeCodeType));
		if (chargeDescription != null) attList.put("chargeDescription", new NameValuePair("chargeDescription", chargeDescription));
		if (chargeEvent != null) attList.put("chargeEvent", new NameValuePair("chargeEvent", chargeEvent));
		if (chargeFrequency != null) attList.put("chargeFrequency", new NameValuePair("chargeFrequency", chargeFrequency));
		if (chargeFrequencyUnit != null) attList.put("chargeFrequencyUnit", new NameValuePair("chargeFrequencyUnit", chargeFrequencyUnit));
		if (chargePaymentType != null) attList.put("chargePaymentType", new NameValuePair("chargePaymentType", chargePaymentType));
		if (currency != null) attList.put("currency", new NameValuePair("currency", currency));
		if (externalId != null) attList.put("externalId", new NameValuePair("externalId", externalId));
		if (isMandatory != null) attList.put("isMandatory", new NameValuePair("isMandatory", isMandatory));
		if (isRemovedByQuotation != null) attList.put("isRemovedByQuotation", new NameValuePair("isRemovedByQuotation", isRemovedByQuotation));
		// No local variable is declared in this method, so name here is the field holding the
		// "name" attribute.
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (originalPrice != null) attList.put("originalPrice", new NameValuePair("originalPrice", originalPrice));
		if (overrideAmount != null) attList.put("overrideAmount", new NameValuePair("overrideAmount", overrideAmount));
		if (overrideAmountType != null) attList.put("overrideAmountType", new NameValuePair("overrideAmountType", overrideAmountType));
		if (overrideReason != null) attList.put("overrideReason", new NameValuePair("overrideReason", overrideReason));
		if (overrideReasonFreeText != null) attList.put("overrideReasonFreeText", new NameValuePair("overrideReasonFreeText", overrideReasonFreeText));
		if (parentId != null) attList.put("parentId", new NameValuePair("parentId", parentId));
		if (proratedPrice != null) attList.put("proratedPrice", new NameValuePair("proratedPrice", proratedPrice));
		if (relationId != null) attList.put("relationId", new NameValuePair("relationId", relationId));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class is asked first, so any attribute name it accepts is never stored in the
		// fields of this class.
		if (super.putAttribute(pair))
			return true;
		// This local shadows the field called name, which is why the "name" branch below has to
		// write through this.
		String name = pair.getName();
		// Each branch compares against one fixed, case-sensitive name and stores pair.toString().
		// A name that appears twice keeps the later text.
		if (name.equals("action")) { action = pair.toString(); return true; }
		if (name.equals("actualPrice")) { actualPrice = pair.toString(); return true; }
		if (name.equals("allowedOverrideType")) { allowedOverrideType = pair.toString(); return true; }
		if (name.equals("apId")) { apId = pair.toString(); return true; }
		if (name.equals("associateItemId")) { associateItemId = pair.toString(); return true; }
		if (name.equals("billingID")) { billingID = pair.toString(); return true; }
		if (name.equals("catalogID")) { catalogID = pair.toString(); return true; }
		if (name.equals("chargeCodeReference")) { chargeCodeReference = pair.toString(); return true; }
		if (name.equals("chargeCodeType")) { chargeCodeType = pair.toString(); return true; }
		if (name.equals("chargeDescription")) { chargeDescription = pair.toString(); return true; }
		if (name.equals("chargeEvent")) { chargeEvent = pair.toString(); return true; }
		if (name.equals("chargeFrequency")) { chargeFrequency = pair.toString(); return true; }
		if (name.equals("chargeFrequencyUnit")) { chargeFrequencyUnit = pair.toString(); return true; }
		if (name.equals("chargePaymentType")) { chargePaymentType = pair.toString(); return true; }
		if (name.equals("currency")) { currency = pair.toString(); return true; }
		if (name.equals("externalId")) { externalId = pair.toString(); return true; }
		if (name.equals("isMandatory")) { isMandatory = pair.toString(); return true; }
		if (name.equals("isRemovedByQuotation")) { isRemovedByQuotation = pair.toString(); return true; }
		// Without this qualifier the assignment would change the local name instead of the field,
		// and the attribute would be lost.
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("originalPrice")) { originalPrice = pair.toString(); return true; }
		if (name.equals("overrideAmount")) { overrideAmount = pair.toString(); return true; }
		if (name.equals("overrideAmountType")) { overrideAmountType = pair.toString(); return true; }
		if (name.equals("overrideReason")) { overrideReason = pair.toString(); return true; }
		if (name.equals("overrideReasonFreeText")) { overrideReasonFreeText = pair.toString(); return true; }
		if (name.equals("parentId")) { parentId = pair.toString(); return true; }
		if (name.equals("proratedPrice")) { proratedPrice = pair.toString(); return true; }
		if (name.equals("relationId")) { relationId = pair.toString(); return true; }
		// False is returned for names that neither the base class nor this list knows, which
		// leaves the decision about an unknown attribute to the caller.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// CatalogItem is the only single-valued child and is written only when non-null.
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		// Each repeatable child is written as one pair holding the whole list. Two DiscountInfo
		// items give one "DiscountInfo" entry with two members, and an empty TaxInfo list gives no
		// entry.
		if (Attribute.size() > 0) elmMap.put("Attribute", new NameValuePair("Attribute", Attribute));
		if (DiscountInfo.size() > 0) elmMap.put("DiscountInfo", new NameValuePair("DiscountInfo", DiscountInfo));
		if (Payer.size() > 0) elmMap.put("Payer", new NameValuePair("Payer", Payer));
		if (TaxInfo.size() > 0) elmMap.put("TaxInfo", new NameValuePair("TaxInfo", TaxInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Children the base class accepts are kept out of the fields below.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated CatalogItem pair replaces the earlier one, and a value of another type throws
		// a ClassCastException.
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		// List children are appended in arrival order, so duplicates are kept as separate items.
		if (name.equals("Attribute")) { Attribute.add((Attribute) pair.getValue()); return true; }
		if (name.equals("DiscountInfo")) { DiscountInfo.add((DiscountInfo) pair.getValue()); return true; }
		if (name.equals("Payer")) { Payer.add((Payer) pair.getValue()); return true; }
		if (name.equals("TaxInfo")) { TaxInfo.add((TaxInfo) pair.getValue()); return true; }
		return false;
	}

	private String action = null;
	public String getaction() { return action; }
	public void setaction(String _data) { action = _data; }

	/**
	 * Prices and amounts are stored as strings so that the attribute map always receives text. The
	 * AsDouble pair converts at the point of access.
	 */
	private String actualPrice = null;
	public String getactualPrice() { return actualPrice; }
	public void setactualPrice(String _data) { actualPrice = _data; }
	public double getactualPriceAsDouble() { return OmsInterfaceValues.toDouble(actualPrice); }
	/**
	 * The double is turned back into text with OmsInterfaceValues.toString. Calling this with 12.5
	 * makes getAttributes emit that text under "actualPrice".
	 */
	public void setactualPriceAsDouble(double _data) { actualPrice = OmsInterfaceValues.toString(_data); }

	private String allowedOverrideType = null;
	public String getallowedOverrideType() { return allowedOverrideType; }
	public void setallowedOverrideType(String _data) { allowedOverrideType = _data; }

	private String apId = null;
	public String getapId() { return apId; }
	public void setapId(String _data) { apId = _data; }

	private String associateItemId = null;
	public String getassociateItemId() { return associateItemId; }
	public void setassociateItemId(String _data) { associateItemId = _data; }

	private String billingID = null;
	public String getbillingID() { return billingID; }
	public void setbillingID(String _data) { billingID = _data; }

	private String catalogID = null;
	public String getcatalogID() { return catalogID; }
	public void setcatalogID(String _data) { catalogID = _data; }

	private String chargeCodeReference = null;
	public String getchargeCodeReference() { return chargeCodeReference; }
	public void setchargeCodeReference(String _data) { chargeCodeReference = _data; }

	private String chargeCodeType = null;
	public String getchargeCodeType() { return chargeCodeType; }
	public void setchargeCodeType(String _data) { chargeCodeType = _data; }

	private String chargeDescription = null;
	public String getchargeDescription() { return chargeDescription; }
	public void setchargeDescription(String _data) { chargeDescription = _data; }

	private String chargeEvent = null;
	public String getchargeEvent() { return chargeEvent; }
	public void setchargeEvent(String _data) { chargeEvent = _data; }

	/**
	 * The frequency is also kept as text. The AsInt accessors below parse and format it through
	 * OmsInterfaceValues.
	 */
	private String chargeFrequency = null;
	public String getchargeFrequency() { return chargeFrequency; }
	public void setchargeFrequency(String _data) { chargeFrequency = _data; }
	/**
	 * Any parsing failure or default for a missing value comes from OmsInterfaceValues.toInt.
	 */
	public int getchargeFrequencyAsInt() { return OmsInterfaceValues.toInt(chargeFrequency); }
	public void setchargeFrequencyAsInt(int _data) { chargeFrequency = OmsInterfaceValues.toString(_data); }

	private String chargeFrequencyUnit = null;
	public String getchargeFrequencyUnit() { return chargeFrequencyUnit; }
	public void setchargeFrequencyUnit(String _data) { chargeFrequencyUnit = _data; }

	private String chargePaymentType = null;
	public String getchargePaymentType() { return chargePaymentType; }
	public void setchargePaymentType(String _data) { chargePaymentType = _data; }

	private String currency = null;
	public String getcurrency() { return currency; }
	public void setcurrency(String _data) { currency = _data; }

	private String externalId = null;
	public String getexternalId() { return externalId; }
	public void setexternalId(String _data) { externalId = _data; }

	/**
	 * The isMandatory attribute is exposed as a string or, through the AsInt pair, as an int, and
	 * both views share this one field.
	 */
	private String isMandatory = null;
	public String getisMandatory() { return isMandatory; }
	public void setisMandatory(String _data) { isMandatory = _data; }
	public int getisMandatoryAsInt() { return OmsInterfaceValues.toInt(isMandatory); }
	/**
	 * Storing an int overwrites any string set earlier, because both setters write the same field.
	 */
	public void setisMandatoryAsInt(int _data) { isMandatory = OmsInterfaceValues.toString(_data); }

	/**
	 * The boolean view goes through OmsInterfaceValues.toBoolean and toString, so the text that is
	 * written is whatever that formatter produces.
	 */
	private String isRemovedByQuotation = null;
	public String getisRemovedByQuotation() { return isRemovedByQuotation; }
	public void setisRemovedByQuotation(String _data) { isRemovedByQuotation = _data; }
	public boolean getisRemovedByQuotationAsBoolean() { return OmsInterfaceValues.toBoolean(isRemovedByQuotation); }
	public void setisRemovedByQuotationAsBoolean(boolean _data) { isRemovedByQuotation = OmsInterfaceValues.toString(_data); }

	/**
	 * This is the field that the this.name assignment in putAttribute targets.
	 */
	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String originalPrice = null;
	public String getoriginalPrice() { return originalPrice; }
	public void setoriginalPrice(String _data) { originalPrice = _data; }
	/**
	 * As with actualPrice, parsing lives in OmsInterfaceValues and this getter adds no checks.
	 */
	public double getoriginalPriceAsDouble() { return OmsInterfaceValues.toDouble(originalPrice); }
	public void setoriginalPriceAsDouble(double _data) { originalPrice = OmsInterfaceValues.toString(_data); }

	private String overrideAmount = null;
	public String getoverrideAmount() { return overrideAmount; }
	public void setoverrideAmount(String _data) { overrideAmount = _data; }
	/**
	 * The override amount uses the same string-backed double view as the prices.
	 */
	public double getoverrideAmountAsDouble() { return OmsInterfaceValues.toDouble(overrideAmount); }
	public void setoverrideAmountAsDouble(double _data) { overrideAmount = OmsInterfaceValues.toString(_data); }

	private String overrideAmountType = null;
	public String getoverrideAmountType() { return overrideAmountType; }
	public void setoverrideAmountType(String _data) { overrideAmountType = _data; }

	private String overrideReason = null;
	public String getoverrideReason() { return overrideReason; }
	public void setoverrideReason(String _data) { overrideReason = _data; }

	private String overrideReasonFreeText = null;
	public String getoverrideReasonFreeText() { return overrideReasonFreeText; }
	public void setoverrideReasonFreeText(String _data) { overrideReasonFreeText = _data; }

	private String parentId = null;
	public String getparentId() { return parentId; }
	public void setparentId(String _data) { parentId = _data; }

	private String proratedPrice = null;
	public String getproratedPrice() { return proratedPrice; }
	public void setproratedPrice(String _data) { proratedPrice = _data; }
	/**
	 * The prorated price is read through the same string-backed double conversion as the other
	 * prices.
	 */
	public double getproratedPriceAsDouble() { return OmsInterfaceValues.toDouble(proratedPrice); }
	public void setproratedPriceAsDouble(double _data) { proratedPrice = OmsInterfaceValues.toString(_data); }

	private String relationId = null;
	public String getrelationId() { return relationId; }
	public void setrelationId(String _data) { relationId = _data; }

	/**
	 * CatalogItem stays null until it is set or read, which is the signal getElements uses to
	 * leave it out.
	 */
	private CatalogItem CatalogItem = null;
	public CatalogItem getCatalogItem() { return CatalogItem; }
	public void setCatalogItem(CatalogItem _data) { CatalogItem = _data; }

	/**
	 * Each list starts empty and is never reassigned, so the size checks in getElements need no
	 * null guard.
	 */
	private TypedList<Attribute> Attribute = new TypedList<Attribute>(Attribute.class);
	/**
	 * The live list is returned, so a caller's additions through it appear in the next getElements
	 * result.
	 */
	public TypedCollection<Attribute> getAttribute() { return Attribute; }
	/**
	 * This refills the existing list instead of replacing it, so earlier references stay valid.
	 * Passing null leaves the list empty.
	 */
	public void setAttribute(TypedCollection _col) { Attribute.clear(); if (_col != null) Attribute.addAll(_col); }
	public void addAttribute(Attribute _item) { Attribute.add(_item); }
	public void removeAttribute(Attribute _item) { Attribute.remove(_item); }

	private TypedList<DiscountInfo> DiscountInfo = new TypedList<DiscountInfo>(DiscountInfo.class);
	public TypedCollection<DiscountInfo> getDiscountInfo() { return DiscountInfo; }
	public void setDiscountInfo(TypedCollection _col) { DiscountInfo.clear(); if (_col != null) DiscountInfo.addAll(_col); }
	public void addDiscountInfo(DiscountInfo _item) { DiscountInfo.add(_item); }
	public void removeDiscountInfo(DiscountInfo _item) { DiscountInfo.remove(_item); }

	/**
	 * Payer items go through the same append-on-read, whole-list-on-write path as the other
	 * repeatable children.
	 */
	private TypedList<Payer> Payer = new TypedList<Payer>(Payer.class);
	public TypedCollection<Payer> getPayer() { return Payer; }
	public void setPayer(TypedCollection _col) { Payer.clear(); if (_col != null) Payer.addAll(_col); }
	public void addPayer(Payer _item) { Payer.add(_item); }
	public void removePayer(Payer _item) { Payer.remove(_item); }

	/**
	 * TaxInfo works like the other lists; removeTaxInfo takes out the given item through the
	 * list's own remove.
	 */
	private TypedList<TaxInfo> TaxInfo = new TypedList<TaxInfo>(TaxInfo.class);
	public TypedCollection<TaxInfo> getTaxInfo() { return TaxInfo; }
	public void setTaxInfo(TypedCollection _col) { TaxInfo.clear(); if (_col != null) TaxInfo.addAll(_col); }
	public void addTaxInfo(TaxInfo _item) { TaxInfo.add(_item); }
	public void removeTaxInfo(TaxInfo _item) { TaxInfo.remove(_item); }
}
