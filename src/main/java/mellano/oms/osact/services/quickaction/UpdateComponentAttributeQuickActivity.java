/*
 * Changes attribute values on one component reached by the "updateComponentPath" argument,
 * optionally narrowed by the "ApID" runtime argument. In execution mode validateUpdateComponent
 * resolves and checks the component, and then each "setAttribute" value is applied. In analysis
 * mode the component is only located. In both modes the component is recorded, and the requested
 * attributes are marked as involved in the quick action.
 */
package mellano.oms.osact.services.quickaction;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.pc.PcCatalogItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpdateComponentAttributeQuickActivity extends QuickActionConfigurationExecutor {

    /**
     * Handle update component Attribute quick action execution.
     */
    @Override
    public ErrorCode execute() {
        AnyObjectHolder msgHolder = new AnyObjectHolder();

        // A null path means validation failed; the reason is in msgHolder and the result is
        // errorCN.
        String[] cidPath = utl.validateSinglePathArg(qaArgs, "updateComponentPath", getQuickAction(), msgHolder);
        // validate cidPath
        if (cidPath == null) {
            setAuditReasonMessage((IlMessage) msgHolder.value);
            return ErrorCode.errorCN;
        }
        String apID = this.getRuntimeArgValue("ApID");
        NPCComponentNode matchComp = null;

        if (apID != null) {

            matchComp = getComponentByAPID(getMainNode(), apID);

            // In analysis mode a missing match is tolerated and matchComp stays null for the
            // lookup below.
            if ((matchComp == null) && (!analyseOnly)) {

                createUpdateInfoMessage(cidPath);
                return ErrorCode.informationalCN;
            }
        }
        NPCComponentNode mainItem = this.getMainNode();
        ComponentViewInterface updatedComponent = null;

        List<String> requestedAttributeChangeList = getArgValues("setAttribute");

        if (analyseOnly) {

            // Passes the full path length as the location, where the swap activity's parent lookup
            // passes length minus one.
            updatedComponent = utl.getComponentInPathByLocation(mainItem, cidPath, matchComp, cidPath.length, new StringHolder());

            if (updatedComponent == null) {

                return ErrorCode.informationalCN;
            }

        } else {

            // validate cidPath as component, matchedComp, parent exists
            updatedComponent = utl.validateUpdateComponent(matchComp, cidPath, mainItem, requestedAttributeChangeList, getQuickAction(), msgHolder);

            if (updatedComponent == null) {
                setAuditReasonMessage((IlMessage) msgHolder.value);
                return ErrorCode.informationalCN;
            }
            // Attribute values are written only in execution mode; analysis only records the
            // component and its attributes.
            setAttributes(requestedAttributeChangeList, (NPCComponentNode) updatedComponent);
        }

        getComponents().add((NPCComponentNode) updatedComponent);
        if (requestedAttributeChangeList != null) {
            // Copying into a set drops duplicate "setAttribute" entries before they are marked
            // active.
            Set<String> requestedAttributeChangeSet = new HashSet<String>(requestedAttributeChangeList);
            setActiveAttributesInvolvedInQuickAction(requestedAttributeChangeSet, (NPCComponentNode) updatedComponent);
        }

        // Validation may succeed and still leave a message; it turns success into informational
        // unless isDisplayMsgRequiered returns false.
        if (msgHolder.value != null && isDisplayMsgRequiered()) {
            setAuditReasonMessage((IlMessage) msgHolder.value);
            return ErrorCode.informationalCN;
        }

        return ErrorCode.successCN;
    }

   /**
    * Each entry is "name+value", split on a literal plus; "color+red" sets color to red, "a+b+c"
    * sets a to b and drops c, and an entry with no plus makes index 1 throw
    * ArrayIndexOutOfBoundsException.
    */
   private void setAttributes(List<String> requestedAttributeChangeList, NPCComponentNode node) {
        if (requestedAttributeChangeList != null) {
            for (String attributeCouple : requestedAttributeChangeList) {
                String[] attributeSplitCouple = attributeCouple.split("\\Q+\\E");
                String attrName = attributeSplitCouple[0];
                String attrValue = attributeSplitCouple[1];
                node.setAttribute(attrName, attrValue);
            }
        }
    }

    /**
     * Names the component by the second-to-last CID in the path: {"P","C"} uses P's GUI name, and
     * a one-element path leaves the name null.
     */
    protected void createUpdateInfoMessage(String[] cidPath) {

        String productName = getMainNode().getRelationToParent().getPARENTVal().getnameForGUI();

        String componentName = null;

        if (cidPath != null && cidPath.length > 1) {
            PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(cidPath[cidPath.length - 2]);

            if (catalogItem != null) {
                componentName = catalogItem.getnameForGUI();
            }
        }
        String quickActionName = quickAction.getNameByLanguage(IlSession.getCorrectLanguage());
        IlMessage msg = new IlMessage(1000631, quickActionName, componentName, productName);
        setAuditReasonMessage(msg);
    }
    
    /**
     * Returns true here; a subclass can override it to stop validation messages from replacing a
     * success result.
     */
    protected boolean isDisplayMsgRequiered() {
        return true;
    }

}
