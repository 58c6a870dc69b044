/*
 * Static filter methods that convert between database row values (Orc strings, ids and table
 * objects) and OM business entities, in both directions. Most "to entity" filters build an object
 * key, often by joining ids with "__", load the entity through DataMap.findOrLoad, and set its key
 * fields. Relation filters run once per row and add to a collection on the target. When a row
 * brings no key, they mark a still-undetermined relation as an empty set. The objName filters
 * split such keys back into table columns. Failures are mostly wrapped in an IlMessage and pushed
 * on the session message stack instead of being thrown.
 */
package mellano.oms.oem;

import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentLog;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.alcore.QtGroup;
import mellano.oms.algorithms.mapping.FulfillmentMsg;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.db.TBASSIGNMENT_LOG;
import mellano.oms.bpaproxy.db.TBASSIGNMENT_LOG_HISTORY;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.db.TBATTACHMENT;
import mellano.oms.oem.db.TBLIGHT_CONSTRAINT;
import mellano.oms.oem.db.TBOA_REASON_CODES;
import mellano.oms.oem.db.TBORDER_ACTION;
import mellano.oms.oem.db.TBORDER_RETRIEVAL_CRITERIA;
import mellano.oms.oem.db.TBREMARK;
import mellano.oms.oem.db.TBSTATUS;
import mellano.oms.oem.db.TBTRACKING_APP;
import mellano.oms.osact.foundation.db.TBORDER_CONTACT;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmancust.OmOrderActionAddition;
import mellano.oms.osmancust.OmOrderAddition;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.OrderActionContext;
import mellano.oms.osorder.OmOaContact;
import mellano.oms.pc.Pcfilter;
import mellano.oms.pc.QuickAction;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * OM Filter Class
 *  This class defines a set of stateless filter methods to manage
 * transformations between Orc data and OM data.  Filter methods
 * are used to convert Orc data to OM data and visa versa.
 * 
 */
public class OmFilter implements ValueMapFilter {

    /**
     * "1" and "0" encode booleans in Orc columns and are shared by onHoldIndToIsOnHold,
     * isOnHoldToOnHoldInd, strToBool and boolToStr. On read, any string other than "1" counts as
     * false, including null and "0".
     */
    private static final String booleanTrueAsString = "1";
    private static final String booleanFalseAsString = "0";
    /**
     * Placeholder order id used in both directions: OMORDERtoORDER_ID writes it for a null order,
     * and OrderIdToOMORDER treats it like null and loads nothing.
     */
    public static final String orderId_NA = "NA";


    /**
     * filter used to init a businessentity class from an Orc string value
     * 
     * @param str
     * @return
     */
    /******************** From OMORDER ********************/
    public static Class strToOmOrderCls(String str) {
        // Exact, case-sensitive comparison; any other string, including null or "omorder", yields
        // null.
        if (str != null && str.equals("OMORDER"))
            return OmOrder.class;
        else
            return null;
    }

    /**
     * translates an OM object business entity class to an Orc string value
     * 
     * @param cls
     * @return
     */
    public static String omOrderClsToStr(Class cls) {
        // isAssignableFrom also maps subclasses of OmOrder to "OMORDER". Reading that back through
        // strToOmOrderCls gives OmOrder.class, not the subclass.
        if (cls != null && OmOrder.class.isAssignableFrom(cls))
            return "OMORDER";
        else
            return null;
    }

    /******************** From OM_ORDER_ACTION ********************/
    /**
     * filter used to init a businessentity class from an Orc string value
     * 
     * @param str
     * @return
     */
    public static Class strToOmOrderActionCls(String str) {
        // Same exact-match rule as strToOmOrderCls, for the order action type code.
        if (str != null && str.equals("OMORDER_ACTION"))
            return OmOrderAction.class;
        else
            return null;
    }

    /**
     * translates an OM object business entity class to an Orc string value
     * 
     * @param cls
     * @return
     */
    public static String omOrderActionClsToStr(Class cls) {
        // Subclasses of OmOrderAction also map to "OMORDER_ACTION", so the reverse filter restores
        // only the base class.
        if (cls != null && OmOrderAction.class.isAssignableFrom(cls))
            return "OMORDER_ACTION";
        else
            return null;
    }

