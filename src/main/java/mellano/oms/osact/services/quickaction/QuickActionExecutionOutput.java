package mellano.oms.osact.services.quickaction;

import mellano.oms.infra.ErrorCode;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;

import java.util.Map;
import java.util.Set;

/**
 * quick action activity execution output.
 *
 */
public class QuickActionExecutionOutput {
	/** active components within product run. */
	private Set<NPCComponentNode> activeComponents;

	/** removed components within product run. */
	private Set<NPCComponentNode> removedComponents;

	/** attributes involved names in Quick action. */
	private Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAsByComponent;

	/** status of qa. */
	private ErrorCode status;
	

	/**
	 * Gets the active attributes involved in q as by component.
	 *
	 * @return the active attributes involved in q as by component
	 */
	public Map<NPCComponentNode, Set<NPCAttribute>> getActiveAttributesInvolvedInQAsByComponent() {
		// Returns the stored map itself, so changes made through it are seen by every holder of
		// the reference.
		return this.activeAttributesInvolvedInQAsByComponent;
	}

	/**
	 * Sets the active attributes involved in q as by component.
	 *
	 * @param activeAttributesInvolvedInQAsByComponent            the active attributes involved in q as by component
	 */
	public void setActiveAttributesInvolvedInQAsByComponent(
			Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAsByComponent) {
		this.activeAttributesInvolvedInQAsByComponent = activeAttributesInvolvedInQAsByComponent;
	}


	
	/**
	 * Gets the active components.
	 *
	 * @return the active components
	 */
	public Set<NPCComponentNode> getActiveComponents() {
		return this.activeComponents;
	}

	/**
	 * Sets the active components.
	 *
	 * @param activeComponents            the active components
	 */
	public void setActiveComponents(Set<NPCComponentNode> activeComponents) {
		// Keeps the caller's set by reference; it is not copied.
		this.activeComponents = activeComponents;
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
	 * @param removedComponents            the removed components
	 */
	public void setRemovedComponents(Set<NPCComponentNode> removedComponents) {
		// Keeps the caller's set by reference; it is not copied.
		this.removedComponents = removedComponents;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public ErrorCode getStatus() {
		return this.status;
	}

	/**
	 * Sets the status.
	 *
	 * @param status            the status
	 */
	public void setStatus(ErrorCode status) {
		// Holds the success, fail or informational code returned by the activity.
		this.status = status;
	}

}
