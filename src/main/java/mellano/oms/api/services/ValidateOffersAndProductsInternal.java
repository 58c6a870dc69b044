package mellano.oms.api.services;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.lib.ItemValidationResult;
import mellano.oms.api.services.lib.ValidationProblemInfoBase;
import mellano.oms.api.services.oh.ValidateBundleConfiguration;
import mellano.oms.api.services.oh.lib.BundleConfigurationInput;
import mellano.oms.api.services.oh.lib.BundleConfigurationOutput;
import mellano.oms.api.services.oh.lib.ValidatedItemData;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.ValidationTypeTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.ItemExpression;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpressionHolder;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Validates offers and products affected by order actions.
 */
public class ValidateOffersAndProductsInternal
{
  /**
   * user name set in ApContext while product quantity is checked
   */
  private static final String CheckProductQuantityCN = "checkProductQuantity";

  /**
   * Class instantiated for every reported problem, so a subclass of ValidationProblemInfoBase can
   * carry extra data.
   */
  protected Class<? extends ValidationProblemInfoBase> problemClass =
    ValidationProblemInfoBase.class;

  /**
   * flag which allows us to tell later whether validateOffersConfiguration method was called with correct bundle
   * configuration
   */
  protected boolean isCorrectBundleConfiguration = true;

  /**
   * when set, the customer ID is passed to the bundle configuration validation
   */
  protected boolean checkBundleConfigurationWithEligibility = false;

  /**
   * OAs selected for the eligibility check in offer hierarchy mode
   */
  protected List<OmOrderAction> oaForCheckEligibility;

  /**
   * OAs selected for the salability check in offer hierarchy mode
   */
  protected List<OmOrderAction> oaForCheckSalability;

  /**
   * Maps each offer to every OA of the order tied to it, either through the item's offer or
   * through the originating offer. It is built by init and only in offer hierarchy mode.
   */
  protected Map<ApOffer, List<OmOrderAction>> extendedOffersOAsMap;

  /**
   * allows us to check that validateOffersConfiguration method of current instance returned before correct bundle
   * configuration
   * @return <b>true</b> if validateOffersConfiguration method of current instance of
   * ValidateOffersAndProductsInternal was executed for correct bundle configuration, and <b>false</b> otherwise
   */
  public boolean isCorrectBundleConfiguration ()
  {
    return isCorrectBundleConfiguration;
  }

  public void setProblemClass (Class<? extends ValidationProblemInfoBase> problemClass)
  {
    this.problemClass = problemClass;
  }

  /**
   * creates instance of ValidateOffersAndProductsInternal
   *
   * @return instance of ValidateOffersAndProductsInternal
   */
  @SuppressWarnings("unchecked")
  public static ValidateOffersAndProductsInternal createInstance ()
  {
    return (ValidateOffersAndProductsInternal) Factory
      .CreateAnon(ValidateOffersAndProductsInternal.class);
  }

  /**
   * Validates correctness of offers situation defined by the given order actions.
   *
   * @param orderActions OAs which define offers situation
   * @param customerID - ID of this customer's
   * @return List of results
   */
  public List<ItemValidationResult> validateOffersAndProducts (List<OmOrderAction> orderActions,
                                                               String customerID)
  {
    List<ItemValidationResult> validationResults = null;
    Map<ApOffer, List<OmOrderAction>> offersOAsMap = groupOAsByOffers(orderActions);

    // init must run before validateOnOfferLevel in offer hierarchy mode. That method reads
    // extendedOffersOAsMap, and the eligibility check clears oaForCheckEligibility without a null
    // check.
    init(orderActions);

    // validate according to scenarios for each offer separately
    validationResults = validateOnOfferLevel(offersOAsMap, customerID);

    return validationResults;
  }

  /**
   * Validates correctness of offers configuration. In offer hierarchy mode only the bundle configuration is
   * validated, and if it fails no other validation is run. After calling this method call
   * isCorrectBundleConfiguration () to check that the service was called with correct bundle configuration.
   *
   * @param orderActions OAs which define offers situation
   * @return List of results
   */
  public List<ItemValidationResult> validateOffersConfiguration (List<OmOrderAction> orderActions)
  {
    List<ItemValidationResult> validationResults = new ArrayList<ItemValidationResult>();
    List<ItemValidationResult> localResults = null;
    // Outside offer hierarchy mode nothing is validated and the list is empty.
    if (Ilinitializer.isOfferHierarchyMode())
    {
      init(orderActions);

      // validate correctness of extended bunles in relation to their whole hierarchy
      for (Map.Entry<ApOffer, List<OmOrderAction>> offerOAsEntry : extendedOffersOAsMap.entrySet())
      {
        ApOffer offer = offerOAsEntry.getKey();
        List<OmOrderAction> offerOAs = extendedOffersOAsMap.get(offer);
        if (shouldValidateBundleConfiguration(offer, offerOAs))
        {
          ErrorCodeHolder execStatus = new ErrorCodeHolder(ErrorCode.successCN);

          // this validation of bundle configuration is mandatory
          localResults = validateBundleConfiguration(offer, offerOAs, execStatus, null);
          // Any non-success status aborts on the first failing bundle and discards results
          // gathered so far. Callers must check isCorrectBundleConfiguration() to tell this empty
          // list apart from "no problems".
          if (execStatus.value != ErrorCode.successCN)
          {
            // input order actions don't fully reflect the bundle configuration
            isCorrectBundleConfiguration = false;

            // create new IlMessage for error
            IlMessage msg = new IlMessage(573, "Validate bundle configuration");
            IlSession.getSession().getMessageStack().push(msg);

            return Collections.emptyList();
          }
          if (localResults != null)
          {
            validationResults.addAll(localResults);
          }
        }
      }
    }

    // there shouldn't be validation on product level
    return validationResults;
  }

  /**
   * initialization before validation in offer hierarchy mode.
   *
   * @param orderActions OAs which define offers situation
   */
  protected void init (List<OmOrderAction> orderActions)
  {
    if (Ilinitializer.isOfferHierarchyMode())
    {
      // these variables tell which OAs should be processed during subsequent validations
      oaForCheckEligibility = new ArrayList<OmOrderAction>();
      oaForCheckSalability = new ArrayList<OmOrderAction>();

      // initialize map of offers and related OAs (not only directly but indirectly related)
      // assumed that all OAs are related to the same order
      OmOrder order = orderActions.get(0).getOrderVal(true);
      ListSetHolder orderActionsH = new ListSetHolder();
      order.getAllChildren(orderActionsH, true);
      extendedOffersOAsMap = groupAllOAsByOffers(orderActionsH.value);
    }
  }

  /**
   * Validates correctness of offers situation for each offer.
   *
   * @param offersOAsMap OAs which define offers situation mapped to related Offers
   * @param customerID ID of customer
   * @return List of results
   */
  protected List<ItemValidationResult> validateOnOfferLevel (Map<ApOffer, List<OmOrderAction>> offersOAsMap,
                                                             String customerID)
  {
    List<ItemValidationResult> validationResults = new ArrayList<ItemValidationResult>();
    List<ItemValidationResult> localResults = null;
    ItemValidationResult localResult = null;

    if (Ilinitializer.isOfferHierarchyMode())
    {
      // validate correctness of extended bunles in relation to their whole hierarchy
      for (Map.Entry<ApOffer, List<OmOrderAction>> offerOAsEntry : extendedOffersOAsMap.entrySet())
      {
        ApOffer offer = offerOAsEntry.getKey();
        List<OmOrderAction> offerOAs = offerOAsEntry.getValue();
        ErrorCodeHolder execStatus = new ErrorCodeHolder(ErrorCode.successCN);

        // this validation of bundle configuration is mandatory
        localResults = checkBundleConfiguration(offer, offerOAs, execStatus, customerID);
        // The first failing bundle makes the whole call return an empty list, and results already
        // gathered for other offers are dropped. isCorrectBundleConfiguration is never set back to
        // true on this instance.
        if (execStatus.value != ErrorCode.successCN)
        {
          // input order actions don't fully reflect the bundle configuration
          isCorrectBundleConfiguration = false;

          // create new IlMessage for error
          IlMessage msg = new IlMessage(573, "Validate bundle configuration");
          IlSession.getSession().getMessageStack().push(msg);

          return Collections.emptyList();
        }
        if (localResults != null)
        {
          validationResults.addAll(localResults);
        }
      }
    }

    // Steps run in a fixed order per offer, and each appends its results. Null from a step means
    // it found nothing or did not run.
    for (Map.Entry<ApOffer, List<OmOrderAction>> offerOAsEntry : offersOAsMap.entrySet())
    {
      ApOffer offer = offerOAsEntry.getKey();
      List<OmOrderAction> offerOAs = offerOAsEntry.getValue();

      // in offer hierarchy mode quantities are checked for whole hierarchies,
      // that's why for current iteration it should do nothing.
      if (!Ilinitializer.isOfferHierarchyMode())
      {
        // 1. check offer quantities
        localResults = checkProductQuantityInOffer(offer, offerOAs);
        if (localResults != null)
        {
          validationResults.addAll(localResults);
        }
      }

      // 2. check that the offer is salable
      localResult = checkOfferSalability(offer, offerOAs);
      if (localResult != null)
      {
        validationResults.add(localResult);
      }

      // 3. check subscription quantities
      localResults = checkProductsInOfferUnderSingleSubscription(offer, offerOAs);
      if (localResults != null)
      {
        validationResults.addAll(localResults);
      }

      // 4. additional tests (used by customization)
      localResults = performAdditionalTests(offer, offerOAs);
      if (localResults != null)
      {
        validationResults.addAll(localResults);
      }

      // 5. validate OA individually by product
      localResults = validateOnProductLevel(offerOAs);
      if (localResults != null)
      {
        validationResults.addAll(localResults);
      }

      // 6. check user eligibility against offer
      localResult = checkOfferEligibility(offer, offerOAs, customerID);
      if (localResult != null)
      {
        validationResults.add(localResult);
      }

      // 7. relationship ceased
      localResults = checkRelatedCeasedProducts(offer, offerOAs);
      if (localResults != null)
      {
        validationResults.addAll(localResults);
      }
    }

    return validationResults;
  }

