/*
 * Contract for reading an attribute's value as text and its catalog item property.
 */
package mellano.oms.apcore;

import mellano.oms.pc.PcItemProperty;

public interface AttributeInstance {

	public String getSelectedValue();
	
	public PcItemProperty getPcItemProperty();

}
