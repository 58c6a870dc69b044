/*
 * Test helpers for SearchAssignedProductReferencesService and for reading query results. The
 * search helper first registers a new server session with SessionMgr and makes it current. It then
 * creates the service through Factory, passes the selection criteria, both contexts, the search
 * info and the pagination info, runs execute and returns its output. getData gathers column 1 of
 * each result row into a String array inside a CommonResult.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.oms.cih.services.orderingactivities.SearchAssignedProductReferencesService;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderingactivities.lib.SearchAssignedProductReferencesOutput;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test for SearchAssignedProductReferences service
 */
public class SearchAssignedProductReferencesTest {

    public SearchAssignedProductReferencesTest() {
    }

    public static SearchAssignedProductReferencesOutput getSearchAssignedProductReferences(ApplicationContext applicationContext, OrderingContext orderingContext, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo paginationInfo) throws InvalidUsageException, CihBaseException {
        // The session is made current before the service is created and run. No inputs are checked
        // here, so nulls go straight to the service setters.
        IlSession session = SessionMgr.addServerSession();
        session.setCurrentIlSession();
        SearchAssignedProductReferencesService service =
            (SearchAssignedProductReferencesService)Factory.CreateAnon(SearchAssignedProductReferencesService.class);

        service.setSelectionCriteria(selectionCriteria);
        service.setContext(orderingContext);
        service.setApplicationContext(applicationContext);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(paginationInfo);
        
        service.execute();
        return service.getSearchAssignedProductReferencesOutput();
    }
    
    
    public static RemoteResult getData(String query) {
        CommonResult result = new CommonResult();
        try {

            final List finalResult = new ArrayList();
            DBUtility.query(query, new DBUtility.RecordSetCallback() {
                // Stores column 1 of each row as a string, and returning false on the last row
                // ends the callback's processing.
                public boolean process(ResultSet rs) throws SQLException {
                    finalResult.add(rs.getString(1));
                    return !rs.isLast();
                }
            });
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