  /**
   * checks situation where 1) there is a ceased product which is optional, and
   * 2) if we don't reestablish it, the offer will be misconfigured. This is not run in offer hierarchy mode.
   *
   * @param offer offer interested in
   * @param offerOAs related to the offer OAs
   * @return result of test
   */
  protected List<ItemValidationResult> checkRelatedCeasedProducts (ApOffer offer,
                                                                   List<OmOrderAction> offerOAs)
  {
    if (!shouldCheckRelatedCeasedProducts(offerOAs))
    {
      return null;
    }

    // Only runs for a reestablish OA outside offer hierarchy mode. Returns null when nothing is
    // found.
    return checkOtherCeasedProductsInOffer(offer, offerOAs);
  }

  private List<ItemValidationResult> checkOtherCeasedProductsInOffer (ApOffer apOffer,
                                                                      List<OmOrderAction> offerOAs)
  {
    List<ItemValidationResult> validationResults = null;

    // "Product" relation instances used first time only for warning about ceased optional product
    List<ApItem> lastVerProductsList = new ArrayList<ApItem>();
    List<ApItem> products = apOffer.getProductsAllStatus();
    for (ApItem product : products)
    {
      ApItem lastVersionProduct = (ApItem) product.getLastVersion();
      // A product's last version is collected as soon as one OA's order unit ID differs from the
      // order action ID that produced that version. With a single OA, this keeps only the products
      // that OA did not produce.
      for (OmOrderAction OA : offerOAs)
      {
        if (!OA.getOrderUnitIdVal().equals(lastVersionProduct.getOrderActionIdVal()))
        {
          lastVerProductsList.add(lastVersionProduct);
          break;
        }
      }
    }
    for (ApItem lastVerProd : lastVerProductsList)
    {
      ItemValidationResult validationResult = runOptionalCeasedCheck(lastVerProd, offerOAs, apOffer);
      if (validationResult != null)
      {
        if (validationResults == null)
        {
          validationResults = new ArrayList<ItemValidationResult>();
        }
        validationResults.add(validationResult);
      }
    }

    // relQuantities counts every instance of each relation, ceased ones included;
    // relQuantitiesNotCeased counts only those not ceased. Comparing the two per relation shows
    // how many instances were ceased.
    Map<Relation, IntegerHolder> relQuantities = new HashMap<Relation, IntegerHolder>();
    Map<Relation, IntegerHolder> relQuantitiesNotCeased = new HashMap<Relation, IntegerHolder>();

    ListHolder productsH = new ListHolder(products);
    apOffer.getProductsAndUsedRelations(productsH,
                                        relQuantities,
                                        relQuantitiesNotCeased,
                                        false);
    List<ValidationProblemInfoBase> validationProblems = new ArrayList<ValidationProblemInfoBase>();
    for (Map.Entry<Relation, IntegerHolder> entry : relQuantities.entrySet())
    {
      // Relations with no entry in the not-ceased map are skipped entirely, even if they have
      // ceased instances.
      if (relQuantitiesNotCeased.get(entry.getKey()) != null)
      {
        // A reestablish suggestion is raised only when some instances of the relation are ceased
        // and the full count, ceased ones included, is within the relation's range. For example,
        // with a maximum of 3, a total of 3 and 2 not ceased, bringing the ceased one back stays
        // valid, so a warning is added. A total of 4 against that maximum adds nothing.
        if (entry.getValue().value > relQuantitiesNotCeased.get(entry.getKey()).value &&
            checkQuantityForRelation(entry.getKey(), entry.getValue().value) == null)
        {
          ValidationTypeTP.ValidationType validationType =
            ValidationTypeTP.ReestablishOptional;
          IlMessage validationProblemDescription =
            new IlMessage(1000468, entry.getKey().getCHILDVal().getNameForGUIVal());
          ValidationProblemInfoBase problemInfo =
            ItemValidationResult.createValidationProblemObj(problemClass);
          IlMessage troubleshooting = new IlMessage(1000469);
          problemInfo.init(validationProblemDescription, troubleshooting, validationType);
          validationProblems.add(problemInfo);
        }
      }
    }
    if (!validationProblems.isEmpty())
    {
      // All relation-level reestablish warnings are merged into one offer-level result.
      ItemValidationResult validationResult =
        ItemValidationResult.create(null, apOffer, offerOAs, validationProblems);
      if (validationResult != null)
      {
        if (validationResults == null)
        {
          validationResults = new ArrayList<ItemValidationResult>();
        }
        validationResults.add(validationResult);
      }
    }
    return validationResults;
  }

  /**
   * reports a ceased optional product of the offer that may be reestablished
   *
   * @param lastVerProd last version of the product
   * @param offerOAs related to the offer OAs
   * @param apOffer the offer
   * @return validation result, or null if there is no problem
   */
  protected ItemValidationResult runOptionalCeasedCheck (ApItem lastVerProd, List<OmOrderAction> offerOAs,
                                                         ApOffer apOffer)
  {
    List<ValidationProblemInfoBase> validationProblems = null;
    List<ApItem> itemsToReest = new ArrayList<ApItem>();
    ItemValidationResult validationResult = null;
    boolean isCeasePartOfMove =
      lastVerProd.getActionTypeVal().getCode().equals(ActionTypeTP.CM.getCode());
    // The problem is reported only for an optional product whose last version is ceased and whose
    // dominant AP is this offer. A cease that is part of a move does not count.
    if (lastVerProd.getItemStatusVal() == APStatusTP.CE && !isCeasePartOfMove &&
        lastVerProd.getDominantApId().equals(apOffer.getAPId()) && !lastVerProd.isMandatory())
    {
      validationProblems = new ArrayList<ValidationProblemInfoBase>();
      itemsToReest.add(lastVerProd);
      ValidationTypeTP.ValidationType validationType = new ValidationTypeTP.ValidationType();
      IlMessage validationProblemDescription =
        new IlMessage(1000468, lastVerProd.getNameForMessage());
      ValidationProblemInfoBase problemInfo =
        ItemValidationResult.createValidationProblemObj(problemClass);
      IlMessage troubleshooting = null;
      validationType = ValidationTypeTP.ReestablishOptional;
      troubleshooting = new IlMessage(1000469);
      problemInfo.init(validationProblemDescription, troubleshooting, validationType);
      validationProblems.add(problemInfo);
      validationResult =
        ItemValidationResult.create(null, apOffer, offerOAs, validationProblems);
    }
    return validationResult;
  }

  /**
   * encapsulates the context in which business logic from checkRelatedCeasedProducts method
   * should be run.
   *
   * @param offerOAs related to the offer OAs
   * @return true if there is a reestablish OA and offer hierarchy mode is off
   */
  protected boolean shouldCheckRelatedCeasedProducts (List<OmOrderAction> offerOAs)
  {
    // shouldn't be checked in offer hierarchy mode
    if (!Ilinitializer.isOfferHierarchyMode())
    {
      for (OmOrderAction oa : offerOAs)
      {
        if (OaNameGroup.getInstance().isReestablishOA(oa.getOrderTypeNameVal()))
        {
          return true;
        }
      }
    }
    return false;
  }

  protected List<ItemValidationResult> checkBundleConfiguration (ApOffer offer,
                                                                 List<OmOrderAction> offerOAs,
                                                                 ErrorCodeHolder oStatus,
                                                                 String customerID)
  {
    if (!shouldRunBundleConfigurationCheck(offer, offerOAs))
    {
      return null;
    }
    return validateBundleConfiguration(offer, offerOAs, oStatus, customerID);
  }

  /**
   * start processing of a lits of ValidatedItemData objects received in output with
   * generateValidationError(offer, order) and collect info from these ValidatedItemData
   * objects into offer-level ItemValidationResult object.
   *
   * @param offer offer for which we validate bundle configuration
   * @param offerOAs order actions for the offer to validate correctness of bundle
   *                 configuration against it
   * @param oStatus  saves result status of validation
   * @param customerID ID of the customer
   * @return validation results for the offer
   */
  protected List<ItemValidationResult> validateBundleConfiguration (ApOffer offer, List<OmOrderAction> offerOAs,
                                                                   ErrorCodeHolder oStatus,
                                                                   String customerID)
  {
    BundleConfigurationInput input = BundleConfigurationInput.createInstance();
    input.setRootBundleId(offer.getAPIdVal());
    input.setBundleOrderActions(offerOAs);
    // Only when this flag is set does the customer ID reach ValidateBundleConfiguration. Both
    // should* methods reset the flag to false.
    if (checkBundleConfigurationWithEligibility)
    {
      input.setCustomerId(customerID);
    }
    ValidateBundleConfiguration bundleValidateSvc =
      ValidateBundleConfiguration.createInstance();
    bundleValidateSvc.setInput(input);
    oStatus.value = bundleValidateSvc.execute();
    // On a failed execution, null is returned and oStatus carries the error code. Callers treat
    // that as a misconfigured bundle.
    if (oStatus.value != ErrorCode.successCN)
    {
      return null;
    }
    List<ItemValidationResult> validationResults = null;
    BundleConfigurationOutput output = bundleValidateSvc.getOutput();
    if (output != null)
    {
      List<ValidatedItemData> validatedItemList = output.getItemData();
      if (validatedItemList != null)
      {
        validationResults = new ArrayList<ItemValidationResult>();
        for (ValidatedItemData data : validatedItemList)
        {
          // Each item's errors are generated against the input's stored OA list, not offerOAs
          // directly.
          data.generateValidationError(offer, input.getBundleOrderActions());
          if (data.getItemResults() != null)
          {
            validationResults.addAll(data.getItemResults());
          }
        }
      }
    }
    return validationResults;
  }

