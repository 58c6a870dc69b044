/*
 * Holds one optional QueryServiceRequest child and one optional QueryServiceResponse child on top
 * of whatever XmlElementCls already tracks, and defines no attributes of its own. A reader fills
 * the children by calling putElement with each named pair, and a writer reads them back through
 * getElements, so both methods must use the same element names. Both children start null and stay
 * out of the element map until they are set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element QueryService of the OMS interface.
 */
public class QueryService extends XmlElementCls implements Serializable
{
	/**
	 * The grammar comes from OmsInterfaceGrammar.create() on every call rather than from a stored
	 * field.
	 */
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
		// A null child is left out of the map entirely rather than mapped to a null value.
		if (QueryServiceRequest != null) elmMap.put("QueryServiceRequest", new NameValuePair("QueryServiceRequest", QueryServiceRequest));
		if (QueryServiceResponse != null) elmMap.put("QueryServiceResponse", new NameValuePair("QueryServiceResponse", QueryServiceResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("QueryServiceRequest")) { QueryServiceRequest = (QueryServiceRequest) pair.getValue(); return true; }
		if (name.equals("QueryServiceResponse")) { QueryServiceResponse = (QueryServiceResponse) pair.getValue(); return true; }
		return false;
	}

	private QueryServiceRequest QueryServiceRequest = null;
	public QueryServiceRequest getQueryServiceRequest() { return QueryServiceRequest; }
	public void setQueryServiceRequest(QueryServiceRequest _data) { QueryServiceRequest = _data; }

	private QueryServiceResponse QueryServiceResponse = null;
	public QueryServiceResponse getQueryServiceResponse() { return QueryServiceResponse; }
	public void setQueryServiceResponse(QueryServiceResponse _data) { QueryServiceResponse = _data; }
}
