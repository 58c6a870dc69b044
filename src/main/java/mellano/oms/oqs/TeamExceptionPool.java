/*
 * Extends the team assignment pool entity with exception data: a manual exception flag, a step
 * instance id and a message code, all as abstract protected accessors. The find and create helpers
 * hide the parent's versions and key lookups on this subclass.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class TeamExceptionPool extends TeamAssignmentPool
        implements Persistent, NonTransactional {
    public static final String atch$TeamExceptionPool$NoTransaction = "yes";
    public static final String atch$TeamExceptionPool$PrimaryKey = "ObjName";

    //============== Begin of Entity Helpers section (Do Not Remove) =========

    public static IlEntity find(String pk) {
        // Resolves the key against TeamExceptionPool, so it finds rows of this entity type rather
        // than the parent's.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(TeamExceptionPool.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        // A DataManagerException from the data manager reaches the caller uncaught.
        return (IlEntity) DataManagerFactory.get().create(
                TeamExceptionPool.class, pk);
    }


    protected abstract boolean getmanualExceptionIndicator();

    protected abstract void setmanualExceptionIndicator(boolean manualExceptionIndicator);

    protected abstract String getstepInstanceId();


    protected abstract void setstepInstanceId(String stepInstanceId);


    protected abstract String getmessageCode();

    protected abstract void setmessageCode(String messageCode) ;
}
