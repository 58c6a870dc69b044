/*
 * Represents the OAAdditionalStatus element of the OMS interface through five string attributes:
 * endDate, oaStatus, oaStatusName, orderActionID and startDate. getAttributes adds each set
 * attribute to the superclass map. putAttribute fills the attributes by name after the superclass
 * declines a pair. The two date attributes are stored as text and converted through
 * OmsInterfaceValues only when the Date accessors are called.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Element OAAdditionalStatus of the OMS interface.
 */
public class OAAdditionalStatus extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is added only if non-null. Setting just oaStatus and startDate adds
		// exactly two entries.
		if (endDate != null) attList.put("endDate", new NameValuePair("endDate", endDate));
		if (oaStatus != null) attList.put("oaStatus", new NameValuePair("oaStatus", oaStatus));
		if (oaStatusName != null) attList.put("oaStatusName", new NameValuePair("oaStatusName", oaStatusName));
		if (orderActionID != null) attList.put("orderActionID", new NameValuePair("orderActionID", orderActionID));
		if (startDate != null) attList.put("startDate", new NameValuePair("startDate", startDate));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Every attribute keeps the text from pair.toString(), including the dates, so no date is
		// parsed while reading.
		if (name.equals("endDate")) { endDate = pair.toString(); return true; }
		if (name.equals("oaStatus")) { oaStatus = pair.toString(); return true; }
		if (name.equals("oaStatusName")) { oaStatusName = pair.toString(); return true; }
		if (name.equals("orderActionID")) { orderActionID = pair.toString(); return true; }
		if (name.equals("startDate")) { startDate = pair.toString(); return true; }
		// Returning false means the name is none of the five attributes and the superclass did not
		// take it.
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

	/**
	 * A null value means the end date is absent and is omitted from getAttributes.
	 */
	private String endDate = null;
	public String getendDate() { return endDate; }
	public void setendDate(String _data) { endDate = _data; }
	/**
	 * The date is converted from the stored text on each call through OmsInterfaceValues.toDate.
	 * No Date object is kept.
	 */
	public Date getendDateAsDate() { return OmsInterfaceValues.toDate(endDate); }
	/**
	 * The date is turned into text by OmsInterfaceValues.toString and stored, so getendDate then
	 * returns that text.
	 */
	public void setendDateAsDate(Date _data) { endDate = OmsInterfaceValues.toString(_data); }

	/**
	 * The status code and its name are separate attributes, and neither is derived from the other
	 * here.
	 */
	private String oaStatus = null;
	public String getoaStatus() { return oaStatus; }
	public void setoaStatus(String _data) { oaStatus = _data; }

	private String oaStatusName = null;
	public String getoaStatusName() { return oaStatusName; }
	public void setoaStatusName(String _data) { oaStatusName = _data; }

	private String orderActionID = null;
	public String getorderActionID() { return orderActionID; }
	public void setorderActionID(String _data) { orderActionID = _data; }

	/**
	 * The start date is stored as text, like endDate, and is written only when non-null.
	 */
	private String startDate = null;
	public String getstartDate() { return startDate; }
	public void setstartDate(String _data) { startDate = _data; }
	/**
	 * This uses the same conversion as getendDateAsDate, applied to the startDate text.
	 */
	public Date getstartDateAsDate() { return OmsInterfaceValues.toDate(startDate); }
	/**
	 * The Date is stored back as text through OmsInterfaceValues.toString.
	 */
	public void setstartDateAsDate(Date _data) { startDate = OmsInterfaceValues.toString(_data); }
}
