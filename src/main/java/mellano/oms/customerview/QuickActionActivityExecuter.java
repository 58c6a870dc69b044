/*
 * Maps quick action type values to executor and validator classes, validates a quick action
 * against one chosen activity, and runs or analyzes the quick activities that belong to a process
 * activity. A lazily built singleton fills both maps and the validation group set in init, and
 * subclasses may extend them through three hook methods. executeQuickActivities picks the quick
 * action's activities whose name matches the process activity and builds one executor per activity
 * through getQuickActivities. It then either executes them in order and records a
 * QuickActionAudit, or, in redo mode or when the task is already applied, only analyzes them.
 * Either way it gathers active components, removed components and involved attributes into the
 * output.
 */
package mellano.oms.customerview;

import mellano.ofc.process.Activity;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.customerview.validators.AddComponentQuickActivityValidator;
import mellano.oms.customerview.validators.QuickActionValidationBase;
import mellano.oms.customerview.validators.RemoveComponentQuickActivityValidator;
import mellano.oms.customerview.validators.ResumeComponentQuickActivityValidator;
import mellano.oms.customerview.validators.SuspendComponentQuickActivityValidator;
import mellano.oms.customerview.validators.SwapComponentQuickActivityValidator;
import mellano.oms.customerview.validators.UpdateComponentAttributeQuickActivityValidator;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.domains.QAApplyStatusTP;
import mellano.oms.infra.domains.QAScreenLoadStatusTP;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.oem.Initializer;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.quickaction.AddComponentQuickActivity;
import mellano.oms.osact.services.quickaction.QuickActionExecutionBase;
import mellano.oms.osact.services.quickaction.QuickActionExecutionInput;
import mellano.oms.osact.services.quickaction.QuickActionExecutionOutput;
import mellano.oms.osact.services.quickaction.RemoveComponentQuickActivity;
import mellano.oms.osact.services.quickaction.ResumeComponentQuickActivity;
import mellano.oms.osact.services.quickaction.SuspendComponentQuickActivity;
import mellano.oms.osact.services.quickaction.SwapComponentQuickActivity;
import mellano.oms.osact.services.quickaction.UpdateComponentAttributeQuickActivity;
import mellano.oms.osact.services.quickaction.UpdateOrderActionAttributesQuickActivity;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.QuickActionActivities;
import mellano.oms.pc.QuickActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class task is to create and to execute all quick action activities , also
 * to validate quick actions
 *
 */
public class QuickActionActivityExecuter {

    /**
     * Shared instance. getInstance returns it only after classInitialized is true, which is after
     * init has filled the maps.
     */
    private static QuickActionActivityExecuter _instance = null;
    /**
     * Volatile, so a thread that sees true also sees the fully initialized instance. It is set
     * last in createInstance, after init.
     */
    private static volatile boolean classInitialized = false;
    /**
     * isQuickActionValid considers only activities whose group name is in this set. init seeds it
     * with configuration.
     */
    private Set<String> groupsForValidationCheck = new HashSet<String>();
    /**
     * Keyed by QuickActionType value. A type without an entry has no validator and is treated as
     * valid.
     */
    private Map<String, Class> validatorClassPerAction = new HashMap<String, Class>();
    /**
     * Keyed by QuickActionType value. UOAA has an executor here but no validator in the other map.
     */
    private Map<String, Class> executorClassPerAction = new HashMap<String, Class>();

    /**
     * Returns the singleton instance, creating and initializing it on first use
     */
    public static QuickActionActivityExecuter getInstance() {
        // Fast path without locking. Only callers arriving before the flag is set enter the
        // synchronized createInstance.
        if (!classInitialized) {
            createInstance();
        }
        return _instance;
    }

    private static synchronized void createInstance() {
        // Checked again under the class lock, so two threads that both saw the flag false build
        // the instance only once.
        if (_instance == null) { //double check
            _instance =
                (QuickActionActivityExecuter) Factory.CreateAnon(QuickActionActivityExecuter.class);
            // init runs before the flag is set, so no caller can get an instance whose maps are
            // still empty.
            _instance.init();
            classInitialized = true;
        }
    }

