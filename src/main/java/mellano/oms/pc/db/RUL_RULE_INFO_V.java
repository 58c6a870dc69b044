package mellano.oms.pc.db;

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
 * Holds one row of RUL_RULE_INFO_V. Each DataManager call finds the attribute's column by looking
 * up its rank in _ranks.
 */
public class RUL_RULE_INFO_V implements JdbcIntermediate {

	//~ Primitive Fields ::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	private long _loadTime = 0L;

	private String CHANNEL_CODE;
	private String DESCRIPTION_TEXT;
	private String GROUPID;
	private String LANGUAGE;
	private Integer MSG_SEVERITY;
	private String MSG_TEXT;
	private String MSG_TYPE;
	private String NAME_TEXT;
	private Integer PCVERSION_ID;


	//~ Static Fields :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	private static final int[] _ranks;

	/**
	 * Each name's position here is the case number used in setAttribute, setParameter and isNull,
	 * so reordering or inserting a column means renumbering all three switches. Names must equal
	 * the attribute names exactly, case included.
	 */
	private static final String[] _cols =
	{
		"CHANNEL_CODE",
		"DESCRIPTION_TEXT",
		"GROUPID",
		"LANGUAGE",
		"MSG_SEVERITY",
		"MSG_TEXT",
		"MSG_TYPE",
		"NAME_TEXT",
		"PCVERSION_ID",
	};

	private static final int _dependencyOrder = 0;


	/**
	 * Fills _ranks so that _ranks[attribute rank] is an index into _cols. For example, an
	 * attribute of rank 5 named "LANGUAGE" would get _ranks[5] = 3. Any exception here aborts
	 * class initialization, so the class cannot be used at all.
	 */
	static
	{
		// create static array for fast mapping between atrs and columns
		Attribute [] atrs = Attribute.getAttributes (RUL_RULE_INFO_V.class);
		_ranks = new int [atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			// Ranks must lie in 0..atrs.length-1. A larger rank makes the next store throw
			// ArrayIndexOutOfBoundsException during initialization.
			int origRank = atrs [i].getRank ();
			// Without this sentinel an unmatched attribute would keep the default 0 and would
			// quietly read and write CHANNEL_CODE.
			_ranks [origRank] = -1;

			String atrName = atrs [i].getName ();
			for (int j = 0; j < _cols.length; j++)
			{
				if (atrName.equals(_cols[j]))
				{
					_ranks [origRank] = j;
					break;
				}
			}
			// An attribute with no column of the same name is reported with its declaring class
			// and name.
			if (_ranks [origRank] == -1)
			{
				String msg = Msg.def.get (54, atrs [i].getDeclaringClass ().getName (), atrName);
				throw new EpiIllegalStateException (msg);
			}
		}
	}

	//~ Properties accessor methods ::::::::::::::::::::::::::::::::::::::::::::::

	public String getCHANNEL_CODE()
	{
		return CHANNEL_CODE;
	}

	public String getDESCRIPTION_TEXT()
	{
		return DESCRIPTION_TEXT;
	}

	public String getGROUPID()
	{
		return GROUPID;
	}

	public String getLANGUAGE()
	{
		return LANGUAGE;
	}

	public Integer getMSG_SEVERITY()
	{
		return MSG_SEVERITY;
	}

	public String getMSG_TEXT()
	{
		return MSG_TEXT;
	}

	public String getMSG_TYPE()
	{
		return MSG_TYPE;
	}

	public String getNAME_TEXT()
	{
		return NAME_TEXT;
	}

	public Integer getPCVERSION_ID()
	{
		return PCVERSION_ID;
	}

	public void setCHANNEL_CODE(String val)
	{
		CHANNEL_CODE = val;
	}

	public void setDESCRIPTION_TEXT(String val)
	{
		DESCRIPTION_TEXT = val;
	}

	public void setGROUPID(String val)
	{
		GROUPID = val;
	}

