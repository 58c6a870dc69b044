/*
 * Models an OMS request that has three string attributes, activityName, dataTrimmingMode and
 * retrieveAll, plus an optional single OrderAction child and a repeatable AssignedProductInput
 * list. Attributes go through putAttribute and children through putElement, each only after the
 * superclass declines them. getAttributes and getElements emit only attributes that are non-null,
 * the OrderAction when set, and the list when non-empty. retrieveAll is kept as text, with int
 * accessors that convert through OmsInterfaceValues.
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
 * Element GetNegotiatedAssignedProductRequest of the OMS interface.
 */
public class GetNegotiatedAssignedProductRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (activityName != null) attList.put("activityName", new NameValuePair("activityName", activityName));
		if (dataTrimmingMode != null) attList.put("dataTrimmingMode", new NameValuePair("dataTrimmingMode", dataTrimmingMode));
		// An attribute left or set to null, for instance through setretrieveAll(null), is omitted
		// from the map rather than written as an empty value.
		if (retrieveAll != null) attList.put("retrieveAll", new NameValuePair("retrieveAll", retrieveAll));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Attribute values are kept as the pair's toString text. Typing happens only on demand, as
		// with retrieveAll's int accessors.
		if (name.equals("activityName")) { activityName = pair.toString(); return true; }
		if (name.equals("dataTrimmingMode")) { dataTrimmingMode = pair.toString(); return true; }
		if (name.equals("retrieveAll")) { retrieveAll = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (OrderAction != null) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		// OrderAction is single-valued and tested for null, whereas the list is tested by size. An
		// empty AssignedProductInput list therefore adds no entry, while two inputs give one entry
		// holding both.
		if (AssignedProductInput.size() > 0) elmMap.put("AssignedProductInput", new NameValuePair("AssignedProductInput", AssignedProductInput));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("OrderAction")) { OrderAction = (OrderAction) pair.getValue(); return true; }
		// Each pair appends one input, so repeated AssignedProductInput children accumulate. A
		// second OrderAction pair instead overwrites the first.
		if (name.equals("AssignedProductInput")) { AssignedProductInput.add((AssignedProductInput) pair.getValue()); return true; }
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
	 * No int value is cached. The conversion runs on each call from the stored string, and
	 * setretrieveAllAsInt writes a string back, so the string and int accessors read and write the
	 * same field.
	 */
	public int getretrieveAllAsInt() { return OmsInterfaceValues.toInt(retrieveAll); }
	public void setretrieveAllAsInt(int _data) { retrieveAll = OmsInterfaceValues.toString(_data); }

	private OrderAction OrderAction = null;
	public OrderAction getOrderAction() { return OrderAction; }
	public void setOrderAction(OrderAction _data) { OrderAction = _data; }

	/**
	 * Created with the object and only emptied or filled afterwards, so getAssignedProductInput
	 * hands out the same list every time.
	 */
	private TypedList<AssignedProductInput> AssignedProductInput = new TypedList<AssignedProductInput>(AssignedProductInput.class);
	public TypedCollection<AssignedProductInput> getAssignedProductInput() { return AssignedProductInput; }
	public void setAssignedProductInput(TypedCollection _col) { AssignedProductInput.clear(); if (_col != null) AssignedProductInput.addAll(_col); }
	public void addAssignedProductInput(AssignedProductInput _item) { AssignedProductInput.add(_item); }
	public void removeAssignedProductInput(AssignedProductInput _item) { AssignedProductInput.remove(_item); }
}
