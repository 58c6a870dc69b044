/*
 * Holds a list of Domain children for an OMS domains-info response. putElement adds one Domain per
 * parsed pair once the superclass declines it. getElements emits the list under a single Domain
 * key, and only when at least one Domain is held.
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
 * Element GetDomainsInfoResponse of the OMS interface.
 */
public class GetDomainsInfoResponse extends XmlElementCls implements Serializable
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
		if (Domain.size() > 0) elmMap.put("Domain", new NameValuePair("Domain", Domain));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("Domain")) { Domain.add((Domain) pair.getValue()); return true; }
		return false;
	}

	/**
	 * The list is created with the object and no method here reassigns it, so only its contents
	 * change.
	 */
	private TypedList<Domain> Domain = new TypedList<Domain>(Domain.class);
	public TypedCollection<Domain> getDomain() { return Domain; }
	/**
	 * Clears first, then copies in the given collection's items. Passing null leaves an empty
	 * list, which getElements then omits.
	 */
	public void setDomain(TypedCollection _col) { Domain.clear(); if (_col != null) Domain.addAll(_col); }
	public void addDomain(Domain _item) { Domain.add(_item); }
	public void removeDomain(Domain _item) { Domain.remove(_item); }
}
