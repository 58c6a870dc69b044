package mellano.oms.npc;

import mellano.oms.apcore.rule_services.rules.RuleServices;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class perform the retrieving operation of CheckRules function.
 */
public class CheckRules extends InnerServiceBase
{
    protected NPCMainNode mainNode;

    protected ValidationStageTP.ValidationStage validationStage;

    protected ProductResult result;
    
    protected boolean retrieveTemopraryNodes = true;

    /**
     * Set main node.
     * 
     * @param mainNode
     *            The mainNode.
     */
    public void setMainNode(NPCMainNode mainNode)
    {
        this.mainNode = mainNode;
    }

    /**
     * @param validationStage The validationStage to set.
     */
    public void setValidationStage(ValidationStageTP.ValidationStage validationStage)
    {
        this.validationStage = validationStage;
    }

    /**
     * Return result.
     * 
     * @return The my result.
     */
    public ProductResult getResult()
    {
        return result;
    }
    /**
     * Sets whether temporary nodes are created for the rules check
     * at the initiation stage. The default value is TRUE.
     * @param retrieveTemopraryNodes
     */
    public void setRetrieveTemopraryNodes(boolean retrieveTemopraryNodes)
    {
        this.retrieveTemopraryNodes = retrieveTemopraryNodes;
    }
    public CheckRules(){}

    @Override
    protected ErrorCode executeImpl()
    {
        String activityName = mainNode.getActivityName();
        RulesParameters rulesParam = RulesParameters
                .createRulesParameters(activityName, validationStage);

        if (mainNode.getCustomer() != null)
        {
            rulesParam.setCustomerId(mainNode.getCustomer().getCustomerId());
        }
        rulesParam.setCustomer(mainNode.getCustomer());
        rulesParam.setUserId(IlSession.getSession().getUserId());

        List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
        itemTypes.add(CatalogItemTypeTP.CO);
        itemTypes.add(CatalogItemTypeTP.PP);
        itemTypes.add(CatalogItemTypeTP.CC);

        List<AssociationTypeTP.AssociationType> associationTypes = new ArrayList<AssociationTypeTP.AssociationType>();

        ErrorCode status;
        result = new ProductResult();
        
        // At initiation, temporary nodes are added for component relations that have no child yet,
        // so the rules also run over those components. Afterwards they are pruned.
        if (validationStage == ValidationStageTP.INITIATION && retrieveTemopraryNodes )
        {
            tmpNodes = new ArrayList<NPCComponentNode>();
            addAndRetrieveTemporaryNodes(mainNode);
        }

        if (rulesParam.getCustomerId() == null && mainNode.getCustomer() != null)
        {
            rulesParam.setCustomerId(mainNode.getCustomer().getCustomerId());
        }

        status = RuleServices
                .activateCompatibilityRulesRecursivelyFilterByGUIFormName(
                        mainNode, itemTypes, mainNode.getRelationRoles(),
                        associationTypes, true, result, rulesParam);
        
        // This must stay the same test as the one above, because tmpNodes is created only when
        // that test holds.
        if (validationStage == ValidationStageTP.INITIATION && retrieveTemopraryNodes)
        {
            updateTemporaryNodes();
        }

        return status;
    }

