/*
 * Wraps an optional DirectoryListingAttributes child in an OMS interface element with no
 * attributes of its own. putElement stores a pair of that name once the base class declines it,
 * and getElements writes the child back out only while it is set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ServiceNumberInfo of the OMS interface.
 */
public class ServiceNumberInfo extends XmlElementCls implements Serializable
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
		// A null child is skipped, so an empty ServiceNumberInfo yields only the base class
		// entries.
		if (DirectoryListingAttributes != null) elmMap.put("DirectoryListingAttributes", new NameValuePair("DirectoryListingAttributes", DirectoryListingAttributes));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A later pair with this name replaces the earlier child. A value of another type fails
		// the cast with ClassCastException.
		if (name.equals("DirectoryListingAttributes")) { DirectoryListingAttributes = (DirectoryListingAttributes) pair.getValue(); return true; }
		return false;
	}

	private DirectoryListingAttributes DirectoryListingAttributes = null;
	public DirectoryListingAttributes getDirectoryListingAttributes() { return DirectoryListingAttributes; }
	public void setDirectoryListingAttributes(DirectoryListingAttributes _data) { DirectoryListingAttributes = _data; }
}
