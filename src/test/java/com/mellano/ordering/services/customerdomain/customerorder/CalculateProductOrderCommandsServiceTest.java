/*
 * Drives CalculateProductOrderCommandsService directly, without the executor, with the test's
 * session made current before each test and popped and terminated after it. The test sets sales
 * channel "CC" and one REMOVE action for product "AP-1". It then calls inputMapping, executeImpl
 * and outputMapping in that order, and checks that the first command is CREATE with order item
 * type ActionTypeTP.CE.
 */
package com.mellano.ordering.services.customerdomain.customerorder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.informationmodel.customerdomain.customerorder.CommandType;
import com.mellano.services.customerdomain.customerorder.OrderingContext;
import com.mellano.services.customerdomain.customerorder.ProductAction;
import com.mellano.services.customerdomain.customerorder.ProductActionType;
import com.mellano.services.customerdomain.customerorder.ProductOrderItemCommand;

class CalculateProductOrderCommandsServiceTest {

  private final IlSession session = new IlSession("CalculateProductOrderCommandsTest");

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
  void theRemovalOfAProductWithNoOrderGivesACreateCommandOfACease() throws Exception {
    // Setters fill the service before the mapping calls read them.
    CalculateProductOrderCommandsService service = new CalculateProductOrderCommandsService();
    OrderingContext context = new OrderingContext();
    context.setSalesChannel("CC");
    service.setOrderingContext(context);
    ProductAction remove = new ProductAction();
    remove.setType(ProductActionType.REMOVE);
    remove.setProductID("AP-1");
    service.setProductActions(new ProductAction[] {remove});
    // The service is run in the order the executor would use: map the inputs, execute, then map
    // the outputs.
    service.inputMapping();
    service.executeImpl();
    // outputMapping returns an Object that holds a ProductOrderItemCommand array here; only its
    // first element is checked.
    ProductOrderItemCommand command = ((ProductOrderItemCommand[]) service.outputMapping())[0];
    assertEquals(CommandType.CREATE, command.getCommand());
    // The item type is compared by its code, not as the same object.
    assertEquals(ActionTypeTP.CE.getCode(), command.getProductOrderItemType().getCode());
  }
}
