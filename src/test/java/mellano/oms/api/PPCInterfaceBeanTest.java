/*
 * Sends one ValidateRulesRequest with three rules to PPCInterfaceBean.validateRules: one calls
 * hasChildByName on the rule object's item, and two call methods named noSuchCall and otherCall.
 * Each rule carries its expression, rule type EL and parent type OF as map elements. Each answer
 * is read back into a map of its elements, keyed by its request id. The good rule must give RESULT
 * Success and each bad one Failure, with ERRORS naming its own method. The ERRORS of bad2 must not
 * name the method of bad1.
 */
package mellano.oms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.MapElement;
import mellano.oms.omsinterface.ValidateRuleRequestInfo;
import mellano.oms.omsinterface.ValidateRuleResponseInfo;
import mellano.oms.omsinterface.ValidateRulesRequest;

class PPCInterfaceBeanTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  private static MapElement element(String key, String value) {
    MapElement e = new MapElement();
    e.setkey(key);
    e.setvalue(value);
    return e;
  }

  /**
   * Builds a request entry under the id with the expression and the fixed RULE_TYPE and
   * RULE_PARENT_TYPE entries.
   */
  private static ValidateRuleRequestInfo rule(String id, String expression) {
    ValidateRuleRequestInfo info = new ValidateRuleRequestInfo();
    info.setrequestID(id);
    info.addMapElement(element("RULE_EXPRESSION", expression));
    info.addMapElement(element("RULE_TYPE", "EL"));
    info.addMapElement(element("RULE_PARENT_TYPE", "OF"));
    return info;
  }

  @Test
  void aRuleOfTheRuleInterfaceIsAcceptedAndEachBadRuleIsReportedWithItsOwnErrors() throws Exception {
    ValidateRulesRequest request = new ValidateRulesRequest();
    request.addValidateRuleRequestInfo(rule("bad1", "myObj.getItem().noSuchCall(\"X\")"));
    request.addValidateRuleRequestInfo(rule("good", "myObj.getItem().hasChildByName(\"CMP1\")"));
    request.addValidateRuleRequestInfo(rule("bad2", "myObj.getItem().otherCall()"));
    Context context = new Context();
    context.setlanguage("EN");
    Map<String, Map<String, String>> answers = new HashMap<>();
    // Answers are matched by request id, so the test does not depend on the order of the response
    // list.
    for (Object o : new PPCInterfaceBean().validateRules(request, context).getValidateRuleResponseInfo()) {
      Map<String, String> values = new HashMap<>();
      for (Object e : ((ValidateRuleResponseInfo) o).getMapElement())
        values.put(((MapElement) e).getkey(), ((MapElement) e).getvalue());
      answers.put(((ValidateRuleResponseInfo) o).getrequestID(), values);
    }
    assertEquals("Success", answers.get("good").get("RESULT"));
    assertEquals("Failure", answers.get("bad1").get("RESULT"));
    assertTrue(answers.get("bad1").get("ERRORS").contains("noSuchCall"), answers.get("bad1").get("ERRORS"));
    assertEquals("Failure", answers.get("bad2").get("RESULT"));
    assertTrue(answers.get("bad2").get("ERRORS").contains("otherCall"), answers.get("bad2").get("ERRORS"));
    // The errors of bad1 must not carry over into the answer for the later rule bad2.
    assertFalse(answers.get("bad2").get("ERRORS").contains("noSuchCall"), answers.get("bad2").get("ERRORS"));
  }
}
