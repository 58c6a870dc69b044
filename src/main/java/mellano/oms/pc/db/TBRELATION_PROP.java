/*
 * Holds one TBRELATION_PROP row as sixteen nullable fields and converts them to and from JDBC
 * values. When the class loads, a static block pairs each Attribute's rank with the position of
 * the same-named entry in _cols and stores the result in _ranks. checkRank turns an incoming
 * attribute into that column position, which getColumnName, setAttribute, setParameter and isNull
 * use to pick a field. Reading fills fields from a ResultSet row, and writing binds them, nulls
 * included, into a PreparedStatement. A per-instance load time only increases and must be set to a
 * positive value before it can be read.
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

/**
 * Intermediate class to represent information from a TBRELATION_PROP  
 */
public class TBRELATION_PROP extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by attribute rank, it holds column positions in _cols. Every per-attribute method
	 * reaches it only through checkRank, so all four switches agree on which field a position
	 * means.
	 */
	private static final int[] _ranks;
	/**
	 * The order defines the case numbers: PROPERTY_ID is 0, FROM_DATE 10, UNTIL_DATE 11,
	 * PCVERSION_ID 13 and IS_DYNAMIC 15. Inserting or moving a name shifts every later position,
	 * and each switch would then reach a different field.
	 */
	private static final String[] _cols =
	{
		"PROPERTY_ID",
		"RELATION_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_UPD_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTCV_CONV_ID",
		"DEFAULT_VALUE",
		"IS_MANDATORY",
		"IS_CONSTANT",
		"DOMAIN_NAME",
		"FROM_DATE",
		"UNTIL_DATE",
		"ENTITY_TYPE",
		"PCVERSION_ID",
		"ADDITIONAL_REF",
		"IS_DYNAMIC",
	};
	
	/**
	 * Returned by getDependencyOrder; zero for this table.
	 */
	private static final int _dependencyOrder =0;
 	/**
 	 * Zero means no load time has been accepted yet.
 	 */
 	private long _loadTime = 0;

	static
	{
		Attribute[] atrs =
			Attribute.getAttributes(TBRELATION_PROP.class);
		// Sized by the attribute count but written at each attribute's rank, so every rank must
		// fall in 0 to count minus one for class initialization to succeed.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Starts each slot at -1 so the test after the search can detect an attribute with no
			// column name.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++)
			{
				// Exact, case-sensitive name match. An attribute named DOMAIN_NAME stops at j = 9,
				// so its rank slot holds 9, and case 9 below handles DOMAIN_NAME.
				if (atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// Any attribute without a same-named column throws EpiIllegalStateException, which
			// leaves the class unusable.
			if (_ranks[origRank] == -1)
			{
				String msg =
					Msg.def.get(
						54,
						atrs[i].getDeclaringClass().getName(),
						atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	* Get the PROPERTY_ID field
	*/
	public String getPROPERTY_ID() { return PROPERTY_ID; }
	private String PROPERTY_ID;

	/**
	* Get the RELATION_ID field
	*/
	public String getRELATION_ID() { return RELATION_ID; }
	private String RELATION_ID;

	/**
	* Get the CTDB_CRE_DATETIME field
	*/
	public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	private Timestamp CTDB_CRE_DATETIME;

	/**
	* Get the CTDB_UPD_DATETIME field
	*/
	public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	private Timestamp CTDB_UPD_DATETIME;

	/**
	* Get the CTDB_LAST_UPDATOR field
	*/
	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	private String CTDB_LAST_UPDATOR;

	/**
	* Get the CTCV_CONV_ID field
	*/
	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	private String CTCV_CONV_ID;

	/**
	* Get the DEFAULT_VALUE field
	*/
	public String getDEFAULT_VALUE() { return DEFAULT_VALUE; }
	private String DEFAULT_VALUE;

	/**
	* Get the IS_MANDATORY field
	*/
	public String getIS_MANDATORY() { return IS_MANDATORY; }
	private String IS_MANDATORY;

	/**
	* Get the IS_CONSTANT field
	*/
	public String getIS_CONSTANT() { return IS_CONSTANT; }
	private String IS_CONSTANT;

	/**
	* Get the DOMAIN_NAME field
	*/
	public String getDOMAIN_NAME() { return DOMAIN_NAME; }
	private String DOMAIN_NAME;

	/**
	* Get the FROM_DATE field
	*/
	public Timestamp getFROM_DATE() { return FROM_DATE; }
	private Timestamp FROM_DATE;

	/**
	* Get the UNTIL_DATE field
	*/
	public Timestamp getUNTIL_DATE() { return UNTIL_DATE; }
	private Timestamp UNTIL_DATE;

	/**
	* Get the ENTITY_TYPE field
	*/
	public String getENTITY_TYPE() { return ENTITY_TYPE; }
	private String ENTITY_TYPE;

	/**
	* Get the PCVERSION_ID field
	*/
	public Integer getPCVERSION_ID() { return PCVERSION_ID; }
	/**
	 * Boxed so that a missing version is null, not 0.
	 */
	private Integer PCVERSION_ID;

	/**
	* Get the ADDITIONAL_REF field
	*/
	public String getADDITIONAL_REF() { return ADDITIONAL_REF; }
	private String ADDITIONAL_REF;

	/**
	* Get the IS_DYNAMIC field
	*/
	public String getIS_DYNAMIC() { return IS_DYNAMIC; }
	private String IS_DYNAMIC;

	/**
	* Set the PROPERTY_ID field.
	*/
	public void setPROPERTY_ID(String val) { PROPERTY_ID = val; }
	/**
	* Set the RELATION_ID field.
	*/
	public void setRELATION_ID(String val) { RELATION_ID = val; }
	/**
	* Set the CTDB_CRE_DATETIME field.
	*/
	public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
	/**
	* Set the CTDB_UPD_DATETIME field.
	*/
	public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
	/**
	* Set the CTDB_LAST_UPDATOR field.
	*/
	public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
	/**
	* Set the CTCV_CONV_ID field.
	*/
	public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
	/**
	* Set the DEFAULT_VALUE field.
	*/
	public void setDEFAULT_VALUE(String val) { DEFAULT_VALUE = val; }
	/**
	* Set the IS_MANDATORY field.
	*/
	public void setIS_MANDATORY(String val) { IS_MANDATORY = val; }
	/**
	* Set the IS_CONSTANT field.
	*/
	public void setIS_CONSTANT(String val) { IS_CONSTANT = val; }
	/**
	* Set the DOMAIN_NAME field.
	*/
	public void setDOMAIN_NAME(String val) { DOMAIN_NAME = val; }
	/**
	* Set the FROM_DATE field.
	*/
	public void setFROM_DATE(Timestamp val) { FROM_DATE = val; }
	/**
	* Set the UNTIL_DATE field.
	*/
	public void setUNTIL_DATE(Timestamp val) { UNTIL_DATE = val; }
	/**
	* Set the ENTITY_TYPE field.
	*/
	public void setENTITY_TYPE(String val) { ENTITY_TYPE = val; }
	/**
	* Set the PCVERSION_ID field.
	*/
	public void setPCVERSION_ID(Integer val) { PCVERSION_ID = val; }
	/**
	* Set the ADDITIONAL_REF field.
	*/
	public void setADDITIONAL_REF(String val) { ADDITIONAL_REF = val; }
	/**
	* Set the IS_DYNAMIC field.
	*/
	public void setIS_DYNAMIC(String val) { IS_DYNAMIC = val; }

	/**
	 * Throws EpiIllegalArgumentException until setLoadTime has stored a value above zero; after
	 * that it returns the largest value accepted so far.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0)
		{
			return _loadTime;
		}
		String msg =
			Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime)
	{
		// Accepts only values above the stored one and reports whether it did. For example, with
		// 200 stored, 300 returns true and stores 300, while 250 then returns false.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName()
	{
		return "TBRELATION_PROP";
	}

	/**
	 * Translates atr to its column position and returns that name; an out-of-range rank throws
	 * from checkRank.
	 */
	public String getColumnName(Attribute atr)
	{
		int rank = this.checkRank(atr);
		return _cols[rank];
	}

    public int getDependencyOrder()
    {
    	return _dependencyOrder;
    }

	/**
	 * Reads JDBC column index of the current row into the field that atr maps to. The caller
	 * supplies both the row position and the column index.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = this.checkRank(atr);
		switch (rank)
		{
			case 0:
				PROPERTY_ID = rs.getString(index);
				if (rs.wasNull())PROPERTY_ID = null;
				break;
			case 1:
				RELATION_ID = rs.getString(index);
				if (rs.wasNull())RELATION_ID = null;
				break;
			case 2:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())CTDB_CRE_DATETIME = null;
				break;
			case 3:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())CTDB_UPD_DATETIME = null;
				break;
			case 4:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull())CTDB_LAST_UPDATOR = null;
				break;
			case 5:
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull())CTCV_CONV_ID = null;
				break;
			case 6:
				DEFAULT_VALUE = rs.getString(index);
				if (rs.wasNull())DEFAULT_VALUE = null;
				break;
			case 7:
				IS_MANDATORY = rs.getString(index);
				if (rs.wasNull())IS_MANDATORY = null;
				break;
			case 8:
				IS_CONSTANT = rs.getString(index);
				if (rs.wasNull())IS_CONSTANT = null;
				break;
			case 9:
				DOMAIN_NAME = rs.getString(index);
				if (rs.wasNull())DOMAIN_NAME = null;
				break;
			case 10:
				// FROM_DATE and UNTIL_DATE are read as Timestamp through getTimestamp, like the
				// audit timestamps in cases 2 and 3.
				FROM_DATE = rs.getTimestamp(index);
				if (rs.wasNull())FROM_DATE = null;
				break;
			case 11:
				UNTIL_DATE = rs.getTimestamp(index);
				if (rs.wasNull())UNTIL_DATE = null;
				break;
			case 12:
				ENTITY_TYPE = rs.getString(index);
				if (rs.wasNull())ENTITY_TYPE = null;
				break;
			case 13:
				{
					// getInt yields 0 when the column is SQL NULL, so wasNull must be called right
					// after the read to store null rather than 0.
					int value = rs.getInt(index);
					if (rs.wasNull()) 
					{
						PCVERSION_ID = null;
					} 
					else 
					{
						PCVERSION_ID = new Integer(value);
					}
				}
				break;
			case 14:
				ADDITIONAL_REF = rs.getString(index);
				if (rs.wasNull())ADDITIONAL_REF = null;
				break;
			case 15:
				IS_DYNAMIC = rs.getString(index);
				if (rs.wasNull())IS_DYNAMIC = null;
				break;
		} 
	}

	/**
	 * Writes the mapped field into parameter index of the statement. String fields bind as
	 * VARCHAR, timestamps as TIMESTAMP and PCVERSION_ID as INTEGER, and a null field goes through
	 * setNull with that same type, so the driver still receives a typed parameter.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = this.checkRank(atr);
		switch (rank)
		{
			case 0:
				if (PROPERTY_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, PROPERTY_ID); 
				}
				break;
			case 1:
				if (RELATION_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, RELATION_ID); 
				}
				break;
			case 2:
				if (CTDB_CRE_DATETIME == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.TIMESTAMP); 
				}
				else 
				{
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
				}
				break;
			case 3:
				if (CTDB_UPD_DATETIME == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.TIMESTAMP); 
				}
				else 
				{
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
				}
				break;
			case 4:
				if (CTDB_LAST_UPDATOR == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR); 
				}
				break;
			case 5:
				if (CTCV_CONV_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, CTCV_CONV_ID); 
				}
				break;
			case 6:
				if (DEFAULT_VALUE == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, DEFAULT_VALUE); 
				}
				break;
			case 7:
				if (IS_MANDATORY == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, IS_MANDATORY); 
				}
				break;
			case 8:
				if (IS_CONSTANT == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, IS_CONSTANT); 
				}
				break;
			case 9:
				if (DOMAIN_NAME == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, DOMAIN_NAME); 
				}
				break;
			case 10:
				if (FROM_DATE == null) 
				{ 
					// A missing FROM_DATE binds as a TIMESTAMP-typed NULL, matching the type used
					// when a value is present.
					pstmt.setNull(index,java.sql.Types.TIMESTAMP); 
				}
				else 
				{
					pstmt.setTimestamp(index, FROM_DATE); 
				}
				break;
			case 11:
				if (UNTIL_DATE == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.TIMESTAMP); 
				}
				else 
				{
					pstmt.setTimestamp(index, UNTIL_DATE); 
				}
				break;
			case 12:
				if (ENTITY_TYPE == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, ENTITY_TYPE); 
				}
				break;
			case 13:
				if (PCVERSION_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.INTEGER); 
				}
				else 
				{
					// The Integer is auto-unboxed; the null branch above guarantees it is non-null
					// here.
					pstmt.setInt(index, PCVERSION_ID); 
				}
				break;
			case 14:
				if (ADDITIONAL_REF == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, ADDITIONAL_REF); 
				}
				break;
			case 15:
				if (IS_DYNAMIC == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, IS_DYNAMIC); 
				}
				break;
		} 
	}

	/**
	 * Reports whether the mapped field is null, which is the same test setParameter uses to choose
	 * setNull.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = this.checkRank(atr);
		switch (rank)
		{
			case 0:
				return PROPERTY_ID == null;
			case 1:
				return RELATION_ID == null;
			case 2:
				return CTDB_CRE_DATETIME == null;
			case 3:
				return CTDB_UPD_DATETIME == null;
			case 4:
				return CTDB_LAST_UPDATOR == null;
			case 5:
				return CTCV_CONV_ID == null;
			case 6:
				return DEFAULT_VALUE == null;
			case 7:
				return IS_MANDATORY == null;
			case 8:
				return IS_CONSTANT == null;
			case 9:
				return DOMAIN_NAME == null;
			case 10:
				return FROM_DATE == null;
			case 11:
				return UNTIL_DATE == null;
			case 12:
				return ENTITY_TYPE == null;
			case 13:
				return PCVERSION_ID == null;
			case 14:
				return ADDITIONAL_REF == null;
			case 15:
				return IS_DYNAMIC == null;
		}
		return false;
	}

	/**
	 * Rejects ranks below zero or at or past the attribute count with EpiIllegalArgumentException
	 * naming the attribute. Otherwise it returns the column position that the static block stored
	 * for that rank.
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
}
