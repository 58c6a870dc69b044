/*
 * Applies a product change to one or more ids while the owning order is locked. It looks up the
 * order unit, checks the order mode, locks the order and opens a transaction, and then asks
 * ApManager whether the ids form a multi-action. A single id is handed to a
 * ChangeSameProductService built from this object's settings. Several ids go to
 * ApManager.sortAndChangeSameProduct. For cease action types with replace-offer invocation on, ids
 * needing a replace offer get failed dispositions instead. A failed disposition rolls back the
 * transaction and is exposed through getReturnedDisps; otherwise the work is committed and offer
 * validity may be checked. Setters are read by execute, and the getters are read after it.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.DispChangeProduct;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.HrmHook;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangeProductService extends InnerServiceBase
{
    /**
     * Id of the order unit to look up; when it resolves to an order action, the lock is taken on
     * that action's parent order instead.
     */
    protected String orderUnitId;
    /**
     * Ids to change, read according to idContext; the single-action path takes ids.get(0) as its
     * current id.
     */
    protected List<String> ids;
    /**
     * Context for the ids; only ProvideContextTP.OA makes replace-offer dispositions look up the
     * original order action by id.
     */
    protected ProvideContextTP.ProvideContext idContext;
    protected OmOrderAction newOrderAction;
    protected ActionTypeTP.ActionType newOrderActionType;
    /**
     * Consulted only on the single-action path, where true skips the replace-offer treatment
     * entirely.
     */
    protected boolean ignoreFlag;
    protected boolean startProcess;
    protected boolean saveChangeOwnershipOA;
    protected boolean validateOAforCW;
    protected boolean validateSalability;
    protected String newCustomerID;
    protected String orgID;
    /**
     * Defaults to true in the constructor and is forwarded only to the single-action delegate,
     * like upgradeConfigurationByCatalogChanges.
     */
    protected boolean initChanrges;
    protected boolean upgradeConfigurationByCatalogChanges;
    /**
     * Recreated at the start of each execute; the single path adds at most one id, and the multi
     * path replaces it with a copy of the ids reported by ApManager.
     */
    protected List<String> newOAIDs;
    /**
     * Assigned on every exit of executeImpl; it holds dispositions only when some failed or need a
     * replace offer, and is the shared empty list set otherwise.
     */
    protected ListSet returnedDisps;
    protected ChangeSameProductService changeSameProductService;

    public ChangeProductService()
    {
        // Only these two flags default to true; the other boolean settings start false.
        super();
        initChanrges = true;
        upgradeConfigurationByCatalogChanges = true;
    }

    public void setOrderUnitId(String orderUnitId)
    {
        this.orderUnitId = orderUnitId;
    }

    public void setIds(List<String> ids)
    {
        this.ids = ids;
    }

    public void setIdContext(ProvideContextTP.ProvideContext idContext)
    {
        this.idContext = idContext;
    }

    public void setNewOrderAction(OmOrderAction newOrderAction)
    {
        this.newOrderAction = newOrderAction;
    }

    public void setNewOrderActionType(ActionTypeTP.ActionType newOrderActionType)
    {
        this.newOrderActionType = newOrderActionType;
    }

    public void setIgnoreFlag(boolean ignoreFlag)
    {
        this.ignoreFlag = ignoreFlag;
    }

    public void setStartProcess(boolean startProcess)
    {
        this.startProcess = startProcess;
    }

    public void setSaveChangeOwnershipOA(boolean saveChangeOwnershipOA)
    {
        this.saveChangeOwnershipOA = saveChangeOwnershipOA;
    }

    public void setValidateOAforCW(boolean validateOAforCW)
    {
        this.validateOAforCW = validateOAforCW;
    }

    public void setValidateSalability(boolean validateSalability)
    {
        this.validateSalability = validateSalability;
    }

    public void setNewCustomerID(String newCustomerID)
    {
        this.newCustomerID = newCustomerID;
    }

    public void setOrgID(String orgID)
    {
        this.orgID = orgID;
    }

    public void setInitChanrges(boolean initChanrges)
    {
        this.initChanrges = initChanrges;
    }

    public void setUpgradeConfigurationByCatalogChanges(boolean upgradeConfigurationByCatalogChanges)
    {
        this.upgradeConfigurationByCatalogChanges = upgradeConfigurationByCatalogChanges;
    }

    public List<String> getNewOAIDs()
    {
        return newOAIDs;
    }

    public ListSet getReturnedDisps()
    {
        return returnedDisps;
    }

    @Override
    protected ErrorCode executeImpl()
    {
        ListSet allDisp;
        String orderId;
        String[] orderIds;
        IlMessage msg;
        ErrorCodeHolder statusHolder;
        boolean isMulti;
        String currentId;
        String oaTypeDecode;
        ApItem apMainItem;
        ErrorCode status;

        try
        {
            newOAIDs = new ArrayList<String>();
            final OmOrderUnit orderUnit = null;
            final boolean getActive = false;
            OmOrderAction orderAction = null;
            orderId = null;
            isMulti = false;
            currentId = null;
            String newOAID = null;
            allDisp = new TypedListSet(DispChangeProduct.class);
            ListSet currDisps = new TypedListSet(DispChangeProduct.class);
            oaTypeDecode = null;
            apMainItem = null;
            final OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            status = OmOrderUnit.getOrderUnitByUnitId(orderUnitId,getActive,orderUnitH);
            OmOrderUnit orderUnit2Lock = orderUnitH.value;
            
            // Checked before locking, so an invalid order mode returns errorCN without taking a
            // lock or opening a transaction.
            if(OmHooks.isOrderModeNotValid(orderUnit2Lock, newOrderActionType))
            {
                status = ErrorCode.errorCN;
                returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                return status;
            }

            // An order action is locked through its parent order's unit id, so all actions of one
            // order contend for the same lock.
            if(orderUnit2Lock instanceof OmOrderAction)
            {
            	orderAction = (OmOrderAction)orderUnit2Lock;
                orderId = Utils.strCast(orderAction.getOrderVal(false).getOrderUnitIdVal());
            } else
            {
                orderId = Utils.strCast(orderUnitId);
            }
            orderIds = (new String[] {
                orderId
            });
            // No transaction exists yet when the lock fails, so only the locking message is pushed
            // and nothing is rolled back.
            if(IlSession.lockAndStartTransaction(orderIds) != ErrorCode.successCN)
            {
                msg = getLockingMessage(orderUnit2Lock);
                IlSession.getSession().getMessageStack().push(msg);
                status = ErrorCode.errorCN;
                returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                return status;
            }
            
            statusHolder = new ErrorCodeHolder(status);
            // isMultiAction reports failure through statusHolder; a failure pushes message 209,
            // rolls back and cancels the order if empty.
            isMulti = ApManager.isMultiAction(ids, idContext, statusHolder);
            status = statusHolder.value;
            if(status != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(209, new TypedList(java.lang.String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                ApManager.cancellEmptyOrder(orderUnit2Lock);
                status = ErrorCode.errorCN;
                returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                return status;
            }
            if(!isMulti)
            {
                List outList = ids;
                ListHolder outListH = null;
                // Replace-offer treatment on the single path needs the invocation flag on, a cease
                // action type and ignoreFlag false; checkROTreatmentNeeded may narrow
                // outListH.value to the ids needing a replace offer.
                if(ChangeProduct.getm_ReplaceOfferInvokation() && OaNameGroup.getInstance().isCeaseOA(newOrderActionType) && !ignoreFlag)
                {
                    outListH = new ListHolder(outList);
                    List otherList = new UniqueList();
                    if(ApManager.checkROTreatmentNeeded(idContext, outListH, otherList) && !outListH.value.isEmpty())
                    {
                        // Only the first id returned by the check gets a disposition on this path,
                        // built from the item valid at ApDatetime.maxDate.
                        String newId = (String)outListH.value.get(0);
                        apMainItem = ApController.getItemByDate(newId,ApDatetime.maxDate, statusHolder);
                        DispChangeProduct newDisp = DispChangeProduct.createDispChangeProduct(apMainItem, newOrderActionType);
                        // In OA context the original order action is resolved from newId; if that
                        // lookup fails, the disposition is left without an original OA id or
                        // basket parameters.
                        if(idContext == ProvideContextTP.OA)
                        {
                            status = OmOrderUnit.getOrderUnitByUnitId(newId,false,orderUnitH);//false to get the first OrderUnit and not the last one
                            orderAction = (OmOrderAction)orderUnitH.value;
                            if(status == ErrorCode.successCN && orderAction != null)
                            {
                                newDisp.setOriginalOaIdVal(orderAction.getOrderUnitIdVal());
                                newDisp.setParamForShoppingBasket(idContext, newOrderActionType, orderAction.getOrderUnitIdVal());
                            }
                        } else
                        {
                            newDisp.setOriginalOaIdVal(null);
                            newDisp.setParamForShoppingBasket(idContext, newOrderActionType, newId);
                        }
                        // Marking the disposition failed and tagging it with the AP id is how the
                        // caller learns a replace offer is needed; the transaction is rolled back,
                        // and in OA context the returned status is that of the lookup above.
                        newDisp.failed();
                        newDisp.setAPIdForReplaceOffer(newId);
                        currDisps.add(newDisp);
                        IlSession.endTransaction(false);
                        returnedDisps = currDisps;
                        return status;
                    }
                }
                // The regular change runs when treatment was not attempted or left no ids to
                // replace.
                if(outListH == null || outListH.value.isEmpty())
                {
                    currentId = ids.get(0);
                    StringHolder newOAIDH = new StringHolder(newOAID);
                    statusHolder = new ErrorCodeHolder(status);
                    // The delegate is created through Factory and receives every setting of this
                    // service, plus the already locked order unit.
                    changeSameProductService = (ChangeSameProductService)Factory.CreateAnon(mellano.oms.apcore.ChangeSameProductService.class);
                    changeSameProductService.setOrderUnit(orderUnit2Lock);
                    changeSameProductService.setIds(ids);
                    changeSameProductService.setIdContext(idContext);
                    changeSameProductService.setChangeOrderAction(newOrderAction);
                    changeSameProductService.setNewOrderActionType(newOrderActionType);
                    changeSameProductService.setStartProcess(startProcess);
                    changeSameProductService.setSaveChangeOwnershipOAOnly(saveChangeOwnershipOA);
                    changeSameProductService.setValidateOAforCW(validateOAforCW);
                    changeSameProductService.setValidateSalability(validateSalability);
                    changeSameProductService.setNewCustomerID(newCustomerID);
                    changeSameProductService.setOrgID(orgID);
                    changeSameProductService.setInitChanrges(initChanrges);
                    changeSameProductService.setUpgradeConfigurationByCatalogChanges(upgradeConfigurationByCatalogChanges);
                    status = changeSameProductService.execute();
                    currDisps = new ProtectableListSet(changeSameProductService.getReturnedDisps());
                    newOAID = changeSameProductService.getNewOAID();
                    // Success here requires both successCN and a non-null new order action id;
                    // anything else falls to message 258 and rollback below.
                    if(status == ErrorCode.successCN && newOAID != null)
                    {
                        newOAIDs.add(newOAID);
                        // Only the first returned disposition is checked; if it failed, the work
                        // is rolled back, the message stack is cleared and successCN is returned
                        // with the dispositions.
                        if(!currDisps.isEmpty())
                        {
                        	DispChangeProduct d = (DispChangeProduct)currDisps.get(0);
                            if(d.isFailed())
                            {
                                status = IlSession.endTransaction(false);//roll back and return the failed disps
                                IlSession.getSession().getMESSAGE_STACKVal().clear();
                                status = ErrorCode.successCN;
                                returnedDisps = currDisps;
                                return status;
                            }
                        }
                        // If the commit fails, message 381 is pushed and the else-if branch skips
                        // offer validation, so the method returns errorCN with no dispositions.
                        status = IlSession.endTransaction(true);
                        if(status != ErrorCode.successCN)
                        {
                            status = ErrorCode.errorCN;
                            IlSession.getSession().getMessageStack().push(new IlMessage(381));
                            ApManager.cancellEmptyOrder(orderUnit2Lock);
                        } else
                        if(OmHooks.doOfferValidation(newOrderActionType) && validateOAforCW)
                        {
                            status = OmHooks.checkOfferValidity(ids, idContext);
                            if(status == ErrorCode.errorCN)
                            {
                                IlSession.getSession().getMESSAGE_STACKVal().push(317, new TypedList(java.lang.String.class), null, null, null, null, 0);
                                ApManager.cancellEmptyOrder(orderUnit2Lock);
                                returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                                return status;
                            }
                            if(status == ErrorCode.informationalCN)
                            {
                                returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                                return status;
                            }
                        }
                        returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                        return status;
                    }
                    // Reached when the delegate failed or produced no new order action id.
                    IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(java.lang.String.class), null, null, null, null, 0);
                    IlSession.endTransaction(false);
                    ApManager.cancellEmptyOrder(orderUnit2Lock);
                    status = ErrorCode.errorCN;
                    returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                    return status;
                }
            } else
            {
                // Provide-same-as action types are rejected for multiple ids; message 196 carries
                // the decoded action type name.
                if(OaNameGroup.getInstance().isProvideSameAsOA(newOrderActionType))
                {
                    oaTypeDecode = ApController.getDecodeByValidValue(newOrderActionType);
                    IlSession.getSession().getMESSAGE_STACKVal().push(196, EpiCollections.singletonTypedList(java.lang.String.class, oaTypeDecode), null, null, null, null, 0);
                    IlSession.endTransaction(false);
                    ApManager.cancellEmptyOrder(orderUnit2Lock);
                    status = ErrorCode.errorCN;
                    returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                    return status;
                }
                List outList = ids;
                ListHolder outListH = null;
                List otherList = new UniqueList();
                // Unlike the single path, ignoreFlag is not consulted here, and every id left in
                // outListH gets its own failed replace-offer disposition.
                if(ChangeProduct.getm_ReplaceOfferInvokation() && OaNameGroup.getInstance().isCeaseOA(newOrderActionType))
                {
                    outListH = new ListHolder(outList);
                    if(ApManager.checkROTreatmentNeeded(idContext, outListH, otherList) && !outListH.value.isEmpty())
                    {
                    	Iterator idIterator = outListH.value.iterator();
                        while(idIterator.hasNext()) 
                        {
                             String newId = (String)idIterator.next();
                             apMainItem = ApController.getItemByDate(newId, ApDatetime.maxDate, statusHolder);
                             DispChangeProduct newDisp = DispChangeProduct.createDispChangeProduct(apMainItem, newOrderActionType);
                             if(idContext == ProvideContextTP.OA)
                             {
                                 status = OmOrderUnit.getOrderUnitByUnitId(newId,false,orderUnitH);//false to get the first OrderUnit and not the last one
                                 orderAction = (OmOrderAction)orderUnitH.value;
                                 if(status == ErrorCode.successCN && orderAction != null)
                                 {
                                     newDisp.setOriginalOaIdVal(orderAction.getOrderUnitIdVal());
                                     newDisp.setParamForShoppingBasket(idContext, newOrderActionType, orderAction.getOrderUnitIdVal());
                                 }
                             } else
                             {
                                 newDisp.setOriginalOaIdVal(null);
                                 newDisp.setParamForShoppingBasket(idContext, newOrderActionType, newId);
                             }
                             newDisp.failed();
                             newDisp.setAPIdForReplaceOffer(newId);
                             currDisps.add(newDisp);
                        }
                    }
                } else
                {
                    // Without replace-offer invocation for a cease type, all ids go to the regular
                    // change; otherwise only otherList, as filled by the check, does.
                    otherList = ids;
                }
                
                // The new order action ids come back through the holder, and newOAIDs is replaced
                // with a copy of its contents.
                ListHolder newOAIDsHolder = new ListHolder(newOAIDs);
                statusHolder = new ErrorCodeHolder(status);
                allDisp = new ProtectableListSet(ApManager.sortAndChangeSameProduct(orderUnit2Lock, otherList,idContext,newOrderActionType, newOAIDsHolder, saveChangeOwnershipOA, validateOAforCW, statusHolder));
                newOAIDs = new ArrayList(newOAIDsHolder.value);
                status = statusHolder.value;
                if(status != ErrorCode.successCN)
                {
                    IlSession.endTransaction(false);
                    ApManager.cancellEmptyOrder(orderUnit2Lock);
                    status = ErrorCode.errorCN;
                    returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                    return status;
                }
            }
            // Combining regular results with replace-offer dispositions lets the scan below roll
            // back when either kind has failed.
            allDisp.addAll(currDisps);
            
            Iterator allDispIterator = allDisp.iterator(); 
            // One failed disposition is enough to roll back the whole batch; the full set is
            // returned with successCN and a cleared message stack.
            while(allDispIterator.hasNext())
            {
                DispChangeProduct d = (DispChangeProduct)allDispIterator.next();
                if(d.isFailed())
                {
                    status = IlSession.endTransaction(false);//roll back and return the failed disps
                    IlSession.getSession().getMESSAGE_STACKVal().clear();
                    status = ErrorCode.successCN;
                    returnedDisps = allDisp;
                    return status;
                }
            }
            status = IlSession.endTransaction(true);
            if(status != ErrorCode.successCN)
            {
                status = ErrorCode.errorCN;
                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                ApManager.cancellEmptyOrder(orderUnit2Lock);
                returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                return status;
            }
            // Same post-commit validation as the single path: errorCN pushes 317 and cancels the
            // order if empty, informationalCN passes through, and other statuses end in successCN.
            if(OmHooks.doOfferValidation(newOrderActionType) && validateOAforCW)
            {
                status = OmHooks.checkOfferValidity(ids, idContext);
                if(status == ErrorCode.errorCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(317, new TypedList(java.lang.String.class), null, null, null, null, 0);
                    ApManager.cancellEmptyOrder(orderUnit2Lock);
                    status = ErrorCode.errorCN;
                    returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                    return status;
                }
                if(status == ErrorCode.informationalCN)
                {
                    returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
                    return status;
                }
            }
            status = ErrorCode.successCN;
            returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
            return status;
        }
        catch(Exception e)
        {
            // The exception may occur before the lock or after the transaction ended, so rollback
            // happens only while a transaction is active; message 3009 wraps the exception.
            if(IlSession.getSession().getTransaction().isActive())
                IlSession.endTransaction(false);
            msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            status = ErrorCode.errorCN;
            returnedDisps = (ListSet)EpiCollections.EMPTY_LISTSET;
            return status;
        }
    }

    /**
     * Builds the lock-conflict message from the order unit's reference number; when
     * Ilinitializer.getDisplayLockUserName is true it uses message 1000666 with the current lock
     * owners from HrmHook, otherwise message 3066 with the reference only.
     */
    private IlMessage getLockingMessage(OmOrderUnit orderUnit)
    {
        IlMessage msg;
        String orderID = orderUnit.getReferenceNumberVal();
        if(Ilinitializer.getDisplayLockUserName())
        {
            String owner = HrmHook.getCurrentLockOwners(orderUnit);
            msg = new IlMessage(1000666, orderID, owner);
        } else
        {
            msg = new IlMessage(3066, orderID);
        }
        return msg;
    }
}
