/*
 * Models an OfferLevelStatus element: three string attributes plus a repeatable AvailabilityStatus
 * child kept in a typed list. Incoming pairs are routed by name: an attribute overwrites its
 * field, and each AvailabilityStatus pair is appended to the list. getAttributes and getElements
 * rebuild pairs from whatever is set, leaving out null attributes and an empty list. The list
 * field is created with the instance and never replaced, so the getter hands out the same object
 * that later adds and removes change.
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
 * Element OfferLevelStatus of the OMS interface.
 */
public class OfferLevelStatus extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is added only when non-null; a fresh instance contributes nothing beyond
		// the superclass's map.
		if (catalogId != null) attList.put("catalogId", new NameValuePair("catalogId", catalogId));
		if (itemtName != null) attList.put("itemtName", new NameValuePair("itemtName", itemtName));
		if (offerAvailabilityStatus != null) attList.put("offerAvailabilityStatus", new NameValuePair("offerAvailabilityStatus", offerAvailabilityStatus));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("catalogId")) { catalogId = pair.toString(); return true; }
		if (name.equals("itemtName")) { itemtName = pair.toString(); return true; }
		if (name.equals("offerAvailabilityStatus")) { offerAvailabilityStatus = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// An empty list contributes nothing, so an element with no AvailabilityStatus children
		// yields no entry; when present, the pair is built from the list field itself.
		if (AvailabilityStatus.size() > 0) elmMap.put("AvailabilityStatus", new NameValuePair("AvailabilityStatus", AvailabilityStatus));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each AvailabilityStatus pair is appended, so two such children leave a list of size two;
		// nothing here checks for duplicates.
		if (name.equals("AvailabilityStatus")) { AvailabilityStatus.add((AvailabilityStatus) pair.getValue()); return true; }
		return false;
	}

	private String catalogId = null;
	public String getcatalogId() { return catalogId; }
	public void setcatalogId(String _data) { catalogId = _data; }

	private String itemtName = null;
	public String getitemtName() { return itemtName; }
	public void setitemtName(String _data) { itemtName = _data; }

	private String offerAvailabilityStatus = null;
	public String getofferAvailabilityStatus() { return offerAvailabilityStatus; }
	public void setofferAvailabilityStatus(String _data) { offerAvailabilityStatus = _data; }

	private TypedList<AvailabilityStatus> AvailabilityStatus = new TypedList<AvailabilityStatus>(AvailabilityStatus.class);
	public TypedCollection<AvailabilityStatus> getAvailabilityStatus() { return AvailabilityStatus; }
	/**
	 * Clears the list before copying from _col, so a null argument leaves the list empty rather
	 * than unchanged.
	 */
	public void setAvailabilityStatus(TypedCollection _col) { AvailabilityStatus.clear(); if (_col != null) AvailabilityStatus.addAll(_col); }
	public void addAvailabilityStatus(AvailabilityStatus _item) { AvailabilityStatus.add(_item); }
	public void removeAvailabilityStatus(AvailabilityStatus _item) { AvailabilityStatus.remove(_item); }
}
