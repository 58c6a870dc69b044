/*
 * Carries an eligibility-rules request made of an optional single Customer and User plus
 * repeatable offer definitions and offer final statuses. On output, getElements adds to the base
 * class's element map only the children that are set, meaning non-null singles and non-empty
 * lists. On input, putElement gives the base class the first chance at each named child and
 * otherwise routes it by exact, case-sensitive name, either to a single field or onto a list. The
 * element has no attributes of its own.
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
 * Element CheckEligibilityRulesRequest of the OMS interface.
 */
public class CheckEligibilityRulesRequest extends XmlElementCls implements Serializable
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
		// A null single child counts as absent and is left out of the map, so unset fields write
		// nothing.
		if (Customer != null) elmMap.put("Customer", new NameValuePair("Customer", Customer));
		if (User != null) elmMap.put("User", new NameValuePair("User", User));
		if (OfferDefinition.size() > 0) elmMap.put("OfferDefinition", new NameValuePair("OfferDefinition", OfferDefinition));
		if (OfferFinalStatus.size() > 0) elmMap.put("OfferFinalStatus", new NameValuePair("OfferFinalStatus", OfferFinalStatus));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A single-valued child is overwritten, so if Customer arrives twice the last one read is
		// kept.
		if (name.equals("Customer")) { Customer = (Customer) pair.getValue(); return true; }
		if (name.equals("User")) { User = (User) pair.getValue(); return true; }
		// List-valued children accumulate instead, one add per occurrence.
		if (name.equals("OfferDefinition")) { OfferDefinition.add((OfferDefinition) pair.getValue()); return true; }
		if (name.equals("OfferFinalStatus")) { OfferFinalStatus.add((OfferFinalStatus) pair.getValue()); return true; }
		return false;
	}

	/**
	 * Null until set or read; callers must check before use.
	 */
	private Customer Customer = null;
	public Customer getCustomer() { return Customer; }
	public void setCustomer(Customer _data) { Customer = _data; }

	private User User = null;
	public User getUser() { return User; }
	public void setUser(User _data) { User = _data; }

	/**
	 * The field shares its type's name; in OfferDefinition.class the name resolves to the type,
	 * giving the list its element class.
	 */
	private TypedList<OfferDefinition> OfferDefinition = new TypedList<OfferDefinition>(OfferDefinition.class);
	/**
	 * Returns the field itself, so items added through the result show up in the next getElements
	 * call.
	 */
	public TypedCollection<OfferDefinition> getOfferDefinition() { return OfferDefinition; }
	public void setOfferDefinition(TypedCollection _col) { OfferDefinition.clear(); if (_col != null) OfferDefinition.addAll(_col); }
	public void addOfferDefinition(OfferDefinition _item) { OfferDefinition.add(_item); }
	public void removeOfferDefinition(OfferDefinition _item) { OfferDefinition.remove(_item); }

	private TypedList<OfferFinalStatus> OfferFinalStatus = new TypedList<OfferFinalStatus>(OfferFinalStatus.class);
	public TypedCollection<OfferFinalStatus> getOfferFinalStatus() { return OfferFinalStatus; }
	public void setOfferFinalStatus(TypedCollection _col) { OfferFinalStatus.clear(); if (_col != null) OfferFinalStatus.addAll(_col); }
	public void addOfferFinalStatus(OfferFinalStatus _item) { OfferFinalStatus.add(_item); }
	public void removeOfferFinalStatus(OfferFinalStatus _item) { OfferFinalStatus.remove(_item); }
}
