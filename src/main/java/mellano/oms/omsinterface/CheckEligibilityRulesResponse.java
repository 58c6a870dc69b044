/*
 * Wraps the reply to an eligibility-rules check as a single repeatable list of eligibility
 * statuses. getElements adds that list to the base class's element map when it is non-empty, and
 * putElement appends each EligibilityStatus child that the base class does not claim. Attributes
 * are handled only by the base class.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CheckEligibilityRulesResponse of the OMS interface.
 */
public class CheckEligibilityRulesResponse extends XmlElementCls implements Serializable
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
		if (EligibilityStatus.size() > 0) elmMap.put("EligibilityStatus", new NameValuePair("EligibilityStatus", EligibilityStatus));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Appends per occurrence; a value that is not an EligibilityStatus fails the cast.
		if (name.equals("EligibilityStatus")) { EligibilityStatus.add((EligibilityStatus) pair.getValue()); return true; }
		return false;
	}

	private TypedList<EligibilityStatus> EligibilityStatus = new TypedList<EligibilityStatus>(EligibilityStatus.class);
	public TypedCollection<EligibilityStatus> getEligibilityStatus() { return EligibilityStatus; }
	/**
	 * Clears before copying, so a null collection empties the list.
	 */
	public void setEligibilityStatus(TypedCollection _col) { EligibilityStatus.clear(); if (_col != null) EligibilityStatus.addAll(_col); }
	public void addEligibilityStatus(EligibilityStatus _item) { EligibilityStatus.add(_item); }
	public void removeEligibilityStatus(EligibilityStatus _item) { EligibilityStatus.remove(_item); }
}
