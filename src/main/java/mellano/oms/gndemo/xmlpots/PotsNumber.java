package mellano.oms.gndemo.xmlpots;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/**
 * XML 생성 클래스 - PotsNumber. 각 Element의 자식 Element 및 Attribute를 정의해 놓은 클래스. 변경하는 경우에
 * DTD/Schema가 변경되었는지 꼭 확인해야 한다!
 */
public class PotsNumber extends XmlElementCls {

	/**
	 * Must match the attribute name declared in PotsListGrammar.regPotsNumber and the name tested
	 * in putAttribute.
	 */
	public static final String valueCN = "value";

	/**
	 * @return Return the grammar PotsListGrammar for this element.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		// Same shared grammar as PotsList, since both elements are defined in PotsListGrammar.
		return PotsListGrammar.create();
	}

	/**
	 * Get the map of all attributes
	 * 
	 * @return XML에 대한 Map for the PotsNumber element
	 */
	public Map getAttributes() throws IllegalValueException {

		// The value entry is added even when value is null, so the returned map is never empty.
		Map attList = super.getAttributes();

		// Add in all the values we have
		attList.put(valueCN, new NameValuePair(valueCN, getvalue()));

		// Return the Map
		return attList;
	}

	/**
	 * Set the attributes
	 * 
	 * @param pair
	 *            element와 value에 keep all info
	 * @return Return true if this pair was suitable
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {

		// Check if we are able to store the attribute and return if so
		if (super.putAttribute(pair))
			return true;

		// Check the name of the pair and set the value if found
		if (pair.getName().equals(valueCN)) {

			// Set the value
			setvalue(pair.toString());

			// Return true as we set the value
			return true;
		}

		// The attribute was not stored
		return false;
	}

	/**
	 * Returns the map of all elements and whatever current values they have.
	 * 
	 * @return the map of elements and the values they hold.
	 */
	public Map getElements() throws IllegalValueException {

		// Begin with the superclass
		Map elmMap = super.getElements();

		// Return the Map
		return elmMap;
	}

	// Set the data element object graph (that is, all non-string subobjects)
	public boolean putElement(NameValuePair pair) throws IllegalValueException {

		// Check if we are able to store the element
		if (super.putElement(pair))
			return true;

		// The element was not stored
		return false;
	}

	/**
	 * Returns true if any data exists in the element
	 * 
	 * @return Returns true if the element has any data in it.
	 */
	public boolean hasData() {
		// getAttributes always adds the value entry, so this returns true even when no value was
		// set. It returns false only if one of the lookups throws.
		try {

			// Return true if we found some data
			if (this.getElements().size() > 0 || this.getAttributes().size() > 0)
				return true;

			// Return false
			return false;
		} catch (Exception e) {

			// Return false as we were unable to perform the check
			return false;
		}
	}

	// ContentSwitch Support DTD의 occurrence 설정에 따라 변경해야 한다
	// -----------------------------------------------------------------------------------------

	/** Attribute */
	private String value = null;

	/*
	 * Attribute
	 */
	public String getvalue() {
		return value;
	}

	/*
	 * Attribute
	 */
	public void setvalue(String _data) {
		// No check is made here. Null is accepted and still produces a value entry in
		// getAttributes.
		value = _data;
	}
	// -----------------------------------------------------------------------------------------

} // end class PotsNumber definition
