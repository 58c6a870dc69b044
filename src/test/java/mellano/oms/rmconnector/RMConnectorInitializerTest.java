/*
 * Checks that the resource connector initializer copies resource types and statuses from its
 * settings into the static state of RMServices. It also checks that a type entry that is not a
 * code/description pair fails the start. The four static values are read before each test and
 * written back after it, because the initializer overwrites them.
 */
package mellano.oms.rmconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ManagementException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RMConnectorInitializerTest {

  private List<String> types;
  private Map<String, String> typesMap;
  private Map<String, String> decodeMap;
  private String active;

  @BeforeEach
  void keep() {
    types = RMServices.getHandleResourcesTypes();
    typesMap = RMServices.getHandleResourcesTypesMap();
    decodeMap = RMServices.getHandleResourcesDeocdeToCodeMap();
    active = RMServices.getActiveResourceStatus();
  }

  @AfterEach
  void restore() {
    RMServices.setHandleResourcesTypes(types);
    RMServices.setHandleResourcesTypesMap(typesMap);
    RMServices.setHandleResourcesDeocdeToCodeMap(decodeMap);
    RMServices.setActiveResourceStatus(active);
  }

  private static ComplexObj pair(String code, String decode) {
    // A settings entry is a ComplexObj wrapping a two-element array of code and description.
    return new ComplexObj(new Object[] {code, decode});
  }

  @Test
  void theResourceTypesAndStatusesOfTheSettingsReachTheResourceServices() throws Exception {
    HashMap s = new HashMap();
    s.put(RMConnectorInitializer.HANDLE_RESOURCE_TYPES,
        new Object[] {pair("MSISDN", "Mobile number"), pair("IMSI", "SIM identity")});
    s.put(RMConnectorInitializer.RESOURCE_STATUS_TYPES,
        new Object[] {pair("unknown", "X"), pair("active", "ACT")});
    new RMConnectorInitializer(s);
    // Types keep their settings order. One map gives the description by code, the other gives the
    // code by description.
    assertEquals(List.of("MSISDN", "IMSI"), RMServices.getHandleResourcesTypes());
    assertEquals("SIM identity", RMServices.getHandleResourcesTypesMap().get("IMSI"));
    assertEquals("MSISDN", RMServices.getHandleResourcesDeocdeToCodeMap().get("Mobile number"));
    assertEquals("ACT", RMServices.getActiveResourceStatus());
  }

  @Test
  void aResourceTypeThatIsNoPairFailsTheStart() {
    HashMap s = new HashMap();
    // A bare string in place of a pair makes the constructor throw.
    s.put(RMConnectorInitializer.HANDLE_RESOURCE_TYPES, new Object[] {"MSISDN"});
    assertThrows(ManagementException.class, () -> new RMConnectorInitializer(s));
  }
}
