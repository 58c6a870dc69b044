/*
 * Checks that the stateless dispatcher runs a service only for a valid security token. A missing
 * token and an unknown token are each refused with InvalidUsageException, and the session context
 * is left as it was. A ticket from ClientSignIn passes the UAMS ticket check, and the
 * saved-searches service runs with it. Bootstrap starts once for the class from the default
 * settings resource.
 */
package mellano.oms.servicedispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.SearchInfo;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.beans.ClientSignIn;

class StatelessServiceDispatcherTest {

  private static final String SERVICE =
      "mellano.oms.cih.services.search.RetrieveSavedSearchesNamesService";

  /** The inputs of a call: its ordering context, with the caller's security token, and the search. */
  public static class Inputs extends OperationInputs {
    private final OrderingContext context = new OrderingContext();
    private final SearchInfo searchInfo = new SearchInfo();

    Inputs(String token) {
      context.setSecurityToken(token);
      context.setLocale(Locale.ENGLISH);
      // Every call uses the same query name, so only the token differs between calls.
      searchInfo.setQueryName("OrderSearch");
    }

    public SearchInfo getSearchInfo() {
      return searchInfo;
    }

    public OrderingContext getOrderingContext() {
      return context;
    }
  }

  /**
   * Empty result type; only its class name is passed to the dispatcher.
   */
  public static class Results implements OperationResults {
  }

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void aServiceCallWithoutAValidSecurityTokenIsRefusedAndLeavesNoSessionBehind() throws Exception {
    StatelessServiceDispatcher dispatcher = new StatelessServiceDispatcher();
    // Session state is recorded first, so the test can show the refused calls neither set nor
    // cleared it.
    boolean sessionBefore = EpiSessionContext.isSessionSet();
    InvalidUsageException missing = assertThrows(InvalidUsageException.class,
        () -> dispatcher.executeService(SERVICE, Results.class.getName(), new Inputs(null)));
    // A null token fails for its absence.
    assertEquals("security token is missing from the context", missing.getMessage());
    InvalidUsageException unknown = assertThrows(InvalidUsageException.class,
        () -> dispatcher.executeService(SERVICE, Results.class.getName(), new Inputs("no-such-ticket")));
    // A token that was never issued gets the time-out message.
    assertEquals("Security token has exceeded the time out", unknown.getMessage());
    assertEquals(sessionBefore, EpiSessionContext.isSessionSet());
  }

  @Test
  void aTicketOfTheSignInIsValidAndAServiceCalledWithItRuns() throws Exception {
    // The ticket is checked directly against UAMS before the dispatcher is given it.
    String ticket = ClientSignIn.signIn();
    assertTrue(UamsImplService.getInstance().isTicketValid(ticket));
    assertFalse(UamsImplService.getInstance().isTicketValid("made-up-ticket"));
    // Only a non-null result is required, since Results has nothing to compare.
    assertNotNull(new StatelessServiceDispatcher().executeService(SERVICE, Results.class.getName(),
        new Inputs(ticket)));
  }
}
