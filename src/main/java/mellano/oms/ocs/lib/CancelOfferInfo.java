/*
 * Cancellation record that adds an OfferApID value to the cancel reason and user text from
 * CancelInfo. Its static find and create hide the parent's and pass CancelOfferInfo.class to the
 * data manager. The class named in the call, not the declared return type IlEntity, therefore
 * decides which entity is found or made. getOfferApIDVal and setOfferApIDVal forward to the
 * protected abstract accessors.
 */
package mellano.oms.ocs.lib;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

public abstract class CancelOfferInfo extends CancelInfo {

    public static final String atch$CancelOfferInfo$NoTransaction = "yes";
    public static final String atch$CancelOfferInfo$PrimaryKey = "ObjName";

    /**
     * finder method
     * 
     * @param pk
     *            primary key
     * @return IlEntity
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                CancelOfferInfo.class, pk);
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
                CancelOfferInfo.class, pk);
    }

    protected abstract String getOfferApID();

    protected abstract void setOfferApID(String offerApID);

    public String getOfferApIDVal() {
        return getOfferApID();
    }

    public void setOfferApIDVal(String offerApID) {
        setOfferApID(offerApID);
    }

}
