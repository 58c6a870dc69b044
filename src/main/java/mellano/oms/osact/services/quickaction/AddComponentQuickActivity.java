/*
 * Adds a child component under the path given in the addPath argument or, when run through
 * analyze(), only collects matching children that already exist. An optional ApID runtime argument
 * picks an anchor component of the main node, which is passed to the path lookups. A real run
 * validates the add, creates the child, applies the setAttribute pairs and records the new node in
 * the shared components set. Failures push an audit message onto the session stack and return an
 * informational code.
 */
package mellano.oms.osact.services.quickaction;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCUtils;

import java.util.List;

/**
 * 
 * Add component quick action activity.
 *
 */
public class AddComponentQuickActivity extends QuickActionConfigurationExecutor {

    /** The added component. */
    private NPCComponentNode addedComponent = null;
    
    /**
     * Null until a non-analysis execute() creates the child, and it stays set even if applying
     * attributes afterwards fails.
     */
    public NPCComponentNode getAddedComponent() {
        return this.addedComponent;
    }
    

    /**
     * Each entry is split on a literal plus sign, so "color+red" sets color to red and "a+b+c"
     * sets a to b and ignores c. "color+" splits to one element because trailing empty strings are
     * dropped, so the loop stops with informationalCN and earlier pairs stay applied. A null list
     * counts as success.
     */
    @SuppressWarnings("ucd")
    private ErrorCode setAttributes(List<String> attributes, NPCComponentNode node) {
        if (attributes != null) {
            for (String attributeCouple : attributes) {
                // each entry is "name+value"
                String[] attributeSplitCouple = attributeCouple.split("\\Q+\\E");
                if (attributeSplitCouple.length < 2) {
                    return ErrorCode.informationalCN;
                }
                node.setAttribute(attributeSplitCouple[0], attributeSplitCouple[1]);
            }
        }

        return ErrorCode.successCN;
    }

    /**
     * Creates generic configuration information message for add activity
     * 
     * @param cidPath
     */
    protected void createConfigurationInfoMessage(String[] cidPath) {
        // The message helpers differ only in the id handed to createCommonInfoMessage, which names
        // the component by the last CID of the path.
        createCommonInfoMessage(cidPath, 1000649);
    }

    /**
     * Creates generic add information message
     * 
     * @param cidPath
     */
    protected void createAddInfoMessage(String[] cidPath) {
        createCommonInfoMessage(cidPath, 1000627);
    }

    /* (non-Javadoc)
     * @see mellano.oms.osact.services.quickaction.QuickActionExecutionBase#execute()
     */
    @Override
    public ErrorCode execute() {
        AnyObjectHolder msgHolder = new AnyObjectHolder();
        // get add path from qaArgs
        String[] cidPath = utl.validateSinglePathArg(qaArgs, "addPath", getQuickAction(), msgHolder);

        // A missing or invalid path is the only case that returns errorCN; later failures return
        // informationalCN.
        if (cidPath == null) {
            setAuditReasonMessage((IlMessage) msgHolder.value);

            return ErrorCode.errorCN;
        }

        String apID = getRuntimeArgValue("ApID");

        NPCComponentNode matchComp = null;
        if (apID != null) {
            matchComp = getComponentByAPID(getMainNode(), apID);
            // During analysis an unmatched ApID is tolerated and matchComp stays null.
            if (matchComp == null && !this.analyseOnly) {
                createAddInfoMessage(cidPath);

                return ErrorCode.informationalCN;
            }
        }

        NPCUtils npcUtils = NPCUtils.getInstance();

        // The last CID names the component to add, and the lookups use location cidPath.length -
        // 1: for the path [A, B, C], C is searched for or added among the children of the node
        // that is returned.
        String lastCID = cidPath[cidPath.length - 1];
        ComponentViewInterface directParent = null;

        if (this.analyseOnly) {

            directParent = utl.getComponentInPathByLocation(getMainNode(), cidPath, matchComp, cidPath.length - 1,
                    new StringHolder());

            if (directParent == null) {
                return ErrorCode.informationalCN;
            }

            List<NPCNode> components = npcUtils.getChildrenByCid((NPCComponentNode) directParent, lastCID);
            if (components == null || components.isEmpty()) {
                return ErrorCode.informationalCN;
            }

            for (NPCNode node : components) {
                // Only children that are first-version and writable are recorded.
                if (node.getItem().isFirstVersion() && node.getItem().isWritable()) {
                    getComponents().add((NPCComponentNode) node);
                }
            }

        } else {

            // validate the add of a component (includes path validation)
            directParent = utl.validateAdd(matchComp, cidPath, getMainNode(), getMainNode().getRelationToOffer(),
                    getQuickAction(), msgHolder);
            if (directParent == null) {
                setAuditReasonMessage((IlMessage) msgHolder.value);

                return ErrorCode.informationalCN;
            }

            // add component
            this.addedComponent = (NPCComponentNode) npcUtils.addChildByCid((NPCComponentNode) directParent, lastCID);
            if (addedComponent == null) {
                createAddInfoMessage(cidPath);

                return ErrorCode.informationalCN;
            }

            // Set attributes (implicit)
            List<String> attributes = getArgValues("setAttribute");
            // The node joins components only after every attribute pair is applied; a malformed
            // pair returns its code together with the add message.
            ErrorCode status = setAttributes(attributes, addedComponent);
            if (status != ErrorCode.successCN) {
                createAddInfoMessage(cidPath);
                return status;
            }
            getComponents().add(addedComponent);
        }

        return ErrorCode.successCN;
    }

}