  /**
   * decide if validation of bundle configuration should be run during the run of
   * validateOffersConfiguration method
   *
   * @param offer offer for which we need to check whether we should check bundle configuration
   * @param offersOAs parameter which is of no use and added to allow for simple replacement of
   *                  this method by the similar checkBundleConfiguration.
   *
   * @return <b>true</b> if the related validateBundleConfiguration method should be run and <b>false</b> otherwise
   */
  protected boolean shouldValidateBundleConfiguration (ApOffer offer, List<OmOrderAction> offersOAs)
  {
    // This resets the eligibility flag, so configuration-only validation never passes a customer
    // ID.
    checkBundleConfigurationWithEligibility = false;

    // don't do anything for simple offers
    return offer.isHierarchyBundle();
  }

  /**
   * decide if validation of bundle configuration should be run during the run of validateOnOfferLevel method
   *
   * @param offer offer for which we need to check whether we should check bundle configuration
   * @param offersOAs OAs which define offers situation
   *
   * @return <b>true</b> if the related validateBundleConfiguration method should be run and <b>false</b> otherwise
   */
  protected boolean shouldRunBundleConfigurationCheck (ApOffer offer,
                                                       List<OmOrderAction> offersOAs)
  {
    // The flag is reset here, so the customer ID is never passed to the bundle validation unless
    // an override sets the flag again after this call.
    checkBundleConfigurationWithEligibility = false;

    // don't do anything for simple offers
    boolean res = offer.isHierarchyBundle();
    if (res)
    {
      OaNameGroup nameGroup = OaNameGroup.getInstance();
      ActionTypeTP.ActionType actionType = null;

      // this flag will tell us whether we should check bundle configuration
      res = false;
      // The check runs if any OA is a reestablish, cease or cease-part-of-move. It also runs for a
      // provide flagged as adding a product to the offer, and for a provide, change or
      // provide-part-of-move whose originating offer is this offer. The loop does not stop early,
      // so a later OA cannot turn it off.
      for (OmOrderAction oa : offersOAs)
      {
        actionType = oa.getOrderTypeNameVal();
        oa.getAPITEM_RELVal().getDOMINANTVal().getAPIdVal();
        if (nameGroup.isReestablishOA(actionType) ||
            nameGroup.isCeaseOA(actionType) ||
            nameGroup.isCeasePartOfMoveOA(actionType))
        {
          res = true;
        }
        else
        if (nameGroup.isProvideOA(actionType))
        {
          if (oa.getAddProductToOfferIndVal())
          {
            res = true;
          }
          else
          if (oa.getofferApID() != null)
          {
            //Originating Offer (for root offer)
            if (oa.getofferApID().equals(offer.getAPIdVal()))
            {
              res = true;
            }
          }
        }
        else
        if (nameGroup.isChangeOA(actionType))
        {
          //Originating Offer (for root offer)
          if (oa.getofferApID() != null)
          {
            if (oa.getofferApID().equals(offer.getAPIdVal()))
            {
              res = true;
            }
          }
        }
        else
        if (nameGroup.isProvidePartOfMoveOA(actionType))
        {
          //Originating Offer (for root offer)
          if (oa.getofferApID() != null)
          {
            if (oa.getofferApID().equals(offer.getAPIdVal()))
            {
              res = true;
            }
          }
        }
      }
    }
    return res;
  }

  /**
   * Check Offer Integrity:
   * <p/>
   * Check that all the (sub-) relations of the offer are within quantity range.
   *
   * @param offer    the offer context on which we check the product quantities.
   * @param offersOAs OAs which define offers situation
   * @return detected violations of quantity range
   */
  public List<ItemValidationResult> checkOfferIntegrity (ApOffer offer, List<OmOrderAction> offersOAs)
  {
    // Uses no canceled OAs or products and always builds troubleshooting text.
    return checkOfferIntegrity(offer, offersOAs, new ArrayList<OmOrderAction>(),
                               null, true);
  }

  /**
   * Check Offer Integrity. <br>
   * <p/>
   * Check that all the (sub-) relations of the offer are within quantity range.
   *
   * @param offer    the offer context on which we check the product quantities.
   * @param offersOAs OAs which define offers situation
   * @param canceledOAs ceased product orders to consider as canceled.
   * @param canceledPrtoducts ceased product AP items to consider as canceled.
   * @param withTroubleshooting indicator to enable/disable generation of troubleshooting
   *          message.
   *@return detected violations of quantity range
   */
  public
  List<ItemValidationResult> checkOfferIntegrity (
                                                 ApOffer offer,
                                                 List<OmOrderAction> offersOAs,
                                                 List<OmOrderAction> canceledOAs,
                                                 List<ApItem> canceledPrtoducts,
                                                 boolean withTroubleshooting) {

    ItemValidationResult validationResult =
      null;

    List<ItemValidationResult> validationResults =
      null;

    /** ** Offer Integrity *** */
    List<ApItem> products = null;
    Map<Relation, IntegerHolder> relQuantities =
      new HashMap<Relation, IntegerHolder>();
    Map<Relation, IntegerHolder> relQuantitiesNotCeased =
      new HashMap<Relation, IntegerHolder>();
    List<ValidationProblemInfoBase> validationProblems =
      null;

    ListHolder productsH = new ListHolder(products);

    boolean isCeaseOrderAction = false;

    OmOrderAction changeOwnershipOA = null;
    //do we have cease order action associated with the processed order
    for (OmOrderAction omOrderAction : offersOAs)
    {
      // isCeaseOrderAction becomes true if any OA is a cease; it then selects the cease
      // troubleshooting texts in handleProblem. Only the first change-ownership OA is kept, for
      // light constraint creation.
      if (!isCeaseOrderAction)
      {
        isCeaseOrderAction =
          OaNameGroup.getInstance().isCeaseOA(omOrderAction.
            getOrderTypeNameVal());
      }
      if (changeOwnershipOA == null &&
          OaNameGroup.getInstance().isChangeOwnershipOA(omOrderAction.getOrderTypeNameVal()))
      {
        changeOwnershipOA = omOrderAction;
      }
    }

    Map<Integer, List<OmOrderAction>> problemsMap = new HashMap<Integer, List<OmOrderAction>>();
    ErrorCode resCode = offer.getProductsAndUsedRelations(productsH, relQuantities, relQuantitiesNotCeased,
                                                          isCeaseOrderAction, canceledOAs,
                                                          canceledPrtoducts);
    if (resCode != ErrorCode.successCN && !problemsMap.isEmpty())
    {
      List<ItemValidationResult> validationResList = new ArrayList<ItemValidationResult>();
      // report each problem separately
      for (Map.Entry<Integer, List<OmOrderAction>> problemEntry : problemsMap.entrySet())
      {
        IlMessage validationProblemDescription = new IlMessage(problemEntry.getKey().intValue());
        ValidationProblemInfoBase problemInfo = ItemValidationResult.createValidationProblemObj(problemClass);
        problemInfo.init(validationProblemDescription, null, new ValidationTypeTP.ValidationType());
        List<ValidationProblemInfoBase> validationProbs =  new ArrayList<ValidationProblemInfoBase>(Arrays.asList(problemInfo));
        validationResList.add(ItemValidationResult.create(null, offer, problemEntry.getValue(), validationProbs));
      }
      return validationResList;
    }
    // With no non-ceased relations, an empty list is returned. The later path returns null when
    // nothing is found.
    if (relQuantitiesNotCeased.isEmpty())
      return new ArrayList<ItemValidationResult>();

    // in case of success problemsMap is not relevant -> don't analyze it

    // quantity validation follows
    if (resCode == ErrorCode.successCN)
    {
      // return new relation maps with mapping from relation ID to it's
      // quantities
      Map<String, Integer> relQuantityByRelID =
        mapRelQuantitiesByRelID(relQuantitiesNotCeased);

      ProductOfferDefinition pcOffer = (ProductOfferDefinition) offer.getCatalogItem();
      Iterator subRelationsIt = pcOffer.getSubRelations().iterator();
      while (subRelationsIt.hasNext())
      {
        Relation pcrelation = (Relation) subRelationsIt.next();
        // Only relations whose child is a product are checked. A relation with no live instances
        // counts as 0, so a mandatory one is reported.
        if (pcrelation.getCHILDVal().getitemType() == CatalogItemTypeTP.PR)
        {
          Integer existingItemsQuant = relQuantityByRelID.get(pcrelation.getRelationIdVal());
          if (existingItemsQuant == null)
            existingItemsQuant = 0;
          Integer msgId =
            checkQuantityForRelation(pcrelation, existingItemsQuant);
          if (msgId != null)
          {
            // The ceased count is the total for the relation minus the live count by ID. For
            // example, 3 in total and 1 live means 2 ceased, so the reestablish troubleshooting
            // text is chosen. A relation absent from relQuantities gives 0 ceased.
            int ceasedItemsQuant = 0;
            if (relQuantities.containsKey(pcrelation))
              ceasedItemsQuant  = relQuantities.get(pcrelation).value - existingItemsQuant;
            boolean isReestablishNeeded = (ceasedItemsQuant > 0);
            ValidationProblemInfoBase res =
              handleProblem(msgId, pcrelation, offer, isReestablishNeeded, withTroubleshooting, isCeaseOrderAction);
            if (validationProblems == null)
              validationProblems = new ArrayList<ValidationProblemInfoBase>();
            validationProblems.add(res);

            // missing mandatory product on change ownership: if a light constraint on the
            // ceasing OA exists or was created, use the related troubleshooting message
            if (changeOwnershipOA != null && 1000416 == msgId.intValue() &&
                createLightConstraint(offer, pcrelation.getRelationIdVal(), changeOwnershipOA) != null)
            {
              res.setTroubleshooting(new IlMessage(1000615, pcOffer.getNameForGUIVal()));
            }
          }
        }
      }

      if (validationProblems != null && !validationProblems.isEmpty())
      {
        validationResult =
          ItemValidationResult.create(null, offer, offersOAs, validationProblems);

        if (validationResults == null)
        {
          validationResults = new ArrayList<ItemValidationResult>();
        }
        validationResults.add(validationResult);
      }
    }

    return validationResults;
  }

