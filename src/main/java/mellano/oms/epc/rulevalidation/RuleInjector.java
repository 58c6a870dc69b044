/*
 * Writes rule expressions into the TBPCRULES table over one JDBC connection, all inside a single
 * transaction. initialize finds the "PC_DS" data store, takes its connection and turns off
 * auto-commit. Each updateRule call then runs one parameterized UPDATE on that connection.
 * commitAndClose or rollbackAndClose ends the transaction and releases the connection. updateRule
 * needs a successful initialize first, because it uses the connection without a null check.
 */
package mellano.oms.epc.rulevalidation;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RuleInjector {

	
		private static final Log _log = LogManagerFactory.get().find(RuleInjector.class);
		
	    private static String UPDATE_SQL = "UPDATE TBPCRULES SET EXPRESSION=? Where RULEID=? AND PCVERSION_ID=?";
	    
	    private static String DATASTORE_NAME = "PC_DS";
	    private JdbcConnector jdbc = null;
	    private Connection con = null;
	    
	    public boolean initialize(){
	    		    	
	    	try {
	    		_log.info("initialize connecting to database.");

	    		DataStore pcDs = null;

	    		// A missing data store makes initialize log the fault and return false, leaving
	    		// the connection null.
	    		pcDs = DataStore.find(DATASTORE_NAME);
	    		if (pcDs != null) {
	    			jdbc = (JdbcConnector) pcDs.getConnector();
	    			con = jdbc.getConnection();
	    			// With auto-commit off, updates stay pending until commitAndClose, so
	    			// rollbackAndClose can drop all of them together.
	    			con.setAutoCommit(false);
	    		}else {
	    			_log.error("DataStore "+ DATASTORE_NAME + " null. Datasource dissable. Rule Injection not suppotrted.");
	    			return false;
	    		}

	    	} catch (SQLException e) {
	    		e.printStackTrace();
	    		_log.error("Database connection error:", e);
	    		return false;
	    	}catch (EpiIllegalStateException e) {
	    		e.printStackTrace();
	    		_log.error("Datasource dissable. Rule Injection not suppotrted. Database connection error:", e);
	    		return false;
	    	}
	    	return true;

	    }
	    
	    public boolean updateRule(String expression, String ruleId, int version){
	    	

	    	_log.info("Updating rule in database:" + ruleId + " "+ version );
	    	
		    try{
		    	// The parameters bind in the order of the placeholders: expression, then rule id,
		    	// then version.
		    	PreparedStatement statement = con.prepareStatement(UPDATE_SQL);
		    	statement.setString(1, expression);
			    statement.setString(2, ruleId);
			    statement.setInt(3, version);

			    // A true result only says the statement ran; it still holds when no row matches
			    // that rule id and version.
			    statement.execute();
		    } catch (SQLException e) {
		    	_log.error("Database update error:", e);
		        e.printStackTrace();	    	  
		        return false;
			}
		    
		    return true;
	    }
	    
	    public boolean commitAndClose() {
	    		    	       
	        // If initialize never got a connection, there is nothing to commit and the result is
	        // true.
	        if(con != null){
	        	try {
	        		con.commit();
	        		AppServerInfoFactory.get().cleanupConnection(con);
	        		con.close();
	        	} catch (SQLException e) {
	        		_log.error("Database connection commit+close error:", e);
	        		e.printStackTrace();	  
			      	  return false;
				}        	
	        }
	        return true;
	    }
	    
	    /**
	     * Errors here are only logged, since the method returns nothing.
	     */
	    public void rollbackAndClose() {
	    	if(con != null){
	        	try {
	        		con.rollback();
	        		AppServerInfoFactory.get().cleanupConnection(con);
	        		con.close();
	        	} catch (SQLException e) {
	        		_log.error("Database connection rollbak+close error:", e);
	        		e.printStackTrace();	  
				}        	
	        }
	    }

}
