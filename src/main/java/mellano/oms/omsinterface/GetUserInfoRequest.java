/*
 * Holds the GetUserInfoRequest element, whose sole content is one optional UserLoginInfo child.
 * putElement stores that child after XmlElementCls declines the pair. getElements reports it only
 * when set, and attributes pass straight through to the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetUserInfoRequest of the OMS interface.
 */
public class GetUserInfoRequest extends XmlElementCls implements Serializable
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
		// While UserLoginInfo is null the map is returned as the superclass built it.
		if (UserLoginInfo != null) elmMap.put("UserLoginInfo", new NameValuePair("UserLoginInfo", UserLoginInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second UserLoginInfo pair replaces the first. A value of the wrong class throws
		// ClassCastException.
		if (name.equals("UserLoginInfo")) { UserLoginInfo = (UserLoginInfo) pair.getValue(); return true; }
		return false;
	}

	private UserLoginInfo UserLoginInfo = null;
	public UserLoginInfo getUserLoginInfo() { return UserLoginInfo; }
	public void setUserLoginInfo(UserLoginInfo _data) { UserLoginInfo = _data; }
}
