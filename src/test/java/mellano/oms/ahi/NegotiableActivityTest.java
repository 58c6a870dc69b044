/*
 * Checks that NegotiableActivity.startRules returns whatever ErrorCode the base item's
 * compatibility rules return. RulesItem and StepActivity are abstract subclasses created through
 * Instances.newInstance and Factory.CreateAnon. They override just enough for the rules to run
 * without a built tree or a process: the item reports its sub tree as created and returns its
 * rules field, and the activity returns a new step. The session is pushed before each test and
 * popped and terminated after.
 */
package mellano.oms.ahi;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import mellano.epi.reflect.Instances;
import mellano.ofc.process.BaseStep;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NegotiableActivityTest {

  /** A base item whose sub tree is built and whose rules end with the status it is given. */
  public abstract static class RulesItem extends ApPricePlan {
    /**
     * The code the rules call returns; the test sets it before each startRules call and it is null
     * until then.
     */
    ErrorCode rules;

    @Override
    public boolean getSubTreeCreatedVal() {
      return true;
    }

    @Override
    public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(List iComponentTypes, List iRelationRoles,
        List iAssociationTypes, boolean iDisplayMsg, RulesParameters rulesParam) {
      return rules;
    }
  }

  /** An activity of a step, outside a process. */
  public abstract static class StepActivity extends NegotiableActivity {
    @Override
    public BaseStep getStep() {
      return new OmsBpaStep();
    }
  }

  private final IlSession session = new IlSession("NegotiableActivityTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void startingTheRulesReportsWhatTheInitiationRulesEndedWith() {
    RulesItem item = (RulesItem) Instances.newInstance(RulesItem.class);
    OmOrderAction orderAction = Factory.CreateAnon(OmOrderAction.class);
    orderAction.setAPITEM_REL(item);
    StepActivity activity = Factory.CreateAnon(StepActivity.class);
    // Rules must be allowed, and both the order action and the base item must be set before
    // startRules is called.
    activity.setRulesAllowedVal(true);
    activity.setorderActionRef(orderAction);
    activity.setbaseItemForRules(item);
    // Error, confirmation and success are each expected back unchanged from the same activity,
    // called three times in a row.
    item.rules = ErrorCode.errorCN;
    assertSame(ErrorCode.errorCN, activity.startRules());
    item.rules = ErrorCode.confirmationCN;
    assertSame(ErrorCode.confirmationCN, activity.startRules());
    item.rules = ErrorCode.successCN;
    assertSame(ErrorCode.successCN, activity.startRules());
  }
}
