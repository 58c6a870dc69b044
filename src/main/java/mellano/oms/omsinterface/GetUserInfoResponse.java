/*
 * Holds the GetUserInfoResponse element, which can carry one PasswordValidation child and one User
 * child. Parsing routes each pair the superclass declines by name into one of the two fields.
 * Writing adds each field that is set to the superclass map. The element defines no attributes.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetUserInfoResponse of the OMS interface.
 */
public class GetUserInfoResponse extends XmlElementCls implements Serializable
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
		// Each child is checked on its own, so a response can hold a User without a
		// PasswordValidation, or the other way round.
		if (PasswordValidation != null) elmMap.put("PasswordValidation", new NameValuePair("PasswordValidation", PasswordValidation));
		if (User != null) elmMap.put("User", new NameValuePair("User", User));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Repeated names overwrite the stored child. A mismatched value type fails at the cast.
		if (name.equals("PasswordValidation")) { PasswordValidation = (PasswordValidation) pair.getValue(); return true; }
		if (name.equals("User")) { User = (User) pair.getValue(); return true; }
		// Any other name returns false rather than raising an error.
		return false;
	}

	private PasswordValidation PasswordValidation = null;
	public PasswordValidation getPasswordValidation() { return PasswordValidation; }
	public void setPasswordValidation(PasswordValidation _data) { PasswordValidation = _data; }

	private User User = null;
	public User getUser() { return User; }
	public void setUser(User _data) { User = _data; }
}
