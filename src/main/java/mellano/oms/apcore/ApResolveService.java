/*
 * Builds and runs a per-activity resolve service. Given a removed product item and the order
 * action (OA) that removes it, it builds a display tree of removed components with their depending
 * and associating components, decides which are visible, and keeps a list of assigned dependency
 * solutions. createAndExecute creates the instance through the entity factory, links it to a
 * DependenciesManager, and calls initalizeResolveService, which gathers the tree and, in automatic
 * mode, resolves at once. CSR choices enter through assignProposedSolution, which dispatches by
 * resolve type to handlers that align milestone due dates, mostly through the one schedule-removal
 * solution from getScheduleRemOASolution. resolveDependencies then sorts, rechecks and performs
 * the solutions, and shares state through persistent attributes and static fields that every
 * instance sees.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import mellano.oms.osact.foundation.ResolveDependenciesService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.StringHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOaMsDd;
import java.util.Date;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.epi.util.params.ListHolder;
import java.util.Collections;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import java.util.Comparator;
import java.util.ListIterator;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.osact.foundation.DisplayDependingComponentHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.domains.OrderStatusTP;
import java.lang.reflect.Method;
import mellano.oms.ocs.WithdrawCancelServices;
import java.util.Set;

/**
 * The service that gathers removed components and their dependencies for an
 * activity, and decides how those dependencies are shown or resolved.
 */
