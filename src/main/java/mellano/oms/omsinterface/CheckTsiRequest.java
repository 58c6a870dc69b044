/*
 * Carries an Address and a TSICheckType as optional single children. getElements adds whichever is
 * non-null to the base class's element map, and putElement stores each child by name once the base
 * class declines it.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CheckTsiRequest of the OMS interface.
 */
public class CheckTsiRequest extends XmlElementCls implements Serializable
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
		// A null child is skipped, so an empty request writes only the base class's content.
		if (Address != null) elmMap.put("Address", new NameValuePair("Address", Address));
		if (TSICheckType != null) elmMap.put("TSICheckType", new NameValuePair("TSICheckType", TSICheckType));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Repeated children overwrite, keeping the last one read.
		if (name.equals("Address")) { Address = (Address) pair.getValue(); return true; }
		if (name.equals("TSICheckType")) { TSICheckType = (TSICheckType) pair.getValue(); return true; }
		return false;
	}

	private Address Address = null;
	public Address getAddress() { return Address; }
	public void setAddress(Address _data) { Address = _data; }

	private TSICheckType TSICheckType = null;
	public TSICheckType getTSICheckType() { return TSICheckType; }
	public void setTSICheckType(TSICheckType _data) { TSICheckType = _data; }
}
