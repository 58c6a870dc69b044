/*
 * Static test helpers drive the internal order-creation services end to end from a
 * CreateOrderInput. Both helpers map the input under a context built for sales channel "CC" and
 * create the order entity first. They then write the new order id back into the mapped order info
 * and pass that info and its order action infos to a second service. The first helper runs
 * CreateAndUpdateOrderActionAndProductService and returns the created order action ids joined by
 * "#", or null after printing any exception. The second runs
 * CreateAndUpdateProductsInOrderInternalService, maps its result to a CreateOrderOutput and lets
 * exceptions propagate.
 */
package mellano.oms.ocs;

import mellano.oms.api.ProcessingException;
import mellano.oms.cih.mapping.OrderMapper;
import mellano.oms.infra.Factory;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.exceptions.CreateOrderException;
import mellano.oms.ocs.lib.CreateAndUpdateOrderActionAndProductInput;
import mellano.oms.ocs.lib.CreateAndUpdateOrderActionAndProductOutput;
import mellano.oms.ocs.lib.CreateAndUpdateProductsInOrderInternalInput;
import mellano.oms.ocs.lib.CreateAndUpdateProductsInOrderInternalOutput;
import mellano.oms.ocs.lib.CreateOrderEntityInternalOutput;
import mellano.oms.ocs.lib.CreateOrderInternalInput;
import mellano.oms.ocs.lib.CreateOrderInternalOutput;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.CreateOrderInput;
import com.mellano.cih.services.order.lib.CreateOrderOutput;

/**
 * A class for testing the Inner Order Services
 *
 */
public class CheckOrderRelatedServicesTest {
  
  /**
   * This channel code is wrapped in a SalesChannelRVT, with null as its second argument, for the
   * ordering context of both helpers.
   */
  private static final String CallCenterChannelCN = "CC";
  private static final String AmssChannelCN       = "SS";
  
/**
 *   
 * @param cihInput for the CreateOrderService 
 */
  public static String checkCreateAndUpdateOrderActionAndProductService(CreateOrderInput cihInput) {
      
      // Every exception, checked or runtime, is caught below, so callers only ever see a string or
      // null.
      try {
          CreateOrderInternalInput createOrderInternalInput = CreateOrderInternalInput.create();
          OrderingContext orderingCtx = getContext(new SalesChannelRVT(CallCenterChannelCN, null));
          
          // The mapper fills createOrderInternalInput in place; it holds the order info and order
          // action infos reused below.
          OrderMapper.getInstance().mapOrderBaseInput2CreateAndUpdateOrderInternalInput(cihInput, orderingCtx, createOrderInternalInput);
          //first invoke internal create-order-service
          CreateOrderEntityInternalService createOrderSrv = new CreateOrderEntityInternalService();
          createOrderSrv.setCreateOrderEntityInternalInput(createOrderInternalInput);
          createOrderSrv.execute();
          CreateOrderEntityInternalOutput createOrderInternalOutput = createOrderSrv.getCreateOrderEntityInternalOutput();
          
          String orderID = createOrderInternalOutput.getOmOrder().getId();
          // The order id must be set before the next service runs, because its execute looks up
          // the order by orderInfo.getOrderID() and throws OmsInvalidUsageException when the order
          // is not found.
          createOrderInternalInput.getOrderInfo().setOrderID(orderID);
          
          CreateAndUpdateOrderActionAndProductInput input = CreateAndUpdateOrderActionAndProductInput.create();
          input.setOrderInfo(createOrderInternalInput.getOrderInfo());
          input.setOrderActionInfos(createOrderInternalInput.getOrderActionInfos());
          
          // getInstance calls Factory.CreateAnon on every call and keeps no shared instance.
          CreateAndUpdateOrderActionAndProductService createOAPSrv= CreateAndUpdateOrderActionAndProductService.getInstance();
          createOAPSrv.setInput(input);
          // execute wraps all order action creation in one session transaction and throws on
          // failure; a throw lands in the catch below.
          createOAPSrv.execute();
          
          CreateAndUpdateOrderActionAndProductOutput output = createOAPSrv.getOutput();
          // The ids are joined with a trailing separator. For example, actions "A1" and "B2" give
          // "A1#B2#", and no actions gives "".
          String oaIDs = "";
          for (OmOrderAction oa: output.getOrderActions()) {
              oaIDs += oa.getId();
              oaIDs += "#";
          }
          return oaIDs;
      }
      catch (Exception e) {
          e.printStackTrace();
          // Null is the only failure signal; the details go to standard error.
          return null;
      }
      
      
      
  }
  
