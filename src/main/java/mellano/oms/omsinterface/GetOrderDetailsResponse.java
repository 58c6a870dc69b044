/*
 * Holds an order-details response: one Order child, one TotalCharges child, and repeatable
 * DynamicProduct and OrderAction lists, with attributes left to XmlElementCls. putElement routes
 * each incoming child by name into a field or a list once the superclass has declined it.
 * getElements rebuilds the output map from those same fields. Single children are replaced when
 * they arrive again, list children accumulate, and null fields or empty lists are left out of the
 * output.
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
 * Element GetOrderDetailsResponse of the OMS interface.
 */
public class GetOrderDetailsResponse extends XmlElementCls implements Serializable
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
		// Order and TotalCharges are emitted when set. Each list is emitted as one entry holding
		// the whole list, and only when it is not empty.
		if (Order != null) elmMap.put("Order", new NameValuePair("Order", Order));
		if (TotalCharges != null) elmMap.put("TotalCharges", new NameValuePair("TotalCharges", TotalCharges));
		if (DynamicProduct.size() > 0) elmMap.put("DynamicProduct", new NameValuePair("DynamicProduct", DynamicProduct));
		if (OrderAction.size() > 0) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Single-valued children keep only the last one received, so a second Order pair replaces
		// the first.
		if (name.equals("Order")) { Order = (Order) pair.getValue(); return true; }
		if (name.equals("TotalCharges")) { TotalCharges = (TotalCharges) pair.getValue(); return true; }
		// List children are added each time, so three DynamicProduct pairs give a list of three.
		if (name.equals("DynamicProduct")) { DynamicProduct.add((DynamicProduct) pair.getValue()); return true; }
		if (name.equals("OrderAction")) { OrderAction.add((OrderAction) pair.getValue()); return true; }
		return false;
	}

	private Order Order = null;
	public Order getOrder() { return Order; }
	public void setOrder(Order _data) { Order = _data; }

	private TotalCharges TotalCharges = null;
	public TotalCharges getTotalCharges() { return TotalCharges; }
	public void setTotalCharges(TotalCharges _data) { TotalCharges = _data; }

	/**
	 * Created once. setDynamicProduct clears and refills this same list, and a null argument
	 * simply empties it.
	 */
	private TypedList<DynamicProduct> DynamicProduct = new TypedList<DynamicProduct>(DynamicProduct.class);
	public TypedCollection<DynamicProduct> getDynamicProduct() { return DynamicProduct; }
	public void setDynamicProduct(TypedCollection _col) { DynamicProduct.clear(); if (_col != null) DynamicProduct.addAll(_col); }
	public void addDynamicProduct(DynamicProduct _item) { DynamicProduct.add(_item); }
	public void removeDynamicProduct(DynamicProduct _item) { DynamicProduct.remove(_item); }

	/**
	 * OrderAction is a list here, whereas GetNegotiatedProductRequest holds a single OrderAction,
	 * so this setter takes a collection and clears the list before adding to it.
	 */
	private TypedList<OrderAction> OrderAction = new TypedList<OrderAction>(OrderAction.class);
	public TypedCollection<OrderAction> getOrderAction() { return OrderAction; }
	public void setOrderAction(TypedCollection _col) { OrderAction.clear(); if (_col != null) OrderAction.addAll(_col); }
	public void addOrderAction(OrderAction _item) { OrderAction.add(_item); }
	public void removeOrderAction(OrderAction _item) { OrderAction.remove(_item); }
}
