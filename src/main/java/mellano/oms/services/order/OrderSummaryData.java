/*
 * Builds a summary of an order's order actions by sorting them into three groups: provide actions,
 * other actions, and actions that replace an offer, grouped by the replaced offer ap id. Each
 * factory method creates the instance through Factory, sets the order and calls
 * getRelevantOrderActions, which drops unwanted actions, fills the groups and sorts them by the
 * session sales channel's setting. Callers then run initOrderSummaryData, which initializes the
 * non-provide, provide and replace-offer groups in that order and hands one customer map to every
 * per-action initialization. A result other than success or informational stops the sequence
 * early. At the end, provides that are part of a move are moved into the non-provide list.
 */
package mellano.oms.services.order;

import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.pc.Queryagent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderSummaryData
{

    /**
     * operation to return a OrderSummaryData object initialized with data from the input order
     */
    public static OrderSummaryData createOrderSummaryData(OmOrder order)
    {
        OrderSummaryData output = (OrderSummaryData) Factory.CreateAnon(OrderSummaryData.class);
        // The order must be set before the lookup below, because a null action list makes
        // getRelevantOrderActions read the children of m_order.
        output.m_order = order;
        // Null means every child order action of the order is loaded and filtered.
        output.getRelevantOrderActions(null);
        return output;
    }

    /**
     * operation to return a OrderSummaryData object initialized for the relevant Order Action in input
     */
    public static OrderSummaryData createOrderSummaryData(List orderActions)
    {
        OrderSummaryData output = (OrderSummaryData) Factory.CreateAnon(OrderSummaryData.class);
        // The list must hold at least one element, or get(0) throws; the order is taken from the
        // first action only.
        OmOrderAction oa = (OmOrderAction) orderActions.get(0);
        output.m_order = oa.getorder();
        output.getRelevantOrderActions(orderActions);
        return output;
    }

    /**
     * this method will fill in the data for an OrderSummaryData object for all order actions associated to the input
     * order
     */
    public ErrorCode initOrderSummaryData(ObjectHolder billingExceptionHolder)
    {
        ErrorCode result = ErrorCode.successCN;
        ErrorCode tmpErrorCode = null;

        // One map is shared by all per-action initializations within a single call, so any
        // customer stored by one action is visible to the later ones.
        HashMap<String, Customer> dynCustomerByID = new HashMap<String, Customer>();

        // init the data per OA type
        // nonProvideOAs
        tmpErrorCode = initOrderActionSummaryDataForNonProvideOAs(dynCustomerByID, billingExceptionHolder);
        result = ApController.computeMostSevereSeverity(result, tmpErrorCode);

        // Only success or informational lets the next group run; any more severe result returns at
        // once and leaves the later groups uninitialized.
        if (result != ErrorCode.successCN && result != ErrorCode.informationalCN) {
            return result;
        }

        // m_provideOAs
        tmpErrorCode = initOrderActionSummaryDataForProvideOAs(dynCustomerByID, billingExceptionHolder);
        result = ApController.computeMostSevereSeverity(result, tmpErrorCode);

        if (result != ErrorCode.successCN && result != ErrorCode.informationalCN) {
            return result;
        }

        // m_replacedOfferOAsByApOfferID
        tmpErrorCode = initOrderActionSummaryDataForReplaceOfferOAs(dynCustomerByID, billingExceptionHolder);
        result = ApController.computeMostSevereSeverity(result, tmpErrorCode);

        if (result != ErrorCode.successCN && result != ErrorCode.informationalCN) {
            return result;
        }
        // at the end of the initOA process, move half move provides to the part of move list.
        Iterator<OrderActionSummaryData> it = m_provideOAs.iterator();
        while (it.hasNext()) {
            OrderActionSummaryData oasd = it.next();
            if (OaNameGroup.getInstance().isProvidePartOfMoveOA(oasd.getOrderAction().getOrderTypeNameVal())) {
                m_nonProvideOAs.add(oasd);
                it.remove();
            }
        }

        return result;
    }

    private ErrorCode initOrderActionSummaryDataForReplaceOfferOAs(HashMap<String, Customer> dynCustomerByID, ObjectHolder billingExceptionHolder)
    {
        ErrorCode result = ErrorCode.successCN;
        OmOrderAction tmpOA = null;

        // The map is a HashMap, so the order in which the replace-offer groups are initialized is
        // not defined.
        for (List<OrderActionSummaryData> replacedOfferOAs : m_replacedOfferOAsByApOfferID.values())
        {
            for (OrderActionSummaryData oasd : replacedOfferOAs)
            {
                tmpOA = oasd.getOrderAction();
                // Both branches call the provide variant, so every replace-offer action is
                // initialized with the provide rule whatever its type.
                boolean isProvide = OaNameGroup.getInstance().isProvideOA(tmpOA.getorderTypeName());
                if (isProvide) {
                    result = initOrderActionSummaryDataForProvideOA(oasd, dynCustomerByID, billingExceptionHolder);

                    // Here the per-action result is kept as is rather than merged by severity; the
                    // first one that is neither success nor informational is returned immediately.
                    if (result != ErrorCode.successCN && result != ErrorCode.informationalCN) {
                        return result;
                    }
                }
                else
                {
                    result = initOrderActionSummaryDataForProvideOA(oasd, dynCustomerByID, billingExceptionHolder);

                    if (result != ErrorCode.successCN && result != ErrorCode.informationalCN) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    private ErrorCode initOrderActionSummaryDataForNonProvideOAs(HashMap<String, Customer> dynCustomerByID,
                            ObjectHolder billingExceptionHolder)
    {
        ErrorCode result = ErrorCode.successCN;
        ErrorCode tmpErrorCode = null;

        // The loop stops at the first action whose merged result is more severe than
        // informational, so the remaining actions in the list are not initialized.
        for (OrderActionSummaryData oasd : m_nonProvideOAs)
        {
            tmpErrorCode = initOrderActionSummaryDataForNonProvideOA(oasd, dynCustomerByID, billingExceptionHolder);
            result = ApController.computeMostSevereSeverity(result, tmpErrorCode);
            if (result != ErrorCode.successCN && result != ErrorCode.informationalCN)
                break;
        }
        return result;
    }

    private ErrorCode initOrderActionSummaryDataForProvideOAs(HashMap<String, Customer> dynCustomerByID,	ObjectHolder billingExceptionHolder)
    {
        ErrorCode result = ErrorCode.successCN;
        ErrorCode tmpErrorCode = null;

        for (OrderActionSummaryData oasd : m_provideOAs)
        {
            tmpErrorCode = initOrderActionSummaryDataForProvideOA(oasd, dynCustomerByID, billingExceptionHolder);
            result = ApController.computeMostSevereSeverity(result, tmpErrorCode);
            if (result != ErrorCode.successCN && result != ErrorCode.informationalCN)
                break;
        }
        return result;
    }

    private ErrorCode initOrderActionSummaryDataForNonProvideOA(OrderActionSummaryData nonProvideOASummaryData, HashMap<String, Customer> dynCustomerByID,
                            ObjectHolder billingExceptionHolder)
    {
        // Previous data is requested only for actions that are not cancels: an action with
        // isCancel FALSE passes true, and any other value passes false.
        boolean getPrevInd = (nonProvideOASummaryData.getOrderAction().isCancel() == BooleanValTP.FALSE);

        ErrorCode result = ErrorCode.successCN;

        result = nonProvideOASummaryData.initOrderActionSummaryData(dynCustomerByID, billingExceptionHolder, getPrevInd);
        return result;
    }

    private ErrorCode initOrderActionSummaryDataForProvideOA(OrderActionSummaryData provideOASummaryData, HashMap<String, Customer> dynCustomerByID,
                            ObjectHolder billingExceptionHolder)
    {
        ErrorCode result = ErrorCode.successCN;

        // Cancelled provide actions are skipped and leave the result at success; all others are
        // initialized without previous data.
        if (provideOASummaryData.getOrderAction().isCancel() != BooleanValTP.TRUE)
        {
            result = provideOASummaryData.initOrderActionSummaryData(dynCustomerByID, billingExceptionHolder, false);
        }

        return result;
    }

    /**
     * internal operation - populates our collections with the relevant order actions
     */
    protected void getRelevantOrderActions(List orderActions)
    {
        String replacedOfferApID = null;
        List<OrderActionSummaryData> replacedOfferOAs = null;
        boolean isProvideOA;
        OmOrderAction oa = null;
        OrderActionStatusTP.OrderActionStatus oaStatus = null;
        Iterator itr = null;
        OrderActionSummaryData orderActionSummaryData = null;

        // With no explicit list, the order's children are collected through a ListSetHolder, and
        // its value becomes the list to scan.
        if (orderActions == null)
        {
            ListSetHolder orderActionHolder = new ListSetHolder();
            m_order.getAllChildren(orderActionHolder, false);
            orderActions = orderActionHolder.value;
        }

        itr = orderActions.iterator();

        while (itr.hasNext()) {

            oa = (OmOrderAction) itr.next();

            oaStatus = oa.getOrderActionStatusVal();
            isProvideOA = OaNameGroup.getInstance().isProvideOA(oa.getorderTypeName());

            // ignore these order actions
            if ((oa.getConfigOAVal() == ConfigurationTP.Q) || (oaStatus == OrderActionStatusTP.FI)
                                    || oa.getAPITEM_RELVal().isFictitious() || (oaStatus == OrderActionStatusTP.FU) || (oaStatus == OrderActionStatusTP.BA)
                                    || (oaStatus == OrderActionStatusTP.AM) || (oaStatus == OrderActionStatusTP.TC))
                continue;

            orderActionSummaryData = OrderActionSummaryData.createOrderActionSummaryData(oa);

            // get replacedOfferApID from orderAction and see if we need to store it in our map
            replacedOfferApID = oa.getReplacedOfferApIDVal();

            // A replaced offer id takes precedence over the provide check, so a provide action
            // that replaces an offer goes only into the map and never into m_provideOAs.
            if (replacedOfferApID != null)
            {
                replacedOfferOAs = m_replacedOfferOAsByApOfferID.get(replacedOfferApID);

                // The first action for a given id starts a new list. The put below stores it; for
                // an existing id, the put only re-stores the same list.
                if (replacedOfferOAs == null)
                {
                    replacedOfferOAs = new ArrayList<OrderActionSummaryData>();
                }

                replacedOfferOAs.add(orderActionSummaryData);
                m_replacedOfferOAsByApOfferID.put(replacedOfferApID, replacedOfferOAs);
            }
            else if (isProvideOA)
            {
                m_provideOAs.add(orderActionSummaryData);
            }
            else
            {
                m_nonProvideOAs.add(orderActionSummaryData);
            }

        } // end while

        // The sort setting comes from the current session's sales channel. Any value other than
        // the two constants, null included, leaves every list in load order, because the constant
        // is the receiver of equals.
        String sortMethod = SalesChannelBehaviorRef.getOrderSummarySortBySalesChannel(IlSession.getSession().getSalesChannel());
        // Sort summary data lists
        if (ByProductNameCN.equals(sortMethod))
        {
            sortOrderActionSummaryDataListByProductName(m_provideOAs);
            sortOrderActionSummaryDataListByProductName(m_nonProvideOAs);

            for (List<OrderActionSummaryData> replacedOfferOAs1 : m_replacedOfferOAsByApOfferID.values())
            {
                sortOrderActionSummaryDataListByProductName(replacedOfferOAs1);
            }
        } else
            if (ByOrderActionTypeCN.equals(sortMethod))
            {
                sortOrderActionSummaryDataListByOAType(m_provideOAs);
                sortOrderActionSummaryDataListByOAType(m_nonProvideOAs);

                for (List<OrderActionSummaryData> replacedOfferOAs1 : m_replacedOfferOAsByApOfferID.values())
                {
                    sortOrderActionSummaryDataListByOAType(replacedOfferOAs1);
                }
            }
    }

    public void sortOrderActionSummaryDataListByProductName(List<OrderActionSummaryData> orderActions)
    {
        // Orders by product definition caption, then by due date, then by quantity sequence
        // number. Collections.sort is stable, so actions that tie on all three keep their load
        // order.
        Collections.sort(orderActions, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                OmOrderAction oa1 = ((OrderActionSummaryData) o1).getOrderAction();
                OmOrderAction oa2 = ((OrderActionSummaryData) o2).getOrderAction();
                int sortOrder = Queryagent.compareItemsByCaption(oa1.getAPITEM_RELVal().getProductDefinition(), oa2.getAPITEM_RELVal().getProductDefinition());

                if (sortOrder == 0)
                {
                    sortOrder = OmOrderAction.compareByDueDate(oa1, oa2);

                    if (sortOrder == 0)
                    {
                        sortOrder = OmOrderAction.compareByQuantitySequenceNum(oa1, oa2);
                    }

                }

                return sortOrder;
            }
        });
    }

    public void sortOrderActionSummaryDataListByOAType(List<OrderActionSummaryData> orderActions)
    {
        Collections.sort(orderActions, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                OmOrderAction oa1 = ((OrderActionSummaryData) o1).getOrderAction();
                OmOrderAction oa2 = ((OrderActionSummaryData) o2).getOrderAction();
                String oa1ActionType = null;
                String oa2ActionType = null;

                // Action types are compared by their decoded text in the session locale through a
                // collator. For example, two actions of the same type tie here and fall through to
                // the offer caption and then the product definition caption.
                oa1ActionType = oa1.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale());
                oa2ActionType = oa2.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale());

                int sortOrder = Ilstring.compareWithCollator(oa1ActionType, oa2ActionType);

                if (sortOrder == 0)
                {
                    sortOrder = Queryagent.compareItemsByCaption(oa1.getAPITEM_RELVal().getPcOffer(), oa2.getAPITEM_RELVal().getPcOffer());
                    if (sortOrder == 0)
                    {
                        sortOrder = Queryagent.compareItemsByCaption(oa1.getAPITEM_RELVal().getProductDefinition(), oa2.getAPITEM_RELVal().getProductDefinition());
                    }
                }

                return sortOrder;
            }
        });
    }

    /**
     * gets all other type of order actions (those that are not part of provide and replace offer) that are
     * associated to the order
     */
    public List<OrderActionSummaryData> getNonProvideOAs()
    {
        // Returns the live list, so changes made by a caller alter this object. After
        // initOrderSummaryData it also holds provide actions that are part of a move.
        return m_nonProvideOAs;
    }

    /**
     * the order; this field shall be filled at creation time.
     */
    public OmOrder getOrder()
    {
        return m_order;
    }

    /**
     * gets all provide order actions associated to the order
     */
    public List<OrderActionSummaryData> getProvideOAs()
    {
        // Returns the live list; after initOrderSummaryData, provide actions that are part of a
        // move are no longer in it.
        return m_provideOAs;
    }

    /**
     * gets all the replace offer order actions associated to the order - organized by replaced offer apid.
     * This means that for any given map entry, the List is a list of OAs that include a replace offer with the
     * same apid (the map key)
     */
    public Map<String, List<OrderActionSummaryData>> getReplacedOfferOAsByApOfferID()
    {
        // Returns the live map, so changes made by a caller alter this object.
        return m_replacedOfferOAsByApOfferID;
    }

    /**
     * Set by both factory methods before the order actions are loaded; the single-argument list
     * factory takes it from the first action's order.
     */
    private OmOrder m_order;

    /**
     * Filled by getRelevantOrderActions and trimmed of part-of-move provides at the end of
     * initOrderSummaryData.
     */
    private List<OrderActionSummaryData> m_provideOAs = new ArrayList<OrderActionSummaryData>();
    private List<OrderActionSummaryData> m_nonProvideOAs = new ArrayList<OrderActionSummaryData>();

    private Map<String, List<OrderActionSummaryData>> m_replacedOfferOAsByApOfferID = new HashMap<String, List<OrderActionSummaryData>>();

    /**
     * Compared with the sales channel's sort setting to choose the product name ordering or the
     * order action type ordering.
     */
    private static final String ByProductNameCN = "ByProductName";
    private static final String ByOrderActionTypeCN = "ByOrderActionType";

} // class ends here
