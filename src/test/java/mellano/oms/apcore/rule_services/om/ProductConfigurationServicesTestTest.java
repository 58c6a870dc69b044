package mellano.oms.apcore.rule_services.om;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import mellano.bpm.DbUtil;
import mellano.epi.management.Bootstrap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The assigned item of a status, state and main indicator is read from its rows. */
class ProductConfigurationServicesTestTest {

  /** The start opens the program's database. */
  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterEach
  void stop() throws Exception {
    try (Connection con = DbUtil.getConnection();
        PreparedStatement st = con.prepareStatement("DELETE FROM TBAP_ITEM WHERE AP_ID = 'PCST-1'")) {
      st.executeUpdate();
    }
    Bootstrap.shutdown();
  }

  /** A row of the item PCST-1 in state AS, main, from the given year on, open to 2100. */
  private static void row(String version, String status, int year) throws Exception {
    try (Connection con = DbUtil.getConnection();
        PreparedStatement st = con.prepareStatement("INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, STATE, STATUS, MAIN_IND,"
            + " START_DATE, END_DATE) VALUES ('PCST-1', ?, 'AS', ?, '1', ?, ?)")) {
      st.setString(1, version);
      st.setString(2, status);
      st.setTimestamp(3, Timestamp.valueOf(year + "-01-01 00:00:00"));
      st.setTimestamp(4, Timestamp.valueOf("2100-01-01 00:00:00"));
      st.executeUpdate();
    }
  }

  @Test
  void theItemIsFoundByItsRowOfTheStatusWhenALaterRowHasAnother() throws Exception {
    row("1", "AC", 2020);
    row("2", "SU", 2021);
    assertEquals("PCST-1", ProductConfigurationServicesTest.getAssignedProductID("AC", "AS", "1")
        .getResult(ProductConfigurationServicesTest.AP_ID));
  }
}
