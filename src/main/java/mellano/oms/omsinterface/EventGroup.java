/*
 * Binds an EventGroup XML element to three string attributes, an optional PayerInfo child and a
 * repeated Payer child. Every read and write method asks XmlElementCls first and then handles its
 * own names. Unset attributes and a null PayerInfo are left out when the element is written. Payer
 * children accumulate in a TypedList that the accessors expose directly.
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
 * Element EventGroup of the OMS interface.
 */
public class EventGroup extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Base attributes first; each of the three local attributes is added only when non-null.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (catalogID != null) attList.put("catalogID", new NameValuePair("catalogID", catalogID));
		if (eventGroupCategory != null) attList.put("eventGroupCategory", new NameValuePair("eventGroupCategory", eventGroupCategory));
		if (eventGroupItem != null) attList.put("eventGroupItem", new NameValuePair("eventGroupItem", eventGroupItem));
		return attList;
	}

	/**
	 * Exact, case-sensitive matching after the base class has had its chance. Each match stores
	 * the pair's toString() text, so a repeated name keeps its last value.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("catalogID")) { catalogID = pair.toString(); return true; }
		if (name.equals("eventGroupCategory")) { eventGroupCategory = pair.toString(); return true; }
		if (name.equals("eventGroupItem")) { eventGroupItem = pair.toString(); return true; }
		return false;
	}

	/**
	 * PayerInfo is written when non-null and Payer when the list is non-empty. For example, two
	 * Payer children and no PayerInfo produce only a Payer entry wrapping both.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (PayerInfo != null) elmMap.put("PayerInfo", new NameValuePair("PayerInfo", PayerInfo));
		if (Payer.size() > 0) elmMap.put("Payer", new NameValuePair("Payer", Payer));
		return elmMap;
	}

	/**
	 * PayerInfo is assigned, so a later one overwrites an earlier one. Payer is appended, so every
	 * occurrence is kept. Wrong value types fail their casts with ClassCastException.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("PayerInfo")) { PayerInfo = (PayerInfo) pair.getValue(); return true; }
		if (name.equals("Payer")) { Payer.add((Payer) pair.getValue()); return true; }
		return false;
	}

	private String catalogID = null;
	public String getcatalogID() { return catalogID; }
	public void setcatalogID(String _data) { catalogID = _data; }

	private String eventGroupCategory = null;
	public String geteventGroupCategory() { return eventGroupCategory; }
	public void seteventGroupCategory(String _data) { eventGroupCategory = _data; }

	private String eventGroupItem = null;
	public String geteventGroupItem() { return eventGroupItem; }
	public void seteventGroupItem(String _data) { eventGroupItem = _data; }

	private PayerInfo PayerInfo = null;
	public PayerInfo getPayerInfo() { return PayerInfo; }
	public void setPayerInfo(PayerInfo _data) { PayerInfo = _data; }

	/**
	 * The getter returns this list itself, so a caller adding to it changes what getElements
	 * emits. setPayer clears before copying, and a null argument leaves the list empty.
	 */
	private TypedList<Payer> Payer = new TypedList<Payer>(Payer.class);
	public TypedCollection<Payer> getPayer() { return Payer; }
	public void setPayer(TypedCollection _col) { Payer.clear(); if (_col != null) Payer.addAll(_col); }
	public void addPayer(Payer _item) { Payer.add(_item); }
	public void removePayer(Payer _item) { Payer.remove(_item); }
}
