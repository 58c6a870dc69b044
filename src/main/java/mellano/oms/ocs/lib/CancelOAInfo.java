/*
 * Cancellation record tied to an order action, extending CancelInfo with several values. It stores
 * the order action ID and its reference ID; reject, system and depends-on reasons; the order
 * action this one depends on; and flags for whether a user requested it, whether a cancel reason
 * or cancel process is required, and whether cancelling a cease of an optional product is allowed.
 * Values sit behind protected abstract accessors and are exposed through public Val forwarders.
 * Instances come from the data-manager find and create, or from createByOrderAction, which builds
 * an anonymous instance through Factory and fills only two fields.
 */
package mellano.oms.ocs.lib;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

public abstract class CancelOAInfo extends CancelInfo {

    public static final String atch$CancelOAInfo$NoTransaction = "yes";
    public static final String atch$CancelOAInfo$PrimaryKey = "ObjName";

    /**
     * finder method
     * 
     * @param pk
     *            primary key
     * @return IlEntity
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                CancelOAInfo.class, pk);
    }

    /**
     * creation method
     * 
     * @param pk
     *            primary key
     * @exception DataManagerException
     * @return IlEntity
     */
    public static IlEntity create(String pk) throws DataManagerException {

        return (IlEntity) DataManagerFactory.get().create(CancelOAInfo.class,
                pk);
    }

    /**
     * Builds a CancelOAInfo for the given order action with no primary key, using
     * Factory.CreateAnon instead of the data-manager create. Only the order action ID and the
     * requested-by-user flag are set; every other field keeps whatever the new instance holds. Any
     * exception is caught, including a NullPointerException from a null orderAction. In that case
     * an IlMessage with code 3009 that wraps the exception is pushed onto the current session's
     * message stack and null is returned. Callers must therefore check for null and look on the
     * stack for the cause.
     */
    public static CancelOAInfo createByOrderAction(OmOrderAction orderAction,
            boolean isRequestedByUser) {
        try {
            // The cast assumes that Factory returns a CancelOAInfo; a mismatch throws
            // ClassCastException, which the catch below also turns into a null result.
            CancelOAInfo newCanInfo = (CancelOAInfo) Factory
                    .CreateAnon(CancelOAInfo.class);
            // The stored order action ID is the action's order unit ID: if getOrderUnitIdVal()
            // returns "X1", then getOrderActionIDVal() later returns "X1".
            newCanInfo.setOrderActionIDVal(orderAction.getOrderUnitIdVal());
            newCanInfo.setRequestedByUserVal(isRequestedByUser);
            return newCanInfo;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }

    protected abstract String getOrderActionID();

    protected abstract void setOrderActionID(String orderActionID);

    protected abstract String getOrderActionRefID();

    protected abstract void setOrderActionRefID(String orderActionRefID);

    protected abstract boolean isRequestedByUser();

    protected abstract void setRequestedByUser(boolean requestedByUser);

    protected abstract String getRejectReason();

    protected abstract void setRejectReason(String rejectReason);

    protected abstract String getSystemReason();

    protected abstract void setSystemReason(String systemReason);

    protected abstract boolean isCancelReasonRequired();

    protected abstract void setCancelReasonRequired(boolean cancelReasonRequired);

    protected abstract String getDependsOnOrderAction();

    protected abstract void setDependsOnOrderAction(String dependsOnOrderAction);

    protected abstract String getDependsOnReason();

    protected abstract void setDependsOnReason(String dependsOnReason);

    protected abstract boolean isCancelProcessRequired();

    protected abstract void setCancelProcessRequired(boolean cancelProcessRequired);

    protected abstract boolean isAllowCancelCeaseOfOptionalProd();

    protected abstract void setAllowCancelCeaseOfOptionalProd(
            boolean allowCancelCeaseOfOptionalProd);



    /**
     * Each Val method below only forwards to its protected abstract counterpart without checks, so
     * null strings pass through unchanged.
     */
    public String getOrderActionIDVal() {
        return getOrderActionID();
    }

    public void setOrderActionIDVal(String oaID) {
        setOrderActionID(oaID);
    }

    public String getOrderActionRefIDVal() {
        return getOrderActionRefID();
    }

    public void setOrderActionRefIDVal(String oaID) {
        setOrderActionRefID(oaID);
    }

    public boolean isRequestedByUserVal() {
        return isRequestedByUser();
    }

    public void setRequestedByUserVal(boolean setRequestedByUser) {
        setRequestedByUser(setRequestedByUser);
    }

    public String getRejectReasonVal() {
        return getRejectReason();
    }

    public void setRejectReasonVal(String rejectReason) {
        setRejectReason(rejectReason);
    }

    public String getSystemReasonVal() {
        return getSystemReason();
    }

    public void setSystemReasonVal(String reason) {
        setSystemReason(reason);
    }

    public boolean isCancelReasonRequiredVal() {
        return isCancelReasonRequired();
    }

    public void setCancelReasonRequiredVal(boolean cancelReasonRequired) {
        setCancelReasonRequired(cancelReasonRequired);
    }

    public String getDependsOnOrderActionVal() {
        return getDependsOnOrderAction();
    }

    public void setDependsOnOrderActionVal(String oaID) {
        setDependsOnOrderAction(oaID);
    }

    public String getDependsOnReasonVal() {
        return getDependsOnReason();
    }

    public void setDependsOnReasonVal(String reason) {
        setDependsOnReason(reason);
    }

    public boolean isCancelProcessRequiredVal() {
        return isCancelProcessRequired();
    }

    public void setCancelProcessRequiredVal(boolean isRequired) {
        setCancelProcessRequired(isRequired);
    }

    public boolean isAllowCancelCeaseOfOptionalProdVal() {
        return isAllowCancelCeaseOfOptionalProd();
    }

    public void setAllowCancelCeaseOfOptionalProdVal(
            boolean isAllowCancelCeaseOfOptionalProd) {
        setAllowCancelCeaseOfOptionalProd(isAllowCancelCeaseOfOptionalProd);
    }
}
