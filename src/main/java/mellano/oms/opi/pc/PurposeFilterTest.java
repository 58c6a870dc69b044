/*
 * Runs a category through OpiPcFilter.categoryPurposeToOpiCategoryPurpose and wraps the output in
 * a CommonResult, marking failure on null yet still storing it as the result.
 */
package mellano.oms.opi.pc;

import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

public class PurposeFilterTest {

  public static RemoteResult checkConversion(String category) {
    CommonResult result = new CommonResult();
    String purpose = OpiPcFilter.categoryPurposeToOpiCategoryPurpose(category);
    if(purpose == null)
    {
        result.fail("Filter Function Failed");
    }

    result.setResult(purpose);

    return result;
  }

}
