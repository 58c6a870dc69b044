/*
 * Models a case-creation request whose only own content is an optional CreateCaseRequestInfo
 * child. Reading stores that child when its name matches, and writing emits it only when it is
 * set. All attributes go through the base class.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CreateCaseRequest of the OMS interface.
 */
public class CreateCaseRequest extends XmlElementCls implements Serializable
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
		// When the info child is null, the returned map holds only what the base class supplied.
		if (CreateCaseRequestInfo != null) elmMap.put("CreateCaseRequestInfo", new NameValuePair("CreateCaseRequestInfo", CreateCaseRequestInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Any other name returns false, reporting the element as not handled by this class.
		if (name.equals("CreateCaseRequestInfo")) { CreateCaseRequestInfo = (CreateCaseRequestInfo) pair.getValue(); return true; }
		return false;
	}

	private CreateCaseRequestInfo CreateCaseRequestInfo = null;
	public CreateCaseRequestInfo getCreateCaseRequestInfo() { return CreateCaseRequestInfo; }
	public void setCreateCaseRequestInfo(CreateCaseRequestInfo _data) { CreateCaseRequestInfo = _data; }
}
