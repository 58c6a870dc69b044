/*
 * Fills product attributes from the child resources of each parent resource. execute() takes the
 * parent resources from the ManageProductResources service, which must be set first, and asks the
 * OSS interface for each one's hierarchy. It then writes every descendant resource's value into
 * the item attribute whose dynamic billing property names that resource type. Only attributes that
 * are resource-typed and not parent resources are targets.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Utils;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.rmconnector.RMServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateResourceHierarchies {

	protected ManageProductResources manageProductResourcesService;
	
	public UpdateResourceHierarchies() {
	}
	
	public ManageProductResources getManageProductResourcesService() {
		return manageProductResourcesService;
	}

	public void setManageProductResourcesService(
			ManageProductResources manageProductResourcesService) {
		this.manageProductResourcesService = manageProductResourcesService;
	}

	public ErrorCode execute() {
		ErrorCode status = ErrorCode.successCN;
		List<ApResourceAttrInfo> parentResources = manageProductResourcesService.collectResources(false);
		for (ApResourceAttrInfo info : parentResources) {
			ApItem item = info.getItem();
			String resourceType = info.getResourceType();
			String resourceValue = Utils.strCast(info.getRescourceAttr().getValue());
			status = updateResourceValues(item, resourceType, resourceValue);
			// Only errorCN stops the loop; any other status goes on to the next resource, and the
			// last status is returned.
			if (status == ErrorCode.errorCN) {
				break;
			}
		}
		return status;
	}

	private ErrorCode updateResourceValues(ApItem item, String resourceType, String resourceValue) {
		DispResource resource = (DispResource) Factory.CreateAnon(DispResource.class);
		resource.setexternalType(resourceType);
		resource.setvalue(resourceValue);
		List<DispResource> resourceList = new ArrayList<DispResource>();
		resourceList.add(resource);
		// The one-element list is passed to the OSS call and its element is read back afterwards
		// to get the filled-in child resources.
		ErrorCode status = OssInterface.getOssInstance().getResourcesHierarchy(resourceList);
		if (status == ErrorCode.successCN) {
			resource = resourceList.get(0);
			if (resource.getchildrenResources() != null && !resource.getchildrenResources().isEmpty()) {
				// The attribute map is built only when the parent actually has children.
				Map<String,Apattribute> attrsByResourceTypeMap = prepareAttributesByResourceType(item);
				updateChildResourcesRec(item, attrsByResourceTypeMap, resource);
			}
		}
		return status;
	}

	private void updateChildResourcesRec(ApItem item, Map<String,Apattribute> attrsByResourceTypeMap, DispResource resource) {
		// A child's external type is first decoded to a code through the RM map and then used as
		// the attribute key; a miss in either map yields null and the child's value is skipped.
		Map<String, String> handleResourcesDecodeToCodeMap = RMServices.getHandleResourcesDeocdeToCodeMap();
		List<DispResource> childResources = resource.getchildrenResources();
		for (DispResource childResource : childResources) {
			Apattribute resAttr = attrsByResourceTypeMap.get(handleResourcesDecodeToCodeMap.get(childResource.getexternalTypeVal()));
			if (resAttr != null) {
				item.setAttribute(resAttr.getItemProperty().getPropertyName(), childResource.getvalueVal());
			}
			List<DispResource> grandChildrenResources = childResource.getchildrenResources();
			if (grandChildrenResources != null && !grandChildrenResources.isEmpty()) {
				// Depth-first recursion writes every level into the same item, so a later
				// descendant of the same type overwrites an earlier value.
				updateChildResourcesRec(item, attrsByResourceTypeMap, childResource);
			}
		}
	}

	private Map<String, Apattribute> prepareAttributesByResourceType(ApItem item) {
		Map<String, Apattribute> attrsByResourceTypeMap = new HashMap<String, Apattribute>();
		List<Apattribute> apAttributes = item.getItemAttributeList();
		boolean isParent = false, isResource = false;
		String resourceType = null;
		for (Apattribute attribute : apAttributes) {
			List<PcDynBillProp> dynamicBillProps = attribute.getItemProperty().getPROPERTY().getDynBillPropsVal();
			isParent = false;
			isResource = false;
			resourceType = null;
			for (PcDynBillProp dynProp : dynamicBillProps) {
				if (ResourceManagementUtils.getInstance().isParentResource(dynProp)) {
					isParent = true;
				} else if (ResourceManagementUtils.getInstance().isResourceType(dynProp, manageProductResourcesService.getResourceTypesToHandle())) {
					isResource = true;
					resourceType = dynProp.getValueVal();
				}
			}
			// An attribute qualifies only if one of its properties is a handled resource type and
			// none marks it as a parent resource. When several properties are resource types, the
			// last one's value is the key.
			if (isResource && !isParent) {
				attrsByResourceTypeMap.put(resourceType, attribute);
			}
		}
		return attrsByResourceTypeMap;
	}

	protected boolean isValidFromMoveMigrateConsideration(ApItem item, Apattribute apAttr){
	    boolean isValid = manageProductResourcesService.isValidFromMoveMigrateConsideration(item, apAttr);
	    // For a migrate order action a valid attribute becomes invalid when its value equals the
	    // same-named attribute on the migrated-from item. Example: value "X" on both returns
	    // false.
	    if(isValid && OaNameGroup.getInstance().isMigrateOA(manageProductResourcesService.getOa().getOrderTypeNameVal())){
	    	ApVersion migratedFrom = item.getMIGRATED_ITEMVal();
	    	if(migratedFrom!=null){
	    		ApItem migratedApItem = (ApItem)migratedFrom;
	    		if(Utils.strCast(apAttr.getValue()).equals(migratedApItem.getAttribute(apAttr.getName()))){
	    			return false;
	    		}
	    	}
	    }
	    return isValid;
	}
}
