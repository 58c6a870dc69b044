package mellano.oms.billingconnector;

import mellano.core.mapping.Mappable;

/**
 * Holds the multiple values of an attribute together with its name and level
 */
public class AttributeMultipleVal implements Mappable {

	protected String attributeName;
	/**
	 * The array is stored and returned as given, not copied, so later changes to it by a caller
	 * show through.
	 */
	protected String[] attributeValues;
	/**
	 * Filled from the level of the first value added for the parameter.
	 */
	protected String level;

	/**
	 * Retrieves the attribute level.
	 * 
	 * @return The attribute level
	 */
	public String getlevel() {
		return level;
	}

	/**
	 * Sets the attribute level.
	 * 
	 * @param level
	 *            The attribute level being set
	 */
	public void setlevel(String level) {
		this.level = level;
	}
	
	/**
	 * Retrieves the attribute values.
	 * 
	 * @return The attribute values
	 */
	public String[] getAttributeValues() {
		return attributeValues;
	}

	/**
	 * Sets the attribute values.
	 * 
	 * @param aAttributeValues
	 *            The attribute values being set
	 */
	public void setAttributeValues(String[] aAttributeValues) {
		this.attributeValues = aAttributeValues;
	}

	/**
	 * Retrieves the attribute name.
	 * 
	 * @return The attribute name
	 */
	public String getAttributeName() {
		return attributeName;
	}

	/**
	 * Sets the attribute name.
	 * 
	 * @param name
	 *            The attribute name being set
	 */
	public void setAttributeName(String name) {
		this.attributeName = name;
	}

}
