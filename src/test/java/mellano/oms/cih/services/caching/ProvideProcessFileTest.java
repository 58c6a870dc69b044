package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.Queryagent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The order processes come from the file that the settings name; the catalog's provide definition starts its process. */
class ProvideProcessFileTest {

  private final IlSession session = new IlSession("ProvideProcessFileTest");
  private OmOrderAction action;

  @AfterEach
  void stop() throws Exception {
    // the objects keyed by the start's ids go, so that no later start meets them
    if (action != null)
      DataManagerFactory.get().deleteObjects(List.of(action, action.getorder()));
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  @Test
  void aProvideOrderActionRunsTheProcessOfTheFileAndItsFirstStepIsATask() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    session.setCurrentIlSession();
    PcProcessDefinition provide = Queryagent.getPCQueryAgentObject().getInitialProcessDefinition(ActionTypeTP.PR, "CC", null);
    assertEquals("Provide", provide.getProcessMapNameVal());
    OmOrder order = (OmOrder) Factory.Create(OmOrder.class, "PPF-O");
    order.setOrderUnitIdVal("PPF-O");
    order.setOrderStatusVal(OrderStatusTP.IN);
    order.setIsActiveVal(BooleanValTP.TRUE);
    order.setCurrentSalesChannelVal("CC");
    action = ApManager.createNewOrderActionWithoutProduct(order, provide.getProcessMapActionVal(),
        provide.getProcessMapNameVal(), true);
    BaseProcInst process = ActivityManager.getInstance().getProcessInstance((String) action.getProcessInstanceIDs().get(0), false);
    StepInst first = (StepInst) process.getStepInsts().get(0);
    assertEquals("Negotiate", first.getStep().getName());
    assertNotNull(Assignment.find(first.getId()));
  }
}
