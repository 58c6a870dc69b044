/*
 * Keeps the two attributes of a TestManualRequest element as typed fields and converts them to and
 * from name-value pairs. getAttributes writes them out, putAttribute reads them in, and the
 * grammar from ManualCompletionTypesGrammar declares them.
 */
package mellano.oms.manualcompletion.types.elements;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.manualcompletion.ManualCompletionTypesGrammar;

import java.io.Serializable;
import java.util.Map;

/**
 * Element <TestManualRequest>: the step instance of an assignment to complete manually, and
 * whether the request's data is mapped onto the activity.
 */
public class ManualCompletionRequestType extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return ManualCompletionTypesGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// A null field is left out, so an unset attribute is not written; isMappable is written as
		// "true" or "false".
		if (stepInstanceId != null) attList.put("stepInstanceId", new NameValuePair("stepInstanceId", stepInstanceId));
		if (isMappable != null) attList.put("isMappable", new NameValuePair("isMappable", isMappable.toString()));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The superclass gets each pair first; names it does not take and that are neither
		// attribute return false.
		if (super.putAttribute(pair))
			return true;
		if (pair.getName().equals("stepInstanceId")) { stepInstanceId = pair.toString(); return true; }
		// Boolean.valueOf gives true only for "true" in any case; other text, such as "yes",
		// becomes false, never null.
		if (pair.getName().equals("isMappable")) { isMappable = Boolean.valueOf(pair.toString()); return true; }
		return false;
	}

	private String stepInstanceId = null;
	public String getstepInstanceId() { return stepInstanceId; }
	public void setstepInstanceId(String val) { stepInstanceId = val; }

	/**
	 * Null means the attribute was absent, which differs from false.
	 */
	private Boolean isMappable = null;
	public Boolean getisMappable() { return isMappable; }
	public void setisMappable(Boolean val) { isMappable = val; }
}
