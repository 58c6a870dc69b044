/*
 * Holds the GetSubscriptionGroupListRequest element, which collects SubscriptionGroup children in
 * a typed list. Parsing appends each matching pair through putElement. Writing publishes the list
 * as one SubscriptionGroup entry through getElements. The accessors all operate on that one list,
 * so changes made through any of them appear in the next getElements call.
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
 * Element GetSubscriptionGroupListRequest of the OMS interface.
 */
public class GetSubscriptionGroupListRequest extends XmlElementCls implements Serializable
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
		// The entry appears only once the list holds at least one group; with zero groups the key
		// is absent.
		if (SubscriptionGroup.size() > 0) elmMap.put("SubscriptionGroup", new NameValuePair("SubscriptionGroup", SubscriptionGroup));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each pair adds one element at the end, and repeats are kept.
		if (name.equals("SubscriptionGroup")) { SubscriptionGroup.add((SubscriptionGroup) pair.getValue()); return true; }
		return false;
	}

	private TypedList<SubscriptionGroup> SubscriptionGroup = new TypedList<SubscriptionGroup>(SubscriptionGroup.class);
	/**
	 * Returns the list field directly rather than a copy.
	 */
	public TypedCollection<SubscriptionGroup> getSubscriptionGroup() { return SubscriptionGroup; }
	/**
	 * Clearing comes first, so the call replaces the contents; a null argument ends with an empty
	 * list.
	 */
	public void setSubscriptionGroup(TypedCollection _col) { SubscriptionGroup.clear(); if (_col != null) SubscriptionGroup.addAll(_col); }
	public void addSubscriptionGroup(SubscriptionGroup _item) { SubscriptionGroup.add(_item); }
	public void removeSubscriptionGroup(SubscriptionGroup _item) { SubscriptionGroup.remove(_item); }
}
