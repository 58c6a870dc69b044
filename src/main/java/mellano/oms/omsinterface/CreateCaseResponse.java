/*
 * Models the reply to a case-creation request, holding an optional CreateCaseResponseInfo child.
 * putElement saves that child when the base class does not claim the name. getElements returns the
 * child for writing only when it has been set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CreateCaseResponse of the OMS interface.
 */
public class CreateCaseResponse extends XmlElementCls implements Serializable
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
		// Leaving the info child null produces a map with only the base class's entries.
		if (CreateCaseResponseInfo != null) elmMap.put("CreateCaseResponseInfo", new NameValuePair("CreateCaseResponseInfo", CreateCaseResponseInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The cast requires a CreateCaseResponseInfo value; any other type throws
		// ClassCastException. A later element of this name replaces an earlier one.
		if (name.equals("CreateCaseResponseInfo")) { CreateCaseResponseInfo = (CreateCaseResponseInfo) pair.getValue(); return true; }
		return false;
	}

	private CreateCaseResponseInfo CreateCaseResponseInfo = null;
	public CreateCaseResponseInfo getCreateCaseResponseInfo() { return CreateCaseResponseInfo; }
	public void setCreateCaseResponseInfo(CreateCaseResponseInfo _data) { CreateCaseResponseInfo = _data; }
}
