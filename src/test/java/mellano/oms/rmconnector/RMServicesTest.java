/*
 * Checks how RMServices reports failures of the resource system. An availability call for an
 * interface no stub of this class serves answers with the response object held by RMServices,
 * status code 1 and message 3009. Stubs registered through ConnectorSession then play the resource
 * system. An RMValidateException for an undefined activity becomes a failed Resource. Any other
 * failure is thrown as ConnectorSessionException. A request that cannot be mapped is never sent.
 */
package mellano.oms.rmconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Resource;
import mellano.oms.omsinterface._Interface;
import mellano.rm3g.exceptions.ErrorMessages;
import mellano.rm3g.exceptions.RMValidateException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RMServicesTest {

  private final IlSession session = new IlSession("RMServicesTest");

  @BeforeEach
  void enter() throws Exception {
    // Constructed only for its side effect; the instance is not kept.
    new OmsXmlDataStoreManager();
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  private static Context context(String interfaceName) {
    Context c = new Context();
    c.setinterfaceName(interfaceName);
    return c;
  }

  @Test
  void anUnavailableResourceSystemGivesAFailedAvailabilityAnswer() throws Exception {
    RMServices rm = RMServices.getInstance();
    _Interface answer = rm.getAvailableResources(new _Interface(), context("GetAvailableResources"));
    // The answer carries the very response object held by the singleton.
    assertSame(rm.getGetAvailableResourcesResponse(),
        answer.getGetAvailableResources().getGetAvailableResourcesResponse());
    assertEquals("1", rm.getResourceManagerStatus().getcode());
    assertEquals(3009, session.getMessageStack().pop().getMsgId());
  }

  @Test
  void anActivityThatTheResourceSystemDoesNotDefineComesBackAsAFailedResource() throws Exception {
    ConnectorSession.register("RMServicesTest-noActivity", RMServices.gethandleResources(), (params, option) -> {
      // The validation error travels as the cause of an IllegalStateException. Its first and third
      // parameters end up as the failed Resource's activity name and resource value.
      RMValidateException e = new RMValidateException("no activity");
      e.setMessageRepository(ErrorMessages.FLOW_NO_ACTIVITY_DEFINED);
      e.setErrorParameters(new Object[] {"Reserve", "MSISDN", "0501234567"});
      throw new IllegalStateException(e);
    });
    _Interface answer = RMServices.getInstance().handleResources(new _Interface(), context("RMServicesTest-noActivity"));
    Resource failed = (Resource) answer.getHandleResources().getHandleResourcesResponse().getResource().iterator().next();
    assertEquals("Reserve", failed.getactivityName());
    assertEquals("0501234567", failed.getresourceValue());
    // Status code 1 marks the resource as failed, as in the availability answer.
    assertEquals("1", failed.getResourceManagerStatus().getcode());
  }

  @Test
  void anyOtherFailureOfTheResourceSystemIsThrownOn() {
    ConnectorSession.register("RMServicesTest-down", RMServices.gethandleResources(), (params, option) -> {
      // A connection failure is not a validation error, so it does not become a failed Resource.
      throw new java.net.ConnectException("resource system down");
    });
    assertThrows(ConnectorSessionException.class,
        () -> RMServices.getInstance().handleResources(new _Interface(), context("RMServicesTest-down")));
  }

  @Test
  void aRequestThatCannotBeMappedIsNotSentAndComesBackFailed() throws Exception {
    java.util.List<Object[]> sent = new java.util.ArrayList<>();
    // The stub records any call, so the test can show that none was made.
    ConnectorSession.register("RMServicesTest-unmapped", RMServices.gethandleResources(), (params, option) -> {
      sent.add(params);
      return null;
    });
    Resource asked = new Resource();
    // A resource with only a pool id set is the request that cannot be mapped.
    asked.setpoolId("A1");
    mellano.oms.omsinterface.HandleResourcesRequest request = new mellano.oms.omsinterface.HandleResourcesRequest();
    request.addResource(asked);
    mellano.oms.omsinterface.HandleResources handle = new mellano.oms.omsinterface.HandleResources();
    handle.setHandleResourcesRequest(request);
    _Interface data = new _Interface();
    data.setHandleResources(handle);
    _Interface answer = RMServices.getInstance().handleResources(data, context("RMServicesTest-unmapped"));
    // Nothing reached the stub, yet the answer still holds one failed Resource.
    assertEquals(0, sent.size());
    Resource failed = (Resource) answer.getHandleResources().getHandleResourcesResponse().getResource().iterator().next();
    assertEquals("1", failed.getResourceManagerStatus().getcode());
  }
}
