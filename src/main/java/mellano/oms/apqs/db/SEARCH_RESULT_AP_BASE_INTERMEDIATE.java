/*
 * Maps one row of a four-table search query onto ten string fields and back, for a JDBC data
 * manager that addresses each field through a reflective Attribute. The static initializer builds
 * _ranks once per class, translating each attribute's rank into its position in _atrs. That
 * position then selects the SQL expression in _cols and the switch case in setAttribute,
 * setParameter and isNull. getTableName and getColumnName supply the FROM list and select
 * expressions, setAttribute copies a result column into a field, and setParameter binds a field to
 * a statement placeholder. Each instance carries a load time that only moves forward and must be
 * set to a positive value before it can be read.
 */
package mellano.oms.apqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Intermediate Object
 */

public class SEARCH_RESULT_AP_BASE_INTERMEDIATE implements JdbcIntermediate
{
	// maps attribute rank to index in _atrs / _cols
	private static final int[] _ranks;
	
	// attribute names
	private static final String[] _atrs =
	{
		"AP_ID",
		"CUSTOMER_ID",
		"REFERENCE_NUMBER",
		"SERVICE_ID",
		"STATUS",
		"NAME_TEXT",
		"INSTAL_ADDRESS_ID",
		"custName",
		"SECRET_IND",
		"TITLE"
	};
	
	// column names
	private static final String[] _cols =
	{
		"AI.AP_ID",
		"CUST_R.CUSTOMER_ID",
		"AI.REFERENCE_NUMBER",
		"AI.SERVICE_ID",
		"AI.STATUS",
		"N.NAME_TEXT",
		"AI.INSTAL_ADDRESS_ID",
		"CUST.LAST_NAME || CUST.FIRST_NAME",
		"AI.SECRET_IND",
		"CUST.TITLE"
	};
	
	//attributes
	private String AP_ID;
	private String CUSTOMER_ID;
	private String REFERENCE_NUMBER;
	private String SERVICE_ID;
	private String STATUS;
	private String NAME_TEXT;
	private String INSTAL_ADDRESS_ID;
	private String custName;
	private String SECRET_IND;
	private String TITLE;
	
	// get attributes
	public String getAP_ID() { return AP_ID; }
	public String getCUSTOMER_ID() { return CUSTOMER_ID; }
	public String getREFERENCE_NUMBER() { return REFERENCE_NUMBER; }
	public String getSERVICE_ID() { return SERVICE_ID; }
	public String getSTATUS() { return STATUS; }
	public String getNAME_TEXT() { return NAME_TEXT; }
	public String getINSTAL_ADDRESS_ID() { return INSTAL_ADDRESS_ID; }
	public String getcustName() { return custName; }
	public String getSECRET_IND() { return SECRET_IND; }
	public String getTITLE() { return TITLE; }
	
	//set attributes
	public void setAP_ID(String val) { AP_ID = val; }
	public void setCUSTOMER_ID(String val) { CUSTOMER_ID = val; }
	public void setREFERENCE_NUMBER(String val) { REFERENCE_NUMBER = val; }
	public void setSERVICE_ID(String val) { SERVICE_ID = val; }
	public void setSTATUS(String val) { STATUS = val; }
	public void setNAME_TEXT(String val) { NAME_TEXT = val; }
	public void setINSTAL_ADDRESS_ID(String val) { INSTAL_ADDRESS_ID = val; }
	public void setcustName(String val) { custName = val; }
	public void setSECRET_IND(String val) { SECRET_IND = val; }
	public void setTITLE(String val) { TITLE = val; }
	
	/**
	 * Returns the FROM list as four comma-separated aliased tables; the aliases AI, CUST_R, N and
	 * CUST are the prefixes used in _cols, so renaming an alias means changing both places.
	 */
	public String getTableName()
	{
		return "TBAP_CUSTOMER_REF CUST_R, TBAP_ITEM AI, TBNAME N, TBCUSTOMER  CUST";
	}
	
	/**
	 * Translates the attribute through checkRank and returns the matching select expression. _atrs
	 * and _cols are parallel arrays, so the entry for custName is the concatenation CUST.LAST_NAME
	 * || CUST.FIRST_NAME rather than a single column.
	 */
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	public int getDependencyOrder()
	{
		return 0;
	}
	
