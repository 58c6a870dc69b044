/*
 * Represents an UpdateSubscriberResponse element with an optional single Acknowledgment child and
 * a repeating PricePlan child. putElement routes incoming pairs by name: a new Acknowledgment
 * replaces any earlier one, and each PricePlan is appended. getElements emits the Acknowledgment
 * when it is non-null and the PricePlan list when it is non-empty. No attributes are added here.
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
 * Element UpdateSubscriberResponse of the OMS interface.
 */
public class UpdateSubscriberResponse extends XmlElementCls implements Serializable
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
		if (Acknowledgment != null) elmMap.put("Acknowledgment", new NameValuePair("Acknowledgment", Acknowledgment));
		// An element with no PricePlan entries produces no "PricePlan" key at all, rather than an
		// empty one.
		if (PricePlan.size() > 0) elmMap.put("PricePlan", new NameValuePair("PricePlan", PricePlan));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("Acknowledgment")) { Acknowledgment = (Acknowledgment) pair.getValue(); return true; }
		// The value is cast without a check, so a pair named "PricePlan" that carries another type
		// throws ClassCastException.
		if (name.equals("PricePlan")) { PricePlan.add((PricePlan) pair.getValue()); return true; }
		return false;
	}

	private Acknowledgment Acknowledgment = null;
	public Acknowledgment getAcknowledgment() { return Acknowledgment; }
	/**
	 * Storing null makes getElements omit the Acknowledgment.
	 */
	public void setAcknowledgment(Acknowledgment _data) { Acknowledgment = _data; }

	private TypedList<PricePlan> PricePlan = new TypedList<PricePlan>(PricePlan.class);
	public TypedCollection<PricePlan> getPricePlan() { return PricePlan; }
	public void setPricePlan(TypedCollection _col) { PricePlan.clear(); if (_col != null) PricePlan.addAll(_col); }
	public void addPricePlan(PricePlan _item) { PricePlan.add(_item); }
	public void removePricePlan(PricePlan _item) { PricePlan.remove(_item); }
}
