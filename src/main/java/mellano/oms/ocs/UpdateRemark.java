package mellano.oms.ocs;

import mellano.epi.util.ListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmRemark;
import mellano.oms.osmediation.HrmHook;

/**
 * Abstract IlEntity subclass marked as a business object and as non-transactional; apart from the
 * data-manager lookups, all of its behavior is in static methods that share state only through the
 * current IlSession and its message stack.
 */
public abstract class UpdateRemark extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject , mellano.epi.reflect.NonTransactional {
    public static final String atch$UpdateRemark$CacheManagedClass = "Yes";
    public static final String atch$UpdateRemark$NoTransaction = "Yes";
    public static final String atch$UpdateRemark$PrimaryKey = "ObjName";
    public static final String atch$addNewRemark$Signature = "boolean addNewRemark(String ,mellano.oms.infra.domains.RemarkTypeTP.RemarkType ,String, mellano.oms.infra.domains.ElementTypeTP.ElementType, java.lang.String[],java.lang.String[])";
    public static final String atch$addNewRemarkWithInternalDescription$Signature = "boolean addNewRemark(String ,mellano.oms.infra.domains.RemarkTypeTP.RemarkType ,String, String, mellano.oms.infra.domains.ElementTypeTP.ElementType, java.lang.String[],java.lang.String[])";
    public static final String atch$addRemarkForProduct$Signature = "boolean addNewRemarkForProduct(String ,mellano.oms.infra.domains.RemarkTypeTP.RemarkType ,String, java.lang.String[],java.lang.String[])";
    public static final String atch$deleteRemarks$Signature = "boolean deleteRemarks( java.lang.String, java.lang.String[])";
    public static final String atch$deleteRemarkForProduct$Signature = "boolean deleteRemarkForProduct( java.lang.String, java.lang.String)";
    public static final String atch$updateRemarkDetails$Signature = "boolean updateRemarkDetails(String ,string ,mellano.oms.infra.domains.RemarkTypeTP.RemarkType ,String, java.lang.String[],java.lang.String[])";
    public static final String atch$updateRemarkForProduct$Signature = "boolean updateRemarkDetailsForProduct(String ,string ,mellano.oms.infra.domains.RemarkTypeTP.RemarkType ,String, java.lang.String[],java.lang.String[])";