    /**
     * Fills the executor map, then the validator map, then the group set. Each hook is called
     * right after the built-in entries, so a subclass can add to them or replace them. It runs
     * once per instance, from createInstance.
     */
    protected void init() {

        //init quick action executors
        executorClassPerAction.put(QuickActionType.UOAA.getValue(),
                                   UpdateOrderActionAttributesQuickActivity.class);
        executorClassPerAction.put(QuickActionType.ADD.getValue(),
                                   AddComponentQuickActivity.class);
        executorClassPerAction.put(QuickActionType.REMOVE.getValue(),
                                   RemoveComponentQuickActivity.class);
        executorClassPerAction.put(QuickActionType.UPDATE.getValue(),
                                   UpdateComponentAttributeQuickActivity.class);
        executorClassPerAction.put(QuickActionType.SUSPEND.getValue(),
                                   SuspendComponentQuickActivity.class);
        executorClassPerAction.put(QuickActionType.SWAP.getValue(),
                                   SwapComponentQuickActivity.class);
        executorClassPerAction.put(QuickActionType.RESUME.getValue(),
                                   ResumeComponentQuickActivity.class);

        // Called after the built-in puts, so an entry a subclass adds under an existing key
        // replaces the built-in class.
        addMoreActionClassesHook(executorClassPerAction);

        //init quick action validators
        validatorClassPerAction.put(QuickActionType.ADD.getValue(),
                                    AddComponentQuickActivityValidator.class);
        validatorClassPerAction.put(QuickActionType.REMOVE.getValue(),
                                    RemoveComponentQuickActivityValidator.class);
        validatorClassPerAction.put(QuickActionType.UPDATE.getValue(),
                                    UpdateComponentAttributeQuickActivityValidator.class);
        validatorClassPerAction.put(QuickActionType.SUSPEND.getValue(),
                                    SuspendComponentQuickActivityValidator.class);
        validatorClassPerAction.put(QuickActionType.SWAP.getValue(),
                                    SwapComponentQuickActivityValidator.class);
        validatorClassPerAction.put(QuickActionType.RESUME.getValue(),
                                    ResumeComponentQuickActivityValidator.class);

        // The same order rule holds as for executors: this hook sees the built-in validators and
        // can override them.
        addMoreValidatorsClassesHook(validatorClassPerAction);

        //Initialize quick action validation groups
        groupsForValidationCheck.add("configuration");
        // The hook may add further groups beside configuration, or remove it.
        addMoreValidationGroupsHook(groupsForValidationCheck);

    }

    /**
     * In case groupsForValidationCheck went through a change - we will override the current method
     */
    protected void addMoreValidationGroupsHook(Set<String> groupSet) {
    }

    /**
     * In case action executors went through a change - we will override the current method
     */
    protected void addMoreActionClassesHook(Map<String, Class> map) {
    }

    /**
     * In case validationExecutors went through a change - we will override the current method
     */
    protected void addMoreValidatorsClassesHook(Map<String, Class> map) {
    }

