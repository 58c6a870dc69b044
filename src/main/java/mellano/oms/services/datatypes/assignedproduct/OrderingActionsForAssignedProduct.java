/*
 * Holds the ordering actions for one combination of apID, versionID and orderActionID, kept as two
 * OrderingAction arrays: one for actions and one for offer actions. The class has no logic. Each
 * setter stores the given reference and each getter returns it unchanged, so callers share the
 * same arrays.
 */
package mellano.oms.services.datatypes.assignedproduct;

import mellano.oms.services.datatypes.common.OrderingAction;

/**
 * OrderingActionsForAssignedProduct entity class.
 */
public class OrderingActionsForAssignedProduct {

    protected String apID;
    protected String versionID;
    protected String orderActionID;

    /**
     * Both arrays start null. A null array and an empty array stay distinct, because nothing here
     * normalises one into the other.
     */
    protected OrderingAction[] actions;
    protected OrderingAction[] offerActions;

    /**
     * Constructs a <I>OrderingActionsForAssignedProduct</I>.
     */
    public OrderingActionsForAssignedProduct() {
    }

    /**
     * get attribute actions.
     * @return  the value of attribute
     */
    public OrderingAction[] getActions() {
        return this.actions;
    }

    /**
     * set attribute actions.
     */
    public void setActions(OrderingAction[] actions) {
        this.actions = actions;
    }


    /**
     * get attribute offerActions.
     * @return  the value of attribute
     */
    public OrderingAction[] getOfferActions() {
        return this.offerActions;
    }

    /**
     * set attribute offerActions.
     */
    public void setOfferActions(OrderingAction[] offerActions) {
        this.offerActions = offerActions;
    }

    public String getApID() {
        return apID;
    }

    public void setApID(String apID) {
        this.apID = apID;
    }

    public String getVersionID() {
        return versionID;
    }

    public void setVersionID(String versionID) {
        this.versionID = versionID;
    }

    public String getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(String orderActionID) {
        this.orderActionID = orderActionID;
    }
}
