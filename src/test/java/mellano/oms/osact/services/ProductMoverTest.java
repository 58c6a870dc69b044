/*
 * Checks that execute returns errorCN for a product move whose current order action has only a
 * fresh order set and whose original product has only a key. Each test runs between
 * startTransaction in enter and endTransaction in leave, and the transaction ends before the
 * session is popped and terminated.
 */
package mellano.oms.osact.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductMoverTest {

  private final IlSession session = new IlSession("ProductMoverTest");
  /**
   * Each key gets the prefix ProductMoverTest-, so the objects of this test carry their own keys.
   */
  private <T> T make(Class<T> cls, String key) {
    return cls.cast(Factory.Create(cls, "ProductMoverTest-" + key));
  }

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
    IlSession.startTransaction();
  }

  @AfterEach
  void leave() {
    // what the test made is taken back
    IlSession.endTransaction(false);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aMoveWhoseCeaseOrderActionIsNotCreatedReturnsAnErrorStatus() {
    OmOrderAction current = make(OmOrderAction.class, "OA1");
    current.setorder(make(OmOrder.class, "order"));
    ProductMover mover = ProductMover.createProductMover();
    mover.setCurrentOrderAction(current);
    mover.setOriginalProduct(make(ApItem.class, "AP1"));
    assertEquals(ErrorCode.errorCN, mover.execute());
  }
}
