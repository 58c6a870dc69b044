/*
 * Boots the runtime once for the class, then runs the product offering instance retrieval service
 * through the OMS service executor with inputs naming an offer instance that no store holds. The
 * executor is given the service class name and the Results class name. The nested Inputs supplies
 * the context, the id and the mask through its getters. The test expects the call to get as far as
 * looking the instance up and to fail there with EntityNotFoundException.
 */
package com.mellano.ordering.services.productdomain.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import mellano.epi.management.Bootstrap;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.infra.IlSession;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.ordering.services.base.OmsServiceExecutor;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.customerdomain.customerorder.OrderingContext;
import com.mellano.services.productdomain.product.ProductOfferingInstanceMask;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RetrieveProductOfferingInstanceServiceTest {

  /** The inputs of a call: its ordering context, the offer instances and the mask. */
  public static class Inputs extends OperationInputs {
    /**
     * The context is created once for each Inputs and the getter returns that same object, so the
     * locale the test sets on it reaches the service.
     */
    private final OrderingContext context = new OrderingContext();

    public OrderingContext getOrderingContext() {
      return context;
    }

    public String[] getProductOfferingInstanceID() {
      // Each call returns a new one-element array holding an id that matches no stored instance,
      // so the lookup ends in not found.
      return new String[] {"no-such-offer-instance"};
    }

    public ProductOfferingInstanceMask getReturnMask() {
      return ProductOfferingInstanceMask.COMPLETE;
    }
  }

  /**
   * Has no members; the call throws before any result would be mapped into it.
   */
  public static class Results implements OperationResults {
  }

  @BeforeAll
  static void start() throws Exception {
    // Starts the runtime before any session or sign-in exists; the AfterAll shutdown is its
    // counterpart.
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void inOfferHierarchyModeTheServiceLooksTheOfferInstanceUp() throws Exception {
    IlSession session = new IlSession("RetrieveProductOfferingInstanceServiceTest");
    Inputs inputs = new Inputs();
    inputs.getOrderingContext().setLocaleString("en");
    // The ticket from the sign-in goes to the executor together with the session.
    String ticket = ClientSignIn.signIn();
    try {
      // the offer hierarchy mode lets the call through to the lookup of the instance
      EntityNotFoundException e = assertThrows(EntityNotFoundException.class, () -> new OmsServiceExecutor()
          .executeService(RetrieveProductOfferingInstanceService.class.getName(), Results.class.getName(),
              inputs, ticket, session));
      // The message is compared as an exact string, so any change to the service's not-found
      // message breaks this assertion.
      assertEquals("ProductOrderingInstanceID", e.getMessage());
    } finally {
      // The pop is guarded by an identity check, so the session is popped only while it is still
      // the thread's current session; terminate runs in either case.
      if (IlSession.getSession() == session)
        session.popCurrentSession();
      session.terminate();
    }
  }
}
