package mellano.oms.osact.services;

import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.Factory;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;

/**
 * Describes the migration target of an offer item, either by its target product and
 * rule tree node or by its target main node and item node, together with the names
 * of the source offer, product and item.
*/
public class MigrateInfo {
	
	//contains the target/misssing product
	private NegotiatedProduct		targetProd;
	//describe the target item rule tree node
	private RuleTreeNode targetItemRTN;	
	
	//1)the offer item source product name 
	private String sourceProductName;
	//2)the source offer name
	private String sourceOfferName;
	//3)the source offer itemItem name
	private String sourceItemName;
	
	//1)describe the target item main node
	private NPCMainNode targetMainNode;
	//2) describes the target item Item node
	private NPCNode targetItemNode;
	  
	
	public NegotiatedProduct getTargetProd() {
		return targetProd;
	}

	public String getSourceProductName() {
		return sourceProductName;
	}

	public String getSourceOfferName() {
		return sourceOfferName;
	}

	public String getSourceItemName() {
		return sourceItemName;
	}

	public RuleTreeNode getTargetItemRTN() {
		return targetItemRTN;
	}
	
	/**
	 * Fills the product and rule tree node target; targetMainNode and targetItemNode stay null.
	 */
	public static MigrateInfo createInstance(NegotiatedProduct targetProd, RuleTreeNode targetItemRTN,String _sourceOfferName, String _sourceProductName, String _sourceItemName ) {
		// Built through Factory.CreateAnon rather than a constructor; the fields are then set
		// directly because there are no setters.
		MigrateInfo _migrateInfo = (MigrateInfo)Factory.CreateAnon(MigrateInfo.class);
		_migrateInfo.targetProd 		= targetProd;
		_migrateInfo.sourceItemName		= _sourceItemName;
		_migrateInfo.targetItemRTN		= targetItemRTN;
		_migrateInfo.sourceProductName	= _sourceProductName;
		_migrateInfo.sourceOfferName	= _sourceOfferName;
		    	
    	return _migrateInfo;
	}

	public NPCNode getTargetItemNode() {
		return targetItemNode;
	}
	
	public NPCMainNode getTargetMainNode() {
		return targetMainNode;
	}

	/**
	 * Fills the main node and item node target; targetProd and targetItemRTN stay null. Callers
	 * must check which pair is set.
	 */
	public static MigrateInfo createInstance(NPCMainNode targetMainNode, NPCNode targetItemNode,String _sourceOfferName, String _sourceProductName, String _sourceItemName ) {
		MigrateInfo _migrateInfo = (MigrateInfo)Factory.CreateAnon(MigrateInfo.class);
		_migrateInfo.targetMainNode 	= targetMainNode;
		_migrateInfo.sourceItemName		= _sourceItemName;
		_migrateInfo.targetItemNode		= targetItemNode;
		_migrateInfo.sourceProductName	= _sourceProductName;
		_migrateInfo.sourceOfferName	= _sourceOfferName;
		    	
    	return _migrateInfo;
	}

}
