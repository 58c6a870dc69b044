/*
 * Models the response to creating assigned products as a list of AssignedOfferResponse entries.
 * Reading appends one entry per incoming child element, in arrival order. getElements hands the
 * whole list back under a single name for writing. The add, remove and set methods edit that same
 * list in place, as does any caller holding the list returned by the getter.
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
 * Element CreateAssignedProductResponse of the OMS interface.
 */
public class CreateAssignedProductResponse extends XmlElementCls implements Serializable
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
		// Nothing is added for an empty list, so a response with no entries emits no child
		// element.
		if (AssignedOfferResponse.size() > 0) elmMap.put("AssignedOfferResponse", new NameValuePair("AssignedOfferResponse", AssignedOfferResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Appends rather than replaces, so each repeated element adds another entry. A value of
		// another type throws ClassCastException.
		if (name.equals("AssignedOfferResponse")) { AssignedOfferResponse.add((AssignedOfferResponse) pair.getValue()); return true; }
		return false;
	}

	private TypedList<AssignedOfferResponse> AssignedOfferResponse = new TypedList<AssignedOfferResponse>(AssignedOfferResponse.class);
	public TypedCollection<AssignedOfferResponse> getAssignedOfferResponse() { return AssignedOfferResponse; }
	/**
	 * Clearing first means the new contents fully replace the old ones; a null argument leaves the
	 * list empty.
	 */
	public void setAssignedOfferResponse(TypedCollection _col) { AssignedOfferResponse.clear(); if (_col != null) AssignedOfferResponse.addAll(_col); }
	public void addAssignedOfferResponse(AssignedOfferResponse _item) { AssignedOfferResponse.add(_item); }
	public void removeAssignedOfferResponse(AssignedOfferResponse _item) { AssignedOfferResponse.remove(_item); }
}
