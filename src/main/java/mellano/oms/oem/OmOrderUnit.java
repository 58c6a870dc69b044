/*
 * Abstract persistent base shared by orders and order actions: the code treats each instance as an
 * OmOrder or an OmOrderAction and casts accordingly. Fields live behind abstract accessors, and
 * nearly every public wrapper catches exceptions, pushes an IlMessage built from the exception
 * onto the session message stack and returns a fallback value. Failures therefore surface as
 * ErrorCode results and stack messages rather than as thrown exceptions. Children form a tree of
 * OmOrderAction objects walked recursively by getAllChildren and its variants; cancel validation
 * collects active descendants, stamps system cancel reasons and asks hooks whether related actions
 * may join the cancel set. Two cached values hang off the entity: the child count, reset by
 * onLoad, and the sorted children id list, invalidated by addChild through the _children_ids
 * attribute. Remark changes lock the id from getLockId before opening a transaction.
 */
package mellano.oms.oem;

import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.CancelProblem;
import mellano.ofc.process.CancelProblemHolder;
import mellano.ofc.process.CancelProcessParameters;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessStatus;
import mellano.ofc.process.RescheduleReason;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.CheckSalabilityOption;
import mellano.oms.hrm.BaseHook;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.RecontactPeriodTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.ocs.CancelOrderUnitParameters;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.HrmHook;
import mellano.oms.osorder.OmOaContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ProcessObjectGroup by mapping owner, due date, display id, external id and children
 * onto the order unit fields. Subclasses supply storage for the abstract accessors, and the create
 * and load hooks below set or reset the defaults.
 */
public abstract class OmOrderUnit extends IlEntity implements AbstractBusinessObject, Persistent, OnCreate, OnLoad, ProcessObjectGroup {
   public static final String atch$OmOrderUnit$CacheManagedClass = "Yes";

   public static final String atch$OmOrderUnit$Propagate = "CacheManagedClass";

   public static final String atch$OmOrderUnit$PrimaryKey = "ObjName";

   /**
    * Marks whether the stored children id list is current: addChild sets it undetermined, and
    * getChildrenIdsVal rebuilds and stores the list whenever it is not determined.
    */
   private static final Attribute _children_ids = Attribute.requireAttribute(OmOrderUnit.class, "childrenIds");
   
	private static final Log log = LogManagerFactory.get().find(OmOrderUnit.class);
   /**
    * Held in a plain field rather than behind an abstract accessor, and read and written only
    * through the small get and set methods near the end of the class.
    */
   private String lastUsedRefNumber;
   /**
    * Public lock object that is also handed out by getReadyTasksMonitor; the class itself never
    * synchronizes on it.
    */
   public Object readyTasksMonitor = new Object();
	
	public Object getReadyTasksMonitor() {
		return readyTasksMonitor;
	}

   /**
    * Looks the entity up through the data manager by primary key (ObjName, per the PrimaryKey
    * attachment above), with OmOrderUnit as the requested class.
    */
   public static IlEntity find(String pk) {
      return (IlEntity)(DataManagerFactory.get()).findByPrimaryKey((Class)(OmOrderUnit.class), pk);
   }

   /**
    * Creates an entity of class OmOrderUnit with the given primary key; DataManagerException
    * reaches the caller, unlike the failures of the wrapped accessors below.
    */
   public static IlEntity create(String pk) throws DataManagerException {
      return (IlEntity)(DataManagerFactory.get()).create((Class)(OmOrderUnit.class), pk);
   }

   /**
    * Runs the IlEntity hook first, then gives a fresh unit its defaults: priority 50, empty child
    * and remark collections, no children ids, a zero child count, no recontact with period _1, and
    * cleared customer id and customer order reference.
    */
   public void onCreate() {
      super.onCreate();
      setpriority(50);
      setOMORDER_ACTION_CHILDs(EpiCollections.EMPTY_LISTSET);
      setcustomerId(null);
      setOMREMARKs(EpiCollections.EMPTY_LISTSET);
      setchildrenIds(Collections.EMPTY_LIST);
      setnumOfChildren(0);
      setcustomerWillReContactInd(false);
      setrecontactPeriod(RecontactPeriodTP._1);
      setcustOrderReference(null);
   }

   
   /**
    * Resets the cached child count to 0 on every load, so getTotalNumOfChildren recounts the
    * active descendants of an order the first time it is asked after loading.
    */
   public void onLoad() {
      setnumOfChildren(0);
	} 

	/**
	 * Raw persistent accessors whose storage comes from subclasses; most have a public ...Val
	 * wrapper further down that traps exceptions.
	 */
	public abstract String getorderUnitId();

	public abstract void setorderUnitId(String orderUnitId);

	
	public abstract Date getserviceRequiredDate();

	public abstract void setserviceRequiredDate(Date serviceRequiredDate);

	
	public abstract Date getapplicationDate();

	public abstract void setapplicationDate(Date applicationDate);

	
	public abstract int getpriority();

	public abstract void setpriority(int priority);

	
	public abstract String getorganizationOwnerId();

	public abstract void setorganizationOwnerId(String organizationOwnerId);

	
	public abstract String getcontactId();

	public abstract void setcontactId(String contactId);

	
	public abstract String getreferenceNumber();

	public abstract void setreferenceNumber(String referenceNumber);

	
	public abstract String getcustOrderReference();

	public abstract void setcustOrderReference(String custOrderReference);

	
	public abstract BooleanValTP.BooleanVal getisActive();

	public abstract void setisActive(BooleanValTP.BooleanVal isActive);

	
	/**
	 * Direct children of this unit; the recursive walks below descend through each child's own
	 * collection of the same name.
	 */
	public abstract ListSet getOMORDER_ACTION_CHILDs();

	public abstract void setOMORDER_ACTION_CHILDs(ListSet omOrderActionChilds);

	public abstract boolean addOMORDER_ACTION_CHILDs(OmOrderAction omOrderActionChild0);

	public abstract boolean removeOMORDER_ACTION_CHILDs(OmOrderAction omOrderActionChild0);

	
	public abstract String getcustomerId();

	public abstract void setcustomerId(String customerId);

	
	/**
	 * All remarks, including those marked deleted; getOMREMARKsVal and getRemarks return filtered
	 * copies.
	 */
	public abstract ListSet getOMREMARKs();

	public abstract void setOMREMARKs(ListSet omRemarks);

	public abstract boolean addOMREMARKs(OmRemark omRemark0);

	
	public abstract OrderUnitTypeTP.OrderUnitType getorderUnitType();

	public abstract void setorderUnitType(OrderUnitTypeTP.OrderUnitType orderUnitType);

	
	/**
	 * Storage for the sorted children id list; read it through getChildrenIdsVal, which checks
	 * _children_ids before trusting the stored value.
	 */
	protected abstract List getchildrenIds();

	protected abstract void setchildrenIds(List childrenIds);

	protected abstract boolean addchildrenIds(String s);

	protected abstract boolean removechildrenIds(String s);

	
	/**
	 * Cached answer of isWizardAllowd; a stored true is returned without a scan, and
	 * markAllParetsForIcs clears it on parents when an ICS child is added.
	 */
	protected abstract boolean getnoICSChild();

	protected abstract void setnoICSChild(boolean noICSChild);

	
	/**
	 * Cached child count used by getTotalNumOfChildren for orders, where 0 means not yet counted
	 * since create or load.
	 */
	protected abstract int getnumOfChildren();

	protected abstract void setnumOfChildren(int numOfChildren);

	
	public abstract boolean getcustomerWillReContactInd();

	public abstract void setcustomerWillReContactInd(boolean customerWillReContactInd);

	
	public abstract RecontactPeriodTP.RecontactPeriod getrecontactPeriod();

	public abstract void setrecontactPeriod(RecontactPeriodTP.RecontactPeriod recontactPeriod);

	
	public abstract int getrecontact_in_month();

	public abstract void setrecontact_in_month(int recontactInMonth);

	
	public abstract int getrecontact_in_year();

	public abstract void setrecontact_in_year(int recontactInYear);

	
	public abstract String getextReferenceRemark();

	public abstract void setextReferenceRemark(String extReferenceRemark);

	
	public abstract String getextReferenceNum();

	public abstract void setextReferenceNum(String extReferenceNum);

	
	public abstract Date getcreationDate();

	public abstract void setcreationDate(Date creationDate);

	
	public abstract String getsalesChannel();

	public abstract void setsalesChannel(String salesChannel);

	
	protected abstract OmProvisioningInfo getorderUnitPROVISIONING_INFO();

	protected abstract void setorderUnitPROVISIONING_INFO(OmProvisioningInfo orderUnitPROVISIONING_INFO);

	
	/**
	 * Relations to contacts; getOrderUnitContacts, addContact and removeContact are the public
	 * access to them.
	 */
	protected abstract ListSet getcontactRelations();

	protected abstract void setcontactRelations(ListSet contactRelations);

	protected abstract boolean addcontactRelations(OmcontactRelation omcontactRelation);

	protected abstract boolean removecontactRelations(OmcontactRelation omcontactRelation);

   /**
    * Named aliases for OrderUnitTypeTP.C and OrderUnitTypeTP.R; isManualAllowd and isConsolidated
    * compare with OrderUnitTypeTP.C directly.
    */
   public static final OrderUnitTypeTP.OrderUnitType consolidatedOrderUnitTypeCN = OrderUnitTypeTP.C;

   public static final OrderUnitTypeTP.OrderUnitType regularOrderUnitTypeCN = OrderUnitTypeTP.R;

   /**
    * Letter sequence in which getNextReferenceNumber looks up the last character of a reference
    * number to choose the replacement suffix.
    */
   private static final String englishAlphBet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

   public static final String actionsDelimiter = "^";

   /**
    * Attribute handed to getOrderActionByAttributeValue when getOrderActionByReferenceNumber
    * searches order actions by reference number.
    */
   public static final Attribute _referenceNumber = Utils.requireAttribute(OmOrderUnit.class, "referenceNumber");

   public static final Attribute _contactRelations = Utils.requireAttribute(OmOrderUnit.class, "contactRelations");

   /**
    * Attachment strings naming the element class stored in each collection attribute, alongside
    * the signature attachments for some methods.
    */
   public static final String atch$OMORDER_ACTION_CHILDs$ElementType = "mellano.oms.oem.OmOrderAction";

   public static final String atch$OMREMARKs$ElementType = "mellano.oms.oem.OmRemark";

   public static final String atch$childrenIds$ElementType = "java.lang.String";

   public static final String atch$contactRelations$ElementType = "mellano.oms.oem.OmcontactRelation";

   public static final String atch$getOrderUnitContacts$Signature = "mellano.oms.osorder.OmOaContact[] getOrderUnitContacts( )";

   /**
    * Typical wrapper for the whole class: the raw accessor runs inside try, and any exception is
    * pushed to the session message stack as an IlMessage while a fallback is returned, here false.
    */
   public boolean getCustomerWillReContactIndVal() {
      try {

         return  getcustomerWillReContactInd() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return false;
      }
   }

