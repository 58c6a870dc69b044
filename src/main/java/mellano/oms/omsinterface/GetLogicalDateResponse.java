/*
 * Carries an optional LogicalDateInfo child for the response to a logical-date query. putElement
 * stores it from a pair the superclass declines. getElements adds it under the key LogicalDateInfo
 * while it is non-null, so a response without date information contributes no entry.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetLogicalDateResponse of the OMS interface.
 */
public class GetLogicalDateResponse extends XmlElementCls implements Serializable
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
		if (LogicalDateInfo != null) elmMap.put("LogicalDateInfo", new NameValuePair("LogicalDateInfo", LogicalDateInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Matching is by exact name. The value must be a LogicalDateInfo, or the cast throws
		// ClassCastException and the field keeps its previous value.
		if (name.equals("LogicalDateInfo")) { LogicalDateInfo = (LogicalDateInfo) pair.getValue(); return true; }
		return false;
	}

	private LogicalDateInfo LogicalDateInfo = null;
	public LogicalDateInfo getLogicalDateInfo() { return LogicalDateInfo; }
	public void setLogicalDateInfo(LogicalDateInfo _data) { LogicalDateInfo = _data; }
}
