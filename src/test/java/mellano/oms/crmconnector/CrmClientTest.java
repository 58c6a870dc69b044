/*
 * Tests CrmClient.doRequest against a fake CRM registered as the client connection CRM_Sync. The
 * fake's lookup returns a home proxy that hands out a bean proxy on every call. The bean records
 * the first three arguments of each call, fails with RemoteException while failuresLeft is
 * positive and otherwise answers a fixed XML document. Each test makes its session current and
 * registers its own fake.
 */
package mellano.oms.crmconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionException;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.oms.infra.IlSession;

import com.cmss.interfaces.CboEjbGen;
import com.cmss.interfaces.CboEjbGenHome;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CrmClientTest {

  /** The CRM system as the connection reaches it: it answers, or fails the first calls. */
  static final class Crm implements ClientConnection {
    /**
     * The one fake allowed to answer: a Crm that is not current refuses lookups, so a fake
     * registered by an earlier test cannot serve this one.
     */
    static Crm current;
    /**
     * Counts lookups, one for each connection the client obtains.
     */
    int lookups;
    /**
     * Decremented on every call, even past zero, so only a positive value means failures remain;
     * Integer.MAX_VALUE never runs out within a test.
     */
    int failuresLeft;
    final List<String> received = new ArrayList<>();

    public String getConnectionId() {
      return "CRM_Sync";
    }

    public Object lookup() {
      if (current != this)
        throw new ClientConnectionException("CRM not reachable");
      lookups++;
      CboEjbGen bean = (CboEjbGen) Proxy.newProxyInstance(getClass().getClassLoader(),
          new Class<?>[] {CboEjbGen.class}, (p, m, a) -> {
            // Each call is recorded as first|second|third argument; the tests expect the first to
            // be the request name.
            received.add(a[0] + "|" + a[1] + "|" + a[2]);
            // Post-decrement: with failuresLeft 2, the first two calls throw and the third
            // answers.
            if (failuresLeft-- > 0)
              throw new RemoteException("CRM busy");
            return "<?xml version=\"1.0\"?><Answer/>";
          });
      return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {CboEjbGenHome.class},
          (p, m, a) -> bean);
    }

    public Object doAs(PrivilegedAction action) {
      // Runs the action directly in the caller's thread.
      return action.run();
    }
  }

  private final IlSession session = new IlSession("CrmClientTest");
  private final Crm crm = new Crm();

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
    Crm.current = crm;
    ClientConnectionManagerFactory.get().add(crm);
  }

  @AfterEach
  void leave() throws Exception {
    // Clearing current makes this fake refuse any later lookup.
    Crm.current = null;
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aRequestReachesTheCrmWithoutItsDocTypeAndItsAnswerGetsOne() throws Throwable {
    String answer = CrmClient.doRequest("CrmContract",
        "<?xml version=\"1.0\"?><!DOCTYPE Data SYSTEM \"d.dtd\"><Data/>", "<Context/>");
    assertEquals(1, crm.received.size());
    // The request reaches the CRM without its DOCTYPE, while the answer, sent without one, comes
    // back with a DOCTYPE added.
    assertFalse(crm.received.get(0).contains("DOCTYPE"));
    assertTrue(crm.received.get(0).startsWith("CrmContract|"));
    assertTrue(answer.contains("<!DOCTYPE Answer SYSTEM"), answer);
  }

  @Test
  void aFailedCallIsRetriedOnAFreshConnection() throws Throwable {
    crm.failuresLeft = 2;
    CrmClient.doRequest("CrmContract", "<Data/>", "<Context/>");
    // Two failures and then a success make three calls, each made on its own lookup.
    assertEquals(3, crm.received.size());
    assertEquals(3, crm.lookups);
  }

  @Test
  void anUnreachableCrmFailsTheRequestAfterTheLastRetry() {
    crm.failuresLeft = Integer.MAX_VALUE;
    assertThrows(RemoteException.class, () -> CrmClient.doRequest("CrmContract", "<Data/>", "<Context/>"));
    // With failures that never run out, the call is made six times before the RemoteException
    // reaches the caller.
    assertEquals(6, crm.received.size());
  }

  @Test
  void aRetriedCallSendsTheRequestTransformedOnceAsTheFirstTry() throws Throwable {
    crm.failuresLeft = 1;
    CrmClient.doRequest("CrmMarked", "<Data/>", "<Context/>");
    assertEquals(2, crm.received.size());
    // CrmMarked wraps the data in Marked; the retry sends exactly the same text, so the wrapping
    // is not applied a second time.
    assertTrue(crm.received.get(0).contains("<Marked><Data/></Marked>"), crm.received.get(0));
    assertEquals(crm.received.get(0), crm.received.get(1));
  }
}
