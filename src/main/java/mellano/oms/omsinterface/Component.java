/*
 * Represents a catalogue component: seventeen string attributes, seven optional single children,
 * and six repeatable child lists, one of which holds further Component instances so components can
 * nest. For output, getAttributes and getElements start from the base class's maps and add only
 * members that are set, meaning non-null strings and singles and non-empty lists. For input,
 * putAttribute and putElement give the base class first claim on each name and then compare it
 * against the known names with case-sensitive equals, storing attributes as text and children by
 * type. Four attributes also have int accessors that convert through OmsInterfaceValues while
 * keeping the string as the stored form.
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
 * Element Component of the OMS interface.
 */
public class Component extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// The map is keyed by XML attribute name, so an entry from the base class with the same
		// name would be replaced here.
		Map attList = super.getAttributes();
		// Each attribute is emitted only when non-null; for example, a component with just action
		// and siteID set adds exactly two entries.
		if (APID != null) attList.put("APID", new NameValuePair("APID", APID));
		if (action != null) attList.put("action", new NameValuePair("action", action));
		if (assigned != null) attList.put("assigned", new NameValuePair("assigned", assigned));
		if (availableQuantity != null) attList.put("availableQuantity", new NameValuePair("availableQuantity", availableQuantity));
		if (bulkIndicator != null) attList.put("bulkIndicator", new NameValuePair("bulkIndicator", bulkIndicator));
		if (bulkQuantity != null) attList.put("bulkQuantity", new NameValuePair("bulkQuantity", bulkQuantity));
		if (externalID != null) attList.put("externalID", new NameValuePair("externalID", externalID));
		if (instanceId != null) attList.put("instanceId", new NameValuePair("instanceId", instanceId));
		if (migratedFrom != null) attList.put("migratedFrom", new NameValuePair("migratedFrom", migratedFrom));
		if (parentId != null) attList.put("parentId", new NameValuePair("parentId", parentId));
		if (parentSgID != null) attList.put("parentSgID", new NameValuePair("parentSgID", parentSgID));
		if (primaryIdentifier != null) attList.put("primaryIdentifier", new NameValuePair("primaryIdentifier", primaryIdentifier));
		if (relationID != null) attList.put("relationID", new NameValuePair("relationID", relationID));
		if (serviceID != null) attList.put("serviceID", new NameValuePair("serviceID", serviceID));
		if (siteID != null) attList.put("siteID", new NameValuePair("siteID", siteID));
		if (subscriberID != null) attList.put("subscriberID", new NameValuePair("subscriberID", subscriberID));
		if (versionID != null) attList.put("versionID", new NameValuePair("versionID", versionID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Base-class attributes take priority, so a name the base class accepts never reaches the
		// checks below.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Matching uses String.equals, so a name like apid in lower case does not match APID and
		// falls through to false.
		if (name.equals("APID")) { APID = pair.toString(); return true; }
		if (name.equals("action")) { action = pair.toString(); return true; }
		if (name.equals("assigned")) { assigned = pair.toString(); return true; }
		if (name.equals("availableQuantity")) { availableQuantity = pair.toString(); return true; }
		if (name.equals("bulkIndicator")) { bulkIndicator = pair.toString(); return true; }
		if (name.equals("bulkQuantity")) { bulkQuantity = pair.toString(); return true; }
		if (name.equals("externalID")) { externalID = pair.toString(); return true; }
		if (name.equals("instanceId")) { instanceId = pair.toString(); return true; }
		if (name.equals("migratedFrom")) { migratedFrom = pair.toString(); return true; }
		if (name.equals("parentId")) { parentId = pair.toString(); return true; }
		if (name.equals("parentSgID")) { parentSgID = pair.toString(); return true; }
		if (name.equals("primaryIdentifier")) { primaryIdentifier = pair.toString(); return true; }
		if (name.equals("relationID")) { relationID = pair.toString(); return true; }
		if (name.equals("serviceID")) { serviceID = pair.toString(); return true; }
		if (name.equals("siteID")) { siteID = pair.toString(); return true; }
		if (name.equals("subscriberID")) { subscriberID = pair.toString(); return true; }
		if (name.equals("versionID")) { versionID = pair.toString(); return true; }
		// Reached only when no listed name matched; nothing is stored.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// Single children are added first and lists after, but since the result is a map keyed by
		// name, insertion order is whatever the map type returned by the base class keeps.
		Map elmMap = super.getElements();
		// Each single child appears only when non-null.
		if (AdOnOfferDefinition != null) elmMap.put("AdOnOfferDefinition", new NameValuePair("AdOnOfferDefinition", AdOnOfferDefinition));
		if (Address != null) elmMap.put("Address", new NameValuePair("Address", Address));
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		if (ItemDetails != null) elmMap.put("ItemDetails", new NameValuePair("ItemDetails", ItemDetails));
		if (Location != null) elmMap.put("Location", new NameValuePair("Location", Location));
		if (RelationDefinition != null) elmMap.put("RelationDefinition", new NameValuePair("RelationDefinition", RelationDefinition));
		if (TotalCharges != null) elmMap.put("TotalCharges", new NameValuePair("TotalCharges", TotalCharges));
		// Lists with no items are left out, so an unused list writes no child.
		if (ChargeInfo.size() > 0) elmMap.put("ChargeInfo", new NameValuePair("ChargeInfo", ChargeInfo));
		// The Component on the left is the field, the list of nested children, not the class.
		if (Component.size() > 0) elmMap.put("Component", new NameValuePair("Component", Component));
		if (Deposit.size() > 0) elmMap.put("Deposit", new NameValuePair("Deposit", Deposit));
		if (ItemProperty.size() > 0) elmMap.put("ItemProperty", new NameValuePair("ItemProperty", ItemProperty));
		if (PricePlan.size() > 0) elmMap.put("PricePlan", new NameValuePair("PricePlan", PricePlan));
		if (ProductRef.size() > 0) elmMap.put("ProductRef", new NameValuePair("ProductRef", ProductRef));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Children the base class handles are never stored in this element's fields.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Single-valued children overwrite, so when a child is repeated the last one read is kept.
		if (name.equals("AdOnOfferDefinition")) { AdOnOfferDefinition = (AdOnOfferDefinition) pair.getValue(); return true; }
		if (name.equals("Address")) { Address = (Address) pair.getValue(); return true; }
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		if (name.equals("ItemDetails")) { ItemDetails = (ItemDetails) pair.getValue(); return true; }
		if (name.equals("Location")) { Location = (Location) pair.getValue(); return true; }
		if (name.equals("RelationDefinition")) { RelationDefinition = (RelationDefinition) pair.getValue(); return true; }
		if (name.equals("TotalCharges")) { TotalCharges = (TotalCharges) pair.getValue(); return true; }
		// List-valued children are appended, one per occurrence.
		if (name.equals("ChargeInfo")) { ChargeInfo.add((ChargeInfo) pair.getValue()); return true; }
		// Nested components go into this component's own list, so a tree of components is built
		// one level per element.
		if (name.equals("Component")) { Component.add((Component) pair.getValue()); return true; }
		if (name.equals("Deposit")) { Deposit.add((Deposit) pair.getValue()); return true; }
		if (name.equals("ItemProperty")) { ItemProperty.add((ItemProperty) pair.getValue()); return true; }
		if (name.equals("PricePlan")) { PricePlan.add((PricePlan) pair.getValue()); return true; }
		if (name.equals("ProductRef")) { ProductRef.add((ProductRef) pair.getValue()); return true; }
		// Unknown child names return false and leave the element unchanged.
		return false;
	}

	/**
	 * Each attribute field starts null, meaning not present, and stays null until set or read.
	 */
	private String APID = null;
	public String getAPID() { return APID; }
	public void setAPID(String _data) { APID = _data; }

	private String action = null;
	public String getaction() { return action; }
	public void setaction(String _data) { action = _data; }

	private String assigned = null;
	public String getassigned() { return assigned; }
	public void setassigned(String _data) { assigned = _data; }
	/**
	 * The int view is computed on each call from the stored string by OmsInterfaceValues.toInt, so
	 * what an unset or non-numeric value gives depends on that method.
	 */
	public int getassignedAsInt() { return OmsInterfaceValues.toInt(assigned); }
	/**
	 * Stores the text form, so getAttributes writes the string that OmsInterfaceValues.toString
	 * produced.
	 */
	public void setassignedAsInt(int _data) { assigned = OmsInterfaceValues.toString(_data); }

	private String availableQuantity = null;
	public String getavailableQuantity() { return availableQuantity; }
	public void setavailableQuantity(String _data) { availableQuantity = _data; }
	/**
	 * Same conversion as for assigned; no integer copy is cached.
	 */
	public int getavailableQuantityAsInt() { return OmsInterfaceValues.toInt(availableQuantity); }
	public void setavailableQuantityAsInt(int _data) { availableQuantity = OmsInterfaceValues.toString(_data); }

	private String bulkIndicator = null;
	public String getbulkIndicator() { return bulkIndicator; }
	public void setbulkIndicator(String _data) { bulkIndicator = _data; }

	private String bulkQuantity = null;
	public String getbulkQuantity() { return bulkQuantity; }
	public void setbulkQuantity(String _data) { bulkQuantity = _data; }
	/**
	 * Same conversion rules as for assigned apply to bulkQuantity.
	 */
	public int getbulkQuantityAsInt() { return OmsInterfaceValues.toInt(bulkQuantity); }
	public void setbulkQuantityAsInt(int _data) { bulkQuantity = OmsInterfaceValues.toString(_data); }

	private String externalID = null;
	public String getexternalID() { return externalID; }
	public void setexternalID(String _data) { externalID = _data; }

	private String instanceId = null;
	public String getinstanceId() { return instanceId; }
	public void setinstanceId(String _data) { instanceId = _data; }

	private String migratedFrom = null;
	public String getmigratedFrom() { return migratedFrom; }
	public void setmigratedFrom(String _data) { migratedFrom = _data; }

	private String parentId = null;
	public String getparentId() { return parentId; }
	public void setparentId(String _data) { parentId = _data; }

	private String parentSgID = null;
	public String getparentSgID() { return parentSgID; }
	public void setparentSgID(String _data) { parentSgID = _data; }

	private String primaryIdentifier = null;
	public String getprimaryIdentifier() { return primaryIdentifier; }
	public void setprimaryIdentifier(String _data) { primaryIdentifier = _data; }

	private String relationID = null;
	public String getrelationID() { return relationID; }
	public void setrelationID(String _data) { relationID = _data; }

	private String serviceID = null;
	public String getserviceID() { return serviceID; }
	public void setserviceID(String _data) { serviceID = _data; }

	private String siteID = null;
	public String getsiteID() { return siteID; }
	public void setsiteID(String _data) { siteID = _data; }

	private String subscriberID = null;
	public String getsubscriberID() { return subscriberID; }
	public void setsubscriberID(String _data) { subscriberID = _data; }

	private String versionID = null;
	public String getversionID() { return versionID; }
	public void setversionID(String _data) { versionID = _data; }

	/**
	 * Single children are null until set; getElements treats null as absent.
	 */
	private AdOnOfferDefinition AdOnOfferDefinition = null;
	public AdOnOfferDefinition getAdOnOfferDefinition() { return AdOnOfferDefinition; }
	public void setAdOnOfferDefinition(AdOnOfferDefinition _data) { AdOnOfferDefinition = _data; }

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

	private RelationDefinition RelationDefinition = null;
	public RelationDefinition getRelationDefinition() { return RelationDefinition; }
	public void setRelationDefinition(RelationDefinition _data) { RelationDefinition = _data; }

	private TotalCharges TotalCharges = null;
	public TotalCharges getTotalCharges() { return TotalCharges; }
	public void setTotalCharges(TotalCharges _data) { TotalCharges = _data; }

	/**
	 * The field shares its type's name; in ChargeInfo.class the name denotes the type, giving the
	 * list's element class.
	 */
	private TypedList<ChargeInfo> ChargeInfo = new TypedList<ChargeInfo>(ChargeInfo.class);
	/**
	 * Returns the field itself, so changes made through it are seen by getElements.
	 */
	public TypedCollection<ChargeInfo> getChargeInfo() { return ChargeInfo; }
	/**
	 * Clears before copying; a null argument leaves the list empty.
	 */
	public void setChargeInfo(TypedCollection _col) { ChargeInfo.clear(); if (_col != null) ChargeInfo.addAll(_col); }
	public void addChargeInfo(ChargeInfo _item) { ChargeInfo.add(_item); }
	public void removeChargeInfo(ChargeInfo _item) { ChargeInfo.remove(_item); }

	/**
	 * Component.class here refers to this same class, so the list holds child components of the
	 * same kind.
	 */
	private TypedList<Component> Component = new TypedList<Component>(Component.class);
	public TypedCollection<Component> getComponent() { return Component; }
	/**
	 * Replaces all nested components at once; passing null removes them all.
	 */
	public void setComponent(TypedCollection _col) { Component.clear(); if (_col != null) Component.addAll(_col); }
	public void addComponent(Component _item) { Component.add(_item); }
	public void removeComponent(Component _item) { Component.remove(_item); }

	private TypedList<Deposit> Deposit = new TypedList<Deposit>(Deposit.class);
	public TypedCollection<Deposit> getDeposit() { return Deposit; }
	public void setDeposit(TypedCollection _col) { Deposit.clear(); if (_col != null) Deposit.addAll(_col); }
	public void addDeposit(Deposit _item) { Deposit.add(_item); }
	public void removeDeposit(Deposit _item) { Deposit.remove(_item); }

	private TypedList<ItemProperty> ItemProperty = new TypedList<ItemProperty>(ItemProperty.class);
	public TypedCollection<ItemProperty> getItemProperty() { return ItemProperty; }
	public void setItemProperty(TypedCollection _col) { ItemProperty.clear(); if (_col != null) ItemProperty.addAll(_col); }
	public void addItemProperty(ItemProperty _item) { ItemProperty.add(_item); }
	public void removeItemProperty(ItemProperty _item) { ItemProperty.remove(_item); }

	/**
	 * Like the other lists, created at construction and never reassigned, so it is never null.
	 */
	private TypedList<PricePlan> PricePlan = new TypedList<PricePlan>(PricePlan.class);
	public TypedCollection<PricePlan> getPricePlan() { return PricePlan; }
	public void setPricePlan(TypedCollection _col) { PricePlan.clear(); if (_col != null) PricePlan.addAll(_col); }
	public void addPricePlan(PricePlan _item) { PricePlan.add(_item); }
	public void removePricePlan(PricePlan _item) { PricePlan.remove(_item); }

	private TypedList<ProductRef> ProductRef = new TypedList<ProductRef>(ProductRef.class);
	public TypedCollection<ProductRef> getProductRef() { return ProductRef; }
	/**
	 * Replaces the product references; null means none.
	 */
	public void setProductRef(TypedCollection _col) { ProductRef.clear(); if (_col != null) ProductRef.addAll(_col); }
	public void addProductRef(ProductRef _item) { ProductRef.add(_item); }
	public void removeProductRef(ProductRef _item) { ProductRef.remove(_item); }
}
