/*
 * Exercises the base service behaviour through DomainsValidValuesService and an in-process
 * invocation. The program starts once per class, and each test signs in a client to get a ticket
 * and an ordering context. Tests change the context (unknown ticket, null locale) or the domain
 * name to check the exact refusal each case gives. The last test checks that invoking a service in
 * process leaves the caller's EPI session current and its transaction active, even when the
 * service fails.
 */
package mellano.oms.cih.services.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.OrderingDomainBasicRVT;
import com.mellano.cih.services.orderingactivities.lib.RetrieveCatalogProductForConfigurationInput;
import com.mellano.svcparams.IOmsServicesRetrieveCatalogProductForConfigurationInputs;
import com.mellano.svcparams.IOmsServicesRetrieveCatalogProductForConfigurationResults;

class BaseServicesTest {

  /**
   * Static, but reassigned in signIn before each test and closed in signOut after it.
   */
  private static String ticket;
  private OrderingContext ctx;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void signIn() throws Exception {
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  /**
   * Builds the service for the signed-in context and the given domain; execute then fills its rvts
   * array.
   */
  private DomainsValidValuesService domainService(String domain) {
    DomainsValidValuesService service = Factory.CreateAnon(DomainsValidValuesService.class);
    service.setContext(ctx);
    service.setDomainName(domain);
    return service;
  }

  @Test
  void domainValidValuesGiveEachCodeOfTheDomain() throws Exception {
    DomainsValidValuesService service = domainService("BooleanVal");
    service.execute();
    OrderingDomainBasicRVT[] values = service.rvts;
    // The codes come out in the service's order, which must match the order of the domain's own
    // valid values.
    List codes = new ArrayList();
    for (OrderingDomainBasicRVT v : values)
      codes.add(v.getValueAsString());
    List expected = new ArrayList();
    for (Object v : BooleanValTP.def.getValidValues())
      expected.add(((BooleanValTP.BooleanVal) v).getCode());
    assertEquals(expected, codes);
    // BooleanVal must at least hold the codes 0 and 1, so an empty domain cannot pass the
    // comparison above.
    assertTrue(codes.containsAll(List.of("0", "1")));
  }

  @Test
  void aDomainWithoutValuesIsRefused() {
    InvalidUsageException e = assertThrows(InvalidUsageException.class, () -> domainService("NoSuchDomain").execute());
    // An unknown domain name has no values, and the refusal carries message 1000663.
    assertTrue(e.getMessage().contains("1000663"), e.getMessage());
  }

  @Test
  void aTicketWithoutSessionIsRefused() {
    // Only this context's token changes; the session opened under the real ticket is still closed
    // in signOut.
    ctx.setSecurityToken("unknown");
    InvalidUsageException e = assertThrows(InvalidUsageException.class, () -> domainService("BooleanVal").execute());
    assertEquals("Invalid ticket: unknown", e.getMessage());
  }

  @Test
  void aMissingLocaleIsRefused() {
    // A null locale is refused with exactly this message before any domain values are read.
    ctx.setLocale(null);
    InvalidUsageException e = assertThrows(InvalidUsageException.class, () -> domainService("BooleanVal").execute());
    assertEquals("Locale is null", e.getMessage());
  }

  /** As a mass line's job runs its services: in the session of its message, inside its transaction. */
  @Test
  void aServiceRunInProcessLeavesItsCallerInItsOwnSessionAndTransaction() throws Exception {
    // A caller session and transaction of its own, set up the way a mass line's job holds them,
    // and current before the call.
    EpiSessionContext caller = EpiSessionContext.create();
    caller.setCurrentSession();
    IlSession.startTransaction();
    try {
      IOmsServicesRetrieveCatalogProductForConfigurationInputs in = new IOmsServicesRetrieveCatalogProductForConfigurationInputs();
      in.setOrderingContext(ctx);
      in.setApplicationContext(new ApplicationContext());
      in.setRetrieveCatalogProductForConfigurationInput(new RetrieveCatalogProductForConfigurationInput());
      // the request without an offer is refused after the service made the user's session current
      assertThrows(Exception.class, () -> InprocServiceInvoker.create().invokeService(
          "mellano.oms.cih.services.orderingactivities.RetrieveCatalogProductForConfigurationService",
          IOmsServicesRetrieveCatalogProductForConfigurationResults.class.getName(), in, InprocServiceInvoker.DispatcherType.MDB));
      // Same session object as before the call, so the service's change of session did not outlive
      // it.
      assertSame(caller, EpiSessionContext.getCurrentSession());
      // The failed call does not end the caller's transaction.
      assertTrue(IlSession.getCurrentTransaction().isActive());
    } finally {
      // Ends the transaction with false and terminates the caller session even when an assertion
      // fails.
      IlSession.endTransaction(false);
      caller.terminate();
    }
  }
}
