/*
 * Loads the rows of TBBO_QUERY that are not marked deleted into BOQuery objects and groups them by
 * query type. load opens a statement through StuckOrdersUtils and copies each non-null column into
 * the object by reflectively calling a setter named "set" plus the column name. It then calls
 * postLoad and files the object with storeQuery. For every type "C" row, a second query of type
 * "RSQ" is derived and filed as well. Subclasses can change the select SQL and the skipped columns
 * by overriding the protected hooks.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.Factory;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryLoader {
	
    private static String clsName = QueryLoader.class.getSimpleName();
	
	private static final String SELECT = "select";
	private static final String SET_PATTERN = "set";
	
	private static final Log log = LogManagerFactory.get().find(QueryLoader.class);
	private static final Log plog = LogManagerFactory.get().findPerformance(QueryLoader.class);
	
	
    private static final String IGNORE_FLD_CTDB_CRE_DATETIME = "CTDB_CRE_DATETIME";
    private static final String IGNORE_FLD_CTDB_UPD_DATETIME = "CTDB_UPD_DATETIME";
    private static final String IGNORE_FLD_CTDB_LAST_UPDATOR = "CTDB_LAST_UPDATOR";
    private static final String IGNORE_FLD_CTCV_CONV_ID = "CTCV_CONV_ID";
	
	/**
	 * The statement and result set are static, so every QueryLoader instance and every load call
	 * uses the same two fields.
	 */
	private static Statement stmt = null;
	private static ResultSet rs = null;

	private Map<String, String> ignoredFieldsMap = null; 
	
	protected String getSelectQuerySQL(){
		return "select * from TBBO_QUERY where is_deleted is null or is_deleted = '0'";		
	}
	
	/**
	 * Columns named here are skipped before any setter lookup; only the keys are used, and the
	 * values stay null.
	 */
	protected Map<String, String> getIgnoredFileds() {
		if (ignoredFieldsMap == null) {
			ignoredFieldsMap = new HashMap<String, String>();
			ignoredFieldsMap.put(IGNORE_FLD_CTDB_CRE_DATETIME, null);
			ignoredFieldsMap.put(IGNORE_FLD_CTDB_UPD_DATETIME, null);
			ignoredFieldsMap.put(IGNORE_FLD_CTDB_LAST_UPDATOR, null);
			ignoredFieldsMap.put(IGNORE_FLD_CTCV_CONV_ID, null);
		}		 
		return ignoredFieldsMap;
	}
	
	public Map<String, List<BOQuery>> load() throws Exception {

		long startTime = 0;
		if (plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}

		Map<String, List<BOQuery>> retrievedQueries = new HashMap<String, List<BOQuery>>();
		ResultSetMetaData rsmd = null;
		int columnCount = 0;
		Method invokeMethod = null;

		String query = getSelectQuerySQL();

		try {
			stmt = StuckOrdersUtils.openConnection();

			rs = stmt.executeQuery(query);

			log.debug(clsName + "after query execution");

			rsmd = rs.getMetaData();
			// Returns null, not an empty map, when the driver gives no metadata; the finally block
			// still closes the connection.
			if (rsmd == null) {
				return null;
			}

			columnCount = rsmd.getColumnCount();
			BOQuery bOQuery = null;
			
			while (rs.next()) {
				bOQuery = (BOQuery) Factory.create(BOQuery.class);
				Class[] parameterTypes = new Class[1];
				Object[] args = new Object[1];
				String methodName = null;

				for (int i = 1; i <= columnCount; ++i) {
					Object obj = rs.getObject(i);
					String columnName = rsmd.getColumnName(i);

					// filter method with field names to be ignored
					if (getIgnoredFileds().containsKey(columnName)) {
						continue;
					}

					// The setter name is the column name as the driver reports it, e.g. column
					// PRIORITY gives setPRIORITY. getDeclaredMethod finds only methods declared on
					// the object's own class, and a missing setter throws, which is logged and
					// rethrown.
					methodName = SET_PATTERN + columnName;

					// Null columns call no setter, and types other than BigDecimal and String are
					// only logged.
					if (obj != null) {
						if (obj instanceof java.math.BigDecimal) {
							int number = rs.getInt(i);
							parameterTypes[0] = int.class;
							invokeMethod = bOQuery.getClass().getDeclaredMethod(methodName, parameterTypes);
							args[0] = new Integer(number);
							invokeMethod.invoke(bOQuery, args);
						} else if (obj instanceof java.lang.String) {
							String str = rs.getString(i);
							parameterTypes[0] = String.class;
							invokeMethod = bOQuery.getClass().getDeclaredMethod(methodName, parameterTypes);
							args[0] = str;
							invokeMethod.invoke(bOQuery, args);
						} else {
							log.error(clsName + "object of unexpected type " + obj.getClass().getName());
						}
					}

				}

				bOQuery.postLoad();

				storeQuery(retrievedQueries, bOQuery);

				if (bOQuery.getQUERY_TYPE().equals("C")) {
					BOQuery newQuery = createResolutionCategoryQueries(bOQuery);
					storeQuery(retrievedQueries, newQuery);
				}
			}

			if (plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				plog.performance(elapsedTime, getClass().getSimpleName() + ".load");
			}

			return retrievedQueries;

		} catch (Exception e) {
			log.error("Exception during BOQery load: ", e);
			throw e;
		} finally {

			StuckOrdersUtils.closeConnection();

		}
	}
	
	protected void storeQuery(Map<String, List<BOQuery>> storage, BOQuery query) {
		List<BOQuery> queriesList = storage.get(query.getQUERY_TYPE());
		if (queriesList == null) {
			storage.put(query.getQUERY_TYPE(), queriesList = new ArrayList<BOQuery>());
		}
		queriesList.add(query);

	}
	
	/**
	 * Copies the description, generic flag, deletion flag and priority, and negates the id (12
	 * becomes -12). It appends RSQ to the name and keeps the SQL from the first case-insensitive
	 * "select" on; SQL without "select" makes substring(-1) throw.
	 */
	protected BOQuery createResolutionCategoryQueries(BOQuery boQuery) {
		BOQuery newQuery = (BOQuery) Factory.create(BOQuery.class);
		newQuery.setDESCRIPTION(boQuery.getDESCRIPTION());
		newQuery.setGENERIC_IND(boQuery.getGENERIC_IND());
		newQuery.setIS_DELETED(boQuery.getIS_DELETED());
		newQuery.setPRIORITY(boQuery.getPRIORITY());
		newQuery.setQUERY_ID(-boQuery.getQUERY_ID());
		String sql = boQuery.getSQL_QUERY();
		int index = sql.toLowerCase().indexOf(SELECT);
		newQuery.setSQL_QUERY(sql.substring(index));
		newQuery.setQUERY_NAME(boQuery.getQUERY_NAME() + "RSQ");
		newQuery.setQUERY_TYPE("RSQ");
		return newQuery;
	}
}
