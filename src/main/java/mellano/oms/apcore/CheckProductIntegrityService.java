/*
 * Checks an assigned product tree against catalog cardinality limits and collects the violations.
 * executeImpl resets the problem list, records the product's root relation and walks the tree
 * depth first over active subordinates. For each parent it maps every relevant catalog
 * sub-relation to the children found under it. Children outside those relations are grouped by a
 * relation looked up for the product's catalog version. Sellable groups are tested against maximum
 * and minimum, the other groups against maximum only. setProduct must be called before execute and
 * getProblems read afterwards.
 */
package mellano.oms.apcore;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckProductIntegrityService extends InnerServiceBase
{
    /**
     * Must be set before execute; its root relation is stored in rootRelation and reused for every
     * level's relation query.
     */
    protected ApItem product;
    protected Relation rootRelation;
    protected List<ProductIntegrityProblem> problems;

    public CheckProductIntegrityService()
    {
        super();
    }

    public void setProduct(ApItem product)
    {
        this.product = product;
    }

    public List<ProductIntegrityProblem> getProblems()
    {
        return problems;
    }

    @Override
    protected ErrorCode executeImpl()
    {
        // A fresh list per run keeps problems from an earlier execute out of the result.
        problems = new ArrayList();
        rootRelation = product.getRootRelationVal();
        checkProductIntegrityRecursively(product);
        return ErrorCode.successCN;
    }

    /**
     * Children are checked before the parent's own groups, so problems of deeper items are added
     * ahead of their ancestors'.
     */
    private void checkProductIntegrityRecursively(ApItem parent)
    {
        Map relation2ItemMap = new HashMap();
        Map unsellableRelation2ItemMap = new HashMap();
        // Every relevant relation starts with an empty list, so a relation with no children still
        // reaches the minimum check with size 0.
        populateAllSubRelations(parent, relation2ItemMap);
        // Only active subordinates linked by the CN association type and of item types CO or PP
        // are considered.
        List subordinates = parent.getSubordinates(relationTypes, Collections.EMPTY_LIST, itemTypes, null,APStatusTP.AC);
        
        for(Iterator it = subordinates.iterator(); it.hasNext();)
        {
            ApItem child = (ApItem)it.next();
            checkProductIntegrityRecursively(child);
            
            List items =(List)relation2ItemMap.get(child.getPCRelation());
            // A child whose relation is a key of the sellable map is counted there; otherwise the
            // child's relation id is resolved for the product's effective catalog version and
            // counted under the result.
            if(items != null)
                items.add(child);
            else
            {//Check for UnSellable
                Relation r = Relation.getRelationByRidDBVidAndSpecificVid(child.getRelationIdVal(), -2147483647, product.getEffectivePCVerVal());
                if(r != null)
                {
                    List unsellableItems =(List)unsellableRelation2ItemMap.get(r);
                    if(unsellableItems == null)
                    {
                        unsellableItems = new ArrayList();
                        unsellableRelation2ItemMap.put(r, unsellableItems);
                    }
                    unsellableItems.add(child);
                }
            }
        }
        createProductIntegrityProblems(parent, relation2ItemMap, unsellableRelation2ItemMap);
    }

    /**
     * At most one problem is added per sellable relation, because the minimum is tested only when
     * the maximum holds. For example, with limits 1 to 3, zero children give MinCardinalityBroken
     * and four give MaxCardinalityBroken.
     */
    private void createProductIntegrityProblems(ApItem parent, Map relation2ItemMap, Map unsellableRelation2ItemMap)
    {
        //Check cardinality for sellable
        for(Iterator it = relation2ItemMap.entrySet().iterator(); it.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
            Relation rel = (Relation)entry.getKey();
            List items = (List)entry.getValue();
            ProductIntegrityProblem problem;
            if(isMaxCardinalityBroken(rel, items))
            {
                problem = ProductIntegrityProblem.createProblem(parent, items, rel, ProductIntegrityProblem.ProblemType.MaxCardinalityBroken);
                problems.add(problem);
            } else
            if(isMinCardinalityBroken(rel, items))
            {
                problem = ProductIntegrityProblem.createProblem(parent, items, rel, ProductIntegrityProblem.ProblemType.MinCardinalityBroken);
                problems.add(problem);
            }
        }
        
        //Check cardinality for UnSellable
        for(Iterator it = unsellableRelation2ItemMap.entrySet().iterator(); it.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
            Relation rel = (Relation)entry.getKey();
            List items = (List)entry.getValue();
            ProductIntegrityProblem problem;
            if(isMaxCardinalityBroken(rel, items))
            {
                problem = ProductIntegrityProblem.createProblem(parent, items, rel, ProductIntegrityProblem.ProblemType.MaxCardinalityBroken);
                problems.add(problem);
            }
        }
  
    }

    /**
     * Collects the sub-relations relevant to the item's catalog item for its previous relation,
     * and adds a map entry with an empty list for each one.
     */
    private void populateAllSubRelations(ApItem item, Map relationsMap)
    {
        List relevantRelations = new ArrayList();
        Relation prvRelation = item.getPreviousRelationVal();
        RelationsParameters relsParam = RelationsParameters.createRelationsParameters(rootRelation, prvRelation, null, itemTypes, null, Collections.EMPTY_LIST, Collections.EMPTY_LIST, relationTypes, Collections.EMPTY_LIST, null, DateContextTP.SL, null);
        
        CompositeCatalogItem composite = (CompositeCatalogItem)item.getCatalogItem();
        List subRelations = composite.getRelevSubRelByParams(relsParam);
        relevantRelations.addAll(subRelations);
        
        // When the previous relation runs from a product definition to a CO child, relations
        // attached directly to the product are added too, queried with the root relation as
        // previous and without the CO type.
        if(prvRelation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR && 
	           prvRelation.getCHILDVal().getItemTypeVal()== CatalogItemTypeTP.CO)
	        {//Support PC links directly connected to product - our product should be always CO
            // Working on a copy keeps the shared static itemTypes list intact when CO is removed.
            List catTypes4Product = new ArrayList(itemTypes);
            catTypes4Product.remove(CatalogItemTypeTP.CO);

            PcProductDefinition pcProd = (PcProductDefinition)prvRelation.getPARENTVal();
            relsParam.setPreviousRelation(rootRelation);
            relsParam.setCatalogTypes(catTypes4Product);
	        subRelations =  pcProd.getRelevSubRelByParams(relsParam);
	        	
            relevantRelations.addAll(subRelations);
        }
        
        // Duplicate relations across both queries collapse into a single key with an empty list.
        for(Iterator it = relevantRelations.iterator(); it.hasNext();)
        {
            Relation rel = (Relation)it.next();
            relationsMap.put(rel, new ArrayList());
        }

    }

    /**
     * The comparison is strict: with a maximum of 2, two items pass and three break it.
     */
    private boolean isMaxCardinalityBroken(Relation relation, List items)
    {
        return relation.getMaximumQuantityVal() < items.size();
    }

    /**
     * The comparison is strict: with a minimum of 1, one item passes and zero break it.
     */
    private boolean isMinCardinalityBroken(Relation relation, List items)
    {
        return relation.getMinimumQuantityVal() > items.size();
    }

    /**
     * Shared by all instances; it is only read here, and copied in populateAllSubRelations before
     * it is changed.
     */
    private static List itemTypes = new ArrayList();
    private static List relationTypes;

    static 
    {
        itemTypes.add(CatalogItemTypeTP.CO);
        itemTypes.add(CatalogItemTypeTP.PP);
        relationTypes = new ArrayList();
        relationTypes.add(AssociationTypeTP.CN);
    }
}
