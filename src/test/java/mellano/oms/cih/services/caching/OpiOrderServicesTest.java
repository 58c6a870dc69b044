package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;

/** The OPI's order and customer services on the orders that a signed-in client started. */
class OpiOrderServicesTest {

  private String ticket;
  private final List<OmOrderAction> actions = new ArrayList<>();

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    // the objects keyed by the start's ids go, so that no later start meets them
    for (OmOrderAction action : actions) {
      ApItem global = action.getAPITEM_RELVal();
      List gone = new ArrayList(action.getOA_MILESTONEsVal());
      gone.addAll(List.of(global.getObjVal(), global, action, action.getorder()));
      DataManagerFactory.get().deleteObjects(gone);
    }
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  @Test
  void theOrdersOfTwoStartsAnswerWithTheirOrderActionsAndAnUnknownOrderItsMessage() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    for (String offer : List.of("OFF1", "OFF2"))
      actions.add(OmOrderAction.findAnyOrderActionByID(new IOmsServicesBean().startOrder(null, ctx,
          StartOrderCallTest.provideOf(offer), null).getActionProcesses()[0].getProcessID()));
    String first = actions.get(0).getorder().getOrderUnitIdVal();
    String second = actions.get(1).getorder().getOrderUnitIdVal();
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String session = bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null);
    String head = "<service><header><session ID=\"" + session + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>";

    String details = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getOrderDetails", head + "<parameters orderUnitId=\""
        + first + "\"/><expansion><order expansionLevel=\"all\"/></expansion></body></service>", null);
    assertTrue(details.contains("<body><order orderUnitId=\"" + first + "\""), details);
    assertTrue(details.contains("<orderAction orderUnitId=\"" + actions.get(0).getOrderUnitIdVal() + "\""), details);
    assertFalse(details.contains("<errors>"), details);
    String orders = bean.invokeService("mellano.oms.opi.customer.OpiCustomerService::getCustomerOrders", head
        + "<parameters customerId=\"ANONYMOUS\"/><expansion><customer><orders><order/></orders></customer></expansion></body></service>", null);
    assertTrue(orders.contains("<order orderUnitId=\"" + first + "\"") && orders.contains("<order orderUnitId=\"" + second + "\""), orders);
    String unknown = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getOrderDetails", head
        + "<parameters orderUnitId=\"NO_SUCH\"/><expansion><order/></expansion></body></service>", null);
    assertTrue(unknown.contains("description=\"Message 3034: NO_SUCH\""), unknown);
  }
}
