/*
 * Represents a ValidateRulesRequest element whose own content is a list of ValidateRuleRequestInfo
 * children and nothing else. putElement appends each child named "ValidateRuleRequestInfo", and
 * getElements emits the list as one entry once it holds at least one item. Attributes pass
 * straight to XmlElementCls.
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
 * Element ValidateRulesRequest of the OMS interface.
 */
public class ValidateRulesRequest extends XmlElementCls implements Serializable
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
		// An empty list means no entry, so a request with zero infos carries only what the
		// superclass supplies.
		if (ValidateRuleRequestInfo.size() > 0) elmMap.put("ValidateRuleRequestInfo", new NameValuePair("ValidateRuleRequestInfo", ValidateRuleRequestInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ValidateRuleRequestInfo")) { ValidateRuleRequestInfo.add((ValidateRuleRequestInfo) pair.getValue()); return true; }
		return false;
	}

	/**
	 * The field shares its type's name. In ValidateRuleRequestInfo.size() and similar expressions
	 * Java resolves the name to this field, while the class literal and the cast refer to the
	 * type.
	 */
	private TypedList<ValidateRuleRequestInfo> ValidateRuleRequestInfo = new TypedList<ValidateRuleRequestInfo>(ValidateRuleRequestInfo.class);
	public TypedCollection<ValidateRuleRequestInfo> getValidateRuleRequestInfo() { return ValidateRuleRequestInfo; }
	public void setValidateRuleRequestInfo(TypedCollection _col) { ValidateRuleRequestInfo.clear(); if (_col != null) ValidateRuleRequestInfo.addAll(_col); }
	public void addValidateRuleRequestInfo(ValidateRuleRequestInfo _item) { ValidateRuleRequestInfo.add(_item); }
	public void removeValidateRuleRequestInfo(ValidateRuleRequestInfo _item) { ValidateRuleRequestInfo.remove(_item); }
}
