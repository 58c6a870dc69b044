/*
 * Represents the NotifyOrderResponse element of the OMS interface, which carries one optional
 * NotifyOrderResponseInfo child. Output goes through getElements, which adds the child when set.
 * Input goes through putElement, which stores the child after the superclass declines the pair.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element NotifyOrderResponse of the OMS interface.
 */
public class NotifyOrderResponse extends XmlElementCls implements Serializable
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
		// The info child is included only when set, and it replaces any superclass entry with the
		// same key.
		if (NotifyOrderResponseInfo != null) elmMap.put("NotifyOrderResponseInfo", new NameValuePair("NotifyOrderResponseInfo", NotifyOrderResponseInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The value is cast to NotifyOrderResponseInfo. A mismatched type throws, and a repeated
		// pair overwrites the earlier one.
		if (name.equals("NotifyOrderResponseInfo")) { NotifyOrderResponseInfo = (NotifyOrderResponseInfo) pair.getValue(); return true; }
		return false;
	}

	/**
	 * This field is null until parsed or set.
	 */
	private NotifyOrderResponseInfo NotifyOrderResponseInfo = null;
	public NotifyOrderResponseInfo getNotifyOrderResponseInfo() { return NotifyOrderResponseInfo; }
	public void setNotifyOrderResponseInfo(NotifyOrderResponseInfo _data) { NotifyOrderResponseInfo = _data; }
}
