// Stand-in for the maker's ordering foundation (outside code, not available): TaskPoolBase, the shared queries of task pools.
// Counting runs the SQL it is given on the general data store; the to-do list runs the program's
// named query; the other named queries of the outside foundation are not available and fail.
package mellano.ofc.foundation;

import mellano.bpm.DbUtil;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;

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

  /** The user's to-do list: the program's named query (db/queries.xml) of that name, for the session's language and the user. */
  public ListSet getMyToDo(String userId, String queryName, TaskPool pool) {
    IlQueryHolder query = new IlQueryHolder();
    if (IlQuery.getTheQuery(queryName, query) != ErrorCode.successCN)
      throw new IllegalStateException("no named pool query " + queryName);
    OrderPoolUtils.addStrParametersToQuery(query.value, OrderPoolUtils.getUserLanguage(), userId);
    ListSet tasks = new TypedListSet(Object.class);
    if (query.value.executeQuery(tasks) != ErrorCode.successCN)
      throw new IllegalStateException("the named pool query " + queryName + " failed");
    return tasks;
  }

  public ListSet getInByTeam(String queryName, TaskPool pool) {
    throw new UnsupportedOperationException("named pool query " + queryName + " is not available in the foundation stand-in");
  }

  public ListSet getInByTeam2(String queryName, TaskPool pool) {
    throw new UnsupportedOperationException("named pool query " + queryName + " is not available in the foundation stand-in");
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

  public ListSet executeQuery(String queryName, Object value1, Object value2, boolean flag, TaskPool pool) {
    throw new UnsupportedOperationException("named pool query " + queryName + " is not available in the foundation stand-in");
  }

  public ListSet getToDoByTeam(String queryName, TaskPool pool) {
    throw new UnsupportedOperationException("named pool query " + queryName + " is not available in the foundation stand-in");
  }
}