	/**
	 * Copies result column index into the field chosen by the mapped position. For example, STATUS
	 * sits at position 4 in _atrs, so case 4 reads the string, and a SQL NULL leaves the field
	 * null so isNull reports it.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				AP_ID = rs.getString(index);
				if (rs.wasNull()) AP_ID = null;
				break;
			case 1:
				CUSTOMER_ID = rs.getString(index);
				if (rs.wasNull()) CUSTOMER_ID = null;
				break;
			case 2:
				REFERENCE_NUMBER = rs.getString(index);
				if (rs.wasNull()) REFERENCE_NUMBER = null;
				break;
			case 3:
				SERVICE_ID = rs.getString(index);
				if (rs.wasNull()) SERVICE_ID = null;
				break;
			case 4:
				STATUS = rs.getString(index);
				if (rs.wasNull()) STATUS = null;
				break;
			case 5:
				NAME_TEXT = rs.getString(index);
				if (rs.wasNull()) NAME_TEXT = null;
				break;
			case 6:
				INSTAL_ADDRESS_ID = rs.getString(index);
				if (rs.wasNull()) INSTAL_ADDRESS_ID = null;
				break;
			case 7:
				custName = rs.getString(index);
				if (rs.wasNull()) custName = null;
				break;
			case 8:
				SECRET_IND = rs.getString(index);
				if (rs.wasNull()) SECRET_IND = null;
				break;
			case 9:
				TITLE = rs.getString(index);
				if (rs.wasNull()) TITLE = null;
				break;
		}
	}
	
	/**
	 * Binds the chosen field to placeholder index, sending a VARCHAR-typed NULL through setNull
	 * when the field is null instead of handing null to setString.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				if (AP_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, AP_ID);
				break;
			case 1:
				if (CUSTOMER_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, CUSTOMER_ID);
				break;
			case 2:
				if (REFERENCE_NUMBER == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, REFERENCE_NUMBER);
				break;
			case 3:
				if (SERVICE_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, SERVICE_ID);
				break;
			case 4:
				if (STATUS == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, STATUS);
				break;
			case 5:
				if (NAME_TEXT == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, NAME_TEXT);
				break;
			case 6:
				if (INSTAL_ADDRESS_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, INSTAL_ADDRESS_ID);
				break;
			case 7:
				if (custName == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, custName);
				break;
			case 8:
				if (SECRET_IND == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, SECRET_IND);
				break;
			case 9:
				if (TITLE == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, TITLE);
				break;
		}
	}
	
	/**
	 * Reports whether the chosen field holds null; mapped positions are always 0 to 9 because the
	 * static initializer stores only indexes into the ten-entry _atrs.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				return AP_ID == null;
			case 1:
				return CUSTOMER_ID == null;
			case 2:
				return REFERENCE_NUMBER == null;
			case 3:
				return SERVICE_ID == null;
			case 4:
				return STATUS == null;
			case 5:
				return NAME_TEXT == null;
			case 6:
				return INSTAL_ADDRESS_ID == null;
			case 7:
				return custName == null;
			case 8:
				return SECRET_IND == null;
			case 9:
				return TITLE == null;
			default:
				return false;
		}
	}
	
	/**
	 * Rejects a rank outside 0 to _ranks.length-1 with EpiIllegalArgumentException, naming the
	 * attribute in the message. Otherwise it returns the position in _atrs and _cols that every
	 * switch in this class uses.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
	
	/**
	 * This block runs after _atrs is initialized because static initializers execute in source
	 * order; placed above that array, the lookup would see null. Each attribute rank is expected
	 * to lie in 0 to atrs.length-1, since it indexes the new array directly.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(SEARCH_RESULT_AP_BASE_INTERMEDIATE.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Preset to -1 so the check after the search can detect a name that has no match in
			// _atrs.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _atrs.length; j++)
				if (atrName.equals(_atrs[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			// An attribute whose name is absent from _atrs stops class initialization with
			// EpiIllegalStateException, naming the declaring class and the attribute.
			if (_ranks[origRank] == -1)
			{
				String msg =
					Msg.def.get(
						54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	/**
	 * Zero means no load time has been stored yet; only setLoadTime changes it.
	 */
	private long _loadTime = 0;
	
	/**
	 * Throws until setLoadTime has stored a positive value.
	 */
	public long getLoadTime() {
		if (_loadTime > 0)
			return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Stores the value only when it is later than the current one and reports whether it did. With
	 * 100 stored, 90 returns false and 150 replaces it. Against the initial 0, a zero or negative
	 * argument is refused, so getLoadTime keeps throwing.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
}
