/*
 * Holds one attribute's name, string value, presentation group, quick actions and catalog property
 * for a component view, and serves the value through the AttributeInstanceEx accessors.
 */
package mellano.oms.customerview;

import mellano.oms.apcore.AttributeInstanceEx;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.QuickAction;

import java.util.ArrayList;
import java.util.List;

public class AttributeView implements AttributeInstanceEx {

	private String value;
	private String presentationGroup;
	/**
	 * Starts as an empty list so addQuickAction never meets null; getQuickActions returns this
	 * live list.
	 */
	private List<QuickAction> quickActions = new ArrayList<QuickAction>();
	private PcItemProperty property;
	

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getPresentationGroup() {
		return presentationGroup;
	}
	public void setPresentationGroup(String presentationGroup) {
		this.presentationGroup = presentationGroup;
	}
	public List<QuickAction> getQuickActions() {
		return quickActions;
	}
	public void addQuickAction(QuickAction attributeQuickAction) {
		this.quickActions.add(attributeQuickAction);
	}
	/**
	 * Package-private setter used by ComponentView and CreateViewForDefaultConfiguration;
	 * setPcItemPropert writes the same field publicly.
	 */
	void setProperty(PcItemProperty property) {
		this.property = property;
	}
	@Override
	public PcItemProperty getPcItemProperty() {
		return this.property;
	}
	public void setPcItemPropert(PcItemProperty pcItemProperty) {
		this.property = pcItemProperty;
	}
	/**
	 * getSelectedValue and getAtrVal both return the same string as getValue, or null if no value
	 * was set.
	 */
	@Override
	public String getSelectedValue() {
		return getValue();
	}
	
	public String getName() {
		return m_Name;
	}
	
	public void setName(String name) {
		m_Name = name;
	}
	
	@Override
	public Object getAtrVal() {
		return getValue();
	}

	private String m_Name;
}
