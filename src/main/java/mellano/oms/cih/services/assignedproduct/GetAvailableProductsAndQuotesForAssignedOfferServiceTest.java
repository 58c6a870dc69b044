/*
 * Test helper that logs in, rejects a null ordering context or input, then builds the
 * available-products-and-quotes service through the factory, runs it and returns its output. The
 * context, application context and input setters run before execute, and the output is read only
 * after execute returns. A second helper runs any SQL query and returns the first column of every
 * row as a String array inside a CommonResult, or a failed result.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsAndQuotesForAssignedOfferInput;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsAndQuotesForAssignedOfferOutput;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetAvailableProductsAndQuotesForAssignedOfferServiceTest {

    public static AvailableProductsAndQuotesForAssignedOfferOutput getAvailableProductsAndQuotesForAssignedOffer(
            ApplicationContext iApplicationContext, OrderingContext iCtx, AvailableProductsAndQuotesForAssignedOfferInput iAvailableProductsAndQuotesForAssignedOfferInput)
            throws InvalidUsageException, CihBaseException {

        // The login happens before the null checks, so a call that is rejected for missing
        // arguments has still logged in.
        OMSUtility.crmLogin();

        if (iCtx == null) {
            throw new InvalidUsageException("Context is empty");
        }

        if (iAvailableProductsAndQuotesForAssignedOfferInput == null) {
            throw new InvalidUsageException("Available ProductsAndQuotes For AssignedOffer is empty");
        }



        // The service is obtained from Factory.CreateAnon rather than a constructor and cast to
        // the concrete service type.
        GetAvailableProductsAndQuotesForAssignedOfferService iGetAvailableProductsAndQuotesForAssignedOfferService =
                (GetAvailableProductsAndQuotesForAssignedOfferService) Factory.CreateAnon(GetAvailableProductsAndQuotesForAssignedOfferService.class);

        iGetAvailableProductsAndQuotesForAssignedOfferService.setContext(iCtx);
        iGetAvailableProductsAndQuotesForAssignedOfferService.setApplicationContext(iApplicationContext);
        iGetAvailableProductsAndQuotesForAssignedOfferService
                .setAvailableProductsAndQuotesForAssignedOfferInput(iAvailableProductsAndQuotesForAssignedOfferInput);

        // Execute reads the three values set just above, so all of them must be in place before
        // this call.
        iGetAvailableProductsAndQuotesForAssignedOfferService.execute();

        return iGetAvailableProductsAndQuotesForAssignedOfferService.getAvailableProductsAndQuotesForAssignedOfferOutput();
    }

    /**
     * Simple utility method to get a strings array from a query
     * 
     * @param query - that returns a list of strings
     */
    public static RemoteResult getData(String query) {
        final CommonResult result = new CommonResult();
        try {
            final List finalResult = new ArrayList();
            // The callback runs once per row and returns false when the current row is the last
            // one, which ends the reading loop.
            DBUtility.query(query, new DBUtility.RecordSetCallback() {
                @Override
                public boolean process(ResultSet rs) throws SQLException {
                    // Only the first column is read, as a string, whatever the query selects
                    // beyond it.
                    finalResult.add(rs.getString(1));
                    return !rs.isLast();
                }
            });
            // Copies the untyped list into a String array; an empty query result yields a
            // zero-length array.
            String[] values = new String[finalResult.size()];
            for (int i = 0; i < finalResult.size(); i++) {
                values[i] = (String) finalResult.get(i);
            }
            result.setResult(values);
        } catch (Exception e) {
            // Any exception from the query or the copy becomes a failed result with this text
            // instead of propagating.
            return result.fail("getData Failed", e);
        }
        return result;
    }
}
