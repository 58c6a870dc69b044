/*
 * Represents the NotifyOrderRequest element of the OMS interface, whose one child of its own is an
 * optional Order. getElements adds the order when set. putElement stores it once the superclass
 * declines the pair.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element NotifyOrderRequest of the OMS interface.
 */
public class NotifyOrderRequest extends XmlElementCls implements Serializable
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
		// Only a non-null order is added, so a request with no order adds nothing beyond the
		// superclass map.
		if (Order != null) elmMap.put("Order", new NameValuePair("Order", Order));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The value is cast to Order. A second Order pair replaces the first.
		if (name.equals("Order")) { Order = (Order) pair.getValue(); return true; }
		return false;
	}

	private Order Order = null;
	public Order getOrder() { return Order; }
	public void setOrder(Order _data) { Order = _data; }
}
