package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.QuantityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderUnit;

/**
 * SplitQuantityOrderAction Service
 */

public abstract class SplitQuantityOrderAction extends IlEntity
    implements BusinessObject, NonTransactional {
    public static final String atch$SplitQuantityOrderAction$NoTransaction = "Yes";
    public static final String atch$SplitQuantityOrderAction$PrimaryKey = "ObjName";
    public static final String atch$SplitQuantityOrderAction$CacheManagedClass = "Yes";

    /**
      * Find an object by primary key
      * @param pk the primary key encoded as a string
      * @return the object with the given primary key
      */
    public static IlEntity find(String pk) {
        // Looks up under this class in the data manager; the result is cast only to IlEntity.
        return ((IlEntity)DataManagerFactory.get().
                findByPrimaryKey(SplitQuantityOrderAction.class, pk));
    }

    /**
     * Create a new object with the given primary key.
     * @param pk the primary key encoded as a string.
     * @return the newly created object
     * @exception mellano.epi.datamanager.DataManagerException
     */
    public static IlEntity create(String pk) throws
            DataManagerException {
        return ((IlEntity)DataManagerFactory.get().
                create(SplitQuantityOrderAction.class, pk));
    }

    /**
       create session Object and return reference to it. Facilitates
       service creation by the OCS Server
       @param  oOcsSplitOAService - object holder for the SplitQuantityOrderAction service object
       @return Error or Success
     */
    public static ErrorCode createObject(SplitQuantityOrderActionHolder oOcsSplitOAService) {
        // Unlike ReassignOrderAction.createObject, this returns an ErrorCode and passes the class
        // rather than its name. A null result after factory success returns errorCN without
        // pushing a message.
        try {
            IlEntityHolder oOcsSplitOAService_valueH =
                new IlEntityHolder(oOcsSplitOAService.value);
            if (Factory.createEntity(SplitQuantityOrderAction.class,
                                     oOcsSplitOAService_valueH) !=
                ErrorCode.successCN) {
                // The holder is updated even on failure, so the caller sees whatever the factory
                // left.
                oOcsSplitOAService.value =
                        (SplitQuantityOrderAction)(oOcsSplitOAService_valueH.value);
                // Factory failure is reported as 531 with no parameters.
                IlSession.getSession().getMESSAGE_STACKVal().push(531,
                                                                  new
                        TypedList(String.class),
                                                                  null, null,
                                                                  null, null, 0);
                return ErrorCode.errorCN;
            }
            oOcsSplitOAService.value =
                    (SplitQuantityOrderAction)(oOcsSplitOAService_valueH.value);
            if (oOcsSplitOAService.value == null)
                return ErrorCode.errorCN;
            else
                return ErrorCode.successCN;
        } catch (Exception e) {
            // Exceptions become message 3009 and errorCN, so nothing propagates to the caller.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    public  ErrorCode handleQuantitySelectionGroup(ListSetHolder iInQuantityOAs,
                                                     OmOrderUnit iOrderUnit) {
        // Only the list currently held in iInQuantityOAs is passed on, and the quantity manager's
        // code is returned unchanged.
        return QuantityManager.getInstance().splitQuantityProcessObject(iInQuantityOAs.value);
    }

}
