/*
 * Seeds two orders, each with one order action and one AP item, and searches them through
 * SearchOrder's named queries. An order is tied to its action by ORDER_ID, and the action is tied
 * to its item by ORDER_ACTION_ID and AP_ID. So a service id on an item reaches the order only
 * through that chain. The two actions have different service-required dates, so one date window
 * can keep one order and drop the other. Rows carry SOQ- ids and are deleted by that prefix,
 * because the in-memory "oms" database outlives each test.
 */
package mellano.oms.oqs;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The order search's named queries find the orders that the database holds. */
class SearchOrderQueryTest {

  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  private final IlSession session = new IlSession("SearchOrderQueryTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
    // Each order gets a distinct customer, so the order and customer pair printed by orders shows
    // which chain was followed.
    sql("INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER, CUSTOMER_ID, STATUS, ORDER_MODE) VALUES ('SOQ-O1', 'R1', 'C1', 'DO', 'DE')",
        "INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER, CUSTOMER_ID, STATUS, ORDER_MODE) VALUES ('SOQ-O2', 'R2', 'C2', 'DO', 'DE')",
        "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, AP_ID, SERVICE_REQ_DATE) VALUES ('SOQ-A1', 'SOQ-O1', 'SOQ-P1', DATE '2026-03-01')",
        "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, AP_ID, SERVICE_REQ_DATE) VALUES ('SOQ-A2', 'SOQ-O2', 'SOQ-P2', DATE '2026-06-01')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, ORDER_ACTION_ID, SERVICE_ID) VALUES ('SOQ-P1', '1', 'SOQ-A1', '025550001')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, ORDER_ACTION_ID, SERVICE_ID) VALUES ('SOQ-P2', '1', 'SOQ-A2', '025550002')");
  }

  @AfterEach
  void stop() throws Exception {
    // Items go first, then actions, then orders, following the references between them.
    sql("DELETE FROM TBAP_ITEM WHERE AP_ID LIKE 'SOQ-%'", "DELETE FROM TBORDER_ACTION WHERE ORDER_UNIT_ID LIKE 'SOQ-%'",
        "DELETE FROM TBORDER WHERE ORDER_UNIT_ID LIKE 'SOQ-%'");
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  private static List<String> orders(Iterable<?> found) {
    List<String> ids = new ArrayList<>();
    for (Object o : found)
      ids.add(((SearchOrder) o).getOrderIdVal() + " " + ((SearchOrder) o).getCustomerIdVal());
    return ids;
  }

  @Test
  void anOrderIsFoundByTheServiceIdOfItsProduct() {
    // The service id reaches O2 only through item P2 of action A2, so O1 must not be returned.
    assertEquals(List.of("SOQ-O2 C2"), orders(SearchOrder.getByServiceId("025550002")));
  }

  @Test
  void theServiceRequiredDateNarrowsTheSearch() throws Exception {
    // SimpleDateFormat with this pattern parses each day to midnight in the default time zone.
    java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
    // A1's required date lies inside the window, so O1 is found by its service id.
    assertEquals(List.of("SOQ-O1 C1"),
        orders(SearchOrder.getByServiceIdAndServiceReqDate("025550001", day.parse("2026-02-01"), day.parse("2026-04-01"))));
    // The same window holds no date of A2, whose date is later, so a matching service id alone is
    // not enough and nothing is returned.
    assertEquals(List.of(), orders(SearchOrder.getByServiceIdAndServiceReqDate("025550002", day.parse("2026-02-01"), day.parse("2026-04-01"))));
  }
}
