package mellano.oms.osact.foundation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import mellano.oms.apcore.ApObjAttachment;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CloseOrderActionTest {

  private final IlSession session = new IlSession("CloseOrderActionTest");
  private final boolean oldVersioning = Ilinitializer.isOldVersioningMechanismUsed;

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
    Ilinitializer.isOldVersioningMechanismUsed = false;
  }

  @AfterEach
  void leave() {
    Ilinitializer.isOldVersioningMechanismUsed = oldVersioning;
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void versionDatesOfAnObjectThatIsNoItemAreFixedWithoutLookingForSubItems() {
    CloseOrderAction action = Factory.CreateAnon(CloseOrderAction.class);
    ApObjAttachment attachment = Factory.CreateAnon(ApObjAttachment.class);
    assertDoesNotThrow(() -> action.fixVersionDates(attachment));
  }
}
