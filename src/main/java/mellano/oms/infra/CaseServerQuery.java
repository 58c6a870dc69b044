package mellano.oms.infra;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.StringHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 CaseServerQuery class provides API that enables performing direct Database queries on Case Server database
 */
public class CaseServerQuery
{
	/**
	 * Looked up once from the GEN_DS data store on first use and reused for every later
	 * connection.
	 */
	private final static Log log = LogManagerFactory.get().find(CaseServerQuery.class);
	private static JdbcConnector jdbc = null;

	/**
	   This method will return a new connection
	 */  
	private static Connection getConnection() throws SQLException {
	    if(jdbc == null) {
	        jdbc = (JdbcConnector)DataStore.find("GEN_DS").getConnector();
	    }
	    // Each call returns a separate connection, which cleanup() closes when the query method
	    // finishes.
	    return jdbc.getConnection();
	}
        
	
	/**
	 * isElementHasRemarks -  checks if the specified Element has any remarks
	 * @param   iElementId  unique identification of the element
	 * @param   ioErrMsg    return error message if exist
	 * @return  true if the element has remarks whether false 
	 */     
	public static boolean isElementHasRemarks(String iElementId, StringHolder ioErrMsg)
	{
		// Cleared first so a caller never sees text left over from an earlier call.
		ioErrMsg.value = null;
		String sqlClause = "SELECT REMARK_ID FROM TBREMARK WHERE ELEMENT_ID=? AND IS_DELETED = '0'";
	    Connection con = null;
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    
	    try 
	    {
	     	con = getConnection();
	      	stmt = con.prepareStatement(sqlClause);
	      	stmt.setString(1, iElementId);
	      	rs = stmt.executeQuery();
	      	
			// One undeleted remark row is enough, so only the first row is checked.
			if(rs.next() == false)
			{
				return false;
			}
	    }
	    catch (Exception e) 
	    {
	    	ioErrMsg.value = "failed to query the database: " +  e;
	    	return false;
	    } 
    	finally
	    {
	    	// Runs on every exit, including the early returns, and sets ioErrMsg to the
	    	// cleanup outcome unless an error message is already set.
	    	String cleanupErr = cleanup(con, stmt, rs);
	    	if(cleanupErr != null)
	    	{
    			log.error(cleanupErr);
    			if(ioErrMsg.value == null)
    			{
    				ioErrMsg.value = cleanupErr;
    			}
    		}
	    }
    
	   // Reached only when the query succeeded and returned at least one row.
	   return true;
	}
    
	/**
	 * cleanup - cleans the resources
	 * @param   con  database connection object
	 * @param   stmt database statement object
	 * @param   rs   database resultset object
	 * @return  return error message if exist
	 */  
	 private static String cleanup(Connection con, PreparedStatement stmt, ResultSet rs)
	 {
		// A statement that fails to close is only logged.
		if(stmt != null)
		{
			try
			{
				stmt.close();
			}
			catch(Exception e)
			{
				log.error("failed to close the statement: " + e);
			}
		}
		// Closes the result set before the connection and returns the first close failure as text.
		// Returns null when both close or are absent.
		if(rs != null)
	    {
	    	try
	    	{
	    		rs.close();
	    	}
	    	catch(Exception e)
	    	{
	    		return "failed to close the result set: " +  e;
	    	}		                           
	    }
	    
	    if (con != null) 
	    {
	       	try 
	       	{
	           	// Hands the connection back to the application server before closing it.
	           	AppServerInfoFactory.get().cleanupConnection(con);
	           	con.close();
	      	}
	   		catch (Exception e) 
	   		{
	   			return "failed to close the db connection: " +  e;
	      	}
	   	}
	    
	    return null;
	 }
    					
	/**
	 * getMilestoneIdByStepInstanceId - gets the milestone Id from the mapping table, table_bpm_step_inst, using the specified BPM step instance id.
	 * @param  stepInstId  the bpm step instance id
	 * @param  ioErrMsg    return error message if exist
	 * @return the unique identification of milestone generated during the actual run time of the product catalog.
	 */     
	public static String getMilestoneIdByStepInstanceId(String stepInstId, StringHolder ioErrMsg)
	{
		String milestoneId;
		ioErrMsg.value = null;
    	String sqlClause = "SELECT parent2proc_inst FROM table_bpm_step_inst WHERE objid=?";
	    Connection con = null;
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    
	    try 
	    {
			con = getConnection();
	      	stmt = con.prepareStatement(sqlClause);
	      	stmt.setString(1, stepInstId);
	      	rs = stmt.executeQuery();
	      	
			// A missing step instance row gives null, as a query failure does.
			if(rs.next() == false)
			{
				return null;
			}
					        	
			milestoneId = rs.getString(1);
	    }
	    catch (Exception e) 
	    {
	    	ioErrMsg.value = "failed to query the database: " +  e;
	    	return null;
	    } 
    	finally
	    {
	    	String cleanupErr = cleanup(con, stmt, rs);
	    	if(cleanupErr != null)
	    	{
    			log.error(cleanupErr);
    			if(ioErrMsg.value == null)
    			{
    				ioErrMsg.value = cleanupErr;
    			}
    		}
	    }
    
	 	return milestoneId;
	}

	
}
