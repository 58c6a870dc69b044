/*
 * Caches component and attribute display views in two-level maps, first by relation or attribute
 * key and then by DisplayPropertiesParams. On a miss, each getter fetches XML display info from
 * the relation, creates a view through Factory.CreateAnon and fills it by parsing. It then sets
 * the enabled and mandatory flags and stores the view. The public getters hand out cloneObj
 * copies, so caller edits never reach the cached view. The WithoutClone variant returns the cached
 * instance itself.
 */
package mellano.oms.npc;

import mellano.core.util.HashCodeUtil;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NPCDisplayViewManager  {


    /**
     * Maps each Relation to an inner synchronized map from DisplayPropertiesParams to its
     * NPCComponentDisplayView.
     */
    private Map componentDisplayViewMap = Collections.synchronizedMap(new HashMap());
    /**
     * Same two-level layout, keyed by AttributeRelationKey on the outer level and holding
     * NPCAttributeDisplayView values.
     */
    private Map attributeDisplayViewMap = Collections.synchronizedMap(new HashMap());

    /**
     * Joins the two IDs with a double underscore, so relation "R1" and property "P7" give
     * "R1__P7".
     */
    public static String getAttributeKey(Relation rel, PcItemProperty prop){
        return rel.getRelationIdVal() + "__" + prop.getPropertyIdVal();
    }

    /**
     * Synchronized so the lookup-then-insert on both map levels runs as one step per manager.
     */
    public synchronized NPCComponentDisplayView getOrCreateComponentDisplayView(Relation relation, DisplayPropertiesParams params){
        Map relationMap = (Map) componentDisplayViewMap.get(relation);
        if (relationMap == null){
            relationMap = Collections.synchronizedMap(new HashMap());
            componentDisplayViewMap.put(relation, relationMap);
        }
        NPCComponentDisplayView cmpDV = (NPCComponentDisplayView) relationMap.get(params);
        if (cmpDV == null){
            String xmlInfo = relation.getRelevantItemDispProperty(relation.getCHILDVal(), params);
            cmpDV = (NPCComponentDisplayView) Factory.CreateAnon(NPCComponentDisplayView.class);
            cmpDV.parse(xmlInfo, relation);
            relationMap.put(params, cmpDV);

            //Enable when there is no CHILD, disable when the CHILD is constant
            if (relation.getCHILDVal() == null ){
                cmpDV.setEnabled(true);
            }else{
                // A non-constant CHILD leaves the enabled state as parse set it.
                if (relation.getCHILDVal().getIsConstantVal()){
                    cmpDV.setEnabled(false);
                }
            }

            //get isMandatory from relation
            if (relation.getIsMandatoryVal() == BooleanValTP.TRUE){
                // The flag is only ever raised here, so a non-TRUE relation value keeps whatever
                // parse produced.
                cmpDV.setMandatory(true);
            }
        }
        // Returns a copy so the cached view stays as first built for later callers with the same
        // relation and params.
        return (NPCComponentDisplayView) cmpDV.cloneObj();
    }


    /**
     * Holds the manager lock while delegating, which also covers the unsynchronized
     * lookup-and-insert below.
     */
    public synchronized NPCAttributeDisplayView getOrCreateAttributeDisplayView(AttributeRelationKey attributeRelationKey, DisplayPropertiesParams params){
        NPCAttributeDisplayView attrDV = getOrCreateAttributeDisplayViewWithoutClone(attributeRelationKey, params);
        //need to return a clone object as otherwise the original attributedisplayview will be changed
        return (NPCAttributeDisplayView) attrDV.cloneObj();
    }

    /**
     * Returns the cached instance itself, so any change a caller makes is seen by every later
     * request for the same key and params.
     */
    public NPCAttributeDisplayView getOrCreateAttributeDisplayViewWithoutClone(AttributeRelationKey attributeRelationKey, DisplayPropertiesParams params){
        Map attrMap = (Map) attributeDisplayViewMap.get(attributeRelationKey);
        if (attrMap == null){
            attrMap = Collections.synchronizedMap(new HashMap());
            attributeDisplayViewMap.put(attributeRelationKey, attrMap);
        }
        NPCAttributeDisplayView attrDV = (NPCAttributeDisplayView) attrMap.get(params);
        if (attrDV == null){
            Relation relation = attributeRelationKey.getRelation();
            PcItemProperty itemProp = attributeRelationKey.getProperty();
            String xmlInfo = relation.getRelevantItemDispProperty(itemProp, params);
            attrDV = (NPCAttributeDisplayView) Factory.CreateAnon(NPCAttributeDisplayView.class);
            attrDV.setAttributeID(attributeRelationKey.getProperty().getPropertyIdVal());
            attrDV.setAttributeName(itemProp.getPropertyName());
            if (xmlInfo != null){
               attrDV.parse(xmlInfo,relation);
            } else {
                // no display info, use the property's defaults
               attrDV.initDefaultValues(itemProp);
            }
            //get isMandatory from the item property
            if (itemProp.getIsMandatoryVal() == BooleanValTP.TRUE){
                attrDV.setMandatory(true);
            }
            //Disable when there is no CHILD, the CHILD is constant
            //or the property itself is constant
            if ( relation.getCHILDVal() == null ||
                ( (relation.getCHILDVal() != null) && relation.getCHILDVal().getIsConstantVal() ) ||
                itemProp.getIsConstantVal() == BooleanValTP.TRUE
                ){
                    attrDV.setEnabled(false);
            }
            // Stored only after the flags are applied, so a cached entry already carries its final
            // enabled and mandatory state.
            attrMap.put(params, attrDV);
        }
        return attrDV;
    }


    /**
     * Cache key pairing a relation with one of its properties. rootRelation travels with it but
     * plays no part in equality or hashing.
     */
    public static class AttributeRelationKey {
        private Relation relation;
        private PcItemProperty property;

        private Relation rootRelation;


        public PcItemProperty getProperty() {
            return property;
        }

        public void setProperty(PcItemProperty property) {
            this.property = property;
        }

        public Relation getRelation() {
            return relation;
        }

        public void setRelation(Relation relation) {
            this.relation = relation;
        }


        public AttributeRelationKey(Relation iRelation, PcItemProperty iProperty){
            relation = iRelation;
            property = iProperty;
        }

        public AttributeRelationKey(Relation iRelation, PcItemProperty iProperty,Relation iRootRelation){
            relation = iRelation;
            property = iProperty;
            this.rootRelation = iRootRelation;
        }

        public Relation getRootRelation() {
            return rootRelation;
        }

        public void setRootRelation(Relation rootRelation) {
            this.rootRelation = rootRelation;
        }



        public boolean equals(Object other){
            if (!(other instanceof AttributeRelationKey))
                return false;
            AttributeRelationKey otherARK = (AttributeRelationKey) other;

            // Compares by reference, so two keys match only when they hold the very same Relation
            // and PcItemProperty objects.
            return (relation == otherARK.relation) && (property == otherARK.property);
        }


        /**
         * Built from getObjName of both parts, so keys that are equal by reference hash alike. A
         * null relation or property throws NullPointerException here.
         */
        public int hashCode(){
            int ret = 23;
            ret = HashCodeUtil.hash(ret, relation.getObjName());
            ret = HashCodeUtil.hash(ret, property.getObjName());
            return ret;
        }
    }


}
