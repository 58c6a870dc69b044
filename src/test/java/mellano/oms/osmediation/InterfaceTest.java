/*
 * Checks that readInterfaceResponse turns a GetAvailableResources reply into one DispResource per
 * resource, in the reply's order, and adds them to the holder's list on the business side.
 * Bootstrap is started from the bundled settings and a session is made current before the read,
 * and finally undoes both.
 */
package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.epi.datamanager.Side;
import mellano.epi.management.Bootstrap;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.omsinterface.GetAvailableResourcesResponse;
import mellano.oms.omsinterface.Resource;
import mellano.oms.osact.resource.DispResource;

import org.junit.jupiter.api.Test;

class InterfaceTest {

  @Test
  void eachElementOfAReplyIsReadIntoItsOwnBusinessObject() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    IlSession session = new IlSession("InterfaceTest");
    session.setCurrentIlSession();
    try {
      GetAvailableResourcesResponse reply = new GetAvailableResourcesResponse();
      for (String value : new String[] {"0501000001", "0501000002"}) {
        Resource resource = new Resource();
        resource.setresourceValue(value);
        reply.addResource(resource);
      }
      ListSetHolder out = new ListSetHolder(new TypedListSet(Object.class));
      OssInterface.getOssInstance().readInterfaceResponse("GetAvailableResources", reply, null, out, Side.bizCN);
      StringBuilder values = new StringBuilder();
      for (Object o : out.value)
        values.append(((DispResource) o).getvalue()).append(' ');
      // Each value is followed by a space, so two resources give both values in order and end with
      // a trailing space; a missing or reordered element changes the string.
      assertEquals("0501000001 0501000002 ", values.toString());
    } finally {
      session.popCurrentSession();
      session.terminate();
      Bootstrap.shutdown();
    }
  }
}
