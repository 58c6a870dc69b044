package mellano.oms.oshooks;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.ofc.process.Activity;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.BillingParameterInstance;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.customerview.PricePlanView;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChangeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.npc.ItemIfc;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.npc.PricePlanIfc;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AddtionalChargeInfo;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.NotifyBilling;
import mellano.oms.osmediation.LocationInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * An abstract persistable business object; apart from the persistence accessors, its only state is
 * the static shared instance and the configurable sales channel parameter name.
 */
public abstract class BillingHooks implements BusinessObject {
  // primaryKey
  public abstract String getObjName() ;
  public abstract void setObjName(String value) throws ReadOnlyAttributeException ;

    /**
     * Looks up a persisted instance by its ObjName key through the data manager; this is a
     * different lookup from getInstance, which builds an anonymous factory instance.
     */
    public static BillingHooks find(String pk) {
    return
      (BillingHooks)DataManagerFactory.get().findByPrimaryKey(
	BillingHooks.class,
	pk
	);
  }

  /**
   * Names the attribute that serves as primary key, matching the getObjName and setObjName
   * accessors.
   */
  public static final String atch$BillingHooks$PrimaryKey = "ObjName";

  private static final String ORDERING_DIST_METHOD = "Ordering";
  private static final String DISTRIBUTION_METHOD = "Distribution Method";


  /**
   * Creates and registers a new persisted instance under the given key; unlike most methods here,
   * a DataManagerException reaches the caller.
   */
  public static BillingHooks create(String pk) throws DataManagerException {
    return
      (BillingHooks)(DataManagerFactory.get().create(
	BillingHooks.class,
	pk
	));
  }

  /**
   * Volatile, so that once createInstance assigns the object, the unsynchronized read in
   * getInstance on another thread sees a fully built instance.
   */
  private static volatile BillingHooks hookObj = null;

  /**
   * The fast path is an unsynchronized null check; only the first callers pay for the synchronized
   * creation, and every static delegator goes through here.
   */
  public static BillingHooks getInstance() {
    if (hookObj == null) {
      createInstance();
    }
    return hookObj;
  }

  /**
   * The catalog billing parameter name that createSalesChannelParam searches for, compared with
   * equals, so case and spacing must match the catalog exactly. It is static, so
   * setSalesChannelToBilling changes the lookup for every later call in the process.
   */
  private static String salesChannelToBilling = "Sales channel";

  public static String getSalesChannelToBilling() {
    return salesChannelToBilling;
  }

  public static void setSalesChannelToBilling(String salesChannelToBilling) {
    BillingHooks.salesChannelToBilling = salesChannelToBilling;
  }

