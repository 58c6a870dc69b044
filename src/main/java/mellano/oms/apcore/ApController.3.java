package mellano.oms.apcore;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Static helpers over order actions and their AP versions. Every method except
 * changePrevApOfferStatusToActive catches Exception, pushes message 3009 with the exception, and
 * returns errorCN, null, false or the shared empty list set instead of throwing.
 */
public class ApController extends ApControllerOrig
{
    protected static String amendUser = "amendItems"; // context user set while
                                                      // amending the items

    public static void changePrevApOfferStatusToActive(final ApItem mainItem)
    {
        // A CE offer on the item's previous version is set back to AC. The context user is reset
        // in the finally block, but exceptions are not caught here and reach the caller.
        OmOrderAction oa = mainItem.getORDER_ACTION();
        try
        {
            ApContext.setUser("changePrevApOfferStatusToActive");
            mainItem.setContext(oa, null, false);
            ApItem prevMainItem = mainItem.getPreviousItemWithoutHistoryList();
            if (prevMainItem != null)
            {
                // A previous version in state OR is resolved through its own order action. Any
                // other state is resolved by its start date, with the flag set to true.
                if (prevMainItem.getVersionStateVal() == APStateTP.OR)
                {
                    prevMainItem.setContext(prevMainItem.getOrderActionVal(), null, false);
                }
                else
                {
                    prevMainItem.setContext(null, prevMainItem.getStartDateVal(), true);
                }

                ApOffer prevApOffer = prevMainItem.getOffer();

                // getItemStatusVal must be non-null here, or the equals call throws to the caller.
                if (prevApOffer != null && prevApOffer.getItemStatusVal().equals(APStatusTP.CE))
                {
                    prevApOffer.setItemStatusVal(APStatusTP.AC);
                }
            }
        }
        finally
        {
            ApContext.resetUser();
        }
    }

