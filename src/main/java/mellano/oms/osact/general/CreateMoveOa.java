/*
 * Splits a move order action into a cease child and a provide child order action, then links them.
 * init runs a fixed sequence: load the product and order action references, create both children
 * through ApManager.changeProduct and pick them out of the parent's children, force-schedule
 * product versions, and add parent-to-child constraints. It then subscribes both children to
 * synchronization when their service required dates match and records a final status value change
 * on the provide child's AP item. Each step returns an ErrorCode, and the first failure stops the
 * sequence. The cease/provide references and state-transition object are entity state filled by
 * early steps and read by later ones.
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
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osproduct.ApTech;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class CreateMoveOa
extends AutomaticActivity
implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate {
  /*
   * CreateMoveOa WorkFlow Activity: creates the cease and provide OAs of a
   * move operation and links them by constraints.
   */
  public static final String atch$CreateMoveOa$NoTransaction = "yes";
  /**
   * Names ObjName as the primary key that find and create look the entity up by.
   */
  public static final String atch$CreateMoveOa$PrimaryKey = "ObjName";

  /**
   * This method will find and return entity base on PK provided
   * 
   * @param key
   * @return entity
   */
  public static IlEntity find(String key) {
    // Looks the entity up by primary key through the data manager and casts the result to
    // IlEntity.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(CreateMoveOa.class, key);
  }

  /**
   * This method will create entity base on PK provided
   * 
   * @param key
   * @return entity
   */
  public static IlEntity create(String key) throws DataManagerException {
    // Creates a new persisted entity with the given primary key through the data manager; failures
    // surface as DataManagerException.
    return (IlEntity)DataManagerFactory.get().create(CreateMoveOa.class, key);
  }

  /**
   * Default implementation for lifecycle callbacks.
   */
  @Override
  public void onCreate() {
    // Invoke overriden method
    super.onCreate();
    // Clears all three references after the superclass callback, so a new entity holds no
    // transition object and no cease or provide child until init fills them.
    setstateTransObj(null);
    setceaseOA(null);
    setprovideOA(null);
  }

  // Instance variable naming (must have corresponding get/set method).
  // Define instance variables:
  // Singular bean, reference side:
  protected abstract OaStateTransition getstateTransObj();

  protected abstract void setstateTransObj(OaStateTransition value);

  protected abstract OmOrderAction getceaseOA();

  protected abstract void setceaseOA(OmOrderAction value);

  protected abstract OmOrderAction getprovideOA();

  protected abstract void setprovideOA(OmOrderAction value);

  // Attributes:
  public static final Attribute _stateTransObj = Utils.requireAttribute(CreateMoveOa.class, "stateTransObj");
  /**
   * Attribute descriptors for the three properties behind the abstract accessors, resolved once
   * against this class.
   */
  public static final Attribute _ceaseOA = Utils.requireAttribute(CreateMoveOa.class, "ceaseOA");
  public static final Attribute _provideOA = Utils.requireAttribute(CreateMoveOa.class, "provideOA");
  /**
   * This class reads these action types, context and activity name but never assigns them; they
   * decide what changeProduct creates and which children setCeaseAndProvideOAAttrs matches.
   */
  public static ActivityNameForConstraintsTP.ActivityNameForConstraints MoveActivityTypeCN;
  public static ActionTypeTP.ActionType MoveOrderActionTypeCN;
  public static ActionTypeTP.ActionType ProvidMoveOrderActionTypeCN;
  public static ActionTypeTP.ActionType CeaseMoveOrderActionTypeCN;
  public static ProvideContextTP.ProvideContext OAProvideContextCN;
  /*
   * Error constants
   */
  private static final int initializationErrorCN = 0;
  /**
   * In handleError only initializationErrorCN, getEntityErrorCN and createEntityErrorCN push a
   * message; the other IDs return without pushing anything.
   */
  private static final int stateTransitionErrorCN = 1;
  private static final int changeProductErrorCN = 2;
  private static final int childOAsSetErrorCN = 3;
  private static final int arrangeVersionsErrorCN = 4;
  private static final int constraintsCreationErrorCN = 5;
  private static final int syncSubscriptionErrorCN = 6;
  private static final int getEntityErrorCN = 7;
  private static final int createEntityErrorCN = 8;

  /**
   * Default implementation for lifecycle callbacks.
   */
  @Override
  protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
    try {
      ErrorCode ec = ErrorCode.errorCN;
      // Completion status is always the success constant here; it reaches oStatus only when every
      // step has passed.
      ActivityCompletionStatusTP.ActivityCompletionStatus status = Base.completionStatusSuccessCN;
      /*
       * Init class attribute values
       */
      ec = initiateAttrValues();
      // Every step below returns at once on failure, so completeActivity runs only after all
      // earlier steps succeed and oStatus is left unset otherwise.
      if (ec != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      /**
       * Create cease and provide OAs
       */
      ec = createSubOAs();
      if (ec != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      /*
       * Arrange product versions (forced schedule)
       */
      ec = arrangeProductVersions();
      if (ec != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      // Needs the cease and provide references set by createSubOAs; constraints are built from the
      // parent to each child.
      ec = createOAsConstraints();
      if (ec != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      /*
       * Subscribe Provide & Cease OAs to synchronization
       */
      if (isSynchronizationRequired()) {
        ec = subscribeOAsToSynchronization();
        if (ec != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
      }
      /*
       * Create value change in last version final status attr
       */
      ec = setLastVersionStatus();
      if (ec != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      /*
       * Set billing attr
       */
      ec = setBillingAttrs();
      if (ec != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      ec = completeActivity(status);
      /*
       * CompletionStatus holder will get it's value after use
       * completeActivity.
       */
      oStatus.value = status;
      // Any failure from completeActivity is mapped to errorCN; success is passed on unchanged.
      return ec != ErrorCode.successCN ? ErrorCode.errorCN : ErrorCode.successCN;
    }
    catch (Exception e) {
      // Any exception from a step is reported as message 3009 carrying the exception and ends init
      // with errorCN.
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /**
   * An error handler is called with proper msg
   * id if one of the following errors occurred
   */
  protected void handleError(int errorID, int lineNum) {
    try {
      switch (errorID) {
        case initializationErrorCN: {
          // The initialization message is given this class's name as its parameter.
          IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47, CreateMoveOa.class.getName()));
          break;
        }
        case getEntityErrorCN: {
          IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(596));
          break;
        }
        case createEntityErrorCN: {
          IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(602, "OA_BILLING"));
        }
        default: {
          return;
        }
      }
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
    }
  }

  /*
   * Set AP and OA values (by context we will use later on)
   */
  protected ErrorCode initiateAttrValues() {
    try {
      ErrorCode initStatus = ErrorCode.errorCN;
      // The holder starts with the current product reference; whatever getProduct leaves in it is
      // written back before its status is checked.
      ApItemHolder productHolder = new ApItemHolder(getproductRef());
      initStatus = getProduct(productHolder);
      setproductRef(productHolder.value);
      if (initStatus != ErrorCode.successCN) {
        return initStatus;
      }
      // A successful lookup can still yield null, which is treated as an initialization failure.
      if (getproductRef() == null) {
        handleError(initializationErrorCN, 0);
        return ErrorCode.errorCN;
      }
      OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getorderActionRef());
      initStatus = getOrderAction(orderActionHolder);
      setorderActionRef(orderActionHolder.value);
      if (initStatus != ErrorCode.successCN) {
        return initStatus;
      }
      if (getorderActionRef() == null) {
        handleError(initializationErrorCN, 0);
        return ErrorCode.errorCN;
      }
      // Keeps the state-transition object for later steps; a null result aborts initialization.
      setstateTransObj(OaStateTransition.getOaStateTransition());
      if (getstateTransObj() == null) {
        handleError(initializationErrorCN, 0);
        return ErrorCode.errorCN;
      }
      return initStatus;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Creates the cease and provide OAs for the move operation
   */
  protected ErrorCode createCeaseAndProvideOAs() {
    try {
      ErrorCode executionStatus = ErrorCode.errorCN;
      List ceaseOAId = new TypedList(String.class);
      List provideOAId = new TypedList(String.class);
      // Temporarily allow CE to AC for the move action type while the children are created; it is
      // removed on both failure branches, on an exception and before the success return.
      OaStateTransition.addTempTransition(APStatusTP.CE, MoveOrderActionTypeCN, APStatusTP.AC);
      ListHolder ceaseOAIdH = new ListHolder(ceaseOAId);
      ErrorCodeHolder executionStatusH = new ErrorCodeHolder(executionStatus);
      // Creates the cease child by changing the product of the order action's order unit, passing
      // that same unit ID as the first argument and as a one-element list.
      ApManager.changeProduct(getorderActionRef().getOrderUnitIdVal(), EpiCollections.singletonTypedList(String.class, getorderActionRef().getOrderUnitIdVal()), OAProvideContextCN, CeaseMoveOrderActionTypeCN, ceaseOAIdH, executionStatusH);
      ceaseOAId = new ProtectableList(ceaseOAIdH.value);
      executionStatus = executionStatusH.value;
      if (executionStatus != ErrorCode.successCN) {
        OaStateTransition.removeTempTransition(APStatusTP.CE, MoveOrderActionTypeCN, APStatusTP.AC);
        this.handleError(changeProductErrorCN, 0);
        return ErrorCode.errorCN;
      }
      ListHolder provideOAIdH = new ListHolder(provideOAId);
      executionStatusH = new ErrorCodeHolder(executionStatus);
      // Same call as the cease step but with the provide-move action type, so it runs only after
      // the cease child was created successfully.
      ApManager.changeProduct(getorderActionRef().getOrderUnitIdVal(), EpiCollections.singletonTypedList(String.class, getorderActionRef().getOrderUnitIdVal()), OAProvideContextCN, ProvidMoveOrderActionTypeCN, provideOAIdH, executionStatusH);
      provideOAId = new ProtectableList(provideOAIdH.value);
      executionStatus = executionStatusH.value;
      if (executionStatus != ErrorCode.successCN) {
        OaStateTransition.removeTempTransition(APStatusTP.CE, MoveOrderActionTypeCN, APStatusTP.AC);
        this.handleError(changeProductErrorCN, 0);
        return ErrorCode.errorCN;
      }
      OaStateTransition.removeTempTransition(APStatusTP.CE, MoveOrderActionTypeCN, APStatusTP.AC);
      // Points the product's context back at the parent order action once both children exist.
      getproductRef().setContext(getorderActionRef(), null, false);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      OaStateTransition.removeTempTransition(APStatusTP.CE, MoveOrderActionTypeCN, APStatusTP.AC);
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Retrieves the cease and provide OAs for the move operation
   */
  protected ErrorCode setCeaseAndProvideOAAttrs() {
    try {
      ListSet childsSet = new TypedListSet(OmOrderAction.class);
      ListSetHolder childsSetH = new ListSetHolder(childsSet);
      getorderActionRef().getOMORDER_ACTION_CHILDsVal(true, childsSetH);
      childsSet = new ProtectableListSet(childsSetH.value);
      // Fewer than two children means the cease and provide children cannot both be present, so
      // the step fails.
      if (childsSet.isEmpty() || childsSet.size() < 2) {
        this.handleError(childOAsSetErrorCN, 0);
        return ErrorCode.errorCN;
      }
      Iterator childIter = childsSet.iterator();
      while (childIter.hasNext()) {
        OmOrderAction currChild = (OmOrderAction)childIter.next();
        // Every child, matched or not, gets its parent associate ID copied from its parent order
        // unit ID.
        currChild.setParentAssociateIdVal(currChild.getParentOrderUnitIdVal());
        // Children are classified by identity comparison of their order type with the static cease
        // and provide types; if several match, the last one iterated wins.
        if (currChild.getOrderTypeNameVal() == CeaseMoveOrderActionTypeCN) {
          this.setceaseOA(currChild);
          continue;
        }
        if (currChild.getOrderTypeNameVal() != ProvidMoveOrderActionTypeCN) continue;
        this.setprovideOA(currChild);
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Forced schedule of the product versions from the product start date
   */
  protected ErrorCode arrangeProductVersions() {
    try {
      // Casts the product to ApTech, so any other product type throws and is reported through the
      // exception handler; scheduling starts from the product's start date.
      if (((ApTech)this.getproductRef()).forcedSchedule(this.getproductRef().getStartDateVal()) != ErrorCode.successCN) {
        this.handleError(arrangeVersionsErrorCN, 0);
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Creates and add proper constraints to move provide OA
   */
  protected ErrorCode createMoveProvideConstraints() {
    try {
      ErrorCode executionStatus = ErrorCode.errorCN;
      List constraints = new ArrayList();
      String addr = null;
      ErrorCodeHolder executionStatusH = new ErrorCodeHolder(executionStatus);
      // Looks up constraints by parent and child action types, the service types of the parent's
      // and provide child's AP items, and the move activity name.
      constraints = ApOaConstraintList.getMostAppropriateConstraints(MoveOrderActionTypeCN, ProvidMoveOrderActionTypeCN, getorderActionRef().getAPITEM_RELVal().getServiceTypeVal(), getprovideOA().getAPITEM_RELVal().getServiceTypeVal(), MoveActivityTypeCN, executionStatusH);
      executionStatus = executionStatusH.value;
      if (executionStatus != ErrorCode.successCN) {
        this.handleError(constraintsCreationErrorCN, 0);
        return ErrorCode.errorCN;
      }
      // A null or empty list means no constraints apply, which counts as success.
      boolean isRegularConstraintsExist = constraints != null && !constraints.isEmpty();
      if (isRegularConstraintsExist) {
        Iterator conIter = constraints.iterator();
        while (conIter.hasNext()) {
          ApOaConstraint con = (ApOaConstraint)conIter.next();
          // Stops at the first constraint that fails to be created; constraints already created
          // are not undone here.
          if (con.createConstraint(this.getorderActionRef(), this.getprovideOA(), addr) == ErrorCode.successCN) continue;
          this.handleError(constraintsCreationErrorCN, 0);
          return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Creates and add proper constraints to move cease OA
   */
  protected ErrorCode createMoveCeaseConstraints() {
    try {
      ErrorCode executionStatus = ErrorCode.errorCN;
      List constraints = new ArrayList();
      String addr = null;
      ErrorCodeHolder executionStatusH = new ErrorCodeHolder(executionStatus);
      // Same lookup as for the provide child, but with the cease action type and the cease child's
      // service type.
      constraints = ApOaConstraintList.getMostAppropriateConstraints(MoveOrderActionTypeCN, CeaseMoveOrderActionTypeCN, getorderActionRef().getAPITEM_RELVal().getServiceTypeVal(), getceaseOA().getAPITEM_RELVal().getServiceTypeVal(), MoveActivityTypeCN, executionStatusH);
      executionStatus = executionStatusH.value;
      if (executionStatus != ErrorCode.successCN) {
        this.handleError(constraintsCreationErrorCN, 0);
        return ErrorCode.errorCN;
      }
      boolean isRegularConstraintsExist = constraints != null && !constraints.isEmpty();
      if (isRegularConstraintsExist) {
        Iterator conIter = constraints.iterator();
        while (conIter.hasNext()) {
          ApOaConstraint con = (ApOaConstraint)conIter.next();
          // Stops at the first failing constraint, leaving any already created for the cease child
          // in place.
          if (con.createConstraint(this.getorderActionRef(), this.getceaseOA(), addr) == ErrorCode.successCN) continue;
          this.handleError(constraintsCreationErrorCN, 0);
          return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Checks whether the cease and provide OAs need to be synchronized, based
   * on their Service Required Dates (SRDs): if SRDs are equal then we
   * synchronize the OAs (subscribe to synch).
   */
  protected boolean isSynchronizationRequired() {
    try {
      Date ceaseSRD = null;
      Date provideSRD = null;
      int compareStatus = -2147483647;
      ceaseSRD = this.getorderActionRef().getceaseServiceRequiredDateVal();
      provideSRD = this.getorderActionRef().getServiceRequiredDateVal();
      IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
      // Compares the order action's provide and cease service required dates; a result of 0 means
      // the dates are equal.
      DateTime.compareDate(provideSRD, ceaseSRD, compareStatusH);
      compareStatus = compareStatusH.value;
      if (compareStatus != 0) {
        return false;
      }
      return true;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      // An exception is reported and treated as no synchronization, so init goes on without
      // subscribing.
      return false;
    }
  }

  /*
   * Subscribe the cease OA and the provide OA to synch in order to synchronize
   * their activities.
   */
  protected ErrorCode subscribeOAsToSynchronization() {
    try {
      // The cease child is subscribed first; if the provide subscription then fails, the cease
      // subscription is not undone here.
      if (SyncHandler.subscribeToSynchronization(this.getceaseOA()) != ErrorCode.successCN) {
        this.handleError(syncSubscriptionErrorCN, 0);
        return ErrorCode.errorCN;
      }
      if (SyncHandler.subscribeToSynchronization(this.getprovideOA()) != ErrorCode.successCN) {
        this.handleError(syncSubscriptionErrorCN, 0);
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Retrieves the new last version of the AP and creates a final status
   * value change on it
   */
  protected ErrorCode setLastVersionStatus() {
    try {
      ApItem newVer = null;
      // The provide child's AP item is the product's new last version; a missing provide child
      // throws and is reported as an error.
      newVer = this.getprovideOA().getAPITEM_RELVal();
      newVer.doCreateValueChange("finalStatus");
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Billing attrs hook for the new (provide) OA; nothing to set by default
   */
  protected ErrorCode setBillingAttrs() {
    // Always succeeds here; subclasses may override to set billing attributes on the provide
    // child.
    return ErrorCode.successCN;
  }

  /*
   * Collects all the creation of the Sub OAs (of the move product) together in
   * this method
   */
  protected ErrorCode createSubOAs() {
    try {
      ErrorCode executionStatus = ErrorCode.errorCN;
      // Creation must come before attribute setting, since setCeaseAndProvideOAAttrs reads the
      // children the creation step produced.
      executionStatus = this.createCeaseAndProvideOAs();
      if (executionStatus != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      executionStatus = this.setCeaseAndProvideOAAttrs();
      if (executionStatus != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /*
   * Collects all the creations of the constraints between the OMs of the move
   * product in this method
   */
  protected ErrorCode createOAsConstraints() {
    try {
      ErrorCode executionStatus = ErrorCode.errorCN;
      // Provide constraints are created before cease constraints; a provide failure skips the
      // cease constraints entirely.
      executionStatus = this.createMoveProvideConstraints();
      if (executionStatus != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      executionStatus = this.createMoveCeaseConstraints();
      if (executionStatus != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage message = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(message);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Runs this activity for the given workflow step.
   */
  public static void run(StepInst si) {
    // Hands the workflow step to the shared ActivityManager instance, which runs the activity for
    // it.
    ActivityManager.getInstance().runActivity(si);
  }
}
