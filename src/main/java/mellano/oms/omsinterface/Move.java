/*
 * Groups a move exchange as an optional MoveRequest child and an optional MoveResponse child, with
 * no attributes of its own. putElement stores each child by name, and getElements writes back only
 * those that are set, so an element may carry one, both or neither.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Move of the OMS interface.
 */
public class Move extends XmlElementCls implements Serializable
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
		// A null child produces no entry, so an element with only a request emits one child.
		if (MoveRequest != null) elmMap.put("MoveRequest", new NameValuePair("MoveRequest", MoveRequest));
		if (MoveResponse != null) elmMap.put("MoveResponse", new NameValuePair("MoveResponse", MoveResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated child replaces the earlier one, and a value of another class fails the cast.
		if (name.equals("MoveRequest")) { MoveRequest = (MoveRequest) pair.getValue(); return true; }
		if (name.equals("MoveResponse")) { MoveResponse = (MoveResponse) pair.getValue(); return true; }
		return false;
	}

	private MoveRequest MoveRequest = null;
	public MoveRequest getMoveRequest() { return MoveRequest; }
	public void setMoveRequest(MoveRequest _data) { MoveRequest = _data; }

	private MoveResponse MoveResponse = null;
	public MoveResponse getMoveResponse() { return MoveResponse; }
	public void setMoveResponse(MoveResponse _data) { MoveResponse = _data; }
}
