/*
 * Maps one row of a four-table join (association, item, relation, name) onto eight string
 * attributes for a JDBC-based data manager. The parallel arrays _atrs and _cols pair each
 * attribute name with its qualified column. The static initializer builds _ranks, which maps every
 * reflected attribute's rank to its index in those arrays. getColumnName, setAttribute,
 * setParameter and isNull all pass through checkRank, so an attribute unknown to this class fails
 * the same way in each of them. Null column values become null fields, and null fields are bound
 * as VARCHAR nulls.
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

public class APQS_ASSOCIATION_INTERMEDIATE implements JdbcIntermediate
{
	/**
	 * Indexed by Attribute.getRank(); each entry holds the position of that attribute in _atrs and
	 * _cols, filled once by the static initializer.
	 */
	private static final int[] _ranks;

	private static final String[] _atrs =
		{
			"AP_ID",
			"SERVICE_ID",
			"SERVICE_TYPE",
			"CHILD_ITEM_TYPE",
			"IS_MANDATORY",
			"ROLE",
			"STATUS",
			"NAME_TEXT"
		};

	/**
	 * Must stay in the same order as _atrs: entry j here is the column for attribute j there, and
	 * the same j is the case number in the switch statements below.
	 */
	private static final String[] _cols =
		{
			"TBAP_ASSOCIATION.AP_ID",
			"TBAP_ITEM.SERVICE_ID",
			"TBAP_ITEM.SERVICE_TYPE",
			"TBRELATION.CHILD_ITEM_TYPE",
			"TBRELATION.IS_MANDATORY",
			"TBRELATION.ROLE",
			"TBAP_ITEM.STATUS",
			"TBNAME.NAME_TEXT"
		};

	private String AP_ID;

	private String SERVICE_ID;

	private String SERVICE_TYPE;

	private String CHILD_ITEM_TYPE;

	private String IS_MANDATORY;

	private String ROLE;

	private String STATUS;

	private String NAME_TEXT;


	public String getAP_ID()
	{
		return AP_ID;
	}

	public String getSERVICE_ID()
	{
		return SERVICE_ID;
	}

	public String getSERVICE_TYPE()
	{
		return SERVICE_TYPE;
	}

	public String getCHILD_ITEM_TYPE()
	{
		return CHILD_ITEM_TYPE;
	}

	public String getIS_MANDATORY()
	{
		return IS_MANDATORY;
	}

	public String getROLE()
	{
		return ROLE;
	}

	public String getSTATUS()
	{
		return STATUS;
	}

	public String getNAME_TEXT()
	{
		return NAME_TEXT;
	}

	public void setAP_ID(String val)
	{
		AP_ID = val;
	}

	public void setSERVICE_ID(String val)
	{
		SERVICE_ID = val;
	}

	public void setSERVICE_TYPE(String val)
	{
		SERVICE_TYPE = val;
	}

	public void setCHILD_ITEM_TYPE(String val)
	{
		CHILD_ITEM_TYPE = val;
	}

	public void setIS_MANDATORY(String val)
	{
		IS_MANDATORY = val;
	}

	public void setROLE(String val)
	{
		ROLE = val;
	}

	public void setSTATUS(String val)
	{
		STATUS = val;
	}

	public void setNAME_TEXT(String val)
	{
		NAME_TEXT = val;
	}


	/**
	 * Only the comma-separated list of tables is supplied here; this class holds no join
	 * condition.
	 */
	public String getTableName()
	{
		return "TBAP_ASSOCIATION, TBAP_ITEM, TBRELATION, TBNAME";
	}

	/**
	 * Example: an attribute named "ROLE" maps to index 5, so this returns "TBRELATION.ROLE".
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
	 * The explicit wasNull check makes an SQL NULL always leave the field null, whatever getString
	 * returned for it.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0 :
				AP_ID = rs.getString(index);
				if (rs.wasNull()) AP_ID = null;
				break;
			case 1 :
				SERVICE_ID = rs.getString(index);
				if (rs.wasNull()) SERVICE_ID = null;
				break;
			case 2 :
				SERVICE_TYPE = rs.getString(index);
				if (rs.wasNull()) SERVICE_TYPE = null;
				break;
			case 3 :
				CHILD_ITEM_TYPE = rs.getString(index);
				if (rs.wasNull()) CHILD_ITEM_TYPE = null;
				break;
			case 4 :
				IS_MANDATORY = rs.getString(index);
				if (rs.wasNull()) IS_MANDATORY = null;
				break;
			case 5 :
				ROLE = rs.getString(index);
				if (rs.wasNull()) ROLE = null;
				break;
			case 6 :
				STATUS = rs.getString(index);
				if (rs.wasNull()) STATUS = null;
				break;
			case 7 :
				NAME_TEXT = rs.getString(index);
				if (rs.wasNull()) NAME_TEXT = null;
				break;
		}
	}

	/**
	 * A null field is bound with setNull as VARCHAR, so the statement always gets a typed
	 * parameter.
	 */
	public void setParameter(PreparedStatement pstmt, int index,
							 Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0 :
				if (AP_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, AP_ID);
				break;
			case 1 :
				if (SERVICE_ID == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, SERVICE_ID);
				break;
			case 2 :
				if (SERVICE_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, SERVICE_TYPE);
				break;
			case 3 :
				if (CHILD_ITEM_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, CHILD_ITEM_TYPE);
				break;
			case 4 :
				if (IS_MANDATORY == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, IS_MANDATORY);
				break;
			case 5 :
				if (ROLE == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, ROLE);
				break;
			case 6 :
				if (STATUS == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, STATUS);
				break;
			case 7 :
				if (NAME_TEXT == null) pstmt.setNull(index, Types.VARCHAR);
				else pstmt.setString(index, NAME_TEXT);
				break;
		}
	}

	/**
	 * checkRank only ever yields 0 to 7 or throws, so the final return false is reached only if
	 * the arrays grow without a matching case here.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0 :
				return AP_ID == null;
			case 1 :
				return SERVICE_ID == null;
			case 2 :
				return SERVICE_TYPE == null;
			case 3 :
				return CHILD_ITEM_TYPE == null;
			case 4 :
				return IS_MANDATORY == null;
			case 5 :
				return ROLE == null;
			case 6 :
				return STATUS == null;
			case 7 :
				return NAME_TEXT == null;
		}
		return false;
	}

	/**
	 * A rank outside the table, such as a negative rank or one from another class's attribute
	 * list, throws EpiIllegalArgumentException with message 42 naming the attribute.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if ((rank >= 0) && (rank < _ranks.length))
			return _ranks[rank];

		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Zero until the data manager calls setLoadTime; this class only stores the value and never
	 * interprets it.
	 */
	private long loadTime = 0;

	/**
	 * Reflected ranks are used directly as indexes into an array sized to the attribute count, so
	 * they must run from 0 to count-1.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(
			APQS_ASSOCIATION_INTERMEDIATE.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;

			String atrName = atrs[i].getName();
			for (int j = 0; j < _atrs.length; j++)
			{
				if (atrName.equals(_atrs[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute that has no entry in _atrs makes class initialization fail with message
			// 54, so adding a property requires adding it to both _atrs and _cols.
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	public long getLoadTime()
	{
		return loadTime;
	}

	/**
	 * Always returns true; the new time simply replaces the stored one.
	 */
	public boolean setLoadTime(long loadTime)
	{
		this.loadTime = loadTime;
		return true;
	}
}
