/*
 * Fills empty resource attributes in a component tree with values proposed by a resource service.
 * execute() first walks the tree from the main node through findUnallocatedResourcesRec, which
 * groups each qualifying attribute by its component's category and records the component that owns
 * it. It then makes one proposal request per category, asking for as many resources as that
 * category has attributes, and writes the proposals into the attributes in the order they were
 * found. setMainNode must be called before execute(), and the resource type defaults to the number
 * type unless setResourceTypeToHandle replaces it.
 */
package mellano.oms.cih.mapping.npc;

import mellano.oms.cih.mapping.CihOrderActionFilter;
import mellano.oms.cih.services.ics.CihICSHandler;
import mellano.oms.cih.services.orderingactivities.GetProposedResourcesService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.osact.services.ResourceManagementUtils;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.rmconnector.RMServices;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.GetProposedResourcesInput;
import com.mellano.cih.services.orderingactivities.lib.GetProposedResourcesOutput;
import com.mellano.cih.services.orderingactivities.lib.LogicalResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * Responsible to search for unallocated resources in the main node and
 * calls the get proposed resources service on all of them
 * 
 * 
 */

public class AllocateNumbers {
    /**
     * Root of the tree that execute() scans; it must be set before execute() runs, and its order
     * action supplies the request's order action id.
     */
    private NPCMainNode                mainNode;
    /**
     * Category value mapped to its attributes, in depth-first scan order with each component's
     * attributes sorted; execute() rebuilds it on every call.
     */
    private Map<String, List<NPCAttribute>> resourceCategoryMap;
    /**
     * Owning component of each collected attribute, so that a proposed value can be written
     * through that component.
     */
    private Map<NPCAttribute, NPCComponentNode> attrCompMap;
    private String                     resourceTypeToHandle = RMServices.getNumberResourceType();
    /**
     * Single-element list wrapping resourceTypeToHandle, because the resource-type check takes a
     * list of types.
     */
    private List<String>               resourceTypesToHandle;

    public void setMainNode(NPCMainNode mainNode) {
        this.mainNode = mainNode;
    }

    public void setResourceTypeToHandle(String resourceTypeToHandle) {
        this.resourceTypeToHandle = resourceTypeToHandle;
    }

    public ErrorCode execute() {
        ErrorCode status = ErrorCode.successCN;
        // The list and both maps are rebuilt on each call, so a type changed by the setter takes
        // effect and attributes from an earlier run are not proposed again.
        resourceTypesToHandle = new ArrayList<String>();
        resourceTypesToHandle.add(resourceTypeToHandle);
        
        resourceCategoryMap = new HashMap<String,List<NPCAttribute>>();
        attrCompMap = new HashMap<NPCAttribute, NPCComponentNode>();
        
        findUnallocatedResourcesRec(mainNode);
        
        // When the scan finds nothing, no service is created and the status stays success.
        if (!resourceCategoryMap.isEmpty()) {
            try {
                GetProposedResourcesService service = (GetProposedResourcesService) Factory
                                .CreateAnon(GetProposedResourcesService.class);
                
                // One input object is reused for every category; only the count and the category
                // change inside the loop.
                GetProposedResourcesInput input = new GetProposedResourcesInput();
                service.setGetProposedResourcesInput(input);
                
                GetProposedResourcesOutput output = null;
                LogicalResource[] proposedResources = null;
                
                // A new product's node has no order action until the selection is saved: no id then.
                OrderActionID oaID = mainNode.getOrderAction() == null ? null
                                : CihOrderActionFilter.strOaID2OrderActionID(mainNode.getOrderAction().getOrderUnitIdVal());
                
                input.setOrderActionID(oaID);
                input.setResourceTemporary(false);
                input.setResourceType(resourceTypeToHandle);
                
                for(Map.Entry<String, List<NPCAttribute>> entry: resourceCategoryMap.entrySet()) {
                    String category = entry.getKey();
                    List<NPCAttribute> attrsList = entry.getValue();
                    // A category with three collected attributes asks for three proposed
                    // resources.
                    input.setNumberOfProposedResources(attrsList.size());
                    input.setCategory(category);
                    
                    CihICSHandler.executeStatelessService(service);
                    output = service.getGetProposedResourcesOutput();
                    proposedResources = output.getResources();
                    
                    // i walks the proposal array in step with the attribute list. If two proposals
                    // come back for three attributes, the first two attributes are filled and the
                    // loop stops at i == 2.
                    int i = 0;
                    for(NPCAttribute attr : attrsList) {
                        // None left to propose (the service answers no list): the attribute stays
                        // without a value, which the configuration's validation refuses.
                        if (proposedResources == null || i == proposedResources.length) {
                            break;
                        }
                        // The value is set through the owning component, which is why the scan
                        // recorded it per attribute; the component is marked changed so that its
                        // save writes the value to its item.
                        NPCComponentNode cmp =  attrCompMap.get(attr);
                        cmp.setNPCAttributeValue(attr, proposedResources[i].getResourceValue());
                        cmp.setChanged(true);
                        i++;
                    }
                }
            } catch (CihBaseException e) {
                // A failing call ends the loop, so categories not yet handled stay unfilled,
                // values already assigned are kept, and the error code is returned.
                status = ErrorCode.errorCN;
            }
        }
        return status;
    }
    
    /**
     * Collects, from this component and then each component child in turn, the attributes with no
     * selected value that count as unallocated resources of the handled type.
     */
    protected void findUnallocatedResourcesRec(NPCComponentNode cmp) {
        // looping on attributes
        for (NPCAttribute attr : cmp.getSortedAttributes()) {
            // check if selected value exist.
            if (attr.getSelectedValue() == null) {
                // skip the temporary number attribute
                if (!attr.getPcItemProperty().getPropertyName()
                                .equals(ResourceManagementUtils.getInstance().getTemporaryNumberAttrName())) {
                    List dynPropList = attr.getPcItemProperty().getPROPERTYVal().getDynBillPropsVal();
                    boolean isParent = false;
                    boolean isResource = false;
                    String category = null;
                    Iterator it = dynPropList.iterator();

                    // The two flags build up across the dynamic properties, so the type marker and
                    // the parent marker may sit on different properties. As soon as both have been
                    // seen, the attribute is recorded and the loop breaks, so each attribute is
                    // added only once.
                    while (it.hasNext()) {
                        PcDynBillProp dynProp = (PcDynBillProp) it.next();
                        if (ResourceManagementUtils.getInstance().isResourceType(dynProp, resourceTypesToHandle)) {
                            isResource = true;
                        } else if (ResourceManagementUtils.getInstance().isParentResource(dynProp)) {
                            isParent = true;
                        }

                        if (isResource && isParent) { // check if unallocated
                                                      // resource
                            category = cmp.getAttribute(ResourceManagementUtils.getInstance()
                                            .getResourceCategoryAttrName());
                            List<NPCAttribute> attrsList = resourceCategoryMap.get(category);
                            if(attrsList == null) {
                                attrsList = new ArrayList<NPCAttribute>();
                                resourceCategoryMap.put(category, attrsList);
                            }
                            attrsList.add(attr);
                            attrCompMap.put(attr, cmp);
                            break;
                        }

                    }
                }
            }
        }
        // loop on children
        for (NPCNode childNode : cmp.getChildren()) {
            // Only component children are descended into; other node kinds are passed over.
            if (childNode.isComponent()) {
                NPCComponentNode childCmpNode = (NPCComponentNode) childNode;
                findUnallocatedResourcesRec(childCmpNode);
            }
        }

    }
}
