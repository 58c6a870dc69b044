/*
 * Wraps a single nested GetOrganizationListRequest element, with attributes handled only by
 * XmlElementCls.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetOrganizationList of the OMS interface.
 */
public class GetOrganizationList extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	/**
	 * Refuses every attribute the superclass does not take, returning false.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The nested request is emitted when set; a null field produces no entry.
		if (GetOrganizationListRequest != null) elmMap.put("GetOrganizationListRequest", new NameValuePair("GetOrganizationListRequest", GetOrganizationListRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second GetOrganizationListRequest pair replaces the first. Any other name the
		// superclass does not claim returns false.
		if (name.equals("GetOrganizationListRequest")) { GetOrganizationListRequest = (GetOrganizationListRequest) pair.getValue(); return true; }
		return false;
	}

	/**
	 * The field holds the nested element object itself, so changes made to that object after
	 * setting it are seen on output.
	 */
	private GetOrganizationListRequest GetOrganizationListRequest = null;
	public GetOrganizationListRequest getGetOrganizationListRequest() { return GetOrganizationListRequest; }
	public void setGetOrganizationListRequest(GetOrganizationListRequest _data) { GetOrganizationListRequest = _data; }
}
