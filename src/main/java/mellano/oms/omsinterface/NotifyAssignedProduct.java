/*
 * Represents the NotifyAssignedProduct element of the OMS interface, which holds at most one
 * NotifyAssignedProductResponse child. getElements exposes the child for output, and putElement
 * fills it during parsing. The superclass is always asked first in both directions, and the child
 * is stored only when the superclass declines the pair.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element NotifyAssignedProduct of the OMS interface.
 */
public class NotifyAssignedProduct extends XmlElementCls implements Serializable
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
		// The child appears only when set. Map.put replaces any entry the superclass already
		// placed under the same name.
		if (NotifyAssignedProductResponse != null) elmMap.put("NotifyAssignedProductResponse", new NameValuePair("NotifyAssignedProductResponse", NotifyAssignedProductResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated pair with this name overwrites the earlier child, because one field holds it.
		// A value of another type makes the cast throw.
		if (name.equals("NotifyAssignedProductResponse")) { NotifyAssignedProductResponse = (NotifyAssignedProductResponse) pair.getValue(); return true; }
		return false;
	}

	/**
	 * This field is null until a response is parsed or set, and it is then omitted from
	 * getElements.
	 */
	private NotifyAssignedProductResponse NotifyAssignedProductResponse = null;
	public NotifyAssignedProductResponse getNotifyAssignedProductResponse() { return NotifyAssignedProductResponse; }
	public void setNotifyAssignedProductResponse(NotifyAssignedProductResponse _data) { NotifyAssignedProductResponse = _data; }
}
