/*
 * Holds one row of the TBORDER_ACTION_CONTEXT table as twenty string and timestamp fields, and
 * moves values between those fields and JDBC by attribute. A static mapping, built once at class
 * load, turns each Attribute's rank into a position in the column-name list. Every per-attribute
 * method goes through checkRank to get that position. setAttribute uses it to copy a ResultSet
 * column into a field, setParameter to bind a field into a PreparedStatement, and isNull and
 * getColumnName to answer for the same column. A separate load timestamp per instance records when
 * the values were loaded and only moves forward.
 */
package mellano.oms.oem.db;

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
import java.util.Arrays;
import java.util.List;

public class TBORDER_ACTION_CONTEXT extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Maps an attribute's rank to its position in _cols, and that position is the case label used
	 * by every switch below. It is sized by the attribute count, so each attribute rank must lie
	 * in 0 to count minus 1, or the fill loop fails with an index error.
	 */
	private static final int[] _ranks;
	/**
	 * Column names in alphabetical order; a name's index here is the column position, so
	 * APM_MODIFIER_ID is 0 and SUBS_USE_ACCOUNT_NAME is 19. Reordering or inserting names shifts
	 * every position and requires renumbering all the switch cases.
	 */
	private static final String[] _cols;
	/**
	 * Returned unchanged by getDependencyOrder; it is fixed at 0 for this table.
	 */
	private static final int _dependencyOrder;

	static 
	{
		_dependencyOrder = 0;
		_cols = new String [] 
		{
			"APM_MODIFIER_ID",
			"BE_ID",
			"CALLER_ACCOUNT_NAME",
			"CALLER_ADDRESS_ID",
			"CALLER_CONTACT_ID",
			"CALLER_FIRST_NAME",
			"CALLER_LAST_NAME",
			"CALLER_PHONE_NUMBER",
			"CTCV_CONV_ID",
			"CTDB_CRE_DATETIME",
			"CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME",
			"ORDER_ACTION_ID",
			"SUBS_ACCOUNT_NAME",
			"SUBS_ADDITIONAL_NAME",
			"SUBS_ADDRESS_ID",
			"SUBS_CONTACT_ID",
			"SUBS_F_NAME",
			"SUBS_L_NAME",
			"SUBS_USE_ACCOUNT_NAME"		};
	}

	/**
	 * Static blocks run in textual order, so _cols is already filled when this block looks names
	 * up in it.
	 */
	static 
	{
		Attribute[] atrs = Attribute.getAttributes(TBORDER_ACTION_CONTEXT.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);

		// For each attribute, the column position is found by name. For example, an attribute
		// named CTCV_CONV_ID gets 8 stored at its own rank, whatever that rank is.
		for (int i=0; i<atrs.length; ++i)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());

			// An attribute whose name has no matching column stops class loading with an
			// exception. Because of this check, every stored position is 0 to 19.
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get (54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException (msg);
			}
		}
	}

	/**
	 * Zero means no load time has been recorded yet; setLoadTime only ever raises it.
	 */
	private long _loadTime = 0;
	private String APM_MODIFIER_ID;
	private String BE_ID;
	private String CALLER_ACCOUNT_NAME;
	private String CALLER_ADDRESS_ID;
	private String CALLER_CONTACT_ID;
	private String CALLER_FIRST_NAME;
	private String CALLER_LAST_NAME;
	private String CALLER_PHONE_NUMBER;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ORDER_ACTION_ID;
	private String SUBS_ACCOUNT_NAME;
	private String SUBS_ADDITIONAL_NAME;
	private String SUBS_ADDRESS_ID;
	private String SUBS_CONTACT_ID;
	private String SUBS_F_NAME;
	private String SUBS_L_NAME;
	private String SUBS_USE_ACCOUNT_NAME;

	public String getAPM_MODIFIER_ID(){ return APM_MODIFIER_ID;}
	public String getBE_ID(){ return BE_ID;}
	public String getCALLER_ACCOUNT_NAME(){ return CALLER_ACCOUNT_NAME;}
	public String getCALLER_ADDRESS_ID(){ return CALLER_ADDRESS_ID;}
	public String getCALLER_CONTACT_ID(){ return CALLER_CONTACT_ID;}
	public String getCALLER_FIRST_NAME(){ return CALLER_FIRST_NAME;}
	public String getCALLER_LAST_NAME(){ return CALLER_LAST_NAME;}
	public String getCALLER_PHONE_NUMBER(){ return CALLER_PHONE_NUMBER;}
	public String getCTCV_CONV_ID(){ return CTCV_CONV_ID;}
	public Timestamp getCTDB_CRE_DATETIME(){ return CTDB_CRE_DATETIME;}
	public String getCTDB_LAST_UPDATOR(){ return CTDB_LAST_UPDATOR;}
	public Timestamp getCTDB_UPD_DATETIME(){ return CTDB_UPD_DATETIME;}
	public String getORDER_ACTION_ID(){ return ORDER_ACTION_ID;}
	public String getSUBS_ACCOUNT_NAME(){ return SUBS_ACCOUNT_NAME;}
	public String getSUBS_ADDITIONAL_NAME(){ return SUBS_ADDITIONAL_NAME;}
	public String getSUBS_ADDRESS_ID(){ return SUBS_ADDRESS_ID;}
	public String getSUBS_CONTACT_ID(){ return SUBS_CONTACT_ID;}
	public String getSUBS_F_NAME(){ return SUBS_F_NAME;}
	public String getSUBS_L_NAME(){ return SUBS_L_NAME;}
	public String getSUBS_USE_ACCOUNT_NAME(){ return SUBS_USE_ACCOUNT_NAME;}
	public void setAPM_MODIFIER_ID(String val) {APM_MODIFIER_ID = val;}
	public void setBE_ID(String val) {BE_ID = val;}
	public void setCALLER_ACCOUNT_NAME(String val) {CALLER_ACCOUNT_NAME = val;}
	public void setCALLER_ADDRESS_ID(String val) {CALLER_ADDRESS_ID = val;}
	public void setCALLER_CONTACT_ID(String val) {CALLER_CONTACT_ID = val;}
	public void setCALLER_FIRST_NAME(String val) {CALLER_FIRST_NAME = val;}
	public void setCALLER_LAST_NAME(String val) {CALLER_LAST_NAME = val;}
	public void setCALLER_PHONE_NUMBER(String val) {CALLER_PHONE_NUMBER = val;}
	public void setCTCV_CONV_ID(String val) {CTCV_CONV_ID = val;}
	public void setCTDB_CRE_DATETIME(Timestamp val) {CTDB_CRE_DATETIME = val;}
	public void setCTDB_LAST_UPDATOR(String val) {CTDB_LAST_UPDATOR = val;}
	public void setCTDB_UPD_DATETIME(Timestamp val) {CTDB_UPD_DATETIME = val;}
	public void setORDER_ACTION_ID(String val) {ORDER_ACTION_ID = val;}
	public void setSUBS_ACCOUNT_NAME(String val) {SUBS_ACCOUNT_NAME = val;}
	public void setSUBS_ADDITIONAL_NAME(String val) {SUBS_ADDITIONAL_NAME = val;}
	public void setSUBS_ADDRESS_ID(String val) {SUBS_ADDRESS_ID = val;}
	public void setSUBS_CONTACT_ID(String val) {SUBS_CONTACT_ID = val;}
	public void setSUBS_F_NAME(String val) {SUBS_F_NAME = val;}
	public void setSUBS_L_NAME(String val) {SUBS_L_NAME = val;}
	public void setSUBS_USE_ACCOUNT_NAME(String val) {SUBS_USE_ACCOUNT_NAME = val;}
	/**
	 * Returns the recorded load time. It throws rather than return 0 when nothing positive has
	 * been stored, so callers must call setLoadTime with a positive value first.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0)
			return _loadTime;
		else
		{
			String msg = Msg.def.get (42, "getLoadTime()");
			throw new EpiIllegalArgumentException (msg); 
		}
	}

	/**
	 * Accepts only a strictly newer time and reports whether it did. With 100 stored, 90 or 100
	 * returns false and keeps 100, while 150 returns true and stores 150.
	 */
	public boolean setLoadTime(long loadTime)
	{
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		else return false;
	}

	public String getTableName(){return "TBORDER_ACTION_CONTEXT";}
	/**
	 * Looks the name up by column position, not by the attribute's own rank, so the name always
	 * matches the column that the switches handle.
	 */
	public String getColumnName(Attribute atr)
	{
		final int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() { return _dependencyOrder;}
	/**
	 * Copies the value at the given ResultSet index into the field for the attribute's column.
	 * Columns 9 and 11 are read with getTimestamp and all others with getString. The cases are in
	 * no particular order; each ends with a break, so exactly one field is written.
	 */
	public void setAttribute (ResultSet rs, int index, Attribute atr) throws SQLException
	{
		final int rank = checkRank(atr);
		switch(rank)
		{

			case 1:
			{
				BE_ID = rs.getString(index);
			}
			break;

			case 5:
			{
				CALLER_FIRST_NAME = rs.getString(index);
			}
			break;

			case 6:
			{
				CALLER_LAST_NAME = rs.getString(index);
			}
			break;

			case 8:
			{
				CTCV_CONV_ID = rs.getString(index);
			}
			break;

			case 0:
			{
				APM_MODIFIER_ID = rs.getString(index);
			}
			break;

			case 11:
			{
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
			}
			break;

			case 2:
			{
				CALLER_ACCOUNT_NAME = rs.getString(index);
			}
			break;

			case 17:
			{
				SUBS_F_NAME = rs.getString(index);
			}
			break;

			case 18:
			{
				SUBS_L_NAME = rs.getString(index);
			}
			break;

			case 10:
			{
				CTDB_LAST_UPDATOR = rs.getString(index);
			}
			break;

			case 19:
			{
				SUBS_USE_ACCOUNT_NAME = rs.getString(index);
			}
			break;

			case 16:
			{
				SUBS_CONTACT_ID = rs.getString(index);
			}
			break;

			case 9:
			{
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
			}
			break;

			case 15:
			{
				SUBS_ADDRESS_ID = rs.getString(index);
			}
			break;

			case 14:
			{
				SUBS_ADDITIONAL_NAME = rs.getString(index);
			}
			break;

			case 4:
			{
				CALLER_CONTACT_ID = rs.getString(index);
			}
			break;

			case 12:
			{
				ORDER_ACTION_ID = rs.getString(index);
			}
			break;

			case 13:
			{
				SUBS_ACCOUNT_NAME = rs.getString(index);
			}
			break;

			case 7:
			{
				CALLER_PHONE_NUMBER = rs.getString(index);
			}
			break;

			case 3:
			{
				CALLER_ADDRESS_ID = rs.getString(index);
			}
			break;

		}
	}

	/**
	 * Binds the field for the attribute's column into the statement at the given index. A null
	 * field is sent as setNull with the column's SQL type, TIMESTAMP for columns 9 and 11 and
	 * VARCHAR for the rest. Any other value goes through setString or setTimestamp to match the
	 * field's type.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		final int rank = checkRank(atr);
		switch(rank)
		{

			case 1:
			{
				// Each case checks for null before binding, so every column carries an explicit
				// SQL type on the null path.
				if (BE_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, BE_ID); 
				}
			}
			break;

			case 0:
			{
				if (APM_MODIFIER_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, APM_MODIFIER_ID); 
				}
			}
			break;

			case 5:
			{
				if (CALLER_FIRST_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CALLER_FIRST_NAME); 
				}
			}
			break;

			case 6:
			{
				if (CALLER_LAST_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CALLER_LAST_NAME); 
				}
			}
			break;

			case 13:
			{
				if (SUBS_ACCOUNT_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, SUBS_ACCOUNT_NAME); 
				}
			}
			break;

			case 15:
			{
				if (SUBS_ADDRESS_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, SUBS_ADDRESS_ID); 
				}
			}
			break;

			case 11:
			{
				if (CTDB_UPD_DATETIME == null)
				{
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
				}
			}
			break;

			case 2:
			{
				if (CALLER_ACCOUNT_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CALLER_ACCOUNT_NAME); 
				}
			}
			break;

			case 17:
			{
				if (SUBS_F_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, SUBS_F_NAME); 
				}
			}
			break;

			case 18:
			{
				if (SUBS_L_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, SUBS_L_NAME); 
				}
			}
			break;

			case 10:
			{
				if (CTDB_LAST_UPDATOR == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR); 
				}
			}
			break;

			case 19:
			{
				if (SUBS_USE_ACCOUNT_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, SUBS_USE_ACCOUNT_NAME); 
				}
			}
			break;

			case 16:
			{
				if (SUBS_CONTACT_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, SUBS_CONTACT_ID); 
				}
			}
			break;

			case 9:
			{
				if (CTDB_CRE_DATETIME == null)
				{
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
				}
			}
			break;

			case 8:
			{
				if (CTCV_CONV_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CTCV_CONV_ID); 
				}
			}
			break;

			case 12:
			{
				if (ORDER_ACTION_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, ORDER_ACTION_ID); 
				}
			}
			break;

			case 7:
			{
				if (CALLER_PHONE_NUMBER == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CALLER_PHONE_NUMBER); 
				}
			}
			break;

			case 3:
			{
				if (CALLER_ADDRESS_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CALLER_ADDRESS_ID); 
				}
			}
			break;

			case 4:
			{
				if (CALLER_CONTACT_ID == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CALLER_CONTACT_ID); 
				}
			}
			break;

			case 14:
			{
				if (SUBS_ADDITIONAL_NAME == null)
				{
					pstmt.setNull(index, Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, SUBS_ADDITIONAL_NAME); 
				}
			}
			break;

		}
	}

	/**
	 * Reports whether the field for the attribute's column currently holds null. A freshly built
	 * instance answers true for every column until values are set or loaded.
	 */
	public boolean isNull (Attribute atr)
	{
		final int rank = checkRank(atr);
		switch(rank)
		{
			case 0 : return (APM_MODIFIER_ID == null);
			case 1 : return (BE_ID == null);
			case 2 : return (CALLER_ACCOUNT_NAME == null);
			case 3 : return (CALLER_ADDRESS_ID == null);
			case 4 : return (CALLER_CONTACT_ID == null);
			case 5 : return (CALLER_FIRST_NAME == null);
			case 6 : return (CALLER_LAST_NAME == null);
			case 7 : return (CALLER_PHONE_NUMBER == null);
			case 8 : return (CTCV_CONV_ID == null);
			case 9 : return (CTDB_CRE_DATETIME == null);
			case 10 : return (CTDB_LAST_UPDATOR == null);
			case 11 : return (CTDB_UPD_DATETIME == null);
			case 12 : return (ORDER_ACTION_ID == null);
			case 13 : return (SUBS_ACCOUNT_NAME == null);
			case 14 : return (SUBS_ADDITIONAL_NAME == null);
			case 15 : return (SUBS_ADDRESS_ID == null);
			case 16 : return (SUBS_CONTACT_ID == null);
			case 17 : return (SUBS_F_NAME == null);
			case 18 : return (SUBS_L_NAME == null);
			case 19 : return (SUBS_USE_ACCOUNT_NAME == null);
		}

		// Every position that checkRank returns lies in 0 to 19 and has a case above, so this
		// return only satisfies the compiler.
		return false;
	}

	/**
	 * Validates the attribute's raw rank against the mapping size and returns its column position.
	 * An out-of-range rank throws an exception whose message is looked up by numeric key and
	 * carries the attribute's name. This keeps the switch methods from indexing outside _ranks.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if ((rank < 0) || (rank >= _ranks.length))
		{
			String msg = Msg.def.get (42, atr.getName());
			throw new EpiIllegalArgumentException (msg); 
		}

		return _ranks[rank];
	}

}
