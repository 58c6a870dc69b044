/*
 * Referral activity for a delivery request that holds a visit count and a proceed choice, and
 * refuses completion while proceed is still IsCancelTP.CA. onCreate seeds the visit count with
 * Integer.MIN_VALUE + 1 and proceed with CA. initOrderAndProductInformation then replaces the
 * visit count with the quantity of the product's time-material feature whose feature code resolves
 * to DynFeatureCodeTP.TRC, when such a feature exists. Every override runs the ReferralBase step
 * first, and reports failure by pushing an IlMessage onto the session message stack and returning
 * ErrorCode.errorCN instead of throwing.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.IsCancelTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynFeatureCodeTP;
import mellano.oms.osproduct.ApTimeMaterial;
import mellano.oms.osproduct.ApTimeMaterialFeature;
import mellano.oms.pc.PcCatalogItem;

import java.util.Iterator;

public abstract class DeliveryRequestCancelRef extends ReferralBase implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate
{

   public static final String atch$DeliveryRequestCancelRef$NoTransaction = "yes";
   public static final String atch$DeliveryRequestCancelRef$PrimaryKey = "ObjName";

   /**
    * Looks up an existing instance through the data manager by its primary-key string and casts
    * the result to IlEntity.
    */
   public static IlEntity find(String pk)
   {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DeliveryRequestCancelRef.class, pk);
   }

   /**
    * Creates a new instance under the given primary key through the data manager;
    * DataManagerException is passed on to the caller.
    */
   public static IlEntity create(String pk) throws DataManagerException
   {
      return (IlEntity)DataManagerFactory.get().create(DeliveryRequestCancelRef.class, pk);
   }

   @Override
   public void onCreate()
   {
      super.onCreate();
      // Seeds the visit count with -2147483647, which is Integer.MIN_VALUE + 1. It keeps this
      // value whenever no TRC feature is found, and getNumberOfVisits returns the same number when
      // its read fails, so callers cannot tell these cases apart.
      this.setm_numberOfVisits(-2147483647);
      // Proceed starts at CA, the one value that checkEntityData rejects, so completion is refused
      // until the field is changed.
      this.setm_proceed(mellano.oms.infra.domains.IsCancelTP.CA);
   }

   public abstract int getm_numberOfVisits();
   public abstract void setm_numberOfVisits(int newVal);

   public abstract IsCancelTP.IsCancel getm_proceed();
   public abstract void setm_proceed(IsCancelTP.IsCancel newVal);

    /**
    * Reference to "numberOfVisits" attribute name. 
    * @see #findAttribute
    */
   public final static Attribute _m_numberOfVisits = Utils.requireAttribute(DeliveryRequestCancelRef.class, "m_numberOfVisits");

    /**
    * Reference to "proceed" attribute name. 
    * @see #findAttribute
    */
   public final static Attribute _m_proceed = Utils.requireAttribute(DeliveryRequestCancelRef.class, "m_proceed");
   /**
    * Property name whose default value on a feature's catalog item is compared with
    * DynFeatureCodeTP.TRC.
    */
   private static final String featureCodeCN = "featureCode";

   /**
    * Init order & product data.
    * @return ErrorCode
    */
   @Override
   protected ErrorCode initOrderAndProductInformation() {
      try {
         ListSet lSubordinates = new TypedListSet(mellano.oms.apcore.ApItem.class);
         ApTimeMaterial lTimeMaterial = null;
         ListSet lFeatures = new TypedListSet(mellano.oms.apcore.ApItem.class);
         ErrorCode lReturnValue = ErrorCode.successCN;
         //Init common data
         lReturnValue = super.initOrderAndProductInformation();
         // The common ReferralBase data must load first; any non-success from it becomes message
         // 47 and errorCN, so the product lookups below run only after that step succeeded.
         if (lReturnValue != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47));
            return ErrorCode.errorCN;
         }

         // Get product subordinates
         lSubordinates = new ProtectableListSet(this.getproductRef().getSubordinates(new TypedList(AssociationTypeTP.AssociationType.class), EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.TM), EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO), null, APStatusTP.AC));
         // Check if exist time material
         Iterator _itr_sub = lSubordinates.iterator();
         // Walks the active (APStatusTP.AC) subordinates with role TM and catalog type CO and
         // keeps only the first one in group "TM". An item in that group that is not an
         // ApTimeMaterial raises ClassCastException, which the catch turns into errorCN.
         while (_itr_sub.hasNext()) {
            ApItem sub = (ApItem)_itr_sub.next();
            if (sub.isBelongToGroup("TM")) {
               lTimeMaterial = (ApTimeMaterial)sub;
               break;
            }
         }

         // Get TM subordinates
         if (lTimeMaterial != null) {
            // Fetches the time-material item's subordinates with empty type lists and null
            // arguments as filters; they are then filtered by group here.
            lFeatures = new ProtectableListSet(lTimeMaterial.getSubordinates(new TypedList(AssociationTypeTP.AssociationType.class), new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, null));
            Iterator _itr_feature = lFeatures.iterator();
            while (_itr_feature.hasNext()) {
               ApItem feature = (ApItem)_itr_feature.next();
               // Only TMFeature members are examined. The feature code is taken from the default
               // property value of the item's catalog entry, not from the item itself.
               if (feature.isBelongToGroup("TMFeature")) {
                  // Get visit number from visit feature
                  PcCatalogItem lPcFeature = feature.getCatalogItem();
                  String defaultValue = lPcFeature.getDefaultValueOfProperty(featureCodeCN);
                  if (DynFeatureCodeTP.def.findByCode(defaultValue) == DynFeatureCodeTP.TRC) {
                     // The first TRC feature supplies the visit count and ends the loop. The
                     // quantity is narrowed with an int cast, so a fractional quantity is
                     // truncated toward zero.
                     this.setm_numberOfVisits((int)((ApTimeMaterialFeature)feature).getQuantityVal());
                     break;
                  }
               }
            }
         }
         // Success is returned even when no time-material item or TRC feature was found; the visit
         // count then keeps its onCreate value.
         return ErrorCode.successCN;
      }
      catch (Exception e) {
         // Any exception here, including a failed cast above, is wrapped in message 3009 with the
         // exception attached and reported as errorCN instead of propagating.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    * Init general activity data.
    * @return ErrorCode - success or error code.
    */
   @Override
   protected ErrorCode initGeneralActivityInformation() {
      try {
         ErrorCode lReturnValue = ErrorCode.successCN;
         lReturnValue = super.initGeneralActivityInformation();
         // A base-initialisation failure is reported as message 47 and errorCN, and the referral
         // text is then not set.
         if (lReturnValue != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47));
            return ErrorCode.errorCN;
         }

         // The referral text comes from the message keyed "referralMessage".
         this.setm_referralMessage(this.getMessage("referralMessage"));

         return lReturnValue;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    * check before complition
    * @param pStatus ActivityCompletionStatusHolder.
    * @return ErrorCode
    */
   @Override
   public ErrorCode checkEntityData(ActivityCompletionStatusHolder pStatus) {
      try {
         // Completion is blocked with message 831 only while proceed equals CA, the value onCreate
         // sets. Every other value, including null, passes.
         if (this.getm_proceed() == IsCancelTP.CA) {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(831));
            return ErrorCode.errorCN;
         }

         return ErrorCode.successCN;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

      /**
   * Call after Diaplay Card Attribute SET.
   * @return ErrorCode.successCN in case of success , ErrorCode.errorCN otherwise.
    */
   @Override
   public ErrorCode setDisplayFieldInformationVal()
   {
      try {
         // Makes m_proceed editable, which is the field that checkEntityData tests.
         this.setEnabled("m_proceed", true);
         return ErrorCode.successCN;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

      /**
    * The property is the number of visits. Useful for the referral of TRCs. 
    */
   public void setNumberOfVisits(int newVal)
   {
      try {
         // Writes through setField with the attribute reference. A failure is only pushed to the
         // message stack as 3009, so the caller gets no return signal.
         this.setField(_m_numberOfVisits,new Integer(newVal));
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

      /**
    * The property is the number of visits. Useful for the referral of TRCs. 
    */
   public int getNumberOfVisits()
   {
      try {
         int ret = 0;
         // getField is called for the attribute before the abstract getter supplies the returned
         // value.
         this.getField(_m_numberOfVisits);
         ret = this.getm_numberOfVisits();
         return ret;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         // On failure this returns -2147483647, the same value onCreate seeds.
         return -2147483647;
      }
   }

      /**
    * Proceed or not. 
    */
   public void setProceed(IsCancelTP.IsCancel newVal)
   {
      try {
         this.setField(_m_proceed,newVal);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

      /**
    * Proceed or not. 
    */
   public IsCancelTP.IsCancel getProceed()
   {
      try {
         IsCancelTP.IsCancel ret = null;
         this.getField(_m_proceed);
         // Reads the value through getm_proceed after getField has been called for the same
         // attribute.
         ret = this.getm_proceed();
         return ret;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         // Returns null on failure, so a caller comparing the result with IsCancelTP values must
         // allow for null.
         return null;
      }
   }

/**
 * Static entry point for a process step; it hands the StepInst to the ActivityManager singleton to
 * run.
 */
public static void run(StepInst param)
{
 ActivityManager.getInstance().runActivity(param);
}

}
