/*
 * Validates a product configuration, given either as a DynamicProduct or as an existing
 * RuleTreeNode tree, by running compatibility rules and a mandatory-property check and gathering
 * rule messages in a ProductResult. Input correction runs only for the DynamicProduct form. The
 * service's static methods delegate to one lazily created shared instance, whose protected methods
 * do the work. Request objects carry the inputs, with activity name, sales channel, customer and
 * activity roles held in an ActivityData. When the refParents map's "validation" stage list holds
 * COMPLETE_BMC, rules run once with only that stage, then the mandatory check runs, then rules run
 * again with the other stages; the caller's flags list and refParents map are changed in place
 * along the way.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.TypedList;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.builders.CloneRepositoryForRulesBuilder;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductConfigurationValidationService extends ProductConfigurationValidationServiceDeprecated {

    /**
     * Cached shared service; getInstance fills it on first use, and every static entry point reads
     * it through getInstance.
     */
    private static ProductConfigurationValidationService instance = null;

    /**
     * The first call creates the service through Factory.CreateAnon and keeps it; every later call
     * returns that same object, so state held in its fields, such as pcs, is shared by all
     * callers.
     */
    public static ProductConfigurationValidationService getInstance () {
        if (instance != null) return instance;
        instance = (ProductConfigurationValidationService) Factory.CreateAnon(ProductConfigurationValidationService.class);
        return instance;
    }

    /**
     * Captured once when the service object is built; all corrections, message creation and
     * severity checks below go through this ProductConfigurationServices object.
     */
    private ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();

    /**
     * The work is done by _validate on the shared instance, so a subclass override of _validate
     * takes effect only if getInstance yields that subclass.
     */
    public static ProductConfigurationValidationResponse validate(ProductConfigurationValidationRequest request) {
        return ProductConfigurationValidationService.getInstance()._validate(request);
    }

    /**
     * Steps in order: input correction, then, with the checkRules flag, an optional COMPLETE_BMC
     * rules pass plus mandatory-property check, a main rules pass, and finally removal of
     * invisible components. A failing step returns the response at once unless collectAllMessages
     * is set, in which case messages from every step are gathered. The response wraps the same
     * ProductResult that the steps write into, and its outputMainRtn is the rule tree of the
     * latest rules pass.
     */
    protected ProductConfigurationValidationResponse _validate(ProductConfigurationValidationRequest request) {
        try {
            ProductResult result;
            ProductConfigurationValidationResponse response;
            result = new ProductResult();
            response = new ProductConfigurationValidationResponse(result, null);


            boolean retrieveAll = request.isRetrieveAll();
            boolean collectAllMessages = request.isCollectAllMessages();
            DynamicProduct node = request.getInputDynamicProduct();
            String activityName = request.getActivityName();
            Date iRequiredDate = request.getRequiredDate();
            List iRelationRoles = request.getRelationRoles();
            ActionTypeTP.ActionType oaType = request.getOaType();
            Map eCareRefParents = request.getRefParentsMap();
            Map existingTrees = request.getExistingTreesMap();
            String salesChannel = request.getSalesChannel();
            List flags = request.getValidationFlags();

            boolean containedFailOnMandatoryPropMissingValue = false;
            ProductResult commonResult;
            commonResult = new ProductResult();

            // A null map is replaced by a local empty one, so anything written into it during the
            // run is not seen by the caller; a map the caller passed is changed in place.
            if (eCareRefParents == null) eCareRefParents = new HashMap();
            if (existingTrees == null) existingTrees = new HashMap();

            // In the COMPLETE_BMC stage, failOnMandatoryPropMissingValue is held back from input
            // correction and the first rules pass. It is added back just before the
            // mandatory-property check, or before an early return. The flags list is the caller's
            // own list and is changed in place. flags must not be null, because it is read again
            // below.
            if (isValidationState(ValidationStageTP.COMPLETE_BMC, eCareRefParents) && flags.contains(ProductConfigurationServices.failOnMandatoryPropMissingValue)) {
                flags.remove(ProductConfigurationServices.failOnMandatoryPropMissingValue);
                containedFailOnMandatoryPropMissingValue = true;
            }

            // A false result from input correction ends the run with the messages gathered so far,
            // unless collectAllMessages is set, in which case validation goes on with whatever
            // correction left in node.
            if (!pcs.correctInputConfiguration(retrieveAll, collectAllMessages, node, iRequiredDate, eCareRefParents, existingTrees, oaType, salesChannel, flags, result)) {
                if (!collectAllMessages) return response;
            }

            // Only an instance id that is already a key gets its tree replaced by the possibly
            // corrected node; no new key is added here.
            if (existingTrees.containsKey(node.getinstanceId())) existingTrees.put(node.getinstanceId(), node);

            // Without the checkRules flag no rules run, and the response carries only the
            // correction result with a null outputMainRtn.
            if (flags.contains(ProductConfigurationServices.checkRules)) {

                CheckRulesResponse checkRulesResponse;
                // _checkRules installs a fresh message list on the result its request carries. So
                // when all messages are wanted, the correction messages are copied into
                // commonResult first and added back after the main pass.
                if (collectAllMessages) commonResult.getRuleMessage().addAll(result.getRuleMessage());
                CheckRulesRequest checkRulesRequest = CheckRulesRequest.create(node, false, !collectAllMessages, activityName, null, iRelationRoles, null, eCareRefParents, existingTrees, salesChannel, null, result);

                // When COMPLETE_BMC is among the stages, a first pass runs with that stage alone.
                // Example: with INITIATION and COMPLETE_BMC in the list, the first pass sees only
                // COMPLETE_BMC, and the main pass, run once the list is put back without it, sees
                // only INITIATION.
                if (isValidationState(ValidationStageTP.COMPLETE_BMC, eCareRefParents)) {
                    // The copy keeps the caller's stage list so it can be put back: whole on the
                    // early returns, and otherwise without COMPLETE_BMC.
                    List<ValidationStageTP.ValidationStage> backup = new ArrayList<ValidationStageTP.ValidationStage>((List<ValidationStageTP.ValidationStage>) eCareRefParents.get("validation"));
                    List<ValidationStageTP.ValidationStage> bmc_stage = new ArrayList<ValidationStageTP.ValidationStage>();
                    bmc_stage.add(ValidationStageTP.COMPLETE_BMC);
                    eCareRefParents.put("validation", bmc_stage);

                    // The same request object serves this pass and the main pass; each call builds
                    // a new rule tree from node.
                    checkRulesResponse = _checkRules(checkRulesRequest);

                    response.setOutputMainRtn(checkRulesResponse.getOutputRTN());
                    // Before this early return, failOnMandatoryPropMissingValue and the saved
                    // stage list are put back into the caller's flags and map.
                    if (checkRulesResponse.getErrorCode() != ErrorCode.successCN && !collectAllMessages) {
                        if (containedFailOnMandatoryPropMissingValue) {
                            flags.add(ProductConfigurationServices.failOnMandatoryPropMissingValue);
                        }
                        eCareRefParents.put("validation", backup);
                        return response;
                    }

                    // The flag is restored before the mandatory check, so that, if the caller
                    // asked for it, missing mandatory values are reported now rather than during
                    // correction or the first pass.
                    if (containedFailOnMandatoryPropMissingValue) {
                        flags.add(ProductConfigurationServices.failOnMandatoryPropMissingValue);
                    }
                    // This check walks the DynamicProduct through pcs, not the rule tree. A
                    // failure ends the run here, after the full stage list is restored, unless all
                    // messages are collected.
                    if (pcs._checkForMissingMandatoryPropValuesRecursively(node, result, flags, collectAllMessages)!= ErrorCode.successCN && !collectAllMessages) {
                        eCareRefParents.put("validation", backup);
                        return response;
                    }
                    // Dropping COMPLETE_BMC from the saved list makes the main pass below run only
                    // the remaining stages, and this reduced list also stays in the refParents map
                    // after the run.
                    backup.remove(ValidationStageTP.COMPLETE_BMC);
                    eCareRefParents.put("validation", backup);
                    // result now holds the first-pass and mandatory-check messages. They join the
                    // saved correction messages, because the main pass starts a new message list.
                    if (collectAllMessages) commonResult.getRuleMessage().addAll(result.getRuleMessage());
                }

                // Main pass; its rule tree replaces the first pass's tree as the response's
                // outputMainRtn.
                checkRulesResponse=_checkRules(checkRulesRequest);
                response.setOutputMainRtn(checkRulesResponse.getOutputRTN());
                // On failure with collectAllMessages, and on any success, the saved messages are
                // appended after the main pass's own messages. commonResult is filled only when
                // all messages are collected, so on success without that switch nothing is added.
                if (checkRulesResponse.getErrorCode() != ErrorCode.successCN){

                    if (!collectAllMessages) {
                        return response;
                    }
                    else  result.getRuleMessage().addAll(commonResult.getRuleMessage());
                }
                else
                {
                    result.getRuleMessage().addAll(commonResult.getRuleMessage());
                }
            }


            // When only the visible part is wanted and a product is present, a fresh refParents
            // map is derived from node by _handleParents and used to strip invisible components
            // from the result's product; the caller's map is not used in this step.
            if (!retrieveAll && result.getDynamicProduct() != null) {
                eCareRefParents = new HashMap();

                pcs._handleParents(node, eCareRefParents);
                pcs._removeInvisibleComponents(result.getDynamicProduct(), eCareRefParents);
            }
            return response;

        }
        catch (Exception e)
        {
            // Any exception from the steps above discards the partial result and returns a new one
            // holding a single error message and no rule tree.
            ProductResult result;
            result = new ProductResult();
            ProductConfigurationValidationResponse response = new ProductConfigurationValidationResponse(result, null);

            result.getRuleMessage().add(pcs._createRuleMessage(null, "Error : validation failed", ErrorCode.errorCN));
            return response;
        }
    }


    /**
     * Shared state for both request kinds. Roles, refParents, existing trees, flags and the order
     * action are plain fields, while activity name, sales channel, customer id and activity roles
     * live inside an ActivityData. Their getters return null while it is absent, and their setters
     * create it on demand.
     */
    public abstract static class ProductConfigurationValidationRequestBase {

        public Map getRefParentsMap() {
            return refParentsMap;
        }


        public ProductConfigurationValidationRequestBase setRefParentsMap(Map refParentsMap) {
            this.refParentsMap = refParentsMap;
            return this;
        }

        public Map getExistingTreesMap() {
            return existingTreesMap;
        }

        public ProductConfigurationValidationRequestBase setExistingTreesMap(Map existingTrees) {
            this.existingTreesMap = existingTrees;
            return this;
        }

        public List getValidationFlags() {
            return validationFlags;
        }


        public ProductConfigurationValidationRequestBase setValidationFlags(List validationFlags) {
            this.validationFlags = validationFlags;
            return this;
        }

        public List getRelationRoles() {
            return relationRoles;
        }

        public ProductConfigurationValidationRequestBase setRelationRoles(List relationRoles) {
            this.relationRoles = relationRoles;
            return this;
        }


        /**
         * Activity roles are the roles inside ActivityData and are separate from relationRoles;
         * validateRTN uses these for its mandatory-property filter.
         */
        public List getActivityRoles() {
            return activityData == null ? null : activityData.getRelationRoles();
        }


        /**
         * Creates the ActivityData if needed, so the roles are kept even when no activity was
         * given.
         */
        public ProductConfigurationValidationRequestBase setActivityRoles(List relationRoles) {
            getOrCreateActivityData();
            activityData.setRelationRoles(relationRoles);
            return this;
        }


        public String getSalesChannel() {
            return activityData == null ? null : activityData.getSalesChannel();
        }


        public ProductConfigurationValidationRequestBase setSalesChannel(String salesChannel) {
            getOrCreateActivityData();
            activityData.setSalesChannel(salesChannel);
            return this;
        }



        public String getActivityName() {
            return activityData == null ? null : activityData.getActivityName();
        }


        public ProductConfigurationValidationRequestBase setActivityName(String activityName) {
            getOrCreateActivityData();
            activityData.setActivityName(activityName);
            return this;
        }


        public ActivityData getActivityData() {
            return activityData;
        }

        public void setActivityData(ActivityData activityData) {
            this.activityData = activityData;
        }

        /**
         * activityData must not be null here, since the sales channel is written into it straight
         * away.
         */
        public void setActivityData(ActivityData activityData,String salesChannel) {
            this.activityData = activityData;
            this.activityData.setSalesChannel(salesChannel);
        }

        public OmOrderAction getOrderAction() {
            return orderAction;
        }

        public ProductConfigurationValidationRequestBase setOrderAction(OmOrderAction oa) {
            this.orderAction = oa;
            return this;
        }

        public String getCustomerID() {
            return activityData == null ? null : activityData.getCustomerID();
        }


        public ProductConfigurationValidationRequestBase setCustomerID(String customerID) {
            getOrCreateActivityData();
            activityData.setCustomerID(customerID);
            return this;
        }


        /**
         * The ActivityData created here starts with all three constructor arguments null; each
         * setter then fills in its own value.
         */
        private ActivityData getOrCreateActivityData() {
            if (activityData == null) activityData = new ActivityData(null, null, null);
            return activityData;
        }

        public ProductConfigurationValidationRequestBase() {
        }

        /**
         * Calls the base init with no ActivityData, so one is created only when salesChannel is
         * non-null.
         */
        public ProductConfigurationValidationRequestBase(List relationRoles, Map refParentsMap, Map existingTreesMap, String salesChannel, List validationFlags) {
            init(null, relationRoles, refParentsMap, existingTreesMap, salesChannel, validationFlags);
        }


        /**
         * activityData is assigned first, so a given sales channel is written into it, or into a
         * new ActivityData when it is null.
         */
        protected void init(ActivityData activityData,
                            List relationRoles,
                            Map refParentsMap,
                            Map existingTreesMap,
                            String salesChannel,
                            List validationFlags
        ) {
            this.relationRoles = relationRoles;
            this.refParentsMap = refParentsMap;
            this.existingTreesMap = existingTreesMap;
            this.activityData = activityData;
            if (salesChannel != null) setSalesChannel(salesChannel);
            this.validationFlags = validationFlags;
        }

        private List relationRoles;
        private Map refParentsMap;
        private Map existingTreesMap;
        private List validationFlags;
        private OmOrderAction orderAction;
        private ActivityData activityData;
    }


    /**
     * Request for validating, or checking rules on, an already built rule tree, given as its main
     * RuleTreeNode plus an optional activity.
     */
    public static class ProductConfigurationValidationRequestRTN extends ProductConfigurationValidationRequestBase {

        public RuleTreeNode getMainRTN() {
            return mainRTN;
        }

        public void setMainRTN(RuleTreeNode mainRTN) {
            this.mainRTN = mainRTN;
        }

        public ProductConfigurationActivity getActivity() {
            return activity;
        }

        public void setActivity(ProductConfigurationActivity activity) {
            this.activity = activity;
        }

        public static ProductConfigurationValidationRequestRTN create() {
            return (ProductConfigurationValidationRequestRTN) Factory.CreateAnon(ProductConfigurationValidationRequestRTN.class);
        }


        /**
         * Derives ActivityData from the activity through CreateRuleTreeNode and also keeps the
         * activity itself, which checkRulesOnRTN reads when the request has no ActivityData.
         */
        public static ProductConfigurationValidationRequestRTN create(RuleTreeNode mainRTN,
                                                                      ProductConfigurationActivity activity,
                                                                      List relationRoles,
                                                                      Map refParentsMap,
                                                                      Map existingTreesMap,
                                                                      String salesChannel,
                                                                      List validationFlags) {
            ActivityData activityData = CreateRuleTreeNode.getInstance().getActivityData(activity);

            ProductConfigurationValidationRequestRTN instance = create(mainRTN,
                    activityData,
                    relationRoles,
                    refParentsMap,
                    existingTreesMap,
                    salesChannel,
                    validationFlags);
            instance.setActivity(activity);
            return instance;
        }

        /**
         * Takes ready ActivityData and sets no activity, so getActivity stays null on requests
         * made this way.
         */
        public static ProductConfigurationValidationRequestRTN create(RuleTreeNode mainRTN,
                                                                      ActivityData activityData,
                                                                      List relationRoles,
                                                                      Map refParentsMap,
                                                                      Map existingTreesMap,
                                                                      String salesChannel,
                                                                      List validationFlags) {
            ProductConfigurationValidationRequestRTN instance = create();
            instance.init(mainRTN,
                    activityData,
                    relationRoles,
                    refParentsMap,
                    existingTreesMap,
                    salesChannel,
                    validationFlags);
            return instance;
        }


        /**
         * Overloads rather than overrides the base init; the base fields are filled first, then
         * the main tree node.
         */
        protected void init(RuleTreeNode mainRTN,
                            ActivityData activityData,
                            List relationRoles,
                            Map refParentsMap,
                            Map existingTreesMap,
                            String salesChannel,
                            List validationFlags
        ) {
            super.init(activityData,
                       relationRoles,
                       refParentsMap,
                       existingTreesMap,
                       salesChannel,
                       validationFlags);

            this.mainRTN=mainRTN;
        }

        public ProductConfigurationValidationRequestRTN() {
        }

        /**
         * A null activity yields null ActivityData. The activity itself is not stored, so
         * getActivity returns null on objects built this way.
         */
        public ProductConfigurationValidationRequestRTN(RuleTreeNode mainRTN,
                                                        ProductConfigurationActivity activity,
                                                        List relationRoles,
                                                        Map refParentsMap,
                                                        Map existingTreesMap,
                                                        String salesChannel,
                                                        List validationFlags) {
            ActivityData activityData= activity != null ? CreateRuleTreeNode.getInstance().getActivityData(activity) : null;

            init(mainRTN, activityData, relationRoles, refParentsMap, existingTreesMap, salesChannel, validationFlags);
        }

        private RuleTreeNode mainRTN;
        private ProductConfigurationActivity activity;
    }



    /**
     * Request for validating a DynamicProduct; it adds the input product, action type, required
     * date, result holder and the retrieveAll and collectAllMessages switches.
     */
    public static class ProductConfigurationValidationRequest extends ProductConfigurationValidationRequestBase {

        public DynamicProduct getInputDynamicProduct() {
            return inputDynamicProduct;
        }

        public ProductConfigurationValidationRequest setInputDynamicProduct(DynamicProduct inputDynamicProduct) {
            this.inputDynamicProduct = inputDynamicProduct;
            return this;
        }


        public ActionTypeTP.ActionType getOaType() {
            return oaType;
        }

        public ProductConfigurationValidationRequest setOaType(ActionTypeTP.ActionType oaType) {
            this.oaType = oaType;
            return this;
        }


        public Date getRequiredDate() {
            return requiredDate;
        }

        public ProductConfigurationValidationRequest setRequiredDate(Date requiredDate) {
            this.requiredDate = requiredDate;
            return this;
        }


        public boolean isCollectAllMessages() {
            return collectAllMessages;
        }

        public ProductConfigurationValidationRequest setCollectAllMessages(boolean collectAllMessages) {
            this.collectAllMessages = collectAllMessages;
            return this;
        }


        public boolean isRetrieveAll() {
            return retrieveAll;
        }

        public ProductConfigurationValidationRequest setRetrieveAll(boolean retrieveAll) {
            this.retrieveAll = retrieveAll;
            return this;
        }


        /**
         * This is the ProductResult that _checkRules resets and fills with messages. The
         * constructor and create methods leave it null, so it must be set before calling
         * _checkRules, which calls setDynamicProduct on it after a successful tree build.
         */
        public ProductResult getResult() {
            return result;
        }

        public ProductConfigurationValidationRequest setResult(ProductResult result) {
            this.result = result;
            return this;
        }

        public ProductConfigurationValidationRequest() {
        }

        public ProductConfigurationValidationRequest(DynamicProduct inputDynamicProduct,
                                                     boolean retrieveAll,
                                                     boolean collectAllMessages,
                                                     String activityName,
                                                     Date requiredDate,
                                                     List relationRoles,
                                                     ActionTypeTP.ActionType oaType,
                                                     Map refParentsMap,
                                                     Map existingTreesMap,
                                                     String salesChannel,
                                                     List validationFlags) {
            // No result holder is passed, so result stays null until setResult.
            init(inputDynamicProduct, retrieveAll, collectAllMessages, activityName, requiredDate, relationRoles, oaType, refParentsMap, existingTreesMap, salesChannel, validationFlags, null);
        }

        public static ProductConfigurationValidationRequest create() {
            return (ProductConfigurationValidationRequest) Factory.CreateAnon(ProductConfigurationValidationRequest.class);
        }

        public static ProductConfigurationValidationRequest create(DynamicProduct inputDynamicProduct,
                                                                   boolean retrieveAll, boolean collectAllMessages,
                                                                   String activityName,
                                                                   Date requiredDate,
                                                                   List relationRoles,
                                                                   ActionTypeTP.ActionType oaType,
                                                                   Map refParentsMap,
                                                                   Map existingTreesMap,
                                                                   String salesChannel,
                                                                   List validationFlags) {
            ProductConfigurationValidationRequest instance = create();
            instance.init(inputDynamicProduct, retrieveAll, collectAllMessages, activityName, requiredDate, relationRoles, oaType, refParentsMap, existingTreesMap, salesChannel, validationFlags, null);

            return instance;
        }


        protected void init(DynamicProduct inputDynamicProduct,
                            boolean retrieveAll, boolean collectAllMessages,
                            String activityName,
                            Date requiredDate,
                            List relationRoles,
                            ActionTypeTP.ActionType oaType,
                            Map refParentsMap,
                            Map existingTreesMap,
                            String salesChannel,
                            List validationFlags,
                            ProductResult result) {
          // A new ActivityData is built from the activity name, action type and sales channel, so
          // any ActivityData set earlier is replaced. Base init then sets the sales channel on it
          // again when non-null. relationRoles go to the base field, not into the ActivityData's
          // roles.
          ActivityData activityData=new ActivityData(activityName,oaType,null,salesChannel);
          init(activityData,relationRoles,refParentsMap,existingTreesMap,salesChannel,validationFlags);
          this.retrieveAll = retrieveAll;
          this.inputDynamicProduct = inputDynamicProduct;
          this.requiredDate = requiredDate;
          this.oaType = oaType;
          this.collectAllMessages = collectAllMessages;
          this.result = result;
        }



        private DynamicProduct inputDynamicProduct = null;
        private Date requiredDate = null;

        private ActionTypeTP.ActionType oaType = null;
        private boolean collectAllMessages;

        private boolean retrieveAll;
        private ProductResult result;
    }


    /**
     * Static factory that defers to the shared instance's protected method, the point where a
     * subclass can change how requests are built.
     */
    public static ProductConfigurationValidationRequest createProductConfigurationValidationRequest(DynamicProduct inputDynamicProduct,
                                                                                                    boolean retrieveAll, boolean collectAllMessages,
                                                                                                    String activityName,
                                                                                                    Date requiredDate,
                                                                                                    List relationRoles,
                                                                                                    ActionTypeTP.ActionType oaType,
                                                                                                    Map refParentsMap,
                                                                                                    Map existingTreesMap,
                                                                                                    String salesChannel,
                                                                                                    List validationFlags) {
        return ProductConfigurationValidationService.getInstance()._createProductConfigurationValidationRequest(inputDynamicProduct, retrieveAll, collectAllMessages, activityName, requiredDate, relationRoles, oaType, refParentsMap, existingTreesMap, salesChannel, validationFlags);
    }

    protected ProductConfigurationValidationRequest _createProductConfigurationValidationRequest(DynamicProduct inputDynamicProduct, boolean retrieveAll, boolean collectAllMessages, String activityName, Date requiredDate, List relationRoles, ActionTypeTP.ActionType oaType, Map refParentsMap, Map existingTreesMap, String salesChannel, List validationFlags) {
        return ProductConfigurationValidationRequest.create(inputDynamicProduct, retrieveAll,collectAllMessages, activityName, requiredDate, relationRoles, oaType, refParentsMap, existingTreesMap, salesChannel, validationFlags);
    }


    /**
     * Same delegation as for requests: the shared instance's protected method builds the response.
     */
    public static ProductConfigurationValidationResponse createProductConfigurationValidationResponse(ProductResult result, RuleTreeNode outputMainRtn) {
        return getInstance()._createProductConfigurationValidationResponse(result, outputMainRtn);
    }

    protected ProductConfigurationValidationResponse _createProductConfigurationValidationResponse(ProductResult result, RuleTreeNode outputMainRtn) {
        return new ProductConfigurationValidationResponse(result,outputMainRtn);
    }

    /**
     * Inner, non-static class: every response keeps a reference to the service instance that
     * created it, and it can only be built through such an instance.
     */
    public class ProductConfigurationValidationResponse {
        public RuleTreeNode getOutputMainRtn() {
            return outputMainRtn;
        }

        public void setOutputMainRtn(RuleTreeNode outputMainRtn) {
            this.outputMainRtn = outputMainRtn;
        }

        public ProductResult getResult() {
            return result;
        }

        public void setResult(ProductResult result) {
            this.result = result;
        }

        public ProductConfigurationValidationResponse(ProductResult result, RuleTreeNode outputMainRtn) {
            this.result = result;
            this.outputMainRtn = outputMainRtn;
        }

        private ProductResult result = null;
        private RuleTreeNode outputMainRtn = null;
    }





    /**
     * Reads the "validation" entry of refParents as a list of stages; a missing entry counts as
     * being in no stage. refParents itself must not be null.
     */
    protected boolean isValidationState(ValidationStageTP.ValidationStage stage, Map refParents) {
        List vs = (List) refParents.get("validation");
        return vs != null && vs.contains(stage);
    }


    /**
     * Replaces oldStage by newStage, which goes to the end of the list; List.remove drops only the
     * first occurrence. The "validation" entry must exist here, unlike in the other two stage
     * helpers.
     */
    protected void changeValidationState(ValidationStageTP.ValidationStage oldStage, ValidationStageTP.ValidationStage newStage, Map refParents) {
        List vs = (List) refParents.get("validation");

        if (vs.contains(oldStage)) {
            vs.remove(oldStage);
            vs.add(newStage);
        }
    }

    /**
     * Tolerates a missing "validation" entry; only the first occurrence of the stage is removed.
     */
    protected void removeValidationStage(ValidationStageTP.ValidationStage stage, Map refParents) {
        List vs = (List) refParents.get("validation");

        if (vs != null && vs.contains(stage)) {
            vs.remove(stage);
        }
    }

    /**
     * Result of one rules pass: the overall error code, the rule tree the rules ran on, and the
     * ProductResult holding the messages.
     */
    public static class CheckRulesResponse {
        public CheckRulesResponse(ErrorCode errorCode, RuleTreeNode outputRTN, ProductResult result) {

            this.errorCode = errorCode;
            this.outputRTN = outputRTN;
            this.result = result;
        }


        public ErrorCode getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        public RuleTreeNode getOutputRTN() {
            return outputRTN;
        }

        public void setOutputRTN(RuleTreeNode outputRTN) {
            this.outputRTN = outputRTN;
        }

        public ProductResult getResult() {
            return result;
        }

        public void setResult(ProductResult result) {
            this.result = result;
        }

        private ErrorCode errorCode = null;
        private RuleTreeNode outputRTN = null;
        private ProductResult result = null;
    }


    /**
     * Static entry that defers to the shared instance's protected factory.
     */
    public static CheckRulesRequest createCheckRulesRequest(DynamicProduct dynamicProduct, String activityName, List relationRoles, Map refParents, Map existingTrees, String salesChannel, ProductResult result, boolean addStatusMsgs) {
        return getInstance()._createCheckRulesRequest(dynamicProduct,activityName,relationRoles,refParents,existingTrees,salesChannel,result,addStatusMsgs);
    }

    protected CheckRulesRequest _createCheckRulesRequest(DynamicProduct dynamicProduct, String activityName, List relationRoles, Map refParents, Map existingTrees, String salesChannel, ProductResult result, boolean addStatusMsgs) {
        return CheckRulesRequest.create(dynamicProduct,false,addStatusMsgs,activityName,null,relationRoles,null,refParents,existingTrees,salesChannel,null,result);
    }


    /**
     * The argument's static type selects the _checkRules overload that takes a
     * ProductConfigurationValidationRequest directly.
     */
    public static CheckRulesResponse checkRules(ProductConfigurationValidationRequest request) {
        return getInstance()._checkRules(request);
    }


    /**
     * Adds temporary rule-tree nodes for rules run at the INITIATION stage. Children are handled
     * depth first, before the node itself, so nodes added under a child are recorded in
     * oTemporaryNodes before those added here. Any exception, including one from a non-numeric
     * relation version, is wrapped in a ProcessingException. activityData must not be null.
     */
    private void addAndRetrieveTemporaryNodes4Rules(RuleTreeNode treeNode, List oTemporaryNodes, ActivityData activityData) throws ProcessingException {
        try {
            // Relation ids of the component nodes already present under this tree node; product
            // children whose relation id is listed here get no repository clone.
            List existingRelations = new ArrayList();
            for (Iterator it = treeNode.getChildrenLinks().iterator(); it.hasNext();) {
                RuleTreeNode childRTN = (RuleTreeNode) it.next();
                if (childRTN.isComponent()) {
                    Relation rel = childRTN.getRelationToFather();
                    String relID = rel.getRelationIdVal();
                    if (!existingRelations.contains(relID)) existingRelations.add(relID);
                    addAndRetrieveTemporaryNodes4Rules(childRTN, oTemporaryNodes, activityData);
                }
            }

            Component cmp = treeNode.getProductNode();

            ActionTypeTP.ActionType actionType;
            actionType = activityData.getActionType();

            RuleTreeNode mainRTN= treeNode.getMainProduct();
            DynamicProduct dynProd= (DynamicProduct) mainRTN.getProductNode();
            String language= IlSession.getSession().getlanguageCodeStr();
            // A fresh refParents map is built on each call from the main product, the activity's
            // action type and the session language, and is shared by the cloning and node building
            // at this level.
            Map refParentsMap = pcs.createRefParentsMap(dynProd, actionType, language);

            // Only repository components whose relation has no component node yet are cloned; they
            // are gathered in a list before any cloning starts.
            List repositoriesToClone = new ArrayList();
            for (Iterator it = cmp.getComponent().iterator(); it.hasNext(); ) {
                Component child = (Component) it.next();
                String relID = child.getrelationID();
                if (!existingRelations.contains(relID)) {
                    if (pcs.isRepositoryComponent(child))
                        repositoriesToClone.add(child);
                }
            }
            for (Iterator it = repositoriesToClone.iterator(); it.hasNext(); ) {
                Component repToClone = (Component) it.next();
                String relID = repToClone.getRelationDefinition().getrelationId();
                String relVer = repToClone.getRelationDefinition().getversionID();
                // The relation is looked up by id and by the version string parsed as an int; for
                // example, "3" gives version 3.
                Relation relation = Relation.getRelationByRidAndVid(relID, Integer.parseInt(relVer));


                CloneRepositoryForRulesBuilder builder = new CloneRepositoryForRulesBuilder(cmp, repToClone, relation, refParentsMap, false);
                pcs._cloneRepositoryForRules(builder);
            }

            // cmp's children are read again after cloning. Each one that pcs reports as temporary
            // gets a new rule-tree node, built with its subtree, attached under treeNode and
            // recorded for later removal.
            for (Iterator it = cmp.getComponent().iterator(); it.hasNext();) {
                Component childCmp = (Component) it.next();
                if (pcs.isTemporaryComponent(childCmp)) {
                    RuleTreeNode childNode = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
                    RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(childCmp, refParentsMap, treeNode, mainRTN);
                    builder.setCreateSubTreeUnderNode(true);
                    childNode._componentRuleTreeNode(builder);
                    treeNode.addChild(childNode);
                    oTemporaryNodes.add(childNode);
                }

            }
        } catch (Exception e) {
            throw new ProcessingException(e);
        }
    }


    /**
     * Detaches each recorded node from the parent that getDominantItemForRule returns, but only
     * while its product component is still reported as temporary.
     */
    private void removeTemporaryRTNs(List temporaryNodes) {
        for (Iterator it = temporaryNodes.iterator(); it.hasNext();) {
            RuleTreeNode rtn = (RuleTreeNode) it.next();
            Component cmp = rtn.getProductNode();
            if (pcs.isTemporaryComponent(cmp)) {
                RuleTreeNode parent = (RuleTreeNode) rtn.getDominantItemForRule();
                parent.removeChild(rtn);
            }
        }
    }


    /**
     * Runs compatibility rules on an existing rule tree instead of building one. refParents must
     * not be null, since "customer" is written into it. The customer comes from the order action
     * when there is one. Otherwise activity data must already be set on the request, because it is
     * read here before the fallback further down. When a ProcessingException is thrown, the
     * temporary nodes are detached and an error response is returned.
     */
    public CheckRulesResponse checkRulesOnRTN(ProductConfigurationValidationRequestRTN request) {
        String activityName = null;
        OmOrderAction oa = null;

        RuleTreeNode mainRTN = request.getMainRTN();
        ActivityData activityData = request.getActivityData();
        activityName = request.getActivityName();
        oa=request.getOrderAction();
        List iRelationRoles = request.getRelationRoles();
        Map refParents = request.getRefParentsMap();
        String salesChannel = request.getSalesChannel();
        ProductResult result = new ProductResult();

        DynamicProduct dynProd= (DynamicProduct) mainRTN.getProductNode();


        if(oa!=null) {
            String customerId = oa.getcustomerId();
            refParents.put("customer", customerId);
        }
        else
            refParents.put("customer", activityData.getCustomerID());

        CheckRulesResponse response = new CheckRulesResponse(ErrorCode.successCN, mainRTN, result);
        // Without an activity name, the rules run as "NegotiateProdGen".
        if (activityName == null) activityName = "NegotiateProdGen";
        List iComponentTypes = new ArrayList();

        if (iRelationRoles == null) iRelationRoles = new ArrayList();

        List iAssociationTypes = new ArrayList();
        // Rules are filtered to the CO, PP and CC catalog item types, with no association types.
        iComponentTypes.add(CatalogItemTypeTP.CO);
        iComponentTypes.add(CatalogItemTypeTP.PP);
        iComponentTypes.add(CatalogItemTypeTP.CC);

        // The result starts with no product and an empty typed message list, so the response's
        // messages are only those of this run.
        result.setDynamicProduct(null);
        result.setRuleMessage(new TypedList(RuleMessage.class));

        List temporaryNodes = new ArrayList();
        // The rules parameters read refParents after "customer" has been written into it.
        RulesParameters rulesParam=RulesParameters.createRulesParamtersForAMSS(activityName,salesChannel,refParents);
        try {
            if (activityData==null) activityData = CreateRuleTreeNode.getInstance().getActivityData(request.getActivity());
            // Temporary nodes are added, and later merged back and removed, only when the rules
            // parameters include the INITIATION stage.
            boolean isContainsInitiation= rulesParam.getValidationStage().contains(ValidationStageTP.INITIATION);
            if (isContainsInitiation)
                addAndRetrieveTemporaryNodes4Rules(mainRTN, temporaryNodes,activityData);

            // The rules run on mainRTN itself, so the response's outputRTN is the caller's own
            // tree.
            ErrorCode oStatus=mainRTN.activateCompatibilityRulesRecursivelyFilterByGUIFormName(iComponentTypes, iRelationRoles,  iAssociationTypes, true, result, rulesParam);
            response.setErrorCode(oStatus);

            // The merge back into the product runs before the temporary nodes are detached.
            List flags= pcs.createFlagsForExistingConfiguration();

            if (isContainsInitiation) {
                pcs.mergeProvideTreeToRepository(dynProd, refParents,null, flags);
                removeTemporaryRTNs(temporaryNodes);
            }
            return response;
        } catch (ProcessingException e) {
            e.printStackTrace();
            removeTemporaryRTNs(temporaryNodes);
            response.setErrorCode(ErrorCode.errorCN);
            result.getRuleMessage().add(pcs._createRuleMessage(dynProd, "Error : service failed", ErrorCode.errorCN));
            return response;
        }
    }


    /**
     * Does the same as _validate, but on an existing rule tree and without input correction. Both
     * rules passes go through checkRulesOnRTN, and their messages are copied into this method's
     * result. The mandatory check collects all messages and its code is not used, so only an
     * exception ends the run early. The response returns mainRTN except on the exception path.
     */
    public ProductConfigurationValidationResponse validateRTN(ProductConfigurationValidationRequestRTN request) {

        try {
            RuleTreeNode mainRTN = request.getMainRTN();
            List iRelationRoles = request.getRelationRoles();
            Map eCareRefParents = request.getRefParentsMap();
            Map existingTrees=request.getExistingTreesMap();
            String salesChannel=request.getSalesChannel();
            List flags = request.getValidationFlags();

            DynamicProduct node= (DynamicProduct) mainRTN.getProductNode();
            ProductResult result = new ProductResult();
            ProductConfigurationValidationResponse response = new ProductConfigurationValidationResponse(result, mainRTN);

            boolean containedFailOnMandatoryPropMissingValue = false;


            // Same null replacement as in _validate; flags must not be null, since it is read
            // directly.
            if (eCareRefParents == null) eCareRefParents = new HashMap();
            if (existingTrees == null) existingTrees = new HashMap();

            if (isValidationState(ValidationStageTP.COMPLETE_BMC, eCareRefParents) && flags.contains(ProductConfigurationServices.failOnMandatoryPropMissingValue)) {
                flags.remove(ProductConfigurationServices.failOnMandatoryPropMissingValue);
                containedFailOnMandatoryPropMissingValue = true;
            }

           // As in _validate, only a key already present is refreshed.
           if (existingTrees.containsKey(node.getinstanceId())) existingTrees.put(node.getinstanceId(), node);


            if (flags.contains(ProductConfigurationServices.checkRules)) {
                 // The request's ActivityData must not be null here, since it is dereferenced
                 // directly.
                 if (request.getActivityData().getSalesChannel()==null && request.getSalesChannel()!=null)
                     request.getActivityData().setSalesChannel(request.getSalesChannel());


                // One check request serves both passes below.
                CheckRulesRequestRTN checkRulesRequest = CheckRulesRequestRTN.create(request.getMainRTN(), request.getActivityData(), request.getRelationRoles(), eCareRefParents, request.getExistingTreesMap(),null, request.getValidationFlags());

                // Same stage narrowing as in _validate, with the flag restored before the
                // mandatory check.
                if (isValidationState(ValidationStageTP.COMPLETE_BMC, eCareRefParents)) {
                    List<ValidationStageTP.ValidationStage> backup = new ArrayList<ValidationStageTP.ValidationStage>((List<ValidationStageTP.ValidationStage>) eCareRefParents.get("validation"));
                    List<ValidationStageTP.ValidationStage> bmc_stage = new ArrayList<ValidationStageTP.ValidationStage>();
                    bmc_stage.add(ValidationStageTP.COMPLETE_BMC);
                    eCareRefParents.put("validation", bmc_stage);

                    // checkRulesOnRTN builds a new ProductResult on each call, so its messages are
                    // copied into this method's result rather than reset.
                    CheckRulesResponse checkRulesResponse = this.checkRulesOnRTN(checkRulesRequest);
                    result.getRuleMessage().addAll(checkRulesResponse.getResult().getRuleMessage());

                    if (containedFailOnMandatoryPropMissingValue) {
                        flags.add(ProductConfigurationServices.failOnMandatoryPropMissingValue);
                    }


                    // The mandatory check filters nodes by the ActivityData's roles, not by the
                    // request's relationRoles; with none, every node is checked.
                    List roles=request.getActivityData() == null ? null : request.getActivityData().getRelationRoles();
                    // collectAllMessages is true here, so the whole tree is walked whatever errors
                    // turn up; the messages land in this method's result.
                    CheckForMissingMandatoryPropValuesInput input = new CheckForMissingMandatoryPropValuesInput(mainRTN, result, flags, true, roles);
                    checkForMissingMandatoryPropValuesRecursively(input);

                    // As in _validate, the stage list put back lacks COMPLETE_BMC, so the second
                    // pass runs the other stages and the map keeps the reduced list.
                    backup.remove(ValidationStageTP.COMPLETE_BMC);
                    eCareRefParents.put("validation", backup);


                }

                // Second pass with the same request; its messages follow the earlier ones.
                CheckRulesResponse checkRulesResponse2 = this.checkRulesOnRTN(checkRulesRequest);
                result.getRuleMessage().addAll(checkRulesResponse2.getResult().getRuleMessage());
            }


            return response;
        }
        catch (Exception e)
        {
            // On this path the rule tree is dropped from the response.
            ProductResult result = new ProductResult();
            ProductConfigurationValidationResponse response = new ProductConfigurationValidationResponse(result, null);
            RuleMessage rm = pcs._createRuleMessage(null, "Error : validation failed", ErrorCode.errorCN);
            result.getRuleMessage().add(rm);
            return response;
        }
    }


    /**
     * The cast routes every CheckRulesRequest to the overload below; an argument that is not a
     * ProductConfigurationValidationRequest fails here with a ClassCastException.
     */
    protected CheckRulesResponse _checkRules(CheckRulesRequest request) {
        return this._checkRules((ProductConfigurationValidationRequest)request);
    }


    /**
     * Builds a new rule tree from the request's DynamicProduct and runs the compatibility rules
     * over it. The request's ProductResult must be set, since its message list is replaced and
     * then filled here; the returned response shares that ProductResult.
     */
    protected CheckRulesResponse _checkRules(ProductConfigurationValidationRequest request) {
        CheckRulesResponse response = null;

        DynamicProduct node = request.getInputDynamicProduct();
        String activityName = request.getActivityName();
        List iRelationRoles = request.getRelationRoles();
        Map eCareRefParents = request.getRefParentsMap();
        Map existingTrees = request.getExistingTreesMap();
        String salesChannel = request.getSalesChannel();
        ProductResult result = request.getResult();
        boolean addStatusMsgs = request.isCollectAllMessages();


        response = new CheckRulesResponse(ErrorCode.successCN, null, result);
        // The new tree is put on the response before it is built, so even a failed build returns
        // it.
        RuleTreeNode ruleTree = (RuleTreeNode)  Factory.CreateAnon(RuleTreeNode.class);
        response.setOutputRTN(ruleTree);
        // A failed build returns errorCN with the result as the build left it; the message reset
        // below does not happen on this path.
        if (ruleTree._createRuleTree(node,eCareRefParents, existingTrees, result) != ErrorCode.successCN)
        {
            response.setErrorCode(ErrorCode.errorCN);
            return response;
        }

        if (activityName == null) activityName = "NegotiateProdGen";
        List iComponentTypes = new ArrayList();

        if (iRelationRoles == null) iRelationRoles = new ArrayList();

        List iAssociationTypes = new ArrayList();
        iComponentTypes.add(CatalogItemTypeTP.CO);
        iComponentTypes.add(CatalogItemTypeTP.PP);
        iComponentTypes.add(CatalogItemTypeTP.CC);

        // Clearing the message list drops any messages the result carried on entry, including any
        // from building the tree; callers that need earlier messages copy them out first, as
        // _validate does with commonResult.
        result.setDynamicProduct(null);
        result.setRuleMessage(new TypedList(RuleMessage.class));

        RulesParameters rulesParam=RulesParameters.createRulesParamtersForAMSS(activityName,salesChannel,eCareRefParents);

        ErrorCode oStatus;
        // The error code of this rules run becomes the response's code.
        oStatus = ruleTree.activateCompatibilityRulesRecursivelyFilterByGUIFormName(iComponentTypes, iRelationRoles,  iAssociationTypes, true, result, rulesParam);

        response.setErrorCode(oStatus);

        // With addStatusMsgs, a closing message is added: success when oStatus is successCN, and
        // an error message for any other code.
        if (addStatusMsgs) {
            if (oStatus == ErrorCode.successCN)
                result.getRuleMessage().add(pcs._createRuleMessage(node, "Success : request is performed successfully", ErrorCode.successCN));
            else
                result.getRuleMessage().add(pcs._createRuleMessage(node, "Error : service failed", ErrorCode.errorCN));
        }

        return response;


    }

    /**
     * Mutable argument bundle for the recursive mandatory-property check. The recursion rewrites
     * its node field for each child, so after the call it no longer names the starting node if any
     * component child was visited.
     */
    public static class CheckForMissingMandatoryPropValuesInput {
        public CheckForMissingMandatoryPropValuesInput(RuleTreeNode iNodeRTN, ProductResult iResult, List iFlags, boolean iCollectAllMessages, List iRelationRoles) {
            this.nodeRTN = iNodeRTN;
            this.result = iResult;
            this.flags = iFlags;
            this.collectAllMessages = iCollectAllMessages;
            this.relationRoles = iRelationRoles;
        }

        public boolean isCollectAllMessages() {
            return collectAllMessages;
        }

        public CheckForMissingMandatoryPropValuesInput setCollectAllMessages(boolean collectAllMessages) {
            this.collectAllMessages = collectAllMessages;
            return this;
        }

        public List getFlags() {
            return flags;
        }

        public CheckForMissingMandatoryPropValuesInput setFlags(List flags) {
            this.flags = flags;
            return this;
        }

        private List flags;
        private boolean collectAllMessages;

        public RuleTreeNode getNodeRTN() {
            return nodeRTN;
        }

        public CheckForMissingMandatoryPropValuesInput setNodeRTN(RuleTreeNode nodeRTN) {
            this.nodeRTN = nodeRTN;
            return this;
        }

        private RuleTreeNode nodeRTN;

        public List getRelationRoles() {
            return relationRoles;
        }

        public CheckForMissingMandatoryPropValuesInput setRelationRoles(List relationRoles) {
            this.relationRoles = relationRoles;
            return this;
        }

        private  List relationRoles;

        public ProductResult getResult() {
            return result;
        }

        public CheckForMissingMandatoryPropValuesInput setResult(ProductResult result) {
            this.result = result;
            return this;
        }

        private ProductResult result;
    }


    /**
     * Walks the rule tree depth first, children before the node itself, and checks the mandatory
     * property values of each selected node. The returned code is the most severe over all
     * messages in result, including those already there on entry.
     */
    protected ErrorCode checkForMissingMandatoryPropValuesRecursively(CheckForMissingMandatoryPropValuesInput input) {
        RuleTreeNode nodeRTN = input.getNodeRTN();
        ProductResult result = input.getResult();
        List flags = input.getFlags();
        boolean collectAllMessages = input.isCollectAllMessages();
        List relationRoles =input.getRelationRoles();
        // Roles count only when the list is non-null and non-empty; otherwise every visited node
        // has its properties checked.
        boolean rolesExist = relationRoles != null && !relationRoles.isEmpty();

        List rtnChilds=nodeRTN.getChildrenLinks();

        Component node = nodeRTN.getProductNode();
        if (rtnChilds != null && !rtnChilds.isEmpty()) {
            Iterator itr_comp = rtnChilds.iterator();
            RuleTreeNode cRTN;
            while (itr_comp.hasNext()) {
                cRTN =(RuleTreeNode)itr_comp.next();
                if (cRTN.isComponent()) {
                    // The same input object is reused for the child call; this call keeps its own
                    // node in the local variable read at the start.
                    input.setNodeRTN(cRTN);
                    ErrorCode err = checkForMissingMandatoryPropValuesRecursively(input);
                    // Without collectAllMessages, the walk stops at the first child whose call
                    // returns anything but successCN. Because that code covers all messages in
                    // result, an error already present on entry stops the walk at the first
                    // component child.
                    if (err != ErrorCode.successCN && !collectAllMessages) {
                        return err;
                    }
                }

            }
        }

        // A node's properties are checked when it is the main product, when no roles were given,
        // or when its relation role is in the list. Example: with roles ["A"], a child in role "B"
        // is skipped, but its own component children were still visited above and are checked if
        // their role is "A".
        if (nodeRTN == nodeRTN.getMainProduct() || !rolesExist || relationRoles.contains(nodeRTN.getPCRelation().getRoleVal())) {
            Collection props = node.getItemProperty();
            if (props != null && !props.isEmpty()) {
                for (Iterator iter = props.iterator(); iter.hasNext();) {
                    ItemProperty prop = (ItemProperty) iter.next();
                    PropertyDefinition def = prop.getPropertyDefinition();
                    if (def.getisMandatoryAsBoolean()) {
                        String value = prop.getvalue();
                        // Null, empty, blank and the literal "unknown" all count as a missing
                        // value.
                        if (value == null || value.trim().length() == 0 || value.equals("unknown")) {
                            // This is true for a non-empty value made only of spaces. For example,
                            // "  " gets the spaces-only message, while null, "" and "unknown" get
                            // the missing-value message.
                            boolean isSpacesOnly = value != null && value.length()!=0 && value.trim().length()==0 ? true : false;
                            // A defined default is written into the property and no message is
                            // raised, so the product itself is changed; a message can be added
                            // only when there is no default.
                            if (def.getdefaultValue() != null) {
                                prop.setvalue(def.getdefaultValue());
                            }
                            else {
                                // Messages are raised only under failOnMandatoryPropMissingValue,
                                // which the validate methods hold back until this check in the
                                // COMPLETE_BMC stage.
                                if (flags.contains(ProductConfigurationServices.failOnMandatoryPropMissingValue)) {
                                    RuleMessage tmpRule = null;
                                    // When checkMandatoryPreAcceptanceProperties is also set, only
                                    // properties marked with the pre-acceptance indicator are
                                    // reported; without it, every mandatory property is.
                                    if (flags.contains(ProductConfigurationServices.checkMandatoryPreAcceptanceProperties)) {
                                        if (def.getpreAcceptanceIndicatorAsBoolean()) {
                                            if (isSpacesOnly)
                                                tmpRule = pcs.createSpacesOnlyMandatoryAttributeMessage(nodeRTN, prop);
                                            else
                                                tmpRule = pcs.createMissingValueOfMandatoryAttributeMessage(nodeRTN, prop);
                                            result.getRuleMessage().add(tmpRule);
                                        }
                                    }
                                    else {
                                        if (isSpacesOnly)
                                            tmpRule = pcs.createSpacesOnlyMandatoryAttributeMessage(nodeRTN, prop);
                                        else
                                            tmpRule = pcs.createMissingValueOfMandatoryAttributeMessage(nodeRTN, prop);
                                        result.getRuleMessage().add(tmpRule);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return pcs.getMostErrorSeverity(result.getRuleMessage());
    }

    /**
     * Compares the price plans of eCareNode with those of omsNode. Plans in eCareNode that omsNode
     * does not list are reported, and plans omsNode requires but eCareNode lacks are either
     * completed or reported. Example: omsNode has an assigned plan with APID "10", a mandatory
     * unassigned plan "r2" and an optional one "r3", while eCareNode has APID "10" and relation
     * "r9". Then "10" matches, "r9" gives message 3201, "r3" is ignored, and "r2" is either added
     * to eCareNode or reported with 3213.
     */
    protected ErrorCode _checkNodePricePlans(Component eCareNode, Component omsNode, ProductResult result, List flags) {
        // Both maps are keyed by plain strings, APIDs and relation ids alike, so a string used
        // both as an APID and as a relation id refers to one entry, and the later plan put wins.
        Map existingPricePlans = new HashMap();
        Map optionalPricePlans = new HashMap();


        boolean isCompleteDefaultOptionalPPs = flags.contains(ProductConfigurationServices.completeDefaultOptionalPricePlans);
        TypedList omsPricePlans = (TypedList) omsNode.getPricePlan();
        if (omsPricePlans != null && !omsPricePlans.isEmpty()) {
            for (Iterator iter = omsPricePlans.iterator(); iter.hasNext(); ) {
                PricePlan pp = (PricePlan) iter.next();
                // Assigned plans are keyed by APID. Unassigned plans that are mandatory, or
                // default when completeDefaultOptionalPricePlans is set, are marked AD and keyed
                // by relation id. All other unassigned plans are optional.
                if (pp.getassignedAsInt() == 1) existingPricePlans.put(pp.getapID(), pp);
                else if (pp.getisMandatoryAsInt() == 1 || (pp.getisDefaultAsBoolean() && isCompleteDefaultOptionalPPs)) {
                    pp.setaction(ItemActionTP.AD.getCode());
                    existingPricePlans.put(pp.getrelationId(), pp);
                }
                else {
                    optionalPricePlans.put(pp.getrelationId(), pp);
                }
            }
        }

        TypedList eCarePPs = (TypedList) eCareNode.getPricePlan();
        if (eCarePPs != null && !eCarePPs.isEmpty()) {
            for (Iterator iter_pp = eCarePPs.iterator(); iter_pp.hasNext(); ) {
                PricePlan eCarePP = (PricePlan) iter_pp.next();
                // An eCare plan is matched by APID when it is assigned and by relation id
                // otherwise. Each match is removed from the required map, so what remains
                // afterwards is what eCareNode lacks; a plan found only among the optional ones is
                // accepted as it stands.
                String keyPP = (eCarePP.getassignedAsInt() == 1) ? eCarePP.getapID() : eCarePP.getrelationId();
                if (existingPricePlans.containsKey(keyPP)) {
                    existingPricePlans.remove(keyPP);
                    if (!ProductConfigurationServices.isActionSet(eCarePP))
                        eCarePP.setaction(BillingHooks.getAction(eCarePP, eCareNode));
                }
                else {
                    if (!optionalPricePlans.containsKey(keyPP)) {
                        // The message parameters name the plan, the kind of key and its value, for
                        // example "Price Plan", "relationID", "r9".
                        List rejectParams = new ArrayList();
                        rejectParams.add("Price Plan");
                        if (eCarePP.getassignedAsInt() == 1) {
                            rejectParams.add("APID");
                        }
                        else {
                            rejectParams.add("relationID");
                        }
                        rejectParams.add(keyPP);
                        result.getRuleMessage().add(pcs._createNewRuleMessage(3201, rejectParams, ErrorCode.errorCN));
                    }
                }
            }
        }

        // With completeMandatoryPricePlans, each missing required plan is added to eCareNode with
        // an action from BillingHooks, which replaces the AD action set above; otherwise each one
        // is reported below.
        boolean isCompleteMandatoryPPs = flags.contains(ProductConfigurationServices.completeMandatoryPricePlans);
        if (isCompleteMandatoryPPs) {
            Set keysSet = existingPricePlans.keySet();
            if (keysSet != null && !keysSet.isEmpty()) {
                for (Iterator iter_keys = keysSet.iterator(); iter_keys.hasNext(); ) {
                    String key = (String) iter_keys.next();
                    PricePlan pp = (PricePlan) existingPricePlans.get(key);
                    if (pp != null) {
                        pp.setaction(BillingHooks.getAction(pp, eCareNode));
                        eCareNode.addPricePlan(pp);
                    }
                }
            }
        }
        else {                         // report errors regarding missing mandatory PPs
            // Message 3213 names the missing plan and identifies the component by its external id,
            // else its APID, else its catalog id.
            Set keysSet = existingPricePlans.keySet();
            if (keysSet != null && !keysSet.isEmpty()) {
                for (Iterator iter_keys = keysSet.iterator(); iter_keys.hasNext(); ) {
                    String key = (String) iter_keys.next();
                    List msgParams = new ArrayList();
                    msgParams.add("Price Plan");
                    msgParams.add(((PricePlan) existingPricePlans.get(key)).getassignedAsInt() == 1 ? "APID" : "relationID");
                    msgParams.add(key);
                    msgParams.add("Component");
                    if (eCareNode.getexternalID() != null) {
                        msgParams.add("ExternalID");
                        msgParams.add(eCareNode.getexternalID());
                    }
                    else if (eCareNode.getAPID() != null) {
                        msgParams.add("APID");
                        msgParams.add(eCareNode.getAPID());
                    }
                    else {
                        msgParams.add("catalogID");
                        msgParams.add(eCareNode.getCatalogItem().getcatalogID());
                    }
                    result.getRuleMessage().add(pcs._createNewRuleMessage(3213, msgParams, ErrorCode.errorCN));
                }
            }
        }
        // The returned severity covers all messages in result, including those present on entry.
        return pcs.getMostErrorSeverity(result.getRuleMessage());
    }


    /**
     * Convenience wrapper that builds a request and returns only the result, dropping the
     * response's rule tree. It goes through the static validate, so it runs on the shared instance
     * from getInstance, which need not be this object.
     */
    public ProductResult validateConfiguration(boolean retrieveAll, boolean collectAllMessages, DynamicProduct node, String activityName, Date iRequiredDate, List iRelationRoles, ActionTypeTP.ActionType oaType, Map eCareRefParents, Map existingTrees, String salesChannel, List flags) {

        ProductConfigurationValidationRequest request = createProductConfigurationValidationRequest(node, retrieveAll, collectAllMessages, activityName, iRequiredDate, iRelationRoles, oaType, eCareRefParents, existingTrees, salesChannel, flags);

        ProductConfigurationValidationResponse response = ProductConfigurationValidationService.validate(request);

        return response.getResult();
    }

}
