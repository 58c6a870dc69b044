/*
 * Maps the four String columns of a fixed self-join on TBAP_ITEM to fields. The join pairs each
 * row with the row whose AP_ID equals its MAIN_ITEM_ID. The query text is a public constant, and
 * its column aliases appear again in _cols and as field names, because the static initializer
 * matches each reflected Attribute name against _cols to build _ranks. checkRank then turns an
 * attribute into a position, and that position selects the column name, the field filled by
 * setAttribute, the field bound by setParameter and the field tested by isNull. The load-time
 * stamp behaves as in OQS_ORDER_POOL_INTERMEDIATE.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OQS_SEARCH_AP_INTERMEDIATE implements JdbcIntermediate
{
	/**
	 * Each alias in the select list must equal an entry of _cols. Because this is an inner join,
	 * rows whose MAIN_ITEM_ID matches no AP_ID are left out.
	 */
	public static final String atch__OQS_SEARCH_AP_INTERMEDIATE__Query = "select ap.AP_ID as COMP_AP_ID, ap.AP_VERSION_ID as COMP_AP_VERSION_ID, ap_main.AP_ID as MAIN_AP_ID, ap_main.AP_VERSION_ID as MAIN_AP_VERSION_ID from TBAP_ITEM ap, TBAP_ITEM ap_main where ap.MAIN_ITEM_ID = ap_main.AP_ID";
	private static final int[] _ranks;
	/**
	 * Serves as the attribute-name list as well: the static initializer looks up attribute names
	 * here, so each string must equal both a query alias and an attribute name.
	 */
	private static final String[] _cols = new String[]{
		"COMP_AP_ID",
		"COMP_AP_VERSION_ID",
		"MAIN_AP_ID",
		"MAIN_AP_VERSION_ID"};

	private static final int _dependencyOrder = 0;

	private String COMP_AP_ID;
	private String COMP_AP_VERSION_ID;
	private String MAIN_AP_ID;
	private String MAIN_AP_VERSION_ID;

	public String getCOMP_AP_ID()
	{
		return COMP_AP_ID;
	}

	public String getCOMP_AP_VERSION_ID()
	{
		return COMP_AP_VERSION_ID;
	}

	public String getMAIN_AP_ID()
	{
		return MAIN_AP_ID;
	}

	public String getMAIN_AP_VERSION_ID()
	{
		return MAIN_AP_VERSION_ID;
	}

	public void setCOMP_AP_ID(String val)
	{
		COMP_AP_ID = val;
	}

	public void setCOMP_AP_VERSION_ID(String val)
	{
		COMP_AP_VERSION_ID = val;
	}

	public void setMAIN_AP_ID(String val)
	{
		MAIN_AP_ID = val;
	}

	public void setMAIN_AP_VERSION_ID(String val)
	{
		MAIN_AP_VERSION_ID = val;
	}

		
	private long _loadTime = 0;
	public long getLoadTime()
	{
		if (_loadTime > 0)
			return _loadTime;
			
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	public boolean setLoadTime(long loadTime)
	{
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}

		return false;
	}

	/**
	 * Returns an empty name; the entries of _cols are unqualified aliases from the query constant.
	 */
	public String getTableName()
	{
		return "";
	}
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}
	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			COMP_AP_ID = rs.getString(index);
			// Every column, the version ids included, is read as a String; a NULL column leaves
			// the field null.
			if (rs.wasNull())
				COMP_AP_ID = null;
			break;
		case 1:
			COMP_AP_VERSION_ID = rs.getString(index);
			if (rs.wasNull())
				COMP_AP_VERSION_ID = null;
			break;
		case 2:
			MAIN_AP_ID = rs.getString(index);
			if (rs.wasNull())
				MAIN_AP_ID = null;
			break;
		case 3:
			MAIN_AP_VERSION_ID = rs.getString(index);
			if (rs.wasNull())
				MAIN_AP_VERSION_ID = null;
			break;
		}
		return;
	}
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			// A null field is bound as a VARCHAR NULL instead of being passed to setString.
			if (COMP_AP_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, COMP_AP_ID);
			break;
		case 1:
			if (COMP_AP_VERSION_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, COMP_AP_VERSION_ID);
			break;
		case 2:
			if (MAIN_AP_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, MAIN_AP_ID);
			break;
		case 3:
			if (MAIN_AP_VERSION_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, MAIN_AP_VERSION_ID);
			break;
		}
		return;
	}
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			return COMP_AP_ID == null;
		case 1:
			return COMP_AP_VERSION_ID == null;
		case 2:
			return MAIN_AP_ID == null;
		case 3:
			return MAIN_AP_VERSION_ID == null;
		}
		return false;
	}

	/**
	 * Works like its order-pool counterpart: a rank outside _ranks throws
	 * EpiIllegalArgumentException, and otherwise the stored index into _cols is returned. For
	 * example, MAIN_AP_ID yields 2.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length)
			return _ranks[rank];
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Builds _ranks at class load with List.indexOf, which gives -1 when nothing matches. For
	 * example, an attribute named COMP_AP_ID maps to 0, and any name missing from _cols aborts
	 * class initialization with EpiIllegalStateException.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(OQS_SEARCH_AP_INTERMEDIATE.class);
		_ranks = new int[atrs.length];
		java.util.List cols = java.util.Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(),
					atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
}
