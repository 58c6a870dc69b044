/*
 * Models a DescriptiveDiscount element holding two optional text attributes, a component
 * description and a plan description, with no child elements of its own. putAttribute stores the
 * parsed values, and getAttributes returns the ones that are set so they can be written.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element DescriptiveDiscount of the OMS interface.
 */
public class DescriptiveDiscount extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each description is written only when it is non-null, keyed by its exact XML name.
		if (discountComponentDescription != null) attList.put("discountComponentDescription", new NameValuePair("discountComponentDescription", discountComponentDescription));
		if (discountPlanDescription != null) attList.put("discountPlanDescription", new NameValuePair("discountPlanDescription", discountPlanDescription));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Names the base class does not take are matched exactly, and any other name yields false.
		// Values are stored as the pair's toString() text.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("discountComponentDescription")) { discountComponentDescription = pair.toString(); return true; }
		if (name.equals("discountPlanDescription")) { discountPlanDescription = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// Declares no child elements of its own, so the base class's map is returned as it is.
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String discountComponentDescription = null;
	public String getdiscountComponentDescription() { return discountComponentDescription; }
	public void setdiscountComponentDescription(String _data) { discountComponentDescription = _data; }

	private String discountPlanDescription = null;
	public String getdiscountPlanDescription() { return discountPlanDescription; }
	public void setdiscountPlanDescription(String _data) { discountPlanDescription = _data; }
}
