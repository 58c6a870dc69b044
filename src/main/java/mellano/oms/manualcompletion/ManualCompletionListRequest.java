/*
 * Holds the TestManualRequest children of a ManualCompletionListRequest element for the XML layer.
 * putElement collects them one by one in the order they arrive, and getElements hands them back as
 * a single named child list, both falling back to the superclass first.
 */
package mellano.oms.manualcompletion;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.manualcompletion.types.elements.ManualCompletionRequestType;

import java.io.Serializable;
import java.util.Map;

/**
 * Element <ManualCompletionListRequest>: the assignments to complete manually.
 */
public class ManualCompletionListRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return ManualCompletionTypesGrammar.create(); }

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The list is added only when it has at least one entry, so a request with no children
		// writes no TestManualRequest element at all.
		if (TestManualRequest.size() > 0) elmMap.put("TestManualRequest", new NameValuePair("TestManualRequest", TestManualRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		// Each pair is appended, so repeated elements accumulate; a value that is not a
		// ManualCompletionRequestType throws ClassCastException.
		if (pair.getName().equals("TestManualRequest")) { TestManualRequest.add((ManualCompletionRequestType) pair.getValue()); return true; }
		return false;
	}

	private TypedList TestManualRequest = new TypedList(ManualCompletionRequestType.class);
	/**
	 * Returns the field itself, so adding to it adds children to the element.
	 */
	public TypedCollection getTestManualRequest() { return TestManualRequest; }
}
