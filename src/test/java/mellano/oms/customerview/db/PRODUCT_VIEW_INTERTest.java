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

/** The product view gives each main item once, with its product's line of business. */
class PRODUCT_VIEW_INTERTest {

  private final IlSession session = new IlSession("PRODUCT_VIEW_INTERTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    sql("INSERT INTO TBCATEGORY (CATEGORY_ID, LINE_OF_BUSINESS) VALUES ('PV-C1', 'WIRELESS')",
        "INSERT INTO TBCATEGORY (CATEGORY_ID, LINE_OF_BUSINESS) VALUES ('PV-C2', 'WIRELINE')",
        "INSERT INTO TBCATALOG_ITEM_CTG (CID, PCVERSION_ID, CATEGORY_ID) VALUES ('PV-P1', 1, 'PV-C2')",
        "INSERT INTO TBPRODUCT (CID, PCVERSION_ID) VALUES ('PV-P1', 1)",
        "INSERT INTO TBPRODUCT (CID, PCVERSION_ID) VALUES ('PV-P2', 1)",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, PRODUCT_DEF_ID, PRODUCT_DEF_VER, MAIN_IND) VALUES ('PV-1', '1', 'PV-P1', 1, '1')",
        "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, PRODUCT_DEF_ID, PRODUCT_DEF_VER, MAIN_IND) VALUES ('PV-2', '1', 'PV-P2', 1, '1')");
  }

  @AfterEach
  void stop() throws Exception {
    sql("DELETE FROM TBAP_ITEM WHERE AP_ID LIKE 'PV-%'",
        "DELETE FROM TBPRODUCT WHERE CID LIKE 'PV-%'", "DELETE FROM TBCATALOG_ITEM_CTG WHERE CID LIKE 'PV-%'",
        "DELETE FROM TBCATEGORY WHERE CATEGORY_ID LIKE 'PV-%'");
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
        ResultSet rs = st.executeQuery(PRODUCT_VIEW_INTER.atch__PRODUCT_VIEW_INTER__Query + " ORDER BY I.AP_ID")) {
      while (rs.next())
        if (rs.getString("AP_ID").startsWith("PV-"))
          rows.add(rs.getString("AP_ID") + " " + rs.getString("LINE_OF_BUSINESS"));
    }
    assertEquals(List.of("PV-1 WIRELINE", "PV-2 null"), rows);
  }
}
