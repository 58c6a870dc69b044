/*
 * Carries two optional string attributes, TeamID and language, and no children of its own.
 * putAttribute stores a parsed attribute's text in the field whose name matches exactly.
 * getAttributes adds back only those that are non-null, so an element with just language set
 * yields that single entry on top of the superclass's attributes.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetMembersByTeamRequestInfo of the OMS interface.
 */
public class GetMembersByTeamRequestInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (TeamID != null) attList.put("TeamID", new NameValuePair("TeamID", TeamID));
		if (language != null) attList.put("language", new NameValuePair("language", language));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Stores the pair's toString form. Names are case-sensitive, so an attribute named teamId
		// would not match and would return false.
		if (name.equals("TeamID")) { TeamID = pair.toString(); return true; }
		if (name.equals("language")) { language = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String TeamID = null;
	public String getTeamID() { return TeamID; }
	public void setTeamID(String _data) { TeamID = _data; }

	private String language = null;
	public String getlanguage() { return language; }
	public void setlanguage(String _data) { language = _data; }
}
