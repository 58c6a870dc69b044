/*
 * Test entry points for RetrieveAssignedProductVersionDifferencesService. One method runs the
 * service with a given input, and two helpers find a sample AssignedProductID in state AS or OR.
 * getAssignedAPID and getOrderedAPID both call getApIDbyState. That method reads one tbap_item row
 * with a positive version, the given state and an entity_type containing "ApTech", and
 * buildAssignedProductIDs turns it into an AssignedProductID.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.bpm.DbUtil;
import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RetrieveAssignedProductVersionDifferencesServiceTest
{
    public static RemoteResult retrieveAssignedProductVersionDifferences(RetrieveAssignedProductVersionDifferencesInput input,
            OrderingContext ctx, MaskInfo maskInfo)
    {
        CommonResult commonResult = new CommonResult();

        // No session or login is opened here, so the service runs in whatever session is already
        // current. CihBaseException gives a null result with no failure recorded. Other exceptions
        // propagate to the caller.
        try
        {
            RetrieveAssignedProductVersionDifferencesService service = (RetrieveAssignedProductVersionDifferencesService) Factory.CreateAnon(RetrieveAssignedProductVersionDifferencesService.class);

            service.setContext(ctx);
            service.setMaskInfo(maskInfo);
            service.setRetrieveAssignedProductVersionDifferencesInput(input);
            service.execute();
            RetrieveAssignedProductVersionDifferencesOutput rapOutput = service.getRetrieveAssignedProductVersionDifferencesOutput();
            commonResult.setResult(rapOutput);
        }
        catch (CihBaseException e)
        {
            commonResult.setResult(null);
        }
        return commonResult;
    }

    public static RemoteResult getAssignedAPID() 
    {
        CommonResult res = new CommonResult();
        try
        {
            // SQLException from the lookup is turned into a failed result. When no row matches,
            // the result is still set, to an AssignedProductID without a master ID.
            res.setResult(getApIDbyState("AS"));
        }
        catch ( SQLException ex )
        {
            res.fail("Error when getting the input ap_id and version_id");
        }

        return res;    
    }
    
    public static RemoteResult getOrderedAPID()
    {
        CommonResult res = new CommonResult();
        try
        {
            res.setResult(getApIDbyState("OR"));
        }
        catch ( SQLException ex )
        {
            res.fail("Error when getting the input ap_id and version_id");
        }

        return res;    
    }
    

    /**
     * SQLException propagates to the two callers, which record the failure. Connection, statement
     * and result set are closed in finally either way.
     */
    private static AssignedProductID getApIDbyState(String stateCode) throws SQLException
    {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        StringBuffer sql = null;
        AssignedProductID apID = null;

        try
        {

            conn = DbUtil.getConnection();
            // stateCode is placed inside the quoted literal in the SQL text. Both callers pass
            // fixed codes.
            sql = new StringBuffer("select ap_id, ap_version_id from tbap_item where ap_version_id > 0 and state = '");
            sql.append(stateCode);
            sql.append("' and entity_type like '%ApTech%' and rownum = 1");
            stmt = conn.prepareStatement(sql.toString());

            rs = stmt.executeQuery();
            apID = buildAssignedProductIDs(rs);
            rs.close();
        }

        finally
        {
            DbUtil.closeDbResources(conn, stmt, rs);
        }

        return apID;

    }

    /**
     * Reads only the first row. With no row it returns a new AssignedProductID on which
     * setAPMasterID was never called, never null.
     */
    private static AssignedProductID buildAssignedProductIDs(ResultSet rs) throws SQLException
    {
        AssignedProductID apID = new AssignedProductID();
        if (rs.next())
        {
            String ap_id = rs.getString("ap_id");
            String ap_version_id = rs.getString("ap_version_id");
           APEnitityIDBaseIDVersionAssist.setAPMasterID(apID, ap_id, ap_version_id);
        }

        return apID;
    }

       
}
