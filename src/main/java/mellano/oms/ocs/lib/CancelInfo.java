/*
 * Base persistent record for cancellation details: it holds a cancel reason and a user text behind
 * protected abstract accessors, and the public Val methods forward to them. The static find and
 * create go through DataManagerFactory.get() with a string primary key and CancelInfo.class. Each
 * subclass declares its own find and create that hide these, so the class literal passed in
 * decides which entity type is looked up or made.
 */
package mellano.oms.ocs.lib;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class CancelInfo extends IlEntity
        implements Persistent, NonTransactional, Mappable {

    /**
     * Each subclass repeats this pair of constants under its own class name.
     */
    public static final String atch$CancelInfo$NoTransaction = "yes";
    public static final String atch$CancelInfo$PrimaryKey = "ObjName";

    /**
     * finder method
     * 
     * @param pk
     *            primary key
     * @return IlEntity
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                CancelInfo.class, pk);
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

        return (IlEntity) DataManagerFactory.get().create(CancelInfo.class,
                pk);
    }

    /**
     * These abstract accessors have no storage here; the public wrappers below reach them from
     * outside the package and the class hierarchy.
     */
    protected abstract String getCancelReason();

    protected abstract void setCancelReason(String cancelReason);

    protected abstract String getCancelUserText();

    protected abstract void setCancelUserText(String cancelUserText);

    public String getCancelReasonVal() {
        return getCancelReason();
    }

    public void setCancelReasonVal(String reason) {
        setCancelReason(reason);
    }

    public String getCancelUserTextVal() {
        return getCancelUserText();
    }

    public void setCancelUserTextVal(String userText) {
        setCancelUserText(userText);
    }
}
