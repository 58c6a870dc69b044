/*
 * Marks entries of a stuck-order diagnostic report as resolved when their blocking no longer shows
 * up in the resolution data store. verify loads the request and groups its unresolved diagnostic
 * rows by order action and step. It then re-runs the resolution queries for those order actions,
 * compares the two groupings, and updates the matching report rows. Each stage runs only if the
 * previous one succeeded, and results or failures are appended to the caller's message holder.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlreadyResolvedOAsVerificator {

	private static final Log log = LogManagerFactory.get().find(AlreadyResolvedOAsVerificator.class);
	private static final Log plog = LogManagerFactory.get().findPerformance(AlreadyResolvedOAsVerificator.class);
	
    public static final String UPD_STM ="UPDATE TBBO_BLOCKED_OA set IS_CASE_RESOLVED='Y' WHERE ";
    
	private static final String MSG_START = " Verification for already resolved issues: ";
	private static final String MSG_ENG_NEG = " no resolved isues found. ";
	
	protected String clsName = null;
	
	public AlreadyResolvedOAsVerificator() {
		clsName = getClass().getSimpleName();
	}
	
	public void verify(String requestId, StringHolder messageHolder) { 

		// Timing starts only if performance logging is enabled at the start, and the elapsed time
		// is logged only on the successful path.
		long startTime = 0;
		if (plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		
		log.info(clsName + " verification started for requestID=" + requestId);
		
		String msg = " ";
		
		BORequest boRequest = null;
		try {
			boRequest = StuckOrdersUtils.getBORequestById(requestId);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			msg += clsName + " verification interrupted during retrieving request. Exception: " + (e.getCause() != null ? e.getCause() : e).toString();
			log.info(msg);
			messageHolder.value	+= msg;
			return;
		}
		
		Map<String, Map<String, List<Object>>> notFixedDiagnostedOAs = null;
		try {
			notFixedDiagnostedOAs = notFixedDiagnostedOAs(boRequest, messageHolder);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			msg += clsName + " verification interrupted during retrieving blocked OA data from DiagnosticDS. Exception: " + (e.getCause() != null ? e.getCause() : e).toString();
			log.info(msg);
			messageHolder.value	+= msg;
			return;
		}
		
		Map<String, Map<String, List<Object>>> blockedOAFromResolutionDS = null;
		try {
			// Only the order action IDs found unresolved in the diagnostic report are queried in
			// the resolution store.
			blockedOAFromResolutionDS = blockedOAFromResolutionDS(boRequest, notFixedDiagnostedOAs.keySet(), messageHolder);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			msg += clsName + " verification interrupted during retrieving blocked OA data from ResolutionDS. Exception: " + (e.getCause() != null ? e.getCause() : e).toString();
			log.info(msg);
			messageHolder.value	+= msg;
			return;
		}
		
		Map<String, List<String>> resolvedOAs = compareBlockedOAs(notFixedDiagnostedOAs, blockedOAFromResolutionDS, messageHolder);
		
		try {
			updateReportWithResolvedIssues(boRequest, resolvedOAs, messageHolder);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			msg += clsName + " verification interrupted during updating resolved cases in DiagnosticDS. Exception: " + (e.getCause() != null ? e.getCause() : e).toString();
			log.info(msg);
			messageHolder.value	+= msg;
			return;
		}
		
		// The finish message is only logged, not appended to the holder.
		msg += clsName + " verification finished for requestID=" + requestId; 
		log.info(msg);
		if (plog.canLogPerformance()) {
			long elapsedTime = System.currentTimeMillis() - startTime;
			plog.performance(elapsedTime, clsName + ".verify. Running Verification for request " + requestId);
		}
	}
	

	protected void updateReportWithResolvedIssues(BORequest boRequest, Map<String, List<String>> resolvedOAs, StringHolder messageHolder) throws Exception {
		String requestId = String.valueOf(boRequest.getREQUEST_ID());
		// With nothing resolved, no statement is issued, so the UPDATE never runs with an empty
		// WHERE clause.
		if (resolvedOAs == null || resolvedOAs.isEmpty()) {
			messageHolder.value += MSG_START + MSG_ENG_NEG;
			return;
		}
		
		// The WHERE clause ORs one condition per resolved order action. A null or empty step list
		// matches all of that order action's rows for the request; otherwise only the listed step
		// instances match. For request 7, with A mapped to null and B to [s1, s2], it reads
		// (REQUEST_ID='7' AND OA_ID='A') OR (REQUEST_ID='7' AND OA_ID='B' AND STEP_INSTANCE_ID IN
		// ('s1','s2')), in map iteration order.
		StringBuilder oaRangeBldr = new StringBuilder(UPD_STM);
		
		for (Iterator<String> itr = resolvedOAs.keySet().iterator();itr.hasNext();) {
			String oaID = itr.next();
			List<String> stepIDs = resolvedOAs.get(oaID);
			if (stepIDs == null || stepIDs.size() == 0) {
				// " OR " follows every clause except the one for the last key, so the statement
				// never ends with a dangling OR.
				if(!itr.hasNext())
					oaRangeBldr.append("(REQUEST_ID=").append(quoteLiteral(requestId)).append(" AND OA_ID=").append(quoteLiteral(oaID)).append(")");
				else
					oaRangeBldr.append("(REQUEST_ID=").append(quoteLiteral(requestId)).append(" AND OA_ID=").append(quoteLiteral(oaID)).append(") OR ");
				continue;
			}
		
			StringBuilder stepIDsStr = new StringBuilder();
			for (Iterator<String> iterator = stepIDs.iterator();iterator.hasNext();) {
				String stepInstanceID = iterator.next();
				if (!iterator.hasNext()) {
					stepIDsStr.append(quoteLiteral(stepInstanceID));
				} else {
					stepIDsStr.append(quoteLiteral(stepInstanceID)).append(",");
				}
			}
			
			if(!itr.hasNext())
				oaRangeBldr.append("(REQUEST_ID=").append(quoteLiteral(requestId)).append(" AND OA_ID=").append(quoteLiteral(oaID)).append(" AND STEP_INSTANCE_ID IN (").append(stepIDsStr).append(")) ");
			else 
				oaRangeBldr.append("(REQUEST_ID=").append(quoteLiteral(requestId)).append(" AND OA_ID=").append(quoteLiteral(oaID)).append(" AND STEP_INSTANCE_ID IN (").append(stepIDsStr).append(")) OR ");
		}
		
		// The count in the message is whatever the update helper returns for this statement.
		int count = StuckOrdersUtils.allPurposeExecuteUpdate(oaRangeBldr.toString(), StuckOrdersUtils.eDataStore.DiagnosticDS);
		
		messageHolder.value	+= MSG_START + String.valueOf(count) + " entries are deleted from report with ID=" + requestId + " due verification as " +
							   "already resolved issues";
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
	 * 'O''Neil'; null becomes 'null'.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	protected Map<String, Map<String, List<Object>>> notFixedDiagnostedOAs(BORequest boRequest, StringHolder message) throws Exception {
		
		Map<String, Map<String, List<Object>>> orderActions = new HashMap<String, Map<String, List<Object>>>();
		String query = StuckOrdersUtils.getQueryByTypeAndName("S", "SelectExtReportByReportId");
		// Every %s in the stored query becomes the request ID; replaceAll reads the pattern as a
		// regex, which still matches literally because % and s are not special.
		query = query.replaceAll("%s", String.valueOf(boRequest.getREQUEST_ID()));
		List<List<Object>> notFixedDiagnostedOAsList = StuckOrdersUtils.allPurposeExecuteSelect(query, new ArrayList<Object>(), StuckOrdersUtils.eDataStore.DiagnosticDS);
		captureOrderActionIDs(orderActions, notFixedDiagnostedOAsList);
		return orderActions;
	}
	
	protected Map<String, Map<String, List<Object>>> blockedOAFromResolutionDS(BORequest boRequest, Collection<String> oaIDs, StringHolder messageHolder) throws Exception {
		// A positive category ID runs only that category's query; zero or less runs every query of
		// type RSQ.
		boolean doExecuteSingleCategory = boRequest.getCATEGORY_ID() > 0;
		
    	String OAListIndicator = "1";
	    Object oaList = Arrays.asList(oaIDs.toArray());
        String from_Date = StuckOrdersUtils.dateToString(boRequest.getFROM_DATE());
        String to_Date = StuckOrdersUtils.dateToString(boRequest.getTO_DATE());
		List<BOQuery> selectQueries;
		if(!doExecuteSingleCategory) {
			selectQueries = StuckOrdersUtils.getBOQueriesByType("RSQ");
		} else { 
			selectQueries = new ArrayList<BOQuery>(0);
			selectQueries.add(StuckOrdersUtils.getCategoryQueryByCategoryId(boRequest.getCATEGORY_ID()));
		}
		PreparedStatementUtil psUtil = new PreparedStatementUtil();
    	HashMap <String,Object> replacementParams = new HashMap <String,Object>();
    	// The placeholders map to the request ID, the fixed indicator "1", the order action ID
    	// list, and the from and to dates as strings.
    	replacementParams.put("%s1", boRequest.getREQUEST_ID());
    	replacementParams.put("%s2", OAListIndicator);
    	replacementParams.put("%s3", oaList);
    	replacementParams.put("%s5", from_Date);
    	replacementParams.put("%s6", to_Date);
    	
		String preparedStmnt = null;
		Map<String, Map<String, List<Object>>> orderActions = new HashMap<String, Map<String, List<Object>>>();
		for (BOQuery category : selectQueries) {
			String query = category.getSQL_QUERY();
			ArrayList<Object> params = new ArrayList<Object>();
	    	// PreparedStatementUtil returns the statement text for these placeholders and fills
	    	// params with the values to bind; the statement then runs against the resolution
	    	// store.
	    	preparedStmnt = psUtil.createPreparedStatementStringAndParams(query, replacementParams, params);
			List<List<Object>> blockedOAFromResolutionDS = StuckOrdersUtils.allPurposeExecuteSelect(preparedStmnt, params, StuckOrdersUtils.eDataStore.ResolutionDS);
			// Rows from all queries merge into one map, so a later query's row for the same order
			// action and step replaces an earlier one.
			captureOrderActionIDs(orderActions, blockedOAFromResolutionDS);
		}
    	return orderActions;
	}

	/**
	 * Groups rows as order action ID, then step instance ID, then row, reading both IDs at the
	 * column positions given by the comparator's index enum. A repeated step within an order
	 * action keeps the last row.
	 */
	protected void captureOrderActionIDs(Map<String, Map<String, List<Object>>> orderActions,List<List<Object>> blockedOA) {
		for (List<Object>columnList : blockedOA) {
			String oaID = (String)columnList.get(BlockedOAComparator.eCompareIndexes.ORDER_ACTION_ID.getValue());
			String stpInstID = (String)columnList.get(BlockedOAComparator.eCompareIndexes.STEP_INSTANCE_ID.getValue());
			Map<String, List<Object>> stepData = orderActions.get(oaID);
			if (stepData == null) {
				stepData = new HashMap<String, List<Object>>();
			}
			stepData.put(stpInstID, columnList);
			orderActions.put(oaID, stepData);
		}
	}
	

	/**
	 * An order action missing from the resolution results maps to null, meaning all of its steps.
	 * Otherwise it maps to the steps whose diagnostic row the comparator reports as not matching.
	 * Order actions whose steps all match are left out.
	 */
	protected Map<String, List<String>> compareBlockedOAs(Map<String, Map<String, List<Object>>> notFixedDiagnostedOAs, 
															Map<String, Map<String, List<Object>>> blockedOAFromResolutionDS, StringHolder messageHolder) {
		BlockedOAComparator blockedOAComparator = (BlockedOAComparator)Factory.CreateAnon(BlockedOAComparator.class);
		Map<String, List<String>> res = new HashMap<String, List<String>>();
		for (Map.Entry<String, Map<String, List<Object>>> diagnosticOaStepDataEntry : notFixedDiagnostedOAs.entrySet()) {
			String oaID = diagnosticOaStepDataEntry.getKey();
			Map<String, List<Object>> resolutionOaStepData = blockedOAFromResolutionDS.get(oaID);
			
			if (resolutionOaStepData == null) {
				res.put(oaID, null);
				continue;
			}
			
			Map<String, List<Object>> diagnosticOaStepData = diagnosticOaStepDataEntry.getValue();
			for (Map.Entry<String, List<Object>> stepDataEntry : diagnosticOaStepData.entrySet()) {
				String stpInstID = stepDataEntry.getKey();
				
				// This is null when the step is no longer returned for this order action; the
				// comparator receives it as is.
				List<Object> resolutionOaRow = resolutionOaStepData.get(stpInstID);
				if (!blockedOAComparator.compare(stepDataEntry.getValue(), resolutionOaRow, messageHolder)) {
					List<String> stepsIDs = res.get(oaID);
					if (stepsIDs == null) {
						stepsIDs = new ArrayList<String>();
						res.put(oaID, stepsIDs);
					}
					stepsIDs.add(stpInstID);
				}
			}
		}
		return res;
	}
	
	
}
