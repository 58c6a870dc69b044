/*
 * Test helper that runs GetQuoteForOrderService with the given contexts and input through execute
 * and records the outcome in a CommonResult. A response is stored under "RESPONSE", and an
 * InvalidUsageException is recorded under "EXCEPTION" rather than failing. Any other exception
 * fails the result.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.RetrieveQuoteInfoInput;
import com.mellano.cih.services.orderingactivities.lib.RetrieveQuoteInfoOutput;

public class GetQuoteForOrderServiceTest {

  public static RemoteResult checkGetQuoteForOrderService(
    ApplicationContext appContext, OrderingContext omsContext, RetrieveQuoteInfoInput quoteInput,
      MaskInfo maskInfo) {
      CommonResult res = new CommonResult();
      try {
        GetQuoteForOrderService getQuote =  (GetQuoteForOrderService)Factory.CreateAnon(GetQuoteForOrderService.class);
        getQuote.setContext(omsContext);
        getQuote.setApplicationContext(appContext);
        getQuote.setRetrieveQuoteInfoInput(quoteInput);
        // execute drives the service's input mapping, execution and output mapping, after which
        // the output getter holds the quote.
        getQuote.execute();
        RetrieveQuoteInfoOutput response = getQuote.getRetrieveQuoteInfoOutput();
        res.setResult("RESPONSE", response);
      } catch (InvalidUsageException ex) {
		  // A rejected input is an expected outcome here, so it is recorded and the result is
		  // still returned.
		  res.setResult("EXCEPTION", ex);
      } catch (Exception ex) {
        return res.fail(ex);
      }
      return res;
  }
  
}