  /**
   * Checks again under the lock, so two threads that both saw null in getInstance end up with a
   * single instance; the factory supplies the concrete object because this class is abstract.
   */
  private static synchronized void createInstance() {
    if (hookObj == null) {
      hookObj = (BillingHooks)Factory.CreateAnon(BillingHooks.class);
    }
  }

// //////////////////////////////////////////////////
// getBillingDate
// //////////////////////////////////////////////////
// getBillingDate
// Gets the billing date of the given order action.
// The billing start date (or the billing end date for cease OA).
  public static Date getBillingDate (OmOrderAction orderAction){
    // Delegates to the shared instance so an override applies; on any exception the error goes to
    // the session message stack and null comes back, so callers must accept a null date.
    try {
      return getInstance()._mGetBillingDate (orderAction);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

// getBillingDate
// Gets the Billing date of the given AP item.
// The billing start date (or the billing end date for cease OA).
  public static Date getBillingDate (OmOrderAction orderAction, ApItem product){
    // Same as the one-argument form, but the product is passed on; it is consulted only when
    // orderAction is null.
    try {
      return getInstance()._mGetBillingDate (orderAction, product);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Calls through getInstance rather than on this object, so the shared instance's two-argument
   * rule runs with a null product.
   */
  protected Date _mGetBillingDate (OmOrderAction orderAction){
    try {
      return getInstance()._mGetBillingDate (orderAction, null);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
    
  }
  
  /**
   * Precedence: in order mode RA, the provisioning info decides; once Committed and outside a
   * product configuration activity, the main item's provisioning date or a capped service required
   * date applies; otherwise the service required date. With no order action, the product's
   * provisioning date is used, else today.
   */
  protected Date _mGetBillingDate (OmOrderAction orderAction, ApItem product){
    try {
      if (orderAction != null) {
    	  // In RA mode, missing provisioning info gives today's date; a cease-type order action
    	  // gets the billing end date and any other type gets the billing start date, whatever the
    	  // info holds.
    	  if (orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA) {
    		  mellano.oms.oem.OmProvisioningInfo provisioningInfo = orderAction.getPROVISIONING_INFO();
    		  if (provisioningInfo == null) {
    			  return DateTime.getDate();
    		   }
    		  if (OaNameGroup.getInstance().isCeaseOA(orderAction.getOrderTypeNameVal())) {
    			  return provisioningInfo.getBillingEndDateVal();  
    		  }
    		  return provisioningInfo.getBillingStartDateVal();
    	  }
    	  
    	  // After commit the main AP item's provisioning date is preferred, except while the
    	  // session is in a product configuration activity, which falls through to the plain
    	  // service required date.
    	  if (orderAction.isReached(MilestoneTypeTP.Committed) == BooleanValTP.TRUE && !isProductConfigurationActivity()) {
    		  ApItem mainItem = orderAction.getAPITEM_RELVal();
    		  Date mainItemProvisioningDate = mainItem.getProvisioningDateVal();
    		  if(mainItemProvisioningDate != null) {
    			  return mainItemProvisioningDate;
    		  } else {
    			  // Caps the date at today. Example: the required date is 1 March and today is 5
    			  // March, so after() is true and 1 March is returned; a required date of 10 March
    			  // returns today. A null required date makes after() throw, which ends in the
    			  // catch block and a null result.
    			  if (DateTime.getDate().after(orderAction.getServiceRequiredDateVal())) {
    				  return orderAction.getServiceRequiredDateVal();
    			  } else {
    				  return DateTime.getDate();
    			  }
    		  } 
    	  } 
    	  // Reached before commit or during product configuration: the service required date is
    	  // returned unchanged and may be null.
    	  return orderAction.getServiceRequiredDateVal();
      } 
      // Only reached when no order action was given.
      if (product != null) {
    	  Date mainItemProvisioningDate = product.getProvisioningDateVal();
    	  if(mainItemProvisioningDate != null) {
    		  return mainItemProvisioningDate;
    	  } 
      } 
      return DateTime.getDate();
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * True only when the session's current activity is a ProductConfigurationActivity; this keeps
   * committed order actions on their service required date while they are being configured.
   */
  protected boolean isProductConfigurationActivity() {
	  Activity activity = IlSession.getSession().getActivityVal();
	  return activity != null && activity instanceof ProductConfigurationActivity;
  }
  

// //////////////////////////////////////////////////
// getEffectiveDate
// //////////////////////////////////////////////////
// getEffectiveDate
// The effective date for a price plan
  public static Date getEffectiveDate (ApPricePlan pricePlan){
    // Wrapper: any failure is recorded on the session message stack and yields a null date.
    try {
      return getInstance()._mGetEffectiveDate (pricePlan);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Tries in order: the provisioning date of a reactivated version, the installation date, the
   * billing date from the main item or context order action, the RA provisioning info, and finally
   * the service required date. Reestablish order actions skip the first two steps.
   */
  protected Date _mGetEffectiveDate (ApPricePlan pricePlan){
    try {
    	OmOrderAction orderAction = null;
    	Date provisioningDate = null;
    	// The main item's action is a ChargeEvent; it is turned into an ActionType through its
    	// code so that OmHooks can test for a reestablish type.
    	ChargeEventTP.ChargeEvent orderActionType = pricePlan.getMainItem().getActionTypeVal();
    	boolean isReestablishOA = OmHooks.isReestablishOaType((ActionTypeTP.ActionType)ActionTypeTP.findByCode(ActionTypeTP.ActionType.class, orderActionType.getCode()));
    	// For a later version, scans the version headers from the highest index down. When a CE
    	// header is found whose higher neighbour is AC, that neighbour's provisioning date is
    	// taken. Example: statuses [AC, CE, AC] at 0..2 give i=2 with no previous status, then i=1
    	// as CE after AC, so header 2's date is used.
    	if (!isReestablishOA && !(pricePlan.isFirstVersion())) {
    		ListSet versionsH = pricePlan.getObjVal().getVersionHeaders();
    		APStatusTP.APStatus currentVersionStatus = null;
    		APStatusTP.APStatus prevVersionStatus = null;
    		int size = versionsH.size();
    		for (int i=size-1;i>=0;i--){
    			ApVersionInterface vh = (ApVersionInterface)versionsH.get(i);
    			currentVersionStatus = vh.getItemStatusVal();
    			if (prevVersionStatus!=null && currentVersionStatus == APStatusTP.CE && prevVersionStatus == APStatusTP.AC){
    				vh = (ApVersionInterface)versionsH.get(i+1);
    				provisioningDate = vh.getProvisioningDateVal();
    				break;
    			}
    			prevVersionStatus = currentVersionStatus;
    		}
    		if (provisioningDate!=null) {
    			return provisioningDate;
    		}
    	} 
    	Date installationDate;
    	// The installation date is read only outside reestablish, through the assignment in the
    	// condition.
    	if (!isReestablishOA && (installationDate = pricePlan.getInstallationDate())!=null) {
    		return installationDate;
    	}
    
    	// With no order action, the billing date is derived from the main item alone, which gives
    	// its provisioning date or today.
    	orderAction = pricePlan.getOrderActionVal();
    	if (orderAction == null) {
    		Date billingDate = getBillingDate(null, pricePlan.getMainItem());
    		if(billingDate!=null)
    			return billingDate;
    		return DateTime.getDate();
    	} 
    	// Once Committed, the billing date uses the context order action rather than the plan's
    	// own; if that is null, getBillingDate falls back to the main item. A null result drops
    	// through to the checks below.
    	if (orderAction.isReached(MilestoneTypeTP.Committed) == BooleanValTP.TRUE) {
    		Date installationDate1 = getBillingDate(pricePlan.getContextOrderAction(), pricePlan.getMainItem());
    		if(installationDate1!=null)
    			return installationDate1;
    	} 
    	// Same RA rule as _mGetBillingDate: no provisioning info gives today, a cease type gets
    	// the billing end date, and any other type gets the billing start date.
    	if (orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA) {
  		  mellano.oms.oem.OmProvisioningInfo provisioningInfo = orderAction.getPROVISIONING_INFO();
  		  if (provisioningInfo == null) {
  			  return DateTime.getDate();
  		   }
  		  if (OaNameGroup.getInstance().isCeaseOA(orderAction.getOrderTypeNameVal())) {
  			  return provisioningInfo.getBillingEndDateVal();  
  		  }
  		  return provisioningInfo.getBillingStartDateVal();
    	  }
    	// Last resort: the service required date of the order action returned by getOrderAction.
    	return pricePlan.getOrderAction().getServiceRequiredDateVal();
    	
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

// //////////////////////////////////////////////////
// getExpirationDate
// //////////////////////////////////////////////////
// getExpirationDate
// The expiration date for a price plan
  public static Date getExpirationDate (ApPricePlan pricePlan){
    // Wrapper: failures are logged to the session message stack and give null.
    try {
      return getInstance()._mGetExpirationDate (pricePlan);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Returns a date only when the plan is ending; null means the plan has no expiration. The
   * branches are checked in order, and the first one that matches decides.
   */
  protected Date _mGetExpirationDate (ApPricePlan pricePlan){
    try {
      OmOrderAction contextOrderAction = null;

      // Treated as removed during a move when this version is in state CA and the plan records an
      // item it was moved from.
      boolean isRemovedDuringMove = ((pricePlan.getVersionStateVal() == APStateTP.CA) && pricePlan.getService_Move().getMovedFromItemVal() != null); 
      // When the whole main item has final status CE, the plan ends at the billing date of the
      // main item's order action, or else at the plan order action's service required date.
      if (pricePlan.getMainItem().getFinalStatusVal() == APStatusTP.CE) {
        Date provisioningDate = BillingHooks.getBillingDate(pricePlan.getMainItem().getOrderActionVal());
        if (provisioningDate != null) {
          return provisioningDate;
        }
        return pricePlan.getOrderAction().getServiceRequiredDateVal();
      }
      // For a plan that is CE itself or removed during a move: its own provisioning date first,
      // then the billing date of the context order action, then the service required date.
      if (pricePlan.getItemStatusVal() == APStatusTP.CE || isRemovedDuringMove) { 
        Date provisioningDate = pricePlan.getprovisioningDate();   
        if (provisioningDate != null) { 
          return provisioningDate; 
        }
        provisioningDate = BillingHooks.getBillingDate(pricePlan.getContextOrderAction());
        if (provisioningDate != null) { 
          return provisioningDate; 
        }
        return pricePlan.getOrderAction().getServiceRequiredDateVal(); 
      } else if(isRemovedOverlappingPricePlan(pricePlan)) {
		Activity activity = IlSession.getSession().getActivityVal();
		if(activity != null) {
		  // The activity's process object is assumed to be an OmOrderAction; any other type throws
		  // and ends in the catch block with a null result.
		  OmOrderAction omOrderAction = (OmOrderAction)activity.getProcessObject();
		  Date provisioningDate = BillingHooks.getBillingDate(omOrderAction);
		  if (provisioningDate != null) { 
			  return provisioningDate; 
		  }
		  return omOrderAction.getServiceRequiredDateVal();
		}
	  } else if (pricePlan.isThisOrParentsNotSelected()) {
		contextOrderAction = pricePlan.getContextOrderAction();
        if (contextOrderAction == null) {
          return null;
        }
        return contextOrderAction.getServiceRequiredDateVal();
      }
      return null;
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

// //////////////////////////////////////////////////
// getAction
// //////////////////////////////////////////////////
// getAction
// Returns the item action for this item: Add, Remove or Update.
  public static ItemActionTP.ItemAction getAction (ApItem item){
    // Wrapper: on failure the action is null, so callers must handle a missing action.
    try {
      return getInstance()._mGetAction (item);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Three stages: items new in this version start as AD and may become UP through migration, a
   * move or overlap rules; ended items become RM unless migrated or moved; everything else is UP,
   * subject to the move and overlap checks.
   */
  protected ItemActionTP.ItemAction _mGetAction(ApItem item) {
	  try {
		  ApVersion movedItem = null;
		  // A first version in state OR that is writable is new in this order, so it starts as AD.
		  if (item.isFirstVersion() && item.getVersionStateVal() == APStateTP.OR && item.isWritable()) {

			  ItemActionTP.ItemAction action = ItemActionTP.AD;
			  ApVersion migratedItem = item.getMIGRATED_ITEMVal();
			  // When migrated from another item, a price plan that keeps the same billing ID
			  // counts as UP. Any other item counts as UP when the subscriber IDs of the two main
			  // items match and are not null.
			  if (migratedItem != null) {
				  if (item instanceof ApPricePlan) {
					  if (((ApPricePlan) migratedItem).getBillingIDVal().equals(((ApPricePlan) item).getBillingIDVal())) {
						  action = ItemActionTP.UP;
					  }
				  } else {
					  ApItem mainItem = ((ApItem) migratedItem).getMainItem();
					  if (mainItem != null) {
						  String migratedItemSubscriberID = mainItem.getsubscriberIDVal();
						  if (migratedItemSubscriberID != null && migratedItemSubscriberID.equals(item.getMainItem().getsubscriberIDVal())) {
							  action = ItemActionTP.UP;
						  }
					  } else {
						  // A migrated item without a main item: unless its order action's AP item
						  // is in state CA, message 175 carrying that order action's reference
						  // number is pushed and null is returned instead of an action.
						  APStateTP.APState versionState = ((ApItem) migratedItem).getOrderActionVal().getAPITEM_REL().getVersionStateVal();
						  if (versionState != APStateTP.CA) {
							  List msgParams = new TypedList(String.class); 
							  msgParams.add(((ApItem) migratedItem).getOrderActionVal().getReferenceNumberVal()); 
							  IlMessage msg = new IlMessage(175,msgParams);
							  IlSession.getSession().getMessageStack().push(msg);
							  return null;
						  }
						  action = ItemActionTP.AD;
					  }
				  }
			  }  
			  // A new item moved from another one counts as UP when the move is on the same date
			  // or leaves a gap; an overlapping move keeps AD.
			  movedItem = item.getService_Move().getMovedFromItemVal();
			  if (movedItem != null) {
				  MoveDateType moveDateType = getMoveType(item,MoveDirection.MovedTo);
				  if (moveDateType.equals(MoveDateType.MoveOnTheSameDate) || moveDateType.equals(MoveDateType.MoveWithAGapInTime)) {
					  action = ItemActionTP.UP;
				  } 
			  }
			  // The overlapping-move checks override whatever was worked out above for new items.
			  if(isCurrentOverlappingPricePlan(item)) {
				  return ItemActionTP.UP;
			  } else if(isRemovedOverlappingPricePlan(item)) {
				  return ItemActionTP.RM;
			  } 
			  return action;
		  } else if ((item.getItemStatusVal() == APStatusTP.CE 
				  || item.getMainItem().getFinalStatusVal() == APStatusTP.CE 
				  || ( item.isThisOrParentsNotSelected()
						  && item.getContextOrderAction() != null )) 
						  && itemWasNotMigrated(item)
						  && !itemWasMoved(item)) {
			  // Reached for items that are CE, whose main item is finally CE, or that are
			  // unselected within a context order action, but only when they were not migrated to
			  // a matching item and not moved on a non-overlapping move.
			  return ItemActionTP.RM; 
		  } 
		 // The moved-from link is read again here because the first branch, which also reads it,
		 // may have been skipped.
		 if((movedItem = item.getService_Move().getMovedFromItemVal()) != null) {
			 MoveDateType moveDateType = getMoveType(item,MoveDirection.MovedTo);
			 // A first version cancelled (state CA) on a same-date or gap move is reported as RM.
			 if ((moveDateType.equals(MoveDateType.MoveOnTheSameDate) || moveDateType.equals(MoveDateType.MoveWithAGapInTime)) && item.isFirstVersion() && item.getVersionStateVal() == APStateTP.CA) {
				 return ItemActionTP.RM;
			 }
		 }
		  if(isCurrentOverlappingPricePlan(item)) {
			  return ItemActionTP.UP;
		  } else if(isRemovedOverlappingPricePlan(item)) {
			  return ItemActionTP.RM;
		  } 
		  // Any item not matched above is reported as UP.
		  return ItemActionTP.UP;
	  } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e,true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return null;
	  }

  }
  
  /**
   * True when no live migration target exists or the target does not keep the identity: price
   * plans compare billing IDs and other items compare main-item subscriber IDs. Example: the
   * target is not CA and has the same billing ID, so false is returned and _mGetAction does not
   * report RM. Exceptions give true.
   */
  private static boolean itemWasNotMigrated(ApItem item) {
	try {
		ApVersion migratedToItem = item.getMIGRATED_TO_ITEMVal();
		  if (migratedToItem == null || migratedToItem.getVersionStateVal() == APStateTP.CA) {
			  return true;
		  }
		  
		  if (item instanceof ApPricePlan) {
			  if (((ApPricePlan) migratedToItem).getBillingIDVal().equals(((ApPricePlan) item).getBillingIDVal())) {
				  return false;
			  } else {
				  return true;
			  }
		  } else {
			  String migratedItemSubscriberID = ((ApItem) migratedToItem).getMainItem().getsubscriberIDVal();
			  if (migratedItemSubscriberID == null || !migratedItemSubscriberID.equals(item.getMainItem().getsubscriberIDVal())) {
			  		return true;
			  }
		  } 
	} catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e,true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return true;
	}
	  return false;
  }
  
  
  /**
   * True when a moved-to item exists that is not CA and the move is not overlapping. If
   * getMoveType fails and returns null, equals throws and the catch returns true, which also
   * blocks RM in _mGetAction.
   */
  private static boolean itemWasMoved(ApItem item) {
	try {
		ApVersion movedToItem = item.getService_Move().getMovedToItemVal();
		  if (movedToItem == null || movedToItem.getVersionStateVal() == APStateTP.CA) {
			  return false;
		  }
		  MoveDateType moveDateType = getMoveType(item,MoveDirection.MovedFrom);
		  if(!moveDateType.equals(MoveDateType.OverlappingMove)) {
			  return true;
		  }
	} catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e,true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return true;
	}
	return false;
	  
  }

// //////////////////////////////////////////////////
// getChangeType
// //////////////////////////////////////////////////
// getChangeType
// Returns the change type for this price plan.
// Supported types: None or RE (replace).
  public static ChangeTypeTP.ChangeType getChangeType (ApPricePlan pricePlan, ItemActionTP.ItemAction pricePlanAction){
    // Wrapper: failures give null, which callers treat like no change type.
    try {
      return getInstance()._mGetChangeType (pricePlan, pricePlanAction);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Gives RE when the plan's own action is not UP but its parent's action is UP. A cancelled plan
   * version prefers the cancelled parent from its corresponding items and falls back to getParent
   * when there is none.
   */
  protected ChangeTypeTP.ChangeType _mGetChangeType (ApPricePlan pricePlan, ItemActionTP.ItemAction pricePlanAction) {
    try {
      ApItem parentItem = null;

      if (pricePlan.getVersionStateVal() == APStateTP.CA) { 
        parentItem = (ApItem)pricePlan.getService_CorrespondingItems().getCancelledParent(); 
      } 
      if (parentItem == null) { 
        parentItem = pricePlan.getParent(); 
      } 
      if (pricePlanAction != ItemActionTP.UP && BillingHooks.getAction(parentItem) == ItemActionTP.UP) {
    	  return ChangeTypeTP.RE;
      }
      return null;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Overload for nodes; like the PricePlanIfc form, it has no catch, so exceptions reach the
   * caller.
   */
  public static ChangeTypeTP.ChangeType getChangeType(NPCPricePlanNode pricePlan, String pricePlanAction)
  {
    return getInstance()._getChangeType(pricePlan, pricePlanAction);
  }

  public static ChangeTypeTP.ChangeType getChangeType(PricePlanIfc pricePlan, String pricePlanAction) {
    return getInstance()._getChangeType(pricePlan, pricePlanAction);
  }

  /**
   * Several exits return null: a cease-type main order action, a reference catalog parent, a
   * parent that is removed or marked for removal by replace offer, or a parent that is logically
   * new. After that, an UP action under a change-ownership order action gives RE; any other action
   * gives RE only for plan type BS.
   */
  protected ChangeTypeTP.ChangeType _getChangeType(PricePlanIfc pricePlan, String pricePlanAction) {
    PcPricePlan pcPricePlan = (PcPricePlan)pricePlan.getCatalogItem();
    PlanTypeTP.PlanType pricePlanType = pcPricePlan.getPricePlanTypeVal();

    ActionTypeTP.ActionType mainItemOAType = pricePlan.getMainItem().getOaType();

    if (OaNameGroup.getInstance().isCeaseOA(mainItemOAType)) {
      return null;
    }
    ItemIfc parentCmp = pricePlan.getParentItem();
    // Takes the catalog item at the child end of the parent component's own relation to its
    // parent, which is that component's catalog item.
    PcCatalogItem parent = parentCmp.getRelationToParent().getCHILDVal();
    if (parent.isReferenceCatalogItem()) {
      return null;
    }
    boolean isRemovedComponent = parentCmp.isRemoved();
    boolean isToBeRemovedByRO = parentCmp.isMarkedForRemovalByReplaceOffer();

    if ((isRemovedComponent) || (isToBeRemovedByRO)) { return null; }
    if (parentCmp.isLogicallyNewItemInOA()) {
      return null;
    }
    // Compares the string code, so pricePlanAction must carry ItemActionTP codes and not display
    // names.
    if (ItemActionTP.UP.getCode().equals(pricePlanAction)) {
      if (OaNameGroup.getInstance().isChangeOwnershipOA(mainItemOAType)) {
        return ChangeTypeTP.RE;
      }
    } else if (PlanTypeTP.BS == pricePlanType)
    {
      return ChangeTypeTP.RE;
    }

    return null;
  }

  /**
   * Casts and reuses the PricePlanIfc rule; a node that does not implement PricePlanIfc throws
   * ClassCastException.
   */
  protected ChangeTypeTP.ChangeType _getChangeType(NPCPricePlanNode pricePlan, String pricePlanAction)
  {
    return _getChangeType((PricePlanIfc)pricePlan, pricePlanAction);
  }

// //////////////////////////////////////////////////
// getUnmappedParameters
// //////////////////////////////////////////////////
// getUnmappedParameters
// Returns a list of BillingParameterInstances which will be sent to the billing system
  public static List getUnmappedParameters (ApPricePlan pricePlan){
    // On failure returns Collections.EMPTY_LIST, which is immutable, so callers must not add to
    // the result.
    try {
      return getInstance()._mGetUnmappedParameters (pricePlan);
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Builds a fresh mutable list holding at most one entry, the sales channel parameter.
   */
  protected List _mGetUnmappedParameters (ApPricePlan pricePlan){
    try {
      List<BillingParameterInstance> unmappedParameters = new ArrayList<BillingParameterInstance>();
      BillingParameterInstance instance = createSalesChannelParam(pricePlan);
      if (instance != null) {
    	  unmappedParameters.add(instance);
      }
      return unmappedParameters;
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Finds the first catalog billing parameter whose name equals salesChannelToBilling, then
   * creates an instance carrying its name, id, current value and previous value. Returns null when
   * the catalog plan has no such parameter; exceptions are caught by the caller.
   */
  protected BillingParameterInstance createSalesChannelParam(ApPricePlan pricePlan) {
    BillingParameterInstance billingParameterInstance = null;
    boolean isSalesChannelParamExist = false;
    BillingParameter billingParameter = null;
    PcPricePlan pcPricePlan = (PcPricePlan)pricePlan.getCatalogItem();
    List<BillingParameter> params = pcPricePlan.getBillingParametersVal();
    for (BillingParameter bp : params) {
    	if (getSalesChannelToBilling().equals(bp.getnameVal())) {
    		isSalesChannelParamExist = true;
    		billingParameter = bp;
    		break;
    	}
    }
    if (isSalesChannelParamExist) {
    	billingParameterInstance = (BillingParameterInstance)Factory.CreateAnon(BillingParameterInstance.class);
    	billingParameterInstance.setname(billingParameter.getnameVal());
    	billingParameterInstance.setid(billingParameter.getidVal());
    	billingParameterInstance.setValueVal(getSalesChannelValue(pricePlan));
    	billingParameterInstance.setPreviousValueVal(getPrevSalesChannel(pricePlan));
    }
    return billingParameterInstance;
  }

  /**
   * A main item in state OR takes the sales channel of its order's order; otherwise the channel
   * recorded on the item is used.
   */
  protected String getSalesChannelValue(ApPricePlan pricePlan) {
    String salesChannel = null;
    ApItem mainItem = pricePlan.getMainItem();
    if (mainItem.getVersionStateVal() == APStateTP.OR) {
    	salesChannel =  mainItem.getOrderActionVal().getorder().getSalesChannelVal();
    } else {
    	salesChannel =  mainItem.getSalesChannelOfItem();
    }
    return salesChannel;
  }

  /**
   * Looks for the previous sales channel in order: the main item's previous version, the item it
   * was moved from, then the item it was migrated from; null when none exists or on error.
   */
  protected String getPrevSalesChannel(ApPricePlan apPricePlan)
  {
    ApItem main = apPricePlan.getMainItem();

    // Marks the ApContext user for the duration of these lookups; the finally block resets it on
    // every exit, including the early returns and the catch.
    ApContext.setUser("getPrevSalesChannel");
    try {
      ApItem prev = main.getPreviousItem();
      if (prev != null) {
        return prev.getSalesChannelOfItem();
      }
      ApItem movedFrom = (ApItem)main.getService_Move().getMovedFromItemVal();
      if (movedFrom != null) {
        return movedFrom.getSalesChannelOfItem();
      }
      ApItem migratedFrom = (ApItem)main.getMIGRATED_ITEMVal();
      if (migratedFrom == null) {
        return null;
      }
      return migratedFrom.getSalesChannelOfItem();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    } finally {
      ApContext.resetUser();
    }
  }

  /**
   * Wrapper for charge codes; the instance method always returns an empty immutable list unless a
   * subclass overrides it.
   */
  public static List getUnmappedParameters(ApChargeCode chargeCode)
  {
    try
    {
      return getInstance()._mGetUnmappedParameters(chargeCode);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  public List _mGetUnmappedParameters(ApChargeCode chargeCode) {
    try {
      return Collections.EMPTY_LIST;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Wrapper for shared parameters; the instance method always returns an empty immutable list
   * unless overridden.
   */
  public static List getSharedParameters(OmOrderAction orderAction) {
    try {
      return getInstance()._mGetSharedParameters(orderAction);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  protected List _mGetSharedParameters(OmOrderAction orderAction) {
    try {
      return Collections.EMPTY_LIST;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

// //////////////////////////////////////////////////
// isMigrateSubscriber
// //////////////////////////////////////////////////
  public static boolean isMigrateSubscriber (ApItem from, ApItem to) {
    // Wrapper: failures count as not a migration.
    try {
      return getInstance()._mIsMigrateSubscriber(from, to);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * True only when the source's main item is finally CE and the target's main item is a first
   * version, and primary (PR) catalog price plans with equal CId are found on the given items or,
   * failing that, on their main items. Example: a component without a PR plan under a main product
   * whose PR plan shares its CId with the target main's plan returns true.
   */
  protected boolean _mIsMigrateSubscriber (ApItem from, ApItem to) {
    try {

      ApItem fromMain = from;
      ApItem toMain = to;
      if (!from.isMain()) {
        fromMain = from.getMainItem();
      }
      if (!to.isMain()) {
        toMain = to.getMainItem();
      }
      // The status check reads the main item of fromMain, so a component source is judged by its
      // product's final status.
      if ((fromMain.getMainItem().getFinalStatusVal() != APStatusTP.CE) || (!toMain.isFirstVersion()))
      {
        return false;
      }
      PcPricePlan fromPrimary = null;
      PcPricePlan toPrimary = null;
      fromPrimary = findPrimaryPcPricePlanFromApItem(from);
      toPrimary = findPrimaryPcPricePlanFromApItem(to);
      if ((fromPrimary != null) && (toPrimary != null) && (fromPrimary.getCIdVal().equals(toPrimary.getCIdVal())))
      {
        return true;
      }

      // The second comparison repeats the search on the main items; when the items are already
      // main, it gives the same answer as the first.
      if (fromMain != null)
        fromPrimary = findPrimaryPcPricePlanFromApItem(fromMain);
      if (toMain != null)
        toPrimary = findPrimaryPcPricePlanFromApItem(toMain);
      if ((fromPrimary != null) && (toPrimary != null) && (fromPrimary.getCIdVal().equals(toPrimary.getCIdVal())))
      {
        return true;
      }

      return false;
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  
  // //////////////////////////////////////////////////
  // displayTypesOnApTree
  // //////////////////////////////////////////////////

    public static List displayTypesOnApTree(){
      // Wrapper: failures give null rather than an empty list.
      try {
        return getInstance()._mDisplayTypesOnApTree();
      }
      catch(Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
  
    /**
     * When salability checks are on, returns a new two-element list of the CO and PP types;
     * otherwise an immutable empty list.
     */
    protected List _mDisplayTypesOnApTree(){
      try {
        if(ApController.performSalabilityChecks){
          List itemTypes = new ArrayList(2);
          itemTypes.add(CatalogItemTypeTP.CO);
          itemTypes.add(CatalogItemTypeTP.PP);
          return itemTypes;
        }else{
          return Collections.EMPTY_LIST;
        }
      }
      catch(Exception e) {
        IlMessage msg = new IlMessage(3009, e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
    
 
// //////////////////////////////////////////////////
// isModifiableOAForPCN
// //////////////////////////////////////////////////
// Returns true if can be modified, based on the OA type and parent relation
  public static boolean isModifiableOAForPCN(OmOrderAction oa){
	    // Wrapper: failures give false, so the order action is treated as not modifiable.
	    try {
	      return getInstance()._isModifiableOAForPCN (oa);
	    }
	    catch(Exception e) {
	      IlMessage msg = new IlMessage(3009, e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return false;
	    }
	  }

	  /**
	   * Modifiable when the order type is cease or suspend, or when the parent relation is CA;
	   * false otherwise and on error.
	   */
	  public boolean _isModifiableOAForPCN(OmOrderAction oa) {
	    try
	    {
	      if ((OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal())) || (OaNameGroup.getInstance().isSuspendOA(oa.getOrderTypeNameVal())))
	      {
	        return true;
	      }
	      
	      if (oa.getparentRelation() == OrderActionParentRelationTP.CA) {
	        return true;
	      }
	      return false;
	    }
	    catch (Exception e)
	    {
	      IlMessage msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return false;
	    }
	  }
	  
 
	 
	  /**
	   * Wrapper: failures give false, which hides the display.
	   */
	  public static boolean isToDisplayPCNAccordingToChargesAndOA(OmOrderAction oa,  List charges){
		    try {
		      return getInstance()._isToDisplayPCNAccordingToChargesAndOA (oa, charges);
		    }
		    catch(Exception e) {
		      IlMessage msg = new IlMessage(3009, e,true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return false;
		    }
		  }

		  /**
		   * Hides only when the order action is cease, suspend or parent relation CA and there are
		   * no charges. Example: a suspend order action with two charges returns true. Because of
		   * short-circuit evaluation, charges is read only when the order action test passes.
		   */
		  public boolean _isToDisplayPCNAccordingToChargesAndOA(OmOrderAction oa,  List charges ) {
		    try
		    {
		        if (((OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal())) || 
		            (OaNameGroup.getInstance().isSuspendOA(oa.getOrderTypeNameVal())) || 
		            (oa.getparentRelation() == OrderActionParentRelationTP.CA)) && 
		            (charges.isEmpty()))
		              return false;
		        return true;

		    }
		    catch (Exception e)
		    {
		      IlMessage msg = new IlMessage(3009, e, true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return false;
		    }
		  }
 
/**
 * Public and without a catch: gathers the catalog sub-relations filtered to type PP plus the
 * product-level price plan relations, then returns the first child price plan of type PR, or null.
 * The catalog item must be a CompositeCatalogItem or the cast throws.
 */
public   PcPricePlan findPrimaryPcPricePlanFromApItem(ApItem item) {
    PcPricePlan ret = null;

    List relations =  ((CompositeCatalogItem)item.getCatalogItem()).getRelevSubRelByParams(item.getRootRelationVal(), item.getPreviousRelationVal(), EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.PP), null, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
    relations.addAll(item.getPricePlanRelationsFromProductLevel());
    for (Iterator iter = relations.iterator(); iter.hasNext(); ) {
      Relation rp = (Relation)iter.next();
      PcPricePlan cpp = (PcPricePlan)rp.getCHILD();
      if ((cpp != null) && (cpp.getPricePlanTypeVal() == PlanTypeTP.PR)) {
        ret = cpp;
        break;
      }
    }
    return ret;
  }

/**
 * Wrapper for the interface PricePlan and OrderAction types; failures give null.
 */
public static Date getEffectiveDate(PricePlan pricePlan, OrderAction orderAction) {
	try {
		return getInstance()._mGetEffectiveDate (pricePlan, orderAction );
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * An assigned plan is resolved to its AP item and handed to the ApPricePlan rule. Otherwise, order
 * mode RA uses the provisioning info, and all other cases use the service required date or today.
 */
public Date _mGetEffectiveDate(PricePlan pricePlan, OrderAction orderAction) {
	try {
		if (pricePlan.getassignedAsInt() == 1) {
	    	ApItem item = null;
	    	ErrorCodeHolder errorCodeH = new ErrorCodeHolder();
	    	if (orderAction != null) {
	    		OmOrderAction omOA = OmOrderAction.findOrderActionByID( orderAction.getID());
	    		if (omOA != null) {
	    			item = ApController.getItemByOA(pricePlan.getapID(), omOA, errorCodeH);
	    		}
	    	}
			// Falls back to the currently assigned item when the order-action lookup found nothing
			// or left the error code null or unsuccessful.
			if (item == null || errorCodeH.value == null || (errorCodeH.value != null && errorCodeH.value != ErrorCode.successCN)) {
				item = ApController.getCurrentlyAssignedItem(pricePlan.getapID(), errorCodeH);
			}
	    	// Uses the resolved item only when the last lookup succeeded; if the item is not an
	    	// ApPricePlan, the cast throws and the catch returns null.
	    	if (errorCodeH.value == ErrorCode.successCN && item != null) {
	    		ApPricePlan apPP = (ApPricePlan)item;
	    		return getEffectiveDate(apPP);
	    	}
		}
		// Order mode is compared by code string. Any missing link (no id, order action or
		// provisioning info) leaves currentDate null, which becomes today.
		if (orderAction != null && DynOrderModeTP.RA.getCode().equals(orderAction.getorderMode())) {
			Date currentDate = null;
			String oaID = orderAction.getID();
			if (oaID != null) {
				OmOrderAction omOA = OmOrderAction.findOrderActionByID(oaID);
				if (omOA != null) {
					mellano.oms.oem.OmProvisioningInfo provisioningInfo = omOA.getPROVISIONING_INFO();
					if (provisioningInfo != null) {
						if (OaNameGroup.getInstance().isCeaseOA(omOA.getOrderTypeNameVal())) {
							currentDate = provisioningInfo.getBillingEndDateVal();
						} else {
							currentDate = provisioningInfo.getBillingStartDateVal();
						}
					}
				}
			} 
			if (currentDate == null) {
				currentDate = DateTime.getDate();
			}
			return currentDate;
		}
	    if (orderAction != null && orderAction.getserviceRequiredDateAsDate() != null) {
			return orderAction.getserviceRequiredDateAsDate();
		} else {
			return DateTime.getDate();
		}
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}


/**
 * Wrapper: failures give null.
 */
public static Date getExpirationDate(PricePlan pricePlan, OrderAction orderAction) {
	try {
		return getInstance()._mGetExpirationDate (pricePlan, orderAction );
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * Returns null unless the plan's action text equals RM's text or the order action type text equals
 * CE's text. Example: action RM with no order action passes and returns today; an AD action under
 * a non-CE order action returns null.
 */
public Date _mGetExpirationDate(PricePlan pricePlan, OrderAction orderAction) {
	try {
		if ((pricePlan.getaction() == null || !pricePlan.getaction().equals(ItemActionTP.RM.toString()))  && (orderAction == null || orderAction.getorderActionType() == null || !orderAction.getorderActionType().equals(ActionTypeTP.CE.toString()))) {
			return null;
		}
		if (orderAction != null && orderAction.getserviceRequiredDateAsDate() != null) {
			return orderAction.getserviceRequiredDateAsDate();
		} else {
			return DateTime.getDate();
		}
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * Wrapper: failures give null.
 */
public static ChangeTypeTP.ChangeType getChangeType(Component component, PricePlan pricePlan) {
	try {
		return getInstance()._mGetChangeType (component, pricePlan);
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}


/**
 * RE only when the component's action text is UP's and the plan's action text is not; null when
 * either action is missing.
 */
public ChangeTypeTP.ChangeType _mGetChangeType(Component component, PricePlan pricePlan) {
	try {
		if (pricePlan.getaction() == null || component.getaction() == null ) {
			return null;
		} 
		if (pricePlan.getaction().equals(ItemActionTP.UP.toString()) || !component.getaction().equals(ItemActionTP.UP.toString())) {
			return null;
	    } else {
		   return ChangeTypeTP.RE;
		}
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}


/**
 * Wrapper: failures, including a null order action, give null.
 */
public static Date getBillingDate(OrderAction orderAction) {
	try {
		return getInstance()._mGetBillingDate (orderAction );
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}


/**
 * The service required date if set, otherwise today.
 */
public Date _mGetBillingDate(OrderAction orderAction) {
	try {
		Date reqDate = orderAction.getserviceRequiredDateAsDate();
		if( reqDate != null) {
			return reqDate;
		} else {
			return DateTime.getDate();
		}
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * This wrapper returns null on failure, unlike the unmapped-parameter wrappers, which return an
 * empty list.
 */
public static List getSharedParameters ( OrderAction orderAction, Customer customer, Address address ) {
	try {
		return getInstance()._mGetSharedParameters (orderAction, customer, address);
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * Always returns an empty immutable list unless a subclass overrides it.
 */
public List _mGetSharedParameters ( OrderAction orderAction, Customer customer, Address address ){
	try {
		return Collections.EMPTY_LIST;
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}

}

public static List getUnmappedParameters ( PricePlan pricePlan, OrderAction orderAction ){
	try {
		return getInstance()._mGetUnmappedParameters (pricePlan, orderAction);
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
	}
}

/**
 * Always returns an empty immutable list unless overridden.
 */
protected List _mGetUnmappedParameters ( PricePlan pricePlan, OrderAction orderAction ) {
	try {
		return Collections.EMPTY_LIST;
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
	}

}

public static List getUnmappedParameters ( ChargeInfo chargeInfo, OrderAction orderAction ){
	try {
		return getInstance()._mGetUnmappedParameters (chargeInfo, orderAction );
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
	}
}


/**
 * Always returns an empty immutable list unless overridden.
 */
protected List _mGetUnmappedParameters ( ChargeInfo chargeInfo, OrderAction orderAction ) {
	try {
		return Collections.EMPTY_LIST;
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
	}
}

public static List<Attribute> getUnmappedParameters ( Deposit deposit, OrderAction orderAction ){
	try {
		return getInstance()._mGetUnmappedParameters (deposit, orderAction );
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
	}
}


/**
 * Always returns an empty immutable list unless overridden.
 */
protected List<Attribute> _mGetUnmappedParameters ( Deposit deposit, OrderAction orderAction ) {
	try {
		return Collections.EMPTY_LIST;
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
	}
}


/**
 * Wrapper: exceptions thrown by the uncaught logic below become a null action text.
 */
public static String getAction ( PricePlan pricePlan, Component comp, OrderAction orderAction ) {
	try {
		return getInstance()._mGetAction(pricePlan, comp, orderAction);
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}
  
/**
 * The product configuration add and remove checks come first. An assigned plan is then resolved to
 * its AP item, as in the effective date rule, and the ApItem rule's code is returned; if no item
 * resolves, UP's text is returned. An unassigned plan keeps its own action text. If the ApItem
 * rule yields null, getCode throws and the wrapper returns null.
 */
protected String _mGetAction ( PricePlan pricePlan, Component comp, OrderAction orderAction ){
	  if (ProductConfigurationServices.isActionAdd(pricePlan)) {
    		return ItemActionTP.AD.toString();
    	}
    	if (ProductConfigurationServices.isActionRemove(pricePlan)) {
    		return ItemActionTP.RM.toString();
    	}
	    if (pricePlan.getassignedAsInt() == 1) {
	    	ApItem item = null;
	    	ErrorCodeHolder errorCodeH = new ErrorCodeHolder();
	    	if (orderAction != null) {
	    		OmOrderAction omOA = OmOrderAction.findOrderActionByID( orderAction.getID());
	    		if (omOA != null) {
	    			item = ApController.getItemByOA(pricePlan.getapID(), omOA, errorCodeH);
	    		}
	    	}
			if (item == null || errorCodeH.value == null || (errorCodeH.value != null && errorCodeH.value != ErrorCode.successCN)) {
				item = ApController.getCurrentlyAssignedItem(pricePlan.getapID(), errorCodeH);
			}
	    	if (errorCodeH.value == ErrorCode.successCN && item != null) {
	    		return _mGetAction(item).getCode();
	    	}
	    	return ItemActionTP.UP.toString();
	    }

	    return pricePlan.getaction();
  }
 

public static String getAction ( PricePlan pricePlan, Component comp ){
	try {
		return getInstance()._mGetAction(pricePlan, comp, null);
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * Same as the three-argument form without an order action, so only the currently assigned item can
 * be found.
 */
public String _mGetAction ( PricePlan pricePlan, Component comp ) {
	return _mGetAction( pricePlan,  comp,  null);
}

/**
 * Wrapper: failures are logged and nothing is returned.
 */
public static void getAdditionalCharges ( TypedList dynamicProducts, AddtionalChargeInfo additionalInfo ){
	try {
		getInstance()._mgetAdditionalCharges(dynamicProducts, additionalInfo);
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
 * Does nothing unless a subclass overrides it; additionalInfo is left untouched.
 */
public void _mgetAdditionalCharges ( TypedList dynamicProducts, AddtionalChargeInfo additionalInfo ) {

}
  
public static boolean shouldSendBillingParameter(ApPricePlan pricePlan, BillingParameterInstance billingParam) {
	return getInstance()._shouldSendBillingParameter(pricePlan, billingParam);
}

/**
 * Sends every billing parameter unless overridden.
 */
protected boolean _shouldSendBillingParameter(ApPricePlan pricePlan, BillingParameterInstance billingParam) {
	return true;
}

public static boolean shouldSynchronizeMigrateSteps() {
	return getInstance()._shouldSynchronizeMigrateSteps();
}

/**
 * Synchronizes migrate steps exactly when ActivityServices reports billing support.
 */
protected boolean _shouldSynchronizeMigrateSteps() {
	return ActivityServices.getm_supportBilling();
}

public static Class getEnablingActivityInMigrateSteps() {
	return getInstance()._getEnablingActivityInMigrateSteps();
}

/**
 * Both the enabling and the depending activity for migrate steps are NotifyBilling.
 */
protected Class _getEnablingActivityInMigrateSteps() {
	return NotifyBilling.class;
}

public static Class getDependingActivityInMigrateSteps() {
	return getInstance()._getDependingActivityInMigrateSteps();
}

protected Class _getDependingActivityInMigrateSteps() {
	return NotifyBilling.class;
}

/**
 * Wrapper: failures give null, which callers comparing with equals or == must allow for.
 */
public static MoveDateType getMoveType(ApItem item, MoveDirection moveDirection) {
	try {
		return getInstance()._mGetMoveType(item, moveDirection);
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * Works on main items. For MovedTo the given item provides and its moved-from item ceases; for
 * MovedFrom the roles swap. Each side's date is its order action's service required date, or else
 * its main item's provisioning date. Equal dates mean same date, a cease before provide means a
 * gap, and otherwise the move overlaps. Example: cease 10 Jan and provide 12 Jan give a gap; cease
 * 15 Jan gives overlapping.
 */
protected MoveDateType _mGetMoveType(ApItem item, MoveDirection moveDirection) {
	try {
		ApItem provideMain = null;
		ApItem ceaseMain = null;
		OmOrderAction ceaseOA = null;
		OmOrderAction provideOA = null;
		Date provideDate = null;
		Date ceaseDate = null;
		if (!item.isMain()) {
		    item = item.getMainItem();
		}
		if(moveDirection.equals(MoveDirection.MovedTo)) {
			ceaseMain = (ApItem)item.getService_Move().getMovedFromItemVal();
			provideMain = item;
			ceaseOA = ceaseMain.getOrderAction();
			provideOA = item.getOrderActionVal();
		} else {
			ceaseMain = item;
			provideMain = (ApItem)item.getService_Move().getMovedToItemVal();
			provideOA = provideMain.getOrderAction();
			ceaseOA = item.getOrderActionVal();
		}
		if (provideOA != null) {
		   provideDate = provideOA.getserviceRequiredDate();
		} else {
		   provideDate = provideMain.getProvisioningDateVal();
		}
		if (ceaseOA != null) {
			ceaseDate = ceaseOA.getserviceRequiredDate();
		} else {
			ceaseDate = ceaseMain.getProvisioningDateVal();
		}
		// A null provide or cease date throws here, and the catch returns null.
		if(provideDate.equals(ceaseDate)) {                    
			return MoveDateType.MoveOnTheSameDate;
		}
		if(ceaseDate.before(provideDate)) {                 
			return MoveDateType.MoveWithAGapInTime;
		} else {
			return MoveDateType.OverlappingMove;
		}
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * True only when the session activity is processing a cease-part-of-move order action whose AP
 * item, seen as the moved-from side, overlaps its provide.
 */
private boolean isCeasePartOfOverlappingMoveInSessionContext() {
	Activity activity = IlSession.getSession().getActivityVal();
	if (activity != null) {
		OmOrderAction omOrderAction = (OmOrderAction)activity.getProcessObject();
		if (omOrderAction != null && OaNameGroup.getInstance().isCeasePartOfMoveOA(omOrderAction.getOrderTypeNameVal())) {
			MoveDateType moveType = getMoveType(omOrderAction.getAPITEM_RELVal(), MoveDirection.MovedFrom);
			if (moveType == MoveDateType.OverlappingMove) {
				return true;
			}
		}
	}
	return false;
}

/**
 * A price plan whose main item's action is provide-part-of-move and whose catalog plan is flagged
 * overlapping counts as removed, but only while the session handles the cease part of an
 * overlapping move.
 */
protected boolean isRemovedOverlappingPricePlan(ApItem item) {
	if (item instanceof ApPricePlan) {
		PcPricePlan pcPricePlan = (PcPricePlan)(item.getCatalogItem());
		ApItem mainItem = (item.getService_CorrespondingItems()).getMainItem();
		ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(mainItem.getActionTypeVal().getCode());
		if (OaNameGroup.getInstance().isProvidePartOfMoveOA(actionType) && pcPricePlan.isOverlappingPricePlan()) {
			return isCeasePartOfOverlappingMoveInSessionContext();
		}
	}
	return false;
}

/**
 * The counterpart of the previous check: a catalog plan that is not flagged overlapping counts as
 * current under the same move and session conditions; items that are not price plans are never
 * current.
 */
protected boolean isCurrentOverlappingPricePlan(ApItem item) {
	if (item instanceof ApPricePlan) {
		PcPricePlan pcPricePlan = (PcPricePlan)(item.getCatalogItem());
		ApItem mainItem = (item.getService_CorrespondingItems()).getMainItem();
		ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(mainItem.getActionTypeVal().getCode());
		if (OaNameGroup.getInstance().isProvidePartOfMoveOA(actionType) && !pcPricePlan.isOverlappingPricePlan()) {
			return isCeasePartOfOverlappingMoveInSessionContext();
		}
	}
	return false;
}

public static boolean shouldCreateDependencyBetweenMoveSteps(ApItem movedfrom, ApItem movedTo) {
	return getInstance()._shouldCreateDependencyBetweenMoveSteps(movedfrom, movedTo);
}

/**
 * A dependency is needed unless both sides fall on the same date; a null move type also gives
 * true.
 */
protected boolean _shouldCreateDependencyBetweenMoveSteps(ApItem movedfrom, ApItem movedTo) {
    MoveDateType moveDateType = BillingHooks.getMoveType(movedTo,MoveDirection.MovedTo);
    if( moveDateType != MoveDateType.MoveOnTheSameDate ) {
        return true;
    }
    return false;
}

public static Class getEnablingActivityInMoveSteps() {
	return getInstance()._getEnablingActivityInMoveSteps();
}

/**
 * Both the enabling and the depending activity for move steps are NotifyBilling.
 */
protected Class _getEnablingActivityInMoveSteps() {
	return NotifyBilling.class;
}

public static Class getDependingActivityInMoveSteps() {
	return getInstance()._getDependingActivityInMoveSteps();
}

protected Class _getDependingActivityInMoveSteps() {
	return NotifyBilling.class;
}

public static OmOrderAction getEnablingOrderActionInMoveSteps(ApItem movedfrom, ApItem movedTo) {
	return getInstance()._getEnablingOrderActionInMoveSteps(movedfrom, movedTo);
}

/**
 * For same-date and gap moves the cease side's order action enables; for overlapping moves the
 * provide side's does. A null move type gives null.
 */
protected OmOrderAction _getEnablingOrderActionInMoveSteps(ApItem movedfrom, ApItem movedTo) {
	MoveDateType moveDateType = BillingHooks.getMoveType(movedTo,MoveDirection.MovedTo);
	if( moveDateType == MoveDateType.MoveWithAGapInTime || moveDateType == MoveDateType.MoveOnTheSameDate ) {
		return movedfrom.getOrderAction();
	} else if( moveDateType == MoveDateType.OverlappingMove ) {
		return movedTo.getOrderAction( );
	}
	return null;
}

public static OmOrderAction getDependingOrderActionInMoveSteps(ApItem movedfrom, ApItem movedTo) {
	return getInstance()._getDependingOrderActionInMoveSteps(movedfrom, movedTo);
}

/**
 * Mirrors the enabling rule: overlapping moves make the cease side depend, and same-date or gap
 * moves make the provide side depend.
 */
protected OmOrderAction _getDependingOrderActionInMoveSteps(ApItem movedFrom, ApItem movedTo) {
	MoveDateType moveDateType = BillingHooks.getMoveType(movedTo,MoveDirection.MovedTo);
		if( moveDateType == MoveDateType.OverlappingMove ) {
			return movedFrom.getOrderAction( );
		} else if( moveDateType == MoveDateType.MoveWithAGapInTime || moveDateType == MoveDateType.MoveOnTheSameDate ) {
			return movedTo.getOrderAction( );
		}
	return null;
}

public static boolean isMigrateSubscriberAccordingToRTN(RuleTreeNode curRTN, RuleTreeNode newRTN) {
	return getInstance()._mIsMigrateSubscriberAccordingToRTN(curRTN, newRTN);
}

/**
 * True only when the source main product's negotiated action is cease-type, the target main
 * product is new or a first version, and primary price plans with equal catalog IDs are found,
 * first on the product nodes and then on the main components' product nodes.
 */
protected boolean _mIsMigrateSubscriberAccordingToRTN(RuleTreeNode fromRTN, RuleTreeNode toRTN) {
	RuleTreeNode fromMainCompRTN = fromRTN.getMainProduct();
	RuleTreeNode toMainCompRTN = toRTN.getMainProduct();

	TypedCollection toPPs;
	TypedCollection fromPPs;
	if (OaNameGroup.getInstance().isCeaseOA(fromMainCompRTN.getNegotiatedProduct().getActionType())) {
		if (toMainCompRTN.getAPId() == null || toMainCompRTN.getItemVal().isFirstVersion()) {
			fromPPs = fromRTN.getProductNode().getPricePlan();
			PricePlan fromPrimaryPP = findPrimaryPricePlan(fromPPs);
			toPPs = toRTN.getProductNode().getPricePlan();
			PricePlan toPrimaryPP = findPrimaryPricePlan(toPPs);
			if (fromPrimaryPP != null && toPrimaryPP != null && fromPrimaryPP.getcatalogID().equals(toPrimaryPP.getcatalogID())) {
				return true;
			}
			fromPPs = fromMainCompRTN.getProductNode().getPricePlan();	    
			toPPs = toMainCompRTN.getProductNode().getPricePlan();	    
			fromPrimaryPP = findPrimaryPricePlan(fromPPs);
			toPrimaryPP = findPrimaryPricePlan(toPPs);
			if (fromPrimaryPP != null && toPrimaryPP != null && fromPrimaryPP.getcatalogID().equals(toPrimaryPP.getcatalogID())) {
				return true;
			}
		}
	}
	return false;
}

/**
 * Returns the first non-repository plan whose type code equals PR's code, or null; iteration
 * follows the collection's order.
 */
protected PricePlan findPrimaryPricePlan(TypedCollection curPPs) {
	Iterator <PricePlan> iter = curPPs.iterator();
	while(iter.hasNext()) {
		PricePlan pp = iter.next();
		if (!ProductConfigurationServices.getInstance().isRepositoryElement(pp)) {
			if (PlanTypeTP.PR.getCode().equals(pp.getpricePlanType())) {
				return pp;
			}
		}
	}
	return null;
}
/**
 * Returns the first child node that is a price plan whose catalog plan type is PR, or null.
 */
protected NPCPricePlanNode findPrimaryPricePlanNode(List<NPCNode> nodes) {
	for (NPCNode childNode : nodes) {
		if (childNode.isPricePlan()) {
			PcPricePlan pcPP = (PcPricePlan)childNode.getRelationToParent().getCHILDVal();
			if (pcPP.getPricePlanTypeVal() == PlanTypeTP.PR) {
				return (NPCPricePlanNode)childNode;
			}
		}
	}
	return null;
}

public static boolean isMigrateSubscriberAccordingToNode(NPCNode curNode, NPCNode newNode) {
	return getInstance()._mIsMigrateSubscriberAccordingToNode(curNode, newNode);
}

/**
 * The same test as the rule-tree form, applied to NPC nodes: the catalog child ids of the primary
 * plan nodes are compared, first among the nodes' own children and then among their main nodes'
 * children.
 */
protected boolean _mIsMigrateSubscriberAccordingToNode(NPCNode fromNode, NPCNode toNode) {
	NPCMainNode fromMainCompNode = fromNode.getMainNode();
	NPCMainNode toMainCompNode = toNode.getMainNode();
	if (OaNameGroup.getInstance().isCeaseOA(fromMainCompNode.getOaType())) {
		if (toMainCompNode.getItem() == null || toMainCompNode.getItem().isFirstVersion()) {
			NPCPricePlanNode fromPrimaryPP = findPrimaryPricePlanNode(fromNode.getChildren());
			NPCPricePlanNode toPrimaryPP = findPrimaryPricePlanNode(toNode.getChildren());
			if (fromPrimaryPP != null && toPrimaryPP != null && fromPrimaryPP.getRelationToParent().getchildId().equals(toPrimaryPP.getRelationToParent().getchildId())) {
				return true;
			}	    
			fromPrimaryPP = findPrimaryPricePlanNode(fromMainCompNode.getChildren());
			toPrimaryPP = findPrimaryPricePlanNode(toMainCompNode.getChildren());
			if (fromPrimaryPP != null && toPrimaryPP != null && fromPrimaryPP.getRelationToParent().getchildId().equals(toPrimaryPP.getRelationToParent().getchildId())) {
				return true;
			}
		}
	}
	return false;
}
  
/**
 * Wrapper: exceptions in the node rule, including a null from the ApItem rule, become a null
 * action text.
 */
public static String getAction (NPCPricePlanNode pricePlan) {
	try {
		return getInstance()._mGetAction(pricePlan);
	}
	catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
	}
}

/**
 * No AP id means AD; removed or marked for removal by replace offer means RM; an existing item
 * whose status is CE while the node is active means UP; otherwise the ApItem rule decides.
 */
protected String _mGetAction(NPCPricePlanNode pricePlan) {
	if (pricePlan.getAPId() == null) {
		return ItemActionTP.AD.toString();
	} else if (pricePlan.isRemoved() || pricePlan.isMarkedForRemovalByReplaceOffer()) {
		return ItemActionTP.RM.toString();
	} else if (pricePlan.getItemVal() != null && pricePlan.getItemVal().getItemStatusVal() == APStatusTP.CE && 
			pricePlan.isActiveStatus(pricePlan.getItemStatus())) {
		return ItemActionTP.UP.toString();
	} else {
		ApItem item = pricePlan.getItem();
		return _mGetAction(item).getCode();
	}
}

public static void filterPricePlansAndChargeCodesForGLP(ApItem product, List pricePlans, List chargeInfos) {
	getInstance()._filterPricePlansAndChargeCodes(product, pricePlans, chargeInfos);
}

/**
 * For group-level products, removes subscriber-level price plans from the caller's list in place,
 * so that list must support Iterator.remove; only pricePlans is modified.
 */
private void _filterPricePlansAndChargeCodes(ApItem product, List pricePlans, List chargeInfos) {
	if (product.getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP) {
		Iterator<ApPricePlan> iter = pricePlans.iterator();
		while(iter.hasNext()) {
			ApPricePlan pPlan = iter.next();
			ProductLevelTP.ProductLevel level = ((PcPricePlan)pPlan.getCatalogItem()).getpricePlanLevelVal();
			if ( level != null && level == ProductLevelTP.SUBSCRIBER) {
				iter.remove();
			}
		}
	}
}

public static List<PricePlan> getProductsPricePlans(List<PricePlan> pricePlans) {
	return getInstance()._getProductsPricePlans(pricePlans); 
}

/**
 * Returns the same list object unchanged unless overridden.
 */
protected List<PricePlan> _getProductsPricePlans(List<PricePlan> pricePlans) {
		return pricePlans;
}

public static List<ApPricePlan> getUnNotifiedGLPricePlans(List<ApItem> GLProducts) {
	return getInstance()._getUnNotifiedGLPricePlans(GLProducts); 
}

/**
 * Gathers the AC price plans of every product, then drops those with a level other than subscriber
 * that already have a provisioning date. Example: a group-level plan provisioned last month is
 * dropped, while a subscriber-level plan or one not yet provisioned is kept.
 */
protected List<ApPricePlan> _getUnNotifiedGLPricePlans(List<ApItem> GLProducts) {
	List<ApPricePlan> GLPapPricePlans = new ArrayList<ApPricePlan>();
	for(ApItem mainItem : GLProducts) {
		GLPapPricePlans.addAll(mainItem.getAllPricePlans(APStatusTP.AC));
	}
	for (Iterator itr = GLPapPricePlans.iterator(); itr.hasNext(); ) { 
	    ApPricePlan apPricePlan = (ApPricePlan)itr.next(); 
	    ProductLevelTP.ProductLevel level = ((PcPricePlan)apPricePlan.getCatalogItem()).getpricePlanLevelVal();
		if ( level != null && level != ProductLevelTP.SUBSCRIBER && apPricePlan.getprovisioningDate() != null) {
				itr.remove(); 
	    } 
	} 
	return GLPapPricePlans; 
}

//TODO - Move to MlHooks
public static boolean isQuoteWithProration() {
	return getInstance()._mIsQuoteWithProration();
}

/**
 * The default quote is without proration; tax is included, while discount and final bill are off,
 * in the methods below.
 */
protected boolean _mIsQuoteWithProration() {
	return false;
}

//TODO - Move to MlHooks
public static boolean isQuoteWithTax() {
	return getInstance()._mIsQuoteWithTax();
}

protected boolean _mIsQuoteWithTax() {
	return true;
}

//TODO - Move to MlHooks
public static boolean isQuoteWithDiscount() {
	return getInstance()._mIsQuoteWithDiscount();
}

protected boolean _mIsQuoteWithDiscount() {
	return false;
}

//TODO - Move to MlHooks 
public static boolean isQuoteForFinalBill() {
	return getInstance()._mIsQuoteForFinalBill();
}

protected boolean _mIsQuoteForFinalBill() {
	return false;
}

//TODO - Move to MlHooks
public static Address  getAddressForSubscriber(ApTech item) throws DataMapException, DataStoreException {
	return getInstance()._getAddressForSubscriber(item);
}

/**
 * No catch: the mapping and lookup exceptions reach the caller. The order action is taken only for
 * versions in state OR, so other versions count as having no order action.
 */
protected Address  _getAddressForSubscriber( ApTech item) throws DataMapException, DataStoreException {
	Address address = null;
	OmOrderAction orderAction=null;
	if(item.getVersionStateVal()==APStateTP.OR )
	orderAction=item.getOrderAction();
	// Without an installation address id: null before commit, otherwise the customer's official
	// address mapped to the interface Address.
	if(item.getinstallationAddressId() == null)
	
	{
		if(orderAction != null && orderAction.isReached(MilestoneTypeTP.Committed) != BooleanValTP.TRUE) {

			return null;
		} 

		else {

		MlCustomer customer = MlCustomer.GetCustomerByIDs(item.getCustomerIdVal(), item.getRootCustomerID(), null, null);

		mellano.oms.osmediation.Address addr = customer.getOfficialAddressVal();

		OmsXmlDataStoreManager xmlMng= (OmsXmlDataStoreManager) XmlDataStoreManagerFactory.get();
		 return (Address) xmlMng.map( addr, Address.class, Direction.bizToIntermediateCN );
	} 
   }

	else
	{ 
		// With an installation address id but before commit, the item's own installation address
		// object is mapped directly.
		if((orderAction!=null && orderAction.isReached(MilestoneTypeTP.Committed) != BooleanValTP.TRUE) )
			{ 
		mellano.oms.osmediation.Address addr = item.getInstallationAddress();
		OmsXmlDataStoreManager xmlMng= (OmsXmlDataStoreManager) XmlDataStoreManagerFactory.get();
		 return (Address) xmlMng.map( addr, Address.class, Direction.bizToIntermediateCN );
			} 
		else
		{	
				// After commit, or with no order action, the address is looked up by id: the
				// location service fills the one-element list in place, and a non-success code
				// raises DataMapException naming the id.
				List addressUniqueList= new ArrayList();

				String Id = item.getinstallationAddressId();

				address = new Address(); 
				
				address.setID(Id); 
				
				addressUniqueList.add(address);

				ErrorCode errorCode = LocationInterface.getLocInstance().getIntermediateAddressList( addressUniqueList);
				
			if (errorCode == ErrorCode.successCN) {
	
					return (Address)addressUniqueList.get(0);

					} else {

					throw new DataMapException("Address information cannot be retrieved for Address ID: " + Id); 
				}
		}

	}
}

//TODO - Move to MlHooks 
public static boolean isToIncludeGLPPricePlans(MlCustomer customer) {
	return getInstance()._isToIncludeGLPPricePlans(customer);
}

/**
 * Includes group-level plans only for customers whose account type is among the residential
 * customer types.
 */
protected boolean _isToIncludeGLPPricePlans(MlCustomer customer) {
	return Ilinitializer.getResidentialCustomerTypes().contains(customer.getCustomerAccountTypeVal());
}


/**
 * No catch: a null from the ApItem rule makes getCode throw to the caller.
 */
public static String getAction(PricePlanIfc pp) {
	return getInstance()._mGetAction(pp).getCode();
}

/**
 * Precedence: no AP id gives AD; cross-product removed and not a discount type gives UP; removed,
 * marked for removal or under a cease order action gives RM; an AP item uses its status or the
 * ApItem rule; without an AP item, view data decides.
 */
protected ItemActionTP.ItemAction _mGetAction(PricePlanIfc pp) {
    if (pp.getAPId() == null) {
    	return ItemActionTP.AD;
    } else if (pp.isCrossProducRemovedAndNotDiscountType()) {
    	return ItemActionTP.UP;
    } else if (pp.isRemoved() || pp.isMarkedForRemovalByReplaceOffer() || OaNameGroup.getInstance().isCeaseOA(pp.getMainItem().getOaType())) {
    	return ItemActionTP.RM;
    }
    ApItem apItem = pp.getApItem(); 
    if (apItem != null) {
    	if (apItem.getItemStatusVal() == APStatusTP.CE && pp.isActiveStatus(pp.getItemStatus()) ) {
    		return ItemActionTP.UP;
    	}
    	return _mGetAction(apItem);
    } else {
        ProductAndComponentsView prod = (ProductAndComponentsView)pp.getMainItem();
        PricePlanView ppView = (PricePlanView)pp;
        // AD only when the product is in the current order in state OR, shares the plan's order
        // action id, the plan is a first version, and it was not moved or the move overlaps;
        // otherwise UP.
        if (prod.isInCurrentOrder() && 
        	prod.getVersionState() == APStateTP.OR &&
        	prod.getOrderActionID().equals(ppView.getOrderActionID()) &&
        	ppView.isFirstVersion() &&
        	(ppView.getMovedFrom() == null || getMoveType(prod) == MoveDateType.OverlappingMove)){
    		return ItemActionTP.AD;
        } else {
    		return ItemActionTP.UP;
        }
    }
}

/**
 * Finds the product's order action by id and computes the move type with its AP item as the
 * provide side.
 */
private MoveDateType getMoveType(ProductAndComponentsView prod) {
	OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(prod.getOrderActionID());
	return _mGetMoveType(oa.getAPITEM_RELVal(), MoveDirection.MovedTo);
}

public static void copyFromSessionHook(IlSession originalSession) {
   getInstance()._copyFromSessionHook(originalSession);
}

/**
 * Does nothing unless a subclass overrides it; the original session is not read.
 */
protected void _copyFromSessionHook(IlSession originalSession) {
}

}
