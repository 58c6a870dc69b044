/*
 * Puts in place a DataStore named GEN_DS whose DataSource is a chain of dynamic proxies: each
 * connection hands out a statement that collects bound values and, on executeQuery, asks the given
 * function for rows and serves them through a ResultSet proxy. The store that held GEN_DS before
 * is remembered at construction and rebuilt by close, so a test should close it, for example with
 * try-with-resources.
 */
package mellano.oms.infra;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import javax.sql.DataSource;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;

/**
 * The program's database GEN_DS for a test, in place of the one that the start may have opened: each
 * query is answered by rows(sql, parameters).
 */
final class TestDatabase implements AutoCloseable {

  private final DataStore store;
  /**
   * Field initializers run before the constructor body, so this still finds whichever store held
   * GEN_DS beforehand, or null.
   */
  private final DataStore previous = DataStore.find("GEN_DS");

  TestDatabase(BiFunction<String, List<Object>, List<Object[]>> rows) {
    DataSource ds = proxy(DataSource.class, (m, a) -> proxy(Connection.class, (cm, ca) -> {
      if (!cm.getName().startsWith("prepare") && !cm.getName().equals("createStatement"))
        return null;
      String prepared = ca != null && ca.length > 0 ? (String) ca[0] : null;
      List<Object> params = new ArrayList<>();
      return proxy(PreparedStatement.class, (sm, sa) -> {
        // Values are kept in call order, not by parameter index: setString(2, "b") then
        // setString(1, "a") hands rows ["b", "a"].
        if (sm.getName().startsWith("set") && sa.length == 2)
          params.add(sa[1]);
        if (!sm.getName().equals("executeQuery"))
          return null;
        // A PreparedStatement's executeQuery has no arguments, so the SQL saved when the statement
        // was prepared is used; createStatement saves none, and its executeQuery argument is used
        // instead.
        List<Object[]> result = rows.apply(sa != null ? (String) sa[0] : prepared, params);
        int[] row = {-1};
        // The cursor starts at -1, so with two rows next answers true, true, false; any getter
        // returns the current row's element at the column index minus one, whatever its type.
        return proxy(ResultSet.class, (rm, ra) -> rm.getName().equals("next") ? ++row[0] < result.size()
            : rm.getName().startsWith("get") ? result.get(row[0])[(Integer) ra[0] - 1] : null);
      });
    }));
    store = new DataStore("GEN_DS", new JdbcConnector(ds));
  }

  /** Gives GEN_DS back to the store that it had before, or to none. */
  public void close() {
    DataStore.getDataStores().remove(store);
    if (previous != null)
      new DataStore(previous.getName(), previous.getConnector()).setManagedStore(previous.isManagedStore());
  }

  private interface Answer {
    Object answer(java.lang.reflect.Method m, Object[] args) throws Throwable;
  }

  private static <T> T proxy(Class<T> type, Answer answer) {
    return type.cast(Proxy.newProxyInstance(TestDatabase.class.getClassLoader(), new Class[] {type},
        (p, m, a) -> m.getName().equals("unwrap") ? null : answer.answer(m, a)));
  }
}
