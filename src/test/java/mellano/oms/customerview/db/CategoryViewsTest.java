/*
 * Writes a small set of category, catalog link, product, order action and assigned-product rows,
 * all keyed with CV-. It then runs each view's query with an ORDER BY appended and compares only
 * the rows that belong to the test. Bootstrap starts and a session is current around each test,
 * and the rows are deleted before shutdown.
 */
package mellano.oms.customerview.db;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import mellano.bpm.DbUtil;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The product, ordered product and order action views give each row of a main item once, with its product's line of
 * business: two categories, the first product in the second, the second product in none.
 */
class CategoryViewsTest {

  private final IlSession session = new IlSession("CategoryViewsTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    // Only CV-P1 is linked to a category, CV-C2. CV-C1 is linked to no product, so its line of
    // business must not show up, and CV-P2 has no category at all. Both items are main items, each
    // of its own action of order CV-O1.
    sql("INSERT INTO TBCATEGORY (CATEGORY_ID, LINE_OF_BUSINESS) VALUES ('CV-C1', 'WIRELESS')",
        "INSERT INTO TBCATEGORY (CATEGORY_ID, LINE_OF_BUSINESS) VALUES ('CV-C2', 'WIRELINE')",
        "INSERT INTO TBCATALOG_ITEM_CTG (CID, PCVERSION_ID, CATEGORY_ID) VALUES ('CV-P1', 1, 'CV-C2')",
        "INSERT INTO TBPRODUCT (CID, PCVERSION_ID) VALUES ('CV-P1', 1)",
        "INSERT INTO TBPRODUCT (CID, PCVERSION_ID) VALUES ('CV-P2', 1)",
        "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, STATUS) VALUES ('CV-A1', 'CV-O1', 'OR')",
        "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, STATUS) VALUES ('CV-A2', 'CV-O1', 'OR')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, PRODUCT_DEF_ID, PRODUCT_DEF_VER, MAIN_IND, ORDER_ACTION_ID) VALUES ('CV-1', '1', 'CV-P1', 1, '1', 'CV-A1')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, PRODUCT_DEF_ID, PRODUCT_DEF_VER, MAIN_IND, ORDER_ACTION_ID) VALUES ('CV-2', '1', 'CV-P2', 1, '1', 'CV-A2')");
  }

  @AfterEach
  void stop() throws Exception {
    // Assigned products and actions are deleted before the products and categories they refer to.
    sql("DELETE FROM TBAP_ITEM WHERE AP_ID LIKE 'CV-%'", "DELETE FROM TBORDER_ACTION WHERE ORDER_UNIT_ID LIKE 'CV-%'",
        "DELETE FROM TBPRODUCT WHERE CID LIKE 'CV-%'", "DELETE FROM TBCATALOG_ITEM_CTG WHERE CID LIKE 'CV-%'",
        "DELETE FROM TBCATEGORY WHERE CATEGORY_ID LIKE 'CV-%'");
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  /** The rows of the query that are of this test, each its columns separated by blanks, the first column the key. */
  private static List<String> rows(String query, String... columns) throws Exception {
    List<String> rows = new ArrayList<>();
    // Opens its own connection through DbUtil; the connection, statement and result set close on
    // leaving the block, even on failure.
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(query)) {
      while (rs.next())
        if (rs.getString(columns[0]).startsWith("CV-")) {
          List<String> row = new ArrayList<>();
          for (String c : columns)
            row.add(rs.getString(c));
          rows.add(String.join(" ", row));
        }
    }
    return rows;
  }

  @Test
  void eachItemOfTheProductViewComesOnceWithTheLineOfBusinessOfItsProductsCategory() throws Exception {
    // One row per item: CV-1 takes WIRELINE from category CV-C2, and CV-2 has no line of business.
    assertEquals(List.of("CV-1 WIRELINE", "CV-2 null"),
        rows(PRODUCT_VIEW_INTER.atch__PRODUCT_VIEW_INTER__Query + " ORDER BY I.AP_ID", "AP_ID", "LINE_OF_BUSINESS"));
  }

  @Test
  void eachItemOfTheOrderedProductViewComesOnceWithTheLineOfBusinessOfItsProductsCategory() throws Exception {
    // Both items reach order CV-O1 through their actions.
    assertEquals(List.of("CV-1 WIRELINE CV-O1", "CV-2 null CV-O1"),
        rows(ORDERED_PRODUCT_VIEW_INTER.atch__ORDERED_PRODUCT_VIEW_INTER__Query + " ORDER BY TBAP_ITEM.AP_ID",
            "AP_ID", "LINE_OF_BUSINESS", "ORDER_ID"));
  }

  @Test
  void eachOrderActionComesOnceWithTheLineOfBusinessOfItsProductsCategory() throws Exception {
    // Keyed by action: each action appears once, with its item and that item's line of business.
    assertEquals(List.of("CV-A1 WIRELINE CV-1", "CV-A2 null CV-2"),
        rows(ORDER_ACTION_VIEW_INTER.atch__ORDER_ACTION_VIEW_INTER__Query + " ORDER BY OA.ORDER_UNIT_ID",
            "ORDER_UNIT_ID", "LINE_OF_BUSINESS", "AP_ID"));
  }
}
