/*
 * Lists the Customer children sent in an OMS group-distribution request. Parsed Customer pairs are
 * appended by putElement once the superclass declines them. getElements adds the list under one
 * Customer key whenever it is non-empty.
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
 * Element GetGroupDistributionRequest of the OMS interface.
 */
public class GetGroupDistributionRequest extends XmlElementCls implements Serializable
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
		if (Customer.size() > 0) elmMap.put("Customer", new NameValuePair("Customer", Customer));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Repeated Customer children accumulate, one add per pair. Nothing here limits how many
		// are kept.
		if (name.equals("Customer")) { Customer.add((Customer) pair.getValue()); return true; }
		return false;
	}

	private TypedList<Customer> Customer = new TypedList<Customer>(Customer.class);
	public TypedCollection<Customer> getCustomer() { return Customer; }
	/**
	 * Empties the current list before copying, so the result holds exactly the given items. A null
	 * argument yields an empty list.
	 */
	public void setCustomer(TypedCollection _col) { Customer.clear(); if (_col != null) Customer.addAll(_col); }
	public void addCustomer(Customer _item) { Customer.add(_item); }
	public void removeCustomer(Customer _item) { Customer.remove(_item); }
}
