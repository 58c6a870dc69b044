/*
 * Checks that ApController.handleNewProduct leaves no lock on a product whose initSubTree throws.
 * Both helper classes are abstract and are instantiated through Instances.newInstance. The product
 * returns a set order action whose lockOrderAction succeeds at once, and its initSubTree throws an
 * IllegalStateException.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertFalse;

import mellano.epi.lock.LockManagerFactory;
import mellano.epi.reflect.Instances;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.Test;

class ApControllerTest {

  /** An order action that locks at once. */
  public abstract static class FreeOrderAction extends OmOrderAction {
    @Override
    public ErrorCode lockOrderAction() {
      return ErrorCode.successCN;
    }
  }

  /** A new product of that order action whose sub tree fails to initialize with an exception. */
  public abstract static class FailingProduct extends ApPricePlan {
    /**
     * This field is set directly by the test, and getOrderAction returns it.
     */
    OmOrderAction orderAction;

    @Override
    public OmOrderAction getOrderAction() {
      return orderAction;
    }

    @Override
    public ErrorCode initSubTree() {
      throw new IllegalStateException("sub tree");
    }
  }

  @Test
  void aNewProductIsUnlockedWhenItsSubTreeInitializationThrows() {
    IlSession session = new IlSession("ApControllerTest");
    session.setCurrentIlSession();
    try {
      FailingProduct product = (FailingProduct) Instances.newInstance(FailingProduct.class);
      product.orderAction = (OmOrderAction) Instances.newInstance(FreeOrderAction.class);
      // The call has to return normally for the test to pass, so the exception thrown by
      // initSubTree must not leave handleNewProduct.
      ApController.handleNewProduct(product);
      // The lock is checked with the global lock manager on the product itself.
      assertFalse(LockManagerFactory.get().isLocked(product));
    } finally {
      session.popCurrentSession();
      session.terminate();
    }
  }
}
