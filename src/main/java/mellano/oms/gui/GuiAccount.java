package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.ui.GuiAccountBase;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;

public abstract class GuiAccount extends GuiAccountBase implements
        BusinessObject, NonTransactional {
    public static final String atch$GuiAccount$NoTransaction = "yes";

    public static final String atch$GuiAccount$PrimaryKey = "ObjName";

    /**
     * Looks for an instance of this object based on a primary key value.
     *
     * @param objNamePK the business object's primary key
     * @return null if not found; otherwise, an existing object implementation.
     */
    public static IlEntity find(String objNamePK) {
        // The result is returned as IlEntity, so callers needing GuiAccount methods must cast.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                GuiAccount.class, objNamePK);
    }

    /**
     * This is usually called by the data manager only, to create a new object
     * implementation.
     *
     * @param objNamePK the business object's primary key
     * @throws DataManagerException if the input objNamePK is already in-use.
     */
    public static IlEntity create(String objNamePK) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(GuiAccount.class, objNamePK);
    }

    /**
     * Always returns false and never sets o_iconID.
     */
    public boolean getIconID(MlCustomer iObj, StringHolder o_iconID) {
        return false;
    }

    /**
     * Team order pool is used when the order assignment type is "T".
     */
    @Override
    public boolean useTeamOrderPool() {
        try {

           // Reads a static field shared by all sessions. The match is case-sensitive on exactly
           // "T". A null value throws in equals, which pushes message 3009 and returns false.
           String assignmentType = OmOrderAction.assignmentType;
            if (assignmentType.equals("T")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
}
