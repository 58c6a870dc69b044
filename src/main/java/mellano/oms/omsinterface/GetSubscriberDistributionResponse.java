/*
 * Holds the GetSubscriberDistributionResponse element, a list of SubscriberDistributionInfo
 * children. Parsing fills the list one pair at a time through putElement, after XmlElementCls has
 * declined the pair. Writing turns the whole list into one map entry in getElements, and only when
 * the list has at least one item. The element has no attributes of its own.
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
 * Element GetSubscriberDistributionResponse of the OMS interface.
 */
public class GetSubscriberDistributionResponse extends XmlElementCls implements Serializable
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
		// The size check means an empty response writes no SubscriberDistributionInfo key.
		// Otherwise the whole list goes in as one NameValuePair, not one entry per item.
		if (SubscriberDistributionInfo.size() > 0) elmMap.put("SubscriberDistributionInfo", new NameValuePair("SubscriberDistributionInfo", SubscriberDistributionInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each matching pair grows the list by one in arrival order. A value of another class
		// throws ClassCastException before anything is added.
		if (name.equals("SubscriberDistributionInfo")) { SubscriberDistributionInfo.add((SubscriberDistributionInfo) pair.getValue()); return true; }
		return false;
	}

	private TypedList<SubscriberDistributionInfo> SubscriberDistributionInfo = new TypedList<SubscriberDistributionInfo>(SubscriberDistributionInfo.class);
	/**
	 * Hands out the field itself, so changes made through the returned collection are what
	 * getElements serialises.
	 */
	public TypedCollection<SubscriberDistributionInfo> getSubscriberDistributionInfo() { return SubscriberDistributionInfo; }
	/**
	 * Empties the list, then copies in the given items. A null argument yields an empty list.
	 */
	public void setSubscriberDistributionInfo(TypedCollection _col) { SubscriberDistributionInfo.clear(); if (_col != null) SubscriberDistributionInfo.addAll(_col); }
	public void addSubscriberDistributionInfo(SubscriberDistributionInfo _item) { SubscriberDistributionInfo.add(_item); }
	public void removeSubscriberDistributionInfo(SubscriberDistributionInfo _item) { SubscriberDistributionInfo.remove(_item); }
}