	public void setLANGUAGE(String val)
	{
		LANGUAGE = val;
	}

	public void setMSG_SEVERITY(Integer val)
	{
		MSG_SEVERITY = val;
	}

	public void setMSG_TEXT(String val)
	{
		MSG_TEXT = val;
	}

	public void setMSG_TYPE(String val)
	{
		MSG_TYPE = val;
	}

	public void setNAME_TEXT(String val)
	{
		NAME_TEXT = val;
	}

	public void setPCVERSION_ID(Integer val)
	{
		PCVERSION_ID = val;
	}


	//~ DataManager methods ::::::::::::::::::::::::::::::::::::::::::::::::::::::

	/**
	* Return the load time of the intermediate
	**/
	public long getLoadTime()
	{
		// A value of 0 means no load time was recorded, so the getter throws instead of returning
		// 0.
		if (_loadTime > 0) return _loadTime;
		String msg = Msg.def.get (42, "getLoadTime()");
		throw new EpiIllegalArgumentException (msg);
	}

	/**
	* Set the load time of the intermediate. Returned value indicates
	* if the load time was set successfully.
	**/
	public boolean setLoadTime (long loadTime)
	{
		// Only a strictly later time is accepted; an equal or older one returns false and leaves
		// the field alone. Because the field starts at 0, a zero or negative time is never stored.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**
	* Return the table name of the intermediate
	**/
	public String getTableName ()
	{
		return "RUL_RULE_INFO_V";
	}

	/**
	* Return the column name of the passed attribute
	**/
	public String getColumnName (Attribute atr)
	{
		// checkRank already returns a position in _cols, not the raw attribute rank.
		int rank = checkRank (atr);
		return _cols[rank];
	}

	/**
	* Return the dependency order of the intermediate
	**/
	public int getDependencyOrder ()
	{
		return 0;
	}

	/**
	* Read the data of the given attribute from the result set into
	* the field(s) of the intermediate.
	* @param rs JDBC ResultSet to read the given attribute from
	* @param index index of the column in the result set
	* @param atr attribute to read
	**/
	public void setAttribute (ResultSet rs, int index, Attribute atr)
   	throws SQLException
	{
		int rank = checkRank (atr);

		switch (rank)
		{
			case 0: // CHANNEL_CODE
			{
				// getString already returns null for SQL NULL, so this branch does not change the
				// result.
				CHANNEL_CODE = rs.getString(index);
				if (rs.wasNull())
					CHANNEL_CODE = null;
				break;
			}
			case 1: // DESCRIPTION_TEXT
			{
				DESCRIPTION_TEXT = rs.getString(index);
				if (rs.wasNull())
					DESCRIPTION_TEXT = null;
				break;
			}
			case 2: // GROUPID
			{
				GROUPID = rs.getString(index);
				if (rs.wasNull())
					GROUPID = null;
				break;
			}
			case 3: // LANGUAGE
			{
				LANGUAGE = rs.getString(index);
				if (rs.wasNull())
					LANGUAGE = null;
				break;
			}
			case 4: // MSG_SEVERITY
			{
				// getInt yields 0 for SQL NULL. wasNull must be checked right after it, before any
				// other read, to tell NULL apart from a stored 0.
				int _val4 = rs.getInt(index);
				if (rs.wasNull())
					MSG_SEVERITY = null;
				else
					MSG_SEVERITY = new Integer(_val4);
				break;
			}
			case 5: // MSG_TEXT
			{
				MSG_TEXT = rs.getString(index);
				if (rs.wasNull())
					MSG_TEXT = null;
				break;
			}
			case 6: // MSG_TYPE
			{
				MSG_TYPE = rs.getString(index);
				if (rs.wasNull())
					MSG_TYPE = null;
				break;
			}
			case 7: // NAME_TEXT
			{
				NAME_TEXT = rs.getString(index);
				if (rs.wasNull())
					NAME_TEXT = null;
				break;
			}
			case 8: // PCVERSION_ID
			{
				int _val8 = rs.getInt(index);
				if (rs.wasNull())
					PCVERSION_ID = null;
				else
					PCVERSION_ID = new Integer(_val8);
				break;
			}
			default:
				break;
		}
	} // setAttribute (ResultSet rs, int index, Attribute atr)

	/**
	 * Set a given attribute from the intermediate into
	 * the PreparedStatement at the given index.
	 *
	 * @param pstmt PreparedStatement to set the given attribute into
	 * @param index index of the given attribute relative to the PreparedStatement
	 * @param atr attribute to set into the statement
	 */
	public void setParameter (PreparedStatement pstmt, int index, Attribute atr)
	throws SQLException
	{
		int rank = checkRank (atr);

		switch (rank)
		{
			case 0: // CHANNEL_CODE
			{
				// Null fields are bound with an explicit SQL type, VARCHAR here and INTEGER for
				// the two Integer columns, so the driver still gets a type when no value is sent.
				if (CHANNEL_CODE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CHANNEL_CODE);
				break;
			}
			case 1: // DESCRIPTION_TEXT
			{
				if (DESCRIPTION_TEXT == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, DESCRIPTION_TEXT);
				break;
			}
			case 2: // GROUPID
			{
				if (GROUPID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, GROUPID);
				break;
			}
			case 3: // LANGUAGE
			{
				if (LANGUAGE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, LANGUAGE);
				break;
			}
			case 4: // MSG_SEVERITY
			{
				if (MSG_SEVERITY == null)
					pstmt.setNull(index, Types.INTEGER);
				else
					pstmt.setInt(index, MSG_SEVERITY.intValue());
				break;
			}
			case 5: // MSG_TEXT
			{
				if (MSG_TEXT == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, MSG_TEXT);
				break;
			}
			case 6: // MSG_TYPE
			{
				if (MSG_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, MSG_TYPE);
				break;
			}
			case 7: // NAME_TEXT
			{
				if (NAME_TEXT == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, NAME_TEXT);
				break;
			}
			case 8: // PCVERSION_ID
			{
				if (PCVERSION_ID == null)
					pstmt.setNull(index, Types.INTEGER);
				else
					pstmt.setInt(index, PCVERSION_ID.intValue());
				break;
			}
			default:
				break;
		}
	} // setParameter (PreparedStatement pstmt, int index, Attribute atr)


		/**
		* Check if the value of the requested attribute in the intermediate
		* is null.
		* @param atr attribute in question
		*/
		public boolean isNull (Attribute atr)
		{
			int rank = checkRank (atr);
			switch (rank)
			{
				case 0: // CHANNEL_CODE
				return CHANNEL_CODE == null;
				case 1: // DESCRIPTION_TEXT
				return DESCRIPTION_TEXT == null;
				case 2: // GROUPID
				return GROUPID == null;
				case 3: // LANGUAGE
				return LANGUAGE == null;
				case 4: // MSG_SEVERITY
				return MSG_SEVERITY == null;
				case 5: // MSG_TEXT
				return MSG_TEXT == null;
				case 6: // MSG_TYPE
				return MSG_TYPE == null;
				case 7: // NAME_TEXT
				return NAME_TEXT == null;
				case 8: // PCVERSION_ID
				return PCVERSION_ID == null;
			}
			return false;
		}


		//~ Methods ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

		private int checkRank (Attribute atr)
		{
			// Rejects ranks outside _ranks before indexing. After this check the result is always
			// a valid _cols index, because the static block either sets each slot to a match or
			// fails.
			int rank = atr.getRank ();
			if (rank < 0 || rank >= _ranks.length)
			{
				String msg = Msg.def.get (42, atr.getName ());
				throw new EpiIllegalArgumentException (msg);
			}
			return _ranks [rank];
		}


	} // class RUL_RULE_INFO_V
