/*
 * Sets a parent relation through its Val setter on an anonymous DispOrderAction and reads it back.
 * assertSame requires the getter to return the very same constant, not an equal copy.
 */
package mellano.oms.osact.foundation;

import static org.junit.jupiter.api.Assertions.assertSame;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionParentRelationTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DispOrderActionTest {

  private final IlSession session = new IlSession("DispOrderActionTest");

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
  void aParentRelationSetThroughItsValSetterIsReadBack() {
    DispOrderAction disp = Factory.CreateAnon(DispOrderAction.class);
    disp.setParentRelationVal(OrderActionParentRelationTP.AM);
    assertSame(OrderActionParentRelationTP.AM, disp.getParentRelationVal());
  }
}
