/*
 * Cancellation record keyed by order ID that adds an order ID, an order reference ID and a reject
 * reason to the cancel reason and user text from CancelInfo. Its static find and create hide the
 * parent's and pass CancelOrderInfo.class to the data manager. The reject-reason accessors are
 * declared here separately from the same-named ones in CancelOAInfo, because both classes extend
 * CancelInfo directly and share no such member.
 */
package mellano.oms.ocs.lib;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

public abstract class CancelOrderInfo extends CancelInfo {

    public static final String atch$CancelOrderInfo$NoTransaction = "yes";
    public static final String atch$CancelOrderInfo$PrimaryKey = "ObjName";

    /**
     * finder method
     * 
     * @param pk
     *            primary key
     * @return IlEntity
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                CancelOrderInfo.class, pk);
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

        return (IlEntity) DataManagerFactory.get().create(
                CancelOrderInfo.class, pk);
    }

    protected abstract String getOrderID();

    protected abstract void setOrderID(String orderID);

    protected abstract String getOrderRefID();

    protected abstract void setOrderRefID(String orderRefID);

    protected abstract String getRejectReason();

    protected abstract void setRejectReason(String rejectReason);

    public String getRejectReasonVal() {
        return getRejectReason();
    }

    public void setRejectReasonVal(String rejectReason) {
        setRejectReason(rejectReason);
    }



    /**
     * These wrappers forward to the abstract accessors without checks; setOrderIDVal stores its
     * argument unchanged as the order ID, and setOrderRefIDVal does the same for the reference ID.
     */
    public String getOrderIDVal() {
        return getOrderID();
    }

    public void setOrderIDVal(String oaID) {
        setOrderID(oaID);
    }

    public String getOrderRefIDVal() {
        return getOrderRefID();
    }

    public void setOrderRefIDVal(String oaRefID) {
        setOrderRefID(oaRefID);
    }

}
