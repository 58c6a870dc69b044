/*
 * Wraps an UpdateAssignedProduct element holding at most one UpdateAssignedProductRequest and one
 * UpdateAssignedProductResponse child, moved to and from name/value pairs; it has no attributes,
 * so those methods only defer to the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element UpdateAssignedProduct of the OMS interface.
 */
public class UpdateAssignedProduct extends XmlElementCls implements Serializable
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
		// Each child is written only when set, and both may be present at once, since setting one
		// does not clear the other.
		Map elmMap = super.getElements();
		if (UpdateAssignedProductRequest != null) elmMap.put("UpdateAssignedProductRequest", new NameValuePair("UpdateAssignedProductRequest", UpdateAssignedProductRequest));
		if (UpdateAssignedProductResponse != null) elmMap.put("UpdateAssignedProductResponse", new NameValuePair("UpdateAssignedProductResponse", UpdateAssignedProductResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The superclass is asked first. A repeated child replaces the earlier one, and a value of
		// the wrong type throws ClassCastException at the cast.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("UpdateAssignedProductRequest")) { UpdateAssignedProductRequest = (UpdateAssignedProductRequest) pair.getValue(); return true; }
		if (name.equals("UpdateAssignedProductResponse")) { UpdateAssignedProductResponse = (UpdateAssignedProductResponse) pair.getValue(); return true; }
		return false;
	}

	/**
	 * Inside casts the name means the type; elsewhere, as in the null checks, it means this field.
	 */
	private UpdateAssignedProductRequest UpdateAssignedProductRequest = null;
	public UpdateAssignedProductRequest getUpdateAssignedProductRequest() { return UpdateAssignedProductRequest; }
	public void setUpdateAssignedProductRequest(UpdateAssignedProductRequest _data) { UpdateAssignedProductRequest = _data; }

	private UpdateAssignedProductResponse UpdateAssignedProductResponse = null;
	public UpdateAssignedProductResponse getUpdateAssignedProductResponse() { return UpdateAssignedProductResponse; }
	public void setUpdateAssignedProductResponse(UpdateAssignedProductResponse _data) { UpdateAssignedProductResponse = _data; }
}
