/*
 * Extends Component with the fields of a DynamicProduct element: two string attributes, two
 * optional single children, and three repeated children kept in TypedLists. Every read and write
 * method calls Component first, so any name Component handles takes precedence over the fields
 * declared here. The grammar and all other behaviour come from Component, because getGrammar is
 * not overridden. Single children overwrite one another when repeated, while list children
 * accumulate.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import java.util.Map;

/**
 * Element DynamicProduct of the OMS interface.
 */
public class DynamicProduct extends Component
{
	/**
	 * Component's attributes are gathered first, then customerID and orderActionID are added only
	 * when non-null.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (customerID != null) attList.put("customerID", new NameValuePair("customerID", customerID));
		if (orderActionID != null) attList.put("orderActionID", new NameValuePair("orderActionID", orderActionID));
		return attList;
	}

	/**
	 * A name is tried against Component before customerID and orderActionID. A name Component
	 * accepts therefore never sets these fields, and false is returned only when neither class
	 * knows it.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("customerID")) { customerID = pair.toString(); return true; }
		if (name.equals("orderActionID")) { orderActionID = pair.toString(); return true; }
		return false;
	}

	/**
	 * Single children are included when non-null and lists when non-empty. For example, a product
	 * holding one Remark and no Attachment yields a Remark entry but no Attachment key. Each list
	 * entry wraps the live list, not a copy.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (OfferDefinition != null) elmMap.put("OfferDefinition", new NameValuePair("OfferDefinition", OfferDefinition));
		if (ProductDefinition != null) elmMap.put("ProductDefinition", new NameValuePair("ProductDefinition", ProductDefinition));
		if (Attachment.size() > 0) elmMap.put("Attachment", new NameValuePair("Attachment", Attachment));
		if (Remark.size() > 0) elmMap.put("Remark", new NameValuePair("Remark", Remark));
		if (ValidActionsForStatus.size() > 0) elmMap.put("ValidActionsForStatus", new NameValuePair("ValidActionsForStatus", ValidActionsForStatus));
		return elmMap;
	}

	/**
	 * OfferDefinition and ProductDefinition are assigned, so a second occurrence replaces the
	 * first. Attachment, Remark and ValidActionsForStatus are appended, so every occurrence is
	 * kept. A value of the wrong type fails its cast with ClassCastException.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("OfferDefinition")) { OfferDefinition = (OfferDefinition) pair.getValue(); return true; }
		if (name.equals("ProductDefinition")) { ProductDefinition = (ProductDefinition) pair.getValue(); return true; }
		if (name.equals("Attachment")) { Attachment.add((Attachment) pair.getValue()); return true; }
		if (name.equals("Remark")) { Remark.add((Remark) pair.getValue()); return true; }
		if (name.equals("ValidActionsForStatus")) { ValidActionsForStatus.add((ValidActionsForStatus) pair.getValue()); return true; }
		return false;
	}

	private String customerID = null;
	public String getcustomerID() { return customerID; }
	public void setcustomerID(String _data) { customerID = _data; }

	private String orderActionID = null;
	public String getorderActionID() { return orderActionID; }
	public void setorderActionID(String _data) { orderActionID = _data; }

	/**
	 * Single-valued child; null means absent and keeps it out of getElements.
	 */
	private OfferDefinition OfferDefinition = null;
	public OfferDefinition getOfferDefinition() { return OfferDefinition; }
	public void setOfferDefinition(OfferDefinition _data) { OfferDefinition = _data; }

	private ProductDefinition ProductDefinition = null;
	public ProductDefinition getProductDefinition() { return ProductDefinition; }
	public void setProductDefinition(ProductDefinition _data) { ProductDefinition = _data; }

	/**
	 * Repeated children; the getter hands out this list itself rather than a copy.
	 */
	private TypedList<Attachment> Attachment = new TypedList<Attachment>(Attachment.class);
	public TypedCollection<Attachment> getAttachment() { return Attachment; }
	/**
	 * Clears the list and then copies from _col; a null _col simply leaves it empty.
	 */
	public void setAttachment(TypedCollection _col) { Attachment.clear(); if (_col != null) Attachment.addAll(_col); }
	public void addAttachment(Attachment _item) { Attachment.add(_item); }
	public void removeAttachment(Attachment _item) { Attachment.remove(_item); }

	private TypedList<Remark> Remark = new TypedList<Remark>(Remark.class);
	public TypedCollection<Remark> getRemark() { return Remark; }
	public void setRemark(TypedCollection _col) { Remark.clear(); if (_col != null) Remark.addAll(_col); }
	public void addRemark(Remark _item) { Remark.add(_item); }
	public void removeRemark(Remark _item) { Remark.remove(_item); }

	/**
	 * As with the other lists, the field shares its type's name, and Java reads that name as the
	 * type only in type positions such as the class literal here.
	 */
	private TypedList<ValidActionsForStatus> ValidActionsForStatus = new TypedList<ValidActionsForStatus>(ValidActionsForStatus.class);
	public TypedCollection<ValidActionsForStatus> getValidActionsForStatus() { return ValidActionsForStatus; }
	public void setValidActionsForStatus(TypedCollection _col) { ValidActionsForStatus.clear(); if (_col != null) ValidActionsForStatus.addAll(_col); }
	public void addValidActionsForStatus(ValidActionsForStatus _item) { ValidActionsForStatus.add(_item); }
	public void removeValidActionsForStatus(ValidActionsForStatus _item) { ValidActionsForStatus.remove(_item); }
}
