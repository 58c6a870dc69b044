/*
 * Checks that BxMilestoneController.getConfirmOA adds to the list already in its holder. Each call
 * gets a one-element list whose order action falls due a day before the reference date, and after
 * two calls the holder must hold two actions. Each test runs inside a transaction of its own
 * session.
 */
package mellano.oms.bpaproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BxMilestoneControllerTest {

  private final IlSession session = new IlSession("BxMilestoneControllerTest");

  /**
   * Returns a typed list holding one new order action due exactly one day (86400000 ms) before
   * fDate; the key keeps the names of the two actions apart.
   */
  private ListSet dueBefore(Date fDate, String key) {
    OmOrderAction oa = (OmOrderAction) Factory.Create(OmOrderAction.class, "BxMilestoneControllerTest-" + key);
    oa.setdueDate(new Date(fDate.getTime() - 86400000L));
    ListSet oas = new TypedListSet(OmOrderAction.class);
    oas.add(oa);
    return oas;
  }

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
    IlSession.startTransaction();
  }

  @AfterEach
  void leave() {
    IlSession.endTransaction(false);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void confirmationKeepsTheOrderActionsOfEveryDependentListCollected() {
    Date fDate = new Date();
    ListSetHolder confirmOAsH = new ListSetHolder(new TypedListSet(OmOrderAction.class));
    BxMilestoneController.getConfirmOA(dueBefore(fDate, "OA1"), fDate, true, confirmOAsH);
    BxMilestoneController.getConfirmOA(dueBefore(fDate, "OA2"), fDate, true, confirmOAsH);
    assertEquals(2, confirmOAsH.value.size());
  }
}