    /**
     * For every component relation that has no child yet under the component,
     *   create temporary subordinate nodes (default quantity, at least one),
     *   recursively through the component children.
     * 
     * @param cmpNode
     */
    private void addAndRetrieveTemporaryNodes(final NPCComponentNode cmpNode)
    {
        // Existing children are recorded and descended into before any temporary node is added, so
        // new temporary nodes are never descended into.
        Set<String> existingRelIDs = new HashSet<String>();
        String relationId;
        for (NPCNode child : cmpNode.getChildren())
        {
            relationId = getRelationToParentHook(child);
            existingRelIDs.add(relationId);
            if (child.isComponent())
            {
                addAndRetrieveTemporaryNodes((NPCComponentNode) child);
            }
        }

        List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
        itemTypes.add(CatalogItemTypeTP.CO);
        List<Relation> subRels = cmpNode.getRelevantRelations(null, itemTypes);

        for (Relation rel : subRels)
        {
            relationId = getRelationToParentHook(rel);
            if ( ! existingRelIDs.contains(relationId))
            {
                // A default quantity of 0 still creates one node. A default of 3 gives three
                // nodes, or one node with bulk quantity 3 when the relation is bulk.
                int quantityToCreate = rel.getDefaultQuantityVal();
                if ( quantityToCreate==0 ) 
                {
                    quantityToCreate = 1;
                }
                for (int i = 0; i < quantityToCreate; i++) 
                {
                    NPCComponentNode tmp = createTmp4Rules(rel, cmpNode);
                    tmpNodes.add(tmp);
                    if ( rel.getIsBulkVal() )
                    {
                        // a bulk relation needs a single node carrying the quantity
                        tmp.setBulkQuantity(quantityToCreate);
                        break;
                    }
                }
            }

        }
    }
    
    
    /**
     * Returns the relation id used to match a relation against the
     * existing children. Subclasses may override it.
     * @param iRelation
     * @return the relation id
     */
    protected String getRelationToParentHook(Relation iRelation)
    {
        return iRelation.getRelationIdVal();
    }  
    protected String getRelationToParentHook(NPCNode iCmpNode)
    {
        return iCmpNode.getRelationToParent().getRelationIdVal();
    }  

    /**
     * Set only when temporary nodes are requested at initiation; null otherwise.
     */
    private List<NPCComponentNode> tmpNodes;

    
    /**
     * The node is attached to its parent so that rule traversal and name lookups find it like a
     * real child.
     */
    private NPCComponentNode createTmp4Rules(final Relation rel, final NPCComponentNode parent)
    {
        NPCComponentNode tmpNode = (NPCComponentNode) Factory
                .CreateAnon(NPCComponentNode.class);

        tmpNode.setRelationToParent(rel);

        tmpNode.setParent(parent);
        tmpNode.setMainNode(parent.getMainNode());
        tmpNode.setTemporary(true);

        tmpNode.init();

        parent.addChild(tmpNode);

        return tmpNode;
    }
    
    /**
     * Mandatory temporaries may be made real; every node still temporary is detached from its
     * parent. The loop runs over tmpNodes, not over the parent's children.
     */
    private void updateTemporaryNodes()
    {
        for (NPCComponentNode tmp : tmpNodes)
        {
            if (tmp.getDisplayView().isMandatory())
            {
                if (shouldChangeTemporaryComponentToReal(tmp))
                {
                    tmp.setTemporary(false);
                }
            }
            
            if (tmp.isTemporary())
            {
                tmp.getParent().removeChild(tmp);
            }
        }
    }
    

    /**
     * Returns true when the parent has no child found by the component's
     * name, or when the relation's default quantity is above one and the
     * parent holds more than one temporary child for that relation.
     * 
     * @param temporaryComp
     * @return whether the temporary component should become real
     */
    private boolean shouldChangeTemporaryComponentToReal(NPCComponentNode temporaryComp)
    {
        // The lookup uses the CID or the caption, depending on Queryagent.getUseIDsInRules().
        PcCatalogItem catalogItem = temporaryComp.getCatalogItem();
        NPCComponentNode comp = (NPCComponentNode)temporaryComp.getParent().
            getChildByName(Queryagent.getUseIDsInRules() ? catalogItem.getCIdVal() :
                catalogItem.getCaptionVal());
        if (comp == null) 
        {
            return true;
        }

        // count the temporary children created for the same relation
        int defaultQuantity = temporaryComp.getRelationToParent().
            getDefaultQuantityVal();
        if (defaultQuantity <= 1)
        {
            return false;
        }
        NPCNode parent = temporaryComp.getParent();
        List<NPCNode> children = parent.getChildren();
        int count = 0;
        String temporaryCompRelationId = 
            temporaryComp.getRelationToParent().getRelationIdVal();
        for (NPCNode child : children)
        {
            String childCompRelationId = 
                child.getRelationToParent().getRelationIdVal();
            if (childCompRelationId.equals(temporaryCompRelationId))
            {
                if (child.isTemporary())
                {
                    count++;
                    if (count > 1)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
}