   /**
    * Setter wrappers return ErrorCode.successCN after the raw setter, or ErrorCode.errorCN with
    * the exception pushed as a message; nothing is thrown, so callers must check the code.
    */
   public ErrorCode setCustomerWillReContactIndVal(boolean newval) {
      try {

         setcustomerWillReContactInd(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public RecontactPeriodTP.RecontactPeriod getRecontactPeriodVal() {
      try {

         return  getrecontactPeriod() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setRecontactPeriodVal(RecontactPeriodTP.RecontactPeriod newval) {
      try {

         setrecontactPeriod(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Integer wrappers return -2147483647 when the getter throws, after pushing the message, so a
    * caller that needs to tell failure from a real value must compare with that exact number.
    */
   public int getRecontact_in_monthVal() {
      try {

         return  getrecontact_in_month() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return -2147483647;
      }
   }

   public ErrorCode setRecontact_in_monthVal(int newval) {
      try {

         setrecontact_in_month(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public int getRecontact_in_yearVal() {
      try {

         return  getrecontact_in_year() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return -2147483647;
      }
   }

   public ErrorCode setRecontact_in_yearVal(int newval) {
      try {

         setrecontact_in_year(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public String getExtReferenceRemarkVal() {
      try {

         return  getextReferenceRemark() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setExtReferenceRemarkVal(String newval) {
      try {

         setextReferenceRemark(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public String getExtReferenceNumVal() {
      try {

         return  getextReferenceNum() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setExtReferenceNumVal(String newval) {
      try {

         setextReferenceNum(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public Date getCreationDateVal() {
      try {

         return  getcreationDate() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setCreationDateVal(Date newval) {
      try {

         setcreationDate(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public String getSalesChannelVal() {
      try {

         return  getsalesChannel() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setSalesChannelVal(String newval) {
      try {

         setsalesChannel(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Exposes the protected orderUnitPROVISIONING_INFO attribute under a shorter public name,
    * returning null after a failure.
    */
   public OmProvisioningInfo getPROVISIONING_INFO() {
      try {

         return  getorderUnitPROVISIONING_INFO() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setPROVISIONING_INFO(OmProvisioningInfo newval) {
      try {

         setorderUnitPROVISIONING_INFO(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Builds a fresh set holding one contact per contact relation, in relation order. When the
    * static flag OmOaContact.isExternal is set, each contact is replaced by the one fetched again
    * through getContactById with the stored contact's id. Any failure returns the shared
    * EMPTY_LISTSET rather than a partly filled set.
    */
   public ListSet getOrderUnitContacts() {
      try {

         ListSet contacts = new TypedListSet(OmOaContact.class);

         Iterator relationIt = getcontactRelations().iterator();
         while( relationIt.hasNext() ) {
            OmcontactRelation r = (OmcontactRelation) relationIt.next();
            OmOaContact contact = r.getContactVal();

            if(  OmOaContact.isExternal  )
               contact = OmOaContact.getContactById(   contact.getContactIdVal()   );

            (contacts).add( contact );
         }

         return contacts;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
   }

   /**
    * Wraps the contact in a new OmcontactRelation that points back at this unit and adds it to
    * contactRelations; a failure only pushes a message, so the caller gets no result to check.
    */
   public void addContact(OmOaContact contact) {
      try {

         OmcontactRelation relation = OmcontactRelation.New(this, contact);

         addcontactRelations(relation);

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

      }
   }

   /**
    * Finds the first relation whose contact is the very same object as the argument (identity, not
    * equals), marks that relation deleted and then removes it from contactRelations; with no match
    * nothing changes.
    */
   public void removeContact(OmOaContact contact) {
      try {

         OmcontactRelation r = null;
         Iterator relationIt = getcontactRelations().iterator();
         while( relationIt.hasNext() ) {
            r = (OmcontactRelation) relationIt.next();
            if(  contact == r.getContactVal()   ) {
               break;
            }
            // Reset on each miss so that r is non-null after the loop only when the break fired;
            // otherwise the last relation examined would be deleted even when none matched.
            r = null;
         }

         if(  r == null   )
            return;
         (r).setDeletedVal();
         removecontactRelations(r);

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

      }
   }

   /**
    * Returns a count that depends on the unit found for the id. An order with no negotiated
    * process object in the session gives its cached child count when positive, or else all active
    * descendants counted through getAllChildren, stored and returned. Otherwise the inspected
    * action is the session's negotiated action or the unit itself: a quantity action gives 1 plus
    * its direct children counted without the active filter, so three children give 4, and any
    * other action gives 1.
    */
   public static int getTotalNumOfChildren(String orderUnitId) {
      try {

         int totalChildern = 1 ;

         ListSet children = new TypedListSet(OmOrderAction.class);
         OmOrderUnit orderUnit = null ;
         OmOrderAction oa = null ;

         IlSession session = IlSession.getSession() ;
         ListSetHolder childrenH = new ListSetHolder(children);
         OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);

         OmOrderUnit.getOrderUnitByUnitId(Utils.strCast(orderUnitId), false, orderUnitH);
         orderUnit = orderUnitH.value;
         // Only an order consults the session; its last negotiated process object, when present,
         // replaces the order as the action whose children are counted below.
         if(  ( orderUnit instanceof OmOrder ) && ( session != null )  ) {
            oa = (OmOrderAction) session.getLastNegProcessObjectVal();

            if(  oa == null  ) {
               // A positive cached count is returned as is, while 0, set by onCreate and onLoad,
               // forces a fresh count of the active descendants.
               if(  orderUnit.getNumOfChildrenVal() > 0  ) {
                  return orderUnit.getNumOfChildrenVal();
               }

               orderUnit.getAllChildren(childrenH, true);
               children = childrenH.value;

               orderUnit.setNumOfChildrenVal(children.size());

               return orderUnit.getNumOfChildrenVal();
            }
         }

         // Reached with no order action to inspect, that is an unknown id, an order without a
         // session, or a unit of neither type; each of these counts as 1.
         if(  ( oa == null  ) && !( orderUnit instanceof OmOrderAction )  ) {
            return totalChildern ;
         }

         if(  oa == null  )
            oa = (OmOrderAction) orderUnit;

         // Only an action configured as quantity adds its children; every other configuration
         // counts as the single unit.
         if(  oa.getConfigOAVal() != Ilconstant.quantity  ) {
            return totalChildern ;
         }

         oa.getOMORDER_ACTION_CHILDsVal(false, childrenH);
         children = childrenH.value;

         totalChildern = totalChildern + children.size() ;

         return totalChildern;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return -2147483647;
      }
   }

   /**
    * Exposes the cached child count, which is 0 until getTotalNumOfChildren stores a count after
    * create or load.
    */
   public int getNumOfChildrenVal() {
      try {

         return  getnumOfChildren() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return -2147483647;
      }
   }

   public ErrorCode setNumOfChildrenVal(int newval) {
      try {

         setnumOfChildren(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public OrderUnitTypeTP.OrderUnitType getOrderUnitTypeVal() {
      try {

         return  getorderUnitType() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setOrderUnitTypeVal(OrderUnitTypeTP.OrderUnitType newval) {
      try {

         setorderUnitType(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Does nothing in this class and reports success.
    */
   public ErrorCode updateStatusByChildren() {
      try {

         return ErrorCode.successCN ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public Date getApplicationDateVal() {
      try {

         return  getapplicationDate() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setApplicationDateVal(Date newval) {
      try {

         setapplicationDate(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * True only when isActive is exactly BooleanValTP.TRUE, so a null value, including the null
    * getIsActiveVal returns after a failure, counts as not active; doIsValidForDiscontinueCancel
    * uses this to reject a plain cancel.
    */
   public boolean isActiveForCancel() {
      boolean val = false ;

      val =  getIsActiveVal()==BooleanValTP.TRUE ;

      return val;
   }

		/**
		 * Always false here, so doIsValidForDiscontinueCancel refuses every discontinue request on
		 * a unit whose class does not override this method.
		 */
		public boolean isDiscontinueAllowed() {
			return false;
		}


   public String getContactIdVal() {
      try {

         return  getcontactId() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setContactIdVal(String newval) {
      try {

         setcontactId(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public String getCustomerIdVal() {
      try {

         return  getcustomerId() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setCustomerIdVal(String newval) {
      try {

         setcustomerId(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Returns null after a failure; the active filters below drop only FALSE and so keep such a
    * unit, while isActiveForCancel treats it as not active.
    */
   public BooleanValTP.BooleanVal getIsActiveVal() {
      try {

         return  getisActive() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setIsActiveVal(BooleanValTP.BooleanVal newval) {
      try {

         setisActive(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public String getOrderUnitIdVal() {
      try {

         return  getorderUnitId() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setOrderUnitIdVal(String newval) {
      try {

         setorderUnitId(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   private static final Attribute _orderUnitId = Utils.requireAttribute(OmOrderUnit.class, "orderUnitId");

   public static final String atch$getOMORDER_ACTION_CHILDsVal$Signature = "void getOMORDER_ACTION_CHILDsVal( boolean, mellano.oms.oem.OmOrderAction[])";

   public static final String atch$getAllCancellingOrderActions$Signature = "ErrorCode getAllCancellingOrderActions( mellano.oms.oem.OmOrderAction[])";

   public static final String atch$getOrderActionByOUId$Signature = "mellano.oms.oem.OmOrderAction[] getOrderActionByOUId( java.lang.String)";

   public static final String atch$getOrderByOUId$Signature = "mellano.oms.oem.OmOrder[] getOrderByOUId( java.lang.String)";

   public static final String atch$getOrderActionByReferenceNumber$Signature = "mellano.oms.oem.OmOrderAction[] getOrderActionByReferenceNumber( java.lang.String)";

   public static final String atch$getOrderActionByAttributeValue$Signature = "mellano.oms.oem.OmOrderAction[] getOrderActionByAttributeValue( java.lang.String, mellano.epi.reflect.Attribute.Attribute)";

   public static final String atch$isValidForCancel$Signature = "boolean isValidForCancel( mellano.oms.oem.OmOrderAction[], boolean)";

   public static final String atch$getOMREMARKsVal$Signature = "mellano.oms.oem.OmRemark[] getOMREMARKsVal( )";

   public static final String atch$deleteRemarks$Signature = "ErrorCode deleteRemarks( java.lang.String[])";

   public static final String atch$getRemarks$Signature = "mellano.oms.oem.OmRemark[] getRemarks( )";

   public static final String atch$getAllChildren$Signature = "ErrorCode getAllChildren( mellano.oms.oem.OmOrderAction[], boolean)";

   /**
    * Sets the id like setOrderUnitIdVal but returns nothing, so a failure shows up only on the
    * message stack.
    */
   public void setOrderUnitIdFromDB(String id) {
      try {

         setorderUnitId(id);

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

      }
   }

   public String getOrganizationOwnerIdVal() {
      try {

         return  getorganizationOwnerId() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   /**
    * After the owner is stored, the result comes from updateOrganizationOwnerId, which reports
    * success in this class; setOwner also ends up here.
    */
   public ErrorCode setOrganizationOwnerIdVal(String newval) {
      try {

         setorganizationOwnerId(newval);

         return updateOrganizationOwnerId();
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public int getPriorityVal() {
      try {

         return  getpriority() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return -2147483647;
      }
   }

   public ErrorCode setPriorityVal(int newval) {
      try {

         setpriority(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public String getReferenceNumberVal() {
      try {

         return  getreferenceNumber() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setReferenceNumberVal(String newval) {
      try {

         setreferenceNumber(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public String getCustOrderReferenceVal() {
      try {

         return  getcustOrderReference() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   public ErrorCode setCustOrderReferenceVal(String newval) {
      try {

         setcustOrderReference(newval);

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   public Date getServiceRequiredDateVal() {
      try {

         return  getserviceRequiredDate() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   /**
    * Sets the date directly for orders and for non-quantity actions. A quantity action keeps its
    * date, and message 556 is pushed with error returned. An inQuantity action stores the new date
    * and then asks its related quantity action to recalculate; if there is none, message 556 is
    * pushed and error returned even though the new date is already stored.
    */
   public ErrorCode setServiceRequiredDateVal(Date newval) {
      try {

         OmOrderAction orderAction = null ;
         OmOrderAction quantityOA = null ;

         // The write happens first for every unit except a quantity action, so the inQuantity
         // checks below run with the new value already in place.
         if(  !( this instanceof OmOrderAction ) || ((OmOrderAction) this).getConfigOAVal() != Ilconstant.quantity  )
            setserviceRequiredDate(newval);

         if(  this instanceof OmOrderAction  ) {
            orderAction = (OmOrderAction) this;

            if(  orderAction.getConfigOAVal() == Ilconstant.quantity  ) {
               List<String> msgParams = new ArrayList<String>();
               msgParams.add("service required date");
               msgParams.add("order action " + (getorderUnitId()));
               IlMessage msg = new IlMessage(556, msgParams);
               (IlSession.getSession()).getMessageStack().push(msg);

               return ErrorCode.errorCN;
            }

            if(  orderAction.getConfigOAVal() == Ilconstant.inQuantity  ) {
               quantityOA = orderAction.getRelatedQuantityOA();
               if(  quantityOA == null  ) {
                  List<String> msgParams = new ArrayList<String>();
                  msgParams.add("service required date");
                  msgParams.add("order action " + (getorderUnitId()));
                  IlMessage msg = new IlMessage(556, msgParams);
                  (IlSession.getSession()).getMessageStack().push(msg);

                  return ErrorCode.errorCN;
               }

               // The related quantity action recalculates its own service required date, and an
               // error there becomes this method's result.
               if(  quantityOA.calculateServiceRequiredDate()==ErrorCode.errorCN  ) {
                  return ErrorCode.errorCN ;
               }
            }

         }

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Appends the direct children to whatever the holder already holds, after wrapping that value
    * in a ProtectableListSet, so callers can accumulate over several calls. With iGetActive only
    * children whose isActive is FALSE are dropped, so a null isActive still passes.
    */
   public void getOMORDER_ACTION_CHILDsVal(boolean iGetActive, ListSetHolder oChildren) {
      try {

         // Wrapping keeps the caller's earlier entries, and the holder is left pointing at the new
         // wrapper.
         oChildren.value  = new ProtectableListSet(oChildren.value);
         boolean addChild = true ;

         Iterator childIt = getOMORDER_ACTION_CHILDs().iterator();
         while( childIt.hasNext() ) {
            OmOrderAction child = (OmOrderAction) childIt.next();
            addChild = true ;
            if(  iGetActive  ) {
               // if it is active only, check for the factor
               // mellano.oms.oem.OmOrderAction.isActive
               if(  child.getIsActiveVal() == BooleanValTP.FALSE  )
                  addChild = false ;
            }
            if(  addChild  )(oChildren.value).add(child);
         }

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

      }
   }

   /**
    * Adds the child to the direct children and then keeps derived state in step: the children id
    * cache is marked stale, a quantity parent counts one more for an inQuantity child, descendant
    * flags are recalculated on an order action parent, and an ICS child clears noICSChild on its
    * parents. A null child is ignored.
    */
   public void addChild(OmOrderActionHolder io_child) {
      try {

         BooleanHolder descFlagH = new BooleanHolder(false);

         if(  io_child.value == null  ) {
            return ;
         }

         getOMORDER_ACTION_CHILDs();

         addOMORDER_ACTION_CHILDs(io_child.value);

         // Marked undetermined under the same monitor that getChildrenIdsVal uses, so the next
         // read rebuilds and re-sorts the list with the new child included.
         synchronized( this ) {
            this.setUndetermined(_children_ids);
         }

         if(  this instanceof OmOrderAction  ) {
            OmOrderAction parentOA = (OmOrderAction) this;
            if(  ( parentOA.getConfigOAVal() == Ilconstant.quantity  )// the OA is a quantity OA
                     && ( io_child.value.getConfigOAVal() == Ilconstant.inQuantity  )  ) {// the child is inQuantity
               // Example: a quantity action with quantity 2 that gains an inQuantity child becomes
               // 3; removeChild makes the opposite step for such a child.
               parentOA.setQuantityVal(parentOA.getQuantityVal() + 1 );
            }

            // If descendant flags cannot be calculated the method stops here, so an ICS child
            // added in that case leaves its parents' noICSChild flag as it was.
            if(  ( parentOA.calculateDescendantsFlags(descFlagH)!=ErrorCode.successCN)  )
               return ;
         }
         if(  io_child.value.isICS()  )
         {
        	 io_child.value.markAllParetsForIcs();
         }

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

      }
   }

   /**
    * Sets noICSChild to false on each direct parent of this order action, so their next
    * isWizardAllowd call rescans instead of returning a stored true. Called on anything other than
    * an order action, the cast throws ClassCastException, which is caught and reported like any
    * other failure.
    */
   public void markAllParetsForIcs() {
	   try {
		   
		   OmOrderUnit parent;
		  	ListSet parents = new TypedListSet(OmOrderUnit.class);
			IlQuery.getDm();
			ListSetHolder parentsH = new ListSetHolder(parents);
			((OmOrderAction) this)
					.getAllDirectParents(parentsH);
			parents = new ProtectableListSet(parentsH.value);
          // The parent updates run with the current transaction suspended, so they are not
          // committed or rolled back with it; resume sits in finally so the transaction returns
          // even if an update throws.
          Transaction.suspend();
          try {
		  		// The for update clause runs after the body, so each parent is assigned from the
		  		// iterator before its flag is cleared.
		  		for (Iterator parentIt = parents.iterator(); parentIt.hasNext(); parent.setnoICSChild(false) )
					parent = (OmOrderUnit)parentIt.next();
          } finally {
              Transaction.resume();
	   	   	}
	   } catch(Exception xcep) {
	         IlMessage msg = new IlMessage(3009, xcep, true);
	         (IlSession.getSession()).getMessageStack().push(msg);

      }
   }
   
   /**
    * Reverses addChild for one child: a quantity parent loses one from its quantity for an
    * inQuantity child, and the child leaves both the children collection and the stored id list.
    * The id cache is edited directly rather than marked undetermined. A null child is ignored.
    */
   public void removeChild(OmOrderActionHolder ioChild) {
      try {

         if(  ioChild.value == null  ) {
            return ;
         }

         if(  ( this instanceof OmOrderAction  )
                  && ( ((OmOrderAction)this).getConfigOAVal() == Ilconstant.quantity  )// the OA is a quantity OA
                  && ( ioChild.value.getConfigOAVal() == Ilconstant.inQuantity  )  ) {// the child is inQuantity
            OmOrderAction parentOA = (OmOrderAction) this;
            parentOA.setQuantityVal(((OmOrderAction)this).getQuantityVal() - 1 );
         }

         removeOMORDER_ACTION_CHILDs(ioChild.value);
         removechildrenIds((ioChild.value).getOrderUnitIdVal());

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

      }
   }

   /**
    * Convenience form that returns the collected list, or null when the holder form does not
    * report success.
    */
   public List<OmOrderAction> getAllCancellingOrderActions() {
      List<OmOrderAction> res = null ;
      ListSetHolder cancellingOAsH = new ListSetHolder();

      ErrorCode execRes = getAllCancellingOrderActions(cancellingOAsH);

      if(  execRes == ErrorCode.successCN  )
         res = cancellingOAsH.value ;

      return res;
   }

   /**
    * Collects the order actions to cancel together with this unit through rendezvous at the
    * Committed milestone. An order action with parent relation CA supplies its own rendezvous set.
    * Otherwise the search root is this unit, or for a quantity action the first action whose
    * parent associate id is this action's id; the first active descendant with relation CA
    * (isActive _1, or status OH or FU) supplies the set. Actions enforced through light
    * constraints on this action are appended.
    */
   public ErrorCode getAllCancellingOrderActions(ListSetHolder oCancellingOAs) {
     try {    
    	 List<OmOrderAction> dependentOAs = null ;

			ListSet childOAs = new TypedListSet(OmOrderAction.class);
			OmOrderAction orderAction = null ;
			boolean includeMe = true ;
			OmOrderUnit orderUnit = this ;

			if(  this instanceof OmOrderAction  ) {
				orderAction = (OmOrderAction) this;
			    dependentOAs = orderAction.getAllEnforcedOAsByLightConstraints();
				if(orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) {
					BooleanHolder includeMeH = new BooleanHolder(includeMe);
					ErrorCode resStatus = orderAction.getRendezvousOrderActions(
							oCancellingOAs, MilestoneTypeTP.Committed,
							includeMeH);
					if(dependentOAs != null && !dependentOAs.isEmpty())
						oCancellingOAs.value.addAll(dependentOAs);
					return resStatus;
				}

				// for a quantity OA, the children are collected from the
				// order action associated with it as parent
				else if(orderAction.getConfigOAVal() == Ilconstant.quantity) {
					String objId = orderAction.getOrderUnitIdVal();
					List objList = new TypedList(Object.class);
					ErrorCode resStatus = IlQuery.getEntityBySingleAttr(
							OmOrderAction.class,
							OmOrderAction._parentAssociateId, objId, objList);
					if(resStatus != ErrorCode.successCN)
						return resStatus;
					// Only the first match is used; with none, the quantity action itself stays
					// the root.
					if(objList.size() > 0)
						orderUnit = (OmOrderAction) objList.get(0);
				}
			}
			// The descendant walk runs in its own transaction, rolled back when getAllChildren
			// fails and committed otherwise; the catch block rolls back a transaction an exception
			// left open.
			IlSession.startTransaction();

			ListSetHolder childOAsH = new ListSetHolder(childOAs);
			ErrorCode resStatus = orderUnit.getAllChildren(childOAsH, true);
			childOAs = new ProtectableListSet(childOAsH.value);
			if(resStatus != ErrorCode.successCN) {
				IlSession.endTransaction(false);
				return resStatus;
			}
			IlSession.endTransaction(true);

			orderAction = null;

			// Only the first matching descendant in depth-first order is used.
			for(Iterator tmpoaIt = childOAs.iterator(); tmpoaIt.hasNext();) {
				OmOrderAction tmpoa = (OmOrderAction) tmpoaIt.next();
				if(tmpoa.getParentRelationVal() == OrderActionParentRelationTP.CA)
					if(tmpoa.getIsActiveVal() == BooleanValTP._1
							|| tmpoa.getOrderActionStatusVal() == OrderActionStatusTP.OH
							|| tmpoa.getOrderActionStatusVal() == OrderActionStatusTP.FU) {
						orderAction = tmpoa;
						break;
					}
			}
			// This early success return skips the dependent actions collected above.
			if(orderAction == null)
				return ErrorCode.successCN;

			BooleanHolder includeMeH = new BooleanHolder(includeMe);
			resStatus = orderAction
					.getRendezvousOrderActions(oCancellingOAs,
							MilestoneTypeTP.Committed, includeMeH);

			if(dependentOAs != null && !dependentOAs.isEmpty())
				oCancellingOAs.value.addAll(dependentOAs);

			return resStatus;
		} catch(Exception xcep) {
			if((IlSession.getSession()).getTransaction().isActive())
				IlSession.endTransaction(false);

			IlMessage msg = new IlMessage(3009, xcep, true);
			(IlSession.getSession()).getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
	}

   /**
    * Returns a set holding the single result of getOrderActionByUnitId, or EMPTY_LISTSET if
    * anything throws.
    */
   public static ListSet getOrderActionByOUId(String iOrderUnitId) {
      try {

         ListSet orderActions = new TypedListSet(OmOrderAction.class);

         (orderActions).add( OmOrderUnit.getOrderActionByUnitId(iOrderUnitId) );

         return orderActions;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
   }

   /**
    * A null or empty id returns null without a query. An exception is reported and also gives
    * null, so null does not tell a missing action from a failure.
    */
   public static OmOrderAction getOrderActionByUnitId(String iOrderUnitId) {
     OmOrderAction res = null ;

		try {
			if(iOrderUnitId != null && iOrderUnitId.length() > 0) {
				AnyObjectHolder orderActionH = new AnyObjectHolder();
				IlQuery.getEntityByKey(OmOrderAction.class, Utils
						.strCast(iOrderUnitId), orderActionH);
				res = (OmOrderAction) orderActionH.value;
			}
			return res;
		} catch(Exception xcep) {
			IlMessage msg = new IlMessage(3009, xcep, true);
			(IlSession.getSession()).getMessageStack().push(msg);

			return res;
		}
	}

   /**
    * Same shape as getOrderActionByOUId but loads an OmOrder by key through IlQuery.
    */
   public static ListSet getOrderByOUId(String iOrderUnitId) {
      try {

         ListSet orders = new TypedListSet(OmOrder.class);
         OmOrder order = null ;
         AnyObjectHolder orderH = new AnyObjectHolder(order);

         IlQuery.getEntityByKey(OmOrder.class, Utils.strCast(iOrderUnitId), orderH);
         order = (OmOrder) orderH.value;

         (orders).add( order );

         return orders;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
   }

   /**
    * Finds actions by reference number and removes those in status CA through the iterator, so
    * cancelled actions never reach the caller.
    */
   public static ListSet getOrderActionByReferenceNumber(String iRefNum) {
      try {

         ListSet orderActions = new TypedListSet(OmOrderAction.class);
         int count = 0 ;
         OmOrderAction oaTmp = null ;

         orderActions =  getOrderActionByAttributeValue(iRefNum, _referenceNumber) ;

         count = orderActions.size() ;
         if(  count > 0  ) {
            // eliminate cancelled order-actions from the output
            for(Iterator itrOA = orderActions.iterator(); itrOA.hasNext();) {
               oaTmp = (OmOrderAction) itrOA.next();
               if(  oaTmp.getOrderActionStatusVal() == OrderActionStatusTP.CA  ) {
                  itrOA.remove();
               }
            }
         }

         return orderActions;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
   }

   /**
    * Runs a single-attribute query on OmOrderAction and copies every hit into a typed set; the
    * caller chooses the attribute, such as _referenceNumber.
    */
   public static ListSet getOrderActionByAttributeValue(String iValue, Attribute iAttribute) {
      try {

         List objList = new TypedList(Object.class);
         ListSet orderActions = new TypedListSet(OmOrderAction.class);
         int count = 0 ;
         IlSession session = IlSession.getSession() ;
         IlMessageStack msgStack =  session.getMESSAGE_STACKVal() ;
         List msgParams = new TypedList(String.class);

         IlQuery.getEntityBySingleAttr(OmOrderAction.class, iAttribute, iValue, objList);
         count = objList.size();
         if(  count < 0  ) {
             msgParams.add(iValue);
             
             msgStack.push(451, msgParams, null, null, null, null, 0 );
             orderActions.clear() ;
         } else {
             for(Iterator oaiIt = objList.iterator(); oaiIt.hasNext();) {
                 Object oai = oaiIt.next();
                 (orderActions).add( oai );
             }
         }

         return orderActions;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
   }

   /**
    * Entry point that packs the caller's actions and the set-reason flag into a
    * CancelOrderUnitParameters and validates with this unit as the original cancelled unit.
    */
   public boolean isValidForCancel(ListSetHolder ioOrderActionsForCancel, boolean iSetCancelReason) {
      try {

         CancelOrderUnitParameters coup = new CancelOrderUnitParameters(true);
         
         coup.processesForCancel = (ListSet)ioOrderActionsForCancel.value;
         coup.setReasons = iSetCancelReason;
         
         return doIsValidForCancel(coup, this);
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return false;
      }
   }
   
   /**
    * Accepts only CancelOrderUnitParameters or a subclass; any other type throws
    * CoreRuntimeException, which the catch turns into a pushed message and false.
    */
   public boolean isValidForDiscontinueCancel(CancelProcessParameters cpp) {
      try {
         if(!(CancelOrderUnitParameters.class.isAssignableFrom(cpp.getClass()))) {
            throw new CoreRuntimeException("Unexpected input: instance of class CancelOrderUnitParameters or its sublass is expected"); 
         }
         return doIsValidForDiscontinueCancel((CancelOrderUnitParameters)cpp, this);
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);
         
         return false;
      }
   }   

   /**
    * Holder-based variant whose holder value is replaced by the set that gathers valid actions;
    * see the five-argument doIsValidForDiscontinueCancel.
    */
   public boolean isValidForDiscontinueCancel(ListSetHolder ioOrderActionsForCancel, boolean iSetCancelReason, boolean isDiscontinue, CancelProblemHolder problem) {
      try {

         return doIsValidForDiscontinueCancel(ioOrderActionsForCancel, iSetCancelReason, this, isDiscontinue, problem);

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return false;
      }
   }

   /**
    * Builds the list for consolidated ordering: this unit first when it is an order action (left
    * out if inQuantity, or if inactive under iGetActive), then each direct child with all its
    * descendants through getAllChildren. A quantity action returns right after adding itself, so
    * its children are left out. A final pass removes inQuantity actions, and migrate or
    * replace-offer parent actions whose parent relation is not CA.
    */
   public ErrorCode getAllChildrenForConsolidatedOrdering(ListSetHolder oOrderActions, boolean iGetActive) {
      try {

         oOrderActions.value  = new ProtectableListSet(oOrderActions.value);
         boolean addChild = false ;
         OmOrderAction tempOA = null ;

         if(  this instanceof OmOrderAction  ) {
            if(  iGetActive  ) {
               // if it is active only, check for the factor
               // mellano.oms.oem.OmOrderAction.isActive
               if(  getIsActiveVal()!=BooleanValTP.FALSE ) {

                  tempOA = (OmOrderAction) this;
                  if(  tempOA.getConfigOAVal() != Ilconstant.inQuantity  )
                     (oOrderActions.value).add(tempOA);
               }
            } else {
               tempOA = (OmOrderAction) this;
               if(  tempOA.getConfigOAVal()!=Ilconstant.inQuantity  )
                  (oOrderActions.value).add(tempOA);
            }

            // the children of a quantity OA are not collected
            if(  ((OmOrderAction) this).getConfigOAVal() == Ilconstant.quantity  )
               return  ErrorCode.successCN ;
         }

         // Direct children face a stricter active test than getAllChildren applies: an inactive
         // child is dropped here even in status OH or FU, while deeper levels keep such actions.
         for(Iterator childOAIt = getOMORDER_ACTION_CHILDs().iterator(); childOAIt.hasNext();) {
            OmOrderAction childOA = (OmOrderAction) childOAIt.next();
            addChild = true ;
            if(  iGetActive  ) {
               // if it is active only, check for the factor
               // mellano.oms.oem.OmOrderAction.isActive
               if(  childOA.getIsActiveVal() == BooleanValTP.FALSE  )
                  addChild = false ;
            }
            if(  addChild  )
               (oOrderActions.value).add(childOA);

            // A new holder over the same list lets the recursion append to it; the result is
            // wrapped again because the callee replaces the holder value.
            ListSetHolder nestedOAsH = new ListSetHolder(oOrderActions.value);
            childOA.getAllChildren(nestedOAsH,iGetActive);
            oOrderActions.value = new ProtectableListSet(nestedOAsH.value);
         }

         // exclude the Inquantity Order Actions from the all children Lists.
         for(Iterator oaIt = (oOrderActions.value).iterator(); oaIt.hasNext();) {
            OmOrderAction oa = (OmOrderAction) oaIt.next();

            if(  oa.getConfigOAVal() == Ilconstant.inQuantity  ) {
               oaIt.remove();
               continue;
            }
            if(// drop migrate / replace-offer parent OAs, unless their parent relation is CA
               (ApController.isParentMigrateOA(oa.getOrderTypeNameVal()) || ApController.isParentReplaceOfferOA(oa.getOrderTypeNameVal())) && oa.getParentRelationVal() != OrderActionParentRelationTP.CA) {
              oaIt.remove();
            }
         }

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Forces a plain cancel by clearing isDiscontinue and any earlier problem before running the
    * shared validation on the same parameters.
    */
   public boolean doIsValidForCancel(CancelOrderUnitParameters coup, OmOrderUnit iOriginalCancelledOrderUnit) {
      try {

         coup.isDiscontinue = false;
         coup.problem.value = null;
         return  doIsValidForDiscontinueCancel(coup, iOriginalCancelledOrderUnit) ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return false;
      }
   }   

   /**
    * Holder-based cancel without problem reporting, delegating with isDiscontinue false and no
    * problem holder.
    */
   public boolean doIsValidForCancel(ListSetHolder ioOrderActionsForCancel, boolean iSetCancelReason, OmOrderUnit iOriginalCancelledOrderUnit) {
      try {

        return doIsValidForDiscontinueCancel(ioOrderActionsForCancel, iSetCancelReason, iOriginalCancelledOrderUnit, false, null);

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return false;
      }
   } 
   
   /**
    * Adapts holder arguments to fresh parameters: the caller's actions are copied into a new
    * validForCancelPOs set, and the holder is pointed at that set so additions made during
    * validation are visible to the caller. A problem recorded in the parameters is copied to
    * problemH when both exist.
    */
   public boolean doIsValidForDiscontinueCancel(ListSetHolder ioOrderActionsForCancel, boolean iSetCancelReason, OmOrderUnit iOriginalCancelledOrderUnit, boolean isDiscontinue, CancelProblemHolder problemH) {
     
       CancelOrderUnitParameters coup = (CancelOrderUnitParameters)Factory.create(CancelOrderUnitParameters.class);
    
       coup.init(true,null);
       
       coup.validForCancelPOs = new TypedListSet(Object.class);
       if(!((ioOrderActionsForCancel.value) == null)) {
          (coup.validForCancelPOs).addAll( ioOrderActionsForCancel.value );
       }
       
       ioOrderActionsForCancel.value  = coup.validForCancelPOs;
       coup.isDiscontinue = isDiscontinue; 
       coup.setReasons = iSetCancelReason;
       
       boolean res = doIsValidForDiscontinueCancel(coup, iOriginalCancelledOrderUnit);
       if(problemH != null && coup.problem != null && coup.problem.value != null)
          problemH.value = coup.problem.value;
       return res;
   }

   /**
    * Rejects at once with problem OrderActionNotActive when this unit cannot take the requested
    * operation: a discontinue needs isDiscontinueAllowed, a cancel needs isActiveForCancel.
    * Otherwise every involved action is checked through checkForDiscontinueCancelAllInvolvedOA,
    * whose error gives false, and the result is the validity flag that call may clear.
    */
   public boolean doIsValidForDiscontinueCancel(CancelOrderUnitParameters coup, OmOrderUnit iOriginalCancelledOrderUnit) {
      try {
          
        boolean isValid = true ;
        boolean lSetCancelReason =  coup.setReasons ;

       
        if((coup.isDiscontinue && !isDiscontinueAllowed()) || (!coup.isDiscontinue && !isActiveForCancel())) {
         	coup.problem.value = CancelProblem.OrderActionNotActive;
         	return false;
        }
       
        BooleanHolder isValidH = new BooleanHolder(isValid);
        BooleanHolder lSetCancelReasonH = new BooleanHolder(lSetCancelReason);
        OmOrderUnitHolder iOriginalCancelledOrderUnitH = new OmOrderUnitHolder(iOriginalCancelledOrderUnit);
           
        if( (checkForDiscontinueCancelAllInvolvedOA(isValidH,coup,iOriginalCancelledOrderUnitH)) != ErrorCode.successCN) 
           return false;
           
        isValid = isValidH.value;
        lSetCancelReason = lSetCancelReasonH.value; 
        iOriginalCancelledOrderUnit = iOriginalCancelledOrderUnitH.value;
        
        return isValid ;

      } catch(Exception xcep) {
       IlMessage msg = new IlMessage(3009, xcep, true);
       (IlSession.getSession()).getMessageStack().push(msg);

       return false;
      }
   }   
   
   public boolean doIsValidForDiscontinueCancel(ListSetHolder ioOrderActionsForCancel, boolean iSetCancelReason, OmOrderUnit iOriginalCancelledOrderUnit, boolean isDiscontinue) {
       return doIsValidForDiscontinueCancel(ioOrderActionsForCancel, iSetCancelReason, iOriginalCancelledOrderUnit, isDiscontinue, null);
   }   

   /**
    * Cancel-only form of the holder-based check, passing isDiscontinue false.
    */
   public ErrorCode checkForCancelAllInvolvedOA(BooleanHolder io_isValid,ListSetHolder io_orderActionsForCancel,BooleanHolder io_setCancelReason,OmOrderUnitHolder io_originalCancelledOrderUnit)
   {
      try { 
          return checkForDiscontinueCancelAllInvolvedOA(io_isValid,io_orderActionsForCancel,io_setCancelReason,io_originalCancelledOrderUnit, false);
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Gathers the involved actions into coup, stamps system cancel reasons when coup.setReasons is
    * set, and finds the candidates not yet in coup.validForCancelPOs, matched by order unit id.
    * Each one is accepted outright, or, for an action related to this order action, decided by the
    * OmHooks cancel or discontinue hook. Accepted actions join validForCancelPOs and are validated
    * recursively, where any failure clears io_isValid. Amended actions are appended last without
    * validation.
    */
   public ErrorCode checkForDiscontinueCancelAllInvolvedOA(BooleanHolder io_isValid,CancelOrderUnitParameters coup, OmOrderUnitHolder io_originalCancelledOrderUnit) {
      try {
            
                 
          ListSet orderActions = new TypedListSet(OmOrderAction.class);
          ListSet sonOA = new TypedListSet(OmOrderAction.class);
          ListSet dependentOA = new TypedListSet(OmOrderAction.class);
          ListSet rendezvousOA = new TypedListSet(OmOrderAction.class);
          ListSet amendedOA = new TypedListSet(OmOrderAction.class);
          ListSet mandatoryOA = new TypedListSet(OmOrderAction.class);
          ListSet notValidatedOAs = new TypedListSet(OmOrderAction.class);

          boolean inValidation = true ;

          boolean doCancel = true;

          int i = 0 ;

          OmOrderAction tmpOA = null ;

          // initTemporaryLists comes before the gathering call, which fills coup.sonOAH; in this
          // class only the sons list is filled there, and the other lists are used as coup holds
          // them.
          coup.initTemporaryLists();
          if( getAllInvolvedOAsForCancel(coup) != ErrorCode.successCN )
              return ErrorCode.errorCN;

          sonOA = coup.sonOAH.value;
          dependentOA = coup.dependentOAH.value;
          rendezvousOA = coup.rendezvousOAH.value;
          amendedOA = coup.amendedOAH.value;
          mandatoryOA = coup.mandatoryOA;
          
          // Reasons are stamped in the order C, D, R, A, and insertSystemCancelReason never
          // overwrites an existing reason, so an action found in two lists keeps the first one,
          // for example C for a son that is also dependent.
          if( coup.setReasons ) 
          {
              if(  insertSystemCancelReason(coup.sonOAH, SystemOACancelReasonTP.C)!=ErrorCode.successCN  )
                  return ErrorCode.errorCN;
              if( !dependentOA.isEmpty() )
                  if(  insertSystemCancelReason(coup.dependentOAH, SystemOACancelReasonTP.D)!=ErrorCode.successCN  )
                      return ErrorCode.errorCN;
              if( !rendezvousOA.isEmpty() )
                  if(  insertSystemCancelReason(coup.rendezvousOAH, SystemOACancelReasonTP.R)!=ErrorCode.successCN  )
                       return ErrorCode.errorCN;
              if( !amendedOA.isEmpty() )
                  if(  insertSystemCancelReason(coup.amendedOAH, SystemOACancelReasonTP.A)!=ErrorCode.successCN  )
                       return ErrorCode.errorCN;      
          }
           
          (orderActions).addAll( sonOA );
          (orderActions).addAll( dependentOA );
          (orderActions).addAll( rendezvousOA );
          (orderActions).addAll( mandatoryOA );

          for(Iterator oaForValidationIt = orderActions.iterator(); oaForValidationIt.hasNext();) {
              OmOrderAction oAForValidation = (OmOrderAction) oaForValidationIt.next();

              // In a plain cancel, actions that are inactive and not in status OH or FU, and
              // actions with parent relation CA, are skipped; a discontinue considers all of them.
              if(  ( ( !oAForValidation.isActive() && oAForValidation.getOrderActionStatusVal() != OrderActionStatusTP.OH && oAForValidation.getOrderActionStatusVal() != OrderActionStatusTP.FU)
                      || oAForValidation.getParentRelationVal() == OrderActionParentRelationTP.CA ) && !coup.isDiscontinue )
                  continue;

              inValidation = false;

              for(Iterator oaInValidationIt = coup.validForCancelPOs.iterator(); oaInValidationIt.hasNext();) {
                  OmOrderAction oAInValidation = (OmOrderAction) oaInValidationIt.next();

                  if(  oAForValidation.getOrderUnitIdVal().equals(oAInValidation.getOrderUnitIdVal())  ) {
                      inValidation = true;
                      break;
                  }
              }
              if(  !inValidation  )
                  notValidatedOAs.add(oAForValidation);
          }
          
          // Dependents that are inactive, or whose light-constraint actions include an inactive
          // one, are added as not yet validated whatever the loop above decided.
          if(dependentOA != null && !dependentOA.isEmpty())
        	  notValidatedOAs.addAll(checkDependetOrderActions(dependentOA, coup));

          // Index loop because rejected entries are removed in place: with [A, B, C] and the hook
          // refusing B, A is accepted and i becomes 1, then B is removed and its reason cleared
          // with i still 1, so C is read next at index 1.
          for(i = 0; i < notValidatedOAs.size(); ) {
              tmpOA = (OmOrderAction) notValidatedOAs.get(i);
                
              // Sons of this unit, and every candidate when this is an order, are accepted without
              // the hook; otherwise this is cast to an order action and the hook decides.
              if( (!(this instanceof OmOrder)) && !Uti.memInList(tmpOA, sonOA)) {
                  BooleanHolder doCancelH = new BooleanHolder(doCancel);
                  if( !coup.isDiscontinue ) {
                      if( OmHooks.doCancelRelated((OmOrderAction) this, tmpOA, doCancelH, coup.setReasons) == ErrorCode.errorCN )
                          return ErrorCode.errorCN;
                  } else {
                      if( OmHooks.doDiscontinueRelated((OmOrderAction) this, tmpOA, doCancelH, coup.setReasons) == ErrorCode.errorCN )
                         return ErrorCode.errorCN;
                  }
                  // The answer carries over as the starting value of the next candidate's holder.
                  doCancel = doCancelH.value;
                  // An action whose order type name equals ActionTypeTP.ND is rejected like a hook
                  // refusal.
                  if(  doCancel  && !tmpOA.getorderTypeName().equals(ActionTypeTP.ND) ) 
                      (coup.validForCancelPOs).add( tmpOA );
                  else {
                      notValidatedOAs.remove(i);
                      tmpOA.setSystemCancelReasonVal(null);
                      continue;
                  }
              }
              else 
                  (coup.validForCancelPOs).add( tmpOA );
                
             i++;
          }
          
          // Each accepted action is validated with the same parameters; when that fails and the
          // original cancelled unit is an order action, the failing action is moved to the end of
          // validForCancelPOs, or added there if absent.
          for(Iterator oaiIt = notValidatedOAs.iterator(); oaiIt.hasNext();) {
              OmOrderAction oai = (OmOrderAction) oaiIt.next();
                
              if(  !oai.doIsValidForDiscontinueCancel(coup, io_originalCancelledOrderUnit.value )  ) {
                  if(  ( io_originalCancelledOrderUnit.value != null ) && (io_originalCancelledOrderUnit.value instanceof OmOrderAction)  ) {
                      if(  (coup.validForCancelPOs).contains(oai)  ) 
                           (coup.validForCancelPOs).remove(oai);
                          (coup.validForCancelPOs).add( oai );
                      }
                    io_isValid.value = false;
                }
           } 

       (coup.validForCancelPOs).addAll( amendedOA );

       return ErrorCode.successCN;
      
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }
   
   
   /**
    * Returns the dependents that cannot simply follow: inactive ones, and active ones with at
    * least one inactive action enforced by light constraints. The second kind is also removed from
    * coup.validOrderActionsMap and appears once per inactive constraint action, so it can be
    * listed more than once.
    */
   public List<OmOrderAction> checkDependetOrderActions(List<OmOrderAction> dependentOAList, CancelOrderUnitParameters coup) {
	   List<OmOrderAction> notValidatedOAs = new ArrayList<OmOrderAction>();
	  
	      Iterator<OmOrderAction> dependentIt = dependentOAList.iterator();
	      while(dependentIt.hasNext()) {
	    	  OmOrderAction dependentAction = dependentIt.next();
	    	  if(!dependentAction.isActive()) {
	    		  notValidatedOAs.add(dependentAction);
	    	  } else {
	    		  List<OmOrderAction> oasByConstraint = dependentAction.getAllEnforcedOAsByLightConstraints();    
	    		  for(OmOrderAction constraintOA : oasByConstraint) {
	    			  if(!constraintOA.isActive()) {
	    				  notValidatedOAs.add(dependentAction);
	    				  coup.validOrderActionsMap.remove(dependentAction);
	    			  }
	    		  }
	    	  }
		}
	     
	   return notValidatedOAs;
   }
   
   /**
    * Holder-based form of the coup version. It gathers through the six-holder
    * getAllInvolvedOAsForCancel, writes the set-reason flag back even on failure, passes the
    * problem holder into the recursive validation, and applies neither the ND exclusion nor
    * checkDependetOrderActions.
    */
   public ErrorCode checkForDiscontinueCancelAllInvolvedOA(BooleanHolder io_isValid,ListSetHolder io_orderActionsForCancel,BooleanHolder io_setCancelReason,OmOrderUnitHolder io_originalCancelledOrderUnit, boolean isDiscontinue,CancelProblemHolder problem) {
      try {
          
          // Wrapping the caller's value keeps all additions in one ProtectableListSet that the
          // caller reads back through the same holder.
          io_orderActionsForCancel.value  = new ProtectableListSet(io_orderActionsForCancel.value);

          ListSet orderActions = new TypedListSet(OmOrderAction.class);
          ListSet sonOA = new TypedListSet(OmOrderAction.class);
          ListSet dependentOA = new TypedListSet(OmOrderAction.class);
          ListSet rendezvousOA = new TypedListSet(OmOrderAction.class);
          ListSet amendedOA = new TypedListSet(OmOrderAction.class);
          ListSet mandatoryOA = new TypedListSet(OmOrderAction.class);
          ListSet notValidatedOAs = new TypedListSet(OmOrderAction.class);

          boolean inValidation = true ;

          boolean doCancel = true;

          int i = 0 ;

          OmOrderAction tmpOA = null ;

          BooleanHolder ioSetCancelReasonH = new BooleanHolder(io_setCancelReason.value);
          ListSetHolder sonOAH = new ListSetHolder(sonOA);
          ListSetHolder dependentOAH = new ListSetHolder(dependentOA);
          ListSetHolder rendezvousOAH = new ListSetHolder(rendezvousOA);
          ListSetHolder amendedOAH = new ListSetHolder(amendedOA);
          ListSetHolder mandatoryOAH = new ListSetHolder(mandatoryOA);

          if( getAllInvolvedOAsForCancel(ioSetCancelReasonH,sonOAH,dependentOAH,rendezvousOAH,amendedOAH,mandatoryOAH) != ErrorCode.successCN ) 
             {
                     io_setCancelReason.value = ioSetCancelReasonH.value;
                     return ErrorCode.errorCN;
             }

             io_setCancelReason.value = ioSetCancelReasonH.value;
             // The gathered lists are copied into ProtectableListSet before use, and the same
             // copy-back follows each insertSystemCancelReason call below.
             sonOA = new ProtectableListSet(sonOAH.value);
                       dependentOA = new ProtectableListSet(dependentOAH.value);
             rendezvousOA = new ProtectableListSet(rendezvousOAH.value);
             amendedOA = new ProtectableListSet(amendedOAH.value);
             mandatoryOA = new ProtectableListSet(mandatoryOAH.value);

          if( io_setCancelReason.value ) {
              sonOAH = new ListSetHolder(sonOA);
              if(  insertSystemCancelReason(sonOAH, SystemOACancelReasonTP.C)!=ErrorCode.successCN  )
                  return ErrorCode.errorCN;
              sonOA = new ProtectableListSet(sonOAH.value);
              if( !dependentOA.isEmpty() ) {
                  dependentOAH = new ListSetHolder(dependentOA);
                  if(  insertSystemCancelReason(dependentOAH, SystemOACancelReasonTP.D)!=ErrorCode.successCN  )
                      return ErrorCode.errorCN;
                    dependentOA = new ProtectableListSet(dependentOAH.value);
              }
              if( !rendezvousOA.isEmpty() ) {
                  rendezvousOAH = new ListSetHolder(rendezvousOA);
                  if(  insertSystemCancelReason(rendezvousOAH, SystemOACancelReasonTP.R)!=ErrorCode.successCN  )
                      return ErrorCode.errorCN;
                   rendezvousOA = new ProtectableListSet(rendezvousOAH.value);
              }
              if( !amendedOA.isEmpty() ) {
                  amendedOAH = new ListSetHolder(amendedOA);
                  if(  insertSystemCancelReason(amendedOAH, SystemOACancelReasonTP.A)!=ErrorCode.successCN  )
                      return ErrorCode.errorCN;
                  amendedOA = new ProtectableListSet(amendedOAH.value);
              }
          }

          (orderActions).addAll( sonOA );
          (orderActions).addAll( dependentOA );
          (orderActions).addAll( rendezvousOA );
          (orderActions).addAll( mandatoryOA );

          for(Iterator oaForValidationIt = orderActions.iterator(); oaForValidationIt.hasNext();) {
              OmOrderAction oAForValidation = (OmOrderAction) oaForValidationIt.next();

              if(  ( ( !oAForValidation.isActive() && oAForValidation.getOrderActionStatusVal() != OrderActionStatusTP.OH && oAForValidation.getOrderActionStatusVal() != OrderActionStatusTP.FU)
                  || oAForValidation.getParentRelationVal() == OrderActionParentRelationTP.CA ) && !isDiscontinue )
                  continue;

              inValidation = false;

              for(Iterator oaInValidationIt = io_orderActionsForCancel.value.iterator(); oaInValidationIt.hasNext();) {
                  OmOrderAction oAInValidation = (OmOrderAction) oaInValidationIt.next();

                  if(  oAForValidation.getOrderUnitIdVal().equals(oAInValidation.getOrderUnitIdVal())  ) {
                      inValidation = true;
                      break;
                  }
              }
              if(  !inValidation  )
                  notValidatedOAs.add(oAForValidation);
          }

          for(i = 0; i < notValidatedOAs.size(); ) {
              tmpOA = (OmOrderAction) notValidatedOAs.get(i);
                
              // Same acceptance rule as the coup version: sons, and every candidate when this is
              // an order, skip the hook.
              if( (!(this instanceof OmOrder)) && !Uti.memInList(tmpOA, sonOA)) {
                  BooleanHolder doCancelH = new BooleanHolder(doCancel);
                  if( !isDiscontinue ) {
                      if( OmHooks.doCancelRelated((OmOrderAction) this, tmpOA, doCancelH, io_setCancelReason.value) == ErrorCode.errorCN )
                          return ErrorCode.errorCN;
                  } else {
                      if( OmHooks.doDiscontinueRelated((OmOrderAction) this, tmpOA, doCancelH, io_setCancelReason.value) == ErrorCode.errorCN )
                         return ErrorCode.errorCN;
                  }
                 doCancel = doCancelH.value;
                  if(  doCancel  ) 
                      (io_orderActionsForCancel.value).add( tmpOA );
                  else {
                      notValidatedOAs.remove(i);
                      tmpOA.setSystemCancelReasonVal(null);
                      continue;
                  }
              }
              else 
                  (io_orderActionsForCancel.value).add( tmpOA );
                
              i++;
          }

          for(Iterator oaiIt = notValidatedOAs.iterator(); oaiIt.hasNext();) {
              OmOrderAction oai = (OmOrderAction) oaiIt.next();
                
              if(  !oai.doIsValidForDiscontinueCancel(io_orderActionsForCancel, io_setCancelReason.value, io_originalCancelledOrderUnit.value, isDiscontinue, problem )  ) {
                  if(  ( io_originalCancelledOrderUnit.value != null ) && (io_originalCancelledOrderUnit.value instanceof OmOrderAction)  ) {
                      if(  (io_orderActionsForCancel.value).contains(oai)  ) 
                           (io_orderActionsForCancel.value).remove(oai);
                          (io_orderActionsForCancel.value).add( oai );
                      }
                    io_isValid.value = false;
                }
           } 

         (io_orderActionsForCancel.value).addAll( amendedOA );

         return ErrorCode.successCN;
      
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }
   
  /**
   * Five-argument form without problem reporting.
   */
  public ErrorCode checkForDiscontinueCancelAllInvolvedOA(BooleanHolder io_isValid,ListSetHolder io_orderActionsForCancel,BooleanHolder io_setCancelReason,OmOrderUnitHolder io_originalCancelledOrderUnit, boolean isDiscontinue) {
      return  checkForDiscontinueCancelAllInvolvedOA(io_isValid, io_orderActionsForCancel, io_setCancelReason, io_originalCancelledOrderUnit, isDiscontinue, null);
   }
   
    /**
     * Collects the actions a cancel would touch, for locking: sons, dependents, rendezvous and
     * mandatory actions, plus this unit when it is an order action. Amended actions are left out
     * and no cancel reasons are stamped. On failure the output keeps only what it already held,
     * wrapped in a ProtectableListSet.
     */
    public ErrorCode getAllInvolvedCancelOAsForLock(ListSetHolder io_cancelOAList) {
      try {

         io_cancelOAList.value  = new ProtectableListSet(io_cancelOAList.value);

         ListSet sonOA = new TypedListSet(OmOrderAction.class);
         ListSet dependentOA = new TypedListSet(OmOrderAction.class);
         ListSet rendezvousOA = new TypedListSet(OmOrderAction.class);
         ListSet amendedOA = new TypedListSet(OmOrderAction.class);
         ListSet mandatoryOA = new TypedListSet(OmOrderAction.class);

         boolean setCancelReason = false;

         BooleanHolder setCancelReasonH = new BooleanHolder(setCancelReason);
         ListSetHolder sonOAH = new ListSetHolder(sonOA);
         ListSetHolder dependentOAH = new ListSetHolder(dependentOA);
         ListSetHolder rendezvousOAH = new ListSetHolder(rendezvousOA);
         ListSetHolder amendedOAH = new ListSetHolder(amendedOA);
         ListSetHolder mandatoryOAH = new ListSetHolder(mandatoryOA);

         if( getAllInvolvedOAsForCancel(setCancelReasonH,sonOAH,dependentOAH,rendezvousOAH,amendedOAH,mandatoryOAH) != ErrorCode.successCN ) 
         {
                 setCancelReason = setCancelReasonH.value;
                 sonOA = new ProtectableListSet(sonOAH.value);
                      dependentOA = new ProtectableListSet(dependentOAH.value);
                 rendezvousOA = new ProtectableListSet(rendezvousOAH.value);
                 amendedOA = new ProtectableListSet(amendedOAH.value);
                 mandatoryOA = new ProtectableListSet(mandatoryOAH.value);
                 return ErrorCode.errorCN;
         }

         setCancelReason = setCancelReasonH.value;
         sonOA = new ProtectableListSet(sonOAH.value);
                   dependentOA = new ProtectableListSet(dependentOAH.value);
         rendezvousOA = new ProtectableListSet(rendezvousOAH.value);
         amendedOA = new ProtectableListSet(amendedOAH.value);
         mandatoryOA = new ProtectableListSet(mandatoryOAH.value);

         (io_cancelOAList.value).addAll( sonOA );
         (io_cancelOAList.value).addAll( dependentOA );
         (io_cancelOAList.value).addAll( rendezvousOA );
         (io_cancelOAList.value).addAll( mandatoryOA );

         if(  this instanceof OmOrderAction  ) {
            (io_cancelOAList.value).add( (OmOrderAction)this );
         }

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }
   
   /**
    * Fills coup.sonOAH with all active descendants inside a transaction that is rolled back when
    * the walk fails and committed otherwise; the catch also rolls back an open transaction.
    */
   protected ErrorCode getAllInvolvedOAsForCancel(CancelOrderUnitParameters coup) {
      try {
          
          ErrorCode retStatus = null ;

          IlSession.startTransaction();       
          retStatus = getAllChildren(coup.sonOAH, true);
          if(  retStatus!=ErrorCode.successCN  ) { 
              IlSession.endTransaction(false);
              return retStatus ;
          }
          IlSession.endTransaction(true);
           
          return ErrorCode.successCN;
      } catch(Exception xcep) {
          if(  (IlSession.getSession()).getTransaction().isActive() )
              IlSession.endTransaction(false);

          IlMessage msg = new IlMessage(3009, xcep, true);
          (IlSession.getSession()).getMessageStack().push(msg);

          return ErrorCode.errorCN;
      }
   }
     
   /**
    * Six-holder form: only sonOAH is filled here, and the flag and the other holders stay as
    * passed.
    */
   protected ErrorCode getAllInvolvedOAsForCancel(BooleanHolder io_setCancelReason,ListSetHolder sonOAH,ListSetHolder dependentOAH,ListSetHolder rendezvousOAH,ListSetHolder amendedOAH,ListSetHolder mandatoryOAH) {
      try {
          
          ErrorCode retStatus = null ;
          
          IlSession.startTransaction();
          retStatus = getAllChildren(sonOAH, true);
          if(  retStatus!=ErrorCode.successCN  ) { 
              IlSession.endTransaction(false);
              return retStatus ;
          }
          IlSession.endTransaction(true);
           
          return ErrorCode.successCN;
      } catch(Exception xcep) {
          if(  (IlSession.getSession()).getTransaction().isActive() )
              IlSession.endTransaction(false);

          IlMessage msg = new IlMessage(3009, xcep, true);
          (IlSession.getSession()).getMessageStack().push(msg);

          return ErrorCode.errorCN;
      }
   }

   /**
    * These reassignment and negotiation checks answer true in this class.
    */
   public boolean isValidForReassign() {
      return true;
    }
    
    public boolean doIsValidForReassign() {
        return true;
    }    

   public boolean doIsValidForNegotiation() {
      return true;
    }
   
   /**
    * Loads the unit without the active filter and asks it; a failed lookup gives false, and in
    * this class every loaded unit answers true.
    */
   public static boolean isOrderUnitValidForNegotiation(String iOrderUnitId) {
      try {
          OmOrderUnit orderUnit = null ;
             
          OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
          if( OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId,false,orderUnitH) != ErrorCode.successCN ) 
                 return false;
             
          orderUnit = orderUnitH.value;    
          return (orderUnit).doIsValidForNegotiation();
       } catch(Exception xcep) {
          IlMessage msg = new IlMessage(3009, xcep, true);
          (IlSession.getSession()).getMessageStack().push(msg);

          return false;
       }
    }

   /**
    * False only for type OrderUnitTypeTP.C; a null type, as returned after a failure, counts as
    * allowed.
    */
   public boolean isManualAllowd() {
      try {

         boolean res = true ;

         res =  getOrderUnitTypeVal()!=OrderUnitTypeTP.C ;

         return res;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return false;
      }
   }

   /**
    * Returns a new set without remarks marked deleted; a remark whose deleted flag is null is
    * dropped as well, because only FALSE is kept.
    */
   public ListSet getOMREMARKsVal() {
      try {

		 ListSet retVal = new TypedListSet(OmRemark.class);

		 // because we want to filter out just the deleted remark
		 // from the list of remarks.
		 
		 for(Iterator remarkIt = getOMREMARKs().iterator(); remarkIt.hasNext();) {
			OmRemark iter = (OmRemark) remarkIt.next();
		   if(  iter.getIsDeletedVal() == BooleanValTP.FALSE  ) {
			  (retVal).add( iter );
		   }
		 }

         return retVal;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
   }

   /**
    * Despite the setter shape it appends one remark to the collection and leaves the existing
    * remarks in place.
    */
   public void setOMREMARKsVal(OmRemark newval) {
      try {

         addOMREMARKs(newval);

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

      }
   }

    /**
     * Locks the id from getLockId and opens a transaction, creates the remark for this unit's id
     * through OmRemark.newRemark, adds it to the collection and commits. A failed lock gives null
     * with no transaction opened; a creation error rolls back and gives null; an exception rolls
     * back any open transaction.
     */
    public OmRemark addRemark(RemarkTypeTP.RemarkType  remarkType, String descriptionRemark, String remarkId, ElementTypeTP.ElementType elementType) {
      try {

         OmRemark remark    = null ;
         OmRemark newRemark = null ;
         if(  IlSession.lockAndStartTransaction(new String[] {this.getLockId()} ) == ErrorCode.errorCN )
            return null;

         ErrorCodeHolder oStatusH = new ErrorCodeHolder();
         remark = OmRemark.newRemark(getorderUnitId(), remarkId, elementType, descriptionRemark,
                                   remarkType, oStatusH);
         ErrorCode oStatus = oStatusH.value;
         if(  oStatus == ErrorCode.errorCN  ) {
            remarkId = null ;
            IlSession.endTransaction(false);
            return null;
         }
         newRemark = remark;
         setOMREMARKsVal(remark);
         remarkId = remark.getremarkId();

         IlSession.endTransaction(true);

         return newRemark;

      } catch(Exception xcep) {
         if(  (IlSession.getSession()).getTransaction().isActive() )
            IlSession.endTransaction(false);

         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   /**
    * Under the lock from getLockId, marks each listed remark deleted by setting isDeleted to TRUE
    * rather than removing it, so getOMREMARKsVal and getRemarks hide it afterwards. Only the first
    * remark per id is handled, and unknown ids are ignored. A missing privilege leaves that remark
    * and makes the result error; the transaction is still committed, so other deletions stay, and
    * one message 491 is pushed.
    */
   public ErrorCode deleteRemarks(List remarkIds) {
      try {

         ErrorCode oStatus = ErrorCode.successCN ;
		 HrmHook hook = BaseHook.getHook();
		 List msgParams = new TypedList(String.class);
         if(  IlSession.lockAndStartTransaction(new String[] {this.getLockId()} ) == ErrorCode.errorCN )
            return ErrorCode.errorCN;

		 for(Iterator remIdIt = remarkIds.iterator(); remIdIt.hasNext();) {
			String iterRemId = (String) remIdIt.next();

			for(Iterator remarkIt = getOMREMARKs().iterator(); remarkIt.hasNext();) {
				OmRemark iterRemark = (OmRemark) remarkIt.next();

				if(iterRemark.getRemarkIdVal().equals(iterRemId)) {
						boolean removeAllowed = true;
			           // Privileges come from the HrmHook returned by BaseHook.getHook and are
			           // checked per remark id.
			           if(!hook.getPrivilegesForRemoveRemark(iterRemId)) {
						// no privilege to remove this remark
						   removeAllowed = false;
						   msgParams.add(iterRemId);
						   oStatus = ErrorCode.errorCN;
						   // This break leaves only the remark loop, so the remaining ids are
						   // still processed.
						   break;
						
	           }
					if (removeAllowed) {
						iterRemark.setIsDeletedVal(BooleanValTP.TRUE);
					}
						break;
					}

				}
			}
		 IlSession.endTransaction(true);

		 if(  oStatus == ErrorCode.errorCN  ) {
			 IlMessage msg = new IlMessage(491);
					  IlSession.getSession().getMessageStack().push(msg);
		 }

         return oStatus;

      } catch(Exception xcep) {
         if(  (IlSession.getSession()).getTransaction().isActive() )
            IlSession.endTransaction(false);

         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }
   
    /**
     * Returns the remarks that are neither of type NT nor deleted; unlike getOMREMARKsVal it
     * compares the deleted flag with _0.
     */
    public ListSet getRemarks() {
      try {
        
         ListSet otherRemarks = new TypedListSet(OmRemark.class);
        
        
         OmRemark tmpRemark  = null ;
         for(Iterator tmpRemarkIt = getOMREMARKs().iterator(); tmpRemarkIt.hasNext();) {
            tmpRemark = (OmRemark) tmpRemarkIt.next();

            // skip NT-type and deleted remarks
            if(tmpRemark.getTypeVal()!=RemarkTypeTP.NT && tmpRemark.getIsDeletedVal() == BooleanValTP._0)
               (otherRemarks).add( tmpRemark );
        }

        return otherRemarks;
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
    }
    


   /**
    * Walks all descendants depth first like getAllChildren, but never lists inQuantity actions
    * while still descending into them. Its active test keeps an inactive child only in status OH,
    * not FU.
    */
   public ErrorCode getAllRegularAndQuantityChildren(ListSetHolder oOrderActions, boolean iGetActive) {
      try {

         oOrderActions.value  = new ProtectableListSet(oOrderActions.value);
         boolean addChild = false ;

         for(Iterator childOAIt = getOMORDER_ACTION_CHILDs().iterator(); childOAIt.hasNext();) {
            OmOrderAction childOA = (OmOrderAction) childOAIt.next();
            addChild = true ;

            if(  iGetActive  ) {
               // if it is active only, check for the factor
               // mellano.oms.oem.OmOrderAction.isActive
                if(  ( childOA.getIsActiveVal() == BooleanValTP._0 ) && (childOA.getOrderActionStatusVal() != OrderActionStatusTP.OH)  ) 
                  addChild = false ;
            }
            if(  addChild && (childOA.getConfigOAVal() != Ilconstant.inQuantity)  )(oOrderActions.value).add(childOA);

            ListSetHolder nestedOAsH = new ListSetHolder(oOrderActions.value);
            childOA.getAllRegularAndQuantityChildren(nestedOAsH,iGetActive);
            oOrderActions.value = new ProtectableListSet(nestedOAsH.value);

         }

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }
   

   /**
    * Appends every descendant to the holder in depth-first pre-order. With iGetActive an action is
    * left out when isActive is FALSE and its status is neither OH nor FU, yet the walk still
    * descends into it: an inactive A in another status with an active child B yields B without A.
    */
   public ErrorCode getAllChildren(ListSetHolder oOrderActions, boolean iGetActive) {
      try {

         oOrderActions.value  = new ProtectableListSet(oOrderActions.value);

         boolean addChild = false ;

         for(Iterator childOAIt = getOMORDER_ACTION_CHILDs().iterator(); childOAIt.hasNext();) {
            OmOrderAction childOA = (OmOrderAction) childOAIt.next();
            addChild = true ;

            if(  iGetActive  ) {
               if(  ( childOA.getIsActiveVal() == BooleanValTP.FALSE ) && (childOA.getOrderActionStatusVal() != OrderActionStatusTP.OH) && (childOA.getOrderActionStatusVal() != OrderActionStatusTP.FU)  )
                  addChild = false ;
            }

            if(  addChild  )(oOrderActions.value).add(childOA);

            // A new holder over the same list lets each child append to it; the value is wrapped
            // again after the call because the child replaces it with a ProtectableListSet.
            ListSetHolder nestedOAsH = new ListSetHolder(oOrderActions.value);
            childOA.getAllChildren(nestedOAsH,iGetActive);
            oOrderActions.value = new ProtectableListSet(nestedOAsH.value);
         }

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }
   
   /**
    * Resolves an id to an order action or an order. The in-memory check comes first: a cached unit
    * returns at once, but one that is inactive when only active units are wanted gives error with
    * null output. Otherwise the order action lookup is tried before the order lookup, and if
    * neither succeeds the output is null and error is returned.
    */
   public static ErrorCode getOrderUnitByUnitId(String iOrderUnitId, boolean iGetActive, OmOrderUnitHolder oOrderUnit) {
      try {
          
         Boolean cachedResult = isOrderUnitByUnitIdInCache(iOrderUnitId, iGetActive, oOrderUnit);          
         // Three outcomes: null means not in memory, TRUE found, FALSE found but inactive.
         if(cachedResult!=null) {
            if( cachedResult ) return ErrorCode.successCN;
            else { 
                (oOrderUnit).value = null;
                return ErrorCode.errorCN;
            }
         }
       
         OmOrderAction orderAction = null ;
         OmOrder order = null ;
         OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
         OmOrderHolder orderH = new OmOrderHolder(order);
         
         if( OmOrderAction.getOrderActionByUnitId(iOrderUnitId,iGetActive,orderActionH) == ErrorCode.successCN) {
            orderAction = orderActionH.value;
            (oOrderUnit).value = (OmOrderUnit)orderAction;
            return ErrorCode.successCN;
         }
         
         if( OmOrder.getOrderByUnitId(iOrderUnitId,iGetActive,orderH) == ErrorCode.successCN) {
            order = orderH.value;
            (oOrderUnit).value = (OmOrderUnit)order;
            return ErrorCode.successCN;
         }
         
         (oOrderUnit).value = null;
         return ErrorCode.errorCN;
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }
   
   /**
    * Returns null when neither an OmOrderAction nor an OmOrder with the id is in memory, FALSE
    * with null output for a cached unit whose isActive is _0 when getActive is set, and TRUE with
    * the unit otherwise.
    */
   protected static Boolean isOrderUnitByUnitIdInCache(String orderUnitId, boolean getActive, 
    OmOrderUnitHolder oOrderUnit) {
        OmOrderUnit orderUnit = null ;
         
        // The order action class is searched before the order class.
        if( (orderUnit = (OmOrderUnit)Uti.isMem(OmOrderAction.class,Utils.strCast(orderUnitId))) == null ) 
            orderUnit = (OmOrderUnit)Uti.isMem(OmOrder.class,Utils.strCast(orderUnitId));
            
         //case of unexists in cache
         if( orderUnit == null ) return null;
            
         //check if deactivated and get active
         if( getActive && orderUnit.getisActive()==BooleanValTP._0 ) { 
             oOrderUnit.value = null ;
             return Boolean.FALSE ;
         } else { 
             oOrderUnit.value = orderUnit;
             return Boolean.TRUE ;
         }
    }

   /**
    * Gives each action the reason only when it has none yet, so earlier stamps win; the first
    * failing setter aborts with error and leaves the later actions unstamped.
    */
   private ErrorCode insertSystemCancelReason(ListSetHolder io_orderActions,SystemOACancelReasonTP.SystemOACancelReason cancelReason) {
      try {
          
              SystemOACancelReasonTP.SystemOACancelReason systemCancelReason = null ;
              
              for(Iterator tmpoaIt = io_orderActions.value.iterator(); tmpoaIt.hasNext();) {
                        OmOrderAction tmpoa = (OmOrderAction) tmpoaIt.next();
                      systemCancelReason = tmpoa.getSystemCancelReasonVal();
                        if(  systemCancelReason == null )
                           if(  tmpoa.setSystemCancelReasonVal(cancelReason)!=ErrorCode.successCN  )
                              return ErrorCode.errorCN;
                    }

              return ErrorCode.successCN;
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

    /**
     * Under the lock from getLockId, updates the first remark with the given id when the hook
     * grants update privilege. Missing privilege, or an error from the remark's own update, makes
     * the result error and pushes message 491. An id with no remark leaves the result as success,
     * and the transaction is committed on every path without an exception.
     */
    public ErrorCode updateRemark( String remarkId, RemarkTypeTP.RemarkType remarkType, String descriptionRemark) {
      try {

			 ErrorCode oStatus = ErrorCode.successCN ;
			HrmHook hook = BaseHook.getHook();
			List msgParams = new TypedList(String.class);
			if(IlSession.lockAndStartTransaction(
					new String[] { this.getLockId() }) == ErrorCode.errorCN) {
				return ErrorCode.errorCN;
			}

			 for(Iterator remarkIt = getOMREMARKs().iterator(); remarkIt
					 .hasNext();) {
				 OmRemark iterRemark = (OmRemark) remarkIt.next();
	             if(!iterRemark.getremarkId().equals(remarkId)){
	                 continue;
	             }
				
				boolean updateAllowed = true;
               if(!hook.getPrivilegesForUpdateRemark(remarkId)) {
                   // no privilege to update this remark
					updateAllowed = false;
					   msgParams.add(remarkId);
					   oStatus = ErrorCode.errorCN;
					   break;
					
              }
				if (updateAllowed) {
								oStatus = iterRemark.updateRemark(remarkType,
										descriptionRemark);
							}
					break;

				
				
			}
			IlSession.endTransaction(true);

		 if(  oStatus == ErrorCode.errorCN  ) {
			 IlMessage msg = new IlMessage(491);
					  IlSession.getSession().getMessageStack().push(msg);
		 }

         return oStatus;
      } catch(Exception xcep) {
         if(  (IlSession.getSession()).getTransaction().isActive() )
            IlSession.endTransaction(false);

         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
    }

   /**
    * Loads the unit without the active filter and returns its reference number; a failed lookup, a
    * null unit or an exception gives null.
    */
   public static String getRefNumByUnitId(String iOrderUnitId) {
      try {

         OmOrderUnit orderUnit = null ;
         OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);

       if(  OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId,false,orderUnitH)!=ErrorCode.successCN  ) {
		   orderUnit = orderUnitH.value;
		   return null; 
       }

		orderUnit = orderUnitH.value;

         if(  orderUnit == null  )
            return null;

         return orderUnit.getReferenceNumberVal();

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   /**
    * An order locks on its own unit id and an order action on its order's id, so all actions of
    * one order share a lock. Any other subtype fails the cast, which is reported and gives null.
    */
   public String getLockId() {
      try {

         if(  this instanceof OmOrder  ) {
            return getorderUnitId();
         }

         return ((OmOrderAction)this).getOrderVal(false).getOrderUnitIdVal();

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return null;
      }
   }

   /**
    * Derives the next reference number from the last character. A trailing Z keeps the whole
    * number and appends A, so ABZ becomes ABZA. Otherwise the last letter's zero-based index in
    * englishAlphBet plus 2 is passed to Ilstring.middle, and the one-character result replaces the
    * last letter; for a trailing B, indexOf gives 1 and middle is called with position 3.
    */
   public static ErrorCode getNextReferenceNumber(String referenceNumber, StringHolder o_sRefNum) {
      try {

          String tempReferenceNumber = Utils.strCast( referenceNumber );
          String rightMostLetter     = null ;
          String suffix              = null ;
          int    position            = 0 ;

          rightMostLetter = Ilstring.right(tempReferenceNumber,1);
          if(  rightMostLetter.equals("Z") ) {
              // we start with a double aphabet reference number
		     o_sRefNum.value = referenceNumber + "A" ;
            return ErrorCode.successCN;
         }

          // we change the last letter with the following one
          position = englishAlphBet.indexOf(rightMostLetter);
          position = position + 2;
          suffix = Ilstring.middle(englishAlphBet,position, 1);

			StringHolder tempReferenceNumberH = new StringHolder(
					tempReferenceNumber);
			tempReferenceNumberH.value = tempReferenceNumber.substring(0,
					tempReferenceNumber.length() - 1) + suffix;
			tempReferenceNumber = tempReferenceNumberH.value;

          o_sRefNum.value = tempReferenceNumber;

         return ErrorCode.successCN;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Returns the stored children id list when _children_ids is determined. Otherwise it rebuilds
    * the list outside the lock from all direct children, sorts it with
    * OmOrderAction.compareByPriorityNegCb and stores it only if no other thread stored one
    * meanwhile; either way the stored list is returned. A failure gives Collections.EMPTY_LIST.
    */
   public List getChildrenIdsVal() {
     try {

           synchronized( this )

           {

              if(  this.isDetermined(_children_ids)  ) {
                 return getchildrenIds() ;
              }

           }

         ListSet children = new UniqueList();
           ListSetHolder childrenH = new ListSetHolder(children);
           getOMORDER_ACTION_CHILDsVal(false,childrenH);

           children = (ListSet)childrenH.value ;
           List childrenIds = new ArrayList();
           for( Iterator oaIt = children.iterator() ; oaIt.hasNext() ; ) {
                 OmOrderAction oa = (OmOrderAction) oaIt.next();
                 childrenIds.add(oa.getOrderUnitIdVal());
           }

           // Sorting works on the id strings alone, and OmOrderAction.compareByPriorityNegCb
           // orders them from those ids.
           Collections.sort(childrenIds,
              new Comparator() {
                 public int compare(Object o1, Object o2) {

                    return OmOrderAction.compareByPriorityNegCb((String)o1,(String)o2) ;
                 }
              }
           );

           synchronized( this )
           {
                 // Checked again under the lock, so a list stored by another thread between the
                 // two locked blocks is kept instead of overwritten.
                 if(  !this.isDetermined(_children_ids)  ) {
                    boolean suspended = false;
                    try {
                         // The cache write runs with the current transaction suspended so it is
                         // not tied to the caller's transaction; resume runs in finally only when
                         // suspend succeeded.
                         Transaction.suspend() ;
                         suspended = true ;
                         setchildrenIds(childrenIds);
                     } finally {
                         if(suspended)
                         {
                             Transaction.resume();
                         }
                     }
                 }
                 return getchildrenIds() ;
           }

        } catch(Exception xcep) {
           IlMessage msg = new IlMessage(3009, xcep, true);
           (IlSession.getSession()).getMessageStack().push(msg);

          return Collections.EMPTY_LIST;
        }
   }

   public String getValidActions() {
      return "";
    }

   /**
    * A stored true noICSChild is returned without a scan. Otherwise all active descendants are
    * scanned: one with owner role ICS sets the flag false and returns false, and none sets it
    * true. Only a true flag short-cuts, so a unit with an ICS descendant rescans on every call.
    */
   public boolean isWizardAllowd() {
      try {

        ListSet childOAs = new TypedListSet(OmOrderAction.class);

        if(  getnoICSChild()  )
            return getnoICSChild() ;

        ListSetHolder childOAsH = new ListSetHolder(childOAs);
        getAllChildren(childOAsH,true);
        childOAs = new ProtectableListSet(childOAsH.value);

        OmOrderAction coa = null ;
        for(Iterator coaIt = childOAs.iterator(); coaIt.hasNext();) {
            coa = (OmOrderAction) coaIt.next();

            // The owner role is checked for null before it is compared with the literal ICS.
            if(  (coa.getOwnerRoleVal() != null ) && coa.getOwnerRoleVal().equals("ICS")  ) {
                setnoICSChild(false) ;
                    return getnoICSChild() ;
            }

         }

         setnoICSChild(true) ;

         return getnoICSChild() ;

      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return false;
      }
   }

   /**
    * Copies each non-deleted remark to target through addRemark with the same type, description,
    * id and element type. Each copy runs in its own locked transaction on the target, and a failed
    * copy makes the result error without stopping the rest.
    */
   public ErrorCode duplicateRemarksTo(OmOrderUnit target) {
      ErrorCode ret = ErrorCode.successCN;
      try {
         for(Iterator itr = (getOMREMARKsVal()).iterator(); itr.hasNext();) {
            OmRemark remark = (OmRemark) itr.next();
            if(  target.addRemark(remark.getTypeVal(),
                              remark.getDescription(),
                              remark.getRemarkIdVal(),
                              remark.getElementTypeVal()) == null  )
               ret = ErrorCode.errorCN;
         }
         return ret;
      } catch(Exception xcep) {
         IlMessage msg = new IlMessage(3009, xcep, true);
         (IlSession.getSession()).getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Package-private step run after the owner changes; it does nothing here and reports success.
    */
   ErrorCode updateOrganizationOwnerId() {
      return ErrorCode.successCN;
    }

   /**
    * The process object id is the entity's ObjName, the primary key named in the class attachment.
    */
   public String getId() {
      return getObjName();
   }

    /**
     * Turns a lockInTransaction failure into ErrorCode.errorCN and a pushed message instead of an
     * exception.
     */
    public ErrorCode lockEntityInTransaction() {
        try {
            lockInTransaction();
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
              
   public String getOwner() {
      return getOrganizationOwnerIdVal();
   }


   public void setOwner(String owner) {
     setOrganizationOwnerIdVal(owner);
   }

   /**
    * The ProcessObject adapters cast to OmOrderAction before entering the wrapped method, so any
    * other process object throws ClassCastException outside that method's catch.
    */
   public void addChild(ProcessObject child) {
      addChild(new OmOrderActionHolder((OmOrderAction) child));
   }

   /**
    * Direct children only, without the active filter.
    */
   public List getChildProcessObjects() {
      ListSetHolder h = new ListSetHolder();
      getOMORDER_ACTION_CHILDsVal(false, h);
      return h.value;
   }

   public boolean isConsolidated() {
      return getOrderUnitTypeVal() == OrderUnitTypeTP.C;
   }

   /**
    * Consolidated view with the active filter, built by getAllChildrenForConsolidatedOrdering.
    */
   public List getConsolidatedProcessObjects() {
      ListSetHolder h = new ListSetHolder();
      getAllChildrenForConsolidatedOrdering(h,true);
      return h.value;
   }

   public void removeChild(ProcessObject child) {
      removeChild(new OmOrderActionHolder((OmOrderAction)child));
   }

   /**
    * The due date is the service required date, so setDueDate follows the quantity rules of
    * setServiceRequiredDateVal and may leave the date unchanged, with the error code ignored.
    */
   public Date getDueDate() {
      return getServiceRequiredDateVal();
	}

   public void setDueDate(Date dueDate) {
      setServiceRequiredDateVal(dueDate);
	}

   /**
    * Process status cannot be set through an order unit in this class, and the call reports error.
    */
   public ErrorCode setProcessStatus(ProcessStatus status) {
      return ErrorCode.errorCN;
   }

	/**
	 * The display id maps to the reference number, and the external id to extReferenceNum.
	 */
	public String getIdForDisplay() {
      return getReferenceNumberVal();
	}

	public String getExternalId() {
      return getExtReferenceNumVal();
	}

	public RescheduleReason getRescheduleReason() {
      return null;
   }

   public String getRescheduleReasonText() {
      return null;
   }

	/**
	 * A null due date is never overdue; otherwise overdue means strictly before
	 * DateTime.getDate(), so a due date equal to the current time is not overdue.
	 */
	public boolean isOverdue() {
      Date dueDate = getDueDate();
      if (dueDate == null) {
         return false;
      }
      Date current = DateTime.getDate();
      return dueDate.before(current);
   }

	/**
	 * Overdue is computed by isOverdue and the reschedule getters return null here, so these
	 * setters throw UnsupportedOperationException.
	 */
	public void setOverdue(boolean val) {
      throw new UnsupportedOperationException();
	}

	public void setRescheduleReason(RescheduleReason val) {
      throw new UnsupportedOperationException();
   }

	public void setRescheduleReasonText(String val) {
      throw new UnsupportedOperationException();
   }

	public void setIdForDisplay(String val) {
      setReferenceNumberVal(val);
	}
   
	public String getCurrentSalesChannelVal() {
	   return null;
	}

    /**
     * Stores the date for salability checks in the session data, which is cast to OmsSessionData,
     * choosing by ApController.checkSalabilityOption between the current date, the service
     * required date and the application date. Any other option leaves the session date as it was.
     */
    public void setSellingDateOnSession (){
       Date sellingDate = null;
       IlSession currentSession = IlSession.getSession();
       OmsSessionData sessionData = ((OmsSessionData)currentSession.getSessionData());
       if (ApController.checkSalabilityOption == CheckSalabilityOption.currentDateCN) {
          sellingDate = DateTime.getDate();
          sessionData.setSalabilityChecksDate(sellingDate);
          return;
       }
       if (ApController.checkSalabilityOption == CheckSalabilityOption.serviceRequiredDateCN) {
          sellingDate = this.getServiceRequiredDateVal();
          sessionData.setSalabilityChecksDate(sellingDate);
          return;
       }
       if (ApController.checkSalabilityOption == CheckSalabilityOption.applicationDateCN) {
          sellingDate = this.getApplicationDateVal();
          sessionData.setSalabilityChecksDate(sellingDate);
          return;
       }
       
    }

    /**
     * Walks all descendants depth first and appends those whose status is in iRequiredStatuses and
     * not in iNotRequiredStatuses. A null list disables its test, so two nulls collect every
     * descendant, and the walk continues below actions that do not match.
     */
    public void getAllOffspringOrderActionsByStatus (List iRequiredStatuses, List iNotRequiredStatuses, List oOrderActions){
       Iterator it = this.getOMORDER_ACTION_CHILDs().iterator();
       while (it.hasNext()) {
          OmOrderAction oa = (OmOrderAction)it.next();
          OrderActionStatusTP.OrderActionStatus oaStatus = oa.getStatus(); 
          if ((iRequiredStatuses == null || iRequiredStatuses.contains(oaStatus)) && (iNotRequiredStatuses == null || !iNotRequiredStatuses.contains(oaStatus) )) {
             oOrderActions.add(oa);             
          }
          oa.getAllOffspringOrderActionsByStatus (iRequiredStatuses, iNotRequiredStatuses, oOrderActions);
       }
       return;
    }
    
    /**
     * True only when the unit's sales channel has a configured released-locked-orders channel,
     * release is enabled for the unit's channel, and the configured value equals the session's
     * sales channel; a missing configuration gives false.
     */
    public boolean isForceUnlockAllowed(){
        String releasedLockedOrdersForChannel = SalesChannelBehaviorRef.getReleasedLockedOrdersForChannelBySalesChannel(getSalesChannelVal());
        
        if (releasedLockedOrdersForChannel == null) {
            return false;
        }
        
        if (SalesChannelBehaviorRef.isReleaseLockedOrdersBySalesChannel(getSalesChannelVal())) {
            if(releasedLockedOrdersForChannel.equals(IlSession.getSession().getSalesChannel())){
              return true;
            }
            else{
                return false;
            }
        }
        return false;
    }

    protected String getLastUsedRefNumber(){
        return lastUsedRefNumber;
    }

    protected void setLastUsedRefNumber(String lastUsedRefNumber){
        this.lastUsedRefNumber = lastUsedRefNumber;
    }

    public void setLastUsedRefNumberVal(String newval) {
        try {
            setLastUsedRefNumber(newval);

        } catch(Exception xcep) {
           IlMessage msg = new IlMessage(3009, xcep, true);
           (IlSession.getSession()).getMessageStack().push(msg);

        }
    }

    /**
     * Sorts the list in place with the shared comparator: earliest execution date first, missing
     * dates last, ties broken by index.
     */
    protected void sortAssignments(List assignments){
        Collections.sort(assignments, assignmentComparator);
    }

    /**
     * Orders assignments by execution date, with null dates after all others. Equal dates, or two
     * null dates, are ordered by index, while differing dates are ranked by
     * DateTime.compareWithMillis.
     */
    private static class AssignmentComparator implements Comparator{
        public int compare(Object ass1, Object ass2){

            long diff;
            Date date1 = ((Assignment)ass1).getExecutionDate();
            Date date2 = ((Assignment)ass2).getExecutionDate();
    
           // Two null dates give diff 0 and go on to the index test, while a single null date
           // decides the order at once.
           if(date1 == null && date2 == null) {
                diff = 0L;
            }else if(date1 == null){
                return 1;
            }else if(date2 == null){
                return -1;
            }else{
                diff = date1.getTime() - date2.getTime();
            }
            if(diff == 0){
                int index1 = ((Assignment)ass1).getIndex();
                int index2 = ((Assignment)ass2).getIndex();

                // Example: equal dates with indexes 4 and 2 give 1, so the assignment with index 2
                // sorts first.
                if(index1 == index2){
                    return 0;
                }else if(index1 - index2 > 0){
                    return 1;
                }else if(index1 - index2 < 0){
                    return -1;
                }
            }
    
            return DateTime.compareWithMillis (date1, date2);
        }
    }
    
    /**
     * Holds no state and is shared by every sortAssignments call.
     */
    private static AssignmentComparator assignmentComparator = new AssignmentComparator();

   
}
