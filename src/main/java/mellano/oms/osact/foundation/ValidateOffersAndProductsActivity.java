/*
 * Validates the offers and products of one order action, or of every synchronized order action,
 * through ValidateOffersAndProductsInternal, and turns the results into per-problem flags,
 * per-item actions and activity-wide user actions. load calls validate, which always runs in this
 * order: find split-account offers, build the displayed results (their flags depend on
 * splitAccountOffers), then compute the available and preselected actions. check revalidates
 * against the external-system customer unless Replace or Ignore was chosen, and fails while
 * problems remain. save writes replace indicators onto the order actions when the replace-offer
 * mode is "InProcess", then completes the synchronization steps. The protected allow flags,
 * splitAccountOffers and the selected user action are shared state between these steps.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.ValidateOffersAndProductsInternal;
import mellano.oms.api.services.lib.ItemValidationResult;
import mellano.oms.api.services.lib.ValidationProblemInfoBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.UserActionTP;
import mellano.oms.infra.domains.ValidationTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.bo.ValidationProblemInfo;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.services.orderingactivities.lib.ValidateOffersAndProductsSDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ValidateOffersAndProductsActivity extends NegotiableActivity
    implements NonTransactional, OnCreate, SynchronizableSingleInst {

  // the attributes name of the primary key
  public static final String atch$ValidateOffersAndProductsActivity$PrimaryKey = "ObjName";

  // the element type for the collection that represents multi-contained,
  // composite relationship - validationResults
  public static final String atch$validationResults$ElementType = "mellano.oms.api.services.lib.ItemValidationResult";

  // the element type for the collection attribute - availableUserActions
  public static final String atch$availableUserActions$ElementType = "mellano.oms.infra.domains.UserActionTP.UserAction";

  /**
   * Activity-wide flag: determineAvailableUserActions sets it to the AND over every problem, and
   * updateOrderAction later reuses and overwrites it.
   */
  protected boolean allowContinue;

  protected boolean allowReplace;

  protected boolean allowIgnore;

  /** find an entity by primary key * */
  public static IlEntity find(java.lang.String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ValidateOffersAndProductsActivity.class, pk);
  }

  /** create an entity using pk * */
  public static IlEntity create(java.lang.String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(ValidateOffersAndProductsActivity.class, pk);
  }

  /*---------- Overridden create methods ----------*/
  @Override
  public void onCreate() {
    super.onCreate();
  }

  /*------- Attribute operations ---------*/

  protected abstract java.util.List /* ItemValidationResult */ getvalidationResults();

  protected abstract void setvalidationResults(java.util.List /* ItemValidationResult */ pValue);

  protected abstract boolean addvalidationResults(ItemValidationResult pValue);

  protected abstract boolean removevalidationResults(ItemValidationResult pValue);

  /**
   * The selected action steers shouldRevalidateOnSave, the problem block in check, and the
   * indicators written by updateOrderAction.
   */
  protected abstract UserActionTP.UserAction getselectedUserAction();

  protected abstract void setselectedUserAction(UserActionTP.UserAction pValue);

  protected abstract java.util.List /* UserAction */ getavailableUserActions();

  protected abstract void setavailableUserActions(java.util.List /* UserAction */ pValue);

  protected abstract boolean addavailableUserActions(UserActionTP.UserAction pValue);

  protected abstract boolean removeavailableUserActions(UserActionTP.UserAction pValue);

  /**
   * Starts true and is cleared only by shouldDisplayActivity when no retained result exists;
   * shouldRevalidateOnSave reads it.
   */
  protected boolean isValidationProblemsFoundOnLoad = true;

  /**
   * Filled by getActionType, keyed by result; a repeat call for the same result overwrites the
   * entry.
   */
  protected Map<ItemValidationResult, ActionTypeTP.ActionType> checkedValidationResults = new HashMap<ItemValidationResult, ActionTypeTP.ActionType>();

  /**
   * Defaults to false; check sets it to true before revalidating.
   */
  boolean retrieveCustomerFromExternalSystem;
  
  /**
   * Rebuilt on every validate; it stays null until then, so isSplittedAccountOffer depends on
   * validate having run first.
   */
  protected List<String> splitAccountOffers;

  /**
   * Whether the customer should be retrieved from the external system
   */
  @Override
  public boolean isRetrieveCustomerFromExternalSystem() {
    return retrieveCustomerFromExternalSystem;
  }

  /**
   * Enables or disables retrieving of the customer from the external system
   */
  public void setRetrieveCustomerFromExternalSystem(boolean val) {
    retrieveCustomerFromExternalSystem = val;
  }

  /**
   * The selection is cleared so that determineAvailableUserActions can apply a saved action,
   * because checkForSavedAction requires it to be null. A failed validation always prompts the
   * form; otherwise the form is prompted only when shouldDisplayActivity finds a result.
   */
  @Override
  public ErrorCode load(BooleanHolder ioIsToPromptForm) {
    // Clear the previously selected user action
    setselectedUserAction(null);
    ErrorCode errorCode = validate();
    if (errorCode != ErrorCode.successCN) {
      ioIsToPromptForm.value = true;
      return errorCode;
    }

    ioIsToPromptForm.value = shouldDisplayActivity();
    return ErrorCode.successCN;
  }

  @Override
  public ErrorCode check() {
    // Revalidation is skipped when the user chose Replace or Ignore, and in offer hierarchy mode
    // when load found no problems; in those cases check passes at once.
    if (shouldRevalidateOnSave()) {
      // revalidate the offers and products on save
      // using external system customer
      setRetrieveCustomerFromExternalSystem(true);
      // find the root customer and check whether it exists or not
      String rootCustomerID = getOrderAction().getorder().getrootCustomerIdVal();
      // An unknown root customer pushes message 1000033 with its ID and fails before the service
      // is called.
      MlCustomer customer = MlCustomer.GetCustomer(rootCustomerID, null);
      if (customer == null) {

        IlMessage msg = new IlMessage(1000033, rootCustomerID);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
      ErrorCode errorCode = validate();
      if (errorCode != ErrorCode.successCN) {
        return errorCode;
      }

      // buildValidationResults keeps only results with non-empty problem lists, so any retained
      // result after revalidation fails the check with message 1000440 unless Replace or Ignore is
      // selected.
      if (getvalidationResults() != null && !getvalidationResults().isEmpty()) {
        // even after revalidation there are validation problems
        if (getselectedUserAction() != UserActionTP.Replace && getselectedUserAction() != UserActionTP.Ignore) {
          Iterator resultIterator = getvalidationResults().iterator();
          while (resultIterator.hasNext()) {
            ItemValidationResult result = (ItemValidationResult) resultIterator.next();
            List<? extends ValidationProblemInfoBase> problem = result.getValidationProblems();
            if (problem != null && !problem.isEmpty()) {
              IlMessage msg = new IlMessage(1000440);
              msg.addMessageRefObject("processObject", null);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
            }
          }
        }
      }
    }
    return ErrorCode.successCN;
  }

  @Override
  public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
    // The completion status is set to Success up front; a failing sync step below returns an error
    // code, but the status stays Success.
    ErrorCode res = ErrorCode.successCN;
    oCompletionStatus.value = ActivityCompletionStatusTP.Success;
    // Only in this mode are the replace indicators written onto each result's order actions; in
    // any other mode save only handles synchronization.
    if (Ilinitializer.getReplaceOfferMode().equals("InProcess")) {
      Iterator itr = getvalidationResults().iterator();
      while (itr.hasNext()) {
        ItemValidationResult result = (ItemValidationResult) itr.next();
        if (result.getOrderActions() != null) {
          for (OmOrderAction oa : result.getOrderActions()) {
            updateOrderAction(result, oa);
          }
        }
      }
    }
    // Each synchronized order action's sync step is completed in turn, and the first failure
    // returns its code, leaving the later steps untouched.
    if (!isApplyPressed()) {
      OmOrderAction oa = null;
      Iterator iter = getSynchronizedProcessObjects().iterator();
      while (iter.hasNext()) {
        oa = (OmOrderAction) iter.next();
        // complete the synchronization step for the order-action
        res = setSyncStepCompletionStatus(oa.getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
        if (res != ErrorCode.successCN) {
          return res;
        }
      }
    }
    return ErrorCode.successCN;
  }

  /**
   * Validate the offers and products pending in this activity
   */
  protected ErrorCode validate() {
    // A new service instance is created on each call, so no problem class or result carries over
    // between validations.
    ValidateOffersAndProductsInternal service = ValidateOffersAndProductsInternal.createInstance();

    // initialize the scope
    service.setProblemClass(ValidationProblemInfo.class);

    // in case of synchronization, should pass all the orders
    List<OmOrderAction> orderActions = null;
    // A synchronized activity validates every synchronized order action in one call, but the
    // customer ID always comes from this activity's own order action.
    if (isMarkedAsSynchronized()) {
      orderActions = getSynchronizedProcessObjects();
    } else {
      orderActions = Collections.singletonList(getOrderAction());
    }

    // invoke the service
    List<ItemValidationResult> validationCheckResults =
        service.validateOffersAndProducts(orderActions, getOrderAction().getCustomerIdVal()) ;

    // in case of error in the service, return early
    if (!service.isCorrectBundleConfiguration()) {
      return ErrorCode.errorCN;
    }
    // find the offers pending from a different subscription group
    findSplitAccountOffers(validationCheckResults) ;
    // build the validation results display list and decide the behavior for the validation problems
    // and offers
    buildValidationResults(validationCheckResults);
    // compute the user action available to the user on the panel
    determineAvailableUserActions();

    return ErrorCode.successCN;
  }

  /**
   * Only results with at least one problem are kept for display. The cast to ValidationProblemInfo
   * relies on the problem class that validate sets on the service.
   */
  protected void buildValidationResults(List<ItemValidationResult> validationCheckResults) {
    // need a container to hold the non empty validation results for display at the GUI
    List validationResults = new ArrayList();
    for (ItemValidationResult result : validationCheckResults) {
      if (result.getValidationProblems() != null && !result.getValidationProblems().isEmpty()) {
        for (ValidationProblemInfoBase problemInfo : result.getValidationProblems()) {
          // define the behavior (enabled/disabled) of the replace, continue, ignore and configure
          // bundle options for all the validation problems
          defineBehaviorForValidationProblem(result, (ValidationProblemInfo) problemInfo);
        }

        validationResults.add(result);
      }
    }
    setvalidationResults(validationResults);
  }

  /**
   * Finds all the split account offers in the list of Validation result
   */
  protected void findSplitAccountOffers(List<ItemValidationResult> validationCheckResults) {
    splitAccountOffers = new ArrayList<String>();
    for (ItemValidationResult result : validationCheckResults) {
      if (result.getValidationProblems() != null && !result.getValidationProblems().isEmpty()) {
        for (ValidationProblemInfoBase problemInfo : result.getValidationProblems()) {
          if (problemInfo.getValidationProblemType() == ValidationTypeTP.PendingFromDifferentSubscriptionGroup) {
            // An ID is added once per matching problem, so duplicates can occur; contains is
            // unaffected.
            if (result.getBundle() != null) {
              splitAccountOffers.add(result.getBundle().getRootID());
            } else if (result.getOffer() != null) {
              splitAccountOffers.add(result.getOffer().getAPIdVal());
            }
          }
        }
      }
    }
  }

  /**
   * Configure the behavior for the validation problem This method is not true strategy as it
   * depends on type and not behavior
   */
  protected void defineBehaviorForValidationProblem(ItemValidationResult result,
      ValidationProblemInfo problemInfo) {
    // definition for 'NotSalable' problem
    if (problemInfo.getValidationProblemType() == ValidationTypeTP.NotSalable) {
      problemInfo.setAllowContinue(false);
      if (isSplittedAccountOffer(result)) {
        problemInfo.setAllowReplace(false);
        problemInfo.setAllowConfigureBundle(false);
      } else {
        problemInfo.setAllowReplace(true);
        problemInfo.setAllowConfigureBundle(true);
      }
      problemInfo.setAllowIgnore(false);
    } else if (problemInfo.getValidationProblemType() == ValidationTypeTP.InvalidQuantity) {
      problemInfo.setAllowContinue(false);
      if (isSplittedAccountOffer(result)) {
        problemInfo.setAllowReplace(false);
        problemInfo.setAllowConfigureBundle(false);
      } else {
        problemInfo.setAllowReplace(true);
        problemInfo.setAllowConfigureBundle(true);
      }
      problemInfo.setAllowIgnore(false);
    } else if (problemInfo.getValidationProblemType() == ValidationTypeTP.InvalidChangeOwnerShip
        || problemInfo.getValidationProblemType() == ValidationTypeTP.PendingFromDifferentSubscriptionGroup) {
      problemInfo.setAllowContinue(false);
      problemInfo.setAllowReplace(false);
      problemInfo.setAllowConfigureBundle(false);
      problemInfo.setAllowIgnore(false);
    } else if (problemInfo.getValidationProblemType() == ValidationTypeTP.InvalidSubscriptionGroup) {
      problemInfo.setAllowContinue(false);
      if (isSplittedAccountOffer(result)) {
        problemInfo.setAllowReplace(false);
        problemInfo.setAllowConfigureBundle(false);
      } else {
        problemInfo.setAllowReplace(true);
        problemInfo.setAllowConfigureBundle(true);
      }
      problemInfo.setAllowIgnore(false);
    } else if (problemInfo.getValidationProblemType() == ValidationTypeTP.ReestablishOptional) {
      problemInfo.setAllowContinue(true);
      if (isSplittedAccountOffer(result)) {
        problemInfo.setAllowReplace(false);
        problemInfo.setAllowConfigureBundle(false);
      } else {
        problemInfo.setAllowReplace(true);
        problemInfo.setAllowConfigureBundle(true);
      }
      problemInfo.setAllowIgnore(true);
    } 
    else if (problemInfo.getValidationProblemType() == ValidationTypeTP.CustomerNotEligible
        || problemInfo.getValidationProblemType() == ValidationTypeTP.UserNotAllowedToSell) {
      problemInfo.setAllowContinue(false);
      if (isSplittedAccountOffer(result)) {
        problemInfo.setAllowReplace(false);
        problemInfo.setAllowConfigureBundle(false);
      } else {
        problemInfo.setAllowReplace(true);
        problemInfo.setAllowConfigureBundle(true);
      }
      problemInfo.setAllowIgnore(false);
    } else {
      // all other validation problems allow every action
      problemInfo.setAllowContinue(true);
      problemInfo.setAllowReplace(true);
      problemInfo.setAllowConfigureBundle(true);
      problemInfo.setAllowIgnore(true);
    }
  }

  /**
   * The bundle takes precedence over the offer, with the same order as findSplitAccountOffers, so
   * a result that contributed an ID always matches itself.
   */
  private boolean isSplittedAccountOffer(ItemValidationResult result) {
    
    if (result.getBundle() != null) {
      return splitAccountOffers.contains(result.getBundle().getRootID());
    }
    
    if (result.getOffer() != null) {
      return splitAccountOffers.contains(result.getOffer().getAPIdVal());
    }
    
    
      return false;
  }


  /**
   * The first order action that is a pure provide gives PR. One that is a change of ownership with
   * ICS replace allowed gives CW. Otherwise, including when there are no order actions, the result
   * is A. Each outcome is recorded in checkedValidationResults.
   */
  private ActionTypeTP.ActionType getActionType(ItemValidationResult result) {
    OaNameGroup nameGroup = OaNameGroup.getInstance();
    if (result.getOrderActions() != null) {
      for (OmOrderAction oa : result.getOrderActions()) {
        if (nameGroup.isPureProvideOA(oa.getOrderTypeNameVal())) {
          checkedValidationResults.put(result, ActionTypeTP.PR);
          return ActionTypeTP.PR;
        } else if (nameGroup.isChangeOwnershipOA(oa.getOrderTypeNameVal())
            && OmHooks.isReplaceOfferAllowedThroughICS(oa)) {
          checkedValidationResults.put(result, ActionTypeTP.CW);
          return ActionTypeTP.CW;
        }
      }
    }
    checkedValidationResults.put(result, ActionTypeTP.A);
    return ActionTypeTP.A;
  }

  /**
   * Compute the avaiable user actions which user is able to perform on the GUI
   */
  protected void determineAvailableUserActions() {
    // All flags start true and are ANDed over every problem. Example: one result with a
    // ReestablishOptional problem (continue, replace and ignore allowed) and one non-split result
    // with a NotSalable problem (replace only) leave just Replace available; onlyReestablishIssue
    // becomes false, so with nothing saved the selection falls to Reevaluate.
    boolean onlyReestablishIssue = true;
    allowContinue = true;
    allowReplace = true;
    allowIgnore = true;
    boolean savedReplace = false;
    boolean savedIgnore = false;
    OaNameGroup nameGroup = OaNameGroup.getInstance();

    // check for previously set action in case of redo, or apply pressed by user
    boolean checkForSavedAction =
        (getselectedUserAction() == null) && (isInRedoMode() || getTask().isApplied());

    if (checkForSavedAction) {
      savedReplace = true;
      savedIgnore = true;
    }
    Iterator itr = getvalidationResults().iterator();
    while (itr.hasNext()) {
      ItemValidationResult result = (ItemValidationResult) itr.next();
      boolean allowReplaceForItem = true;
      boolean allowConfigureBundleForItem = true;

      if (result != null) {
        // replace is not allowed for the result
        if (!isReplaceAllow(result)) {
          allowReplace = false;
          allowReplaceForItem = false;
          allowConfigureBundleForItem = false;
          savedReplace = false;
        }
      }

      for (ValidationProblemInfoBase problemInfo : result.getValidationProblems()) {
        ValidationProblemInfo info = (ValidationProblemInfo) problemInfo;
        
        allowContinue = info.isAllowContinue() && allowContinue;
        allowReplace = info.isAllowReplace() && allowReplace;
        allowReplaceForItem = info.isAllowReplace() && allowReplaceForItem;
        allowConfigureBundleForItem = info.isAllowConfigureBundle() && allowConfigureBundleForItem;
        allowIgnore = info.isAllowIgnore() && allowIgnore;

        if (problemInfo.getValidationProblemType() != ValidationTypeTP.ReestablishOptional) {
          onlyReestablishIssue = false;
        }

        // CustomerNotEligible with change ownership treatment
        if (!isSplittedAccountOffer(result) && nameGroup.isChangeOwnershipOA(getActionType(result))
            && problemInfo.getValidationProblemType() == ValidationTypeTP.CustomerNotEligible) {
          allowReplace = true;
          allowReplaceForItem = true;
        }
      }

      // savedReplace survives only if every order action across all results is Mandatory or
      // Optional; savedIgnore survives only if every one is Ignore.
      if ((result.getOrderActions() != null) && (checkForSavedAction)) {
        for (OmOrderAction oa : result.getOrderActions()) {
          // decide on pre-selected action for the next opening of the same activity
          OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator replaceInd = oa.getOfferMustBeReplacedVal();
          savedReplace = (replaceInd == OfferProductReplaceIndicatorTP.Mandatory
              || replaceInd == OfferProductReplaceIndicatorTP.Optional)
              && savedReplace;

          savedIgnore = oa.getOfferMustBeReplacedVal() == OfferProductReplaceIndicatorTP.Ignore
              && savedIgnore;
        }
      }

      // Per-item actions are limited to Replace and ConfigureBundle; Continue and Ignore are
      // offered only for the whole activity.
      List<UserActionTP.UserAction> userActionsForItem = new ArrayList<UserActionTP.UserAction>();
      if (allowReplaceForItem) {
        userActionsForItem.add(UserActionTP.Replace);
      }
      if (allowConfigureBundleForItem) {
        userActionsForItem.add(UserActionTP.ConfigureBundle);
      }
      result.setAvailableUserActions(userActionsForItem);

    }

    // set the available user actions for the activity
    List userActions = new ArrayList();
    // only add continue if it is the correct action
    if (allowContinue) {
      userActions.add(UserActionTP.Continue);
    }
    // only add replace if it is the correct action
    if (allowReplace) {
      userActions.add(UserActionTP.Replace);
    }
    // only add ignore if it is the correct action
    if (allowIgnore) {
      userActions.add(UserActionTP.Ignore);
    }
    setavailableUserActions(userActions);

    // set the suggested user action on the GUI
    if (savedReplace) {
      setselectedUserAction(UserActionTP.Replace);
    } else if (savedIgnore) {
      setselectedUserAction(UserActionTP.Ignore);
    } else if (getselectedUserAction() == null) {
      setselectedUserAction(UserActionTP.Reevaluate);
    }

    // This also holds when there are no results at all, so an empty validation always preselects
    // Ignore and overrides any choice above.
    if (onlyReestablishIssue) {
      // all the validation process objects are in 'Reestablish' issue only
      // hence we can set the recommended action is Ignore
      setselectedUserAction(UserActionTP.Ignore);
    }
  }

  /**
   * A result without order actions allows replacement. Any order action that fails the ICS hook or
   * is marked NotAllowed forbids it for the whole result.
   */
  private boolean isReplaceAllow(ItemValidationResult iResult) {
    if (iResult.getOrderActions() == null) {
      return true;
    }
    for (OmOrderAction oa : iResult.getOrderActions()) {
      OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator replaceInd = oa.getOfferMustBeReplacedVal();


      if (!OmHooks.isReplaceOfferAllowedThroughICS(oa)) {
        return false;
      } else if (replaceInd != null && replaceInd == OfferProductReplaceIndicatorTP.NotAllowed) {
        return false;
      }
    }
    return true;
  }

  protected boolean shouldDisplayActivity() {
    Iterator itr = getvalidationResults().iterator();
    while (itr.hasNext()) {
      ItemValidationResult result = (ItemValidationResult) itr.next();
      // Retained results always have a problem list, so any result here shows the form; an empty
      // list clears isValidationProblemsFoundOnLoad.
      if (result.getValidationProblems() != null) {
        return true;
      }
    }

    isValidationProblemsFoundOnLoad = false;
    return false;
  }

  protected boolean shouldRevalidateOnSave() {
    if (getselectedUserAction() != UserActionTP.Replace
        && getselectedUserAction() != UserActionTP.Ignore) {
      // Example: in offer hierarchy mode with no problems found on load and Continue selected,
      // this returns false and check skips revalidation.
      if (!Ilinitializer.isOfferHierarchyMode() || isValidationProblemsFoundOnLoad) {
        // When user selects replace or ignore action from validation panel,
        // then avoid revalidation.
        return true;
      }
    }
    return false;
  }

  protected void updateOrderAction(ItemValidationResult result, OmOrderAction oa) {
    // first logically default both to NoIssue
    oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.NoIssue);
    oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.NoIssue);

    if (result.getValidationProblems() != null) {
      if (getselectedUserAction() == UserActionTP.Ignore) {
        if (result.getOffer() != null) {
          oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.Ignore);
        }
        if (result.getItem() != null) {
          oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.Ignore);
        }
      } else if (getselectedUserAction() == UserActionTP.Replace) {
        if (result.getOffer() != null) {
          // The activity-wide allowContinue field is reused here: it becomes false at the first
          // problem that disallows continue, otherwise true. Mandatory therefore means at least
          // one problem on this result blocks continue.
          for (ValidationProblemInfoBase problemInfo : result.getValidationProblems()) {
            ValidationProblemInfo info = (ValidationProblemInfo) problemInfo;
            if (!info.isAllowContinue()) {
              allowContinue = false;
              break;
            }
            allowContinue = true;
          }

          if (allowContinue) {
            oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.Optional);
          } else {
            oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.Mandatory);
          }
        }

        if (result.getItem() != null) {
          // When the result has no offer, the loop above is skipped, so this uses whatever the
          // field held before: the activity-wide value or a previous call's value.
          if (allowContinue) {
            oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.Optional);
          } else {
            oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.Mandatory);
          }
        }
      }
    }
  }

  public static void run(StepInst step) {
    // Running the step is delegated to the ActivityManager singleton.
    ActivityManager.getInstance().runActivity(step);
  }

  /*--------------------------------------------------*/
  /* APIs methods */
  /*--------------------------------------------------*/
  @Override
  public Class getSdoClass() {
    return null;
  }

  /**
   * getSdoClass returns null; the data for this activity is exchanged through the shared
   * ValidateOffersAndProductsSDO class.
   */
  @Override
  public Class getSharedSdoClass() {
    return ValidateOffersAndProductsSDO.class;
  }
}
