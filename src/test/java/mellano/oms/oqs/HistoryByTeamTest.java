/*
 * Before each test, boots an in-memory H2 database in Oracle mode from schema and data scripts. It
 * inserts one order with two order actions, then sets the session's team and reads History through
 * two queries. H2 is owned by team TH but created by another user. H3 is created by TH but owned
 * by OTHER. A result of only H2 therefore shows that the team filter goes by owner, not by
 * creator.
 */
package mellano.oms.oqs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A team's orders history holds the order actions that the team owns, whoever created them. */
class HistoryByTeamTest {

  /**
   * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections for as long as
   * the JVM runs.
   */
  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:history;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql' data='/db/data.sql'/></server>";

  private final IlSession session = new IlSession("HistoryByTeamTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
    try (Connection con = OmsDomain.dataSource.getConnection(); Statement st = con.createStatement()) {
      st.execute("INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER) VALUES ('H1', 'H1A')");
      // Both actions get the current time as their update time, so both fall within the last week
      // and the last month, and only the owner decides which is returned.
      st.execute("INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, REFERENCE_NUMBER, ORG_OWNER_ID, CREATOR_ID, CTDB_UPD_DATETIME)"
          + " VALUES ('H2', 'H1', 'H2A', 'TH', 'oms', CURRENT_TIMESTAMP), ('H3', 'H1', 'H3A', 'OTHER', 'TH', CURRENT_TIMESTAMP)");
    }
  }

  @AfterEach
  void stop() throws Exception {
    // Teardown runs in the reverse order of setup: leave the session, end it, then shut down the
    // platform.
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  private static List<String> ids(Iterable found) {
    List<String> ids = new ArrayList<>();
    for (Object h : found)
      ids.add(((History) h).getorderActionId());
    return ids;
  }

  @Test
  void theHistoryOfTheSessionsTeamIsOfTheOrderActionsItOwns() {
    session.setTeamVal("TH");
    assertEquals(List.of("H2"), ids(History.queryOfLastWeek(null)));
    assertEquals(List.of("H2"), ids(History.getByMonths(null, 1)));
  }
}
