/*
 * Abstract payer entity whose attribute storage comes from a subclass through the lower-case
 * abstract getters and setters. For three of those attributes, capitalised ...Val wrappers call
 * the abstract accessor and turn any exception into message 3009 pushed on the current session's
 * message stack, so callers get null or a silent no-op instead of an exception. The remaining
 * attributes are reached only through their abstract accessors. find and create fetch or make
 * payers by primary key through the data manager.
 */
package mellano.oms.osmediation;

import mellano.oms.infra.IlEntity;

public abstract class MlPayer extends IlEntity implements mellano.epi.reflect.Persistent, mellano.epi.reflect.ValueMapFilter, mellano.epi.reflect.NonTransactional {
  // primary key:  ObjName
  public static final String atch$MlPayer$PrimaryKey = "ObjName";
  
  public static IlEntity find(String pk) {
      return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osmediation.MlPayer.class, pk
      );
  }

  public static IlEntity create(String pk) throws
                                  mellano.epi.datamanager.DataManagerException {
  
    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osmediation.MlPayer.class, pk
      
    );
  }

 public abstract String getban();
 public abstract void setban(String ban);

  /**
   * Returns null both when the ban is unset and when the getter throws; the two cases can only be
   * told apart by checking the session's message stack.
   */
  public String getBanVal() {
      try {
          return getban();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }

  /**
   * A failing setter is not rethrown: the caller continues and the error exists only as the pushed
   * message.
   */
  public void setBanVal(String newval) {
      try {
          setban(newval);
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      }
  }

 public abstract String getdescription();
 public abstract void setdescription(String description);

  /**
   * Same contract as getBanVal: null on failure, with the exception recorded as message 3009.
   */
  public String getDescriptionVal() {
      try {
          return getdescription();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }

  public void setDescriptionVal(String newval) {
      try {
          setdescription(newval);
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      }
  }

 public abstract String getpayerID();
 public abstract void setpayerID(String payerID);

  /**
   * Same null-on-failure contract as the other ...Val getters.
   */
  public String getPayerIDVal() {
      try {
          return getpayerID();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }

  public void setPayerIDVal(String newval) {
      try {
          setpayerID(newval);
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      }
  }

 /**
  * These attributes have no ...Val wrappers, so exceptions from their accessors reach the caller
  * directly.
  */
 public abstract mellano.oms.infra.domains.PayerPaymentCategoryTP.PayerPaymentCategory getpaymentCategory();
 public abstract void setpaymentCategory(mellano.oms.infra.domains.PayerPaymentCategoryTP.PayerPaymentCategory paymentCategory);
 public abstract mellano.oms.infra.domains.PayingPurposeTP.PayingPurpose getpayingPurpose();
 public abstract void setpayingPurpose(mellano.oms.infra.domains.PayingPurposeTP.PayingPurpose payingPurpose);
 public abstract String getchargeToName();
 public abstract void setchargeToName(String chargeToName);
 public abstract String getaccountName();
 public abstract void setaccountName(String accountName);
 public abstract String getaccountID();
 public abstract void setaccountID(String accountID);
 
}
