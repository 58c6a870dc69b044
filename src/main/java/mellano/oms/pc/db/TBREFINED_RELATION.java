/*
 * Holds one TBREFINED_RELATION row as ten nullable fields and moves them between JDBC and the
 * object. A static initializer builds _ranks, which maps each Attribute's rank to the position of
 * its column name in _cols. checkRank applies that map, and getColumnName, setAttribute (ResultSet
 * to field), setParameter (field to PreparedStatement) and isNull all work from that position.
 * Class loading fails if a reported attribute has no matching column name. Each instance also
 * keeps a load time that only moves forward, and getLoadTime refuses to answer until a positive
 * value has been set.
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
 * Intermediate class to represent information from a TBREFINED_RELATION  
 */
public class TBREFINED_RELATION extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Turns an Attribute's rank into the position of its column in _cols. It is filled once by the
	 * static block and read only through checkRank, so the switch case numbers below are column
	 * positions, not attribute ranks.
	 */
	private static final int[] _ranks;
	/**
	 * Column order fixes each switch case number: RELATION_ID is 0 and IS_DEFAULT is 9. Reordering
	 * entries changes which field a case number reaches, so the switches must be renumbered with
	 * them.
	 */
	private static final String[] _cols =
	{
		"RELATION_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_UPD_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTCV_CONV_ID",
		"ROOT_RELATION_ID",
		"REFINED_RELATION_ID",
		"ENTITY_TYPE",
		"PCVERSION_ID",
		"IS_DEFAULT",
	};
	
	/**
	 * Value returned by getDependencyOrder, fixed at zero for this table.
	 */
	private static final int _dependencyOrder =0;
 	/**
 	 * Stays zero until setLoadTime accepts a larger value, and getLoadTime throws while it is
 	 * zero.
 	 */
 	private long _loadTime = 0;

	static
	{
		Attribute[] atrs =
			Attribute.getAttributes(TBREFINED_RELATION.class);
		// The array length equals the attribute count but is indexed by each attribute's own rank.
		// Ranks must therefore lie between 0 and count minus one, or the store throws
		// ArrayIndexOutOfBoundsException during class initialization.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Marks the slot unmatched until the name search finds a column; the check after the
			// loop tests for this -1.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++)
			{
				// Matching is exact and case-sensitive. For example, an attribute named
				// ENTITY_TYPE stops at j = 7, so its slot in _ranks becomes 7.
				if (atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute whose name is missing from _cols aborts class initialization with
			// EpiIllegalStateException, naming its declaring class and the attribute.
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
	* Get the ROOT_RELATION_ID field
	*/
	public String getROOT_RELATION_ID() { return ROOT_RELATION_ID; }
	private String ROOT_RELATION_ID;

	/**
	* Get the REFINED_RELATION_ID field
	*/
	public String getREFINED_RELATION_ID() { return REFINED_RELATION_ID; }
	private String REFINED_RELATION_ID;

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
	 * An Integer rather than an int, so a SQL NULL is held as null instead of 0.
	 */
	private Integer PCVERSION_ID;

	/**
	* Get the IS_DEFAULT field
	*/
	public String getIS_DEFAULT() { return IS_DEFAULT; }
	private String IS_DEFAULT;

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
	* Set the ROOT_RELATION_ID field.
	*/
	public void setROOT_RELATION_ID(String val) { ROOT_RELATION_ID = val; }
	/**
	* Set the REFINED_RELATION_ID field.
	*/
	public void setREFINED_RELATION_ID(String val) { REFINED_RELATION_ID = val; }
	/**
	* Set the ENTITY_TYPE field.
	*/
	public void setENTITY_TYPE(String val) { ENTITY_TYPE = val; }
	/**
	* Set the PCVERSION_ID field.
	*/
	public void setPCVERSION_ID(Integer val) { PCVERSION_ID = val; }
	/**
	* Set the IS_DEFAULT field.
	*/
	public void setIS_DEFAULT(String val) { IS_DEFAULT = val; }

	/**
	 * Returns the load time only after setLoadTime has stored a positive value; on a fresh
	 * instance it throws EpiIllegalArgumentException.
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
		// Only a strictly larger value replaces the stored one, so load time never moves back.
		// With 100 stored, setLoadTime(50) and setLoadTime(100) both return false and keep 100;
		// setLoadTime(0) on a fresh instance also returns false.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName()
	{
		return "TBREFINED_RELATION";
	}

	public String getColumnName(Attribute atr)
	{
		// checkRank already yields the column position, so it indexes _cols directly.
		int rank = this.checkRank(atr);
		return _cols[rank];
	}

    public int getDependencyOrder()
    {
    	return _dependencyOrder;
    }

	/**
	 * Copies JDBC column index of the current ResultSet row into the field that atr maps to. The
	 * caller chooses the column index; this method only chooses which field receives the value.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = this.checkRank(atr);
		switch (rank)
		{
			case 0:
				RELATION_ID = rs.getString(index);
				if (rs.wasNull())RELATION_ID = null;
				break;
			case 1:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())CTDB_CRE_DATETIME = null;
				break;
			case 2:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())CTDB_UPD_DATETIME = null;
				break;
			case 3:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull())CTDB_LAST_UPDATOR = null;
				break;
			case 4:
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull())CTCV_CONV_ID = null;
				break;
			case 5:
				ROOT_RELATION_ID = rs.getString(index);
				if (rs.wasNull())ROOT_RELATION_ID = null;
				break;
			case 6:
				REFINED_RELATION_ID = rs.getString(index);
				if (rs.wasNull())REFINED_RELATION_ID = null;
				break;
			case 7:
				ENTITY_TYPE = rs.getString(index);
				if (rs.wasNull())ENTITY_TYPE = null;
				break;
			case 8:
				{
					// getInt returns 0 for SQL NULL, so wasNull must be checked right after the
					// read to tell a stored 0 from a missing value.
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
			case 9:
				IS_DEFAULT = rs.getString(index);
				if (rs.wasNull())IS_DEFAULT = null;
				break;
		} 
	}

	/**
	 * Binds the field that atr maps to as parameter index. A null field is sent through setNull
	 * with the SQL type that matches its getter: VARCHAR for strings, TIMESTAMP for timestamps,
	 * INTEGER for PCVERSION_ID.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = this.checkRank(atr);
		switch (rank)
		{
			case 0:
				if (RELATION_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, RELATION_ID); 
				}
				break;
			case 1:
				if (CTDB_CRE_DATETIME == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.TIMESTAMP); 
				}
				else 
				{
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
				}
				break;
			case 2:
				if (CTDB_UPD_DATETIME == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.TIMESTAMP); 
				}
				else 
				{
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
				}
				break;
			case 3:
				if (CTDB_LAST_UPDATOR == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR); 
				}
				break;
			case 4:
				if (CTCV_CONV_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, CTCV_CONV_ID); 
				}
				break;
			case 5:
				if (ROOT_RELATION_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, ROOT_RELATION_ID); 
				}
				break;
			case 6:
				if (REFINED_RELATION_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, REFINED_RELATION_ID); 
				}
				break;
			case 7:
				if (ENTITY_TYPE == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, ENTITY_TYPE); 
				}
				break;
			case 8:
				if (PCVERSION_ID == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.INTEGER); 
				}
				else 
				{
					// Auto-unboxes PCVERSION_ID; the null case was handled above, so unboxing
					// cannot throw here.
					pstmt.setInt(index, PCVERSION_ID); 
				}
				break;
			case 9:
				if (IS_DEFAULT == null) 
				{ 
					pstmt.setNull(index,java.sql.Types.VARCHAR); 
				}
				else 
				{
					pstmt.setString(index, IS_DEFAULT); 
				}
				break;
		} 
	}

	/**
	 * Uses the same position as setParameter, so a true result means setParameter would bind a SQL
	 * NULL for that attribute.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = this.checkRank(atr);
		switch (rank)
		{
			case 0:
				return RELATION_ID == null;
			case 1:
				return CTDB_CRE_DATETIME == null;
			case 2:
				return CTDB_UPD_DATETIME == null;
			case 3:
				return CTDB_LAST_UPDATOR == null;
			case 4:
				return CTCV_CONV_ID == null;
			case 5:
				return ROOT_RELATION_ID == null;
			case 6:
				return REFINED_RELATION_ID == null;
			case 7:
				return ENTITY_TYPE == null;
			case 8:
				return PCVERSION_ID == null;
			case 9:
				return IS_DEFAULT == null;
		}
		return false;
	}

	/**
	 * Checks atr's rank against the bounds of _ranks before translating it. A negative rank, or
	 * one at or past the attribute count (rank 10 with ten entries), throws
	 * EpiIllegalArgumentException carrying the attribute name.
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
