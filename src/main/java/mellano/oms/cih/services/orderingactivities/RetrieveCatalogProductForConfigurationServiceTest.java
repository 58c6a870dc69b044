/*
 * Test helpers for the catalog product configuration service. One runs the service for a given
 * input and wraps its output or failure in a CommonResult. The other reads the GEN_DS data store
 * to find an existing offer instance and its catalog IDs to use as test data. The runner sets the
 * application context, ordering context and input before execute, because the service's mapping
 * steps read the input through its getter.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.ExternalSystemException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.RetrieveCatalogProductForConfigurationInput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

public class RetrieveCatalogProductForConfigurationServiceTest
{
	/**
	 * Returns a CommonResult holding the service output, or a failed result: any exception,
	 * including the null-input check below, is caught and returned rather than thrown.
	 */
	public static CommonResult retrieveCatalogProductForConfiguration (ApplicationContext applicationContext, 
            														OrderingContext orderingContext, 
            														RetrieveCatalogProductForConfigurationInput input, 
            														MaskInfo maskInfo)
	{
		CommonResult result = new CommonResult();
		try
		{
			if(input == null)
			{
				throw new InvalidUsageException("Input parameter is empty");
			}
			RetrieveCatalogProductForConfigurationService service = (RetrieveCatalogProductForConfigurationService)Factory.CreateAnon(RetrieveCatalogProductForConfigurationService.class);
			//call the method that runs the CAL service by placing the Data-Types in its IL equivalent.
			//(Here we assume all the Data-Types are bound to IL so the Data-Types need not to be casted)
			service.setApplicationContext(applicationContext);
			service.setOrderingContext(orderingContext);
			service.setRetrieveCatalogProductForConfigurationInput(input);
			service.execute();
			// The output read here is the object that the service's outputMapping stores through
			// its setter.
			result.setResult(service.getRetrieveCatalogProductForConfigurationOutput());
			return result;
		}
		catch (Exception e)
		{
			return result.fail("Service RetrieveCatalogProductForConfiguration Failed", e);
		}
	}

    /**
     * Finds one offer instance whose offer definition still has child catalog products not
     * instantiated under it, and returns its IDs as named entries on a CommonResult.
     */
    public static RemoteResult getDataForTest(ApplicationContext appContext, 
            OrderingContext omsContext, 
            CommonResult commonResult, 
            MaskInfo maskInfo) throws InvalidUsageException, ExternalSystemException, CihBaseException
    {
        CommonResult res = new CommonResult();
        Connection conn = null;
        Statement cursor = null;
        ResultSet  resSet = null;
        try
        {
            DataStore store = DataStore.find("GEN_DS");
            JdbcConnector jdbc = (JdbcConnector) store.getConnector();

            conn = jdbc.getConnection();
            // The inner view keeps offer definitions that are the parent in more than one
            // non-deleted relation of type 'OF'. The outer query pairs an offer item of such a
            // definition with child relations whose child definition has no item under that offer
            // instance.
            String sql = " SELECT i.ap_id, rel.pid, roffer.CHILD_ID, roffer.RELATION_ID, i.CUSTOMER_ID ";
                   sql += " FROM tbap_item i, tbrelation roffer, (SELECT r.PARENT_ID as pid ";
                   sql += "				  	 	 	 						FROM tbrelation r ";
                   sql += "							 						WHERE r.PARENT_ITEM_TYPE = 'OF' ";
                   sql += "		 	 					 						AND r.IS_DELETED = '0' ";
                   sql += "		 						 					GROUP BY r.PARENT_ID ";
                   sql += "	 							 					HAVING COUNT(r.RELATION_ID)>1) rel ";
                   sql += " WHERE i.entity_type like '%ApOffer' ";
                   sql += "	AND i.ITEM_DEF_ID in rel.pid ";
                   sql += "	AND roffer.PARENT_ID = rel.pid ";
                   // In Oracle, ROWNUM = 1 in the WHERE clause caps the result at one row, so the
                   // loop below runs at most once.
                   sql += "	AND ROWNUM = 1 ";
                   sql += "	AND roffer.CHILD_ID not in (SELECT rprod.CHILD_ID ";
                   sql += "								FROM tbap_item item, tbrelation rprod ";
                   sql += "								WHERE i.AP_ID = item.AP_ID_DOMINANT ";
                   sql += "									AND i.ITEM_DEF_ID = rprod.PARENT_ID ";
                   sql += "									AND rprod.CHILD_ID = item.PRODUCT_DEF_ID) ";
                        
            cursor = conn.createStatement();
            resSet = cursor.executeQuery( sql );

            if(resSet != null)
            {
                HashMap<String, String> prodRel = new HashMap<String, String>();
                // Each row overwrites ApOfferID, OfferCID and CustomerID, while each child ID is
                // mapped to its relation ID; a repeated child ID keeps the last relation ID.
                while (resSet.next()) 
                {
                    res.setResult("ApOfferID", resSet.getString(1));  
                    res.setResult("OfferCID", resSet.getString(2));
                    prodRel.put(resSet.getString(3), resSet.getString(4));
                    res.setResult("CustomerID", resSet.getString(5));
                }
                res.setResult("Product2Relation", prodRel);
             }
            return res;  
        }
        catch (Exception e)
        {
            // Failures are recorded on the result and returned rather than thrown to the caller.
            res.fail(e);
            return res;
        }  
        finally
        {
            // Each resource is closed in its own try, in reverse order of opening, so a failing
            // close does not leave the others open.
            try { if (resSet != null) resSet.close(); } catch (Exception e) { }
            try { if (cursor != null) cursor.close(); } catch (Exception e) { }
            try { if (conn != null) conn.close(); } catch (Exception e) { }
        }
    }
}