public abstract class ApResolveService
    extends ApResolveServiceOrig
    implements BusinessObject, NonTransactional, OnCreate {

    /**
     * Constants with the atch$ prefix pair an attribute name with a value: the no-transaction
     * flag, the primary-key attribute name, and the element type or method signature of a
     * collection attribute. Nothing in this class reads them.
     */
    public static final String atch$ApResolveService$NoTransaction = "Yes";
  public static final String atch$ApResolveService$PrimaryKey = "ObjName";

  /**
   * Seconds added to a date by setDueDateByMSType when the constraint type is DP. It starts at 0.
   * createAndExecute resets it to 0 only when it holds Integer.MIN_VALUE + 1, which is the value
   * -2147483647 that getDELTA returns after a failure. It is static, so every instance shares one
   * value.
   */
  public static int DELTA;
  /**
   * Class name that getClassName returns and that retrieveRemovedComponents hands to
   * DisplayRemovedComponent.factoryRemovedComponents. It is static, so setm_className changes it
   * for every instance at once.
   */
  private static String m_className =
      "mellano.oms.osact.foundation.DisplayRemovedComponent";

    /**
     * Static flag that starts false; defineDISPLAY_MILESTONE_DATES sets it to true during each
     * initialization, and setDISPLAY_MILESTONE_DATES can overwrite it.
     */
    public static boolean DISPLAY_MILESTONE_DATES = false;

  /**
   * Static display pattern, null until defineGUI_DATE_FORMAT or setGUI_DATE_FORMAT runs.
   * getDateInGuiFormat drops the time part only when the pattern equals exactly the date-only
   * text.
   */
  public static String GUI_DATE_FORMAT;
  /**
   * Static list of milestone type names. createAndExecute fills it with three entries only when it
   * is empty, so later calls leave it as is. setMILESTONETYPES replaces it with a new
   * ProtectableList around the given list.
   */
  public static List MILESTONETYPES =
      new ProtectableList(new TypedList(String.class), true);

  /**
   * Static set of OAs collected while solutions are assigned, through addNewOAs and
   * addAllConstraintedOAsWithSameDueDateToNewOAs. resolveDependencies stamps a last scheduling
   * date on the item of each entry. Because it is shared, the clear in createAndExecute also drops
   * entries that any other instance added.
   */
  public static ListSet ms_newOAs =
      new ProtectableListSet(new TypedListSet(mellano.oms.oem.OmOrderAction.class), true);

  /**
   * Element type names for the collection attributes displayed components, resolved solutions,
   * milestone due dates, backup and versions-to-be-cancelled backup, followed by the signature of
   * the display-component getter.
   */
  public static final String atch$DISPLAY_REMOVED_COMPONENTs$ElementType =
      "mellano.oms.osact.foundation.DisplayRemovedComponent";
  public static final String atch$resolvedSolutions$ElementType =
      "mellano.oms.apcore.ApDependencySolution";
  public static final String atch$msDueDates$ElementType =
      "mellano.oms.oem.OmOaMsDd";
  public static final String atch$backup$ElementType =
      "mellano.oms.apcore.ApDependencySolution";
  public static final String atch$versionsToBeCancelledBackup$ElementType =
      "mellano.oms.apcore.ApVersion";
  public static final String atch$getDISPLAY_REMOVED_COMPONENTsVal$Signature =
      "mellano.oms.osact.foundation.DisplayRemovedComponent[] getDISPLAY_REMOVED_COMPONENTsVal( )";

  public static String getm_className() {
    return m_className;
  }

  public static void setm_className(String clsName) {
    m_className = clsName;
  }

  /**
   * Looks up the stored entity by primary key (the attribute named by the PrimaryKey constant)
   * through the data manager, and casts the result to IlEntity.
   */
  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
        ApResolveService.class, pk);
  }

  /**
   * Creates a new stored instance with the given key. Unlike most methods here, a
   * DataManagerException is not caught and goes to the caller.
   */
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(
        ApResolveService.class, pk);
  }

  /**
   * Runs after the entity is created. After the base initialization, every collection attribute is
   * set to the shared empty ListSet and the references and flags are cleared. automaticMode is
   * left null, so isAutomaticMode works it out on its first call.
   */
  public void onCreate() {
    super.onCreate();
    this.setDISPLAY_REMOVED_COMPONENTs(EpiCollections.EMPTY_LISTSET);
    this.setresolvedSolutions(EpiCollections.EMPTY_LISTSET);
    this.setremovalOrderAction(null);
    this.setproduct(null);
    this.setmsDueDates(EpiCollections.EMPTY_LISTSET);
    this.setdependent(false);
    this.setassociated(false);
    this.setperformStatus(null);
    this.setbackup(EpiCollections.EMPTY_LISTSET);
    this.setversionsToBeCancelledBackup(EpiCollections.EMPTY_LISTSET);
    this.setautomaticMode(null);
    this.setisReassignActivity(false);
    this.setisBlockFlow(false);
  }

  /**
   * Raw persistent attribute accessors, implemented by a concrete subclass. The lower-case get and
   * set pairs access the value directly; the *Val wrappers further down add the shared exception
   * handling.
   */
  protected abstract ListSet getDISPLAY_REMOVED_COMPONENTs();
  protected abstract void setDISPLAY_REMOVED_COMPONENTs(ListSet
      displremovcomponents);

  public abstract boolean addDISPLAY_REMOVED_COMPONENTs(DisplayRemovedComponent
      displremovcomponent);
  protected abstract boolean removeDISPLAY_REMOVED_COMPONENTs(
      DisplayRemovedComponent displremovcomponent);
  protected abstract DisplayRemovedComponent removeDISPLAY_REMOVED_COMPONENTs(int
      index);
  protected abstract ApItem getproduct();
  protected abstract void setproduct(ApItem product);
  protected abstract ListSet getmsDueDates();
  protected abstract void setmsDueDates(ListSet msduedates);
  protected abstract boolean getdependent();
  protected abstract void setdependent(boolean dependent);
  protected abstract boolean getassociated();
  protected abstract void setassociated(boolean associated);

  /**
   * The backup list holds the copies made by copySolutions, which restoreSolutions puts back in
   * place of the assigned list.
   */
  protected abstract ListSet getbackup();
  protected abstract void setbackup(ListSet backup);
  protected abstract boolean addbackup(ApDependencySolution backup);
  protected abstract ListSet getversionsToBeCancelledBackup();
  protected abstract void setversionsToBeCancelledBackup(ListSet
      versionstobecancelledbackup);
  /**
   * automaticMode is a Boolean so that null can mean "not decided yet"; isAutomaticMode caches its
   * decision here.
   */
  protected abstract Boolean getautomaticMode();
  protected abstract void setautomaticMode(Boolean automaticmode);
  /**
   * The reassign and block-flow flags are public so the activity flow can read them;
   * runConfirmationFunction sets the block flag, and doReassignActivity sets the reassign flag.
   */
  public abstract boolean getisReassignActivity();
  public abstract void setisReassignActivity(boolean isreassignactivity);
  public abstract boolean getisBlockFlow();
  public abstract void setisBlockFlow(boolean isblockflow);

  /**
   * Display component that the rescheduling handlers record before they change the removal OA's
   * dates. addResolvedSolutionByCSR uses it when a solution has no display owner of its own, to
   * find the association id for the manager's last-actions record.
   */
  protected DisplayDependingComponent correspondingDispForRemovalRescheduling =
      null;
  /**
   * Orders that hold OAs for customers other than the removal OA's. getNewOrders creates it lazily
   * as a UniqueList, so one order is never listed twice; getOrderId reuses entries from it.
   */
  protected List<OmOrder> newOrders;

  /**
   * The manager that owns this service, set by createAndExecute. Most methods read it without a
   * null check (for the mode, SRD info, saved and last actions), so it must be set before
   * initialization.
   */
  protected DependenciesManager dm;

  /**
   * Write-once flags. Their setters ignore every call after the first one, so the first
   * filterByActivityMode run decides them for the life of the instance, refreshes included.
   */
  protected Boolean isPrimaryMandatoryDependencyExist;

  protected Boolean isPrimaryOptionalDependencyExist;

  /**
   * Map from a key string to lists of solutions. getRevertSolutions creates it lazily, and this
   * class reads it only through getRevertCancelSolutions.
   */
  protected Map<String, List<mellano.oms.apcore.ApDependencySolution>>
      revertSolutions;

  //Set correspondingDispForRemovalRescheduling dependency
  public void setCorrespondingDispForRemovalRescheduling(
      DisplayDependingComponent dp) {
    correspondingDispForRemovalRescheduling = dp;
  }

  //get CorrespondingDispForRemovalRescheduling dependency
  public DisplayDependingComponent getCorrespondingDispForRemovalRescheduling() {
    return correspondingDispForRemovalRescheduling;
  }


  /**
   * getter for newOrders
   * @return
   */
  public List<OmOrder> getNewOrders() {
    // Creating the list on first use means callers never get null. The UniqueList drops an order
    // that is added again.
    if (newOrders == null) {
      newOrders = new UniqueList();
    }
    return newOrders;
  }

  /**
   * adder for newOrders
   * @param order
   */
  public void addNewOrders(OmOrder order) {
    getNewOrders().add(order);
  }

  /*
   * setter of dependencies manager
   */
  public void setDependenciesManager(DependenciesManager value) {
    dm = value;
  }

  /*
   * getter of dependencies manager
   */
  public DependenciesManager getDependenciesManager() {
    return dm;
  }

  /*
   *
   * getter of resolve dependencies service
   */
  public ResolveDependenciesService getResolveDependenciesService() {
    // Reaches the service through the manager, so setDependenciesManager must have been called
    // first.
    return getDependenciesManager().getResolveDependenciesService();
  }

  /*********************************************************************************************
    *
    *                              get isPrimaryMandatoryDependencyExist
    *
    *********************************************************************************************/
  public Boolean getIsPrimaryMandatoryDependencyExist() {
    return isPrimaryMandatoryDependencyExist;
  }

  /*********************************************************************************************
    *
    *                              Set isPrimaryMandatoryDependencyExist
    *
    *********************************************************************************************/
  public void setIsPrimaryMandatoryDependencyExist(boolean value) {
    // Write-once: once a value is stored, later calls return unchanged. Example: calling it with
    // false and then with true leaves false.
    if (isPrimaryMandatoryDependencyExist != null) {
      return;
    }
    isPrimaryMandatoryDependencyExist = new Boolean(value);

  }

 /*********************************************************************************************
   *
   *                              get isPrimaryOptionalDependencyExist
   *
   *********************************************************************************************/
  public Boolean getIsPrimaryOptionalDependencyExist() {
    return isPrimaryOptionalDependencyExist;
  }

  /*********************************************************************************************
    *
    *                              Set isPrimaryOptionalDependencyExist
    *
    *********************************************************************************************/
  public void setIsPrimaryOptionalDependencyExist(boolean value) {

    // Same write-once rule as the mandatory flag: only the first call stores a value.
    if (isPrimaryOptionalDependencyExist != null) {
      return;
    }
    isPrimaryOptionalDependencyExist = new Boolean(value);
  }

  public Map getRevertSolutions() {
    // Created lazily as a raw HashMap. getRevertCancelSolutions expects String keys that map to
    // lists of solutions.
    if (this.revertSolutions == null) {
      revertSolutions = new HashMap();
    }
    return revertSolutions;
  }


  /**
   * The method creates resolve service instance and
   * collects network of impact components.
   *
   * @param iProduct          - the cancelled item.
   * @param iOA               - the OA that cancels the cancelled item.
   * @param iClassName        - name of Ibiza class to create by factory.
   * @param dm                - the dependencies manager.
   * @param oResolveServiceObj- holds the new instance of Instance.
   *
   * @return success if the instance was successfully created and initialized,
   * error if any error occurs during the initilaization part.
   */


  public static ErrorCode createAndExecute(ApItem iProduct,
                                           OmOrderAction iOA,
                                           String iClassName,
                                           DependenciesManager dm,
                                           ApResolveServiceHolder
                                           oResolveServiceObj) {

    // Every exception in the creation path is caught, pushed as message 3009 with the exception,
    // and turned into errorCN. A null holder or manager therefore ends here rather than reaching
    // the caller.
    try {

      ErrorCode errStatus = null;
      ListSet remComponents = new TypedListSet(DisplayRemovedComponent.class);
      ActivityCompletionStatusTP.ActivityCompletionStatus oStatus =
          ActivityCompletionStatusTP.Success;

      // The factory fills an IlEntityHolder, so the holder is seeded with the caller's current
      // value and the result is cast back to ApResolveService. A class name for any other type
      // fails on this cast and lands in the catch.
      IlEntityHolder resolveServiceHolder = new IlEntityHolder(oResolveServiceObj.value);
      errStatus = Factory.createEntity(iClassName, resolveServiceHolder);
      oResolveServiceObj.value = (ApResolveService) resolveServiceHolder.value;
      // Either a failing status or a null entity aborts. The caller then gets the factory's own
      // status, which can still be successCN when only the entity is missing.
      if (errStatus != ErrorCode.successCN || oResolveServiceObj.value == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.
            class), null, null, null, null, 0);
        return errStatus;
      }

      // Resets the shared DELTA to 0 only when it holds the failure value that getDELTA returns;
      // any other value, including one set through setDELTA, is kept.
      if (DELTA == Integer.MIN_VALUE + 1) {
        DELTA = 0;
      }

      // Seeds the shared milestone type list once. Later calls find it non-empty and skip this,
      // unless something has emptied it.
      if (MILESTONETYPES.isEmpty()) {
        MILESTONETYPES.add("Committed");
        MILESTONETYPES.add("Complited");
        MILESTONETYPES.add("Done");
      }

      // Empties the shared new-OA set before this instance starts assigning solutions, because
      // resolveDependencies stamps every entry it finds there.
      ms_newOAs.clear();
      //assign the resolve service to the dependencies manager
      oResolveServiceObj.value.setDependenciesManager(dm);
      dm.getResolveDependenciesService().setResolveServiceVal(oResolveServiceObj
          .value);

      //Initalize the new instance of resolve service.
      oResolveServiceObj.value.initalizeResolveService(iProduct, iOA);

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   * The method initalizes the resolve service instance.
   *
   * @param iProduct         - the removed ApItem.
   * @param iOA              - the removal OmOrderAction.
   */
  protected ErrorCode initalizeResolveService(ApItem iProduct,
                                              OmOrderAction iOA) {
    try {

      ErrorCode errStatus = null;
      OmsSessionData sessionData = (OmsSessionData) IlSession.getSession().
          getSessionData();
      ListSet remComponents = new TypedListSet(DisplayRemovedComponent.class);

      ActivityCompletionStatusTP.ActivityCompletionStatus oStatus =
          ActivityCompletionStatusTP.Success;
      // Product and removal OA are stored first, because retrieveRemovedComponents,
      // getDueDateByMSType, the visibility filters and getScheduleRemOASolution read them back
      // from the attributes.
      this.setRemovalOrderActionVal(iOA);
      this.setProductVal(iProduct);

      // Both calls overwrite static presentation settings that every instance shares.
      defineDISPLAY_MILESTONE_DATES();
      defineGUI_DATE_FORMAT();
      errStatus = this.retrieveRemovedComponents(iProduct);
      // When retrieval fails in automatic mode, the session's activity name and
      // versions-to-be-cancelled are still reset, so no values from this failed run stay in the
      // session.
      if (errStatus != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.
            class), null, null, null, null, 0);

        if (this.isAutomaticMode()) {
          sessionData.setActivityNameVal(null);
          sessionData.setVersionsToBeCancelledVal(new TypedListSet(
              ApVersion.class));
        }
        return errStatus;
      }

      // Uses a protectable copy of the tree, so only its emptiness is tested here.
      remComponents = new ProtectableListSet(getDISPLAY_REMOVED_COMPONENTsVal());

      // Automatic handling needs a non-empty tree and isAutomaticMode. With the base
      // getActionsForConfirmation, which returns nine types unless it fails, isAutomaticMode is
      // false, so this branch is taken only when that list is empty.
      if (!remComponents.isEmpty() && this.isAutomaticMode()) {
        // In automatic mode one unresolved dependency blocks everything: the method fails without
        // performing any solution, and the session values are reset.
        if (this.dependencyExists()) {
          IlSession.getSession().getMESSAGE_STACKVal().push(689, new TypedList(String.
              class), null, null, null, null, 0);
          sessionData.setActivityNameVal(null);
          sessionData.setVersionsToBeCancelledVal(new TypedListSet(
              ApVersion.class));
          return ErrorCode.errorCN;
        } else {
          // With no unresolved dependency, every assigned solution is performed at once. The
          // completion-status holder is filled but not used here; only the error code is returned,
          // after the session values are reset.
          ActivityCompletionStatusHolder oStatusH = new
              ActivityCompletionStatusHolder(oStatus);
          errStatus = resolveDependencies(oStatusH);
          oStatus = oStatusH.value;
          sessionData.setActivityNameVal(null);
          sessionData.setVersionsToBeCancelledVal(new TypedListSet(
              ApVersion.class));
          return errStatus;
        }
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

  }

  /**
   * The method refresh resolve service instance and
   * refresh impact components.
   * Note, in the OA section mode (the user move OA to another orders, split or
   * merge), the refresh will calculate the network of impact components from scrach.
   * In the the OA section mode, doRefresh(true) should be called
   * @return success if the instance was successfully refreshed and initialized,
   * error if any error occurs during the initilaization part.
   */
  public ErrorCode doRefresh() {
    // A plain refresh keeps the assigned solutions and rebuilds only the display tree.
    return doRefresh(false);
  }

  /**
   * The method refresh resolve service instance and
   * refresh impact components.
   * @param onSectionMode  - should be true in order to calculate the network of impact components from scrach
   * @return success if the instance was successfully refreshed and initialized,
   * error if any error occurs during the initilaization part.
   */
  public ErrorCode doRefresh(boolean onSectionMode) {
    try {
      ErrorCode errStatus = null;
      // A normal refresh replaces the display tree. Assigned solutions still point at display
      // components of the old tree, so each one is re-pointed to its match in the new tree
      // afterwards.
      if (false == onSectionMode) {
        // Emptying the tree first means a failed retrieval leaves an empty tree rather than the
        // old components.
        setDISPLAY_REMOVED_COMPONENTs(EpiCollections.EMPTY_LISTSET);
        errStatus = this.retrieveRemovedComponents(getproduct());
        if (errStatus != ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.
              class), null, null, null, null, 0);
          return errStatus;
        }

        //re-set DispOwner fields for assigned solutions that might be exist
        // after refresh (in order we will update the visibility dispOwner field
        //if relevant)
        Iterator solutionIterator = this.getResolvedSolutionsVal().iterator();

        while (solutionIterator.hasNext()) {
          ApDependencySolution s = (ApDependencySolution)solutionIterator.next();
          this.reSetDispOwnerForAssignedSolution(s);
        }
      } else {
        // Section mode starts over. Assigned solutions, new orders, and the manager's undo and
        // saved actions are discarded, then initialization runs again with the same product and
        // removal OA, which clearResolveServiceInstance does not touch.
        ApItem product = getProductVal();
        OmOrderAction oa = getRemovalOrderActionVal();
        clearResolveServiceInstance();
        getNewOrders().clear();
        getDependenciesManager().setundoLastActionsAsNull();
        getDependenciesManager().setsavedActionAsNull();

        // The status of the repeated initialization is ignored. After it, newOrders is rebuilt
        // from the OAs that the removal OA created through light-constraint dependency.
        initalizeResolveService(product, oa);
        java.util.List oas = oa.getOAsCreatedByLightConstraintDependency();
        if (null != oas && !oas.isEmpty()) {
          java.util.Iterator oaIterator = oas.iterator();
          while (oaIterator.hasNext()) {
            OmOrderAction createdOA = (OmOrderAction)oaIterator.next();
            // Only an OA whose customer differs from the removal OA's adds its order to newOrders,
            // where getOrderId can reuse it for that customer.
            if (!createdOA.getCustomerIdVal().equals(oa.getCustomerIdVal())) {
              addNewOrders(createdOA.getOrderVal(true));
            }
          }
        }
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method is relevant to OA Section mode.
   * It looks up the depending component that matches the solution's referenced
   * association and, when found, sets it as the solution's display owner.
   *
   * @return the display owner found, or null.
   */
  protected DisplayDependingComponent reSetDispOwnerForAssignedSolution(
      ApDependencySolution solution) {
    // Finds the display component through the AP id of the solution's referenced association. A
    // solution with no association, or one whose component is not in the current tree, keeps its
    // old owner, and null is returned.
    DisplayDependingComponent dispOwner = null;
    if (solution.getReferencedAssociation() != null) {
      dispOwner =
          findDependingComponent(solution.getReferencedAssociation().getAPId());
      if (dispOwner != null) {
        //The following line set dispOwner dispOwnerRef to the relevant Ds
        //in case the Ds was found
        solution.setDispOwnerVal(dispOwner);
      }
    }
    return dispOwner;
  }

  /**
   * The method returns this class name.
   *
   * @return this class name.
   */
  public String getClassName() {
    try {
      return m_className;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * The method retrieves the removed components.
   *
   * @return success if the  removed components have been created
   * successfully.
   * error if any error occurs during the creation part.
   *
   */
  public ErrorCode retrieveRemovedComponents(ApItem iProduct) {
    // The display-tree factory reports two flags and a status through holders, so they are set up
    // as out parameters and read back after the call.
    try {

      ErrorCode oStatus = ErrorCode.successCN;
      boolean isDependent = false, isAssociated = false;
      BooleanHolder isDependentHolder = new BooleanHolder(isDependent);
      BooleanHolder isAssociatedHolder = new BooleanHolder(isAssociated);
      ErrorCodeHolder oStatusHolder = new ErrorCodeHolder(oStatus);

      // The factory builds the display tree for the product, given this service and the class
      // name. Its result replaces the current tree even when the status it reports is a failure.
      setDISPLAY_REMOVED_COMPONENTs(
          mellano.oms.osact.foundation.
          DisplayRemovedComponent.factoryRemovedComponents(iProduct,
          isDependentHolder, isAssociatedHolder, this, getClassName(),oStatusHolder));

      isDependent = isDependentHolder.value;
      isAssociated = isAssociatedHolder.value;
      oStatus = oStatusHolder.value;
      if (oStatus != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
        return oStatus;
      }

      // Extension hook called once the tree exists; the base version returns success, so only a
      // subclass can abort retrieval here.
      oStatus = checkAdditionalDependencies(iProduct);
      if (oStatus != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
        return oStatus;
      }

      // The raw flags are stored first; checkUnresolvedDependencies then overwrites both from the
      // components that stay visible.
      this.setdependent(isDependent);
      this.setassociated(isAssociated);

      // handle restore OA(show what was cansalled).
      if (isRestoreOA(this.getremovalOrderAction())) {
        isAssociated = getdependent();
        isDependent = getassociated();
        }

      //drop invisible components and update the dependent/associated flags
      checkUnresolvedDependencies(isAssociated);
      return oStatus;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * The method check if the removed components have dependencies.
   *
   * @param iIsAssociated - indicator if the removal OA is of type "sub"
   *
   * @return success if the  removed components have been checked
   * successfully, error otherwise.
   *
   */
  protected ErrorCode checkUnresolvedDependencies(boolean iIsAssociated) {

    try {
      // showActivityWindow first sets the visibility flag of every removed, depending and
      // associating component according to the mode. The pruning below reads those flags, so it
      // must run after that call.
      showActivityWindow(iIsAssociated);

      boolean dependencyExists = false;
      // Both flags start false and become true only when at least one visible depending or
      // associating component is left.
      setDependentVal(false);
      setAssociatedVal(false);
      // Works on a copy, so dropping entries does not touch the stored tree until the pruned list
      // is written back at the end.
      List<DisplayRemovedComponent> remComponents = new ArrayList<DisplayRemovedComponent>(getDISPLAY_REMOVED_COMPONENTs());
      DisplayRemovedComponent rc;
      Iterator<DisplayRemovedComponent> rcIterator = remComponents.iterator();
      while (rcIterator.hasNext()) {
         rc = rcIterator.next();
        //First, let's throw out from remComponents list the removed items whose
        //their isVisible flag is false.
        if (!rc.getIsVisibleVal()){
           rcIterator.remove();
           continue;
        }

        //Now for each left removed items we will go over all its dependingComponents
        //and associatingComponents and we will throw out those which are invisible

        //*** get the all depComponents.
        List<DisplayDependingComponent> depComponents = new ArrayList<DisplayDependingComponent>(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
        if (!depComponents.isEmpty()){
          dependencyExists = true;
          DisplayDependingComponent dc;

          Iterator<DisplayDependingComponent> dcIterator = depComponents.iterator();
          while (dcIterator.hasNext()){
             dc = dcIterator.next();
             if (!dc.getIsVisibleVal() ){
                //remove the depending component from depComponents list
                dcIterator.remove();
             }
          }
          if (!depComponents.isEmpty()){
            //Now, let's take care in having non-duplcates depComponents
            rc.setDISPLAY_DEPENDING_COMPONENTsVal(new UniqueList(depComponents));
            setDependentVal(true);
          }
        }

        List<DisplayDependingComponent> assComponents = new ArrayList<DisplayDependingComponent>(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
        if (!assComponents.isEmpty()){
          DisplayDependingComponent ac;
          Iterator<DisplayDependingComponent> acIterator = assComponents.iterator();
          while (acIterator.hasNext()){
             ac = acIterator.next();
             if (!ac.getIsVisibleVal() ){
                //remove the associating component from assComponents list
                acIterator.remove();
             }
          }
          if (!assComponents.isEmpty()){
            //Now, let's take care in having non-duplcates assComponents
            rc.setDISPLAY_ASSOCIATING_COMPONENTsVal(new UniqueList(assComponents));
            setAssociatedVal(true);
          }
        }
      }//end of outter while loop

      // The pruned list replaces the tree. Example: three removed components with visibility true,
      // false, true leave two, in their original order.
      setDISPLAY_REMOVED_COMPONENTsVal(new UniqueList(remComponents));
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * The method check if the removed components have dependencies and sets
   * the visibility of each depending component.
   *
   * @param ioDepComponents - holds the depending components to check
   *
   * @return true if any depending component was handled as a dependency.
   *
   */
  protected boolean handleDepComponents(ListSetHolder ioDepComponents) {

    try {
      boolean dependencyExist = false;
      ListSet pendingOAs = new TypedListSet(DisplayPendingOrder.class);

      mellano.oms.osact.foundation.DisplayDependingComponent dc;

      // Each depending component takes exactly one of three branches, tested in order: blocking
      // and not forced, already acted on, or mode-driven.
      Iterator dcIterator = ioDepComponents.value.iterator();
      while (dcIterator.hasNext()) {

        dc = (mellano.oms.osact.foundation.DisplayDependingComponent)
            dcIterator.next();

        // A dependency that neither allows continuation nor was forced to
        // continue is always shown.
        if (!dc.getAllowContinueVal() && !isResolveForced(dc)) {
          dependencyExist = true;
          dc.setisVisible(true);

          // Remove from the pending OAs list those which are maintained to be
          // cancelled from the user viewpoint.
          pendingOAs = new ProtectableListSet(dc.getDISPLAY_PENDING_ORDERsVal());
          DisplayPendingOrder po;
          Iterator poIterator = pendingOAs.iterator();
          while (poIterator.hasNext()){

            po = (DisplayPendingOrder)poIterator.next();
            if (isToBeCancelledOA(po)){
              poIterator.remove();
              dc.setDISPLAY_PENDING_ORDERsVal(pendingOAs);
            }
          }
          continue;
        }

        // A component with a saved performed action other than NOP stays visible and counts as a
        // dependency, whatever the mode.
        if (dc.getLastSavedAction() != null &&
            dc.getLastSavedAction() != PerformedActionTypeTP.NOP) {
          dc.setisVisible(true);
          dependencyExist = true;
          continue;
        }

        // Otherwise the manager's mode decides. ARD shows every component, ORD shows only
        // components that allow continuation, and any other mode hides them. Every branch counts a
        // dependency, so a non-empty input always returns true.
        if (getDependenciesManager().getMode() == AHModeTP.ARD ||
            (getDependenciesManager().getMode() == AHModeTP.ORD && dc.getAllowContinueVal())) {
          dc.setisVisible(true);
        }
        else {
          dc.setisVisible(false);
        }
        dependencyExist = true;
      }
      return dependencyExist;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;

    }

  }

  /**
   * The method check if the removed components have visible associations.
   *
   * @param iAssComponents - the associating components to check
   *
   * @return true if none of the associating components is visible.
   *
   */

  protected boolean handleAssComponents(ListSet iAssComponents) {
    try {
      // The flag starts true, so an empty list also returns true. The scan stops at the first
      // visible component. An exception returns false, the same as finding a visible one.
      boolean allAssInvisible = false;

      allAssInvisible = true;
      mellano.oms.osact.foundation.DisplayDependingComponent ac;

      Iterator acIterator = iAssComponents.iterator();
      while (acIterator.hasNext()) {
        ac = (mellano.oms.osact.foundation.DisplayDependingComponent)
            acIterator.next();
        if (ac.getisVisible()) {
          allAssInvisible = false;
          break;
        }
      }
      return allAssInvisible;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;

    }

  }

  /**
   * The method checks if the given depending component has a solution that
   * was forced to continue.
   *
   * @param iDepComp - the depending component to check
   *
   * @return boolean flag indicating if the dependency has been forced to continue.
   *
   */
  public boolean isResolveForced(DisplayDependingComponent iDepComp) {
    // Wraps the general check with one resolve type: forced continuation.
    List<ApDependencySolution.ResolveActionType> resolveTypes = new ArrayList<ApDependencySolution.
        ResolveActionType>(1);
    resolveTypes.add(ApDependencySolution.ResolveActionType.
        resolveForcedContinuationCN);
    return isResolveForced(iDepComp, resolveTypes);
  }

  public boolean isResolveForced(DisplayDependingComponent iDepComp, List<ApDependencySolution.ResolveActionType> iResolveTypes) {

    try {
      ListSet forcedSolution = EpiCollections.EMPTY_LISTSET;
      // Gets the assigned solutions of the requested types.
      forcedSolution = new ProtectableListSet(getResolvedSolutionsByType(iResolveTypes));

      // While this service is marked fatal, forced solutions are ignored and the answer is false.
      if (this.getperformStatus() == ErrorCode.fatalCN) {
        return false;
      }
      else{
        ApDependencySolution fr;
        Iterator frIterator = forcedSolution.iterator();
        while(frIterator.hasNext()){
          fr = (ApDependencySolution)frIterator.next();
          // Items are matched by identity, not equals. A match also re-points the solution's
          // display owner to this component, which keeps owners current after a refresh rebuilt
          // the tree.
          if (fr.getRemovedItemVal() == iDepComp.getRemovedItemVal() &&
              fr.getDependingItemVal() == iDepComp.getDependingItemVal()
              ) {
            fr.setDispOwnerVal(iDepComp); //refresh the display owner of the forced solution
            return true;
          }
        }
        return false;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }


//----------------------------------------------------------------------------
//----------------------------------------------------------------------------
//Business Methods
//----------------------------------------------------------------------------
/**
     * Returns true if the given DisplayPendingOrder is to be cancelled
     *
     * @param iPendingOA - The DisplayPendingOrder to be checked
     *
     * @return an boolean value indicates if the order is to be cancelled
     */
    public boolean isToBeCancelledOA(DisplayPendingOrder iPendingOA)
    {
       try
       {
           ListSet tBCSolution = EpiCollections.EMPTY_LISTSET;
           ListSet childOAs = new TypedListSet(OmOrderAction.class);
           OmOrderAction chOA = null;
           
           // Only solutions that create a constraint with a to-be-cancelled product are searched.
           // A fatal perform status makes the answer false without looking.
           tBCSolution = new ProtectableListSet(this.getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN));
           if (this.getperformStatus() == ErrorCode.fatalCN)
           {
               return false;
           }
           
           for(Object _itr_tbc : tBCSolution)
           {
               ApDependencySolution tbc = (ApDependencySolution)_itr_tbc;
               
               ListSetHolder childOAsH = new ListSetHolder(childOAs);
               
               // Each solution's OA supplies its child OAs through the holder, and the result
               // replaces the previous child list.
               tbc.getOrderActionVal().getOMORDER_ACTION_CHILDsVal(true,childOAsH);
                               
               //replace the child list with the retrieved children instead of accumulating them
               childOAs = new ProtectableListSet (childOAsH.value); 

               for(Object _itr_chOA : childOAs)
               {
                   chOA = (OmOrderAction)_itr_chOA;
                  
                   // Only children that are linked to their parent by the CA relation count. The
                   // pending order matches when its OA is the same object as such a child.
                   if (chOA.getParentRelationVal().toString().equals("CA"))
                   {
                       if (chOA == iPendingOA.getPendingOAVal())
                       {
                           return true ;
                       }
                   }
               }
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
     * Check if there is one solution to cancel the given OrderAction
     *
     * @param iOA The OrderAction to check
     * 
     * @return boolean indicates if there is solution to cancel the OrderAction
     */
    public boolean isExistSolutionToCancelOA(OmOrderAction iOA)
    {
        try
        {            
           ListSet cancelSolutions = new TypedListSet(ApDependencySolution.class);
           List<ApDependencySolution.ResolveActionType> complexCancelType = new ArrayList();

           OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData(); 
           
           // A null OA, or a service marked fatal, gives false without a lookup.
           if (iOA == null || this.getperformStatus() == ErrorCode.fatalCN)
           {
               return false;
           }

           //Prepare the list of resolve type that can be used to identify cancel solutions
           complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
           complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
           complexCancelType.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
           complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN);
           
           // Four resolve types count as cancelling. A solution qualifies when its OA is iOA
           // itself or when iOA is among its constrained OAs.
           cancelSolutions= new ProtectableListSet(this.getResolvedSolutionsByType(complexCancelType));
            
           //For each cancel solution, check if it will cancel the OA iOA
           for(Object _itr_cpo : cancelSolutions)
           {
                ApDependencySolution cpo = (ApDependencySolution)_itr_cpo;
                 
                if (cpo.getOrderActionVal() == iOA || cpo.isConstraintedOA(iOA))
                {
                    return true;
                }
            }
            
            // The session lookup runs under a fresh unique context user, which is reset before
            // either return.
            ApContext.setUser(IdGen.uniqueId());
            
            // Falls back to the session's versions-to-be-cancelled list. handleScheduleRemovalOA
            // adds the item version of every OA it cancels to that list.
            if (sessionData.isVersionToBeCancelled(iOA.getAPITEM_RELVal()))
            {
                ApContext.resetUser();
                
                return true;
            }
            ApContext.resetUser();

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
    * Update some relevant ApDependencySolution info (selected OrderAction,
    * updated dueDates, rescheduleRemoveOA, selected rescheduleRemoveOA)
    * according to the given iProposedSolution's info.
    *
    * @param iProposedSolution The proposed solution provide the info to be set
    * @param oExplain Holds out the explanation to the update operation
    * @param oStatus status Holds out the status to the update operation
    *
    * @return boolean indicates success of update
    */
   public boolean updateAssignSolutions(ApDependencySolution iProposedSolution,
                                                                          StringHolder oExplain,
                                                                          ErrorCodeHolder oStatus)
   {
      try {

         // The status starts as success. Each solution gets fresh holders seeded with the current
         // explanation and status, and the results are copied back, so the explanation from the
         // last solution called is the one left.
         oStatus.value = ErrorCode.successCN;
         for(Object _itr_rs : this.getresolvedSolutions())
         {
            ApDependencySolution rs = (ApDependencySolution)_itr_rs;

            //update the solution info according to the proposed solution
            StringHolder oExplain_valueH = new StringHolder(oExplain.value);
            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);        
             
            // The first solution that refuses the proposed update stops the loop with false. A
            // message is pushed only when the status failed; a refusal with status success is a
            // soft rejection that updateSolution handles by rolling back.
            if (!rs.updateSolution(iProposedSolution,
                                                                                    oExplain_valueH,
                                                                                    oStatus_valueH))
   
            {
               oExplain.value = oExplain_valueH.value;
               oStatus.value = oStatus_valueH.value;
                  
               if (oStatus.value!=ErrorCode.successCN)
               {
                  IlSession.getSession().getMESSAGE_STACKVal().push(258,
                     new TypedList(String.class),
                     null,
                     null,
                     null,
                     null,
                     0);
                 }
               
               return false;   //break operation if failed
            }
            
            oExplain.value = oExplain_valueH.value;
            oStatus.value = oStatus_valueH.value;
         }

         // Reached when every solution accepted the update, including when none is assigned.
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
   * Assign proposed solution.
   *
   * @param iValidOrderActionCode The selected order action code
   * @param io_oPropSol The proposed solution to be assigned
   * @param oStatus Holds out the status of handling operation 
   */
   public boolean assignProposedSolution(ActionTypeTP.ActionType iValidOrderActionCode,
                                         ApDependencySolutionHolder io_oPropSol,
                                         ErrorCodeHolder oStatus)
   {
      try {
        ListSet solutions = EpiCollections.EMPTY_LISTSET;
        Date tempDateRemovalOA=null; 
        boolean recalculate=true;
        // The first error message of the proposed solution only seeds the message holder for the
        // prohibition check.
        String errorMessage = io_oPropSol.value.getErrorMessageByIndex(0);

        oStatus.value = ErrorCode.successCN;
        solutions = new ProtectableListSet(this.getResolvedSolutionsVal());

        // A special prohibition rejects the solution before any scheduling, and the method returns
        // false with status success. The base isExistSpecialProhibition always answers false, so
        // only a subclass can block here.
        StringHolder errorMessageH = new StringHolder(errorMessage);
        //Check if there is special prohibition constraint
        if(this.isExistSpecialProhibition(io_oPropSol.value.getRemovedItemVal(),io_oPropSol.value.getDependingItemVal(),io_oPropSol.value.getResolveTypeVal(),io_oPropSol.value.getProposedOrderActionTypesVal(),errorMessageH,io_oPropSol))
        {
              errorMessage = errorMessageH.value;
              return false;
       }else{
             errorMessage = errorMessageH.value;

             // Only the two order-action-creating types store the CSR's chosen OA type on the
             // solution; the handlers and the SRD calculation read it back from there.
             if (io_oPropSol.value.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN || io_oPropSol.value.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN)
             {
                  io_oPropSol.value.setSelectedOrderActionTypeVal(iValidOrderActionCode);
             }

            // Dispatches by resolve type. Types without a case here, such as schedule-removal,
            // schedule-dependent-OAs and forced continuation, skip straight to being added as
            // assigned.
            switch (io_oPropSol.value.getResolveTypeVal())
            {
                case resolveCreateConstraintWithTbcProductCN:
                    // The date holder is created inline, so the latest cancellation date found by
                    // the handler is not used here; only the handler's success matters.
                    if (!handleCreateConstraintWithReschedule(io_oPropSol,new DateHolder(tempDateRemovalOA),oStatus))
                    {
                        return false;
                    }
                    break;

               case resolveCancelPendingOrderCN:
               case resolveRemoveConstraintsAndCancelPendingOrderCN:
               case resolveCancelPendingOrderForAssociatedProductCN:

                    // recalculate starts true. Each handler gets its own holder, so a
                    // recalculation request raised in one call does not carry into another.
                    if (!handleScheduleRemovalOA(io_oPropSol, iValidOrderActionCode ,new BooleanHolder(recalculate),oStatus))
                    {
                        return false;
                    }
                   break;


                case resolveCreateConstraintCN:
             case resolveCreateConstraintWithRescheduleCN:
                   // After the constraint is handled, the proposed SRDs are calculated for the
                   // solution's existing OA. The action code is passed as null because constraints
                   // need no new OA.
                   if (!handleCreateConstraint(io_oPropSol,new BooleanHolder(recalculate),oStatus))
                    {
                        return false;
                    }
                   
                   //calculate the proposed SRD and set it in solution
                   calculateProposedSRD(null,io_oPropSol.value);                   
                    break;

               // For creation types the SRD calculation gets the chosen action code, since a new
               // OA of that type will be created.
               case resolveCreateOrderActionCN:
               case resolveCreateOaForAssociatedProductCN:
                   if (!handleCreateOAForAssocProduct(io_oPropSol,iValidOrderActionCode,new BooleanHolder(recalculate),oStatus))
                    {
                        return false;
                    }

                  //calculate the proposed SRD and set it in solution
                  calculateProposedSRD(iValidOrderActionCode,io_oPropSol.value);
                  break;
            }

            // Reached only when the handler succeeded. The solution joins the assigned list and,
            // for most types, is recorded as the association's last action.
            this.addResolvedSolutionByCSR(io_oPropSol.value);
          }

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
   * This private helper method will be used by handleCreateOAForAssocProduct and it will reduce complexity of
   * handleCreateOAForAssocProduct method
   *   
   * @param msIterator
   * @param apConstraint
   * @param tempDateRemovalOA
   * @param propSol
   * @param ioFlagReschedule
   * @param ioRecalculate
   * @param oStatus
   * @param oShouldBreakOuterLoop holds out value to identify if it should break the outer loop
   * @param oShouldReturn holds out value to identify if the caller should return false
   */
   private void handleCreateOAForAssocProductHelper(Iterator msIterator , ApOaConstraint apConstraint  , Date tempDateRemovalOA , ApDependencySolution propSol , BooleanHolder ioFlagReschedule ,BooleanHolder ioRecalculate,ErrorCodeHolder oStatus , BooleanHolder oShouldBreakOuterLoop , BooleanHolder oShouldReturn)
   {
        // Both out flags are cleared first, so the caller can test them after any return path.
        oShouldBreakOuterLoop.value = false;
        oShouldReturn.value = false;
        MilestoneTypeTP.MilestoneType apMSType = apConstraint.getenablingMSType();
        
        // A constraint without an enabling milestone type cannot be placed; errorCN tells the
        // caller to stop.
        if (apMSType == null)
        {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            oStatus.value = ErrorCode.errorCN;
            return;
        }
      
        // Recorded before any rescheduling of the removal OA that setDueDateByMSType may start for
        // this solution.
        setCorrespondingDispForRemovalRescheduling(propSol.getDispOwnerVal());
      
      
        // Reads the iterator only up to the first milestone of the enabling type. The caller
        // passes a fresh iterator for each constraint, so each constraint sees the whole list.
        while (msIterator.hasNext())
        {
            OmOaMsDd ms = (OmOaMsDd)msIterator.next();
            if(apMSType.equals(ms.getMilestoneTypeVal()))
            {
                // Compares the removal OA's depending-milestone date with the new OA's
                // enabling-milestone date. Example: removal on day 1 and enabling on day 3 gives a
                // negative result, so the removal OA moves to day 3. Removal on day 5 gives a
                // positive result, so the new OA's milestone takes day 5. Equal dates change
                // nothing.
                int checkResult = DateTime.compare(tempDateRemovalOA,ms.getDueDateVal());

                if(checkResult < 0)
                {
                    // A refusal with a failing status becomes errorCN. A refusal with status
                    // success sets oShouldReturn, so the caller returns false without an error
                    // status.
                    if (!setDueDateByMSType(apConstraint.getdependingMSType(),apConstraint.getoaConstraintType(),ms.getDueDateVal(), ioRecalculate ,oStatus))
                    {
                        if (oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(381);
                            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                            oStatus.value = ErrorCode.errorCN;

                            return;
                        }

                        oShouldReturn.value = true;
                        return;
                    }

                    // Marks that the removal OA moved, so the caller runs futureScheduleOAs once
                    // the constraint loop ends.
                    ioFlagReschedule.value = true;

                    // When moving the removal OA asks for recalculation, the remaining constraints
                    // are skipped and the caller's while loop starts a new pass over every
                    // constraint.
                    if (ioRecalculate.value)
                    {
                        //recalculation is needed, so restart the constraint loop
                        oShouldBreakOuterLoop.value = true;
                        return;
                    }
                }
                else if (checkResult > 0)
                {
                    if (!propSol.setDueDateByMSType(ms.getMilestoneTypeVal(),tempDateRemovalOA, ioRecalculate , oStatus))
                    {
                        if (oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(381);
                            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                            oStatus.value = ErrorCode.errorCN;

                            return;
                        }

                        oShouldReturn.value = true;
                        return;
                    }
                }
                
                //we proceed to next enabling constraint and do not check other enabling MS
                break;
            }
        }
   }
   
  /**
   * This method performs actions related to activities on order actions for the case of creating an order action
   * for associated product. A dependency constraint should be set between removedOA and tbcOA and we should update
   * creating time of removal OA if it is needed.
   *
   * @param ioPropSol - The proposed solution to be handled
   * @param iValidOrderActionCode The selected order action code
   * @param ioRecalculate A BooleanHolder to identify if scheduler should calculate the
   * order due dates again.
   * @param oStatus Holds out the status of handling operation
   * 
   * @return boolean indicates success of handling.
   */
   @SuppressWarnings("unchecked")
   protected boolean handleCreateOAForAssocProduct(ApDependencySolutionHolder ioPropSol,
                                                   ActionTypeTP.ActionType iValidOrderActionCode,
                                                   BooleanHolder ioRecalculate,
                                                   ErrorCodeHolder oStatus)
   {
     try {
        String businessName = null;
        ListSet msDuedates = new TypedListSet(OmOaMsDd.class);
        ListSet tempDuedates = new TypedListSet(OmOaMsDd.class);
        boolean includeMe = false;
        ActionTypeTP.ActionType removalOAType = null;
        ActionTypeTP.ActionType enablingOAType = null;
        List allConstraints = new ArrayList();
        DynServiceTypeTP.DynServiceType removalServiceType = null;
        DynServiceTypeTP.DynServiceType enablingServiceType = null;
        ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
        boolean isRegularConstraintsExist = false;
        boolean flagReschedule = false;
        Date tempDateRemovalOA = null;

        StringHolder businessNameH = new StringHolder(businessName);
        // Finds the business process that the chosen action type would run for the depending item.
        // A missing name is treated as an error even when the status is success.
        oStatus.value = ApResolveService.getBusinessProcessNameByAction(ioPropSol.value.getDependingItemVal(),iValidOrderActionCode,businessNameH);
        businessName = businessNameH.value;

        if( oStatus.value != ErrorCode.successCN || businessName == null)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class),null,null,null,null,0);
            oStatus.value = ErrorCode.errorCN;
            return false;
        }

        ListSetHolder msDuedatesH = new ListSetHolder(msDuedates);
        // Loads the template milestone due dates for that process, with a null second argument
        // rather than a real OA.
        oStatus.value = OmOrderAction.getMilestonesDueDateByBusinessProcessName(businessName,null,msDuedatesH);
        msDuedates = new ProtectableListSet (msDuedatesH.value);

        if(oStatus.value != ErrorCode.successCN)
        {
           IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
           return false;
        }

        //Perform check prohibition constraint and update due dates of proposed solutions
        msDuedatesH = new ListSetHolder(msDuedates);   //ListSet: both input and ouput
        // Adjusts the template dates against the assigned cancel-pending-order solutions. On
        // failure the adjusted list is kept and errorCN is returned.
        if ( ioPropSol.value.msDueDatesPendingOrdersCorrection(this.getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN),msDuedatesH) != ErrorCode.successCN)
        {
            msDuedates = new ProtectableListSet (msDuedatesH.value);
            IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class),null,null,null,null,0);
            oStatus.value = ErrorCode.errorCN;
            return false;
        }
        msDuedates = new ProtectableListSet (msDuedatesH.value);

        //handle the rounding up of due dates
        msDuedatesH = new ListSetHolder(msDuedates);
        // The first pass, with deleteMS false, adds the fixed correction to the Completed
        // milestone and to every milestone after it; see dueDateCorrection.
        dueDateCorrection(msDuedatesH ,false);
        msDuedates = new ProtectableListSet (msDuedatesH.value);

        //set base due date as the origin ms due dates
        ioPropSol.value.setBaseDueDatesVal(msDuedates);
        
        //set msdue dates that could be affected and update it
        ioPropSol.value.setMSDueDatesVal(msDuedates);
        
        // The second pass, with deleteMS true, runs on a new list: milestones before the first
        // Completed one are removed and no date is changed. Example: A, B, Completed, D becomes
        // Completed, D. This trimmed list becomes the solution's working milestone dates; the full
        // list stays in msDuedates for the constraint loop.
        tempDuedates = new ProtectableListSet (ioPropSol.value.getMSDueDatesVal());

        //handle the rounding up of due dates on selected milestones for constraint creation
        ListSetHolder tempDuedatesH = new ListSetHolder(tempDuedates);
        dueDateCorrection(tempDuedatesH ,true) ;
        tempDuedates = new ProtectableListSet (tempDuedatesH.value);
      
        //reset the ms due date parameter list construction for updates.
        ioPropSol.value.setMSDueDatesVal(tempDuedates);

        //Check if we need to perform constraint creating operations
        ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
        // The display owner decides whether an associated product needs a constraint; a failing
        // status ends the handler.
        includeMe = ioPropSol.value.getDispOwnerVal().isConstraintForAssocProductRequired(oStatus_valueH);
        oStatus.value = oStatus_valueH.value;

        if (oStatus.value != ErrorCode.successCN)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                              new TypedList(String.class),
                                                              null,
                                                              null,
                                                              null,
                                                              null,
                                                              0);
            return false;
        }

       // For the associated-product type, nothing is left to do when no constraint is needed. The
       // create-order-action type always goes on to constraint generation.
       if (ioPropSol.value.getResolveTypeVal() != ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN && includeMe == false )
       {
            return true;    //we have nothing to do for constraint generation
       }

       //retrieve the enabling and removal order action types,
       //the enabling and removal service types for which the search should be done.
       removalOAType = this.getremovalOrderAction().getOrderTypeNameVal();
       enablingOAType = ioPropSol.value.getSelectedOrderActionTypeVal();
       removalServiceType = this.getremovalOrderAction().getAPITEM_RELVal().getServiceTypeVal();
       enablingServiceType = ioPropSol.value.getDependingItemVal().getServiceTypeVal();

       oStatus_valueH = new ErrorCodeHolder(oStatus.value);
       // Gets the best-matching constraints for this pair of action types and service types, for
       // the RD activity name.
       allConstraints = ApOaConstraintList.getMostAppropriateConstraints(removalOAType,enablingOAType,removalServiceType,enablingServiceType,activityName,oStatus_valueH);
       oStatus.value = oStatus_valueH.value;

       if(oStatus.value != ErrorCode.successCN)
       {
         IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class),null,null,null,null,0);
         return false;
       }

               //constraints are only processed if any were found
               isRegularConstraintsExist = (allConstraints!=null && !allConstraints.isEmpty());

      // ioRecalculate arrives true, so at least one pass runs when constraints exist. Each pass
      // clears it first, and only a due-date change that asks for recalculation starts another
      // pass.
      while(isRegularConstraintsExist && ioRecalculate.value)
      {
        ioRecalculate.value=false;
        //foreach enabling constraint
        for (Object _itr_apConstraint : allConstraints)
        {
            ApOaConstraint apConstraint = (ApOaConstraint)_itr_apConstraint;

            //when we look for the due dates of removal OA MS we should search for depending MS
            tempDateRemovalOA = this.getDueDateByMSType(apConstraint.getdependingMSType());

            //Get the ms dd corresponding to the enabling MS
            //foreach ms due date of the enabling OA
            Iterator _itr_ms = msDuedates.iterator();

            //Flag to break the outer loop
            BooleanHolder oShouldBreakOuterLoop = new BooleanHolder();
            //Flag to indicate that we should return
            BooleanHolder oShouldReturn = new BooleanHolder();

            // flagReschedule carries across constraints and passes: once any constraint moved the
            // removal OA, it stays true.
            BooleanHolder ioFlagReschedule = new BooleanHolder(flagReschedule);
            handleCreateOAForAssocProductHelper(_itr_ms, apConstraint , tempDateRemovalOA,ioPropSol.value, ioFlagReschedule ,
                                                ioRecalculate, oStatus, oShouldBreakOuterLoop, oShouldReturn);

            // After each constraint the checks run in a fixed order: a failing status, then a soft
            // refusal, then a recalculation request.
            if (oStatus.value != ErrorCode.successCN)
            {
                return false;
            }
            flagReschedule = ioFlagReschedule.value;

            if (oShouldReturn.value)
            {
                return false;
            }

            if (oShouldBreakOuterLoop.value)
            {
                break;
            }
        }
       }

      //correct the due dates of the new oa
      dueDateCorrectionOfNewOA(ioPropSol,oStatus.value);

      // The hook above receives the status by value, so this check sees the status as it was
      // before the call.
      if ( oStatus.value != ErrorCode.successCN)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
        return false;
      }

      oStatus_valueH = new ErrorCodeHolder(oStatus.value);
      // If the removal OA moved, futureScheduleOAs checks the new schedule and spreads it to the
      // assigned solutions. A refusal with status success returns false without a message.
      if (flagReschedule && !this.futureScheduleOAs(ioPropSol,oStatus_valueH))
      {
         oStatus.value = oStatus_valueH.value;

         if (oStatus.value!=ErrorCode.successCN)
         {
             IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
          }

         return false;
      }
      oStatus.value = oStatus_valueH.value;

      return true;
   }
   catch (Exception e)
   {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
   }
  }

	/*=== IL operations ===*/

	/*
		Handles the creation of a constraint between the removal OA and the
		order action of the proposed solution:
		- The most appropriate constraints for the pair of action types and
		  service types are looked up.
		- For every constraint whose enabling and depending milestones are both IN,
		  the due dates of the two milestones are compared and aligned.
		- If anything was rescheduled, the affected OAs are future-scheduled and
		  added to the new OAs.
	*/
	protected boolean handleCreateConstraint(ApDependencySolutionHolder io_oPropSol,
						 BooleanHolder ioRecalculate,
						 ErrorCodeHolder oStatus)
	{
		try
		{
			ActionTypeTP.ActionType removalOAType	= null;
			ActionTypeTP.ActionType enablingOAType	= null;
			List allConstraints			= new ArrayList();
			DynServiceTypeTP.DynServiceType removalServiceType	= null;
			DynServiceTypeTP.DynServiceType enablingServiceType	= null;
			ActivityNameForConstraintsTP.ActivityNameForConstraints activityName
									= ActivityNameForConstraintsTP.RD;

			boolean			regularConstraint	= false;
			boolean			flagReschedule		= false;
			BxMilestoneRs	enablingMS			= null;
			BxMilestoneRs	dependingMS			= null;
			Date			tempDateRemovalOA	= null;
			Date			tempDateSolutionOA	= null;
			int				checkResult			= -2147483647;
			String			explainInf			= null;
			ApOaConstraint	apConstraint		= null;
			
			// Unlike the associated-product handler, the enabling side here is the solution's
			// existing OA, so both action types come from real OAs.
			removalOAType = (getremovalOrderAction()).getOrderTypeNameVal();
			enablingOAType = (io_oPropSol.value.getOrderActionVal()).getOrderTypeNameVal();
	
			removalServiceType =
				getremovalOrderAction().getAPITEM_RELVal().getServiceTypeVal();
			enablingServiceType =
				(io_oPropSol.value.getDependingItemVal()).getServiceTypeVal();
			
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			allConstraints =
				ApOaConstraintList.getMostAppropriateConstraints(removalOAType,enablingOAType,removalServiceType,
							enablingServiceType,activityName,
							oStatus_valueH);
			oStatus.value = oStatus_valueH.value;
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164,
										  new TypedList(String.class),
										  null,
										  null,
										  null,
										  null,
										  0);
				return false;
			}
			else
					regularConstraint =
						allConstraints!=null && !allConstraints.isEmpty();
					
			// When no constraint is found, an initializer setting decides: if product dependencies
			// must be forced into constraints the handler fails; otherwise it succeeds without
			// changing any date.
			if ((!regularConstraint) && Ilinitializer.getIsProductDependencies_ForceConstraint())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(216,
										  new TypedList(String.class),
										  null,
										  null,
										  null,
										  null,
										  0);
				oStatus.value = ErrorCode.errorCN;
				return false;
			}
	
			flagReschedule = false;
			// Same recalculation loop as the associated-product handler. Each pass clears
			// ioRecalculate, and a due-date change that asks for recalculation breaks out of the
			// for loop to start the constraint list again.
			while (regularConstraint && ioRecalculate.value)
			{
				ioRecalculate.value = false;
				//we must search on all relevant constraint for current pair
	 			for (Iterator _itr_apConstraint = allConstraints.iterator(); _itr_apConstraint.hasNext();)
				{ //for_1
					apConstraint = (ApOaConstraint) _itr_apConstraint.next();

					//Get MilestoneBx for enabling milestone
					BxMilestoneRsHolder enablingMSH = new BxMilestoneRsHolder(enablingMS);
					// Both the enabling and the depending milestone are read from the solution's
					// OA. A missing milestone of either type is an error.
					oStatus.value =
						(io_oPropSol.value.getOrderActionVal()).getOAMilestoneByType(apConstraint.
															 getenablingMSType(),
										enablingMSH);
					enablingMS = enablingMSH.value;
					if (oStatus.value != ErrorCode.successCN || enablingMS == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(164,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						return false;
					}
	
					//Get MilestoneBx for depending milestone
					BxMilestoneRsHolder dependingMSH = new BxMilestoneRsHolder(dependingMS);
					oStatus.value =
						(io_oPropSol.value.getOrderActionVal()).getOAMilestoneByType(apConstraint.
															 getdependingMSType(),
										dependingMSH);
					dependingMS = dependingMSH.value;
					if (oStatus.value != ErrorCode.successCN || dependingMS == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(164,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						return false;
					}

					// Dates are aligned only when both milestones have status IN; any other status
					// leaves the pair unchanged.
					if (enablingMS.getMilestoneStatusVal() == MilestoneStatusTP.IN &&
						dependingMS.getMilestoneStatusVal() == MilestoneStatusTP.IN)
					{
						// The removal OA's date for the depending type is compared with the
						// solution OA's date for the enabling type.
						tempDateRemovalOA = getDueDateByMSType(apConstraint.getdependingMSType());
						tempDateSolutionOA =
							io_oPropSol.value.getDueDateByMSType(apConstraint.
															  getenablingMSType());						
						checkResult = DateTime.compare(tempDateRemovalOA,
											tempDateSolutionOA);	
						if (checkResult < 0)
						{
							//Depending milestone date is earlier => reschedule
							BooleanHolder ioRecalculate_valueH = new BooleanHolder(ioRecalculate.value);
							oStatus_valueH = new ErrorCodeHolder(oStatus.value);
							// When the removal date is earlier, the solution first writes its
							// enabling date to the same value. Then the removal OA's depending
							// milestone moves to that date, plus DELTA seconds when the constraint
							// type is DP.
							if (!io_oPropSol.value.setDueDateByMSType(
								apConstraint.getenablingMSType(), 
								tempDateSolutionOA,
								ioRecalculate_valueH, 
								oStatus_valueH))
							{
								ioRecalculate.value = ioRecalculate_valueH.value;
								oStatus.value = oStatus_valueH.value;
								if (oStatus.value != ErrorCode.successCN)
								{
									IlSession.getSession()
										.getMESSAGE_STACKVal()
										.push(381, new TypedList(String.class), null, null, null, null, 0);
								}
								return false;
							}
							else
							{
								ioRecalculate.value = ioRecalculate_valueH.value;
								oStatus.value = oStatus_valueH.value;
							}
	
							ioRecalculate_valueH = new BooleanHolder(ioRecalculate.value);
							oStatus_valueH = new ErrorCodeHolder(oStatus.value);
							// The owner is recorded before the removal OA is moved.
							setCorrespondingDispForRemovalRescheduling(
											io_oPropSol.value.getDispOwnerVal());
							if (!setDueDateByMSType(
								apConstraint.getdependingMSType(), 
								apConstraint.getoaConstraintType(),
								tempDateSolutionOA, 
								ioRecalculate_valueH,
								oStatus_valueH))
							{
								ioRecalculate.value = ioRecalculate_valueH.value;
								oStatus.value = oStatus_valueH.value;
								if (oStatus.value != ErrorCode.successCN)
								{
									IlSession.getSession().getMESSAGE_STACKVal().push(381,
													  new TypedList(String.class),
													  null,
													  null,
													  null,
													  null,
													  0);
								}
								return false;
							}
							else
							{
								ioRecalculate.value = ioRecalculate_valueH.value;
								oStatus.value = oStatus_valueH.value;
							}
							// flagReschedule triggers futureScheduleOAs after the loop. A
							// recalculation request leaves the for loop, so the while loop reads
							// every constraint again.
							flagReschedule = true;
		
							if (ioRecalculate.value)
								break;
						} //checkResult < 0

						// When the removal date is later, the solution's rendezvous milestone
						// moves to the removal date and the removal OA stays where it is, so
						// flagReschedule is not set.
						if (checkResult > 0)
						{
							//Depending milestone date is later => update the rendezvous date
								BooleanHolder ioRecalculate_valueH = new BooleanHolder(ioRecalculate.value);
								StringHolder explainInfH = new StringHolder(explainInf);
								oStatus_valueH = new ErrorCodeHolder(oStatus.value);
								if (!io_oPropSol.value
									.updateRendezvouzMSDate(
									apConstraint, 
									tempDateRemovalOA,
									ioRecalculate_valueH, 
									explainInfH,
									oStatus_valueH))
								{
									ioRecalculate.value = ioRecalculate_valueH.value;
									explainInf = explainInfH.value;
									oStatus.value = oStatus_valueH.value;
									if (oStatus.value != ErrorCode.successCN)
									{
										IlSession.getSession()
											.getMESSAGE_STACKVal().push(258,
													  new TypedList(String.class),
													  null,
													  null,
													  null,
													  null,
													  0);
									}
									return false;
								}
								else
								{
									ioRecalculate.value = ioRecalculate_valueH.value;
									explainInf  = explainInfH.value;
									oStatus.value = oStatus_valueH.value;
								}
	
							if (ioRecalculate.value)
								break;
						}
					} //both milestones IN
				} //for_1
			} //While
			
			// After a successful reschedule, the solution's OA and every OA constrained to it with
			// the same due date join the shared new-OA set, whose items resolveDependencies
			// stamps.
			ApDependencySolutionHolder io_oPropSol_valueH = new ApDependencySolutionHolder(io_oPropSol.value);
			oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			if (flagReschedule && !futureScheduleOAs(io_oPropSol_valueH,
									oStatus_valueH))
			{
				io_oPropSol.value = io_oPropSol_valueH.value;
				oStatus.value = oStatus_valueH.value;
				if (oStatus.value != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(381,
											  new TypedList(String.class),
											  null,
											  null,
											  null,
											  null,
											  0);
				}
				return false;
			}
			else
			{
				io_oPropSol.value = io_oPropSol_valueH.value;
				oStatus.value = oStatus_valueH.value;
				if (flagReschedule)
				{
					// addOA to new OAs. 
					addNewOAs(io_oPropSol.value.getOrderActionVal());
					
					// add all oas which are constrained to it with the same due date.
					addAllConstraintedOAsWithSameDueDateToNewOAs(io_oPropSol.value.getOrderActionVal());
				}
			}
			return true;
		}
		catch (Exception e)
		{
			IlMessage msg =
				new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Reached only after an exception has been reported.
		return false;
	} //handleCreateConstraint
	/************************************************************************/
	/*********************************************************************/
	// Finds the latest Completed milestone due date among the child OAs of the
	// solution's order action that are in a cancel ("CA") relation to it.
	/*********************************************************************/
	protected boolean handleCreateConstraintWithReschedule(
		ApDependencySolutionHolder ioPropSol,
		DateHolder ioTempDateRemovalOA,
		ErrorCodeHolder oStatus)
	{
		try
		{
			ListSet childOAs 		= new TypedListSet(OmOrderAction.class);
			OmOrderAction oa 		= null;

			BxMilestoneRs	cancelMS			= null;

			// go over all child OAs, and check only the cancelling ones.
			ListSetHolder childOAsH = new ListSetHolder(childOAs);
			// The solution OA's children are fetched through the holder; only those linked by the
			// CA relation are examined.
			ioPropSol.value.getOrderActionVal().getOMORDER_ACTION_CHILDsVal(true, childOAsH);
			childOAs = new ProtectableListSet(childOAsH.value);

			// The out date is reset to null, then raised to each later Completed date found among
			// the CA children. With no such children it stays null.
			ioTempDateRemovalOA.value = null;

			for (Iterator _itr_oa = childOAs.iterator(); _itr_oa.hasNext();)
			{
				oa = (OmOrderAction) _itr_oa.next();
				if (oa.getParentRelationVal().toString().equals("CA"))
				{
					BxMilestoneRsHolder cancelMSH = new BxMilestoneRsHolder(cancelMS);
					oStatus.value = oa.getOAMilestoneByType(MilestoneTypeTP.Completed, cancelMSH);
					cancelMS = cancelMSH.value;
					// A CA child without a Completed milestone aborts the scan, and the handler
					// fails.
					if (oStatus.value != ErrorCode.successCN || cancelMS == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(258,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						return false;
					}
					
					if (DateTime.compare(cancelMS.getDueDateVal(),ioTempDateRemovalOA.value) > 0)
						ioTempDateRemovalOA.value = cancelMS.getDueDateVal();
				}
			}
			return true;
		}
		catch (Exception e)
		{
			IlMessage msg =
				new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	} //handleCreateConstraintWithReschedule
	
	/********************************************************/
	/* We handling here the operation of scheduling the removal
	   OA not before the completion date of the solution's business process*/
	/********************************************************/
	protected boolean handleScheduleRemovalOA(
		ApDependencySolutionHolder ioPropSol,
		ActionTypeTP.ActionType iValidOrderActionCode,
		BooleanHolder ioRecalculate,
		ErrorCodeHolder oStatus)
	{
		try
		{
			ListSet 		cancelOAs 		= new TypedListSet(OmOrderAction.class);
			OmOrderAction 	cOA 			= null;
			String			explainInf		= null;
			IlSession 		sessionObj 		= null;
			ListSet			versionsToBeCancelled =
				new TypedListSet(ApVersion.class);
			List			messageParams	= new TypedList(String.class);
			String			businessName	= null;
			ListSet			msDuedates		= new TypedListSet(OmOaMsDd.class);
			OmOaMsDd 		ms 				= null;
			Date			tempDateSolutionOA	= null;
			Date			tempDateRemovalOA	= null;

			// The owner is recorded before any rescheduling of the removal OA.
			setCorrespondingDispForRemovalRescheduling(ioPropSol.value.getDispOwnerVal());

			// For the cancel pending order resolve types, the constrained OAs of the
			// solution are cancelled and the completion date of the business process
			// is looked up.
			if (ioPropSol.value.getResolveTypeVal()
					== ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN
				|| ioPropSol.value.getResolveTypeVal()
					== ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN
				|| ioPropSol.value.getResolveTypeVal()
					== ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN)
			{
					// The solution's constrained OAs are the ones to cancel. Each one's item
					// version is added to the session's to-be-cancelled list, and the constraint
					// solutions assigned on that OA are deleted.
					cancelOAs =
						new ProtectableListSet(ioPropSol.value.getConstraintedOAsVal());
					if (!cancelOAs.isEmpty())
					{
						// Mark the versions of all constrained oas to be cancelled
						explainInf = "";
						sessionObj = IlSession.getSession();
						OmsSessionData sessionData = (OmsSessionData) sessionObj.getSessionData();
						versionsToBeCancelled =
							new ProtectableListSet(sessionData.getVersionsToBeCancelledVal());
	
						for (Iterator _itr_cOA = cancelOAs.iterator(); _itr_cOA.hasNext();)
						{
							cOA = (OmOrderAction) _itr_cOA.next();
	
							// Builds a comma-separated list of reference numbers. Example: OAs R1
							// and R2 give the text R1,R2.
							if (!(explainInf.equals("")))
								explainInf = explainInf + ",";
							explainInf =
								explainInf + Utils.strCast(cOA.getReferenceNumberVal());
								
							versionsToBeCancelled.add(
								cOA.getAPITEM_RELVal());
								
							 // delete relevant assigned solutions
							deleteCorrespondingAssignedSolutions(cOA);							
						}
						
						// The session list is written back once, after the loop. The message names
						// the cancelled references and the solution OA's reference, and its
						// confirmation flag is false.
						sessionData.setVersionsToBeCancelledVal(versionsToBeCancelled);
						messageParams.add(explainInf);
						messageParams.add( Utils.strCast(ioPropSol.value.getOrderActionVal().getReferenceNumberVal()));
						ioPropSol.value.setErrorMessage("AHCancelConstraintedOrderActions",
									messageParams, false);			
   						
					} //cancelOAs not empty

					StringHolder businessNameH = new StringHolder(businessName);
					oStatus.value =
						getBusinessProcessNameByAction(ioPropSol.value
															   .getDependingItemVal(),
												   iValidOrderActionCode,
												   businessNameH);
					businessName = businessNameH.value;
					if (oStatus.value != ErrorCode.successCN || businessName == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(164,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						oStatus.value = ErrorCode.errorCN;
						return false;
					}
	
					ListSetHolder msDuedatesH = new ListSetHolder(msDuedates);
					oStatus.value =
						OmOrderAction.getMilestonesDueDateByBusinessProcessName(businessName,
												 null,
												 msDuedatesH);
					msDuedates = new ProtectableListSet(msDuedatesH.value);
					if (oStatus.value != ErrorCode.successCN)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(381,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						return false;
					}
	
					// Compares the removal OA's Completed date with the Completed date of the
					// solution's business process template. The scan stops at the first Completed
					// template milestone.
					tempDateRemovalOA =
						getDueDateByMSType(MilestoneTypeTP.Completed);
					for (Iterator _itr_ms = msDuedates.iterator(); _itr_ms.hasNext();)
					{
						ms = (OmOaMsDd) _itr_ms.next();
						if ((ms.getMilestoneTypeVal()).equals(MilestoneTypeTP.Completed))
						{
							tempDateSolutionOA = ms.getDueDateVal();
							break;
						}
					}
			} //cancel pending order types

			// A removal planned after the process completes needs no change. Otherwise, equal
			// dates included, the removal's Completed milestone moves to the process completion
			// date plus DELTA, because DP is passed. Example: removal on day 4 and process on day
			// 6 moves the removal to day 6.
			if (DateTime.compare(tempDateRemovalOA, tempDateSolutionOA) > 0)
				// removal oa planned after scheduled completed date.
				// nothing to do
				return true;
			else
			{
				//Removal oa planned before scheduled completed date.
				//we need to syncronize
				BooleanHolder ioRecalculate_valueH = new BooleanHolder(ioRecalculate.value);
				ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
				if (!setDueDateByMSType(MilestoneTypeTP.Completed,
										ConstraintTypeTP.DP,
										tempDateSolutionOA,
										ioRecalculate_valueH, oStatus_valueH))
				{
					ioRecalculate.value = ioRecalculate_valueH.value;
					oStatus.value = oStatus_valueH.value;
					if (oStatus.value != ErrorCode.successCN)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(381,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
					}
					return false;
				}
				else
				{
					ioRecalculate.value = ioRecalculate_valueH.value;
					oStatus.value = oStatus_valueH.value;
				}
			}
			
			ApDependencySolutionHolder ioPropSol_valueH = new ApDependencySolutionHolder(ioPropSol.value);
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			// On this path futureScheduleOAs runs every time, unlike the constraint handlers,
			// which call it only after a reschedule.
			if (futureScheduleOAs(ioPropSol_valueH, oStatus_valueH))
			{
				ioPropSol.value = ioPropSol_valueH.value;
				oStatus.value = oStatus_valueH.value;
				return true;
			}
			else
			{
				ioPropSol.value = ioPropSol_valueH.value;
				oStatus.value = oStatus_valueH.value;
				if (oStatus.value != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(381,
											  new TypedList(String.class),
											  null,
											  null,
											  null,
											  null,
											  0);
				}
				return false;
			}
			
		}
		catch (Exception e)
		{
			IlMessage msg =
				new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	} // handleScheduleRemovalOA

	protected boolean checkValidityOfSchedulingOA(
		ApItem iProduct,
		Date iDate)
	{
		try		
		{
			ApVersion prevVersion = null;
			ApVersion nextVersion = null;
			OmOrderAction nextOA1 = null;
			OmOrderAction prevOA2 = null;
			OmOrderAction currOA = null;
			OaStateTransition stateTransObj = null;
			APStatusTP.APStatus nextStatus = null;
			ApItem tempItem = null;
	
			// currOA is the product's own OA. The check asks whether moving it to iDate keeps
			// every state transition in the version chain valid.
			currOA= iProduct.getOrderAction();
			
			// get next version.
			nextVersion = ApOaValidityCheck.getNextVersionConsiderResDep(iProduct, true);
			
			// if no next version, then no problem
			if ( nextVersion == null )
				return true;
			
			// take next order action
			nextOA1 = nextVersion.getOrderAction();
			// get previous version
			prevVersion = ApOaValidityCheck.getPreviousVersionConsiderResDep(iProduct, true);
				
			// stateTransObj is always null at this point, so the shared state transition table is
			// fetched every time.
			if ( stateTransObj == null )
				stateTransObj = OaStateTransition.getOaStateTransition();
			// calculate previous oa (according to iDate)
			while ( nextVersion != null)
			{
				// Walks forward while iDate is after each version's start date. prevOA2 ends as
				// the OA of the last version that starts before iDate, and nextVersion as the
				// first that does not. Example: versions start on day 2 and day 5 with iDate on
				// day 4: prevOA2 is the day-2 OA and nextVersion is the day-5 version.
				if (DateTime.compare(iDate, nextVersion.getStartDateVal())  > 0)
				{		
					prevOA2 = nextVersion.getOrderAction();
					nextVersion = ApOaValidityCheck.getNextVersionConsiderResDep(nextVersion, true);
				}
				else
					break;
			}
				
			// no previous oa, no problem
			if ( prevOA2 == null )
				return true;

			// The ownership from the OA that would come before currOA to currOA itself must be
			// valid.
			if ( !ApOaValidityCheck.isOwnershipValid(prevOA2, currOA, false))
			{
				return false;
			}

			// The product's previous version, cast to ApItem, must accept nextOA1's action type
			// from its final status and substatus. A null next state means the transition is not
			// allowed; when nextOA1 is null the state stays null and the check fails.
			tempItem = (ApItem)prevVersion;                                
			// checkValidity of transition from the previous version to nextOA1
			if (nextOA1 != null)
			{
				nextStatus = stateTransObj.getNextState(tempItem.getFinalStatusVal(),
	        		                tempItem.getService_Misc().calculateFinalSubStatus(),
	                				nextOA1.getOrderTypeNameVal());    		
			}
			if (nextStatus == null)
				return false;
				
			// checkValidity of transition from the item of prevOA2 to cur oa
			tempItem = prevOA2.getAPITEM_RELVal();
			if (currOA != null)
			{
		    	nextStatus = stateTransObj.getNextState(tempItem.getFinalStatusVal(),
	                		        tempItem.getService_Misc().calculateFinalSubStatus(),
	                        		currOA.getOrderTypeNameVal());	
			}
			if (nextStatus == null)
					return false;
		    	    	
				// if no next version, then no problem
				if ( nextVersion == null )
				{
		    			return true;
				}
			
			// checkValidity of transition from the product to the oa of the next version
				if (nextVersion.getOrderAction() != null)
				{
		    	    	// Finally the product itself must accept the action type of the version
		    	    	// that follows iDate.
		    	    	nextStatus = stateTransObj.getNextState(getproduct().getFinalStatusVal(),
		        	        		        getproduct().getService_Misc().calculateFinalSubStatus(),
		                	        		nextVersion.getOrderAction().getOrderTypeNameVal());	
				}
				if (nextStatus == null)
						return false;

				return true;				
		}
		catch (Exception e )
		{
			IlMessage msg = new IlMessage(3009, e, true);					
			IlSession.getSession().getMessageStack().push(msg);			
		}
		
		return false;
	}



	protected boolean futureScheduleOAs(ApDependencySolutionHolder  io_oPropSol,
										ErrorCodeHolder oStatusH)
	{
		try
		{
			// Gets the schedule-removal solution holding the removal OA's new dates, creating and
			// assigning it if none exists yet.
			ApDependencySolution remOAsolution= getScheduleRemOASolution();
			if (remOAsolution == null)
			{

				IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null,null,null,null,0);
				oStatusH.value = ErrorCode.errorCN;
				return false;
			}
			// The removal OA's new Completed date must keep the version chain valid, and the OAs
			// constrained to the removal OA must be movable. Either failure puts the same
			// rescheduling-not-valid text on the proposed solution and on its owner.
			if (!(checkValidityOfSchedulingOA(getproduct(), remOAsolution.getDueDateByMSType(MilestoneTypeTP.Completed))) ||
					(updateSolutionToScheduleConstraintedOA(remOAsolution.getOrderActionVal())  != ErrorCode.successCN))
			{
				List messageParams = new TypedList(String.class);
				io_oPropSol.value.setErrorMessage(ApDependencySolution.getTextFromErrorMessage("AHReschedulingOAIsNotValid", messageParams), messageParams, true);
				DisplayDependingComponent dispOwner= io_oPropSol.value.getDispOwnerVal();
				if (dispOwner != null)
				{
					dispOwner.setErrorMessageVal(ApDependencySolution.getTextFromErrorMessage("AHReschedulingOAIsNotValid", messageParams));
				}
				IlSession.getSession().getMESSAGE_STACKVal().push(774, messageParams, null,null,null,null,0);
				oStatusH.value = ErrorCode.errorCN;
				return false;
			}
			// With no milestone dates on the schedule solution, nothing has moved, so no update is
			// needed.
			if (remOAsolution.getMSDueDatesVal().isEmpty())
				return true;
			ApDependencySolutionHolder remOAsolutionH = new ApDependencySolutionHolder(remOAsolution);
			// Spreads the removal OA's new dates to every assigned solution, with rollback on
			// refusal.
			if (updateSolution(remOAsolutionH, io_oPropSol, oStatusH))
				return true;
			else
				return false;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	protected boolean updateSolution(		ApDependencySolutionHolder  ioRemOAsolution,
											ApDependencySolutionHolder  io_oPropSol,
											ErrorCodeHolder oStatus)
	{
		try
		{
			String explainInf = null;
			List messageParams = new TypedList(String.class);
			String msDatesForConfirmation = null;
			ActionTypeTP.ActionType action= null;
			Date tempDate = null;
			ApItem tempItem = null;
			String contextId = null;
			String strProductName = "";
			String strServiceId = "";
			mellano.oms.infra.IlMessage msg = null;

			// Takes a snapshot of the assigned solutions before spreading, so a refused update can
			// be undone with restoreSolutions.
			copySolutions();

			StringHolder explainInfH = new StringHolder(explainInf);
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			// Offers the schedule-removal solution's new dates to every assigned solution in turn.
			if (!updateAssignSolutions(ioRemOAsolution.value, explainInfH, oStatus_valueH))
			{
				explainInf = explainInfH.value;
				oStatus.value = oStatus_valueH.value;
				// A hard failure returns with no rollback. A soft refusal restores the snapshot
				// and explains on the proposed solution, using the explanation when there is one
				// and the text of message 281 when there is none.
				if (oStatus.value != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null,null,null,null,0);
					return false;
				}

				restoreSolutions();
				io_oPropSol.value.deleteErrorMessages();
				if (explainInf != null)
				{
					messageParams.add(Utils.strCast(io_oPropSol.value.getOrderActionVal().getReferenceNumberVal()));
					messageParams.add(explainInf);
					io_oPropSol.value.setErrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotRescheduleRemovalOA", messageParams) ,messageParams, true);
					return false;
				}
				else
				{
					msg = new mellano.oms.infra.IlMessage(281);
					io_oPropSol.value.setErrorMessage(msg.getMsgText(), java.util.Collections.EMPTY_LIST ,true);
					return false;
				}
			}
			else
			{
				explainInf= explainInfH.value;
				oStatus.value = oStatus_valueH.value;
			}

			ioRemOAsolution.value.deleteErrorMessages();
			// For the two order-action-creating types, the message names the chosen action, the
			// depending product's name and service id, and the milestone dates. The flag passed is
			// true only when getMSDateForErrorMessage returns null.
			if ((io_oPropSol.value.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN) ||
					(io_oPropSol.value.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN))
			{
				action =  io_oPropSol.value.getSelectedOrderActionTypeVal();
				messageParams.add(action.getDecode(IlSession.getSession().getLocale()));
				// The depending item's context is set under a fresh unique user before its main
				// item is read, then reset.
				contextId = IdGen.uniqueId();
				ApContext.setUser(contextId);
				tempItem = io_oPropSol.value.getDependingItemVal();
				tempItem.setContext(getremovalOrderAction(), null,false);
				tempItem =  io_oPropSol.value.getDependingItemVal().getMainItem();
				if (tempItem != null)
				{
					strProductName = Utils.strCast(tempItem.getProductDefinition().getNameByPurpose(null).getNameTextVal());
					strServiceId = Utils.strCast(tempItem.getServiceIdVal());
					// A service id of "unknown" is shown as empty text.
					if (strServiceId.equals("unknown"))
						strServiceId = "";
				}
				ApContext.resetUser();
				messageParams.add(strProductName + " " + strServiceId);
				msDatesForConfirmation = ioRemOAsolution.value.getMSDateForErrorMessage();
				boolean confirm;
				if (msDatesForConfirmation != null)
					confirm = false;
				else
					confirm = true;
				messageParams.add(msDatesForConfirmation);
				ioRemOAsolution.value.setErrorMessage("AHRemovalOrderActionShouldBeReschedule", messageParams, confirm);
			}
			else
			{
				// For the other types, the message carries the solution OA's reference and the
				// removal OA's new Completed date in GUI format. A missing Completed date fails.
				messageParams.add(io_oPropSol.value.getOrderActionVal().getReferenceNumberVal());
				tempDate = ioRemOAsolution.value.getDueDateByMSType(MilestoneTypeTP.Completed);
				if (tempDate == null)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null,null,null,null,0);
					return false;
				}
				messageParams.add(DateTime.toGUIDateFormat(tempDate));
				boolean confirm = false;
				ioRemOAsolution.value.setErrorMessage("AHRemovalOA_MSShouldBeReschedule", messageParams, confirm);
			}
			// get explain if harmonized oa should be reschedule
			explainInfH = new StringHolder(explainInf);
			// Finally the schedule solution is checked for a special prohibition with an empty OA
			// type list; a prohibition makes the whole update fail.
			if (isExistSpecialProhibition(io_oPropSol.value.getRemovedItemVal(), io_oPropSol.value.getDependingItemVal(),
					ioRemOAsolution.value.getResolveTypeVal(), Collections.EMPTY_LIST, explainInfH, ioRemOAsolution))
			{
				explainInf = explainInfH.value;
				return false;
			}
			else
			{
				explainInf = explainInfH.value;
				return true;
			}

		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	public List getActionsForConfirmation()
	{
		try
		{
			// Builds a new list on each call with the nine resolve types whose solutions may carry
			// CSR confirmations. isAutomaticMode is true only when this list is empty.
			List actionsForConfrmation = new TypedList(ApDependencySolution.ResolveActionType.class);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintCN);
			return actionsForConfrmation;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	public void getAssignedSolutionForConfirmation(StringHolder oErrorMessage, ListHolder oErrorParameters)
	{
		try
		{
			List actionsForConfrmation = getActionsForConfirmation();
			int i = 0;
			List confirmations = new TypedList(Boolean.class);
			ErrorCode solutionPerformStatus = null;
			if (actionsForConfrmation.isEmpty())
				return;
			for (Iterator resolvedIt= getresolvedSolutions().iterator(); resolvedIt.hasNext(); )
			{

				ApDependencySolution solution = (ApDependencySolution)resolvedIt.next();
				solutionPerformStatus = solution.getPerformStatusVal();
				// Solutions already performed with a non-success status are skipped. Every other
				// solution has its perform status set to fatalCN before its confirmations are
				// examined, which resolveDependencies clears again before it performs.
				if ((solutionPerformStatus != null) && (solutionPerformStatus != ErrorCode.successCN))
					continue;
				solution.setPerformStatusVal(ErrorCode.fatalCN);
				for (Iterator actionIt= actionsForConfrmation.iterator(); actionIt.hasNext(); )
				{

					ApDependencySolution.ResolveActionType ac = (ApDependencySolution.ResolveActionType) actionIt.next();
					if (ac != solution.getResolveTypeVal())
						continue;
					i = 0;
					confirmations = new ProtectableList(solution.getConfirmedByCSRVal());

					// Returns the message and parameters at the index of the first unconfirmed
					// entry. Example: confirmations true, false gives index 1. With no unconfirmed
					// entry the outputs are left unchanged.
					for (Iterator confirmIt= confirmations.iterator(); confirmIt.hasNext(); )
					{
						boolean confirm = (Boolean) confirmIt.next();
						if (!confirm)
						{
							oErrorParameters.value = new ProtectableList(solution.getErrorParametersByIndex(i));
							oErrorMessage.value = solution.getErrorMessageByIndex(i);
							return;
						}
						i++;
					}
				}
			}
			return;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	public boolean isAssignSolutionByCSR(ApItem  iRemComponent,
										 ApItem  iDepComponent,
										 ApDependencySolution.ResolveActionType  iResolveType,
										 OmOrderAction  iOA,
										 ApOaConstraint  iConstraint,
										 List  iOaTypes,
										 ErrorCodeHolder oSolStatus)
	{
		try
		{
			// First looks for an assigned solution of exactly the requested type; its perform
			// status is copied out.
			for (Iterator solutionIt= getresolvedSolutions().iterator(); solutionIt.hasNext(); )
			{
				ApDependencySolution solution = (ApDependencySolution) solutionIt.next();
				if (solution.isSuitableSolution(iRemComponent, iDepComponent, iResolveType, iOA,
						iConstraint, iOaTypes))
				{
					oSolStatus.value = solution.getPerformStatusVal();
					return true;
				}
			}

			// Then tries the types that replace the requested one. For a move OA between different
			// customers the light-constraint type is added to the list that getReplacedTypes
			// returned.
			List redefinedTypes = ApDependencySolution.getReplacedTypes(iResolveType);
			if(!redefinedTypes.contains(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN) &&
					OaNameGroup.getInstance().isMoveOA(getRemovalOrderActionVal().getOrderTypeNameVal()) &&
					!iRemComponent.getMainItem().getCustomerIdVal().equals(iDepComponent.getMainItem().getCustomerIdVal()))
			{
				redefinedTypes.add(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN);
			}
			List redefinedSolutions = getResolvedSolutionsByType(redefinedTypes);
			if ((redefinedSolutions == null) || (redefinedSolutions.isEmpty()))
				return false;

			for (Iterator redefinedIt = redefinedSolutions.iterator(); redefinedIt.hasNext();)
			{
				ApDependencySolution redefinedSolution = (ApDependencySolution)redefinedIt.next();
				if (redefinedSolution.isSuitableSolution(iRemComponent, iDepComponent,
						redefinedSolution.getResolveTypeVal(), iOA, iConstraint, iOaTypes))
				{
					oSolStatus.value = redefinedSolution.getPerformStatusVal();
					DisplayDependingComponent dispOwner = null;
					// A match on a replacing type needs its display owner found again. The owner
					// then takes it as its proposed solution and may continue. Without an owner
					// the answer is false, although oSolStatus was already written.
					if ((dispOwner = reSetDispOwnerForAssignedSolution(redefinedSolution)) == null)
						return false;
					dispOwner.setProposedSolutionVal(redefinedSolution);
					dispOwner.setAllowContinueVal(true);
					return true;
				}
			}
			return false;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	public boolean isAssignSolutionByCSR(ApItem  iRemComponent,
										 ApItem  iDepComponent,
										 ResolveActionType  iResolveType,
										 OmOrderAction  iOA,
										 ApOaConstraint  iConstraint,
										 List  iOaTypes,
										 ErrorCodeHolder oSolStatus)
	{
		// Unwraps the holder's value and delegates.
		return isAssignSolutionByCSR (iRemComponent, iDepComponent, iResolveType.value, iOA, iConstraint, iOaTypes, oSolStatus);
	}
	public ListSet getResolvedSolutionsByParameters(ApItem  iRemComponent,
													ApItem  iDepComponent,
													ResolveActionType  iResolveType,
													OmOrderAction  iOA,
													ApOaConstraint  iConstraint,
													List  iOaTypes)
	{
		// Wraps the single type in a list and delegates.
		List types = new ArrayList();
		types.add(iResolveType.value);
		return getResolvedSolutionsByParameters (iRemComponent, iDepComponent, types, iOA, iConstraint, iOaTypes);
	}
	public ListSet getResolvedSolutionsByParameters(ApItem  iRemComponent,
													ApItem  iDepComponent,
													List<ApDependencySolution.ResolveActionType>  types,
													OmOrderAction  iOA,
													ApOaConstraint  iConstraint,
													List  iOaTypes)
	{
		try
		{
			// A null or empty type list gives an empty set. Each solution is added at most once,
			// at the first type that matches.
			ListSet foundSolutions = new TypedListSet(ApDependencySolution.class);
			if  (types == null || types.isEmpty())
			{
				return foundSolutions;
			}
			for (Iterator solutionIt= getresolvedSolutions().iterator(); solutionIt.hasNext(); )
			{
				ApDependencySolution solution = (ApDependencySolution) solutionIt.next();
				for (ApDependencySolution.ResolveActionType t : types)
				{
					if  ((solution.isSuitableSolution(iRemComponent, iDepComponent, t, iOA, iConstraint, iOaTypes)))
					{
						foundSolutions.add(solution);
						break;
					}
				}
			}
			return foundSolutions;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	public ApDependencySolution getResolvedSolutionsByApIDs(String remComponentID, String depComponentID)
	{
		try
		{
			// Returns the first assigned solution whose removed and depending item AP ids equal
			// the given ones, or null.
			for (Iterator solutionIt= getresolvedSolutions().iterator(); solutionIt.hasNext(); )
			{
				ApDependencySolution solution = (ApDependencySolution) solutionIt.next();
				if (solution.getRemovedItemVal().getAPId().equals(remComponentID) &&
						solution.getDependingItemVal().getAPId().equals(depComponentID))

					return solution;
			}
			return null;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void deleteCorrespondingAssignedSolutions(OmOrderAction  iOA)
	{
		try
		{
			// Removes the constraint-type solutions whose OA is iOA, compared by identity;
			// handleScheduleRemovalOA calls it for each OA it cancels.
			for (Iterator solutionIt= getresolvedSolutions().iterator(); solutionIt.hasNext(); )
			{
				ApDependencySolution solution = (ApDependencySolution) solutionIt.next();
				if ((solution.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateConstraintCN ||
						solution.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN)
						&& (solution.getOrderActionVal() == iOA))
				{
					removeresolvedSolutions(solution);
				}
			}
			return;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

    
    /**
     * 
     * This method invokes resolve() method of each sorted solution whose performStatus is null or successCN,
     * or which schedules a removal order action.
     * 
     */
    public ErrorCode resolveDependencies(ActivityCompletionStatusHolder oStatus) {
        try {
        	
            ErrorCode retStatus = null;
            List solutionsList = new TypedList(String.class);
            ApDependencySolution rs = null;
            ErrorCode performStatus = null;
            Boolean isPerformSolution = null;
            boolean isNewOAExist = false;
            Date moScheduledDate = null;
            ApItem item = null;
            OmOrderUnit runningOU = null;
            
            //if the flow performed once before then it ends here
            if(isDone())
            {
            	return ErrorCode.successCN;
            }
            
            // Fatal marks left by an earlier run, including those from
            // getAssignedSolutionForConfirmation, are cleared so that those solutions are tried
            // again.
            Iterator tempIt= getresolvedSolutions().iterator();
            while(tempIt.hasNext())
            {
            	ApDependencySolution solution =(ApDependencySolution)tempIt.next();
                if(solution.getPerformStatusVal() == ErrorCode.fatalCN)
                {
                    //we need to fill the performStatus with Null.
                	solution.setPerformStatusVal(null);
                }
            }
            // Working set. After the loop the assigned attribute is replaced by the sorted order.
            final ListSet solutions = new ProtectableListSet(getresolvedSolutions());
            //sorts the resolvedSolutions. see compareSolutions method
             List sortedSolutions = new ArrayList(solutions);
             // Sorted by the natural order of the resolve type (see compareSolutions). With one
             // solution no sort is needed.
             if (solutions.size()>1){
            	 	 Collections.sort(sortedSolutions, new Comparator()
            	                                          {
    			public int compare(Object o1, Object o2) {
    				ApDependencySolution sol1 = (ApDependencySolution)o1;
    				ApDependencySolution sol2 = (ApDependencySolution)o2;
    				return compareSolutions(sol1, sol2);
                 }});
			}
            
            ListIterator sortedIt= sortedSolutions.listIterator();
            
            while(sortedIt.hasNext())
            {
            	rs = (ApDependencySolution)sortedIt.next();
                performStatus = rs.getPerformStatusVal();
                // A solution runs when it has no status or succeeded before. The schedule-removal
                // type runs every time, whatever its status.
                if((performStatus == null)||(performStatus == ErrorCode.successCN) || ((rs.getResolveTypeVal()== ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN)))
                {
                	// isDependencyStillExist may replace this solution in the list through the
                	// list iterator (set, then previous), so the replacement is the next element
                	// visited. A null answer means the check failed, and this service and every
                	// solution are marked fatal.
                	isPerformSolution= isDependencyStillExist(rs, sortedIt);
                	if(isPerformSolution == null)//then there is problem in isDependencyStillExist method.
                	{
                		rs.setRunTimeErrorMessageInDisp();
                        setPerformStatusVal(ErrorCode.fatalCN);
                        Iterator solIt= getresolvedSolutions().iterator();
                        while(solIt.hasNext())
                        {
                        	ApDependencySolution resolvedSolution = (ApDependencySolution)solIt.next();
                            resolvedSolution.setPerformStatusVal(ErrorCode.fatalCN);
                        }
                		return ErrorCode.errorCN;   
                	}
                	
                    // Only a dependency that still exists is resolved. Either way the solution is
                    // marked success, so a vanished dependency counts as done.
                    if(isPerformSolution ){
                    	retStatus = rs.resolve();
                    	if(retStatus != ErrorCode.successCN)
                		{
                    		setErrorStatus(rs);
                    		return ErrorCode.errorCN;
                		}
                	}
                    rs.setPerformStatusVal(ErrorCode.successCN);
                }
                
            }
            // Writes the sorted order back as the assigned list, so later runs and lookups see it.
            solutions.clear();
            solutions.addAll(sortedSolutions);
            setresolvedSolutions(solutions);
       
            // Today's date becomes the last scheduling date of each new OA's item. Fictitious
            // items use one setter, other items the configuration setter.
            DateHolder dh = new DateHolder(moScheduledDate);
            DateTime.getCurrentDate(dh);
            moScheduledDate=dh.value;
            Iterator ms_iItr=ms_newOAs.iterator();
            while(ms_iItr.hasNext())
            {
                OmOrderAction oa = (OmOrderAction)ms_iItr.next();
                item=oa.getAPITEM_RELVal();
                if(item!= null)
                {
                    isNewOAExist=true;
                    if(item.isFictitious())
                    	item.setlastSchedulingDate(moScheduledDate);
                    else
                    	item.setLastSchedulingDateForCongiguration(moScheduledDate);
                    }
                else
                {
            		// A new OA without an item ends the run with a fatal status.
            		setPerformStatusVal(ErrorCode.fatalCN);
            		IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }
            // If any new OA existed, the product and the item of each parent OA above the removal
            // OA are stamped too. The walk ends at the first parent unit that is null or not an
            // OmOrderAction.
            if(isNewOAExist)
            {
            	if (getproduct().isFictitious())
                {
            		getproduct().setlastSchedulingDate(moScheduledDate);
                    retStatus = ErrorCode.successCN;
                }
            	else
            		retStatus = getproduct().setLastSchedulingDateForCongiguration(moScheduledDate);
                if(retStatus != ErrorCode.successCN)
                {
                	setPerformStatusVal(ErrorCode.fatalCN);
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                
                OmOrderUnitHolder h = new OmOrderUnitHolder(runningOU);
                retStatus = getremovalOrderAction().getParentOrderUnit(h);
                runningOU= h.value;
                if(retStatus != ErrorCode.successCN)
                {
                    setPerformStatusVal(ErrorCode.fatalCN);
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                	// walk up the parent order actions and update their scheduling dates
                	while(runningOU!= null && runningOU instanceof OmOrderAction) {
                	item=((OmOrderAction)runningOU).getAPITEM_RELVal();
                    if(item!= null)
                    {
                        if(item.isFictitious())
                        	item.setlastSchedulingDate(moScheduledDate);
                        else
                        	item.setLastSchedulingDateForCongiguration(moScheduledDate);
                        }
                    else
                    {
                		setPerformStatusVal(ErrorCode.fatalCN);
                		IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                    h = new OmOrderUnitHolder(runningOU);
                    retStatus = ((OmOrderAction)runningOU).getParentOrderUnit(h);
                    runningOU= h.value;
                    if(retStatus != ErrorCode.successCN)
                    {
                        setPerformStatusVal(ErrorCode.fatalCN);
                        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
            }
                
            setPerformStatusVal(ErrorCode.successCN);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }
    
    /**
     * Same failure marking as the null branch of resolveDependencies: the solution's display shows
     * a runtime error, and this service and every assigned solution become fatal.
     */
    protected void setErrorStatus(ApDependencySolution rs){
    	rs.setRunTimeErrorMessageInDisp();
        setPerformStatusVal(ErrorCode.fatalCN);
        Iterator solIt= getresolvedSolutions().iterator();
        while(solIt.hasNext())
        {
        	ApDependencySolution resolvedSolution = (ApDependencySolution)solIt.next();
            resolvedSolution.setPerformStatusVal(ErrorCode.fatalCN);
        }
    }
    
    
    
    /**
     * checks whether performStatus is successCN
     * @return 
     */
    public boolean isDone() {
		try {
			// Only successCN counts as done; null and fatalCN do not, so a failed run can be
			// repeated.
			if(getPerformStatusVal() != ErrorCode.successCN){
				return false;
			}
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg );
			return false;
		}
	}
    
    
    private ErrorCode copySolutions()
    {
        try {
            ApDependencySolution obj = null;
            ErrorCode retStatus = null;
            // The old backup is discarded, and each assigned solution gets a newly created copy. A
            // failed creation returns early, leaving a partial backup.
            setbackup(EpiCollections.EMPTY_LISTSET);
            Iterator iTr= getresolvedSolutions().iterator();
            while(iTr.hasNext())
            {
                final ApDependencySolution sol=(ApDependencySolution)iTr.next();
                ApDependencySolutionHolder h= new ApDependencySolutionHolder(obj);
    			retStatus = ApDependencySolution.createObj(h);
    			obj = h.value ;
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return retStatus ;
                }
                copySolutionInstance(obj, sol) ; 
                addbackup(obj) ;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
        return ErrorCode.successCN;
    }
    
    private void restoreSolutions()
    {
        try {
            // The backup entries take the place of the assigned list, then the backup is cleared,
            // so only one rollback is possible per snapshot.
            setresolvedSolutions(EpiCollections.EMPTY_LISTSET);
            Iterator iTr= getbackup().iterator();
            while(iTr.hasNext())
            {
                ApDependencySolution sol=(ApDependencySolution)iTr.next();
                addresolvedSolutions(sol);
            }
            setbackup(EpiCollections.EMPTY_LISTSET);
            return;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ;
        }
    }
    
    private void copySolutionInstance(ApDependencySolution ioTo,final ApDependencySolution inFrom)
    {
        try {
        	
            // Copies each attribute through its setter, in order. An exception stops the copying
            // part way and is only reported.
            ioTo.setResolveTypeVal(inFrom.getResolveTypeVal());
            ioTo.setRemovedItemVal(inFrom.getRemovedItemVal());
            ioTo.setDependingItemVal(inFrom.getDependingItemVal());
            ioTo.setSelectedOrderActionTypeVal(inFrom.getSelectedOrderActionTypeVal());
            ioTo.setOrderActionVal(inFrom.getOrderActionVal());
            ioTo.setConstraint(inFrom.getConstraint());
            ioTo.setProposedOrderActionTypesVal(inFrom.getProposedOrderActionTypesVal());
            ioTo.setRemovalOrderActionVal(inFrom.getRemovalOrderActionVal());
            ioTo.setMSDueDatesVal(inFrom.getMSDueDatesVal());
            ioTo.setConfirmedByCSRVal(inFrom.getConfirmedByCSRVal());
            // Set the errorMessages to ioTo
            ioTo.setErrorMessagesVal(inFrom.getErrorMessagesVal());
        	// set the errorParam to ioTo
            ioTo.setErrorParametersVal(inFrom.getErrorParametersVal());
        	// set the baseDueDates to ioTo
        	ioTo.setBaseDueDatesVal(inFrom.getBaseDueDatesVal());
        	// set the actualDueDates to ioTo
        	ioTo.setActualDueDatesVal(inFrom.getActualDueDatesVal());
        	// set the performStatus to ioTo
        	ioTo.setPerformStatusVal(inFrom.getPerformStatusVal());
        	// set the disposition Owner to ioTo
        	ioTo.setDispOwnerVal(inFrom.getDispOwnerVal());

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * hook for additional dependency checks
     * @return error code, successCN by default
     */
    public ErrorCode checkAdditionalDependencies(ApItem iProduct) {
        try {
            // Called by retrieveRemovedComponents once the tree exists; a subclass that returns a
            // failing status aborts retrieval.
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    
    public boolean showActivityWindow(boolean iIsAssociated)
    {   
        try
        {
        	AHModeTP.AHMode  mode = getDependenciesManager().getMode();
        	// The SRD information for the removal OA is built on first use, so that
        	// restoreVisibilityByRecommendedSRD can read the proposed SRD later.
        	DependenciesManager.SrdInfo srdInfo = getDependenciesManager().getSrdInfo(getRemovalOrderActionVal());
        	if(srdInfo == null){
        		getDependenciesManager().buidSRDs(getRemovalOrderActionVal());
        	}
        	// filterByActivityMode sets every visibility flag. If anything is visible, the
        	// activity is shown and no SRD restore runs.
        	boolean isShowActivity = filterByActivityMode(mode);
        	if(isShowActivity){
        		return true;
        	}
            // When nothing is visible in ORD or MRD mode and the manager recommends changing the
            // SRD, one component that matches the proposed SRD is made visible again. The returned
            // value stays false even then.
            if(mode == AHModeTP.ORD || mode == AHModeTP.MRD ){
            	boolean isRecommendedSRD= getDependenciesManager().isRecommendedChangeSRD(getRemovalOrderActionVal());
            	if(isRecommendedSRD){
            		restoreVisibilityByRecommendedSRD();
            	}
            }
            return isShowActivity;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

	protected void restoreVisibilityByRecommendedSRD() {
		// The proposed SRD comes from the manager's SRD info, which showActivityWindow built
		// beforehand.
		Date srd = getDependenciesManager().getSrdInfo(getRemovalOrderActionVal()).proposedSRD;
		ListSet displayRcList = getDISPLAY_REMOVED_COMPONENTsVal();
		DisplayRemovedComponent rc = null;
		List <DisplayDependingComponent> refrenced = null;
		Iterator <DisplayRemovedComponent> rcIterator = getDISPLAY_REMOVED_COMPONENTsVal().iterator();
		while (rcIterator.hasNext()) {
			rc = rcIterator.next();
			refrenced = new ArrayList<DisplayDependingComponent>();
			refrenced.addAll(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
			refrenced.addAll(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
			if(refrenced == null && refrenced.isEmpty()){
				continue;
			}
			for(DisplayDependingComponent dp : refrenced){
				// The first referenced component whose main item's OA has a service-required date
				// equal to the proposed SRD is made visible, with its removed component, and the
				// search stops there.
				if(dp.getDependingItemVal().getMainItem().getOrderActionVal().getServiceRequiredDateVal().compareTo(srd) == 0){
					dp.setisVisible(true);
					rc.setisVisible(true);
					return;
				}
			}	
		}
	}
    
    protected boolean filterByActivityMode(AHModeTP.AHMode mode) {
    	
        List<DisplayDependingComponent> references = new ArrayList<DisplayDependingComponent>();
        boolean isMandatoryDependenciesExist = false;
        boolean isOptionalDependenciesExist = false;
        boolean isShowActivity = false;
        
        // The first pass hides every removed component and collects all depending and associating
        // components. references is never reset, so it grows across the whole tree and the second
        // pass sees every component.
        Iterator <DisplayRemovedComponent> rcIterator = getDISPLAY_REMOVED_COMPONENTs().iterator();
        ApDependencySolution ds = null;
        while (rcIterator.hasNext()) 
        {
			DisplayRemovedComponent drc = rcIterator.next();
			drc.setisVisible(false);
			if (drc.getDISPLAY_DEPENDING_COMPONENTsVal() != null && !drc.getDISPLAY_DEPENDING_COMPONENTsVal().isEmpty()) {
				references.addAll(drc.getDISPLAY_DEPENDING_COMPONENTsVal());
			}
			if (drc.getDISPLAY_ASSOCIATING_COMPONENTsVal() != null && !drc.getDISPLAY_ASSOCIATING_COMPONENTsVal().isEmpty()) {
				references.addAll(drc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
			}
			if(references.isEmpty()){
        		continue;
        	}
			
        	// The growing list is scanned again for each removed component. A blocking component
        	// marks a mandatory dependency; a continuing one with a proposed solution marks an
        	// optional one.
        	for(DisplayDependingComponent dp0 : references){
        		if(!dp0.getAllowContinueVal()){
        			isMandatoryDependenciesExist = true;
        		}else if(dp0.getProposedSolutionVal() != null){
        			isOptionalDependenciesExist = true;
        		}
        	}
		}
		
        // In redo mode, an assignment with the prompt-form flag is enough to show the activity.
        if((getResolveDependenciesService()).getActivity().isInRedoMode() ){
			AssignmentHolder a = new AssignmentHolder();
			getResolveDependenciesService().getActivity().getAssignment(a);
			boolean isToPromptForm = a.value.getPromptForm();
			if (isToPromptForm) {
				isShowActivity = true;
			}
			// in redo mode the assignment's prompt-form flag stands in for missing dependencies
			if (!isMandatoryDependenciesExist && mode == AHModeTP.MRD) {
				isMandatoryDependenciesExist = isToPromptForm;
			}
			if (!isOptionalDependenciesExist && !isMandatoryDependenciesExist && mode == AHModeTP.ORD) {
				isOptionalDependenciesExist = isToPromptForm;
			}
		}
        // Write-once setters: only the first run per instance stores these values.
        setIsPrimaryMandatoryDependencyExist(isMandatoryDependenciesExist);
        setIsPrimaryOptionalDependencyExist(isOptionalDependenciesExist);
        
        DisplayRemovedComponent drc=null;
        for(DisplayDependingComponent dp0 : references){
        	// The second pass sets each component's visibility and can raise its parent's
        	// visibility.
        	drc= dp0.getParentDisplayRemovedCompVal();
        	// A component without an association reference is hidden here, but the mode rules
        	// below still run and overwrite that.
        	if(dp0.getAssociationRef() == null){
        		dp0.setisVisible(false);
        	}else{
				// When the association has assigned solutions, the last one decides. Constraint or
				// schedule-removal hides the component and falls through to the rules below. Light
				// constraint hides it for the same customer, shows it otherwise, and skips the
				// rules. Any other type shows it and skips.
				if (getDependenciesManager().isExistsAssignedSolution(dp0.getAssociationRef().getAPId())) {
					List<ApDependencySolution> lastSolutions = getDependenciesManager()
							.getLastActions(dp0.getAssociationRef().getAPId());
					switch (lastSolutions.get(lastSolutions.size() - 1).getresolveType()) {
					case resolveCreateConstraintCN:
					case resolveScheduleRemovalOrderActionCN:
						dp0.setisVisible(false);
						break;
					case resolveCreateLightConstraintCN:
						if (dp0.getIsTheSameCustomer()) {
							dp0.setisVisible(false);
						} else {
							dp0.setisVisible(true);
							drc.setisVisible(true);
						}
						continue;
					default:
						dp0.setisVisible(true);
						drc.setisVisible(true);
						continue;
					}
				}
				// A saved action other than NOP shows the component and skips the mode rules. The
				// exception is a RUE last saved action for the same customer, which hides it and
				// goes on to the rules.
				PerformedActionTypeTP.PerformedActionType savedAction = null;
				if ((savedAction = getDependenciesManager().getSavedAction(dp0.getAssociationRef()
						.getAPId())) != null && savedAction != PerformedActionTypeTP.NOP) {
					if (dp0.getLastSavedAction() == PerformedActionTypeTP.RUE && dp0.getIsTheSameCustomer()) {
						dp0.setisVisible(false);
					} else {
						dp0.setisVisible(true);
						drc.setisVisible(true);
						continue;
					}
				}
			}
			// Mode rules: MRD shows a component only when a mandatory dependency exists and the
			// component either blocks or has a non-constraint proposal. ORD applies the same test,
			// but an optional dependency also qualifies. ARD shows everything, and other modes
			// hide.
			if(   mode == AHModeTP.MRD){
				dp0.setisVisible(isProblemToDisplayExist(false, dp0));
			}else if(   mode == AHModeTP.ORD){
				dp0.setisVisible(isProblemToDisplayExist(getIsPrimaryOptionalDependencyExist(), dp0));
			}else if(   mode == AHModeTP.ARD){
				dp0.setisVisible(true);
			}else{
				dp0.setisVisible(false);
			}
			// A removed component becomes visible as soon as one of its components is visible, and
			// is never hidden again in this pass.
			if(!drc.getisVisible()){
				drc.setisVisible(dp0.getIsVisibleVal());
			}
			if(drc.getIsVisibleVal() ){
				isShowActivity = true;
			}
			
			// A continuing component whose proposal creates an OA gets an optional-solution
			// message. The reestablish variant is chosen by the removal OA's type.
			if(dp0.getAllowContinueVal() && (ds = dp0.getProposedSolutionVal()) != null)
	    	{
	        	if(ds.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN
	        			||  ds.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN) {
					List<String> messageParameters = new UniqueList();
					String msgName = OaNameGroup.getInstance().isReestablishOA(getRemovalOrderActionVal().getOrderTypeNameVal())?"ResolveDependenciesOptionalSolutionForReestablish":"ResolveDependenciesOptionalSolution";
					ds.setErrorMessage(ApDependencySolution.getTextFromErrorMessage(msgName,messageParameters),messageParameters, true);
	        	}
			}
        }
        
        return isShowActivity;
    }

	protected boolean isProblemToDisplayExist(Boolean isPrimaryOptionalDependencyExist, DisplayDependingComponent dp0) {

		// Example: mandatory false, optional true and a blocking component gives true; with both
		// flags false the answer is false for any component.
		return ((getIsPrimaryMandatoryDependencyExist() || isPrimaryOptionalDependencyExist) && ((dp0.getProposedSolutionVal() != null && !dp0.getProposedSolutionVal().isConstraintSolution())
				|| !dp0.getAllowContinueVal()));
	}

    public boolean autoAssignSolutions(ApDependencySolutionHolder io_oProposedSolution) {
        // Base hook that never assigns anything automatically.
        return false;
    }
    
    public List getValidOATypes(ApItem iDepItem) {
    	// Delegates with no second item.
    	return getValidOATypes(iDepItem, null);
    }

      public boolean autoCancelPO () {
          // Base hooks: pending orders are never cancelled automatically, and milestone due-date
          // changes are always spread.
          return false;
      }

      public static boolean propagateMSDDChange () {
          return true;
      }

      @Override
      public boolean isNotRemovalOrderAction (OmOrderAction iOrderAction) {
      try{
    	  ActionTypeTP.ActionType oaType = null;
          //if we got null order action - return false
          if (iOrderAction == null)
              return false;

          // True only for change-ownership and move OA types; a null OA gives false.
          oaType = iOrderAction.getOrderTypeNameVal ();

          if (OaNameGroup.getInstance ().isChangeOwnershipOA (oaType) ||
              OaNameGroup.getInstance ().isMoveOA (oaType))
              return true;
          else
              return false;
      }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return false;
      }
}

/*
Checks if specific Order Action is either Reestablish or Resume.
*/
public static boolean isRestoreOA (OmOrderAction iOrderAction) {
      try{
    	  ActionTypeTP.ActionType oaType = null;
          if (iOrderAction == null)
              return false;

          // Same test for reestablish and resume types; this decides whether dependency checks run
          // in the reverse direction throughout the class.
          oaType = iOrderAction.getOrderTypeNameVal ();
          if (OaNameGroup.getInstance ().isReestablishOA (oaType) ||
              OaNameGroup.getInstance ().isResumeOA (oaType))
             return true;
          else
              return false;
      }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return false;
      }
}


/*checks if given relation is not to be treated as a dependency; by default every relation is one*/
public boolean thisRelationIsNotDependency(ApItem remItem, ApItem depItem) {
    return false;
}   

public boolean isExistSpecialProhibition(ApItem removedItem, ApItem depItem,
		ApDependencySolution.ResolveActionType iResolveType, List iOaTypes,
		StringHolder oErrorMessage,	ApDependencySolutionHolder oProposedSol){
	// Base hook that never prohibits. A subclass can block a solution and explain why through
	// oErrorMessage.
	return false;
}

public boolean isExistSpecialProhibition(ApItem removedItem, ApItem depItem,
		ResolveActionType iResolveType, List iOaTypes,
		StringHolder oErrorMessage,	ApDependencySolutionHolder oProposedSol){

	// A null holder is mapped to the no-action resolve type before delegating.
	ApDependencySolution.ResolveActionType type = 
		(iResolveType == null) ? ApDependencySolution.ResolveActionType.resolveNoactionCN : iResolveType.value;
	
	return isExistSpecialProhibition(removedItem, depItem, type, iOaTypes, oErrorMessage, oProposedSol);
}


private static int compareSolutions(ApDependencySolution obj1, ApDependencySolution obj2){
    try{ 
        // Orders solutions by the natural order of their resolve type, so resolveDependencies
        // performs them grouped by type. After a failure it returns -2147483647, which sorts the
        // first argument first.
        return obj1.getResolveTypeVal().compareTo(obj2.getResolveTypeVal ());
    }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return -2147483647;
    }
}

/**
 * Gets the business process related to the given action type.
 * @param iItem Item object
 * @param iActionType Action type
 * @param oBusinessName Business process name
 */
public static ErrorCode getBusinessProcessNameByAction
          (mellano.oms.apcore.ApItem iItem,
           mellano.oms.infra.domains.ActionTypeTP.ActionType iActionType,
           mellano.epi.util.params.StringHolder oBusinessName)
{

  try{
    PcProductDefinition productDefinition = null;
    ListSet processDefList = new TypedListSet(PcProcessDefinition.class);
    ActionTypeTP.ActionType foundOAType = null;
    BooleanValTP.BooleanVal isCancel = null;
    OmOrderAction orderAction = null;
    ApItem mainItem = null;
    new TypedList(String.class);
    ApContext apcontext = null;
    // The out name is cleared first, so every failing path leaves it null.
    oBusinessName.value = null;


    // A missing action type or item counts as success with a null name. Callers check the name and
    // fail on null.
    if (iActionType == null || iItem == null)
      return ErrorCode.successCN ;


    orderAction = iItem.getOrderAction ();
    // An item in OR state that has no OA yet cannot be mapped to a process.
    if (iItem.getVersionStateVal() == APStateTP.OR && orderAction == null){//order action is not created for the item yet
        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
          return ErrorCode.errorCN ;
    }

    // For CA the item's own OA type is looked up with the cancel flag set; any other type is
    // looked up as given, with the flag cleared. Move types are then mapped to the provide type
    // that the hook returns.
    if ( iActionType == ActionTypeTP.CA) {
      foundOAType = iItem.getOrderActionType ();
      isCancel = BooleanValTP._1;
    }else {
      foundOAType = iActionType;
      isCancel = BooleanValTP._0;
    }

    //special handling for MOVE
    if(OaNameGroup.getInstance().isMoveOA(foundOAType))
        foundOAType = OmHooks.getProvideOAForMove ();


    // A non-main item needs a context before its main item can be found. If it has none, a
    // temporary one is set under a fixed user name and reset afterwards.
    if ( !iItem.isMain() ) {
      apcontext = ApContext.getContext(iItem);
      if ( apcontext == null ) {
        ApContext.setUser("getBusinessProcessNameByAction");
        iItem.setContext(null,iItem.getStartDateVal(),false);
        mainItem = iItem.getMainItem();
        ApContext.resetUser();
      }else{
        mainItem = iItem.getMainItem();
      }
    }else {
      mainItem = iItem;
    }

    // The process definitions come from the main item's product definition; a missing definition
    // is an error.
    productDefinition = mainItem.getProductDefinition();
    if ( productDefinition == null ){
        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN ;
    }

    processDefList = new ProtectableListSet (productDefinition.
        getProcessDefinitionByAction(foundOAType,isCancel));

    // No process for the type is an error. When there are several, the map name of the first one
    // is taken.
    if ( processDefList.isEmpty() ){
        IlSession.getSession().getMESSAGE_STACKVal().push(202, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN ;
    }
    // takes the first business process found
    oBusinessName.value =
        Utils.strCast(((PcProcessDefinition)processDefList.get(0)).getProcessMapNameVal());

  }catch(Exception e){
    IlMessage msg=new IlMessage(3009,e,true);
    IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN; 
  }
  return ErrorCode.successCN ;

}




  public Date getDueDateByMSType (MilestoneTypeTP.MilestoneType iMSType) 
  {

   try{
	  // Looks first in this service's own milestone dates, which setDueDateByMSType copies from
	  // the schedule-removal solution, and then in the removal OA's milestones. The first match by
	  // type wins; null means neither has one.
	  ListSet msDueDates = getmsDueDates();
	  ListSet oaMss = new TypedListSet(BxMilestoneRs.class);
	    for (Iterator msItr = msDueDates.iterator(); msItr.hasNext(); ) {
	      OmOaMsDd ms = (OmOaMsDd) msItr.next();
		      if (ms.getMilestoneTypeVal().equals(iMSType))
		        return ms.getDueDateVal();
		    }


		    if ( getremovalOrderAction() != null ) {
		    	oaMss = new ProtectableListSet(getremovalOrderAction().getOA_MILESTONEsVal());
		    	for ( Iterator ms1Itr = oaMss.iterator(); ms1Itr.hasNext(); ) {
		    	  BxMilestoneRs ms1 = (BxMilestoneRs) ms1Itr.next();
		        if ( ms1.getMilestoneTypeVal().equals(iMSType))
		          return ms1.getDueDateVal();
		      }
		    }

   }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
   }
    return null;
  }

  //Sets specified due date.
  public boolean setDueDateByMSType (MilestoneTypeTP.MilestoneType iMSType,
                                     ConstraintTypeTP.ConstraintType iType,
                                     java.util.Date iDate,
                                     BooleanHolder oRecalculateH,
                                     ErrorCodeHolder oStatusH)
  {
    // A null type or date is rejected with a message naming the parameter, and the status is set
    // to errorCN.
    if ( iMSType == null ) {
      IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class, "i_MSType"), null, null, null, null, 0);

      oStatusH.value = ErrorCode.errorCN ;
      return false;
    }
    else if ( iDate == null ) {
      IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class, "i_date"), null, null, null, null, 0);
      oStatusH.value = ErrorCode.errorCN ;
      return false;
    }
    boolean isPossibleToSetNewMSDate;
    try{
	    //Gets SCHEDULE_REMOVAL_SOLUTION resolve type.
	    ApDependencySolution remSolution = getScheduleRemOASolution();
	    // Every change goes through the single schedule-removal solution, which is created and
	    // assigned on first use.
	    if ( remSolution == null ){
	      IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
	      oStatusH.value = ErrorCode.errorCN ;
	      return false;
	    }
	    // For DP constraints the date moves DELTA seconds later. Example: with DELTA 60, a time of
	    // 12:00:00 becomes 12:01:00; with DELTA 0 the date is unchanged.
	    if ( iType == ConstraintTypeTP.DP ) {
	      DateHolder iDateH = new DateHolder(iDate);
	      DateTime.addSeconds ( iDateH, DELTA );
	      iDate = iDateH.value;
	    }
	    // The solution decides whether the date can be set and can ask for recalculation through
	    // oRecalculateH. A refusal with status success returns false. On success this service
	    // takes the solution's milestone dates, which getDueDateByMSType reads first.
	    isPossibleToSetNewMSDate = remSolution.setDueDateByMSType(iMSType,
	                                                              iDate,
	                                                              oRecalculateH,
	                                                              oStatusH);

	    //Checks bad status in remSolution.
	    if (oStatusH.value != ErrorCode.successCN){
	      IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
	      return false;
	      }

	      //The new milestone date can't be set.
	      if (! isPossibleToSetNewMSDate )  return false;

	      //Takes the milestone due dates from remSolution.
	      this.setMSDueDatesVal(remSolution.getMSDueDatesVal());
	      return true;

    }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
  }

  public List getValidOATypes (ApItem iDepItem, ApItem dummy){
	  //Returns valid order action codes, each combined with its decode ("code,decode").
  	  //iDepItem - depending item.
      try{
          List validOrderActionsCodes  = new TypedList(String.class);
          List validOrderActionsDecodes= new TypedList(String.class);
          ProvideContextTP.ProvideContext idContext = null;
          List validCodes = new TypedList(String.class);
          int i=0;
          String tempId = null;
          ApItem mainItem = null;
          ActionTypeTP.ActionType orderActionType = null;

          if (iDepItem == null)
            return Collections.EMPTY_LIST;
          // For an item in AS state, the lookup key is its main item's AP id in PR context.
          // Otherwise it is the OA's order unit id in OR context. A provide OA in PR order mode
          // gets no key, and the result is empty.
          if (iDepItem.getVersionStateVal() == APStateTP.AS){
            idContext = ProvideContextTP.PR;
            mainItem = iDepItem.getMainItem();
            if (mainItem == null)
            	return Collections.EMPTY_LIST;
            tempId = mainItem.getAPId();
          }else {
            orderActionType = iDepItem.getOrderActionType();
            if (!OaNameGroup.getInstance().isProvideOA(orderActionType) ||
                iDepItem.getOrderModeVal() != DynOrderModeTP.PR){
                    idContext = ProvideContextTP.OR;
                    if(iDepItem.getOrderAction()!=null)
                    	tempId = iDepItem.getOrderAction().getOrderUnitIdVal();
            }
          }

          // Without a key no lookup happens and the empty list is returned.
          if (tempId!= null){
              //Gets order action codes and their decodes
              ListHolder validOrderActionsCodesH   = new ListHolder(validOrderActionsCodes);
              ListHolder validOrderActionsDecodesH = new ListHolder(validOrderActionsDecodes);
              ApManager.getValidOAsForResolveDependency(EpiCollections.singletonTypedList(String.class,tempId),
                                                        idContext,
                                                        validOrderActionsCodesH,
                                                        validOrderActionsDecodesH);

              validOrderActionsCodes=new ProtectableList(validOrderActionsCodesH.value);
              validOrderActionsDecodes=new ProtectableList(validOrderActionsDecodesH.value);


              //Merges order action code and decode in string.
              i = 0;
              // Codes and decodes are paired by position. Example: code X with decode Y becomes
              // "X,Y", the form that doIcsBatch later searches.
              for (Object code: validOrderActionsCodes){
                String c = (String) code;
                ActionTypeTP.ActionType at = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(c);
                  validCodes.add(c+","+(String)validOrderActionsDecodes.get(i++));
              }
          }
          return validCodes;
        }
        catch(Exception e) {
             IlMessage msg=new IlMessage(3009,e,true);
             IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;
  }


  public ApDependencySolution getScheduleRemOASolution( ){
      try{
          ApDependencySolution remSolution =  null;
          //Checks if there is solution "RESOLVE_SCHEDULE_REMOVAL_ORDERACTION".
          for (Iterator sItr = getresolvedSolutions().iterator(); sItr.hasNext(); ) {
              // Returns the schedule-removal solution if one is already assigned, so this method
              // keeps it to at most one per service.
              ApDependencySolution s = (ApDependencySolution) sItr.next();
              if (s.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN) {
                //Gets this solution.
                return s;
              }
          }

          // Otherwise it creates one that uses the removal OA as both its removal OA and its own
          // OA.
          ApDependencySolutionHolder remSolutionH = new ApDependencySolutionHolder();
          //It's a new one - creates it,
          //takes resolveScheduleRemovalOrderAction type and set possible internal data.
          if (ApDependencySolution.createObj(remSolutionH) != ErrorCode.successCN ||
              remSolutionH.value == null) {
              IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
              return null;
          }
          remSolution = remSolutionH.value;
          remSolution.setResolveTypeVal(ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN);
          remSolution.setRemovalOrderActionVal(getremovalOrderAction());
          remSolution.setOrderActionVal(getremovalOrderAction());
          remSolution.setRemovedItemVal(getremovalOrderAction().getAPITEM_RELVal());

          //Creates resolve service specific DisplayDependingComponent object.
          DisplayDependingComponentHolder dispDCH = new DisplayDependingComponentHolder();
          // Its display owner is created from the class name of the first removed component, so
          // the tree must not be empty at this point.
          String className = ((DisplayRemovedComponent)getDISPLAY_REMOVED_COMPONENTsVal().get(0)).getClassName();
          if (DisplayDependingComponent.create(className, dispDCH)!=
              ErrorCode.successCN || dispDCH.value == null) {
              DependenciesManager.pushTechMessage(381);
              return null;
          }
          dispDCH.value.setResolveServiceVal(this);
          remSolution.setDispOwnerVal(dispDCH.value);

          //Assigns remSolution as proposed solution.
          remSolutionH = new ApDependencySolutionHolder(remSolution);
          ErrorCodeHolder oStatusH = new ErrorCodeHolder(ErrorCode.successCN);
          // Assigning it goes through assignProposedSolution. For this type that is only the
          // prohibition check and the add to the assigned list, because addResolvedSolutionByCSR
          // returns before recording last actions. A failed assignment returns null.
          assignProposedSolution(null, remSolutionH, oStatusH);
          if (oStatusH.value != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
            return null;
          }
          return remSolution;
      }catch(Exception e){
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  };

  public ListSet getResolvedSolutionsByType(ApDependencySolution.ResolveActionType resolveType){
		List<ApDependencySolution.ResolveActionType> types = new ArrayList<ApDependencySolution.ResolveActionType>();
		types.add(resolveType);
		return getResolvedSolutionsByType(types);
	}
	
	//Returns resolvedSolutions of type resolveTypes.
  @Override
  public ListSet getResolvedSolutionsByType(List iResolveTypes){
      // Keeps the order of the assigned list and compares resolve types by identity.
      try{
          ListSet solutionsByType = new TypedListSet(ApDependencySolution.class);
          for (Iterator rsItr = getresolvedSolutions().iterator(); rsItr.hasNext(); ){
              ApDependencySolution rs = (ApDependencySolution) rsItr.next();
              for (Iterator resTypeItr = iResolveTypes.iterator(); resTypeItr.hasNext(); ){
                  ApDependencySolution.ResolveActionType resType = (ApDependencySolution.ResolveActionType) resTypeItr.next();
                  if (rs.getResolveTypeVal () == resType)
                      solutionsByType.add(rs);
              }
          }
          return solutionsByType;
      }catch(Exception e){
          IlMessage msg=new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
      }
  };

  //Looks for dependency that wasn't resolved.
  public boolean dependencyExists (){
      try{
          ListSet depComponents = new TypedListSet(DisplayDependingComponent.class);

          if(getDISPLAY_REMOVED_COMPONENTs().isEmpty())
              return false;
              
          // For restore OAs the associating components are checked, otherwise the depending ones.
          // The answer is true at the first unresolved component.
          for (Iterator rcItr = getDISPLAY_REMOVED_COMPONENTs().iterator(); rcItr.hasNext(); ){
        	  DisplayRemovedComponent rc = (DisplayRemovedComponent) rcItr.next();
        	  if (isRestoreOA(getremovalOrderAction())){
                  depComponents = new ProtectableListSet(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal ());
              }else{
                  depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal ());
              }
              for (Iterator dcItr = depComponents.iterator(); dcItr.hasNext(); ) {
                  DisplayDependingComponent dc = (DisplayDependingComponent) dcItr.next();
                  if (thisDependencyIsNotResolved(dc)){
                      return true;
                  }
              }
          }
          
          return false;
      }catch(Exception e){
          IlMessage msg=new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  };
  //Not resolved dependency component (distinct depending/associating item).
  //Returns true if dependency wasn't resolved (not allowed to continue, not forced and not specially prohibited).
  public boolean thisDependencyIsNotResolved(DisplayDependingComponent iDc){
      try{
          ApDependencySolution proposedSolution = iDc.getProposedSolutionVal ();
          ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
          List oaTypes = new TypedList(String.class);
          String dummy = null;
          ApDependencySolution.ResolveActionType resolveType = null;
          
          // The proposal's OA types and resolve type feed the prohibition check. A component
          // without a proposal passes a null type and an empty list.
          if ( proposedSolution != null ) {
            oaTypes = new ProtectableList(proposedSolution.getProposedOrderActionTypesVal ());
            resolveType = proposedSolution.getResolveTypeVal ();
          }
          StringHolder dummyH = new StringHolder(dummy);
  
          // Unresolved means: it blocks continuation, has no forced solution, and is not specially
          // prohibited. For restore OAs it must also have a mandatory relation.
          if ( !iDc.getAllowContinueVal () &&
               !isResolveForced(iDc) &&
               !isExistSpecialProhibition(iDc.getRemovedItemVal (),
                                         iDc.getDependingItemVal (),
                                         resolveType,
                                         oaTypes,
                                         dummyH,
                                         proposedSolutionH)
               && (!isRestoreOA(getremovalOrderAction ()) || iDc.getIsMandatoryRelationVal ()))
          {
        	  proposedSolution = proposedSolutionH.value;
        	  dummy = dummyH.value;
        	  return true;
          }
          proposedSolution = proposedSolutionH.value;
          dummy = dummyH.value;
                return false;
      }catch(Exception e){
          IlMessage msg=new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  };



  public boolean fatalErrorExists(){
      try{
          // True when this service, or any one assigned solution, has fatal status.
          if (getperformStatus() == ErrorCode.fatalCN)
              return true;

          for (Iterator sItr = getresolvedSolutions().iterator(); sItr.hasNext(); ){
              ApDependencySolution s = (ApDependencySolution) sItr.next();
              if (s.getPerformStatusVal() == ErrorCode.fatalCN)
                  return true;
          }
          return false;
      }catch(Exception e){
          IlMessage msg=new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  };



    public static void dueDateCorrection (ListSetHolder oMsDueDates,
                                               boolean deleteMS){
        try{
        // Wraps the holder's set, so the caller sees a ProtectableListSet afterwards.
        oMsDueDates.value = new ProtectableListSet(oMsDueDates.value);
        Date tempDate;
        boolean flagCorrection = false;
        // The delta is fixed at 3600 seconds, so the branch below always runs.
        int delta = 3600;
        DateHolder tempDateH = new DateHolder();

        if (delta != 0)
        {
          for (Iterator msIterator = oMsDueDates.value.iterator(); msIterator.hasNext();) {
            OmOaMsDd ms = (OmOaMsDd)msIterator.next();

            // With deleteMS true, milestones before the first Completed one are removed and no
            // date changes. With false, the Completed milestone and every later one get the delta
            // added. Example with false: A at 10:00, Completed at 12:00 and C at 14:00 become
            // 10:00, 13:00 and 15:00, unless the hook adjusts them.
            if (deleteMS == true){
              if (ms.getMilestoneTypeVal().equals(MilestoneTypeTP.Completed) == false)
                    msIterator.remove();
              else
                break;
            } else
            if  (flagCorrection == true || ms.getMilestoneTypeVal().equals(MilestoneTypeTP.Completed) ){//corrects from the Completed milestone on
              // Works on a clone of the due date, then stores the corrected result on the
              // milestone.
              tempDate = (Date)ms.getDueDateVal().clone();
              tempDateH.value = tempDate ;
              DateTime.addSeconds(tempDateH, delta);

              //Customer hook for the correction:
              OmHooks.customizeDateCorrection(tempDateH, delta);

              tempDate = tempDateH.value;
              ms.setDueDateVal(tempDate);
              flagCorrection = true;
            }
          }
        }
        }catch(Exception e){
            IlMessage msg=new IlMessage(3009,e,true);
              IlSession.getSession().getMessageStack().push(msg);
        }
    }

/**
 * 'ApResolveService' Entity. Resolution service for order action dependencies.
 */


 
    
    // ------------------------------------------------------------------------------------------------
    //
    // Description:
    //     Resets the resolve service instance data.
    //
    // ------------------------------------------------------------------------------------------------
    public void clearResolveServiceInstance() {

        try{
            
            // Resets the working attributes but keeps the product, removal OA, automatic mode, the
            // reassign and block flags, and the versions backup.
            setDISPLAY_REMOVED_COMPONENTs((ListSet) EpiCollections.EMPTY_LISTSET);
            setresolvedSolutions((ListSet) EpiCollections.EMPTY_LISTSET);
            setmsDueDates((ListSet) EpiCollections.EMPTY_LISTSET);
            setdependent(false);
            setassociated(false);
            setperformStatus(null);
            setbackup((ListSet) EpiCollections.EMPTY_LISTSET);        
           
            
        } catch (Exception e) { IlMessage msg =
    		        new IlMessage (3009, e, true);
    		    IlSession.getSession().getMessageStack().push(msg);
    		    
    		
        }
    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     backup resolve service entity.
	//
    //
    // Synopsis:
    //     resolveServiceBackup( IN ApResolveService iRs,
	//                           OUT ApResolveService oRs);
    //
	// Parameters:
	//	   IN	   ApResolveService iRs
    //     OUT     ApResolveService oRs
    //
	// Return:
	//     ErrorCode
	//
    // ------------------------------------------------------------------------------------------------
    public static ErrorCode resolveServiceBackup(ApResolveService iRs, ApResolveServiceHolder oRs) {

        try {

        ErrorCode errStatus = null;
        // The backup is created as the same concrete class as iRs.
        String className = Uti.GetClassNameFromMem(iRs);
        IlSession sessionObj = IlSession.getSession();
        OmsSessionData sessionData = (OmsSessionData) sessionObj.getSessionData();


        oRs.value = null;

        IlEntityHolder oRs_valueH = new IlEntityHolder (oRs.value);
        errStatus = Factory.createEntity (className, oRs_valueH);
        oRs.value = (ApResolveService )oRs_valueH.value;

        if (errStatus != ErrorCode.successCN || oRs.value == null) {
            sessionObj.getMESSAGE_STACKVal().push(164, (new TypedList(String.class)), null, null, null, null, 0);
            return errStatus;
        }

        // DELTA and MILESTONETYPES are static, so these calls write the same shared values back.
        // MILESTONETYPES is wrapped again in a new ProtectableList.
        oRs.value.setDELTA (iRs.getDELTA());
        oRs.value.setMILESTONETYPES (iRs.getMILESTONETYPES());

        // Collections are passed through their getters and setters as they are; whether the backup
        // shares them with iRs depends on those accessors.
        oRs.value.setDISPLAY_REMOVED_COMPONENTsVal (iRs.getDISPLAY_REMOVED_COMPONENTsVal());
        oRs.value.setResolvedSolutionsVal (iRs.getResolvedSolutionsVal());
        oRs.value.setRemovalOrderActionVal (iRs.getRemovalOrderActionVal());

        //save resolve service derived information
        oRs.value.setProductVal (iRs.getProductVal());
        oRs.value.setMSDueDatesVal (iRs.getMSDueDatesVal());
        oRs.value.setDependentVal (iRs.isDependent());
        oRs.value.setAssociatedVal (iRs.isAssociated());
        oRs.value.setPerformStatusVal (iRs.getPerformStatusVal());

        // The solution backup list is copied as well. The versions backup then takes the session's
        // current versions-to-be-cancelled, not the list that iRs holds.
        oRs.value.setBackupVal (iRs.getBackupVal());


        //save versions to be cancelled backup

         oRs.value.setVersionsToBeCancelledBackupVal(sessionData.getVersionsToBeCancelledVal()) ;

        return ErrorCode.successCN;
    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		
    }

    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Builds the description text for a removal oa and its depending oa.
	//
    //
    // Synopsis:
    //     getDescription( IN OmOrderAction iRemovalOA,
    //                     IN OmOrderAction iDependingOA ):String
    //
	// Parameters:
	//	   IN	   OmOrderAction iRemovalOA       removal oa
	//     IN	   OmOrderAction iDependingOA     depending oa
    //
	// Return:
	//     String    description
	//
    // ------------------------------------------------------------------------------------------------
    public static String getDescription(OmOrderAction iRemovalOA, OmOrderAction iDependingOA) {

        try {

        List params = new TypedList(String.class);
        ListSet oas = new TypedListSet(OmOrderAction.class);
        ListSet items = new TypedListSet(ApItem.class);
        String desc = "";


        PcCatalogItem tempCatalog = null;
        PcName tempPCName = null;
        ApItem tempItem = null;
        String tempString = "";

        int i = 0;

        // Empty text when either OA is missing.
        if ((iRemovalOA == null) || (iDependingOA == null))
            return desc;

        oas.add(iRemovalOA);
        oas.add(iDependingOA);


        items.add (iRemovalOA.getAPITEM_RELVal());
        items.add (iDependingOA.getAPITEM_RELVal());

        // retrieve item names or Global Process info
        for (i = 0; i < 2; i++) {
            // For the removal OA and then the depending OA, adds a name and a reference number.
            // Fictitious items are named after their context OA's action type, other items by
            // catalog name, and an empty name becomes "Name unknown".
            tempString = "";
            tempItem = (ApItem)items.get(i);

            if (tempItem != null) {
                if (tempItem.isFictitious()) {
                    tempString = "Global Process:" + ((tempItem.getContextOrderAction()).getOrderTypeNameVal()).getDecode(IlSession.getSession().getLocale());
                } else {
                    tempCatalog = tempItem.getCatalogItem();
                    if (tempCatalog != null) {
                        tempPCName = tempCatalog.getNameByPurpose(null);
                        if (tempPCName != null)
                            tempString = Utils.strCast(tempPCName.getNameTextVal());
                    }
                }
            }

            if (tempString.equals("")) {
                params.add("Name unknown");
            } else {
                params.add(tempString);
            }

            params.add((((OmOrderAction)oas.get(i)).getReferenceNumberVal()));
        }

        // The four parameters, as name and reference pairs, fill message 635, whose text is
        // returned.
        IlMessage msg = new IlMessage (635, params.toArray(), true);

        desc = msg.getMsgText();
        return desc;
    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		
    }

    }

    //Getters and setters for BE attributes.
    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getPerformStatusVal():ErrorCode
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ErrorCode     performStatus
	//
    // ------------------------------------------------------------------------------------------------
    @Override
    public ErrorCode getPerformStatusVal() {

        try {

            // The *Val accessors from here on wrap raw attribute access in the same catch: the
            // exception is reported and a neutral value is returned.
            return this.getperformStatus();

        } catch (Exception e) { IlMessage msg =
                new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setPerformStatusVal( performStatus )
    //
	// Parameters:
	//	   IN   ErrorCode     performStatus
    //
	// Return:
	//     (no value)
	//
    // ------------------------------------------------------------------------------------------------
    @Override
    public void setPerformStatusVal(ErrorCode newval) {

        try {

        this.setperformStatus(newval);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		  
		
    }
    }


    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     isDependent():boolean
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     boolean    isDependent
	//
    // ------------------------------------------------------------------------------------------------
    public boolean isDependent() {

        try {

        return this.getdependent();

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setDependentVal( newval )
    //
	// Parameters:
	//	   IN   boolean    isDependent
    //
	// Return:
	//     (no value)
	//
    // ------------------------------------------------------------------------------------------------
    public void setDependentVal(boolean newval) {

        try {

        this.setdependent(newval);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		  
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     isAssociated():boolean
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     boolean    isAssociated
	//
    // ------------------------------------------------------------------------------------------------
    public boolean isAssociated() {

        try {

        return this.getassociated();

     } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
    } }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setAssociatedVal( newval )
    //
	// Parameters:
	//	   IN   boolean    isAssociated
    //
	// Return:
	//     (no value)
	//
    // ------------------------------------------------------------------------------------------------
    public void setAssociatedVal(boolean newval) {

        try {

        this.setassociated(newval);
    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		 
		
       }
    }


    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getResolvedSolutionsVal():ListSet
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ListSet    Solutions
	//
    // ------------------------------------------------------------------------------------------------
    public ListSet getResolvedSolutionsVal() {

        try {

        // Returns the shared empty set if the raw access fails.
        return getresolvedSolutions();

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return (ListSet)EpiCollections.EMPTY_LISTSET;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setResolvedSolutionsVal( ListSet Solutions )
    //
	// Parameters:
	//	   IN   ListSet    Solutions  
    //
    // ------------------------------------------------------------------------------------------------
    public void setResolvedSolutionsVal(ListSet iNewValue) {

        try {

        setresolvedSolutions(iNewValue);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     removeResolvedSolutionsVal( ApDependencySolution iNewValue )
    //
	// Parameters:
	//	   IN	   ApDependencySolution    iNewValue
    //
    // ------------------------------------------------------------------------------------------------
    public void removeResolvedSolutionsVal(ApDependencySolution iNewValue) {

        try {

        removeresolvedSolutions(iNewValue);

        } catch (Exception e) { IlMessage msg =
    		        new IlMessage (3009, e, true);
    		    IlSession.getSession().getMessageStack().push(msg);
    		 
    		
        }
    }

    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Adding solution from CSR
    //
    //
    // Synopsis:
    //     addResolvedSolutionByCSR( ApDependencySolution ps )
    //
	// Parameters:
	//	   IN	   ApDependencySolution    ps
    //
    // ------------------------------------------------------------------------------------------------
    public void addResolvedSolutionByCSR(ApDependencySolution ps) {

        try {

            // The solution is always added first; the switch only decides whether the manager's
            // last actions are updated.
            addresolvedSolutions(ps);  

            // Constraint, to-be-cancelled constraint and schedule-removal types return here, so
            // they are never recorded as last actions. Light constraint and every other type go on
            // to be recorded.
            switch (ps.getResolveTypeVal() ) {
                
                case resolveCreateConstraintWithTbcProductCN:
                case resolveCreateConstraintCN:
                case resolveCreateConstraintWithRescheduleCN:
                case resolveScheduleRemovalOrderActionCN:
                    return;
                case resolveCreateLightConstraintCN:
                    if (ps.getPerformedActionType() == null ||
                    		(ps.getPerformedActionType() != null && 
                    			ps.getPerformedActionType() != PerformedActionTypeTP.IGN &&
                    			ps.getPerformedActionType() != PerformedActionTypeTP.REM ))
                    	break;
                    break;
                default:
                    break;

            }   

            
            // The solution's owner, or the recorded rescheduling owner when it has none, supplies
            // the association AP id under which the manager records the solution. undoBeforeSave
            // pops it from there, and filterByActivityMode reads it.
            DisplayDependingComponent correspDisp = (ps.getDispOwnerVal() != null) ? ps.getDispOwnerVal() : correspondingDispForRemovalRescheduling;
 


            this.getDependenciesManager().addLastActions(ps, correspDisp.getAssociationRef().getAPId());
                 

        } catch (Exception e) { IlMessage msg =
                    new IlMessage (3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                
            
        }
    }


    // ------------------------------------------------------------------------------------------------
    // Description:
    //     Removing solution by CSR
    //
    //
    // Synopsis:
    //     deleteResolvedSolutionByCSR( ApDependencySolution iProposalSolution )
    //
    // Parameters:
    //     IN      ApDependencySolution    iProposalSolution
    //
    // ------------------------------------------------------------------------------------------------
    public void deleteResolvedSolutionByCSR(ApDependencySolution iProposalSolution) {

        try {

        // Only removes the solution from the assigned list; the manager's last actions stay.
        removeresolvedSolutions(iProposalSolution);

        } catch (Exception e) { IlMessage msg =
                    new IlMessage (3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
               
            }
    }



    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getRemovalOrderActionVal():OmOrderAction
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     OmOrderAction    OmOrderAction
	//
    // ------------------------------------------------------------------------------------------------
    @Override
    public OmOrderAction getRemovalOrderActionVal() {

        try {

        return this.getremovalOrderAction();

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setRemovalOrderActionVal( OmOrderAction OmOrderAction )
    //
	// Parameters:
	//	   IN	   OmOrderAction OmOrderAction 
    //
	// Return:
	//     ErrorCode     ErrorCode 
	//
    // ------------------------------------------------------------------------------------------------
    public ErrorCode setRemovalOrderActionVal(OmOrderAction newval) {

        try {

        // Always reports success unless the raw setter throws.
        this.setremovalOrderAction(newval);

  
        return ErrorCode.successCN;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		 
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getProductVal():ApItem
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ApItem     product
	//
    // ------------------------------------------------------------------------------------------------
    public ApItem getProductVal() {

        try {

        return this.getproduct();

     } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
       
      
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setProductVal( ApItem product )
    //
	// Parameters:
	//	   IN	   ApItem     product 
    //
	// Return:
	//     ErrorCode     ErrorCode
	//
    // ------------------------------------------------------------------------------------------------
    public ErrorCode setProductVal(ApItem newval) {

        try {

        this.setproduct(newval);

    
        return ErrorCode.successCN;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		
    } 
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getDISPLAY_REMOVED_COMPONENTsVal():ListSet
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ListSet     removal components where are managed by the Removed Comp. tab
	//
    // ------------------------------------------------------------------------------------------------
    @Override
    public ListSet getDISPLAY_REMOVED_COMPONENTsVal() {

        try {

        return this.getDISPLAY_REMOVED_COMPONENTs();

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return (ListSet)EpiCollections.EMPTY_LISTSET;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setDISPLAY_REMOVED_COMPONENTsVal( REMComponents )
    //
	// Parameters:
	//	   IN   REMComponents
    //
    // ------------------------------------------------------------------------------------------------
    public void setDISPLAY_REMOVED_COMPONENTsVal(ListSet iRemComponents) {

        try {

        this.setDISPLAY_REMOVED_COMPONENTs(iRemComponents);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getMSDueDatesVal():ListSet
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ListSet     milestones
	//
    // ------------------------------------------------------------------------------------------------
    public ListSet getMSDueDatesVal() {

        try {

        return this.getmsDueDates();

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return (ListSet)EpiCollections.EMPTY_LISTSET;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setMSDueDatesVal( MSDueDates )
    //
	// Parameters:
	//	   IN   ListSet     MSDueDates
    //
    // ------------------------------------------------------------------------------------------------
    public void setMSDueDatesVal(ListSet iMsDueDates) {

        try {

        this.setmsDueDates(iMsDueDates);

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		
		
    }
    }

    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Getters/Setters for static attributes
	//
    //
    // Synopsis:
    //     setDELTA ( newvalue )
    //
	// Parameters:
	//	   IN   newvalue
    //
    // ------------------------------------------------------------------------------------------------
    public void setDELTA(int newvalue) {

        try {
        // Writes the static field, so every instance sees the new delta.
        mellano.oms.apcore.ApResolveService.DELTA = newvalue;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getDELTA():int
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     int    returned value
	//
    // ------------------------------------------------------------------------------------------------
    public int getDELTA() {

        try {

        return mellano.oms.apcore.ApResolveService.DELTA;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return -2147483647;
		 
		
    }
    }


    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setMILESTONETYPES( newvalue )
    //
	// Parameters:
	//	   IN   List    newvalue
    //
    // ------------------------------------------------------------------------------------------------
    public void setMILESTONETYPES(List newvalue) {

        try {
        // Replaces the shared list with a new ProtectableList around the given one.
        mellano.oms.apcore.ApResolveService.MILESTONETYPES = new ProtectableList(newvalue);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getMILESTONETYPES():List
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     List    returned value
	//
    // ------------------------------------------------------------------------------------------------
    public List getMILESTONETYPES() {

        try {

        return mellano.oms.apcore.ApResolveService.MILESTONETYPES;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return Collections.EMPTY_LIST;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Sets the backup list of the resolve service.
    //
    //
    // Synopsis:
    //     setBackupVal( newvalue )
    //
	// Parameters:
	//	   IN   newvalue
    //
    // ------------------------------------------------------------------------------------------------
    public void setBackupVal(ListSet newvalue) {

        try {

        this.setbackup(newvalue);

   } catch (Exception e) { IlMessage msg =
	        new IlMessage (3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	   

}
}

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getBackupVal():ListSet
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ListSet     returned value
	//
    // ------------------------------------------------------------------------------------------------
    public ListSet getBackupVal() {

        try {

        return this.getbackup();

   } catch (Exception e) { IlMessage msg =
	        new IlMessage (3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	  return (ListSet)EpiCollections.EMPTY_LISTSET;

}
 }
    
    
    public ListSet getVersionsToBeCancelledBackupVal() {

        try {
            
            return this.getversionsToBeCancelledBackup();

        } catch (Exception e) { IlMessage msg =
               new IlMessage (3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
          return (ListSet)EpiCollections.EMPTY_LISTSET;
      
        }
    }
    


    /* Sets the versions to be cancelled backup */
    public ErrorCode setVersionsToBeCancelledBackupVal(ListSet newval) {

        try {

            this.setversionsToBeCancelledBackup(newval);
 
            return ErrorCode.successCN;



        } catch (Exception e) { IlMessage msg =
            new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;

        }
        
    }



    // OA List of All new OAs

    // ------------------------------------------------------------------------------------------------
    // Description:
    //      Adds an OA to the list of new OAs
    //
    //
    // Synopsis:
    //     addNewOAs( newval )
    //
    // Parameters:
    //     IN   newval
    //
    // ------------------------------------------------------------------------------------------------
	
	
    public static void addNewOAs(mellano.oms.oem.OmOrderAction newval) {

        try {


        // Adds to the static set that resolveDependencies stamps and that createAndExecute clears.
        ms_newOAs.add(newval);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }

    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getNewOAs( )
    //
    // ------------------------------------------------------------------------------------------------
    public static ListSet getNewOAs() {

        try {

        return ms_newOAs;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return (ListSet)EpiCollections.EMPTY_LISTSET;
		
    }


    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     check if there are solutions that modified by CSR that was all solutions be resolved automatically
	//     to perform automatic dependent processing
    //
    //
    // Synopsis:
    //     isAutomaticMode( )
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
	
	public boolean  isAutomaticMode() {

        try {

        List actionsForConfrmation = new TypedList(ApDependencySolution.ResolveActionType.class);
        OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();  

        // Decided once and cached in the automaticMode attribute. onCreate leaves it null, so the
        // first call decides.
        if(getautomaticMode() != null) {
          return getautomaticMode(); }
          
        actionsForConfrmation = new ProtectableList( this.getActionsForConfirmation()); 

        // True only when no resolve type needs confirmation. In that case the session's activity
        // name is also set to RD.
        if(actionsForConfrmation.isEmpty() ) {
            setautomaticMode(true);
            sessionData.setActivityNameVal(mellano.oms.infra.domains.ActivityNameForConstraintsTP.RD); 
        } else {
            setautomaticMode(false);
        }

        return getautomaticMode(); 

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
      }


    }



    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Getters and Setters for static attributes.
    //
    //
    // Synopsis:
    //     defineDISPLAY_MILESTONE_DATES ( )
    //     setDISPLAY_MILESTONE_DATES (newval)
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
    public void defineDISPLAY_MILESTONE_DATES() {

        // Sets the shared flag to true for every instance.
        mellano.oms.apcore.ApResolveService.DISPLAY_MILESTONE_DATES =  true;
    }

    public void setDISPLAY_MILESTONE_DATES(boolean newval) {

        mellano.oms.apcore.ApResolveService.DISPLAY_MILESTONE_DATES =  newval;
    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Getters and Setters for static attributes.
    //
    //
    // Synopsis:
    //     defineGUI_DATE_FORMAT ( )
    //     setGUI_DATE_FORMAT (newval)
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
    public void defineGUI_DATE_FORMAT() {

        // Sets the shared pattern to the date-and-time format.
        mellano.oms.apcore.ApResolveService.GUI_DATE_FORMAT = "DD/MM/YYYY HH:MI:SS" ;
    }

    public void setGUI_DATE_FORMAT(String newval) {

         mellano.oms.apcore.ApResolveService.GUI_DATE_FORMAT = newval;
    }


     // ------------------------------------------------------------------------------------------------
	// Description:
	//     isReassignActivity & IsBlockFlow getters and setters.
    //
    //
    // Synopsis:
    //     getIsReassignActivityVal(  ): boolean
    //     setIsReassignActivityVal( boolean newval )
    //     getIsBlockFlowVal(  ): boolean
    //     setIsBlockFlowVal( boolean newval )
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
    public boolean getIsReassignActivityVal() {

        try {

        return this.getisReassignActivity();

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
    }

    }


    public void setIsReassignActivityVal(boolean newval) {

        try {

        this.setisReassignActivity(newval);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		  
		
    }

    }

    public boolean getIsBlockFlowVal() {

        try {

        return this.getisBlockFlow();

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
    }

    }

    public void setIsBlockFlowVal(boolean newval) {

        try {

        this.setisBlockFlow(newval);

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
     }

    }

    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Get Date values in GUI format
    //
    //
    // Synopsis:
    //    getDateInGuiFormat( IN Date iDate ):String
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
    public static String getDateInGuiFormat(java.util.Date iDate) {

        try {

        String strValue = "";

        if (iDate != null) {
            // Formats the date with the GUI time formatter.
            strValue = DateTime.toGuiTime(iDate);
    
            // With the date-only pattern, only the text before the first space is kept, so the
            // time part is dropped.
            if (GUI_DATE_FORMAT.equals("DD/MM/YYYY")) {
                // remove the time
                strValue = Ilstring.middle(strValue,1 ,strValue.indexOf(" "));
            }      
        }

    
        return strValue;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push( msg);
		    return null;
		
    }
    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Handles the milestones of the enabling OA according to the schedule removal OA solution,
	//     using the first assigned schedule dependent OAs solution as proposed solution.
    //
    //
    // Synopsis:
    //    updateSolutionToScheduleConstraintedOA( IN OmOrderAction iEnablingOA   ):ErrorCode
    //
	// Parameters:
    //                    IN  OmOrderAction iEnablingOA   - enablingOA
	//
    // ------------------------------------------------------------------------------------------------

    public ErrorCode updateSolutionToScheduleConstraintedOA(OmOrderAction iEnablingOA) {
        try {
        // The schedule-removal solution's dates are the targets. The first assigned
        // schedule-dependent-OAs solution, if any, is the one that gets extended.
        ApDependencySolution remOAsolution = this.getScheduleRemOASolution();

        if (remOAsolution == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(258,(new TypedList(String.class)), null,null,null,null,0);
            return ErrorCode.errorCN;
        }

        List assignedSolutions = this.getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN);
        ApDependencySolution proposedSolution = null;

        if (!assignedSolutions.isEmpty()) {
            proposedSolution = (ApDependencySolution)assignedSolutions.get(0);
        }


        // Walks the milestones of the enabling OA.
        ListSet myMSs = new ProtectableListSet(iEnablingOA.getOA_MILESTONEsVal());
        ListSetHolder myMSsH = new ListSetHolder(myMSs);
        ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);

        return handleMileStones(myMSsH, remOAsolution, proposedSolutionH);

            } catch (Exception e) { IlMessage msg =
                    new IlMessage (3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            
            }

    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Handles the dependent milestones of each milestone in the holder.
    //
    //
    // Synopsis:
    //    handleMileStones( INOUT	ListSetHolder io_myMSs,
    //                      IN    ApDependencySolution remOAsolution,
    //                      INOUT ApDependencySolutionHolder io_proposedSolution );
    //
	// Parameters:
    //    INOUT    ListSetHolder              io_myMSs
    //    IN       ApDependencySolution       remOAsolution
    //    IN-OUT   ApDependencySolutionHolder io_proposedSolution
    // ------------------------------------------------------------------------------------------------
  
    protected ErrorCode handleMileStones( ListSetHolder io_myMSs, ApDependencySolution remOAsolution, ApDependencySolutionHolder io_proposedSolution ){

        try {

        Date msNewDate;
        ListSet dependentMSs = new TypedListSet(BxMilestoneRs.class);
        BxMilestoneRs milestone;
        ErrorCode oStatus = null;
        Iterator _itr_ms = io_myMSs.value.iterator();
        // For each milestone, the target date is the schedule solution's date of the same type,
        // which can be null. Any proposed solution created while handling one milestone is passed
        // on to the next.
        while (_itr_ms.hasNext() ) {
            BxMilestoneRs ms = (BxMilestoneRs)_itr_ms.next();
            msNewDate = remOAsolution.getDueDateByMSType(ms.getMilestoneTypeVal());
            dependentMSs.clear();

            ListSetHolder dependentMSsH = new ListSetHolder (dependentMSs);
            oStatus = ms.getDependentMilestones(true, dependentMSsH);
            dependentMSs = new ProtectableListSet((ListSet)dependentMSsH.value);

            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(258,(new TypedList(String.class)), null,null,null,null,0);

            return ErrorCode.errorCN;
            }
            milestone = ms;
            dependentMSsH = new ListSetHolder (dependentMSs);
            ApDependencySolutionHolder io_proposedSolution_valueH = new ApDependencySolutionHolder (io_proposedSolution.value);
            BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder (milestone);

            // Handles the dependents of this milestone against the target date.
            oStatus = handleDependentMileStones(msNewDate,dependentMSsH,remOAsolution,io_proposedSolution_valueH,milestoneH);
            dependentMSs = new ProtectableListSet((ListSet)dependentMSsH.value);
            io_proposedSolution.value= io_proposedSolution_valueH.value;

            milestone = milestoneH.value;
            }

            // Returns the status of the last milestone handled; with no milestones the result is
            // null.
            return oStatus;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		
    } }


    protected ErrorCode handleDependentMileStones(Date msNewDate, ListSetHolder io_dependentMSs, ApDependencySolution remOAsolution, ApDependencySolutionHolder io_proposedSolution, BxMilestoneRsHolder io_ms) {
        try {
            new TypedListSet(ApDependencySolution.class);
            ListSet constraintedOAs = new TypedListSet(OmOrderAction.class);
            ErrorCode oStatus = null;
            List<String> messageParams = new TypedList(String.class);
            String refNumbers = "";
            OmOrderAction dependentOA = null;

            BxMilestoneRs dms;
            Iterator dmsIterator = io_dependentMSs.value.iterator();
            while(dmsIterator.hasNext()) {
                dms = (BxMilestoneRs)dmsIterator.next();

                // A dependent milestone is skipped when its OA is already constrained by the
                // proposed solution, or when the target date is not later than its own date. With
                // no proposed solution, only the date test applies.
                dependentOA = dms.getOrderActionVal();
                // skip OAs already constrained by the solution and milestones not moved later
                if(io_proposedSolution.value != null && (io_proposedSolution.value == null || io_proposedSolution.value.isConstraintedOA(dependentOA)) || DateTime.compare(msNewDate, dms.getDueDateVal()) <= 0)  {
                    continue;
                }

                // The first milestone that must move creates a schedule-dependent-OAs template
                // solution for the removal OA and assigns it; later milestones reuse it.
                if(io_proposedSolution.value == null) {
                    ApDependencySolutionHolder io_proposedSolution_valueH = new ApDependencySolutionHolder(io_proposedSolution.value);
                    oStatus = ApDependencySolution.createTemplateSolution(ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN, io_proposedSolution_valueH);
                    io_proposedSolution.value = io_proposedSolution_valueH.value;

                    if(oStatus != ErrorCode.successCN || io_proposedSolution.value == null) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }

                    io_proposedSolution.value.setRemovalOrderActionVal(this.getremovalOrderAction());
                    io_proposedSolution_valueH = new ApDependencySolutionHolder(io_proposedSolution.value);
                    ErrorCodeHolder oStatusH;
                    oStatusH = new ErrorCodeHolder(oStatus);
                    assignProposedSolution(null, io_proposedSolution_valueH, oStatusH);
                    io_proposedSolution.value = io_proposedSolution_valueH.value;
                    oStatus = oStatusH.value;
                    if(oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }
                }

                // The dependent OA joins the constrained OAs. If the solution has no date yet for
                // this milestone type, the dependent milestone's own date is used for the
                // comparison.
                io_proposedSolution.value.addConstraintedOA(dependentOA);
                Date tempMSDate = io_proposedSolution.value.getDueDateByMSType(io_ms.value.getMilestoneTypeVal());
                if(tempMSDate == null) {
                    tempMSDate = dms.getDueDateVal();
                }

                // When the target date is later, the solution is pointed at the dependent OA and
                // its milestone moves to the target. Example: target day 5 and solution day 3
                // moves it to day 5.
                if(DateTime.compare(msNewDate, tempMSDate) > 0) {
                    io_proposedSolution.value.setOrderActionVal(dependentOA);
                    io_proposedSolution.value.setDependingItemVal(dependentOA.getAPITEM_RELVal());
                    BooleanHolder recalculateH = new BooleanHolder();
                    ErrorCodeHolder oStatusH;
                    boolean recalculate;
                    oStatusH = new ErrorCodeHolder(oStatus);
                    io_proposedSolution.value.setDueDateByMSType(io_ms.value.getMilestoneTypeVal(), msNewDate, recalculateH, oStatusH);
                    recalculate = recalculateH.value;
                    oStatus = oStatusH.value;
                    if(oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }
                }

                // The dependent OA's item must still be valid with the solution's Completed date.
                if(!this.checkValidityOfSchedulingOA(dependentOA.getAPITEM_RELVal(), io_proposedSolution.value.getDueDateByMSType(MilestoneTypeTP.Completed))) {
                    return ErrorCode.errorCN;
                }

                io_proposedSolution.value.deleteErrorMessages();
                // The message lists every constrained OA reference, each followed by a comma.
                // Ilstring.middle then keeps the text up to length minus one.
                constraintedOAs = new ProtectableListSet(io_proposedSolution.value.getConstraintedOAsVal());
                refNumbers = "";
                messageParams = new TypedList(String.class);

                OmOrderAction cOA;
                Iterator constraintedOAIterator = constraintedOAs.iterator();
                while(constraintedOAIterator.hasNext()) {
                    cOA = (OmOrderAction)constraintedOAIterator.next();
                    refNumbers = refNumbers + cOA.getReferenceNumberVal() + ",";
                }

                refNumbers = Ilstring.middle(refNumbers, 1, refNumbers.length() - 1);
                messageParams.add(refNumbers);
                Date tempDate = io_proposedSolution.value.getDueDateByMSType(MilestoneTypeTP.Completed);
                if(tempDate == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                messageParams.add(DateTime.toGUIDateFormat(tempDate));
                boolean confirm = false;
                io_proposedSolution.value.setErrorMessage("AHConstraintedOA_MSShouldBeReschedule", messageParams, confirm);
                // Recurses into the dependent OA, so OAs constrained on it move too. OAs already
                // constrained by the shared solution are skipped, which stops the same OA being
                // visited again.
                if(this.updateSolutionToScheduleConstraintedOA(dependentOA) != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode doIcsBatch() {
        try {
            ErrorCode oStatus = ErrorCode.successCN;
            ListSet depComponents = new TypedListSet(DisplayDependingComponent.class);
            DisplayDependingComponent dc = null;
            ApDependencySolution proposedSolution = null;
            List<String> oaTypes = new TypedList(String.class);
            String type = "";
            boolean isResolved = false;
            List actionsForConfrmation = getActionsForConfirmation();
            ApDependencySolution.ResolveActionType ac = null;
            int i = 0;
            List confirmations;
            boolean confirm;
            confirmations = new TypedList(Boolean.class);
            ErrorCode solutionPerformStatus = null;
            ApDependencySolution rs = null;

            DisplayRemovedComponent rc;
            Iterator depComponentIterator;
            // Each blocking depending component must be resolvable by an order-action-creating
            // proposal that offers a CE entry. That proposal is assigned with the hook's automatic
            // type for CE, and the component may then continue. Any other blocking component makes
            // the batch fail.
            Iterator removedComponentIterator = getDISPLAY_REMOVED_COMPONENTs().iterator();
            while(removedComponentIterator.hasNext()) {
                rc = (DisplayRemovedComponent)removedComponentIterator.next();
                depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
                depComponentIterator = depComponents.iterator();

                while(depComponentIterator.hasNext()) {
                    dc = (DisplayDependingComponent)depComponentIterator.next();
                    if(!dc.getAllowContinueVal()) {
                        isResolved = false;
                        proposedSolution = dc.getProposedSolutionVal();
                        // A blocking component with no proposal throws here and ends in the catch
                        // with errorCN.
                        switch(proposedSolution.getResolveTypeVal()) {
                            case resolveCreateOrderActionCN:
                            case resolveCreateOaForAssociatedProductCN:
                                oaTypes = new ProtectableList(proposedSolution.getProposedOrderActionTypesVal());
                                Iterator typeIterator = oaTypes.iterator();

                                while(typeIterator.hasNext()) {
                                    type = (String)typeIterator.next();
                                    // Entries have the "code,decode" form from getValidOATypes.
                                    // The first entry containing "CE," triggers the assignment.
                                    if(type.indexOf("CE,") != -1) {
                                        ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
                                        ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                                        isResolved = assignProposedSolution(OmHooks.getAutoOaTypeByActionType(ActionTypeTP.CE), proposedSolutionH, oStatusH);
                                        proposedSolution = proposedSolutionH.value;
                                        oStatus  = oStatusH.value;
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        if(!isResolved) {
                            return ErrorCode.errorCN;
                        }

                        dc.setAllowContinueVal(true);
                    }
                }
            }

            // Then every solution not already failed whose type needs confirmation has all its
            // unconfirmed entries confirmed.
            if(actionsForConfrmation.isEmpty()) {
                return ErrorCode.successCN;
            }

            Iterator resolvedIterator = this.getresolvedSolutions().iterator();
            while(resolvedIterator.hasNext()) {
                rs = (ApDependencySolution)resolvedIterator.next();
                solutionPerformStatus = rs.getPerformStatusVal();
                if(solutionPerformStatus != null && solutionPerformStatus != ErrorCode.successCN) {
                    continue;
                }

                Iterator actionIterator = actionsForConfrmation.iterator();

                while(actionIterator.hasNext()) {
                    ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
                    if(ac == rs.getResolveTypeVal()) {
                        i = 0;
                        confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
                        Iterator confirmIterator = confirmations.iterator();

                        while(confirmIterator.hasNext()) {
                            confirm = (Boolean)confirmIterator.next();
                            if(!confirm) {
                                rs.setConfirmedByCSRByIndex(i, true);
                            }

                            ++i;
                        }
                        break;
                    }
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode doAutoMode() {
        try {
            ErrorCode oStatus = ErrorCode.successCN;
            ListSet depComponents = new TypedListSet(DisplayDependingComponent.class);
            List<String> oaTypes = new TypedList(String.class);
            List actionsForConfrmation = getActionsForConfirmation();
            ApDependencySolution.ResolveActionType ac = null;
            int i = 0;
            List confirmations;
            boolean confirm;
            confirmations = new TypedList(Boolean.class);
            ErrorCode solutionPerformStatus = null;
            ApDependencySolution rs = null;

            DisplayRemovedComponent rc;
            Iterator depComponentIterator;
            DisplayDependingComponent dc;
            // In auto mode every depending component must already allow continuation; one blocking
            // component fails at once.
            Iterator removedComponentIterator = getDISPLAY_REMOVED_COMPONENTs().iterator();

            // in auto mode every depending component must already allow continuation
            while(removedComponentIterator.hasNext()) {
                rc = (DisplayRemovedComponent)removedComponentIterator.next();
                depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
                depComponentIterator = depComponents.iterator();

                while(depComponentIterator.hasNext()) {
                    dc = (DisplayDependingComponent)depComponentIterator.next();
                    if(!dc.getAllowContinueVal()) {
                        return ErrorCode.errorCN;
                    }
                }
            }

            if(actionsForConfrmation.isEmpty()) {
                return ErrorCode.successCN;
            }

            // With confirmations pending, low-severity entries are confirmed when a critical one
            // exists. Then at most one confirmation function runs, and if one ran the method
            // returns so the rest wait for a later call.
            this.filterConfirmationMessagesBySeverity();
            if(this.runConfirmationFunction()) {
                return ErrorCode.successCN;
            }

            Iterator resolvedIterator = this.getresolvedSolutions().iterator();
            while(resolvedIterator.hasNext()) {
                rs = (ApDependencySolution)resolvedIterator.next();
                solutionPerformStatus = rs.getPerformStatusVal();
                // Unlike doIcsBatch, a solution with a non-success perform status makes auto mode
                // fail instead of being skipped.
                if(solutionPerformStatus != null && solutionPerformStatus != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }

                Iterator actionIterator = actionsForConfrmation.iterator();

                while(actionIterator.hasNext()) {
                    ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
                    if(ac == rs.getResolveTypeVal()) {
                        i = 0;
                        confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
                        Iterator confirmIterator = confirmations.iterator();

                        while(confirmIterator.hasNext()) {
                            confirm = (Boolean)confirmIterator.next();
                            if(!confirm) {
                                rs.setConfirmedByCSRByIndex(i, true);
                            }

                            ++i;
                        }
                        break;
                    }
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public void dueDateCorrectionOfNewOA(ApDependencySolutionHolder io_oPropSolution, ErrorCode oStatus) {
    }

    public Boolean isDependencyStillExist(ApDependencySolution assignSolution) {
        try {
            // Without a list iterator, a replacement solution is swapped in by removing the old
            // one from the assigned list and adding the new one.
            return this.isDependencyStillExist(assignSolution, (ListIterator)null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    @Override
    public Boolean isDependencyStillExist(ApDependencySolution assignSolution, ListIterator itr) {
        // With the old versioning mechanism the base class check is used.
        if(Ilinitializer.isOldVersioningMechanism()) {
            return super.isDependencyStillExist(assignSolution, itr);
        }
        try {
            ApDependencySolution oldSolution = assignSolution;
            ApDependencySolution newSolution = null;
            DisplayDependingComponent depComponent = assignSolution.getDispOwnerVal();
            boolean dependencyExists = false;
            ErrorCode tempStatus = null;
            ErrorCode errStatus = null;
            ApItem lastItem = null;
            ListSet versions = new TypedListSet(ApVersion.class);
            ListSet pos = new TypedListSet(DisplayPendingOrder.class);
            DisplayPendingOrder order = null;
            ApVersion v = null;
            ApItem tempItem = null;
            ApContext context = null;
            ApVersion lastVersion = null;

            // A solution without a display owner is treated as still needed.
            if(depComponent == null) {
                return Boolean.TRUE;
            } else {
                Boolean result;
                Iterator versionIterator;
                // Remove-and-cancel, revive and schedule-removal types always count as needed, and
                // so does light constraint on both branches. Forced continuation returns FALSE, so
                // resolveDependencies marks it done without resolving it.
                switch(assignSolution.getResolveTypeVal()) {
                    case resolveRemoveConstraintsAndCancelPendingOrderCN:
                    case resolveReviveReferenceCN:
                    case resolveScheduleRemovalOrderActionCN:
                        return Boolean.TRUE;
                    case resolveCreateLightConstraintCN:
                        if(assignSolution.getPerformedActionType() != PerformedActionTypeTP.IGN && assignSolution.getPerformedActionType() != PerformedActionTypeTP.REM) {
                            return Boolean.TRUE;
                        }
                        return Boolean.TRUE;
                    case resolveForcedContinuationCN:
                        return Boolean.FALSE;
                    default:
                        // For other types the owner's state is rebuilt from scratch: no proposal,
                        // empty pending orders, and the current removal OA. The latest suitable
                        // version of the depending item is found under a named context user.
                        depComponent.setProposedSolutionVal(null);
                        depComponent.setResolveServiceVal(this);
                        depComponent.setDISPLAY_PENDING_ORDERsVal(new TypedListSet(DisplayPendingOrder.class));
                        depComponent.setRemovalOrderActionVal(this.getremovalOrderAction());
                        ApContext.setUser("isDependencyStillExist");
                        tempItem = depComponent.getDependingItemVal();
                        tempItem.setDefaultContext();
                        lastItem = (ApItem)depComponent.getLastSuitableItemVersion(tempItem, Utils.strCast(depComponent.getRefTypeVal()), errStatus);
                        ApContext.resetUser();
                        if(lastItem == null) {
                            return Boolean.TRUE;
                        } else {
                            lastVersion = lastItem.getLastVersionWithProposals();
                            // If the last version with proposals is not that item, the current
                            // depending item is used instead.
                            if(lastVersion != lastItem) {
                                lastItem = tempItem;
                            }

                            context = ApContext.getContext(lastItem);
                            if(context == null) {
                                lastItem.setDefaultContext();
                            }

                            depComponent.setDependingItemVal(lastItem);
                            // Pending orders are rebuilt from the main item's relevant
                            // non-cancelled versions, leaving out those in AS state.
                            versions = new ProtectableListSet(lastItem.getMainItem().getObjVal().getRelevantNonCancelledVersions());

                            versionIterator = versions.iterator();
                            while(versionIterator.hasNext()) {
                                v = (ApVersion)versionIterator.next();
                                if(v.getVersionStateVal() == APStateTP.AS) {
                                    versionIterator.remove();
                                }
                            }

                            versionIterator = versions.iterator();

                            while(versionIterator.hasNext()) {
                                v = (ApVersion)versionIterator.next();
                                ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
                                order = DisplayPendingOrder.createInstanceByOA(v.getOrderAction(), errStatusH);
                                errStatus = errStatusH.value;
                                order.setParentDisplayDependingCompVal(depComponent);
                                pos.add(order);
                            }

                            depComponent.setDISPLAY_PENDING_ORDERsVal(pos);
                            // The perform status is cleared while the owner checks the dependency
                            // again and restored afterwards, so checks that read it during the
                            // recheck, such as isResolveForced, do not see fatalCN.
                            tempStatus = this.getPerformStatusVal();
                            this.setPerformStatusVal(null);
                            if(isRestoreOA(this.getremovalOrderAction())) {
                                dependencyExists = depComponent.reverseCheckIfDependencyExist();
                            } else {
                                Boolean dependencyExistsBoolean = depComponent.checkIfDependencyExist();
                                dependencyExists = dependencyExistsBoolean != null && dependencyExistsBoolean;
                            }

                            this.setPerformStatusVal(tempStatus);
                            newSolution = depComponent.getProposedSolutionVal();
                            // When neither item has final status AC, and the removal OA passes
                            // isNotRemovalOrderAction while the last item's OA does not,
                            // constraint solutions are removed (from the iterator too) with FALSE.
                            // A create-OA solution is kept as the owner's proposal.
                            if(depComponent.getRemovedItemVal().getfinalStatus() != APStatusTP.AC && lastItem.getfinalStatus() != APStatusTP.AC && isNotRemovalOrderAction(this.getremovalOrderAction()) && !isNotRemovalOrderAction(lastItem.getORDER_ACTION())) {
                                if(oldSolution.getresolveType() == ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN || oldSolution.getresolveType() == ApDependencySolution.ResolveActionType.resolveCreateConstraintCN) {
                                    this.removeresolvedSolutions(assignSolution);
                                    if(itr != null) {
                                        itr.remove();
                                    }

                                    return Boolean.FALSE;
                                }

                                if(oldSolution.getresolveType() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN) {
                                    depComponent.setProposedSolutionVal(assignSolution);
                                    newSolution = depComponent.getProposedSolutionVal();
                                }
                            }

                            boolean oldSolutionExists = true;
                            // The assigned solution still holds, and TRUE is returned, when no
                            // dependency and no new proposal remain, or when it matches the new
                            // proposal.
                            if(!dependencyExists && newSolution == null
                                    || (oldSolutionExists = assignSolution.isSuitableSolution(newSolution.getRemovedItemVal(), newSolution.getDependingItemVal(), newSolution.getResolveTypeVal(), newSolution.getOrderActionVal(), newSolution.getConstraint(), newSolution.getProposedOrderActionTypesVal()))) {
                                return Boolean.TRUE;
                            }

                            ApDependencySolution redefined;
                            // Otherwise an assigned solution of a replacing type that matches also
                            // keeps the answer TRUE.
                            if(!oldSolutionExists) {
                                List<ApDependencySolution.ResolveActionType> redefinedTypes = ApDependencySolution.getReplacedTypes(newSolution.getResolveTypeVal());
                                List<ApDependencySolution> redefinedSolutions = getResolvedSolutionsByType(redefinedTypes);
                                if(redefinedSolutions != null && !redefinedSolutions.isEmpty()) {
                                    Iterator redefinedIterator = redefinedSolutions.iterator();

                                    while(redefinedIterator.hasNext()) {
                                        redefined = (ApDependencySolution)redefinedIterator.next();
                                        if(assignSolution.isSuitableSolution(redefined.getRemovedItemVal(), redefined.getDependingItemVal(), redefined.getResolveTypeVal(), redefined.getOrderActionVal(), redefined.getConstraint(), redefined.getProposedOrderActionTypesVal())) {
                                            return Boolean.TRUE;
                                        }
                                    }
                                }
                            }

                            // If the dependency is gone, the new proposal replaces the assigned
                            // solution, either through set and previous on the iterator or by
                            // remove and add, and FALSE is returned. If the dependency remains
                            // with a different proposal, null is returned.
                            if(!dependencyExists) {
                                if(itr != null) {
                                    itr.set(newSolution);
                                    itr.previous();
                                } else {
                                    this.removeresolvedSolutions(assignSolution);
                                    this.addresolvedSolutions(newSolution);
                                }

                                result = Boolean.FALSE;
                                break;
                            } else {
                                return null;
                            }
                        }
                }

                return result;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

	public ErrorCode changeOwnerShipCorrection(ApItem iRemovedItem, ListSetHolder ioRefItems) {
		try {
			ioRefItems.value = new ProtectableListSet(ioRefItems.value);
			String newOwnerId = null, depOwnerId = null;
			ApItem prevItem = null, mainRemItem = null;

			// Constant items need no correction.
			if (iRemovedItem.isConstant())
				return ErrorCode.successCN;

			mainRemItem = iRemovedItem.getMainItem();
			// correct the ownerShip of the dependent Accounts
			if (OaNameGroup.getInstance().isChangeOwnershipOA(this.getremovalOrderAction().getOrderTypeNameVal())) {
				// For change-ownership removal OAs, referenced items owned by the new customer are
				// dropped, and so are items whose owner differs from the removed item's previous
				// owner. Example: new owner B and previous owner A: a reference owned by B or by C
				// is dropped, one owned by A is kept.
				newOwnerId = mainRemItem.getCustomerIdVal();
				for (Iterator riIterator = ioRefItems.value.iterator(); riIterator.hasNext();) {
					ApItem ri = (ApItem)riIterator.next();
					depOwnerId = ri.getMainItem().getCustomerIdVal();
					if (depOwnerId.equals(newOwnerId)) {
						riIterator.remove();
						continue;
					}
					// in case the reference item will be restored with different ownerShip
					ApContext.setUser(IdGen.uniqueId());
					// A missing previous version is an error; the temporary context user is reset
					// on that path too.
					if ((prevItem = (ApItem)mainRemItem.getPreviousVersionWithProposals()) == null) {
						IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
						ApContext.resetUser();
						return ErrorCode.errorCN;
					} else if (!depOwnerId.equals(prevItem.getCustomerIdVal()))
						riIterator.remove();
					ApContext.resetUser();
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode doReassignActivity(ErrorCode iStatus) {
		try {
			// Only sets the reassign flag and reports success.
			setisReassignActivity(true);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public boolean isParentOfNegOA(ApVersion iVersion, BooleanHolder oForcedSolution) {
		try {
			OmOrderUnit parent = null;
			ApItem mainItem = null, otherItem = null;
			boolean canceledComp = false;

			// The main item comes from the dominant side for associations and from the item's main
			// item otherwise; any other version kind leaves it null.
			if (iVersion instanceof mellano.oms.apcore.ApAssociation)
				mainItem = ((mellano.oms.apcore.ApAssociation)iVersion).getMainOfDominant();
			else if (iVersion instanceof mellano.oms.apcore.ApItem) {
				mainItem = ((mellano.oms.apcore.ApItem)iVersion).getMainItem();
			}

			// check if a cancel solution exists for the order action of the referenced item
			if (isOACreatedByReferenced(mainItem)) {
				// If the referenced OA came from a light constraint, the answer is true unless a
				// remove-and-cancel solution targets exactly its OA. The forced flag is cleared on
				// every path of this branch.
				ListSet cancelSolutions = getResolvedSolutionsByType(mellano.oms.apcore.ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
				if (cancelSolutions == null || cancelSolutions.isEmpty()) {
					oForcedSolution.value = false;
					return true;
				}
				for (Iterator solutionIterator = cancelSolutions.iterator(); solutionIterator.hasNext();) {
					ApDependencySolution s = (ApDependencySolution)solutionIterator.next();
					if (s.getOrderActionVal() == mainItem.getOrderActionVal()) {
						oForcedSolution.value = false;
						return false;
					}
				}
				oForcedSolution.value = false;
				return true;
			}

			OmOrderUnitHolder parentH = new OmOrderUnitHolder(parent);
			// If the removal OA's parent is the main item's OA, the answer is true, unless the
			// removal item's final status is CE and the main item's is AC.
			if (getremovalOrderAction().getParentOrderUnit(parentH) == ErrorCode.successCN && parentH.value != null && parentH.value instanceof mellano.oms.oem.OmOrderAction)
				if (parentH.value == mainItem.getOrderAction()) {
					parent = parentH.value;
					if (getRemovalOrderActionVal().getAPITEM_RELVal().getfinalStatus() == mellano.oms.infra.domains.APStatusTP.CE && mainItem.getfinalStatus() == mellano.oms.infra.domains.APStatusTP.AC) {
						oForcedSolution.value = false;
						return false;
					}
					oForcedSolution.value = false;
					return true;
				}

			// Otherwise isResolveOaExist decides, and it may set the forced flag.
			parent = parentH.value;
			otherItem = getRemovalOrderActionVal().getAPITEM_RELVal();
			canceledComp = isResolveOaExist(mainItem, otherItem, oForcedSolution);
			return canceledComp;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public boolean isCorrespondingNotRemovalOA(ApVersion iVersion) {
		try {
			ApItem mainItem = null;
			mellano.oms.infra.domains.ActionTypeTP.ActionType removalOAType = null;
			OmOrderAction correspOA = null, removalOA = this.getRemovalOrderActionVal();
			String customerId = null;

			// No removal OA gives false.
			if (removalOA == null)
				return false;

			if (iVersion instanceof mellano.oms.apcore.ApAssociation)
				mainItem = ((mellano.oms.apcore.ApAssociation)iVersion).getMainOfDominant();
			else if (iVersion instanceof mellano.oms.apcore.ApItem)
				mainItem = ((mellano.oms.apcore.ApItem)iVersion).getMainItem();

			correspOA = mainItem.getOrderAction();
			if (correspOA != null)
				customerId = correspOA.getCustomerIdVal();
			else
				customerId = mainItem.getCustomerIdVal();

			removalOAType = removalOA.getOrderTypeNameVal();
			// True only for a change-ownership removal OA whose customer equals the customer of
			// the version's main-item OA, or of the main item itself when it has no OA.
			if (!(OaNameGroup.getInstance().isChangeOwnershipOA(removalOAType) && customerId.equals(removalOA.getCustomerIdVal())))
				return false;
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	public ErrorCode addAllConstraintedOAsWithSameDueDateToNewOAs(OmOrderAction iSourceOA) {
		try {
			BxRendezvous rendezvous = null;
			ListSet constraintedMSs = new TypedListSet(BxMilestoneRs.class);
			BxMilestoneRs sourceMS = null, dms, rms;
			Date sourceDueDate = iSourceOA.getDueDateVal();
			new TypedListSet(OmOrderAction.class);
			ErrorCode errStatus = null;
			BxMilestoneRsHolder sourceMSH = new BxMilestoneRsHolder(sourceMS);
			// Starts from the source OA's Completed milestone; a failed lookup returns its status.
			errStatus = iSourceOA.getOAMilestoneByType(mellano.oms.infra.domains.MilestoneTypeTP.Completed, sourceMSH);
			sourceMS = sourceMSH.value;
			if (errStatus != ErrorCode.successCN)
				return errStatus;

			// get all the dependent milestones documents which should be resolved
			ListSetHolder constraintedMSsH = new ListSetHolder(constraintedMSs);
			// Dependent and enabling milestones are gathered. Each one whose due date equals the
			// source OA's due date adds its OA to the new-OA set.
			errStatus = sourceMS.getDependentMilestones(true, constraintedMSsH);
			constraintedMSs = new ProtectableListSet(constraintedMSsH.value);
			if (errStatus != ErrorCode.successCN)
				return errStatus;

			// get all the enabling milestones documents which should be resolved
			constraintedMSs.addAll(sourceMS.getEnablingMilestones(true));
			for (Iterator dmsIterator = constraintedMSs.iterator(); dmsIterator.hasNext();) {
				dms = (BxMilestoneRs)dmsIterator.next();
				if (DateTime.compare(sourceDueDate, dms.getDueDateVal()) == 0)
					addNewOAs(dms.getOrderActionVal());
			}

			// get rendezvous of the document which should be resolved and take its depended milestones on the rendezvous
			BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
			sourceMS.getRENDEZVOUSVal(rendezvousH);
			rendezvous = rendezvousH.value;
			// Each milestone on the Completed milestone's rendezvous adds its OA, whatever its
			// date.
			if (rendezvous != null) {
				constraintedMSs = new ProtectableListSet(rendezvous.getMilestonesVal());
				for (Iterator rmsIterator = constraintedMSs.iterator(); rmsIterator.hasNext();) {
					rms = (BxMilestoneRs)rmsIterator.next();
					addNewOAs(rms.getOrderActionVal());
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public boolean isNewAssociationVersionMustBeCreated() {
		try {
			// True exactly for restore OAs.
			if (!(isRestoreOA(getremovalOrderAction())))
				return false;
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	public boolean isResolveOaExist(ApVersion iVersion, ApItem iOtherItem, BooleanHolder oForcedSolution) {
		try {
			OmOrderAction removalOA = this.getRemovalOrderActionVal(), versionOA = null, otherItemOA = null, checkOA = null;
			ApItem checkItem = null, checkMainItem = null;
			boolean resolveOaExist = false;
			mellano.oms.infra.domains.ActionTypeTP.ActionType removalOATypeName = removalOA.getOrderTypeNameVal();
			ApItem versionMain = null, otherMain = null;
			OmOrderUnit parent = null;
			mellano.oms.infra.domains.ChargeEventTP.ChargeEvent chargeEvent = null;
			OmOrderUnitHolder parentH = new OmOrderUnitHolder(parent);
			// A forced flag that is already set is returned at once, so repeated calls keep the
			// first positive result.
			if (oForcedSolution.value)
				return oForcedSolution.value;
			oForcedSolution.value = false;

			// Only main items in OR state give their OA. iVersion must be an ApItem for this cast.
			versionMain = ((ApItem)iVersion).getMainItem();
			if (versionMain != null && versionMain.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR)
				versionOA = versionMain.getOrderAction();
			otherMain = iOtherItem.getMainItem();
			if (otherMain != null && otherMain.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR)
				otherItemOA = otherMain.getOrderAction();

			// If one side's OA is the removal OA, the other side's OA is the one checked.
			if ((versionOA != null) && (removalOA == versionOA))
				checkOA = otherItemOA;
			else if ((otherItemOA != null) && (removalOA == otherItemOA))
				checkOA = versionOA;

			// When that OA is a child of the removal OA and no solution cancels it, a resolving OA
			// exists.
			if (checkOA != null) {
				if (checkOA.getParentOrderUnit(parentH) == ErrorCode.successCN)
					if ((parentH.value != null && parentH.value instanceof mellano.oms.oem.OmOrderAction) && (parentH.value == removalOA))
						if (isExistSolutionToCancelOA(checkOA) == false)
							return true;

				checkItem = checkOA.getAPITEM_RELVal();
				checkMainItem = checkItem.getMainItem();
				if (checkMainItem != null)
					checkMainItem = (ApItem)checkMainItem.getLastVersion();
			}

			// The version-history check below applies only to change-ownership removals that have
			// an item to check.
			if (!(OaNameGroup.getInstance().isChangeOwnershipOA(removalOATypeName)) || checkMainItem == null)
				return false;

			// Walks back from the checked item's last version. The first version in OR state whose
			// action type is change-ownership sets the forced flag and the answer true.
			while (checkMainItem != null) {
				chargeEvent = checkMainItem.getActionTypeVal();
				if (OaNameGroup.getInstance().isChangeOwnershipOA((mellano.oms.infra.domains.ActionTypeTP.ActionType)mellano.oms.infra.domains.ActionTypeTP.def.findByCode(chargeEvent.getCode())) && checkMainItem.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR) {
					checkMainItem = null;
					resolveOaExist = true;
				} else
					checkMainItem = (ApItem)checkMainItem.getPreviousVersionWithProposals();
			}

			if (!resolveOaExist)
				return false;

			oForcedSolution.value = true;
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public void filterConfirmationMessagesBySeverity() {
		try {
			int maxSeverity = 0;
			List actionsForConfrmation = this.getActionsForConfirmation();
			ApDependencySolution rs;
			Iterator actionIterator, resolvedIterator;
			ApDependencySolution.ResolveActionType ac;
			int i = 0;
			List confirmations = new TypedList(Boolean.class); // will contain list of agreements / denials to ask according confirmation
			Iterator confirmIterator;
			boolean confirm;

			// Nothing to filter when no type needs confirmation.
			if (actionsForConfrmation.isEmpty())
				return;

			// find max severity
			for (resolvedIterator = this.getresolvedSolutions().iterator(); resolvedIterator.hasNext();) {
				// The first pass finds the highest severity among solutions that still have an
				// unconfirmed entry.
				rs = (ApDependencySolution)resolvedIterator.next();
				for (actionIterator = actionsForConfrmation.iterator(); actionIterator.hasNext();) {
					ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
					if (ac == rs.getResolveTypeVal()) {
						// take list as copy
						confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
						for (confirmIterator = confirmations.iterator(); confirmIterator.hasNext();) {
							confirm = ((Boolean)confirmIterator.next()).booleanValue();
							if (!confirm)
								if (rs.getSeverityVal() > maxSeverity)
									maxSeverity = rs.getSeverityVal();
						}
						break;
					}
				}
			}

			// if an unconfirmed solution has severity 5 or higher
			if (maxSeverity >= ApDependencySolution.criticalSeverity) {
				// confirm all unconfirmed solutions with lower severity
				for (resolvedIterator = this.getresolvedSolutions().iterator(); resolvedIterator.hasNext();) {
					// The second pass confirms the unconfirmed entries of every solution below the
					// critical severity, so only critical ones wait for the user. Without a
					// critical entry nothing changes.
					rs = (ApDependencySolution)resolvedIterator.next();
					for (actionIterator = actionsForConfrmation.iterator(); actionIterator.hasNext();) {
						ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
						if (ac == rs.getResolveTypeVal()) {
							// take list as copy
							confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
							i = 0;
							for (confirmIterator = confirmations.iterator(); confirmIterator.hasNext();) {
								confirm = ((Boolean)confirmIterator.next()).booleanValue();
								if (!confirm)
									if (rs.getSeverityVal() < ApDependencySolution.criticalSeverity)
										rs.setConfirmedByCSRByIndex(i, true); // means agreed (small severity)
								i++;
							}
							break;
						}
					}
				}
			}

			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	public boolean runConfirmationFunction() {
		try {
			List actionsForConfrmation = this.getActionsForConfirmation();
			ApDependencySolution rs;
			Iterator actionIterator, resolvedIterator;
			ApDependencySolution.ResolveActionType ac;
			int i = 0, confirmIndex = 0; // confirmIndex will contain index of agreement to ask according confirmation
			boolean confirm;
			ErrorCode solutionPerformStatus = ErrorCode.successCN;

			Iterator confirmIterator;
			List confirmations = new TypedList(Boolean.class); // will contain list of agreements / denials to ask according confirmation

			// Nothing to run when no type needs confirmation.
			if (actionsForConfrmation.isEmpty())
				return false;

			for (resolvedIterator = this.getresolvedSolutions().iterator(); resolvedIterator.hasNext();) {
				rs = (ApDependencySolution)resolvedIterator.next();
				for (actionIterator = actionsForConfrmation.iterator(); actionIterator.hasNext();) {
					ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
					if (ac == rs.getResolveTypeVal()) {
						// take list as copy
						confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
						// confirmIndex counts entries, so it is the index of the current entry
						// when an unconfirmed one with a function name is found.
						confirmIndex = 0;
						for (confirmIterator = confirmations.iterator(); confirmIterator.hasNext();) {
							confirm = ((Boolean)confirmIterator.next()).booleanValue();
							String methodName = rs.getFuncNameVal();
							if (!confirm && methodName != null) {
								// look up the confirmation function by name and run it
								Class resolveClass = mellano.oms.apcore.ApResolveService.class;
								Method resolveMethod = null;
								// The function name is matched against the public methods of this
								// class, inherited ones included. The first match is invoked on
								// this instance with no arguments, so it must take none.
								Method[] methods = resolveClass.getMethods();
								for (int methodIndex = 0; methodIndex < methods.length; methodIndex++) {
									if (methods[methodIndex].getName().equals(methodName)) {
										resolveMethod = methods[methodIndex];
										break;
									}
								}
								// An unknown function name fails with false.
								if (resolveMethod == null) {
									IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
									return false;
								}
								resolveMethod.invoke(this, (Object[])null);
								// After the call the entry is confirmed, and a solution that does
								// not permit continuation blocks the flow. At most one function
								// runs per call.
								rs.setConfirmedByCSRByIndex(confirmIndex, true);
								if (!rs.getIsPermitContinueVal()) {
									setisBlockFlow(true);
								}
								return true;
							} else
								confirmIndex++;
						}
						break;
					}
				}
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public boolean isMoreStrongConstraintExists(ApOaConstraint i_constraint, OmOrderAction i_depOA, OmOrderAction i_enOA,
		ErrorCodeHolder io_errStatus) {
		// Base hook: status success and no stronger constraint.
		io_errStatus.value = ErrorCode.successCN;
		return false;
	}

	/**
	 * Hook with an empty body for extra checks on a depending component.
	 */
	public void checkDependedCompAdditionalDependency(ApItem removedItem,
		DisplayDependingComponentHolder io_dc, BooleanHolder io_fatalDependency) {
	}

	/**
	 * Description - searching for full order that can receive the new line according to the customer Id
	 * 
	 * @param customerID customer ID to match
	 * @return the order unit ID of the order which belongs to that customer and is not done yet
	 */
	public String getOrderId(String customerID) {
		/**
		 * 1. Find a order that is of the required customer, and is not done. If more then one order are possible than choose on first matched.
		 * 2. If order was found, return the order unit ID
		 * 3. If no order was found, create a new order with the matching customer
		 */
		OmOrder order = null;
		// The new order copies its dates and settings from the removal OA and its order.
		OmOrderAction oa = getRemovalOrderActionVal();
		List<OmOrder> orders = getNewOrders();
		// find order for associated OA
		if (!orders.isEmpty()) {
			for (Iterator ordersIterator = orders.iterator(); ordersIterator.hasNext();) {
				order = (OmOrder)ordersIterator.next();
				// Only orders of the same customer are considered. Cancelled ones are removed from
				// newOrders, and the first one not yet done is reused.
				if (order.getCustomerIdVal().equals(customerID))
					if (order.getOrderStatusVal() == OrderStatusTP.CA) {
						ordersIterator.remove();
						continue;
					} else if (!order.isDone()) {
						return order.getOrderUnitIdVal();
					}
			}
		}
		// create new order
		DependenciesManager.NewOrderBuilder nob = getDependenciesManager().getNewOrderBuilderInstance();
		// A new order takes its SRD, application date and sales channel from the removal OA, and
		// its expiry, mode and proposal name from that OA's order. The references and contact stay
		// empty, and the customer is both the root and the regular customer.
		nob.srd = oa.getServiceRequiredDateVal();
		nob.applicationDate = oa.getApplicationDateVal();
		nob.salesChannel = oa.getSalesChannelVal();
		nob.expiryDate = oa.getorder().getProposalExpiryDateVal();
		nob.orderMode = oa.getorder().getorderMode().getCode();
		nob.proposalName = oa.getorder().getProposalNameVal();

		nob.externalRefNum = null;
		nob.customerRefNum = null;
		nob.rootCustomerID = customerID;
		nob.customerID = customerID;
		nob.contactID = null;
		nob.isAnonymous = false;

		order = getDependenciesManager().createOrder(nob);

		if (newOrders == null)
			newOrders = new ArrayList<OmOrder>();
		// The new order is remembered, so the next call for this customer reuses it.
		addNewOrders(order);
		return order.getOrderUnitIdVal();
	}


	/**
	 *		This method calculates all Suggested Resolve Dates.
	 */
	@Override
	public List getAllSRDsForCalculation()
	{
		//Collect all relevant Resolve Solutions
		List allSRDs = new ArrayList();
		// Six resolve types feed the SRD list: the two create-OA types and four types that work on
		// an existing OA.
		List resolveTypes = new ArrayList();
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN);
		
		//Sub task 1: Get SRDs from solutions
		List solutions = getResolvedSolutionsByType(resolveTypes);
		Date srd;
		int duration;
		// Walks the assigned solutions of those types.
		if(solutions!=null && !solutions.isEmpty()) {
			Iterator iter = solutions.iterator();
			while(iter.hasNext()) {
				ApDependencySolution rs = (ApDependencySolution)iter.next();
				switch (rs.getResolveTypeVal()) {
					case resolveCreateOrderActionCN:
			      case resolveCreateOaForAssociatedProductCN:
			      {
						DateHolder dateH = new DateHolder();
						//get the duration of the remote main item til now (if exists).
						duration = 0;
					   // For create-OA types, the duration is the day difference from the start of
					   // the main item's first version, when that version is in OR state, to now.
					   // A negative value becomes 0, and an errorCN proposal is left out.
					   if (rs.getDependingItemVal().getMAIN_ITEMObj().getFirstVersionHeader()
					   		.getVersionStateVal() == APStateTP.OR) {
						  duration = DateTime.getDayDiff(rs.getDependingItemVal().getMainItem()
						  					.getFirstVersion().getStartDateVal(), DateTime.getDate());
						  if (duration < 0) duration = 0;
					   }
						if (getDependenciesManager().calculateProposedSRDByCidAndActionType(
								   dateH, 
								   rs.getDependingItemVal().getMainItem().getProductDefinitionIdVal(),
								   rs.getSelectedOrderActionTypeVal(), 
								   duration) != ErrorCode.errorCN) {
						allSRDs.add(dateH.value);
						}
						break;
					}
					//Solutions working on an existing order action: take its SRD
					case resolveCreateConstraintCN:
					case resolveCreateConstraintWithRescheduleCN:
					case resolveCreateLightConstraintCN:
					case resolveScheduleDependentOasCN:
					{
						
						// Types that work on an existing OA contribute that OA's SRD.
						srd=rs.getOrderActionVal().getServiceRequiredDateVal();
					
						allSRDs.add(srd);
						break;											
					}						
					default:
						break;
				}
			}
		}
		
		//Sub task 2: Get impacted Referenced by Removed Components
		List removed = getDISPLAY_REMOVED_COMPONENTsVal();
		// Then referenced components are collected: associating ones normally, depending ones for
		// restore OAs.
		List referenced = new ArrayList();//will collect relevant referenced
		Iterator iter = removed.iterator();
		DisplayRemovedComponent rc;
		while(iter.hasNext()) {
			rc = (DisplayRemovedComponent)iter.next();
			
			List temporaries;
			if(!isRestoreOA(getRemovalOrderActionVal()))
			{
				if ((temporaries = rc.getDISPLAY_ASSOCIATING_COMPONENTsVal())!=null && !temporaries.isEmpty())
					referenced.addAll(temporaries);
			}
			else
			{//In case of revive working on Depending
				if ((temporaries = rc.getDISPLAY_DEPENDING_COMPONENTsVal())!=null && !temporaries.isEmpty())
					referenced.addAll(temporaries);
			}
			
		}
		//now get the relevant for calculation referenced
		//(only where state is Para-completed/suspended at cease time or active at revive time)
		if(referenced!=null && !referenced.isEmpty()) {
			iter = referenced.iterator();
			while(iter.hasNext()) {
				DisplayDependingComponent dc = (DisplayDependingComponent)iter.next();
				// Only components that continue without a proposal count; their main item's OA SRD
				// is added when the final status fits the direction.
				if(dc.getAllowContinueVal() && dc.getProposedSolutionVal()==null)
				{
					if(!isRestoreOA(getRemovalOrderActionVal()))
					{
						//Referenced is para-completed or suspended - it is relevant for sug dates.
						if(dc.getDependingItemVal().getfinalStatus() == APStatusTP.CE ||
						   dc.getDependingItemVal().getfinalStatus() == APStatusTP.SU)
							allSRDs.add(dc.getDependingItemVal().
									  getMainItemVal().getOrderActionVal().getServiceRequiredDateVal());
					}
					else
					{
						if(dc.getDependingItemVal().getfinalStatus() == APStatusTP.AC)
							allSRDs.add(dc.getDependingItemVal().
									  getMainItemVal().getOrderActionVal().getServiceRequiredDateVal());
					}
				}
			}
		}		
		return allSRDs;
	}

	/**
	 *		Calculates the proposed SRDs for the given solution
	 *		(constraint creation or order action creation).
	 */
	private void calculateProposedSRD(ActionTypeTP.ActionType iValidOrderActionCode, ApDependencySolution propSol)
	{
		// Old versioning mechanism: delegate to the super class calculation
		if(Ilinitializer.isOldVersioningMechanism()){
			// With the old versioning mechanism the super class calculation is used.
			super.calculateProposedSRDBySuper(iValidOrderActionCode, propSol);
			return;
		}
		// new implementation - 2 cases are recognized: one is for createOA due to constraint where rescheduling
		// should be done on one OA only.
		// and second is createOA due to dependency on non RA/MC assoc. In this case there can be more then
		// one OA due to different link type properties.
		List lParams = new ArrayList();
		// Constraint types pass the solution OA's id for rescheduling. Create-OA types pass one
		// parameter set built from the product definition, the action code and a non-negative day
		// count. Other types compute nothing.
		List oaIDs=null;
		switch(propSol.getResolveTypeVal())
		{
			case resolveCreateConstraintCN:
			case resolveCreateConstraintWithRescheduleCN:
			{
				//oaIDs relevant for rescheduling here - just remoteMI
				oaIDs = new ArrayList();
				oaIDs.add(propSol.getOrderActionVal().getOrderUnitIdVal());
				break;
			}
			case resolveCreateOrderActionCN:
			case resolveCreateOaForAssociatedProductCN:
			{
				// get the duration of the remote main item til now (if exists).
				int d = 0;
				if( propSol.getDependingItemVal().getMAIN_ITEMObj().getFirstVersionHeader().getVersionStateVal() == APStateTP.OR ){
					d = DateTime.getDayDiff(propSol.getDependingItemVal().getMainItem().getFirstVersion().getStartDateVal(), DateTime.getDate());
					if ( d < 0 ) 
						d = 0;
				}

				DependenciesManager.NewOAParameters params = 
					getDependenciesManager().createNewOAParameters(propSol.getDependingItemVal().getMainItem().getProductDefinitionIdVal(),
					iValidOrderActionCode,d);
				
				lParams.add(params);

				break;
			}
			default:
				return;
		}// switch

		//for constraints oaIDs is not null
		//for creation (from assoc/dependency) lParams is filled
		getDependenciesManager().calculateProposedSRDsByAction(getRemovalOrderActionVal(), lParams, oaIDs);					
	}

	/**
	* Reverses the last assigned solutions of the given component and
	* clears the order action type selection.
	* returns ErrorCode.
	*/
	public ErrorCode undoBeforeSave(DisplayDependingComponent dp)
	{
		// A null owner is an error.
		if (dp == null) 
		{
			return ErrorCode.errorCN;
		}
		//all solution assigned on this DC is removed from solution list.
		removeLastAssignedSolutions(dp);

		//clear the selection of order action type
		ApDependencySolution ps = dp.getProposedSolutionVal();
		// For create-OA proposals the chosen action type and the CSR confirmations are cleared, so
		// the proposal starts over.
		if (ps != null)
		{
			switch (ps.getResolveTypeVal())
			{
				case resolveCreateOrderActionCN:
				case resolveCreateOaForAssociatedProductCN:
				{
					ps.setselectedOrderActionType(null);
					ps.setconfirmedByCSR(null);
					break;
				}
				default:
					break;
			}
		}
		
		// The tree is rebuilt; the remaining assigned solutions are kept.
		doRefresh(false);

		return ErrorCode.successCN;
	}

	private void removeLastAssignedSolutions(DisplayDependingComponent dp) 
	{
		// Nothing to undo when the association has no assigned solutions.
		if(!getDependenciesManager().isExistsAssignedSolution(
        		dp.getAssociationRef().getAPId())) return;
					
        // Pops the association's last actions from the manager and removes each from the assigned
        // list.
        List solutions = getDependenciesManager().popLastActions(
        		dp.getAssociationRef().getAPId());
        
        if (solutions!=null && !solutions.isEmpty()) {
            Iterator iter = solutions.iterator();
            while(iter.hasNext()) {
                ApDependencySolution s = (ApDependencySolution)iter.next();
                removeResolvedSolutionsVal(s);
            }
        }
	}

	/**
	* This method reverts the saved action of the given association
	* (NOA, REM, COA, IGN).
	* returns	ErrorCode.
	*/
	public ErrorCode undoAfterSave(DisplayDependingComponent dp, String associationApID)
	{
		// Defaults for the cancel selection: action CA with reason code CREQ and its text.
		PerformedActionTypeTP.PerformedActionType action = null;
		String reasonCode = "CREQ";
		String userText = "Customer Request";
		String actionType = "CA";
		// get the first saved action for that association.
		if((action = getDependenciesManager().getSavedAction(associationApID)) !=null
				&& action != PerformedActionTypeTP.NOP) {
			//mark the the re-first-start point in list of saved actions
			getDependenciesManager().startNewActions(dp.getAssociationRef().getAPId());

			// Reached only for a saved action other than NOP; the manager has already marked a new
			// start in its action list for this association.
			ErrorCodeHolder	status = new ErrorCodeHolder();
			String actionTypes = null;
			StringHolder geterrorMessage__H = new StringHolder(dp.geterrorMessage());
			ApDependencySolutionHolder proposedSolutionH=null;
			// NOA: finds the OA created by the light constraint for this association and its
			// displayed pending order. It proposes a remove-constraints-and-cancel solution,
			// blocks the component again, and records the CSR's cancel selection.
			if (action == PerformedActionTypeTP.NOA) {
				//A constraint can refer to more than one REA,
				//so need to search the corresponding REA.
				OmOrderAction oaToCancel = getRemovalOrderActionVal()
									.getCorrespondingOAByLightConstraint(associationApID);
				//get the corresponding pending OA displayed
				DisplayPendingOrder dpo = dp.findDisplayPendingOrder(oaToCancel);
				// A pending order that the component does not show makes the undo fail.
				if(dpo==null)
					return ErrorCode.errorCN;
				//According to the original proposed solution...
				ApDependencySolution dpoProposedSolution
							= dpo.getProposedSolutionVal();
				//init the proposed solution for cancel. 
				proposedSolutionH = new ApDependencySolutionHolder(dpoProposedSolution);
				actionTypes = "CA,Cancel Order Action";
								
				//Try to cancel pending OA in order to remove releasing.
				if(!dp.isValidProposedSolution(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN, 
						oaToCancel, null, EpiCollections.singletonTypedList(String.class, actionTypes), 
						geterrorMessage__H, null, proposedSolutionH, status))
				{
					if(status.value != ErrorCode.successCN)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
						return ErrorCode.errorCN;
					}
					// A rejected proposal with status success clears the pending order's proposal
					// and fails.
					dpo.setProposedSolutionVal(null);
					return ErrorCode.errorCN;
				}
				dp.seterrorMessage(geterrorMessage__H.value);
				dp.setAllowContinueVal(false);
				dpo.setProposedOrderActionTypesVal();
				dpo.setProposedSolutionVal(proposedSolutionH.value);
				dpo.assignCSRSelection(actionType, reasonCode, userText, status);
				
				return (status.value);
			} else if (action == PerformedActionTypeTP.REM) {
				// REM: loads the association under the removal OA's context and proposes a
				// revive-reference solution. A missing or read-only association fails.
				proposedSolutionH = new ApDependencySolutionHolder();
				//get association entity relevant to action  (to depending item).    
				ApAssociation assoc = (ApAssociation)ApController.getEntityByContext(associationApID, 
													getRemovalOrderActionVal(), 
													null, 
													false, 
													true, 
													"mellano.oms.apcore.ApObjAssociation", 
													status);
				if(assoc == null || !assoc.isWritable())
				{
					return ErrorCode.errorCN;
				}
				// Try to Revive in order to remove releasing.
				if( !dp.isValidProposedSolution(ApDependencySolution.ResolveActionType.resolveReviveReferenceCN, 
	                    null, null, EpiCollections.singletonTypedList(String.class, actionTypes), 
	                    geterrorMessage__H, assoc, proposedSolutionH, status))
				{
					if (status.value != ErrorCode.successCN)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
					}
					return ErrorCode.errorCN;
				}
					
				dp.seterrorMessage(geterrorMessage__H.value);
	            dp.setProposedSolutionVal(proposedSolutionH.value);                
	            // The revive proposal is assigned and the tree refreshed; the assignment's status
	            // is returned.
	            assignProposedSolution(null, proposedSolutionH, status);
	            //need to refresh the GUI after revert.
	            doRefresh(false);
	            
	            return (status.value);

			} else if (action == PerformedActionTypeTP.COA) {
				// COA: withdraws the cancel of the corresponding OA; a failure returns errorCN.
				try {
					//A constraint can refer to more than one COA,
					//so need to search the corresponding one.
					OmOrderAction oa = getRemovalOrderActionVal()
									.getCorrespondingOAByLightConstraint(associationApID);
					List<String> revivedOrderActionsID = new ArrayList<String>();
					if(WithdrawCancelServices.getInstance().performWithdrawCancel(oa, false, revivedOrderActionsID) != ErrorCode.successCN){
						return ErrorCode.errorCN;
					}
				}
				catch (Exception e)
				{
					IlMessage msg = new IlMessage (3009,e,true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
				return ErrorCode.successCN;
			}
			else if (action == PerformedActionTypeTP.IGN)
			{
				// IGN: assigns the ignore-dependency solution again. Only when that fails is the
				// last saved action reset to NOP, and success is still returned.
				if (undoIgnoreDependencySolution(dp) != ErrorCode.errorCN)
				{
					return ErrorCode.successCN;
				}
				
				dp.setLastSavedAction(PerformedActionTypeTP.NOP);
			}
		}
		return ErrorCode.successCN;
	}

    private ErrorCode undoIgnoreDependencySolution(DisplayDependingComponent dp)
	{
        // Asks the resolve-dependencies service to assign the ignore solution for the association,
        // then lets the component continue.
        ApAssociation assoc = dp.getAssociationRef();
		if (getResolveDependenciesService().assignIgnoreDependencySolution(assoc.getAPId(), dp) == ErrorCode.errorCN)
        {
            DependenciesManager.pushTechMessage(258);
            return ErrorCode.errorCN;
        }
        dp.setallowContinue(true);
        return ErrorCode.successCN;
	}
	
	/**
	 * Search for a displayPendingOrder by OA on 
	 * proposed solutions on all components in tree.
	 */
	public DisplayPendingOrder findPendingOrder(OmOrderAction oa) 
	{
		// Returns the first displayed pending order whose OA matches, searching every depending
		// and associating component in the tree.
		DisplayPendingOrder po = null;
		List rms = getDISPLAY_REMOVED_COMPONENTsVal();
		if (rms == null || rms.isEmpty()) return null;
		
		// dps grows across removed components, so earlier components are searched again on later
		// passes; the first match still wins.
		List dps = new ArrayList();
		Iterator iter = rms.iterator();
		DisplayRemovedComponent rm;
		while (iter.hasNext()) {
			rm = (DisplayRemovedComponent)iter.next();
			dps.addAll(rm.getDISPLAY_ASSOCIATING_COMPONENTsVal());
			dps.addAll(rm.getDISPLAY_DEPENDING_COMPONENTsVal());
			if (dps.isEmpty()) continue;
			Iterator iter_dp = dps.iterator();
			DisplayDependingComponent dp = null;
			while(iter_dp.hasNext()) {
				dp = (DisplayDependingComponent)iter_dp.next();
				if((po = dp.findDisplayPendingOrder(oa)) != null) return po;
			}
		}
		return null;
	}
	  
	/**
	 * findDependingComponent
	 * Searches for a DC (by association key - context and type of 2 components) 
	 * on all components in tree.
	 */
	public DisplayDependingComponent findDependingComponent(String associationApID) 
	{
		//get the right pair of item which could make association
		//(not always the order received in it).
		List iDs = getCorespondingApIDs(associationApID, null);
		// getCorespondingApIDs maps the association to a removed id and a depending id. The
		// removed component whose actual item has the removed id is then asked for its depending
		// component.
		if (iDs == null || iDs.isEmpty()) return null;
		String removalID = (String)iDs.get(0);
		String dependingID = (String)iDs.get(1);

		//now find DC (stopping at first pair).
		DisplayDependingComponent dc;
		DisplayRemovedComponent rm;
	    List drcs = getDISPLAY_REMOVED_COMPONENTs();
		if (drcs == null || drcs.isEmpty()) return null;

		Iterator iter = drcs.iterator();
		while(iter.hasNext()) {
			rm = (DisplayRemovedComponent)iter.next();
			String rmID = rm.getActualRemovedItemVal().getAPId();
			// The first removed component that matches decides, even when it has no such depending
			// component.
			if (rmID.equals(removalID)) {
				dc = rm.getDependingComponentByItemID(dependingID);
				if(dc == null) return null;
				return dc;
			}
		}
		//if you reached here then no pair found.
		return null;
	}

	/**
	 * Get corresponding Ids - of depending and associating items.
	 */
	public List getCorespondingApIDs(String associationApID, ApAssociation assoc) 
	{
		//Get association or corresponding item IDs
		List iDs = getDependenciesManager().
               getDominantSubordinateIDs(associationApID, assoc);
		// The manager supplies the dominant and subordinate ids.
		String dominantID = (String)iDs.get(0);
		String subordinateID = (String)iDs.get(1);


		if (iDs == null || iDs.isEmpty()) return null;

		String removalID = null;
		String dependingID = null;
		DisplayRemovedComponent rm;
		List drcs = getDISPLAY_REMOVED_COMPONENTs();
		if (drcs == null || drcs.isEmpty()) return null;
		Iterator iter = drcs.iterator();
		while(iter.hasNext()) {
			rm = (DisplayRemovedComponent)iter.next();
			String rmID = rm.getActualRemovedItemVal().getAPId();
			
			// Whichever id is a removed component's actual item becomes the removal id, and the
			// other becomes the depending id. Example: dominant D, subordinate S and a removed
			// item S give [S, D].
			if (rmID.equals(dominantID)) {
				removalID = dominantID;
				dependingID = subordinateID;
				break;
			} else if (rmID.equals(subordinateID)) {
				removalID = subordinateID;
				dependingID = dominantID;
				break;
			}
		}
		if(removalID == null) return null;
		
		// The manager's list is cleared and refilled in place with the ordered pair.
		iDs.clear();
		iDs.add(removalID);
		iDs.add(dependingID);
		return iDs;
		
	}

	/**
	 * Returns list of all OA to lock in commit transaction. 
	 */
	public UniqueList getAllOAsToLock() {
		// Collects the OA of each solution type that changes or cancels an OA. UniqueList keeps
		// each OA once.
		UniqueList OAs = new UniqueList();
		Iterator iter = getresolvedSolutions().iterator();
		ApDependencySolution solution;
		while(iter.hasNext()){
			solution = (ApDependencySolution)iter.next();
			
			switch (solution.getresolveType()) {
		      case resolveCreateConstraintWithTbcProductCN:
		      case resolveCancelPendingOrderForAssociatedProductCN:
		      case resolveRemoveConstraintsAndCancelPendingOrderCN:
		      case resolveCancelPendingOrderCN:
		      case resolveCreateConstraintCN:
		      case resolveCreateConstraintWithRescheduleCN:
		      case resolveScheduleRemovalOrderActionCN:
		      case resolveScheduleDependentOasCN:
			  {
					OAs.add(solution.getOrderActionVal());
					break;
			  }  
			  case resolveCreateLightConstraintCN:
			  {
				  // Light constraints count only with performed action NOA or RUE.
				  if(solution.getPerformedActionType() == PerformedActionTypeTP.NOA
						  || solution.getPerformedActionType() == PerformedActionTypeTP.RUE)
				  {
					  OAs.add(solution.getOrderActionVal());
				  }
				  break;
			  }
		  default:
				break;
		  }
		}

		return OAs;
	}	
	
	/**
	 * This method returns true if the referenced has an
	 * OA which was created by light constraint depends
	 * on remote main item (or the other way round), and
	 * no solution cancels that OA.
	 */
    public boolean isOACreatedByReferenced(ApItem referencedMainItem){
    	
    	// Only a referenced main item in OR state can qualify.
    	if (referencedMainItem.getVersionStateVal() != APStateTP.OR) return false;
    	
    	//find the OAs created by light constraint dependency on either side
    	List<OmOrderAction> createdByRemoval = getRemovalOrderActionVal().getOAsCreatedByLightConstraintDependency();
    	List<OmOrderAction> createdByReferenced = referencedMainItem.getOrderActionVal().getOAsCreatedByLightConstraintDependency();
		// True when either OA was created by light-constraint dependency on the other and no
		// assigned solution cancels the referenced OA.
		if ((createdByRemoval != null && createdByRemoval.contains(referencedMainItem.getOrderActionVal()))||
			(createdByReferenced != null && createdByReferenced.contains(getRemovalOrderActionVal())))
    	{
    		//does the removal order action containing
    		//a solution which cancelling the refernced 
    		//pending OA.
			if(!isExistSolutionToCancelOA(referencedMainItem.getOrderActionVal()))
		{
			return true;
		} 
    	}
    	return false;
    }	

	/**
	 * Returns the revert solutions which cancel pending orders.
	 */
	public List<ApDependencySolution> getRevertCancelSolutions() 
	{
		List<ApDependencySolution> cancelRevertSolutions = new ArrayList<ApDependencySolution>(); 
		// Collects, from every key's list, the solutions of the three cancel-pending-order types;
		// null lists are skipped.
		Set keys = getRevertSolutions().keySet();
		if (keys == null || keys.isEmpty()) return cancelRevertSolutions;
		
		String key = null;
		Iterator itr_sol = keys.iterator();
		while(itr_sol.hasNext()) {
			key = (String)itr_sol.next();
			List<ApDependencySolution> solutions = (List<ApDependencySolution>)getRevertSolutions().get(key);
			if (solutions == null) continue;
			for (ApDependencySolution solution : solutions) {
				switch (solution.getResolveTypeVal()) {
					case resolveCancelPendingOrderForAssociatedProductCN:
					case resolveRemoveConstraintsAndCancelPendingOrderCN:
					case resolveCancelPendingOrderCN:
						cancelRevertSolutions.add(solution);
						break;
					default:
						break;
				}
			}
		}
		return cancelRevertSolutions;
	}
}
