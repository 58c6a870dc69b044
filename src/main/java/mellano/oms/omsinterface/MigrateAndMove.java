/*
 * Groups a migrate-and-move exchange as an optional MigrateAndMoveRequest child and an optional
 * MigrateAndMoveResponse child, with no attributes of its own. putElement stores each child by
 * name, and getElements writes back only those that are non-null. A single element can carry the
 * request, the response, or both.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element MigrateAndMove of the OMS interface.
 */
public class MigrateAndMove extends XmlElementCls implements Serializable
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
		// Each child is emitted only when set, so an element holding just the request yields one
		// entry on top of the base map.
		if (MigrateAndMoveRequest != null) elmMap.put("MigrateAndMoveRequest", new NameValuePair("MigrateAndMoveRequest", MigrateAndMoveRequest));
		if (MigrateAndMoveResponse != null) elmMap.put("MigrateAndMoveResponse", new NameValuePair("MigrateAndMoveResponse", MigrateAndMoveResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Matching is exact. A repeated child replaces the earlier one, and a value of another
		// class fails the cast.
		if (name.equals("MigrateAndMoveRequest")) { MigrateAndMoveRequest = (MigrateAndMoveRequest) pair.getValue(); return true; }
		if (name.equals("MigrateAndMoveResponse")) { MigrateAndMoveResponse = (MigrateAndMoveResponse) pair.getValue(); return true; }
		return false;
	}

	/**
	 * The field is named after its type. In casts the name means the type; elsewhere in this
	 * class's expressions it means this field.
	 */
	private MigrateAndMoveRequest MigrateAndMoveRequest = null;
	public MigrateAndMoveRequest getMigrateAndMoveRequest() { return MigrateAndMoveRequest; }
	public void setMigrateAndMoveRequest(MigrateAndMoveRequest _data) { MigrateAndMoveRequest = _data; }

	private MigrateAndMoveResponse MigrateAndMoveResponse = null;
	public MigrateAndMoveResponse getMigrateAndMoveResponse() { return MigrateAndMoveResponse; }
	public void setMigrateAndMoveResponse(MigrateAndMoveResponse _data) { MigrateAndMoveResponse = _data; }
}
