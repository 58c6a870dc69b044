/*
 * Represents a ValidValue element with four string attributes (code, decodeForGui, max, min) and
 * no children of its own. putAttribute stores values as text as they arrive, and getAttributes
 * writes them back when they are non-null. max and min also get numeric accessors that convert
 * through OmsInterfaceValues in both directions, while the stored form stays a string.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ValidValue of the OMS interface.
 */
public class ValidValue extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (code != null) attList.put("code", new NameValuePair("code", code));
		if (decodeForGui != null) attList.put("decodeForGui", new NameValuePair("decodeForGui", decodeForGui));
		// max and min are emitted as text; their numeric meaning exists only through the AsDouble
		// accessors.
		if (max != null) attList.put("max", new NameValuePair("max", max));
		if (min != null) attList.put("min", new NameValuePair("min", min));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("code")) { code = pair.toString(); return true; }
		if (name.equals("decodeForGui")) { decodeForGui = pair.toString(); return true; }
		if (name.equals("max")) { max = pair.toString(); return true; }
		if (name.equals("min")) { min = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String code = null;
	public String getcode() { return code; }
	public void setcode(String _data) { code = _data; }

	private String decodeForGui = null;
	public String getdecodeForGui() { return decodeForGui; }
	public void setdecodeForGui(String _data) { decodeForGui = _data; }

	private String max = null;
	public String getmax() { return max; }
	public void setmax(String _data) { max = _data; }
	/**
	 * Converts the stored text on every call instead of caching a number, so it reflects the
	 * latest setmax or putAttribute value.
	 */
	public double getmaxAsDouble() { return OmsInterfaceValues.toDouble(max); }
	/**
	 * Overwrites max with the text form of the number, so the next getAttributes emits it whenever
	 * that text is non-null.
	 */
	public void setmaxAsDouble(double _data) { max = OmsInterfaceValues.toString(_data); }

	private String min = null;
	public String getmin() { return min; }
	public void setmin(String _data) { min = _data; }
	public double getminAsDouble() { return OmsInterfaceValues.toDouble(min); }
	public void setminAsDouble(double _data) { min = OmsInterfaceValues.toString(_data); }
}
