package mellano.oms.ics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static mellano.oms.osmediation.OutsideSystemsCallTest.context;
import static mellano.oms.osmediation.OutsideSystemsCallTest.provideOffer;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import mellano.epi.management.Bootstrap;
import mellano.oms.api.IcsInterfaceBean;
import mellano.oms.cih.services.caching.ProductCatalogFileTest;
import mellano.oms.infra.domains.OmsDomain;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The negotiable steps of an ICS order action (auto mode) are run by the IC server, not left to a user. */
class IcsAutoModeTest {

  @TempDir
  Path dir;

  @AfterEach
  void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void theStepsOfAnIcsProvideOfferAreRunWithoutAUserUpToTheNoticeToBilling() throws Exception {
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml", "OfferHierarchyMode", "false");
    new IcsInterfaceBean().provideOffer(provideOffer("100"), context("ProvideOffer"));

    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT A.IS_EXCEPTION FROM TBASSIGNMENT A JOIN TBORDER O"
            + " ON O.ORDER_UNIT_ID = A.ORDER_ID WHERE O.CUSTOMER_ID = ? AND A.STEP_IMPL_FUNC LIKE '%NotifyBilling'")) {
      st.setString(1, "100");
      try (ResultSet rs = st.executeQuery()) {
        // the configuration, negotiation and installation ran on their own: the process waits at the notice to billing
        assertTrue(rs.next(), "the ICS order action's process did not reach the notice to billing");
        assertEquals("0", rs.getString(1));
      }
    }
  }
}
