/*
 * Holds an optional ReadQuotationInfoRequest child and an optional ReadQuotationInfoResponse child
 * on top of XmlElementCls, and defines no attributes of its own. Unlike
 * ReadBulkQuotationInfoRequest and ReadBulkQuotationInfoResponse, each child here is a single
 * object, so putElement overwrites rather than accumulates. getElements lists only the children
 * that are set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ReadQuotationInfo of the OMS interface.
 */
public class ReadQuotationInfo extends XmlElementCls implements Serializable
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
		// Each field is checked for null separately, so setting one back to null removes just that
		// entry.
		if (ReadQuotationInfoRequest != null) elmMap.put("ReadQuotationInfoRequest", new NameValuePair("ReadQuotationInfoRequest", ReadQuotationInfoRequest));
		if (ReadQuotationInfoResponse != null) elmMap.put("ReadQuotationInfoResponse", new NameValuePair("ReadQuotationInfoResponse", ReadQuotationInfoResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Names that the superclass accepts never reach these checks.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second ReadQuotationInfoRequest pair replaces the first, and the cast throws
		// ClassCastException if the pair carries a non-null value of another type.
		if (name.equals("ReadQuotationInfoRequest")) { ReadQuotationInfoRequest = (ReadQuotationInfoRequest) pair.getValue(); return true; }
		if (name.equals("ReadQuotationInfoResponse")) { ReadQuotationInfoResponse = (ReadQuotationInfoResponse) pair.getValue(); return true; }
		return false;
	}

	private ReadQuotationInfoRequest ReadQuotationInfoRequest = null;
	public ReadQuotationInfoRequest getReadQuotationInfoRequest() { return ReadQuotationInfoRequest; }
	public void setReadQuotationInfoRequest(ReadQuotationInfoRequest _data) { ReadQuotationInfoRequest = _data; }

	private ReadQuotationInfoResponse ReadQuotationInfoResponse = null;
	public ReadQuotationInfoResponse getReadQuotationInfoResponse() { return ReadQuotationInfoResponse; }
	public void setReadQuotationInfoResponse(ReadQuotationInfoResponse _data) { ReadQuotationInfoResponse = _data; }
}
