/*
 * Gives resource-handling executors shared helpers: walking a component tree to collect resource
 * attributes, sending resource lists to the OSS interface, and mapping a failed resource back to
 * its attribute. findResources fills a list of ResourceComponentInfo through
 * createResourceAttributes, which filters attributes against resourceTypesToHandle. That list must
 * be filled and the types configured before the lookup is useful. findFailedResourceAttribute then
 * searches the same list by selected value. Subclasses supply execute and use mainNode, which
 * setMainNode provides.
 */
package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.PortingIndTP;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osact.services.ResourceManagementUtils;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.pc.PcDynBillProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class HandleProductResourcesBase 
{
	protected NPCMainNode mainNode;
	
	/**
	 * Starts as an empty list; setResourceTypesToHandle stores the caller's list itself, so later
	 * addResourceTypeToHandle calls change that caller's list.
	 */
	protected List<String> resourceTypesToHandle = new ArrayList<String>();
	
	
	/**
	 * Holds one resource attribute with its resource type and activity, plus an optional
	 * temporary-number attribute. It also holds a port-in indicator, which stays N unless a number
	 * resource sets it.
	 */
	protected class ResourceAttributeInfo
	{
		private NPCAttribute resourceAttr;
		private NPCAttribute tempResourceAttr;
		private String resourceType;
		private ResourceActivityNameTP.ResourceActivityName activityName;
		private String resourceTypeDynPropertyVal;
		private PortingIndTP.PortingInd portInIndicator = PortingIndTP.N;
		
		public NPCAttribute getResourceAttr() {
			return resourceAttr;
		}
		public void setResourceAttr(NPCAttribute resourceAttr) {
			this.resourceAttr = resourceAttr;
		}
		public String getResourceType() {
			return resourceType;
		}
		public NPCAttribute getTempResourceAttr() {
			return tempResourceAttr;
		}
		public void setTempResourceAttr(NPCAttribute tempResourceAttr) {
			this.tempResourceAttr = tempResourceAttr;
		}
		public ResourceActivityNameTP.ResourceActivityName getActivityName() {
			return activityName;
		}
		public void setActivityName(ResourceActivityNameTP.ResourceActivityName activityName) {
			this.activityName = activityName;
		}
		public void setResourceType(String resourceType) {
			this.resourceType = resourceType;
		}
		public PortingIndTP.PortingInd getPortInIndicator() {
			return portInIndicator;
		}
		public void setPortInIndicator(PortingIndTP.PortingInd portInIndicator) {
			this.portInIndicator = portInIndicator;
		}
	}
	
	/**
	 * Pairs a component node with the resource attributes found directly on it.
	 */
	protected class ResourceComponentInfo
	{
		private NPCComponentNode resourceComp;
		private List<ResourceAttributeInfo> resourceAttributes;
		
		public NPCComponentNode getResourceComp() {
			return resourceComp;
		}
		public void setResourceComp(NPCComponentNode resourceComp) {
			this.resourceComp = resourceComp;
		}
		
		public ResourceComponentInfo(NPCComponentNode resourceComp, List<ResourceAttributeInfo> resourceAttributes)
		{
			this.resourceComp = resourceComp;
			this.resourceAttributes = resourceAttributes;
		}
		
		public List<ResourceAttributeInfo> getResourceAttributes() {
			return resourceAttributes;
		}
		public void setResourceAttributes(List<ResourceAttributeInfo> resourceAttributes) {
			this.resourceAttributes = resourceAttributes;
		}
	}
	
	public void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}
	
	public void setResourceTypesToHandle(List<String> resourceTypesToHandle) {
		this.resourceTypesToHandle = resourceTypesToHandle;
	}
	
	/**
	 * Uses contains, so adding an equal type string twice keeps a single entry.
	 */
	public void addResourceTypeToHandle(String resourceTypeToHandle)
	{
		if (!this.resourceTypesToHandle.contains(resourceTypeToHandle))
			this.resourceTypesToHandle.add(resourceTypeToHandle);
	}
	
	public abstract ErrorCode execute();
	
	/**
	 * create a map of all resource type attributes on the component node.
	 * @param cmp
	 */
	private Map<NPCAttribute, ResourceAttributeInfo> createResourceAttributes(NPCComponentNode cmp)
	{
		// Each attribute's dynamic properties are scanned in order. A resource-type property
		// records the attribute and its type. Otherwise, a parent-resource property marks it as
		// parent. The attribute is stored once both have been seen, possibly on different
		// properties, and only if it is not the temporary-number attribute. For example, with
		// properties [parent, type], the first pass leaves the type null, so nothing is stored;
		// the second pass stores it. Attributes that never meet both conditions are dropped.
		Map<NPCAttribute, ResourceAttributeInfo> allResourcesIdToObjMap = 
				new HashMap<NPCAttribute, ResourceAttributeInfo>();
		for (NPCAttribute attr : cmp.getSortedAttributes()) 
		{
			List<PcDynBillProp> dynPropList = attr.getPcItemProperty().getPROPERTYVal().getDynBillPropsVal();
			boolean isParent = false;
			ResourceAttributeInfo resAtrInfo = new ResourceAttributeInfo();
			for (Iterator<PcDynBillProp> it = dynPropList.iterator(); it.hasNext();) 
			{
				PcDynBillProp dynProp = it.next();
				if (ResourceManagementUtils.getInstance().isResourceType(dynProp, resourceTypesToHandle))
				{
					resAtrInfo.setResourceAttr(attr);
					resAtrInfo.setResourceType(dynProp.getValueVal());
				}
				else if(ResourceManagementUtils.getInstance().isParentResource(dynProp))
				{
					isParent = true;
				}
				if(isParent && resAtrInfo.getResourceType() != null && !ResourceManagementUtils.getInstance().isTemporaryNumberAttribute(attr))
				{
					allResourcesIdToObjMap.put(attr, resAtrInfo);
					// For number resource types, the first attribute under the temporary-number
					// name, if any, is linked. The port-in indicator comes from looking up the
					// component's porting attribute value by code.
					if (ResourceManagementUtils.getInstance().isNumberResourceType(resAtrInfo.getResourceType()))
					{
						List<NPCAttribute> attrList = (List) cmp.getAttributesMap().get(ResourceManagementUtils.getInstance().getTemporaryNumberAttrName());
						if (!Utils.isNullOrEmpty(attrList))
							resAtrInfo.setTempResourceAttr(attrList.get(0));
						resAtrInfo.setPortInIndicator((PortingIndTP.PortingInd) PortingIndTP.def.findByCode(cmp.getAttribute(ResourceManagementUtils.getInstance().getPortingIndString())));
					}
					// Stops scanning once stored, so a later resource-type property cannot
					// overwrite the recorded type.
					break;
				}
			}
		}
		// A HashMap keyed by attribute, so the values come back in hash order, not in
		// sorted-attribute order.
		return allResourcesIdToObjMap;

	}
	
	
	/**
	 * Passes the caller's list and mode flag straight through and returns the OSS status
	 * unchanged. On errorCN it pushes the message on top of the existing stack without clearing
	 * it.
	 */
	protected ErrorCode callResourcesInterface(List<DispResource> dispResourcesList, boolean isProcessModeIgnore)
	{			
		ErrorCode eStatus = OssInterface.getOssInstance().handleResources(dispResourcesList, isProcessModeIgnore);
		if (eStatus == ErrorCode.errorCN)
		{
			IlMessage msg = new IlMessage(1000356);			
			IlSession.getSession().getMessageStack().push(msg);					
		}
		return eStatus;
	}
	
	/**
	 * Find all resource attributes within the component node
	 * @param cmp  the component node to check
	 * @param allResourceComponents  list of all components with resource attributes found
	 * @param isToFindRemoved  whether removed children are searched as well
	 */
	protected void findResources(NPCComponentNode cmp, List<ResourceComponentInfo> allResourceComponents, boolean isToFindRemoved) 
	{
		// Pre-order walk that includes the starting node itself. A component is added only if at
		// least one resource attribute was found on it.
		List<ResourceAttributeInfo> resAttrInfoList = new ArrayList<ResourceAttributeInfo>(); 
		Map<NPCAttribute, ResourceAttributeInfo> allResourcesIdToObjMap = createResourceAttributes(cmp);
		resAttrInfoList.addAll(allResourcesIdToObjMap.values());
		
		if (!resAttrInfoList.isEmpty())
		    allResourceComponents.add(new ResourceComponentInfo(cmp, resAttrInfoList));
		
		NPCComponentNode childCmpNode;
		for (NPCNode childNode : cmp.getChildren()) 
		{
		  if (childNode.isComponent()) 
		  {
			  childCmpNode = (NPCComponentNode)childNode;
			  findResources(childCmpNode, allResourceComponents, isToFindRemoved);
			  
		  }
		}
		// The flag is passed down the recursion, so removed children of removed children are
		// visited too.
		if (isToFindRemoved)
		{
			for (NPCNode childNode : cmp.getRemovedChildren()) 
			{
			  if (childNode.isComponent()) 
			  {
				  childCmpNode = (NPCComponentNode)childNode;
				  findResources(childCmpNode, allResourceComponents, isToFindRemoved);
				  
			  }
			}
		}
	}
	
	/**
	 * This method returns the ResourceAttributeInfo of the failed resource,
	 * found in the list of all resource components
	 * 
	 * @param failedResource
	 * @param allResourceComponents
	 * @return ResourceAttributeInfo
	 */
	protected ResourceAttributeInfo findFailedResourceAttribute(DispResource failedResource, List<ResourceComponentInfo> allResourceComponents)
	{
		// Checks the resource attribute's selected value, then the temporary-number attribute's
		// selected value. The first match in list order is returned, so a value shared by two
		// attributes resolves to the earlier component.
		String failedResourceVal = failedResource.getvalueVal();
		for (ResourceComponentInfo compInfo : allResourceComponents)
		{
			for (ResourceAttributeInfo atrInfo : compInfo.getResourceAttributes())
			{
				if ((atrInfo.getResourceAttr().getSelectedValue() != null && atrInfo.getResourceAttr().getSelectedValue().equals(failedResourceVal))
						|| (atrInfo.getTempResourceAttr() != null && (failedResourceVal.equals(atrInfo.getTempResourceAttr().getSelectedValue()))))
				{
					return atrInfo;
				}	
			}
		}
		
		// Null when no collected attribute holds the failed value.
		return null;
	}
}
