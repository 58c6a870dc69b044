/*
 * Holds how one attribute is shown and edited: flags, mask, line count, style, edit type, display
 * order and an optional button. parse fills it from a display-info XML string. It first lets the
 * base class read the shared flags and dynamic properties, then pulls this class's own properties
 * by name. initDefaultValues instead derives defaults from a catalog item property. cloneObj
 * builds on the base copy, so the base flags and this class's fields travel together. Edit types
 * are small integers whose values line up with positions in the editTypes table.
 */
package mellano.oms.npc;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

public class NPCAttributeDisplayView extends NPCDisplayViewBase {
	
	private String attributeID;
	/**
	 * One of the EDIT_TYPE_* codes or an index into editTypes; -1 when a name read from the XML
	 * matches no entry.
	 */
	private int editType;
    private String style;
    
    private String mask;
    private int numberOfLines;
    private boolean showHelpText;
    private boolean eventChange;
    
    /**
     * -1 means no order was given, both when DisplayOrder is absent from the XML and after
     * initDefaultValues.
     */
    private int displayOrder;
    /**
     * Null unless the XML's Button property is exactly True.
     */
    private NPCButtonDisplayView button;
    private String attributeName;
    private static final Log _log = LogManagerFactory.get().find(NPCComponentNode.class);

	public String getAttributeID() {
		return attributeID;
	}
	public void setAttributeID(String attributeID) {
		this.attributeID = attributeID;
	}
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public NPCButtonDisplayView getButton() {
		return button;
	}
	public void setButton(NPCButtonDisplayView button) {
		this.button = button;
	}
	public int getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	public int getEditType() {
		return editType;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}

	public boolean isEventChange() {
		return eventChange;
	}

