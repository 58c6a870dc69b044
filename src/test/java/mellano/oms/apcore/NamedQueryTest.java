/*
 * Checks two named queries against objects created in the test's own session. The first is
 * ApOaConstraint.getConstraintByOAType, which must return only the constraint whose depending and
 * enabling action types match its two arguments in that order. The second is the query
 * OATRANSITIONByStateAndAction, fetched through IlQuery.getTheQuery, whose results must come
 * sorted by state and then by action. Each created object goes into made, which leave deletes in
 * one call before popping and terminating the session.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NamedQueryTest {

  private final IlSession session = new IlSession("NamedQueryTest");
  private final List<Object> made = new ArrayList<>();

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    DataManagerFactory.get().deleteObjects(made);
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * Creates a constraint under the id with the given depending and enabling action types and
   * records it for deletion.
   */
  private ApOaConstraint constraint(String id, ActionTypeTP.ActionType depending, ActionTypeTP.ActionType enabling) throws Exception {
    ApOaConstraint c = (ApOaConstraint) ApOaConstraint.create(id);
    c.setdependingOAType(depending);
    c.setenablingOAType(enabling);
    made.add(c);
    return c;
  }

  @Test
  void aNamedQuerySelectsTheStoredObjectsByItsParametersInTheirOrder() throws Exception {
    ApOaConstraint ceaseAfterProvide = constraint("NamedQueryTest1", ActionTypeTP.CE, ActionTypeTP.PR);
    // The same two types, swapped; the query must not return this one, which shows that the order
    // of the arguments matters.
    constraint("NamedQueryTest2", ActionTypeTP.PR, ActionTypeTP.CE);
    ErrorCodeHolder status = new ErrorCodeHolder();
    List found = ApOaConstraint.getConstraintByOAType(ActionTypeTP.CE, ActionTypeTP.PR, status);
    assertSame(ErrorCode.successCN, status.value);
    assertEquals(List.of(ceaseAfterProvide), new ArrayList<>(found));
  }

  @Test
  void theTransitionsComeOrderedByStateAndAction() throws Exception {
    // b is created before a, so it is the query's sort and not the creation order that puts the AC
    // transition first.
    OaTransition b = OaTransition.create("NamedQueryTest_SU__CE");
    b.setState(APStatusTP.SU);
    b.setAction(ActionTypeTP.CE);
    OaTransition a = OaTransition.create("NamedQueryTest_AC__CE");
    a.setState(APStatusTP.AC);
    a.setAction(ActionTypeTP.CE);
    made.add(b);
    made.add(a);
    IlQueryHolder q = new IlQueryHolder();
    assertSame(ErrorCode.successCN, IlQuery.getTheQuery("OATRANSITIONByStateAndAction", q));
    List<Object> all = new ArrayList<>();
    assertSame(ErrorCode.successCN, q.value.executeQuery(all));
    // Drops any stored transitions this test did not make, leaving the two made here in the order
    // the query returned them.
    all.retainAll(made);
    assertEquals(List.of(a, b), all);
  }
}
