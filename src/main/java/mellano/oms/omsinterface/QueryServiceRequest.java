/*
 * Carries two optional string attributes, orderActionID and referenceNumber, and no child elements
 * beyond those of XmlElementCls. putAttribute stores an incoming pair in the matching field and
 * getAttributes emits it again under the same name, so the two methods must agree on spelling.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element QueryServiceRequest of the OMS interface.
 */
public class QueryServiceRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Only non-null attributes are added, so setting a field back to null drops it from the
		// map.
		if (orderActionID != null) attList.put("orderActionID", new NameValuePair("orderActionID", orderActionID));
		if (referenceNumber != null) attList.put("referenceNumber", new NameValuePair("referenceNumber", referenceNumber));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The superclass is asked first and wins on any name it already claims; the value kept
		// here is pair.toString(), not pair.getValue(), so the field holds the pair's string form.
		if (name.equals("orderActionID")) { orderActionID = pair.toString(); return true; }
		if (name.equals("referenceNumber")) { referenceNumber = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String orderActionID = null;
	public String getorderActionID() { return orderActionID; }
	public void setorderActionID(String _data) { orderActionID = _data; }

	private String referenceNumber = null;
	public String getreferenceNumber() { return referenceNumber; }
	public void setreferenceNumber(String _data) { referenceNumber = _data; }
}
