/*
 * Persistent entity that links a product order to a party role for a period from a start date to
 * an end date, with abstract accessors implemented by a subclass. Static helpers create and find
 * instances by primary key and allocate new involvement ids.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;

public abstract class OmOrderPartyRoleReference extends IlEntity implements Persistent {

    public static final String atch$OmOrderPartyRoleReference$PrimaryKey = "ObjName";

    public OmOrderPartyRoleReference() {
    }

    public abstract String getInvolvementID();

    public abstract void setInvolvementID(String pValue);

    public abstract String getProductOrderID();

    public abstract void setProductOrderID(String pValue);

    public abstract String getPartyRoleID();

    public abstract void setPartyRoleID(String pValue);

    public abstract Date getStartDate();

    public abstract void setStartDate(Date pValue);

    public abstract Date getEndDate();

    public abstract void setEndDate(Date pValue);

    /**
     * Creates through Factory.Create, whereas find goes to the data manager directly.
     */
    public static OmOrderPartyRoleReference create(String pk)
            throws DataManagerException {
        return (OmOrderPartyRoleReference) Factory.Create(OmOrderPartyRoleReference.class, pk);
    }

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OmOrderPartyRoleReference.class, pk);
    }

    /**
     * Draws the next id from the DatabaseNameService named OmOrderPartyRoleInvolvementIdService. A
     * missing service or a null id pushes message 170, sets oStatus to errorCN and returns null;
     * success sets successCN. An exception pushes 3009 and returns null without setting oStatus,
     * so a null result is the signal that holds on every failure path.
     */
    public static String getNewInvolvementID(ErrorCodeHolder oStatus) {
        try {
            DatabaseNameService nameService = (DatabaseNameService) DatabaseNameService.find("OmOrderPartyRoleInvolvementIdService");
            if (nameService == null) {
                //Push Msg
                IlMessage msg = new IlMessage(170);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            String newId = nameService.getNextId();
            if (newId == null) {
                //Push Msg
                IlMessage msg = new IlMessage(170);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            oStatus.value = ErrorCode.successCN;
            return newId;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