    /**********************************************************************************************************
     * amendItems
     * 
     * This method will make all the required changes to reassign the
     * appropriate versions of all items and products related to the given order
     * action given the new amend date. The behavior will differ according to
     * the values of the original and amend order action.
     * 
     * @param iOrigOrderAction -
     *            reference to an order action to be amended.
     * @param iAmendOrderAction -
     *            reference to an order action that will be amends the old
     *            order.
     * @param iDate -
     *            the amend date
     * @return status - SUCCESS if all has succeeded, ERROR otherwise
     **********************************************************************************************************/
    public static ErrorCode amendItems(final OmOrderAction iOrigOrderAction, final OmOrderAction iAmendOrderAction, final Date iDate)
    {
        ErrorCode oStatus = null;
        ErrorCodeHolder oStatusH;

        try
        {
            // get all of the versions of the OA

            oStatus = null;
            oStatusH = new ErrorCodeHolder(oStatus);

            // Versions are read from the original order action before anything is amended, so the
            // loop below walks that set.
            ListSet allVersions = getAllVersions(iOrigOrderAction, oStatusH);

            oStatus = oStatusH.value;

            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return oStatus;
            }

            ApItem mainItem = getMainItem(iOrigOrderAction);

            if (mainItem == null || mainItem.isMain() == false)
            {
                // A missing or non-main item reports 175 with the amending OA as its parameter.
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iAmendOrderAction, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // isLastVersion has to be read here, while the main item still carries the original
            // order action's context. Once the context is switched to the amending OA below, the
            // same lookup resolves a different version.
            ApVersion version = mainItem.getObjVal().getVersionByVersionContext(mainItem);

            if (version == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return oStatus;
            }
            boolean isLastVersion = version.isLastVersion();

            // The main item's own version is amended first, under the amendUser context user. The
            // finally block restores the user even on the early error return.
            try
            {
                ApContext.setUser(amendUser);
                mainItem.setOrderActionContext(iAmendOrderAction);

                version = mainItem.getObjVal().getVersionByVersionContext(mainItem);

                // If no version matches under the amending context, this step is skipped and no
                // error is raised.
                if (version != null)
                {
                    version = version.amendVersion(iAmendOrderAction, iDate, oStatusH);

                    if (version == null || oStatusH.value != ErrorCode.successCN)
                    {
                        // On failure, message 374 is pushed and the holder is forced to errorCN.
                        IlMessage msg = new IlMessage(374);
                        IlSession.getSession().getMessageStack().push(msg);
                        oStatusH.value = ErrorCode.errorCN;
                        return ErrorCode.errorCN;
                    }
                }
            }
            finally
            {
                ApContext.resetUser();
            }

            // Every version collected from the original OA is then amended in turn, skipping
            // versions in state CA. The first failure stops the loop, and versions already amended
            // stay amended.
            Iterator versionIter = allVersions.iterator();
            while (versionIter.hasNext())
            {
                ApVersion v = (ApVersion) versionIter.next();
                if (v.getVersionStateVal() == APStateTP.CA)
                {
                    continue;
                }

                // The holder is reset to the last good status before each amend, so the check
                // below only reflects this version's result.
                oStatusH.value = oStatus;
                version = v.amendVersion(iAmendOrderAction, iDate, oStatusH);
                oStatus = oStatusH.value;

                if (oStatus != ErrorCode.successCN || version == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return oStatus;
                }
            }

            // check if for selected term item, some validations should be
            // fulfilled
            // check should happen only if the amend process changes the
            // duration of the subscribe for OA, or for provide OA
            // that the provide order action is not for latest version
            mainItem = getMainItem(iAmendOrderAction);

            // The main item is read again, now from the amending OA, and must still exist and be
            // main.
            if (mainItem == null || mainItem.isMain() == false)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iAmendOrderAction, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // The validity check runs when the two due dates differ, or when the original is a
            // provide OA whose version was not the last one. A non-provide OA with equal due dates
            // skips it.
            if (DateTime.compare(iOrigOrderAction.getDueDateVal(), iAmendOrderAction.getDueDateVal()) != 0
                    || (isProvideOA(iOrigOrderAction.getOrderTypeNameVal()) && isLastVersion == false))
            {
                boolean isValid = ApOaValidityCheck.checkValidityOfOA(mainItem, iOrigOrderAction.getDueDateVal(), iAmendOrderAction.getDueDateVal());
                if (!isValid)
                    return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**********************************************************************************************************
     * getAllVersions
     * 
     * For given order action retrieve a list of all versions attached to the
     * order action
     * 
     * @param iOrderAction -
     *            reference to an order action
     * @param oStatus -
     *            status - SUCCESS if all has succeeded, ERROR otherwise
     * @return versions the list of versions attached to the given OA
     **********************************************************************************************************/
    public static ListSet getAllVersions(final OmOrderAction iOrderAction, final ErrorCodeHolder oStatus)
    {
        ListSet versions;

        try
        {
            if (iOrderAction == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                // A null OA sets errorCN, pushes 164 and returns the shared EMPTY_LISTSET
                // constant.
                return EpiCollections.EMPTY_LISTSET;
            }

            versions = new ProtectableListSet(iOrderAction.getAP_VERSIONsVal());

            oStatus.value = ErrorCode.successCN;
            return versions;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**********************************************************************************************************
     * getEntityByContext
     * 
     * Finds the object with the given id and object name and returns its
     * version matching the given order action, date, assignment and proposal
     * parameters.
     **********************************************************************************************************/
    public static ApVersion getEntityByContext(String iItemId, final OmOrderAction iOrderAction, final Date iDate, final boolean iAssigned, final boolean iIncludeProposals,
            String iObjName, final ErrorCodeHolder oStatus)
    {
        ApVersion version;

        try
        {
            ApObj obj = ApObj.getObjByIdAndType(iItemId, iObjName);
            if (obj == null)
            {
                IlMessage msg = new IlMessage(174, iItemId);
                // An unknown id pushes 174 with the id and sets errorCN. A found object with no
                // version matching the context still sets successCN and returns null, so callers
                // must check both the status and the return value.
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            version = obj.getVersionByContext(iOrderAction, iDate, iAssigned, iIncludeProposals);

            oStatus.value = ErrorCode.successCN;
            return version;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**************************************************************************
     * Looks up the item object by its id and returns the ApItem version of it
     * matching the given context, using its class name as the object name.
     **************************************************************************/
    public static ApItem getItemByContext(String iItemId, final OmOrderAction iOrderAction, final Date iDate, final boolean iAssigned, final boolean iIncludeProposals,
            final ErrorCodeHolder oStatus)
    {
        try
        {
            ApObjItemBO obj = ApObjItem.getApObjItemByPrimaryKey(iItemId);
            // A missing item returns null without pushing a message or touching the status holder.
            if (obj == null)
                return null;
            // The runtime class name of the business object serves as the object name for the
            // generic lookup.
            String objName = obj.getClass().getName();

            // The cast expects the resolved version of an item object to be an ApItem. Any other
            // type lands in the catch as null.
            return (ApItem) getEntityByContext(iItemId, iOrderAction, iDate, iAssigned, iIncludeProposals, objName, oStatus);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**********************************************************************************************************
     * getProductsByOrderAction
     * 
     * For a given order action, get list of main items of all versions attached
     * to the order action
     * 
     * @param iOrderAction -
     *            the order action
     * @return products - the list of main items
     **********************************************************************************************************/
    public static ListSet getProductsByOrderAction(final OmOrderAction iOrderAction)
    {
        try
        {
            // Only versions that are ApItem and main are kept. An OA with no versions gives an
            // empty typed set, while a failed lookup gives the shared empty set after message 381.
            ListSet versions = EpiCollections.EMPTY_LISTSET;
            ListSet products = new TypedListSet(ApItem.class);
            ApItem mainItem = null;

            ErrorCode retStatus = null;
            ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
            versions = new ProtectableListSet(getAllVersions(iOrderAction, retStatusH));

            retStatus = retStatusH.value;

            if (retStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return EpiCollections.EMPTY_LISTSET;
            }

            Iterator versionIter = versions.iterator();

            while (versionIter.hasNext())
            {
                ApVersion v = (ApVersion) versionIter.next();
                if (v instanceof ApItem && ((ApItem) v).isMain())
                {
                    mainItem = (ApItem) v;
                    products.add(mainItem);
                }
            }

            return products;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**********************************************************************************************************
     * getApIdByOAId
     * 
     * For a given OA id get the associated ApId to it
     * 
     * @param iOaId -
     *            the order action id
     * @return ApId - the ApId
     **********************************************************************************************************/
    public static String getApIdByOAId(final String iOaId)
    {
        String productId = null;
        try
        {
            ApItem mainItem = null;

            mainItem = getItemByOAId(iOaId);

            if (mainItem == null || mainItem.isMain() == false)
            {
                // The pushed parameter may be null when no item was found.
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), mainItem, null, null, null, 0);
                return null;
            }

            productId = mainItem.getAPId();
            return productId;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**********************************************************************************************************
     * getItemByOAId
     * 
     * For a given OA id get the associated ApItem to it
     * 
     * @param iOaId -
     *            the order action id
     * @return ApItem - the ApItem
     **********************************************************************************************************/
    public static ApItem getItemByOAId(final String iOaId)
    {
        OmOrderAction orderAction = null;
        ApItem mainItem = null;
        ErrorCode oStatus = null;
        boolean getActive = false;

        try
        {
            // A null or empty id returns null with no message.
            if (iOaId == null || iOaId.length() == 0)
                return null;

            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);

            oStatus = OmOrderAction.getOrderActionByUnitId(iOaId, getActive, orderActionH);
            orderAction = orderActionH.value;

            // Only the holder's value is used, and a missing order action returns null silently.
            if (orderAction == null)
                return null;

            mainItem = getMainItem(orderAction);
            if (mainItem == null || mainItem.isMain() == false)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), orderAction, null, null, null, 0);
                return null;
            }
            return mainItem;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**********************************************************************************************************
     * isProvideOA
     * 
     * For given order type, determine if it is a provide order action or not
     * 
     * @param iOrderActionType -
     *            the order type
     * @return true if it is a provide order action, false otherwise
     **********************************************************************************************************/
    public static boolean isProvideOA(ActionTypeTP.ActionType iOrderActionType)
    {
        try
        {
            return OaNameGroup.getInstance().isProvideOA(iOrderActionType);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**********************************************************************************************************
     * isProductChanged
     * 
     * Return wether the versions attached to the given OA has changed to any of
     * it items
     * 
     * @param iOrderAction -
     *            reference to an order action that will be examined
     * @param oStatus -
     *            status - SUCCESS if all has succeeded, ERROR otherwise
     * @return true if the product changed
     **********************************************************************************************************/
    public static boolean isProductChanged(final OmOrderAction iOrderAction, ErrorCode oStatus)
    {
        // oStatus is a plain parameter, so the status set inside this method never reaches the
        // caller. Only the boolean result is visible, and false means either no change or a failed
        // version lookup.
        try
        {
            ListSet versions = new TypedListSet(ApVersion.class);
            ListSet allValues = new TypedListSet(ApValueChange.class);

            boolean stat = false;

            // Provide order actions always count as changed, without looking at their versions.
            stat = isProvideOA(iOrderAction.getOrderTypeNameVal());
            if (stat)
                return true;

            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            versions = new ProtectableListSet(getAllVersions(iOrderAction, oStatusH));

            oStatus = oStatusH.value;

            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return false;
            }

            boolean isChanged = false;

            // Stops at the first changed version. An OA with no versions counts as unchanged.
            Iterator versionIter = versions.iterator();

            while (versionIter.hasNext())
            {
                ApVersion v = (ApVersion) versionIter.next();

                isChanged = v.isVersionChanged();
                if (isChanged)
                {
                    return isChanged;
                }
            }

            return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**********************************************************************************************************
     * getDecodeByValidValue
     * 
     * get the decode of the given valid value
     * 
     * @param domainVal -
     *            the valid value
     * @return Decode -
     **********************************************************************************************************/
    public static String getDecodeByValidValue(EncodedStringType.EncodedString domainVal)
    {
        String decode;
        try
        {
            EncodedStringType domainType = domainVal.getType();
            // Values of a dynamic domain return their code directly, with no decode lookup.
            if (domainType instanceof OmsDynamicDomain)
            {
                return domainVal.getCode();
            }
            else
            {
                // Any other type is cast to OmsDomain. A type that is neither throws, and the
                // catch returns null.
                IlSession session = IlSession.getSession();
                Locale locale = session.getLocale();
                StringHolder decodeH = new StringHolder();
                // The decode is resolved for the session locale. A missing decode falls back to
                // the code through Utils.strCast.
                Domain.CodeToDecode((OmsDomain) domainType, domainVal.getCode(), decodeH, locale);
                decode = decodeH.value;
                if (decode != null)
                {
                    return decode;
                }
                else
                {
                    return Utils.strCast(domainVal.getCode());
                }
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static ErrorCode setOrderModeForAllConfiguration(final OmOrderAction iOrderAction)
    {

        ErrorCode oStatus = null;
        ListSet allConfig = new TypedListSet(ApVersion.class);
        DynOrderModeTP.DynOrderMode tempOrderMode = null;
        OmOrder TEMP_ORDER = null;
        ApItem mainItem = null;

        try
        {
            if (iOrderAction == null)
            {
                // A null order action pushes 258 and returns errorCN before any lookup.
                IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            mainItem = getMainItem(iOrderAction);

            if (mainItem == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // With no order, tempOrderMode stays null. A main item whose mode is non-null then has
            // every version set to a null mode.
            TEMP_ORDER = iOrderAction.getOrderVal(false);
            if (TEMP_ORDER != null)
            {
                tempOrderMode = TEMP_ORDER.getOrderModeVal();
            }
            // Modes are compared by reference on the main item only. The other versions are not
            // checked one by one; all are overwritten together.
            if (mainItem.getOrderModeVal() != tempOrderMode)
            {
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                allConfig = new ProtectableListSet(getAllVersions(iOrderAction, oStatusH));

                oStatus = oStatusH.value;

                if (oStatus != ErrorCode.successCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                Iterator configIter = allConfig.iterator();
                while (configIter.hasNext())
                {
                    ApVersion v = (ApVersion) configIter.next();

                    v.setOrderModeVal(tempOrderMode);
                }
            }

            // Propagation runs whether or not the order mode was changed above.
            oStatus = propagateProductChanges(iOrderAction);

            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return oStatus;
            }

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode setOrderModeAndDatesForAllOAs(OmOrder iOrder)
    {
        ErrorCode ret = null;
        OmOrderAction oOrderAction = null;
        ListSet oOrderActions = new TypedListSet(OmOrderAction.class);
        ListSetHolder oOrderActionsHolder = new ListSetHolder(oOrderActions);
        double diff = 0.0;
        DoubleHolder dHolder = new DoubleHolder(diff);
        Date currentDate = new Date(DateTime.getCurrentTime());
        DateTime.toEndOfDay(currentDate);
        DateHolder dateHolder = null;

        try
        {
            ret = iOrder.getAllChildren(oOrderActionsHolder, false);

            // If getAllChildren fails, its status is returned as it is, with no message pushed.
            if (ret == ErrorCode.successCN)
            {
                oOrderActions = oOrderActionsHolder.value;
                Iterator oaIter = oOrderActions.iterator();
                while (oaIter.hasNext())
                {
                    oOrderAction = (OmOrderAction) oaIter.next();
                    // Order actions with configuration Q are left untouched.
                    if (oOrderAction.getConfigOAVal() != ConfigurationTP.Q)
                    {
                        // Order mode is applied before any date is moved. A failure stops the
                        // whole loop with errorCN, and order actions handled earlier keep their
                        // changes.
                        ret = ApController.setOrderModeForAllConfiguration(oOrderAction);
                        if (ret != ErrorCode.successCN)
                        {
                            return ErrorCode.errorCN;
                        }
                        // One holder is reused, first for the due date and then for the service
                        // required date.
                        dateHolder = new DateHolder(oOrderAction.getDueDateVal());
                        // diff is the day count that getDiffInDays returns for the order's
                        // changed-mode date against this OA's creation date. The same amount
                        // shifts the due date, the service required date and every milestone. The
                        // int cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
                        ret = DateTime.getDiffInDays(iOrder.getChangedModeDateVal(), oOrderAction.getCreationDateVal(), dHolder);

                        if (ret == ErrorCode.successCN)
                        {
                            diff = dHolder.value;
                        }
                        else
                        {
                            return ErrorCode.errorCN;
                        }

                        ret = DateTime.addDays(dateHolder, (int) diff);
                        if (ret != ErrorCode.successCN)
                        {
                            return ErrorCode.errorCN;
                        }

                        oOrderAction.setDueDateVal(dateHolder.value);

                        dateHolder.value = oOrderAction.getServiceRequiredDateVal();
                        ret = DateTime.addDays(dateHolder, (int) diff);
                        if (ret != ErrorCode.successCN)
                        {
                            return ErrorCode.errorCN;
                        }

                        oOrderAction.setServiceRequiredDateVal(dateHolder.value);

                        // The milestone result is not checked, so the loop goes on even if it
                        // returns errorCN.
                        setNewMilestonesDates(oOrderAction, (int) diff);
                    }
                }
            }
            return ret;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode setNewMilestonesDates(OmOrderAction orderAction, int diffDays)
    {
        ListSet milestones = null;
        BxMilestoneRs ms = null;
        Date msDueDate = null;
        Date msEarlyDate = null;

        try
        {
            // Due and early dates move by diffDays. A null date stays null, and a diffDays of zero
            // leaves values unchanged.
            milestones = new ProtectableListSet(orderAction.getOA_MILESTONEsVal());
            Iterator msIter = milestones.iterator();
            while (msIter.hasNext())
            {
                ms = (BxMilestoneRs) msIter.next();
                msDueDate = ms.getDueDateVal();
                msEarlyDate = ms.getEarlyDateVal();

                if (msDueDate != null)
                    ms.setDueDateVal(DateTime.addDays(msDueDate, diffDays));

                if (msEarlyDate != null)
                    ms.setEarlyDateVal(DateTime.addDays(msEarlyDate, diffDays));
            }
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode propagateProductChanges(OmOrderAction iChangeOrderAction)
    {
        ErrorCode oStatus = null;

        try
        {
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            ListSet allConfig = getAllVersions(iChangeOrderAction, oStatusH);

            ListSet changes = new TypedListSet(ApValueChange.class);
            oStatus = oStatusH.value;
            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return oStatus;
            }

            Iterator versionIter = allConfig.iterator();

            while (versionIter.hasNext())
            {
                ApVersion v = (ApVersion) versionIter.next();

                // Each version is reanimated through its object before its value changes are read.
                // The cast requires every version to implement ApVersionInterface, otherwise the
                // catch below returns errorCN.
                v.getObjVal().reanimateVersion((ApVersionInterface) v);

                changes = new ProtectableListSet(v.getValueChanges());

                // Versions without value changes are skipped.
                if (changes.isEmpty())
                    continue;

                Iterator changeIter = changes.iterator();

                while (changeIter.hasNext())
                {
                    ApValueChange c = (ApValueChange) changeIter.next();
                    // Each change is propagated with the version as both arguments. The first
                    // failing change stops everything, and versions already processed stay
                    // propagated.
                    oStatus = c.propogate(v, v);

                    if (oStatus != ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }
                }
            }

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

}
