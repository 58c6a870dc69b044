// Stand-in for the maker's ordering foundation (outside code, not available): TaskPoolBase, the shared queries of task pools.
// Counting runs the SQL it is given on the general data store; the pools run the program's named
// queries (db/queries.xml) for the session's language and team, with the conditions of the pool filter
// that the session holds (FilterBase.getFilterAndUpdateQuery with the pool's filter class).
package mellano.ofc.foundation;

import mellano.bpm.DbUtil;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Uti;
import mellano.oms.oqs.FilterBase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TaskPoolBase {

  private static final TaskPoolBase manager = new TaskPoolBase();

  public static TaskPoolBase getPoolManager() {
    return manager;
  }

  /** The number in the first column of the first row of the given counting SQL. */
  public int getCounterByTeam(String sql, TaskPool pool) throws SQLException {
    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try {
      con = DbUtil.getConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql);
      return rs.next() ? rs.getInt(1) : 0;
    } finally {
      DbUtil.closeDbResources(con, st, rs);
    }
  }

  /** The rows of the program's named query (db/queries.xml) of that name, on the given values in their order, narrowed for a pool by the session's pool filter. */
  static ListSet run(String queryName, TaskPool pool, String... values) {
    IlQueryHolder query = new IlQueryHolder();
    if (IlQuery.getTheQuery(queryName, query) != ErrorCode.successCN)
      throw new IllegalStateException("no named pool query " + queryName);
    OrderPoolUtils.addStrParametersToQuery(query.value, values);
    if (pool != null && FilterBase.getFilterAndUpdateQuery(new NativeQueryHolder((NativeQuery) query.value), null,
        Uti.forName(pool.getFilterClass())) != ErrorCode.successCN)
      throw new IllegalStateException("the pool filter could not narrow the named pool query " + queryName);
    ListSet tasks = new TypedListSet(Object.class);
    if (query.value.executeQuery(tasks) != ErrorCode.successCN)
      throw new IllegalStateException("the named pool query " + queryName + " failed");
    return tasks;
  }

  private static String team() {
    return IlSession.getSession().getTeamVal();
  }

  /** The user's to-do list: the named query for the session's language and the user. */
  public ListSet getMyToDo(String userId, String queryName, TaskPool pool) {
    return run(queryName, pool, OrderPoolUtils.getUserLanguage(), userId);
  }

  /** The named query for the session's language and team. */
  public ListSet getInByTeam(String queryName, TaskPool pool) {
    return run(queryName, pool, OrderPoolUtils.getUserLanguage(), team());
  }

  /** The named query for the session's language and team, the latter given twice (the task's team or the order action's owner). */
  public ListSet getInByTeam2(String queryName, TaskPool pool) {
    return run(queryName, pool, OrderPoolUtils.getUserLanguage(), team(), team());
  }

  public ListSet executeQuery(String queryName, Object value1, TaskPool pool) {
    return executeQuery(queryName, value1, null, false, pool);
  }

  public ListSet executeQuery(String queryName, Object value1, boolean flag, TaskPool pool) {
    return executeQuery(queryName, value1, null, flag, pool);
  }

  public ListSet executeQuery(String queryName, Object value1, Object value2, TaskPool pool) {
    return executeQuery(queryName, value1, value2, false, pool);
  }

  /** The named query on the values given (none for a null second one), after the session's language when addLanguage. */
  public ListSet executeQuery(String queryName, Object value1, Object value2, boolean addLanguage, TaskPool pool) {
    java.util.List<String> values = new java.util.ArrayList<>();
    if (addLanguage)
      values.add(OrderPoolUtils.getUserLanguage());
    values.add(value1 == null ? null : value1.toString());
    if (value2 != null)
      values.add(value2.toString());
    return run(queryName, pool, values.toArray(new String[0]));
  }

  /** The team's to-do list: the named query for the session's language and team. */
  public ListSet getToDoByTeam(String queryName, TaskPool pool) {
    return getInByTeam(queryName, pool);
  }
}
