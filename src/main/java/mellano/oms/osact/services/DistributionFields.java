/*
 * Builds an anonymous entity that holds charge-to and account fields for a payer. Each of the four
 * static createDistributionFields methods gets an instance from Factory.CreateAnon and fills the
 * same five fields, chargeToType, chargeToID, chargeToName, accountName and accountID. Each one
 * takes them from a different source: a mediation payer, a payer reference, nulls or plain
 * strings. None of them sets cid, so it keeps whatever value the new entity starts with. find and
 * create instead reach the data manager by primary key.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.ApPayerReference;
import mellano.oms.osmediation.MlPayer;

public abstract class DistributionFields extends mellano.oms.infra.IlEntity
implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate, mellano.epi.reflect.ValueMapFilter, mellano.core.mapping.Mappable
{ public DistributionFields(){} 
  /**
   * Returns what the data manager finds for this class under the key, cast only to IlEntity;
   * callers cast further if they need the concrete type.
   */
  public static mellano.oms.infra.IlEntity find(String primaryKey){ return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(DistributionFields.class, primaryKey); }
  public static mellano.oms.infra.IlEntity create(String primaryKey) throws mellano.epi.datamanager.DataManagerException { return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(DistributionFields.class, primaryKey); }
  public static final String atch$DistributionFields$NoTransaction = "yes";
  public static final String atch$DistributionFields$PrimaryKey = "ObjName";
  public abstract String                                       getcid          ();
  public abstract String                                       getaccountName  ();
  public abstract String                                       getaccountID    ();
  public abstract String                                       getchargeToID   ();
  public abstract String                                       getchargeToName ();
  public abstract mellano.oms.infra.domains.PayerPaymentCategoryTP.PayerPaymentCategory       getchargeToType ();
  public abstract void                                         setcid            (String                                       par);
  public abstract void                                         setaccountName   (String                                       par);
  public abstract void                                         setaccountID     (String                                       par);
  public abstract void                                         setchargeToID    (String                                       par);
  public abstract void                                         setchargeToName  (String                                       par);
  public abstract void                                         setchargeToType  (mellano.oms.infra.domains.PayerPaymentCategoryTP.PayerPaymentCategory par);
  
  /**
   * Copies from a mediation payer: the payment category, getBanVal as the charge-to ID, and the
   * payer's own charge-to name, account name and account ID.
   */
  public static DistributionFields createDistributionFields(MlPayer payerInfo) {
    DistributionFields newObj = (DistributionFields)mellano.oms.infra.Factory.CreateAnon(DistributionFields.class);
    newObj.setchargeToType   (payerInfo.getpaymentCategory());
    newObj.setchargeToID     (payerInfo.getBanVal());
    newObj.setchargeToName   (payerInfo.getchargeToName());
    newObj.setaccountName    (payerInfo.getaccountName());
    newObj.setaccountID      (payerInfo.getaccountID());
    return newObj;
  }
  
  /**
   * Fills the same fields from a payer reference, but the charge-to name comes from getNameVal,
   * and the account name and ID come from the root customer, not from the payer itself.
   */
  public static DistributionFields createDistributionFields(ApPayerReference apPayer) {
    DistributionFields newObj = (DistributionFields) mellano.oms.infra.Factory.CreateAnon(DistributionFields.class);
    newObj.setchargeToType(apPayer.getpaymentCategory());
    newObj.setchargeToID  (apPayer.getBanVal());
    newObj.setchargeToName(apPayer.getNameVal());
    newObj.setaccountName (apPayer.getrootCustomerName());
    newObj.setaccountID   (apPayer.getrootCustomerID());
    return newObj;
  }
  
  /**
   * Sets the five fields to null explicitly instead of relying on the entity's initial values.
   */
  public static DistributionFields createDistributionFields() {
    DistributionFields newObj = (DistributionFields)mellano.oms.infra.Factory.CreateAnon(DistributionFields.class);
    newObj.setchargeToID        (null);
    newObj.setchargeToType      (null);
    newObj.setchargeToName      (null);
    newObj.setaccountID         (null);
    newObj.setaccountName       (null);
    return newObj;
  }
  
  public static DistributionFields createDistributionFields(String iChargeToType, String iChargeToID,
                                                            String iChargeToName, String iAccountName,
                                                            String iAccountID) {
    DistributionFields newObj = (DistributionFields)mellano.oms.infra.Factory.CreateAnon(DistributionFields.class);
    // Only the charge-to type is converted: the code string is looked up in
    // PayerPaymentCategoryTP.def and cast to the category, while the other four strings are stored
    // as given.
    newObj.setchargeToType((mellano.oms.infra.domains.PayerPaymentCategoryTP.PayerPaymentCategory) mellano.oms.infra.domains.PayerPaymentCategoryTP.def.findByCode(iChargeToType));
    newObj.setchargeToID (iChargeToID);
    newObj.setchargeToName (iChargeToName);
    newObj.setaccountName (iAccountName);
    newObj.setaccountID(iAccountID);
    return newObj;
  }
}
