/*
 * Builds one node of an assigned-product tree. Each node holds an ApItem, its price plans, its
 * attributes, two user-action arrays, filtered attachments and child nodes of the same type in
 * includedAssignedProduct. Most members are plain reference accessors. The exceptions are
 * depositIDs, which starts as an empty set that addDepositID fills, and toString, which walks the
 * tree recursively. toString needs assignedProduct, pricings and includedAssignedProduct to be
 * non-null; empty arrays are accepted.
 */
package mellano.oms.services.datatypes.assignedproduct;

import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.pc.PcDocument;
import mellano.oms.services.datatypes.common.OrderingAction;

import com.mellano.cih.common.datatypes.DynamicAttribute;

import java.util.HashSet;
import java.util.Set;

/*
* represents;inluded assigned products and pricings for the specific product
*
* */
public class OrderingAssignedProduct {

    private ApItem assignedProduct;
    /**
     * Child nodes form the recursive part of the tree; toString descends through this array one
     * level per indent.
     */
    private OrderingAssignedProduct[] includedAssignedProduct;
    private ApPricePlan[] pricings;
    private OrderingAssignedAttribute[] attrs;
    private OrderingAction[] availableUserActions;
    private OrderingAction[] availableOfferUserActions;
    private PcDocument[] filteredAttachments;
    /**
     * A new node is displayable by default and not mandatory by default.
     */
    private boolean displayable = true;
    private boolean isMandatory = false;
    /**
     * The set starts empty, so addDepositID works without a prior setter call. Adding the same ID
     * twice keeps one entry.
     */
    private Set<String> depositIDs = new HashSet();
    private String referenceRelationExists;
    private DynamicAttribute[] dynamicAttributes;


    public DynamicAttribute[] getDynamicAttributes() {
        return dynamicAttributes;
    }

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }
    public ApItem getAssignedProduct() {
        return assignedProduct;
    }

    public void setAssignedProduct(ApItem assignedProduct) {
        this.assignedProduct = assignedProduct;
    }

    public OrderingAction[] getAvailableUserActions() {
        return availableUserActions;
    }

    public void setAvailableUserActions(OrderingAction[] availableUserActions) {
        this.availableUserActions = availableUserActions;
    }

    public OrderingAction[] getAvailableOfferUserActions() {
        return availableOfferUserActions;
    }

    public void setAvailableOfferUserActions(OrderingAction[] availableOfferUserActions) {
        this.availableOfferUserActions = availableOfferUserActions;
    }

    public PcDocument[] getFilteredAttachments() {
        return filteredAttachments;
    }

    public void setFilteredAttachments(PcDocument[] filteredAttachments) {
        this.filteredAttachments = filteredAttachments;
    }

    public OrderingAssignedProduct[] getIncludedAssignedProduct() {
        return includedAssignedProduct;
    }

    public void setIncludedAssignedProduct(OrderingAssignedProduct[] includedAssignedProduct) {
        this.includedAssignedProduct = includedAssignedProduct;
    }


    public ApPricePlan[] getPricings() {
        return pricings;
    }

    public void setPricings(ApPricePlan[] pricings) {
        this.pricings = pricings;
    }

    public boolean getDisplayable() {
        return displayable;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public OrderingAssignedAttribute[] getAttrs() {
        return attrs;
    }
    public void setAttrs(OrderingAssignedAttribute[] attrs) {
        this.attrs = attrs;
    }
    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getReferenceRelationExists() {
        return referenceRelationExists;
    }

    public void setReferenceRelationExists(String referenceRelationExists) {
        this.referenceRelationExists = referenceRelationExists;
    }

    // Renders this product, its pricings and its included products as an indented tree
    public String  toString()
    {
        // The header line has the form +Name(apId), optionally followed by the pricing names. For
        // example, a product with two pricings renders as "+Internet(17) [Basic,Promo]".
        StringBuffer sb     = new StringBuffer();
        String		     tab  = "  ";

        sb.append('+');
        sb.append( this.getAssignedProduct().getCatalogItem().getNameByPurpose(null).getNameTextVal());
        sb.append('(');
        sb.append(this.getAssignedProduct().getAPId());
        sb.append(')');
        // The brackets appear only when there is at least one pricing. Commas go between names,
        // with none after the last one.
        if(this.getPricings().length > 0)
        {
            sb.append(" [");
            for (int i = 0; i < this.getPricings().length; i++)
            {
                sb.append(this.getPricings()[i].getCatalogItem().getNameByPurpose(null).getNameTextVal());
                if(i < this.getPricings().length - 1)
                    sb.append(",");
            }

            sb.append("]");
        }
        sb.append('\n');

        // Every line of each included product's rendering is prefixed with two spaces, and the
        // rendering already ends with its own newline.
        for (int i = 0; i < this.getIncludedAssignedProduct().length; i++) {
            sb.append(tab);
            // The regex \n(?!$) matches every newline except the one at the end of the string. For
            // example, a child rendering "+B(2)\n  +C(3)\n" becomes "  +B(2)\n    +C(3)\n", so
            // each level of nesting adds two spaces.
            sb.append(this.getIncludedAssignedProduct()[i].toString().replaceAll("\n(?!$)", "\n" + tab));
        }

        return sb.toString();
    }

    public Set<String> getDepositIDs() {
        return depositIDs;
    }

    /**
     * This replaces the whole set. Later addDepositID calls then modify the caller's set, and a
     * null argument would make them fail.
     */
    public void setDepositIDs(Set<String> depositIDs) {
        this.depositIDs = depositIDs;
    }
    public void addDepositID(String depositID) {
        this.depositIDs.add(depositID);
    }

}
