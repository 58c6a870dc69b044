/*
 * Runs RetrieveAssignedProductService for tests, and finds sample input values by querying
 * tbap_item and tbap_deposit directly over JDBC. retrieveAssignedProduct opens a new server
 * session and a CRM login, calls the service, and logs out afterwards. Each query helper opens its
 * own connection and reads at most one row, because of the rownum = 1 filter. It wraps the chosen
 * columns in a CommonResult and releases the connection, statement and result set in finally
 * through DbUtil.closeDbResources. When no row matches, no result is set and no failure is
 * recorded. On SQLException the result is failed with a fixed message.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.bpm.DbUtil;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RetrieveAssignedProductServiceTest
{

    /**
     * Runs the service inside a fresh server session and CRM login. Any exception, including one
     * from the service itself, is recorded on the result through fail. Logout runs in the finally
     * block once the login has succeeded.
     */
    public static RemoteResult retrieveAssignedProduct(RetrieveAssignedProductInput input, OrderingContext ctx, MaskInfo maskInfo)
    {
        CommonResult commonResult = new CommonResult();
        // Set only after crmLogin returns. If addServerSession, setCurrentIlSession or the login
        // throws, the finally block skips logout.
        boolean loggedIn = false;

        try
        {
            // starting session
            IlSession session = SessionMgr.addServerSession();
            // Makes the new session the current one before the login and the service calls that
            // follow.
            session.setCurrentIlSession();

            // logging on
            OMSUtility.crmLogin();
            loggedIn = true;

            // The service comes from Factory.CreateAnon rather than a constructor. It is cast to
            // the concrete class so that its input setter and output getter can be reached.
            RetrieveAssignedProductService service = (RetrieveAssignedProductService) Factory.CreateAnon(RetrieveAssignedProductService.class);

            // Context, mask and input must all be set before execute. The output is read only
            // after execute returns.
            service.setContext(ctx);
            service.setMaskInfo(maskInfo);
            service.setRetrieveAssignedProductInput(input);
            service.execute();
            RetrieveAssignedProductOutput rapOutput = service.getRetrieveAssignedProductOutput();
            commonResult.setResult(rapOutput);
        }
        catch (Exception e)
        {
            // The exception is recorded on the result instead of thrown, so callers always get a
            // RemoteResult back.
            commonResult.fail(e);
        }
        finally
        {
            // logging off
            if (loggedIn)
            {
                try
                {
                    OMSUtility.crmLogout();
                }
                catch (Exception e)
                {
                    // A logout failure is recorded too, so the result can hold both the service
                    // output set above and a failure.
                    commonResult.fail(e);
                }
            }
        }
        return commonResult;
    }
    
    
    /**
     * Returns a two-element array {ap_id, ap_version_id} taken from one tbap_item row with
     * main_ind '1' and state 'AS'.
     */
    public static RemoteResult getAPID_VersionID()
    {
        CommonResult res = new CommonResult();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        String sql = null;
        
        String ap_id = null;
        String ap_version_id = null;
        
    	
        try
        {
            
             conn = DbUtil.getConnection();
            // rownum = 1 limits the query to a single row, and no ORDER BY chooses which one.
            sql = "select * from tbap_item where main_ind = '1' and state = 'AS' and rownum = 1";
            stmt = conn.prepareStatement ( sql );
            
             rs = stmt.executeQuery();
            // With no matching row the result stays unset, with no failure, so callers must handle
            // a missing value.
            if ( rs.next() ) {

            	ap_id =  rs.getString("ap_id");
                ap_version_id = rs.getString("ap_version_id");

            	res.setResult(new String[] {ap_id ,ap_version_id});
           }
            // The explicit close is followed by closeDbResources in finally, which also covers the
            // path where the query throws.
            rs.close();
        }
        catch ( SQLException ex )
        {
            res.fail("Error when getting the input ap_id and version_id");
        }
        finally
        {
        	DbUtil.closeDbResources ( conn,stmt,rs );
        }
        return res;
    }
    
    
    /**
     * Returns a one-element array holding the order_action_id of one main, 'AS' item that has an
     * order action.
     */
    public static RemoteResult getOrderActionID()
    {
        CommonResult res = new CommonResult();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        String sql = null;
        
        String OA_id = null;
        
    	
        try
        {
            
             conn = DbUtil.getConnection();
            sql = "select * from tbap_item where main_ind = '1' and order_action_id is not NULL and state = 'AS' and rownum = 1";
            stmt = conn.prepareStatement ( sql );
            
             rs = stmt.executeQuery();
            if ( rs.next() ) {

            	OA_id =  rs.getString("order_action_id");

            	res.setResult(new String[] {OA_id});
           }
            rs.close();
        }
        catch ( SQLException ex )
        {
            res.fail("Error when getting the input ap_id and version_id");
        }
        finally
        {
        	DbUtil.closeDbResources ( conn,stmt,rs );
        }
        return res;
    }
    
    /**
     * Returns a one-element array holding the subscriber_id of one main, 'AS' item that has a
     * subscriber.
     */
    public static RemoteResult getSubcriberID()
    {
        CommonResult res = new CommonResult();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        String sql = null;
        
        String subscriber_id = null;
        
    	
        try
        {
            
             conn = DbUtil.getConnection();
            sql = "select * from tbap_item where main_ind = '1' and subscriber_id is not null and state = 'AS' and rownum = 1";
            stmt = conn.prepareStatement ( sql );
            
             rs = stmt.executeQuery();
            if ( rs.next() ) {

            	subscriber_id =  rs.getString("subscriber_id");

            	res.setResult(new String[] {subscriber_id});
           }
            rs.close();
        }
        catch ( SQLException ex )
        {
            res.fail("Error when getting the input ap_id and version_id");
        }
        finally
        {
        	DbUtil.closeDbResources ( conn,stmt,rs );
        }
        return res;
    }
    
    /**
     * Returns a one-element array with the external_id of one deposit. That deposit's ap_id must
     * match an item with start_date no later than one day after SYSDATE, end_date after SYSDATE
     * and status other than 'CE'.
     */
    public static RemoteResult getDepositID()
    {
        CommonResult res = new CommonResult();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        String sql = null;
        
        String deposit_id = null;
        
    	
        try
        {
            
             conn = DbUtil.getConnection();
            sql = "select * from tbap_deposit where ap_id in (select ap_id from tbap_item where start_date <= SYSDATE + 1 and end_date > SYSDATE and status <> 'CE' ) and external_id is not null and rownum = 1";
            stmt = conn.prepareStatement ( sql );
            
             rs = stmt.executeQuery();
            if ( rs.next() ) {

            	deposit_id =  rs.getString("external_id");

            	res.setResult(new String[] {deposit_id});
           }
            rs.close();
        }
        catch ( SQLException ex )
        {
            res.fail("Error when getting the input ap_id");
        }
        finally
        {
        	DbUtil.closeDbResources ( conn,stmt,rs );
        }
        return res;
    }
    
    /**
     * Counts distinct AP_IDs whose AP_ID_DOMINANT equals id and whose status is 'AC'. The count is
     * stored under key "AP_KIDS" as a decimal string, so 3 becomes "3". An aggregate count returns
     * one row even when nothing matches, so an unknown id gives "0". The initial -1 is never
     * reported.
     */
    public static RemoteResult getNoofKids(final String id)
    {
        CommonResult res = new CommonResult();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        String sql = null;
        
        int kids = -1;
        
    	
         try
        {
            
             conn = DbUtil.getConnection();
             sql = "select count(distinct AP_ID) from tbap_item where AP_ID_DOMINANT= ? and status = 'AC'";
            stmt = conn.prepareStatement ( sql );
             // The id is bound as parameter 1 rather than written into the SQL text.
             stmt.setString(1,id);
             rs = stmt.executeQuery();
            if ( rs.next() ) {

            	kids =  rs.getInt(1);

            	res.setResult("AP_KIDS",kids+"");
           }
         }
        catch ( SQLException ex )
        {
            res.fail("Error when getting the kids");
        }
        finally
        {
        	DbUtil.closeDbResources ( conn,stmt,rs );
        }
        return res;
    }
}
