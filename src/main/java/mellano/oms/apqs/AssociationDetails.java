package mellano.oms.apqs;

import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;

import java.util.Date;

/**
 *         This class is responsible to hold all the details reflected
 *         from an association.
 */
public class AssociationDetails {
	
	/**
	 * Reference relation type codes. The type is stored as a plain String and
	 * setReferenceRelationType never checks it against these values, so any code can be stored.
	 */
	public static final String REFERENCE_RELATION_TYPE_AD = "AD";
	public static final String REFERENCE_RELATION_TYPE_DP = "DP";
	public static final String REFERENCE_RELATION_TYPE_AP = "AP";

	
	
	/**
	 * Dominant item in association.
	 */
	private ApItem dominantItem;
	
	/**
	 * Subordinate item.
	 */
	private ApItem subordonateItem;
	
	/**
	 * Association.
	 */
	private ApAssociation association;
	
	/**
	 * Relation effective date.
	 */
	private Date relationEffectiveDate;
	
	/**
	 * Reference to holds  Referenced relation status.
	 */
	private String referenceRelationStatus;
	
	/**
	 * Reference to holds  Referenced relation name.
	 */
	private String referenceRelationName;
	
	/**
	 * Reference to holds  Referenced relation description.
	 */
	private String referencedRelationDescription;
	
	/**
	 * Reference to holds  Referenced relation type.
	 */
	private String referenceRelationType;
	
	/**
	 * Reference to holds  referenced product name.
	 */
	private String referencedProductName;
	
	/**
	 * Reference to holds  referenced product service id.
	 */
	private String referencedProductServiceID;
	
	/**
	 * Whether the reference is mandatory.
	 */
	private boolean mandatory;
	
	/**
	 * Referenced product status
	 */
	private String referencedProductStatus;
	
	/**
	 * Referenced Order id
	 */
	private String referencedProductOrderID;
	
	/**
	 * Referenced Order action id.
	 */
	private String referencedProductOrderActionID;
	
	/**
	 * Referenced subproduct name.
	 */
	private String referencedSubroductName;
	
	/**
	 * Referenced subproduct status.
	 */
	private String referencedSubproductStatus;
	
	/**
	 * Referenced subproduct service id.
	 */
	private String referencedSubproductServiceID;
	/**
	 * Referenced product customer id.
	 */
	
	private String referencedProductCustomerID;
	/**
	 * Whether the relation is a future one.
	 */

	private boolean isFuture;

	/**
	 * Referenced order action type.
	 */
	

	private String referencedProductOrderActionType;
	
	
	
/**
 * Getters and setters store and return the object reference given, with no copy and no null check.
 * Every field stays null, or false for the flags, until it is set.
 */
public ApItem getDominantItem() {
	return dominantItem;
}	
	
public void setDominantItem(ApItem dominantItem) {
	this.dominantItem = dominantItem;
}
/**
 * The subordinate item is set on its own. Nothing here ties it to the dominant item or to the
 * association.
 */
public ApItem getSubordonateItem() {
	return subordonateItem;
}
public void setSubordonateItem(ApItem subordonateItem) {
	this.subordonateItem = subordonateItem;
}

/**
 * The association is kept apart from the two items. Setting it does not fill or check dominantItem
 * or subordonateItem.
 */
public ApAssociation getAssociation() {
	return association;
}
public void setAssociation(ApAssociation association) {
	this.association = association;

}

	/**
	 * The accessors isFuture and setFuture follow the JavaBeans boolean pattern, so the bean
	 * property name is "future", not "isFuture".
	 */
	public boolean isFuture() {
		return isFuture;
	}

	public void setFuture(boolean isFuture) {
		this.isFuture = isFuture;
	}
	
/**
 * The bean property is "mandatory". It is false until set.
 */
public boolean isMandatory() {
		return mandatory;
	}

public void setMandatory(boolean mandatory) {
	this.mandatory = mandatory;
}

	public String getReferencedProductCustomerID() {
		return referencedProductCustomerID;
	}
	
	public void setReferencedProductCustomerID(String referencedProductCustomerID) {
		this.referencedProductCustomerID = referencedProductCustomerID;
	}
	/**
	 * The order action type is free text. It is stored as given, null included.
	 */
	public String getReferencedProductOrderActionType() {
			return referencedProductOrderActionType;
		}
	
			public void setReferencedProductOrderActionType(
				String referencedProductOrderActionType) {
			this.referencedProductOrderActionType = referencedProductOrderActionType;
		}
	
	/**
	 * @return the referencedProductName
	 */
public String getReferencedProductName() {
		return referencedProductName;
	}
	
/**
 * @param referencedProductName the referencedProductName to set
 */
	public void setReferencedProductName(String referencedProductName) {
		this.referencedProductName = referencedProductName;
	}
	
