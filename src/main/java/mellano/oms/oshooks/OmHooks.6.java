package mellano.oms.oshooks;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OrderActionStagesHelper;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Customization hooks. Each public static method delegates to a protected underscore method on the
 * instance from getInstance(), so a subclass changes behaviour by overriding the protected method.
 * The bodies here are the defaults.
 */
public abstract class OmHooks implements BusinessObject, 
                                                           NonTransactional {
  public static boolean isValidBillEndDate() {
    return getInstance()._isValidBillEndDate();
  }
  protected boolean _isValidBillEndDate() {
    return true;
  }
  public static boolean isCopyServiceId(ApItem item, boolean copyServiceId, 
                                                         PcItemProperty currentCatalogProp) {
    return getInstance()._isCopyServiceId(item, copyServiceId, 
                                                   currentCatalogProp);
  }
  protected boolean _isCopyServiceId(ApItem item, boolean copyServiceId, 
                                                      PcItemProperty currentCatalogProp) {
    return false;
  }
  public static boolean isIgnoreServiceIdAfterClone(ApItem item) {
    return getInstance()._isIgnoreServiceIdAfterClone(item);
  }
  protected boolean _isIgnoreServiceIdAfterClone(ApItem item) {
    return false;
  }
  public static boolean isOfferBlocked(DisplayOfferTP.DisplayOffer offerStatus, 
                                       String ruleDef) {
    return getInstance()._isOfferBlocked(offerStatus, ruleDef);
  }
  protected boolean _isOfferBlocked(DisplayOfferTP.DisplayOffer status, 
                                    String ruleDef) {
    // Only DD and RD block an offer. ruleDef is ignored by default.
    if (status == DisplayOfferTP.DD || status == DisplayOfferTP.RD) {
      return true;
    } else {
      return false;
    }
  }
  public static boolean isOfferNotRecommended(DisplayOfferTP.DisplayOffer offerStatus, 
                                              String ruleDef) {
    return getInstance()._isOfferNotRecommended(offerStatus, ruleDef);
  }
  protected boolean _isOfferNotRecommended(DisplayOfferTP.DisplayOffer status, 
                                           String ruleDef) {
    // Only DA marks an offer as not recommended. ruleDef is ignored by default.
    if (status == DisplayOfferTP.DA) {
      return true;
    } else {
      return false;
    }
  }
  public static ErrorCode onOrderStatusChanged(OmOrder order) {
    return getInstance()._onOrderStatusChanged(order);
  }
  protected ErrorCode _onOrderStatusChanged(OmOrder order) {
    ErrorCode status = null;
    // Orders are sent to CRM only in Embedded working mode. Every other mode returns successCN.
    if (Ilinitializer.getorderingWorkingMode().equals("Embedded")) {
      OrderStatusTP.OrderStatus newVal = order.getOrderStatusVal();
      // Orders in status IN or TC, and orders still in the new state, are not sent.
      if (newVal == OrderStatusTP.IN || newVal == OrderStatusTP.TC || EntityState.newCN == order.getState()) {
        return ErrorCode.successCN;
      } else {
        status = OmsCrmInterface.getOmsCrmInstance().notifyOrder(order);
        // Message 1000026 is pushed and kept on top only when sending fails for status EX or SB.
        // The CRM status is returned either way.
        if (status != ErrorCode.successCN && (newVal == OrderStatusTP.EX || newVal == OrderStatusTP.SB)) {
          IlMessage msg = new IlMessage(1000026);
          IlMessageStack stack = (IlMessageStack)IlSession.getSession().getMessageStack();
          stack.pushAndKeepOnTop(msg);
        }
        return status;
      }
    }
    return ErrorCode.successCN;
  }
  public static ErrorCode onOrderSubmitted(OmOrderAction orderAction) {
    return getInstance()._onOrderSubmitted(orderAction);
  }
  protected ErrorCode _onOrderSubmitted(OmOrderAction orderAction) {
    boolean subscriberLevelProduct = true;
    ApItem apItem = null;
    if (Ilinitializer.getorderingWorkingMode().equals("Embedded")) {
      apItem = orderAction.getAPITEM_RELVal();
      // A product with no level counts as subscriber level. Only provide order actions on
      // subscriber-level products are sent to CRM.
      subscriberLevelProduct = (apItem.getProductDefinition().getproductLevelVal() ==
                                null ||
                                apItem.getProductDefinition().getproductLevelVal().equals(ProductLevelTP.SUBSCRIBER));
      ActionTypeTP.ActionType lOAType = orderAction.getOrderTypeNameVal();
      if (OaNameGroup.getInstance().isProvideOA(lOAType) &&
          subscriberLevelProduct) {
        return OmsCrmInterface.getOmsCrmInstance().notifyAssignedProduct(apItem, 
                                                                         orderAction);
      }
    }
    return ErrorCode.successCN;
  }
  public static ErrorCode onOrderActionClosed(OmOrderAction orderAction) {
    return getInstance()._onOrderActionClosed(orderAction);
  }
  protected ErrorCode _onOrderActionClosed(OmOrderAction orderAction) {
    return ErrorCode.successCN;
  }
  public static boolean isSuspendCompAllowed(ApItem item) {
    return getInstance()._isSuspendCompAllowed(item);
  }
  protected boolean _isSuspendCompAllowed(ApItem item) {
    // Allowed only for a non-main item that is not already suspended and whose catalog component
    // has the suspend flag set.
    if ((item != null) && (item.isMain() == false) && 
        (item.getItemStatusVal() != APStatusTP.SU)) {
      PcComponentDefinition comp = 
        (PcComponentDefinition)item.getCatalogItem();
      if (comp != null) {
        Boolean suspendCompStatus = comp.getisSuspendAllowedVal();
        if (suspendCompStatus == true)
          return true;
      } else
        return false;
    }
    return false;
  }
  public static boolean isResumeCompAllowed(ApItem item) {
    return getInstance()._isResumeCompAllowed(item);
  }
  protected boolean _isResumeCompAllowed(ApItem item) {
    // Allowed only for a suspended non-main item whose parent exists and is AC.
    if ((item != null) && (item.getItemStatusVal() == APStatusTP.SU) && 
        (item.isMain() == false)) {
      ApItem parent = item.getParent();
      if ((parent != null) && (parent.getItemStatusVal() == APStatusTP.AC)) {
      return true;
  }
    }
    return false;
  }
  public static void filterSubCompList(ListSet items, ApItem item, 
                                       APStatusTP.APStatus iStatus, 
                                       OmOrderAction oa) {
    getInstance()._mFilterSubCompList(items, item, iStatus, oa);
  }
  protected void _mFilterSubCompList(ListSet items, ApItem item, 
                                     APStatusTP.APStatus iStatus, 
                                     OmOrderAction oa) {
        // AC runs the resume filter and SU the suspend filter that takes the order action. Any
        // other status leaves the list unchanged.
        if (iStatus == APStatusTP.AC) {
      getInstance()._filterSubCompListToResume(items, item, oa);
        } else if (iStatus == APStatusTP.SU) {
      getInstance()._filterSubCompListToSuspend(items, oa);
        }
      }
     
  protected void _filterSubCompListToSuspend(ListSet items) {
    if (items != null && !items.isEmpty()) {
      Object subItem = null;
      Iterator it = items.iterator();
      while (it.hasNext()) {
        subItem = it.next();
        // Entries that are not ApItem are kept. Only ApItems refused by the hook are removed.
        if (subItem instanceof ApItem && !_isSuspendSubCompAllowed((ApItem)subItem))
          it.remove();
      }
    }
  }

  protected void _filterSubCompListToSuspend(ListSet items, OmOrderAction oa) {
    if (items != null && !items.isEmpty()) {
      Object subItem = null;
      Iterator it = items.iterator();
      while (it.hasNext()) {
        subItem = it.next();
        if (subItem instanceof ApItem && !_isSuspendSubCompAllowed((ApItem)subItem, oa))
          it.remove();
      }
    }
  }

  protected void _filterSubCompListToResume(ListSet items, ApItem resumedItem, 
                                            OmOrderAction oa) {
    // Only the old versioning mechanism walks item versions below. Otherwise the header-based
    // filter runs instead and this method returns.
    if(!Ilinitializer.isOldVersioningMechanism()){
        _filterSubCompListToResumeByHeader( items,resumedItem,oa);
     return;
    }
    // A null resumed item, an empty list, or a hook asking to reactivate all sub components leaves
    // the list unchanged.
    if (resumedItem == null || items == null || items.isEmpty() || 
        _reactivateAllSubComp(oa))
      return;
    // find the version to query. Version that was suspended and its previous version was Active
    ApItem version = resumedItem;
    ApItem prevVersion = null;
    OmOrderAction suspendCompOA = null;
    if (!version.isFirstVersion()) {
      //the resumed main item is not the first version, find within all versions the OA with:
      // the component is suspended and the component's previous version was active
      prevVersion = (ApItem)resumedItem.getPreviousVersion();
      // If no suspended version sits on an active one, the loop ends with version at the first
      // version, and that version's order action is used.
      while (version != null && prevVersion != null && 
             !(version.getItemStatusVal() == APStatusTP.SU && 
               prevVersion.getItemStatusVal() == APStatusTP.AC)) {
        version = prevVersion;
        prevVersion = (ApItem)prevVersion.getPreviousVersion();
      }
    }
    // take the OA that created the version to query = suspended the sub Comp
    suspendCompOA = (OmOrderAction)version.getOrderAction();
    ApItem subItem = null;
    ApItem suitableVersion = null;
    Iterator it = items.iterator();
    while (it.hasNext()) {
      Object next = it.next();
      // Entries that are not ApItem are kept without filtering.
      if (!(next instanceof ApItem))
        continue;
      subItem = (ApItem)next;
      // get the sub items version by the OA
      if (suspendCompOA != null)
        suitableVersion = 
            (ApItem)(subItem.getObjVal()).getVersionByInputOA(suspendCompOA);
      else {
        // no OA: look up the version by the suspended version's start date
        suitableVersion = 
            (ApItem)(subItem.getObjVal()).getVersionByContext(null, version.getStartDateVal(),
      true, false);
      }
      // keep the item only if its suitable version is suspended or its item status did not change;
      // otherwise exclude the item - do not resume it
      if (!(suitableVersion != null && 
            (suitableVersion.getItemStatusVal() == APStatusTP.SU || 
             !suitableVersion.hasChangedAttr("itemStatus")))) {
        it.remove();
      }
    }
  }
  //Resume the list of subcomponent by date of version header.
  protected void _filterSubCompListToResumeByHeader(ListSet items, ApItem resumedItem, OmOrderAction oa){
      if (resumedItem == null || items == null || items.isEmpty() ||
           _reactivateAllSubComp(oa))
        return;
      ApVersionHeader version = resumedItem.getVersionHeader();
      ApVersionHeader prevVerHeader = null;
      OmOrderAction suspendCompOA = null;
      Date suspendCompDate=null;
      if(!version.isFirstVersion()){
            prevVerHeader=resumedItem.getPreviousVersionHeader();
            while (version != null && prevVerHeader != null && !isSuspendAndPreviousActive(version, prevVerHeader)) {
              version = prevVerHeader;
              prevVerHeader = prevVerHeader.getPreviousVersionHeader();
            }
      }
      // A header in OR state is matched to sub items by its order action, and any other header by
      // its start date. So exactly one of suspendCompOA and suspendCompDate is set.
      if (version.getVersionStateVal() == APStateTP.OR)
              suspendCompOA = version.getOrderActionVal();
       else
              suspendCompDate=version.getStartDateVal(); 
     Iterator it = items.iterator();
     while (it.hasNext()){
      ApVersionInterface suitableVersion = null;
      Object subObj = it.next();
       // Entries that are not ApVersion are left in the list.
       if (subObj instanceof ApVersion){
          ApVersion subItem =(ApVersion) subObj;
          if (suspendCompOA != null)
                   suitableVersion = subItem.getObjVal().getVersionHeaderByInputOA(suspendCompOA);
          else{ 
                   //Get suitable version header at startDate
                  ListSet versions = subItem.getObjVal().getVersionHeaders();
                   // The match uses exact Date equality, so a sub item header starting at any
                   // other instant is not picked here.
                   for (Iterator _itr_v = versions.iterator(); _itr_v.hasNext();) {
                           ApVersionHeader  v = (ApVersionHeader )_itr_v.next();
                          if (v!=null && v.getStartDateVal().equals(suspendCompDate)){
                              suitableVersion=v;
                              break;
                          }
                      }
          }
          ErrorCodeHolder errorStatus =new ErrorCodeHolder();
          // No header matched the suspend point, so fall back to the version in context. The item
          // is dropped if that version is SU or CE. If there is no such version, the current order
          // action decides: the item stays only when its version there is suspended or missing.
          if(suitableVersion == null ){
                      //try get version header of subcomponent
                      suitableVersion=subItem.getObjVal().getVersionByContext(suspendCompOA, suspendCompDate, false,false);
                      if(suitableVersion != null  && (suitableVersion.getItemStatusVal() ==APStatusTP.SU || 
                         suitableVersion.getItemStatusVal() ==APStatusTP.CE)){
                                    it.remove();
                                continue;
                      }
                      if(suitableVersion == null){
                              suitableVersion=subItem.getObjVal().getVersionByContext(oa, null, false,false);
                              if(suitableVersion != null   && 
                                   suitableVersion.getItemStatusVal() !=APStatusTP.SU) it.remove();
                          } 
           }else{
                    // A header matched. The item is dropped only when its version in the current
                    // order action is neither in OR state nor suspended. If there is no version
                    // there, the item is kept.
                    suitableVersion = subItem.getObjVal().getVersionByContext(oa, null,false,false);
                    if (suitableVersion != null && suitableVersion.getVersionStateVal()!=APStateTP.OR &&
                           suitableVersion.getItemStatusVal() != APStatusTP.SU){
                                 it.remove();
                      }
            }
       }
     }
}
      //Return true if the status and previous status are suspend and active correspondingly.
      private boolean isSuspendAndPreviousActive(ApVersionHeader ver,ApVersionHeader prevVer){
           APStatusTP.APStatus status=null;
           APStatusTP.APStatus prevStatus=null;
           // Main items compare the final status of the underlying version. Other items compare
           // the header's own item status.
           if(ver.isMain()){
                  status=((ApVersion)ver.getVersionVal()).getFinalStatusVal();
                  prevStatus=((ApVersion)prevVer.getVersionVal()).getFinalStatusVal() ;
          }else{
                  status= ver.getItemStatusVal();
                  prevStatus=prevVer.getItemStatusVal();
          }
          return (status==APStatusTP.SU && prevStatus==APStatusTP.AC);
     }

  public static boolean reactivateAllSubComp(OmOrderAction oa) {
    return getInstance()._reactivateAllSubComp(oa);
  }
  protected boolean _reactivateAllSubComp(OmOrderAction oa) {
    return false;
  }
  public static boolean isSuspendSubCompAllowed(ApItem item) {
    return getInstance()._isSuspendSubCompAllowed(item);
  }
  public static boolean isSuspendSubCompAllowed(ApItem item, OmOrderAction oa) {
    return getInstance()._isSuspendSubCompAllowed(item, oa);
  }
  protected boolean _isSuspendSubCompAllowed(ApItem item) {
    // Any item not already suspended may be suspended. The overload with the order action applies
    // the same rule by default.
    if (item != null && 
        item.getItemStatusVal() != APStatusTP.SU) {
      return true;
    }
    return false;
  }

  protected boolean _isSuspendSubCompAllowed(ApItem item, OmOrderAction oa) {
    if (item != null && 
        item.getItemStatusVal() != APStatusTP.SU) {
      return true;
    }
    return false;
  }

  public static boolean isTabsModeEnabled(ApItem item, APStatusTP.APStatus iStatus, 
                                          OmOrderAction oa) {
    return getInstance()._isTabsModeEnabled(item, iStatus, oa);
  }
  protected boolean _isTabsModeEnabled(ApItem item, APStatusTP.APStatus iStatus, 
                                       OmOrderAction oa) {
    // Tabs mode is off only when the target status is SU.
    if (iStatus == APStatusTP.SU)
      return false;
    return true;
  }



  protected boolean _IsExecuteRuleOnReRelation(RuleInterface rule) {
    return true;
  }

  /**
   * An instance method that still asks getInstance() rather than this. Any exception is pushed as
   * message 3009 and yields false.
   */
  public boolean isExecuteRuleOnReRelation(RuleInterface rule) {
    try {
      return getInstance()._IsExecuteRuleOnReRelation(rule);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
  }
	protected boolean _isGetInstallationPictureByQuery(ApItem item, Date iDate)
	{
		return false;
	}

	/**
	 * Exceptions from the hook are pushed as message 3009 and yield false.
	 */
	public static boolean isGetInstallationPictureByQuery(ApItem item, Date iDate)
	{
		try {
			return getInstance()._isGetInstallationPictureByQuery(item,iDate);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}



	/**
	 * Exceptions from the hook are pushed as message 3009 and yield errorCN.
	 */
	public static ErrorCode handleCustomizedParameters(OmOrderAction iOrderAction)
	{
		try {
			return getInstance()._handleCustomizedParameters(iOrderAction);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	protected ErrorCode _handleCustomizedParameters(OmOrderAction iOrderAction)
	{
			try {
				return ErrorCode.successCN;
			  } catch (Exception e)	{
				  IlMessage msg =
				new IlMessage(3009, e, true);
				  IlSession.getSession().getMessageStack().push(msg);
				  return ErrorCode.errorCN;
			}
	}
  public static boolean isForceValueChangeOnFinalStatus(ApItem mainItem,
                                                        OmOrderAction oa) {
    try {
      return getInstance()._isForceValueChangeOnFinalStatus(mainItem, oa);
    } catch (Exception e) {
      IlMessage msg =
        new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  protected boolean _isForceValueChangeOnFinalStatus(ApItem mainItem,
                                                     OmOrderAction oa) {
    return false;
  }
  public static boolean isCancelReasonRequired(OmOrderAction orderAction,
                                               CancelOrderAction cancelSvc) {
    return getInstance()._isCancelReasonRequired(orderAction, cancelSvc);
  }
  protected boolean _isCancelReasonRequired(OmOrderAction orderAction,
                                            CancelOrderAction cancelSvc) {
    try {
      CancelModeTP.CancelMode cancelMode = null;
      CancelModeHolder cancelMode_H = new CancelModeHolder();
      // A reason is required only for cancel mode D. A failing lookup or a null service pushes
      // message 3009 and returns false.
      cancelSvc.getCancelMode(orderAction, cancelMode_H);
      cancelMode = (CancelModeTP.CancelMode)cancelMode_H.getValue();
      return (cancelMode == CancelModeTP.D);
    } catch (Exception e) {
      IlMessage msg =
        new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  /**
   * These three are static with no instance method behind them. A subclass cannot override them,
   * and they always return successCN.
   */
  public static  ErrorCode onCustomerOrderChanged(OmOrder order){
     return ErrorCode.successCN;
  }
  public static  ErrorCode onCustomerOrderActionChanged(OmOrderAction oa){
       return ErrorCode.successCN;
  }
  public static  ErrorCode onCustomerProductChanged(ApVersion oa){
       return ErrorCode.successCN;
  }

  public static boolean isReasonFieldMandatory(OmOrderAction orderAction) {
    return getInstance()._isReasonFieldMandatory(orderAction);
  }
  protected boolean _isReasonFieldMandatory(OmOrderAction orderAction) {
    try {
      if (orderAction == null)
        return false;

      OaNameGroup oaGroup = OaNameGroup.getInstance();

      ActionTypeTP.ActionType lOAType;
      lOAType = (ActionTypeTP.ActionType)orderAction.getOrderTypeNameVal();

      // Mandatory for AM or CA parent relations, or for the order types accepted by
      // _isReasonFieldMandatoryForOrderActionType.
      if (orderAction.getParentRelationVal() == OrderActionParentRelationTP.AM ||
          orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA ||
          _isReasonFieldMandatoryForOrderActionType(lOAType))
        return true;
      else
        return false;

    } catch (Exception e) {
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  protected boolean _isReasonFieldMandatoryForOrderActionType(ActionTypeTP.ActionType lOAType){
    OaNameGroup oaGroup = OaNameGroup.getInstance();
    // Cease, change ownership, suspend and reestablish order actions need a reason. Overriding
    // this widens or narrows the list without touching the relation checks.
    boolean res=(oaGroup.isCeaseOA(lOAType) || 
                 oaGroup.isChangeOwnershipOA(lOAType) || 
                 oaGroup.isSuspendOA(lOAType) || 
                 oaGroup.isReestablishOA(lOAType));
    return res;
  }
  
  public static ErrorCode getMinMaxSRD(DateHolder oMinSRDdate,
                                       DateHolder oMaxSRDdate,
                                       java.util.Date applicationDate,
                                       OmOrderAction orderAction) {
    return getInstance()._getMinMaxSRD(oMinSRDdate, oMaxSRDdate,
                                                    applicationDate,
                                                    orderAction);
  }
  protected ErrorCode _getMinMaxSRD(DateHolder oMinSRDdate,
                                    DateHolder oMaxSRDdate,
                                    java.util.Date applicationDate,
                                    OmOrderAction orderAction) {

    try {
      FoundationServices lFoundServicesObj;
      lFoundServicesObj = FoundationServices.getInstance();

      // A missing order action, order, application date or foundation services, or a blank
      // customer id, returns errorCN before the output holders are touched.
      if (orderAction == null || orderAction.getorder() == null 
      || orderAction.getCustomerIdVal() == null || 
          orderAction.getCustomerIdVal().trim().equals("") || 
          applicationDate == null || lFoundServicesObj == null) {
        return ErrorCode.errorCN;
      }
      // Works on copies seeded with the caller's values, which are written back after the call
      // even when it fails. A null holder throws here and ends as errorCN through the catch.
      DateHolder oMinSRDdate_valueH = new DateHolder(oMinSRDdate.value);
      DateHolder oMaxSRDdate_valueH = new DateHolder(oMaxSRDdate.value);
      DateHolder getm_maxSRDdateForCease__H = new DateHolder();
      // The cease max date is requested but discarded. The retroactive flag is true only when the
      // order mode equals retroActiveModeCN.
      ErrorCode status =
        lFoundServicesObj.getMinMaxSRDdate(oMinSRDdate_valueH,
                                           oMaxSRDdate_valueH,
                                           getm_maxSRDdateForCease__H,
                                           orderAction, applicationDate,
                                           OmOrder.retroActiveModeCN ==
                                           orderAction.getorder().getorderMode());

      oMinSRDdate.value = oMinSRDdate_valueH.value;
      oMaxSRDdate.value = oMaxSRDdate_valueH.value;

      // Any non-success status from foundation services is reported as errorCN.
      if (status == ErrorCode.successCN)
        return ErrorCode.successCN;
      else
        return ErrorCode.errorCN;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  public static boolean isSpecialOAScenario(OmOrderAction oa){
      return getInstance()._isSpecialOAScenario(oa);
  }
  protected boolean _isSpecialOAScenario(OmOrderAction oa){
     return false;
  }

  protected boolean _usePreNegotiationForICS() {
    return true;
  }

  public static boolean usePreNegotiationForICS() {
    return getInstance()._usePreNegotiationForICS();
  }
public static boolean isOrderActionValidForResume(OmOrderAction orderAction) {
return getInstance()._isOrderActionValidForResume(orderAction);
}
protected boolean _isOrderActionValidForResume(OmOrderAction orderAction) {
return true;
}
  public static boolean isOrderValidForResume(OmOrder order){
       return getInstance()._isOrderValidForResume(order);
  }
  protected boolean _isOrderValidForResume(OmOrder order){
    return true;
}
  public static ErrorCode refineNavigationPath(List stagesList, OmOrderAction oa){
       return getInstance()._refineNavigationPath( stagesList,  oa); 
  }
  protected ErrorCode  _refineNavigationPath(List stagesList, OmOrderAction oa)
  {
          try {
            // Errors while refining the stages are pushed as message 3009 and return errorCN.
            OrderActionStagesHelper.refineStagesForNotAnonymousCustomer( stagesList,oa);
              return ErrorCode.successCN;
          } catch (Exception e) {
              IlMessage msg = new IlMessage( 3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }
  }


}
