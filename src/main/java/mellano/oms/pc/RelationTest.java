/*
 * Static checks that load a catalog item and relations by key, count how many sub-relations are
 * relevant under a RelationsParameters, and return Boolean.TRUE only when that count equals the
 * expected number. Each method casts the item to CompositeCatalogItem, so a non-composite item
 * throws ClassCastException. A null expected count throws NullPointerException at the comparison.
 */
package mellano.oms.pc;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;

import java.util.Iterator;

public class RelationTest
{

    public static Boolean isRelevantMethod(String catId, String rootRelCatId, String selGroupId,
            Integer assumedRelevantRels)
    {
        int sum = 0;
        PcCatalogItem catItem = PcCatalogItem.getCatalogItemByKey(catId);
        Relation rootRelation = Relation.getRelationByKey(rootRelCatId);
        // Counts by asking each sub-relation itself through isRelevant, with isSubRelation set and
        // no previous relation, over a ProtectableListSet wrapping the item's sub-relations.
        ListSet relations = new ProtectableListSet(((CompositeCatalogItem) catItem).getSubRelations()); 
        RelationsParameters relParam = RelationsParameters.createRelationsParameters(rootRelation, true, selGroupId);
        Relation relation;
        Iterator relIter = relations.iterator();
        while (relIter.hasNext())
        {
        	relation = (Relation)relIter.next();
            if (relation.isRelevant(relParam))
            {
                sum++;
            }
        }

        // Integer equals compares values, so two relevant relations and an expected 2 give TRUE.
        if (assumedRelevantRels.equals(new Integer(sum)))
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }

    public static Boolean getRelevantSubRelationsMethod(String catId, String rootRelCatId, String preRelCatId,
            String selGroupId, Integer assumedRelevantRels)
    {
        CompositeCatalogItem catItem = (CompositeCatalogItem) PcCatalogItem.getCatalogItemByKey(catId);
        Relation rootRelation = Relation.getRelationByKey(rootRelCatId);
        Relation previousRelation = Relation.getRelationByKey(preRelCatId);
        RelationsParameters relParam = RelationsParameters.createRelationsParameters(rootRelation, previousRelation,
                selGroupId);

        // Here the catalog item does the filtering, with both the root and the previous relation
        // set.
        ListSet relations = catItem.getRelevantSubRelations(relParam);

        int relsSum = relations.size();

        if (assumedRelevantRels.equals(new Integer(relsSum)))
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }

    public static Boolean getRelationsWithoutSelectionGroupMethod(String catId, String rootRelCatId, String preRelCatId,
            Integer assumedRelevantRels)
    {
        CompositeCatalogItem catItem = (CompositeCatalogItem) PcCatalogItem.getCatalogItemByKey(catId);
        Relation rootRelation = Relation.getRelationByKey(rootRelCatId);
        Relation previousRelation = Relation.getRelationByKey(preRelCatId);
        RelationsParameters relParam = RelationsParameters.createRelationsParameters(rootRelation, previousRelation,
                null);

        ListSet relations = catItem.getRelevantSubRelations(relParam);
        // The selection group is null here. The return value of this call is ignored, and the
        // count is taken from the same list afterwards, so it reflects whatever the call leaves in
        // that list.
        catItem.getRelationsWithoutSelectionGroup(relations);

        int relsSum = relations.size();

        if (assumedRelevantRels.equals(new Integer(relsSum)))
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }

}
