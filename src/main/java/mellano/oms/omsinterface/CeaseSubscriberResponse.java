/*
 * Holds the single optional Acknowledgment child of a CeaseSubscriberResponse element and
 * exchanges it with the XML base class through maps keyed by element name. Attributes are left
 * entirely to the base class, and getGrammar returns whatever OmsInterfaceGrammar.create() builds.
 * putElement fills the field while reading and getElements reads it back while writing, so both
 * must use the same "Acknowledgment" name.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CeaseSubscriberResponse of the OMS interface.
 */
public class CeaseSubscriberResponse extends XmlElementCls implements Serializable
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
		// The child is written only when set; a null field adds no "Acknowledgment" key to the map
		// that the base class returned.
		if (Acknowledgment != null) elmMap.put("Acknowledgment", new NameValuePair("Acknowledgment", Acknowledgment));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Names match case-sensitively. A second Acknowledgment pair replaces the first, and a
		// value of any other type fails the cast with a ClassCastException.
		if (name.equals("Acknowledgment")) { Acknowledgment = (Acknowledgment) pair.getValue(); return true; }
		return false;
	}

	private Acknowledgment Acknowledgment = null;
	public Acknowledgment getAcknowledgment() { return Acknowledgment; }
	public void setAcknowledgment(Acknowledgment _data) { Acknowledgment = _data; }
}