    /**
     * Looks an entity of this class up by primary key through the factory's data manager. A null
     * result from the manager is returned unchanged, because casting null to IlEntity yields null.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.ocs.UpdateRemark.class, pk);
    }

    /**
     * Asks the factory's data manager to create a new entity of this class under the given key. A
     * DataManagerException from the manager propagates to the caller.
     */
    public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.ocs.UpdateRemark.class,pk);
    }

    /**
     * Opens a session transaction; the order unit id is not read inside. Returns true only when
     * startTransaction reports successCN. An exception becomes message 3009, carrying the
     * exception, and a false result. Callers that get true are expected to close the transaction
     * with endService.
     */
    public static boolean initService(String iOrderUnitId) {
        try {
            if (mellano.oms.infra.IlSession.startTransaction() != mellano.oms.infra.ErrorCode.successCN) {
                return false;
            }
            return true;

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
    }
    /**
     * Closes the transaction opened by initService, committing when iBCommit is true and rolling
     * back otherwise. The result tells whether closing worked, not whether the caller's own work
     * succeeded, so a caller returning endService(false) passes that value on.
     */
    public static boolean endService(boolean iBCommit) {
        try {
            // A rollback request while the session's reference counter is 0 returns true without
            // calling endTransaction.
            if ((iBCommit == false) && ((mellano.oms.infra.IlSession.getSession()).getRefCounterVal() == 0)) {
                return true;
            }
            else {
                if (mellano.oms.infra.IlSession.endTransaction(iBCommit) == mellano.oms.infra.ErrorCode.successCN) {
                    return true;
                }
                else {
                    ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(453, new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
                    return false;
                }

            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
    }
    /**
     * Overload without additional attributes; the null lists travel through to
     * setAdditionalAttributes on the new remark.
     */
    public static boolean addRemark(String iOrderUnitId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iRemarkDescription, mellano.oms.infra.domains.ElementTypeTP.ElementType iElementType) {
        return mellano.oms.ocs.UpdateRemark.addNewRemark(iOrderUnitId, iRemarkType, iRemarkDescription, iElementType, null, null);
    }

    /**
     * Creates one remark on the order unit, or one on each child when the unit is a
     * quantity-configured order action. The unit is looked up before initService, so an unknown id
     * returns false after message 451 and leaves no transaction to close. The remaining failures
     * are rolled back through endService(false), and success commits through endService(true).
     */
    public static boolean addNewRemark(String iOrderUnitId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iRemarkDescription, mellano.oms.infra.domains.ElementTypeTP.ElementType iElementType, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        try {
            mellano.oms.oem.OmOrderUnit orderUnit = null;
            java.lang.String id = null;
            // idH starts null and is shared by every createAndSetNewRemark call below. The first
            // created remark writes its id into it, and later calls pass that id to
            // OmRemark.newRemark. With children A and B, A's call passes null and gets remark id
            // x, and B's call then passes x.
            mellano.epi.util.params.StringHolder idH = new mellano.epi.util.params.StringHolder(id);
            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            if (mellano.oms.oem.OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, false, orderUnitH) != mellano.oms.infra.ErrorCode.successCN || orderUnitH.value == null) {
                orderUnit = orderUnitH.value;
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(451, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iOrderUnitId),null,null,null,null,0);
                return false;
            }
            orderUnit = orderUnitH.value;
            if (mellano.oms.ocs.UpdateRemark.initService(iOrderUnitId) == false) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(454, new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
                return false;
            }
            // Quantity-configured order action: the remark is created on each child order action
            // and not on the parent.
            if (orderUnit instanceof mellano.oms.oem.OmOrderAction && ((mellano.oms.oem.OmOrderAction)orderUnit).getconfigOA()== mellano.oms.infra.Ilconstant.quantity) {
                java.util.Iterator coIterator = ((mellano.oms.oem.OmOrderAction)orderUnit).getOMORDER_ACTION_CHILDs().iterator();
                while (coIterator.hasNext()) {
                    mellano.oms.oem.OmOrderAction co = (mellano.oms.oem.OmOrderAction)coIterator.next();
                    // The holder is reused to point at the current child, because
                    // createAndSetNewRemark reads its target unit from the holder.
                    orderUnitH.value = co;
                    if (mellano.oms.ocs.UpdateRemark.createAndSetNewRemark (orderUnitH, idH, iElementType, iRemarkDescription,
	iRemarkType, additionalAttrNames, additionalAttrValues) == false) {
                        // The first child that fails stops the loop, so later children get no
                        // remark and the transaction is ended with a rollback.
                        return mellano.oms.ocs.UpdateRemark.endService(false);
                    }
                }
                return mellano.oms.ocs.UpdateRemark.endService(true);
            }
            else if (mellano.oms.ocs.UpdateRemark.createAndSetNewRemark (orderUnitH, idH, iElementType, iRemarkDescription,
	iRemarkType, additionalAttrNames, additionalAttrValues) == false) {
                return mellano.oms.ocs.UpdateRemark.endService(false);
            }

        }

        catch (Exception e) {
            // An exception becomes message 3009 and a false result; endService is not called on
            // this path.
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
        return mellano.oms.ocs.UpdateRemark.endService(true);
    }

    /**
     * Same flow as addNewRemark, except that the internal description is also handed to the
     * eight-argument createAndSetNewRemark and from there to OmRemark.newRemark.
     */
    public static boolean addNewRemarkWithInternalDescription(String iOrderUnitId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iRemarkDescription, String iInternalRemarkDescription, mellano.oms.infra.domains.ElementTypeTP.ElementType iElementType, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        try {
            mellano.oms.oem.OmOrderUnit orderUnit = null;
            java.lang.String id = null;
            mellano.epi.util.params.StringHolder idH = new mellano.epi.util.params.StringHolder(id);
            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            if (mellano.oms.oem.OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, false, orderUnitH) != mellano.oms.infra.ErrorCode.successCN || orderUnitH.value == null) {
                orderUnit = orderUnitH.value;
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(451, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iOrderUnitId),null,null,null,null,0);
                return false;
            }
            orderUnit = orderUnitH.value;
            if (mellano.oms.ocs.UpdateRemark.initService(iOrderUnitId) == false) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(454, new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
                return false;
            }
            if (orderUnit instanceof mellano.oms.oem.OmOrderAction && ((mellano.oms.oem.OmOrderAction)orderUnit).getconfigOA()== mellano.oms.infra.Ilconstant.quantity) {
                java.util.Iterator coIterator = ((mellano.oms.oem.OmOrderAction)orderUnit).getOMORDER_ACTION_CHILDs().iterator();
                while (coIterator.hasNext()) {
                    mellano.oms.oem.OmOrderAction co = (mellano.oms.oem.OmOrderAction)coIterator.next();
                    orderUnitH.value = co;
                    if (mellano.oms.ocs.UpdateRemark.createAndSetNewRemark (orderUnitH, idH, iElementType, iRemarkDescription,
	iInternalRemarkDescription, iRemarkType, additionalAttrNames, additionalAttrValues) == false) {
                        return mellano.oms.ocs.UpdateRemark.endService(false);
                    }
                }
                return mellano.oms.ocs.UpdateRemark.endService(true);
            }
            else if (mellano.oms.ocs.UpdateRemark.createAndSetNewRemark (orderUnitH, idH, iElementType, iRemarkDescription,
	iInternalRemarkDescription, iRemarkType, additionalAttrNames, additionalAttrValues) == false) {
                return mellano.oms.ocs.UpdateRemark.endService(false);
            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
        return mellano.oms.ocs.UpdateRemark.endService(true);
    }

    /**
     * Attaches a remark straight to the product object with the given id; no order unit is
     * involved and initService is not called here. The method still ends with endService,
     * committing on success and rolling back when the object is missing or creation fails.
     */
    public static boolean addRemarkForProduct(String iObjId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iRemarkDescription, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        try {
            mellano.oms.apcore.ApObj obj = null;
            java.lang.String id = null;
            mellano.epi.util.params.StringHolder idH = new mellano.epi.util.params.StringHolder(id);
            // A null result means no product object with this id; that case goes to
            // endService(false) without pushing a message here.
            obj = mellano.oms.apcore.ApObj.getObjById(iObjId);
            if (obj != null) {
                // The product variant forces element type P, so the remark is owned by the
                // object's AP id and is added to the object's remark list.
                if (mellano.oms.ocs.UpdateRemark.createAndSetNewRemarkForProduct (obj, idH, iRemarkDescription,
	iRemarkType, additionalAttrNames, additionalAttrValues) == false) {
                    return mellano.oms.ocs.UpdateRemark.endService(false);
                }
            }
            else {
                return mellano.oms.ocs.UpdateRemark.endService(false);
            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
        return mellano.oms.ocs.UpdateRemark.endService(true);
    }

    /**
     * Overload with no additional attributes; it passes null lists on.
     */
    public static boolean createAndSetRemark(OmOrderUnitHolder orderUnitH, mellano.epi.util.params.StringHolder idH, mellano.oms.infra.domains.ElementTypeTP.ElementType iElementType, String iRemarkDescription, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType) {
        return mellano.oms.ocs.UpdateRemark.createAndSetNewRemark(orderUnitH, idH, iElementType,iRemarkDescription, iRemarkType,null, null);
    }

    /**
     * Order-unit variant without an internal description. obj is passed as null, so for element
     * type P the worker takes the product object from the order unit.
     */
    public static boolean createAndSetNewRemark(OmOrderUnitHolder orderUnitH, mellano.epi.util.params.StringHolder idH, mellano.oms.infra.domains.ElementTypeTP.ElementType iElementType, String iRemarkDescription, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        return mellano.oms.ocs.UpdateRemark.prvCreateAndSetNewRemark(orderUnitH, null, idH, iElementType,iRemarkDescription, null, iRemarkType, additionalAttrNames, additionalAttrValues);
    }

    /**
     * Order-unit variant that also stores an internal description on the new remark.
     */
    public static boolean createAndSetNewRemark(OmOrderUnitHolder orderUnitH, mellano.epi.util.params.StringHolder idH, mellano.oms.infra.domains.ElementTypeTP.ElementType iElementType, String iRemarkDescription, String iInternalRemarkDescription, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        return mellano.oms.ocs.UpdateRemark.prvCreateAndSetNewRemark(orderUnitH, null, idH, iElementType,iRemarkDescription, iInternalRemarkDescription, iRemarkType, additionalAttrNames, additionalAttrValues);
    }

    /**
     * Shared worker behind both the order-unit and the product paths. It picks the owner id,
     * creates the remark through OmRemark.newRemark, applies the additional attributes, then
     * attaches the remark to its owner and records its id in idH. Both creation failures push
     * message 473 and return false; nothing is attached in those cases.
     */
    private static boolean prvCreateAndSetNewRemark(OmOrderUnitHolder orderUnitH, mellano.oms.apcore.ApObj obj , mellano.epi.util.params.StringHolder idH, mellano.oms.infra.domains.ElementTypeTP.ElementType iElementType, String iRemarkDescription, String iInternalRemarkDescription, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        mellano.oms.infra.ErrorCode rStatus = null;
        OmRemark remark = null;
        java.lang.String objId = null;
        // Element type P means the remark belongs to a product object, so the owner id is that
        // object's AP id; every other type uses the order unit's own id.
        if (iElementType== mellano.oms.infra.domains.ElementTypeTP.P) {
            if (obj==null) {
                // With no object given, the unit must be an OmOrderAction: the cast fails for any
                // other unit, and the object is taken from its APITEM_REL relation.
                obj = ((mellano.oms.oem.OmOrderAction)orderUnitH.value).getAPITEM_RELVal().getObjVal();
                objId = obj.getAPIdVal();
            }
            else {
                objId = obj.getAPIdVal();
            }
        }
        else {
            objId = orderUnitH.value.getOrderUnitIdVal();
        }
        // newRemark reports its status through this holder instead of a return code, so the status
        // is read back right after the call.
        mellano.oms.infra.ErrorCodeHolder rStatusH = new mellano.oms.infra.ErrorCodeHolder(rStatus);
        // idH.value is null on the first call and carries an earlier remark's id on later calls
        // within the same add.
        remark = mellano.oms.oem.OmRemark.newRemark(objId, idH.value, iElementType, iRemarkDescription, iInternalRemarkDescription, iRemarkType, rStatusH);
        rStatus = rStatusH.value;
        if (rStatus != mellano.oms.infra.ErrorCode.successCN) {
            ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(473, new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
            return false;
        }
        // The attribute name and value lists are handed on as given, null included.
        rStatus = remark.setAdditionalAttributes(additionalAttrNames, additionalAttrValues);
        if (rStatus != mellano.oms.infra.ErrorCode.successCN) {
            ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(473, new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
            return false;
        }
        if (iElementType==mellano.oms.infra.domains.ElementTypeTP.P) {
            // orderUnitH is null on the product path, so the order action id is set only when an
            // order unit is involved.
            if (orderUnitH!= null) remark.setOaIdVal(orderUnitH.value.getOrderUnitIdVal());
            // A product remark is added to the object's remark list and not to the order unit.
            obj.addREMARKsVal(remark);
        }
        else {
            // Any other remark is attached to the order unit itself.
            orderUnitH.value.setOMREMARKsVal(remark);
        }
        // Only the first remark's id is recorded; later calls keep it, which is how every child of
        // a quantity action shares one remark id.
        if (idH.value == null) { idH.value = remark.getremarkId(); }
        return true;
    }

    public static boolean createAndSetNewRemarkForProduct(mellano.oms.apcore.ApObj obj, mellano.epi.util.params.StringHolder idH, String iRemarkDescription, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        return prvCreateAndSetNewRemark(null, obj, idH, mellano.oms.infra.domains.ElementTypeTP.P,iRemarkDescription, null, iRemarkType, additionalAttrNames, additionalAttrValues);
    }

    /**
     * Marks the given remark ids deleted on an order unit, or on each child of a
     * quantity-configured order action. Unlike the add paths, it opens the transaction with a lock
     * on the unit's lock id, and it rolls back on the first failure.
     */
    public static boolean deleteRemarks(String iOrderUnitId, java.util.List remarkIds) {
        try {
            mellano.oms.oem.OmOrderUnit orderUnit = null;
            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            if (mellano.oms.oem.OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, false, orderUnitH) != mellano.oms.infra.ErrorCode.successCN || orderUnitH.value == null) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(451, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iOrderUnitId),null,null,null,null,0);
                return false;
            }
            orderUnit = orderUnitH.value;
            // The transaction is opened while taking the unit's lock; failure pushes message 454
            // and returns false.
            if (mellano.oms.infra.IlSession.lockAndStartTransaction(new java.lang.String[] {orderUnit.getLockId()}) != mellano.oms.infra.ErrorCode.successCN) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(454, new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
                return false;
            }
            if (orderUnit instanceof mellano.oms.oem.OmOrderAction && ((mellano.oms.oem.OmOrderAction)orderUnit).getconfigOA()== mellano.oms.infra.Ilconstant.quantity) {
                java.util.Iterator coIterator = ((mellano.oms.oem.OmOrderAction)orderUnit).getOMORDER_ACTION_CHILDs().iterator();
                while (coIterator.hasNext()) {
                    mellano.oms.oem.OmOrderAction co = (mellano.oms.oem.OmOrderAction)coIterator.next();
                    // The same id list is applied to each child in turn, and the first child that
                    // fails triggers the rollback.
                    if (mellano.oms.ocs.UpdateRemark.doDeleteRemarks(co, remarkIds) == false) {
                        return endService(false);
                    }
                }
                return endService(true);
            }
            else if (doDeleteRemarks(orderUnit, remarkIds) == false) {
                // The result of endService is ignored here, so the caller always sees false when
                // the deletion failed.
                endService(false);
                return false;
            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
        return endService(true);
    }

    /**
     * Marks each requested remark id deleted on this unit, searching the unit's remarks together
     * with, for an order action, the related product object's remarks. For ids [a, b, c] where the
     * hook allows a and c but denies b, a and c are marked deleted and message 491 lists b, with
     * false returned. If b is missing instead, a is already marked, message 3143 is pushed, false
     * is returned and c is never reached. An empty id list returns true with no change.
     */
    public static boolean doDeleteRemarks(mellano.oms.oem.OmOrderUnit orderUnit, java.util.List remarkIds) {
        HrmHook lHook = mellano.oms.hrm.BaseHook.getHook();
        ListSet ouRemarks = new mellano.epi.util.TypedListSet(OmRemark.class);
        java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.String.class);
        ListSet prRemarks = new mellano.epi.util.TypedListSet(OmRemark.class);
        // The product remarks are merged into the same set below, so one scan finds a remark on
        // either owner.
        ouRemarks = new mellano.epi.util.ProtectableListSet(orderUnit.getOMREMARKsVal());
        if (orderUnit instanceof mellano.oms.oem.OmOrderAction) {
            prRemarks = ((mellano.oms.oem.OmOrderAction)orderUnit).getAPITEM_RELVal().getObjVal().getREMARKsVal();
            ouRemarks.addAll(prRemarks);
        }

        // A null id list throws from iterator(); the caller's catch turns that into message 3009.
        java.util.Iterator remIdIterator = remarkIds.iterator();
        while (remIdIterator.hasNext()) {
            java.lang.String iterRemId = (java.lang.String)remIdIterator.next();
            boolean found=false;
            java.util.Iterator remarkIterator = ouRemarks.iterator();
            while (remarkIterator.hasNext()) {
                OmRemark iterRemark = (OmRemark)remarkIterator.next();
                if (iterRemark.getRemarkIdVal().equals(iterRemId)) {
                    found=true;
                    // lockRemark has already pushed its own message, so a failed lock returns
                    // false with nothing added here.
                    if (lockRemark(iterRemark) == false) {
                        return false;
                    }
                    // Deletion is a flag on the remark: allowed ids get isDeleted set to _1, and
                    // denied ids are only collected.
                    if (lHook.getPrivilegesForRemoveRemark(iterRemId)) {
                        iterRemark.setIsDeletedVal(mellano.oms.infra.domains.BooleanValTP._1);
                    }
                    else {
                        msgParams.add(iterRemId);
                    }
                    // Only the first remark with a matching id is handled; a duplicate id in the
                    // list scans again and reaches the same remark.
                    break;
                }
            }

            // A requested id with no remark stops the whole call at once; the remarks already
            // marked in this call stay marked until the caller's rollback.
            if (found==false) {
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3143);
                ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
                return false;
            }
        }

        // Denied ids are reported together in a single message 491 after all ids have been
        // handled.
        if (msgParams.isEmpty() == false) {
            ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(491, msgParams,null,null,null,null,0);
            return false;
        }
        return true;
    }

    /**
     * Marks one remark deleted on a product object, under its own transaction. The object and its
     * remark list are fetched before initService, which gets a null id. A lock failure, a missing
     * remark, a denied privilege or an exception each ends with endService(false).
     */
    public static boolean deleteRemarkForProduct(String iObjId, String remarkId) {
        HrmHook lHook = mellano.oms.hrm.BaseHook.getHook();
        ListSet ouRemarks = new mellano.epi.util.TypedListSet(OmRemark.class);
        java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.String.class);
        mellano.oms.apcore.ApObj obj = null;
        boolean found=false;
        try {
            obj = mellano.oms.apcore.ApObj.getObjById(iObjId);
            // If getObjById returns null, this call throws and the catch below handles it.
            ouRemarks = new mellano.epi.util.ProtectableListSet(obj.getREMARKsVal());
            if (initService(null) == false) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(454, new mellano.epi.util.TypedList(String.class),null,null,null,null,0);
                return false;
            }
            java.util.Iterator remarkIterator = ouRemarks.iterator();
            while (remarkIterator.hasNext()) {
                OmRemark iterRemark = (OmRemark)remarkIterator.next();
                if (iterRemark.getRemarkIdVal().equals(remarkId)) {
                    found=true;
                    if (lockRemark(iterRemark) == false) {
                        return endService(false);
                    }
                    if (lHook.getPrivilegesForRemoveRemark(remarkId)) {
                        iterRemark.setIsDeletedVal(mellano.oms.infra.domains.BooleanValTP._1);
                    }
                    else {
                        msgParams.add(remarkId);
                    }
                    break;
                }
            }

            // No remark on the object has this id: message 3143 is pushed and the transaction is
            // rolled back.
            if (found==false) {
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3143);
                ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
                return endService(false);
            }
            // The hook denied removal: message 491 names the remark id and the transaction is
            // rolled back.
            if (msgParams.isEmpty() == false) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(491, msgParams,null,null,null,null,0);
                return endService(false);
            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return endService(false);
        }
        return endService(true);
    }

    /**
     * Overload without additional attributes; it passes null lists on.
     */
    public static boolean updateRemark(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iDescriptionRemark) {
        return mellano.oms.ocs.UpdateRemark.updateRemarkDetails(iElementId, iRemarkId, iRemarkType, iDescriptionRemark, null, null);
    }

    /**
     * Updates the type and description, plus any additional attributes, of one remark on an order
     * unit, or of the same remark id under each child of a quantity-configured order action. An
     * unknown unit returns false after message 451; the other outcomes are passed through
     * endService.
     */
    public static boolean updateRemarkDetails(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iDescriptionRemark, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        try {
            mellano.oms.oem.OmOrderUnit orderUnit = null;
            mellano.oms.oem.OmOrderUnitHolder orderUnitH = new mellano.oms.oem.OmOrderUnitHolder(orderUnit);
            if (mellano.oms.oem.OmOrderUnit.getOrderUnitByUnitId(iElementId, false, orderUnitH) != mellano.oms.infra.ErrorCode.successCN|| orderUnitH.value == null) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(451, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iElementId),null,null,null,null,0);
                return false;
            }
            orderUnit = orderUnitH.value;
            if (orderUnit instanceof mellano.oms.oem.OmOrderAction && ((mellano.oms.oem.OmOrderAction)orderUnit).getconfigOA()== mellano.oms.infra.Ilconstant.quantity) {
                java.util.Iterator coIterator = ((mellano.oms.oem.OmOrderAction)orderUnit).getOMORDER_ACTION_CHILDs().iterator();
                while (coIterator.hasNext()) {
                    mellano.oms.oem.OmOrderAction co = (mellano.oms.oem.OmOrderAction)coIterator.next();
                    // Each child is addressed by its own order unit id, so the remark is looked up
                    // under that child's key.
                    if (doUpdateRemarkDetails(co.getorderUnitId(), iRemarkId, iRemarkType, iDescriptionRemark, additionalAttrNames, additionalAttrValues) == false) {
                        return mellano.oms.ocs.UpdateRemark.endService(false);
                    }
                }
                return mellano.oms.ocs.UpdateRemark.endService(true);
            }
            else if (doUpdateRemarkDetails(iElementId, iRemarkId, iRemarkType, iDescriptionRemark, additionalAttrNames, additionalAttrValues) == false) {
                return mellano.oms.ocs.UpdateRemark.endService(false);
            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
        return mellano.oms.ocs.UpdateRemark.endService(true);
    }

    /**
     * Updates a remark stored under iElementId used directly as its owner id, as for product
     * remarks; no order unit is looked up and there is no fallback key. A missing remark, a denied
     * privilege (message 491) or a failed update ends with endService(false), and success commits
     * with endService(true).
     */
    public static boolean updateRemarkForProduct(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iDescriptionRemark, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        HrmHook lHook = mellano.oms.hrm.BaseHook.getHook();
        OmRemark remark = null;
        AnyObjectHolder oRemarkH = new AnyObjectHolder(remark);
        try {
            if (mellano.oms.ocs.UpdateRemark.getRemarkByKey(iElementId,iRemarkId, oRemarkH)  != mellano.oms.infra.ErrorCode.successCN || oRemarkH.value == null) {
                return mellano.oms.ocs.UpdateRemark.endService(false);
            }
            remark = (OmRemark)oRemarkH.value;
            if (lHook.getPrivilegesForUpdateRemark(remark.getRemarkIdVal()) == false) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(491, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iRemarkId),null,null,null,null,0);
                return mellano.oms.ocs.UpdateRemark.endService(false);
            }
            if (remark.updateRemark(iRemarkType,iDescriptionRemark) != mellano.oms.infra.ErrorCode.successCN) {
                return mellano.oms.ocs.UpdateRemark.endService(false);
            }
            if (remark.updateAdditionalAttributes(additionalAttrNames,additionalAttrValues) != mellano.oms.infra.ErrorCode.successCN) {
                return mellano.oms.ocs.UpdateRemark.endService(false);
            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
        return mellano.oms.ocs.UpdateRemark.endService(true);
    }

    /**
     * Overload without additional attributes; it passes null lists on.
     */
    public static boolean doUpdateRemark(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iDescriptionRemark) {
        return doUpdateRemarkDetails(iElementId, iRemarkId, iRemarkType, iDescriptionRemark, null, null);
    }

    /**
     * Worker that finds a remark and updates it, first under the order unit's own key and then,
     * for an order action, under the related product's AP id. A non-success lookup on the first
     * key returns false at once without trying the product key. After the remark is found, the
     * hook privilege check comes first (message 491 on denial), then updateRemark, then
     * updateAdditionalAttributes; any failure returns false and leaves rollback to the caller.
     */
    public static boolean doUpdateRemarkDetails(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeTP.RemarkType iRemarkType, String iDescriptionRemark, java.util.List additionalAttrNames, java.util.List additionalAttrValues) {
        HrmHook lHook = mellano.oms.hrm.BaseHook.getHook();
        OmRemark remark = null;
        java.lang.String objId = null;
        mellano.oms.oem.OmOrderUnit orderUnit = null;
        mellano.oms.oem.OmOrderUnitHolder orderUnitH = new mellano.oms.oem.OmOrderUnitHolder(orderUnit);
        AnyObjectHolder oRemarkH = new AnyObjectHolder(remark);
        if (mellano.oms.ocs.UpdateRemark.getRemarkByKey(iElementId,iRemarkId,
                                              oRemarkH)  != mellano.oms.infra.ErrorCode.successCN) {
            return false;
        }
        remark = (OmRemark)oRemarkH.value;
        // A successful lookup that left the holder empty means no remark under the unit's key, so
        // the order unit is loaded to find its product.
        if (remark == null) {
            if (mellano.oms.oem.OmOrderUnit.getOrderUnitByUnitId(iElementId, false, orderUnitH) != mellano.oms.infra.ErrorCode.successCN|| orderUnitH.value == null) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(451, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iElementId),null,null,null,null,0);
                return false;
            }
            orderUnit = orderUnitH.value;
            if (orderUnit instanceof mellano.oms.oem.OmOrderAction) {
                // The retry key uses the APITEM_REL's AP id in place of the order unit id.
                objId = ((mellano.oms.oem.OmOrderAction)orderUnit).getAPITEM_RELVal().getAPId();
                if (mellano.oms.ocs.UpdateRemark.getRemarkByKey(objId,iRemarkId,
                                                      oRemarkH)  != mellano.oms.infra.ErrorCode.successCN || oRemarkH.value == null) {
                    return false;
                }
            }
        }
        remark = (OmRemark)oRemarkH.value;
        // A unit that is not an order action, with no remark under its own key, ends here.
        if (remark == null) {
            return false;
        }
        if (lHook.getPrivilegesForUpdateRemark(remark.getRemarkIdVal()) == false) {
            ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(491, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iRemarkId),null,null,null,null,0);
            return false;
        }
        if (remark.updateRemark(iRemarkType,iDescriptionRemark) != mellano.oms.infra.ErrorCode.successCN) {
            return false;
        }
        if (remark.updateAdditionalAttributes(additionalAttrNames,additionalAttrValues) != mellano.oms.infra.ErrorCode.successCN) {
            return false;
        }
        return true;
    }

    /**
     * Same read as getRemarkDetailsWithFlag, but it passes a fresh BooleanHolder, so the
     * product-remark flag is computed and then dropped.
     */
    public static boolean getRemarkDetails(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeHolder oRemType, mellano.epi.util.params.StringHolder oRemDescription) {
        return mellano.oms.ocs.UpdateRemark.getRemarkDetailsWithFlag(iElementId, iRemarkId, oRemType, oRemDescription, new mellano.epi.util.params.BooleanHolder());
    }

    /**
     * Copies a remark's type, description and additional attributes into the output holders. For a
     * quantity-configured order action it recurses into each child and returns true for the first
     * child that yields a remark; if none does, remark is still null and the result is false.
     * Otherwise it looks under the unit's own key and then under the related product's AP id. The
     * remark is locked before it is read, so a read also waits for the lock and refuses a remark
     * already marked deleted.
     */
    public static boolean getCustomizedRemarkDetails(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeHolder oRemType, mellano.epi.util.params.StringHolder oRemDescription, mellano.epi.util.params.StringArrayHolder additionalAttrNamesH, mellano.epi.util.params.StringArrayHolder additionalAttrValuesH) {
        try {
            OmRemark remark = null;
            mellano.oms.oem.OmOrderUnit orderUnit = null;
            mellano.oms.oem.OmOrderUnitHolder orderUnitH = new mellano.oms.oem.OmOrderUnitHolder(orderUnit);
            if (mellano.oms.oem.OmOrderUnit.getOrderUnitByUnitId(iElementId, false, orderUnitH) != mellano.oms.infra.ErrorCode.successCN|| orderUnitH.value == null) {
                ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(451, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iElementId),null,null,null,null,0);
                return false;
            }
            orderUnit = orderUnitH.value;
            if (orderUnit instanceof mellano.oms.oem.OmOrderAction && ((mellano.oms.oem.OmOrderAction)orderUnit).getconfigOA()== mellano.oms.infra.Ilconstant.quantity) {
                java.util.Iterator coIterator = ((mellano.oms.oem.OmOrderAction)orderUnit).getOMORDER_ACTION_CHILDs().iterator();
                while (coIterator.hasNext()) {
                    AnyObjectHolder oRemarkH = new AnyObjectHolder(remark);
                    mellano.oms.oem.OmOrderAction oa = (mellano.oms.oem.OmOrderAction)coIterator.next();
                    // Recursion means each child is itself checked for quantity configuration
                    // before its remark is read.
                    if (getCustomizedRemarkDetails(oa.getOrderUnitIdVal(),iRemarkId, oRemType, oRemDescription, additionalAttrNamesH, additionalAttrValuesH) == true) {
                        return true;
                    }
                }
            }
            else {
                AnyObjectHolder oRemarkH = new AnyObjectHolder(remark);
                // A non-success lookup returns false without trying the product key; only a
                // successful but empty lookup falls back.
                if (mellano.oms.ocs.UpdateRemark.getRemarkByKey(iElementId,iRemarkId,
                                                      oRemarkH)  != mellano.oms.infra.ErrorCode.successCN) {
                    return false;
                }
                remark = (OmRemark)oRemarkH.value;
                if (remark == null && orderUnit instanceof mellano.oms.oem.OmOrderAction) {
                    java.lang.String objId = ((mellano.oms.oem.OmOrderAction)orderUnit).getAPITEM_RELVal().getAPId();
                    if (mellano.oms.ocs.UpdateRemark.getRemarkByKey(objId,iRemarkId,
                                                          oRemarkH)  != mellano.oms.infra.ErrorCode.successCN || oRemarkH.value == null) {
                        return false;
                    }
                    remark = (OmRemark)oRemarkH.value;
                }
            }
            if (remark == null) {
                return false;
            }
            else if (lockRemark(remark) == false) {
                return false;
            }
            else {
                oRemType.value = remark.getTypeVal();
                oRemDescription.value = remark.getDescription();
                // The result depends only on whether the additional attributes could be read; type
                // and description are already set in the holders by then.
                if (remark.getAdditionalAttributes(additionalAttrNamesH, additionalAttrValuesH) == mellano.oms.infra.ErrorCode.successCN) {
                    return true;
                }
                else {
                    return false;
                }

            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
    }

    /**
     * Sets oKeepRemark to whether the remark is found only under the related product, then reads
     * type and description with null attribute holders. isProductRemark does its own lookups, so
     * it may push message 451 before the read starts.
     */
    public static boolean getRemarkDetailsWithFlag(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeHolder oRemType, mellano.epi.util.params.StringHolder oRemDescription, mellano.epi.util.params.BooleanHolder oKeepRemark) {
        oKeepRemark.value = isProductRemark(iElementId, iRemarkId);
        return getCustomizedRemarkDetails(iElementId, iRemarkId, oRemType, oRemDescription,null, null);
    }

    /**
     * Reads a remark stored directly under iElementId, with no order unit lookup and no product
     * fallback. The remark is locked first, then its type, description and additional attributes
     * are copied into the holders.
     */
    public static boolean getCustomizedRemarkDetailsForProduct(String iElementId, String iRemarkId, mellano.oms.infra.domains.RemarkTypeHolder oRemType, mellano.epi.util.params.StringHolder oRemDescription, mellano.epi.util.params.StringArrayHolder additionalAttrNamesH, mellano.epi.util.params.StringArrayHolder additionalAttrValuesH) {
        try {
            OmRemark remark = null;
            AnyObjectHolder oRemarkH = new AnyObjectHolder(remark);
            if (getRemarkByKey(iElementId,iRemarkId,
                               oRemarkH)  != mellano.oms.infra.ErrorCode.successCN || oRemarkH.value == null) {
                return false;
            }
            remark = (OmRemark)oRemarkH.value;
            if (remark == null) {
                return false;
            }
            else if (lockRemark(remark) == false) {
                return false;
            }
            else {
                oRemType.value = remark.getTypeVal();
                oRemDescription.value = remark.getDescription();
                if (remark.getAdditionalAttributes(additionalAttrNamesH, additionalAttrValuesH) == mellano.oms.infra.ErrorCode.successCN) {
                    return true;
                }
                else {
                    return false;
                }

            }

        }

        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
            return false;
        }
    }

    /**
     * Takes the remark's lock inside the current transaction and rejects a remark whose deleted
     * flag equals TRUE. A deleted remark pushes message 3143 and returns false.
     */
    private static boolean lockRemark(OmRemark remark) {
        try {
            remark.waitForLockInTransaction(0);
            if (remark.getIsDeletedVal() != mellano.oms.infra.domains.BooleanValTP.TRUE) {
                return true;
            }
            else {
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3143);
                ((mellano.oms.infra.IlSession.getSession()).getMessageStack ()).push(msg);
                return false;
            }

        }

        catch (Exception e) {
            // A locking exception clears the message stack before pushing message 3141, so the
            // caller sees only this message and earlier messages are discarded.
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3141);
            mellano.epi.util.MessageStack stack = (mellano.oms.infra.IlSession.getSession()).getMessageStack ();
            stack.clear();
            stack.push(msg);
            return false;
        }
    }

    /**
     * Returns true only when the remark is missing under the order action's own key but exists
     * under the related product's AP id. For action X with product P, a missing r__X and an
     * existing r__P give true, while an existing r__X gives false. A quantity-configured action
     * checks only its first child; an action with no children, any unit that is not an order
     * action, and any failed lookup all give false.
     */
    public static boolean isProductRemark(String iOrderUnitId, String iRemarkId) {
        OmRemark remark = null;
        mellano.oms.oem.OmOrderUnit orderUnit = null;
        mellano.oms.oem.OmOrderUnitHolder orderUnitH = new mellano.oms.oem.OmOrderUnitHolder(orderUnit);
        if (mellano.oms.oem.OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, false, orderUnitH) != mellano.oms.infra.ErrorCode.successCN|| orderUnitH.value == null) {
            ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(451, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iOrderUnitId),null,null,null,null,0);
            return false;
        }
        orderUnit = orderUnitH.value;
        if (orderUnit instanceof mellano.oms.oem.OmOrderAction) {
            if (((mellano.oms.oem.OmOrderAction)orderUnit).getconfigOA()== mellano.oms.infra.Ilconstant.quantity) {
                if (orderUnit.getOMORDER_ACTION_CHILDs().isEmpty()) {
                    return false;
                }
                // Only the first child decides; the remaining children are not checked.
                mellano.oms.oem.OmOrderAction oa = (mellano.oms.oem.OmOrderAction)orderUnit.getOMORDER_ACTION_CHILDs().get(0);
                if (oa == null) {
                    return false;
                }
                return isProductRemark(oa.getOrderUnitIdVal(), iRemarkId);
            }
            else {
                AnyObjectHolder oRemarkH = new AnyObjectHolder(remark);
                if (getRemarkByKey(iOrderUnitId,iRemarkId,
                                   oRemarkH)  != mellano.oms.infra.ErrorCode.successCN) {
                    // A non-success lookup on the unit's own key gives false without checking the
                    // product.
                    return false;
                }
                remark = (OmRemark)oRemarkH.value;
                if (remark == null) {
                    java.lang.String objId = ((mellano.oms.oem.OmOrderAction)orderUnit).getAPITEM_RELVal().getAPId();
                    if (getRemarkByKey(objId,iRemarkId,
                                       oRemarkH)  != mellano.oms.infra.ErrorCode.successCN || oRemarkH.value == null) {
                        return false;
                    }
                    else {
                        return true;
                    }

                }
            }
            // Reached when the remark exists under the order action's own key, which means it is
            // not a product remark.
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Finds a remark by owner id and remark id, putting the entity, or none, into oRemarkH. With
     * iRemarkId "7" and iElementId "OU1" the key is "7__OU1"; a null part is turned into the text
     * "null" by string concatenation. A non-success lookup pushes message 451 with the element id
     * and returns errorCN. Success with no matching entity still returns successCN, which is why
     * callers also check oRemarkH.value for null.
     */
    public static ErrorCode getRemarkByKey(String iElementId, String iRemarkId, AnyObjectHolder oRemarkH) {
        // remark entities are keyed as "<remarkId>__<elementId>"
        String remarkKey = iRemarkId+"__"+iElementId;
        if (mellano.oms.infra.IlQuery.getEntityByKey(OmRemark.class, mellano.oms.infra.Utils.strCast(remarkKey), oRemarkH)  != mellano.oms.infra.ErrorCode.successCN) {
            ((mellano.oms.infra.IlSession.getSession()).getMESSAGE_STACKVal()).push(451, mellano.epi.util.EpiCollections.singletonTypedList(String.class,iElementId),null,null,null,null,0);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
        return mellano.oms.infra.ErrorCode.successCN;
    }
}
