/*
 * Base for display views that read their state from a display-info XML string by plain text
 * searching rather than an XML parser. parse sets the enabled, visible and mandatory flags and
 * collects free-form name/value pairs from the DynamicProperties category. Subclasses call it
 * first, then use getPropertyValueFromXml and the localized helpers for their own properties.
 * cloneObj creates a new instance of the runtime class and copies this shared state, so subclasses
 * extend it rather than replace it.
 */
package mellano.oms.npc;

import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.pc.Relation;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class NPCDisplayViewBase {
	
	private boolean visible;
	private boolean enabled;
	private boolean mandatory;
	/**
	 * Filled by parse from the DynamicProperties category; parse adds entries without clearing, so
	 * a second parse merges into the first.
	 */
	private Map<String, String> dynamicProperties = new HashMap<String, String>();
    protected static Pattern propertyStartPattern = null;
    protected static Pattern propertyEndPattern = null;
    protected static Pattern doubleQuotePattern = null;

	
	static {
        // Literal markers for the start of a property name, the boundary between name and value,
        // and the closing quote, used by populateDynamicProperties.
        propertyStartPattern = Pattern.compile("<Property Name=\"");
    	propertyEndPattern = Pattern.compile("\" Value=\"");
    	doubleQuotePattern = Pattern.compile("\"");
    }
	
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public Map<String, String> getDynamicProperties() {
		return dynamicProperties;
	}
	public void setDynamicProperties(Map<String, String> dynamicProperties) {
		this.dynamicProperties = dynamicProperties;
	}

	// =============================================================================================
    // === PUBLIC METHODS ===
    // =============================================================================================

	public void parse(String xmlInfo, Relation relation){
		
		// Without XML, the view is enabled and visible and mandatory follows the relation. With
		// XML, each flag is true only for the exact text True, so a missing flag becomes false.
		if ((xmlInfo == null) || (xmlInfo.length() == 0)){
			setEnabled(true);
			setVisible(true);
			setMandatory(relation.getIsMandatoryVal() == BooleanValTP.TRUE);
		}
		else {
			setEnabled("True".equals(getPropertyValueFromXml(xmlInfo,PropertyName.ENABLED)));
			setVisible("True".equals(getPropertyValueFromXml(xmlInfo,PropertyName.VISIBLE)));
			setMandatory("True".equals(getPropertyValueFromXml(xmlInfo,PropertyName.MANDATORY)));
			populateDynamicProperties(xmlInfo);
		}
	}


	protected void populateDynamicProperties(String xmlInfo) {
		// The category's content runs from the end of its opening tag to the first following
		// </Category>. For example, <Category Name="DynamicProperties"><Property Name="Color"
		// Value="Red"/></Category> yields Color=Red.
		int dynamicPropStartIndex = xmlInfo.indexOf("<Category Name="+"\"" + PropertyName.DYNAMIC_PROPERTIES+"\"" + ">");
		if (dynamicPropStartIndex != -1){
			int dynamicPropEndIndex = xmlInfo.indexOf("</Category>",dynamicPropStartIndex + ("<Category Name="+"\"" + PropertyName.DYNAMIC_PROPERTIES+"\"" + ">").length());
			String relevantStr = xmlInfo.substring(dynamicPropStartIndex + ("<Category Name="+"\"" + PropertyName.DYNAMIC_PROPERTIES+"\"" + ">").length(), dynamicPropEndIndex);
			Matcher propertyStartMatcher	= propertyStartPattern.matcher(relevantStr);
		    Matcher propertyEndMatcher	= propertyEndPattern.matcher(relevantStr);
		    Matcher doubleQuoteMatcher	= doubleQuotePattern.matcher(relevantStr);
		    int propertyNameEndIndex = -1;
		    int doubleQuoteEndIndex = -1;
		    int propertyValStartIndex = -1;
		    String dynPropName="";
		    String dynPropValue="";
			// For each property start, the name ends at the next quote. The value starts after the
			// following " Value=" marker and ends at the next quote; a repeated name keeps its
			// last value.
			while(propertyStartMatcher.find()){
				propertyNameEndIndex = propertyStartMatcher.end();
				doubleQuoteMatcher.find(propertyNameEndIndex);
				doubleQuoteEndIndex = doubleQuoteMatcher.end() - 1;
				dynPropName = relevantStr.substring(propertyNameEndIndex, doubleQuoteEndIndex);
				propertyEndMatcher.find(propertyNameEndIndex);
				propertyValStartIndex = propertyEndMatcher.end();
				doubleQuoteMatcher.find(propertyValStartIndex);
				doubleQuoteEndIndex = doubleQuoteMatcher.end() - 1;
				dynPropValue = relevantStr.substring(propertyValStartIndex,doubleQuoteEndIndex);
				this.dynamicProperties.put(dynPropName,dynPropValue);
			}
		}
	}
	
	protected String getPropertyValueFromXml(String xmlInfo, String propertyName){
		String value = null;
		String pattern = null;
		
		if (xmlInfo != null){
			
			// DisplayOrder is read as a plain attribute, DisplayOrder="...", anywhere in the text,
			// while every other name must appear as a Property element with a Value.
			if ("DisplayOrder".equals(propertyName)){
				pattern = "DisplayOrder" + "=\"";
			}
			else{
				pattern	= "<Property Name=" + "\"" + propertyName + "\"" + " Value=\"";
			}
			
			// Only the first occurrence counts, and the value is the text up to the next quote.
			// Null is returned when the pattern is absent or the XML is null.
			int idx = xmlInfo.indexOf(pattern); 
			if (idx > -1) {
				
				String afterPattern = xmlInfo.substring(idx + pattern.length());
				return afterPattern.substring(0, afterPattern.indexOf("\"")); 
			}
		}
	
		return value;
	}
	
	protected String getLocalizedPropertyValueFromXml(String xmlInfo, String propertyName) {
		int idx = -1;
		
		if (xmlInfo != null){
			idx = xmlInfo.indexOf("<Property Name=" + "\"" + propertyName); 
			
			if (idx > -1) {
				int idxNextProp = xmlInfo.indexOf("<Property Name=" + "\"", idx + 1);
				// Tries the session locale's full text first, e.g. en_US, then just its language,
				// e.g. en. A match only counts if it lies before the next Property element, so
				// another property's locales are not taken.
				String localePatternStart = "Locale Name=\"" + IlSession.getSession().getLocale().toString() + "\" Value=\"";
				
				int localeIdx = xmlInfo.indexOf(localePatternStart,idx);
				
				if (localeIdx<0){
					localePatternStart = "Locale Name=\"" + IlSession.getSession().getLocale().getLanguage() + "\" Value=\"";
					localeIdx = xmlInfo.indexOf(localePatternStart,idx);
				}
				
				if (localeIdx > -1 && (idxNextProp < 0 || localeIdx < idxNextProp)) {
					
					localeIdx += localePatternStart.length();
					int endIdx = xmlInfo.indexOf("\"", localeIdx);
					return xmlInfo.substring(localeIdx, endIdx);
				}
			}
		}

		return null;
	}
	
	/**
	 * Collects each Locale Name/Value pair inside the named property, up to the next Property
	 * element or the end of the text, keyed by locale name. Returns an empty map when the property
	 * is absent, and stops at the first locale entry whose Value lies outside that range.
	 */
	protected Map<String, String> getLocalizedPropertiesMapFromXml(String xmlInfo, String propertyName) {
		int idx = -1;
		String localePatternStartForName = "Locale Name=\"";
		Map<String, String> localizedPropertiesMapFromXml = new HashMap<String, String>();
		
		if (xmlInfo != null){
			idx = xmlInfo.indexOf("<Property Name=" + "\"" + propertyName); 
			
			if (idx > -1) {
				int idxNextProp = xmlInfo.indexOf("<Property Name=" + "\"", idx + 1);
				if (idxNextProp < 0) {
					idxNextProp = xmlInfo.length();
				}
				int localeIdxForName = xmlInfo.indexOf(localePatternStartForName, idx);
				while (localeIdxForName > -1 && localeIdxForName < idxNextProp) {
					int startIdxForLocale = localeIdxForName;
					
					localeIdxForName += localePatternStartForName.length();
					int endIdxForName = xmlInfo.indexOf("\"", localeIdxForName);
					String name = xmlInfo.substring(localeIdxForName, endIdxForName);
					String localePatternStartForValue = "Locale Name=\"" + name + "\" Value=\"";
					int localeIdxForValue = xmlInfo.indexOf(localePatternStartForValue, startIdxForLocale);
					
					if (localeIdxForValue > -1 && localeIdxForValue < idxNextProp) {
						localeIdxForValue += localePatternStartForValue.length();
						int endIdxForValue = xmlInfo.indexOf("\"", localeIdxForValue);
						String value = xmlInfo.substring(localeIdxForValue, endIdxForValue);
						localizedPropertiesMapFromXml.put(name, value);
						//switch for the next locale
						localeIdxForName = xmlInfo.indexOf(localePatternStartForName, localeIdxForValue);
					}
					else {
						break;
					}
				}
			}
		}
		
		return localizedPropertiesMapFromXml;
	}
	
	public NPCDisplayViewBase cloneObj() {
		NPCDisplayViewBase clone = null;
		
		try {
			// Reflection on the runtime class needs a no-argument constructor; any failure returns
			// null instead of throwing.
			clone = this.getClass().newInstance();
		} catch (Exception e) {
			return null;
		}
		
		clone.setEnabled(this.isEnabled());
		clone.setVisible(this.isVisible());
		clone.setMandatory(this.isMandatory());
		
		// Entries are copied into the clone's own map, so later changes to either map do not
		// affect the other.
		clone.getDynamicProperties().putAll(this.dynamicProperties);
		return clone;
	}

	// *** CONSTANTS ***	
  	// ===================================================================================
  	// * PROPERTY NAME OF NODE DISPLAY DATA.	
  	// ===================================================================================	
  	public class PropertyName{
  		
  		public static final String MANDATORY = "Mandatory";
		public static final String VISIBLE = "Visible";
		public static final String ENABLED = "Enabled";
		public static final String DYNAMIC_PROPERTIES = "DynamicProperties";
  		
  		// *** CONSTRUCTOR ***		
  		public PropertyName(){
  			
  		}
  	}
}
