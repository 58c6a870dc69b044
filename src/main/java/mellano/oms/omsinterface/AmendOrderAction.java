/*
 * Holds one amend step as an XML element with two optional single children, an OrderAction and an
 * OrderActionRequest, and no attributes of its own. When parsing, each child arrives through
 * putElement, which stores it by element name once the base class has declined it. When
 * serialising, getElements adds only the non-null children to the map the base class returns. The
 * getters and setters use the same two fields, so a value set in code is emitted and a parsed
 * value can be read back.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element AmendOrderAction of the OMS interface.
 */
public class AmendOrderAction extends XmlElementCls implements Serializable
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
		if (OrderAction != null) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		if (OrderActionRequest != null) elmMap.put("OrderActionRequest", new NameValuePair("OrderActionRequest", OrderActionRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated OrderAction element overwrites the earlier one, so only the last survives; a
		// value of another type makes the cast throw ClassCastException.
		if (name.equals("OrderAction")) { OrderAction = (OrderAction) pair.getValue(); return true; }
		if (name.equals("OrderActionRequest")) { OrderActionRequest = (OrderActionRequest) pair.getValue(); return true; }
		return false;
	}

	private OrderAction OrderAction = null;
	public OrderAction getOrderAction() { return OrderAction; }
	public void setOrderAction(OrderAction _data) { OrderAction = _data; }

	private OrderActionRequest OrderActionRequest = null;
	public OrderActionRequest getOrderActionRequest() { return OrderActionRequest; }
	public void setOrderActionRequest(OrderActionRequest _data) { OrderActionRequest = _data; }
}
