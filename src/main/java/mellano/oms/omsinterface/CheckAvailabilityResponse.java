/*
 * Holds the reply to an availability check as two repeatable child lists, availability statuses
 * and offer-level statuses, and exchanges them with the XML layer through the XmlElementCls hooks.
 * For output, getElements adds each non-empty list to the base class's element map. For input,
 * putElement offers every child to the base class first and appends it to the matching list only
 * if the base class declines it. Attribute handling is left entirely to the base class.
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
 * Element CheckAvailabilityResponse of the OMS interface.
 */
public class CheckAvailabilityResponse extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Only names the base class accepts are stored; any other attribute name yields false.
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// An empty list adds no map entry, so a response with zero statuses writes no such child.
		if (AvailabilityStatus.size() > 0) elmMap.put("AvailabilityStatus", new NameValuePair("AvailabilityStatus", AvailabilityStatus));
		if (OfferLevelStatus.size() > 0) elmMap.put("OfferLevelStatus", new NameValuePair("OfferLevelStatus", OfferLevelStatus));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each matching child is appended, so three AvailabilityStatus children read in leave
		// three items; a value of another type fails the cast with ClassCastException.
		if (name.equals("AvailabilityStatus")) { AvailabilityStatus.add((AvailabilityStatus) pair.getValue()); return true; }
		if (name.equals("OfferLevelStatus")) { OfferLevelStatus.add((OfferLevelStatus) pair.getValue()); return true; }
		return false;
	}

	/**
	 * Set at construction and never reassigned, so size() in getElements needs no null check.
	 */
	private TypedList<AvailabilityStatus> AvailabilityStatus = new TypedList<AvailabilityStatus>(AvailabilityStatus.class);
	public TypedCollection<AvailabilityStatus> getAvailabilityStatus() { return AvailabilityStatus; }
	/**
	 * Replaces rather than merges; a null argument leaves the list empty.
	 */
	public void setAvailabilityStatus(TypedCollection _col) { AvailabilityStatus.clear(); if (_col != null) AvailabilityStatus.addAll(_col); }
	public void addAvailabilityStatus(AvailabilityStatus _item) { AvailabilityStatus.add(_item); }
	public void removeAvailabilityStatus(AvailabilityStatus _item) { AvailabilityStatus.remove(_item); }

	private TypedList<OfferLevelStatus> OfferLevelStatus = new TypedList<OfferLevelStatus>(OfferLevelStatus.class);
	public TypedCollection<OfferLevelStatus> getOfferLevelStatus() { return OfferLevelStatus; }
	public void setOfferLevelStatus(TypedCollection _col) { OfferLevelStatus.clear(); if (_col != null) OfferLevelStatus.addAll(_col); }
	public void addOfferLevelStatus(OfferLevelStatus _item) { OfferLevelStatus.add(_item); }
	public void removeOfferLevelStatus(OfferLevelStatus _item) { OfferLevelStatus.remove(_item); }
}
