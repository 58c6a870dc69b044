/*
 * Test helper that runs the notes retrieval service for a given input and wraps its output, or any
 * failure, in a CommonResult.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.RetrieveNotesForOrderingEntityInput;

public class RetrieveNotesForOrderingEntityServiceTest
{
    /**
     * The input must be set before execute, because the service's inputMapping reads its ordering
     * entity list without a null check. Any exception, including the null check below, becomes a
     * failed result instead of being thrown.
     */
    public static CommonResult retrieveNotesForOrderingEntity(ApplicationContext applicationContext, 
                                                    OrderingContext orderingContext, RetrieveNotesForOrderingEntityInput retrieveNotesForOrderingEntityInput, 
                                                    MaskInfo maskInfo)
    {
        CommonResult result = new CommonResult();
        try
        {
            if(retrieveNotesForOrderingEntityInput == null)
            {
                throw new InvalidUsageException("Input parameter is empty");
            }
            RetrieveNotesForOrderingEntityService service = (RetrieveNotesForOrderingEntityService)Factory.CreateAnon(RetrieveNotesForOrderingEntityService.class);
            //call the method that runs the CAL service by placing the Data-Types in its IL equivalent.
            //(Here we assume all the Data-Types are bound to IL so the Data-Types need not to be casted)
            service.setApplicationContext(applicationContext);
            service.setOrderingContext(orderingContext);
            service.setRetrieveNotesForOrderingEntityInput(retrieveNotesForOrderingEntityInput);
            service.execute();
            result.setResult(service.getRetrieveNotesForOrderingEntityOutput());
            return result;
        }
        catch (Exception e)
        {
            // Among the failures caught here is an InvalidUsageException from the service when the
            // entity list is empty or an entry has a blank element ID or type.
            return result.fail("Service RetrieveNotesForOrderingEntity Failed", e);
        }
    }

}
