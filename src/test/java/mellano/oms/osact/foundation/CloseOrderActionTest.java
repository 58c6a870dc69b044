/*
 * Calls fixVersionDates on both close activities with an ApObjAttachment, and each test passes if
 * no exception is thrown. Ilinitializer.isOldVersioningMechanismUsed is a static flag that one
 * test changes. It is read when each test instance is built and written back in leave.
 */
package mellano.oms.osact.foundation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import mellano.oms.apcore.ApObjAttachment;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** fixVersionDates of the old versioning (CloseOrderActionOrig) and of the new (CloseOrderAction). */
class CloseOrderActionTest {

  private final IlSession session = new IlSession("CloseOrderActionTest");
  /**
   * JUnit builds a new instance for each test, so this holds the flag's value from before that
   * test runs.
   */
  private final boolean oldVersioning = Ilinitializer.isOldVersioningMechanismUsed;

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    Ilinitializer.isOldVersioningMechanismUsed = oldVersioning;
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void versionDatesOfAnObjectThatIsNoItemAreFixedWithoutLookingForSubItems() {
    CloseOrderActionOrig action = Factory.CreateAnon(CloseOrderActionOrig.class);
    ApObjAttachment attachment = Factory.CreateAnon(ApObjAttachment.class);
    assertDoesNotThrow(() -> action.fixVersionDates(attachment));
  }

  @Test
  void withTheNewVersioningVersionDatesOfAnObjectThatIsNoItemAreFixedWithoutLookingForSubItems() {
    // The flag is set before the action is created and before fixVersionDates runs.
    Ilinitializer.isOldVersioningMechanismUsed = false;
    CloseOrderAction action = Factory.CreateAnon(CloseOrderAction.class);
    ApObjAttachment attachment = Factory.CreateAnon(ApObjAttachment.class);
    assertDoesNotThrow(() -> action.fixVersionDates(attachment));
  }
}
