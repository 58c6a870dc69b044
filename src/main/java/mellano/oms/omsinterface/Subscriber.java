/*
 * Represents a subscriber element with two optional string attributes, three optional single
 * children and two repeatable children held in lists. Incoming pairs go to the base class first
 * and are then matched by name; single children are overwritten by later pairs, while list
 * children accumulate. getAttributes and getElements return the base class map extended with every
 * value that is set, leaving out nulls and empty lists.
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
 * Element Subscriber of the OMS interface.
 */
public class Subscriber extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// With only subscriberID set, the map holds the base entries plus one subscriberID pair,
		// and mainAssignedProductID is omitted.
		if (mainAssignedProductID != null) attList.put("mainAssignedProductID", new NameValuePair("mainAssignedProductID", mainAssignedProductID));
		if (subscriberID != null) attList.put("subscriberID", new NameValuePair("subscriberID", subscriberID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("mainAssignedProductID")) { mainAssignedProductID = pair.toString(); return true; }
		if (name.equals("subscriberID")) { subscriberID = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (Address != null) elmMap.put("Address", new NameValuePair("Address", Address));
		if (Contact != null) elmMap.put("Contact", new NameValuePair("Contact", Contact));
		if (SubscriptionNameAdditionalInfo != null) elmMap.put("SubscriptionNameAdditionalInfo", new NameValuePair("SubscriptionNameAdditionalInfo", SubscriptionNameAdditionalInfo));
		// A list goes in only once it has an item. The list field itself is passed to the pair, so
		// Payer and PayerInfo each appear under one key however many items they hold.
		if (Payer.size() > 0) elmMap.put("Payer", new NameValuePair("Payer", Payer));
		if (PayerInfo.size() > 0) elmMap.put("PayerInfo", new NameValuePair("PayerInfo", PayerInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each cast throws ClassCastException if the pair's value is not the type its name
		// implies.
		if (name.equals("Address")) { Address = (Address) pair.getValue(); return true; }
		if (name.equals("Contact")) { Contact = (Contact) pair.getValue(); return true; }
		if (name.equals("SubscriptionNameAdditionalInfo")) { SubscriptionNameAdditionalInfo = (SubscriptionNameAdditionalInfo) pair.getValue(); return true; }
		// Unlike the three fields above, repeated Payer or PayerInfo pairs are all kept by
		// appending.
		if (name.equals("Payer")) { Payer.add((Payer) pair.getValue()); return true; }
		if (name.equals("PayerInfo")) { PayerInfo.add((PayerInfo) pair.getValue()); return true; }
		// False means the name matched neither the base class nor any of the five child names.
		return false;
	}

	private String mainAssignedProductID = null;
	public String getmainAssignedProductID() { return mainAssignedProductID; }
	public void setmainAssignedProductID(String _data) { mainAssignedProductID = _data; }

	private String subscriberID = null;
	public String getsubscriberID() { return subscriberID; }
	public void setsubscriberID(String _data) { subscriberID = _data; }

	/**
	 * Each field name matches its type: expressions use the field, while the casts use the type.
	 */
	private Address Address = null;
	public Address getAddress() { return Address; }
	public void setAddress(Address _data) { Address = _data; }

	private Contact Contact = null;
	public Contact getContact() { return Contact; }
	public void setContact(Contact _data) { Contact = _data; }

	private SubscriptionNameAdditionalInfo SubscriptionNameAdditionalInfo = null;
	public SubscriptionNameAdditionalInfo getSubscriptionNameAdditionalInfo() { return SubscriptionNameAdditionalInfo; }
	public void setSubscriptionNameAdditionalInfo(SubscriptionNameAdditionalInfo _data) { SubscriptionNameAdditionalInfo = _data; }

	private TypedList<Payer> Payer = new TypedList<Payer>(Payer.class);
	/**
	 * Returns the live list, so items added through it are written by the next getElements call.
	 */
	public TypedCollection<Payer> getPayer() { return Payer; }
	/**
	 * Copies into the existing list after clearing it; null yields an empty list.
	 */
	public void setPayer(TypedCollection _col) { Payer.clear(); if (_col != null) Payer.addAll(_col); }
	public void addPayer(Payer _item) { Payer.add(_item); }
	public void removePayer(Payer _item) { Payer.remove(_item); }

	private TypedList<PayerInfo> PayerInfo = new TypedList<PayerInfo>(PayerInfo.class);
	public TypedCollection<PayerInfo> getPayerInfo() { return PayerInfo; }
	public void setPayerInfo(TypedCollection _col) { PayerInfo.clear(); if (_col != null) PayerInfo.addAll(_col); }
	public void addPayerInfo(PayerInfo _item) { PayerInfo.add(_item); }
	public void removePayerInfo(PayerInfo _item) { PayerInfo.remove(_item); }
}
