/*
 * Mutable value object for one discount that a rule calls for. It holds the rule, the discount
 * IDs, address, product, offering, condition flag, instance count, the rule's outcome, a set of
 * offering IDs and a key, and has no behaviour beyond its getters and setters.
 */
package com.mellano.ordering.rules;

import java.util.List;
import java.util.Set;

public class RequiredDiscount {
    private String key;

    private String ruleID;
    private List<String> discountIDs;
    private String addressID;
    private String productID;
    private boolean condition;
    private String productOfferingID;
    /**
     * Stays null, not WasNotExecuted, until it is set.
     */
    private ResultOfRule resultOfRule;
    /**
     * Declared as Integer, so null is a possible value.
     */
    private Integer numberOfInstances;
    private Set<String> offeringIDs;

    public Set<String> getOfferingIDs() {
        return offeringIDs;
    }

    public void setOfferingIDs(Set<String> offeringIDs) {
        this.offeringIDs = offeringIDs;
    }

    public Integer getNumberOfInstances() {
        return numberOfInstances;
    }

    public void setNumberOfInstances(Integer val) {
        this.numberOfInstances = val;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ResultOfRule getResultOfRule() {
        return resultOfRule;
    }

    public void setResultOfRule(ResultOfRule resultOfRule) {
        this.resultOfRule = resultOfRule;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    /**
     * This accessor pair is named for discount CIDs but reads and writes the discountIDs list. The
     * setter stores the list it is given, not a copy.
     */
    public List<String> getDiscountCIDs() {
        return discountIDs;
    }

    public void setDiscountCIDs(List<String> DiscountIDs) {
        this.discountIDs = DiscountIDs;
    }

    public boolean isCondition() {
        return condition;
    }

    public void setCondition(boolean condition) {
        this.condition = condition;
    }

    public String getProductOfferingID() {
        return productOfferingID;
    }

    public void setProductOfferingID(String productOfferingID) {
        this.productOfferingID = productOfferingID;
    }

    public String getRuleID() {
        return ruleID;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

}
