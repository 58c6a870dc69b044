/*
 * Static query helpers over orders, order actions, assignments and process steps. Most of them
 * return an ErrorCode and pass results back through holder objects instead of return values. On
 * failure they push an IlMessage onto the current session's message stack rather than throwing:
 * code 3009 wraps a caught exception, and 86 or 360 mark an order action or order that was not
 * found. Several methods only pick a session or negotiation context and then delegate to
 * TaskManager or ActivityManager. findAvaliableByServiceTypeAndBP reads and updates the session's
 * last negotiated process object, so a repeated call skips the order action that produced the
 * previous result.
 */
package mellano.oms.alcore;

import mellano.bpm.CaseManagerFactory;
import mellano.bpm.Step;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ConsolidatedActivitySetHolder;
import mellano.ofc.process.TaskManager;
import mellano.ofc.ui.NegotiationContext;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.ConsolidatedInfo;
import mellano.oms.ahi.ConsolidatedInfoHolder;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.NegotiationModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Iterator;
import java.util.List;

public abstract class Query extends IlEntity
  implements  BusinessObject
{
  private static final Log _log = LogManagerFactory.get().find(Query.class);

  public static final String atch$Query$PrimaryKey = "ObjName";

  /**
   * Looks up a persisted Query by its ObjName primary key through the data manager.
   */
  public static IlEntity find(String pk)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Query.class, pk);
  }

  public static IlEntity create(String pk)
    throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(Query.class, pk);
  }

  public static int StepAvailSleepTime = 500;
  public static final String atch$getAvailableAssignmentsForUser$Signature = "mellano.oms.infra.ErrorCode getAvailableAssignmentsForUser( java.lang.String, mellano.oms.infra.domains.NegotiationModeTP$NegotiationMode, java.lang.String[], java.lang.String, java.lang.String, mellano.oms.ahi.Assignment[], boolean, boolean)";

  /**
   * Resolves iOrderActionsId as an order ("O") or an order action ("OA") and walks all its child
   * order actions. It returns assignments from the first child that matches iServiceType (and
   * iBpName when given) and for which getAvailableForOA yields a non-empty list. Any other unit
   * type leaves the child list empty and returns success with ioKeepService false.
   */
  public static ErrorCode findAvaliableByServiceTypeAndBP(String iOrderActionsId, String iBpName, String iServiceType, String iOrderUnitType, String iPerformerId, List userPrivileges, ListSetHolder oAssignments, BooleanHolder oIsAvailable, BooleanHolder ioSearchActiveOA, BooleanHolder ioKeepService)
  {
    try {
      ListSet orderActions = new TypedListSet(OmOrderAction.class);
      IlSession session = IlSession.getSession();
      OmOrderAction lastOrderAction = (OmOrderAction)session.getLastNegProcessObjectVal();

      // A null iOrderUnitType throws here; the catch at the end turns that into message 3009 and
      // errorCN.
      if (iOrderUnitType.equals("O")) {
        AnyObjectHolder orderH = new AnyObjectHolder();

        IlQuery.getEntityByKey(OmOrder.class, Utils.strCast(iOrderActionsId), orderH);

        OmOrder order = (OmOrder)orderH.value;
        if (order == null) {
          session.getMESSAGE_STACKVal().push(new IlMessage(360));

          return ErrorCode.errorCN;
        }

        ListSetHolder orderActionsH = new ListSetHolder(orderActions);
        order.getAllChildren(orderActionsH, true);
        orderActions = new ProtectableListSet(orderActionsH.value);

      } else if (iOrderUnitType.equals("OA")) { AnyObjectHolder orderActionH = new AnyObjectHolder();
        IlQuery.getEntityByKey(OmOrderAction.class, Utils.strCast(iOrderActionsId), orderActionH);

        OmOrderAction orderAction = (OmOrderAction)orderActionH.value;
        if (orderAction == null) {
          session.getMESSAGE_STACKVal().push(new IlMessage(86));

          return ErrorCode.errorCN;
        }

        ListSetHolder orderActionsH = new ListSetHolder(orderActions);
        orderAction.getAllChildren(orderActionsH, true);
        orderActions = new ProtectableListSet(orderActionsH.value); }

      // Drops the order action that satisfied the previous call in this session, so the search
      // moves on to another child.
      orderActions.remove(lastOrderAction);

      boolean keepService = false;

      Iterator _itr_oa = orderActions.iterator();
      while (_itr_oa.hasNext())
      {
        OmOrderAction oa = (OmOrderAction)_itr_oa.next();
        // Children configured as inQuantity are skipped. Service types are compared after strCast
        // on both sides.
        if ((oa.getConfigOAVal() != Ilconstant.inQuantity) && (Utils.strCast(oa.getAPITEM_RELVal().getServiceTypeVal()).equals(Utils.strCast(iServiceType))))
        {
          // A null iBpName means any business process name is accepted.
          if (iBpName != null) if (!(Utils.strCast(oa.getBpNameVal()).equals(Utils.strCast(iBpName))))
              continue;
          ListSetHolder oAssignments_valueH;
          BooleanHolder oIsAvailable_valueH;
          BooleanHolder ioSearchActiveOA_valueH;
          // The holders are copied before getAvailableForOA and copied back after, so the caller's
          // holders always carry the outcome of the last child checked. The first non-empty
          // assignment list stops the search and records that child as the session's last
          // negotiated object.
          if (iBpName != null) {
            oAssignments_valueH = new ListSetHolder(oAssignments.value);
            oIsAvailable_valueH = new BooleanHolder(oIsAvailable.value);
            ioSearchActiveOA_valueH = new BooleanHolder(ioSearchActiveOA.value);
            oa.getAvailableForOA(iPerformerId, userPrivileges, oAssignments_valueH, oIsAvailable_valueH, ioSearchActiveOA_valueH);
            oAssignments.value = new ProtectableListSet(oAssignments_valueH.value);
            oIsAvailable.value = oIsAvailable_valueH.value;
            ioSearchActiveOA.value = ioSearchActiveOA_valueH.value;
            if (!(oAssignments.value.isEmpty())) {
              session.setLastNegProcessObjectVal(oa);
              return ErrorCode.successCN;
            }

          }
          else
          {
            oAssignments_valueH = new ListSetHolder(oAssignments.value);
            oIsAvailable_valueH = new BooleanHolder(oIsAvailable.value);
            ioSearchActiveOA_valueH = new BooleanHolder(ioSearchActiveOA.value);
            oa.getAvailableForOA(iPerformerId, userPrivileges, oAssignments_valueH, oIsAvailable_valueH, ioSearchActiveOA_valueH);
            oAssignments.value = new ProtectableListSet(oAssignments_valueH.value);
            oIsAvailable.value = oIsAvailable_valueH.value;
            ioSearchActiveOA.value = ioSearchActiveOA_valueH.value;
            if (!(oAssignments.value.isEmpty())) {
              session.setLastNegProcessObjectVal(oa);
              return ErrorCode.successCN;
            }
          }
          // Reached only when this child offered no assignments. If any matching child reports it
          // can continue, keepService becomes true.
          BooleanHolder ioKeepService_valueH = new BooleanHolder(ioKeepService.value);
          oa.checkIfOrderActionCanContinue(ioKeepService_valueH);
          if (ioKeepService_valueH.value) keepService = true;
        }
      }
      // Written only when no child produced assignments; an early success leaves the caller's
      // ioKeepService untouched.
      ioKeepService.value = keepService;
      return ErrorCode.successCN;
    }
    catch (Exception eErr) {
      IlMessage msg = new IlMessage(3009, eErr, true);
      IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;
    }
  }

  /**
   * Looks up the order action by unit id and picks the performer's session, then lets TaskManager
   * find the next child with available assignments. The order action is passed on even if the
   * lookup found nothing.
   */
  public static ErrorCode findNextChildAvaliable(String iOrderActionId, String iPerformerId, List iUserPrivileges, List iAlreadyChecked, String iChildStart, ListSetHolder oAssignments, BooleanHolder oIsAvailable, BooleanHolder ioSearchActiveOA)
  {
    OmOrderAction orderAction = null;
    OmOrderActionHolder h = new OmOrderActionHolder();
    OmOrderAction.getOrderActionByUnitId(iOrderActionId, false, h);
    orderAction = h.value;

    IlSession session = null;

    // A null performer id, or a performer without a session, falls back to the current session.
    if (iPerformerId != null) {
      session = IlSession.getUserSession(iPerformerId);
    }

    if (session == null) {
      session = IlSession.getSession();
    }

    return TaskManager.getInstance().findNextChildAvaliable(orderAction, session, new UniqueList(iAlreadyChecked), oAssignments, oIsAvailable, ioSearchActiveOA);
  }

  /**
   * Appends to the caller's list every assignment of the order action whose state is the requested
   * one. Existing entries are kept, so a holder that already held two assignments, with one new
   * match, ends with three.
   */
  public static ErrorCode getAssignmentsByStateAndOAId(AssignmentStateTP.AssignmentState iAssignmentState, String iOrderActionId, ListSetHolder oAssignments)
  {
    try {
      oAssignments.value = new ProtectableListSet(oAssignments.value);

      OmOrderAction orderAction = null;

      ListSet assignments = new TypedListSet(Assignment.class);

      OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
      OmOrderAction.getOrderActionByUnitId(iOrderActionId, false, orderActionH);
      orderAction = orderActionH.value;

      if (orderAction == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(86));

        return ErrorCode.errorCN;
      }

      ListSetHolder assignmentsH = new ListSetHolder(assignments);
      orderAction.getAssignments(assignmentsH);
      assignments = new ProtectableListSet(assignmentsH.value);

      Iterator _itr_a = assignments.iterator();
      while (_itr_a.hasNext()) {
        Assignment a = (Assignment)_itr_a.next();
        // Compares states by reference, which relies on the state values being shared constants.
        if (a.getAssignmentState() == iAssignmentState) {
          oAssignments.value.add(a);
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception eErr) {
      IlMessage msg = new IlMessage(3009, eErr, true);
      IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;
    }
  }

  /**
   * Like getAssignmentsByStateAndOAId but selects assignments by display name. A null
   * iActivityName never matches, so nothing is added.
   */
  public static ErrorCode getAssignmentsByOAIdAndActivityName(String iOrderActionId, String iActivityName, ListSetHolder oAssignments)
  {
    try {
      oAssignments.value = new ProtectableListSet(oAssignments.value);

      OmOrderAction orderAction = null;

      ListSet assignments = new TypedListSet(Assignment.class);

      OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
      OmOrderAction.getOrderActionByUnitId(iOrderActionId, false, orderActionH);
      orderAction = orderActionH.value;

      if (orderAction == null) {
        IlSession.getSession().getMessageStack().push(new IlMessage(86));

        return ErrorCode.errorCN;
      }

      ListSetHolder assignmentsH = new ListSetHolder(assignments);
      orderAction.getAssignments(assignmentsH);
      assignments = new ProtectableListSet(assignmentsH.value);

      Iterator _itr_a = assignments.iterator();
      while (_itr_a.hasNext()) {
        Assignment a = (Assignment)_itr_a.next();
        // strCast is applied to the display name before equals, so the comparison does not start
        // from a null receiver.
        if (Utils.strCast(a.getDisplayNameVal()).equals(iActivityName)) {
          oAssignments.value.add(a);
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception eErr) {
      IlMessage msg = new IlMessage(3009, eErr, true);
      IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;
    }
  }

  /**
   * Assignments are keyed by their step instance id. The holder receives whatever getEntityByKey
   * found, which may be null, and that call's status is returned unchanged.
   */
  public static ErrorCode getAssignmentByStepInstanceId(String iStepInstanceId, AssignmentHolder oAssignment)
  {
    try
    {
      AnyObjectHolder oAssignment_valueH = new AnyObjectHolder(oAssignment.value);
      ErrorCode status = IlQuery.getEntityByKey(Assignment.class, Utils.strCast(iStepInstanceId), oAssignment_valueH);
      oAssignment.value = ((Assignment)oAssignment_valueH.value);
      return status;
    }
    catch (Exception eErr) {
      IlMessage msg = new IlMessage(3009, eErr, true);
      IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;
    }
  }

  /**
   * Hands the caller's current list to getAssignments. Whether earlier contents survive therefore
   * depends on that method; this one neither clears nor filters.
   */
  public static ErrorCode getAssignmentsByOAId(String iOrderActionId, ListSetHolder oAssignments)
  {
    try
    {
      OmOrderAction orderAction = null;

      OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
      OmOrderAction.getOrderActionByUnitId(iOrderActionId, false, orderActionH);
      orderAction = orderActionH.value;

      if (orderAction == null) {
        IlSession.getSession().getMessageStack().push(new IlMessage(86));

        return ErrorCode.errorCN;
      }

      ListSetHolder oAssignments_valueH = new ListSetHolder(oAssignments.value);
      orderAction.getAssignments(oAssignments_valueH);
      oAssignments.value = new ProtectableListSet(oAssignments_valueH.value);

      return ErrorCode.successCN;
    }
    catch (Exception eErr) {
      IlMessage msg = new IlMessage(3009, eErr, true);
      IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;
    }
  }

  /**
   * Fetches consolidated activity data from ActivityManager and casts it to ConsolidatedInfo. A
   * value of another type throws ClassCastException, which becomes message 3009 and errorCN.
   */
  public static ErrorCode getConsolidatedInfoObj(String iOrderId, String iConsolidatedAssignmentId, ConsolidatedInfoHolder o_infoObj)
  {
    try
    {
      ConsolidatedActivitySetHolder h = new ConsolidatedActivitySetHolder();
      ErrorCode ret = ActivityManager.getInstance().getConsolidatedInfo(iOrderId, iConsolidatedAssignmentId, h);
      o_infoObj.value = ((ConsolidatedInfo)(Object)h.value);
      return ret;
    }
    catch (Exception eErr) {
      IlMessage msg = new IlMessage(3009, eErr, true);
      IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;
    }
  }

  /**
   * For a quantity-configured order action, collects the step instance of the given step from each
   * child's process case. The result holds at most one step per child.
   */
  public static ErrorCode getQuantitySteps(OmOrderAction orderAction, Step step, ListSetHolder oSteps)
  {
    try {
      oSteps.value = new ProtectableListSet(oSteps.value);
      ListSet orderActions = new TypedListSet(OmOrderAction.class);
      OmsBpaCase cse = null;
      ListSet allSteps = new TypedListSet(OmsBpaStepInst.class);

      // A non-quantity order action returns errorCN without pushing any message.
      if (orderAction.getConfigOAVal() != Ilconstant.quantity) {
        return ErrorCode.errorCN;
      }

      ListSetHolder orderActionsH = new ListSetHolder(orderActions);
      orderAction.getOMORDER_ACTION_CHILDsVal(true, orderActionsH);
      orderActions = new ProtectableListSet(orderActionsH.value);

      Iterator _itr_o = orderActions.iterator();
      while (_itr_o.hasNext()) {
        OmOrderAction o = (OmOrderAction)_itr_o.next();
        cse = (OmsBpaCase)ActivityManager.getInstance().getProcessInstance(o.getCaseIdVal(), false);

        // A child without a process case aborts with errorCN, but steps already added for earlier
        // children stay in oSteps.
        if (cse == null) {
          return ErrorCode.errorCN;
        }

        allSteps = new ProtectableListSet((ListSet)CaseManagerFactory.get().createCaseTraversal(cse).getAllStepInsts());
        Iterator _itr_s = allSteps.iterator();
        while (_itr_s.hasNext()) {
          OmsBpaStepInst s = (OmsBpaStepInst)_itr_s.next();
          // Matches by reference against the step definition passed in.
          if (s.getStep() == step) {
            oSteps.value.add(s);
            break;
          }
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception eErr) {
      IlMessage msg = new IlMessage(3009, eErr, true);
      IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;
    }
  }

  /**
   * Uses the stored assignment's category when one exists for the step instance. Otherwise it
   * falls back to the step definition, where an assignee of exactly "server" counts as automatic.
   * Any exception pushes message 3009 and yields false.
   */
  public static boolean isAutomatic(OmsBpaStepInst step)
  {
    try
    {
      Assignment assignment = null;

      AssignmentHolder assignmentH = new AssignmentHolder(assignment);
      // The returned status is ignored; a missing assignment just leaves the holder null and leads
      // to the fallback.
      getAssignmentByStepInstanceId(Utils.strCast(step.getId()), assignmentH);
      assignment = assignmentH.value;

      if (assignment != null) {
        return assignment.getActivityCategoryVal() == Assignment.automatic;
      }

      String privs = step.getStep().getAssignee();
      return (privs.equals("server"));

    }
    catch (Exception eErr)
    {
      IlMessage msg = new IlMessage(3009, eErr, true);
      IlSession.getSession().getMessageStack().push(msg);return false;
    }
  }

  /**
   * "OA" selects the process negotiation context; every other unit type, including "O", selects
   * the process-group context. There is no try block here, so a null iOrderUnitType throws to the
   * caller.
   */
  public static ErrorCode getAvailableAssignmentsForUser(String iPerformerId, NegotiationModeTP.NegotiationMode iNegotiationMode, List iOrderActionsId, String iOrderUnitType, String iActionType, ListSetHolder oAssignments, BooleanHolder oIsAvailable, BooleanHolder ioSearchActiveOA)
  {
    NegotiationContext context;
    if (iOrderUnitType.equals("OA")) {
      context = NegotiationContext.processCN;
    }
    else {
      context = NegotiationContext.processGroupCN;
    }

    return TaskManager.getInstance().getAvailableTasksForUser(iPerformerId, iNegotiationMode, iOrderActionsId, context, iActionType, oAssignments, oIsAvailable, ioSearchActiveOA);
  }

  /**
   * Wizard variant of getAvailableAssignmentsForUser. It picks the context the same way and
   * resolves the session from the performer id, falling back to the current session.
   */
  public static ErrorCode getAvailableAssignmentsForWizardUser(String iPerformerId, List iOrderActionsId, String iOrderUnitType, ListSetHolder io_oAssignments, BooleanHolder io_oIsAvailable, BooleanHolder ioSearchActiveOA)
  {
    NegotiationContext context;
    if (iOrderUnitType.equals("OA")) {
      context = NegotiationContext.processCN;
    }
    else {
      context = NegotiationContext.processGroupCN;
    }

    IlSession session = null;

    if (iPerformerId != null) {
      session = IlSession.getUserSession(iPerformerId);
    }
    if (session == null) {
      session = IlSession.getSession();
    }

    return TaskManager.getInstance().getAvailableTasksForWizardUser(session, iOrderActionsId, context, io_oAssignments, io_oIsAvailable, ioSearchActiveOA);
  }

  /**
   * Delegates parsing of the compound service-type string entirely to TaskManager.
   */
  public static List getServiceTypeAsList(String iComplexStr)
  {
    return TaskManager.getInstance().getServiceTypeAsList(iComplexStr);
  }
}
