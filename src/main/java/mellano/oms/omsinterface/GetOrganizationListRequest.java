/*
 * Holds a repeatable Organization list and nothing else of its own, with attributes left to
 * XmlElementCls. putElement adds each Organization child to the list. getElements returns the list
 * as one entry when it is not empty.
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
 * Element GetOrganizationListRequest of the OMS interface.
 */
public class GetOrganizationListRequest extends XmlElementCls implements Serializable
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
		// An empty list is left out rather than written as an empty entry.
		if (Organization.size() > 0) elmMap.put("Organization", new NameValuePair("Organization", Organization));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Organizations accumulate in the list; a later pair never replaces an earlier one.
		if (name.equals("Organization")) { Organization.add((Organization) pair.getValue()); return true; }
		return false;
	}

	/**
	 * The list object is never reassigned. setOrganization clears and refills it, a null argument
	 * empties it, and getOrganization returns the list itself.
	 */
	private TypedList<Organization> Organization = new TypedList<Organization>(Organization.class);
	public TypedCollection<Organization> getOrganization() { return Organization; }
	public void setOrganization(TypedCollection _col) { Organization.clear(); if (_col != null) Organization.addAll(_col); }
	public void addOrganization(Organization _item) { Organization.add(_item); }
	public void removeOrganization(Organization _item) { Organization.remove(_item); }
}
