/*
 * Pairs a BundleHierarchy tree with a map from its nodes to NPCMainNode objects, both set and read
 * through plain accessors; create() obtains instances through Factory.CreateAnon.
 */
package mellano.oms.apcore;

import mellano.oms.infra.Factory;
import mellano.oms.npc.NPCMainNode;

import java.util.Map;

public class BundleHierarchyDetails {

	private BundleHierarchy bundleHierarchy ;
	/**
	 * BundleHierarchy overrides neither equals nor hashCode, so keys match by object identity: a
	 * node copied by cloneProductHierarchy or BundleHierarchyExt.createFrom will not find the
	 * original node's entry.
	 */
	private Map<BundleHierarchy, NPCMainNode> mapBHToNPCMainNode;
	
	public BundleHierarchy getBundleHierarchy() {
		return bundleHierarchy;
	}
	public void setBundleHierarchy(BundleHierarchy bundleHierarchy) {
		this.bundleHierarchy = bundleHierarchy;
	}
	public Map<BundleHierarchy, NPCMainNode> getMapBHToNPCMainNode() {
		return mapBHToNPCMainNode;
	}
	public void setMapBHToNPCMainNode(Map<BundleHierarchy, NPCMainNode> mapBHToNPCMainNode) {
		this.mapBHToNPCMainNode = mapBHToNPCMainNode;
	}
	
	
	public static BundleHierarchyDetails create() {
		return (BundleHierarchyDetails)Factory.CreateAnon(BundleHierarchyDetails.class);
	}
	
	
}
