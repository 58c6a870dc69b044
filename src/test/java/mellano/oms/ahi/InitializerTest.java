/*
 * Constructing an Initializer with a settings map applies two settings:
 * includeOrderIdInSyncCriteria to the static Criteria.includeOrderId, and
 * activityErrorHandlingMode to the ActivityErrorHandlingMode singleton. Both are global, so the
 * field captures the flag when the test object is built. After each test, restore puts the flag
 * back and sets the mode to OmsException.
 */
package mellano.oms.ahi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import mellano.epi.management.ManagementException;
import mellano.oms.ahi.ahsynch.Criteria;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class InitializerTest {

  private final boolean includeOrderId = Criteria.includeOrderId;

  @AfterEach
  void restore() {
    Criteria.includeOrderId = includeOrderId;
    ActivityErrorHandlingMode.getInstance().setMode("OmsException");
  }

  private static HashMap settings(Object includeOrderId, String mode) {
    HashMap s = new HashMap();
    s.put("includeOrderIdInSyncCriteria", includeOrderId);
    s.put("activityErrorHandlingMode", mode);
    return s;
  }

  @Test
  void theSettingsSetTheSyncCriteriaAndTheActivityErrorHandling() throws Exception {
    // The mode is matched without regard to case, so bOTH selects both.
    new Initializer(settings(Boolean.FALSE, "bOTH"));
    assertFalse(Criteria.includeOrderId);
    assertTrue(ActivityErrorHandlingMode.getInstance().isBoth());
    // A mode name it does not recognise, Other, leaves isOmsException true.
    new Initializer(settings(Boolean.TRUE, "Other"));
    assertTrue(Criteria.includeOrderId);
    assertTrue(ActivityErrorHandlingMode.getInstance().isOmsException());
  }

  @Test
  void aSyncCriteriaSettingThatIsNoBooleanFailsTheStart() {
    // The setting must be a Boolean object; the string false fails the constructor with
    // ManagementException.
    assertThrows(ManagementException.class, () -> new Initializer(settings("false", "Both")));
  }
}