	/**
	 * @return the referencedProductOrderID
	 */
	public String getReferencedProductOrderID() {
		return referencedProductOrderID;
	}
	
	/**
	 * @param referencedProductOrderID the referencedProductOrderID to set
	 */
	public void setReferencedProductOrderID(String referencedProductOrderID) {
		this.referencedProductOrderID = referencedProductOrderID;
	}

	
	/**
	 * @return the referencedProductOrderActionID
	 */
	public String getReferencedProductOrderActionID() {
		return referencedProductOrderActionID;
	}
	/**
	 * @param referencedProductOrderActionID the referencedProductOrderActionID to set
	 */
	public void setReferencedProductOrderActionID(
			String referencedProductOrderActionID) {
		this.referencedProductOrderActionID = referencedProductOrderActionID;
	}
	/**
	 * @return the referencedProductServiceID
	 */
	public String getReferencedProductServiceID() {
		return referencedProductServiceID;
	}
	/**
	 * @param referencedProductServiceID the referencedProductServiceID to set
	 */
	public void setReferencedProductServiceID(String referencedProductServiceID) {
		this.referencedProductServiceID = referencedProductServiceID;
	}
	/**
	 * @return the referencedProductStatus
	 */
	public String getReferencedProductStatus() {
		return referencedProductStatus;
	}
	/**
	 * @param referencedProductStatus the referencedProductStatus to set
	 */
	public void setReferencedProductStatus(String referencedProductStatus) {
		this.referencedProductStatus = referencedProductStatus;
	}
	/**
	 * @return the referenceRelationStatus
	 */
	public String getReferenceRelationStatus() {
		return referenceRelationStatus;
	}
	/**
	 * @param referenceRelationStatus the referenceRelationStatus to set
	 */
	public void setReferenceRelationStatus(String referenceRelationStatus) {
		this.referenceRelationStatus = referenceRelationStatus;
	}
	/**
	 * @return the referenceRelationName
	 */
	public String getReferenceRelationName() {
		return referenceRelationName;
	}
	/**
	 * @param referenceRelationName the referenceRelationName to set
	 */
	public void setReferenceRelationName(String referenceRelationName) {
		this.referenceRelationName = referenceRelationName;
	}

	/**
	 * @return the referencedRelationDescription
	 */
	public String getReferencedRelationDescription() {
		return referencedRelationDescription;
	}
	/**
	 * @param referencedRelationDescription the referencedRelationDescription to set
	 */
	public void setReferencedRelationDescription(
			String referencedRelationDescription) {
		this.referencedRelationDescription = referencedRelationDescription;
	}
	/**
	 * @return the referenceRelationType
	 */
	public String getReferenceRelationType() {
		return referenceRelationType;
	}
	/**
	 * @param referenceRelationType the referenceRelationType to set
	 */
	public void setReferenceRelationType(String referenceRelationType) {
		// There is no check against REFERENCE_RELATION_TYPE_AD, _DP or _AP, so callers comparing
		// to these constants must handle other values and null.
		this.referenceRelationType = referenceRelationType;
	}
	
	/**
	 * @return the referencedSubproductServiceID
	 */
	public String getReferencedSubproductServiceID() {
		return referencedSubproductServiceID;
	}
	
	/**
	 * @param referencedSubproductServiceID the referencedSubproductServiceID to set
	 */
	public void setReferencedSubproductServiceID(
			String referencedSubproductServiceID) {
		this.referencedSubproductServiceID = referencedSubproductServiceID;
	}
	
	/**
	 * @return the referencedSubproductStatus
	 */
	public String getReferencedSubproductStatus() {
		return referencedSubproductStatus;
	}
	
	/**
	 * @param referencedSubproductStatus the referencedSubproductStatus to set
	 */
	public void setReferencedSubproductStatus(String referencedSubproductStatus) {
		this.referencedSubproductStatus = referencedSubproductStatus;
	}
	/**
	 * @return the referencedSubroductName
	 */
	public String getReferencedSubroductName() {
		return referencedSubroductName;
	}
	/**
	 * @param referencedSubroductName the referencedSubroductName to set
	 */
	public void setReferencedSubroductName(String referencedSubroductName) {
		this.referencedSubroductName = referencedSubroductName;
	}
	
	
	/**
	 * @return the relationEffectiveDate
	 */
	public Date getRelationEffectiveDate() {
		// This returns the stored Date instance itself. Date is mutable, so a caller that changes
		// it changes this object's effective date too.
		return relationEffectiveDate;
	}
	/**
	 * @param relationEffectiveDate the relationEffectiveDate to set
	 */
	public void setRelationEffectiveDate(Date relationEffectiveDate) {
		// This keeps the caller's Date instance. Later changes the caller makes to that Date show
		// up here, and null is stored as given.
		this.relationEffectiveDate = relationEffectiveDate;
	}

	
}
