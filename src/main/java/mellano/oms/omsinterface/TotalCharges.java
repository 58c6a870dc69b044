/*
 * Holds a TotalCharges element: fifteen optional attributes kept as strings and no children of its
 * own. putAttribute stores each incoming value by name after the superclass declines it, and
 * getAttributes writes back every field that is not null. Eleven fields carry amounts with double
 * views and four carry flags with boolean views; all of them convert to and from the stored string
 * through OmsInterfaceValues on each call, so the string is the only state. Only primitive typed
 * setters exist here, so a typed setter never clears a field; clearing takes the String setter
 * with null.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element TotalCharges of the OMS interface.
 */
public class TotalCharges extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Each non-null field becomes one pair keyed by its own name; a null field is left out,
		// and a key the superclass already filled is replaced.
		Map attList = super.getAttributes();
		if (discountTotalOC != null) attList.put("discountTotalOC", new NameValuePair("discountTotalOC", discountTotalOC));
		if (discountTotalRC != null) attList.put("discountTotalRC", new NameValuePair("discountTotalRC", discountTotalRC));
		if (hasIC != null) attList.put("hasIC", new NameValuePair("hasIC", hasIC));
		if (hasOC != null) attList.put("hasOC", new NameValuePair("hasOC", hasOC));
		if (hasOverrideOC != null) attList.put("hasOverrideOC", new NameValuePair("hasOverrideOC", hasOverrideOC));
		if (hasRC != null) attList.put("hasRC", new NameValuePair("hasRC", hasRC));
		if (proratedDiscountTotalRC != null) attList.put("proratedDiscountTotalRC", new NameValuePair("proratedDiscountTotalRC", proratedDiscountTotalRC));
		if (proratedTaxTotalRC != null) attList.put("proratedTaxTotalRC", new NameValuePair("proratedTaxTotalRC", proratedTaxTotalRC));
		if (proratedTotalRC != null) attList.put("proratedTotalRC", new NameValuePair("proratedTotalRC", proratedTotalRC));
		if (taxTotalOC != null) attList.put("taxTotalOC", new NameValuePair("taxTotalOC", taxTotalOC));
		if (taxTotalRC != null) attList.put("taxTotalRC", new NameValuePair("taxTotalRC", taxTotalRC));
		if (totalIC != null) attList.put("totalIC", new NameValuePair("totalIC", totalIC));
		if (totalOC != null) attList.put("totalOC", new NameValuePair("totalOC", totalOC));
		if (totalOverridedOC != null) attList.put("totalOverridedOC", new NameValuePair("totalOverridedOC", totalOverridedOC));
		if (totalRC != null) attList.put("totalRC", new NameValuePair("totalRC", totalRC));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The superclass is offered the pair first. Names are matched exactly, with case, by
		// String.equals, so a pair named TotalRC matches nothing and the method returns false.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Each branch returns true at once, so at most one field changes per call.
		if (name.equals("discountTotalOC")) { discountTotalOC = pair.toString(); return true; }
		if (name.equals("discountTotalRC")) { discountTotalRC = pair.toString(); return true; }
		if (name.equals("hasIC")) { hasIC = pair.toString(); return true; }
		if (name.equals("hasOC")) { hasOC = pair.toString(); return true; }
		if (name.equals("hasOverrideOC")) { hasOverrideOC = pair.toString(); return true; }
		if (name.equals("hasRC")) { hasRC = pair.toString(); return true; }
		if (name.equals("proratedDiscountTotalRC")) { proratedDiscountTotalRC = pair.toString(); return true; }
		if (name.equals("proratedTaxTotalRC")) { proratedTaxTotalRC = pair.toString(); return true; }
		if (name.equals("proratedTotalRC")) { proratedTotalRC = pair.toString(); return true; }
		if (name.equals("taxTotalOC")) { taxTotalOC = pair.toString(); return true; }
		if (name.equals("taxTotalRC")) { taxTotalRC = pair.toString(); return true; }
		if (name.equals("totalIC")) { totalIC = pair.toString(); return true; }
		if (name.equals("totalOC")) { totalOC = pair.toString(); return true; }
		if (name.equals("totalOverridedOC")) { totalOverridedOC = pair.toString(); return true; }
		if (name.equals("totalRC")) { totalRC = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// The element methods add nothing and defer to the superclass.
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String discountTotalOC = null;
	public String getdiscountTotalOC() { return discountTotalOC; }
	public void setdiscountTotalOC(String _data) { discountTotalOC = _data; }
	/**
	 * The double comes from converting the stored string on each call, and the setter writes the
	 * converted double back as that string, so a value set through setdiscountTotalOCAsDouble is
	 * the text getAttributes later emits.
	 */
	public double getdiscountTotalOCAsDouble() { return OmsInterfaceValues.toDouble(discountTotalOC); }
	public void setdiscountTotalOCAsDouble(double _data) { discountTotalOC = OmsInterfaceValues.toString(_data); }

	private String discountTotalRC = null;
	public String getdiscountTotalRC() { return discountTotalRC; }
	public void setdiscountTotalRC(String _data) { discountTotalRC = _data; }
	public double getdiscountTotalRCAsDouble() { return OmsInterfaceValues.toDouble(discountTotalRC); }
	public void setdiscountTotalRCAsDouble(double _data) { discountTotalRC = OmsInterfaceValues.toString(_data); }

	/**
	 * The has flags hold their text form; the boolean views convert through
	 * OmsInterfaceValues.toBoolean and toString on each access.
	 */
	private String hasIC = null;
	public String gethasIC() { return hasIC; }
	public void sethasIC(String _data) { hasIC = _data; }
	public boolean gethasICAsBoolean() { return OmsInterfaceValues.toBoolean(hasIC); }
	/**
	 * With only a primitive setter, the boolean view can set the flag but never clear it; clearing
	 * needs sethasIC(null).
	 */
	public void sethasICAsBoolean(boolean _data) { hasIC = OmsInterfaceValues.toString(_data); }

	private String hasOC = null;
	public String gethasOC() { return hasOC; }
	public void sethasOC(String _data) { hasOC = _data; }
	public boolean gethasOCAsBoolean() { return OmsInterfaceValues.toBoolean(hasOC); }
	public void sethasOCAsBoolean(boolean _data) { hasOC = OmsInterfaceValues.toString(_data); }

	private String hasOverrideOC = null;
	public String gethasOverrideOC() { return hasOverrideOC; }
	public void sethasOverrideOC(String _data) { hasOverrideOC = _data; }
	public boolean gethasOverrideOCAsBoolean() { return OmsInterfaceValues.toBoolean(hasOverrideOC); }
	public void sethasOverrideOCAsBoolean(boolean _data) { hasOverrideOC = OmsInterfaceValues.toString(_data); }

	private String hasRC = null;
	public String gethasRC() { return hasRC; }
	public void sethasRC(String _data) { hasRC = _data; }
	public boolean gethasRCAsBoolean() { return OmsInterfaceValues.toBoolean(hasRC); }
	public void sethasRCAsBoolean(boolean _data) { hasRC = OmsInterfaceValues.toString(_data); }

	/**
	 * The prorated RC fields follow the same string-plus-double pattern as the discount totals.
	 */
	private String proratedDiscountTotalRC = null;
	public String getproratedDiscountTotalRC() { return proratedDiscountTotalRC; }
	public void setproratedDiscountTotalRC(String _data) { proratedDiscountTotalRC = _data; }
	public double getproratedDiscountTotalRCAsDouble() { return OmsInterfaceValues.toDouble(proratedDiscountTotalRC); }
	public void setproratedDiscountTotalRCAsDouble(double _data) { proratedDiscountTotalRC = OmsInterfaceValues.toString(_data); }

	private String proratedTaxTotalRC = null;
	public String getproratedTaxTotalRC() { return proratedTaxTotalRC; }
	public void setproratedTaxTotalRC(String _data) { proratedTaxTotalRC = _data; }
	public double getproratedTaxTotalRCAsDouble() { return OmsInterfaceValues.toDouble(proratedTaxTotalRC); }
	public void setproratedTaxTotalRCAsDouble(double _data) { proratedTaxTotalRC = OmsInterfaceValues.toString(_data); }

	private String proratedTotalRC = null;
	public String getproratedTotalRC() { return proratedTotalRC; }
	public void setproratedTotalRC(String _data) { proratedTotalRC = _data; }
	public double getproratedTotalRCAsDouble() { return OmsInterfaceValues.toDouble(proratedTotalRC); }
	public void setproratedTotalRCAsDouble(double _data) { proratedTotalRC = OmsInterfaceValues.toString(_data); }

	/**
	 * Tax totals, like every double field here, have no boxed setter, so null can only be set
	 * through the String setter.
	 */
	private String taxTotalOC = null;
	public String gettaxTotalOC() { return taxTotalOC; }
	public void settaxTotalOC(String _data) { taxTotalOC = _data; }
	public double gettaxTotalOCAsDouble() { return OmsInterfaceValues.toDouble(taxTotalOC); }
	public void settaxTotalOCAsDouble(double _data) { taxTotalOC = OmsInterfaceValues.toString(_data); }

	private String taxTotalRC = null;
	public String gettaxTotalRC() { return taxTotalRC; }
	public void settaxTotalRC(String _data) { taxTotalRC = _data; }
	public double gettaxTotalRCAsDouble() { return OmsInterfaceValues.toDouble(taxTotalRC); }
	public void settaxTotalRCAsDouble(double _data) { taxTotalRC = OmsInterfaceValues.toString(_data); }

	/**
	 * The String setters store exactly the text given and do no conversion, so the text is first
	 * interpreted only when an AsDouble getter is called.
	 */
	private String totalIC = null;
	public String gettotalIC() { return totalIC; }
	public void settotalIC(String _data) { totalIC = _data; }
	public double gettotalICAsDouble() { return OmsInterfaceValues.toDouble(totalIC); }
	public void settotalICAsDouble(double _data) { totalIC = OmsInterfaceValues.toString(_data); }

	private String totalOC = null;
	public String gettotalOC() { return totalOC; }
	public void settotalOC(String _data) { totalOC = _data; }
	public double gettotalOCAsDouble() { return OmsInterfaceValues.toDouble(totalOC); }
	public void settotalOCAsDouble(double _data) { totalOC = OmsInterfaceValues.toString(_data); }

	/**
	 * The attribute name in getAttributes and putAttribute matches the field spelling
	 * totalOverridedOC exactly; renaming only one side would break the round trip.
	 */
	private String totalOverridedOC = null;
	public String gettotalOverridedOC() { return totalOverridedOC; }
	public void settotalOverridedOC(String _data) { totalOverridedOC = _data; }
	public double gettotalOverridedOCAsDouble() { return OmsInterfaceValues.toDouble(totalOverridedOC); }
	public void settotalOverridedOCAsDouble(double _data) { totalOverridedOC = OmsInterfaceValues.toString(_data); }

	private String totalRC = null;
	public String gettotalRC() { return totalRC; }
	public void settotalRC(String _data) { totalRC = _data; }
	public double gettotalRCAsDouble() { return OmsInterfaceValues.toDouble(totalRC); }
	public void settotalRCAsDouble(double _data) { totalRC = OmsInterfaceValues.toString(_data); }
}
