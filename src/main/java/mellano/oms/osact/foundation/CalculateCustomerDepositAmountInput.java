/*
 * Mutable bean of plain get and set pairs carrying customer identifiers (individual, organization,
 * customer), customer type and subtype, credit class, an activation count and three flags. There
 * is no validation and there are no defaults, so every field starts null until it is set.
 */
package mellano.oms.osact.foundation;

import com.mellano.informationmodel.customerdomain.customer.CustomerTypeLevel1;
import com.mellano.informationmodel.customerdomain.customer.CustomerTypeLevel2;

public class CalculateCustomerDepositAmountInput {
     /**
      * All fields are wrapper types, so null means a value was never set, and unboxing a null
      * getter result throws.
      */
     public Boolean getAnonCaller() {
        return m_AnonCaller;
     }
     
     public void setAnonCaller (Boolean value) {
        m_AnonCaller = value;
     }
    
      public String getCustomerCreditClass() {
        return m_CustomerCreditClass;
     }
     
     public void setCustomerCreditClass (String value) {
        m_CustomerCreditClass = value;
     }
    
      public CustomerTypeLevel2 getCustomerSubType() {
        return m_CustomerSubType;
     }
     
     public void setCustomerSubType (CustomerTypeLevel2 value) {
        m_CustomerSubType = value;
     }
    
      public CustomerTypeLevel1 getCustomerType() {
        return m_CustomerType;
     }
     
     public void setCustomerType (CustomerTypeLevel1 value) {
        m_CustomerType = value;
     }
    
      public Boolean getForceCreditCheck() {
        return m_ForceCreditCheck;
     }
     
     public void setForceCreditCheck (Boolean value) {
        m_ForceCreditCheck = value;
     }
    
      public String getIndividualID() {
        return m_IndividualID;
     }
     
     public void setIndividualID (String value) {
        m_IndividualID = value;
     }
    
      /**
       * The activation count is stored as given; no range is enforced.
       */
      public Integer getNumActiviations() {
        return m_NumActiviations;
     }
     
     public void setNumActiviations (Integer value) {
        m_NumActiviations = value;
     }
    
      public String getOrganizationID() {
        return m_OrganizationID;
     }
     
     public void setOrganizationID (String value) {
        m_OrganizationID = value;
     }
    
      public Boolean getUseDeposit() {
        return m_UseDeposit;
     }
     
     public void setUseDeposit (Boolean value) {
        m_UseDeposit = value;
     }
     
      /**
       * Accessors for m_CustomerID keep the field's prefix in their names, unlike the other pairs.
       */
      public String getm_CustomerID() {
        return m_CustomerID;
     }
     
     public void setm_CustomerID (String customerID) {
        m_CustomerID = customerID;
     }
    
    private Boolean m_AnonCaller;    
    private String m_CustomerCreditClass;
    private CustomerTypeLevel2 m_CustomerSubType;
    private CustomerTypeLevel1 m_CustomerType;
    private Boolean m_ForceCreditCheck;
    private String m_IndividualID;
    private String m_CustomerID;
    private Integer m_NumActiviations;
    private String m_OrganizationID;
    private Boolean m_UseDeposit;
    
}
