/*
 * Swaps one component of the main node for another by running the add quick activity and then the
 * remove quick activity, both taken from the shared QuickActionActivityExecuter and pointed at the
 * same main node. The "addPath" and "removePath" arguments are validated first, and an optional
 * "ApID" runtime argument narrows the search to a matching component. The remove path is chosen in
 * one of two ways: in analysis mode by scanning the parents' removed children, otherwise by
 * validateSwap. Remove runs only after add reports success. Only when both succeed are their
 * components added to this activity's own lists.
 */
package mellano.oms.osact.services.quickaction;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.customerview.QuickActionActivityExecuter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.QuickActionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwapComponentQuickActivity extends QuickActionConfigurationExecutor {

    /**
     * Builds the audit message used when ApID matches no component; the two branches differ in
     * message id and in how the component name is found.
     */
    protected void createSwapInfoMessage(String[] cidPathAdd, List<String[]> cidPathRemove, boolean isAddMsg) {

        // Product name is the GUI name of the parent reached through the main node's relation to
        // its parent.
        String productName = getMainNode().getRelationToParent().getPARENTVal().getnameForGUI();

        String componentName = null;
        IlMessage msg;

        // For the remove message, the name comes from the first removePath whose last CID resolves
        // to a catalog item; later paths are skipped once one resolves.
        if (!isAddMsg) {
            for (String[] currentCidPathRemove : cidPathRemove) {
                if (cidPathRemove != null && currentCidPathRemove.length > 0) {
                    PcCatalogItem catalogItem = PcCatalogItem
                            .getCatalogItemByKey(currentCidPathRemove[currentCidPathRemove.length - 1]);
                    if (catalogItem != null) {
                        componentName = catalogItem.getnameForGUI();
                        break;
                    }
                }
            }
            msg = new IlMessage(1000628,
                    quickAction.getNameByLanguage(IlSession.getCorrectLanguage()), productName, componentName);
        } else {
            // In this branch componentName is never assigned, so the message is built with a null
            // component name.
            msg = new IlMessage(1000627,
                    quickAction.getNameByLanguage(IlSession.getCorrectLanguage()), productName, componentName);
        }

        setAuditReasonMessage(msg);
    }

    /**
     * Handle swap component quick action execution.
     */
    @Override
    public ErrorCode execute() {

        AnyObjectHolder msgHolder = new AnyObjectHolder();

        // validateSinglePathArg returns null on failure and leaves the reason message in
        // msgHolder, which is passed on as the audit reason.
        String[] cidPathAdd = utl.validateSinglePathArg(qaArgs, "addPath", getQuickAction(),
                msgHolder);
        if (cidPathAdd == null) {
            setAuditReasonMessage((IlMessage) msgHolder.value);
            return ErrorCode.errorCN;
        }

        List<String[]> cidPathRemove = utl.validateMultiPathArgs(qaArgs, "removePath",
                getQuickAction(), msgHolder);
        if (cidPathRemove == null) {
            setAuditReasonMessage((IlMessage) msgHolder.value);
            return ErrorCode.errorCN;
        }

        // ApID is optional; without it matchComp stays null and is passed as null to every path
        // lookup below.
        String apID = this.getRuntimeArgValue("ApID");
        NPCComponentNode matchComp = null;

        if (apID != null) {
            matchComp = getComponentByAPID(getMainNode(), apID);

            // Analysis mode does not stop on a missing match; it continues with matchComp null.
            if ((matchComp == null) && (!analyseOnly)) {
                createSwapInfoMessage(cidPathAdd, cidPathRemove, false);
                return ErrorCode.informationalCN;
            }
        }

        String[] componentsToRemove = null;

        if (analyseOnly) {

            // Exactly one removePath must match a removed child of its parent; a first match is
            // kept and a second one resets the result to null. Example: paths A/B and A/C, with
            // both B and C among A's removed children, give null and an informational result.
            for (String[] cidRemovePath : cidPathRemove) {

                // Location length minus one asks for the component holding the path's last CID,
                // whose removed children are then searched for that CID.
                ComponentViewInterface parentComponent = utl.getComponentInPathByLocation(getMainNode(), cidRemovePath,
                        matchComp, cidRemovePath.length - 1, new StringHolder());

                if (parentComponent == null) {
                    continue;
                }

                List<NPCNode> removedComponents = ((NPCComponentNode) parentComponent).getRemovedChildren();

                if ((removedComponents != null) && (!removedComponents.isEmpty())) {

                    String removedComponentCID = cidRemovePath[cidRemovePath.length - 1];
                    ComponentViewInterface componentToRemove = null;
                    for (NPCNode node : removedComponents) {
                        if (node.getCatalogItem().getCIdVal().equals(removedComponentCID)) {
                            componentToRemove = (ComponentViewInterface) node;
                            break;
                        }
                    }

                    if (componentToRemove != null) {
                        if (componentsToRemove == null) {
                            componentsToRemove = cidRemovePath;
                        } else {
                            componentsToRemove = null;
                            break;
                        }
                    }
                }
            }
            if (componentsToRemove == null) {
                return ErrorCode.informationalCN;
            }

        } else {
            // In execution mode validateSwap picks the path to remove and writes a reason message
            // to msgHolder when it returns null.
            componentsToRemove = utl.validateSwap(matchComp, cidPathAdd, cidPathRemove, getMainNode(),
                    getMainNode().getRelationToOffer(), getQuickAction(), msgHolder);

            if (componentsToRemove == null) {
                setAuditReasonMessage((IlMessage) msgHolder.value);
                return ErrorCode.informationalCN;
            }
        }

        // Add Component

        QuickActionActivityExecuter executer = QuickActionActivityExecuter.getInstance();
        // The executer hands out a shared instance, so its arguments, quick action, runtime args
        // and main node are all set again before every run.
        AddComponentQuickActivity addQuickActivity = (AddComponentQuickActivity) executer
                .getQuickActivityByType(QuickActionType.ADD.getValue());

        addQuickActivity.setQaArgs(qaArgs);
        addQuickActivity.setQuickAction(quickAction);
        // Add gets a copy of the runtime args without ApID, while remove below gets the original
        // map with ApID still in it.
        Map<String, String> addRunTimeArgs = copyRunTimeArgsWithoutApID();
        addQuickActivity.setRuntimeArgs(addRunTimeArgs);
        addQuickActivity.setMainNode(getMainNode());

        ErrorCode addStatus = null;

        if (analyseOnly) {

            addStatus = addQuickActivity.analyze();

        } else {

            addStatus = addQuickActivity.execute();
        }

        // A failed add returns at once with add's status and message, so remove is never
        // attempted.
        if (addStatus != ErrorCode.successCN) {

            setAuditReasonMessage(addQuickActivity.getAuditReasonMessage());
            return addStatus;
        }

        // Remove Component

        // create remove arguments
        Map<String, List<String>> removeQaArgs = new HashMap<String, List<String>>();
        List<String> removePath = new ArrayList<String>();

        // Joins the CIDs with "/": {"P","C"} becomes "P/C/" and the trailing slash is then
        // dropped; an empty array would make deleteCharAt(-1) throw.
        StringBuilder path = new StringBuilder();
        for (String cid : componentsToRemove) {
            path.append(cid);
            path.append("/");
        }
        path.deleteCharAt(path.length() - 1);
        removePath.add(path.toString());
        // Remove receives a single path under "removePath", the key it reads its path arguments
        // from.
        removeQaArgs.put("removePath", removePath);

        RemoveComponentQuickActivity removeQuickActivity = (RemoveComponentQuickActivity) executer
                .getQuickActivityByType(QuickActionType.REMOVE.getValue());
        removeQuickActivity.setQaArgs(removeQaArgs);
        removeQuickActivity.setQuickAction(quickAction);
        removeQuickActivity.setRuntimeArgs(runtimeArgs);
        removeQuickActivity.setMainNode(getMainNode());

        ErrorCode removeStatus = null;

        if (analyseOnly) {

            removeStatus = removeQuickActivity.analyze();

        } else {

            removeStatus = removeQuickActivity.execute();
        }

        // Components from both activities are collected only when remove also succeeds; either way
        // the remove status is what the caller gets.
        if (removeStatus != ErrorCode.successCN) {

            setAuditReasonMessage(removeQuickActivity.getAuditReasonMessage());

        } else {

            getComponents().addAll(addQuickActivity.getComponents());

            getRemovedComponents().addAll(removeQuickActivity.getRemovedComponents());

        }

        return removeStatus;
    }
    
    /**
     * Copying leaves the shared runtimeArgs map unchanged for the remove step.
     */
    private Map<String, String> copyRunTimeArgsWithoutApID(){
    	Map<String, String> addArgs = new HashMap<String, String>();
        addArgs.putAll(runtimeArgs);
        addArgs.remove("ApID");
        return addArgs;
    }
}
