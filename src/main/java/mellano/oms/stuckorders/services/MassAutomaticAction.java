package mellano.oms.stuckorders.services;

import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.oshooks.OmHooks;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The processing of mass automatic actions
 *
 */
public class MassAutomaticAction extends MassReleaseOrder {

	private String DEFAULT_AUTOMATIC_ACTION = "AU"; // automatic action code

	/**
	 * The code of the action, passed to the hook that modifies the automatic queries
	 */
	private String actionCode = DEFAULT_AUTOMATIC_ACTION;
	
	/**
	 * Map, Key - Integer representing the Script ID 
	 *      Value - AutoScriptData contains number of retries for executing the given script ID
	 */
	private HashMap<Integer, AutoScriptData> retriesPerScript = new HashMap<Integer, AutoScriptData>();
	
	/**
	 * Message holder passed by the caller
	 */
	private StringHolder message;
	
    /**
     * The given action code replaces the "AU" default, even when it is null.
     */
    public MassAutomaticAction(Integer iRequestId, String iActionCode, StringHolder message) {
        super();
        this.setRequestID(iRequestId);
        this.actionCode = iActionCode;
        this.message = message;
    }

	@Override
	public ErrorCode handleResult() {
		return ErrorCode.successCN;
	}

	/**
	 * Keeps only the automatic queries whose IDs the request's policies return. Each SQL text
	 * passes through the hook with the request ID and action code before it is stored. If the
	 * lookup fails the maps stay empty, and processData then reports an error.
	 */
	@Override
	public ErrorCode loadData() {
		String query = null;
		String requestIDStr = null;

		Map<Integer, Integer> retriesPerScriptId = new HashMap<Integer, Integer>(); 
		Map<Integer, Integer> policyPerScriptId = new HashMap<Integer, Integer>(); 

		// Reading the request's policies from the repository.
		retrieveQueryIdsForAutomaticActions(getRequestID(), message, retriesPerScriptId, policyPerScriptId);
		
		// Creating a structured list combining the scripts and theirrelevant number of retries
		List<BOQuery> autoQueries = StuckOrdersUtils.getAutomaticBOQueries();
		// A null request ID is passed to the hook as "".
		requestIDStr = getRequestID() == null?"":getRequestID().toString();
		for (BOQuery autoQuery : autoQueries) {
			Integer queryID = autoQuery.getQUERY_ID();
			if (retriesPerScriptId.containsKey(queryID)) {
				query = autoQuery.getSQL_QUERY(); 
				query = OmHooks.modifyAutomaticQueries(requestIDStr, query, actionCode);
				// Keyed by query ID, so each query is stored once, with its retries and policy
				// from the same lookup row.
				retriesPerScript.put(queryID, new AutoScriptData(retriesPerScriptId.get(queryID), query, policyPerScriptId.get(queryID), null));
			}
		}
		return ErrorCode.successCN;
	}

	@Override
	public ErrorCode processData() throws Exception {
		// Empty when no policy script matched or the lookup failed.
		if (retriesPerScript.size() == 0) {
			if ( log.canLogError() ) {
				log.error("No automatic scripts found by policies applied in request with ID: " + this.getRequestID());
			}
			return ErrorCode.errorCN; 
		}
		
		Statement stmt = StuckOrdersUtils.openConnection(StuckOrdersUtils.eDataStore.ResolutionDS);
		if (stmt == null) {
			return ErrorCode.errorCN;
		}
		try {
			boolean res;
			// Each script is handled on its own. A SQLException that outlasts the retries marks
			// only that script as failed, and processData still returns successCN. Any other
			// exception stops the loop and returns errorCN. HashMap order is undefined, so scripts
			// must not depend on running order.
			for (AutoScriptData retPerScr : retriesPerScript.values()) {
				try {
					String query = retPerScr.getQuery();
					Integer retries = retPerScr.getRetrieveNumber();
					executeUpdateWithRetries(query, retries, StuckOrdersUtils.eDataStore.ResolutionDS, stmt);
					res = true;
				} catch (SQLException e) {
					if ( log.canLogError() ) {
						log.error(this.getClass().getSimpleName() + ".processData() after " + retPerScr.getRetrieveNumber() + " retries " + e.getMessage(), e );
					}
					res = false;
				}
				retPerScr.setExecutedSuccessfully(res);
			}
			
		} catch (Exception e) {
			if ( log.canLogError() ) {
				log.error(this.getClass().getSimpleName() + ".processData() " + e.getMessage(), e );
			}
			return ErrorCode.errorCN; 
		} finally {
			StuckOrdersUtils.closeConnection();
		}
		
		return ErrorCode.successCN;
	}
	
