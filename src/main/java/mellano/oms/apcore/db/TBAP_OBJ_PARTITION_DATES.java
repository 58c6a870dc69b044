/*
 * Holds one row of TBAP_OBJ_PARTITION_DATES, a string column and a CLOB column, and copies them
 * between JDBC and the object by attribute. It uses the same rank-to-column table built at class
 * load and the same checkRank switch as TBAP_OBJ. Unlike TBAP_OBJ, it implements JdbcIntermediate
 * directly without the OmsAbstractIntermediate superclass, and it reads and writes
 * ELEM_ADD_PARTITION through EpiClob instead of plain string calls.
 */
package mellano.oms.apcore.db;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TBAP_OBJ_PARTITION_DATES
	implements JdbcIntermediate {

	
	private static final int[] _ranks;
	/**
	 * Only two columns; case 0 is AP_ID and case 1 is ELEM_ADD_PARTITION in every switch below.
	 */
	private static final String [] _cols = {
		
		"AP_ID",
		"ELEM_ADD_PARTITION",
}
		;
	private final static int _dependencyOrder = 0;

	static {	
		Attribute[] atrs = Attribute.getAttributes(TBAP_OBJ_PARTITION_DATES.class);

		_ranks = new int[atrs.length];

		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName() );
			    throw new EpiIllegalStateException(msg);
			}
		}
	}

	
	private long _loadTime = 0;
	
	
	private String  AP_ID;
	private String  ELEM_ADD_PARTITION;

	public TBAP_OBJ_PARTITION_DATES() {
	}
	
	public  String getAP_ID() {
		return AP_ID;
	}
	public  String getELEM_ADD_PARTITION() {
		return ELEM_ADD_PARTITION;
	}
	
	public void setAP_ID( String val) {
		AP_ID = val;
	}
	public void setELEM_ADD_PARTITION( String val) {
		ELEM_ADD_PARTITION = val;
	}

	public long getLoadTime() {
	    if (_loadTime > 0) {
	        return _loadTime;
	    }
	    String msg = Msg.def.get(42, "getLoadTime()");
	    throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Same rule as in TBAP_OBJ: only a strictly larger time is stored, and the method returns
	 * whether it was.
	 */
	public boolean setLoadTime(long loadTime) {
	    if (_loadTime < loadTime) {
	        _loadTime = loadTime;
	        return true;
	    }
	    return false;
	}

	public String getTableName() {
		return "TBAP_OBJ_PARTITION_DATES";
	}
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return 0;
	}
	
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
			{
				 AP_ID = rs.getString(index);
			
				break;
			}
			case 1:
			{
				 // The column is read through EpiClob; the wasNull check after it forces the field
				 // to null whenever the driver reports SQL NULL, whatever the helper returned.
				 ELEM_ADD_PARTITION = EpiClob.getString(rs, index);
		  
				if (rs.wasNull()) {
					ELEM_ADD_PARTITION = null;
				}
				
				break;
			}
			default:
				break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
			{
				if (AP_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, AP_ID);
				}
				
				break;
			}
			case 1:
			{
				if (ELEM_ADD_PARTITION == null) {
					// A null is bound with Types.CLOB to match the column type, while non-null
					// text goes through EpiClob.setClob.
					pstmt.setNull(index, Types.CLOB);
				} else {
					EpiClob.setClob(ELEM_ADD_PARTITION, pstmt, index);
				}
				
				break;
			}
			default:
				break;
		}
	}
	
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0: {
				return AP_ID == null;
			}
			case 1: {
				return ELEM_ADD_PARTITION == null;
			}
		}

		return false;
	}
	
	/**
	 * Ranks outside 0 to _ranks.length - 1 throw EpiIllegalArgumentException before any field is
	 * read or written.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length) {
			return(_ranks[rank]);
		}
		String msg = Msg.def.get(42,atr.getName() );
		throw new EpiIllegalArgumentException(msg);
	}
}
