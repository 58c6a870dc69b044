/*
 * Defines a persistent order-group entity whose property accessors are abstract, plus static
 * helpers that look groups up, cache them and create new ones. Groups come in two kinds:
 * customer-related groups, cached in groupsRelatedToCustomer for one customer id at a time, and
 * general groups, cached in generalGroups for every caller. Named native queries fill both caches,
 * and addNewGroupToListOfGroups appends each new group to the matching one after
 * checkUniqueGroupName has checked the name against it. Most wrapper methods catch exceptions,
 * push message 3009 to the session's message stack and return an error code, null or the empty set
 * instead of throwing. initialize makes sure a default group with key "1" exists.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CrossCustomersTP;
import mellano.oms.infra.domains.GroupsTypeIndicatorTP;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Subclasses supply the storage behind the abstract getters and setters; this class adds the
 * creation defaults, the exception-trapping Val wrappers and the static cache and lookup logic.
 */
public abstract class OmOrderGroup extends IlEntity implements Persistent, OnCreate {

    public static final String atch$OmOrderGroup$PublishChange = "Yes";
    public static final String atch$OmOrderGroup$CacheManagedClass = "Yes";
    public static final String atch$OmOrderGroup$PrimaryKey = "ObjName";

    static private final Log log = LogManagerFactory.get().find(OmOrderGroup.class);

    /**
     * Returns whatever the data manager finds for the key, cast to IlEntity; callers cast further
     * to OmOrderGroup.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OmOrderGroup.class, pk);
    }

    /**
     * May throw DataManagerException; createDefaultProject calls this inside a transaction so a
     * failure rolls back.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(OmOrderGroup.class, pk);
    }

    /**
     * Runs on a new instance after the superclass hook and resets all six properties, so name,
     * description and both ids read as empty strings rather than null; only crossCustomers starts
     * as null.
     */
    public void onCreate() {
        super.onCreate();
        this.setgroupId("");
        this.setname("");
        this.setdescription("");
        this.setcustomerID("");
        this.setcrossCustomers(null);
        this.setOMORDERs(EpiCollections.EMPTY_LISTSET);
    }

    /**
     * Each property has an abstract pair here and an exception-trapping Val pair further down;
     * code outside the class mostly goes through the Val methods.
     */
    public abstract String getgroupId();

    public abstract void setgroupId(String pValue);

    public abstract String getname();

    public abstract void setname(String pValue);

    public abstract String getdescription();

    public abstract void setdescription(String pValue);

    public abstract String getcustomerID();

    public abstract void setcustomerID(String pValue);

    public abstract CrossCustomersTP.CrossCustomers getcrossCustomers();

    public abstract void setcrossCustomers(CrossCustomersTP.CrossCustomers pValue);

    /**
     * Order membership is protected; outside callers read it only through getOMORDERsVal.
     */
    protected abstract ListSet getOMORDERs();

    protected abstract void setOMORDERs(ListSet pValue);

    protected abstract boolean addOMORDERs(OmOrder toAdd);

    protected abstract boolean removeOMORDERs(OmOrder toRemove);
    /**
     * Attribute handles resolved once when the class loads; _name is the key for the
     * single-attribute query in getOrderGroupByName.
     */
    public static final Attribute _name = Utils.requireAttribute(OmOrderGroup.class, "name");
    public static final Attribute _OMORDERs = Utils.requireAttribute(OmOrderGroup.class, "OMORDERs");
    public static final String atch$OMORDERs$ElementType = "mellano.oms.oem.OmOrder";
    /**
     * Shared across all callers. Filled on first load, then returned as is while non-empty and
     * requested for the same customer. checkUniqueGroupName may replace it with a new wrapper.
     */
    public static ListSet groupsRelatedToCustomer = new ProtectableListSet(new TypedListSet(OmOrderGroup.class), true);
    /**
     * Customer whose groups currently fill groupsRelatedToCustomer; set only after a successful
     * query and compared with Objects.equals, so a null id can match a null key.
     */
    private static String groupsRelatedCustomerId = null;
    /**
     * Cache of general groups: filled by loadGeneralProjects and returned unchanged while
     * non-empty, with no customer key, so every caller shares the same contents.
     */
    public static ListSet generalGroups = new ProtectableListSet(new TypedListSet(OmOrderGroup.class), true);
    /**
     * Used only by createDefaultProject, so changing the name or description after the default
     * group exists does not alter it.
     */
    private static String defaultProjectName = "General Project";

    public static String getdefaultProjectName() {
        return defaultProjectName;
    }

