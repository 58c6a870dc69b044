/*
 * Checks that a VersionManager works out the catalog version id from the static version settings
 * once and keeps it. Each static is saved when the test instance is made and restored afterwards,
 * because the test overwrites them.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.oms.infra.Factory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VersionManagerTest {

  private final String number = VersionManager.versionNumber;
  private final String type = VersionManager.versionType;
  private final String idString = VersionManager.ms_currentVersionIdString;
  private final int id = VersionManager.ms_PcVersionId;

  @AfterEach
  void restore() {
    VersionManager.versionNumber = number;
    VersionManager.versionType = type;
    VersionManager.ms_currentVersionIdString = idString;
    VersionManager.ms_PcVersionId = id;
  }

  @Test
  void aNewManagerWorksOutTheCatalogVersionOnceAndKeepsIt() {
    VersionManager.versionType = "Number";
    VersionManager.versionNumber = "3.12.5";
    VersionManager manager = Factory.CreateAnon(VersionManager.class);
    // With type Number, 3.12.5 gives 3*10000 + 12*100 + 5 = 31205.
    assertEquals(31205, manager.getCurrentVersionIdVal());
    VersionManager.versionNumber = "4.0.0";
    // The later versionNumber change is ignored. The shared id string is __ followed by the kept
    // id.
    assertEquals(31205, manager.getCurrentVersionIdVal());
    assertEquals("__31205", VersionManager.ms_currentVersionIdString);
  }
}
