/*
 * Variant of ProvideOffer reached through the data manager, whose transaction hooks return null
 * instead of an ErrorCode and whose commit step only checks the entity data.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

public abstract class DummyProvideOffer extends ProvideOffer implements BusinessObject, NeedsAssignment {

    public static final String atch$DummyProvideOffer$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DummyProvideOffer.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DummyProvideOffer.class, pk);
    }

    /**
     * Both transaction hooks return null, so a caller comparing the result with successCN sees a
     * non-success.
     */
    public ErrorCode startTransaction() {

        return null;

    }

    public ErrorCode endTransaction(boolean iCommit) {

        return null;

    }

    public ErrorCode commitEntityData(ActivityCompletionStatusHolder oStatus) {

        try {
            // Commit writes nothing here; it returns whatever checkEntityData reports, or errorCN
            // after a message if that throws.
            return checkEntityData(oStatus);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }
}
