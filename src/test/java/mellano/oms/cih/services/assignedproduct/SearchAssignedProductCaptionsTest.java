/*
 * Starts the program and signs a client in once for the whole class, signing out and shutting down
 * after the last test. The only test searches assigned products with a ProductStatus filter alone.
 * It expects InvalidUsageException whose message begins with message 1000339 and names the primary
 * criteria by their captions, among them "Installation Address ID".
 */
package mellano.oms.cih.services.assignedproduct;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;

class SearchAssignedProductCaptionsTest {

  /**
   * Static because it is opened in the class-wide start and closed in stop.
   */
  private static String ticket;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    // Signed in after the program has started, since the sign-in needs it.
    ticket = ClientSignIn.signIn();
  }

  @AfterAll
  static void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
  }

  @Test
  void aSearchWithoutAPrimaryCriterionNamesThePrimaryCriteriaByTheirCaptions() {
    OrderingContext ctx = ClientSignIn.context(ticket);
    CihFilterInfo status = new CihFilterInfo();
    status.setFilterField("ProductStatus");
    // ProductStatus is not one of the primary criteria, so the search lacks one; no operator code
    // is set on this filter.
    status.setFilterValueList(new Object[] {"AC"});
    SelectionCriteria criteria = new SelectionCriteria();
    criteria.setFilterCriteria(new CihFilterInfo[] {status});
    InvalidUsageException e = assertThrows(InvalidUsageException.class,
        () -> new IOmsStatelessServicesBean().searchAssignedProductOutput(null, ctx, criteria, null, null, null));
    assertTrue(e.getMessage().startsWith("Message 1000339: "), e.getMessage());
    assertTrue(e.getMessage().contains("Installation Address ID"), e.getMessage());
  }
}
