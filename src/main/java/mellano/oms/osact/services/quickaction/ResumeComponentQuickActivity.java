/*
 * Resumes the component named by the resumePath argument by setting it and its sub-items to AC or,
 * under analyze(), checks that the component at the full path is already AC. When an ApID runtime
 * argument is given, it must match a component of the main node in both modes; otherwise an
 * informational message ends the run. In either mode the resolved node is added to the shared
 * components set.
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
 * resume component quick action activity.
 *
 */
public class ResumeComponentQuickActivity extends QuickActionConfigurationExecutor {

	/* (non-Javadoc)
	 * @see mellano.oms.osact.services.quickaction.QuickActionExecutionBase#execute()
	 */
	@Override
	public ErrorCode execute() {
		AnyObjectHolder msgHolder = new AnyObjectHolder();
		// get resume path
		String[] cidPath = utl.validateSinglePathArg(qaArgs, "resumePath", getQuickAction(), msgHolder);

		if (cidPath == null) {
			setAuditReasonMessage((IlMessage) msgHolder.value);

			return ErrorCode.errorCN;
		}

		NPCComponentNode node = null;
		String apID = getRuntimeArgValue("ApID");
		NPCComponentNode matchComp = null;
		if (apID != null) {
			matchComp = getComponentByAPID(getMainNode(), apID);
			// Unlike add and remove, an unmatched ApID aborts analysis as well.
			if (matchComp == null) {
				createResumeInfoMessage(cidPath);

				return ErrorCode.informationalCN;
			}
		}

		if (this.analyseOnly) {
			ComponentViewInterface resumedComponent = utl.getComponentInPathByLocation(getMainNode(), cidPath,
					matchComp, cidPath.length, new StringHolder());

			// Analysis looks up location cidPath.length, the full path, and accepts only a
			// component whose status is already AC.
			if (resumedComponent == null || resumedComponent.getItemStatus() != APStatusTP.AC) {
				return ErrorCode.informationalCN;
			}

			node = (NPCComponentNode) resumedComponent;

		} else {

			// validate the resume of a component (includes path validation)
			ComponentViewInterface componentToResume = utl.validateResume(matchComp, cidPath, getMainNode(),
					getQuickAction(), msgHolder);
			if (componentToResume == null) {

				setAuditReasonMessage((IlMessage) msgHolder.value);

				return ErrorCode.informationalCN;
			}

			// updateItem changes only components and price plans. changeSubItemsStatus then walks
			// every descendant and updates each non-null one, because a non-SU status bypasses the
			// suspend hook.
			node = (NPCComponentNode) componentToResume;

			// resume the component
			updateItem(node,APStatusTP.AC);

			// switch statuses of sub components to resume
			changeSubItemsStatus(node, APStatusTP.AC);
		}

		getComponents().add(node);

		return ErrorCode.successCN;
	}

	/**
	 * Creates generic resume information message
	 * 
	 * @param cidPath
	 */
	protected void createResumeInfoMessage(String[] cidPath) {
		createCommonInfoMessage(cidPath, 1000630);
	}

}