  /**
   * Unlike the first helper, this one does not catch exceptions, so failures from mapping or from
   * either service reach the caller.
   */
  public static CreateOrderOutput checkCreateAndUpdateProductsInOrderInternalService(CreateOrderInput cihInput) throws  
  		OmsBaseException, DataNotFoundException, InvalidUsageException, CreateOrderException, ProcessingException, CihBaseException {
  	
      CreateOrderInternalInput createOrderInternalInput = CreateOrderInternalInput.create();
      OrderingContext orderingCtx = getContext(new SalesChannelRVT(CallCenterChannelCN, null));
      OrderMapper.getInstance().mapOrderBaseInput2CreateAndUpdateOrderInternalInput(cihInput, orderingCtx, createOrderInternalInput);

  	
  	
    //first invoke internal create-order-service
        
        
      CreateOrderEntityInternalService createOrderSrv = new CreateOrderEntityInternalService();
      createOrderSrv.setCreateOrderEntityInternalInput(createOrderInternalInput);
      createOrderSrv.execute();
      CreateOrderEntityInternalOutput createOrderInternalOutput = createOrderSrv.getCreateOrderEntityInternalOutput();
        
      String orderID = createOrderInternalOutput.getOmOrder().getId();
      // As in the first helper, the created order's id goes back into the shared order info before
      // the products service reads it.
      createOrderInternalInput.getOrderInfo().setOrderID(orderID);
      
      
      //now invoke CreateAndUpdateProductsInOrderInternalService
      CreateAndUpdateProductsInOrderInternalInput createAndUpdateProductsInOrderInternalInput = CreateAndUpdateProductsInOrderInternalInput.create();
      createAndUpdateProductsInOrderInternalInput.setOrderInfo(createOrderInternalInput.getOrderInfo());
      createAndUpdateProductsInOrderInternalInput.setOrderActionInfos(createOrderInternalInput.getOrderActionInfos());
      
      CreateAndUpdateProductsInOrderInternalService service = CreateAndUpdateProductsInOrderInternalService.create();
      service.setInput(createAndUpdateProductsInOrderInternalInput);
      service.execute();
      CreateAndUpdateProductsInOrderInternalOutput createAndUpdateProductsInOrderInternalOutput = service.getOutput();
        
        
      //now perform mapping according to entity access interface.    
      CreateOrderInternalOutput createOrderIntOutput = CreateOrderInternalOutput.create();
        
        
      // The output object comes from Factory and stays empty until the mapper fills it at the end.
      CreateOrderOutput createOrderOutput = (CreateOrderOutput) Factory.CreateAnon(CreateOrderOutput.class);
        
      // Only modified products, new products, order summary and execution status are copied into
      // the internal output used for mapping.
      createOrderIntOutput.setModifiedProducts(createAndUpdateProductsInOrderInternalOutput.getModifiedProducts());
      createOrderIntOutput.setNewProducts(createAndUpdateProductsInOrderInternalOutput.getNewProducts());
      createOrderIntOutput.setOrderSummary(createAndUpdateProductsInOrderInternalOutput.getOrderSummaryData());
      createOrderIntOutput.setExecutionStatus(createAndUpdateProductsInOrderInternalOutput.getExecutionStatus());
        
        
        
  	// The mapper writes into createOrderOutput, using the same ordering context as the input
  	// mapping.
  	OrderMapper.getInstance().mapCreateOrderInternalOutput2CreateOrderOutput(createOrderIntOutput, createOrderOutput ,orderingCtx);
        
      
      
      
      return createOrderOutput;
  }
  
  /**
   * Sets the ordering context and channel
   */
  protected static OrderingContext getContext(SalesChannelRVT saleChannel) {
      OrderingContext ctx = new OrderingContext();
      // Every context gets the fixed security token "oms", and only the sales channel varies with
      // the argument.
      ctx.setSecurityToken("oms");
      ctx.setSalesChannel(saleChannel);
      return ctx;
  }
  
  
  
  
    
}
