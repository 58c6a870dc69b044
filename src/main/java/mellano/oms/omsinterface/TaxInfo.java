/*
 * Holds a TaxInfo element: eight optional attributes kept as strings and no children of its own.
 * Parsing goes through putAttribute, which stores each value by name once the superclass declines
 * it, and output goes through getAttributes, which writes back only the fields that are set. Four
 * fields also have numeric views; the AsDouble methods convert to and from the same string through
 * OmsInterfaceValues on each call, so the string is the only stored form.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element TaxInfo of the OMS interface.
 */
public class TaxInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Null fields are skipped, so clearing a field through a String or Double setter drops its
		// attribute from the output.
		Map attList = super.getAttributes();
		if (exemptionType != null) attList.put("exemptionType", new NameValuePair("exemptionType", exemptionType));
		if (proratedTaxAmount != null) attList.put("proratedTaxAmount", new NameValuePair("proratedTaxAmount", proratedTaxAmount));
		if (taxAmount != null) attList.put("taxAmount", new NameValuePair("taxAmount", taxAmount));
		if (taxAuthority != null) attList.put("taxAuthority", new NameValuePair("taxAuthority", taxAuthority));
		if (taxCode != null) attList.put("taxCode", new NameValuePair("taxCode", taxCode));
		if (taxRate != null) attList.put("taxRate", new NameValuePair("taxRate", taxRate));
		if (taxType != null) attList.put("taxType", new NameValuePair("taxType", taxType));
		if (taxableAmount != null) attList.put("taxableAmount", new NameValuePair("taxableAmount", taxableAmount));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Values are stored as the text of pair.toString(); a name seen twice keeps the last
		// value, and an unmatched name returns false.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("exemptionType")) { exemptionType = pair.toString(); return true; }
		if (name.equals("proratedTaxAmount")) { proratedTaxAmount = pair.toString(); return true; }
		if (name.equals("taxAmount")) { taxAmount = pair.toString(); return true; }
		if (name.equals("taxAuthority")) { taxAuthority = pair.toString(); return true; }
		if (name.equals("taxCode")) { taxCode = pair.toString(); return true; }
		if (name.equals("taxRate")) { taxRate = pair.toString(); return true; }
		if (name.equals("taxType")) { taxType = pair.toString(); return true; }
		if (name.equals("taxableAmount")) { taxableAmount = pair.toString(); return true; }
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

	private String exemptionType = null;
	public String getexemptionType() { return exemptionType; }
	public void setexemptionType(String _data) { exemptionType = _data; }

	private String proratedTaxAmount = null;
	public String getproratedTaxAmount() { return proratedTaxAmount; }
	public void setproratedTaxAmount(String _data) { proratedTaxAmount = _data; }
	/**
	 * The double is converted from the stored string on each call, so it reflects whatever text
	 * was set last, whether through putAttribute, the String setter or a numeric setter.
	 */
	public double getproratedTaxAmountAsDouble() { return OmsInterfaceValues.toDouble(proratedTaxAmount); }
	public void setproratedTaxAmountAsDouble(double _data) { proratedTaxAmount = OmsInterfaceValues.toString(_data); }
	/**
	 * The boxed overload maps null to a null field, which removes the attribute; the primitive
	 * overload always writes a value.
	 */
	public void setproratedTaxAmountAsDouble(Double _data) { proratedTaxAmount = _data == null ? null : OmsInterfaceValues.toString(_data.doubleValue()); }

	private String taxAmount = null;
	public String gettaxAmount() { return taxAmount; }
	public void settaxAmount(String _data) { taxAmount = _data; }
	public double gettaxAmountAsDouble() { return OmsInterfaceValues.toDouble(taxAmount); }
	public void settaxAmountAsDouble(double _data) { taxAmount = OmsInterfaceValues.toString(_data); }
	public void settaxAmountAsDouble(Double _data) { taxAmount = _data == null ? null : OmsInterfaceValues.toString(_data.doubleValue()); }

	private String taxAuthority = null;
	public String gettaxAuthority() { return taxAuthority; }
	public void settaxAuthority(String _data) { taxAuthority = _data; }

	private String taxCode = null;
	public String gettaxCode() { return taxCode; }
	public void settaxCode(String _data) { taxCode = _data; }

	/**
	 * taxRate follows the same string-plus-double pattern as the amount fields.
	 */
	private String taxRate = null;
	public String gettaxRate() { return taxRate; }
	public void settaxRate(String _data) { taxRate = _data; }
	public double gettaxRateAsDouble() { return OmsInterfaceValues.toDouble(taxRate); }
	public void settaxRateAsDouble(double _data) { taxRate = OmsInterfaceValues.toString(_data); }
	public void settaxRateAsDouble(Double _data) { taxRate = _data == null ? null : OmsInterfaceValues.toString(_data.doubleValue()); }

	private String taxType = null;
	public String gettaxType() { return taxType; }
	public void settaxType(String _data) { taxType = _data; }

	/**
	 * taxableAmount, like taxAmount and proratedTaxAmount, accepts a Double whose null clears the
	 * field.
	 */
	private String taxableAmount = null;
	public String gettaxableAmount() { return taxableAmount; }
	public void settaxableAmount(String _data) { taxableAmount = _data; }
	public double gettaxableAmountAsDouble() { return OmsInterfaceValues.toDouble(taxableAmount); }
	public void settaxableAmountAsDouble(double _data) { taxableAmount = OmsInterfaceValues.toString(_data); }
	public void settaxableAmountAsDouble(Double _data) { taxableAmount = _data == null ? null : OmsInterfaceValues.toString(_data.doubleValue()); }
}
