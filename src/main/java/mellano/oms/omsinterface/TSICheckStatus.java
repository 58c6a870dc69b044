/*
 * Holds a TSICheckStatus element made of three optional string attributes and no children of its
 * own. Incoming pairs set a field by attribute name once the superclass declines them, and
 * getAttributes writes back only the fields that are set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element TSICheckStatus of the OMS interface.
 */
public class TSICheckStatus extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// A null field is skipped, so an attribute never set, or set to null, does not appear in
		// the map.
		if (availabilityIndicator != null) attList.put("availabilityIndicator", new NameValuePair("availabilityIndicator", availabilityIndicator));
		if (rejectDescription != null) attList.put("rejectDescription", new NameValuePair("rejectDescription", rejectDescription));
		if (rejectReason != null) attList.put("rejectReason", new NameValuePair("rejectReason", rejectReason));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// A pair the superclass takes is not stored here; an unknown name returns false so the
		// caller can tell the pair was not used.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("availabilityIndicator")) { availabilityIndicator = pair.toString(); return true; }
		if (name.equals("rejectDescription")) { rejectDescription = pair.toString(); return true; }
		if (name.equals("rejectReason")) { rejectReason = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// The element methods add nothing and defer to the superclass.
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String availabilityIndicator = null;
	public String getavailabilityIndicator() { return availabilityIndicator; }
	public void setavailabilityIndicator(String _data) { availabilityIndicator = _data; }

	private String rejectDescription = null;
	public String getrejectDescription() { return rejectDescription; }
	public void setrejectDescription(String _data) { rejectDescription = _data; }

	private String rejectReason = null;
	public String getrejectReason() { return rejectReason; }
	public void setrejectReason(String _data) { rejectReason = _data; }
}
