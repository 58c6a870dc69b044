/*
 * Boots the platform on an empty schema and calls the team order pool filter's associated
 * subscription condition. The method takes holders for the WHERE text, the FROM table list and a
 * native query, and extends them in place. The test checks only the table list. It must gain the
 * association and the associated item tables without repeating those already present.
 */
package mellano.oms.oqs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The team order pool filter's conditions extend the pool query. */
class TeamOrderPoolFilterTest {

  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:teampool;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  private final IlSession session = new IlSession("TeamOrderPoolFilterTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
  }

  @AfterEach
  void stop() throws Exception {
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  @Test
  void theAssociatedSubscriptionConditionNamesEachTableOnce() throws Exception {
    TeamOrderPoolFilter filter = (TeamOrderPoolFilter) QsDynamicBase.getObj("mellano.oms.oqs.TeamOrderPoolFilter");
    // The starting list already names ORD and AI, so the check also covers aliases that must not
    // be added twice.
    List<String> from = new ArrayList<>(List.of("TBORDER ORD", "TBAP_ITEM AI"));
    ListHolder tables = new ListHolder(from);
    // The condition starts empty. S1 is the value to match on AF.SERVICE_ID with a bound " = ?",
    // and a fresh native query receives what the filter adds.
    filter.associatedSubscriptionNumberCondition(new StringHolder(""), tables, "S1", "AF.SERVICE_ID", " = ?",
        new NativeQueryHolder(new NativeQuery()));
    // Existing entries keep their places, and AA and AF are appended once each in this order.
    assertEquals(List.of("TBORDER ORD", "TBAP_ITEM AI", "TBAP_ASSOCIATION AA", "TBAP_ITEM AF"), new ArrayList<>(tables.value));
  }
}
