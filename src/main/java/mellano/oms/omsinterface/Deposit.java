/*
 * Models a Deposit element with nine optional string attributes, an optional CatalogItem child, an
 * optional ChargeInfo child, and a repeatable list of Attribute children. putAttribute and
 * putElement store what the parser reads. getAttributes and getElements return the set values for
 * writing, keyed by XML name. Unlike in CreateSubscriberRequest, ChargeInfo here is single-valued,
 * so it is held in a plain field and is never wrapped as a list.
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
 * Element Deposit of the OMS interface.
 */
public class Deposit extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Null attributes are skipped, so an unset value is not written at all.
		Map attList = super.getAttributes();
		if (action != null) attList.put("action", new NameValuePair("action", action));
		if (apID != null) attList.put("apID", new NameValuePair("apID", apID));
		if (associateItemID != null) attList.put("associateItemID", new NameValuePair("associateItemID", associateItemID));
		if (billingID != null) attList.put("billingID", new NameValuePair("billingID", billingID));
		if (catalogID != null) attList.put("catalogID", new NameValuePair("catalogID", catalogID));
		if (depositReference != null) attList.put("depositReference", new NameValuePair("depositReference", depositReference));
		if (externalId != null) attList.put("externalId", new NameValuePair("externalId", externalId));
		if (offerCode != null) attList.put("offerCode", new NameValuePair("offerCode", offerCode));
		if (relationId != null) attList.put("relationId", new NameValuePair("relationId", relationId));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class is tried first, and names are then compared exactly; for example,
		// "externalID" differs from "externalId" and is rejected with false.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Each value is stored as the pair's toString() text, and a repeated attribute overwrites
		// the earlier one.
		if (name.equals("action")) { action = pair.toString(); return true; }
		if (name.equals("apID")) { apID = pair.toString(); return true; }
		if (name.equals("associateItemID")) { associateItemID = pair.toString(); return true; }
		if (name.equals("billingID")) { billingID = pair.toString(); return true; }
		if (name.equals("catalogID")) { catalogID = pair.toString(); return true; }
		if (name.equals("depositReference")) { depositReference = pair.toString(); return true; }
		if (name.equals("externalId")) { externalId = pair.toString(); return true; }
		if (name.equals("offerCode")) { offerCode = pair.toString(); return true; }
		if (name.equals("relationId")) { relationId = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// CatalogItem and ChargeInfo appear only when set. Attribute appears only when its list is
		// non-empty, as one entry carrying the whole list.
		Map elmMap = super.getElements();
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		if (ChargeInfo != null) elmMap.put("ChargeInfo", new NameValuePair("ChargeInfo", ChargeInfo));
		if (Attribute.size() > 0) elmMap.put("Attribute", new NameValuePair("Attribute", Attribute));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The base class is tried first. A value of the wrong type under one of these names throws
		// ClassCastException at the cast.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		// A second ChargeInfo replaces the first rather than being added, so reading two
		// ChargeInfo children keeps only the later one.
		if (name.equals("ChargeInfo")) { ChargeInfo = (ChargeInfo) pair.getValue(); return true; }
		// Attribute children are appended in read order.
		if (name.equals("Attribute")) { Attribute.add((Attribute) pair.getValue()); return true; }
		return false;
	}

	private String action = null;
	public String getaction() { return action; }
	public void setaction(String _data) { action = _data; }

	private String apID = null;
	public String getapID() { return apID; }
	public void setapID(String _data) { apID = _data; }

	private String associateItemID = null;
	public String getassociateItemID() { return associateItemID; }
	public void setassociateItemID(String _data) { associateItemID = _data; }

	private String billingID = null;
	public String getbillingID() { return billingID; }
	public void setbillingID(String _data) { billingID = _data; }

	private String catalogID = null;
	public String getcatalogID() { return catalogID; }
	public void setcatalogID(String _data) { catalogID = _data; }

	private String depositReference = null;
	public String getdepositReference() { return depositReference; }
	public void setdepositReference(String _data) { depositReference = _data; }

	private String externalId = null;
	public String getexternalId() { return externalId; }
	public void setexternalId(String _data) { externalId = _data; }

	private String offerCode = null;
	public String getofferCode() { return offerCode; }
	public void setofferCode(String _data) { offerCode = _data; }

	private String relationId = null;
	public String getrelationId() { return relationId; }
	public void setrelationId(String _data) { relationId = _data; }

	private CatalogItem CatalogItem = null;
	public CatalogItem getCatalogItem() { return CatalogItem; }
	public void setCatalogItem(CatalogItem _data) { CatalogItem = _data; }

	private ChargeInfo ChargeInfo = null;
	public ChargeInfo getChargeInfo() { return ChargeInfo; }
	public void setChargeInfo(ChargeInfo _data) { ChargeInfo = _data; }

	/**
	 * Starts empty and is never null. getAttribute returns this live list, so changes made through
	 * it show up in getElements.
	 */
	private TypedList<Attribute> Attribute = new TypedList<Attribute>(Attribute.class);
	public TypedCollection<Attribute> getAttribute() { return Attribute; }
	/**
	 * Replaces the contents in place; null leaves the list empty.
	 */
	public void setAttribute(TypedCollection _col) { Attribute.clear(); if (_col != null) Attribute.addAll(_col); }
	public void addAttribute(Attribute _item) { Attribute.add(_item); }
	public void removeAttribute(Attribute _item) { Attribute.remove(_item); }
}
