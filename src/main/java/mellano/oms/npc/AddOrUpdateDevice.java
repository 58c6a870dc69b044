/*
 * Adds a preselected device to a product configuration tree, taking the device's catalog id from
 * the order action's "deviceCID" dynamic attribute. setActivity and setMainNode must be called
 * before executeImpl. It checks that the product may hold a device and takes the main node as the
 * target. It then finds the component relation whose child carries the Device reference property
 * and reuses or creates the child under that relation. Next it writes the id into the child's
 * equipment attribute and queues the dynamic attribute for removal. A failure pushes a message
 * onto the session stack and returns errorCN; each skip returns successCN.
 */
package mellano.oms.npc;

import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.List;

public class AddOrUpdateDevice extends InnerServiceBase
{
    protected NPCMainNode mainNode;
    /**
     * When this is null, executeImpl changes nothing and returns success.
     */
    protected ProductConfigurationActivity activity;
    /**
     * Set by executeImpl once a device node is found or created, and read through getAddedDevice.
     */
    protected NPCComponentNode device;

    /**
     * Name of the order action dynamic attribute that carries the device id; once the device is
     * updated it is queued for removal from the main node.
     */
    public static final String deviceCIDCN = "deviceCID";

    /**
     * Value that a component relation's reference property must hold for that relation to count as
     * the device relation.
     */
    public static final String devicePropertyNameCN = "Device";

    public void setMainNode(NPCMainNode node)
    {
        mainNode = node;
    }

    public void setActivity(ProductConfigurationActivity activity)
    {
        this.activity = activity;
    }

    public NPCComponentNode getAddedDevice()
    {
        return device;
    }

    @Override
    public ErrorCode executeImpl()
    {
        // A redo of the activity, or a task already applied, leaves the configuration untouched
        // and returns success.
        if (activity != null && !activity.isInRedoMode()
        && !activity.getTask().isApplied())
        {
            String preselectedDeviceCID = getPreselectedDeviceCID();
            if (preselectedDeviceCID == null)
            {
                return ErrorCode.successCN;
            }

            if ( ! productCanContainDeviceComponent())
            {
                return ErrorCode.successCN;
            }

            NPCComponentNode targetComp = getComponentToAddDevice();
            if (targetComp == null)
            {
                IlMessage msg = new IlMessage(1000591);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            Relation relation = getRelationToDeviceComponent(targetComp);
            if (relation == null)
            {
                // RelationToParentId_CN=192
                // bad relation
                IlMessage msg = new IlMessage(192);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            // An existing child under the device relation is reused, so running again updates that
            // device instead of adding a second one.
            device = getExistingDeviceComponent(relation, targetComp);
            if (device == null)
            {
                device = createDeviceComponent(relation, targetComp);
                if (device == null)
                {
                    // the device component could not be created
                    IlMessage msg = new IlMessage(1000030, "device",
                    "target component");
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
            }

            ErrorCode errorCode = updateDeviceComponent(device,
            preselectedDeviceCID);
            // On failure the method returns before the reset, so the deviceCID attribute stays in
            // place.
            if (errorCode != ErrorCode.successCN)
            {
                return errorCode;
            }

            // Reached only after a successful update.
            resetPreselectedDeviceCID();
        }
        return ErrorCode.successCN;
    }

    protected String getPreselectedDeviceCID()
    {
        // The activity's process object is assumed to be an OmOrderAction.
        OmOrderAction orderAction = (OmOrderAction) activity
        .getProcessObject();
        return orderAction.getDynamicAttributeValue(deviceCIDCN);
    }

    protected boolean productCanContainDeviceComponent()
    {
        // Only subscriber level products (or products without a level) whose
        //   line of business is configured as containing devices qualify.
        
        PcProductDefinition catalogProduct = mainNode.getItem()
        .getProductDefinition();

        if ((catalogProduct.getproductLevelVal() == null) 
        || catalogProduct.getproductLevelVal().equals(ProductLevelTP.SUBSCRIBER))
        {
            if (PCInitializer.getLineOfBusinessContainsDevice().contains(
            catalogProduct.getLineOfBusiness()))
            {
                return true;
            }
        }
        
        return false;
    }
    
    
    protected NPCComponentNode getComponentToAddDevice()
    {
        // the policy considered here is that the device is added always
        //   to the root, which is always the main node
        return mainNode;
    }

    /**
     * Looks only at CO relations and returns the first one, in list order, whose child has a
     * dynamic billing property named by the reference catalog item identifier with the value
     * "Device". Returns null if none matches, and executeImpl then reports message 192.
     */
    protected Relation getRelationToDeviceComponent(
    NPCComponentNode targetComp)
    {
        // get relations
        List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
        itemTypes.add(CatalogItemTypeTP.CO);

        List<Relation> relations = targetComp.getRelevantRelations(null,
        itemTypes);
        List<PcDynBillProp> dynProperties = null;

        for (Relation relation : relations)
        {
            dynProperties = relation.getCHILDVal()
                .getDynBillPropsVal();
            for (PcDynBillProp prop : dynProperties)
            {
                if (prop.getpropertyName()
                    .equals(PCInitializer.getReferenceCatalogItemIdentifier())
                    && devicePropertyNameCN.equals(prop.getValueVal()))
                {
                    return relation;
                }
            }
        }

        return null;
    }

    protected NPCComponentNode getExistingDeviceComponent(
    Relation relation, NPCComponentNode parent)
    {
        // Matches children by relation id and returns the first match, cast to a component node.
        List<NPCNode> childComponents = parent.getChildren();
        for (NPCNode node : childComponents)
        {
            if (node.getRelationToParent().getRelationIdVal().equals(
            relation.getRelationIdVal()))
            {
                return (NPCComponentNode) node;
            }
        }

        return null;
    }

    protected NPCComponentNode createDeviceComponent(Relation relation,
    NPCComponentNode parent)
    {
        // A null result makes executeImpl push message 1000030 and return errorCN.
        return (NPCComponentNode) parent
        .createNewSubordinateForRule(relation);
    }

    protected ErrorCode updateDeviceComponent(
    NPCComponentNode deviceComponent, String preselectedDeviceCID)
    {
        // Only the first attribute named by the equipment attribute identifier receives the device
        // id.
        List<NPCAttribute> attrsList = deviceComponent
        .getAttributesByName(PCInitializer.getEquipmentAttributeIdentifier());
        deviceComponent.setNPCAttributeValue(attrsList.get(0),
        preselectedDeviceCID);

        // mark the device component as changed
        deviceComponent.setChanged(true);
        return ErrorCode.successCN;
    }

    protected void resetPreselectedDeviceCID()
    {
        // Registers the attribute name on the main node's removal list instead of deleting it
        // here.
        mainNode.addDynamicAttributesToRemove(deviceCIDCN);
    }

    /**
     * Counts the parent's component children whose relation id matches and returns true once the
     * count reaches the relation's maximum. Example: with a maximum of 2 and two matching
     * children, the second match makes the count 2 and returns true. With no matching children it
     * returns false, even when the maximum is 0.
     */
    protected boolean isMaxQunatityExeeded(Relation relation,
    NPCComponentNode parent)
    {
        List<ComponentViewInterface> childComponents = parent
        .getChildrenComponents();
        int maxQuantity = relation.getMaximumQuantityVal();

        int numChildren = 0;
        for (ComponentViewInterface component : childComponents)
        {
            if (component.getRelationID().equals(
            relation.getRelationIdVal()))
            {
                numChildren++;

                if (numChildren >= maxQuantity)
                {
                    return true;
                }
            }
        }

        return false;
    }
}
