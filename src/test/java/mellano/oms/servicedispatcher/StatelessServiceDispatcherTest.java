package mellano.oms.servicedispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;

class StatelessServiceDispatcherTest {

  private static final String SERVICE =
      "mellano.oms.cih.services.search.RetrieveSavedSearchesNamesService";

  /** The inputs of a call: only its ordering context, with the caller's security token. */
  public static class Inputs extends OperationInputs {
    private final OrderingContext context = new OrderingContext();

    Inputs(String token) {
      context.setSecurityToken(token);
    }

    public OrderingContext getOrderingContext() {
      return context;
    }
  }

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
    boolean sessionBefore = EpiSessionContext.isSessionSet();
    InvalidUsageException missing = assertThrows(InvalidUsageException.class,
        () -> dispatcher.executeService(SERVICE, Results.class.getName(), new Inputs(null)));
    assertEquals("security token is missing from the context", missing.getMessage());
    InvalidUsageException unknown = assertThrows(InvalidUsageException.class,
        () -> dispatcher.executeService(SERVICE, Results.class.getName(), new Inputs("no-such-ticket")));
    assertEquals("Security token has exceeded the time out", unknown.getMessage());
    assertEquals(sessionBefore, EpiSessionContext.isSessionSet());
  }
}
