/*
 * Wraps the CreateAssignedProduct operation as an element that can carry a request child, a
 * response child, or both. putElement stores incoming child objects by element name once the base
 * class declines them. getElements publishes whichever children are non-null so they can be
 * written out. The accessors read and replace the same two fields.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CreateAssignedProduct of the OMS interface.
 */
public class CreateAssignedProduct extends XmlElementCls implements Serializable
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
		// A null child is left out of the map, so an unset request or response produces no
		// element.
		if (CreateAssignedProductRequest != null) elmMap.put("CreateAssignedProductRequest", new NameValuePair("CreateAssignedProductRequest", CreateAssignedProductRequest));
		if (CreateAssignedProductResponse != null) elmMap.put("CreateAssignedProductResponse", new NameValuePair("CreateAssignedProductResponse", CreateAssignedProductResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The parenthesised name here is the type, not the same-named field. A value of another
		// type throws ClassCastException, and a repeated element replaces the earlier one.
		if (name.equals("CreateAssignedProductRequest")) { CreateAssignedProductRequest = (CreateAssignedProductRequest) pair.getValue(); return true; }
		if (name.equals("CreateAssignedProductResponse")) { CreateAssignedProductResponse = (CreateAssignedProductResponse) pair.getValue(); return true; }
		return false;
	}

	/**
	 * The fields carry the same names as their types, so inside this class a bare name in an
	 * expression means the field, while in casts and declarations it means the type.
	 */
	private CreateAssignedProductRequest CreateAssignedProductRequest = null;
	public CreateAssignedProductRequest getCreateAssignedProductRequest() { return CreateAssignedProductRequest; }
	public void setCreateAssignedProductRequest(CreateAssignedProductRequest _data) { CreateAssignedProductRequest = _data; }

	private CreateAssignedProductResponse CreateAssignedProductResponse = null;
	public CreateAssignedProductResponse getCreateAssignedProductResponse() { return CreateAssignedProductResponse; }
	public void setCreateAssignedProductResponse(CreateAssignedProductResponse _data) { CreateAssignedProductResponse = _data; }
}
