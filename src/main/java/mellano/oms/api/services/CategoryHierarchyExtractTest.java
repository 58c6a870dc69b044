/*
 * Test helpers that call a product catalog service and walk the catalog relation table.
 * getCategoryHierarchyExtract wraps one channel in request XML built by CatalogExtract, sends it
 * through OpiService under a fixed service name, and returns the raw response in a CommonResult.
 * getData follows TBRELATION from a starting id to its first product child and, if that product is
 * not sellable, on to that product's first component child. It uses runQuery for each single-value
 * lookup and PcCatalogItem for the sellable check.
 */
package mellano.oms.api.services;

import mellano.oms.opi.base.OpiService;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.RemoteResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CategoryHierarchyExtractTest
{
    /**
     * Service name in "class::method" form, passed to OpiService.invokeService to select the
     * remote operation.
     */
    private static final String getCategoryHierarchyCN = "mellano.oms.opi.pc.OpiProductCatalogService::getCategoryHierarchyByChannel";


    public static RemoteResult getCategoryHierarchyExtract(
                                                           String channel)
    {
        CommonResult result = new CommonResult();

        System.out.println(channel);
        try
        {

            // The request builder takes a list of channels, so the single channel is wrapped in a
            // one-element list.
            List<String> channelList = new ArrayList<String>(1);
            channelList.add(channel);

            String request = CatalogExtract.getInstance().createRequestXML(channelList, null, null);
            String s = OpiService.invokeService(getCategoryHierarchyCN, request);
            result.setResult(s);

        }

        catch (Exception e)
        {
            // Any failure while building the request or calling the service becomes a failed
            // result instead of an exception.
            result.fail("Service Falied");
        }

        return result;
    }
    
    public static RemoteResult getData(String QUERY){
        
        String cid = new String();
        CommonResult result = new CommonResult();
        try
        {
            // The caller's query must return the starting parent id in its first column.
            cid = runQuery(QUERY);
            
            if(cid ==null) return null;
            
            // The parent's first child of type PR becomes the product to test; the id is
            // concatenated straight into the SQL text.
            String PR_Query = " SELECT CHILD_ID FROM TBRELATION WHERE PARENT_ID = '" +cid+"' AND CHILD_ITEM_TYPE='PR' and rownum=1";
            
            cid = runQuery(PR_Query);
            
            PcCatalogItem product = PcCatalogItem.getCatalogItemByKey(cid);
            if (product.getSellableIndVal())
            {
                result.setResult(cid);
                return result;
            }

            // cid now holds the product id, so this looks for a component child of the product,
            // not of the original parent.
            String CO_Query = " SELECT CHILD_ID FROM TBRELATION WHERE PARENT_ID = '" +cid+"' AND CHILD_ITEM_TYPE='CO' and rownum=1";
            
            cid = runQuery(CO_Query);
            
            if(cid ==null) return null;
            
            PcCatalogItem component = PcCatalogItem.getCatalogItemByKey(cid);
            
            // A component that is not sellable yields null, the same value returned when no
            // starting id is found.
            if (!component.getSellableIndVal())
            {
                    return null;
            }

            result.setResult(cid);
            return result;
            
        }
        catch (Exception e)
        {
            result.fail("Service Falied");
        }
        
        
        
        return result;
    }

    static String runQuery(String s)
    {
        final ArrayList<String> l = new ArrayList<String>();
        
        String cid = new String();
        
     // run the query
        DBUtility.query(s, new DBUtility.RecordSetCallback()
        {

            public boolean process(ResultSet rs) throws SQLException
            {
                // Only the first column of each row is kept; SQL NULL arrives as a Java null,
                // which is how getData's null checks can fire.
                l.add(rs.getString(1));
                return false;
            }
        });

    
       // If the query produced no rows, get(0) throws IndexOutOfBoundsException.
       cid = l.get(0);
            
     return cid;       
    }


}
