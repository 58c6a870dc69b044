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

/** The ordered product view gives each ordered main item once, with its product's line of business. */
class ORDERED_PRODUCT_VIEW_INTERTest {

  private final IlSession session = new IlSession("ORDERED_PRODUCT_VIEW_INTERTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    sql("INSERT INTO TBCATEGORY (CATEGORY_ID, LINE_OF_BUSINESS) VALUES ('OPV-C1', 'WIRELESS')",
        "INSERT INTO TBCATEGORY (CATEGORY_ID, LINE_OF_BUSINESS) VALUES ('OPV-C2', 'WIRELINE')",
        "INSERT INTO TBCATALOG_ITEM_CTG (CID, PCVERSION_ID, CATEGORY_ID) VALUES ('OPV-P1', 1, 'OPV-C2')",
        "INSERT INTO TBPRODUCT (CID, PCVERSION_ID) VALUES ('OPV-P1', 1)",
        "INSERT INTO TBPRODUCT (CID, PCVERSION_ID) VALUES ('OPV-P2', 1)",
        "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, STATUS) VALUES ('OPV-A1', 'OPV-O1', 'OR')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, PRODUCT_DEF_ID, PRODUCT_DEF_VER, MAIN_IND, ORDER_ACTION_ID) VALUES ('OPV-1', '1', 'OPV-P1', 1, '1', 'OPV-A1')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, PRODUCT_DEF_ID, PRODUCT_DEF_VER, MAIN_IND, ORDER_ACTION_ID) VALUES ('OPV-2', '1', 'OPV-P2', 1, '1', 'OPV-A1')");
  }

  @AfterEach
  void stop() throws Exception {
    sql("DELETE FROM TBAP_ITEM WHERE AP_ID LIKE 'OPV-%'", "DELETE FROM TBORDER_ACTION WHERE ORDER_UNIT_ID LIKE 'OPV-%'",
        "DELETE FROM TBPRODUCT WHERE CID LIKE 'OPV-%'", "DELETE FROM TBCATALOG_ITEM_CTG WHERE CID LIKE 'OPV-%'",
        "DELETE FROM TBCATEGORY WHERE CATEGORY_ID LIKE 'OPV-%'");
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
  void eachItemComesOnceWithTheLineOfBusinessOfItsProductsCategory() throws Exception {
    List<String> rows = new ArrayList<>();
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement();
        ResultSet rs = st.executeQuery(ORDERED_PRODUCT_VIEW_INTER.atch__ORDERED_PRODUCT_VIEW_INTER__Query + " ORDER BY TBAP_ITEM.AP_ID")) {
      while (rs.next())
        if (rs.getString("AP_ID").startsWith("OPV-"))
          rows.add(rs.getString("AP_ID") + " " + rs.getString("LINE_OF_BUSINESS") + " " + rs.getString("ORDER_ID"));
    }
    assertEquals(List.of("OPV-1 WIRELINE OPV-O1", "OPV-2 null OPV-O1"), rows);
  }
}
