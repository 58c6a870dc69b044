/*
 * Cancellation record that adds a group ID to the cancel reason and user text inherited from
 * CancelInfo. Its static find and create hide the parent's and pass CancelOAGroupInfo.class to the
 * data manager, so both target this type rather than CancelInfo. getGroupIDVal and setGroupIDVal
 * only forward to the abstract getgroupID and setgroupID accessors.
 */
package mellano.oms.ocs.lib;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

public abstract class CancelOAGroupInfo extends CancelInfo {

    public static final String atch$CancelOAGroupInfo$NoTransaction = "yes";
    public static final String atch$CancelOAGroupInfo$PrimaryKey = "ObjName";

    /**
     * finder method
     * 
     * @param pk
     *            primary key
     * @return IlEntity
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                CancelOAGroupInfo.class, pk);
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

        // A DataManagerException from the data manager passes to the caller unchanged.
        return (IlEntity) DataManagerFactory.get().create(
                CancelOAGroupInfo.class, pk);
    }

    protected abstract String getgroupID();

    protected abstract void setgroupID(String groupID);

    public String getGroupIDVal() {
        return getgroupID();
    }

    public void setGroupIDVal(String val) {
        setgroupID(val);
    }

}