	/**
	 * Execute the specified update statement on the data-store, and handle SQLException retries
	 * 
	 * @param iQuery the update statement to execute
	 * @param retriesNumber number of retries to run the query in case of exception occurs 
	 * @param dsType data-store type to execute the query on (resolution / soi)
	 * @param stmt the statement used to execute the query
	 * @return return Value as returned from executeUpdate(iQuery)
	 * @throws Exception 
	 */
	protected int executeUpdateWithRetries(String iQuery, int retriesNumber, StuckOrdersUtils.eDataStore dsType, Statement stmt) throws Exception {
		try {
			return stmt.executeUpdate(iQuery);
		} catch (SQLException e) {
			if (retriesNumber > 0) {
				retriesNumber--;
				return executeUpdateWithRetries(iQuery, retriesNumber, dsType, stmt);
			}
			throw e;
		}
	}

	/**
	 * Finds the script id's which needs to be activated in case of this a mass automatic action.
	 * 
	 * @param iRequestId - the created a request id
	 * @param retriesPerScriptId - filled with the unique identifier of each script to process and its
	 *        number of retries
	 * @param policyPerScriptId - filled with the unique identifier of each script to process and its policy id
	 */
	protected void retrieveQueryIdsForAutomaticActions(Integer iRequestId, StringHolder message, Map<Integer, Integer> retriesPerScriptId, Map<Integer, Integer> policyPerScriptId) {
		// retrieving the policies which has been used for the given request.
		String query = StuckOrdersUtils.getQueryByTypeAndName("E", "SelectAutoFixingScriptIds");
		// Every "%s" in the query text is replaced with the request ID. A null ID becomes "null".
		query = query.replaceAll("%s", String.valueOf(iRequestId));
		retrieveNumberOfRetriesPerScript(query, retriesPerScriptId, policyPerScriptId);
	}

    /** 
	 * Reading the list of script id's from the given query.
	 * Each row should contain: 
     *     Column 1 - a unique identifier for the script
     *     Column 2 - the number of retries to be run for this specific script
     *     Column 3 - the id of the policy to which this script is attached
	 *         
	 * @param iQuery - sql expression to run
	 */
	protected void retrieveNumberOfRetriesPerScript(String iQuery, Map<Integer, Integer> retriesPerScriptId, Map<Integer, Integer> policyPerScriptId) {
		// Timing covers the query and the connection close. It is logged in finally, even on
		// failure.
		long startTime = System.currentTimeMillis();
		try {
			// reading the query results
			Statement stmt = StuckOrdersUtils.openConnection();
			ResultSet rs = stmt.executeQuery(iQuery);
	
			Integer scriptID = null;
			Integer retriesNumber = null;
			Integer policyID = null;
			// A repeated script ID overwrites its earlier entry in both maps. JDBC getInt returns
			// 0 for SQL NULL.
			while (rs.next()) {
				scriptID 	  = new Integer(rs.getInt(1));
				retriesNumber = new Integer(rs.getInt(2));
				policyID      = new Integer(rs.getInt(3));
				retriesPerScriptId.put(scriptID, retriesNumber);
				policyPerScriptId.put(scriptID, policyID);
			}
		} catch (Exception e) {
			if ( log.canLogError() ) {
				log.error(e.getMessage(), e );
			}
			return;
		} finally {
			StuckOrdersUtils.closeConnection();
			if (plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				plog.performance(elapsedTime, this.getClass().getSimpleName() + ".retrieveNumberOfRetriesPerScript. Running Query " + iQuery);
			}
		}
		
	}

	/**
     * Helper class used to store the related data of the automatic scripts applied
     * on this request
     *
     */
    protected class AutoScriptData {
    	private Integer retrieveNumber = null;
		private String query 		   = null;
		private Integer policyID 	   = null;
		private Boolean executedSuccessfully = null;
		
		protected Boolean getExecutedSuccessfully() {
			return executedSuccessfully;
		}

		protected void setExecutedSuccessfully(Boolean executedSuccessfully) {
			this.executedSuccessfully = executedSuccessfully;
		}

		protected AutoScriptData(Integer retrieveNumber, String query,
				Integer policyID, Boolean executedSuccessfully) {
			super();
			this.retrieveNumber = retrieveNumber;
			this.query = query;
			this.policyID = policyID;
			this.executedSuccessfully = executedSuccessfully;
		}

		protected Integer getPolicyID() {
			return policyID;
		}

		protected void setPolicyID(Integer policyID) {
			this.policyID = policyID;
		}

		protected String getQuery() {
			return query;
		}

		protected void setQuery(String query) {
			this.query = query;
		}

		protected Integer getRetrieveNumber() {
			return retrieveNumber;
		}

		protected void setRetrieveNumber(Integer retrieveNumber) {
			this.retrieveNumber = retrieveNumber;
		}
    	
    }

	/**
	 * @return the actionCode
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * @param iActionCode the actionCode to set
	 */
	public void setActionCode(String iActionCode) {
		this.actionCode = iActionCode;
	}

	/**
	 * @return the message
	 */
	public StringHolder getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(StringHolder message) {
		this.message = message;
	}

	
	

}
