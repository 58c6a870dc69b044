/*
 * Display-side record for an order with a pending order action, caching the active OmOrderAction
 * in the pendingOA attribute. The cache is cleared on load and on create, then filled either by
 * initData or lazily by getOAVal through the inherited getOrderAction. Instances are found or
 * created by primary key through the data manager, built from an order action by
 * createInstanceByOA (which runs initData), or listed through the inherited factoryOrders.
 * isValidForCancelPendingOA uses the cached action to ask OmOrderAction whether it can be
 * cancelled. Errors are pushed onto the session message stack and surface as null, false or
 * errorCN.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

public abstract class DisplayPendingOrder extends DisplayOrder {
    //----------------------------------------------------------------
    // CodeGuide-managed methods --- Start
    //----------------------------------------------------------------

    public static final String atch$DisplayPendingOrder$NoTransaction = "Yes";
    public static final String atch$DisplayPendingOrder$PrimaryKey = "ObjName";

    /**
     * Looks the record up by its ObjName key through the current data manager and casts the result
     * to IlEntity.
     */
    public static IlEntity find(String atchObjName) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DisplayPendingOrder.class, atchObjName);
    }

    /**
     * Unlike find, this lets DataManagerException reach the caller.
     */
    public static IlEntity create(String atchObjName) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DisplayPendingOrder.class, atchObjName);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Because the cache is emptied here, the first getOAVal after a load always goes back to
        // getOrderAction.
        this.setpendingOA(null);//Be sure it is null, although ObjRef lazy load,
        //there is no problem in reloading ObjRef
        //in this case the value taken from dataBase - not real
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new entity starts with no cached action until initData or getOAVal sets one.
        this.setpendingOA(null);
    }

    //----------------------------------------------------------------
    // CodeGuide-managed methods --- End
    //----------------------------------------------------------------
    //--------------------------------FACTORY-----------------------------------------------
    public static ListSet factoryPendingOrders(String iApId, ErrorCodeHolder oStatus) {
        // As with the embedded factory, oStatus is not written when an exception is caught.
        try {
            /*==============================================================================*
             * Does not use the message stack to return errors, only to report exceptions	*
             *	=> On an exception - it will return an empty list set						*
             *==============================================================================*/

            return factoryOrders(iApId, true /*active OA*/, "AHPendingOrderAll", oStatus);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }

    }

    /**
     * Always requests the active order action.
     */
    public OmOrderAction getPendingOAVal() {
        return getOAVal(true /*Active OA*/);
    }

    /**
     * Returns false in three cases: no pending action (message 381 pushed, oStatus untouched), the
     * action refuses cancellation (oStatus successCN, because the check itself ran), or an
     * exception (message pushed, oStatus untouched). Callers must read the boolean together with
     * oStatus.
     */
    public boolean isValidForCancelPendingOA(ErrorCodeHolder oStatus) {
        try {
            ListSet dummyOAs = new TypedListSet(OmOrderAction.class);

            OmOrderAction orderAction = getPendingOAVal();
            if (orderAction == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return false;
            }

            ListSetHolder dummyOAsH = new ListSetHolder(dummyOAs);
            // The decision comes entirely from OmOrderAction.isValidForCancel; the list it returns
            // through the holder does not affect the result.
            if (!orderAction.isValidForCancel(dummyOAsH, false)) {
                dummyOAs = new ProtectableListSet(dummyOAsH.value);
                oStatus.value = ErrorCode.successCN;
                return false;
            } else {
                dummyOAs = new ProtectableListSet(dummyOAsH.value);
                oStatus.value = ErrorCode.successCN;
                return true;
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    //Generated code for attribute: pendingOA
    //DECLARE code meant for attribute: pendingOA
    public abstract mellano.oms.oem.OmOrderAction getpendingOA();

    public abstract void setpendingOA(mellano.oms.oem.OmOrderAction pendingOA);

    /**
     * Cache-or-load: a cached action is returned without looking at isActive, so the flag only
     * matters on the first load after the cache is cleared. Otherwise getOrderAction reports
     * through a status holder, and any status other than successCN clears the cache and yields
     * null, so a failed load is retried on the next call.
     */
    public mellano.oms.oem.OmOrderAction getOAVal(boolean isActive) {
        // Returns the cached order action, loading it on first use
        try {
            ErrorCode retStatus = null;

            if (this.getpendingOA() != null) {
                return this.getpendingOA();
            }

            // The holder starts with a null status; if getOrderAction never sets it, null differs
            // from successCN and the load counts as failed.
            ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
            this.setpendingOA(getOrderAction(isActive, retStatusH));

            retStatus = retStatusH.value;
            if (retStatus != ErrorCode.successCN) {
                this.setpendingOA(null);
            }

            return this.getpendingOA();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null; //todo: change to ErrorMessage?

        }

    }

    /**
     * Two-stage build: Factory.createEntity fills the holder and returns the status, and a
     * non-success status or a null entity pushes message 691 naming this class and returns null
     * with errorCN. initData then binds the order action; if it fails, errorCN and null are
     * returned. After an exception, oStatus keeps the last value set.
     */
    public static DisplayPendingOrder createInstanceByOA(OmOrderAction iOA, ErrorCodeHolder oStatus) {
        try {
            DisplayPendingOrder newObj = null;
            IlEntityHolder newObjH = new IlEntityHolder(newObj);
            oStatus.value = Factory.createEntity(DisplayPendingOrder.class, newObjH);
            newObj = (DisplayPendingOrder) newObjH.value;

            if (oStatus.value != ErrorCode.successCN || newObj == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(691, EpiCollections.singletonTypedList(String.class, "mellano.oms.osact.foundation.DisplayPendingOrder"), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            if (newObj.initData(iOA) != ErrorCode.successCN) {
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            return newObj;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Convenience overload that always asks for the active order action.
     */
    public OmOrderAction getOrderAction(ErrorCodeHolder oStatus) {
        return getOrderAction(true /*active OA*/, oStatus);
    }

    @Override
    protected ErrorCode initData(OmOrderAction iOA) {
        try {
            // The parent initializes first and its failure code is returned unchanged, so
            // pendingOA is set only after the inherited fields initialize successfully.
            ErrorCode superStatus = super.initData(iOA);
            if (superStatus != ErrorCode.successCN) {
                return superStatus;
            }
            // Seeds the cache, so the next getOAVal returns this action directly without a lookup.
            this.setpendingOA(iOA);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
