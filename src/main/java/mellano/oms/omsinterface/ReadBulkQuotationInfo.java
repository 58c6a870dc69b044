/*
 * Pairs an optional ReadBulkQuotationInfoRequest child with an optional
 * ReadBulkQuotationInfoResponse child on top of XmlElementCls, and defines no attributes of its
 * own. putElement routes each incoming pair to its field by exact element name once the superclass
 * declines it, and getElements publishes the set fields back under the same names. Either child,
 * both or neither may be present, and each starts null.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ReadBulkQuotationInfo of the OMS interface.
 */
public class ReadBulkQuotationInfo extends XmlElementCls implements Serializable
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
		// Each child is added only when non-null, so the map holds between zero and two entries
		// from this class on top of what the superclass contributes.
		if (ReadBulkQuotationInfoRequest != null) elmMap.put("ReadBulkQuotationInfoRequest", new NameValuePair("ReadBulkQuotationInfoRequest", ReadBulkQuotationInfoRequest));
		if (ReadBulkQuotationInfoResponse != null) elmMap.put("ReadBulkQuotationInfoResponse", new NameValuePair("ReadBulkQuotationInfoResponse", ReadBulkQuotationInfoResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The superclass gets the first chance at every pair; only names it rejects reach the
		// checks below, and a name matching neither returns false.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ReadBulkQuotationInfoRequest")) { ReadBulkQuotationInfoRequest = (ReadBulkQuotationInfoRequest) pair.getValue(); return true; }
		if (name.equals("ReadBulkQuotationInfoResponse")) { ReadBulkQuotationInfoResponse = (ReadBulkQuotationInfoResponse) pair.getValue(); return true; }
		return false;
	}

	private ReadBulkQuotationInfoRequest ReadBulkQuotationInfoRequest = null;
	public ReadBulkQuotationInfoRequest getReadBulkQuotationInfoRequest() { return ReadBulkQuotationInfoRequest; }
	public void setReadBulkQuotationInfoRequest(ReadBulkQuotationInfoRequest _data) { ReadBulkQuotationInfoRequest = _data; }

	private ReadBulkQuotationInfoResponse ReadBulkQuotationInfoResponse = null;
	public ReadBulkQuotationInfoResponse getReadBulkQuotationInfoResponse() { return ReadBulkQuotationInfoResponse; }
	public void setReadBulkQuotationInfoResponse(ReadBulkQuotationInfoResponse _data) { ReadBulkQuotationInfoResponse = _data; }
}