    /**
     * Check if a quick action (form a group that we condider for validations) is valid or not
     * @param quickAction  a quickAction
     * @return true / false
     */
    public boolean isQuickActionValid(QuickAction quickAction,
                                      QuickActivityValidationInput input) {
        
        // Only one activity is validated: the first, after sorting, among those in a validation
        // group. For example, with activities in groups configuration and billing, only the
        // configuration one is a candidate. With two configuration activities, the one that sorts
        // first is checked and the other is ignored.
        List <QuickActionActivities> activities = quickAction.getQuickActionActivitiesList();
        List <QuickActionActivities> matchingActivities = new ArrayList <QuickActionActivities>();
        for (QuickActionActivities activity: activities){
            if(groupsForValidationCheck.contains(activity.getGroupName())){
                matchingActivities.add(activity);
            }
        }
        QuickActionActivities validateActivity = null;
        if(matchingActivities.size() > 0){
            // Sorted by the natural ordering of QuickActionActivities, which decides which
            // candidate is validated.
            Collections.sort(matchingActivities);
            validateActivity =  matchingActivities.get(0);
        }
        if (validateActivity != null) {
            QuickActionValidationBase action =
                getQuickActivityValidatorInstance(validateActivity);
            // An action type with no registered validator counts as valid, as does a quick action
            // with no activity in a validation group.
            if (action == null) {
                return true;
            }
            // The validator gets the activity's own argument map before execute, so it checks the
            // values configured for that activity.
            action.setQaArgs(validateActivity.getActionArgumentsMap());
            return action.execute(input);
        }
        return true;
    }


    /**
     *
     * @param activity creating quick actions for this activity
     */
    public QuickActionExecutionOutput executeQuickActivities(Activity activity,
                                                             QuickActionExecutionInput input) {

        // These stay null when the order action carries no quick action, so the output then holds
        // null collections and a success status.
        Set<NPCComponentNode> activeComponents = null;
        Set<NPCComponentNode> removedComponents = null;
        Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAs = null;
        OmOrderAction orderAction = (OmOrderAction)activity.getProcessObject();
        ErrorCode execStatus = ErrorCode.successCN;
        QuickAction quickAction = orderAction.getQuickActionVal();
        if (quickAction != null) {
            activeComponents = new HashSet<NPCComponentNode>();
            removedComponents = new HashSet<NPCComponentNode>();
            activeAttributesInvolvedInQAs =
                    new HashMap<NPCComponentNode, Set<NPCAttribute>>();
            List<QuickActionExecutionBase> quickActivities =
                getQuickActivities(activity, quickAction);
            QuickActionAudit qaAudit = null;
            // Full execution happens only on a non-redo run of a task that is not yet applied.
            // Otherwise the else branch only analyzes, rebuilding the involved components and
            // attributes without applying changes and without setting an audit.
            if (!activity.isInRedoMode() && !activity.getTask().isApplied()) {
                if(quickActivities != null && !quickActivities.isEmpty()){
                    for (QuickActionExecutionBase quickActivity :
                         quickActivities) {
                        quickActivity.setInput(input);
                        // Executors run in the sorted order built by getQuickActivities, and each
                        // gets the same input.
                        execStatus = quickActivity.execute();
                        if (execStatus != ErrorCode.successCN) {
                            qaAudit = createQuickActionAudit(activity,
                                                             QAApplyStatusTP.FL,
                                                             quickActivity);
                            // Stops at the first failure. The failing executor's components are
                            // not added and later executors do not run, so the output holds only
                            // what earlier successful executors collected.
                            break;
                        }
                        activeComponents.addAll(quickActivity.getComponents());
                        removedComponents.addAll(quickActivity.getRemovedComponents());
                        mergeActiveAttributesInvolvedInQuickActions(quickActivity.getActiveAttributesInvolvedInQAsByComponent(),
                                                         activeAttributesInvolvedInQAs);
                    }
                    // Reached after the loop. This is true only when every executor succeeded,
                    // which gives an audit status of AR.
                    if (execStatus == ErrorCode.successCN) {
                        qaAudit =
                                createQuickActionAudit(activity, QAApplyStatusTP.AR,
                                                       null);
                    }
                }else{
                    // When no quick activities match this activity, the audit status is NA.
                    qaAudit =
                            createQuickActionAudit(activity, QAApplyStatusTP.NA,
                                                   null);
                }
                    ((NegotiableActivity)activity).setQuickActionAudit(qaAudit);
            } else {
                if(quickActivities != null && !quickActivities.isEmpty()){
                    for (QuickActionExecutionBase quickActivity :
                         quickActivities) {
                        //only analyzes, to collect the components and attributes involved in quick actions
                        quickActivity.setInput(input);
                        // analyze is called instead of execute. On a failure the loop stops, and
                        // that status is returned in the output.
                        execStatus = quickActivity.analyze();
                        if (execStatus != ErrorCode.successCN) {
                            break;
                        }
                        activeComponents.addAll(quickActivity.getComponents());
                        removedComponents.addAll(quickActivity.getRemovedComponents());
                        mergeActiveAttributesInvolvedInQuickActions(quickActivity.getActiveAttributesInvolvedInQAsByComponent(),
                                                         activeAttributesInvolvedInQAs);
                    }
                }
            }

        }
        // The output is built in every case and carries the last status seen, which is successCN
        // when nothing ran.
        QuickActionExecutionOutput output =
            (QuickActionExecutionOutput)Factory.CreateAnon(QuickActionExecutionOutput.class);
        output.setActiveComponents(activeComponents);
        output.setRemovedComponents(removedComponents);
        output.setActiveAttributesInvolvedInQAsByComponent(activeAttributesInvolvedInQAs);
        output.setStatus(execStatus);
        return output;
    }

