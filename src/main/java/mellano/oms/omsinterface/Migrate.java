/*
 * Groups a migrate exchange as an optional MigrateRequest child and an optional MigrateResponse
 * child, with no attributes of its own. putElement stores whichever child arrives by name, and
 * getElements writes back only those that are set. One element can therefore hold a request, a
 * response, both or neither.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Migrate of the OMS interface.
 */
public class Migrate extends XmlElementCls implements Serializable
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
		// Either child may be absent. A null child produces no entry, so an element holding only a
		// response emits one child.
		if (MigrateRequest != null) elmMap.put("MigrateRequest", new NameValuePair("MigrateRequest", MigrateRequest));
		if (MigrateResponse != null) elmMap.put("MigrateResponse", new NameValuePair("MigrateResponse", MigrateResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated child replaces the earlier one, and a value of the wrong class fails the
		// cast.
		if (name.equals("MigrateRequest")) { MigrateRequest = (MigrateRequest) pair.getValue(); return true; }
		if (name.equals("MigrateResponse")) { MigrateResponse = (MigrateResponse) pair.getValue(); return true; }
		return false;
	}

	/**
	 * The field shares its type's name. In the cast above the name means the type, while in
	 * assignments and null checks it means this field.
	 */
	private MigrateRequest MigrateRequest = null;
	public MigrateRequest getMigrateRequest() { return MigrateRequest; }
	public void setMigrateRequest(MigrateRequest _data) { MigrateRequest = _data; }

	private MigrateResponse MigrateResponse = null;
	public MigrateResponse getMigrateResponse() { return MigrateResponse; }
	public void setMigrateResponse(MigrateResponse _data) { MigrateResponse = _data; }
}
