package mellano.oms.opi.user;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;

class OpiDirectUserTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  private static String call(String service, String body) throws Exception {
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String session = bean.connect("oms", "oms", "EN", null);
    return bean.invokeService("mellano.oms.opi.user.OpiUserService::" + service, "<service><header><session ID=\""
        + session + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>" + body + "</body></service>", null);
  }

  @Test
  void theUserServicesAnswerTheDirectUserOfTheSettings() throws Exception {
    String details = call("getUserDetails", "<parameters userId=\"oms\" password=\"oms\"/>");
    assertTrue(details.contains("<body><user userId=\"oms\"/></body>"), details);
    String toDo = call("getToDoList", "<parameters userId=\"oms\" password=\"oms\"/>");
    assertTrue(toDo.contains("<body><user userId=\"oms\""), toDo);
  }
}
