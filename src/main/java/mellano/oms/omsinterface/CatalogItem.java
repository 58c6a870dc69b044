/*
 * Models a catalog entry as thirteen optional string attributes plus a DisplayView child and
 * repeatable Document and DynamicProperty lists. putAttribute and putElement are the parse path:
 * each defers to the base class, then matches the name exactly and stores the value, returning
 * false for names nobody claims. getAttributes and getElements are the write path and emit only
 * values that are set, so attributes left null stay absent instead of becoming empty. The four
 * flag attributes are kept as text and converted to and from boolean by OmsInterfaceValues on
 * request.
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
 * Element CatalogItem of the OMS interface.
 */
public class CatalogItem extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Starts from the base class map so inherited attributes stay in; a local attribute put
		// under a name the base also used wins, because Map.put replaces.
		Map attList = super.getAttributes();
		// The test is for null rather than emptiness, so an attribute set to the empty string is
		// still written.
		if (catalogID != null) attList.put("catalogID", new NameValuePair("catalogID", catalogID));
		if (code != null) attList.put("code", new NameValuePair("code", code));
		if (description != null) attList.put("description", new NameValuePair("description", description));
		if (externalID != null) attList.put("externalID", new NameValuePair("externalID", externalID));
		if (isDeleted != null) attList.put("isDeleted", new NameValuePair("isDeleted", isDeleted));
		if (isSellable != null) attList.put("isSellable", new NameValuePair("isSellable", isSellable));
		if (isSoldStandalone != null) attList.put("isSoldStandalone", new NameValuePair("isSoldStandalone", isSoldStandalone));
		if (isSuspendAllowed != null) attList.put("isSuspendAllowed", new NameValuePair("isSuspendAllowed", isSuspendAllowed));
		if (itemType != null) attList.put("itemType", new NameValuePair("itemType", itemType));
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (serviceType != null) attList.put("serviceType", new NameValuePair("serviceType", serviceType));
		if (serviceTypeName != null) attList.put("serviceTypeName", new NameValuePair("serviceTypeName", serviceTypeName));
		if (versionID != null) attList.put("versionID", new NameValuePair("versionID", versionID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Values are kept as whatever pair.toString returns, so every attribute, flags included,
		// is stored as text, and a repeated attribute name keeps the last value.
		if (name.equals("catalogID")) { catalogID = pair.toString(); return true; }
		if (name.equals("code")) { code = pair.toString(); return true; }
		if (name.equals("description")) { description = pair.toString(); return true; }
		if (name.equals("externalID")) { externalID = pair.toString(); return true; }
		if (name.equals("isDeleted")) { isDeleted = pair.toString(); return true; }
		if (name.equals("isSellable")) { isSellable = pair.toString(); return true; }
		if (name.equals("isSoldStandalone")) { isSoldStandalone = pair.toString(); return true; }
		if (name.equals("isSuspendAllowed")) { isSuspendAllowed = pair.toString(); return true; }
		if (name.equals("itemType")) { itemType = pair.toString(); return true; }
		// The local variable name shadows the field, which is why this case must assign through
		// this.name; a bare name here would overwrite the local and leave the field unchanged.
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("serviceType")) { serviceType = pair.toString(); return true; }
		if (name.equals("serviceTypeName")) { serviceTypeName = pair.toString(); return true; }
		if (name.equals("versionID")) { versionID = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (DisplayView != null) elmMap.put("DisplayView", new NameValuePair("DisplayView", DisplayView));
		// A list is written only when it holds at least one item, and the list object itself
		// becomes the pair value.
		if (Document.size() > 0) elmMap.put("Document", new NameValuePair("Document", Document));
		if (DynamicProperty.size() > 0) elmMap.put("DynamicProperty", new NameValuePair("DynamicProperty", DynamicProperty));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// DisplayView is single-valued and overwritten by a repeat; Document and DynamicProperty
		// append, so three Document children parsed in order give a list of three in that order.
		// Wrong value types fail at the cast with ClassCastException.
		if (name.equals("DisplayView")) { DisplayView = (DisplayView) pair.getValue(); return true; }
		if (name.equals("Document")) { Document.add((Document) pair.getValue()); return true; }
		if (name.equals("DynamicProperty")) { DynamicProperty.add((DynamicProperty) pair.getValue()); return true; }
		return false;
	}

	private String catalogID = null;
	public String getcatalogID() { return catalogID; }
	public void setcatalogID(String _data) { catalogID = _data; }

	private String code = null;
	public String getcode() { return code; }
	public void setcode(String _data) { code = _data; }

	private String description = null;
	public String getdescription() { return description; }
	public void setdescription(String _data) { description = _data; }

	private String externalID = null;
	public String getexternalID() { return externalID; }
	public void setexternalID(String _data) { externalID = _data; }

	private String isDeleted = null;
	public String getisDeleted() { return isDeleted; }
	public void setisDeleted(String _data) { isDeleted = _data; }
	/**
	 * Converts at read time from the stored text; the boolean setter stores the string form
	 * produced by OmsInterfaceValues, so getisDeleted then returns that text.
	 */
	public boolean getisDeletedAsBoolean() { return OmsInterfaceValues.toBoolean(isDeleted); }
	public void setisDeletedAsBoolean(boolean _data) { isDeleted = OmsInterfaceValues.toString(_data); }

	private String isSellable = null;
	public String getisSellable() { return isSellable; }
	public void setisSellable(String _data) { isSellable = _data; }
	public boolean getisSellableAsBoolean() { return OmsInterfaceValues.toBoolean(isSellable); }
	public void setisSellableAsBoolean(boolean _data) { isSellable = OmsInterfaceValues.toString(_data); }

	private String isSoldStandalone = null;
	public String getisSoldStandalone() { return isSoldStandalone; }
	public void setisSoldStandalone(String _data) { isSoldStandalone = _data; }
	public boolean getisSoldStandaloneAsBoolean() { return OmsInterfaceValues.toBoolean(isSoldStandalone); }
	public void setisSoldStandaloneAsBoolean(boolean _data) { isSoldStandalone = OmsInterfaceValues.toString(_data); }

	private String isSuspendAllowed = null;
	public String getisSuspendAllowed() { return isSuspendAllowed; }
	public void setisSuspendAllowed(String _data) { isSuspendAllowed = _data; }
	public boolean getisSuspendAllowedAsBoolean() { return OmsInterfaceValues.toBoolean(isSuspendAllowed); }
	public void setisSuspendAllowedAsBoolean(boolean _data) { isSuspendAllowed = OmsInterfaceValues.toString(_data); }

	private String itemType = null;
	public String getitemType() { return itemType; }
	public void setitemType(String _data) { itemType = _data; }

	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String serviceType = null;
	public String getserviceType() { return serviceType; }
	public void setserviceType(String _data) { serviceType = _data; }

	private String serviceTypeName = null;
	public String getserviceTypeName() { return serviceTypeName; }
	public void setserviceTypeName(String _data) { serviceTypeName = _data; }

	private String versionID = null;
	public String getversionID() { return versionID; }
	public void setversionID(String _data) { versionID = _data; }

	/**
	 * Single optional child; leaving it null keeps DisplayView out of getElements.
	 */
	private DisplayView DisplayView = null;
	public DisplayView getDisplayView() { return DisplayView; }
	public void setDisplayView(DisplayView _data) { DisplayView = _data; }

	/**
	 * Created at construction and never reassigned, so getDocument never returns null and the size
	 * checks in getElements need no null guard.
	 */
	private TypedList<Document> Document = new TypedList<Document>(Document.class);
	/**
	 * Returns the stored list rather than a copy, so adding through the returned collection has
	 * the same effect as calling addDocument.
	 */
	public TypedCollection<Document> getDocument() { return Document; }
	/**
	 * Clears the list and then copies into it, keeping the same list object; a null argument just
	 * empties it.
	 */
	public void setDocument(TypedCollection _col) { Document.clear(); if (_col != null) Document.addAll(_col); }
	public void addDocument(Document _item) { Document.add(_item); }
	public void removeDocument(Document _item) { Document.remove(_item); }

	private TypedList<DynamicProperty> DynamicProperty = new TypedList<DynamicProperty>(DynamicProperty.class);
	public TypedCollection<DynamicProperty> getDynamicProperty() { return DynamicProperty; }
	public void setDynamicProperty(TypedCollection _col) { DynamicProperty.clear(); if (_col != null) DynamicProperty.addAll(_col); }
	public void addDynamicProperty(DynamicProperty _item) { DynamicProperty.add(_item); }
	public void removeDynamicProperty(DynamicProperty _item) { DynamicProperty.remove(_item); }
}
