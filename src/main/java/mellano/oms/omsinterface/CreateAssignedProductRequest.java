/*
 * Models the request for creating assigned products: an optional single Customer and a list of
 * AssignedOfferRequest entries. While reading, each AssignedOfferRequest child is appended to the
 * list and a Customer child replaces the stored one. getElements returns both for writing. The
 * list is created once, at construction, and is not reassigned anywhere else, which the size check
 * in getElements relies on.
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
 * Element CreateAssignedProductRequest of the OMS interface.
 */
public class CreateAssignedProductRequest extends XmlElementCls implements Serializable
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
		if (Customer != null) elmMap.put("Customer", new NameValuePair("Customer", Customer));
		// An empty list yields no entry. When the list has items, the whole list goes under one
		// key rather than one pair per item.
		if (AssignedOfferRequest.size() > 0) elmMap.put("AssignedOfferRequest", new NameValuePair("AssignedOfferRequest", AssignedOfferRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("Customer")) { Customer = (Customer) pair.getValue(); return true; }
		if (name.equals("AssignedOfferRequest")) { AssignedOfferRequest.add((AssignedOfferRequest) pair.getValue()); return true; }
		return false;
	}

	private Customer Customer = null;
	public Customer getCustomer() { return Customer; }
	public void setCustomer(Customer _data) { Customer = _data; }

	private TypedList<AssignedOfferRequest> AssignedOfferRequest = new TypedList<AssignedOfferRequest>(AssignedOfferRequest.class);
	/**
	 * The getter returns the live list itself, so changes made through it alter what this element
	 * writes.
	 */
	public TypedCollection<AssignedOfferRequest> getAssignedOfferRequest() { return AssignedOfferRequest; }
	/**
	 * Replaces the contents in place rather than swapping the list; passing null leaves the list
	 * empty.
	 */
	public void setAssignedOfferRequest(TypedCollection _col) { AssignedOfferRequest.clear(); if (_col != null) AssignedOfferRequest.addAll(_col); }
	public void addAssignedOfferRequest(AssignedOfferRequest _item) { AssignedOfferRequest.add(_item); }
	public void removeAssignedOfferRequest(AssignedOfferRequest _item) { AssignedOfferRequest.remove(_item); }
}
