/*
 * Carries a RequestID string attribute and four repeatable child lists, with no single-valued
 * children, on top of XmlElementCls. putAttribute and putElement store incoming named pairs once
 * the superclass declines them, and getAttributes and getElements hand them back under the same
 * names. Every child pair adds one item to its list, so the response can hold any number of each
 * kind.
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
 * Element ReadQuotationInfoResponse of the OMS interface.
 */
public class ReadQuotationInfoResponse extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// RequestID is emitted only while it is non-null.
		if (RequestID != null) attList.put("RequestID", new NameValuePair("RequestID", RequestID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The ID is stored as pair.toString() rather than the raw value, matching how
		// ReadQuotationInfoRequest handles its RequestID.
		if (name.equals("RequestID")) { RequestID = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// Each list becomes one entry holding the whole list, and only when non-empty; a response
		// with one PricePlan and nothing else yields only a PricePlan entry beyond the superclass
		// map.
		if (ChargeInfo.size() > 0) elmMap.put("ChargeInfo", new NameValuePair("ChargeInfo", ChargeInfo));
		if (Deposit.size() > 0) elmMap.put("Deposit", new NameValuePair("Deposit", Deposit));
		if (DescriptiveDiscount.size() > 0) elmMap.put("DescriptiveDiscount", new NameValuePair("DescriptiveDiscount", DescriptiveDiscount));
		if (PricePlan.size() > 0) elmMap.put("PricePlan", new NameValuePair("PricePlan", PricePlan));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The superclass is consulted first, so any name it claims is never routed to these lists.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each matching pair adds one cast item, so repeated pairs accumulate; a non-null value of
		// another type makes the cast throw ClassCastException.
		if (name.equals("ChargeInfo")) { ChargeInfo.add((ChargeInfo) pair.getValue()); return true; }
		if (name.equals("Deposit")) { Deposit.add((Deposit) pair.getValue()); return true; }
		if (name.equals("DescriptiveDiscount")) { DescriptiveDiscount.add((DescriptiveDiscount) pair.getValue()); return true; }
		if (name.equals("PricePlan")) { PricePlan.add((PricePlan) pair.getValue()); return true; }
		// Unrecognized names return false without touching any list.
		return false;
	}

	private String RequestID = null;
	public String getRequestID() { return RequestID; }
	public void setRequestID(String _data) { RequestID = _data; }

	/**
	 * The lists are created once and never reassigned: the setters clear them and then copy from
	 * the argument, null leaves a list empty, and the getters return the live list, so callers can
	 * also edit it through the returned collection.
	 */
	private TypedList<ChargeInfo> ChargeInfo = new TypedList<ChargeInfo>(ChargeInfo.class);
	public TypedCollection<ChargeInfo> getChargeInfo() { return ChargeInfo; }
	public void setChargeInfo(TypedCollection _col) { ChargeInfo.clear(); if (_col != null) ChargeInfo.addAll(_col); }
	public void addChargeInfo(ChargeInfo _item) { ChargeInfo.add(_item); }
	public void removeChargeInfo(ChargeInfo _item) { ChargeInfo.remove(_item); }

	private TypedList<Deposit> Deposit = new TypedList<Deposit>(Deposit.class);
	public TypedCollection<Deposit> getDeposit() { return Deposit; }
	public void setDeposit(TypedCollection _col) { Deposit.clear(); if (_col != null) Deposit.addAll(_col); }
	public void addDeposit(Deposit _item) { Deposit.add(_item); }
	public void removeDeposit(Deposit _item) { Deposit.remove(_item); }

	private TypedList<DescriptiveDiscount> DescriptiveDiscount = new TypedList<DescriptiveDiscount>(DescriptiveDiscount.class);
	public TypedCollection<DescriptiveDiscount> getDescriptiveDiscount() { return DescriptiveDiscount; }
	public void setDescriptiveDiscount(TypedCollection _col) { DescriptiveDiscount.clear(); if (_col != null) DescriptiveDiscount.addAll(_col); }
	public void addDescriptiveDiscount(DescriptiveDiscount _item) { DescriptiveDiscount.add(_item); }
	public void removeDescriptiveDiscount(DescriptiveDiscount _item) { DescriptiveDiscount.remove(_item); }

	private TypedList<PricePlan> PricePlan = new TypedList<PricePlan>(PricePlan.class);
	public TypedCollection<PricePlan> getPricePlan() { return PricePlan; }
	public void setPricePlan(TypedCollection _col) { PricePlan.clear(); if (_col != null) PricePlan.addAll(_col); }
	public void addPricePlan(PricePlan _item) { PricePlan.add(_item); }
	public void removePricePlan(PricePlan _item) { PricePlan.remove(_item); }
}
