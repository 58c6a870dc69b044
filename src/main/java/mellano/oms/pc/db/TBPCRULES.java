/*
 * Holds one row of the TBPCRULES table as typed fields and copies values between those fields and
 * JDBC result sets and prepared statements. A static block builds _ranks, which maps each
 * Attribute's rank to the position of the column with the same name in _cols. That position is the
 * case number used by setAttribute, setParameter and isNull, and the index getColumnName reads.
 * checkRank does this lookup for every one of these methods, so the same mapping drives all of
 * them. A load time is kept beside the row data and can only move forward.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class TBPCRULES
	extends OmsAbstractIntermediate
	implements JdbcIntermediate {
	/**
	 * Indexed by Attribute rank; each slot holds the matching position in _cols. After the static
	 * block finishes, no slot holds -1, because an unmatched attribute stops class initialization.
	 */
	private final static int[] _ranks;
	/**
	 * The position of each name here is the case number in every switch below. The list is
	 * alphabetical, 29 names for cases 0 to 28. Inserting a column shifts the later positions, so
	 * every switch must be renumbered to match.
	 */
	private final static String[] _cols = new String[] {
		"CONTEXT",
		"CONTONFAIL",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"EXECUTION_SEQUENCE",
		"EXPRESSION",
		"EXP_TYPE",
		"EXTERNAL_ID",
		"GROUPID",
		"GROUP_ORDER",
		"IS_ACTIVE",
		"IS_FULLY_TRANSLATED",
		"MSG_SEVERITY",
		"PCVERSION_ID",
		"REFID",
		"REF_TYPE",
		"RELATED_ACTIVITIES",
		"RELATED_ACTIVITIES_IND",
		"RULEID",
		"RULE_TYPE",
		"SALES_CHANNELS",
		"SALES_CHANNELS_IND",
		"VALIDATION_STAGE",
		"VALIDITY_FROM_DATE",
		"VALIDITY_TO_DATE",
		"VALIDITY_TYPE",
		"VERIFICATION_STATUS"
	};
	/**
	 * Fixed at 0 and returned unchanged by getDependencyOrder.
	 */
	private final static int _dependencyOrder = 0;

	static {
		// The array is sized by the number of attributes reported for this class. Each rank is
		// used directly as an index into it, so ranks must fall in 0 to length-1.
		Attribute[] atrs = Attribute.getAttributes(TBPCRULES.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; ++i) {
			int origRank = atrs[i].getRank();
			// Marks the slot as unmatched before the search, so a name with no column is still -1
			// after the inner loop.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			// Linear search by exact, case-sensitive name equality. For example, an attribute
			// named "RULEID" stops at j = 20 and its slot receives 20.
			for (int j = 0; j < _cols.length; ++j) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no column of the same name throws from the static initializer. The
			// class then fails to load with an ExceptionInInitializerError, and message 54 names
			// the declaring class and attribute.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(
					54,
					atrs[i].getDeclaringClass().getName(),
					atrName
				);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * A value of 0 means no load time has been recorded yet; getLoadTime refuses to answer until
	 * setLoadTime stores a positive value.
	 */
	private long _loadTime = 0L;
	/**
	 * Each field holds the column of the same name, and null stands for SQL NULL. Numeric columns
	 * use boxed types so that NULL can be told apart from 0.
	 */
	private String CONTEXT;
	private String CONTONFAIL;
	private String CTCV_CONV_ID;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private Integer EXECUTION_SEQUENCE;
	private String EXPRESSION;
	private String EXP_TYPE;
	private String EXTERNAL_ID;
	private String GROUPID;
	private Long GROUP_ORDER;
	private String IS_ACTIVE;
	private Integer IS_FULLY_TRANSLATED;
	private Integer MSG_SEVERITY;
	private Integer PCVERSION_ID;
	private String REFID;
	private String REF_TYPE;
	private String RELATED_ACTIVITIES;
	private String RELATED_ACTIVITIES_IND;
	private String RULEID;
	private String RULE_TYPE;
	private String SALES_CHANNELS;
	private String SALES_CHANNELS_IND;
	private String VALIDATION_STAGE;
	private java.sql.Timestamp VALIDITY_FROM_DATE;
	private java.sql.Timestamp VALIDITY_TO_DATE;
	private String VALIDITY_TYPE;
	private String VERIFICATION_STATUS;

	/**
	 * Getters and setters read and write the fields directly, with no validation and no effect on
	 * _loadTime.
	 */
	public String getCONTEXT() {
	 	return CONTEXT;
	}
	public String getCONTONFAIL() {
	 	return CONTONFAIL;
	}
	public String getCTCV_CONV_ID() {
	 	return CTCV_CONV_ID;
	}
	public java.sql.Timestamp getCTDB_CRE_DATETIME() {
	 	return CTDB_CRE_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR() {
	 	return CTDB_LAST_UPDATOR;
	}
	public java.sql.Timestamp getCTDB_UPD_DATETIME() {
	 	return CTDB_UPD_DATETIME;
	}
	public Integer getEXECUTION_SEQUENCE() {
	 	return EXECUTION_SEQUENCE;
	}
	public String getEXPRESSION() {
	 	return EXPRESSION;
	}
	public String getEXP_TYPE() {
	 	return EXP_TYPE;
	}
	public String getEXTERNAL_ID() {
	 	return EXTERNAL_ID;
	}
	public String getGROUPID() {
	 	return GROUPID;
	}
	public Long getGROUP_ORDER() {
	 	return GROUP_ORDER;
	}
	public String getIS_ACTIVE() {
	 	return IS_ACTIVE;
	}
	public Integer getIS_FULLY_TRANSLATED() {
	 	return IS_FULLY_TRANSLATED;
	}
	public Integer getMSG_SEVERITY() {
	 	return MSG_SEVERITY;
	}
	public Integer getPCVERSION_ID() {
	 	return PCVERSION_ID;
	}
	public String getREFID() {
	 	return REFID;
	}
	public String getREF_TYPE() {
	 	return REF_TYPE;
	}
	public String getRELATED_ACTIVITIES() {
	 	return RELATED_ACTIVITIES;
	}
	public String getRELATED_ACTIVITIES_IND() {
	 	return RELATED_ACTIVITIES_IND;
	}
	public String getRULEID() {
	 	return RULEID;
	}
	public String getRULE_TYPE() {
	 	return RULE_TYPE;
	}
	public String getSALES_CHANNELS() {
	 	return SALES_CHANNELS;
	}
	public String getSALES_CHANNELS_IND() {
	 	return SALES_CHANNELS_IND;
	}
	public String getVALIDATION_STAGE() {
	 	return VALIDATION_STAGE;
	}
	public java.sql.Timestamp getVALIDITY_FROM_DATE() {
	 	return VALIDITY_FROM_DATE;
	}
	public java.sql.Timestamp getVALIDITY_TO_DATE() {
	 	return VALIDITY_TO_DATE;
	}
	public String getVALIDITY_TYPE() {
	 	return VALIDITY_TYPE;
	}
	public String getVERIFICATION_STATUS() {
	 	return VERIFICATION_STATUS;
	}
	public void setCONTEXT(String value) {
	 	CONTEXT = value;
	}
	public void setCONTONFAIL(String value) {
	 	CONTONFAIL = value;
	}
	public void setCTCV_CONV_ID(String value) {
	 	CTCV_CONV_ID = value;
	}
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp value) {
	 	CTDB_CRE_DATETIME = value;
	}
	public void setCTDB_LAST_UPDATOR(String value) {
	 	CTDB_LAST_UPDATOR = value;
	}
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp value) {
	 	CTDB_UPD_DATETIME = value;
	}
	public void setEXECUTION_SEQUENCE(Integer value) {
	 	EXECUTION_SEQUENCE = value;
	}
	public void setEXPRESSION(String value) {
	 	EXPRESSION = value;
	}
	public void setEXP_TYPE(String value) {
	 	EXP_TYPE = value;
	}
	public void setEXTERNAL_ID(String value) {
	 	EXTERNAL_ID = value;
	}
	public void setGROUPID(String value) {
	 	GROUPID = value;
	}
	public void setGROUP_ORDER(Long value) {
	 	GROUP_ORDER = value;
	}
	public void setIS_ACTIVE(String value) {
	 	IS_ACTIVE = value;
	}
	public void setIS_FULLY_TRANSLATED(Integer value) {
	 	IS_FULLY_TRANSLATED = value;
	}
	public void setMSG_SEVERITY(Integer value) {
	 	MSG_SEVERITY = value;
	}
	public void setPCVERSION_ID(Integer value) {
	 	PCVERSION_ID = value;
	}
	public void setREFID(String value) {
	 	REFID = value;
	}
	public void setREF_TYPE(String value) {
	 	REF_TYPE = value;
	}
	public void setRELATED_ACTIVITIES(String value) {
	 	RELATED_ACTIVITIES = value;
	}
	public void setRELATED_ACTIVITIES_IND(String value) {
	 	RELATED_ACTIVITIES_IND = value;
	}
	public void setRULEID(String value) {
	 	RULEID = value;
	}
	public void setRULE_TYPE(String value) {
	 	RULE_TYPE = value;
	}
	public void setSALES_CHANNELS(String value) {
	 	SALES_CHANNELS = value;
	}
	public void setSALES_CHANNELS_IND(String value) {
	 	SALES_CHANNELS_IND = value;
	}
	public void setVALIDATION_STAGE(String value) {
	 	VALIDATION_STAGE = value;
	}
	public void setVALIDITY_FROM_DATE(java.sql.Timestamp value) {
	 	VALIDITY_FROM_DATE = value;
	}
	public void setVALIDITY_TO_DATE(java.sql.Timestamp value) {
	 	VALIDITY_TO_DATE = value;
	}
	public void setVALIDITY_TYPE(String value) {
	 	VALIDITY_TYPE = value;
	}
	public void setVERIFICATION_STATUS(String value) {
	 	VERIFICATION_STATUS = value;
	}

	public long getLoadTime() {
		// Only a strictly positive value counts as set. Before the first successful setLoadTime,
		// or if only non-positive values were offered, the call throws EpiIllegalArgumentException
		// with message 42.
		if (_loadTime > 0L)
			return _loadTime;
		else {
			String msg = Msg.def.get(
				42,
				"getLoadTime()"
			);
			throw new EpiIllegalArgumentException(msg);
		}
	}

	/**
	 * Stores the value only if it is strictly later than the current one and reports whether it
	 * did. For example, with 100 stored, passing 100 returns false and keeps 100, and passing 150
	 * stores it and returns true. A negative or zero argument is never accepted from the initial
	 * 0.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**
	 * A constant name, independent of any attribute or field state.
	 */
	public String getTableName() {
		return "TBPCRULES";
	}

	/**
	 * Resolves through checkRank. For example, an attribute named "EXPRESSION" maps to position 7
	 * and returns _cols[7], so the result is always one of the 29 listed names.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Copies column number index of the current row of rs into the field chosen by the attribute's
	 * position. The caller must have positioned rs on a row. No default case exists because
	 * checkRank only returns positions 0 to 28 built by the static block.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				// For String and Timestamp columns, wasNull is checked right after the read so the
				// field is set to null exactly when the column was SQL NULL.
				CONTEXT = rs.getString(index);
				if (rs.wasNull())
					CONTEXT = null;
				break;
			case 1:
				CONTONFAIL = rs.getString(index);
				if (rs.wasNull())
					CONTONFAIL = null;
				break;
			case 2:
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull())
					CTCV_CONV_ID = null;
				break;
			case 3:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_CRE_DATETIME = null;
				break;
			case 4:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull())
					CTDB_LAST_UPDATOR = null;
				break;
			case 5:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_UPD_DATETIME = null;
				break;
			case 6: {
				// getInt returns 0 for SQL NULL, so wasNull is the only way to tell a stored 0
				// from NULL. It must be called before any other read on rs.
				int rawInt = rs.getInt(index);
				if (rs.wasNull()) {
					EXECUTION_SEQUENCE = null;
					break;
				}
				EXECUTION_SEQUENCE = new Integer(rawInt);
				break;
			}
			case 7:
				EXPRESSION = rs.getString(index);
				if (rs.wasNull())
					EXPRESSION = null;
				break;
			case 8:
				EXP_TYPE = rs.getString(index);
				if (rs.wasNull())
					EXP_TYPE = null;
				break;
			case 9:
				EXTERNAL_ID = rs.getString(index);
				if (rs.wasNull())
					EXTERNAL_ID = null;
				break;
			case 10:
				GROUPID = rs.getString(index);
				if (rs.wasNull())
					GROUPID = null;
				break;
			case 11: {
				// Same NULL check as the integer cases, but read as a long to fill the Long field.
				long rawLong = rs.getLong(index);
				if (rs.wasNull()) {
					GROUP_ORDER = null;
					break;
				}
				GROUP_ORDER = new Long(rawLong);
				break;
			}
			case 12:
				IS_ACTIVE = rs.getString(index);
				if (rs.wasNull())
					IS_ACTIVE = null;
				break;
			case 13: {
				// Same null-versus-zero handling as EXECUTION_SEQUENCE. Each integer case declares
				// rawInt inside its own braces so the name can be reused.
				int rawInt = rs.getInt(index);
				if (rs.wasNull()) {
					IS_FULLY_TRANSLATED = null;
					break;
				}
				IS_FULLY_TRANSLATED = new Integer(rawInt);
				break;
			}
			case 14: {
				int rawInt = rs.getInt(index);
				if (rs.wasNull()) {
					MSG_SEVERITY = null;
					break;
				}
				MSG_SEVERITY = new Integer(rawInt);
				break;
			}
			case 15: {
				int rawInt = rs.getInt(index);
				if (rs.wasNull()) {
					PCVERSION_ID = null;
					break;
				}
				PCVERSION_ID = new Integer(rawInt);
				break;
			}
			case 16:
				REFID = rs.getString(index);
				if (rs.wasNull())
					REFID = null;
				break;
			case 17:
				REF_TYPE = rs.getString(index);
				if (rs.wasNull())
					REF_TYPE = null;
				break;
			case 18:
				RELATED_ACTIVITIES = rs.getString(index);
				if (rs.wasNull())
					RELATED_ACTIVITIES = null;
				break;
			case 19:
				RELATED_ACTIVITIES_IND = rs.getString(index);
				if (rs.wasNull())
					RELATED_ACTIVITIES_IND = null;
				break;
			case 20:
				RULEID = rs.getString(index);
				if (rs.wasNull())
					RULEID = null;
				break;
			case 21:
				RULE_TYPE = rs.getString(index);
				if (rs.wasNull())
					RULE_TYPE = null;
				break;
			case 22:
				SALES_CHANNELS = rs.getString(index);
				if (rs.wasNull())
					SALES_CHANNELS = null;
				break;
			case 23:
				SALES_CHANNELS_IND = rs.getString(index);
				if (rs.wasNull())
					SALES_CHANNELS_IND = null;
				break;
			case 24:
				VALIDATION_STAGE = rs.getString(index);
				if (rs.wasNull())
					VALIDATION_STAGE = null;
				break;
			case 25:
				VALIDITY_FROM_DATE = rs.getTimestamp(index);
				if (rs.wasNull())
					VALIDITY_FROM_DATE = null;
				break;
			case 26:
				VALIDITY_TO_DATE = rs.getTimestamp(index);
				if (rs.wasNull())
					VALIDITY_TO_DATE = null;
				break;
			case 27:
				VALIDITY_TYPE = rs.getString(index);
				if (rs.wasNull())
					VALIDITY_TYPE = null;
				break;
			case 28:
				VERIFICATION_STATUS = rs.getString(index);
				if (rs.wasNull())
					VERIFICATION_STATUS = null;
				break;
		}
	}

	/**
	 * Binds the chosen field to placeholder number index of pstmt. A null field is sent with
	 * setNull and an SQL type code: VARCHAR for String fields, TIMESTAMP for Timestamp fields,
	 * INTEGER for the boxed numeric fields. Other fields of this row are left unbound, so the
	 * caller binds each placeholder it uses.
	 */
	public void setParameter(
		PreparedStatement pstmt,
		int index,
		Attribute atr
	)
		throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				if (CONTEXT == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CONTEXT);
				break;
			case 1:
				if (CONTONFAIL == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CONTONFAIL);
				break;
			case 2:
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 3:
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 4:
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 5:
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			// Unboxes with intValue only after the null check; unboxing a null Integer would throw
			// NullPointerException.
			case 6:
				if (EXECUTION_SEQUENCE == null)
					pstmt.setNull(index, Types.INTEGER);
				else
					pstmt.setInt(index, EXECUTION_SEQUENCE.intValue());
				break;
			case 7:
				if (EXPRESSION == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, EXPRESSION);
				break;
			case 8:
				if (EXP_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, EXP_TYPE);
				break;
			case 9:
				if (EXTERNAL_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, EXTERNAL_ID);
				break;
			case 10:
				if (GROUPID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, GROUPID);
				break;
			case 11:
				// The non-null path sends the full long through setLong, while a null value goes
				// out as setNull with Types.INTEGER.
				if (GROUP_ORDER == null)
					pstmt.setNull(index, Types.INTEGER);
				else
					pstmt.setLong(index, GROUP_ORDER.longValue());
				break;
			case 12:
				if (IS_ACTIVE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, IS_ACTIVE);
				break;
			case 13:
				if (IS_FULLY_TRANSLATED == null)
					pstmt.setNull(index, Types.INTEGER);
				else
					pstmt.setInt(index, IS_FULLY_TRANSLATED.intValue());
				break;
			case 14:
				if (MSG_SEVERITY == null)
					pstmt.setNull(index, Types.INTEGER);
				else
					pstmt.setInt(index, MSG_SEVERITY.intValue());
				break;
			case 15:
				if (PCVERSION_ID == null)
					pstmt.setNull(index, Types.INTEGER);
				else
					pstmt.setInt(index, PCVERSION_ID.intValue());
				break;
			case 16:
				if (REFID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, REFID);
				break;
			case 17:
				if (REF_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, REF_TYPE);
				break;
			case 18:
				if (RELATED_ACTIVITIES == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, RELATED_ACTIVITIES);
				break;
			case 19:
				if (RELATED_ACTIVITIES_IND == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, RELATED_ACTIVITIES_IND);
				break;
			case 20:
				if (RULEID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, RULEID);
				break;
			case 21:
				if (RULE_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, RULE_TYPE);
				break;
			case 22:
				if (SALES_CHANNELS == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, SALES_CHANNELS);
				break;
			case 23:
				if (SALES_CHANNELS_IND == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, SALES_CHANNELS_IND);
				break;
			case 24:
				if (VALIDATION_STAGE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, VALIDATION_STAGE);
				break;
			case 25:
				if (VALIDITY_FROM_DATE == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, VALIDITY_FROM_DATE);
				break;
			case 26:
				if (VALIDITY_TO_DATE == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, VALIDITY_TO_DATE);
				break;
			case 27:
				if (VALIDITY_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, VALIDITY_TYPE);
				break;
			case 28:
				if (VERIFICATION_STATUS == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, VERIFICATION_STATUS);
				break;
		}
	}

	/**
	 * Reports whether the field for the attribute currently holds null. After setAttribute, this
	 * matches whether the column was SQL NULL. After a setter, it reflects the value set.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				return CONTEXT == null;
			case 1:
				return CONTONFAIL == null;
			case 2:
				return CTCV_CONV_ID == null;
			case 3:
				return CTDB_CRE_DATETIME == null;
			case 4:
				return CTDB_LAST_UPDATOR == null;
			case 5:
				return CTDB_UPD_DATETIME == null;
			case 6:
				return EXECUTION_SEQUENCE == null;
			case 7:
				return EXPRESSION == null;
			case 8:
				return EXP_TYPE == null;
			case 9:
				return EXTERNAL_ID == null;
			case 10:
				return GROUPID == null;
			case 11:
				return GROUP_ORDER == null;
			case 12:
				return IS_ACTIVE == null;
			case 13:
				return IS_FULLY_TRANSLATED == null;
			case 14:
				return MSG_SEVERITY == null;
			case 15:
				return PCVERSION_ID == null;
			case 16:
				return REFID == null;
			case 17:
				return REF_TYPE == null;
			case 18:
				return RELATED_ACTIVITIES == null;
			case 19:
				return RELATED_ACTIVITIES_IND == null;
			case 20:
				return RULEID == null;
			case 21:
				return RULE_TYPE == null;
			case 22:
				return SALES_CHANNELS == null;
			case 23:
				return SALES_CHANNELS_IND == null;
			case 24:
				return VALIDATION_STAGE == null;
			case 25:
				return VALIDITY_FROM_DATE == null;
			case 26:
				return VALIDITY_TO_DATE == null;
			case 27:
				return VALIDITY_TYPE == null;
			case 28:
				return VERIFICATION_STATUS == null;
		}
		// Reached only for a position outside 0 to 28. Since checkRank only yields positions from
		// the static block, this returns false rather than throwing.
		return false;
	}

	/**
	 * Only the rank is validated, not which class the Attribute came from, so any Attribute with
	 * an in-range rank is accepted and mapped by position. A rank below 0 or at least
	 * _ranks.length throws EpiIllegalArgumentException with message 42 and the attribute name.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank < 0  ||  rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}