    /**
     * Merge new Attributes which were involved with existing attributes involved in Quick actions
     */
    private void mergeActiveAttributesInvolvedInQuickActions(Map<NPCComponentNode,Set<NPCAttribute>> newAttrInvolvedInQAs,
                                                            Map<NPCComponentNode,Set<NPCAttribute>> activeAttributesInvolvedInQAs){
        // A null or empty new map leaves the target untouched.
        if(newAttrInvolvedInQAs != null && !newAttrInvolvedInQAs.isEmpty()){
            // When the target is empty, the new map's sets are put in by reference, not copied.
            if(activeAttributesInvolvedInQAs.isEmpty()){
                activeAttributesInvolvedInQAs.putAll(newAttrInvolvedInQAs);
            } else{
                for(Map.Entry<NPCComponentNode,Set<NPCAttribute>> entry: newAttrInvolvedInQAs.entrySet()){
                    NPCComponentNode component = entry.getKey();
                    Set<NPCAttribute> attrsList = entry.getValue();
                    Set<NPCAttribute> currentAttrsList =  activeAttributesInvolvedInQAs.get(component);
                    if(currentAttrsList == null){
                        activeAttributesInvolvedInQAs.put(component, attrsList);
                    }else{
                        // A fresh set holds the union, so neither the existing set nor the new one
                        // is changed. For example, target {C1: {a}} merged with {C1: {b}, C2: {c}}
                        // becomes {C1: {a, b}, C2: {c}}.
                        Set<NPCAttribute> mergedAttrs = new HashSet<NPCAttribute>();
                        mergedAttrs.addAll(currentAttrsList);
                        mergedAttrs.addAll(attrsList);
                        activeAttributesInvolvedInQAs.put(component, mergedAttrs);
                    }
                }
            }
        }
    }

