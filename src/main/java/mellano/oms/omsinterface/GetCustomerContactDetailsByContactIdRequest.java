/*
 * Holds one OMS XML element whose only content of its own is a repeatable OrderContact child, kept
 * in a typed list. During parsing, putElement appends each OrderContact in turn. When the element
 * is written out, getElements returns the whole list under one entry, and only when the list is
 * non-empty. Both methods ask the superclass first and act only on pairs it declines.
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
 * Element GetCustomerContactDetailsByContactIdRequest of the OMS interface.
 */
public class GetCustomerContactDetailsByContactIdRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (OrderContact.size() > 0) elmMap.put("OrderContact", new NameValuePair("OrderContact", OrderContact));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each matching pair adds one item, so three OrderContact children give a list of size 3.
		// A value of any other type fails the cast with ClassCastException before anything is
		// added.
		if (name.equals("OrderContact")) { OrderContact.add((OrderContact) pair.getValue()); return true; }
		return false;
	}

	private TypedList<OrderContact> OrderContact = new TypedList<OrderContact>(OrderContact.class);
	public TypedCollection<OrderContact> getOrderContact() { return OrderContact; }
	public void setOrderContact(TypedCollection _col) { OrderContact.clear(); if (_col != null) OrderContact.addAll(_col); }
	public void addOrderContact(OrderContact _item) { OrderContact.add(_item); }
	public void removeOrderContact(OrderContact _item) { OrderContact.remove(_item); }
}
