package mellano.oms.oem;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oshooks.OmHooks;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad
  {
    // / Entity booleans
  private boolean isAssignmentListSorted = false;

  /**
   * Resolved when the class loads. getAssignments uses it to test whether the history attribute is
   * determined.
   */
  public static final Attribute _OA_ASSIGNMENT_HISTORYs = Utils
      .requireAttribute(OmOrderAction.class, "OA_ASSIGNMENT_HISTORYs");

  public ErrorCode copyRemarks(OmOrderAction iOriginalOA)
  {
    try
    {
      String newId = null;
      OmRemark newRemark = null;

      ErrorCode status = ErrorCode.successCN;
      ErrorCodeHolder statusH = new ErrorCodeHolder();
      IlEntityHolder newRemarkH = new IlEntityHolder();

      // Each copy gets a fresh order-unit id, used both as the entity key and as the remark id,
      // and is attached to this order action. The first failure returns at once, and remarks
      // copied before it stay added.
      Iterator originalRemarks = iOriginalOA.getOMREMARKs().iterator();

      while (originalRemarks.hasNext())
      {
        OmRemark originalRemark = (OmRemark) originalRemarks.next();
        statusH.value = status;
        newId = OmObj.getNewOrderUnitId(statusH);
        status = statusH.value;
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        newRemarkH.value = newRemark;
        status = Factory.createEntity(OmRemark.class, Utils.strCast(newId), newRemarkH);
        newRemark = (OmRemark) newRemarkH.value;
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        status = newRemark.copyRemark(originalRemark);
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        status = newRemark.setRemarkIdVal(newId);
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        status = newRemark.setElementIdVal(getOrderUnitIdVal());
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        this.addOMREMARKs(newRemark);
      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      // Any exception is reported as message 3009 on the session stack and turned into the error
      // result, so callers see a status rather than an exception.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ListSet getAllRemarks()
  {
    try
    {
      ListSet remarks = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
      ListSet pRemarks = new TypedListSet(OmRemark.class);
      OmOrderAction parent = null;
      remarks = new ProtectableListSet(getRemarks());

      // For an inQuantity action, the parent's remarks are appended to its own. If the parent is
      // not found, the exception path returns the empty set.
      if (Utils.strCast(getConfigOAVal()).equals(Ilconstant.inQuantity))
      {
        AnyObjectHolder parentH = new AnyObjectHolder(parent);
        IlQuery.getEntityByKey(OmOrderAction.class, Utils.strCast(getParentOrderUnitIdVal()),
            parentH);

        parent = (OmOrderAction) parentH.value;
        pRemarks = new ProtectableListSet(parent.getRemarks());
        Iterator remarkIterator = pRemarks.iterator();

        while (remarkIterator.hasNext())
        {
          OmRemark r = (OmRemark) remarkIterator.next();

          remarks.add(r);
        }
      }

      return remarks;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  public boolean isValidForUnloadCase()
  {
    try
    {
      // A quantity action is never valid for unload. An inQuantity one also needs its parent to be
      // in DO, CA or AM before its own status is checked.
      if (getConfigOAVal() == Ilconstant.quantity)
      {
        return false;
      }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        AnyObjectHolder parentH = new AnyObjectHolder();
        IlQuery.getEntityByKey(OmOrderAction.class, getParentOrderUnitIdVal(),
            parentH);

        OmOrderAction parent = (OmOrderAction) parentH.value;
        OrderActionStatusTP.OrderActionStatus pStatus = parent.getOrderActionStatusVal();

        if ((pStatus != OrderActionStatusTP.DO) && (pStatus != OrderActionStatusTP.CA)
            && (pStatus != OrderActionStatusTP.AM))
        {
          return false;
        }
      }

      OrderActionStatusTP.OrderActionStatus pStatus = getOrderActionStatusVal();

      if ((pStatus == OrderActionStatusTP.DO) || (pStatus == OrderActionStatusTP.CA)
          || (pStatus == OrderActionStatusTP.AM))
      {
        return true;
      }

      return false;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean isValidForSchedule()
  {
    try
    {
      BooleanHolder checkOptConditionHolder = null;

      // Both schedule checks run the same base checks and hook. They differ only in the final flag
      // passed to the hook, and either fails unless the hook returns success.
      if (executeChecksForSchedule() == false)
      {
        return false;
      }

      checkOptConditionHolder = new BooleanHolder(true);

      if (OmHooks.isValidForScheduleOACustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)
      {
        return true;
      }

      return false;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean doIsValidForSchedule()
  {
    try
    {
      boolean checkOptCondition = true;
      BooleanHolder checkOptConditionHolder = null;

      if (executeChecksForSchedule() == false)
      {
        return false;
      }

      checkOptConditionHolder = new BooleanHolder(checkOptCondition);

      if (OmHooks.isValidForScheduleOACustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN)
      {
        return false;
      } else
      {
        checkOptCondition = checkOptConditionHolder.value;
      }

      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean executeChecksForSchedule()
  {
    try
    {
      // An inactive action passes only while in status FU. On-hold and inQuantity actions are
      // always rejected.
      if ((getIsActiveVal() == BooleanValTP._0)
          && (getOrderActionStatusVal() != OrderActionStatusTP.FU))
      {
        return false;
      }

      if (getOrderActionStatusVal() == OrderActionStatusTP.OH)
      {
        return false;
      }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        return false;
      }

      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  @Override
  public boolean isValidForReassign()
  {
    try
    {
      BooleanHolder checkOptConditionHolder = null;

      if (executeChecksForReassign() == false)
      {
        return false;
      }

      checkOptConditionHolder = new BooleanHolder(true);

      if (OmHooks.isValidForReassignCustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)
      {
        return true;
      }

      return false;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  @Override
  public boolean doIsValidForReassign()
  {
    try
    {
      boolean checkOptCondition = true;
      BooleanHolder checkOptConditionHolder = null;

      if (executeChecksForReassign() == false)
      {
        return false;
      }

      checkOptConditionHolder = new BooleanHolder(checkOptCondition);

      if (OmHooks.isValidForReassignCustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN)
      {
        return false;
      } else
      {
        checkOptCondition = checkOptConditionHolder.value;
      }

      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean executeChecksForReassign()
  {
    try
    {
      // Unlike the schedule check, inactivity rejects reassignment regardless of status.
      if (getIsActiveVal() == BooleanValTP._0)
      {
        return false;
      }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        return false;
      }

      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public ErrorCode getAssignments(ListSetHolder oAssignments)
  {
    boolean isAssignmentHistoryListSorted = false;

    try
    {
      // The list is sorted at most once per instance, guarded by the flag under the object lock.
      // The flag is never cleared in this class.
      synchronized (this)
      {
        if (isAssignmentListSorted() == false)
        {
          sortAllAssignments();
          setAssignmentListSorted(true);
        }
      }

      oAssignments.value = getOA_ASSIGNMENTs();

      // With no current assignments and the milestone marked done, the assignment history is
      // returned instead, wrapped in a protectable set. Otherwise the live list is returned
      // directly.
      if (oAssignments.value.isEmpty())
      {
        if (getIsMileStoneDoneVal() == BooleanValTP.TRUE)
        {
          synchronized (this)
          {
            // The history is sorted only when its attribute is not yet determined. An already
            // determined history is returned in its existing order.
            if (isDetermined(_OA_ASSIGNMENT_HISTORYs))
            {
              isAssignmentHistoryListSorted = true;
            }

            if (!isAssignmentHistoryListSorted)
            {
              sortAllAssignmentsHistory();
            }
          }

          oAssignments.value = new ProtectableListSet(getOA_ASSIGNMENT_HISTORYs());
        }
      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  private void sortAllAssignments()
  {
    ListSet oaAssignments = getOA_ASSIGNMENTs();

    // Lists of zero or one element are left as they are. Longer ones are replaced by a sorted
    // UniqueList.
    if (oaAssignments.size() > 1)
    {
      List assignments = new ArrayList(oaAssignments);
      sortAssignments(assignments);

      setOA_ASSIGNMENTs(new UniqueList(assignments));
    }
  }

  private void sortAllAssignmentsHistory()
  {
    ListSet oaAssignmentsHistory = getOA_ASSIGNMENT_HISTORYs();

    if (oaAssignmentsHistory.size() > 1)
    {
      List assignments = new ArrayList(oaAssignmentsHistory);
      sortAssignments(assignments);

      setOA_ASSIGNMENT_HISTORYs(new UniqueList(assignments));
    }
  }

  private void sortNegAssignments()
  {
    ListSet negAssignmets = getNEG_ASSIGNMENTs();

    if (negAssignmets.size() > 1)
    {
      List assignments = new ArrayList(negAssignmets);
      sortAssignments(assignments);

      setNEG_ASSIGNMENTs(new UniqueList(assignments));
    }
  }

  public ErrorCode addAssignment(AssignmentHolder ioAssignment)
  {
    try
    {
      getOA_ASSIGNMENTs();
      addOA_ASSIGNMENTs(ioAssignment.value);

      // A PN-category assignment is recorded in the negative assignment list as well as the main
      // one.
      if (ioAssignment.value.getActivityCategoryVal() == ActivityCategoryTP.PN)
      {
        addNegAssignment(ioAssignment.value);
      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode removeAssignment(AssignmentHolder ioAssignment)
  {
    try
    {
      removeOA_ASSIGNMENTs(ioAssignment.value);

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setUnsortedMilestones(ListSet iMilestones)
  {
    try
    {
      ErrorCode status = ErrorCode.successCN;

      // Milestones are set only once. A non-empty milestone list gives errorCN and adds nothing.
      if (!getOA_MILESTONEs().isEmpty())
      {
        status = ErrorCode.errorCN;

        return status;
      }

      Iterator milestoneIterator = iMilestones.iterator();

      while (milestoneIterator.hasNext())
      {
        BxMilestoneRs ms = (BxMilestoneRs) milestoneIterator.next();
        addOA_MILESTONEs(ms);
      }

      return status;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ListSet getAllAssociatedOAs()
  {
    try
    {
      return getASSOCIATED_OAs();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  public void addAssociatedOA(OmOrderAction associateOA)
  {
    try
    {
      addASSOCIATED_OAs(associateOA);
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public ErrorCode getAssignmentByIdx(int assignmentIdx, AssignmentHolder oAssignment)
  {
    try
    {
      Iterator assignmentIterator = getOA_ASSIGNMENTs().iterator();

      while (assignmentIterator.hasNext())
      {
        Assignment a = (Assignment) assignmentIterator.next();

        // The first assignment with a matching index wins. With no match the holder is set to null
        // and errorCN is returned.
        if (a.getAssignmentIdxVal() == assignmentIdx)
        {
          oAssignment.value = a;

          return ErrorCode.successCN;
        }
      }

      oAssignment.value = null;

      return ErrorCode.errorCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode getAssignmentByStep(String assignmentStep, AssignmentHolder oAssignment)
  {
    try
    {
      String stepStr = null;
      Iterator assignmentIterator = getOA_ASSIGNMENTs().iterator();

      while (assignmentIterator.hasNext())
      {
        Assignment a = (Assignment) assignmentIterator.next();
        stepStr = Utils.strCast(a.getStepVal());

        if (stepStr.equals(assignmentStep))
        {
          oAssignment.value = a;

          return ErrorCode.successCN;
        }
      }

      oAssignment.value = null;

      return ErrorCode.errorCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public Assignment getQuantityAssignment(Assignment inQAssignment)
  {
    try
    {
      Assignment assignment = null;
      AssignmentHolder assignmentH = new AssignmentHolder(assignment);
      getAssignmentByStep(Utils.strCast(inQAssignment.getStepVal()), assignmentH);

      assignment = assignmentH.value;

      // An existing assignment with the same step is reused. A new quantity task is created only
      // when none matches.
      if (assignment == null)
      {
        assignment = (Assignment) ActivityManager.getInstance().createQuantityTask(this, inQAssignment);
      }

      return assignment;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * This method executes Native query and get the results query and execute
   * query are fetched methods parameters
   * 
   */
  public static ErrorCode performOAQuery(String iQName, StringHolder ioOaId, ListHolder oObjList)
  {
    return performOAQuery(iQName, ioOaId, oObjList, null, null);
  }

  /**
   * This method executes Native query and get the results query and execute
   * query are fetched methods parameters
   * 
   */
  public static ErrorCode performOAQuery(String iQName, StringHolder ioOaId, ListHolder oObjList,
      String partitionCondition, String addCondition)
  {
    try
    {
      // The caller's list doubles as input and output: its entries on entry are the partition
      // keys, and on return it holds the query rows. It is copied into keys before being cleared,
      // so on any failure after this point the caller gets an empty list.
      oObjList.value = new ProtectableList(oObjList.value);

      List keys = new ArrayList(oObjList.value);

      NativeQuery query = null;
      ErrorCode oStatus = null;
      List msgParams = new TypedList(java.lang.String.class);
      msgParams.add(iQName);

      oObjList.value.clear();

      IlQueryHolder queryH = new IlQueryHolder(query);
      oStatus = IlQuery.getTheQuery(iQName, queryH);
      query = (NativeQuery) queryH.value;

      if ((oStatus != ErrorCode.successCN) || (query == null))
      {
        // Message 180 carries the query name as its only parameter, and the same push is used for
        // every query failure below.
        IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null, null,
            0);

        return ErrorCode.errorCN;
      }

      StringHolder ioOaIdValueHolder = new StringHolder(ioOaId.value);
      String withClause = getWithStatementForLoadApVersion(iQName);

      // The WITH clause and the extra WHERE text are applied only under the newer versioning
      // mechanism and only when addCondition is given. Otherwise the query runs with its stored
      // clauses.
      if (!Ilinitializer.isOldVersioningMechanism() && (addCondition != null))
      {
        String outAddCondition = addCondition;
        String whereClause = query.getwhereClause();

        if (partitionCondition != null)
        {
          // addCondition is appended with no separator of its own. Without a partition condition
          // it is added to the WHERE clause exactly as passed.
          outAddCondition = " AND " + partitionCondition + addCondition;
          // The partition condition goes in front of the order_action_id test, so its placeholders
          // come first in the WITH text. The key WITH parameters below must therefore be added
          // before the OA id WITH parameter at the next step.
          withClause = withClause.replace("WHERE ", "WHERE " + partitionCondition + " AND ");
          Iterator keyIterator = keys.iterator();

          while (keyIterator.hasNext())
          {
            String key = (String) keyIterator.next();

            if (query.addWithParameter(key) != ErrorCode.successCN)
            {
              ioOaId.value = ioOaIdValueHolder.value;
              IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null,
                  null, 0);

              return ErrorCode.errorCN;
            }
          }
        }

        query.setWith(withClause);
        whereClause += outAddCondition;

        query.setwhereClause(whereClause);
      }

      // The OA id is bound through a copy holder, and whatever value that holder ends with is
      // written back to ioOaId on every exit after this point, failure or success.
      if (query.addWithParameter(ioOaIdValueHolder) != ErrorCode.successCN)
      {
        ioOaId.value = ioOaIdValueHolder.value;
        IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null,
            null, 0);

        return ErrorCode.errorCN;
      }

      // The keys are bound a second time as ordinary parameters, this time after the OA id, and
      // only when a partition condition is given.
      if (partitionCondition != null)
      {
        Iterator keyIterator = keys.iterator();

        while (keyIterator.hasNext())
        {
          String key = (String) keyIterator.next();

          if (query.addParameter(key) != ErrorCode.successCN)
          {
            ioOaId.value = ioOaIdValueHolder.value;
            IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null,
                null, null, 0);

            return ErrorCode.errorCN;
          }
        }
      }

      ioOaId.value = ioOaIdValueHolder.value;
      oStatus = query.executeQuery(oObjList.value);

      if (oStatus != ErrorCode.successCN)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null,
            null, 0);

        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method return the With clause statement for native query for loading
   * ap version
   * 
   */
  protected static String getWithStatementForLoadApVersion(String iQName)
  {
    // The %s is left in the returned text and xx is replaced by a table name. Only the five query
    // names below substitute a table. Any other name gets this template unchanged.
    String withClause = "WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ";

    if (iQName.equals("APITEMByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "tbap_item");
    } else if (iQName.equals("APPRICEPLANByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "tbap_price_plan");
    } else if (iQName.equals("APASSOCIATIONByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "TBAP_ASSOCIATION");
    } else if (iQName.equals("APCUSTOMERByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "TBAP_CUSTOMER_REF");
    } else if (iQName.equals("APCHARGEINFOByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "TBAP_CHARGE_INFO");
      // For charge info the subquery loses DISTINCT and carries a no_merge optimizer hint instead,
      // so ap_id values are not deduplicated here.
      withClause = withClause.replace("DISTINCT", "/*+ no_merge */");
    }
 
    return withClause;
  }
  }
