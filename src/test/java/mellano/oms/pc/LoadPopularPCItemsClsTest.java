/*
 * Checks that the popular-items job ranks items of catalog versions older than the current one by
 * how often they occur in TBAP_ITEM, and writes the ranking to TBPOPULAR_PCITEMS. Each test starts
 * an in-memory H2 database in Oracle mode and sets the current version to 5. Teardown removes the
 * test rows and restores the version before shutdown.
 */
package mellano.oms.pc;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mellano.bpm.DbUtil;
import mellano.epi.management.Bootstrap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoadPopularPCItemsClsTest {

  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  /**
   * Read when the instance is made, before start() overwrites it, so stop() can put it back.
   */
  private final int versionId = VersionManager.ms_PcVersionId;

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    VersionManager.ms_PcVersionId = 5;
  }

  @AfterEach
  void stop() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database for the life of the JVM, so rows would
    // otherwise carry into the next test.
    sql("DELETE FROM TBAP_ITEM WHERE ITEM_DEF_ID LIKE 'POP%'");
    sql("DELETE FROM TBPOPULAR_PCITEMS");
    VersionManager.ms_PcVersionId = versionId;
    Bootstrap.shutdown();
  }

  private static void item(String id, int version) throws Exception {
    sql("INSERT INTO TBAP_ITEM (ITEM_DEF_ID, ITEM_DEF_VER) VALUES ('" + id + "', " + version + ")");
  }

  private static List<String> popular() throws Exception {
    List<String> rows = new ArrayList<>();
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement();
        ResultSet rs = st.executeQuery("SELECT SEQ, CID_VERSION, NUM_OCC, PERCENT_OF_SUM,"
            + " PERCENT_OF_ROWS, SUM_OF_PERCENTS FROM TBPOPULAR_PCITEMS ORDER BY SEQ")) {
      while (rs.next()) {
        // Trailing zeros are stripped so the expected strings do not depend on column scale.
        rows.add(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getInt(3) + " "
            + rs.getBigDecimal(4).stripTrailingZeros().toPlainString() + " "
            + rs.getBigDecimal(5).stripTrailingZeros().toPlainString() + " "
            + rs.getBigDecimal(6).stripTrailingZeros().toPlainString());
      }
    }
    return rows;
  }

  @Test
  void eachRunRanksTheItemsOfOlderCatalogVersionsByUse() throws Exception {
    item("POPA", 1);
    item("POPA", 1);
    item("POPA", 1);
    item("POPB", 2);
    item("POPC", 5);
    // The constructor already runs the ranking once: rows are checked before any call to run().
    LoadPopularPCItemsCls job = new LoadPopularPCItemsCls(new HashMap());
    // POPC is left out because its version equals the current 5. POPA has 3 of 4 uses: 0.75 of the
    // sum, rank 1 of 2 rows = 0.5, total 1.25. POPB brings the running shares to 4/4 and 2/2,
    // total 2.
    assertEquals(List.of("1 POPA__1 3 0.75 0.5 1.25", "2 POPB__2 1 1 1 2"), popular());

    item("POPB", 2);
    item("POPB", 2);
    item("POPB", 2);
    // The second run replaces the first ranking. POPB now has 4 of 7 uses, 0.5714285714 to ten
    // places, and moves to rank 1.
    job.run();
    assertEquals(List.of("1 POPB__2 4 0.5714285714 0.5 1.0714285714", "2 POPA__1 3 1 1 2"),
        popular());
  }
}
