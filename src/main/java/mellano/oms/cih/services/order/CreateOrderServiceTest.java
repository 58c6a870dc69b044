/*
 * Test helper that runs CreateOrderService end to end. It creates the service through the factory,
 * sets the ordering and application contexts, the input and the mask info, executes it and returns
 * its output.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.CreateOrderInput;
import com.mellano.cih.services.order.lib.CreateOrderOutput;

public class CreateOrderServiceTest
{
    public static CreateOrderOutput checkCreateOrderService(ApplicationContext appContext, OrderingContext omsContext, CreateOrderInput input, MaskInfo maskInfo)
            throws InvalidUsageException, CihBaseException
    {
        CreateOrderService service = (CreateOrderService)Factory.CreateAnon(CreateOrderService.class);
        service.setContext(omsContext);
        service.setApplicationContext(appContext);
        service.setInput(input);
        service.setMaskInfo(maskInfo);
        service.execute();
        return service.getOutput();
    }
}
