/*
 * Before each test, Bootstrap is started from a short settings string that defines GEN_DS on an
 * in-memory H2 database built from /db/schema.sql. The APIdService sequence is then restarted and
 * the session made current. product makes each assigned product both as a version in memory and as
 * matching TBAP_ITEM and TBAP_CUSTOMER_REF rows. After each test the data manager objects are
 * deleted, the rows for every recorded id are deleted, the session is left and Bootstrap is shut
 * down. The test checks that ApController.getItemsByCustomer returns exactly one customer's
 * in-memory item.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mellano.bpm.DbUtil;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.CustomerRoleTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The assigned products of a customer are read by the named query and answered as the versions in memory. */
class AssignedProductQueryTest {

  /**
   * With DB_CLOSE_DELAY=-1, H2 keeps the in-memory database, its rows and its sequence while
   * DbUtil's connections open and close. NON_KEYWORDS=VALUE lets VALUE be used as a plain
   * identifier.
   */
  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  private final IlSession session = new IlSession("AssignedProductQueryTest");
  private final List<String> apIds = new ArrayList<>();
  private final List<Object> made = new ArrayList<>();

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
    // ids that no other test's products hold in the data manager
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement()) {
      st.execute("ALTER SEQUENCE APIdService RESTART WITH 970000");
    }
  }

  @AfterEach
  void stop() throws Exception {
    // Objects made in memory are deleted first, then the rows for each recorded id, and Bootstrap
    // is shut down last, after the session is gone.
    for (Object o : made)
      mellano.epi.datamanager.DataManagerFactory.get().deleteObject(o);
    for (String apId : apIds)
      sql("DELETE FROM TBAP_ITEM WHERE AP_ID = ?", apId, "DELETE FROM TBAP_CUSTOMER_REF WHERE AP_ID = ?", apId);
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  /**
   * The arguments come in pairs of a statement and the one string bound to its first parameter,
   * all run on a single connection. An odd count makes the last statement read past the end of the
   * array.
   */
  private static void sql(String... statementsAndValues) throws Exception {
    try (Connection con = DbUtil.getConnection()) {
      for (int i = 0; i < statementsAndValues.length; i += 2) {
        try (PreparedStatement st = con.prepareStatement(statementsAndValues[i])) {
          st.setString(1, statementsAndValues[i + 1]);
          st.executeUpdate();
        }
      }
    }
  }

  /** An assigned product of the customer, as the program makes it in memory and writes its rows. */
  private ApItem product(String customerId, Date from, Date until) throws Exception {
    ErrorCodeHolder status = new ErrorCodeHolder();
    // If this step fails, the message on top of the stack becomes the failure text.
    ApItem item = (ApItem) ApVersion.createFirstVersion(ApItem.class.getName(), null, ApObjItemBO.class.getName(), status);
    assertSame(ErrorCode.successCN, status.value, () -> String.valueOf(session.getMessageStack().peek()));
    item.setstartDate(from);
    item.setendDate(until);
    item.setversionState(APStateTP.AS);
    String apId = item.getAPIdVal();
    // The id and both objects are recorded before any row is written, so stop cleans them up even
    // if an insert fails.
    apIds.add(apId);
    made.add(item);
    made.add(item.getObjVal());
    // The rows mirror the item in memory: version '0', MAIN_IND '1', state 'AS', and the same
    // start and end times.
    try (Connection con = DbUtil.getConnection();
        PreparedStatement it = con.prepareStatement("INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, MAIN_IND, STATE, START_DATE, END_DATE, CUSTOMER_ID) VALUES (?, '0', '1', 'AS', ?, ?, ?)");
        PreparedStatement ref = con.prepareStatement("INSERT INTO TBAP_CUSTOMER_REF (AP_ID, AP_VERSION_ID, AP_ITEM_ID, CUSTOMER_ID, ENTITY_TYPE, STATE, START_DATE, END_DATE) VALUES (?, '0', ?, ?, ?, 'AS', ?, ?)")) {
      it.setString(1, apId);
      it.setTimestamp(2, new Timestamp(from.getTime()));
      it.setTimestamp(3, new Timestamp(until.getTime()));
      it.setString(4, customerId);
      it.executeUpdate();
      // The reference row's own AP_ID is the product id with "R" appended, and its AP_ITEM_ID
      // points back to the product.
      ref.setString(1, apId + "R");
      ref.setString(2, apId);
      ref.setString(3, customerId);
      // The entity type is the reference class name for the OW role, the same role that the query
      // below asks for.
      ref.setString(4, ApCustomerReference.getCustomerRefClassName(CustomerRoleTP.OW));
      ref.setTimestamp(5, new Timestamp(from.getTime()));
      ref.setTimestamp(6, new Timestamp(until.getTime()));
      ref.executeUpdate();
    }
    return item;
  }

  @Test
  void theProductsOfACustomerAreItsVersionsInMemory() throws Exception {
    Date now = new Date();
    // From is one day before now and until is one day after it, so now falls inside every
    // product's span.
    Date from = new Date(now.getTime() - 86400000L), until = new Date(now.getTime() + 86400000L);
    ApItem mine = product("APQ-C1", from, until);
    // A product of another customer, with the same dates, must not appear in the result.
    product("APQ-C2", from, until);
    ErrorCodeHolder status = new ErrorCodeHolder();
    List<Object> found = new ArrayList<>(ApController.getItemsByCustomer("APQ-C1", CustomerRoleTP.OW, now, true, status));
    assertSame(ErrorCode.successCN, status.value);
    // The result must hold the very object made in memory, not a new version read from the rows.
    assertEquals(List.of(mine), found);
  }
}
