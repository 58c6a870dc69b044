/*
 * Holds one optional Resource child for a GetAvailableResourcesRequest element, read and written
 * by the XML layer through getElements and putElement. Attributes are handled only by the
 * superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetAvailableResourcesRequest of the OMS interface.
 */
public class GetAvailableResourcesRequest extends XmlElementCls implements Serializable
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
		// An unset Resource is left out; a set one becomes a single entry keyed Resource.
		if (Resource != null) elmMap.put("Resource", new NameValuePair("Resource", Resource));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The last Resource element put wins and earlier ones are discarded; a non-Resource value
		// throws ClassCastException on the cast.
		if (name.equals("Resource")) { Resource = (Resource) pair.getValue(); return true; }
		return false;
	}

	private Resource Resource = null;
	public Resource getResource() { return Resource; }
	public void setResource(Resource _data) { Resource = _data; }
}
