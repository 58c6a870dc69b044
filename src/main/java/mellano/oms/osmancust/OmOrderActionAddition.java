/*
 * Defines a persistent order-action addition entity. Its stored attributes are reached through
 * abstract getter/setter pairs with no bodies, and find and create look instances up or make them
 * by primary key through DataManagerFactory. onCreate gives new instances their defaults, and
 * onLoad puts the same five non-null defaults back on loaded ones. The copy, DB-load and creation
 * helpers catch every exception, push message 3009 onto the current IlSession message stack, and
 * return errorCN or null instead of throwing. createNewOrderActionAddition builds an instance
 * through Factory.createEntity, using an IlEntityHolder as an out-parameter, and then links it to
 * an OmOrderAction.
 */
package mellano.oms.osmancust;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.infra.domains.AuthorisationTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelWeightTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.oem.OmOrderAction;

import java.io.Serializable;
import java.util.Date;

public abstract class OmOrderActionAddition extends IlEntity implements Persistent, Serializable, OnCreate, OnLoad  {
   /**
    * Holds the string "ObjName". The other entity classes in this package declare a constant of
    * the same shape, with their own class name inside the constant's name.
    */
   public final static String atch$OmOrderActionAddition$PrimaryKey = "ObjName";
   /**
    * Goes through the global data manager and casts its result to IlEntity. Callers must cast the
    * result further to reach this class's members.
    */
   public static IlEntity find (String pk) {
       return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OmOrderActionAddition.class, pk);
   }
   
   /**
    * Unlike the helpers further down, this method lets a DataManagerException from the data
    * manager reach the caller instead of turning it into message 3009.
    */
   public static IlEntity create(String pk) throws DataManagerException {
       return (IlEntity)DataManagerFactory.get().create(OmOrderActionAddition.class, pk);
   }
   
   public void onCreate(){
       // Base-class initialisation runs first, so the defaults below are applied on top of it and
       // are not replaced by it.
       super.onCreate();
       setprovisioningStatus(ProvisioningStatusTP.N);
       setcancelWeight(CancelWeightTP.N);
       setextraWorkInd(BooleanValTP.FALSE);
       setprovisioningStartInd(BooleanValTP.FALSE);
       setnoReturnInd(BooleanValTP.FALSE);
       // oaGroup is reset to null here, but onLoad does not touch it, so a loaded instance keeps
       // whatever group it was stored with. Other attributes, such as sendLetterInd or
       // appointment, get no default at all.
       setoaGroup(null);
   }

   
   /**
    * Applies the five non-null defaults of onCreate each time an instance is loaded, but only to
    * attributes that have no value after loading. Values read for these attributes are kept.
    */
   public void onLoad(){
	   if (getprovisioningStatus() == null) setprovisioningStatus(ProvisioningStatusTP.N);
       if (getcancelWeight() == null) setcancelWeight(CancelWeightTP.N);
       if (getextraWorkInd() == null) setextraWorkInd(BooleanValTP.FALSE);
       if (getprovisioningStartInd() == null) setprovisioningStartInd(BooleanValTP.FALSE);
       if (getnoReturnInd() == null) setnoReturnInd(BooleanValTP.FALSE);
   }
   /**
    * Accessors with no body. The attribute name is the text after get/set, as the string
    * "orderUnitId" passed to requireAttribute below shows for getorderUnitId.
    */
   abstract public BooleanValTP.BooleanVal getsendLetterInd(); 
   abstract public void setsendLetterInd (BooleanValTP.BooleanVal value); 
   abstract public java.lang.String getdocAddressId(); 
   abstract public void setdocAddressId (java.lang.String value); 
   abstract public AuthorisationTP.Authorisation getsupervisorAuthorisation(); 
   abstract public void setsupervisorAuthorisation (AuthorisationTP.Authorisation value); 
   abstract public java.lang.String getsupervisorSignature(); 
   abstract public void setsupervisorSignature (java.lang.String value); 
   abstract public BooleanValTP.BooleanVal getoficialAddressBlacklistInd(); 
   abstract public void setoficialAddressBlacklistInd (BooleanValTP.BooleanVal value); 
   abstract public BooleanValTP.BooleanVal getinstallAddressBlacklistInd(); 
   abstract public void setinstallAddressBlacklistInd (BooleanValTP.BooleanVal value); 
   abstract public BooleanValTP.BooleanVal getcustomerBlacklistInd(); 
   abstract public void setcustomerBlacklistInd (BooleanValTP.BooleanVal value); 
   abstract public java.lang.String getorderUnitId(); 
   abstract public void setorderUnitId (java.lang.String value); 
   abstract public ProvisioningStatusTP.ProvisioningStatus getprovisioningStatus(); 
   abstract public void setprovisioningStatus (ProvisioningStatusTP.ProvisioningStatus value); 
   abstract public Date getappointment(); 
   abstract public void setappointment (Date value); 
   abstract public Date getactualCompletion(); 
   abstract public void setactualCompletion (Date value); 
   abstract public CancelWeightTP.CancelWeight getcancelWeight(); 
   abstract public void setcancelWeight (CancelWeightTP.CancelWeight value); 
   abstract public BooleanValTP.BooleanVal getextraWorkInd(); 
   abstract public void setextraWorkInd (BooleanValTP.BooleanVal value); 
   abstract public java.lang.String getpaymentAgreementId(); 
   abstract public void setpaymentAgreementId (java.lang.String value); 
   abstract public BooleanValTP.BooleanVal getprovisioningStartInd(); 
   abstract public void setprovisioningStartInd (BooleanValTP.BooleanVal value); 
   abstract public BooleanValTP.BooleanVal getnoReturnInd(); 
   abstract public void setnoReturnInd (BooleanValTP.BooleanVal value); 
   abstract public Date getMaxComplDate(); 
   abstract public void setMaxComplDate (Date value); 
   abstract public Date getMinComplDate(); 
   abstract public void setMinComplDate (Date value); 
   /**
    * These three pairs are protected, so code outside this class's package and subclasses cannot
    * call them. copyOAAddition can still read them from another instance, because it is declared
    * in this same class.
    */
   abstract protected OrderActionGroup getoaGroup(); 
   abstract protected void setoaGroup (OrderActionGroup value); 
   abstract protected java.lang.String getnpsGroupId(); 
   abstract protected void setnpsGroupId (java.lang.String value); 
   abstract protected AmendIndicatorTP.AmendIndicator getamendInd(); 
   abstract protected void setamendInd (AmendIndicatorTP.AmendIndicator value); 
   public java.lang.String getOrderUnitIdVal() {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.getOrderUnitIdVal() is not migrated yet");
   } 
   /**
    * Resolved once, when the class initialises, and then used by every setOrderUnitIdFromDB call
    * as the key passed to isDetermined.
    */
   private static final Attribute _orderUnitId = Utils.requireAttribute(OmOrderActionAddition.class, "orderUnitId");
   
   /**
    * Writes newval only when isDetermined(_orderUnitId) is false. When it is true the call changes
    * nothing but still returns successCN, so the return code does not tell a caller whether a
    * write happened.
    */
   public ErrorCode setOrderUnitIdFromDB(String newval) {
       try {

           if (!isDetermined(_orderUnitId))
               setorderUnitId(newval);

           return ErrorCode.successCN;

       } catch (Exception ex) {
           // An exception from the setter is attached to message 3009 and pushed onto the session
           // stack, and errorCN is returned. Callers must check the code, because nothing is
           // thrown.
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   
   public ErrorCode setOrderUnitIdVal(java.lang.String newval) {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.setOrderUnitIdVal() is not migrated yet");
   } 
   /**
    * Copies 19 of the 21 attributes from source. orderUnitId and actualCompletion are left as they
    * are. A null source fails on the first getter, before anything changes. An exception partway
    * through leaves the earlier setters applied, then pushes 3009 and returns errorCN.
    */
   public ErrorCode copyOAAddition(OmOrderActionAddition source) {
      try{
           setamendInd(source.getamendInd());
           setappointment(source.getappointment());
           setcancelWeight(source.getcancelWeight());
           setcustomerBlacklistInd(source.getcustomerBlacklistInd());
           setdocAddressId(source.getdocAddressId());
           setextraWorkInd(source.getextraWorkInd());
           setinstallAddressBlacklistInd(source.getinstallAddressBlacklistInd());
           setMaxComplDate(source.getMaxComplDate());
           setMinComplDate(source.getMinComplDate());
           setnoReturnInd(source.getnoReturnInd());
           setnpsGroupId(source.getnpsGroupId());
           setoaGroup(source.getoaGroup());
           setoficialAddressBlacklistInd(source.getoficialAddressBlacklistInd());
           setpaymentAgreementId(source.getpaymentAgreementId());
           setprovisioningStartInd(source.getprovisioningStartInd());
           setprovisioningStatus(source.getprovisioningStatus());
           setsendLetterInd(source.getsendLetterInd());
           setsupervisorAuthorisation(source.getsupervisorAuthorisation());
           setsupervisorSignature(source.getsupervisorSignature());
           return ErrorCode.successCN;
      } catch (Exception ex) {
            IlMessage msg = new IlMessage (3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
      }
   }
   
   /**
    * Creates an addition with key newId and attaches it to orderAct. On success it returns
    * orderAct. If creation fails it returns null without touching orderAct. On any exception it
    * pushes message 3009 and returns null. A null orderAct fails
    * only after the entity has been created.
    */
   public static OmOrderAction createNewOrderActionAddition(java.lang.String newId, OmOrderAction orderAct){
      try{
         OmOrderActionAddition newOAAddition = null;
         ErrorCode resStatus = null;
         TypedList custList = new TypedList(Object.class);
         OmOrderAction retObj = null;
         // The holder starts out wrapping null. Factory.createEntity is expected to place the new
         // entity in its value field, which is read back on the next lines.
         IlEntityHolder newOAAdditionH = new IlEntityHolder(newOAAddition);
         resStatus = Factory.createEntity(OmOrderActionAddition.class, Utils.strCast(newId), newOAAdditionH);
         newOAAddition = (OmOrderActionAddition) newOAAdditionH.value;
         // Both checks are needed. A successCN status with an empty holder also ends in null, as
         // does any non-success status.
         if (!ErrorCode.successCN.equals(resStatus) || newOAAddition == null)
            return null;
         
         // If orderAct is null, the NullPointerException thrown here is caught below. The entity
         // already created then stays unattached, and the method returns null.
         orderAct.setORDER_ACTION_ADDITIONVal(newOAAddition);

         retObj = orderAct;
         // The object returned is the same orderAct that was passed in, not a new order action.
         return retObj;
      } catch (Exception ex) {
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
         
   }
   public java.lang.String getNpsGroupIdVal() {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.getNpsGroupIdVal() is not migrated yet");
   } 
   public ErrorCode setNpsGroupIdVal(java.lang.String newval) {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.setNpsGroupIdVal() is not migrated yet");
   } 
   public void addGroup(OrderActionGroup group) {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.addGroup() is not migrated yet");
   } 
   public ErrorCode deleteGroup(java.lang.String activityName) {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.deleteGroup() is not migrated yet");
   } 
   public OrderActionGroup getGroup(java.lang.String iActivityName) {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.getGroup() is not migrated yet");
   } 
   public AmendIndicatorTP.AmendIndicator getAmendIndicator() {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.getAmendIndicator() is not migrated yet");
   } 
   public ErrorCode setAmendIndicator(AmendIndicatorTP.AmendIndicator newval) {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderActionAddition.setAmendIndicator() is not migrated yet");
   } 
}
