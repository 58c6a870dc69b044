package mellano.oms.osact.services.quickaction;

import mellano.oms.customerview.validators.QuickActionValidationUtility;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.QuickActionActivities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the quick actions arguments and qa activity. contains mechanism of
 * analyze only in case of add/remove containers
 * 
 */
public abstract class QuickActionExecutionBase {

	/** The run time args. */
	protected Map<String, String> runtimeArgs = new HashMap<String, String>();
	
	
	/** validation utility. */
	protected QuickActionValidationUtility utl = QuickActionValidationUtility.getInstance();

	/** The qa args. */
	protected Map<String, List<String>> qaArgs = new HashMap<String, List<String>>();

	/** The quick action. */
	protected QuickAction quickAction;
	
	/** The quick action activity. */
	protected QuickActionActivities quickActionActivity;

	/** The analyse only flag (for add/remove container before the add/remove itself). */
	protected boolean analyseOnly;

	/** The components involved in the Quick Action. */
	private Set<NPCComponentNode> components = new HashSet<NPCComponentNode>();


	/** The removed components. */
	private Set<NPCComponentNode> removedComponents = new HashSet<NPCComponentNode>();

	
	/** The active attributes involved in q as by component. */
	private Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAsByComponent = new HashMap<NPCComponentNode, Set<NPCAttribute>>();

	/** The audit reason message. */
	protected IlMessage auditReasonMessage;

	
	/**
	 * Gets the active attributes involved in q as by component.
	 * 
	 * @return the active attributes involved in q as by component
	 */
	public Map<NPCComponentNode, Set<NPCAttribute>> getActiveAttributesInvolvedInQAsByComponent() {
		return this.activeAttributesInvolvedInQAsByComponent;
	}

	/**
	 * Sets the active attributes involved in q as by component.
	 * 
	 * @param activeAttributesInvolvedInQAsByComponent
	 *            the active attributes involved in q as by component
	 */
    public void setActiveAttributesInvolvedInQAsByComponent(
			Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAsByComponent) {
		this.activeAttributesInvolvedInQAsByComponent = activeAttributesInvolvedInQAsByComponent;
	}

	/**
	 * Gets the components.
	 * 
	 * @return the components
	 */
	public Set<NPCComponentNode> getComponents() {
		return this.components;
	}

    /**
     * Takes a HashSet, so the collected components never repeat a node.
     */
    public void setComponents(HashSet<NPCComponentNode> set) {
		this.components = set;
	}

	/**
	 * Gets the removed components.
	 * 
	 * @return the removed components
	 */
	public Set<NPCComponentNode> getRemovedComponents() {
		return this.removedComponents;
	}

	/**
	 * Sets the removed components.
	 * 
	 * @param removedComponents
	 *            the removed components
	 */
	public void setRemovedComponents(Set<NPCComponentNode> removedComponents) {
        this.removedComponents = removedComponents;
	}

	/**
	 * Gets the audit reason message.
	 * 
	 * @return the audit reason message
	 */
	public IlMessage getAuditReasonMessage() {
		return this.auditReasonMessage;
	}

	/**
	 * Sets the audit reason message.
	 * 
	 * @param auditReasonMessage
	 *            the audit reason message
	 */
	public void setAuditReasonMessage(IlMessage auditReasonMessage) {
		this.auditReasonMessage = auditReasonMessage;
		// Every call also pushes the message onto the session message stack, so two calls leave
		// two entries.
		IlSession.getSession().getMessageStack().push(auditReasonMessage);
	}

	/**
	 * Sets the input.
	 * 
	 * @param input
	 *            the input
	 */
	public abstract void setInput(QuickActionExecutionInput input);

	/**
	 * Gets the quick action.
	 * 
	 * @return the quick action
	 */
	public QuickAction getQuickAction() {
		return this.quickAction;
	}

	/**
	 * Sets the quick action.
	 * 
	 * @param quickAction
	 *            the quick action
	 */
	public void setQuickAction(QuickAction quickAction) {
		this.quickAction = quickAction;
	}

	/**
	 * Execute the quick action activity.
	 * 
	 * @return the error code - success/fail/informational
	 */
	public abstract ErrorCode execute();

	/**
	 * analyse the quick action activity.
	 * 
	 * @return the error code - success/fail/informational
	 */
	public ErrorCode analyze() {
		// runs execute() with the analyse only flag set
		this.analyseOnly = true;
		// The flag must be set before execute runs, because the subclasses branch on it to collect
		// matches without changing the configuration.
		ErrorCode errorCode = execute();
		// Reset so that a later plain execute call on the same instance applies changes.
		this.analyseOnly = false;
		return errorCode;
	}


	/**
	 * Gets the run time arg value.
	 * 
	 * @param name
	 *            the name
	 * @return the run time arg value
	 */
	public String getRuntimeArgValue(String name) {
		// Returns null when the argument is absent; the activities rely on this to treat ApID as
		// optional.
		return this.runtimeArgs.get(name);
	}

	/**
	 * Sets the run time args.
	 * 
	 * @param runtimeArgs
	 *            the new run time args
	 */
	public void setRuntimeArgs(Map<String, String> runtimeArgs) {
		this.runtimeArgs = runtimeArgs;
	}

	/**
	 * Gets the qA argument values list.
	 * 
	 * @param name
	 *            the name
	 * @return the qA argument values list of strings
	 */
	public List<String> getArgValues(String name) {
		// Returns null for an unknown name; callers such as setAttributes accept a null list.
		return this.qaArgs.get(name);
	}

	/**
	 * Sets the QA arguments.
	 * 
	 * @param qaArgs
	 *            the new QA arguments
	 */
	public void setQaArgs(Map<String, List<String>> qaArgs) {
		this.qaArgs = qaArgs;
	}

	/**
	 * Gets the quick action activity.
	 * 
	 * @return the quick action activity
	 */
	public QuickActionActivities getQuickActionActivity() {
		return this.quickActionActivity;
	}

	/**
	 * Sets the quick action activity.
	 * 
	 * @param quickActionActivity
	 *            the new quick action activity
	 */
	public void setQuickActionActivity(QuickActionActivities quickActionActivity) {
		this.quickActionActivity = quickActionActivity;
	}

	/**
	 * Sets the active attributes in quick action.
	 * 
	 * @param attributes
	 *            the attributes
	 * @param component
	 *            the component
	 */
	public void setActiveAttributesInvolvedInQuickAction(Set<String> attributes, NPCComponentNode component) {
		Set<NPCAttribute> attrsSet = new HashSet<NPCAttribute>();
        // Uses only the name before the first plus; an entry without a plus is taken whole as the
        // attribute name.
        for (String attributeCouple : attributes) {
           
            String[] attributeSplitCouple = attributeCouple.split("\\Q+\\E");
			String attrName = attributeSplitCouple[0];
			attrsSet.add(component.getNPCAttribute(attrName));

		}
		// Replaces any set already stored for this component instead of merging with it.
		getActiveAttributesInvolvedInQAsByComponent().put(component, attrsSet);
	}
}
