/*
 * Builds a three-table H2 schema directly through DriverManager, without the platform, and fills
 * in one order, a parent and child order action, and an AP item. The query is built from the row
 * class's own column expression for parentOrderActionRefNum and its own table list. It is joined
 * by order and order action, and column 1 is then set on the row through the same Attribute. The
 * row must end up with the reference number of its parent order action.
 */
package mellano.oms.osact.foundation.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import mellano.epi.reflect.Attribute;

import org.junit.jupiter.api.Test;

class DISPLAY_PENDING_ORDER_INTERTest {

  @Test
  void aRowReadsTheReferenceNumberOfItsParentOrderAction() throws Exception {
    Attribute parentRefNum = Attribute.getAttribute(DISPLAY_PENDING_ORDER_INTER.class, "parentOrderActionRefNum");
    DISPLAY_PENDING_ORDER_INTER row = new DISPLAY_PENDING_ORDER_INTER();
    try (Connection con = DriverManager.getConnection("jdbc:h2:mem:displayPendingOrderInter");
        Statement st = con.createStatement()) {
      st.executeUpdate("CREATE TABLE TBORDER (ORDER_UNIT_ID VARCHAR, REFERENCE_NUMBER VARCHAR)");
      st.executeUpdate("CREATE TABLE TBORDER_ACTION (ORDER_UNIT_ID VARCHAR, ORDER_ID VARCHAR, REFERENCE_NUMBER VARCHAR, PARENT_ORDER_UNIT VARCHAR)");
      st.executeUpdate("CREATE TABLE TBAP_ITEM (AP_ID VARCHAR, ORDER_ACTION_ID VARCHAR)");
      st.executeUpdate("INSERT INTO TBORDER VALUES ('O1', 'ORD-1')");
      // A2 names A1 as its parent, so A2's row should read A1's reference OA-1, not its own OA-2.
      st.executeUpdate("INSERT INTO TBORDER_ACTION VALUES ('A1', 'O1', 'OA-1', NULL), ('A2', 'O1', 'OA-2', 'A1')");
      // Only A2 has an AP item, so the join yields the single row of A2.
      st.executeUpdate("INSERT INTO TBAP_ITEM VALUES ('P2', 'A2')");
      // The column expression must find the parent's reference by itself, because the WHERE clause
      // joins only order, order action and item.
      try (ResultSet rs = st.executeQuery("SELECT " + row.getColumnName(parentRefNum) + " FROM " + row.getTableName()
          + " WHERE TBORDER.ORDER_UNIT_ID = TBORDER_ACTION.ORDER_ID AND TBAP_ITEM.ORDER_ACTION_ID = TBORDER_ACTION.ORDER_UNIT_ID")) {
        rs.next();
        row.setAttribute(rs, 1, parentRefNum);
      }
    }
    assertEquals("OA-1", row.getparentOrderActionRefNum());
  }
}
