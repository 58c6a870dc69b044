/*
 * Models an UpdateSubscriberRequest element that mixes four single children (BillingInfo,
 * Customer, OrderAction, Subscriber) with two repeating ones (ChargeInfo, PricePlan). putElement
 * dispatches each incoming pair by exact name, assigning the singles and appending the repeats.
 * getElements reverses this by adding every present child to the superclass's map, where a single
 * counts as present when non-null and a list when non-empty. Attributes are left to XmlElementCls.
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
 * Element UpdateSubscriberRequest of the OMS interface.
 */
public class UpdateSubscriberRequest extends XmlElementCls implements Serializable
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
		// Single children are tested against null because they start as null. Lists are tested by
		// size because they are created empty in their field initialisers and are never
		// reassigned.
		if (BillingInfo != null) elmMap.put("BillingInfo", new NameValuePair("BillingInfo", BillingInfo));
		if (Customer != null) elmMap.put("Customer", new NameValuePair("Customer", Customer));
		if (OrderAction != null) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		if (Subscriber != null) elmMap.put("Subscriber", new NameValuePair("Subscriber", Subscriber));
		// Each list becomes one map entry whose value is the list itself; for example, three
		// ChargeInfo items yield the single key "ChargeInfo".
		if (ChargeInfo.size() > 0) elmMap.put("ChargeInfo", new NameValuePair("ChargeInfo", ChargeInfo));
		if (PricePlan.size() > 0) elmMap.put("PricePlan", new NameValuePair("PricePlan", PricePlan));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Singles are overwritten if the same name arrives again, whereas ChargeInfo and PricePlan
		// below keep every occurrence.
		if (name.equals("BillingInfo")) { BillingInfo = (BillingInfo) pair.getValue(); return true; }
		if (name.equals("Customer")) { Customer = (Customer) pair.getValue(); return true; }
		if (name.equals("OrderAction")) { OrderAction = (OrderAction) pair.getValue(); return true; }
		if (name.equals("Subscriber")) { Subscriber = (Subscriber) pair.getValue(); return true; }
		if (name.equals("ChargeInfo")) { ChargeInfo.add((ChargeInfo) pair.getValue()); return true; }
		if (name.equals("PricePlan")) { PricePlan.add((PricePlan) pair.getValue()); return true; }
		// Returning false tells the caller that the name was known neither to the superclass nor
		// to this element.
		return false;
	}

	private BillingInfo BillingInfo = null;
	public BillingInfo getBillingInfo() { return BillingInfo; }
	public void setBillingInfo(BillingInfo _data) { BillingInfo = _data; }

	private Customer Customer = null;
	public Customer getCustomer() { return Customer; }
	public void setCustomer(Customer _data) { Customer = _data; }

	private OrderAction OrderAction = null;
	public OrderAction getOrderAction() { return OrderAction; }
	public void setOrderAction(OrderAction _data) { OrderAction = _data; }

	private Subscriber Subscriber = null;
	public Subscriber getSubscriber() { return Subscriber; }
	public void setSubscriber(Subscriber _data) { Subscriber = _data; }

	private TypedList<ChargeInfo> ChargeInfo = new TypedList<ChargeInfo>(ChargeInfo.class);
	public TypedCollection<ChargeInfo> getChargeInfo() { return ChargeInfo; }
	/**
	 * Replaces the list contents rather than the list object, so references obtained earlier from
	 * getChargeInfo see the new items. A null argument just empties the list.
	 */
	public void setChargeInfo(TypedCollection _col) { ChargeInfo.clear(); if (_col != null) ChargeInfo.addAll(_col); }
	public void addChargeInfo(ChargeInfo _item) { ChargeInfo.add(_item); }
	public void removeChargeInfo(ChargeInfo _item) { ChargeInfo.remove(_item); }

	private TypedList<PricePlan> PricePlan = new TypedList<PricePlan>(PricePlan.class);
	public TypedCollection<PricePlan> getPricePlan() { return PricePlan; }
	public void setPricePlan(TypedCollection _col) { PricePlan.clear(); if (_col != null) PricePlan.addAll(_col); }
	public void addPricePlan(PricePlan _item) { PricePlan.add(_item); }
	public void removePricePlan(PricePlan _item) { PricePlan.remove(_item); }
}
