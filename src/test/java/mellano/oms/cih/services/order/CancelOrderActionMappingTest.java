package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import mellano.oms.infra.IlSession;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.ocs.lib.CancelOAInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

/** The cancel service's input mapping names the order action to cancel (issue 25.1 gives the data its setter). */
class CancelOrderActionMappingTest {

  private final IlSession session = new IlSession("CancelOrderActionMappingTest");

  @BeforeEach
  void enter() throws Exception {
    new OmsXmlDataStoreManager();
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void theOrderActionThatTheRequestNamesIsTheOneToCancel() throws Exception {
    OrderActionID id = new OrderActionID();
    id.setOrderActionID("OA-7");
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    CancelOrderActionData action = new CancelOrderActionData() {
      @Override
      public OrderActionRef getOrderActionRef() {
        return ref;
      }
    };
    CancelOrderInput input = new CancelOrderInput();
    input.setOrderActionsToCancel(new CancelOrderActionData[] {action});
    CancelOrderService service = new CancelOrderService();
    service.setCancelOrderInput(input);
    OrderingContext context = new OrderingContext();
    context.setLocale(Locale.ENGLISH);
    service.setContext(context);

    service.inputMapping();

    assertEquals("OA-7", ((CancelOAInfo) service.orderActionInfos.get(0)).getOrderActionIDVal());
  }
}
