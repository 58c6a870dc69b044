/*
 * Wraps a cancel exchange as an element that may carry a CancelRequest, a CancelResponse, both or
 * neither, and no attributes. putElement lets the base class claim a child first and otherwise
 * stores it under its exact, case-sensitive name. getElements reports only the children that are
 * set, so an empty Cancel adds nothing to the base map.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Cancel of the OMS interface.
 */
public class Cancel extends XmlElementCls implements Serializable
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
		if (CancelRequest != null) elmMap.put("CancelRequest", new NameValuePair("CancelRequest", CancelRequest));
		if (CancelResponse != null) elmMap.put("CancelResponse", new NameValuePair("CancelResponse", CancelResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each child is single-valued, so a repeated CancelRequest overwrites the earlier one;
		// unmatched names return false so the caller can treat them as unplaced.
		if (name.equals("CancelRequest")) { CancelRequest = (CancelRequest) pair.getValue(); return true; }
		if (name.equals("CancelResponse")) { CancelResponse = (CancelResponse) pair.getValue(); return true; }
		return false;
	}

	private CancelRequest CancelRequest = null;
	public CancelRequest getCancelRequest() { return CancelRequest; }
	public void setCancelRequest(CancelRequest _data) { CancelRequest = _data; }

	private CancelResponse CancelResponse = null;
	public CancelResponse getCancelResponse() { return CancelResponse; }
	public void setCancelResponse(CancelResponse _data) { CancelResponse = _data; }
}
