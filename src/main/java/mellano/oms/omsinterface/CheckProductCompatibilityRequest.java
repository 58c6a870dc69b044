/*
 * Models a product-compatibility request with four string attributes, an optional Customer and
 * OrderAction, and repeatable product and relation-role lists. On output, getAttributes and
 * getElements add only members that are set to the maps inherited from the base class. On input,
 * putAttribute and putElement let the base class claim a name first and then match it exactly.
 * Attribute values are always held as strings, with retrieveAll also offered as an int through
 * OmsInterfaceValues.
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
 * Element CheckProductCompatibilityRequest of the OMS interface.
 */
public class CheckProductCompatibilityRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// A null attribute counts as unset and produces no map entry.
		if (activityName != null) attList.put("activityName", new NameValuePair("activityName", activityName));
		if (dataTrimmingMode != null) attList.put("dataTrimmingMode", new NameValuePair("dataTrimmingMode", dataTrimmingMode));
		if (retrieveAll != null) attList.put("retrieveAll", new NameValuePair("retrieveAll", retrieveAll));
		if (stage != null) attList.put("stage", new NameValuePair("stage", stage));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The value is taken from pair.toString(), so whatever that yields is what getactivityName
		// later returns.
		if (name.equals("activityName")) { activityName = pair.toString(); return true; }
		if (name.equals("dataTrimmingMode")) { dataTrimmingMode = pair.toString(); return true; }
		if (name.equals("retrieveAll")) { retrieveAll = pair.toString(); return true; }
		if (name.equals("stage")) { stage = pair.toString(); return true; }
		// Returns false for names not listed here, which lets a caller tell handled names from
		// unhandled ones.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (Customer != null) elmMap.put("Customer", new NameValuePair("Customer", Customer));
		if (OrderAction != null) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		if (DynamicProduct.size() > 0) elmMap.put("DynamicProduct", new NameValuePair("DynamicProduct", DynamicProduct));
		if (RelationRole.size() > 0) elmMap.put("RelationRole", new NameValuePair("RelationRole", RelationRole));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Later occurrences overwrite earlier ones.
		if (name.equals("Customer")) { Customer = (Customer) pair.getValue(); return true; }
		if (name.equals("OrderAction")) { OrderAction = (OrderAction) pair.getValue(); return true; }
		// Occurrences accumulate in arrival order.
		if (name.equals("DynamicProduct")) { DynamicProduct.add((DynamicProduct) pair.getValue()); return true; }
		if (name.equals("RelationRole")) { RelationRole.add((RelationRole) pair.getValue()); return true; }
		return false;
	}

	private String activityName = null;
	public String getactivityName() { return activityName; }
	public void setactivityName(String _data) { activityName = _data; }

	private String dataTrimmingMode = null;
	public String getdataTrimmingMode() { return dataTrimmingMode; }
	public void setdataTrimmingMode(String _data) { dataTrimmingMode = _data; }

	private String retrieveAll = null;
	public String getretrieveAll() { return retrieveAll; }
	public void setretrieveAll(String _data) { retrieveAll = _data; }
	/**
	 * The result depends on OmsInterfaceValues.toInt for unset or non-numeric text.
	 */
	public int getretrieveAllAsInt() { return OmsInterfaceValues.toInt(retrieveAll); }
	public void setretrieveAllAsInt(int _data) { retrieveAll = OmsInterfaceValues.toString(_data); }

	/**
	 * Written out only when non-null.
	 */
	private String stage = null;
	public String getstage() { return stage; }
	public void setstage(String _data) { stage = _data; }

	private Customer Customer = null;
	public Customer getCustomer() { return Customer; }
	public void setCustomer(Customer _data) { Customer = _data; }

	private OrderAction OrderAction = null;
	public OrderAction getOrderAction() { return OrderAction; }
	public void setOrderAction(OrderAction _data) { OrderAction = _data; }

	/**
	 * The field shares its type's name; in DynamicProduct.class the name denotes the type.
	 */
	private TypedList<DynamicProduct> DynamicProduct = new TypedList<DynamicProduct>(DynamicProduct.class);
	/**
	 * Hands back the live list, not a snapshot.
	 */
	public TypedCollection<DynamicProduct> getDynamicProduct() { return DynamicProduct; }
	public void setDynamicProduct(TypedCollection _col) { DynamicProduct.clear(); if (_col != null) DynamicProduct.addAll(_col); }
	public void addDynamicProduct(DynamicProduct _item) { DynamicProduct.add(_item); }
	public void removeDynamicProduct(DynamicProduct _item) { DynamicProduct.remove(_item); }

	private TypedList<RelationRole> RelationRole = new TypedList<RelationRole>(RelationRole.class);
	public TypedCollection<RelationRole> getRelationRole() { return RelationRole; }
	public void setRelationRole(TypedCollection _col) { RelationRole.clear(); if (_col != null) RelationRole.addAll(_col); }
	public void addRelationRole(RelationRole _item) { RelationRole.add(_item); }
	public void removeRelationRole(RelationRole _item) { RelationRole.remove(_item); }
}
