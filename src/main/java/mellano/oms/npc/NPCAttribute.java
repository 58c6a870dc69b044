/*
 * Holds one catalog property and the value chosen for it, as an AttributeInstance; because its
 * setter is protected, the value can be set only from this package or from subclasses.
 */
package mellano.oms.npc;

import mellano.oms.apcore.AttributeInstance;
import mellano.oms.pc.PcItemProperty;

public class NPCAttribute implements AttributeInstance  {
	private PcItemProperty pcItemProperty;
	private String selectedValue;

	@Override
	public PcItemProperty getPcItemProperty() {
		return pcItemProperty;
	}

	public void setPcItemProperty(PcItemProperty pcItemProperty) {
		this.pcItemProperty = pcItemProperty;
	}

	@Override
	public String getSelectedValue() {
		return selectedValue;
	}

	protected void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
}
