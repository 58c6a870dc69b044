/*
 * Holds the GetSubscriberDistributionRequest element, a list of Subscriber children with no
 * attributes of its own. putElement adds one Subscriber per matching pair. getElements exposes the
 * collected list under the single key Subscriber once it is non-empty. The add, remove and set
 * methods all work on that same list object.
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
 * Element GetSubscriberDistributionRequest of the OMS interface.
 */
public class GetSubscriberDistributionRequest extends XmlElementCls implements Serializable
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
		// With zero subscribers the map gets no Subscriber key at all; with two, it gets one key
		// whose value is the list of two.
		if (Subscriber.size() > 0) elmMap.put("Subscriber", new NameValuePair("Subscriber", Subscriber));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Repeated pairs accumulate in order; nothing checks for a subscriber already in the list.
		if (name.equals("Subscriber")) { Subscriber.add((Subscriber) pair.getValue()); return true; }
		return false;
	}

	private TypedList<Subscriber> Subscriber = new TypedList<Subscriber>(Subscriber.class);
	public TypedCollection<Subscriber> getSubscriber() { return Subscriber; }
	/**
	 * Clears before copying, so the call replaces the contents; passing null leaves an empty list
	 * rather than a null field.
	 */
	public void setSubscriber(TypedCollection _col) { Subscriber.clear(); if (_col != null) Subscriber.addAll(_col); }
	public void addSubscriber(Subscriber _item) { Subscriber.add(_item); }
	public void removeSubscriber(Subscriber _item) { Subscriber.remove(_item); }
}
