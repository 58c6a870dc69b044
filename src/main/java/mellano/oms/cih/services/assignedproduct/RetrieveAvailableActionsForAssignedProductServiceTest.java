/*
 * Test helpers that drive RetrieveAvailableActionsForAssignedProductService end to end and read
 * single-column query results. The service helper logs in, checks its inputs and creates the
 * service through Factory. It then sets the ordering context, application context and assigned
 * products, runs execute and returns the output built by the service's outputMapping. getData
 * collects the first column of every row of a SQL query into a String array inside a CommonResult.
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
import com.mellano.cih.services.assignedproduct.lib.AssignedProductsForRetrieveAvailableActions;
import com.mellano.cih.services.oms.lib.RetrieveAvailableActionsForAssignedProductOutput;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RetrieveAvailableActionsForAssignedProductServiceTest {
    
    public RetrieveAvailableActionsForAssignedProductServiceTest(){
    }

    public static RetrieveAvailableActionsForAssignedProductOutput retrieveAvailableActionsForAssignedProduct (ApplicationContext applicationContext, OrderingContext ctx, AssignedProductsForRetrieveAvailableActions assignedProductsForRetrieveAvailableActions) throws InvalidUsageException, CihBaseException {
        OMSUtility.crmLogin();
        // Only the ordering context and the assigned products are checked. A null
        // applicationContext is passed on unchanged.
        if (ctx == null)
            throw new InvalidUsageException("Context is empty");
        if (assignedProductsForRetrieveAvailableActions == null)
            throw new InvalidUsageException("Assigned products for retrieve available actions is empty");
        RetrieveAvailableActionsForAssignedProductService service =
               (RetrieveAvailableActionsForAssignedProductService) Factory.CreateAnon(RetrieveAvailableActionsForAssignedProductService.class);
        service.setContext(ctx);
        service.setApplicationContext(applicationContext);       
        service.setAssignedProductsForRetrieveAvailableActions(assignedProductsForRetrieveAvailableActions);
        service.execute();
        return service.getRetrieveRetrieveAvailableActionsForAssignedProductOutput();
    }

    public static RemoteResult getData(String query) {
        CommonResult result = new CommonResult();
        try {

            final List finalResult = new ArrayList();
            DBUtility.query(query, new DBUtility.RecordSetCallback() {
                // Keeps column 1 of the current row as a string and returns false on the last row,
                // so processing ends there.
                public boolean process(ResultSet rs) throws SQLException {
                    finalResult.add(rs.getString(1));
                    return !rs.isLast();
                }
            });
            // Copies the collected values into an array that has exactly one slot per row read.
            String[] values = new String[finalResult.size()];
            for (int i = 0; i < finalResult.size(); i++)
                values[i] = (String) finalResult.get(i);
            result.setResult(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    
    
}
