/*
 * Tests that the Java rule engine loads rule classes from bytecode stored in
 * CompiledDiscountJavaRule records. ruleClass writes a tiny rule source into a temporary
 * directory, compiles it with the platform's Java compiler against the test classpath and returns
 * the class file's bytes. store puts those bytes in a record under a rule ID, either as the
 * regular bytecode or as the add-condition bytecode. Each test runs with the test's session
 * current; afterwards the stored records are deleted while the session is still current, and the
 * session is then popped and terminated.
 */
package com.mellano.ordering.rules.engines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlSession;

import com.mellano.ordering.rules.RuleEvaluationResult;
import com.mellano.ordering.rules.engines.java.CompiledDiscountJavaRule;
import com.mellano.ordering.rules.interfaces.DiscountRule;
import com.mellano.ordering.rules.interfaces.DiscountRuleForAddCondition;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaRuleEngineInterfaceTest {

  private final IlSession session = new IlSession("JavaRuleEngineInterfaceTest");
  /**
   * Records made by store, deleted in leave after each test.
   */
  private final List<Object> stored = new ArrayList<>();

  @TempDir
  Path dir;

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    for (Object o : stored)
      DataManagerFactory.get().deleteObject(o);
    session.popCurrentSession();
    session.terminate();
  }

  /** The bytes of a generated rule class whose evaluate sets the result to true. */
  private byte[] ruleClass(String pkg, String name, Class<?> ifc) throws Exception {
    Path src = dir.resolve(name + ".java");
    // The same source serves both interfaces: evaluate takes the result, container and customer
    // and always sets the result to true.
    Files.writeString(src, "package " + pkg + "; public class " + name + " implements " + ifc.getName()
        + " { public void evaluate(com.mellano.ordering.rules.RuleEvaluationResult r,"
        + " com.mellano.ordering.rules.DiscountRuleContainer d, mellano.oms.osmediation.CustomerProxyOs c)"
        + " { r.setResult(true); } }");
    // run returns 0 when compilation succeeds; the null streams mean the standard input, output
    // and error. -d puts the class file under dir in its package folders.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-cp", System.getProperty("java.class.path"), "-d", dir.toString(), src.toString()));
    // For example, package com.mellano.oms.rules.discount.gen and name DynRule_RuleQ give
    // dir/com/mellano/oms/rules/discount/gen/DynRule_RuleQ.class.
    return Files.readAllBytes(dir.resolve(pkg.replace('.', '/') + "/" + name + ".class"));
  }

  private void store(String ruleId, byte[] byteCode, byte[] byteCodeForAdd) throws Exception {
    // Either bytecode argument may be null; each test sets only one of them.
    CompiledDiscountJavaRule rule = (CompiledDiscountJavaRule) CompiledDiscountJavaRule.create(ruleId);
    rule.setRuleId(ruleId);
    rule.setByteCode(byteCode);
    rule.setByteCodeForAddCondition(byteCodeForAdd);
    stored.add(rule);
  }

  @Test
  void aStoredCompiledDiscountRuleIsLoadedAndEvaluates() throws Exception {
    store("RuleQ", ruleClass("com.mellano.oms.rules.discount.gen", "DynRule_RuleQ", DiscountRule.class), null);
    DiscountRule rule = (DiscountRule) JavaRuleEngineInterface.getInstance()
        .getRule(DiscountRule.class, CompiledDiscountJavaRule.class, "RuleQ");
    RuleEvaluationResult result = new RuleEvaluationResult();
    // The generated evaluate ignores its container and customer, so nulls are enough here.
    rule.evaluate(result, null, null);
    assertTrue(result.getResult());
  }

  @Test
  void anAddConditionRuleIsLoadedFromItsOwnByteCode() throws Exception {
    // The regular bytecode is null, so the add-condition rule can only come from the add-condition
    // bytecode.
    store("RuleA", null, ruleClass("com.mellano.oms.rules.discount.add.condition.gen", "DynRule_RuleA",
        DiscountRuleForAddCondition.class));
    assertTrue(JavaRuleEngineInterface.getInstance()
        .getRule(DiscountRuleForAddCondition.class, CompiledDiscountJavaRule.class, "RuleA")
        instanceof DiscountRuleForAddCondition);
  }

  @Test
  void aRuleWithNoCompiledClassGivesNoRule() {
    // No record exists under this ID, and the engine answers with null rather than an exception.
    assertNull(JavaRuleEngineInterface.getInstance()
        .getRule(DiscountRule.class, CompiledDiscountJavaRule.class, "Rule-none"));
  }
}
