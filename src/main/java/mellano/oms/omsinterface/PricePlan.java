/*
 * Maps the PricePlan XML element: twenty-eight optional attributes stored as strings, one optional
 * CatalogItem child, and five repeatable child lists (Attribute, ChargeInfo, EventGroup, Payer,
 * PayerInfo). When writing, the XML layer reads getAttributes and getElements. When reading, it
 * feeds each attribute and child through putAttribute and putElement, which try XmlElementCls
 * first and then match the name exactly. Values always stay in string form. The AsInt, AsBoolean
 * and AsDate accessors convert through OmsInterfaceValues on each call and keep no typed copy.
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
 * Element PricePlan of the OMS interface.
 */
public class PricePlan extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Each non-null field becomes one entry keyed by its attribute name, on top of the inherited
	 * map. For example, a plan with only status and name set yields those two entries plus
	 * whatever the superclass supplies.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (action != null) attList.put("action", new NameValuePair("action", action));
		if (apID != null) attList.put("apID", new NameValuePair("apID", apID));
		if (assigned != null) attList.put("assigned", new NameValuePair("assigned", assigned));
		if (billingID != null) attList.put("billingID", new NameValuePair("billingID", billingID));
		if (catalogID != null) attList.put("catalogID", new NameValuePair("catalogID", catalogID));
		if (changeType != null) attList.put("changeType", new NameValuePair("changeType", changeType));
		if (chargeForSuspend != null) attList.put("chargeForSuspend", new NameValuePair("chargeForSuspend", chargeForSuspend));
		if (description != null) attList.put("description", new NameValuePair("description", description));
		// Written as the stored string, not as a Date, even when it was set through
		// seteffectiveDateAsDate, because that setter already stored the converted text.
		if (effectiveDate != null) attList.put("effectiveDate", new NameValuePair("effectiveDate", effectiveDate));
		if (expirationDate != null) attList.put("expirationDate", new NameValuePair("expirationDate", expirationDate));
		if (externalId != null) attList.put("externalId", new NameValuePair("externalId", externalId));
		if (isDefault != null) attList.put("isDefault", new NameValuePair("isDefault", isDefault));
		if (isEnabledForSelection != null) attList.put("isEnabledForSelection", new NameValuePair("isEnabledForSelection", isEnabledForSelection));
		if (isMandatory != null) attList.put("isMandatory", new NameValuePair("isMandatory", isMandatory));
		if (isPayable != null) attList.put("isPayable", new NameValuePair("isPayable", isPayable));
		if (isStatusChanged != null) attList.put("isStatusChanged", new NameValuePair("isStatusChanged", isStatusChanged));
		if (isVisible != null) attList.put("isVisible", new NameValuePair("isVisible", isVisible));
		if (migratedFrom != null) attList.put("migratedFrom", new NameValuePair("migratedFrom", migratedFrom));
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (newQuantity != null) attList.put("newQuantity", new NameValuePair("newQuantity", newQuantity));
		if (offerCode != null) attList.put("offerCode", new NameValuePair("offerCode", offerCode));
		if (originalQuantity != null) attList.put("originalQuantity", new NameValuePair("originalQuantity", originalQuantity));
		if (parentId != null) attList.put("parentId", new NameValuePair("parentId", parentId));
		if (pricePlanCode != null) attList.put("pricePlanCode", new NameValuePair("pricePlanCode", pricePlanCode));
		if (pricePlanType != null) attList.put("pricePlanType", new NameValuePair("pricePlanType", pricePlanType));
		if (relationId != null) attList.put("relationId", new NameValuePair("relationId", relationId));
		if (relationVersion != null) attList.put("relationVersion", new NameValuePair("relationVersion", relationVersion));
		if (status != null) attList.put("status", new NameValuePair("status", status));
		return attList;
	}

	/**
	 * Names are compared exactly and case-sensitively, so this class expects "externalId"; the
	 * "externalID" spelling used by PayerInfo and ProductRef is not recognised here.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Inherited names win: if XmlElementCls accepts the pair, no local field changes.
		if (super.putAttribute(pair))
			return true;
		// Trace for an attribute named "status": it fails the twenty-seven earlier comparisons,
		// sets status to the pair's string form and returns true. An unknown name such as "color"
		// passes every check and ends in false.
		String name = pair.getName();
		if (name.equals("action")) { action = pair.toString(); return true; }
		if (name.equals("apID")) { apID = pair.toString(); return true; }
		if (name.equals("assigned")) { assigned = pair.toString(); return true; }
		if (name.equals("billingID")) { billingID = pair.toString(); return true; }
		if (name.equals("catalogID")) { catalogID = pair.toString(); return true; }
		if (name.equals("changeType")) { changeType = pair.toString(); return true; }
		if (name.equals("chargeForSuspend")) { chargeForSuspend = pair.toString(); return true; }
		if (name.equals("description")) { description = pair.toString(); return true; }
		if (name.equals("effectiveDate")) { effectiveDate = pair.toString(); return true; }
		if (name.equals("expirationDate")) { expirationDate = pair.toString(); return true; }
		if (name.equals("externalId")) { externalId = pair.toString(); return true; }
		if (name.equals("isDefault")) { isDefault = pair.toString(); return true; }
		if (name.equals("isEnabledForSelection")) { isEnabledForSelection = pair.toString(); return true; }
		if (name.equals("isMandatory")) { isMandatory = pair.toString(); return true; }
		if (name.equals("isPayable")) { isPayable = pair.toString(); return true; }
		if (name.equals("isStatusChanged")) { isStatusChanged = pair.toString(); return true; }
		if (name.equals("isVisible")) { isVisible = pair.toString(); return true; }
		if (name.equals("migratedFrom")) { migratedFrom = pair.toString(); return true; }
		// Needs this.name because the local name holds the attribute's name and hides the field.
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("newQuantity")) { newQuantity = pair.toString(); return true; }
		if (name.equals("offerCode")) { offerCode = pair.toString(); return true; }
		if (name.equals("originalQuantity")) { originalQuantity = pair.toString(); return true; }
		if (name.equals("parentId")) { parentId = pair.toString(); return true; }
		if (name.equals("pricePlanCode")) { pricePlanCode = pair.toString(); return true; }
		if (name.equals("pricePlanType")) { pricePlanType = pair.toString(); return true; }
		if (name.equals("relationId")) { relationId = pair.toString(); return true; }
		if (name.equals("relationVersion")) { relationVersion = pair.toString(); return true; }
		if (name.equals("status")) { status = pair.toString(); return true; }
		// false tells the caller that neither this class nor its superclass knows the attribute.
		return false;
	}

	/**
	 * The single CatalogItem is added when present. Each list is added as one entry holding the
	 * whole list, and only if it is non-empty, so empty lists produce no element.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// Here the simple names denote the fields: Java prefers a variable over a type of the same
		// name, so Attribute.size() calls the list's size method.
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		if (Attribute.size() > 0) elmMap.put("Attribute", new NameValuePair("Attribute", Attribute));
		if (ChargeInfo.size() > 0) elmMap.put("ChargeInfo", new NameValuePair("ChargeInfo", ChargeInfo));
		if (EventGroup.size() > 0) elmMap.put("EventGroup", new NameValuePair("EventGroup", EventGroup));
		if (Payer.size() > 0) elmMap.put("Payer", new NameValuePair("Payer", Payer));
		if (PayerInfo.size() > 0) elmMap.put("PayerInfo", new NameValuePair("PayerInfo", PayerInfo));
		return elmMap;
	}

	/**
	 * Children are routed by element name. The cast in each branch names the class, because inside
	 * a cast the identifier is read as a type.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// CatalogItem is single-valued, so a repeated CatalogItem element overwrites the earlier
		// one.
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		// List-valued children are appended. For example, two Payer elements leave Payer with size
		// 2, and getElements then returns one Payer entry holding both.
		if (name.equals("Attribute")) { Attribute.add((Attribute) pair.getValue()); return true; }
		if (name.equals("ChargeInfo")) { ChargeInfo.add((ChargeInfo) pair.getValue()); return true; }
		if (name.equals("EventGroup")) { EventGroup.add((EventGroup) pair.getValue()); return true; }
		if (name.equals("Payer")) { Payer.add((Payer) pair.getValue()); return true; }
		if (name.equals("PayerInfo")) { PayerInfo.add((PayerInfo) pair.getValue()); return true; }
		return false;
	}

	private String action = null;
	public String getaction() { return action; }
	public void setaction(String _data) { action = _data; }

	private String apID = null;
	public String getapID() { return apID; }
	public void setapID(String _data) { apID = _data; }

	private String assigned = null;
	public String getassigned() { return assigned; }
	public void setassigned(String _data) { assigned = _data; }
	/**
	 * Converts on each call through OmsInterfaceValues; the field keeps the string, so getassigned
	 * still returns the stored text.
	 */
	public int getassignedAsInt() { return OmsInterfaceValues.toInt(assigned); }
	/**
	 * Stores the int in string form, replacing any earlier text.
	 */
	public void setassignedAsInt(int _data) { assigned = OmsInterfaceValues.toString(_data); }

	private String billingID = null;
	public String getbillingID() { return billingID; }
	public void setbillingID(String _data) { billingID = _data; }

	private String catalogID = null;
	public String getcatalogID() { return catalogID; }
	public void setcatalogID(String _data) { catalogID = _data; }

	private String changeType = null;
	public String getchangeType() { return changeType; }
	public void setchangeType(String _data) { changeType = _data; }

	private String chargeForSuspend = null;
	public String getchargeForSuspend() { return chargeForSuspend; }
	public void setchargeForSuspend(String _data) { chargeForSuspend = _data; }

	private String description = null;
	public String getdescription() { return description; }
	public void setdescription(String _data) { description = _data; }

	private String effectiveDate = null;
	public String geteffectiveDate() { return effectiveDate; }
	public void seteffectiveDate(String _data) { effectiveDate = _data; }
	/**
	 * Parses the stored string on every call rather than keeping a Date.
	 */
	public Date geteffectiveDateAsDate() { return OmsInterfaceValues.toDate(effectiveDate); }
	/**
	 * Formats the Date into the string field, which is what getAttributes later writes out.
	 */
	public void seteffectiveDateAsDate(Date _data) { effectiveDate = OmsInterfaceValues.toString(_data); }

	private String expirationDate = null;
	public String getexpirationDate() { return expirationDate; }
	public void setexpirationDate(String _data) { expirationDate = _data; }
	/**
	 * Works the same way as the effectiveDate pair: the string field is the only storage.
	 */
	public Date getexpirationDateAsDate() { return OmsInterfaceValues.toDate(expirationDate); }
	public void setexpirationDateAsDate(Date _data) { expirationDate = OmsInterfaceValues.toString(_data); }

	private String externalId = null;
	public String getexternalId() { return externalId; }
	public void setexternalId(String _data) { externalId = _data; }

	private String isDefault = null;
	public String getisDefault() { return isDefault; }
	public void setisDefault(String _data) { isDefault = _data; }
	/**
	 * Boolean view over the stored text, unlike isMandatory, which is read as an int.
	 */
	public boolean getisDefaultAsBoolean() { return OmsInterfaceValues.toBoolean(isDefault); }
	/**
	 * Stores the boolean in its string form.
	 */
	public void setisDefaultAsBoolean(boolean _data) { isDefault = OmsInterfaceValues.toString(_data); }

	private String isEnabledForSelection = null;
	public String getisEnabledForSelection() { return isEnabledForSelection; }
	public void setisEnabledForSelection(String _data) { isEnabledForSelection = _data; }
	public boolean getisEnabledForSelectionAsBoolean() { return OmsInterfaceValues.toBoolean(isEnabledForSelection); }
	public void setisEnabledForSelectionAsBoolean(boolean _data) { isEnabledForSelection = OmsInterfaceValues.toString(_data); }

	private String isMandatory = null;
	public String getisMandatory() { return isMandatory; }
	public void setisMandatory(String _data) { isMandatory = _data; }
	/**
	 * isMandatory is exposed as an int rather than a boolean like isDefault,
	 * isEnabledForSelection, isPayable and isVisible; isStatusChanged has no typed view at all.
	 */
	public int getisMandatoryAsInt() { return OmsInterfaceValues.toInt(isMandatory); }
	public void setisMandatoryAsInt(int _data) { isMandatory = OmsInterfaceValues.toString(_data); }

	private String isPayable = null;
	public String getisPayable() { return isPayable; }
	public void setisPayable(String _data) { isPayable = _data; }
	public boolean getisPayableAsBoolean() { return OmsInterfaceValues.toBoolean(isPayable); }
	public void setisPayableAsBoolean(boolean _data) { isPayable = OmsInterfaceValues.toString(_data); }

	private String isStatusChanged = null;
	public String getisStatusChanged() { return isStatusChanged; }
	public void setisStatusChanged(String _data) { isStatusChanged = _data; }

	private String isVisible = null;
	public String getisVisible() { return isVisible; }
	public void setisVisible(String _data) { isVisible = _data; }
	public boolean getisVisibleAsBoolean() { return OmsInterfaceValues.toBoolean(isVisible); }
	public void setisVisibleAsBoolean(boolean _data) { isVisible = OmsInterfaceValues.toString(_data); }

	private String migratedFrom = null;
	public String getmigratedFrom() { return migratedFrom; }
	public void setmigratedFrom(String _data) { migratedFrom = _data; }

	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String newQuantity = null;
	public String getnewQuantity() { return newQuantity; }
	public void setnewQuantity(String _data) { newQuantity = _data; }
	/**
	 * newQuantity and originalQuantity both offer int views over their stored strings.
	 */
	public int getnewQuantityAsInt() { return OmsInterfaceValues.toInt(newQuantity); }
	public void setnewQuantityAsInt(int _data) { newQuantity = OmsInterfaceValues.toString(_data); }

	private String offerCode = null;
	public String getofferCode() { return offerCode; }
	public void setofferCode(String _data) { offerCode = _data; }

	private String originalQuantity = null;
	public String getoriginalQuantity() { return originalQuantity; }
	public void setoriginalQuantity(String _data) { originalQuantity = _data; }
	public int getoriginalQuantityAsInt() { return OmsInterfaceValues.toInt(originalQuantity); }
	public void setoriginalQuantityAsInt(int _data) { originalQuantity = OmsInterfaceValues.toString(_data); }

	private String parentId = null;
	public String getparentId() { return parentId; }
	public void setparentId(String _data) { parentId = _data; }

	private String pricePlanCode = null;
	public String getpricePlanCode() { return pricePlanCode; }
	public void setpricePlanCode(String _data) { pricePlanCode = _data; }

	private String pricePlanType = null;
	public String getpricePlanType() { return pricePlanType; }
	public void setpricePlanType(String _data) { pricePlanType = _data; }

	private String relationId = null;
	public String getrelationId() { return relationId; }
	public void setrelationId(String _data) { relationId = _data; }

	private String relationVersion = null;
	public String getrelationVersion() { return relationVersion; }
	public void setrelationVersion(String _data) { relationVersion = _data; }

	private String status = null;
	public String getstatus() { return status; }
	public void setstatus(String _data) { status = _data; }

	/**
	 * Holds at most one catalog item; while it is null, getElements leaves the element out.
	 */
	private CatalogItem CatalogItem = null;
	public CatalogItem getCatalogItem() { return CatalogItem; }
	public void setCatalogItem(CatalogItem _data) { CatalogItem = _data; }

	/**
	 * Each list is created once with its element class and never reassigned; the set methods
	 * refill it in place.
	 */
	private TypedList<Attribute> Attribute = new TypedList<Attribute>(Attribute.class);
	/**
	 * Returns the live list, so changes made through the returned collection show up in
	 * getElements.
	 */
	public TypedCollection<Attribute> getAttribute() { return Attribute; }
	/**
	 * Clears the list, then copies the given items into it; passing null just empties it.
	 */
	public void setAttribute(TypedCollection _col) { Attribute.clear(); if (_col != null) Attribute.addAll(_col); }
	public void addAttribute(Attribute _item) { Attribute.add(_item); }
	public void removeAttribute(Attribute _item) { Attribute.remove(_item); }

	private TypedList<ChargeInfo> ChargeInfo = new TypedList<ChargeInfo>(ChargeInfo.class);
	public TypedCollection<ChargeInfo> getChargeInfo() { return ChargeInfo; }
	public void setChargeInfo(TypedCollection _col) { ChargeInfo.clear(); if (_col != null) ChargeInfo.addAll(_col); }
	public void addChargeInfo(ChargeInfo _item) { ChargeInfo.add(_item); }
	public void removeChargeInfo(ChargeInfo _item) { ChargeInfo.remove(_item); }

	private TypedList<EventGroup> EventGroup = new TypedList<EventGroup>(EventGroup.class);
	public TypedCollection<EventGroup> getEventGroup() { return EventGroup; }
	public void setEventGroup(TypedCollection _col) { EventGroup.clear(); if (_col != null) EventGroup.addAll(_col); }
	public void addEventGroup(EventGroup _item) { EventGroup.add(_item); }
	public void removeEventGroup(EventGroup _item) { EventGroup.remove(_item); }

	private TypedList<Payer> Payer = new TypedList<Payer>(Payer.class);
	public TypedCollection<Payer> getPayer() { return Payer; }
	public void setPayer(TypedCollection _col) { Payer.clear(); if (_col != null) Payer.addAll(_col); }
	public void addPayer(Payer _item) { Payer.add(_item); }
	public void removePayer(Payer _item) { Payer.remove(_item); }

	/**
	 * Items are PayerInfo elements, each able to carry its own SubscriptionGroup child.
	 */
	private TypedList<PayerInfo> PayerInfo = new TypedList<PayerInfo>(PayerInfo.class);
	public TypedCollection<PayerInfo> getPayerInfo() { return PayerInfo; }
	public void setPayerInfo(TypedCollection _col) { PayerInfo.clear(); if (_col != null) PayerInfo.addAll(_col); }
	public void addPayerInfo(PayerInfo _item) { PayerInfo.add(_item); }
	public void removePayerInfo(PayerInfo _item) { PayerInfo.remove(_item); }
}
