/*
 * Holds an order-list response as two repeatable lists, Order and OrderAction, with attributes
 * left to XmlElementCls. putElement adds each incoming child to the list named by its pair.
 * getElements returns each list as one entry when it is not empty.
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
 * Element GetOrderListResponse of the OMS interface.
 */
public class GetOrderListResponse extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	/**
	 * This class has no attributes of its own; a name the superclass rejects returns false.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// Either list is left out when empty. For example, a response with no orders and two order
		// actions yields the superclass map plus only an OrderAction entry.
		if (Order.size() > 0) elmMap.put("Order", new NameValuePair("Order", Order));
		if (OrderAction.size() > 0) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Here Order is a list, whereas in GetOrderDetailsResponse a second Order replaces the
		// first; every Order pair adds an entry.
		if (name.equals("Order")) { Order.add((Order) pair.getValue()); return true; }
		if (name.equals("OrderAction")) { OrderAction.add((OrderAction) pair.getValue()); return true; }
		return false;
	}

	/**
	 * Both lists are created once and never reassigned. The set methods clear and refill them, and
	 * getOrder returns the list itself, so a caller's changes to it affect what getElements emits.
	 */
	private TypedList<Order> Order = new TypedList<Order>(Order.class);
	public TypedCollection<Order> getOrder() { return Order; }
	public void setOrder(TypedCollection _col) { Order.clear(); if (_col != null) Order.addAll(_col); }
	public void addOrder(Order _item) { Order.add(_item); }
	public void removeOrder(Order _item) { Order.remove(_item); }

	private TypedList<OrderAction> OrderAction = new TypedList<OrderAction>(OrderAction.class);
	public TypedCollection<OrderAction> getOrderAction() { return OrderAction; }
	public void setOrderAction(TypedCollection _col) { OrderAction.clear(); if (_col != null) OrderAction.addAll(_col); }
	public void addOrderAction(OrderAction _item) { OrderAction.add(_item); }
	public void removeOrderAction(OrderAction _item) { OrderAction.remove(_item); }
}
