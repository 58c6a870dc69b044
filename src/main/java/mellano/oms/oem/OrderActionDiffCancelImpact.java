/*
 * Detects a cancel-version impact between a source and a target order action. A pair is impacted
 * when some component found under both order actions' AP items has more direct sub-components in
 * the target order action's context than in the source's. checkImpact stores the result on this
 * same object and returns it. It also keeps the first impacted component's AP id and GUI name,
 * which logMessage writes to the log, and the priority defaults to 4.
 */
package mellano.oms.oem;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.OrderActionDiffImpactTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;

import java.util.List;

public class OrderActionDiffCancelImpact implements OrderActionDiffImpactIfc, OrderActionDiffImpactResultIfc {
    private final static Log _log = LogManagerFactory.get().find(OrderActionDiffCancelImpact.class);

    private int priority;
    private boolean isImpacted;
    private String compApID = null;
    private String compName = null;

    public OrderActionDiffCancelImpact() {
        priority = 4;
    }

    /**
     * A source order action whose parent relation is CA returns as not impacted at once, before
     * the target order action is read.
     */
    public OrderActionDiffImpactResultIfc checkImpact(OrderActionDiffImpactBuilder builder) {
        boolean hasImpact = false;

        OmOrderAction sourceOA = builder.getSourceOrderAction();

        // if order action is CA , no impact
        if (sourceOA.getParentRelationVal() == OrderActionParentRelationTP.CA) {
            setImpacted(hasImpact);
            return this;
        }

        OmOrderAction targetOA = builder.getTargetOrderAction();

        ApItem sourceItem = sourceOA.getAPITEM_RELVal();
        ApItem targetItem = targetOA.getAPITEM_RELVal();

        // The full component lists are fetched before the context user is set, and the containment
        // check below relies on ApItem equality between the two lists.
        List<ApItem> allSourceComponents = sourceItem.getAllComponents(null);
        List<ApItem> allTargetComponents = targetItem.getAllComponents(null);

        // set user for the get components calls
        ApContext.setUser("OrderActionDiffCancelImpact");

        for (ApItem sourceSubComp : allSourceComponents) {

            // skip components that are not in the target
            if (!allTargetComponents.contains(sourceSubComp)) {
                continue;
            }

            // The same item is read twice, first in the source order action's context and then in
            // the target's, so each getComponents call reflects one order action; the item is left
            // in the target context afterwards.
            sourceSubComp.setOrderActionContext(sourceOA);
            List<ApItem> sourceSubComponents = sourceSubComp.getComponents(null);

            sourceSubComp.setOrderActionContext(targetOA);
            List<ApItem> targetSubComponents = sourceSubComp.getComponents(null);

            // Only direct sub-component counts are compared, e.g. 2 in the source context and 3 in
            // the target mark an impact, while 3 and 3 or 3 and 2 do not.
            int numOfItemComponentsInSource = sourceSubComponents.size();
            int numOfItemComponentsInTarget = targetSubComponents.size();

            // more components in the target than in the source means an impact
            if (numOfItemComponentsInTarget > numOfItemComponentsInSource) {
                hasImpact = true;
                // Written only when an impact is found; a later call that finds none leaves the
                // earlier values in place.
                compApID = sourceSubComp.getAPIdVal();
                compName = sourceSubComp.getCatalogItem().getNameForGUIVal();
                // exit when first impact is found
                break;
            }

        }
        // remove user
        ApContext.resetUser();
        setImpacted(hasImpact);
        return this;
    }

    public OrderActionDiffImpactTP.OrderActionDiffImpact getImpactType() {
        return OrderActionDiffImpactTP.CANCEL_VERSION;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isImpacted() {
        return isImpacted;
    }

    public void setImpacted(boolean isImpacted) {
        this.isImpacted = isImpacted;
    }

    /**
     * Prints compName and compApID as last recorded by checkImpact, which appear as null if no
     * impact was ever found on this object.
     */
    public void logMessage(OmOrderAction oa1, OmOrderAction oa2) {
        StringBuffer buf = new StringBuffer();
        buf.append("The following impact found between order actions: ").append(oa1).append(" and ").append(oa2)
        .append(". Impact type: ").append(getImpactType().getCode()).append(". Impact details: cancel impacts the component ")
        .append(compName).append(" with AP ID ").append(compApID);
        _log.info(buf.toString());

    }

}
