/*
 * Classifies order and catalog attributes and dynamic billing properties for resource handling by
 * comparing their property names with fixed names: "PortingInd", "TemporaryVoiceLineMSISDN",
 * "ParentResource" and "Resource Type". Callers share one instance obtained from getInstance.
 * Parent and child resources carry the same property name and are told apart only by whether that
 * property has a value.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.Factory;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.rmconnector.RMServices;

import java.util.List;

public class ResourceManagementUtils {

	private static final String RESOURCE_TYPE = "Resource Type";
	private static final String PARENT_ATTRIBUTE_NAME = "ParentResource";
	private static final String TEMPORARY_NUMBER_ATTRIBUTE_NAME = "TemporaryVoiceLineMSISDN";
	private static final String PORTING_INDICATOR_ATTRIBUTE_NAME = "PortingInd";
	private static final String RESOURCE_CATEGORY = "Resourcecategory";
	/**
	 * Shared instance; it stays null until the first getInstance call.
	 */
	private static ResourceManagementUtils resourceUtilsInst = null;

	/**
	 * Builds the instance through Factory.CreateAnon on the first call and returns that same
	 * object on every later call.
	 */
	public static ResourceManagementUtils getInstance() {
		if (resourceUtilsInst == null) {
			resourceUtilsInst = (ResourceManagementUtils) Factory
					.CreateAnon(ResourceManagementUtils.class);
		}
		return resourceUtilsInst;
	}
	
	/**
	 * Calls equals on the RMServices value, so a null resourceType gives false.
	 */
	public boolean isNumberResourceType(String resourceType){
		return RMServices.getNumberResourceType().equals(resourceType);
	}
	
	public boolean isPortingIndAttribute(NPCAttribute attr){
		return 	attr.getPcItemProperty().getPropertyName().equals(getPortingIndString());
	}
	
	public boolean isPortingIndAttribute(Apattribute attr){
		return 	attr.getItemProperty().getPropertyName().equals(getPortingIndString());
	}
	
	public boolean isTemporaryNumberAttribute(NPCAttribute attr){
		return 	attr.getPcItemProperty().getPropertyName().equals(getTemporaryNumberAttrName());
	}
	
	public boolean isTemporaryNumberApAttribute(Apattribute attr){
		return 	attr.getItemProperty().getPropertyName().equals(getTemporaryNumberAttrName());
	}
	
	/**
	 * A "ParentResource" property with no value marks a parent. isChildResource tests the same
	 * name with a value, so the two never both hold for one property.
	 */
	public boolean isParentResource(PcDynBillProp dynProp) {
		return (dynProp.getPropertyNameVal().equals(getParentPropertyString()) 
			&& dynProp.getValueVal() == null);
	}

	/**
	 * A null list accepts any value. For example, a "Resource Type" property with value "A"
	 * matches the list ["A","B"], fails the list ["B"], and matches a null list.
	 */
	public boolean isResourceType(PcDynBillProp dynProp, List<String> resourceTypesToHandle) {
		return (dynProp.getPropertyNameVal().equals(getResourceTypeString())
				&& (resourceTypesToHandle == null || resourceTypesToHandle
						.contains(dynProp.getValueVal())));
	}
	
	public String getTemporaryNumberAttrName() {
		return TEMPORARY_NUMBER_ATTRIBUTE_NAME;
	}

	public String getParentPropertyString() {
		return PARENT_ATTRIBUTE_NAME;
	}

	public String getResourceTypeString() {
		return RESOURCE_TYPE;
	}

	public String getPortingIndString() {
		return PORTING_INDICATOR_ATTRIBUTE_NAME;
	}
	
	public String getResourceCategoryAttrName() {
		return RESOURCE_CATEGORY;
	}

	public boolean isChildResource(PcDynBillProp dynProp) {
		return dynProp.getPropertyNameVal().equals(getParentPropertyString())
				&& dynProp.getValueVal() != null;
	}
}
