package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.jms.ObjectMessage;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.ofc.async.AsyncResponseManager;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.RequestOrderFulfillment;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.services.common.ApplicationContext;
import com.mellano.services.jms.oms.OrderingMDB;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;
import com.mellano.services.servicedomain.FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs;
import com.mellano.services.servicedomain.ProductOrderItemResponse;
import com.mellano.services.servicedomain.StatusResponse;

/**
 * A fulfillment notification on the ordering bean reaches the error handler of the catalog file for the order
 * action that it names, through the translation of its status: the wait for the notification is to complete.
 */
class FulfillmentNotificationCallTest {

  private String ticket;
  private final List<OmOrderAction> actions = new ArrayList<>();
  private final List<SubscribeInput> subscribed = new ArrayList<>();

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    for (SubscribeInput in : subscribed)
      AsyncResponseManager.getInstance().unsubscribeFromAsyncMsgs(in);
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

  private static ProductOrderItemResponse item(String status, String orderActionRef) {
    StatusResponse st = new StatusResponse();
    st.setStatus(status);
    AdditionalId id = new AdditionalId();
    id.setKey(orderActionRef);
    ProductOrderItemResponse item = new ProductOrderItemResponse();
    item.setStatusResponse(st);
    item.setExternalID(id);
    return item;
  }

  private static ObjectMessage notification(ProductOrderItemResponse... items) {
    ApplicationContext ctx = new ApplicationContext();
    ctx.setLocaleString("EN");
    ctx.setSystemId("ASMS");
    FulfillmentOperationResponse response = new FulfillmentOperationResponse();
    response.setProductOrderItemResponse(items);
    FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs inputs = new FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs();
    inputs.setAppCtx(ctx);
    inputs.setNotification(response);
    return (ObjectMessage) Proxy.newProxyInstance(FulfillmentNotificationCallTest.class.getClassLoader(),
        new Class<?>[] {ObjectMessage.class}, (self, m, args) -> {
          if (m.getName().equals("getStringProperty"))
            return "OPR".equals(args[0]) ? "com.mellano.services.servicedomain.FulfillmentOrderNotifySvc.notifyFulfillmentOrderItem" : null;
          if (m.getName().equals("getObject"))
            return inputs;
          throw new UnsupportedOperationException(m.getName());
        });
  }

  @Test
  void aCompletedItemCompletesTheWaitOfItsOrderActionAlone() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    RequestOrderFulfillment request = Factory.CreateAnon(RequestOrderFulfillment.class);
    for (int i = 0; i < 2; i++) {
      String id = new IOmsServicesBean().startOrder(null, ctx, StartOrderCallTest.provideOf("OFF1"), null)
          .getActionProcesses()[0].getProcessID();
      OmOrderAction action = OmOrderAction.findAnyOrderActionByID(id);
      actions.add(action);
      // the fulfillment request of the order action subscribes to its notification
      SubscribeInput in = request.createAndInitSubscribeMessageInput(action);
      in.setMsgType(request.getMessageType());
      AsyncResponseManager.getInstance().subscribeToAsyncMsgs(in);
      subscribed.add(in);
    }
    String first = actions.get(0).getReferenceNumberVal();
    String second = actions.get(1).getReferenceNumberVal();

    new OrderingMDB().onMessage(notification(item("oss_status_Completed", first),
        item("oss_status_Completed", "NO-SUCH-ORDER-ACTION"), item("oss_status_Submitted", second)));

    assertEquals("FulfillmentComplete", AsyncResponseManager.getInstance().findSubscription(subscribed.get(0)).getActCompletionStatus());
    // a status that no row translates changes nothing
    assertNull(AsyncResponseManager.getInstance().findSubscription(subscribed.get(1)).getActCompletionStatus());
  }
}
