/*
 * Maps team work-pool assignment rows as a persistent, non-transactional entity, with static
 * helpers to find or create one by primary key. Each list method hands a named query and this
 * instance to the shared TaskPoolBase manager. Each counter method builds a COUNT SQL string from
 * the session's team, supervised team or a user id and passes it to the manager's
 * getCounterByTeam. The list, counter and executeQuery methods catch any exception, push an
 * IlMessage with code 3009 onto the session's message stack and return a fallback value instead of
 * throwing. setDisplay marks rows relative to the current user, and sortCB orders them by creation
 * time.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.foundation.TaskPool;
import mellano.ofc.foundation.TaskPoolBase;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Success;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.infra.domains.ViewTypeTP;
import mellano.oms.oqs.lib.OmsUserInstruction;

import java.util.Date;
import java.util.Iterator;

/**
 * Abstract, so instances come from find, create or Factory.CreateAnon rather than from a
 * constructor.
 */
public abstract class TeamAssignmentPool extends AssignmentPool
        implements Persistent, NonTransactional, TaskPool {
    /**
     * Marker constants with fixed values: "yes" for the no-transaction flag and ObjName as the
     * primary key field name.
     */
    public static final String atch$TeamAssignmentPool$NoTransaction = "yes";
    public static final String atch$TeamAssignmentPool$PrimaryKey = "ObjName";

    //============== Begin of Entity Helpers section (Do Not Remove) =========

    public static IlEntity find(String pk) {
        // Looks the row up through the global data manager using this class as the entity type;
        // the result is cast to IlEntity.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                TeamAssignmentPool.class, pk);
    }

    /**
     * Unlike the query methods below, a DataManagerException from create is not caught here and
     * reaches the caller.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(
                TeamAssignmentPool.class, pk);
    }


    public abstract String getcustomer();

    protected abstract void setcustomer(String s);

    public abstract String getperformer();

    protected abstract void setperformer(String s);

    public abstract String getteam();

    protected abstract void setteam(String s);

    public abstract String getcreator();

    protected abstract void setcreator(String s);

    public abstract OrderActionStatusTP.OrderActionStatus getoaStatus();

    protected abstract void setoaStatus(OrderActionStatusTP.OrderActionStatus oaStatus);

    public abstract String getextOrderRefNum();

    protected abstract void setextOrderRefNum(String orn);

    public abstract String getextOrderActionRefNum();

    protected abstract void setextOrderActionRefNum(String oarn);

    public abstract String getoaOwnerTeam();

    protected abstract void setoaOwnerTeam(String oaOwnerTeam);


    protected abstract OperatorPortingTP.OperatorPorting getportingInd();

    protected abstract void setportingInd(OperatorPortingTP.OperatorPorting portingInd);

    protected abstract boolean getsecretIndicator();

    protected abstract void setsecretIndicator(boolean s);

    public abstract Date getdueDate();

    protected abstract void setdueDate(Date dueDate);

    protected abstract String getdisplayMode();

    protected abstract void setdisplayMode(String dm);

    protected abstract String getcustOrderRef();

    protected abstract void setcustOrderRef(String val);

    /**
     * The three display codes that setDisplay writes into displayMode: R when there is no
     * performer, B when the performer is the current user, and G when someone else is the
     * performer.
     */
    public final static String regularCN = "R";
    public final static String boldCN = "B";
    public final static String grayCN = "G";
    /**
     * Cached instance returned by getPoolManager; it is null until the first successful creation.
     */
    private static TeamAssignmentPool poolManager = null;

    public static TeamAssignmentPool getPoolManager() {
        try {
            // Lazy creation: the instance is built by class name on the first call and reused on
            // every later call.
            if (poolManager == null)
                poolManager = (TeamAssignmentPool)Factory.CreateAnon(
                        "mellano.oms.oqs.TeamAssignmentPool");
            return poolManager;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // The field stays null after a failure, so the next call tries to create the instance
            // again.
            return null;
        }
    }

    // doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeSqlLiteral(String value) {
        // Example: O'Neil becomes O''Neil. A null value stays null, and string concatenation then
        // writes the text null into the SQL.
        return value == null ? null : value.replace("'", "''");
    }

    public ListSet getMyToDo(String userId) {
        try {
            // The manager gets the query name, the user id and this instance; any failure falls
            // back to an empty list set.
            return (TaskPoolBase.getPoolManager()).getMyToDo(userId,
                    "queryMyToDo", this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public int getCounterMyToDo(String userId) {
        try {

            // Joins order actions to assignments through ORDER_UNIT_ID = ORDER_ACTION_ID, then
            // keeps active order actions with configuration R or Q.
            String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC "
                    + ",TBASSIGNMENT ASS "
                    + " WHERE (ORDAC.CONFIGURATION = 'R' OR ORDAC.CONFIGURATION = 'Q') "
                    + "AND ORDAC.IS_ACTIVE = '1' AND ORDAC.ORDER_UNIT_ID = ";
            // The user id is escaped before it is spliced into the literal, so a quote in the id
            // cannot end the string early.
            sql += "ASS.ORDER_ACTION_ID AND ASS.PERFORMER_ID = '" + escapeSqlLiteral(userId);
            // Only assignments not flagged as exceptions and in state RE or AC are counted.
            sql += "' AND ASS.IS_EXCEPTION != '1' AND (ASS.STATE = 'RE'"
                    + " OR ASS.STATE = 'AC')";
            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Returns -2147483647 on failure; a SQL COUNT is never negative, so callers can tell
            // this value apart from a real count.
            return Integer.MIN_VALUE + 1;
        }
    }

    public ListSet getToDoByTeam() {
        try {
            return (TaskPoolBase.getPoolManager()).getToDoByTeam(
                    "queryToDoByTeam", this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public int getCounterToDoByTeam() {
        try {
            // The team comes from the current session and is converted to a string before
            // escaping.
            String teamId = escapeSqlLiteral(Utils.strCast((IlSession.getSession()).getTeamVal()));
            String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC "
                    + ",TBASSIGNMENT ASS "
                    + " WHERE (ORDAC.CONFIGURATION = 'R' OR ORDAC.CONFIGURATION = 'Q') "
                    + "AND ORDAC.IS_ACTIVE = '1' AND ORDAC.ORDER_UNIT_ID = ";
            // Same shape as the personal counter, but it matches the assignment's TEAM column
            // instead of its performer.
            sql += "ASS.ORDER_ACTION_ID AND ASS.TEAM = '" + teamId;
            sql += "' AND ASS.IS_EXCEPTION != '1' AND (ASS.STATE = 'RE'"
                    + " OR ASS.STATE = 'AC')";
            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    public ListSet getInDeliveryByTeam() {
        try {
            return (TaskPoolBase.getPoolManager()).getInByTeam2(
                    "queryInDeliveryByTeam", this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public int getCounterInDeliveryByTeam() {
        try {
            String teamId = escapeSqlLiteral(Utils.strCast((IlSession.getSession()).getTeamVal()));
            // Filters on order action status DE instead of IS_ACTIVE, and matches the team through
            // the order action's ORG_OWNER_ID.
            String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC "
                    + ",TBASSIGNMENT ASS "
                    + "WHERE (ORDAC.CONFIGURATION = 'R' OR ORDAC.CONFIGURATION = 'Q') "
                    + "AND ORDAC.STATUS = 'DE' AND ORDAC.ORDER_UNIT_ID = ";
            sql += "ASS.ORDER_ACTION_ID AND ORDAC.ORG_OWNER_ID = '" + teamId;
            // State SF is counted here as well as RE and AC, unlike the to-do counters.
            sql += "' AND ASS.IS_EXCEPTION != '1' AND (ASS.STATE = 'RE' OR"
                    + " ASS.STATE = 'AC' OR ASS.STATE = 'SF')";
            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    /**
     * Uses the same getInByTeam2 path as the delivery, uncommitted, overdue and exception lists,
     * each with its own query name.
     */
    public ListSet getInNotificationByTeam() {
        try {
            return (TaskPoolBase.getPoolManager()).getInByTeam2(
                    "queryInNotificationByTeam", this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public int getCounterInNotificationByTeam() {
        try {
            String teamId = escapeSqlLiteral(Utils.strCast((IlSession.getSession()).getTeamVal()));
            // Identical to the in-delivery counter except that the order action status must be NO.
            String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC "
                    + ",TBASSIGNMENT ASS "
                    + "WHERE (ORDAC.CONFIGURATION = 'R' OR ORDAC.CONFIGURATION = 'Q') "
                    + "AND ORDAC.STATUS = 'NO' AND ORDAC.ORDER_UNIT_ID = ";
            sql += "ASS.ORDER_ACTION_ID AND ORDAC.ORG_OWNER_ID = '" + teamId;
            sql += "' AND ASS.IS_EXCEPTION != '1' AND (ASS.STATE = 'RE' OR"
                    + " ASS.STATE = 'AC' OR ASS.STATE = 'SF')";
            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    public ListSet getUncommitedByTeam() {
        try {
            return (TaskPoolBase.getPoolManager()).getInByTeam2(
                    "queryUncommitedByTeam", this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public int getCounterUncommitedByTeam() {
        try {
            String teamId = escapeSqlLiteral(Utils.strCast((IlSession.getSession()).getTeamVal()));
            // Identical to the in-delivery counter except that the order action status must be NE.
            String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC "
                    + ", TBASSIGNMENT ASS "
                    + "WHERE (ORDAC.CONFIGURATION = 'R' OR ORDAC.CONFIGURATION = 'Q') "
                    + "AND ORDAC.STATUS = 'NE' AND ORDAC.ORDER_UNIT_ID = ";
            sql += "ASS.ORDER_ACTION_ID AND ORDAC.ORG_OWNER_ID = '" + teamId;
            sql += "' AND ASS.IS_EXCEPTION != '1' AND (ASS.STATE = 'RE'"
                    + " OR ASS.STATE = 'AC' OR ASS.STATE = 'SF')";
            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    public ListSet getOverdueByTeam() {
        try {
            return (TaskPoolBase.getPoolManager()).getInByTeam2(
                    "queryOverDueByTeam", this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public int getCounterOverdueByTeam() {
        try {
            String teamId = escapeSqlLiteral(Utils.strCast((IlSession.getSession()).getTeamVal()));
            // Has no configuration filter and matches a row when either the assignment's team or
            // the order action's owner equals the team, so teamId is spliced in twice. Only event
            // type 5 is counted.
            String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC "
                    + ", TBASSIGNMENT ASS "
                    + "WHERE ORDAC.IS_ACTIVE = '1' AND ORDAC.ORDER_UNIT_ID = "
                    + "ASS.ORDER_ACTION_ID AND ASS.IS_EXCEPTION != '1' AND "
                    + "(ASS.TEAM = '" + teamId + "' OR  ORDAC.ORG_OWNER_ID = '"
                    + teamId + "'  ) AND ASS.EVENT_TYPE = '5"
                    + "' AND (ASS.STATE = 'RE' OR ASS.STATE = 'AC' OR ASS.STATE = 'SF')";

            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    public ListSet getInSupervisedByTeam() {
        try {
            // Goes through getInByTeam, not getInByTeam2 as the other team lists do.
            return (TaskPoolBase.getPoolManager()).getInByTeam(
                    "queryToDoBySupervisorTeam", this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public int getCounterInSupervisedByTeam() {
        try {
            // Counts for the session's supervised team rather than its own team value.
            String teamId = escapeSqlLiteral(Utils.strCast((IlSession.getSession()).getSupervisedTeam()));
            String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC "
                    + ",TBASSIGNMENT ASS "
                    + " WHERE (ORDAC.CONFIGURATION = 'R' OR ORDAC.CONFIGURATION = 'Q') "
                    + "AND ORDAC.IS_ACTIVE = '1' AND ORDAC.ORDER_UNIT_ID = ";
            // Matches on the assignment's TEAM column with the same active, configuration,
            // exception and RE/AC state filters as the team to-do counter.
            sql += "ASS.ORDER_ACTION_ID AND ASS.TEAM = '" + teamId;
            sql += "' AND ASS.IS_EXCEPTION != '1' AND (ASS.STATE = 'RE' OR "
                    + "ASS.STATE = 'AC')";

            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    public ListSet getGeneralNotificationsByTeam() {
        try {
            ListSet AssignList;
            // teamId is passed as a query argument, not spliced into SQL text, so it is not
            // escaped here.
            String teamId = Utils.strCast((IlSession.getSession()).getTeamVal());
            // The result is wrapped in a ProtectableListSet. The FI query rows and then the XML
            // query rows are appended to this same list, so the output keeps that order.
            AssignList = new ProtectableListSet(executeQuery(
                    "queryGeneralNotificationByTeam", teamId, teamId, false));

            ListSet AssignListFIs = new ProtectableListSet(executeQuery(
                    "queryGeneralNotificationByTeamFI", teamId, teamId, false));

            Iterator it = AssignListFIs.iterator();
            while (it.hasNext()) {
                AssignmentPool apTeam = (AssignmentPool) it.next();
                // Assumes the FI query returns TeamAssignmentPool rows; any other type throws
                // ClassCastException, which the catch below turns into an empty list.
                TeamAssignmentPool tap = (TeamAssignmentPool) apTeam;
                // Before an appended row is added, its order and order action reference numbers,
                // creation time and external reference numbers are cleared. Rows from the first
                // query keep theirs.
                tap.setOrderReferenceNumberVal(null);
                tap.setOrderActionReferenceNumberVal(null);
                tap.setOaCTDBCreDateTimeVal(null);
                tap.setextOrderRefNum(null);
                tap.setextOrderActionRefNum(null);
                AssignList.add(apTeam);
            }

            // The XML variant takes the team id once, where the other two queries take it twice;
            // addLanguage is false for all three.
            ListSet AssignListXML = new ProtectableListSet(executeQuery(
                    "queryGeneralNotificationByTeamXML", teamId, false));

            Iterator it2 = AssignListXML.iterator();
            while (it2.hasNext()) {
                AssignmentPool apTeam = (AssignmentPool) it2.next();
                TeamAssignmentPool tap = (TeamAssignmentPool) apTeam;
                tap.setOrderReferenceNumberVal(null);
                tap.setOrderActionReferenceNumberVal(null);
                tap.setOaCTDBCreDateTimeVal(null);
                tap.setextOrderRefNum(null);
                tap.setextOrderActionRefNum(null);
                AssignList.add(apTeam);
            }

            return AssignList;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public int getCounterGeneralNotificationsByTeam() {
        try {
            String teamId = escapeSqlLiteral(Utils.strCast((IlSession.getSession()).getTeamVal()));

            // Counts assignments of category TA or on order actions with status FI, in state RE or
            // AC, created after a fixed cutoff timestamp. Unlike the other counters, it applies no
            // IS_ACTIVE or IS_EXCEPTION filter.
            String sql = "SELECT COUNT(*) FROM TBORDER_ACTION ORDAC "
                    + ",TBASSIGNMENT ASS "

                            //if assignment category is not ta or FI we don't want to
                            //present them.
                            + " WHERE  (ASS.ACTIVITY_CATEGORY = 'TA' OR ORDAC.STATUS = 'FI') "
                            + " AND  ASS.TEAM = '"
                            + teamId
                            + "'"
                            + " AND ASS.ORDER_ACTION_ID = ORDAC.ORDER_UNIT_ID "
                            + " AND (ASS.STATE = 'RE' OR ASS.STATE = 'AC' ) AND "
                            + "ASS.CTDB_CRE_DATETIME > TO_Date( '12/31/1990 12:00:00 AM', "
                            + "'MM/DD/YYYY HH:MI:SS AM')";

            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    public ListSet getInExceptionByTeam() {
        try {
            return (TaskPoolBase.getPoolManager()).getInByTeam2(
                    "queryInExceptionByTeam", this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     *  Exception counter per team.
     */

    public int getCounterInExceptionByTeam() {
        try {
            String teamId = escapeSqlLiteral(Utils.strCast((IlSession.getSession()).getTeamVal()));
            // A three-way join: an assignment counts only if it is flagged IS_EXCEPTION = '1' and
            // has a TBASSIGN_EXC row with the same STEP_INSTANCE_ID. A step with several exception
            // rows is counted once per row.
            String sql = "SELECT COUNT (*) FROM TBASSIGN_EXC EXC, "
                    + "TBORDER_ACTION ORDAC, TBASSIGNMENT ASS "
                    + "WHERE (ORDAC.ORG_OWNER_ID = '"
                    + teamId
                    + "' OR ASS.TEAM = '"
                    + teamId
                    + "' ) AND (ASS.STATE = 'RE' OR ASS.STATE = 'AC'"
                    + " OR ASS.STATE = 'SF') AND ASS.IS_EXCEPTION = '1' AND ASS.ORDER_ACTION_ID = "
                    + "ORDAC.ORDER_UNIT_ID AND ASS.STEP_INSTANCE_ID = EXC.STEP_INSTANCE_ID AND ORDAC.IS_ACTIVE = '1'";

            return (TaskPoolBase.getPoolManager()).getCounterByTeam(sql, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    /**
     * The four executeQuery overloads differ only in how many bound values they take (one or two)
     * and whether they pass an addLanguage flag. Each forwards to the manager with this instance
     * and returns an empty list set on failure.
     */
    public ListSet executeQuery(String queryName, Object value1) {
        try {
            return (TaskPoolBase.getPoolManager()).executeQuery(queryName,
                    value1, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public ListSet executeQuery(String queryName, Object value1, Object value2) {
        try {
            return (TaskPoolBase.getPoolManager()).executeQuery(queryName,
                    value1, value2, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }

    }

    public ListSet executeQuery(String queryName, Object value1,
            boolean addLanguage) {
        try {
            return (TaskPoolBase.getPoolManager()).executeQuery(queryName,
                    value1, addLanguage, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }

    }

    public ListSet executeQuery(String queryName, Object value1, Object value2,
            boolean addLanguage) {
        try {
            return (TaskPoolBase.getPoolManager()).executeQuery(queryName,
                    value1, value2, addLanguage, this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


    /**
     * Changes the given row in place; it returns nothing, and a failure only pushes a message onto
     * the session's message stack.
     */
    private void setDisplay(TeamAssignmentPool assignment, String currentUserId) {

        try {

            //quantity assignments show a masked service id
            if (assignment.isQuantity())
                assignment.setServiceIdVal("*****");

            //display mode is set according to user
            if (assignment.getperformer() == null) {
                assignment.setdisplayMode(regularCN);
            } else {
                if (assignment.getperformer().equals(currentUserId)) {
                    assignment.setdisplayMode(boldCN);
                } else {
                    assignment.setdisplayMode(grayCN);
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }


    /**
     * The cast runs outside the private method's try block, so an argument that is not a
     * TeamAssignmentPool throws ClassCastException to the caller.
     */
    public void setDisplay(TaskPool assignment, String currentUserId) {
        setDisplay((TeamAssignmentPool) assignment, currentUserId);
    }

    public String getCustOrderRefVal() {
        try {
            // Returns null, instead of throwing, if reading the field fails.
            return getcustOrderRef();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     *  Sorts ascending by the order action CTDB creation time.
     */

    public int sortCB(TaskPool o2) {
        long d1;
        long d2;
        TeamAssignmentPool a1 = this;
        TeamAssignmentPool a2 = (TeamAssignmentPool) o2;
        // Both rows must have a creation time; getTime on a null value throws
        // NullPointerException, because this method has no try block.
        d1 = a1.getOaCTDBCreDateTimeVal().getTime();
        d2 = a2.getOaCTDBCreDateTimeVal().getTime();
        // Example: times 1000 and 2000 give -1, equal times give 0, and the reverse order gives 1.
        int res = Long.compare(d1, d2);
        return (res);
    }


    public Success getCounter(String sql, ListHolder io_resultStrs) {
        // Forwards to the static AssignmentPool.getCounter, which takes the holder first and the
        // SQL second.
        return AssignmentPool.getCounter(io_resultStrs, sql);
    }

    public String getFilterClass() {
        // Team assignment pools share their filter class with TeamOrderPool.
        return TeamOrderPool.filterClass;
    }
    
    public  int getRowNum(IlSession session) {
    // The row limit comes from the active filter only if it is an enabled TeamOrderPoolFilter.
    // Otherwise, including when there is no filter, the user profile's pool row number is used.
    OrderPoolFilterBase filterObj =
                OrderPoolFilterBase.getFilter();
            // The profile is read from the current session on every call, even when the filter's
            // value is returned.
            UpUserProfile userProfile = ((UpUserProfile)mellano.oms.infra.IlSession.getSession().getGuiUserProfileVal());

            if (filterObj != null && (filterObj instanceof TeamOrderPoolFilter) &&
                !filterObj.getIsDisabledVal()) {
                return ((TeamOrderPoolFilter)filterObj).getrowNumber();
            } else {
                return userProfile.getUserPoolRownumVal();
            }

}
    
     public  void returnNumberOfResults(ListHolder io_resultObjs) {
        // Forwards to the inherited two-argument version, with the view type fixed to pool.
        returnNumberOfResults(io_resultObjs, ViewTypeTP.pool);
    }


    /**
     * Abstract accessors for the assignment state, event type, instruction message, fulfillment
     * group and status, user instruction and activity name; their storage is not defined here.
     */
    public abstract AssignmentStateTP.AssignmentState getassignmentState();

    public abstract void setassignmentState(AssignmentStateTP.AssignmentState value);
    
    public abstract EventTypeTP.EventType geteventType();

    public abstract void seteventType(EventTypeTP.EventType value);
    
    public abstract String getInstructionMessageId();

    public abstract void setInstructionMessageId(String value);

    public abstract String getFulfillmentGroupId();

    public abstract void setFulfillmentGroupId(String fulfillmentUnitId);

    public abstract ProvisioningStatusTP.ProvisioningStatus getFulfillmentStatus();

    public abstract void setFulfillmentStatus(ProvisioningStatusTP.ProvisioningStatus fulfillmentStatus);

    public abstract OmsUserInstruction getUserInstruction();

    public abstract void setUserInstruction(OmsUserInstruction value);

    public abstract java.lang.String getActivityLogicalName();

    public abstract void setActivityLogicalName(java.lang.String activityLogicalName);

}