    public static void setdefaultProjectName(String name) {
        defaultProjectName = name;
    }
    private static String defaultProjectDecsription = "General Project";
    public static final String atch$loadCustomerRelatedProjects$Signature = "mellano.oms.oem.OmOrderGroup[] loadCustomerRelatedProjects( java.lang.String)";
    public static final String atch$loadGeneralProjects$Signature = "mellano.oms.oem.OmOrderGroup[] loadGeneralProjects( )";

    public static String getdefaultProjectDecsription() {
        return defaultProjectDecsription;
    }

    public static void setdefaultProjectDecsription(String name) {
        defaultProjectDecsription = name;
    }

    /**
     * Val setters return successCN when the abstract setter returns normally; any exception
     * becomes message 3009 with the exception attached and errorCN, so callers check the code
     * instead of catching.
     */
    public ErrorCode setCustomerIDVal(String newval) {
        try {
            setcustomerID(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Val getters trap exceptions the same way but return null, which a caller cannot tell apart
     * from a stored null.
     */
    public String getCustomerIDVal() {
        try {
            return getcustomerID();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setGroupIdVal(String newval) {
        try {
            setgroupId(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public String getNameVal() {
        try {
            return getname();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setNameVal(String newval) {
        try {
            setname(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Looks the group up by primary key into a holder; a non-success code pushes message 381 with
     * OMFailed_To_Load_ORDER_GROUP. The value returned is always read from orderGroupH after that
     * check, and an exception gives message 3009 and null.
     */
    public static OmOrderGroup getOrderGroupByGroupId(String iGroupId) {
        try {
            OmOrderGroup orderGroup = null;
            IlSession session = IlSession.getSession();
            IlMessageStack msgStack = session.getMESSAGE_STACKVal();
            AnyObjectHolder orderGroupH = new AnyObjectHolder(orderGroup);
            if ((IlQuery.getEntityByKey(OmOrderGroup.class, Utils.strCast(iGroupId), orderGroupH) != ErrorCode.successCN)) {
                orderGroup = (OmOrderGroup) orderGroupH.value;
                {
                    // Push a message to the message stack
                    IlMessage msg = new IlMessage(381, "OMFailed_To_Load_ORDER_GROUP");
                    msgStack.push(msg);
                }
                orderGroup = null;
            }
            orderGroup = (OmOrderGroup) orderGroupH.value;

            return orderGroup;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Queries groups whose name attribute equals iName into objList; a failed query pushes message
     * 451 but does not stop the method, so the list decides the result: empty gives null,
     * otherwise the first element is returned even when several groups share the name.
     */
    public static OmOrderGroup getOrderGroupByName(String iName) {
        try {
            List objList = new TypedList(Object.class);

            // Get the session
            IlSession session = IlSession.getSession();
            IlMessageStack msgStack = session.getMESSAGE_STACKVal();
            if ((IlQuery.getEntityBySingleAttr(OmOrderGroup.class, _name, iName, objList) != ErrorCode.successCN)) {
                {
                    // Push a message to the message stack
                    msgStack.push(451, new TypedList(String.class), null, null, null, null, 0);


                }


            }
            if (objList.size() <= 0) {
                return null;
            }

            return ((OmOrderGroup) objList.get(0));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getDescriptionVal() {
        try {
            return getdescription();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setDescriptionVal(String newval) {
        try {
            setdescription(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public String getGroupIdVal() {
        try {
            return getgroupId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setCrossCustomersVal(CrossCustomersTP.CrossCustomers newval) {
        try {
            setcrossCustomers(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public CrossCustomersTP.CrossCustomers getCrossCustomersVal() {
        try {
            return getcrossCustomers();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Failure returns the shared empty set rather than null, so callers can iterate the result
     * without a null check.
     */
    public ListSet getOMORDERsVal() {
        try {
            return getOMORDERs();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * The cache is checked before the query, so once the set holds any group it is returned for
     * the same customerId without querying. Query lookup or execution failure pushes 725 with the
     * query name and returns the shared empty set.
     */
    public static ListSet loadCustomerRelatedProjects(String customerId) {
        try {
            NativeQuery oGQuery = null;
            List groupsList = new TypedList(Object.class);
            List msgParams = new TypedList(String.class);
            if (!groupsRelatedToCustomer.isEmpty() && Objects.equals(customerId, groupsRelatedCustomerId)) {
                return groupsRelatedToCustomer;
            }
            // The query name goes into msgParams before the lookup so that both failure paths
            // below can report it with message 725.
            msgParams.add("OrderGroupsRelatedToCustomerNative");
            IlQueryHolder oGQueryH = new IlQueryHolder(oGQuery);
            if (IlQuery.getTheQuery("OrderGroupsRelatedToCustomerNative", oGQueryH) != ErrorCode.successCN) {
                oGQuery = (NativeQuery) oGQueryH.value;
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(725, msgParams, null, null, null, null, 0);

                }

                // Returning here leaves both the cached set and groupsRelatedCustomerId as they
                // were.
                return EpiCollections.EMPTY_LISTSET;


            }
            oGQuery = (NativeQuery) oGQueryH.value;
            // The customer id is added as the query's single parameter.
            oGQuery.addParameter(customerId);
            // groupsListH is built around the same list that executeQuery fills, so reading its
            // value afterwards sees the returned rows.
            ListHolder groupsListH = new ListHolder(groupsList);
            if (oGQuery.executeQuery(groupsList) != ErrorCode.successCN) {
                groupsList = new ProtectableList((List) groupsListH.value);
                {
                    // Push a message to the message stack
                    IlSession.getSession().getMESSAGE_STACKVal().push(725, msgParams, null, null, null, null, 0);

                }

                return EpiCollections.EMPTY_LISTSET;
            }
            groupsList = new ProtectableList((List) groupsListH.value);
            // A fresh set replaces the cache instead of clearing it, so a caller still holding the
            // previous customer's set keeps it. Example: the cache holds customer A's groups; a
            // call for B runs the query and on success the cache holds B's groups and records B; a
            // later call for B returns it directly. If B has no groups the cache stays empty and
            // every call for B queries again.
            groupsRelatedToCustomer = new ProtectableListSet(new TypedListSet(OmOrderGroup.class), true);
            groupsRelatedCustomerId = customerId;
            for (Iterator _itr_grp = groupsList.iterator(); _itr_grp.hasNext();) {
                Object grp = _itr_grp.next();

                groupsRelatedToCustomer.add(grp);

            }
            return groupsRelatedToCustomer;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Same pattern as the customer loader, but the query takes no parameter and the cache has no
     * customer key. The first non-empty result stays in generalGroups, and rows are added to the
     * existing set rather than to a new one; an empty result leaves the set empty, so later calls
     * query again.
     */
    public static ListSet loadGeneralProjects() {
        try {
            NativeQuery oGQuery = null;
            List groupsList = new TypedList(Object.class);
            List msgParams = new TypedList(String.class);
            if (!generalGroups.isEmpty()) {
                return generalGroups;
            }
            msgParams.add("GeneralOrderGroupsNative");
            IlQueryHolder oGQueryH = new IlQueryHolder(oGQuery);
            if (IlQuery.getTheQuery("GeneralOrderGroupsNative", oGQueryH) != ErrorCode.successCN) {
                oGQuery = (NativeQuery) oGQueryH.value;
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(725, msgParams, null, null, null, null, 0);

                }

                return EpiCollections.EMPTY_LISTSET;


            }
            oGQuery = (NativeQuery) oGQueryH.value;
            if (oGQuery.executeQuery(groupsList) != ErrorCode.successCN) {
                {
                    // Push a message to the message stack
                    IlSession.getSession().getMESSAGE_STACKVal().push(725, msgParams, null, null, null, null, 0);

                }

                return EpiCollections.EMPTY_LISTSET;
            }
            for (Iterator _itr_grp = groupsList.iterator(); _itr_grp.hasNext();) {
                Object grp = _itr_grp.next();

                generalGroups.add(grp);

            }
            return generalGroups;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Creates a group for the customer of the order found by iOrderUnitId. It resolves the order,
     * checks the name against that customer's groups or the general groups, creates the entity
     * under key projId, fills its fields and adds it to the matching cache. A null or unknown
     * order unit pushes 724 and entity creation failure pushes 721, each returning null; a name
     * clash returns null after checkUniqueGroupName has pushed its own message.
     */
    public static OmOrderGroup addNewGroupToListOfGroups(String projId, String newName, String newDescription, GroupsTypeIndicatorTP.GroupsTypeIndicator groupsTypeIndicator, String iOrderUnitId) {
        OmOrderGroup newOrderGroup = null;
        OmOrder order = null;
        String custId = null;
        try {
            if (iOrderUnitId == null) {
                // Push a message to the message stack
                IlSession.getSession().getMESSAGE_STACKVal().push(724, new TypedList(String.class), null, null, null, null, 0);

                return null;
            }
            OmOrderHolder orderH = new OmOrderHolder();
            if (OmOrder.getOrderByUnitId(iOrderUnitId, true, orderH) != ErrorCode.successCN) {
                List msgParams = new TypedList(String.class);
                msgParams.add(Utils.strCast(iOrderUnitId));
                // Push a message to the message stack
                IlSession.getSession().getMESSAGE_STACKVal().push(724, msgParams, null, null, null, null, 0);

                return null;
            }
            order = orderH.value;
            custId = order.getcustomerId();

            if (checkUniqueGroupName(newName, groupsTypeIndicator, projId, custId) != ErrorCode.successCN) {
                return null;
            }

            IlEntityHolder objH = new IlEntityHolder();
            if (Factory.createEntity(OmOrderGroup.class, projId, objH) != ErrorCode.successCN) {
                // Push a message to the message stack
                IlSession.getSession().getMESSAGE_STACKVal().push(721, new TypedList(String.class), null, null, null, null, 0);

                return null;
            }
            newOrderGroup = (OmOrderGroup) objH.value;

            // The Val setters' return codes are not inspected here; a failing setter leaves
            // message 3009 on the stack and the group is still returned.
            newOrderGroup.setGroupIdVal(projId);
            newOrderGroup.setNameVal(newName);
            // A null description skips the setter, leaving the value the new entity was created
            // with.
            if (newDescription != null) {
                newOrderGroup.setDescriptionVal(newDescription);
            }
            // The indicator is compared by its string form: "0" makes a customer group tied to the
            // order's customer with crossCustomers _0; any other value makes a general group with
            // crossCustomers _1 and a null customer id.
            if (Utils.strCast(groupsTypeIndicator).compareTo("0") == 0) {
                newOrderGroup.setCustomerIDVal(custId);
                newOrderGroup.setCrossCustomersVal(CrossCustomersTP._0);
                // checkUniqueGroupName has just replaced this cache with the set loaded for
                // custId, so the new group joins that customer's cached set.
                groupsRelatedToCustomer.add(newOrderGroup);
            } else {
                newOrderGroup.setCrossCustomersVal(CrossCustomersTP._1);
                newOrderGroup.setCustomerIDVal(null);
                generalGroups.add(newOrderGroup);
            }


        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        return newOrderGroup;
    }

    /**
     * Checks newName against groups of one kind and ignores the group whose id equals groupID, so
     * a group can keep its own name when updated. Indicator "0" checks customer iCustomerId's
     * groups; any other value checks the general groups. Example: groups id 10 "Alpha" and id 11
     * "Beta"; "Alpha" with groupID 10 gives successCN, "Alpha" with groupID 12 finds a clash and
     * returns errorCN with message 720 carrying the name. A null name pushes 726 instead.
     */
    public static ErrorCode checkUniqueGroupName(String newName, GroupsTypeIndicatorTP.GroupsTypeIndicator groupsTypeIndicator, String groupID, String iCustomerId) {
        try {
            if (newName == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(726, new TypedList(String.class), null, null, null, null, 0);

                return ErrorCode.errorCN;
            }
            int count = 0;
            if (Utils.strCast(groupsTypeIndicator).compareTo("0") == 0) {
                // Replaces the shared set with a wrapper around the loaded result for this
                // customer.
                groupsRelatedToCustomer = new ProtectableListSet(loadCustomerRelatedProjects(iCustomerId));
                for (Iterator _itr_grp = groupsRelatedToCustomer.iterator(); _itr_grp.hasNext();) {
                    OmOrderGroup grp = (OmOrderGroup) _itr_grp.next();

                    if (Utils.strCast(grp.getNameVal()).equals(newName) && !Utils.strCast(grp.getGroupIdVal()).equals(groupID)) {
                        count++;
                        break;
                    }

                }
                // The loop stops at the first clash, so count is only ever 0 or 1.
                if (count > 0) {
                    List msgParams = new TypedList(String.class);
                    msgParams.add(Utils.strCast(newName));
                    IlSession.getSession().getMESSAGE_STACKVal().push(720, msgParams, null, null, null, null, 0);

                    return ErrorCode.errorCN;
                }
                return ErrorCode.successCN;
            }
            // The general branch reloads and wraps its cache the same way; if the load fails, the
            // cache becomes a wrapper around the empty set and the scan finds no clash.
            generalGroups = new ProtectableListSet(loadGeneralProjects());
            for (Iterator _itr_grp = generalGroups.iterator(); _itr_grp.hasNext();) {
                OmOrderGroup grp = (OmOrderGroup) _itr_grp.next();

                if (Utils.strCast(grp.getNameVal()).equals(newName) && !Utils.strCast(grp.getGroupIdVal()).equals(groupID)) {
                    count++;
                    break;
                }


            }
            if (count > 0) {
                List msgParams = new TypedList(String.class);
                msgParams.add(Utils.strCast(newName));
                IlSession.getSession().getMESSAGE_STACKVal().push(720, msgParams, null, null, null, null, 0);

                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Variant without a customer id. A non-null groupID looks up that stored group and takes the
     * kind from its crossCustomers ("0" gives _0, any other value _1), overriding the passed
     * indicator; a null lookup returns errorCN. This form does not exclude the group's own id, so
     * any group already holding newName counts as a clash. The customer branch scans
     * groupsRelatedToCustomer as it currently stands without reloading, while the general branch
     * reloads and replaces generalGroups.
     */
    public static ErrorCode checkUniqueGroupName(String newName, GroupsTypeIndicatorTP.GroupsTypeIndicator groupsTypeIndicator, String groupID) {
        try {
            if (newName == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(726, new TypedList(String.class), null, null, null, null, 0);

                return ErrorCode.errorCN;
            }
            if (groupID != null) {
                OmOrderGroup orderGroup = getOrderGroupByGroupId(groupID);
                if (orderGroup == null) {
                    return ErrorCode.errorCN;
                }
                if (Utils.strCast(orderGroup.getCrossCustomersVal()).compareTo("0") == 0) {
                    groupsTypeIndicator = GroupsTypeIndicatorTP._0;
                } else {
                    groupsTypeIndicator = GroupsTypeIndicatorTP._1;
                }
            }
            int count = 0;
            if (Utils.strCast(groupsTypeIndicator).compareTo("0") == 0) {
                for (Iterator _itr_grp = groupsRelatedToCustomer.iterator(); _itr_grp.hasNext();) {
                    OmOrderGroup grp = (OmOrderGroup) _itr_grp.next();

                    if (Utils.strCast(grp.getNameVal()).equals(newName)) {
                        count++;
                        break;
                    }

                }
                // Because the loop breaks on the first match, count == 1 means at least one group
                // already uses the name.
                if (count == 1) {
                    List msgParams = new TypedList(String.class);
                    msgParams.add(Utils.strCast(newName));
                    IlSession.getSession().getMESSAGE_STACKVal().push(720, msgParams, null, null, null, null, 0);

                    return ErrorCode.errorCN;
                }
                return ErrorCode.successCN;
            }
            generalGroups = new ProtectableListSet(loadGeneralProjects());
            count = 0;
            for (Iterator _itr_grp = generalGroups.iterator(); _itr_grp.hasNext();) {
                OmOrderGroup grp = (OmOrderGroup) _itr_grp.next();

                if (Utils.strCast(grp.getNameVal()).equals(newName)) {
                    count++;
                    break;
                }

            }
            if (count == 1) {
                List msgParams = new TypedList(String.class);
                msgParams.add(Utils.strCast(newName));
                IlSession.getSession().getMESSAGE_STACKVal().push(720, msgParams, null, null, null, null, 0);

                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Checks without locking first; createDefaultProject repeats the lookup while holding the
     * class lock, so callers that race here do not both create the group with key "1".
     */
    public static void initialize() throws DataManagerException {

        OmOrderGroup defaultProject = getOrderGroupByGroupId("1");
        if (defaultProject == null) {
            createDefaultProject();
        }
    }

    /**
     * Creates the group with key and id "1" as a general group (crossCustomers _1) from the
     * configurable default name and description. The transaction commits only after create and all
     * setters return; if any of them throws, the finally block rolls back and the exception
     * propagates, so the log line runs only after a commit.
     */
    private static synchronized void createDefaultProject() throws DataManagerException {
        OmOrderGroup defaultProject = getOrderGroupByGroupId("1");
        if (defaultProject == null) {
            IlSession.startTransaction();
            boolean committed = false;
            try {
                defaultProject = (OmOrderGroup) create("1");
                defaultProject.setgroupId("1");
                defaultProject.setname(defaultProjectName);
                defaultProject.setdescription(defaultProjectDecsription);
                defaultProject.setcrossCustomers(CrossCustomersTP._1);
                IlSession.endTransaction(true);
                committed = true;
            } finally {
                if (!committed) {
                    IlSession.endTransaction(false);
                }
            }
            log.info("Default project created");
        }
    }
}
