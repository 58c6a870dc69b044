package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class OQS_TASK_FOR_PLAN_VIEW_INTERMEDIATE implements JdbcIntermediate {

	/**
	 * Maps an Attribute rank, as given by getRank(), to that attribute's position in _atrs. It is
	 * filled once by the static block, and every entry is then in 0.._atrs.length-1.
	 */
	private static final int[] _ranks;

	/**
	 * A name's position here is its index everywhere else. It picks the column in _cols and the
	 * case in setAttribute, setParameter and isNull. Reordering or inserting here without doing
	 * the same in _cols and in all three switches maps an attribute to the wrong column and field.
	 */
	private static final String[] _atrs = { 
		"trueEntityId",
		"trueEntityType",
		"achievementDate",
		"reachingDate",
		"dueDate",
		"earlyDate",
		"rendezVous",
		"milestoneStatus",
		"milestoneType",
		"orderActionId",
		"orderActionRefNum",
		"orderActionType",
		"serviceType",
		"isMilestoneInitial", 
        "unknownAttribute",
        "rendezVousDescription"
	};

	/**
	 * Parallel to _atrs by index. For example, index 10 pairs "orderActionRefNum" with
	 * TBORDER_ACTION.REFERENCE_NUMBER. The last three entries pair with isMilestoneInitial,
	 * unknownAttribute and rendezVousDescription, and getColumnName returns them exactly as
	 * written.
	 */
	private static final String[] _cols = { 
		"TBMILESTONE.MILESTONE_ID", 
		"TBMILESTONE.ENTITY_TYPE", 
		"TBMILESTONE.ACHIEVEMENT_DATE",
		"TBMILESTONE.REACHING_DATE",
		"TBMILESTONE.DUE_DATE",
		"TBMILESTONE.EARLY_DATE",
		"TBMILESTONE.RENDEZVOUS_ID",
		"TBMILESTONE.STATUS",
		"TBMILESTONE.MILESTONE_TYPE",
		"TBMILESTONE.ORDER_ACTION_ID",
		"TBORDER_ACTION.REFERENCE_NUMBER", 
		"TBORDER_ACTION.ACTION_TYPE",
		"TBAP_ITEM.SERVICE_TYPE", 
		"DUMMY_COL_NAME_1",
		"DUMMY_COL_NAME_2",
		"DUMMY_COL_NAME_3"
	};

	/** For Intermediate data */
	private String trueEntityId;
	private String trueEntityType;
	private Timestamp achievementDate;
	private Timestamp reachingDate;
	private Timestamp dueDate;
	private Timestamp earlyDate;
	private String rendezVous;
	private String milestoneStatus;
	private String milestoneType;
	private String orderActionId;
	private String orderActionRefNum;
	private String orderActionType;
	private String serviceType;
	private String isMilestoneInitial;
	private String unknownAttribute;
	private String rendezVousDescription;
	
	/**
	 * Attribute trueEntityId
	 * Attribute attribute type: java.lang.String
	 */
	public String gettrueEntityId() { return trueEntityId; }

	/**
	 * Attribute trueEntityType
	 * Attribute attribute type: java.lang.String
	 */
	public String gettrueEntityType() { return trueEntityType; }

	/**
	 * Attribute achievementDate
	 * Attribute attribute type: java.sql.Timestamp
	 */
	public Timestamp getachievementDate() { return achievementDate; }

	/**
	 * Attribute reachingDate
	 * Attribute attribute type: java.sql.Timestamp
	 */
	public Timestamp getreachingDate() { return reachingDate; }

	/**
	 * Attribute dueDate
	 * Attribute attribute type: java.sql.Timestamp
	 */
	public Timestamp getdueDate() { return dueDate; }

	/**
	 * Attribute earlyDate
	 * Attribute attribute type: java.sql.Timestamp
	 */
	public Timestamp getearlyDate() { return earlyDate; }

	/**
	 * Attribute rendezVous
	 * Attribute attribute type: java.lang.String
	 */
	public String getrendezVous() { return rendezVous; }

	/**
	 * Attribute milestoneStatus
	 * Attribute attribute type: java.lang.String
	 */
	public String getmilestoneStatus() { return milestoneStatus; }

	/**
	 * Attribute milestoneType
	 * Attribute attribute type: java.lang.String
	 */
	public String getmilestoneType() { return milestoneType; }

	/**
	 * Attribute orderActionId
	 * Attribute attribute type: java.lang.String
	 */
	public String getorderActionId() { return orderActionId; }

	/**
	 * Attribute orderActionRefNum
	 * Attribute attribute type: java.lang.String
	 */
	public String getorderActionRefNum() { return orderActionRefNum; }

	/**
	 * Attribute orderActionType
	 * Attribute attribute type: java.lang.String
	 */
	public String getorderActionType() { return orderActionType; }

	/**
	 * Attribute serviceType
	 * Attribute attribute type: java.lang.String
	 */
	public String getserviceType() { return serviceType; }

	/**
	 * Attribute isMilestoneInitial
	 * Attribute attribute type: java.lang.String
	 */
	public String getisMilestoneInitial() { return isMilestoneInitial; }

	/**
	 * Attribute unknownAttribute
	 * Attribute attribute type: java.lang.String
	 */
	public String getunknownAttribute() { return unknownAttribute; }

	/**
	 * Attribute rendezVousDescription
	 * Attribute attribute type: java.lang.String
	 */
	public String getrendezVousDescription() { return rendezVousDescription; }

	/** 
	 * Attribute trueEntityId
	 * Attribute attribute type:java.lang.String
	 */
	public void settrueEntityId(String val) { trueEntityId = val; }

	/** 
	 * Attribute trueEntityType
	 * Attribute attribute type:java.lang.String
	 */
	public void settrueEntityType(String val) { trueEntityType = val; }

	/** 
	 * Attribute achievementDate
	 * Attribute attribute type:java.sql.Timestamp
	 */
	public void setachievementDate(Timestamp val) { achievementDate = val; }

	/** 
	 * Attribute reachingDate
	 * Attribute attribute type:java.sql.Timestamp
	 */
	public void setreachingDate(Timestamp val) { reachingDate = val; }

	/** 
	 * Attribute dueDate
	 * Attribute attribute type:java.sql.Timestamp
	 */
	public void setdueDate(Timestamp val) { dueDate = val; }

	/** 
	 * Attribute earlyDate
	 * Attribute attribute type:java.sql.Timestamp
	 */
	public void setearlyDate(Timestamp val) { earlyDate = val; }

	/** 
	 * Attribute rendezVous
	 * Attribute attribute type:java.lang.String
	 */
	public void setrendezVous(String val) { rendezVous = val; }

	/** 
	 * Attribute milestoneStatus
	 * Attribute attribute type:java.lang.String
	 */
	public void setmilestoneStatus(String val) { milestoneStatus = val; }

	/** 
	 * Attribute milestoneType
	 * Attribute attribute type:java.lang.String
	 */
	public void setmilestoneType(String val) { milestoneType = val; }

	/** 
	 * Attribute orderActionId
	 * Attribute attribute type:java.lang.String
	 */
	public void setorderActionId(String val) { orderActionId = val; }

	/** 
	 * Attribute orderActionRefNum
	 * Attribute attribute type:java.lang.String
	 */
	public void setorderActionRefNum(String val) { orderActionRefNum = val; }

	/** 
	 * Attribute orderActionType
	 * Attribute attribute type:java.lang.String
	 */
	public void setorderActionType(String val) { orderActionType = val; }

	/** 
	 * Attribute serviceType
	 * Attribute attribute type:java.lang.String
	 */
	public void setserviceType(String val) { serviceType = val; }

	/** 
	 * Attribute isMilestoneInitial
	 * Attribute attribute type:java.lang.String
	 */
	public void setisMilestoneInitial(String val) { isMilestoneInitial = val; }

	/** 
	 * Attribute unknownAttribute
	 * Attribute attribute type:java.lang.String
	 */
	public void setunknownAttribute(String val) { unknownAttribute = val; }

	/** 
	 * Attribute rendezVousDescription
	 * Attribute attribute type:java.lang.String
	 */
	public void setrendezVousDescription(String val) { rendezVousDescription = val; }

	/**
	 * Returns tables names required to implement this Intermediate. 
	 */
	public String getTableName() {
		// The three tables come back as one comma-separated string. The qualified names in _cols
		// use these same table names.
		return "TBMILESTONE, TBORDER_ACTION, TBAP_ITEM";
	}

	/**
	 * Returns the column name of an Attribute
	 */
	public String getColumnName(Attribute atr) {
		// An unknown rank throws from checkRank, so this index is always within _cols.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**
	 * Dependency order of the database tables of this Intermediate.
	 */
	public int getDependencyOrder() {
		return 0;
	}

	/**
	 * JDBC Reading:
	 * <p>
	 * Sets attribute into the Intermediate 
	 * after reading it from the specified <code>ResultSet</code>. 
	 * @param rs JDBC <code>ResultSet</code>.
	 * @param index attribute index in RS.
	 * @param atr Attribute to be set.
	 * @exception SQLException if reading from the <code>ResultSet</code> fails.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		// checkRank only returns 0..15, so the switch needs no default branch.
		int rank = checkRank(atr);
		switch (rank) {
			case 0 :
				// wasNull reports on the column read last, so it has to come directly after the
				// get, before another column is read on this ResultSet.
				trueEntityId = rs.getString(index);
				if (rs.wasNull()) {
					trueEntityId = null;
				}
				break;
			case 1 :
				trueEntityType = rs.getString(index);
				if (rs.wasNull()) {
					trueEntityType = null;
				}
				break;
			case 2 :
				achievementDate = rs.getTimestamp(index);
				if (rs.wasNull()) {
					achievementDate = null;
				}
				break;
			case 3 :
				reachingDate = rs.getTimestamp(index);
				if (rs.wasNull()) {
					reachingDate = null;
				}
				break;
			case 4 :
				dueDate = rs.getTimestamp(index);
				if (rs.wasNull()) {
					dueDate = null;
				}
				break;
			case 5 :
				earlyDate = rs.getTimestamp(index);
				if (rs.wasNull()) {
					earlyDate = null;
				}
				break;
			case 6 :
				rendezVous = rs.getString(index);
				if (rs.wasNull()) {
					rendezVous = null;
				}
				break;
			case 7 :
				milestoneStatus = rs.getString(index);
				if (rs.wasNull()) {
					milestoneStatus = null;
				}
				break;
			case 8 :
				milestoneType = rs.getString(index);
				if (rs.wasNull()) {
					milestoneType = null;
				}
				break;
			case 9 :
				orderActionId = rs.getString(index);
				if (rs.wasNull()) {
					orderActionId = null;
				}
				break;
			case 10 :
				orderActionRefNum = rs.getString(index);
				if (rs.wasNull()) {
					orderActionRefNum = null;
				}
				break;
			case 11 :
				orderActionType = rs.getString(index);
				if (rs.wasNull()) {
					orderActionType = null;
				}
				break;
			case 12 :
				serviceType = rs.getString(index);
				if (rs.wasNull()) {
					serviceType = null;
				}
				break;
			case 13 :
				isMilestoneInitial = rs.getString(index);
				if (rs.wasNull()) {
					isMilestoneInitial = null;
				}
				break;
			case 14 :
				unknownAttribute = rs.getString(index);
				if (rs.wasNull()) {
					unknownAttribute = null;
				}
				break;
			case 15 :
				rendezVousDescription = rs.getString(index);
				if (rs.wasNull()) {
					rendezVousDescription = null;
				}
				break;
		}
	}
	
	
	/**
	 * JDBC Writing:
	 * <p>
	 * Sets attribute value from the Intermediate 
	 * into the specified <code>PreparedStatement</code>. 
	 * @param pstmt   JDBC <code>PreparedStatement</code>.
	 * @param index   Parameter index.
	 * @param atr     Attribute to be set.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		// Each null field is bound with setNull, using the SQL type that matches its Java type:
		// VARCHAR for String fields and TIMESTAMP for Timestamp fields.
		int rank = checkRank(atr);
		switch (rank) {
			case 0 :
				if (trueEntityId == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, trueEntityId);
				}
				break;
			case 1 :
				if (trueEntityType == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, trueEntityType);
				}
				break;
			case 2 :
				if (achievementDate == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index, achievementDate);
				}
				break;
			case 3 :
				if (reachingDate == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index, reachingDate);
				}
				break;
			case 4 :
				if (dueDate == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index, dueDate);
				}
				break;
			case 5 :
				if (earlyDate == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index, earlyDate);
				}
				break;
			case 6 :
				if (rendezVous == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, rendezVous);
				}
				break;
			case 7 :
				if (milestoneStatus == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, milestoneStatus);
				}
				break;
			case 8 :
				if (milestoneType == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, milestoneType);
				}
				break;
			case 9 :
				if (orderActionId == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, orderActionId);
				}
				break;
			case 10 :
				if (orderActionRefNum == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, orderActionRefNum);
				}
				break;
			case 11 :
				if (orderActionType == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, orderActionType);
				}
				break;
			case 12 :
				if (serviceType == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, serviceType);
				}
				break;
			case 13 :
				if (isMilestoneInitial == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, isMilestoneInitial);
				}
				break;
			case 14 :
				if (unknownAttribute == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, unknownAttribute);
				}
				break;
			case 15 :
				if (rendezVousDescription == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, rendezVousDescription);
				}
				break;
		}
	}

	/**
	 * Test if the specified Intermediate field is null
	 * @param  atr Attribute to test 
	 * @return <code>true</code> if the field is null, else <code>false</code> 
	 */
	public boolean isNull(Attribute atr) {
		// Stays false only if no case matches. That cannot happen, because checkRank either
		// returns 0..15 or throws.
		boolean res = false;
		int rank = checkRank(atr);
		switch (rank) {
			case 0 :
				res = (trueEntityId == null);
				break;
			case 1 :
				res = (trueEntityType == null);
				break;
			case 2 :
				res = (achievementDate == null);
				break;
			case 3 :
				res = (reachingDate == null);
				break;
			case 4 :
				res = (dueDate == null);
				break;
			case 5 :
				res = (earlyDate == null);
				break;
			case 6 :
				res = (rendezVous == null);
				break;
			case 7 :
				res = (milestoneStatus == null);
				break;
			case 8 :
				res = (milestoneType == null);
				break;
			case 9 :
				res = (orderActionId == null);
				break;
			case 10 :
				res = (orderActionRefNum == null);
				break;
			case 11 :
				res = (orderActionType == null);
				break;
			case 12 :
				res = (serviceType == null);
				break;
			case 13 :
				res = (isMilestoneInitial == null);
				break;
			case 14 :
				res = (unknownAttribute == null);
				break;
			case 15 :
				res = (rendezVousDescription == null);
				break;
		}
		return res;
	}

	/**
	 * <b> Internal use only</b> 
	 * Maps the Attribute's rank to its index in this Intermediate.
	 */
	private int checkRank(Attribute atr) {
		// A rank outside the table built at class load means the attribute does not belong to this
		// class. It is rejected with message 42, carrying the attribute name.
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length) {
			return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

	static {
		// This runs once, when the class loads. It links every attribute found on this class to
		// its name in _atrs.
		Attribute[] atrs = Attribute.getAttributes(OQS_TASK_FOR_PLAN_VIEW_INTERMEDIATE.class);
		// Sized by the attribute count, so each rank must lie in 0..atrs.length-1 for the indexing
		// below.
		_ranks = new int[atrs.length];

		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Starts as -1 so the check after the search can tell whether a name was found.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _atrs.length; j++) {
				if (atrName.equals(_atrs[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute whose name is missing from _atrs stops class initialization with
			// message 54. This class then cannot be used at all, rather than failing later on a
			// lookup.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Zero means no load time has been recorded yet. setLoadTime only ever raises it, so it never
	 * returns to zero once set.
	 */
	private long _loadTime = 0l;

	/**
	 * Returns load time of the Intermediate.
	 * @return loadTime Intermediate load time 
	 */
	public long getLoadTime() {
		// Only a positive value counts as set. Until setLoadTime has stored one, this throws with
		// message 42 naming getLoadTime().
		if (_loadTime > 0l) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Updates load time of the Intermediate if its value is greater than the one set before.
	 * @param loadTime Load time for this Intermediate
	 * @return            <code>true</code> if the Intermediate load time 
	 *                  is updated, else <code>false</code> 
	 */
	public boolean setLoadTime(long loadTime) {
		// Keeps the newest time only. With a stored 100, passing 90 returns false and keeps 100,
		// while passing 120 stores it and returns true. From the initial 0, a zero or negative
		// value is never stored.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

}
