/*
 * Represents a port-out request as an IcsBaseRequest that adds a list of OrderActionRequest
 * children. It inherits its grammar and attributes and adds no attributes of its own, so every
 * call goes to the base class except for this one child list.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import java.util.Map;

/**
 * Element PortOutRequest of the OMS interface.
 */
public class PortOutRequest extends IcsBaseRequest
{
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
		// The whole list goes into one map entry, and only when it has items, so an empty list
		// writes no OrderActionRequest element.
		if (OrderActionRequest.size() > 0) elmMap.put("OrderActionRequest", new NameValuePair("OrderActionRequest", OrderActionRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each incoming element is appended, so repeated OrderActionRequest elements are all kept
		// in arrival order.
		if (name.equals("OrderActionRequest")) { OrderActionRequest.add((OrderActionRequest) pair.getValue()); return true; }
		return false;
	}

	private TypedList<OrderActionRequest> OrderActionRequest = new TypedList<OrderActionRequest>(OrderActionRequest.class);
	public TypedCollection<OrderActionRequest> getOrderActionRequest() { return OrderActionRequest; }
	/**
	 * Refills the same list object instead of replacing it; a null collection leaves it empty.
	 */
	public void setOrderActionRequest(TypedCollection _col) { OrderActionRequest.clear(); if (_col != null) OrderActionRequest.addAll(_col); }
	public void addOrderActionRequest(OrderActionRequest _item) { OrderActionRequest.add(_item); }
	public void removeOrderActionRequest(OrderActionRequest _item) { OrderActionRequest.remove(_item); }
}
