/*
 * Models a ValidateRulesResponse element that holds only a repeating ValidateRuleResponseInfo
 * child. putElement appends each incoming pair with that exact name, and getElements emits the
 * list under the same name when it is non-empty. Attributes are handled entirely by the
 * superclass.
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
 * Element ValidateRulesResponse of the OMS interface.
 */
public class ValidateRulesResponse extends XmlElementCls implements Serializable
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
		if (ValidateRuleResponseInfo.size() > 0) elmMap.put("ValidateRuleResponseInfo", new NameValuePair("ValidateRuleResponseInfo", ValidateRuleResponseInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Pairs that the superclass accepts never reach the name check, so a name it handles
		// cannot be captured here.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ValidateRuleResponseInfo")) { ValidateRuleResponseInfo.add((ValidateRuleResponseInfo) pair.getValue()); return true; }
		return false;
	}

	private TypedList<ValidateRuleResponseInfo> ValidateRuleResponseInfo = new TypedList<ValidateRuleResponseInfo>(ValidateRuleResponseInfo.class);
	public TypedCollection<ValidateRuleResponseInfo> getValidateRuleResponseInfo() { return ValidateRuleResponseInfo; }
	/**
	 * Clears before copying, so the result holds exactly the given items; null leaves the list
	 * empty.
	 */
	public void setValidateRuleResponseInfo(TypedCollection _col) { ValidateRuleResponseInfo.clear(); if (_col != null) ValidateRuleResponseInfo.addAll(_col); }
	public void addValidateRuleResponseInfo(ValidateRuleResponseInfo _item) { ValidateRuleResponseInfo.add(_item); }
	/**
	 * Removal goes through the list's own remove, so what counts as the same item is decided by
	 * TypedList.
	 */
	public void removeValidateRuleResponseInfo(ValidateRuleResponseInfo _item) { ValidateRuleResponseInfo.remove(_item); }
}
