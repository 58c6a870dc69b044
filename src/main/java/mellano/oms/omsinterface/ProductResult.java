/*
 * Carries one ProductResult element: an optional DynamicProduct child and any number of
 * RuleMessage children, with no attributes beyond the superclass's. Incoming child pairs go to the
 * superclass first. DynamicProduct replaces any earlier value, while each RuleMessage pair is
 * appended to a list. getElements emits that list under a single RuleMessage key only when it
 * holds at least one item.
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
 * Element ProductResult of the OMS interface.
 */
public class ProductResult extends XmlElementCls implements Serializable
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
		if (DynamicProduct != null) elmMap.put("DynamicProduct", new NameValuePair("DynamicProduct", DynamicProduct));
		// An empty list adds no key, so a result with zero messages looks the same as one whose
		// list was never filled.
		if (RuleMessage.size() > 0) elmMap.put("RuleMessage", new NameValuePair("RuleMessage", RuleMessage));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("DynamicProduct")) { DynamicProduct = (DynamicProduct) pair.getValue(); return true; }
		// Appends rather than replaces: three RuleMessage pairs in a row leave three entries, in
		// arrival order.
		if (name.equals("RuleMessage")) { RuleMessage.add((RuleMessage) pair.getValue()); return true; }
		return false;
	}

	private DynamicProduct DynamicProduct = null;
	public DynamicProduct getDynamicProduct() { return DynamicProduct; }
	public void setDynamicProduct(DynamicProduct _data) { DynamicProduct = _data; }

	private TypedList<RuleMessage> RuleMessage = new TypedList<RuleMessage>(RuleMessage.class);
	/**
	 * Returns the list field itself, so adding or removing through it changes what getElements
	 * emits.
	 */
	public TypedCollection<RuleMessage> getRuleMessage() { return RuleMessage; }
	/**
	 * The current items are dropped before the new ones are copied in, so this replaces rather
	 * than merges; passing null just empties the list.
	 */
	public void setRuleMessage(TypedCollection _col) { RuleMessage.clear(); if (_col != null) RuleMessage.addAll(_col); }
	public void addRuleMessage(RuleMessage _item) { RuleMessage.add(_item); }
	public void removeRuleMessage(RuleMessage _item) { RuleMessage.remove(_item); }
}
