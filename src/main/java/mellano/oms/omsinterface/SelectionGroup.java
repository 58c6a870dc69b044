/*
 * Models a selection group element with six optional string attributes, an optional CatalogItem
 * child and any number of nested SelectionGroup children, so groups can form a tree. Attributes
 * and children come in through putAttribute and putElement, which try the base class first and
 * then match the pair's name. They go back out through getAttributes and getElements, which skip
 * unset values. Four of the attributes also have int accessors that convert through
 * OmsInterfaceValues, while the stored form stays a string.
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
 * Element SelectionGroup of the OMS interface.
 */
public class SelectionGroup extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Each attribute is added only when it is non-null. With only minQuantity set, the map
		// gets the base entries plus one "minQuantity" pair.
		Map attList = super.getAttributes();
		if (mExclusiveInd != null) attList.put("mExclusiveInd", new NameValuePair("mExclusiveInd", mExclusiveInd));
		if (mandatoryInd != null) attList.put("mandatoryInd", new NameValuePair("mandatoryInd", mandatoryInd));
		if (maxQuantity != null) attList.put("maxQuantity", new NameValuePair("maxQuantity", maxQuantity));
		if (minQuantity != null) attList.put("minQuantity", new NameValuePair("minQuantity", minQuantity));
		if (parentSgID != null) attList.put("parentSgID", new NameValuePair("parentSgID", parentSgID));
		if (sortOrder != null) attList.put("sortOrder", new NameValuePair("sortOrder", sortOrder));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class gets the pair first; if it accepts a name, the matching field here is
		// never set.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("mExclusiveInd")) { mExclusiveInd = pair.toString(); return true; }
		if (name.equals("mandatoryInd")) { mandatoryInd = pair.toString(); return true; }
		if (name.equals("maxQuantity")) { maxQuantity = pair.toString(); return true; }
		if (name.equals("minQuantity")) { minQuantity = pair.toString(); return true; }
		if (name.equals("parentSgID")) { parentSgID = pair.toString(); return true; }
		if (name.equals("sortOrder")) { sortOrder = pair.toString(); return true; }
		// False means the name matched neither the base class nor any of the six attributes.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		// An empty list is left out, so a group with no nested groups writes no SelectionGroup
		// entry. The list field itself, not its items one by one, goes into the pair.
		if (SelectionGroup.size() > 0) elmMap.put("SelectionGroup", new NameValuePair("SelectionGroup", SelectionGroup));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second CatalogItem pair replaces the first, while each SelectionGroup pair is appended
		// to the list. A value of the wrong type fails the cast with ClassCastException.
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		if (name.equals("SelectionGroup")) { SelectionGroup.add((SelectionGroup) pair.getValue()); return true; }
		return false;
	}

	private String mExclusiveInd = null;
	public String getmExclusiveInd() { return mExclusiveInd; }
	public void setmExclusiveInd(String _data) { mExclusiveInd = _data; }
	/**
	 * Both conversions go through OmsInterfaceValues, so the int form is derived from the stored
	 * string on each call.
	 */
	public int getmExclusiveIndAsInt() { return OmsInterfaceValues.toInt(mExclusiveInd); }
	public void setmExclusiveIndAsInt(int _data) { mExclusiveInd = OmsInterfaceValues.toString(_data); }

	private String mandatoryInd = null;
	public String getmandatoryInd() { return mandatoryInd; }
	public void setmandatoryInd(String _data) { mandatoryInd = _data; }
	public int getmandatoryIndAsInt() { return OmsInterfaceValues.toInt(mandatoryInd); }
	public void setmandatoryIndAsInt(int _data) { mandatoryInd = OmsInterfaceValues.toString(_data); }

	private String maxQuantity = null;
	public String getmaxQuantity() { return maxQuantity; }
	public void setmaxQuantity(String _data) { maxQuantity = _data; }
	public int getmaxQuantityAsInt() { return OmsInterfaceValues.toInt(maxQuantity); }
	public void setmaxQuantityAsInt(int _data) { maxQuantity = OmsInterfaceValues.toString(_data); }

	private String minQuantity = null;
	public String getminQuantity() { return minQuantity; }
	public void setminQuantity(String _data) { minQuantity = _data; }
	public int getminQuantityAsInt() { return OmsInterfaceValues.toInt(minQuantity); }
	public void setminQuantityAsInt(int _data) { minQuantity = OmsInterfaceValues.toString(_data); }

	/**
	 * Unlike the numeric attributes around it, parentSgID has only string accessors.
	 */
	private String parentSgID = null;
	public String getparentSgID() { return parentSgID; }
	public void setparentSgID(String _data) { parentSgID = _data; }

	private String sortOrder = null;
	public String getsortOrder() { return sortOrder; }
	public void setsortOrder(String _data) { sortOrder = _data; }
	public int getsortOrderAsInt() { return OmsInterfaceValues.toInt(sortOrder); }
	public void setsortOrderAsInt(int _data) { sortOrder = OmsInterfaceValues.toString(_data); }

	private CatalogItem CatalogItem = null;
	public CatalogItem getCatalogItem() { return CatalogItem; }
	public void setCatalogItem(CatalogItem _data) { CatalogItem = _data; }

	/**
	 * The field shares its name with the class. As an expression the name means this list, while
	 * in the cast and the class literal it means the type.
	 */
	private TypedList<SelectionGroup> SelectionGroup = new TypedList<SelectionGroup>(SelectionGroup.class);
	/**
	 * Returns the live list, so changes made through it show up in later getElements calls.
	 */
	public TypedCollection<SelectionGroup> getSelectionGroup() { return SelectionGroup; }
	/**
	 * Replaces the contents rather than the list object; a null argument leaves the list empty.
	 */
	public void setSelectionGroup(TypedCollection _col) { SelectionGroup.clear(); if (_col != null) SelectionGroup.addAll(_col); }
	public void addSelectionGroup(SelectionGroup _item) { SelectionGroup.add(_item); }
	public void removeSelectionGroup(SelectionGroup _item) { SelectionGroup.remove(_item); }
}
