package mellano.oms.osact.services;

import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.npc.NPCNode;

/**
 * This class decribes the target (source:missing) product name by:
 * 1)the RuleTreeNode of the target product.
 * 2)the target relation id.
 * 3)the relation parent node.
 */
public class MigrateTarget {

	//the target relation id
	private String targetRelationID;
	
	//the rule tree node of the target product
	private RuleTreeNode fatherNode;
	
	//the relation parent node
	private NPCNode	parentNode;
	/**
	 * @return the targetRelationID
	 */
	public String getTargetRelationID() {
		return targetRelationID;
	}
	/**
	 * @param targetRelationID the targetRelationID to set
	 */
	public void setTargetRelationID(String targetRelationID) {
		this.targetRelationID = targetRelationID;
	}
	/**
	 * @return the fatherNode
	 */
	public RuleTreeNode getFatherNode() {
		return fatherNode;
	}
	/**
	 * @param fatherNode the fatherNode to set
	 */
	public void setFatherNode(RuleTreeNode fatherNode) {
		this.fatherNode = fatherNode;
	}
	@Override
	public boolean equals(Object obj) {
		//null check
		if (obj == null){
			return false;
		}
		
		//compare ref
		if (this == obj){
			return true;
		}
		
		//compare runtime type
		if (!(obj instanceof MigrateTarget)){
			return false;
		}
		
		//compar obj properties
		MigrateTarget migObj = (MigrateTarget)obj;
		// Two nulls count as equal for each of the three fields, and a null never equals a
		// non-null.
		if ((fatherNode == null && migObj.fatherNode != null) ||
			(fatherNode != null && migObj.fatherNode == null)){
			return false;
		}
		if ((fatherNode !=null && migObj.fatherNode !=null)&&
			!fatherNode.equals(migObj.fatherNode)){
			return false;
		}
		
		if ((targetRelationID !=null && migObj.targetRelationID == null) ||
			(targetRelationID ==null && migObj.targetRelationID != null)){
			return false;
		}
		
		if ((targetRelationID !=null && migObj.targetRelationID != null) &&
			!targetRelationID.equals(migObj.targetRelationID)){
			return false;
		}
		
		if ((parentNode !=null && migObj.parentNode == null) ||
			(parentNode ==null && migObj.parentNode != null)){
			return false;
		}
		
		if ((parentNode !=null && migObj.parentNode != null) &&
			!parentNode.equals(migObj.parentNode)){
			return false;
		}
		
		//all the properties are equal
		return true;
	}
	@Override
	public int hashCode() {
		 // Null fields are skipped, in line with equals treating two nulls as equal. Example: only
		 // targetRelationID "R" set gives 1*31 + 82 = 113. Each field, or the way values are
		 // combined, must change together with equals.
		 int hash = 1;
		 if (fatherNode != null){
			 hash = hash * 31 + fatherNode.hashCode();
		 }
		 
		 if (parentNode != null){
			 hash = hash * 31 + parentNode.hashCode();
		 }
		 
		 if (targetRelationID !=null){
			 hash = hash * 31 + targetRelationID.hashCode();
		 }
		return hash;
	}
	/**
	 * @return the parentNode
	 */
	public NPCNode getParentNode() {
		return parentNode;
	}
	/**
	 * @param parentNode the parentNode to set
	 */
	public void setParentNode(NPCNode parentNode) {
		this.parentNode = parentNode;
	}
	
}
