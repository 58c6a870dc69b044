/*
 * Checks that masking clears getter-named properties even when the stored value is a subclass of
 * the getter's declared type, here an ArrayList behind List and an Integer behind Number. Each
 * test runs with its own IlSession, made current before it and popped and terminated after it.
 */
package mellano.oms.cih.services.masking;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.MaskInfo;

class OrderingMaskingAssistTest {

  /** A customer whose setters take the types that its getters declare. */
  public static class Customer {
    /**
     * The runtime type ArrayList differs from the declared List, which is the case under test;
     * creditLimit does the same with Integer behind Number.
     */
    private List<String> phones = new ArrayList<String>(List.of("555-0100"));
    private Number creditLimit = Integer.valueOf(500);

    public List<String> getPhones() {
      return phones;
    }

    public void setPhones(List<String> phones) {
      this.phones = phones;
    }

    public Number getCreditLimit() {
      return creditLimit;
    }

    public void setCreditLimit(Number creditLimit) {
      this.creditLimit = creditLimit;
    }
  }

  private final IlSession session = new IlSession("OrderingMaskingAssistTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    // Pop first so the session is no longer current when it is terminated.
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aPropertyWhoseValueIsOfASubclassOfTheDeclaredTypeIsMasked() throws Exception {
    Customer customer = new Customer();
    // Each mask name joins the class name and the getter name with a dot.
    OrderingMaskingAssist.setMaskedProperties(customer,
        new MaskInfo(new String[] {"Customer.getPhones", "Customer.getCreditLimit"}));
    assertNull(customer.getPhones());
    assertNull(customer.getCreditLimit());
    assertTrue(OrderingMaskingAssist.checkIfPropIsMasked(customer, "Customer.getPhones"));
  }
}