	public void setEventChange(boolean eventChange) {
		this.eventChange = eventChange;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public int getNumberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(int numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

	public boolean isShowHelpText() {
		return showHelpText;
	}

	public void setShowHelpText(boolean showHelpText) {
		this.showHelpText = showHelpText;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	// =============================================================================================
    // === PUBLIC METHODS ===
    // =============================================================================================

	@Override
	public void parse(String xmlInfo, Relation relation) {
		// Runs first so the enabled, visible and mandatory flags and the dynamic properties are
		// set before this class reads its own properties.
		super.parse(xmlInfo, relation);

		setMask(getPropertyValueFromXml(xmlInfo, PropertyName.MASK));
		String displayOrderStr = getPropertyValueFromXml(xmlInfo, PropertyName.DISPLAY_ORDER);
		// A missing DisplayOrder yields -1; otherwise the text is parsed, e.g. DisplayOrder="3"
		// gives 3.
		int displayOrder = (displayOrderStr != null) ? Integer.valueOf(displayOrderStr) : -1;
		
		setDisplayOrder(displayOrder);
		// Boolean properties are true only for the exact text True; any other value or a missing
		// property gives false.
		setEventChange("True".equals(getPropertyValueFromXml(xmlInfo, PropertyName.EVENT_CHANGE)));

		String numberOfLineStr = getPropertyValueFromXml(xmlInfo, PropertyName.NUMBER_OF_LINES);
		// Only logs, with attribute and relation context, when the value is not numeric; the
		// conversion below then parses the same string.
		productConfigurationConstantsValidationErrorLog (
				numberOfLineStr,
				PropertyName.NUMBER_OF_LINES,
				relation.getRelationIdVal(),
				xmlInfo.toString()
				);

		setNumberOfLines(Integer.valueOf(numberOfLineStr));
		setShowHelpText("True".equals(getPropertyValueFromXml(xmlInfo, PropertyName.SHOW_HELP_TEXT)));
		boolean isButton = "True".equals(getPropertyValueFromXml(xmlInfo, PropertyName.BUTTON));
		NPCButtonDisplayView buttonDV = null;
		
		// The button's function, action type and parameters are read from the same XML as the
		// attribute, so one property set describes both.
		if (isButton){
			buttonDV = (NPCButtonDisplayView) Factory.CreateAnon(NPCButtonDisplayView.class);
			buttonDV.setButtonFunction(getPropertyValueFromXml(xmlInfo, PropertyName.BUTTON_FUNCTION));
			buttonDV.setFunctionActionType(getPropertyValueFromXml(xmlInfo, PropertyName.ACTION_TYPE));
			buttonDV.setFunctionParameters(getPropertyValueFromXml(xmlInfo, PropertyName.PARAMETERS));
			setButton(buttonDV);
		}

		String editTypeStr = getPropertyValueFromXml(xmlInfo, "EditType");
		int editTypeInt;

		// The editor setting decides the format. With PCE, style is Bold or null from a boolean
		// Bold property, and the edit type is a name looked up in editTypes. Otherwise Style is
		// copied as given and EditType must be numeric.
		if (PCInitializer.getProductCatalogEditor().equals("PCE")){
			setStyle("True".equals(getPropertyValueFromXml(xmlInfo, PropertyName.BOLD)) ? PropertyName.BOLD : null);
			editTypeInt = getEditTypeInt(editTypeStr);
			if (isButton){
				// Captions are collected per locale from the ButtonCaption property; the button
				// later picks one by the current filter locale.
				buttonDV.setCaptionsPerLocale(getLocalizedPropertiesMapFromXml(xmlInfo, PropertyName.BUTTON_CAPTION_PROPERTY_NAME));
			}
		}
		else {
			setStyle(getPropertyValueFromXml(xmlInfo, "Style"));
			productConfigurationConstantsValidationErrorLog(
					editTypeStr, 
					"EditType", 
					relation.getRelationIdVal(),
					xmlInfo.toString());

			editTypeInt = Integer.valueOf(editTypeStr);
			if (isButton){
				buttonDV.setCaptionsPerLocale(getLocalizedPropertiesMapFromXml(xmlInfo, PropertyName.BUTTON_CAPTION_PROPERTY_NAME));
			}
		}
		setEditType(editTypeInt);
	}

	/**
	 * Logs an error when the value is not numeric per Utils.isNumber. The message names the
	 * property, its current value, this attribute's ID and name, the relation ID and the full XML.
	 * It neither throws nor returns anything.
	 */
	public void productConfigurationConstantsValidationErrorLog (
			String propertyValue,
			String propertyName,
			String relationID,
			String xmlInfo){

		if (!Utils.isNumber(propertyValue)){
			_log.error( "\n Error while parsing the Display info XML. " +
					"\"" + propertyName + "\" display property should contain Numeric value." +
					" Currently  \"" + propertyName	+ "\" = \"" + propertyValue	+ "\"" +
					"\n Attribute ID: \""	+ getAttributeID() + "\"," +
					" Attribute Name: \""	+ getAttributeName() + "\"," +
					" Relation Id: \""	+ relationID + "\"," +
					" Display XML Info: \n"	+ xmlInfo
					);
		}

	}

	
	/**
	 * Sets defaults from a catalog item property: enabled and visible, mandatory when the property
	 * says TRUE, display order -1, one line and an empty mask. The edit type starts as text box
	 * and is narrowed by the property's dynamic domain. DI gives a drop-down, GE with BL gives a
	 * checkbox and GE with DT a date field; any other combination keeps the text box.
	 */
	public void initDefaultValues(PcItemProperty itemProperty) {
		setDisplayOrder(-1);
		setEnabled(true);
		setVisible(true);
		setMandatory(itemProperty.getIsMandatoryVal() == BooleanValTP.TRUE);
		setEditType(PropertyName.EDIT_TYPE_TEXTBOX);
		
		DomainTypeTP.DomainType domainType = itemProperty.getDYNAMIC_DOMAINVal().getDomainTypeVal();
		
		if (domainType == DomainTypeTP.DI){
			setEditType(PropertyName.EDIT_TYPE_DROP_DOWN);
		}
		else if (domainType == DomainTypeTP.GE){
			DdsDataTypeTP.DdsDataType dataType = itemProperty.getDYNAMIC_DOMAINVal().getDataTypeVal();
			
			if (dataType == DdsDataTypeTP.BL){
				setEditType(PropertyName.EDIT_TYPE_CHECKBOX);
			}
			else if (dataType == DdsDataTypeTP.DT){
				setEditType(PropertyName.EDIT_TYPE_DATE);
			}
		}

		setNumberOfLines(1);
		setMask("");
	}
	
	@Override
    public NPCDisplayViewBase cloneObj() {
    	if (!(this instanceof NPCAttributeDisplayView)){
    		return null;
    	}
    	NPCAttributeDisplayView origAttrDV = this;
		// The base copy creates the instance through getClass, so it is already an
		// NPCAttributeDisplayView carrying the flags and dynamic properties.
		NPCAttributeDisplayView clone = (NPCAttributeDisplayView)super.cloneObj();
		
		if (origAttrDV.getButton() != null) {
			// The button is copied through its own cloneObj, a field-by-field copy, so the clone
			// gets a separate button object that still shares the captions map.
			clone.setButton(origAttrDV.getButton().cloneObj());

		}
		clone.setDisplayOrder(origAttrDV.getDisplayOrder());
		clone.setEditType(origAttrDV.getEditType());
		clone.setEventChange(origAttrDV.isEventChange());
		clone.setMask(origAttrDV.getMask());
		clone.setNumberOfLines(origAttrDV.getNumberOfLines());
		clone.setShowHelpText(origAttrDV.isShowHelpText());
		clone.setStyle(origAttrDV.getStyle());
		clone.setAttributeID(origAttrDV.getAttributeID());
		clone.setAttributeName(origAttrDV.getAttributeName());
		
		return clone;
    }
	
	/**
	 * Positions here are the integer edit types, matching the PropertyName codes: TextBox 0,
	 * DropDown 1, CheckBox 3, Calendar 5.
	 */
	private static String[] editTypes =
		{"TextBox", "DropDown", "ListBox", "CheckBox", "MultiLineTextBox", "Calendar", "RadioButton", "DateOnly"};

	/**
	 * Returns the index of the exact, case-sensitive name, e.g. "CheckBox" gives 3, or -1 when
	 * none matches.
	 */
	private static int getEditTypeInt(String value){

		for (int i=0; i<editTypes.length; i++){

			if (value.equals(editTypes[i])) {
				return i;
			}
		}

		return -1;
	}

// ********************************************************************
// * PROPERTY NAME OF NODE DISPLAY DATA.	
// ********************************************************************	
	public class PropertyName{
		/**
		 * Used both as the XML property name and as the style value stored when Bold is True.
		 */
		public static final String BOLD = "Bold";
		public static final int EDIT_TYPE_TEXTBOX = 0;
		public static final int EDIT_TYPE_DROP_DOWN = 1;
		public static final int EDIT_TYPE_CHECKBOX = 3;		
		public static final int EDIT_TYPE_DATE = 5;
		/**
		 * Property whose per-locale entries become the button captions.
		 */
		private static final String BUTTON_CAPTION_PROPERTY_NAME = "ButtonCaption";


	// *** OFFER DISPLAY DATA PROPS ***
		   
		public static final String PARAMETERS = "Parameters";
		public static final String ACTION_TYPE = "actionType";
		public static final String BUTTON_FUNCTION = "function";
		public static final String BUTTON = "Button";
		public static final String SHOW_HELP_TEXT = "ShowHelpText";
		public static final String NUMBER_OF_LINES = "NumberOfLines";
		public static final String EVENT_CHANGE = "EventChange";
		public static final String DISPLAY_ORDER = "DisplayOrder";
		public static final String MASK = "Mask";
	    
    // *** CONSTRUCTOR ***
    
	    public PropertyName(){
			
		}
		
	}
}