  /**
   * creates Light Constraint between cease OA of item related to problematic relation and dependentOA needed to process
   * that problematic relation to take it out of the ceased state.
   * @param offer offer with broken quantity
   * @param problematicRelationID the relation that while examining we found that its quantity is broken
   * @param dependentOA - the change ownership OA interested in light constraint creation
   * @return new lightConstraint or existing lightConstraint
   */
  private LightConstraint createLightConstraint (ApOffer offer, String problematicRelationID,
                                                OmOrderAction dependentOA)
  {
    LightConstraint lc = null;
    OmOrderActionHolder enableOaHolder = new OmOrderActionHolder(null);
    ObjectHolder constraintH = new ObjectHolder();
    if (checkIfLightConstraintShouldBeCreated(offer, problematicRelationID, enableOaHolder,
                                              dependentOA, constraintH))
    {
      OmOrderAction enableOA = enableOaHolder.value;
      boolean isSuspendedInCurrentMethod = false;
      try
      {
        // if transaction wasn't suspended for us -- we should suspend it here to
        // create LC
        if (!Transaction.isSuspended())
        {
          Transaction.suspend();
          isSuspendedInCurrentMethod = true;
        }
        lc =
            LightConstraint
              .createConstraint(dependentOA, true, true, enableOA, true, true, null, null,
                                PerformedActionTypeTP.NOP);
        DataManagerFactory.get().insertObject(lc);
      }
      catch (DataManagerException e)
      {
        // A data manager failure is reported on the session message stack rather than thrown.
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      finally
      {
        if (isSuspendedInCurrentMethod)
        {
          Transaction.resume();
        }
      }
    }
    else
    {
      // When no new constraint is needed, the existing active constraint is returned, or null if
      // none was found.
      lc = (LightConstraint)constraintH.value;
    }

    return lc;
  }

  /**
   * analyzes the situation and checks whether a light constraint of dependentOA on an OA that was ceasing product from
   * catalog relation should be created
   * @param offer - offer in quantity status of which we check whether it is conforms to product catalog definition
   * @param problematicRelationID the relation that while examining we found that its quantity is broken
   * @param orderActionH - [OUT] OA of product ceasing process
   * @param dependentOA   - OA that should depend via light constraint on cease OA found while examining situation
   * @param constraintH - [OUT] if constraint exists, the object holding existing constraint
   * @return true if light constraint between dependentOA and the found OA should be created, false otherwise
   */
  private boolean checkIfLightConstraintShouldBeCreated (ApOffer offer, String problematicRelationID,
                                                         OmOrderActionHolder orderActionH, OmOrderAction dependentOA,
                                                         ObjectHolder constraintH)
  {
    List<ApItem> products = offer.getProducts();
    boolean doCreateConstraint = false;
    for (ApItem product : products)
    {
      // Only products whose version is in OR state are considered. The relation ID comes from the
      // item, or from its catalog relation when the item has none.
      if (product.getVersionStateVal() != APStateTP.OR)
      {
        continue;
      }

      String relation2Offer = (product.getRelationIdVal() != null) ?
        product.getRelationIdVal() : product.getPCRelation().getRelationIdVal();

      // The first OR product on the problematic relation whose OA is a cease type supplies the
      // enabling OA.
      if (relation2Offer.equals(problematicRelationID) &&
         OmHooks.isCeaseOaType(product.getOrderActionType()))
      {
        orderActionH.value = product.getOrderAction();
        break;
      }
    }


    if (orderActionH.value != null)
    {
      constraintH.value =
          LightConstraint.findActiveLightConstraint(orderActionH.value, dependentOA, null,
                                                    PerformedActionTypeTP.NOP);
      // A constraint is created only when no active one already links the two OAs and
      // LightConstraint allows it.
      if (constraintH.value == null)
      {
        doCreateConstraint =
            LightConstraint.isValidToCreate(orderActionH.value, dependentOA, null,
                                            PerformedActionTypeTP.NOP);
      }
    }

    return doCreateConstraint;
  }

  /**
   * Aggregates quantities: creates new relation-map where key is relation-id instead of relation
   * itself
   *
   * @param relMap quantities by relation
   * @return summed positive quantities by relation ID
   */
  private Map<String, Integer> mapRelQuantitiesByRelID (Map<Relation, IntegerHolder> relMap)
  {
    Map<String, Integer> relQuantityByRelID = new HashMap<String, Integer>();

    for (Map.Entry<Relation, IntegerHolder> entry : relMap.entrySet())
    {
      String relID = entry.getKey().getRelationIdVal();
      IntegerHolder iH = entry.getValue();
      // Null and non-positive counts are ignored. For example, entries (R1: 2), (R1: 1) and (R2:
      // 0) give R1 = 3 and no R2 key.
      if (iH != null && iH.value > 0)
      {
        Integer q = relQuantityByRelID.get(relID);
        if (q == null)
        {
          q = 0;
        }
        relQuantityByRelID.put(relID, q.intValue() + iH.value);
      }
    }
    return relQuantityByRelID;
  }

  protected List<ItemValidationResult> validateOnProductLevel (List<OmOrderAction> orderActions)
  {
    List<ItemValidationResult> validationResults = null;
    ItemValidationResult result;
    // Returns null for null or empty input, and otherwise a list that may be empty.
    if (orderActions != null && !orderActions.isEmpty())
    {
      validationResults = new ArrayList<ItemValidationResult>();

      // now validate each OA separately
      for (OmOrderAction oa : orderActions)
      {
        // check product salability
        result = checkProductSalability(oa);
        if (result != null)
        {
          validationResults.add(result);
        }
      }
    }

    return validationResults;
  }

  /**
   * Check Product Salability:
   * <p/>
   * Check if product is valid to reestablish/provide on date
   *
   * @param oa Order Action to validate.
   * @return detected violations of salability
   */
  protected ItemValidationResult checkProductSalability (OmOrderAction oa)
  {
    ItemValidationResult res = null;

    if (shouldRunProductSalabilityCheck(oa))
    {
      if (Ilinitializer.isOfferHierarchyMode())
      {
        res = runProductSalabilityCheckOH(oa);
      }
      else
      {
        res = runProductSalabilityCheck(oa);
      }

      res = finalizeResultOfProductSalabilityCheck(res);
    }
    return res;
  }

  /**
   * product salability check for offer hierarchy mode; does nothing by default
   * @return null
   */
  protected ItemValidationResult runProductSalabilityCheckOH (OmOrderAction oa)
  {
    return null;
  }

  protected boolean shouldRunProductSalabilityCheck (OmOrderAction oa)
  {
    // Product salability is checked only for reestablish OAs.
    boolean res = false;
    OaNameGroup nameGroup = OaNameGroup.getInstance();
    if (nameGroup.isReestablishOA(oa.getOrderTypeNameVal()))
    {
      res = true;
    }

    return res;
  }

  protected ItemValidationResult runProductSalabilityCheck (OmOrderAction oa)
  {
    ItemValidationResult res = null;
    ApItem product = oa.getAPITEM_RELVal();
    PcProductDefinition pcProduct = product.getProductDefinition();
    Date currdate = null;
    List<ValidationProblemInfoBase> validationProblems = null;
    if (!pcProduct.isValidOnDate(DateContextTP.SL, currdate))
    {
      validationProblems = new ArrayList<ValidationProblemInfoBase>();
      IlMessage validationProblemDescription = new IlMessage(1000419);
      ValidationProblemInfoBase problemInfo = ItemValidationResult.createValidationProblemObj(problemClass);
      problemInfo.init(validationProblemDescription, null, ValidationTypeTP.NotSalable);
      validationProblems.add(problemInfo);
    }

    List<OmOrderAction> orderActions = new ArrayList<OmOrderAction>();
    orderActions.add(oa);
    if (validationProblems != null && !validationProblems.isEmpty())
    {
      res = ItemValidationResult.create(product, null, orderActions, validationProblems);
    }

    return res;
  }

  protected ItemValidationResult finalizeResultOfProductSalabilityCheck (ItemValidationResult input)
  {
    return input;
  }

  /**
   * This is an extension point for customizations. By default it returns null, meaning no extra
   * results.
   */
  protected List<ItemValidationResult> performAdditionalTests (ApOffer offer,
                                                                List<OmOrderAction> offersOAs)
  {
    // by default - nop
    // but used by specific customizations
    return null;
  }

  /**
   * Check Products In Offer Under Single Subscription (Subscription Quantity): <p/> Check that all the the products belonging to an offer, that belong
   * to the same subscription group (customer ID), don't violate given quantities.
   *
   * @param offer    the offer context on which we check the product subscription quantities.
   * @param offersOAs OAs which define offers situation
   * @return detected violations of subscription quantity
   */

  protected List<ItemValidationResult> checkProductsInOfferUnderSingleSubscription (ApOffer offer,
                                                                                    List<OmOrderAction> offersOAs)
  {
    if (!shouldRunProductsInOfferUnderSingleSubscriptionCheck(offer, offersOAs))
    {
      return null;
    }

    List<ItemValidationResult> res = checkProductsInOfferForCustomer(offer, offersOAs);

    res = finalizeResultOfProductsInOfferUnderSingleSubscriptionCheck(res);

    return res;
  }

  public boolean shouldRunProductsInOfferUnderSingleSubscriptionCheck (ApOffer offer,
                                                                       List<OmOrderAction> offersOAs)
  {
    // Runs only when some OA changes the subscription group or the ownership.
    boolean res = false;
    OaNameGroup nameGroup = OaNameGroup.getInstance();
    for (OmOrderAction oa : offersOAs)
    {
      ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
      if (nameGroup.isChangeSubscriptionGroupOA(actionType) ||
          nameGroup.isChangeOwnershipOA(actionType))
      {
        res = true;
        break;
      }
    }

    return res;
  }

  protected List<ItemValidationResult> finalizeResultOfProductsInOfferUnderSingleSubscriptionCheck (List<ItemValidationResult> result)
  {
    return result;
  }

  /**
   * Subscription Quantity: <p/> Check that all the the products belonging to an offer, that belong to the same subscription group (customer ID), don't
   * violate given quantities.
   *
   * @param apOffer   the offer context on which we check the product subscription quantities.
   * @param offerOAs OAs which define offers situation
   * @return detected violations of subscription quantity
   */
  public List<ItemValidationResult> checkProductsInOfferForCustomer (ApOffer apOffer,
                                                                     List<OmOrderAction> offerOAs)
  {
    ItemValidationResult validationResult = null;

    List<ItemValidationResult> validationResults = null;

    List<ApItem> allProducts = null;

    List<ValidationProblemInfoBase> validationProblems = new ArrayList<ValidationProblemInfoBase>();
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    boolean isChangeOwnerShip = false;
    boolean isChangeSubscriptionGroup = false;
    // All OAs are taken to belong to the same order, and that order is read from the first one.
    // offerOAs must not be empty.
    String currentOrderId = offerOAs.get(0).getorder().getOrderUnitIdVal();
    // The loop stops at the first OA that is either change ownership or change subscription group.
    // If an offer has both, whichever comes first in list order decides the problem type below.
    for (OmOrderAction oa : offerOAs)
    {
      //Check Products In Offer Under Single Subscription \ Change Ownership
      ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
      if (oaNameGroup.isChangeOwnershipOA(actionType))
      {
        isChangeOwnerShip = true;
        break;
      }
      else if (oaNameGroup.isChangeSubscriptionGroupOA(actionType))
      {
        isChangeSubscriptionGroup = true;
        break;
      }
    }
    String customer =
      null; // first encountered customer in last AP ver items (except ceased items)
    allProducts = apOffer.getProductsAllStatus();
    for(ApItem product : allProducts)
    {
      ApItem lastVersionProduct = (ApItem)product.getLastVersion();
      OmOrderAction orderAction = lastVersionProduct.getOrderActionVal();
      // This flags a product whose last version is still in OR state under an order other than the
      // current one. On change ownership, it counts only when that pending OA is a Cease, not a
      // CeasePartOfMove, and offer hierarchy mode is on.
      if(lastVersionProduct.getVersionStateVal() == APStateTP.OR &&
         !orderAction.getorder().getOrderUnitIdVal().equals(currentOrderId) &&
         (!isChangeOwnerShip ||
         // on change ownership only an item of a Cease (not CeasePartOfMove) OA counts, in offer hierarchy mode
         (!oaNameGroup.isCeasePartOfMoveOA(orderAction.getOrderTypeNameVal()) &&
          oaNameGroup.isCeaseOA(orderAction.getOrderTypeNameVal()) &&
          Ilinitializer.isOfferHierarchyMode())
        )
      )
      {
        ValidationTypeTP.ValidationType validationType =
          new ValidationTypeTP.ValidationType();
        IlMessage validationProblemDescription = new IlMessage(1000452);
        ValidationProblemInfoBase problemInfo =
          ItemValidationResult.createValidationProblemObj(problemClass);
        IlMessage troubleshooting = null;
        validationType =
          ValidationTypeTP.PendingFromDifferentSubscriptionGroup;
        troubleshooting = new IlMessage(1000455);
        problemInfo.init(validationProblemDescription, troubleshooting,
                         validationType);
        validationProblems.add(problemInfo);
      }
      // The first last-version product that is not ceased fixes the reference customer. Each later
      // non-ceased product with a different customer adds one problem. For example, customers A,
      // A, B give one problem and A, B, C give two.
      if (lastVersionProduct.getFinalStatusVal() != APStatusTP.CE)
      {
        if (customer == null)
        {
          customer = lastVersionProduct.getCustomerIdVal();
        }
        else
        {
          if(!lastVersionProduct.getCustomerIdVal().equals(customer))
          {
            ValidationTypeTP.ValidationType validationType =
              new ValidationTypeTP.ValidationType();
            IlMessage validationProblemDescription = null;
            ValidationProblemInfoBase problemInfo =
              ItemValidationResult.createValidationProblemObj(problemClass);
            IlMessage troubleshooting = null;
            if(isChangeOwnerShip)
            {
              validationType =
                ValidationTypeTP.InvalidChangeOwnerShip;
              validationProblemDescription = new IlMessage(1000466);
              troubleshooting = new IlMessage(1000453);
            }
            else if(isChangeSubscriptionGroup)
            {
              validationType =
                ValidationTypeTP.InvalidSubscriptionGroup;
              validationProblemDescription = new IlMessage(1000452);
              troubleshooting = new IlMessage(1000454);
            }
            problemInfo.init(validationProblemDescription, troubleshooting,
                             validationType);
            validationProblems.add(problemInfo);
          }
        }
      }
    }
    if (validationProblems != null && !validationProblems.isEmpty())
    {
      if (validationResults == null)
      {
        validationResults = new ArrayList<ItemValidationResult>();
      }
      validationResult =
          ItemValidationResult.create(null, apOffer, offerOAs, validationProblems);
      validationResults.add(validationResult);
    }
    return validationResults;
  }

  /**
   * checks whether the offer has a product that is not ceased, skipping products of Cease OAs
   *
   * @param offer the offer
   * @return true if an active product exists
   */
  protected boolean isActiveProdustsExist (ApOffer offer)
  {
    boolean isActiveProductExists = false;
    List<ApItem> offerProducts = offer.getProductsAllStatus();
    ApItem assignedItem = null;
    List oaGroupNames = new TypedList(String.class);
    oaGroupNames.add("Cease");
    for (ApItem item : offerProducts)
    {
      // Items whose main item's action type is in the "Cease" group are skipped outright.
      if (OaNameGroup
        .getInstance()
        .isFromOAType(oaGroupNames,
                      (ActionTypeTP.ActionType) ActionTypeTP.def
                        .findByCode(item.getMainItem().getActionTypeVal().getCode()))
      )
      {
        continue;
      }
      // For an item in OR state, the currently assigned item is checked instead. If none is
      // assigned, the item does not count as active.
      if (item.getVersionStateVal() == APStateTP.OR)
      {
        assignedItem =
            ApController.getCurrentlyAssignedItem(item.getMainItem().getAPId(),
                                                  new ErrorCodeHolder());
        if (assignedItem == null)
        {
          continue;
        }
        item = assignedItem;
      }
      if (!item.getStatus().equals("CE"))
      {
        isActiveProductExists = true;
      }
    }
    return isActiveProductExists;
  }

  /**
   * Quantity: <p/> Check that all the (sub-) relations of the offer are within quantity range.
   *
   * @param offer     the offer context on which we check the product quantities.
   * @param offersOAs OAs which define offers situation
   * @return detected violations of quantity range
   */
  public List<ItemValidationResult> checkProductQuantityInOffer (ApOffer offer, List<OmOrderAction> offersOAs)
  {
    if (!shouldRunProductQuantityInOfferCheck(offer, offersOAs))
    {
      return null;
    }

    List<ItemValidationResult> res = checkOfferIntegrity(offer, offersOAs, new ArrayList<OmOrderAction>(),
                                                         null, true);

    res = finalizeResultOfProductQuantityInOfferCtxCheck(res);

    return res;
  }

  protected boolean shouldRunProductQuantityInOfferCheck (ApOffer offer,
                                                          List<OmOrderAction> offersOAs)
  {
    boolean res = false;
    OaNameGroup nameGroup = OaNameGroup.getInstance();
    for (OmOrderAction oa : offersOAs)
    {
      // The quantity check runs if any OA reestablishes, ceases or changes ownership.
      if (nameGroup.isReestablishOA(oa.getOrderTypeNameVal()) ||
          nameGroup.isCeaseOA(oa.getOrderTypeNameVal()) ||
          nameGroup.isChangeOwnershipOA(oa.getOrderTypeNameVal()))
      {
        res = true;
        break;
      }
    }

    return res;
  }

  protected List<ItemValidationResult> checkProductQuantityInProductCtx (List<OmOrderAction> orderActions)
  {
    List<ItemValidationResult> validationResults = null;

    // validate each element in the set separately: check product quantity
    if (orderActions != null && !orderActions.isEmpty())
    {
      validationResults = new ArrayList<ItemValidationResult>();
    }
    for (OmOrderAction oa : orderActions)
    {
      ItemValidationResult res = checkProductQuantity(oa.getAPITEM_RELVal());
      res = finalizeResultOfProductQuantityInProductCtxCheck(res);
      if (res != null)
      {
        validationResults.add(res);
      }
    }
    return validationResults;
  }

  protected ItemValidationResult finalizeResultOfProductQuantityInProductCtxCheck (ItemValidationResult result)
  {
    return result;
  }

  /**
   * Quantity
   * <p/>
   * <p/>
   * Check that all the (sub-) relations of the offer are within quantity range.
   *
   * @param product Item object on which we check its offer (sub-) relations.
   * @return detected violation of quantity range
   */
  public ItemValidationResult checkProductQuantity (ApItem product)
  {
    ItemValidationResult res = null;
    IlMessage desription = null;
    ApItem mainItem = product.getMainItem();
    List<ValidationProblemInfoBase> problemsList = null;

    // 0. Entitlement; is used for checking quantity for over whole "product" relations;
    ApOffer offer = mainItem.getOffer();
    Relation relation2Offer = mainItem.getRootRelationVal();
    // The ApContext user is set only around the relation query and always reset in finally, even
    // on failure.
    ApContext.setUser(CheckProductQuantityCN);
    List<ApVersion> productInstances = null;
    try
    {
      offer.setDefaultContext();
      productInstances =
          offer.getRelationInstances(relation2Offer, APStatusTP.AC);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // A failure to read the instances is pushed as a session message, and null is returned,
      // meaning no quantity problem is reported.
      return null;
    }
    finally
    {
      ApContext.resetUser();
    }
    // This is the number of active instances of the product's relation to its offer.
    int realQ = productInstances.size();

    // check quantity against the relation to the offer
    Integer messageID = checkQuantityForRelation(relation2Offer, realQ);

    if (messageID != null)
    {
      String productName = mainItem.getProductName();
      desription = new IlMessage(messageID.intValue(), productName);
      ValidationProblemInfoBase validationSrvProblemInfo = ItemValidationResult.createValidationProblemObj(problemClass);
      validationSrvProblemInfo.init(desription, null, ValidationTypeTP.InvalidQuantity);
      problemsList = new ArrayList<ValidationProblemInfoBase>();
      problemsList.add(validationSrvProblemInfo);
    }

    List<OmOrderAction> oas = new ArrayList<OmOrderAction>();
    oas.add(mainItem.getOrderAction());
    if (problemsList != null && !problemsList.isEmpty())
    {
      res = ItemValidationResult.create(mainItem, null, oas, problemsList);
    }
    return res;
  }

  /**
   * check quantity for relation.
   *
   * @param relation     quantity relation.
   * @param realQuantity actual quantity.
   * @return message ID of the violation, or null if the quantity is valid
   */
  protected Integer checkQuantityForRelation (Relation relation, int realQuantity)
  {
    Integer res = null;

    // mandatory check
    if (realQuantity == 0 &&
        relation.getIsMandatoryVal() == BooleanValTP.TRUE)
    {
      res = 1000416;
      return res;
    }

    int minQ = relation.getMinimumQuantityVal();
    if (realQuantity < minQ)
    {
      res = 1000413;
      return res;
    }

    int maxQ = relation.getMaximumQuantityVal();
    if (realQuantity > maxQ)
    {
      res = 1000412;
      return res;
    }
    return res;
  }

  /**
   * checks quantities of the offer relations
   *
   * @param offer the offer
   * @param relatedOrderActions of order actions that affect the offer in current order. Used in order to create link between problem and creators.
   * @return detected violations of quantity range
   */
  protected ItemValidationResult checkProductQuantityInOfferCtx (ApOffer offer,
                                                                 List<OmOrderAction> relatedOrderActions)
  {
    ItemValidationResult validationResult = null;

    /** ** Offer Integrity *** */
    List<ApItem> products = null;
    Map<Relation, IntegerHolder> relQuantities =
      new HashMap<Relation, IntegerHolder>();
    Map<Relation, IntegerHolder> relQuantitiesNotCeased =
      new HashMap<Relation, IntegerHolder>();
    ListHolder productsH = new ListHolder(products);
    ErrorCode resCode =
      offer.getProductsAndUsedRelations(productsH,
                                        relQuantities,
                                        relQuantitiesNotCeased);
    if (resCode == ErrorCode.successCN)
    {
      List<ValidationProblemInfoBase> validationProblems = null;
      if (relQuantitiesNotCeased != null && !relQuantitiesNotCeased.isEmpty())
      {
        // Troubleshooting text is always produced in this context.
        boolean withTroubleshooting = true;
        for (Map.Entry<Relation, IntegerHolder> entry : relQuantitiesNotCeased.entrySet())
        {
          Relation rel = entry.getKey();
          int existingItemsQuant = entry.getValue().value;
          Integer msgId =
            checkQuantityForRelation(rel, existingItemsQuant);
          if (msgId != null)
          {
            // Every relation in the not-ceased map is expected to have an entry in the total map
            // as well.
            int ceasedItemsQuant  = relQuantities.get(rel).value - existingItemsQuant;
            boolean isReestablishNeeded = (ceasedItemsQuant > 0);
            ValidationProblemInfoBase res =
              handleProblem(msgId, rel, offer, isReestablishNeeded, withTroubleshooting);
            if (validationProblems == null)
              validationProblems = new ArrayList<ValidationProblemInfoBase>();
            validationProblems.add(res);
          }
        }
      }
      if (validationProblems != null && !validationProblems.isEmpty())
      {
        validationResult =
          ItemValidationResult.create(null, offer, relatedOrderActions, validationProblems);
      }
    }

    return validationResult;
  }

  protected List<ItemValidationResult> finalizeResultOfProductQuantityInOfferCtxCheck (List<ItemValidationResult> result)
  {
    return result;
  }

  /**
   * handle error according to specified issue ID
   *
   * @param messageID            ID of the detected problem message
   * @param relation             which we deal with
   * @param offer                target offer
   * @param isReestablishNeeded  if it is necessary to review reestablishment of ceased items
   * @param withTroubleshooting- if true - troubleshooting IlMessage will be created.
   * @return created ValidationProblemInfoBase object
   */
  protected ValidationProblemInfoBase handleProblem (int messageID,
                                                     Relation relation,
                                                     ApOffer offer,
                                                     boolean isReestablishNeeded,
                                                     boolean withTroubleshooting) {

    // With this overload the OA is never treated as a cease, so the non-cease troubleshooting
    // texts apply.
    return handleProblem(messageID, relation, offer, isReestablishNeeded,
                    withTroubleshooting, false);
  }

  /**
   * handle error according to specified issue ID
   *
   * @param messageID            ID of the detected problem message
   * @param relation             which we deal with
   * @param offer                target offer
   * @param isReestablishNeeded  if it is necessary to review reestablishment of ceased items
   * @param withTroubleshooting- if true - troubleshooting IlMessage will be created.
   * @param isCeaseOrderAction - boolean value to indicate whether the subject order action is of type "Cease"
   * @return created ValidationProblemInfoBase object
   */
  protected ValidationProblemInfoBase handleProblem (int messageID,
                                                     Relation relation,
                                                     ApOffer offer,
                                                     boolean isReestablishNeeded,
                                                     boolean withTroubleshooting,
                                                     boolean isCeaseOrderAction)
  {
    String productName = relation.getCHILDVal().getNameForGUIVal();

    IlMessage desription = new IlMessage(messageID, productName);
    IlMessage troubleshooting = null;

    ValidationProblemInfoBase problemInfo =
        ItemValidationResult.createValidationProblemObj(problemClass);

    if (withTroubleshooting)
    {
      // On a cease order, only missing-mandatory and below-minimum get troubleshooting, with no
      // reestablish hint. Exceeding the maximum never gets troubleshooting text.
      if (isCeaseOrderAction)
      {
        if (messageID == 1000416)
        {
          troubleshooting = new IlMessage(1000471);
        }
        else if (messageID == 1000413)
        {
          troubleshooting = new IlMessage(1000415, productName);
        }
      }
      else
      {
        if (messageID == 1000416)
        {
          if (isReestablishNeeded)
          {
            String serviceId = null;
            // The service ID is taken from the first ceased instance of the relation, if any, and
            // passed through Utils.strCast before going into the message.
            List<ApItem> ceasedItems = offer.getRelationInstances(relation, APStatusTP.CE);
            if (ceasedItems != null && !ceasedItems.isEmpty())
            {
              serviceId = ceasedItems.get(0).getServiceIdVal();
            }
            serviceId = Utils.strCast(serviceId);
            troubleshooting = new IlMessage(1000417, productName, serviceId);
          }
          else
          {
            troubleshooting = new IlMessage(1000418, productName);
          }
        }
        else if (messageID == 1000413)
        {
          if (isReestablishNeeded)
          {
            String serviceId = null;
            List<ApItem> ceasedItems = offer.getRelationInstances(relation, APStatusTP.CE);
            if (ceasedItems != null && !ceasedItems.isEmpty())
            {
              serviceId = ceasedItems.get(0).getServiceIdVal();
            }
            serviceId = Utils.strCast(serviceId);
            troubleshooting = new IlMessage(1000414, productName, serviceId);
          }
          else
          {
            troubleshooting = new IlMessage(1000415, productName);
          }
        }
      }
    }
    problemInfo.init(desription, troubleshooting, ValidationTypeTP.InvalidQuantity);
    // The catalog relation is attached so the problem can be traced to the relation that broke.
    problemInfo.setCatalogRelation(relation);
    return problemInfo;
  }

  /**
   * Split list of OAs into subsets (of those OAs related to offers). An OA is deemed to belong to an offer if it is
   * related to an item which has an offer.
   *
   * @param orderActions orderActions set whose elements should be grouped by offer.
   * @return map (offer context -&gt; subset of OAs)
   */
  public Map<ApOffer, List<OmOrderAction>> groupOAsByOffers (List<OmOrderAction> orderActions)
  {
    // OAs whose item has no offer are dropped. OAs keep their input order within each list, but
    // offer iteration order is not defined.
    Map<ApOffer, List<OmOrderAction>> offersOAsMap = new HashMap<ApOffer, List<OmOrderAction>>();

    for (OmOrderAction oa : orderActions)
    {
      ApItem item = oa.getAPITEM_RELVal();

      // check if product related to offer (bundle)
      ApOffer offer = item.getOffer();
      if (offer == null)
      {
        continue;
      }

      List<OmOrderAction> offerOAs = offersOAsMap.get(offer);
      if (offerOAs == null)
      {
        offerOAs = new ArrayList<OmOrderAction>();
        offerOAs.add(oa);

        offersOAsMap.put(offer, offerOAs);
      }
      else
      {
        offerOAs.add(oa);
      }
    }

    return offersOAsMap;
  }

  /**
   * Unlike groupOAsByOffers, this also groups OAs under the offer they originated from. The result
   * feeds the hierarchy-wide bundle checks.
   */
  protected Map<ApOffer, List<OmOrderAction>> groupAllOAsByOffers (List<OmOrderAction> orderActions)
  {
    Map<ApOffer, List<OmOrderAction>> extendedOffersOAsMap = new HashMap<ApOffer, List<OmOrderAction>>();

    for (OmOrderAction oa : orderActions)
    {
      ApItem item = oa.getAPITEM_RELVal();

      // check if product related to offer (bundle)
      ApOffer offer = item.getOffer();
      if (offer != null)
      {
        List<OmOrderAction> offerOAs = extendedOffersOAsMap.get(offer);
        if (offerOAs == null)
        {
          offerOAs = new ArrayList<OmOrderAction>();
          offerOAs.add(oa);

          extendedOffersOAsMap.put(offer, offerOAs);
        }
        else
        {
          offerOAs.add(oa);
        }
      }
      // the OA also belongs to the offer it was originally related to
      if (oa.getofferApID() != null &&
          (offer == null || !oa.getofferApID().equals(offer.getAPIdVal())))
      {
        String oldOfferID = oa.getofferApID();
        offer = (ApOffer)ApObjItem.queryByPrimaryKey(oldOfferID, "0");
        List<OmOrderAction> offerOAs = extendedOffersOAsMap.get(offer);
        if (offerOAs == null)
        {
          offerOAs = new ArrayList<OmOrderAction>();
          offerOAs.add(oa);

          extendedOffersOAsMap.put(offer, offerOAs);
        }
        else
        {
          offerOAs.add(oa);
        }
      }
    }

    return extendedOffersOAsMap;
  }

  /**
   * Check Offer Salability
   * <p/>
   * <p/>
   * Check if offer is valid to sale
   *
   * @param offer      offer saleability of which should be checked
   * @param orderActions processed OAs
   * @return detected violations of sale ability
   */

  protected ItemValidationResult checkOfferSalability (ApOffer offer, List<OmOrderAction> orderActions)
  {
    ItemValidationResult res = null;

    if (shouldRunOfferSalabilityCheck(offer, orderActions))
    {
      res = runOfferSalabilityCheck(offer, orderActions);

      res = finalizeResultOfOfferSalabilityCheck(res);
    }
    return res;
  }

  protected boolean shouldRunOfferSalabilityCheck (ApOffer offer, List<OmOrderAction> orderActions)
  {
    boolean res = false;

    if (!Ilinitializer.isOfferHierarchyMode())
    {
      // Outside hierarchy mode, offer salability is checked only when the offer has no active
      // product and some OA reestablishes one.
      if (!isActiveProdustsExist(offer))
      {
        OaNameGroup nameGroup = OaNameGroup.getInstance();
        for (OmOrderAction oa : orderActions)
        {
          if (nameGroup.isReestablishOA(oa.getOrderTypeNameVal()))
          {
            res = true;
            break;
          }
        }
      }
    }
    else
    {
      // Offer Hierarchy API
      // collect reestablish OAs for the salability check of the offer hierarchy

      if (oaForCheckSalability == null)
      {
        oaForCheckSalability = new ArrayList<OmOrderAction>();
      }
      else
      {
        oaForCheckSalability.clear();
      }

      OaNameGroup nameGroup = OaNameGroup.getInstance();
      ActionTypeTP.ActionType actionType = null;

      for (OmOrderAction oa : orderActions)
      {
        actionType = oa.getOrderTypeNameVal();
        if (nameGroup.isReestablishOA(actionType))
        {
          res = true;
          oaForCheckSalability.add(oa);
        }
      }
    }

    return res;
  }

  protected ItemValidationResult runOfferSalabilityCheck (ApOffer offer,
                                                          List<OmOrderAction> orderActions)
  {
    ItemValidationResult res = null;

    // In hierarchy mode, each collected OA's bundle node is walked upward, starting at its parent
    // and excluding the node itself. Each catalog offer ID is validated only once across all OAs.
    if (offer.isHierarchyBundle() && Ilinitializer.isOfferHierarchyMode())
    {
      // Hierarchy Mode.
      // Iterate over OA's and get all bundles of each OA

      // List of OfferID which already with validated with salable
      List<String> validatedOfferIDs = new ArrayList<String>();

      // problems found for all offers of the hierarchy
      List<ValidationProblemInfoBase> validationProblemsSummary =
        new ArrayList<ValidationProblemInfoBase>();
      List<ApItem> items = new ArrayList<ApItem>();

      BundleHierarchy rootBundle = null;
      for (OmOrderAction orderAction : oaForCheckSalability)
      {
        //Creating array of items for results generation
        ApItem item = orderAction.getAPITEM_RELVal();
        // Each collected OA's item is included in the result even if it has no bundle hierarchy.
        items.add(item);

        //Creating root bundle hier reference
        BundleHierarchy bundleHierarchy = item.getService_Bundle().getTransientProdTopHierarchy();
        // The root bundle is taken from the first item that has a hierarchy, and the whole result
        // is reported against it.
        if (rootBundle == null && bundleHierarchy != null)
        {
          rootBundle = bundleHierarchy.getRoot();
        }

        if (bundleHierarchy != null && bundleHierarchy.getParent() != null)
        {

          BundleHierarchy bundle = bundleHierarchy.getParent();

          // Iterate over all parent bundles
          while (bundle != null)
          {
            String offerId = bundle.getNodeCatalogID();
            if (!validatedOfferIDs.contains(offerId))
            {

              //Local variables for local result creation.
              List<ValidationProblemInfoBase> validationProblems =
                new ArrayList<ValidationProblemInfoBase>();

              // get offer/bundle hierarchy
              ProductOfferDefinition pcOffer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(offerId);

              isSalableOrHasValidTimeLimitedRules(pcOffer, validationProblems);

              // collect problems of this offer
              if (validationProblems != null && !validationProblems.isEmpty())
              {
                validationProblemsSummary.addAll(validationProblems);
              }

              // this offer is validated
              validatedOfferIDs.add(offerId);
            }
            //get next grand parent
            bundle = bundle.getParent();
          }
        }
      }

      if (!validationProblemsSummary.isEmpty())
      {
        // The result is tied to the root bundle and the collected items rather than to a single
        // offer, but it lists all of the offer's OAs.
        res =
            ItemValidationResult.create(null, null, orderActions, validationProblemsSummary, rootBundle,
                                        items);
      }
    }
    else
    {
      List<ValidationProblemInfoBase> validationProblems =
        new ArrayList<ValidationProblemInfoBase>();

      ProductOfferDefinition pcOffer = (ProductOfferDefinition)offer.getCatalogItem();
      isSalableOrHasValidTimeLimitedRules(pcOffer, validationProblems);

      if (validationProblems != null && !validationProblems.isEmpty())
      {
        List<ApItem> items = new ArrayList<ApItem>();
        ApItem item;
        for (OmOrderAction orderAction : orderActions)
        {
          item = orderAction.getAPITEM_RELVal();
          items.add(item);
        }
        res = ItemValidationResult.create(null, offer, orderActions,
                                          validationProblems, null, items);
      }
    }

    return res;
  }

  /**
   * checks if offer salable...
   * @param pcOffer offer to check
   * @param validationProblems collection the found problem is added to
   */
  protected void isSalableOrHasValidTimeLimitedRules (ProductOfferDefinition pcOffer,
                                                    List<ValidationProblemInfoBase> validationProblems)
  {
    // Salability is judged against the current date.
    Date currdate = DateTime.getDate();
    if (!pcOffer.isSalableOrHasValidTimeLimitedRules(currdate))
    {
      // The offer's GUI name is the only message parameter.
      List<String> params = new ArrayList<String>();
      params.add(pcOffer.getNameForGUIVal());
      IlMessage validationProblemDescription =
        new IlMessage(1000616, params);

      ValidationProblemInfoBase problemInfo =
        ItemValidationResult.createValidationProblemObj(problemClass);
      problemInfo.init(validationProblemDescription, null, ValidationTypeTP.NotSalable);
      validationProblems.add(problemInfo);
    }
  }

  protected ItemValidationResult finalizeResultOfOfferSalabilityCheck (ItemValidationResult input)
  {
    return input;
  }

  /**
   * Check Offer Eligibility
   * <p/>
   * <p/>
   * Check if offer is salable to customer according to the bundle level definition of both CA Type and CA.
   *
   * @param offer the offer to check sale ability against (PC)
   * @param orderActions processed OAs
   * @param customerID  the customer checked against
   * @return detected violations of sale ability
   */
  protected ItemValidationResult checkOfferEligibility (ApOffer offer,
                                                        List<OmOrderAction> orderActions,
                                                        String customerID)
  {
    ItemValidationResult res = null;
    if (shouldRunOfferEligibilityCheck(offer, orderActions, customerID))
    {
      res = runOfferEligibilityCheck(offer, orderActions, customerID);

      res = finalizeResultOfOfferEligibilityCheck(res);
    }
    return res;
  }

  protected boolean shouldRunOfferEligibilityCheck (ApOffer offer,
                                                    List<OmOrderAction> orderActions,
                                                    String customerID)
  {
    boolean res = false;

    if (!Ilinitializer.isOfferHierarchyMode())
    {
      // Outside hierarchy mode, eligibility is checked when the offer has no active product and
      // some OA is not a cease. It is also checked when active products exist and some OA changes
      // ownership.
      if (!isActiveProdustsExist(offer))
      {
        OaNameGroup nameGroup = OaNameGroup.getInstance();
        for (OmOrderAction oa : orderActions)
        {
          if (!nameGroup.isCeaseOA(oa.getOrderTypeNameVal()))
          {
            res = true;
            break;
          }
        }
      }
      else
      {
        OaNameGroup nameGroup = OaNameGroup.getInstance();
        for (OmOrderAction oa : orderActions)
        {
          if (nameGroup.isChangeOwnershipOA(oa.getOrderTypeNameVal()))
          {
            res = true;
            break;
          }
        }
      }
    }
    else
    {
      // Offer Hierarchy API
      // collect OAs for the eligibility check of the offer hierarchy

      oaForCheckEligibility.clear();

      OaNameGroup nameGroup = OaNameGroup.getInstance();
      ActionTypeTP.ActionType actionType = null;

      for (OmOrderAction oa : orderActions)
      {
        actionType = oa.getOrderTypeNameVal();
        // A provide qualifies only on an order created anonymously. Change ownership, reestablish
        // and provide-part-of-move always qualify.
        if ((nameGroup.isProvideOA(actionType) &&
            oa.getorder().getisCreatedAnonymous()) ||
            nameGroup.isChangeOwnershipOA(actionType) ||
            nameGroup.isReestablishOA(actionType) ||
            nameGroup.isProvidePartOfMoveOA(actionType))
        {

          res = true;
          oaForCheckEligibility.add(oa);
        }
      }
    }

    return res;
  }

  protected ItemValidationResult runOfferEligibilityCheck (ApOffer offer,
                                                           List<OmOrderAction> orderActions,
                                                           String customerID)
  {
    ItemValidationResult res = null;

    if (offer.isHierarchyBundle() && Ilinitializer.isOfferHierarchyMode())
    {
      // Hierarchy Mode.
      // Iterate over OA's and get all bundles of each OA

      // List of OfferID which already with validated with eligibility
      List<String> validatedOfferIDs = new ArrayList<String>();

      // problems found for all offers of the hierarchy
      List<ValidationProblemInfoBase> validationProblemsSummary =
        new ArrayList<ValidationProblemInfoBase>();
      List<ApItem> items = new ArrayList<ApItem>();

      BundleHierarchy rootBundle = null;
      for (OmOrderAction orderAction : oaForCheckEligibility)
      {
        //Creating array of items for results generation
        ApItem item = orderAction.getAPITEM_RELVal();
        // Each collected OA's item is included in the result even if it has no bundle hierarchy.
        items.add(item);

        //Creating root bundle hier reference
        BundleHierarchy bundleHierarchy = item.getService_Bundle().getTransientProdTopHierarchy();
        if (rootBundle == null && bundleHierarchy != null)
        {
          rootBundle = bundleHierarchy.getRoot();
        }

        if (bundleHierarchy != null && bundleHierarchy.getParent() != null)
        {

          BundleHierarchy bundle = bundleHierarchy.getParent();

          // Iterate over grand parents
          while (bundle != null)
          {
            String offerId = bundle.getNodeCatalogID();
            if (!validatedOfferIDs.contains(offerId))
            {

              //Local variables for local result creation.
              List<ValidationProblemInfoBase> validationProblems =
                new ArrayList<ValidationProblemInfoBase>();

              // get offer/bundle hierarchy
              ProductOfferDefinition pcOffer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(offerId);

              checkEligibilityForUserAndCustomerByType(pcOffer, customerID, validationProblems);

              if (validationProblems != null && !validationProblems.isEmpty())
              {
                // Every problem of this offer gets a general message naming the offer, so problems
                // from different levels of the hierarchy can be told apart.
                addValidationGeneralMessage(validationProblems, pcOffer);
                validationProblemsSummary.addAll(validationProblems);
              }

              // this offer is validated
              validatedOfferIDs.add(offerId);
            }
            //get next grand parent
            bundle = bundle.getParent();
          }
        }
      }

      if (!validationProblemsSummary.isEmpty())
      {
        res =
            ItemValidationResult.create(null, null, orderActions, validationProblemsSummary, rootBundle,
                                        items);
      }
    }
    else
    {
      List<ValidationProblemInfoBase> validationProblems =
        new ArrayList<ValidationProblemInfoBase>();

      ProductOfferDefinition pcOffer = (ProductOfferDefinition)offer.getCatalogItem();
      checkEligibilityForUserAndCustomerByType(pcOffer, customerID, validationProblems);

      if (validationProblems != null && !validationProblems.isEmpty())
      {
        List<ApItem> items = new ArrayList<ApItem>();
        ApItem item;
        for (OmOrderAction orderAction : orderActions)
        {
          item = orderAction.getAPITEM_RELVal();
          items.add(item);
        }

        // Outside hierarchy mode the general message is not added.
        if (Ilinitializer.isOfferHierarchyMode())
          addValidationGeneralMessage(validationProblems, pcOffer);

        res = ItemValidationResult.create(null, offer, orderActions,
                                          validationProblems, null, items);
      }
    }

    return res;
  }

  private void addValidationGeneralMessage (List<ValidationProblemInfoBase> validationProblems,
                                            ProductOfferDefinition pcOffer)
  {
    List<String> params = new ArrayList<String>();
    params.add(pcOffer.getNameForGUIVal());
    IlMessage validationGeneralMessage =
        new IlMessage(1000614, params);

    // One message object is shared by all the problems in the list.
    for(ValidationProblemInfoBase validationProblem : validationProblems)
    {
      validationProblem.setValidationGeneralMessage(validationGeneralMessage);
    }
  }

  /**
   * encapsulates start of checkEligibilityForUserAndCustomerByType from pcOffer
   * @param pcOffer offer object to call checkEligibilityForUserAndCustomerByType for
   * @param customerID customer ID to pass to pcOffer
   * @param validationProblems result collection into which we put results of eligibility check for given offer
   */
  protected void checkEligibilityForUserAndCustomerByType (ProductOfferDefinition pcOffer,
                                                           String customerID,
                                                           List<ValidationProblemInfoBase> validationProblems)
  {
    // The session user is checked alongside the customer.
    String userID = IlSession.getSession().getUserId();

    // information about eligibility in form of problem message and it's severity
    Map <ItemExpression, DisplayOfferTP.DisplayOffer> severityMap =
      new HashMap<ItemExpression, DisplayOfferTP.DisplayOffer>();

    // eligibility problems are collected into severityMap
    pcOffer.checkEligibilityForUserAndCustomerByType(customerID, userID, new PcExpressionHolder(),
                                                     severityMap, true);

    if (!severityMap.isEmpty())
    {
      for (Map.Entry<ItemExpression, DisplayOfferTP.DisplayOffer> entry : severityMap.entrySet())
      {
        ValidationProblemInfoBase problemInfo =
          ItemValidationResult.createValidationProblemObj(problemClass);
        // Each eligibility expression with its display severity becomes one separate problem.
        problemInfo.init(entry.getKey(), entry.getValue());
        validationProblems.add(problemInfo);
      }
    }
  }

  protected ItemValidationResult finalizeResultOfOfferEligibilityCheck (ItemValidationResult input)
  {
    return input;
  }
}
