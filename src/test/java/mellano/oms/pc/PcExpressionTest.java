/*
 * Exercises catalog item rules. It covers evaluating a condition against the item of its context,
 * and reporting a compile error through the status holder and message stack. It also covers how an
 * eligibility action's blocked flag sets the result, and the validity period check. Rules are
 * created through Factory under the current session and recorded in made, and leave() deletes each
 * one before ending the session.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PcExpressionTest {

  private final IlSession session = new IlSession("PcExpressionTest");
  private final List<Object> made = new ArrayList<>();

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    session.popCurrentSession();
    session.terminate();
  }

  /** A catalog rule about the item in its context, as the catalog loads it (empty follow-up rules). */
  private ItemExpression rule(String key, RuleExpTypeTP.RuleExpType type, String expression) {
    ItemExpression e = (ItemExpression) Factory.Create(ItemExpression.class, key);
    made.add(e);
    e.setExpressionTypeVal(type);
    e.setExpressionVal(expression);
    // The follow-up lists are given empty, so nothing runs after this rule.
    e.setOnFailure(new TypedListSet(PcExpression.class));
    e.setOnSuccess(new TypedListSet(PcExpression.class));
    return e;
  }

  @Test
  void aConditionRuleIsEvaluatedOnTheItemOfItsContext() {
    // this.getItem() yields the first argument passed to evaluate, so only the string length
    // decides.
    ItemExpression longName = rule("PcExpressionTest-CO", RuleExpTypeTP.CO, "((String) this.getItem()).length() > 3");
    ErrorCodeHolder status = new ErrorCodeHolder();
    assertTrue(longName.evaluate("ABCD", null, null, null, null, status));
    assertSame(ErrorCode.successCN, status.value);
    // A false condition is still a successful evaluation: only the result changes, the status
    // stays success.
    assertFalse(longName.evaluate("AB", null, null, null, null, status));
    assertSame(ErrorCode.successCN, status.value);
    assertTrue(longName.evaluate("ABCDE", null, null, null, null, status));
    // None of the three evaluations pushes a message.
    assertTrue(session.getMessageStack().isEmpty());
  }

  @Test
  void aConditionThatDoesNotCompileFailsWithAnErrorStatus() {
    // The expression ends after the operator, so it cannot compile.
    ItemExpression typo = rule("PcExpressionTest-TYPO", RuleExpTypeTP.CO, "((String) this.getItem()).length() >");
    typo.setRuleTypeVal(RuleTypeTP.CO);
    ErrorCodeHolder status = new ErrorCodeHolder();
    boolean result = typo.evaluate("ABCD", null, null, null, null, status);
    RulesImplementation.end();
    assertFalse(result);
    assertSame(ErrorCode.errorCN, status.value);
    // The failure leaves message id 1081 on top of the session's message stack.
    assertEquals(1081, session.getMessageStack().pop().getMsgId());
  }

  @Test
  void anEligibilityActionFailsOnlyWhenItBlocks() {
    ErrorCodeHolder status = new ErrorCodeHolder();
    ItemExpression block = rule("PcExpressionTest-EL", RuleExpTypeTP.AS, "this.setBlocked(mellano.oms.infra.domains.BooleanValTP.TRUE);");
    // As an EL rule, the result is the opposite of the blocked flag the action sets: TRUE gives
    // false with a success status.
    block.setRuleTypeVal(RuleTypeTP.EL);
    assertFalse(block.evaluate("A", null, null, null, null, status));
    assertSame(ErrorCode.successCN, status.value);
    ItemExpression pass = rule("PcExpressionTest-EL2", RuleExpTypeTP.AS, "this.setBlocked(mellano.oms.infra.domains.BooleanValTP.FALSE);");
    pass.setRuleTypeVal(RuleTypeTP.EL);
    assertTrue(pass.evaluate("A", null, null, null, null, status));
    // The same blocking action under type CO yields true, so only EL turns blocking into failure.
    block.setRuleTypeVal(RuleTypeTP.CO);
    assertTrue(block.evaluate("A", null, null, null, null, status));
  }

  @Test
  void aRuleIsValidOnlyInsideBothDatesOfItsPeriod() {
    ItemExpression r = rule("PcExpressionTest-DATES", RuleExpTypeTP.CO, "true");
    Date from = new Date(1_000_000_000_000L);
    // to is ten days of 86,400,000 ms after from.
    Date to = new Date(from.getTime() + 10L * 86_400_000L);
    // With no dates set, a rule is not valid. With only the start date, it still is not.
    assertFalse(r.isValidRule(from));
    r.setValidityFromDate(from);
    assertFalse(r.isValidRule(from));
    r.setValidityToDate(to);
    // Both end dates count as inside the period. One day outside either end does not.
    assertTrue(r.isValidRule(from));
    assertTrue(r.isValidRule(to));
    assertFalse(r.isValidRule(new Date(to.getTime() + 86_400_000L)));
    assertFalse(r.isValidRule(new Date(from.getTime() - 86_400_000L)));
  }
}
