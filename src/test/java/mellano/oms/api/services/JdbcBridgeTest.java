/*
 * Checks JdbcBridge.getOrderUnitContacts against rows inserted with plain SQL: a contact whose
 * FROM_TIME holds a time but no date comes back with a null fromTime. The server is started before
 * each test and shut down after it. The rows with JB- ids are deleted before the shutdown.
 */
package mellano.oms.api.services;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.util.List;

import mellano.bpm.DbUtil;
import mellano.epi.management.Bootstrap;
import mellano.oms.omsinterface.OrderContact;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JdbcBridgeTest {

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterEach
  void stop() throws Exception {
    // The order-contact link rows are deleted before the contacts they point to.
    sql("DELETE FROM TBORDER_CONTACT WHERE CONTACT_ID LIKE 'JB-%'", "DELETE FROM TBCONTACT WHERE CONTACT_ID LIKE 'JB-%'");
    Bootstrap.shutdown();
  }

  @Test
  void aContactWithATimeButNoDateIsReadWithoutThatTime() throws Exception {
    // The contact row and its order-unit link are inserted together. The link row is marked not
    // deleted, so the contact can be found through order unit JB-OU1.
    sql("INSERT INTO TBCONTACT (CONTACT_ID, FIRST_NAME, FROM_TIME, TO_TIME) VALUES ('JB-C1', 'Ann', '09:30', '17:00')",
        "INSERT INTO TBORDER_CONTACT (CONTACT_ID, ORDER_UNIT_ID, ISDELETED) VALUES ('JB-C1', 'JB-OU1', '0')");
    try (Connection con = DbUtil.getConnection()) {
      // The order-unit ids go in as a quoted SQL literal list, here with a single id.
      List contacts = JdbcBridge.getOrderUnitContacts(con, "'JB-OU1'");
      assertEquals(1, contacts.size());
      assertEquals("Ann", ((OrderContact) contacts.get(0)).getfirstName());
      // FROM_TIME holds '09:30' with no date part, and the expected result is null instead of that
      // time.
      assertNull(((OrderContact) contacts.get(0)).getfromTime());
    }
  }
}
