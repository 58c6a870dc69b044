package mellano.oms.ocs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.StringHolder;
import mellano.oms.osact.general.HoldActivityBase;

class AutoLaunchOperationsTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  /** The operation of a code, as the auto-launch finds it: its static method of one argument. */
  private static Method operation(String code) throws Exception {
    StringHolder cls = new StringHolder();
    StringHolder method = new StringHolder();
    AutoLaunch.getOperationByCode(code, cls, method, new StringHolder());
    for (Method m : Class.forName(cls.value).getMethods()) {
      if (m.getName().equals(method.value) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1) {
        return m;
      }
    }
    return null;
  }

  @Test
  void theCodesThatTheProgramRegistersNameAMethodThatTakesTheRequestsInput() throws Exception {
    assertEquals("reactivateHeldActivity", operation(HoldActivityBase.operationCodeCN).getName());
    assertEquals(String.class, operation("ISTA").getParameterTypes()[0]);
    assertTrue(operation("ICSGI").getDeclaringClass().getName().endsWith("IcsGeneratorAndInvoker"));
    StringHolder unknown = new StringHolder();
    AutoLaunch.getOperationByCode("NO-SUCH-CODE", unknown, new StringHolder(), new StringHolder());
    assertNull(unknown.value);
  }
}
