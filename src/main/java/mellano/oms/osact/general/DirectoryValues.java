/*
 * Persistent entity, cached through UsesCachePermanentObjectCache, that holds directory listing
 * settings: a switch category, a publicity level, a secret-number charge and several boolean
 * indicators. Each public ...Val accessor forwards to a protected abstract getter or setter. If
 * the call throws, the accessor pushes message 3009 with the exception onto the session message
 * stack and returns false or null instead of rethrowing. loadDirectoryValues first asks Uti.isMem
 * for a cached instance, and only when there is none does it run the named native query
 * MLGetAllDirectoryValues. It reports errorCN when that query fails or returns no rows.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.SecretNumberTP;
import mellano.oms.infra.domains.SwitchCategoryTP;
import mellano.oms.infra.domains.dynamic.DynPublicityLevelTP;

import java.util.List;

public abstract class DirectoryValues extends IlEntity implements Persistent, NonTransactional, UsesCachePermanentObjectCache
{

   public static final String atch$DirectoryValues$NoTransaction = "yes";
   public static final String atch$DirectoryValues$PrimaryKey = "ObjName";

   public static IlEntity find(String pk)
   {
      // Finds one instance by primary key through the data manager.
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DirectoryValues.class, pk);
   }

   public static IlEntity create(String pk) throws DataManagerException
   {
      // Creates an instance under the given key; DataManagerException reaches the caller.
      return (IlEntity)DataManagerFactory.get().create(DirectoryValues.class, pk);
   }

   /**
    * Protected abstract storage accessors implemented by a subclass; outside code goes through the
    * public ...Val wrappers, which add the exception handling.
    */
   protected abstract SwitchCategoryTP.SwitchCategory getproductCategory();
   protected abstract void setproductCategory(SwitchCategoryTP.SwitchCategory newval);
   protected abstract boolean getrestrictelInd();
   protected abstract void setrestrictelInd(boolean newval);
   protected abstract boolean getantiReverseQueryInd();
   protected abstract void setantiReverseQueryInd(boolean newval);
   protected abstract boolean getwhitePagesInd();
   protected abstract void setwhitePagesInd(boolean newval);
   protected abstract boolean getoperatorServicesInd();
   protected abstract void setoperatorServicesInd(boolean newval);
protected abstract DynPublicityLevelTP.DynPublicityLevel getpublicityLevel();
protected abstract void setpublicityLevel(DynPublicityLevelTP.DynPublicityLevel newval);protected abstract SecretNumberTP.SecretNumber getsecretNumberCharge();
   protected abstract void setsecretNumberCharge(SecretNumberTP.SecretNumber newval);

   /**
    * Editability flag, exposed through getIsEditableVal and setIsEditableVal.
    */
   protected abstract boolean getisEditable();
   protected abstract void setisEditable(boolean newval);

   protected abstract boolean getisSecretAllowed();
   protected abstract void setisSecretAllowed(boolean newval);

   /**
    * Returns false both when the flag is false and when the read threw, so only a 3009 message on
    * the stack tells the two apart.
    */
   public boolean getIsEditableVal() {
      try {
         return this.getisEditable();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

   /**
    * A failed write is reported only on the message stack; the method returns nothing, so callers
    * cannot detect the failure from its result.
    */
   public void setIsEditableVal(boolean newval) {
      try {
         this.setisEditable(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    * The same as getIsEditableVal: false can mean either not allowed or a failed read.
    */
   public boolean getIsSecretAllowedVal() {
      try {
         return this.getisSecretAllowed();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

   public void setIsSecretAllowedVal(boolean newval) {
      try {
         this.setisSecretAllowed(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

      /**
       * Returns null when the read throws, so callers need a null check before using the category.
       */
      public SwitchCategoryTP.SwitchCategory getProductCategoryVal()
   {
      try {
         return this.getproductCategory();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

      /**
       * Passes the value through unchecked; null is forwarded to the abstract setter as it is.
       */
      public void setProductCategoryVal(SwitchCategoryTP.SwitchCategory newval)
   {
      try {
         this.setproductCategory(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

      /**
       * Like the category getter, this returns null after a failure that has been logged as 3009.
       */
      public SecretNumberTP.SecretNumber getSecretNumberChargeVal()
   {
      try {
         return this.getsecretNumberCharge();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

      public void setSecretNumberChargeVal(SecretNumberTP.SecretNumber newval)
   {
      try {
         this.setsecretNumberCharge(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    * The publicity level is a dynamic-domain value; null is returned when the read fails.
    */
   public DynPublicityLevelTP.DynPublicityLevel getPublicityLevelVal()
   {
      try {
         return this.getpublicityLevel();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public void setPublicityLevelVal(DynPublicityLevelTP.DynPublicityLevel newval)
   {
      try {
         this.setpublicityLevel(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
      /**
       * A false result may come from a failure; check for message 3009 if the difference matters.
       */
      public boolean getRestrictelIndVal()
   {
      try {
         return this.getrestrictelInd();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

      public void setRestrictelIndVal(boolean newval)
   {
      try {
         this.setrestrictelInd(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

      /**
       * Uses the same false-on-exception rule as the other boolean getters.
       */
      public boolean getAntiReverseQueryIndVal()
   {
      try {
         return this.getantiReverseQueryInd();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

      public void setAntiReverseQueryIndVal(boolean newval)
   {
      try {
         this.setantiReverseQueryInd(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

      /**
       * Returns the white-pages flag, or false after pushing 3009.
       */
      public boolean getWhitePagesIndVal()
   {
      try {
         return this.getwhitePagesInd();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

      public void setWhitePagesIndVal(boolean newval)
   {
      try {
         this.setwhitePagesInd(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

      /**
       * Returns the operator-services flag, or false after pushing 3009.
       */
      public boolean getOperatorServicesIndVal()
   {
      try {
         return this.getoperatorServicesInd();
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

      /**
       * As with every setter here, a failure only adds a 3009 message and gives the caller no
       * return value.
       */
      public void setOperatorServicesIndVal(boolean newval)
   {
      try {
         this.setoperatorServicesInd(newval);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

/**
 * Load all directory values into Mem
 **/
public static ErrorCode loadDirectoryValues()
{
   try
   {
      // A non-null instance from Uti.isMem under the key "VAL_XXXX" skips the query entirely, and
      // the method returns success.
      DirectoryValues directoryValues = (DirectoryValues)Uti.isMem(DirectoryValues.class,"VAL_XXXX");
      if(directoryValues == null)
      {
         // The named query is returned through the holder and cast to NativeQuery; a query of
         // another type raises ClassCastException, which is caught below as 3009.
         IlQueryHolder queryH = new IlQueryHolder(); 
         IlQuery.getTheQuery("MLGetAllDirectoryValues", queryH);
         NativeQuery query = (NativeQuery)queryH.value;
         
         List resultList = new TypedList(Object.class);
         // A non-success from executeQuery is returned as errorCN without a message of its own
         // being pushed.
         if(query.executeQuery(resultList) !=  ErrorCode.successCN)
            return ErrorCode.errorCN;
         // An empty result counts as an error too: zero rows from MLGetAllDirectoryValues gives
         // errorCN.
         if(resultList.isEmpty())
            return ErrorCode.errorCN;
      }   
   }
   catch (Exception e) {
      // Any exception from the cache lookup, the query lookup or its execution becomes message
      // 3009 and errorCN.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }    
      
   // Reached when the cache already held an instance or the query returned at least one row.
   return ErrorCode.successCN;   
      
}//loadDirectoryValues      
      
}
