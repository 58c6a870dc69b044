/*
 * Wraps a single LogicalDate attribute, kept as a string, with Date accessors that convert through
 * OmsInterfaceValues.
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
 * Element LogicalDateInfo of the OMS interface.
 */
public class LogicalDateInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// The attribute is omitted when null, so an element with no date set carries only the base
		// attributes.
		if (LogicalDate != null) attList.put("LogicalDate", new NameValuePair("LogicalDate", LogicalDate));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// A repeated LogicalDate attribute overwrites the earlier value.
		if (name.equals("LogicalDate")) { LogicalDate = pair.toString(); return true; }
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

	private String LogicalDate = null;
	public String getLogicalDate() { return LogicalDate; }
	public void setLogicalDate(String _data) { LogicalDate = _data; }
	/**
	 * The conversion runs on every call rather than being cached, so a change made through
	 * setLogicalDate is reflected here at once.
	 */
	public Date getLogicalDateAsDate() { return OmsInterfaceValues.toDate(LogicalDate); }
	public void setLogicalDateAsDate(Date _data) { LogicalDate = OmsInterfaceValues.toString(_data); }
}
