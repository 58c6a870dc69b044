/*
 * Removes the component named by the removePath argument or, under analyze(), collects children of
 * its parent that are already marked removed. When an optional ApID runtime argument is given, it
 * resolves an anchor component in the main node. In a real run an unmatched ApID stops with an
 * informational message, while analysis goes on with a null anchor. Results go into the
 * removedComponents set shared with the base class.
 */
package mellano.oms.osact.services.quickaction;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCNode;

import java.util.List;

/**
 * 
 * remove component quick action activity.
 *
 */
public class RemoveComponentQuickActivity extends QuickActionConfigurationExecutor {

	/**
	 * Creates generic remove information message
	 * 
	 * @param cidPath
	 */
	protected void createRemoveInfoMessage(String[] cidPath) {
		createCommonInfoMessage(cidPath, 1000628);
	}

	/* (non-Javadoc)
	 * @see mellano.oms.osact.services.quickaction.QuickActionExecutionBase#execute()
	 */
	@Override
	public ErrorCode execute() {
		AnyObjectHolder msgHolder = new AnyObjectHolder();
		String[] cidPath = utl.validateSinglePathArg(qaArgs, "removePath", getQuickAction(), msgHolder);

		if (cidPath == null) {
			setAuditReasonMessage((IlMessage) msgHolder.value);

			// Only a bad path returns errorCN; every other failure returns informationalCN.
			return ErrorCode.errorCN;
		}

		String apID = getRuntimeArgValue("ApID");
		NPCComponentNode matchComp = null;
		if (apID != null) {
			matchComp = getComponentByAPID(getMainNode(), apID);
			if (matchComp == null && !this.analyseOnly) {
				createRemoveInfoMessage(cidPath);

				return ErrorCode.informationalCN;
			}
		}

		if (this.analyseOnly) {
			ComponentViewInterface parentComponent = utl.getComponentInPathByLocation(getMainNode(), cidPath,
					matchComp, cidPath.length - 1, new StringHolder());

			if (parentComponent == null) {
				return ErrorCode.informationalCN;
			}

			// Analysis matches the parent's removed children by catalog CID against the last path
			// element, and every match is recorded.
			List<NPCNode> removedComponents = ((NPCComponentNode) parentComponent).getRemovedChildren();

			if (removedComponents == null || removedComponents.isEmpty()) {
				return ErrorCode.informationalCN;
			}

			String removedComponentCID = cidPath[cidPath.length - 1];
            for (NPCNode node : removedComponents) {
				if (node.getCatalogItem().getCIdVal().equals(removedComponentCID)) {
					getRemovedComponents().add((NPCComponentNode) node);

				}
			}
		} else {
			// validateRemove returns the component itself rather than its parent, and removeItem()
			// is called on it before it is recorded.
			ComponentViewInterface componentToRemove = utl.validateRemove(matchComp, cidPath, getMainNode(),
					getQuickAction(), msgHolder);
			if (componentToRemove == null) {

				setAuditReasonMessage((IlMessage) msgHolder.value);

				return ErrorCode.informationalCN;
			}

			((NPCComponentNode) componentToRemove).removeItem();
			getRemovedComponents().add((NPCComponentNode) componentToRemove);
		}

		return ErrorCode.successCN;
	}

}
