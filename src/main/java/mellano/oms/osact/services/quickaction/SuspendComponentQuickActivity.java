/*
 * Suspends the component named by the suspendPath argument by setting it and its permitted
 * sub-items to SU or, under analyze(), checks that the component at the full path is already SU.
 * When an ApID runtime argument is given, it must match a component of the main node in both
 * modes; otherwise an informational message ends the run. In either mode the resolved node is
 * added to the shared components set.
 */
package mellano.oms.osact.services.quickaction;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.npc.NPCComponentNode;

/**
 * 
 * suspend component quick action activity.
 *
 */
public class SuspendComponentQuickActivity extends QuickActionConfigurationExecutor {

	/* (non-Javadoc)
	 * @see mellano.oms.osact.services.quickaction.QuickActionExecutionBase#execute()
	 */
	@Override
	public ErrorCode execute() {
		AnyObjectHolder msgHolder = new AnyObjectHolder();
		// get suspend path
		String[] cidPath = utl.validateSinglePathArg(qaArgs, "suspendPath", getQuickAction(), msgHolder);

		if (cidPath == null) {
			setAuditReasonMessage((IlMessage) msgHolder.value);
			return ErrorCode.errorCN;
		}

		NPCComponentNode node = null;

		String apID = getRuntimeArgValue("ApID");

		NPCComponentNode matchComp = null;
		if (apID != null) {
			matchComp = getComponentByAPID(getMainNode(), apID);
			// An unmatched ApID aborts both modes, as in resume.
			if (matchComp == null) {
				createSuspendInfoMessage(cidPath);

				return ErrorCode.informationalCN;
			}
		}

		if (this.analyseOnly) {
			ComponentViewInterface suspendedComponent = utl.getComponentInPathByLocation(getMainNode(), cidPath,
					matchComp, cidPath.length, new StringHolder());

			// Analysis resolves location cidPath.length, the whole path, and accepts only a
			// component already in status SU.
			if (suspendedComponent == null || suspendedComponent.getItemStatus() != APStatusTP.SU) {
				return ErrorCode.informationalCN;
			}

			node = (NPCComponentNode) suspendedComponent;

		} else {

			// validate the suspend of a component (includes path validation)
			ComponentViewInterface componentToSuspend = utl.validateSuspend(matchComp, cidPath, getMainNode(),
					getQuickAction(), msgHolder);
			if (componentToSuspend == null) {

				setAuditReasonMessage((IlMessage) msgHolder.value);

				return ErrorCode.informationalCN;
			}

			// For SU, changeSubItemsStatus updates a child only when
			// OmHooks.isUpdateSuspendSubCompAllowed allows it, yet still recurses into every
			// child, so a permitted grandchild is suspended under a skipped child.
			node = (NPCComponentNode) componentToSuspend;

			// suspend the component
			updateItem(node, APStatusTP.SU);

			// switch statuses of sub components to suspend
			changeSubItemsStatus(node, APStatusTP.SU);
		}

		getComponents().add(node);

		return ErrorCode.successCN;
	}

	/**
	 * Creates generic suspend information message
	 * 
	 * @param cidPath
	 */
	protected void createSuspendInfoMessage(String[] cidPath) {
		createCommonInfoMessage(cidPath, 1000629);
	}

}
