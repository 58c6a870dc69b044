/*
 * A move request that adds nothing to IcsBaseRequest. Every hook delegates to super, so it carries
 * the same Customer and Order children and inherits its grammar.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import java.util.Map;

/**
 * Element MoveRequest of the OMS interface.
 */
public class MoveRequest extends IcsBaseRequest
{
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
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Anything the parent does not accept returns false.
		if (super.putElement(pair))
			return true;
		return false;
	}
}
