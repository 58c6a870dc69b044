package mellano.oms.customerview.db;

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

/** The order action view gives each order action of a main item once, with its product's line of business. */
class ORDER_ACTION_VIEW_INTERTest {

  private final IlSession session = new IlSession("ORDER_ACTION_VIEW_INTERTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    sql("INSERT INTO TBCATEGORY (CATEGORY_ID, LINE_OF_BUSINESS) VALUES ('OAV-C1', 'WIRELESS')",
        "INSERT INTO TBCATEGORY (CATEGORY_ID, LINE_OF_BUSINESS) VALUES ('OAV-C2', 'WIRELINE')",
        "INSERT INTO TBCATALOG_ITEM_CTG (CID, PCVERSION_ID, CATEGORY_ID) VALUES ('OAV-P1', 1, 'OAV-C2')",
        "INSERT INTO TBPRODUCT (CID, PCVERSION_ID) VALUES ('OAV-P1', 1)",
        "INSERT INTO TBPRODUCT (CID, PCVERSION_ID) VALUES ('OAV-P2', 1)",
        "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, STATUS) VALUES ('OAV-A1', 'OAV-O1', 'OR')",
        "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, STATUS) VALUES ('OAV-A2', 'OAV-O1', 'OR')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, PRODUCT_DEF_ID, PRODUCT_DEF_VER, MAIN_IND, ORDER_ACTION_ID) VALUES ('OAV-1', '1', 'OAV-P1', 1, '1', 'OAV-A1')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, PRODUCT_DEF_ID, PRODUCT_DEF_VER, MAIN_IND, ORDER_ACTION_ID) VALUES ('OAV-2', '1', 'OAV-P2', 1, '1', 'OAV-A2')");
  }

  @AfterEach
  void stop() throws Exception {
    sql("DELETE FROM TBAP_ITEM WHERE AP_ID LIKE 'OAV-%'", "DELETE FROM TBORDER_ACTION WHERE ORDER_UNIT_ID LIKE 'OAV-%'",
        "DELETE FROM TBPRODUCT WHERE CID LIKE 'OAV-%'", "DELETE FROM TBCATALOG_ITEM_CTG WHERE CID LIKE 'OAV-%'",
        "DELETE FROM TBCATEGORY WHERE CATEGORY_ID LIKE 'OAV-%'");
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  private static void sql(String... statements) throws Exception {
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement()) {
      for (String s : statements)
        st.executeUpdate(s);
    }
  }

  @Test
  void eachOrderActionComesOnceWithTheLineOfBusinessOfItsProductsCategory() throws Exception {
    List<String> rows = new ArrayList<>();
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement();
        ResultSet rs = st.executeQuery(ORDER_ACTION_VIEW_INTER.atch__ORDER_ACTION_VIEW_INTER__Query + " ORDER BY OA.ORDER_UNIT_ID")) {
      while (rs.next())
        if (rs.getString("ORDER_UNIT_ID").startsWith("OAV-"))
          rows.add(rs.getString("ORDER_UNIT_ID") + " " + rs.getString("LINE_OF_BUSINESS") + " " + rs.getString("AP_ID"));
    }
    assertEquals(List.of("OAV-A1 WIRELINE OAV-1", "OAV-A2 null OAV-2"), rows);
  }
}
