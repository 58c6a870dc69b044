// Stand-in for the maker's ordering foundation (outside code, not available): ProcessPoolBase, the shared queries of process pools.
// Counting runs the SQL it is given on the general data store; the team's completed or cancelled
// order actions are the program's named queries, narrowed by the pool's filter as TaskPoolBase narrows the
// task pools; the other named queries are not available and fail.
package mellano.ofc.foundation;

import mellano.bpm.DbUtil;
import mellano.epi.util.ListSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class ProcessPoolBase {

  private static final ProcessPoolBase instance = new ProcessPoolBase();

  public static ProcessPoolBase getInstance() {
    return instance;
  }

  /** The number in the first column of the first row of the given counting SQL. */
  public static int getCounterByQuery(String sql, ProcessPool pool) throws SQLException {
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

  /** The number of the given counting SQL. */
  public static int getCounterCompletedOrCancelledByTeam(String sql, ProcessPool pool) throws SQLException {
    return getCounterByQuery(sql, pool);
  }

  public List executeQuery(String queryName, String queryName2, String item, boolean block, String filterClass, ProcessPool pool) {
    throw new UnsupportedOperationException("named pool query " + queryName + " is not available in the foundation stand-in");
  }

  public int handleRowNum(Object session, Object queryHolder, ProcessPool pool) {
    throw new UnsupportedOperationException("handleRowNum is not available in the foundation stand-in");
  }

  /**
   * The order actions of the session's team completed or cancelled within the last duration days: the rows of
   * both named queries (db/queries.xml), for the session's language, the team, now and the duration, each narrowed by
   * the session's filter of the pool's filter class.
   */
  public ListSet getCompletedOrCancelledByTeam(String queryName, String queryName2, int duration, ProcessPool pool) {
    String[] values = {mellano.oms.cih.services.orderpool.OrderPoolUtils.getUserLanguage(), mellano.oms.infra.IlSession.getSession().getTeamVal(),
        mellano.oms.infra.DateTime.toOracleTime(mellano.oms.infra.DateTime.getDate()), String.valueOf(duration)};
    TaskPool filtered = pool::getFilterClass;
    ListSet rows = TaskPoolBase.run(queryName, filtered, values);
    rows.addAll(TaskPoolBase.run(queryName2, filtered, values));
    return rows;
  }
}
