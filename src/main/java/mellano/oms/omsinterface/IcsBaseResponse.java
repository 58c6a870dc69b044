/*
 * Stores one optional Order and two repeatable children, OrderAction and Reject, each held in its
 * own TypedList. putElement routes each parsed child by name, and getElements writes back only the
 * parts that are present. MigrateResponse and MigrateAndMoveResponse extend it without adding
 * children.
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
 * Element IcsBaseResponse of the OMS interface: what an ICS request answers (IcsController.createResponse and
 * createRejectResponse), its order and order actions, or its messages as rejects.
 */
public class IcsBaseResponse extends XmlElementCls implements Serializable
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
		if (Order != null) elmMap.put("Order", new NameValuePair("Order", Order));
		// Each list is emitted as a whole in one pair, and only when it is non-empty, so a
		// response with no rejects carries no Reject entry.
		if (OrderAction.size() > 0) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		if (Reject.size() > 0) elmMap.put("Reject", new NameValuePair("Reject", Reject));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("Order")) { Order = (Order) pair.getValue(); return true; }
		// OrderAction and Reject children append, so two Reject elements give a list of two. A
		// second Order, by contrast, replaces the first.
		if (name.equals("OrderAction")) { OrderAction.add((OrderAction) pair.getValue()); return true; }
		if (name.equals("Reject")) { Reject.add((Reject) pair.getValue()); return true; }
		return false;
	}

	private Order Order = null;
	public Order getOrder() { return Order; }
	public void setOrder(Order _data) { Order = _data; }

	/**
	 * Field names match their element types. In expressions such as OrderAction.add they mean
	 * these lists, while in casts and class literals they mean the types.
	 */
	private TypedList<OrderAction> OrderAction = new TypedList<OrderAction>(OrderAction.class);
	/**
	 * This returns the field itself, so changes made through it show up in the next getElements
	 * call.
	 */
	public TypedCollection<OrderAction> getOrderAction() { return OrderAction; }
	public void setOrderAction(TypedCollection _col) { OrderAction.clear(); if (_col != null) OrderAction.addAll(_col); }
	public void addOrderAction(OrderAction _item) { OrderAction.add(_item); }
	public void removeOrderAction(OrderAction _item) { OrderAction.remove(_item); }

	private TypedList<Reject> Reject = new TypedList<Reject>(Reject.class);
	public TypedCollection<Reject> getReject() { return Reject; }
	/**
	 * The list is cleared before copying, so a null argument leaves it empty, and getElements then
	 * omits it.
	 */
	public void setReject(TypedCollection _col) { Reject.clear(); if (_col != null) Reject.addAll(_col); }
	public void addReject(Reject _item) { Reject.add(_item); }
	public void removeReject(Reject _item) { Reject.remove(_item); }
}
