package mellano.oms.osact.foundation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import mellano.oms.apcore.ApObjAttachment;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CloseOrderActionOrigTest {

  private final IlSession session = new IlSession("CloseOrderActionOrigTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void versionDatesOfAnObjectThatIsNoItemAreFixedWithoutLookingForSubItems() {
    CloseOrderActionOrig action = Factory.CreateAnon(CloseOrderActionOrig.class);
    ApObjAttachment attachment = Factory.CreateAnon(ApObjAttachment.class);
    assertDoesNotThrow(() -> action.fixVersionDates(attachment));
  }
}
