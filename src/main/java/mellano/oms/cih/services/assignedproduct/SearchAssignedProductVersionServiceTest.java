/*
 * Test helpers that read assigned product data straight from the database and drive
 * SearchAssignedProductVersionService end to end. formQuery first collects main assigned product
 * IDs in a given state, then the order action IDs of each one's versions, and returns them as two
 * CommonResult entries. searchAssignedProductVersion logs in, sets the service inputs, runs it,
 * and wraps its output or failure in a result.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.bpm.DbUtil;
import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductVersionsOutput;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchAssignedProductVersionServiceTest {

	/**
	 * This method queries the main assigned product IDs in the given product state and, for each of them,
	 * the order action IDs of its versions.
	 * Any failure is swallowed and the results collected so far are returned.
	 */
	public static CommonResult[] formQuery(ArrayList apIDList, HashMap resultMap, String productState, int rowNumber)
	{
   		Connection conn = null;
   		ResultSet rs = null;
   		PreparedStatement  stmt  = null;
		String sql = null;
		String ap_id = null;
		String order_action_id = null;
		CommonResult[] cr = new CommonResult[2];
		
   		try {
		
    		 // Get database connection
             conn = DbUtil.getConnection();
			
 		 	// The rownum bound caps the first query at rowNumber rows, which is why the child
 		 	// query buffers below are sized to rowNumber.
 		 	sql = "SELECT tbap.ap_id FROM tbap_item tbap WHERE tbap.main_ind = '1' AND tbap.STATE = ?"
		 								+ " AND rownum <=" + rowNumber;
									
            // For "BO" the two states are written into the SQL itself, so no parameter is bound
            // for that case.
            if(productState.equals("BO"))
            {
 		 		sql = "SELECT tbap.ap_id FROM tbap_item tbap WHERE tbap.main_ind = '1' AND tbap.STATE IN " + 
                  "('AS','OR ') "+ " AND rownum <=" + rowNumber;

            }
			
			stmt = conn.prepareStatement(sql);
			if(!productState.equals("BO"))
			{
				stmt.setString(1, productState);
			}
			rs = stmt.executeQuery();
			// firstIndex marks where this call's IDs start, because apIDList may already hold
			// entries added by the caller.
			int firstIndex = apIDList.size();
			while(rs.next()) {
				ap_id = rs.getString("ap_id");
				apIDList.add(ap_id);
		    }

			cr[0] = new CommonResult();
			cr[0].setResult(apIDList);
			
			rs.close();
            //create the query strings using the ap_ids returned from the first query
			StringBuffer[] sqlChildFirstLevel = new StringBuffer[rowNumber];
			
			// This loop queries only the entries added by the first query, starting from firstIndex.
			for(int i=0; i< apIDList.size() - firstIndex; i++)
			{
			sqlChildFirstLevel[i] = new StringBuffer();
			sqlChildFirstLevel[i].append("SELECT tbap.ap_id,tbap.order_action_id " +
								" FROM tbap_item tbap " +
								" WHERE tbap.AP_ID = ").append("?");
            
            
			// Each iteration closes the previous result set and statement before preparing the
			// next one, since both variables are reused.
			rs.close();
			stmt.close();
			stmt = conn.prepareStatement(sqlChildFirstLevel[i].toString());
			stmt.setString(1, (String)apIDList.get(firstIndex + i));
			rs = stmt.executeQuery();
			
			
			
			// j numbers the rows per AP ID, so an ID "100" with two versions yields the keys
			// "100_0" and "100_1" in resultMap.
			int j=0;
            while(rs.next()) {
				ap_id = rs.getString("ap_id");
				order_action_id = rs.getString("order_action_id");
				resultMap.put(ap_id+"_"+j, order_action_id);
				j++;
		    }
			
			
			}	
			cr[1] = new CommonResult();
			cr[1].setResult(resultMap);
			
		}
		catch (SQLException ex) {System.out.println("sqlexception");
			// When a query fails, cr[1] is left null and the failure is recorded on cr[0] only.
			if (cr[0] == null)
			{
				cr[0] = new CommonResult();
			}
			cr[0].fail(ex);
		}
		finally {
    		// Release database resources
			DbUtil.closeDbResources(conn, stmt, rs);
			// Returning from finally means the caller always gets cr, and any non-SQL exception
			// thrown in the try is discarded.
			return cr;
		}
	}
	
	public static RemoteResult searchAssignedProductVersion(ApplicationContext applicationContext, 
    OrderingContext orderingContext, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo paginationInfo, MaskInfo maskInfo)
    {

    	CommonResult commonResult = new CommonResult();
        
        try
        {
			// The login happens before the service is created, and the inner finally logs out even
			// when execute throws.
			OMSUtility.crmLogin();
			try {
			SearchAssignedProductVersionService service = (SearchAssignedProductVersionService) Factory
					.CreateAnon(SearchAssignedProductVersionService.class);
					
			service.setApplicationContext(applicationContext);
            service.setContext(orderingContext);
            service.setSelectionCriteria(selectionCriteria);
            service.setSearchInfo(searchInfo);
            service.setPaginationInfo(paginationInfo);
            service.setMaskInfo(maskInfo);
            // Every input setter above runs before execute, and the output is read only
            // afterwards.
            service.execute();        

   			SearchAssignedProductVersionsOutput sapvOutput = service.getSearchAssignedProductVersionsOutput();
            commonResult.setResult(sapvOutput); 

			}
			finally {
				OMSUtility.crmLogout();
			}

        }
        catch(Exception e)
        {
            // Any exception, from login, service creation or execution, is recorded on the result
            // instead of propagating.
            commonResult.fail(e);    
        }
        return commonResult;
    }	 
}
