/*
 * Combines one optional OrderAction child with a list of BaseProductInput children for a
 * GetBasicProductDefinitionRequest element. Both are read and written through the same getElements
 * and putElement pair, but under different rules. OrderAction is replaced on each put and omitted
 * when null, while BaseProductInput is appended on each put and omitted when empty. Attributes are
 * left to the superclass.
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
 * Element GetBasicProductDefinitionRequest of the OMS interface.
 */
public class GetBasicProductDefinitionRequest extends XmlElementCls implements Serializable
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
		// With an OrderAction set and no inputs, only the OrderAction entry is added.
		if (BaseProductInput.size() > 0) elmMap.put("BaseProductInput", new NameValuePair("BaseProductInput", BaseProductInput));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("OrderAction")) { OrderAction = (OrderAction) pair.getValue(); return true; }
		// Appends, so three BaseProductInput elements give a list of three under one map entry.
		if (name.equals("BaseProductInput")) { BaseProductInput.add((BaseProductInput) pair.getValue()); return true; }
		return false;
	}

	private OrderAction OrderAction = null;
	public OrderAction getOrderAction() { return OrderAction; }
	public void setOrderAction(OrderAction _data) { OrderAction = _data; }

	private TypedList<BaseProductInput> BaseProductInput = new TypedList<BaseProductInput>(BaseProductInput.class);
	public TypedCollection<BaseProductInput> getBaseProductInput() { return BaseProductInput; }
	/**
	 * Refills the existing list in place; null clears it.
	 */
	public void setBaseProductInput(TypedCollection _col) { BaseProductInput.clear(); if (_col != null) BaseProductInput.addAll(_col); }
	public void addBaseProductInput(BaseProductInput _item) { BaseProductInput.add(_item); }
	public void removeBaseProductInput(BaseProductInput _item) { BaseProductInput.remove(_item); }
}
