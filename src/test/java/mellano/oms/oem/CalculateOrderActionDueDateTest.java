/*
 * Checks how an order action's due date is computed from its creation date, its negotiation and
 * delivery durations and a required date. Before each test the order action is created 30 days
 * before now with durations 2 and 5 and order type PR. The calculator is given that order action
 * and an English locale. A required date before creation plus 7 days asks for confirmation, and
 * once confirmed that required date is taken. A later required date is taken directly.
 */
package mellano.oms.oem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.Locale;

import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The due date of an order action: its creation date plus its durations, or the date the customer asks for. */
class CalculateOrderActionDueDateTest {

  /**
   * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000.
   */
  private static final long DAY = 24L * 3600 * 1000;
  private final IlSession session = new IlSession("CalculateOrderActionDueDateTest");
  /**
   * Thirty days before now; days(n) offsets are counted from this date.
   */
  private final Date created = new Date(System.currentTimeMillis() - 30 * DAY);
  private CalculateOrderActionDueDate calc;

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    OmOrderAction oa = (OmOrderAction) Factory.CreateAnon(OmOrderAction.class);
    oa.setCreationDateVal(created);
    oa.setnegotiationDuration(2);
    oa.setdeliveryDuration(5);
    oa.setOrderTypeNameVal(ActionTypeTP.PR);
    calc = (CalculateOrderActionDueDate) Factory.CreateAnon(CalculateOrderActionDueDate.class);
    calc.setOrderAction(oa);
    calc.setLocale(Locale.ENGLISH);
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  private Date days(int n) {
    return DateTime.addDays(created, n);
  }

  @Test
  void aRequiredDateBeforeTheDurationsAreOverAsksForConfirmation() {
    calc.setServiceRequiredDate(days(3));
    assertEquals(ErrorCode.confirmationCN, calc.execute());
    // Without confirmation the due date is creation plus 2 + 5 = 7 days, and message 1172 is left
    // on the stack.
    assertEquals(days(7), calc.getDueDate());
    assertEquals(1172, session.getMessageStack().pop().getMsgId());

    // The same calculator runs again with confirmation set, and the earlier required date, day 3,
    // is taken.
    calc.setConfirmed(true);
    assertEquals(ErrorCode.successCN, calc.execute());
    assertEquals(days(3), calc.getDueDate());
  }

  @Test
  void aRequiredDateAfterTheDurationsBecomesTheDueDate() {
    // Day 9 lies after day 7, so no confirmation is needed.
    calc.setServiceRequiredDate(days(9));
    assertEquals(ErrorCode.successCN, calc.execute());
    assertEquals(days(9), calc.getDueDate());
  }
}
