/*
 * Fills a ProductAndComponentsView with temporary items built from catalog relations. setView must
 * be called before execution; executeImpl then walks the relation tree from the view's parent
 * relation, adding a ComponentView for each default instance of a component child and recursing
 * beneath it, and a PricePlanView for any other child. It then rebuilds the view's by-dominant
 * maps and wraps each item in a one-element list keyed by AP ID. Items get sequential temporary
 * IDs from a counter held by the service instance.
 */
package mellano.oms.customerview;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.npc.NPCNode;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the components and price plans of the view from the default configuration,
 * one item per default quantity of each relation.
 */
@SuppressWarnings("unused")
public class CreateViewForDefaultConfiguration extends InnerServiceBase {

	protected ProductAndComponentsView view;
	
	public void setView(ProductAndComponentsView view) {
		this.view = view;
	}
	
	private Relation rootRelation;
	@Override
	protected ErrorCode executeImpl() {
		// Kept in a field because every recursive level passes it to NPCNode.getRelevantRelations.
		rootRelation = view.getRelationToOffer();
		Relation rel = view.getRelationToParent();
		// Top-level items take the product's AP ID as their dominant ID.
		buildRecursively(rel, view.getProduct().getAPId());
		
		//do postbuild for this view
		view.getComponentsByDominantAPID().clear();
		// Both by-dominant maps are cleared before rebuilding, so they hold only what the current
		// contents of the view produce.
		view.getPricePlansByDominantApId().clear();
		view.buildComponentByDominantMap();
		view.buildPricePlanByDominantMap();
		// Each component and each price plan becomes a single-element list keyed by its AP ID,
		// e.g. tmp0 maps to a list holding just that component.
		Map<String,List<ComponentView>> allComponents = new HashMap<String,List<ComponentView>>();
		for(ComponentView cmpView : view.getComponentsByApID().values()){
			List<ComponentView> list = new ArrayList<ComponentView>();
			list.add(cmpView);
			allComponents.put(cmpView.getApID(), list);
		}
		view.setAllComponents(allComponents);
		
		Map<String,List<PricePlanView>> allPPs = new HashMap<String,List<PricePlanView>>();
		for(PricePlanView ppView : view.getPricePlansByApId().values()){
			List<PricePlanView> list = new ArrayList<PricePlanView>();
			list.add(ppView);
			allPPs.put(ppView.getApID(), list);
		}
		view.setAllPricePlans(allPPs);
		
		return ErrorCode.successCN;
	}
	
	/**
	 * Counter behind the tmp IDs; it is never reset, so a second execution on the same instance
	 * continues the numbering instead of restarting at tmp0.
	 */
	private int idSeq = 0;
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void buildRecursively(Relation preRelation, String parentID){
		// Asks NPCNode for the relations under preRelation, limited to the component and price
		// plan item types.
		List<Relation> subRels = NPCNode.getRelevantRelations(Collections.EMPTY_LIST, CatalogItemTypeTP.catalogItemTypesCO_PP, preRelation, rootRelation);
		for(Relation rel : subRels){
			// Creates one item per default quantity, e.g. a default of 2 gives two items with
			// consecutive tmp IDs and the same catalog ID, and a default of 0 gives none.
			for(int i = 0; i< rel.getDefaultQuantityVal(); i++){
				// A child of type CO becomes a component whose sub-relations are built at once
				// under it, depth first, so its descendants take the IDs before its next sibling;
				// any other child becomes a price plan.
				if(rel.getCHILD() != null && rel.getCHILD().getitemType() == CatalogItemTypeTP.CO){
					ComponentView cmpView = buildComponent(rel, parentID);
					view.putComponent(cmpView);
					//call itself for the child
					buildRecursively(rel, cmpView.getApID());
				}
				else{
					PricePlanView ppView = buildPricePlan(rel, parentID);
					view.putPricePlan(ppView);
				}
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	protected ComponentView buildComponent(Relation rel, String parentID) {
		// Each catalog property of the child item becomes an AttributeView named after the
		// property and set to its default value; a repeated name keeps the last one.
		Map <String, AttributeView> attrMap = new HashMap <String, AttributeView>();
		ComponentView cmpView = (ComponentView) Factory.CreateAnon(ComponentView.class);
		initItemView(cmpView, rel, parentID);
		
		List props = rel.getCHILDVal().getAllItemPropertys();
		for (Iterator it = props.iterator(); it.hasNext();) {
			PcItemProperty ip = (PcItemProperty) it.next();
			
			AttributeView attrView = (AttributeView) Factory.CreateAnon(AttributeView.class);
			attrView.setProperty(ip);
			attrView.setName(ip.getPROPERTYVal().getPropertyNameVal());
			attrView.setValue(ip.getDefaultValueVal());
			attrMap.put(ip.getPROPERTYVal().getPropertyNameVal(), attrView);
		}	
		cmpView.setAttributesMap(attrMap);
		return cmpView;
	}

	protected PricePlanView buildPricePlan(Relation rel, String parentID) {
		PricePlanView ppView = (PricePlanView) Factory.CreateAnon(PricePlanView.class);
		initItemView(ppView, rel, parentID);
		
		// New price plans start with no billing ID and no cross-product rule ID.
		ppView.setBillingId(null);
		ppView.setCrossProductRuleID(null);
		return ppView;
	}
	
	private void initItemView(ItemViewBase itemView, Relation rel , String parentID){
		// The ID is tmp plus the counter, read before it is incremented, so the first item is tmp0
		// and the next tmp1.
		itemView.setApID("tmp" + idSeq); 
		idSeq++;
		itemView.setApVersionID(null);
		itemView.setCatalogID(rel.getchildId());
		itemView.setDominantApID(parentID);
		itemView.setItemStatus(APStatusTP.AC);
		
		// Main item and order action come from the view's product, so every built item shares
		// them.
		itemView.setMainItemID(view.getProduct().getApID());
		itemView.setOrderActionID(view.getProduct().getOrderActionID());
		itemView.setPcVersion(rel.getCHILDVal().getVersionIdVal());
		itemView.setProductAndComponentsView(view);
		itemView.setRelationID(rel.getRelationIdVal());
		itemView.setVersionState(APStateTP.OR);
		itemView.setMovedFrom(null);
	}

}
