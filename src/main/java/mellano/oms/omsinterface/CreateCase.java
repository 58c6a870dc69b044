/*
 * Wraps the CreateCase operation as an element with an optional request child and an optional
 * response child. putElement routes each incoming child to its field by name after the base class
 * declines it. getElements returns the non-null children, so only those are written.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CreateCase of the OMS interface.
 */
public class CreateCase extends XmlElementCls implements Serializable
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
		if (CreateCaseRequest != null) elmMap.put("CreateCaseRequest", new NameValuePair("CreateCaseRequest", CreateCaseRequest));
		// Either child can be absent. An instance holding both writes two entries, one under each
		// key.
		if (CreateCaseResponse != null) elmMap.put("CreateCaseResponse", new NameValuePair("CreateCaseResponse", CreateCaseResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Only one value is kept per field, so a second element with the same name overwrites the
		// first. An object of the wrong type fails the cast with ClassCastException.
		if (name.equals("CreateCaseRequest")) { CreateCaseRequest = (CreateCaseRequest) pair.getValue(); return true; }
		if (name.equals("CreateCaseResponse")) { CreateCaseResponse = (CreateCaseResponse) pair.getValue(); return true; }
		return false;
	}

	private CreateCaseRequest CreateCaseRequest = null;
	public CreateCaseRequest getCreateCaseRequest() { return CreateCaseRequest; }
	public void setCreateCaseRequest(CreateCaseRequest _data) { CreateCaseRequest = _data; }

	private CreateCaseResponse CreateCaseResponse = null;
	public CreateCaseResponse getCreateCaseResponse() { return CreateCaseResponse; }
	public void setCreateCaseResponse(CreateCaseResponse _data) { CreateCaseResponse = _data; }
}
