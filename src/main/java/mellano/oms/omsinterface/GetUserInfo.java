/*
 * Holds the GetUserInfo element, which has one slot for a GetUserInfoRequest and one for a
 * GetUserInfoResponse. When writing, getElements adds whichever of the two is set to the map from
 * XmlElementCls. When parsing, putElement routes a pair the superclass declines into the matching
 * field by name. The element has no attributes of its own.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetUserInfo of the OMS interface.
 */
public class GetUserInfo extends XmlElementCls implements Serializable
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
		// Either child may be missing; each null child is left out, so an empty GetUserInfo
		// contributes only what the superclass supplies.
		if (GetUserInfoRequest != null) elmMap.put("GetUserInfoRequest", new NameValuePair("GetUserInfoRequest", GetUserInfoRequest));
		if (GetUserInfoResponse != null) elmMap.put("GetUserInfoResponse", new NameValuePair("GetUserInfoResponse", GetUserInfoResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A later pair with the same name replaces the stored child.
		if (name.equals("GetUserInfoRequest")) { GetUserInfoRequest = (GetUserInfoRequest) pair.getValue(); return true; }
		if (name.equals("GetUserInfoResponse")) { GetUserInfoResponse = (GetUserInfoResponse) pair.getValue(); return true; }
		// Returns false for names other than the two children, leaving unknown content to the
		// caller.
		return false;
	}

	private GetUserInfoRequest GetUserInfoRequest = null;
	public GetUserInfoRequest getGetUserInfoRequest() { return GetUserInfoRequest; }
	public void setGetUserInfoRequest(GetUserInfoRequest _data) { GetUserInfoRequest = _data; }

	private GetUserInfoResponse GetUserInfoResponse = null;
	public GetUserInfoResponse getGetUserInfoResponse() { return GetUserInfoResponse; }
	public void setGetUserInfoResponse(GetUserInfoResponse _data) { GetUserInfoResponse = _data; }
}
