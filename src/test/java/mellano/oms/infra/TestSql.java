package mellano.oms.infra;

import java.sql.Connection;
import java.sql.Statement;

import mellano.bpm.DbUtil;

/** Tests' helper: the statements that a test runs on the program's database, such as its own rows given and taken back. */
public final class TestSql {

  private TestSql() {
  }

  /** Runs each statement, in order, on one connection. */
  public static void sql(String... statements) throws Exception {
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement()) {
      for (String s : statements)
        st.executeUpdate(s);
    }
  }
}
