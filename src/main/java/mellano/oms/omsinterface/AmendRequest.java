/*
 * Extends the base request with a list of AmendOrderAction children and leaves attributes, other
 * elements and the grammar to what IcsBaseRequest provides. putElement adds each parsed
 * AmendOrderAction to the list. getElements emits the whole list as one name-value pair, and only
 * when it holds at least one item.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import java.util.Map;

/**
 * Element AmendRequest of the OMS interface.
 */
public class AmendRequest extends IcsBaseRequest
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
		if (AmendOrderAction.size() > 0) elmMap.put("AmendOrderAction", new NameValuePair("AmendOrderAction", AmendOrderAction));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("AmendOrderAction")) { AmendOrderAction.add((AmendOrderAction) pair.getValue()); return true; }
		return false;
	}

	/**
	 * The getter hands out this same list, so items added or removed through it change what
	 * getElements emits.
	 */
	private TypedList<AmendOrderAction> AmendOrderAction = new TypedList<AmendOrderAction>(AmendOrderAction.class);
	public TypedCollection<AmendOrderAction> getAmendOrderAction() { return AmendOrderAction; }
	/**
	 * Clears first, so the call replaces rather than merges; passing null leaves the list empty.
	 */
	public void setAmendOrderAction(TypedCollection _col) { AmendOrderAction.clear(); if (_col != null) AmendOrderAction.addAll(_col); }
	public void addAmendOrderAction(AmendOrderAction _item) { AmendOrderAction.add(_item); }
	public void removeAmendOrderAction(AmendOrderAction _item) { AmendOrderAction.remove(_item); }
}
