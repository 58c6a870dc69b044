/*
 * Runs RuleServices.checkRulesForCustomerRecursivelyFilterByFormName over a fake item built from
 * dynamic proxies, beside the program that start boots once for the class. The item has one RE
 * association, selected, in state AS, with AP and version id 1 and no dominant item, tied to an
 * order action that each test chooses. When that order action is null or has status TC, the walk
 * succeeds and leaves no message 179. With status DE it returns errorCN, and message 179 is on top
 * of the session's message stack.
 */
package mellano.oms.apcore.rule_services.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mellano.epi.management.Bootstrap;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ProductResult;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rule walk over an item's RE associations in which it is the subordinate (the parent flow). */
class RuleServicesTest {

  private final IlSession session = new IlSession("RuleServicesTest");

  /** The start loads the domains' values, which the rule walk's classes read as they load. */
  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  /** An object of the interface that answers the named methods, and for the others null. */
  private static <T> T fake(Class<T> type, Map<String, Object> answers) {
    // equals compares by identity and hashCode uses the identity hash, so the proxy can be held in
    // a list set; any other method returns the answer stored under its name, or null when there is
    // none.
    return type.cast(Proxy.newProxyInstance(RuleServicesTest.class.getClassLoader(), new Class<?>[] {type},
        (p, m, a) -> m.getName().equals("equals") ? p == a[0]
            : m.getName().equals("hashCode") ? System.identityHashCode(p) : answers.get(m.getName())));
  }

  /** Walks an item that is the subordinate of one selected RE association without a dominant item. */
  private static ErrorCode walk(OmOrderAction associationOA) {
    // Map.of takes no null values, so the order action, which may be null, is put separately into
    // a HashMap.
    Map<String, Object> answers = new HashMap<>(Map.of("getType", AssociationTypeTP.RE, "getVersionStateExt",
        APStateTP.AS, "getSelectedVal", true, "getAPId", "1", "getVersionIdVal", "1"));
    answers.put("getOrderActionVal", associationOA);
    TypedListSet parents = new TypedListSet(Object.class);
    parents.add(fake(RuleInterface.class, answers));
    // getAssociations called with true gives an empty set and called with false gives the one
    // association, so only calls passing false meet it.
    RuleAuxInterface item = (RuleAuxInterface) Proxy.newProxyInstance(RuleServicesTest.class.getClassLoader(),
        new Class<?>[] {RuleAuxInterface.class}, (p, m, a) -> m.getName().equals("getAssociations")
            ? ((Boolean) a[0] ? new TypedListSet(Object.class) : parents) : null);
    // The walk is limited to the RE association type.
    return RuleServices.checkRulesForCustomerRecursivelyFilterByFormName(item, Collections.EMPTY_LIST,
        Collections.EMPTY_LIST, Collections.singletonList(AssociationTypeTP.RE), false, false, false,
        new ListSetHolder(), new ProductResult(), null);
  }

  private static OmOrderAction orderAction(OrderActionStatusTP.OrderActionStatus status) {
    // Made by CreateAnon without a key, carrying only the given status.
    OmOrderAction oa = Factory.CreateAnon(OmOrderAction.class);
    oa.setorderActionStatus(status);
    return oa;
  }

  @Test
  void anAssociationWithoutDominantItemWhoseOrderActionIsMissingOrCompletedIsPassedOver() {
    assertEquals(ErrorCode.successCN, walk(null));
    assertEquals(ErrorCode.successCN, walk(orderAction(OrderActionStatusTP.TC)));
    // Message 179 must be absent after both walks, whatever other messages they left.
    for (Object msg : session.getMessageStack().getMessages())
      assertNotEquals(179, ((IlMessage) msg).getMsgId());
  }

  @Test
  void anAssociationWithoutDominantItemWhoseOrderActionIsOpenEndsTheWalkWithMessage179() {
    assertEquals(ErrorCode.errorCN, walk(orderAction(OrderActionStatusTP.DE)));
    assertEquals(179, session.getMessageStack().pop().getMsgId());
  }
}
