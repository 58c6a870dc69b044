package mellano.oms.ocs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.StepInst;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBusProcManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.epi.util.EpiCollections;
import mellano.oms.rootset.AlRootSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Cancelling an order action whose process runs. */
class CancelOrderActionProcessTest {

  private final IlSession session = new IlSession("CancelOrderActionProcessTest");
  private final ActivityLayer previousLayer = ActivityManager.getInstance().getActivityLayer();
  private final BusProcManager previousProcesses = BusProcManagerFactory.get();
  private OmOrderAction orderAction;
  private BaseProcInst process;

  @BeforeEach
  void startProcess() throws Exception {
    session.setCurrentIlSession();
    IlSession.startTransaction();
    session.setsalesChannel("web");
    ActivityManager.getInstance().init((OmsActivityLayer) Factory.CreateAnon(OmsActivityLayer.class));
    OmsBusProcManager processes = new OmsBusProcManager(new HashMap());
    OmsBpaBusProc bp = new OmsBpaBusProc();
    bp.setName("CancelOrderActionProcessTest");
    bp.setRootContextClass(AlRootSet.class);
    bp.getSubclassingPolicy().setStepInstClassIntern(OmsBpaStepInst.class);
    OmsBpaStep step = new OmsBpaStep();
    step.setName("Negotiate");
    step.setImplementationFunction(NegotiableActivity.class.getName());
    bp.addStep(step);
    step.endData();
    processes.addBusProc(bp);
    OmOrder order = (OmOrder) Factory.Create(OmOrder.class, "CancelOrderActionProcessTest-O");
    order.setOrderUnitIdVal("CancelOrderActionProcessTest-O");
    order.setIsActiveVal(BooleanValTP.TRUE);
    order.setCurrentSalesChannelVal("web");
    orderAction = (OmOrderAction) Factory.Create(OmOrderAction.class, "CancelOrderActionProcessTest-OA");
    orderAction.setOrderUnitIdVal("CancelOrderActionProcessTest-OA");
    orderAction.setorder(order);
    orderAction.setIsActiveVal(BooleanValTP.TRUE);
    orderAction.setParentOrderUnitIdVal("CancelOrderActionProcessTest-O");
    orderAction.setParentRelationVal(OrderActionParentRelationTP.NA);
    orderAction.setHistoryStatusVal(EpiCollections.EMPTY_LISTSET);
    orderAction.setorderActionStatus(OrderActionStatusTP.DE);
    order.addChild(new OmOrderActionHolder(orderAction));
    ProcessCreateInfo create = new ProcessCreateInfo();
    create.setBusinessProcessName("CancelOrderActionProcessTest");
    create.setProcessObject(orderAction);
    create.setStart(true);
    process = ActivityManager.getInstance().createProcessInstance(create);
    orderAction.setcaseId(process.getId());
    orderAction.setProcessInstanceId(process.getId());
  }

  @AfterEach
  void stop() throws Exception {
    IlSession.rollback();
    ActivityManager.getInstance().init(previousLayer);
    BusProcManagerFactory.set(previousProcesses);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void theCancelledOrderActionsProcessIsCancelledWithItsOpenTask() throws Exception {
    String stepId = ((StepInst) process.getStepInsts().get(0)).getId();
    CancelOAInfo info = (CancelOAInfo) Factory.CreateAnon(CancelOAInfo.class);
    info.setOrderActionIDVal("CancelOrderActionProcessTest-OA");
    CancelOrderAction cancel = (CancelOrderAction) Factory.CreateAnon(CancelOrderAction.class);
    assertSame(ErrorCode.successCN, cancel.doCancelOrderUnit(orderAction, info));
    assertSame(OrderActionStatusTP.CA, orderAction.getOrderActionStatusVal());
    assertTrue(process.isCancelled());
    assertEquals(AssignmentStateTP.CN, ActivityManager.getInstance().getTask(stepId).getTaskState());
  }
}
