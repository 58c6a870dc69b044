/*
 * Checks order action rules against one anonymous order action: each test sets dates counted in
 * days from now, evaluates a rule and asserts its boolean result. When a rule fails, the test
 * reads the message the rule pushed onto the session's message stack. A fresh session is made
 * current before each test and popped and terminated after it. Each message is read by popping it,
 * so every failed check is followed by the pop of the message it just pushed.
 */
package mellano.oms.oem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import mellano.oms.infra.EntityCae;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The date rules that an order action is checked against. */
class OrderActionDateRulesTest {

  /**
   * Milliseconds in a day, 86,400,000. As a long it makes the multiplication in days() long
   * arithmetic, so large day counts do not overflow an int.
   */
  private static final long DAY = 24L * 3600 * 1000;
  /**
   * JUnit makes a new instance for each test by default, so each test gets its own session and its
   * own base date.
   */
  private final IlSession session = new IlSession("OrderActionDateRulesTest");
  /**
   * Fixed once per instance, so every days(n) in a test counts from the same moment.
   */
  private final Date today = new Date();
  private OmOrderAction oa;

  @BeforeEach
  void enter() throws Exception {
    // The session is made current before the order action is created.
    session.setCurrentIlSession();
    oa = (OmOrderAction) Factory.CreateAnon(OmOrderAction.class);
  }

  @AfterEach
  void leave() throws Exception {
    // The session is popped off the current-session slot before it is terminated.
    session.popCurrentSession();
    session.terminate();
  }

  private static boolean check(Class<? extends EntityCae> rule, OmOrderAction oa) {
    // Creates a fresh anonymous instance of the rule class each time and evaluates it on the given
    // order action with 0 as the second argument.
    return ((EntityCae) Factory.CreateAnon(rule)).evaluateCondition(oa, 0);
  }

  private String lastMessage() {
    // Popping removes the message, so the next read sees the next one down. The result is
    // formatted as id, a space, then the parameters, e.g. "490 [DueDate]".
    IlMessage m = session.getMessageStack().pop();
    return m.getMsgId() + " " + m.getMsgParam();
  }

  private Date days(int n) {
    // For example, days(-1) is today's time minus 86,400,000 ms; n is widened to long because DAY
    // is long.
    return new Date(today.getTime() + n * DAY);
  }

  @Test
  void theApplicationDateComesNeitherAfterTheDueDateNorAfterToday() {
    // Only an application date of yesterday is set and no due date, so the rule fails with 490
    // naming DueDate.
    oa.setApplicationDateVal(days(-1));
    assertFalse(check(CeOemCheckOaApplicationDate.class, oa));
    assertEquals("490 [DueDate]", lastMessage());
    // A due date two days ago lies before yesterday's application date, so 488 is raised.
    oa.setDueDateVal(days(-2));
    assertFalse(check(CeOemCheckOaApplicationDate.class, oa));
    assertEquals("488 [Application Date, Due Date, Application Date]", lastMessage());
    // A due date five days ahead makes the rule pass.
    oa.setDueDateVal(days(5));
    assertTrue(check(CeOemCheckOaApplicationDate.class, oa));
    // An application date two days ahead lies after today, so 488 names Today's Date instead.
    oa.setApplicationDateVal(days(2));
    assertFalse(check(CeOemCheckOaApplicationDate.class, oa));
    assertEquals("488 [Application Date, Today's Date, Application Date]", lastMessage());
  }

  @Test
  void theDueDateComesNotBeforeTheApplicationDate() {
    // With neither date set, the rule passes.
    assertTrue(check(CeoemOaduedataNotBeforeApplicationdate.class, oa));
    oa.setApplicationDateVal(days(-1));
    // Equal dates pass; the next case moves the due date to three days ago, before the application
    // date, and fails.
    oa.setDueDateVal(days(-1));
    assertTrue(check(CeoemOaduedataNotBeforeApplicationdate.class, oa));
    oa.setDueDateVal(days(-3));
    assertFalse(check(CeoemOaduedataNotBeforeApplicationdate.class, oa));
    assertEquals(488, session.getMessageStack().pop().getMsgId());
  }

  @Test
  void theServiceRequiredDateComesNotBeforeTheApplicationDate() {
    // With no application date at all, the rule fails with 490.
    assertFalse(check(CeOemCheckOaServiceRequiredDate.class, oa));
    assertEquals("490 [dataApplicationDate]", lastMessage());
    oa.setApplicationDateVal(days(-1));
    // Once an application date is set, a missing service required date passes.
    assertTrue(check(CeOemCheckOaServiceRequiredDate.class, oa));
    oa.setServiceRequiredDateVal(days(3));
    assertTrue(check(CeOemCheckOaServiceRequiredDate.class, oa));
    // Two days ago lies before yesterday's application date, so the rule fails with 488.
    oa.setServiceRequiredDateVal(days(-2));
    assertFalse(check(CeOemCheckOaServiceRequiredDate.class, oa));
    assertEquals("488 [Application Date, Service Required Date, Service Required Date]", lastMessage());
  }

  @Test
  void anOrderActionWithoutAParentPassesAndOneThatIsItsOwnParentFails() {
    // With only the order action's own id set and no parent id, the rule passes.
    oa.setOrderUnitIdVal("ODRT-1");
    assertTrue(check(CeOemOaParentNotSameAsSelf.class, oa));
    // The parent id now equals the order action's own id, so the rule fails with 478.
    oa.setParentOrderUnitIdVal("ODRT-1");
    assertFalse(check(CeOemOaParentNotSameAsSelf.class, oa));
    assertEquals(478, session.getMessageStack().pop().getMsgId());
  }
}
