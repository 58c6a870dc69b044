package mellano.oms.oem;

import mellano.bpm.AlarmTriggerOccurrence;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import mellano.bpm.ProcInst;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.Subprocess;
import mellano.bpm.TimeUnitType;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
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
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.MilestoneManager;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApService_CorrespondingItems;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.GroupComponentService;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.rootset.AlRootSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class OmOrderAction
  extends OmOrderUnit
  implements ProcessObject, Persistent, OnCreate, OnLoad
{
  protected static final Log _log = LogManagerFactory.get().find(OmOrderAction.class);
  public static final Attribute _AP_VERSIONs = Utils.requireAttribute(OmOrderAction.class, "AP_VERSIONs");
  
  
  public ListSet getAP_VERSIONsVal(boolean shouldRemoveDeletedVersions)
  {
    
    boolean isSuspendedInCurrentMethod = false;
    try
    {
      ApVersionHeader vh = null;
      
      String oaId = getOrderUnitIdVal();
      String currApId = null;
      String prevApId = null;
      ApObj objItem = null;
      boolean doInit = false;
      OmOrderAction orderAction = null;
      
      String endDateStr = DateTime.getRequestedDateToOracle(ApDatetime.adjustedMaxDate);
      
      String AP_CHARGE_INFO_BY_OAID_QUERY_NAME = "APCHARGEINFOByOAID";
 
      // Rows are kept when their state is OR or CA, or when the state is AS and the end date is on
      // or after the adjusted maximum date. "xx" is a placeholder that is later replaced with the
      // item or price plan table name.
      String s_addWCItem = " and (xx.STATE = 'OR' or xx.STATE = 'CA' or (xx.STATE = 'AS' and xx.END_DATE >= " + endDateStr + "))";
      String addWCAssoc = " and (ass.STATE = 'OR' or ass.STATE = 'CA' or (ass.STATE = 'AS' and ass.END_DATE >= " + endDateStr + "))";
      String addWCCharge = " and (c.STATE = 'OR' or c.STATE = 'CA' or (c.STATE = 'AS' and c.END_DATE >= " + endDateStr + "))";
      String addWCCustomer = " and (TBAP_CUSTOMER_REF.STATE = 'OR' or TBAP_CUSTOMER_REF.STATE = 'CA' or (TBAP_CUSTOMER_REF.STATE = 'AS' and TBAP_CUSTOMER_REF.END_DATE >= " + endDateStr + "))";
      
      // Versions are loaded lazily under a double-checked lock. A list that is already determined
      // but empty is also reloaded while an AP item relation exists, because that emptiness is not
      // trusted.
      if ((!isDetermined(_AP_VERSIONs)) || ((getAPITEM_REL() != null) && (Utils.isNullOrEmpty(getAP_VERSIONs()))))
      {
        synchronized (this)
        {
          if ((!isDetermined(_AP_VERSIONs)) || ((getAPITEM_REL() != null) && (Utils.isNullOrEmpty(getAP_VERSIONs()))))
          {
            boolean wasDeterminedAndEmpty = isDetermined(_AP_VERSIONs);
            
            ListSet versions = new TypedListSet(ApVersion.class);
            StringHolder oaIdH = new StringHolder(oaId);
            List objList = new TypedList(Object.class);
            ListHolder objListH = new ListHolder(objList);
            
            // Once this call does the load, filtering of deleted versions is forced on, so a
            // caller passing false still gets the filtered list from this call.
            if (!shouldRemoveDeletedVersions) {
              shouldRemoveDeletedVersions = true;
            }
            StringHolder pk_condition = new StringHolder();
            // The partition keys go in through objListH. The query then replaces objListH.value
            // with its result rows, so the keys must be set again before each partitioned query.
            String[] p_keys = ApService_CorrespondingItems.buildPartitionKeyCondition(getAPITEM_REL().getObjVal(), pk_condition);
            String partitionCondition = pk_condition.value;
            objListH.value = Arrays.asList(p_keys);
            
            if (performOAQuery("APITEMByOAID", oaIdH, objListH, partitionCondition.replace("xx", "tbap_item"), 
              s_addWCItem.replace("xx", "tbap_item")) != ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(180, "AP_ITEM_BY_OA_QUERY_NAME");
              IlSession.getSession().getMessageStack().push(msg);
              updateFailureIndicator();
              return EpiCollections.EMPTY_LISTSET;
            }
            objList = (List)objListH.value;
            versions.addAll(objList);
            // Items are indexed by AP id so the grouping service can find the items that belong to
            // a dominant item.
            Map<String, List<ApItem>> apItemsByApID = new HashMap();
            
            Iterator itr_item = objList.iterator();
            while (itr_item.hasNext())
            {
              ApItem apItem = (ApItem)itr_item.next();
              String apID = apItem.getAPIdVal();
              List<ApItem> l = (List)apItemsByApID.get(apID);
              if (l == null)
              {
                l = new ArrayList();
                apItemsByApID.put(apID, l);
              }
              l.add(apItem);
            }
        
            Iterator itr_item1 = objList.iterator();
            while (itr_item1.hasNext())
            {
              ApItem item = (ApItem)itr_item1.next();
              if (item.getSubGroupingDataVal() != null)
              {
                List<ApVersionInterface> groupComps = GroupComponentService.getInstance().createGroupingsByDataOnDominant(getAPITEM_REL(), item, apItemsByApID);
                for (ApVersionInterface groupComp : groupComps) {
                  // Only group components that belong to this order action are kept.
                  if (oaId.equals(groupComp.getOrderActionIdVal())) {
                    versions.add(groupComp);
                  }
                }
              }
            }
            objList.clear();
            if (ApController.getExtendedPricePlan())
            {
              // The item query overwrote the keys in the holder, so they are restored here for the
              // price plan query.
              objListH.value = Arrays.asList(p_keys);
              if (performOAQuery("APPRICEPLANByOAID", oaIdH, objListH, 
                partitionCondition.replace("xx", "tbap_price_plan"), 
                s_addWCItem.replace("xx", "tbap_price_plan")) != ErrorCode.successCN)
              {
                IlMessage msg = new IlMessage(180, "AP_PRICE_PLAN_BY_OA_QUERY_NAME");
                IlSession.getSession().getMessageStack().push(msg);
                updateFailureIndicator();
                return EpiCollections.EMPTY_LISTSET;
              }
              objList = (List)objListH.value;
              versions.addAll(objList);
              objList.clear();
            }
            // The association, customer and charge queries use fixed table aliases and no
            // partition condition.
            if (performOAQuery("APASSOCIATIONByOAID", oaIdH, objListH, null, 
              addWCAssoc) != ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(180, "APASSOCIATIONByOAID");
              IlSession.getSession().getMessageStack().push(msg);
              updateFailureIndicator();
              return EpiCollections.EMPTY_LISTSET;
            }
            objList = (List)objListH.value;
            versions.addAll(objList);
            objList.clear();
            if (performOAQuery("APCUSTOMERByOAID", oaIdH, objListH, null, 
              addWCCustomer) != ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(180, "APCUSTOMERByOAID");
              IlSession.getSession().getMessageStack().push(msg);
              updateFailureIndicator();
              return EpiCollections.EMPTY_LISTSET;
            }
            objList = (List)objListH.value;
            versions.addAll(objList);
            objList.clear();
            if (performOAQuery("APCHARGEINFOByOAID", oaIdH, objListH, null, 
              addWCCharge) != ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(180, "APCHARGEINFOByOAID");
              IlSession.getSession().getMessageStack().push(msg);
              updateFailureIndicator();
              return EpiCollections.EMPTY_LISTSET;
            }
            objList = (List)objListH.value;
            versions.addAll(objList);
            // The transaction is resumed only if this method suspended it. The outer finally
            // checks isSuspended as well, so it does not resume a second time.
            if (!Transaction.isSuspended())
            {
              Transaction.suspend();
              isSuspendedInCurrentMethod = true;
            }
            try
            {
              // Versions of one AP are handled as a run. The first version of an AP id decides,
              // through isInitialized, whether its object is built here. Later versions with the
              // same id are added only if that object was built. A version whose id differs from
              // the previous one starts a new run.
              Iterator _itr_v = versions.iterator();
              while (_itr_v.hasNext())
              {
                ApVersion v = (ApVersion)_itr_v.next();
                currApId = v.getAPId();
                if ((prevApId != null) && (currApId.equals(prevApId)))
                {
                  if (doInit) {
                    if (!Ilinitializer.isOldVersioningMechanism())
                    {
                      // With the newer versioning mechanism, a version is wrapped in a header that
                      // is found or created. This happens only when the version has no header yet.
                      vh = v.getVersionHeader();
                      if (vh == null)
                      {
                        Class headerClass = ApVersionHeader.getHeaderClassByCorrespondingClass(objItem.getClass());
                        vh = ApVersionHeader.findOrCreate(v.getAPIdVal(), v.getVersionIdVal(), headerClass.getName());
                        vh.init(v);
                        objItem.addVersionFromDB(vh);
                      }
                    }
                    else
                    {
                      objItem.addVersionFromDB(v);
                    }
                  }
                }
                else
                {
                  if (!v.isInitialized())
                  {
                    doInit = true;
                    objItem = (ApObj)Uti.getOrCreateMem(v.getObjectName(), 
                      Utils.strCast(currApId));
                    // If the object cannot be fetched or created, the whole load fails with
                    // message 238 and an empty set.
                    if (objItem == null)
                    {
                      IlMessage msg = new IlMessage(238, currApId);
                      IlSession.getSession().getMessageStack().push(msg);
                      updateFailureIndicator();
                      return EpiCollections.EMPTY_LISTSET;
                    }
                    if (!Ilinitializer.isOldVersioningMechanism())
                    {
                      vh = v.getVersionHeader();
                      if (vh == null)
                      {
                        Class headerClass = ApVersionHeader.getHeaderClassByCorrespondingClass(objItem.getClass());
                        vh = ApVersionHeader.findOrCreate(v.getAPIdVal(), v.getVersionIdVal(), headerClass.getName());
                        vh.init(v);
                        objItem.addVersionFromDB(vh);
                      }
                    }
                    else
                    {
                      objItem.addVersionFromDB(v);
                    }
                  }
                  else
                  {
                    doInit = false;
                  }
                  prevApId = currApId;
                }
                orderAction = v.getOrderAction();
                // Every version is loaded into its object, but only versions that are not AS and
                // whose order action is this one join AP_VERSIONs.
                if ((v.getVersionStateVal() != APStateTP.AS) && 
                  (orderAction != null) && 
                  (orderAction.getOrderUnitIdVal().equals(oaId))) {
                  addAP_VERSIONs(v);
                }
              }
            }
            finally
            {
              if (isSuspendedInCurrentMethod) {
                Transaction.resume();
              }
            }
            // This is reached only when such a suspect empty list turned out to have versions
            // after the reload.
            if ((wasDeterminedAndEmpty) && (Utils.isNotEmpty(getAP_VERSIONs()))) {
              _log.error("OmOrderAction::getAP_VERSIONsVal - all versions list was WRONGLY determined as EMPTY and thus reloaded for the order action: " + getorderUnitId());
            }
          }
        }
      }
      List versions = new ArrayList();
      ApVersion v;
      // A version with a null primary key counts as deleted and is left out. Each kept version
      // gets this order action as its context.
      if (shouldRemoveDeletedVersions)
      {
        Iterator _itr_v = getAP_VERSIONs().iterator();
        while (_itr_v.hasNext())
        {
          v = (ApVersion)_itr_v.next();
          if (v.getPrimaryKey() != null)
          {
            v.setOrderActionContext(this);
            versions.add(v);
          }
        }
      }
      else
      {
        versions.addAll(getAP_VERSIONs());
      }
      // The result is a new list with duplicates dropped, not the stored collection.
      return new UniqueList(versions);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      updateFailureIndicator();
      return EpiCollections.EMPTY_LISTSET;
    }
    finally
    {
      if ((Transaction.isSuspended()) && (isSuspendedInCurrentMethod)) {
        Transaction.resume();
      }
    }
  }
  
  /**
   * The default removes deleted versions.
   */
  public ListSet getAP_VERSIONsVal()
  {
    return getAP_VERSIONsVal(true);
  }
  
  /**
   * Each version is added to the existing ones; nothing is replaced. Use setAP_VERSIONsForced to
   * replace the whole list.
   */
  public void setAP_VERSIONsVal(ListSet newval)
  {
    try
    {
      Iterator _itr_ass = newval.iterator();
      while (_itr_ass.hasNext())
      {
        ApVersion ass = (ApVersion)_itr_ass.next();
        
        addAP_VERSIONs(ass);
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public void setAP_VERSIONsForced(ListSet newval)
  {
    try
    {
      setAP_VERSIONs(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * The current list is read only when an AP item relation exists or the list is already
   * determined. Otherwise the new version starts a list of its own, without a database load.
   */
  public void addAP_VERSIONsVal(ApVersion version)
  {
    try
    {
      ApItem mainItem = getAPITEM_REL();
      ListSet versions = EpiCollections.EMPTY_LISTSET;
      if ((mainItem != null) || (isDetermined(_AP_VERSIONs))) {
        versions = getAP_VERSIONsVal(false);
      }
      versions = new ProtectableListSet(versions);
      versions.add(version);
      
      setAP_VERSIONs(versions);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * Versions are matched by object name, not by version id. Returns null when there is no match or
   * on error.
   */
  public ApVersion getApVersionById(String apVersionId)
  {
    try
    {
      ListSet apVersions = EpiCollections.EMPTY_LISTSET;
      String key = null;
      
      apVersions = new ProtectableListSet(getAP_VERSIONsVal());
      Iterator _itr_ver = apVersions.iterator();
      while (_itr_ver.hasNext())
      {
        ApVersion ver = (ApVersion)_itr_ver.next();
        key = ver.getObjName();
        if (key.equals(apVersionId)) {
          return ver;
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
   * Each milestone's overdue time is treated as cumulative. Example: Committed 10, Completed 25,
   * Done 40 gives negotiation 10, delivery 15, notification 15. Each subtraction uses the values
   * stored at that moment, so Committed must be handled before Completed, and Completed before
   * Done. An overdue time of 0 gives a duration of 0.
   */
  private ErrorCode getDurations()
  {
    try
    {
      List milestones = getMilestones();
      MilestoneManager milestoneMgr = MilestoneManager.getInstance();
      ActivityManager mgr = ActivityManager.getInstance();
      Iterator it = milestones.iterator();
      while (it.hasNext())
      {
        Milestone 
          milestone = (Milestone)it.next();
        StepInst stepInst = milestoneMgr.getStepInstance(milestone);
        ProcInst procInst = mgr.getPreviousProcessInstance(stepInst);
        if (procInst != null)
        {
          BusinessProcess busProcess = procInst.getBusProc();
          // The long overdue time is narrowed to int.
          int overdueTm = (int)busProcess.getOverdueTime();
          MilestoneTypeTP.MilestoneType type = milestone.getMilestoneType();
          if (type == MilestoneTypeTP.Committed)
          {
            setnegotiationDuration(overdueTm);
          }
          else if (type == MilestoneTypeTP.Completed)
          {
            if (overdueTm == 0) {
              setdeliveryDuration(0);
            } else {
              setdeliveryDuration(overdueTm - getnegotiationDuration());
            }
          }
          else if (type == MilestoneTypeTP.Done)
          {
            if (overdueTm == 0) {
              setnotificationDuration(0);
            } else {
              setnotificationDuration(
                overdueTm - getnegotiationDuration() - getdeliveryDuration());
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }
  
  public int getNegotiationDurationVal()
  {
    // -2147483647 marks a duration that has not been computed yet
    if (getnegotiationDuration() == -2147483647) {
      getDurations();
    }
    return getnegotiationDuration();
  }
  
  public int getDeliveryDurationVal()
  {
    // Uses the same uncomputed sentinel; getDurations fills all three durations at once. If it
    // fails or finds no matching milestone, the sentinel is returned.
    if (getdeliveryDuration() == -2147483647) {
      getDurations();
    }
    return getdeliveryDuration();
  }
  
  public int getNotificationDurationVal()
  {
    if (getnotificationDuration() == -2147483647) {
      getDurations();
    }
    return getnotificationDuration();
  }
  
  /**
   * The start date is the order's application date when an order id is given, and the current date
   * otherwise. The due date is the start plus the overdue time of the last AlRootSet subprocess
   * seen before the first Completed milestone step. If there is no Completed step, success is
   * returned and oDueDate is left unchanged.
   */
  public static ErrorCode getOADueDateByBusinessProcessName(String iBusinessProcessName, String iOrderId, DateHolder oDueDate)
  {
    try
    {
      BusinessProcess process = null;
      ListSet steps = new TypedListSet(Step.class);
      Step step = null;
      BusinessProcess lastProcess = null;
      
      Date currentDate = null;
      MilestoneTypeTP.MilestoneType milestoneType = null;
      String name = null;
      BusinessProcess proc = null;
      long overdueStamp = 0L;
      OmOrder orderObj = null;
      OmOrderHolder orderObjH = null;
      DateHolder currentDateH = new DateHolder();
      String milstone = null;
      StringHolder milestoneTypeH = new StringHolder(milstone);
      if (iOrderId != null)
      {
        orderObjH = new OmOrderHolder(orderObj);
        if (OmOrder.getOrderByUnitId(iOrderId, true, orderObjH) != ErrorCode.successCN)
        {
          orderObj = (OmOrder)orderObjH.value;
          return ErrorCode.errorCN;
        }
        orderObj = (OmOrder)orderObjH.value;
        if (orderObj == null) {
          return ErrorCode.errorCN;
        }
        currentDate = orderObj.getApplicationDateVal();
      }
      else
      {
        currentDateH = new DateHolder(currentDate);
        if (DateTime.getCurrentDate(currentDateH) != ErrorCode.successCN)
        {
          currentDate = (Date)currentDateH.value;
          return ErrorCode.errorCN;
        }
        currentDate = (Date)currentDateH.value;
      }
      process = BusProcManagerFactory.get().getBusProcByName(Utils.strCast(iBusinessProcessName));
      if (process == null)
      {
        // Message 524 carries the process name that was not found.
        IlSession.getSession().getMESSAGE_STACKVal().push(524, 
          EpiCollections.singletonTypedList(String.class, iBusinessProcessName), null, null, 
          null, null, 0);
        
        return ErrorCode.errorCN;
      }
      // Duplicate steps are dropped. A process with no steps is an error.
      steps = new ProtectableListSet(new UniqueList(Arrays.asList(process.getSteps())));
      if (steps.isEmpty()) {
        return ErrorCode.errorCN;
      }
      Iterator _itr_step = steps.iterator();
      while (_itr_step.hasNext())
      {
        step = (Step)_itr_step.next();
        if ((step instanceof Subprocess))
        {
          proc = ((Subprocess)step).getProxiedBusProc();
          if (AlRootSet.class.isAssignableFrom(proc.getRootContextClass()))
          {
            lastProcess = proc;
          }
          else if (BxMilestoneRs.class.isAssignableFrom(proc.getRootContextClass()))
          {
            name = step.getName();
            // The step name is decoded with the session locale into a milestone type code. A name
            // that cannot be decoded ends the search with an error.
            if (Domain.DecodeToCode(MilestoneTypeTP.def, milestoneTypeH, name, 
              IlSession.getSession().getLocale()))
            {
              milestoneType = (MilestoneTypeTP.MilestoneType)MilestoneTypeTP.def.findByCode((String)milestoneTypeH.value);
            }
            else
            {
              milestoneType = (MilestoneTypeTP.MilestoneType)MilestoneTypeTP.def.findByCode((String)milestoneTypeH.value);
              return ErrorCode.errorCN;
            }
            if (milestoneType == MilestoneTypeTP.Completed)
            {
              // The overdue time is converted to seconds only when it counts from root case
              // creation; for example, 2 days gives 172800. Any other unit or start type leaves
              // the offset at 0, so the due date equals the start date.
              if ((lastProcess.getOverdueUnitType() == TimeUnitType.daysRelativeCN) && 
                (lastProcess.getOverdueStartType() == AlarmTriggerOccurrence.rootCaseCreationCN)) {
                overdueStamp = lastProcess.getOverdueTime() * 86400L;
              }
              if ((lastProcess.getOverdueUnitType() == TimeUnitType.minutesRelativeCN) && 
                (lastProcess.getOverdueStartType() == AlarmTriggerOccurrence.rootCaseCreationCN)) {
                overdueStamp = lastProcess.getOverdueTime() * 60L;
              }
              if ((lastProcess.getOverdueUnitType() == TimeUnitType.hoursRelativeCN) && 
                (lastProcess.getOverdueStartType() == AlarmTriggerOccurrence.rootCaseCreationCN)) {
                overdueStamp = lastProcess.getOverdueTime() * 3600L;
              }
              currentDateH.value = currentDate;
              if (DateTime.addSeconds(currentDateH, overdueStamp) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
              }
              currentDate = (Date)currentDateH.value;
              oDueDate.value = currentDate;
              // Only the first Completed milestone sets the due date.
              break;
            }
          }
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
}
