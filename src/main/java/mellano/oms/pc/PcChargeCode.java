/*
 * Extends PcCatalogItem with a charge category and a list of BillingParameter entries, and marks
 * the type Persistent and NonTransactional. Static methods find, create and list charge codes
 * through the data manager and object cache. Val wrappers turn exceptions from the abstract
 * accessors into code 3009 session messages. The billing list getter falls back to a shared list
 * constant rather than null.
 */
package mellano.oms.pc;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

/*Sub-Class of PcCatalogItem for charge codes.  This is the persistent charge code object. */

abstract public class PcChargeCode extends PcCatalogItem
                                implements Persistent,
                                           NonTransactional,
                                           java.io.Serializable,
                                           MapBillingItemInfc {
    
   final static public String atch$PcChargeCode$NoTransaction = "yes";
   final static public String atch$PcChargeCode$PrimaryKey = "ObjName";
   /**
    * The element type named here matches the BillingParameter type that addBillingParameters
    * accepts.
    */
   final static public String atch$BillingParameters$ElementType = "mellano.oms.pc.BillingParameter";

   static public mellano.epi.util.ListSet getAllObjects() {
    mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
    mellano.oms.infra.Uti.getCachedObjects(PcChargeCode.class, retVal);
    return retVal;
   }

   static public mellano.oms.infra.IlEntity find(java.lang.String pk) {
      return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcChargeCode.class, pk);
   }

   static public mellano.oms.infra.IlEntity create(java.lang.String pk) 
   throws mellano.epi.datamanager.DataManagerException{
      return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(PcChargeCode.class, pk);
   }

   abstract public mellano.oms.infra.domains.ChargeCategoryTP.ChargeCategory getchargeCategory();
   abstract public void setchargeCategory(mellano.oms.infra.domains.ChargeCategoryTP.ChargeCategory chargeCategory);

   /**
    * Returns null after reporting any exception from getchargeCategory.
    */
   public mellano.oms.infra.domains.ChargeCategoryTP.ChargeCategory getChargeCategoryVal() {
    try{
	    return(getchargeCategory());
    }
    catch(Exception e) {
	    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
	    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
    return(null);
   }

   abstract public mellano.epi.util.ListSet getBillingParameters();
   abstract public void setBillingParameters(mellano.epi.util.ListSet billingParameters);
      
   abstract public boolean addBillingParameters(mellano.oms.pc.BillingParameter billingParameter);

   /**
    * This constant's value is null; only its name ties it to the billing parameters Val accessor.
    */
   public static final String atch$BillingParametersVal$ExportAsMethod = null;

   public void setBillingParametersVal(mellano.epi.util.ListSet aNewval) {
      try {
	 // The whole ListSet is passed to the subclass setter in one call, and a failure is only
	 // recorded on the message stack.
	 setBillingParameters(aNewval);
      }
      catch(Exception e) {
	 mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
	 mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
      }
   }

    /**
     * The signature text describes the result as a BillingParameter array, whereas the Java method
     * returns a ListSet.
     */
    public static final String atch$getBillingParametersVal$Signature = "mellano.oms.pc.BillingParameter[] getBillingParametersVal( )";

    @Override
    public mellano.epi.util.ListSet getBillingParametersVal() {
	try {
      return(getBillingParameters());
    }
    catch(Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
	// On failure this returns EpiCollections.EMPTY_LISTSET instead of null, unlike the other Val
	// getters, so callers can use the result without a null check.
	return(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
   }
}
