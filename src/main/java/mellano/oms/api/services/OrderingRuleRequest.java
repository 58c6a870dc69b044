/*
 * Holds one ordering-rule request: an expression, its type and parent type, an id, and an optional
 * translated form as a TypedList. Every field is mutable through setters, and equals and hashCode
 * both cover all five fields.
 */
package mellano.oms.api.services;

import mellano.epi.util.TypedList;

public class OrderingRuleRequest {

    private String   ruleExpression   = null;
    private String   ruleType         = null;
    private String   ruleParentType   = null;
    private String   requestID        = null;
    
    private TypedList translatedExpression = null;
    
    /**
     * clear runs first and wipes requestID, so the id has to be assigned after it.
     */
    public OrderingRuleRequest(String reqID){
        super();
        this.clear();
        this.requestID = reqID;
    }
    public OrderingRuleRequest(){
        super();
        this.clear();
        // Without an id the request gets "0" rather than null.
        this.requestID = "0";
    }
    
    public String getRequestID() {
        return requestID;
    }
    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
    
    public String getRuleExpression() {
        return ruleExpression;
    }
    public void setRuleExpression(String ruleExpression) {
        this.ruleExpression = ruleExpression;
    }
    public String getRuleParentType() {
        return ruleParentType;
    }
    public void setRuleParentType(String ruleParentType) {
        this.ruleParentType = ruleParentType;
    }
    public String getRuleType() {
        return ruleType;
    }
    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }
    public TypedList getTranslatedExpression() {
        return translatedExpression;
    }
    public void setTranslatedExpression(TypedList translatedExpression) {
        this.translatedExpression = translatedExpression;
    }
    
    /**
    * clears the data members of a request
    */
    public void clear(){
        // Resets every field, requestID included, so any two cleared requests compare equal.
        ruleExpression   = null;
        ruleType         = null;
        ruleParentType   = null;
        requestID        = null;
        translatedExpression = null;        
    }
    @Override
    public int hashCode() {
        // Folds the five fields in a fixed order, with a null field contributing 0. All-null gives
        // 28629151, and a fresh default request with id "0" (hash 48) gives 72958159. Changing any
        // field changes the hash, so a request stored as a hash key must not be modified.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result
                + ((requestID == null) ? 0 : requestID.hashCode());
        result = PRIME
                * result
                + ((ruleExpression == null) ? 0 : ruleExpression.hashCode());
        result = PRIME
                * result
                + ((ruleParentType == null) ? 0 : ruleParentType.hashCode());
        result = PRIME * result
                + ((ruleType == null) ? 0 : ruleType.hashCode());
        result = PRIME * result
                + ((translatedExpression == null) ? 0 : translatedExpression
                        .hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // OrderingRuleRequest.
        if (getClass() != obj.getClass())
            return false;
        OrderingRuleRequest other = (OrderingRuleRequest) obj;
        // Each field is compared null-safely: two nulls match, a null and a non-null do not. Using
        // the same five fields as hashCode keeps the hashes of equal requests equal.
        if (requestID == null) {
            if (other.requestID != null)
                return false;
        } else if (!requestID.equals(other.requestID))
            return false;
        if (ruleExpression == null) {
            if (other.ruleExpression != null)
                return false;
        } else if (!ruleExpression.equals(other.ruleExpression))
            return false;
        if (ruleParentType == null) {
            if (other.ruleParentType != null)
                return false;
        } else if (!ruleParentType.equals(other.ruleParentType))
            return false;
        if (ruleType == null) {
            if (other.ruleType != null)
                return false;
        } else if (!ruleType.equals(other.ruleType))
            return false;
        if (translatedExpression == null) {
            if (other.translatedExpression != null)
                return false;
        } else if (!translatedExpression.equals(other.translatedExpression))
            return false;
        return true;
    }
   
 
}
