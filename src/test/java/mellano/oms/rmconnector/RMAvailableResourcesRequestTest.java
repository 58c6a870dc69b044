/*
 * Checks that an available-resources request in an interface payload becomes one call to the
 * resource system with criteria, pagination and activity arguments. A stub is registered with
 * ConnectorSession under an interface name; it records the parameters it gets and answers an empty
 * resource list. The context names that interface, so RMServices reaches the stub.
 */
package mellano.oms.rmconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.oms.connector.ConnectorSession;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetAvailableResources;
import mellano.oms.omsinterface.GetAvailableResourcesRequest;
import mellano.oms.omsinterface._Interface;
import mellano.rm3g.interfaces.datatypes.PaginationInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceActivityInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceCriteriaInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceListInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RMAvailableResourcesRequestTest {

  private final IlSession session = new IlSession("RMAvailableResourcesRequestTest");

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

  @Test
  void theAvailabilityRequestIsBuiltAndReachesTheResourceSystem() throws Exception {
    List<Object[]> sent = new ArrayList<>();
    // The stub is bound to the getAvailableResources service under the name the context uses
    // below.
    ConnectorSession.register("RMAvailableTest", RMServices.getgetAvailableResources(), (params, option) -> {
      sent.add(params);
      return new UnifiedResourceListInfo();
    });
    GetAvailableResources available = new GetAvailableResources();
    // An empty request is enough, since only the types of the built arguments are checked.
    available.setGetAvailableResourcesRequest(new GetAvailableResourcesRequest());
    _Interface data = new _Interface();
    data.setGetAvailableResources(available);
    Context context = new Context();
    context.setinterfaceName("RMAvailableTest");

    RMServices.getInstance().getAvailableResources(data, context);

    assertEquals(1, sent.size());
    Object[] params = sent.get(0);
    // params[0] is not checked. Arguments 1 to 3 must be the criteria, pagination and activity
    // objects.
    assertTrue(params[1] instanceof UnifiedResourceCriteriaInfo);
    assertTrue(params[2] instanceof PaginationInfo);
    assertTrue(params[3] instanceof UnifiedResourceActivityInfo);
    // An empty message stack shows the call reported no error.
    assertNull(session.getMessageStack().peek());
  }
}
