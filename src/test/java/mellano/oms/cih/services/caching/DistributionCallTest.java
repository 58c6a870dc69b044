/*
 * Checks that billing returns a subscriber's distribution from the distribution simulator. The
 * test starts the program in a container with the process and outside-data files and walks an
 * install through the billing test's helper. It then inserts a simulator pay-channel row for the
 * product's root customer. It asks the billing interface for the product's distribution and
 * expects one entry, keyed by the product's subscriber, that holds its two payers. stop signs out,
 * unsets any session left on the thread, shuts down and removes the catalog, in that order.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.BillingInterface;
import mellano.oms.osmediation.MlPayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A subscriber's distribution is asked of billing through the billing connector and answered by the distribution simulator. */
class DistributionCallTest {

  private String ticket;

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    // The walk may leave a current session on the thread, and it is unset only when one is set.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  @Test
  void theDistributionOfABilledProductIsItsSubscribersWithItsPayChannel(@TempDir File dir) throws Exception {
    ProductCatalogFileTest.startWithContainer(dir, "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml");
    ticket = ClientSignIn.signIn();
    OmOrderAction action = BillingCallTest.walkedThroughInstall(new IOmsServicesBean(), ClientSignIn.context(ticket), true);
    ApItem product = action.getAPITEM_RELVal();
    // This is the subscriber id as stored for the product's AP id, and the distribution map is
    // expected to be keyed by it.
    String subscriber = BillingCallTest.subscriberRow(product.getAPIdVal(), product.getsubscriberIDVal());
    // The row must exist before the distribution call, because the simulator reads its pay
    // channels from this table; postpaid id 501 is the one both payers are expected to carry.
    try (Connection con = OmsDomain.dataSource.getConnection(); PreparedStatement st = con.prepareStatement(
        "INSERT INTO PAYER_IDS_SIMULATOR (CUSTOMER_ID, POSTPAID_ID, PREPAID_ID, POSTPAID_NAME) VALUES (?, 501, 502, 'Ann')")) {
      st.setString(1, product.getOwner().getrootCustomerID());
      st.execute();
    }
    // The call fills this raw map, which maps a subscriber to a list of MlPayer.
    HashMap distribution = new HashMap();
    assertSame(ErrorCode.successCN, BillingInterface.getBillingInstance().getSubscriberDistribution(List.of(product), distribution));
    // the subscriber's default one-time and recurring payers are its root customer's postpaid pay channel
    assertEquals(List.of(subscriber), List.copyOf(distribution.keySet()));
    List<MlPayer> payers = (List<MlPayer>) distribution.get(subscriber);
    // Each payer is written as its purpose code, payer id and category code, so the one-time payer
    // gives "OC 501 POST"; the list order is part of what is checked.
    assertEquals(List.of("OC 501 POST", "RC 501 POST"), payers.stream().map(p -> p.getpayingPurpose().getCode() + " "
        + p.getpayerID() + " " + p.getpaymentCategory().getCode()).toList());
  }
}
