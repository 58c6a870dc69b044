/*
 * Wraps a single optional PONRStatus child on top of XmlElementCls and defines no attributes;
 * putElement fills the child from a named pair and getElements reports it back under the same
 * name.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element QueryServiceResponse of the OMS interface.
 */
public class QueryServiceResponse extends XmlElementCls implements Serializable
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
		// The child is left out of the map while null, so a fresh response has no PONRStatus
		// entry.
		if (PONRStatus != null) elmMap.put("PONRStatus", new NameValuePair("PONRStatus", PONRStatus));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A later PONRStatus pair replaces the earlier one, and a non-null value that is not a
		// PONRStatus makes the cast throw ClassCastException.
		if (name.equals("PONRStatus")) { PONRStatus = (PONRStatus) pair.getValue(); return true; }
		return false;
	}

	private PONRStatus PONRStatus = null;
	public PONRStatus getPONRStatus() { return PONRStatus; }
	public void setPONRStatus(PONRStatus _data) { PONRStatus = _data; }
}
