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

/**
 * The service that gathers removed components and their dependencies for an
 * activity, and decides how those dependencies are shown or resolved.
 */
public abstract class ApResolveService
    extends ApResolveServiceOrig
    implements BusinessObject, NonTransactional, OnCreate {

    public static final String atch$ApResolveService$NoTransaction = "Yes";
  public static final String atch$ApResolveService$PrimaryKey = "ObjName";

  public static int DELTA;
  private static String m_className =
      "mellano.oms.osact.foundation.DisplayRemovedComponent";
  public static boolean DISPLAY_MILESTONE_DATES;

  public static String GUI_DATE_FORMAT;
  public static List MILESTONETYPES =
      new ProtectableList(new TypedList(String.class), true);

  public static ListSet ms_newOAs =
      new ProtectableListSet(new TypedListSet(mellano.oms.oem.OmOrderAction.class), true);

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

  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
        ApResolveService.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(
        ApResolveService.class, pk);
  }

  public void onCreate() {
    super.onCreate();
    // After the parent's initialization, every collection starts as an empty list set and every
    // flag as false or null.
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

  protected abstract ListSet getbackup();
  protected abstract void setbackup(ListSet backup);
  protected abstract boolean addbackup(ApDependencySolution backup);
  protected abstract ListSet getversionsToBeCancelledBackup();
  protected abstract void setversionsToBeCancelledBackup(ListSet
      versionstobecancelledbackup);
  protected abstract Boolean getautomaticMode();
  protected abstract void setautomaticMode(Boolean automaticmode);
  public abstract boolean getisReassignActivity();
  public abstract void setisReassignActivity(boolean isreassignactivity);
  public abstract boolean getisBlockFlow();
  public abstract void setisBlockFlow(boolean isblockflow);

  protected DisplayDependingComponent correspondingDispForRemovalRescheduling =
      null;
  protected List<OmOrder> newOrders;

  protected DependenciesManager dm;

  protected Boolean isPrimaryMandatoryDependencyExist;

  protected Boolean isPrimaryOptionalDependencyExist;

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
    // Created lazily, so getNewOrders never returns null and addNewOrders can be called before any
    // order exists.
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
    // Set-once: the first call fixes the value and every later call is ignored. The getter returns
    // null until some caller sets it, and the value never changes after that.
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

    if (isPrimaryOptionalDependencyExist != null) {
      return;
    }
    isPrimaryOptionalDependencyExist = new Boolean(value);
  }

  public Map getRevertSolutions() {
    // Created lazily on first access, so the getter never returns null.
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

    try {

      ErrorCode errStatus = null;
      ListSet remComponents = new TypedListSet(DisplayRemovedComponent.class);
      IlSession session = null;
      ActivityCompletionStatusTP.ActivityCompletionStatus oStatus =
          ActivityCompletionStatusTP.Success;

      IlEntityHolder resolveServiceHolder = new IlEntityHolder(oResolveServiceObj.value);
      errStatus = Factory.createEntity(iClassName, resolveServiceHolder);
      oResolveServiceObj.value = (ApResolveService) resolveServiceHolder.value;
      // Both a non-success code and a null instance count as failure. Message 164 is pushed and
      // the factory's code is returned.
      if (errStatus != ErrorCode.successCN || oResolveServiceObj.value == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.
            class), null, null, null, null, 0);
        return errStatus;
      }

      // A DELTA equal to Integer.MIN_VALUE + 1 is reset to 0 on each call. Any other value,
      // including the default 0, is kept as is.
      if (DELTA == Integer.MIN_VALUE + 1) {
        DELTA = 0;
      }

      // The list is static, so the milestone types are added once per class load and shared by all
      // instances. Later calls find it non-empty and skip this.
      if (MILESTONETYPES.isEmpty()) {
        MILESTONETYPES.add("Committed");
        MILESTONETYPES.add("Complited");
        MILESTONETYPES.add("Done");
      }

      // ms_newOAs is static and is emptied each time a service is created, so anything collected
      // for an earlier instance is lost.
      ms_newOAs.clear();
      //assign the resolve service to the dependencies manager
      oResolveServiceObj.value.setDependenciesManager(dm);
      dm.getResolveDependenciesService().setResolveServiceVal(oResolveServiceObj
          .value);

      //Initalize the new instance of resolve service.
      oResolveServiceObj.value.initalizeResolveService(iProduct, iOA);

      // The result of initalizeResolveService is not part of the return value. Its errors appear
      // only as messages it pushes.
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
      // The removal OA and product are stored before retrieveRemovedComponents, which reads the
      // removal OA for the restore check. doRefresh later reads both back.
      this.setRemovalOrderActionVal(iOA);
      this.setProductVal(iProduct);

      defineDISPLAY_MILESTONE_DATES();
      defineGUI_DATE_FORMAT();
      errStatus = this.retrieveRemovedComponents(iProduct);
      if (errStatus != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.
            class), null, null, null, null, 0);

        // On failure in automatic mode, the same session fields are cleared as after resolution
        // below.
        if (this.isAutomaticMode()) {
          sessionData.setActivityNameVal(null);
          sessionData.setVersionsToBeCancelledVal(new TypedListSet(
              ApVersion.class));
        }
        return errStatus;
      }

      // Taken after retrieveRemovedComponents, so it holds only the visible removed components
      // left by checkUnresolvedDependencies.
      remComponents = new ProtectableListSet(getDISPLAY_REMOVED_COMPONENTsVal());

      // Only a non-empty list in automatic mode is handled here. A visible dependency stops with
      // message 689; otherwise resolveDependencies runs directly. Both paths clear the session's
      // activity name and versions to be cancelled, while an empty list returns success without
      // clearing them.
      if (!remComponents.isEmpty() && this.isAutomaticMode()) {
        if (this.dependencyExists()) {
          IlSession.getSession().getMESSAGE_STACKVal().push(689, new TypedList(String.
              class), null, null, null, null, 0);
          sessionData.setActivityNameVal(null);
          sessionData.setVersionsToBeCancelledVal(new TypedListSet(
              ApVersion.class));
          return ErrorCode.errorCN;
        } else {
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
      if (false == onSectionMode) {
        // Old removed components are cleared before re-retrieval. Resolved solutions are kept, so
        // the loop below re-points their display owners at the newly built depending components.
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
        // Product and removal OA are read before the instance is cleared, so the same pair can be
        // passed to initalizeResolveService. New orders and the manager's undo and saved actions
        // are also reset, so this path rebuilds from scratch.
        ApItem product = getProductVal();
        OmOrderAction oa = getRemovalOrderActionVal();
        clearResolveServiceInstance();
        getNewOrders().clear();
        getDependenciesManager().setundoLastActionsAsNull();
        getDependenciesManager().setsavedActionAsNull();

        initalizeResolveService(product, oa);
        java.util.List oas = oa.getOAsCreatedByLightConstraintDependency();
        // A null or empty list skips the loop. A null customer id on a created OA raises an
        // exception that is reported as message 3009.
        if (null != oas && !oas.isEmpty()) {
          java.util.Iterator oaIterator = oas.iterator();
          while (oaIterator.hasNext()) {
            OmOrderAction createdOA = (OmOrderAction)oaIterator.next();
            if (!createdOA.getCustomerIdVal().equals(oa.getCustomerIdVal())) {
              addNewOrders(oa.getOrderVal(true));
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
    DisplayDependingComponent dispOwner = null;
    // A solution with no referenced association, or with no matching depending component, keeps
    // its display owner, and the method returns null.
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
    // m_className is static, so setm_className changes the class name that every instance passes
    // to factoryRemovedComponents.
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
    try {

      ErrorCode oStatus = ErrorCode.successCN;
      boolean isDependent = false, isAssociated = false;
      BooleanHolder isDependentHolder = new BooleanHolder(isDependent);
      BooleanHolder isAssociatedHolder = new BooleanHolder(isAssociated);
      ErrorCodeHolder oStatusHolder = new ErrorCodeHolder(oStatus);

      // The factory fills the removed components and reports dependent, associated and status
      // through holders. The values are read back only after it returns.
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

      oStatus = checkAdditionalDependencies(iProduct);
      if (oStatus != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
        return oStatus;
      }

      // The stored flags hold the raw factory values, set before invisible components are dropped.
      this.setdependent(isDependent);
      this.setassociated(isAssociated);

      // handle restore OA(show what was cansalled).
      if (isRestoreOA(this.getremovalOrderAction())) {
        // For a restore OA the two locals are swapped: isAssociated takes the stored dependent
        // value and isDependent takes the stored associated value. Only isAssociated is passed on
        // below, so on a restore OA showActivityWindow is driven by the dependent flag the factory
        // returned.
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
      // showActivityWindow runs before the flags are reset and before invisible components are
      // filtered out.
      showActivityWindow(iIsAssociated);

      boolean dependencyExists = false;
      setDependentVal(false);
      setAssociatedVal(false);
      // Works on copies of the stored collections, so iterator removal never alters them. Only the
      // filtered copies are written back.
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
          // The filtered list is written back only when something visible remains. If every
          // depending component is invisible, rc keeps its original list, invisible entries
          // included, and the dependent flag stays false.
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
          // Same rule as for depending components. If every associating component is invisible, rc
          // keeps its original list and the associated flag stays false.
          if (!assComponents.isEmpty()){
            //Now, let's take care in having non-duplcates assComponents
            rc.setDISPLAY_ASSOCIATING_COMPONENTsVal(new UniqueList(assComponents));
            setAssociatedVal(true);
          }
        }
      }//end of outter while loop

      // The removed components are replaced by the visible ones only, in their original order. The
      // dependent and associated flags stay false unless some visible removed component kept a
      // visible depending or associating component.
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

      Iterator dcIterator = ioDepComponents.value.iterator();
      // Every branch below sets dependencyExist, so the method returns true exactly when
      // ioDepComponents is non-empty and no exception occurs. An empty list returns false.
      while (dcIterator.hasNext()) {

        dc = (mellano.oms.osact.foundation.DisplayDependingComponent)
            dcIterator.next();

        // A dependency that neither allows continuation nor was forced to
        // continue is always shown.
        if (!dc.getAllowContinueVal() && !isResolveForced(dc)) {
          // isResolveForced is evaluated only when continuation is not allowed. As a side effect,
          // it points the matching forced solution's display owner at dc.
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

        // A component whose last saved action is anything other than NOP stays visible, whatever
        // the mode.
        if (dc.getLastSavedAction() != null &&
            dc.getLastSavedAction() != PerformedActionTypeTP.NOP) {
          dc.setisVisible(true);
          dependencyExist = true;
          continue;
        }

        // Otherwise visibility depends on the mode: ARD shows every component, ORD shows only
        // those that allow continuation, and any other mode hides it. A hidden component still
        // counts as a dependency.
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
      boolean allAssUnvisible = false;

      // Starts as true, so an empty list yields true. The first visible component ends the scan.
      allAssUnvisible = true;
      mellano.oms.osact.foundation.DisplayDependingComponent ac;

      Iterator acIterator = iAssComponents.iterator();
      while (acIterator.hasNext()) {
        ac = (mellano.oms.osact.foundation.DisplayDependingComponent)
            acIterator.next();
        if (ac.getisVisible()) {
          allAssUnvisible = false;
          break;
        }
      }
      return allAssUnvisible;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // An exception yields false, the same result as finding a visible component.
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
    // The one-argument form checks only forced-continuation solutions.
    List<ApDependencySolution.ResolveActionType> resolveTypes = new ArrayList<ApDependencySolution.
        ResolveActionType>(1);
    resolveTypes.add(ApDependencySolution.ResolveActionType.
        resolveForcedContinuationCN);
    return isResolveForced(iDepComp, resolveTypes);
  }

  public boolean isResolveForced(DisplayDependingComponent iDepComp, List<ApDependencySolution.ResolveActionType> iResolveTypes) {

    try {
      ListSet forcedSolution = EpiCollections.EMPTY_LISTSET;
      forcedSolution = new ProtectableListSet(getResolvedSolutionsByType(iResolveTypes));

      // A fatal perform status makes every dependency count as not forced, even when a matching
      // solution exists.
      if (this.getperformStatus() == ErrorCode.fatalCN) {
        return false;
      }
      else{
        ApDependencySolution fr;
        Iterator frIterator = forcedSolution.iterator();
        while(frIterator.hasNext()){
          fr = (ApDependencySolution)frIterator.next();
          // Items are compared by identity, not equals. The first matching solution wins, and its
          // display owner is refreshed to iDepComp before returning.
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

}
