/*
 * Represents a UserLoginInfo element whose only content of its own is the userID attribute, kept
 * as a nullable string. putAttribute sets it from a pair named exactly "userID", and getAttributes
 * writes it back only when it is non-null. Children are left to XmlElementCls.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element UserLoginInfo of the OMS interface.
 */
public class UserLoginInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (userID != null) attList.put("userID", new NameValuePair("userID", userID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// A name with different casing, such as "UserID", does not match and falls through to
		// return false.
		if (name.equals("userID")) { userID = pair.toString(); return true; }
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

	private String userID = null;
	public String getuserID() { return userID; }
	public void setuserID(String _data) { userID = _data; }
}
