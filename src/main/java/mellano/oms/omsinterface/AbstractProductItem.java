/*
 * Base element for product items: it carries five string attributes, four single child elements
 * and two repeatable lists, and converts them to and from name/value pairs for the XML layer.
 * getAttributes and getElements build on the maps from XmlElementCls and add only fields that are
 * set. putAttribute and putElement let the parent try each pair first and return false for names
 * they don't know. AbstractProduct extends this class and chains to these methods, so a name
 * handled here never reaches the subclass.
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
 * Element AbstractProductItem of the OMS interface.
 */
public class AbstractProductItem extends XmlElementCls implements Serializable
{
	/**
	 * AbstractProduct does not override this, so it shares the interface grammar from
	 * OmsInterfaceGrammar.
	 */
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (APID != null) attList.put("APID", new NameValuePair("APID", APID));
		if (action != null) attList.put("action", new NameValuePair("action", action));
		if (caption != null) attList.put("caption", new NameValuePair("caption", caption));
		if (relationID != null) attList.put("relationID", new NameValuePair("relationID", relationID));
		if (serviceID != null) attList.put("serviceID", new NameValuePair("serviceID", serviceID));
		return attList;
	}

	/**
	 * Names are compared case-sensitively, and the value stored is the pair's toString() form.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("APID")) { APID = pair.toString(); return true; }
		if (name.equals("action")) { action = pair.toString(); return true; }
		if (name.equals("caption")) { caption = pair.toString(); return true; }
		if (name.equals("relationID")) { relationID = pair.toString(); return true; }
		if (name.equals("serviceID")) { serviceID = pair.toString(); return true; }
		return false;
	}

	/**
	 * Single children are added when not null, lists only when non-empty. The value for a list is
	 * the list itself, not each item.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (Address != null) elmMap.put("Address", new NameValuePair("Address", Address));
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		if (ItemDetails != null) elmMap.put("ItemDetails", new NameValuePair("ItemDetails", ItemDetails));
		if (Location != null) elmMap.put("Location", new NameValuePair("Location", Location));
		if (ChargeInfo.size() > 0) elmMap.put("ChargeInfo", new NameValuePair("ChargeInfo", ChargeInfo));
		if (PricePlan.size() > 0) elmMap.put("PricePlan", new NameValuePair("PricePlan", PricePlan));
		return elmMap;
	}

	/**
	 * Address, CatalogItem, ItemDetails and Location are single, so a second pair with the same
	 * name replaces the first. ChargeInfo and PricePlan pairs are appended, so two ChargeInfo
	 * elements give a list of size 2.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("Address")) { Address = (Address) pair.getValue(); return true; }
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		if (name.equals("ItemDetails")) { ItemDetails = (ItemDetails) pair.getValue(); return true; }
		if (name.equals("Location")) { Location = (Location) pair.getValue(); return true; }
		if (name.equals("ChargeInfo")) { ChargeInfo.add((ChargeInfo) pair.getValue()); return true; }
		if (name.equals("PricePlan")) { PricePlan.add((PricePlan) pair.getValue()); return true; }
		return false;
	}

	private String APID = null;
	public String getAPID() { return APID; }
	public void setAPID(String _data) { APID = _data; }

	private String action = null;
	public String getaction() { return action; }
	public void setaction(String _data) { action = _data; }

	private String caption = null;
	public String getcaption() { return caption; }
	public void setcaption(String _data) { caption = _data; }

	private String relationID = null;
	public String getrelationID() { return relationID; }
	public void setrelationID(String _data) { relationID = _data; }

	private String serviceID = null;
	public String getserviceID() { return serviceID; }
	public void setserviceID(String _data) { serviceID = _data; }

	/**
	 * Each field name equals its type name. In expressions such as Address != null the name means
	 * the field, while in casts like (Address) it means the type.
	 */
	private Address Address = null;
	public Address getAddress() { return Address; }
	public void setAddress(Address _data) { Address = _data; }

	private CatalogItem CatalogItem = null;
	public CatalogItem getCatalogItem() { return CatalogItem; }
	public void setCatalogItem(CatalogItem _data) { CatalogItem = _data; }

	private ItemDetails ItemDetails = null;
	public ItemDetails getItemDetails() { return ItemDetails; }
	public void setItemDetails(ItemDetails _data) { ItemDetails = _data; }

	private Location Location = null;
	public Location getLocation() { return Location; }
	public void setLocation(Location _data) { Location = _data; }

	private TypedList<ChargeInfo> ChargeInfo = new TypedList<ChargeInfo>(ChargeInfo.class);
	public TypedCollection<ChargeInfo> getChargeInfo() { return ChargeInfo; }
	/**
	 * Clears the list then copies the given items, so a null argument leaves it empty.
	 * getChargeInfo hands out the list itself, not a copy.
	 */
	public void setChargeInfo(TypedCollection _col) { ChargeInfo.clear(); if (_col != null) ChargeInfo.addAll(_col); }
	public void addChargeInfo(ChargeInfo _item) { ChargeInfo.add(_item); }
	public void removeChargeInfo(ChargeInfo _item) { ChargeInfo.remove(_item); }

	private TypedList<PricePlan> PricePlan = new TypedList<PricePlan>(PricePlan.class);
	public TypedCollection<PricePlan> getPricePlan() { return PricePlan; }
	/**
	 * Same clear-then-copy rule as setChargeInfo.
	 */
	public void setPricePlan(TypedCollection _col) { PricePlan.clear(); if (_col != null) PricePlan.addAll(_col); }
	public void addPricePlan(PricePlan _item) { PricePlan.add(_item); }
	public void removePricePlan(PricePlan _item) { PricePlan.remove(_item); }
}