    /**
     * Adds the order loaded for the given id to the group's OMORDERs relation. It runs once per
     * order row, so the relation accumulates across calls.
     */
    public static void orderToOrderGroup(String io_orderUnitIdOrc, OmOrderGroup trgObj) {
        OmOrder ordObj = null;
        try {
            // creates a list set object
            if (io_orderUnitIdOrc == null && (!trgObj.isDetermined(OmOrderGroup._OMORDERs)))
                trgObj.setOMORDERs(EpiCollections.EMPTY_LISTSET);
            ordObj = (OmOrder)DataMap.findOrLoad(OmOrder.class, io_orderUnitIdOrc);
            trgObj.addOMORDERs(ordObj);
        }
        catch (Exception e) {
            // The failure is wrapped in an IlMessage and pushed on the current session's message
            // stack. The method then returns normally, so callers learn of the error only by
            // inspecting that stack.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void orderGroupToOrder(ListSetHolder io_omorders, StringHolder o_orderUnitIdOrc, int index ) {

        throw new AssertionException("Function mellano.oms.oem.OmFilter.orderGroupToOrder() is not migrated yet");
    }

    // this filter converts oa to milestone object
    // filter return null value - when oa does not have a relationshup object to
    // milestone
    public static BxMilestoneRs MilestoneToOrderAction(String io_milestoneIdOrc) {

        // Stays null for a null id or when loading fails, which is how a missing milestone
        // relationship reaches the caller.
        BxMilestoneRs ordMilst = null;

        try {
            if (io_milestoneIdOrc != null) {
                ordMilst = (BxMilestoneRs)DataMap.findOrLoad(BxMilestoneRs.class, io_milestoneIdOrc);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ordMilst;
    }

    public static int OrderActionToMilestone(ValueMap vmap, ListSetHolder io_oaMilestones, StringHolder o_milestoneIdOrc, int index ) {

        throw new AssertionException("Function mellano.oms.oem.OmFilter.OrderActionToMilestone() is not migrated yet");
    }

    /**
     * Loads the addition keyed by the order unit id and stamps that id through
     * setOrderUnitIdFromDB. Unlike the relation filters, it rethrows after pushing the message, so
     * the caller sees the failure both ways.
     */
    public static OmOrderActionAddition OrderUnitIdToOrdderActionAddition(String io_orderUnitIdOrc) throws Exception {

        OmOrderActionAddition o_orderActionAddition = null;

        try {
            if (io_orderUnitIdOrc != null) {
                o_orderActionAddition = (OmOrderActionAddition)DataMap.findOrLoad(OmOrderActionAddition.class, io_orderUnitIdOrc);
                o_orderActionAddition.setOrderUnitIdFromDB(io_orderUnitIdOrc);
            }
            return o_orderActionAddition;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Reverse of OrderUnitIdToOrdderActionAddition. A null addition yields a null id, so an absent
     * addition writes a null column value.
     */
    public static String OrderActionAdditionToOrderUnitId(OmOrderActionAddition io_orderActionAddition)
            throws Exception {

        try {
            if (io_orderActionAddition == null)
                return null;
            return io_orderActionAddition.getOrderUnitIdVal();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Runs once per child row: a non-null id loads that order action and appends it to
     * OMORDER_ACTION_CHILDs. A null id only seeds the empty set, and only if the relation is still
     * undetermined, so children added by earlier rows are kept.
     */
    public static void OrderUnitIdToPARENT(String io_orderUnitIdOrc, OmOrderUnit trgObj) {

        OmOrderAction ordAction = null;
        try {
            // creates a list set object
            if (io_orderUnitIdOrc == null) {
                Attribute atr = Attribute.getAttribute(OmOrder.class, "OMORDER_ACTION_CHILDs");
                if ( ((AttributeStatus)trgObj).isDetermined(atr)==false) {
                    trgObj.setOMORDER_ACTION_CHILDs(EpiCollections.EMPTY_LISTSET);
                }
            }
            else {
                ordAction = (OmOrderAction)DataMap.findOrLoad(OmOrderAction.class, io_orderUnitIdOrc);
                trgObj.addOMORDER_ACTION_CHILDs(ordAction);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static OmRemark remarkIdToRemarkObj(String io_remarkIdOrc, String io_elementIdOrc) {

        OmRemark remark = null;
        try {
            if (io_remarkIdOrc != null && io_elementIdOrc != null) {
                // The remark key puts the remark id first, e.g. "R7" and "1001" give "R7__1001".
                // objNameToRemarkId_ElementId splits it back in the same order.
                String objName = io_remarkIdOrc + "__" + io_elementIdOrc;
                remark = (OmRemark)DataMap.findOrLoad(OmRemark.class, objName);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return remark;

    }

    /**
     * Per-row form of RemarkListToRemarks. A row missing either key only seeds the empty relation.
     * A loaded remark is attached unless its deleted flag is BooleanValTP.TRUE, so deleted remarks
     * never reach OMREMARKs.
     */
    public static void RemarkIdToOMREMARKs(String io_remarkIdOrc, String io_elementIdOrc, OmOrderUnit trgObj) {

        try {
            if (io_remarkIdOrc == null || io_elementIdOrc == null) {
                Attribute atr_omremarks = Attribute.getAttribute(OmOrder.class, "OMREMARKs");
                if (((AttributeStatus)trgObj).isDetermined(atr_omremarks)==false) {
                    trgObj.setOMREMARKs(EpiCollections.EMPTY_LISTSET);
                }
            }
            else {
                // Returns null when loading failed; the null check below then skips the row
                // instead of adding a null element.
                OmRemark remark = remarkIdToRemarkObj(io_remarkIdOrc, io_elementIdOrc);

                // Deleted remarks are not shown
                if (remark != null && remark.getIsDeletedVal() != BooleanValTP.TRUE) {
                    trgObj.addOMREMARKs(remark); // refer to entity relationship
                }
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * List form of the remark relation filter. Every remark whose deleted flag is not TRUE is
     * added. An empty or null list seeds the empty set only for Persistent targets whose relation
     * is still undetermined.
     */
    public static void RemarkListToRemarks(ListSet remarks, OmOrderUnit trgObj) {

        try {
            if (remarks == null || remarks.isEmpty()) {
                Attribute atr_remarks = Attribute.getAttribute(OmOrderUnit.class, "OMREMARKs");
                if ( (trgObj instanceof Persistent) && ( ((Persistent)trgObj).isDetermined(atr_remarks) == false) ) {
                    trgObj.setOMREMARKs(EpiCollections.EMPTY_LISTSET);
                }
            }
            else {
                OmRemark remark;
                for (Iterator it = remarks.iterator(); it.hasNext(); ) {
                    remark = (OmRemark)it.next();

                    // Deleted remarks are not shown
                    if (remark.getIsDeletedVal() != BooleanValTP.TRUE) {
                        trgObj.addOMREMARKs(remark); // refer to entity relationship
                    }
                }
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void RemarkDescriptionToTBREMARK(String descriptionFreeText, TBREMARK objTBREMARK) {
        // The free text passes through OmHooks.remarkForbiddenStrings before it is stored, so the
        // DESCRIPTION column holds the processed text, not the raw input.
        objTBREMARK.setDESCRIPTION(OmHooks.remarkForbiddenStrings(descriptionFreeText));
    }


    /**
     * initializes OmOrder with the order unit ID (the key) from the DB, and returns the object
     * 
     * @param io_orderIdOrc
     * @return
     */
    public static OmOrder OrderIdToOMORDER(String io_orderIdOrc) throws Exception {
        // Both null and orderId_NA give null without touching DataMap, which makes this the
        // inverse of OMORDERtoORDER_ID for a missing order.
        OmOrder o_order = null;
        try {
            if (io_orderIdOrc != null && (!io_orderIdOrc.equals(orderId_NA))) {
                o_order = (OmOrder)DataMap.findOrLoad(OmOrder.class, io_orderIdOrc);
                // The key is set on the loaded object, so the id is present even on a freshly
                // created instance.
                o_order.setOrderUnitIdVal(io_orderIdOrc);
            }

            return o_order;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }

    }

    /**
     * returns the value of thr key attribute of the OmOrder object as an Orc string
     * 
     * @param io_order
     * @return
     */
    public static String OMORDERtoORDER_ID(OmOrder io_order) throws Exception {

        // Writes orderId_NA rather than null when there is no order, so the column is never null
        // from this filter.
        String o_orderId = null;
        try {
            if (io_order == null) {
                o_orderId = orderId_NA;
            }
            else {
                o_orderId = io_order.getOrderUnitIdVal();
            }

            return o_orderId;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static void objNameToRemarkId_ElementId(String objName, TBREMARK trgObj) {

        try {
            // ApFilter.objNameToTwoKeys splits a "remarkId__elementId" name. The remark id goes to
            // REMARK_ID and the element id to ELEMENT_ID, matching the key order built in
            // remarkIdToRemarkObj.
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setREMARK_ID(twoKeys[0]);
            trgObj.setELEMENT_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToOAIdandOAStatus(String objName, TBSTATUS trgObj) {

        try {
            // Status comes first in this key, then the order action id, so names built the other
            // way round would fill the wrong columns.
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setOA_STATUS(twoKeys[0]);
            trgObj.setORDER_ACTION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void orderUnitIdToElementIdAndElementType(String io_orderUnitId, TBREMARK trgObj) {
        if (trgObj != null) {
            trgObj.setELEMENT_ID(io_orderUnitId);
            // "O" tags the remark as belonging to an order. omRemark2MacroLock dispatches on this
            // same code.
            trgObj.setELEMENT_TYPE("O");
        }
    }

    public static void orderUnitIdToElementIdAndElementTypeForOA(String io_orderUnitId, TBREMARK trgObj) {
        if (trgObj != null) {
            trgObj.setELEMENT_ID(io_orderUnitId);
            // "OA" tags the remark as belonging to an order action, the code omRemark2MacroLock
            // sends to orderAction2IDMacroLock.
            trgObj.setELEMENT_TYPE("OA");
        }
    }

    /**
     * Returns the loaded quota group only when its counter is positive; a counter of 0 or below, a
     * null id or a load failure all give null.
     */
    public static QtGroup QtGroupToOA(String io_groupIdOrc) {
        QtGroup obj = null;
        try {
            String objectName = null;

            if (io_groupIdOrc != null) {
                objectName = io_groupIdOrc;
                obj = (QtGroup)DataMap.findOrLoad(QtGroup.class, objectName);
                obj.setGroupIdVal(io_groupIdOrc);
                // groups with a non-positive counter are suppressed
                if ((obj.getCounterVal()) <= 0) {
                    obj = null;
                }
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return obj;
    }

    /**
     * List form of QtGroupToOA. Only groups with a counter above zero are added. For example,
     * counters 3, 0 and -1 add just the first group. An empty list seeds ALQT_GROUPs only if it is
     * undetermined.
     */
    public static void QtGroupListToOA(ListSet groupList, OmOrderAction trgObj) {
        try {
            // creates a list set object
            if (groupList == null || groupList.isEmpty()) {
                // The attribute is looked up on the runtime class of the target, so subclasses of
                // OmOrderAction resolve their own attribute.
                Attribute atr = Attribute.getAttribute(trgObj.getClass(), "ALQT_GROUPs");

                if (trgObj.isDetermined(atr)==false) {
                    trgObj.setALQT_GROUPs(EpiCollections.EMPTY_LISTSET);
                }
            }
            else {
                QtGroup obj;
                for (Iterator it = groupList.iterator(); it.hasNext(); ) {
                    obj = (QtGroup)it.next();
                    // groups with a non-positive counter are suppressed
                    if (obj.getCounterVal() > 0)
                        trgObj.addALQT_GROUPs(obj);
                }
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * initializes OmOrderAddition with the order unit ID (the key) from the DB, and returns the object
     * 
     * @param io_orderUnitIdOrc
     */
    public static OmOrderAddition orderUnitIdToOrderAddition(String io_orderUnitIdOrc) throws Exception {
        OmOrderAddition o_orderAddition = null;
        try {

            // A null id returns null before any load, and the load result is null-checked before
            // the key is stamped.
            if (io_orderUnitIdOrc == null)
                return o_orderAddition;

            o_orderAddition = (OmOrderAddition)DataMap.findOrLoad(OmOrderAddition.class, io_orderUnitIdOrc);

            if (o_orderAddition != null) {
                o_orderAddition.setOrderUnitIdVal(io_orderUnitIdOrc);
            }

            return o_orderAddition;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }

    }

    /**
     * Loads the order action with the given id
     * 
     * @param io_orderUnitIdOrc
     * @return
     */
    public static OmOrderAction IdToAssociatedOA(String io_orderUnitIdOrc) {
        // Loads the order action by id, returning null for a null id or after a reported load
        // failure.
        OmOrderAction ordAction = null;
        try {

            if (io_orderUnitIdOrc != null) {
                ordAction = (OmOrderAction)DataMap.findOrLoad(OmOrderAction.class, io_orderUnitIdOrc);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ordAction;
    }


    /**
     * Only the exact string "1" means on hold.
     */
    public static boolean onHoldIndToIsOnHold(String io_onHoldIndOrc) {
        boolean o_isOnHold;
        if (io_onHoldIndOrc != null && io_onHoldIndOrc.equals(booleanTrueAsString)) {
            o_isOnHold = true;
        }
        else {
            o_isOnHold = false;
        }
        return o_isOnHold;
    }

    /**
     * Always returns "1" or "0", never null, so the column is always filled.
     */
    public static String isOnHoldToOnHoldInd(boolean io_isOnHold) {
        String o_onHoldIndOrc;
        if (io_isOnHold) {
            o_onHoldIndOrc = booleanTrueAsString;
        }
        else {
            o_onHoldIndOrc = booleanFalseAsString;
        }
        return o_onHoldIndOrc;
    }

    /**
     * Only assignments whose configuration is AssignmentConfigTP.C are added to
     * consolidatedAssignments; the rest of the list is skipped. An empty list seeds the attribute
     * only if it is undetermined.
     */
    public static void consolidatedAssignmentsToOrder(ListSet assignments, OmOrder trgObj) {
        try {
            // creates a list set object
            if (assignments == null || assignments.isEmpty()) {
                Attribute atr_consolidatedAssignments = Attribute.getAttribute(OmOrder.class, "consolidatedAssignments");
                if ( (trgObj instanceof Persistent) && ( ((Persistent)trgObj).isDetermined(atr_consolidatedAssignments) == false) ) {
                    trgObj.setConsolidatedAssignmentsVal(EpiCollections.EMPTY_LISTSET);
                }
            }
            else {
                Assignment ass;
                for (Iterator it = assignments.iterator(); it.hasNext(); ) {
                    ass = (Assignment)it.next();
                    if (ass.getAssignmentConfigVal() == AssignmentConfigTP.C) {
                        trgObj.addConsolidatedAssignment(ass);
                    }
                }
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Runs once per assignment row of an order action and keeps two collections. OA_ASSIGNMENTs
     * gets every assignment. NEG_ASSIGNMENTs gets a subset, described at the condition below.
     * Unlike most filters here, it rethrows after pushing the message.
     */
    public static void stepInstanceToOAAssignments(String io_stepInstanceIdExt, OmOrderAction trgObj)
            throws Exception {
        try {

            Attribute atr_OA_ASSIGNMENTs = Attribute.getAttribute(OmOrderAction.class, "OA_ASSIGNMENTs");
            Attribute atr_NEG_ASSIGNMENTs = Attribute.getAttribute(OmOrderAction.class, "NEG_ASSIGNMENTs");
            // if it is the first time
            AttributeStatus statusObj = (AttributeStatus) trgObj;
            // Each collection is reset only while its relation is still undetermined, so
            // assignments added for earlier rows are not discarded.
            if (statusObj.isDetermined(atr_NEG_ASSIGNMENTs)==false) {
                trgObj.setNEG_ASSIGNMENTs(null);
            }
            if (statusObj.isDetermined(atr_OA_ASSIGNMENTs)==false) {
                trgObj.setOA_ASSIGNMENTs(null);
            }
            //make sure the assignment lists will be sorted again
            trgObj.setAssignmentListSorted(false);
            if (io_stepInstanceIdExt != null) { // means assignment is set
                Assignment assgn = (Assignment)DataMap.findOrLoad(Assignment.class, io_stepInstanceIdExt);
                trgObj.addOA_ASSIGNMENTs(assgn);
                // Only while the milestone is not done, and only for PN-category assignments in
                // state RE or AC, is the assignment also listed as negotiable.
                if (   trgObj.getisMileStoneDone() == BooleanValTP.FALSE
                    && assgn!=null
                    && assgn.getActivityCategoryVal() == ActivityCategoryTP.PN
                    && ( assgn.getAssignmentState() == AssignmentStateTP.RE || assgn.getAssignmentState() == AssignmentStateTP.AC)   
                    )
                {
                    trgObj.addNEG_ASSIGNMENTs(assgn);                	
                }
            }
            // A row without a step instance leaves the relations undetermined, so both are seeded
            // as empty sets here; loaded relations are left alone.
            if (trgObj.isDetermined(atr_OA_ASSIGNMENTs)==false) {
                trgObj.setOA_ASSIGNMENTs(EpiCollections.EMPTY_LISTSET);
            }
            if (trgObj.isDetermined(atr_NEG_ASSIGNMENTs)==false) {
                trgObj.setNEG_ASSIGNMENTs(EpiCollections.EMPTY_LISTSET);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static String BP_IDtoBP_Name(String io_businessProcessIdOrc) {
        String o_bpName = null;
        try {
            // Null and the empty string both yield null without querying the business process
            // manager.
            if (io_businessProcessIdOrc == null || io_businessProcessIdOrc.equals("")) {
                return o_bpName;
            }
            // A process id with no matching business process gives null, because the name is read
            // only when the lookup returns an object.
            BusinessProcess busProc = BusProcManagerFactory.get().getBusProc(io_businessProcessIdOrc);
            if (busProc != null) {
                o_bpName = busProc.getName();
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return o_bpName;
    }

    public static String BP_NametoBP_Id(String io_bpName) {
        String o_businessProcessIdOrc = null;
        try {
            BusinessProcess bproc = null;
            // Null or empty names give null. Any failure during the name lookup is reported on the
            // message stack, and null is returned.
            if (io_bpName == null || io_bpName.equals("")) {
                return o_businessProcessIdOrc;
            }
            bproc = BusProcManagerFactory.get().getBusProcByName(io_bpName);
            o_businessProcessIdOrc = bproc.getId();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return o_businessProcessIdOrc;
    }

    /**
     * Parses the comma-separated history column into a protected list of Integers. For example
     * "3,5,7," gives [3, 5, 7]. Empty tokens and bare "," tokens are skipped.
     */
    public static List oRCHistoryToOAHistory(String io_assignmentHistoryOrc) {
        List o_assignmentHistory = new ProtectableList(new TypedList(Integer.class));
        List tempList;
        try {
            if (io_assignmentHistoryOrc == null || io_assignmentHistoryOrc.equals(""))
                return o_assignmentHistory;
            tempList = ApFilter.brakeBySep(io_assignmentHistoryOrc, ",");

            if (tempList.size()<=0||tempList.isEmpty())
                return o_assignmentHistory;

            for (Iterator _itr_tl = tempList.iterator(); _itr_tl.hasNext() ; ) {
                String tl=(String) _itr_tl.next();
                if (!tl.equals("") && !tl.equals(",")){
                	// A token that is not an integer throws. The catch then returns the list with
                	// the values parsed before it.
                	o_assignmentHistory.add(new Integer(Integer.parseInt(tl)));
                }
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return o_assignmentHistory;
    }

    /**
     * Inverse of oRCHistoryToOAHistory. [3, 5, 7] becomes "3,5,7,", with a separator after every
     * value including the last. An empty or null list gives null, not "".
     */
    public static String oAHistoryToORCHistory(List io_assignmentHistory) throws Exception {
        String o_assignmentHistoryOrc = null;
        try {
            if (io_assignmentHistory==null || io_assignmentHistory.isEmpty()) {  
                return o_assignmentHistoryOrc;
            }
            StringBuffer buf = new StringBuffer();
            for (Iterator _itr_ah = io_assignmentHistory.iterator() ; _itr_ah.hasNext() ; ) {
                int ah = (Integer)_itr_ah.next();
                buf.append(ah);
                buf.append(",");
            }
            o_assignmentHistoryOrc = buf.toString();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
        return o_assignmentHistoryOrc;
    }

    /**
     * Retrieves a new initialized with given key OmProvisioningInfo handle,
     * associates ORDER_UNIT_ID and PRINFO_ID attributes with given key because
     * both ORDER_UNIT_ID and PRINFO_ID are set to the same value in current
     * implementation
     * 
     * @param io_provisioningIdOrc
     *            - key value
     * @return - new initialized handle to OmProvisioningInfo
     */
    public static OmProvisioningInfo OMProvisioningToOrderAction(String io_provisioningIdOrc) {

        // Both the provisioning-info id and the order unit id are set to the same key, which the
        // loaded object relies on for its 1:1 link to the order action.
        OmProvisioningInfo o_oaProvisioning = null;
        try {
            if (io_provisioningIdOrc != null) {
                o_oaProvisioning = (OmProvisioningInfo)DataMap.findOrLoad(OmProvisioningInfo.class, io_provisioningIdOrc);
                o_oaProvisioning.setPrInfoIdVal(io_provisioningIdOrc);
                o_oaProvisioning.setOrderUnitIdVal(io_provisioningIdOrc);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return o_oaProvisioning;
    }

    /**
     * Runs once per document row. The key is docId + "__" + orderUnitId; the loaded document is
     * stamped with both ids and added to OA_DOCs. When either id is null, only the empty-set
     * seeding below applies.
     */
    public static void DocIdToOMDOCs(String io_docId, String io_orderUnitId, OmDocInfo trgObj) {

        try {
            OmOrderActionDoc docObj = null;
            String objName = null;
            if (io_orderUnitId != null && io_docId != null) {
                objName = io_docId + "__" + io_orderUnitId;
                docObj = (OmOrderActionDoc)DataMap.findOrLoad(OmOrderActionDoc.class, objName);
                docObj.setOrderUnitIdVal(io_orderUnitId);
                docObj.setDocIdVal(io_docId);
                trgObj.addOA_DOCs(docObj);
            }
            if (trgObj.isDetermined(OmDocInfo._OA_DOCs)==false) {
                trgObj.setOA_DOCs(EpiCollections.EMPTY_LISTSET);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Retrieves a new initialized with given key OmDocInfo handle Returns handle to OmDocInfo
     * 
     * @param io_docInfoIdOrc
     *            - key value
     * @return - new initialized handle to OmDocInfo
     */
    public static OmDocInfo DocInfoToOrderAction(String io_docInfoIdOrc) {

        OmDocInfo o_oaDocs = null;
        try {
            if (io_docInfoIdOrc != null) {
                o_oaDocs = (OmDocInfo)DataMap.findOrLoad(OmDocInfo.class, io_docInfoIdOrc);
                // Stamps the key on the loaded object so the id is set even for a newly created
                // instance.
                o_oaDocs.setDocInfoIdVal(io_docInfoIdOrc);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return o_oaDocs;
    }


    // this filter init the current status attr(1:1) of order action from db
    public static OmStatus OMStatusToOrderAction(String io_oaStatusOrc, String io_orderActionIdOrc) {
        // Passes a null end date, so the status is always treated as current and loaded when both
        // keys are present.
        return CurrentStatusToOA(io_oaStatusOrc, io_orderActionIdOrc, null);
    }

    // this filter init the attr: OA_GROUP ( order action -> group) from db.
    public static OrderActionGroup GroupIdToOA_Group(String io_groupIdOrc) throws Exception {

        // Loads the group by id; it rethrows after reporting, so a load failure stops the caller.
        OrderActionGroup o_oaGroup = null;
        try {
            if (io_groupIdOrc != null) {
                o_oaGroup = (OrderActionGroup)DataMap.findOrLoad(OrderActionGroup.class, io_groupIdOrc);
            }
            return o_oaGroup;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    // this filter is used for trgObj ActionGroup
    public static String OA_GROUPtoGroupId(OrderActionGroup io_oaGroup) throws Exception {

        // A null group writes a null group id column.
        String o_groupIdOrc = null;
        try {
            if (io_oaGroup != null) {
                o_groupIdOrc = io_oaGroup.getId();
            }
            return o_groupIdOrc;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    // filter returns a status for OMORDER_ACTION key.
    // filter returns null when the status has an end date
    // filter returns null when Order action key is null
    public static OmStatus CurrentStatusToOA(String io_oaStatusOrc, String io_orderActionIdOrc, Timestamp io_endDateOrc) {
        // Loads a status only when both keys are present and the end date is null. Ended statuses
        // therefore never become the current status. The key is status + "__" + actionId, and the
        // status code is resolved through OmOaStatusTP.def.findByCode.
        OmStatus statusObj = null;
        try {
            if (io_orderActionIdOrc != null && io_oaStatusOrc != null && io_endDateOrc == null) {
                String objName = io_oaStatusOrc + "__" + io_orderActionIdOrc;
                statusObj = (OmStatus)DataMap.findOrLoad(OmStatus.class, objName);
                statusObj.setOrderActionIdVal(io_orderActionIdOrc);
                statusObj.setOaStatusVal((OmOaStatusTP.OmOaStatus)OmOaStatusTP.def.findByCode(io_oaStatusOrc));
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return statusObj;

    }

		

	/**
    * This filter init trackingApplication list from orc tracking_id.
    * This filter is used to init vmap o_mTrackingApp of OmOrderAction objects.
    */	
	public static int OMTtrackingToOrderAction(ValueMap vmap, StringHolder io_trackingAppIdOrc, ListSetHolder o_mTrackingApp, int index ) {

		throw new AssertionException("Function mellano.oms.oem.OmFilter.OMTtrackingToOrderAction() is not migrated yet");
	}
    
	// this filter is used for trgObj trackingApplication
		public static void OMTtrackingToOrderAction(String parTRACKING_ID, OmOrderAction objOmOrderAction) 
		{
			try
			{
				// Per-row filter for m_trackingApp: a null tracking id with an undetermined
				// relation seeds an empty set before the load.
				if (parTRACKING_ID == null && (!objOmOrderAction.isDetermined(OmOrderAction._m_trackingApp ))){
					objOmOrderAction.setm_trackingApp(EpiCollections.EMPTY_LISTSET);
				}
		    	OmtrackingApplication trackApp = (OmtrackingApplication) DataMap.findOrLoad(OmtrackingApplication.class, parTRACKING_ID);
		    	objOmOrderAction.addm_trackingApp(trackApp);
			}
	        catch (Exception e)
	        {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getMessageStack().push(msg);            
	        }//catch      


		}
		
		public static void orderActionToTBTracking_app(String parorderUnitId, TBTRACKING_APP objTBTRACKING_APP) {
	        try {
	            // The element id is the order unit id, and "OA" is the type
	            // omtrackingApplication2MacroLock sends to orderAction2IDMacroLock.
	            objTBTRACKING_APP.setELEMENT_ID(Utils.strCast(parorderUnitId));
	            objTBTRACKING_APP.setELEMENT_TYPE("OA");
	        } catch (Exception e) {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getMessageStack().push(msg);            
	        }//catch

		}		

		public static Omisp OMISPtoOrderAction(String io_orderActionIdOrc) {
			 try {
			     // Loads the record keyed by order action id and stamps that id. A null id or a
			     // reported failure gives null; nothing is thrown.
			     Omisp o_mISP;
			     if (io_orderActionIdOrc == null) {
			         o_mISP = null;
			     } else {
			         o_mISP = (Omisp) DataMap.findOrLoad(Omisp.class, io_orderActionIdOrc);
			         o_mISP.setOrderActionId(io_orderActionIdOrc);
			     }
			     return o_mISP;
			 } catch (Exception e) {
			     IlMessage msg = new IlMessage(3009, e, true); 
			     IlSession.getSession().getMessageStack().push(msg);            
			   return null;
			 }
		}
	
        /**
         * Copies the order action id of the negotiable activity in io_ahi into o_orderActionId and
         * returns 0. If io_ahi does not hold a NegotiableActivity, the cast fails, the message is
         * pushed and the negative code below is returned.
         */
        public static int AHItoOrderActionId(ValueMap vmap, AnyObjectHolder io_ahi, StringHolder o_orderActionId ) {
        	try {
        		String id = ((NegotiableActivity)io_ahi.value).getOrderActionIdVal();
        		o_orderActionId.value=Utils.strCast(id);
                return 0;            	                
        	} catch (Exception e) {
        		IlMessage msg = new IlMessage(3009, e, true); 
        		IlSession.getSession().getMessageStack().push(msg);            
        		return -2147483647;
        	}
        }
			   

        public static void orderUnitIdToOrderUnitIdAndIsDeleted(String io_orderUnitId, TBORDER_CONTACT objTBORDER_CONTACT) { 

                try {
                    String o_id;
                    String o_isDeleted;

                    // A present order unit id marks the contact row as not deleted ("0"). A null
                    // id clears both columns.
                    if (io_orderUnitId != null){
                        o_id = Utils.strCast(io_orderUnitId);
                        o_isDeleted = "0";
                    } else {
                        o_id = null;
                        o_isDeleted = null;
                    }

                    objTBORDER_CONTACT.setORDER_UNIT_ID(o_id);
                    objTBORDER_CONTACT.setISDELETED(o_isDeleted);

                } catch (Exception e){
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                }

            };

			/**
			 * Resolved once at class initialization through Utils.requireAttribute and then shared
			 * by all callers.
			 */
			public static final Attribute _contactRelations = Utils.requireAttribute(OmOrderUnit.class, "contactRelations");
            /**
             * Separates a dynamic attribute name from its value, e.g. "color=red".
             */
            public static final String dynAttrsNameSeparatorCN = "=";
            /**
             * Separates name=value pairs, e.g. "color=red;size=L". Both separators are passed to
             * String.split, where they are not special regex characters.
             */
            public static final String dynAttrsPairsSeparatorCN = ";";

			/**
             * Builds / updates OrderUnit's OM-format Contact Relation
			 * @param io_orderUnitId		order's id
			 * @param io_contactId			contact's id
			 * @param objOmOrderUnit		OrderUnit to build / update
			 */
			public static void orderUnitIdAndContactIdToContactRelations(String io_orderUnitId,
                                                                       String io_contactId,
                                                                       OmOrderUnit objOmOrderUnit) {
                try {
                    //We will take care of any null string arguments
                    if (io_orderUnitId != null && io_contactId != null) {
                        //we'll just read PK here: more specifying will be performed later

                        OmcontactRelation contactRelation = (OmcontactRelation)DataMap.findOrLoad(OmcontactRelation.class, io_orderUnitId + "__" + io_contactId);
                        // If initFromDB does not report success, a 257 message with both ids is
                        // pushed and the method returns early. The relation is then not added and
                        // not seeded, so it stays as it was.
                        if (contactRelation.initFromDB(io_orderUnitId, io_contactId) != ErrorCode.successCN) {
                            IlMessage msg = new IlMessage(257, "contactRelation=" +
                                contactRelation.toString() + " io_orderUnitId=" + io_orderUnitId + " io_contactId=" + io_contactId);
                            IlSession.getSession().getMessageStack().push(msg);
                            return;
                        } else {
                            objOmOrderUnit.addcontactRelations(contactRelation);
                        }
                    }
                    // Runs also after a successful add, so it seeds an empty set only when no
                    // contact row has determined the relation.
                    if (!objOmOrderUnit.isDetermined(OmOrderUnit._contactRelations)) {
                        objOmOrderUnit.setcontactRelations(EpiCollections.EMPTY_LISTSET);
                    }
                } catch (Exception e) {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
            }

            public static String contactToContactId(OmOaContact io_contact) {
                String o_id = null;
                if (io_contact != null) {
                    try {
                        // Reads the contact id only for a non-null contact; a failure is reported
                        // and null is written.
                        o_id = Utils.strCast(io_contact.getContactIdVal());
                    } catch (Exception e) {
                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
                }
                return o_id;

            }

            public static OmOaContact contactIdToContact(String io_id) {
                OmOaContact o_contact = null;
                if (io_id != null) {
                    try {
                        // Resolves the contact through OmOaContact.getContactById; null in gives
                        // null out without a lookup.
                        o_contact = OmOaContact.getContactById(io_id);
                    } catch (Exception e) {
                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
                }
                return o_contact;
            }

            /**
             * The key holds three parts in the order reason id, order action type, language.
             * Unlike most filters here, exceptions from the split propagate to the caller.
             */
            public static void objNameToTBOAReasonCodesFilter(String objName, TBOA_REASON_CODES trgObj) throws Exception {

                String[] threeKeys = Pcfilter.objNameToThreeKeys(objName);
                
                String reasonId = threeKeys[0];
                String orderActionType = threeKeys[1];
                String langId = threeKeys[2];
                
                trgObj.setREASON_ID(reasonId);
                trgObj.setORDER_ACTION_TYPE(orderActionType);
                trgObj.setLANGUAGE(langId);
                
            }
            
            public static void objNameToContactIdAndOUId(String objName, TBORDER_CONTACT trgObj) {

                try {

                    // The order unit id comes first and the contact id second, matching the key
                    // built in orderUnitIdAndContactIdToContactRelations.
                    String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
                    trgObj.setORDER_UNIT_ID(twoKeys[0]);
                    trgObj.setCONTACT_ID(twoKeys[1]);

                } catch (Exception e) {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
            }
            
            /**
             * this filter is used to init the order unit provisioning-info from DB
             * this is possible due to the fact rthat there is a 1:1 relations from OU to OUPI while
             * UO ORC obj id == OU ORC id
             */
            public static OmProvisioningInfo OrderUnitIdToOrderUnitProvisioningInfo(String orderUnitId)
            {
                // The provisioning info shares its key with the order unit, so the unit id is used
                // directly as the load key and then stamped on the object.
                OmProvisioningInfo o_provisioningInfo = null;
                
                if (orderUnitId != null) {
                    try {
                        o_provisioningInfo= (OmProvisioningInfo)DataMap.findOrLoad(OmProvisioningInfo.class, orderUnitId);
                        o_provisioningInfo.setOrderUnitIdVal(orderUnitId);
                    }
                    catch (Exception e) {
                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);            
                    }
                }
                return o_provisioningInfo;
            }
            
    
    public static Class entTypeToOmOrderActionDocClass(String entTypeOrc) throws Exception {
        // A null entity type selects the default class; any other value is resolved by
        // ApFilter.entTypeToClass, which may throw.
        if (entTypeOrc == null){
            return OmOrderActionDoc.class;
        }
        return ApFilter.entTypeToClass(entTypeOrc);
    }    

    public static Class entTypeToOmOrderGroupClass(String entTypeOrc) throws Exception {
        // Same rule as entTypeToOmOrderActionDocClass, with OmOrderGroup as the default.
        if (entTypeOrc == null){
            return OmOrderGroup.class;
        }
        return ApFilter.entTypeToClass(entTypeOrc);
    }  
    
    /**
     * this filter is used for entity->Rmemark relation
     * @param entTypeOrc
     * @return
     */
    public static Class entTypeToOmRemarkClass(String entTypeOrc) throws Exception {
        // Null entity type falls back to OmRemark; other codes resolve through ApFilter.
        if (entTypeOrc == null) {
           return OmRemark.class; 
        }
        return ApFilter.entTypeToClass(entTypeOrc);    
    }  

    public static Class entTypeToOmAttachmentClass(String entTypeOrc) throws Exception {
        // Null entity type falls back to OmAttachment; other codes resolve through ApFilter.
        if (entTypeOrc == null){
            return OmAttachment.class;
        }
        return ApFilter.entTypeToClass(entTypeOrc);
    }

    public static void objNameToAttachmentId_ElementId(String objName, TBATTACHMENT trgObj) {

        try {            
            // The attachment id comes first and the element id second, the inverse of
            // twoKeysToAttachmentObjName.
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setATTACHMENT_ID(twoKeys[0]);
            trgObj.setELEMENT_ID(twoKeys[1]);
            
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    public static String twoKeysToAttachmentObjName(String elementId, String attachmentId) throws Exception {

        String objName = null;
        
        try {
            // Both ids are required. The AssertionException is reported and then rethrown by the
            // catch below.
            if ((elementId == null) || (attachmentId == null)) {
                throw new AssertionException("elementId and/or attachmentId is null");
            }

            // The attachment id is placed first even though it is the second parameter, e.g.
            // ("1001", "A3") gives "A3__1001".
            objName = attachmentId + "__" + elementId;
            
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
        

        return objName;
         
    }

    
    /**
     * Adds each attachment whose deleted flag is not BooleanValTP.TRUE. An empty or null list
     * seeds the attachments relation only for Persistent targets where it is undetermined.
     */
    public static void AttachmentsListToAttachments(ListSet attachments, OmOrderAction trgObj) {
        try {
            if (attachments == null || attachments.isEmpty()) {
                Attribute atr_attachments = Attribute.getAttribute(OmOrderAction.class, "attachments");
                if ( (trgObj instanceof Persistent) && ( ((Persistent)trgObj).isDetermined(atr_attachments) == false) ) {
                    trgObj.setattachments(EpiCollections.EMPTY_LISTSET);
                }
            }
            else {
                OmAttachment attachment;
                for (Iterator it = attachments.iterator(); it.hasNext(); ) {
                    attachment = (OmAttachment)it.next();

                    // Deleted attachments are not shown
                    if (attachment.getIsDeletedVal() != BooleanValTP.TRUE) {
                        trgObj.addattachments(attachment); // refer to entity relationship
                    }
                }
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void orderUnitIdToElementIdAndElementTypeOfAttachment(String orderUnitId, TBATTACHMENT trgObj) {
        if (trgObj != null) {
            // Attachments are always tagged with element type "OA" here.
            trgObj.setELEMENT_ID(orderUnitId);
            trgObj.setELEMENT_TYPE("OA");
        }
    }

    public static String sendAddressIdTOaddress(String sendAddressId) {
        String concatenatedAddress = null;
        if (sendAddressId!=null){
            try {
                // Looks the address up by primary key and formats it. A null id gives null, and a
                // failed lookup or formatting is reported and also gives null.
                Address addressObj = (Address) DataManagerFactory.get().queryByPrimaryKey(Address.class, sendAddressId);
                concatenatedAddress = getAddressStrFromAddressObj(addressObj);
            }
            catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
        return concatenatedAddress;
    }

    public static String getAddressStrFromAddressObj(Address adr){
        // Appends each non-null, non-empty part in the order street, number, post code,
        // municipality, state, country, each followed by a space except country. For example "Main
        // St", "5", "", "Springfield", null, "US" gives "Main St 5 Springfield US". The address
        // object itself must not be null.
        StringBuffer concatenatedAddress = new StringBuffer(50);
        if((adr.getStreetVal()!=null)&&(adr.getStreetVal().compareTo("")!=0)){
            concatenatedAddress.append(adr.getStreetVal());
            concatenatedAddress.append(" ");
        }
        if((adr.getStreetNumberVal()!=null)&&(adr.getStreetNumberVal().compareTo("")!=0)){
            concatenatedAddress.append(adr.getStreetNumberVal());
            concatenatedAddress.append(" ");
        }
        if((adr.getPostCodeVal()!=null)&&(adr.getPostCodeVal().compareTo("")!=0)){
            concatenatedAddress.append(adr.getPostCodeVal());
            concatenatedAddress.append(" ");
        }
        if((adr.getMunicipalityVal()!=null)&&(adr.getMunicipalityVal().compareTo("")!=0)){
            concatenatedAddress.append(adr.getMunicipalityVal());
            concatenatedAddress.append(" ");
        }
        if((adr.getAddressState()!=null)&&(adr.getAddressState().compareTo("")!=0)){
            concatenatedAddress.append(adr.getAddressState());
            concatenatedAddress.append(" ");
        }
        if((adr.getCountryVal()!=null)&&(adr.getCountryVal().compareTo("")!=0)){
            concatenatedAddress.append(adr.getCountryVal());
        }

        return concatenatedAddress.toString();
    }
        
    public static String assignmentLogPk(Integer parASSIGNMENT_LOG_IDX, String parSTEP_INSTANCE_ID) {
        // Uses a single underscore, unlike the "__" keys elsewhere. For example index 4 and step
        // instance "S1" give "S1_4". The index must be non-null, since intValue is called on it.
        return parSTEP_INSTANCE_ID + "_" + String.valueOf(parASSIGNMENT_LOG_IDX.intValue());
    }
    
    public static Class entTypeToAssignmentLogClass(String parENTITY_TYPE) throws Exception {
        // Null entity type falls back to AssignmentLog; other codes resolve through ApFilter.
        if (parENTITY_TYPE == null) {
           return AssignmentLog.class; 
        } else {
           return ApFilter.entTypeToClass(parENTITY_TYPE);                
        }
    }  

    public static void objNameToStepInsAndLogIdx(String parObjName, TBASSIGNMENT_LOG objTBASSIGNMENT_LOG) {
        try {
            AssignmentLog assignmentLog = null;
            // The columns are copied from the loaded log object rather than parsed from the name,
            // so the name only has to be a key DataMap can find.
            assignmentLog = (AssignmentLog)DataMap.findOrLoad(AssignmentLog.class, parObjName);

            objTBASSIGNMENT_LOG.setSTEP_INSTANCE_ID(assignmentLog.getmStepInstanceId());
            objTBASSIGNMENT_LOG.setASSIGNMENT_LOG_IDX(new Integer(assignmentLog.getmAssignmentLogIdx()));

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);              
        }    
    }
    
    public static void objNameToStepInsAndLogIdx(String parObjName, TBASSIGNMENT_LOG_HISTORY objTBASSIGNMENT_LOG_HISTORY) {
        try {
            AssignmentLog assignmentLog = null;
            // Same as the TBASSIGNMENT_LOG overload, but fills the history table row.
            assignmentLog = (AssignmentLog)DataMap.findOrLoad(AssignmentLog.class, parObjName);

            objTBASSIGNMENT_LOG_HISTORY.setSTEP_INSTANCE_ID(assignmentLog.getmStepInstanceId());
            Integer integer = assignmentLog.getmAssignmentLogIdx();
            objTBASSIGNMENT_LOG_HISTORY.setASSIGNMENT_LOG_IDX(integer);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);              
        }
        
    }
    
    public static void objNameToOAIdandOAStatusandOAStartDate(String objName, TBSTATUS trgObj) {

        try {

            // Expects status, order action id and start date, in that order. The date text is
            // converted through DateTime.fromGuiTime, so it must be in the form that conversion
            // accepts.
            String[] threeKeys = objNameToThreeKeys(objName);
            trgObj.setOA_STATUS(threeKeys[0]);
            trgObj.setORDER_ACTION_ID(threeKeys[1]);
            trgObj.setSTART_DATE(new Timestamp(DateTime.fromGuiTime(threeKeys[2]).getTime()));

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }    
         
    public static String threeKeysToObjName(String parOA_STATUS, String parORDER_ACTION_ID, Timestamp parSTART_DATE) throws Exception {

        String objName = null;
        
        try {
            // All three parts are required. The AssertionException is reported and rethrown, so no
            // partial name is returned.
            if ((parOA_STATUS == null) || (parORDER_ACTION_ID == null)|| (parSTART_DATE == null)) {
                throw new AssertionException("parOA_STATUS and/or parORDER_ACTION_ID and/or parSTART_DATE is null");
            }

            // The start date is turned into text through Utils.strCast, the form
            // objNameToOAIdandOAStatusandOAStartDate later reads back.
            objName = parOA_STATUS + "__" + parORDER_ACTION_ID + "__" + Utils.strCast(parSTART_DATE);
            
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
        

        return objName;
         
    }
    
    public static String[] objNameToThreeKeys(String io_objName) throws Exception {

        // Starts as three nulls, so a name without two "__" separators returns all nulls rather
        // than failing.
        String[]   threeKeys = new String[] {null, null, null};

        // The groups are greedy, so the split happens at the last two separators. For example
        // "A__B__C__D" gives "A__B", "C" and "D".
        String     objectName3Keys = "^(.*)__(.*)__(.*)$";
        RE         objectName3KeysPT = null;
        
        try {
            objectName3KeysPT = new RE(objectName3Keys);
            if (objectName3KeysPT.match(io_objName)) {
                threeKeys[0] = objectName3KeysPT.getParen(1);
                threeKeys[1] = objectName3KeysPT.getParen(2);
                threeKeys[2] = objectName3KeysPT.getParen(3);
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }

        return threeKeys;
        
    }

    public static String[] objNameToFourKeys(String io_objName) throws Exception {

        // Starts as four nulls, returned unchanged when the name does not match.
        String[]   fourKeys = new String[] {null, null, null, null};

        // Needs at least three "__" separators. For example "1__2__AP9__ADD" gives "1", "2",
        // "AP9", "ADD".
        String     objectName4Keys = "^(.*)__(.*)__(.*)__(.*)$";
        RE         objectName4KeysPT = null;
        
        try {
            objectName4KeysPT = new RE(objectName4Keys);
            if (objectName4KeysPT.match(io_objName)) {
                fourKeys[0] = objectName4KeysPT.getParen(1);
                fourKeys[1] = objectName4KeysPT.getParen(2);
                fourKeys[2] = objectName4KeysPT.getParen(3);
                fourKeys[3] = objectName4KeysPT.getParen(4);
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }

        return fourKeys;
        
    }
    
    
	/**
	 * TBORDER_ACTION sentContractNames ---> OA_SentContractNames
	 * @param sentContractNames
	 * @return
	 */
	public static Set TBORDER_ACTIONSentContractNamesToOA_SentContractNames(String sentContractNames) {
		Set oa_sentContractNames = null;
		
		// A non-empty value is split on ";" into a set, e.g. "c1;c2" gives {c1, c2}. Null or ""
		// returns EpiCollections.EMPTY_LISTSET, never null.
		if (   (sentContractNames != null) 
			&& (!sentContractNames.equals("")) ) {
			oa_sentContractNames = ApFilter.brakeBySepSet(sentContractNames, ";");
		} else {
			return EpiCollections.EMPTY_LISTSET;
		}
		
		return oa_sentContractNames;
	}
	
	/**
	 * OA_SentContractNames --->  TBORDER_ACTION sentContractNames 
	 * @param oa_sentContractNames
	 * @return
	 */
	public static String OA_SentContractNamesToTBORDER_ACTIONSentContractNames(Set oa_sentContractNames) throws Exception {

		String sentContractNames = null;
		
		// An empty or null set writes null rather than "".
		if ( (oa_sentContractNames == null) 
			|| (oa_sentContractNames.isEmpty())) {
			return sentContractNames;
		}//if
		
		StringBuffer buf = new StringBuffer();
		
		
		// Every name is followed by ";", so {c1, c2} becomes "c1;c2;" in the set's iteration
		// order.
		for (Iterator _itr = oa_sentContractNames.iterator() ; _itr.hasNext() ; ) {
			String ah = (String)_itr.next();
			buf.append(ah);
			buf.append(";");
		}//for
		
		sentContractNames = buf.toString();
		
		return sentContractNames;
		
		
	}
    
    /**
     * Formats info about the last interfaces where there were attempts
     * made to get external data.
     * @param lastOssInterfacesInfo -Map whose keys are strings defining interface ids.
     * 					Values are List objects of size 2. <br>
     * 					First element of List object is the Integer index. <br>
     * 					Second element of List object is the Double "snapshotID". <br>
     * @return - string representing  information on last data gathering external interfaces
     * 			formatted in a specific way which allows convenient parsing at readFromLastInterfaceInfoColumn
     */
    public static String createLastInterfaceInfoColumn(HashMap lastOssInterfacesInfo) {
    	
    	StringBuffer buf = new StringBuffer();
		Iterator itr = null;
    	Map.Entry  entry = null;
    	List    info = null;
    	String key = null;
    	Integer index = null;
    	Double snapshotID = null;
    	
    	//in case we have no data on last interfaces to add - 
    	//return null immediately
    	if(   (lastOssInterfacesInfo == null) 
    		||(lastOssInterfacesInfo.isEmpty()) ) {
    	   // Returning null, not "", means no interface info writes a null column.
    	   return null;	
    	}
    	
    	//prepare the blocks of data for all interfaces
		itr = lastOssInterfacesInfo.entrySet().iterator();
		
		// Each entry is written as key,index,snapshot, and entries are joined by "|~|". The
		// snapshot is truncated with longValue. For example {"X" -> [2, 17.9]} gives "X,2,17".
		// Order follows HashMap iteration, so it is not stable across maps.
		while (itr.hasNext()) {
			
		    //add the delimiter only if it is not the first run
		    if (buf.length() > 0)
			   buf.append("|~|");
		    
		    //get next element and its fields
			entry = (Map.Entry)itr.next();
			// Each value must be a List holding an Integer at 0 and a Double at 1; other shapes
			// fail the casts.
			key = (String)entry.getKey();
			info = (List)entry.getValue();
			index = (Integer)info.get(0);
			snapshotID = (Double)info.get(1);
			
			//add the field values followed by respective comma separator 
			buf.append(key);
			buf.append(",");
			buf.append(index);
			buf.append(",");
			buf.append(snapshotID.longValue());
		}		
    	
		return buf.toString(); 
    }
    
    /**
     * Converts the string formatted for work with the db
     * into OmProvisioningInfo as Map structure
     * @param lastInterfaceInfoStr
     * @param provInfo
     */
    public static void readFromLastInterfaceInfoColumn(String lastInterfaceInfoStr, OmProvisioningInfo provInfo) {
    	
		HashMap lastOssInterfacesInfo = null;
		List tokens = null;
		List subtokens = null;
		List info = null;
		String token = null;
		String key = null;
		Integer index = null;
		Double snapshotID = null;
		
    	//in case provisioning info is empty - we put an empty Map in last_oss_interface_info
		if (lastInterfaceInfoStr == null || lastInterfaceInfoStr.equals("")){
			// An empty column stores an empty map on the provisioning info.
			provInfo.setlastOssInterfacesInfo(new HashMap());
		}
		
		//get from the original string tokens of length as number of interfaces 
		tokens = ApFilter.brakeBySep(lastInterfaceInfoStr, "|~|");
		// Each "|~|" block becomes one map entry, keyed by its first comma field.
		lastOssInterfacesInfo = new HashMap(tokens.size());
		
		Iterator itr = tokens.iterator();
		while (itr.hasNext()) {
			token = (String)itr.next();
			subtokens = ApFilter.brakeBySep(token, ",");
			
			key = (String)subtokens.get(0);
			// Parses the index and snapshot fields back into Integer and Double. For example
			// "X,2,17" gives key "X" with [2, 17.0]. A block with fewer than three fields fails on
			// the get.
			index = new Integer((String)subtokens.get(1));
			snapshotID = new Double ((String)subtokens.get(2));
			info = new ArrayList(2);
			info.add(0, index);
			info.add(1, snapshotID);		 
			lastOssInterfacesInfo.put(key, info);   
		}
		provInfo.setlastOssInterfacesInfo(lastOssInterfacesInfo);
    	
    }    	

	
	
    /**
     * 
     * @param io_str - boolean as a string
     * @return - boolean
     */
    public static boolean strToBool(String io_str) {
        
        // Same rule as onHoldIndToIsOnHold: only "1" is true.
        if (    (io_str != null) 
        	 && (io_str.equals(booleanTrueAsString))){
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * 
     * @param val - boolean value
     * @return - boolean value as a string
     */
    public static String boolToStr(boolean val) {
        // Inverse of strToBool: "1" or "0", never null.
        if (val) {
        	return booleanTrueAsString;
        } else { 
        	return booleanFalseAsString;        	
        }
    }

    public static OrderActionContext OrderUnitIdToOrderActionContext(String orderUnitId){
        // Returns null for every input, so the context attribute is never filled from the id.
        return null;
    }
    
    public static String remarkCode2Decode(RemarkTypeTP.RemarkType partype) {
        // The decode text follows the locale of the current session, so the same type reads
        // differently per user.
        return partype.getDecode(IlSession.getSession().getLocale());
    }

/**
 * Keeps only statuses with no end date as the current statuses. A null or empty input returns
 * early and leaves the current status untouched rather than clearing it.
 */
public static void filterCurrentStatusToOA(ListSet parcurrentSTATUS, OmOrderAction objOmOrderAction) {
    
    ListSet currentStatuses = new TypedListSet (OmStatus.class);
    OmStatus status = null;
    
    if (parcurrentSTATUS == null || parcurrentSTATUS.isEmpty()) {
        return;
    }
    
    for (Iterator it = parcurrentSTATUS.iterator(); it.hasNext();) {
        
        status = (OmStatus)it.next();
        
        if (status.getendDate() == null) {
            currentStatuses.add(status);
        }
    }
    
    objOmOrderAction.setCurrentStatusVal(currentStatuses);

}

/**
 * Filtering history status from ListSet of status according to endDate
 * @param parcurrentSTATUS history status list
 * @param objOmOrderAction OrderAction instance
 */
public static void filterHistoryStatusToOA(ListSet parcurrentSTATUS, OmOrderAction objOmOrderAction) {
    
    ListSet historyStatuses = new TypedListSet(OmStatus.class);
    OmStatus status = null;
    
    if (parcurrentSTATUS == null || parcurrentSTATUS.isEmpty()) {
        return;
    }
    
    for (Iterator it = parcurrentSTATUS.iterator(); it.hasNext();) {
        status = (OmStatus)it.next();
        if (status.getendDate() != null) {
            historyStatuses.add(status);
        }
    }
    
    objOmOrderAction.setHistoryStatusVal(historyStatuses);

}


public static String implItemsList2String(List parimplementedItems) {

    if (parimplementedItems != null) {
        
        StringBuffer offerIDs = new StringBuffer();
        
        // Joins with commas and no trailing separator. For example ["A", "B"] gives "A,B", and an
        // empty list gives "".
        for(int i=0;i<parimplementedItems.size();i++) {
            if (i>0) {
                offerIDs.append(",");
            }
            offerIDs.append((String)parimplementedItems.get(i));
        }//for

        return offerIDs.toString();
        
    }
    
    return null;
}

/**
 * filter:  parIMPL_ITEMS stringFilter 2 list
 */
public static List string2ImplItemsList(String parIMPL_ITEMS) { 
        
    // Null in gives null out, the counterpart of implItemsList2String.
    if (parIMPL_ITEMS == null) {
        return null;
	}

    List implItems = new ArrayList();
        
	// StringTokenizer skips empty tokens, so "A,,B" gives [A, B] and "" gives an empty list.
	StringTokenizer t = new StringTokenizer(parIMPL_ITEMS,",");
        
	while (t.hasMoreTokens()) {
		String id = t.nextToken();
		implItems.add(id);
	}//while
        
	return implItems ; 

}

 public static String twoKeysToObjName(String param1, String param2){
     // Both parts are required. Unlike the try/catch filters, the AssertionException is thrown
     // straight to the caller without a message being pushed.
     if ((param1 == null) || (param2 == null)){
         throw new mellano.epi.error.AssertionException("One of the input parameters of OmFilter.twoKeysToObjName() is null and it shouldn't be");
     }
     return  param1+"__"+param2;
}
 
    public static String[] objNameToTwoKeys(String objName) throws Exception {

        // Stays {null, null} when the name has no "__".
        String[]   twoKeys = new String[] {null, null};

        // The first group is greedy, so the split is at the last separator. For example "A__B__C"
        // gives "A__B" and "C".
        String     twoKeysRegularExpressionPattern = "^(.*)__(.*)$";
        RE         regularExpression = null;
        
        try {
            regularExpression = new RE(twoKeysRegularExpressionPattern);
            if (regularExpression.match(objName)) {
                
                twoKeys[0] = regularExpression.getParen(1);
                twoKeys[1] = regularExpression.getParen(2);
            
            }//if

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }

        return twoKeys;
        
    }
    
    public static void objNameToTBORDER_RETRIEVAL_CRITERIA(String parObjName, TBORDER_RETRIEVAL_CRITERIA objTBORDER_RETRIEVAL_CRITERIA) {
        try {
            // The name comes first and the order id second.
            String[] twoKeys = objNameToTwoKeys(parObjName);
            objTBORDER_RETRIEVAL_CRITERIA.setNAME(twoKeys[0]);
            objTBORDER_RETRIEVAL_CRITERIA.setORDER_ID(twoKeys[1]);  
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);              
        } 
    }

    /**
     * A null order is reported as not locked.
     */
    public static boolean isOrderLockedForChannel(OmOrder parmyObj) {
        boolean retVal = false;
        if (parmyObj != null)
        {
            retVal = parmyObj.isLockedForUserChannel();
        }
        return retVal;
    }

    public static void objNameToTBLIGHT_CONSTRAINT(String parObjName, TBLIGHT_CONSTRAINT objTBLIGHT_CONSTRAINT) {
        try {
            // Key order is first action id, second action id, association id, action. A name that
            // does not match leaves all four columns null.
            String[] fourKeys = objNameToFourKeys(parObjName);
            objTBLIGHT_CONSTRAINT.setFIRST_ORDERACTION_ID(fourKeys[0]);  
            objTBLIGHT_CONSTRAINT.setSECOND_ORDERACTION_ID(fourKeys[1]);  
            objTBLIGHT_CONSTRAINT.setASSOCIATION_AP_ID(fourKeys[2]);  
            objTBLIGHT_CONSTRAINT.setACTION(fourKeys[3]);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);              
        } 
    }

    public static String fourKeysToObjName(String p1, String p2, String p3, String p4){
        // All four parts are required. The AssertionException reaches the caller directly.
        if ((p1 == null) || (p2 == null) || (p3 == null)|| (p4 == null)){
            throw new mellano.epi.error.AssertionException("One of the input parameters of OmFilter.fourKeysToObjName() is null and it shouldn't be");
        }
        return  p1+"__"+p2+"__"+p3+"__"+p4;
    }
 
    public static boolean isOrderLockedForChannel(String orderCurrentSalesChannel){
        try {
            // Locked means the session's sales channel differs from the order's current channel. A
            // failure, for example with no channel on the session, is reported and gives false.
            return !IlSession.getSession().getsalesChannel().equals(orderCurrentSalesChannel);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);              
        }
        return false;
    }
    
    public static void filterFulfillmentMessagesToProvisioningInfo(List msgs, OmProvisioningInfo objOmProvisioningInfo)
    {
        FulfillmentMsg tempMsg = null;
        
        // Only messages with no expiration date are added, on top of whatever the provisioning
        // info already holds. Nothing is cleared first.
        if (msgs == null || msgs.isEmpty())
            return;
        
        Iterator it = msgs.iterator();
        
        while (it.hasNext())
        {
            tempMsg = (FulfillmentMsg)it.next();
            if (tempMsg.getExpirationDate() == null)
                objOmProvisioningInfo.addFulfillmentMessagesVal(tempMsg);
        }
    }
    
    public static Persistent orderAction2IDMacroLock( String orderActionID ) {
        
        try{ 
            // Resolves the order action through ApFilter.orderActionIdToOMORDERACTION. A failure
            // is reported and yields null, since a filter cannot throw here.
            OmOrderAction omOrderAction = (
                    (ApFilter
                    .orderActionIdToOMORDERACTION(  
                                     orderActionID) ) 
                     ); 
            return omOrderAction;
        } catch (Exception e) { // Filter cant throw
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);            
            return null;
        }
    }
    
    /**
     * Returns the order action or order with the given id if it is in memory
     */
    public static Persistent orderUnit2IDMacroLock( String orderUnitID )
    {
    	// Looks only at objects already in memory through IlQuery.IsMem, trying an order action
    	// first and then an order. If an id exists as both, the order action wins. Nothing is
    	// loaded.
    	if ( orderUnitID != null ) {
    		OmOrderAction oa = (OmOrderAction)IlQuery.IsMem(OmOrderAction.class, orderUnitID);
    		if (oa != null) {return oa;}
    		OmOrder order = (OmOrder)IlQuery.IsMem(OmOrder.class, orderUnitID);
    		if (order != null) {return order;}
    	}
    	return null;
    }
    
    
    
    public static Persistent omtrackingApplication2MacroLock(String parELEMENT_TYPE, String parELEMENT_ID ){
        // The element type must be non-null: "OA" goes to the order action lock, "AP" to the
        // ApObjItem with that key, and any other code gives null.
        if(parELEMENT_TYPE.equals("OA")){      
           return orderAction2IDMacroLock(parELEMENT_ID);
        } else if(parELEMENT_TYPE.equals("AP")){
            return (ApObjItem)ApObjItem.getApObjItemByPrimaryKey(parELEMENT_ID);
        } else { 
            return null;
        }
        
    }
    
    public static Persistent omRemark2MacroLock(String parELEMENT_ID, String parELEMENT_TYPE) throws DataMapException{
        // The element type must be non-null: "OA" returns the order action, and "O" loads the
        // order and stamps its id. DataMapException from that load propagates to the caller.
        if(parELEMENT_TYPE.equals("OA")){              
            return orderAction2IDMacroLock(parELEMENT_ID); 

        } else if(parELEMENT_TYPE.equals("O")){
            OmOrder order = (OmOrder)DataMap.findOrLoad(OmOrder.class, parELEMENT_ID); 
            order.setOrderUnitIdFromDB(parELEMENT_ID); 
            return order;
        } else {       
            return null; 
        }
    }
    
    public static String threeStrKeys2ObjName (String key1, String key2, String key3)
    {
        // Builds key1__key2__key3 without checking for nulls, unlike twoKeysToObjName and
        // fourKeysToObjName.
        StringBuilder buf = new StringBuilder();
        buf.append(key1).append("__").append(key2).append("__").append(key3);
        return buf.toString();
    }
   
    public static Integer quickAction2quickActionID(QuickAction quickAction){
        // A null quick action writes a null id.
        Integer id = null;
        if(quickAction  != null){ 
            id = quickAction.getQuickActionID();
        }        
        return id;
    }
    
    public static void quickActionToTBORDER_ACTION( QuickAction parQuickAction ,TBORDER_ACTION objTBORDER_ACTION){
        // Both the action id and its version id are written, and only when a quick action is
        // present; otherwise both columns stay as they were.
        if(parQuickAction != null ){
            objTBORDER_ACTION.setQUICK_ACTION_ID(parQuickAction.getQuickActionID());
            objTBORDER_ACTION.setQUICK_ACTION_VERSION_ID(parQuickAction.getPcVersionID());
        }
    }
    
    public static QuickAction quickActionByActionIDandPcVersionID(Integer parQUICK_ACTION_ID ,Integer parQUICK_ACTION_VERSION_ID){
    
        QuickAction quickAction = null;
        // Both ids are needed to build the key through Pcfilter.tbquick_actionToObjName. A null
        // key or a DataMapException during the load leaves the result null.
        if(parQUICK_ACTION_ID != null && parQUICK_ACTION_VERSION_ID != null){
        	String quickActionKey = mellano.oms.pc.Pcfilter.tbquick_actionToObjName(parQUICK_ACTION_ID , parQUICK_ACTION_VERSION_ID);
        	if (quickActionKey!=null) {
        		try {
        			quickAction = (QuickAction) DataMap.findOrLoad(QuickAction.class , String.valueOf(quickActionKey));
        		} catch (DataMapException e) {
        			e.printStackTrace();
        		}
        	}     
        }
            
        return quickAction;
    }
    
    
    public static void dynAttrStr2DynAttrs(String parDYNAMIC_ATTRS, OmOrderAction objOmOrderAction){
    	// Keeps the raw column text and the parsed map side by side on the order action.
    	objOmOrderAction.setDynamicAttributesStr(parDYNAMIC_ATTRS);
    	objOmOrderAction.setDynamicAttributesMap(string2dynamicAttributes(parDYNAMIC_ATTRS));
    }
    
    
    public static String dynAttrs2DynAttrString(String parDynamicAttributesStr, Map parDynamicAttributesMap ) {
    	// Writes back the stored raw string, so the column value is whatever text was last set
    	// through setDynamicAttributesStr.
    	return parDynamicAttributesStr;
    	
    }
    
    public static Map<String,String>  string2dynamicAttributes(String dynAttrsStr)
    {
    	Map<String,String> dynAttrsMap = null;
    	// Null or "" gives a null map, not an empty one.
    	if(dynAttrsStr != null && !"".equals(dynAttrsStr)) {
    		String[] pairs = dynAttrsStr.split(dynAttrsPairsSeparatorCN);
    		dynAttrsMap = new HashMap<String,String>();
    		for(int i = 0; i < pairs.length; i++) {
    			// The -1 limit keeps a trailing empty value, so "a=" maps "a" to "". Each pair
    			// must contain "=", since index 1 is read. A repeated name keeps the last value.
    			String[] dynAttr = pairs[i].split(dynAttrsNameSeparatorCN, -1);
    			dynAttrsMap.put(dynAttr[0], dynAttr[1]);
    		}
    	}

    	return dynAttrsMap;
    }
	
    public static String dynamicAttributes2string(Map<String,String> dynAttrsMap)
    {
    	String  dynAttrsStr = null;
    	// A null or empty map gives null.
    	if(dynAttrsMap != null && !dynAttrsMap.isEmpty())
    	{
			/*
			 * Collecting current dynamic attributes and sorting them in alphabetical order
			 */
    		Collection<Map.Entry<String,String>> dynAttrsCollection = null;
    		int numOfPairs = dynAttrsMap.entrySet().size();
    		// Only maps with more than one pair are sorted by name, so the output is the same
    		// regardless of map order. For example {b=2, a=1} gives "a=1;b=2".
    		if(numOfPairs > 1)
    		{
    			List<Map.Entry<String,String>> dynAttrsList = new ArrayList<Map.Entry<String,String>>(dynAttrsMap.entrySet());
    			Collections.sort(dynAttrsList, new Comparator()
				{
    				public int compare(Object o1, Object o2) 
    				{
    					String dynAttrName1 = ((Map.Entry<String,String>)o1).getKey();
    					String dynAttrName2 = ((Map.Entry<String,String>)o2).getKey();
    					//now we can compare...
    					return dynAttrName1.compareTo(dynAttrName2);
    	            }
				});
    			dynAttrsCollection = dynAttrsList;
    		}    			
    		else
    		{
    			dynAttrsCollection = dynAttrsMap.entrySet();
    		}
    		/*
			 * Building dynAttrsStr from  Collection object 
			 */
    		StringBuilder dynAttrsStrSB = new StringBuilder();
    		Iterator<Map.Entry<String,String>> dynAttrsCollectionItr = dynAttrsCollection.iterator();
			while(dynAttrsCollectionItr.hasNext())
			{
				Map.Entry<String,String> attr = dynAttrsCollectionItr.next();
				dynAttrsStrSB.append(attr.getKey()).
				append(dynAttrsNameSeparatorCN).append(attr.getValue());
				// numOfPairs counts down, so ";" is added between pairs but not after the last
				// one, matching what string2dynamicAttributes splits.
				if(--numOfPairs > 0)
				{
					dynAttrsStrSB.append(dynAttrsPairsSeparatorCN);
				}
			}
			
			dynAttrsStr = dynAttrsStrSB.toString();
    	}
    	return dynAttrsStr;
    }
}
