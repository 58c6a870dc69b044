/*
 * Represents a charge code item. It stores a billing ID, a charge type and a charge event, finds
 * the main payer and its BAN, and sums net and gross prices over sets of charges. Most methods
 * wrap their body in a catch that turns any exception into message 3009 on the session message
 * stack and a null or errorCN result, so callers must check the return value rather than expect an
 * exception. The inherited tree-building and sub-tree hooks are overridden to do nothing and
 * succeed. When billing support is on, amending this item or removing an unneeded version of it
 * cancels that version instead of changing it.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.DoubleHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ChargeTypeTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.infra.domains.SupportingIndTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

abstract public class ApChargeCode extends ApChargeBase implements Persistent {
   /**
    * Metadata constants: the class is flagged as cache-managed and ObjName is named as its primary
    * key field.
    */
   public static final String atch$ApChargeCode$CacheManagedClass = "Yes";
   public static final String atch$ApChargeCode$PrimaryKey = "ObjName";

   /**
    * Static methods are hidden, not overridden, so ApChargeCodeConstant declares its own; this one
    * always looks up under ApChargeCode.class through the current data manager.
    */
   public static IlEntity find(final String pk) {
      return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApChargeCode.class, pk);
   }

   /**
    * Creates a new persistent instance under ApChargeCode.class with the given key; a
    * DataManagerException goes to the caller instead of the message stack.
    */
   public static  IlEntity create(final String pk) throws DataManagerException {
      return (IlEntity)DataManagerFactory.get().create(ApChargeCode.class, pk );
   }

   /**
    * Raw persistent accessors that the concrete class supplies; callers use the Val wrappers
    * below, which catch failures.
    */
   abstract public String getbillingID();

   abstract public void setbillingID(final String newval);

   /**
     * This attribute holds a value inserted by an outside business logic unit
     * to be used as basis for cross-BIZ mapping to Source-System specific
     * business logic.
     */

   public String getBillingIDVal()

   {
      // A null result is ambiguous: it is either the stored value or a failure that was pushed as
      // message 3009.
      try {
         return this.getbillingID();
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   public void setBillingIDVal(final String val)

   {
      try {
         // Writes straight through the abstract setter rather than setField, and the caller gets
         // no status back; a failure leaves only the message on the stack.
         this.setbillingID(val);
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
   }

   abstract protected ChargeEventTP.ChargeEvent getchargeEvent();

   abstract protected void setchargeEvent(final ChargeEventTP.ChargeEvent newval);

   /**
    * Attribute descriptors resolved once when the class loads; the setters pass them to setField
    * so that writes return an ErrorCode.
    */
   static public final Attribute _chargeType = Utils.requireAttribute(ApChargeCode.class, "chargeType");
   static public final Attribute _chargeEvent = Utils.requireAttribute(ApChargeCode.class, "chargeEvent");
   public static final String atch$sumPrices$Signature = "mellano.oms.infra.ErrorCode sumPrices( "
       + "mellano.oms.apbiz.ApChargeCode[], mellano.oms.infra.domains.ChargeTypeTP$ChargeType, "
       + "double, double)";

   // Returns the value only; a caller that wants a clone
   // invokes clone on the result and is responsible for it

   public ChargeEventTP.ChargeEvent getChargeEventVal(

   )

   {
      try {
         return this.getchargeEvent();
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   public ErrorCode setChargeEventVal(final ChargeEventTP.ChargeEvent iEvent)

   {
      try {
         // Unlike setBillingIDVal, this goes through setField with _chargeEvent and returns its
         // ErrorCode, or errorCN if an exception escapes.
         return this.setField(_chargeEvent, iEvent);
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   // Hook for subclasses; by default every event list is accepted

   public ErrorCode setChargeEventHook(List iEventList)

   {
      // Returns successCN without reading iEventList; a subclass that must validate events
      // overrides this.
      return ErrorCode.successCN;
   }

   public double getPriceWithoutTax()

   {

      // The base net price is 0, so a charge that does not override it adds nothing to the sums
      // below.
      return 0;
   }

   // The unknown value for double is Double.NaN

   public double getPriceWithTax()

   {

      return Double.NaN;
   }

   // iChargeType restricts the sum to the charges of that type;
   // can be NULL

   public static ErrorCode sumPrices(final ListSet iCharges,
           final ChargeTypeTP.ChargeType iChargeType,
           final DoubleHolder oPriceWithoutTax,
           final DoubleHolder oPriceWithTax)

   {
      try {
         ErrorCode oStatus = ErrorCode.successCN;
         IlSession session = IlSession.getSession();
         IlMessageStack msgStack = session.getMESSAGE_STACKVal();

         double pnt;
         double pwt;

         // Both holders are reset before the loop, so values they held on entry are lost; on an
         // error return they hold the partial sums of the charges processed so far.
         oPriceWithoutTax.value = 0;
         oPriceWithTax.value = 0;

         ApChargeCode c;
         // Example with iChargeType null: charges priced 10/12 and 5/6 give oPriceWithoutTax 15
         // and oPriceWithTax 18. With iChargeType RC, only RC charges count. An element that is
         // not an ApChargeCode fails the cast, and the catch returns errorCN.
         for (Iterator chargeIt = iCharges.iterator(); chargeIt.hasNext();) {
            c = (ApChargeCode) chargeIt.next();

            // if the ChargeType was given as argument
            // we take only the charges of that type

            if (iChargeType != null) // charge type was given
            {
               // Types are compared by identity, in the same way they are compared with constants
               // such as ChargeTypeTP.OC elsewhere in this class.
               if (c.getChargeTypeVal() != iChargeType)
                  continue;
            }
            pnt = c.getPriceWithoutTax();
            pwt = c.getPriceWithTax();

            // The first counted charge with an unknown net or gross price stops the sum: message
            // 194 names that charge and errorCN is returned.
            if (Uti.unknown(pnt) || Uti.unknown(pwt)) {
               msgStack.push( 194, new TypedList( String.class ), c, null, null, null, 0);
               return ErrorCode.errorCN;
            }
            oPriceWithoutTax.value += pnt; // compute the aggregate
            oPriceWithTax.value += pwt;// prices for ALL charges
         }

         return oStatus;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   /**
    * Splits the net prices of iCharges into an OC total in oPriceOT and an RC total in oPriceRC;
    * charges of any other type are skipped, and prices with tax are never read.
    */
   public static ErrorCode sumTwoPrices(final ListSet iCharges,
           final DoubleHolder oPriceOT,
           final DoubleHolder oPriceRC)

   {
      try {
         ErrorCode oStatus = ErrorCode.successCN;
         IlSession session = IlSession.getSession();
         IlMessageStack msgStack = session.getMESSAGE_STACKVal();

         double pnt;
         // The list order fixes the mapping: index 0 (OC) feeds oPriceOT and index 1 (RC) feeds
         // oPriceRC in the switch below.
         List chargeTypes = new TypedList(ChargeTypeTP.ChargeType.class);
         int index = 0;
         chargeTypes.add(ChargeTypeTP.OC);
         chargeTypes.add(ChargeTypeTP.RC);

         // Init the values to zero before start adding
         // to them.
         oPriceOT.value = 0;
         oPriceRC.value = 0;

         ApChargeCode c;
         for (Iterator chargeIt = iCharges.iterator(); chargeIt.hasNext();) {
            c = (ApChargeCode) chargeIt.next();

            // Example: charges OC 10, RC 5 and RC 7 give oPriceOT 10 and oPriceRC 12. A charge of
            // another type matches neither index and adds nothing.
            for (index = 0; index < 2; index++) {
               if (c.getChargeTypeVal() == (ChargeTypeTP.ChargeType) chargeTypes.get(index)) {
                  pnt = c.getPriceWithoutTax();

                  // Only matching charges are checked, so an unknown price on a charge of another
                  // type does not fail the call.
                  if (Uti.unknown(pnt)) {
                     msgStack.push( 194, new TypedList( String.class ), c, null, null, null, 0);
                     return ErrorCode.errorCN;
                  }
                  switch (index) {// add to the right indicator
                     case 0:// OT Charge
                        oPriceOT.value += pnt;
                        break;
                     case 1:// RC Charge
                     // The default shares the RC branch; index never goes past 1 here.
                     default:
                        oPriceRC.value += pnt;
                  }
               }
            }
         }

         return oStatus;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   // Initializes all the source system specific info on the charge code

   protected ErrorCode initDefaultAttributes(

           PcCatalogItem iCatalogItem)

   {
      try {
         PcName name = null;
         PurposeTP.Purpose purpose = null;
         // The event comes from this item's own order action through getCorrespondingEvent. The
         // name comes from getCatalogItem() with purpose left null, and iCatalogItem is only
         // passed on to the superclass.
         setchargeEvent( getCorrespondingEvent( getOrderAction() ));
         name = getCatalogItem().getNameByPurpose(purpose);

         // Without a name there is no charge code reference to set, so message 596 is pushed and
         // the superclass defaults are skipped.
         if (name == null)
         {
            IlMessage msg = new IlMessage(596);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }
         setchargeCodeRef(Utils.strCast(name.getNameTextVal()));

         // The superclass defaults run last, only after the event and the charge code reference
         // are set.
         return super.initDefaultAttributes(iCatalogItem);
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   // Returns the first payer reference that is regular or supporting.
   // Returns NULL if there is no payer reference or one has no supporting
   // indicator.

   public ApPayerReference getPayer()

   {
      try {
         ListSet payers = getPayers();
         ApPayerReference mainPayer = null;
         IlSession session = IlSession.getSession();
         IlMessageStack msgStack = session.getMESSAGE_STACKVal();
         SupportingIndTP.SupportingInd supInd = null;

         SupportingIndTP.SupportingInd regular = SupportingIndTP.R;
         SupportingIndTP.SupportingInd supporting = SupportingIndTP.G;

         // An empty payer set gives null without any message.
         if (payers.isEmpty()) {
            return null;
         }

         ApPayerReference p;
         for (Iterator payerIt = payers.iterator(); payerIt.hasNext();) {
            p = (ApPayerReference) payerIt.next();
            supInd = p.getSupportingIndVal();

            // A payer with no indicator that comes before any match aborts the search with message
            // 194 and null, even if a later payer would qualify. A payer after the match is never
            // inspected.
            if (supInd == null) {
               msgStack.push( 194, new TypedList( String.class ), null, null, null, null, 0);
               return null;
            }
            // R is not preferred over G; whichever comes first in getPayers order wins. Payers
            // with other indicators are skipped, and if none match the result is null.
            if (supInd == regular || supInd == supporting) {
               mainPayer = p;
               break;
            }
         }

         return mainPayer;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }
   // Return the BAN value from the main payer

   public String getBan()

   {
      try {
         ApPayerReference mainPayer = getPayer();

         // Null means there is no qualifying payer, or getPayer failed and has already pushed its
         // message.
         if (mainPayer == null)
            return null;

         return mainPayer.getBanVal();
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   // iCustomer - should be always not null
   // iBan - can be null

   public ErrorCode createBan(MlCustomer iCustomer, String iBan)

   {
      try {
         ErrorCode oStatus = null;
         IlSession session = IlSession.getSession();
         IlMessageStack msgStack = session.getMESSAGE_STACKVal();

         // A null customer is rejected with message 164 before any payer is created.
         if (iCustomer == null) {
            msgStack.push( 164, new TypedList( String.class ), null, null, null, null, 0);
            return ErrorCode.errorCN;
         }

         // The holder starts as null, so the result is whatever createNewPayer stores in it, or
         // null if it stores nothing.
         ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

         createNewPayer(iCustomer, iBan, oStatusH);
         oStatus=oStatusH.value;
         return oStatus;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   // Maps the order action type to a charge event. When the order action
   // has a parent relation, the event code is prefixed with the first
   // letter of the relation code.

   public static ChargeEventTP.ChargeEvent getCorrespondingEvent(final OmOrderAction iOrderAction)

   {
      try {
         // A null order action gives a null event without any message.
         if (iOrderAction == null)
            return null;

         ActionTypeTP.ActionType actionType = iOrderAction.getOrderTypeNameVal();
         OrderActionParentRelationTP.OrderActionParentRelation mode = iOrderAction.getParentRelationVal();

         // Example: relation code "Abc" with action code "XY" looks up event "AXY"; with no
         // relation or NA it looks up "XY" alone. A null action type throws inside the try and
         // ends as message 3009 and null.
         if (mode == null || mode == OrderActionParentRelationTP.NA)
            return (ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode(actionType.getCode());

         String ce = mode.getCode().substring(0, 1) + actionType.getCode();

         return (ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode(ce);
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   public ErrorCode setChargeTypeVal(final ChargeTypeTP.ChargeType iType)

   {
      try {
         return this.setField(_chargeType,iType);
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   public ErrorCode setActualPriceVal(double iPrice)

   {
      try {
         // The primitive is boxed into a Double for setField.
         return this.setField( _actualPrice, new Double(iPrice));
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   public ErrorCode setChargeCodeRefVal(String newval)

   {
      try {
         return this.setField( _chargeCodeRef, newval );
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   public ErrorCode setOverrideReasonVal(String newval)

   {
      try {
         return this.setField( _overrideReason, newval);
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   public ApVersion changeItemStatus(final APStatusTP.APStatus iNewstatus, final OmOrderAction iOA,

           final ErrorCodeHolder oStatus)

   {
      try {
         // Accepts any status change without touching the item: successCN is set and this object
         // is returned, whatever iNewstatus and iOA are.
         oStatus.value = ErrorCode.successCN;
         return this;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   public ErrorCode cancelUnnecessaryVersion(Date iDate)

   {
      try {
         // The version is cancelled only with billing support and a charge event other than RM;
         // otherwise successCN is returned and nothing changes.
         if (ActivityServices.getm_supportBilling() && getChargeEventVal() != ChargeEventTP.RM) {

            ChargeEventTP.ChargeEvent event = getActionTypeVal();

            ApItem parent = getDominantItem();
            // With no action type yet, the charge takes the dominant item's action type.
            if (event == null)
               setActionTypeVal(parent.getActionTypeVal());
            else {
               // take the refund event unless the parent already has it
               String actionTypeRVal = ComponentEventTP.R + Utils.strCast(getMainItem().getActionTypeVal());
               // The comparison is by string: the R component event followed by the main item's
               // action type, set against the dominant item's action type.
               if (!Utils.strCast(parent.getActionTypeVal()).equals(actionTypeRVal)){
               setActionTypeVal(getComponentActionChargeEventHook(ComponentEventTP.R));
               }
            }
            // The ErrorCode from cancelVersion is returned as is.
            return cancelVersion(iDate);
         }

         return ErrorCode.successCN;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }

   }

   public boolean shouldCancelUnnecessaryVersion()

   {
      // Returns true unconditionally for a charge code.
      return true;
   }

   protected ErrorCode createSubTree(

           final Relation iRootRelation,

           final Relation iPreRelation)

   {
      // A charge code has no sub tree to create

      return ErrorCode.successCN;
   }

   // A charge code has no sub tree, so it holds no charges

   public ListSet getAllCharges(APStatusTP.APStatus iStatus)

   {
      // The same shared empty set is returned on every call, whatever iStatus is.
      return EpiCollections.EMPTY_LISTSET;
   }

   public ErrorCode setChargeTypeHook()

   {
      try {
         // The default charge type for a charge code is OC; the result of setField is returned.
         return setChargeTypeVal(ChargeTypeTP.OC);
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   public ErrorCode createOptionalSubTree(final List iComponentTypes,// MULTI

           final List iRelationRoles,// SINGLE

           final List iChargeEventsList,// MULTI

           final List iAssociationTypes,// MULTI

           final boolean iOneLevelSubTree,// not treated

           final BooleanValTP.BooleanVal iCreateOptionalItems,

           final boolean iForceCreateOptional)

   {
      try {
         // All arguments are ignored and success is returned.
         return ErrorCode.successCN;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
   }

   /**
    * For a charge code with values specified there is no sub-tree for expansion
    * The existent items remains valid as they are. Otherwise, this is identical
    * to any other ApItem
    */

   public ErrorCode _createOptionalSubTree(final List iComponentTypes,// MULTI
           final List iRelationRoles,// SINGLE
           final List iChargeEventsList,// MULTI
           final List iAssociationTypes,// MULTI
           final boolean iOneLevelSubTree,// not treated
           final BooleanValTP.BooleanVal iCreateOptionalItems,
           final boolean iForceCreateOptional,
           final boolean iIsProvWithChanges,
           final boolean iIsNewParent)

   {

      // All nine arguments are ignored.
      return ErrorCode.successCN;
   }

   // Returns the mapped billing parameters followed by the unmapped
   // parameters supplied by the billing hooks

   public List calculateBillingParameters()

   {
      try {
         List BillingParameters = new TypedList(BillingParameterInstance.class);

         // Duplicates between the two sources are kept.
         BillingParameters.addAll(getMappedBillingParameters());

         BillingParameters.addAll(BillingHooks.getUnmappedParameters(this));

         return BillingParameters;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          // On failure this is the immutable Collections.EMPTY_LIST, so a caller that adds to the
          // result must allow for that case.
          return Collections.EMPTY_LIST;
      }

   }

   /**
    * For reestablish and resume order actions the charge code is left as it
    * is and returned with success; for any other order action the default
    * status change applies.
    */
   public ApVersion changeItemStatusInConfiguration(

           final APStatusTP.APStatus      iStatus,

           final OmOrderAction iOA,

           final ErrorCodeHolder oStatus)

   {
      try {
         // check if the order action is reestablish or resume
         OaNameGroup oaNameGroup = OaNameGroup.getInstance();
         // A null iOA throws here, and the catch returns null after pushing message 3009.
         ActionTypeTP.ActionType actionType = iOA.getOrderTypeNameVal();

         // get the status of the current item
         APStatusTP.APStatus currentStatus = getLastVersion().getItemStatusVal();

        // Reestablish and resume leave the status untouched, and iStatus is ignored in that
        // branch.
        if (oaNameGroup.isReestablishOA(actionType) ||
            oaNameGroup.isResumeOA(actionType)) {
           oStatus.value = ErrorCode.successCN;
           return this;

         } else {

            return super.changeItemStatusInConfiguration(iStatus, iOA, oStatus);
         }
      }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

   /**
    * When billing is supported, amending a charge code cancels it instead.
    * On failure a null object is returned and the error is put on the
    * message stack.
    */
   public ApVersion amendVersion(

           final OmOrderAction iAmendOrderAction,

           final java.util.Date iDate,

           final ErrorCodeHolder oStatus)

   {
      try {
         // With billing support the amend becomes a cancel of this version at iDate; without it
         // the superclass amend runs.
         if (ActivityServices.getm_supportBilling()) {

            // A date is required: a null one is reported as message 164 and nothing is cancelled.
            if (iDate == null) {
               IlSession.getSession().getIlMessageStack().push( 164, new TypedList( String.class ), null, null, null, null, 0);
               oStatus.value = ErrorCode.errorCN;
               return null;
            }

            // The context is set to this item's own order action, not iAmendOrderAction, before
            // cancelling.
            this.setContext(this.getOrderAction(), null, false);

            oStatus.value = cancelVersion(iDate);

            // Any non-success status from cancelVersion is reported as message 381 and turned into
            // errorCN.
            if (oStatus.value != ErrorCode.successCN) {
               IlSession.getSession().getIlMessageStack().push( 381, new TypedList( String.class ), null, null, null, null, 0);
               oStatus.value = ErrorCode.errorCN;
               return null;
            }

            oStatus.value = ErrorCode.successCN;
            return this;
         } else {
            return super.amendVersion(iAmendOrderAction, iDate, oStatus);
         }
      }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getIlMessageStack().push(msg);
          return null;
      }
   }

   public static String getTableName()
   {
      // The fixed database table name for this class.
      return "tbap_charge_code";
   }

}
