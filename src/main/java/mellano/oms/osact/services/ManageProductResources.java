/*
 * Gathers, for one order action, the item attributes that carry resources of the configured types,
 * and wraps each one in an ApResourceAttrInfo stamped with the order action and the activity name.
 * collectResources is the entry point: it walks the action's AP versions (or the parent action's
 * on cancel) and, for each item, either scans every attribute or scans only the value changes.
 * Which scan runs depends on whether the item is new and on whether the action type is provide,
 * reestablish or port-in. Both scans raise the shared resourceValueMissing flag when a required
 * resource value is empty or "unknown". oa, resourceTypesToHandle and activityName are read during
 * collection, so they must be set first; filterResources and findFailedApResourceAttribute then
 * work on the collected list.
 */
package mellano.oms.osact.services;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApValueChange;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PortingIndTP;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.pc.PcDynBillProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageProductResources {

	protected OmOrderAction oa;
	protected List<String> resourceTypesToHandle;
	protected List<DispResource> resourcesToHandle = new ArrayList<>();
	/**
	 * The scans only ever set this to true, so once raised it stays true across calls until
	 * setResourceValueMissing clears it.
	 */
	protected Boolean resourceValueMissing = false;
	protected ResourceActivityNameTP.ResourceActivityName activityName;

	public OmOrderAction getOa() {
		return oa;
	}

	public void setOa(OmOrderAction oa) {
		this.oa = oa;
	}

	public List<String> getResourceTypesToHandle() {
		return resourceTypesToHandle;
	}
	
	public void setResourceTypesToHandle(List<String> resourceTypesToHandle) {
		this.resourceTypesToHandle = resourceTypesToHandle;
	}
	
	public boolean isResourceValueMissing() {
		return resourceValueMissing;
	}

	public List<DispResource> getResourcesToHandle() {
		return resourcesToHandle;
	}

	public void setResourceValueMissing(boolean resourceValueMissing) {
		this.resourceValueMissing = resourceValueMissing;
	}
	
	public ResourceActivityNameTP.ResourceActivityName getActivityName() {
		return activityName;
	}
	
	public void setActivityName(ResourceActivityNameTP.ResourceActivityName actName) {
		this.activityName = actName;
	}
	
	/**
	 * Collects resources from the item's value changes only, adding at most one record per changed
	 * attribute. With getPreviousResourceVal set, the record holds the same-named attribute from
	 * the previous (or migrated-from) item instead of the current one. A changed attribute counts
	 * once its property list has yielded both a handled resource type and a parent-resource
	 * marker, in either order across properties.
	 */
	protected List<ApResourceAttrInfo> findResourcesFromValueChanges(ApItem changedAP, boolean getPreviousResourceVal) {
		List<ApResourceAttrInfo> resourceInfos = new ArrayList<>();
		List<Apattribute> itemAttrList = changedAP.getItemAttributeList();
		Map<String, Apattribute> itemAttrMap = getAllAttributes(itemAttrList);
		List<ApValueChange> changedAttrs = changedAP.getValueChanges();
		ApItem prevItem = getPreviousVersionForResource(changedAP);
		StringHolder resourceType = new StringHolder();
		boolean isTempMissing = false;
		boolean isTempNumberNeeded = false;
		ResourceManagementUtils resourceMgmtUtils = ResourceManagementUtils.getInstance();
		boolean isCollected;
		for (ApValueChange changedAttr : changedAttrs) {
			isCollected = false;
			boolean isResource = false;
			boolean isParent = false;
			// Changes whose attribute name matches no property name among the item's current
			// attributes are skipped.
			Apattribute changedApAttr = itemAttrMap.get(changedAttr.getAttributeNameVal());
			if (changedApAttr != null) {
				// A porting-in indicator requires a temporary number
				if (resourceMgmtUtils.isPortingIndAttribute(changedApAttr)
						&& PortingIndTP.I.getCode().equals(mellano.oms.infra.Utils.strCast(changedApAttr.getAtrVal()))) {
					isTempNumberNeeded = true;
				}
				List<PcDynBillProp> dynProps = changedApAttr.getItemProperty().getPROPERTY().getDynBillPropsVal();
				for (PcDynBillProp dynProp : dynProps) {
					// isResource and isParent are not reset per property, so once both are true
					// every later property of this attribute re-enters the block below;
					// isCollected keeps that from adding a duplicate record.
					if (resourceMgmtUtils.isResourceType(dynProp, resourceTypesToHandle)) {
						isResource = true;
						resourceType.value = dynProp.getValueVal();
					} else if (resourceMgmtUtils.isParentResource(dynProp)) {
						isParent = true;
					}
					//Checking if attribute is a resource, and its parent
					if (isResource && isParent) { 
						if (isResourceUnknown(changedApAttr)) { // Checks if unknown
							// An empty non-temporary resource is a missing value; the break leaves
							// only this attribute's property loop, so later changes are still
							// scanned.
							if (!resourceMgmtUtils.isTemporaryNumberApAttribute(changedApAttr)) {
								resourceValueMissing = true;
								break;
							}
							// An empty temporary number is still collected, and its missing value
							// is settled by the porting check after the loop.
							isTempMissing = true;
						}
						if (!isCollected) {//no overwrite prev attr
							if (isValidFromMoveMigrateConsideration(changedAP, changedApAttr)) {  //validating if should collect based on move/migrate
								isCollected = true;
								collectPrevAttr(getPreviousResourceVal, prevItem, changedAP, changedApAttr, resourceInfos, resourceType);
							}
						}
					}
				}
			}
		}
		if (isTempNumberNeeded) {
			resourceValueMissing = resourceValueMissing || isTempMissing;
		}
		return resourceInfos;
	}

	/**
	 * Keys are property names; when two attributes share a name, the later one in the list wins.
	 */
	protected Map<String, Apattribute> getAllAttributes(List<Apattribute> itemAttrList) {
		// Create a map for quick access to AP attributes
		Map<String, Apattribute> itemAttrMap = new HashMap<>();
		for (Apattribute apAttr : itemAttrList) {
			itemAttrMap.put(apAttr.getItemProperty().getPropertyName(), apAttr);
		}
		return itemAttrMap;
	}

	protected void collectPrevAttr(boolean getPreviousResourceVal, ApItem prevItem, ApItem changedAP,
			Apattribute changedApAttr, List<ApResourceAttrInfo> resourceInfos, StringHolder resourceType) {
		if (getPreviousResourceVal) {
			Apattribute prevAttr = prevItem.getItemAttribute(changedApAttr.getName());
			resourceInfos.add(createResourceAttrInfo(prevItem, prevAttr, null, null, resourceType.value));
		} else {
			resourceInfos.add(createResourceAttrInfo(changedAP, changedApAttr, null, null, resourceType.value));
		}
	}

	/**
	 * Falls back to the migrated-from item when there is no previous version; returns null when
	 * neither exists.
	 */
	protected ApItem getPreviousVersionForResource(ApItem changedAP) {
		ApItem prevItem = (ApItem) changedAP.getPreviousVersion();
		if ((prevItem == null) && (changedAP.getMIGRATED_ITEMVal() != null)) {
			prevItem = (ApItem) changedAP.getMIGRATED_ITEMVal();
		}
		return prevItem;
	}

	
	/**
	 * Scans every attribute of the item, adding at most one record per attribute; temporary number
	 * attributes are never collected here because setResourcesRelatedAttributes stops their scan.
	 * In a port-in action only number resources are collected, and number records also carry the
	 * item's temporary number and porting indicator attributes.
	 */
	protected List<ApResourceAttrInfo> findResourcesFromItemAttrs(ApItem changedAP, boolean ignoreMissing) {
		List<ApResourceAttrInfo> resourceInfos = new ArrayList<>();
		List<Apattribute> itemAttrList = changedAP.getItemAttributeList();
		Map<String, Apattribute> itemAttrMap = getAllAttributes(itemAttrList);
		BooleanHolder isParent = new BooleanHolder(false);
		BooleanHolder isResource = new BooleanHolder(false);
		BooleanHolder isNumberResource = new BooleanHolder(false);
		StringHolder resourceType = new StringHolder();
		// Check for port-in OA scenario
		boolean isPortinOA = isPortInRequired(changedAP);
		for (Apattribute apAttr : itemAttrList) {
			List<PcDynBillProp> dynProps = apAttr.getItemProperty().getPROPERTY().getDynBillPropsVal();
			// The flags describe one attribute, so they are cleared before its properties are
			// scanned.
			isParent.value = false;
			isResource.value = false;
			isNumberResource.value = false;
			for (PcDynBillProp dynProp : dynProps) {
				if(!setResourcesRelatedAttributes(isResource, resourceType, isNumberResource, dynProp, apAttr, isParent)) {
					break;
				}
				
				//Checking if attribute is a resource, and its parent
				if (isResource.value && isParent.value) { 
					// When ignoreMissing is true, an empty value just skips the attribute without
					// raising the flag.
					if (isResourceUnknown(apAttr) ) {
						if(!ignoreMissing) {
							resourceValueMissing = true;
						}
						break;
					}
					if (isValidFromMoveMigrateConsideration(changedAP, apAttr) && (!isPortinOA || isNumberResource.value)) {
						ObjectHolder tempNumberAttrH = new ObjectHolder();
						ObjectHolder portInIndAttrH = new ObjectHolder();
						if (isNumberResource.value) {
							collectNumberResource(tempNumberAttrH, portInIndAttrH, itemAttrMap);
						}
						resourceInfos.add(createResourceAttrInfo(changedAP, apAttr, (Apattribute)tempNumberAttrH.value, (Apattribute)portInIndAttrH.value, resourceType.value));
					}
					// Once both flags are true, the attribute is finished whether it was collected
					// or excluded by the move or port-in checks.
					break;
				}
			}
		}
		return resourceInfos;
	}
	
	protected void collectNumberResource(ObjectHolder tempNumberAttrH, ObjectHolder portInIndAttrH, Map<String, Apattribute> itemAttrMap) {
		Apattribute tempNumberAttr = getTempNumberAttr(itemAttrMap);
		tempNumberAttrH.setValue(tempNumberAttr);
		Apattribute portInIndAttr = getPortingIndAttr(itemAttrMap);
		portInIndAttrH.setValue(portInIndAttr);
	}

	/**
	 * Reports through the holders what one property says about the attribute: a handled resource
	 * type sets isResource, the type value and whether it is a number type, while a
	 * parent-resource marker sets isParent. Returns false, leaving the holders untouched, when a
	 * handled resource type sits on a temporary number attribute; the caller then stops scanning
	 * that attribute.
	 */
	protected boolean setResourcesRelatedAttributes(BooleanHolder isResource, StringHolder resourceType,
			BooleanHolder isNumberResource, PcDynBillProp dynProp, Apattribute apAttr, BooleanHolder isParent) {
		ResourceManagementUtils resourceMgmtUtils = ResourceManagementUtils.getInstance();
		if (resourceMgmtUtils.isResourceType(dynProp, resourceTypesToHandle)) {
			if(resourceMgmtUtils.isTemporaryNumberApAttribute(apAttr)) {
				// Temporary number attributes stop the scan of this attribute
				return false;
			}
			isResource.value = true;
			resourceType.value = dynProp.getValueVal();
			isNumberResource.value = resourceMgmtUtils.isNumberResourceType(resourceType.value);
		} else if (resourceMgmtUtils.isParentResource(dynProp)) {
			isParent.value = true;
		}
		return true;
	}

	/**
	 * The literal "unknown" and a null or empty string value both count as having no resource
	 * value.
	 */
	protected boolean isResourceUnknown(Apattribute apAttr) {
		return ("unknown".equals(mellano.oms.infra.Utils.strCast(apAttr.getValue())) ||
				mellano.oms.infra.Utils.isNullOrEmpty(mellano.oms.infra.Utils.strCast(apAttr.getValue())));
	}

	/**
	 * In a move action, an item with a moved-from or moved-to link is excluded; in any other
	 * action type every item passes.
	 */
	protected boolean isValidFromMoveMigrateConsideration(ApItem item, Apattribute apAttr) {
		// Skip items that take part in a move
		if (OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal()) && 
				(item.getService_Move().getMovedFromItemVal() != null || 
						item.getService_Move().getMovedToItemVal() != null)) {
			return false;
		}
		return true;
	}

	/**
	 * Each lookup returns null when the item has no attribute with that name.
	 */
	protected Apattribute getPortingIndAttr(Map<String, Apattribute> itemAttrMap) {
		return itemAttrMap.get(ResourceManagementUtils.getInstance().getPortingIndString());
	}
	
	protected Apattribute getTempNumberAttr(Map<String, Apattribute> itemAttrMap) {
		return itemAttrMap.get(ResourceManagementUtils.getInstance().getTemporaryNumberAttrName());
	}

	/**
	 * Builds a fresh list; on a cancel action, resources come from the parent action's changes
	 * rather than from this action's own.
	 */
	protected List<ApResourceAttrInfo> collectResources(boolean ignoreMissing) {
		boolean isCancel = oa.isCancel() == BooleanValTP.TRUE;
		ActionTypeTP.ActionType oaType = oa.getOrderTypeNameVal();
		boolean findFromItemAttrs = isFindFromItemAttrs(oaType);
		List<ApResourceAttrInfo> resourceInfosToConsume = new ArrayList<>();
		getChangedApItemAndResToConsume(ignoreMissing, isCancel, findFromItemAttrs, resourceInfosToConsume);
		return resourceInfosToConsume;
	}

	public boolean isFindFromItemAttrs(ActionTypeTP.ActionType oaType) {
		return OaNameGroup.getInstance().isProvideOA(oaType) ||
				OaNameGroup.getInstance().isReestablishOA(oaType) ||
				OaNameGroup.getInstance().isPortInOA(oaType);
	}

	/**
	 * Appends results to resourceInfosToConsume. First-version items, and every item of a provide,
	 * reestablish or port-in action, get the full attribute scan; other items get the value-change
	 * scan with current values.
	 */
	protected void getChangedApItemAndResToConsume(boolean ignoreMissing, boolean isCancel, boolean findFromItemAttrs,
			List<ApResourceAttrInfo> resourceInfosToConsume) {
		List<ApVersion> changedAPList = null;
		if (!isCancel) {
			changedAPList = oa.getAP_VERSIONsVal();
		} else {
			// On cancel, we need to check original change records
			OmOrderUnitHolder oaHolder = new OmOrderUnitHolder();
			oa.getParentOrderUnit(oaHolder);
			OmOrderAction parentOA = (OmOrderAction)oaHolder.value;
			changedAPList = parentOA.getAP_VERSIONsVal();
		}
		for (ApVersion changedAP : changedAPList) {
			if (changedAP.isItem()) {
				ApItem changedApItem = (ApItem)changedAP;
				// Outside cancel, items that are not active are skipped; on cancel, every item of
				// the parent action is scanned.
				if (!isCancel && !isItemActive(changedApItem)) {
					continue;
				}
				if (changedApItem.isFirstVersion() || findFromItemAttrs) {
					// For new items, we look for resources in the attributes
					// When ignoring missing values, resourceValueMissing is not set
					resourceInfosToConsume.addAll(findResourcesFromItemAttrs(changedApItem, ignoreMissing));
				} else {
					// OA of change - find the changes in the item
					resourceInfosToConsume.addAll(findResourcesFromValueChanges(changedApItem, false));
				}
			}
		}
	}

	/**
	 * Active means both the final status and the item status are AC and the version state is
	 * anything but CA.
	 */
	public boolean isItemActive(ApItem changedApItem) {
		return (changedApItem.getFinalStatusVal() == APStatusTP.AC && 
				changedApItem.getItemStatusVal() == APStatusTP.AC &&
				changedApItem.getVersionStateVal() != APStateTP.CA);
	}

	/**
	 * isPortInRequired depends only on the order action's type, so either every record is checked
	 * or none is: in a port-in action a record is kept only if isPortedNumberTemporary holds,
	 * otherwise all records are kept in their original order.
	 */
	protected List<ApResourceAttrInfo> filterResources(List<ApResourceAttrInfo> resourceInfosToConsume) {
		List<ApResourceAttrInfo> filteredResources = new ArrayList<>();
		boolean isPortIn = false;
		for (ApResourceAttrInfo resourceInfo : resourceInfosToConsume) {
			isPortIn = isPortInRequired(resourceInfo.getItem());
			if (isPortIn) {
				if (isPortedNumberTemporary(resourceInfo)) {
					filteredResources.add(resourceInfo);
				}
			} else {
				filteredResources.add(resourceInfo);
			}
		}
		return filteredResources;
	}

	public boolean isPortedNumberTemporary(ApResourceAttrInfo resourceInfo) {
		return ((resourceInfo.getPortingIndAttr() != null) && 
				(PortingIndTP.def.findByCode(mellano.oms.infra.Utils.strCast(resourceInfo.getPortingIndAttr().getValue())) == PortingIndTP.I) && 
				(resourceInfo.getTempNumberAttr() != null) &&
				resourceInfo.getTempNumberAttr().getValue() != null);
	}
	
	protected ApResourceAttrInfo createResourceAttrInfo(ApItem apObj, Apattribute apAttr, Apattribute tempNumberAttr,
			Apattribute portInIndAttr, String resourceType) {
		ApResourceAttrInfo apResourceAttrInfo = new ApResourceAttrInfo();
		apResourceAttrInfo.setOa(oa);
		apResourceAttrInfo.setItem(apObj);
		apResourceAttrInfo.setRescourceAttr(apAttr);
		apResourceAttrInfo.setTempNumberAttr(tempNumberAttr);
		apResourceAttrInfo.setPortingIndAttr(portInIndAttr);
		apResourceAttrInfo.setResourceType(resourceType);
		apResourceAttrInfo.setResourceActivityName(activityName);
		return apResourceAttrInfo;
	}

	/**
	 * Returns the first record whose resource value equals the failed resource's value, or whose
	 * temporary number value equals it; returns null when none matches.
	 */
	protected ApResourceAttrInfo findFailedApResourceAttribute(DispResource 
			failedResource, List<ApResourceAttrInfo> resourcesToCheck) {
		String failedResourceVal = failedResource.getvalueVal();
		ApResourceAttrInfo atrInfo = null;
		for (ApResourceAttrInfo res : resourcesToCheck) {
			if ((res.getRescourceAttr().getValueAsString().equals(failedResourceVal)) ||
					((res.getTempNumberAttr() != null) && 
							(failedResourceVal.equals(res.getTempNumberAttr().getAtrVal())))) {
				atrInfo = res;
				break;
			}
		}
		return atrInfo;
	}

	/**
	 * Decided by the order action's type alone, as is isPortOutRequired below.
	 */
	public boolean isPortInRequired(ApItem resourceItem) {
		return OaNameGroup.getInstance().isPortInOA(oa.getOrderTypeNameVal());
	}
	
	public boolean isPortOutRequired(ApResourceAttrInfo resourceInfo) {
		return OaNameGroup.getInstance().isPortOutOA(oa.getOrderTypeNameVal());
	}
}