    /**
     * find the quick action executors to be run for the activity
     */
    protected List<QuickActionExecutionBase> getQuickActivities(Activity activity,
                                                                 QuickAction quickAction) {

        // Stays null, not empty, when the quick action has no activities or none match, so callers
        // check for both null and empty.
        List<QuickActionExecutionBase> quickActionExecutors = null;
        List<QuickActionActivities> qaActivities = quickAction.getQuickActionActivitiesList();
        if(qaActivities != null && !qaActivities.isEmpty()){
            String activityLogicalName = activity.getLogicalName();
            List <QuickActionActivities> matchingActivities = new ArrayList <QuickActionActivities>();
            for(QuickActionActivities qaActivity : qaActivities){
                String activityName = qaActivity.getActivityName();
                // An activity matches only when its activity name equals the process activity's
                // logical name exactly.
                if(activityName.equals(activityLogicalName)){
                    matchingActivities.add(qaActivity);
                }
            }
            if(!matchingActivities.isEmpty()){
                // Sorting here fixes the order in which executeQuickActivities later runs the
                // executors.
                Collections.sort(matchingActivities);
                quickActionExecutors = new ArrayList<QuickActionExecutionBase>();
                OmOrderAction orderAction = (OmOrderAction)activity.getProcessObject();
                // Read once and shared by all executors built for this activity.
                Map <String,String> dynamicAttributes = orderAction.retrieveDynamicAttributes();
                for(QuickActionActivities qaActivity : matchingActivities){
                    QuickActionExecutionBase quickActionExecutor =
                        getQuickActionExecutor(qaActivity);
                    // Before it is added to the list, each executor is given its own activity,
                    // that activity's argument map and the whole quick action.
                    quickActionExecutor.setQuickActionActivity(qaActivity);
                    quickActionExecutor.setQaArgs(qaActivity.getActionArgumentsMap());
                    quickActionExecutor.setQuickAction(quickAction);
                    // Runtime arguments are set only when the order action has dynamic attributes.
                    if(dynamicAttributes != null){
                        quickActionExecutor.setRuntimeArgs(dynamicAttributes);
                    }
                    quickActionExecutors.add(quickActionExecutor);
                }
            }
        }
        return quickActionExecutors;
    }

    /**
     * Creates a fresh executor for a QuickActionType value, using the class registered in init or
     * by the hook.
     */
    public QuickActionExecutionBase getQuickActivityByType(String quickActionType) {
        Class actionClass = executorClassPerAction.get(quickActionType);
        return (QuickActionExecutionBase)Factory.CreateAnon(actionClass);
    }

    /**
     * Returns null when no validator is registered for the activity's action, which
     * isQuickActionValid treats as valid.
     */
    private QuickActionValidationBase getQuickActivityValidatorInstance(QuickActionActivities activity) {
        String actionID = activity.getAction();
        Class actionClass = validatorClassPerAction.get(actionID);
        if (actionClass == null) {
            return null;
        }
        return (QuickActionValidationBase)Factory.CreateAnon(actionClass);
    }


    /**
     * Looks up the executor class by the activity's action value and creates a new instance
     * through the factory. Returns null when no class is registered.
     */
    private QuickActionExecutionBase getQuickActionExecutor(QuickActionActivities activity) {
        String actionID = activity.getAction();
        Class actionExecutorClass = executorClassPerAction.get(actionID);
        if (actionExecutorClass == null) {
            return null;
        }
        return (QuickActionExecutionBase)Factory.CreateAnon(actionExecutorClass);
    }


    /**
     * Returns null when quick action auditing is disabled, and that null is then stored on the
     * activity. Otherwise the audit is found or created under the activity's step instance ID, and
     * its order action ID and apply status are set from this call.
     */
    private QuickActionAudit createQuickActionAudit(Activity activity,QAApplyStatusTP.QAApplyStatus qaApplyStatus,
                                                        QuickActionExecutionBase qa) {
                QuickActionAudit qaAudit= null;
                if (Initializer.isQuickActionAuditingEnabled()) {
                    IlEntityHolder qaAuditH = new IlEntityHolder();
                    Factory.findOrCreateEntity(QuickActionAudit.class, activity.getStepInstanceId(), qaAuditH);
                    qaAudit = (QuickActionAudit)qaAuditH.value;
                    OmOrderAction orderAction = (OmOrderAction)activity.getProcessObject();
                    qaAudit.setOrderActionID(orderAction.getOrderUnitIdVal());
                    qaAudit.setApplyStatus(qaApplyStatus);
                    // Failure details are filled only for status FL with a known failing executor:
                    // its activity's unique ID, its localized reason, and screen load status DE.
                    if(qaApplyStatus == QAApplyStatusTP.FL && qa != null){
                        qaAudit.setFailedActivityAction(qa.getQuickActionActivity().getUniqueID());
                        qaAudit.setReason(qa.getAuditReasonMessage().localize());
                        qaAudit.setScreenLoadStatus(QAScreenLoadStatusTP.DE);
                    }
                }
                return qaAudit;
    }



}
