package mellano.oms.apqs;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;
import mellano.oms.pc.PcItemProperty;

/**
 * This class is responsible for holding Attribute-Value pair.
 *
 */

public class AttributeData {

	/**
	 * Every field stays null, or false for the two flags, until it is set. createAttributeData
	 * sets all eight at once.
	 */
	private String name;
	private String value;
	/**
	 * The bean property is "mandatory" and the accessors are isMandatory and setMandatory.
	 * isShared follows the same pattern.
	 */
	private boolean isMandatory;
	private String disp;
	private String description;
	private boolean isShared;
	private ApItem item;
	private PcItemProperty property;



	/**
	 *
	 * This method get the attribute description .
	 *
	 */
	public String getDescription() {
		return description;
	}

	/**
	 *
	 * This method set the attribute description .
	 *
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 *
	 * This method get the attribute display name.
	 *
	 */
	public String getDisp() {
		return disp;
	}

	/**
	 *
	 * This method set the attribute display name.
	 *
	 */
	public void setDisp(String disp) {
		this.disp = disp;
	}

	/**
	 *
	 * This method get  isMandatory
	 *
	 */
	public boolean isMandatory() {
		return isMandatory;
	}

	/**
	 *
	 * This method set  isMandatory
	 *
	 */

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	/**
	 *
	 * This method get  isShared attribute.
	 *
	 */
	public boolean isShared() {
		return isShared;
	}

	/**
	 *
	 * This method set  isShared attribute.
	 *
	 */

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	/**
	 *
	 * This method get the attribute name.
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 *
	 * This method set the attribute name.
	 *
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 *
	 * This method get the attribute value.
	 *
	 */
	public String getValue() {
		return value;
	}

	/**
	 *
	 * This method set the attribute value.
	 *
	 */

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 *
	 * This method get the attribute's owner item.
	 *
	 */
	public ApItem getItem() {
		return item;
	}

	/**
	 *
	 * This method set the attribute's owner item.
	 *
	 */
	public void setItem(ApItem item) {
		this.item = item;
	}

	/**
	 *
	 * This method get the attribute property.
	 *
	 */
	public PcItemProperty getProperty() {
		return property;
	}

	/**
	 *
	 * This method set the attribute property.
	 *
	 */
	public void setProperty(PcItemProperty property) {
		this.property = property;
	}
	
	/**
	 * This builds through Factory.CreateAnon rather than new, then copies every argument in
	 * unchanged. Nothing is validated, so null values are kept and the name is not checked against
	 * the property.
	 */
	public static AttributeData createAttributeData(String name, String value, boolean isMandatory, String disp, String description, boolean isShared, ApItem item, PcItemProperty property) {
		
		// The cast expects CreateAnon to return an AttributeData for this class. Any other type
		// throws ClassCastException here.
		AttributeData attr = (AttributeData) Factory.CreateAnon(AttributeData.class);
		
		attr.setName(name);
		attr.setValue(value);
		attr.setMandatory(isMandatory);
		attr.setDisp(disp);
		attr.setDescription(description);
		attr.setShared(isShared);
		attr.setItem(item);
		attr.setProperty(property);
		return attr;
	}
	
	

}
