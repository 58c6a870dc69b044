/*
 * Maps one row of the TBADDRESS table onto an object with one field per column, for a JDBC layer
 * that reads and writes values through Attribute descriptors. A static initializer builds _ranks,
 * which maps each attribute's rank to the position of its name in _cols, and throws during class
 * initialization if a name has no column. Each per-attribute method first calls checkRank to turn
 * the attribute's rank into that column index, then switches on it. setAttribute copies a
 * result-set value in, setParameter binds the value or a typed null out, isNull reports whether
 * the field is null, and getColumnName returns the name. _loadTime records when the row was loaded
 * and is only ever moved forward.
 */
package mellano.oms.osmediation.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
* Used to retrieve and store data from/to the DB Table TBADDRESS.
*/
public class TBADDRESS extends OmsAbstractIntermediate implements JdbcIntermediate {
	
	/**
	* The database column names.
	*/
	private static final String [] _cols = {
		"ADDRESS_ID",
		"APM_MODIFIER_ID",
		"BOX",
		"COUNTRY",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"DISTRICT",
		"EMAIL",
		"ENTITY_TYPE",
		"FAX_NUMBER",
		"IS_BLACK_LIST",
		"IS_INVALID",
		"MUNICIPALITY",
		"NAME",
		"PARTIAL_REASON",
		"PARTIAL_REASON_DESC",
		"POST_CODE",
		"RELATED_SN",
		"STATE",
		"STREET_NAME",
		"STREET_NUMBER",
	};
	
	/**
	* The column index (array value) per attribute rank (array index).
	*/
	private static final int [] _ranks;
	
	static {
		//+ _ranks matching procedure...
		Attribute[] atrs = Attribute.getAttributes( TBADDRESS.class );
		// Ranks index this array directly, so the attribute ranks must lie between 0 and
		// atrs.length - 1; a larger or negative rank would throw here, during class
		// initialization.
		_ranks = new int [ atrs.length ];
		// A List view of the column names gives indexOf, a linear search by exact, case-sensitive
		// string equality.
		java.util.List cols = java.util.Arrays.asList( _cols );
		for ( int i = 0 ;  i < atrs.length ; i++ ) {
			int origRank = atrs[i].getRank();
			// Stores the column position for this rank; for example, an attribute named EMAIL with
			// rank 3 gives _ranks[3] = 9, because EMAIL is entry 9 of _cols.
			_ranks [ origRank ] = cols.indexOf( atrs[i].getName() );
			// indexOf returns -1 when the attribute name matches no column; message 54 is built
			// from the declaring class and the attribute name, and the exception stops the class
			// from loading.
			if ( _ranks [ origRank ] == -1 ) {
				String msg = Msg.def.get( 54 , atrs[i].getDeclaringClass().getName() , atrs[i].getName() );
				throw new EpiIllegalStateException( msg );
			}
		}
	}
	
	
	/**
	 * Returned unchanged by getDependencyOrder; nothing in this class changes it.
	 */
	private static final int _dependencyOrder = 0;
	
	/**
	 * Zero means no load time has been recorded yet; getLoadTime rejects that value, and
	 * setLoadTime only replaces it with a larger one.
	 */
	private long _loadTime = 0;
												


	/**
	 * One field per column, declared in the same order as _cols; the cases in setAttribute,
	 * setParameter and isNull switch on the _cols position, so case n always reads or writes the
	 * field for _cols[n], and reordering _cols means renumbering every switch.
	 */
	private String ADDRESS_ID ;
	private String APM_MODIFIER_ID ;
	private String BOX ;
	private String COUNTRY ;
	private String CTCV_CONV_ID ;
	/**
	 * Only the two datetime columns are Timestamps, read with getTimestamp and bound as
	 * Types.TIMESTAMP; every other column is a String bound as VARCHAR.
	 */
	private java.sql.Timestamp CTDB_CRE_DATETIME ;
	private String CTDB_LAST_UPDATOR ;
	private java.sql.Timestamp CTDB_UPD_DATETIME ;
	private String DISTRICT ;
	private String EMAIL ;
	private String ENTITY_TYPE ;
	private String FAX_NUMBER ;
	private String IS_BLACK_LIST ;
	private String IS_INVALID ;
	private String MUNICIPALITY ;
	private String NAME ;
	private String PARTIAL_REASON ;
	private String PARTIAL_REASON_DESC ;
	private String POST_CODE ;
	private String RELATED_SN ;
	private String STATE ;
	private String STREET_NAME ;
	private String STREET_NUMBER ;

	//+ getters...
	public String getADDRESS_ID () {
		// Getters return the stored reference as it is; a null result means the column was SQL
		// NULL or has never been set.
		return ADDRESS_ID;
    }
	public String getAPM_MODIFIER_ID () {
		return APM_MODIFIER_ID;
    }
	public String getBOX () {
		return BOX;
    }
	public String getCOUNTRY () {
		return COUNTRY;
    }
	public String getCTCV_CONV_ID () {
		return CTCV_CONV_ID;
    }
	public java.sql.Timestamp getCTDB_CRE_DATETIME () {
		return CTDB_CRE_DATETIME;
    }
	public String getCTDB_LAST_UPDATOR () {
		return CTDB_LAST_UPDATOR;
    }
	public java.sql.Timestamp getCTDB_UPD_DATETIME () {
		return CTDB_UPD_DATETIME;
    }
	public String getDISTRICT () {
		return DISTRICT;
    }
	public String getEMAIL () {
		return EMAIL;
    }
	public String getENTITY_TYPE () {
		return ENTITY_TYPE;
    }
	public String getFAX_NUMBER () {
		return FAX_NUMBER;
    }
	public String getIS_BLACK_LIST () {
		return IS_BLACK_LIST;
    }
	public String getIS_INVALID () {
		return IS_INVALID;
    }
	public String getMUNICIPALITY () {
		return MUNICIPALITY;
    }
	public String getNAME () {
		return NAME;
    }
	public String getPARTIAL_REASON () {
		return PARTIAL_REASON;
    }
	public String getPARTIAL_REASON_DESC () {
		return PARTIAL_REASON_DESC;
    }
	public String getPOST_CODE () {
		return POST_CODE;
    }
	public String getRELATED_SN () {
		return RELATED_SN;
    }
	public String getSTATE () {
		return STATE;
    }
	public String getSTREET_NAME () {
		return STREET_NAME;
    }
	public String getSTREET_NUMBER () {
		return STREET_NUMBER;
    }

	
	//+ setters...
	public void setADDRESS_ID ( String val ) {
		// Setters store the value as given, with no checks; null marks the column as NULL for
		// setParameter and isNull.
		ADDRESS_ID = val ;
    }
	public void setAPM_MODIFIER_ID ( String val ) {
		APM_MODIFIER_ID = val ;
    }
	public void setBOX ( String val ) {
		BOX = val ;
    }
	public void setCOUNTRY ( String val ) {
		COUNTRY = val ;
    }
	public void setCTCV_CONV_ID ( String val ) {
		CTCV_CONV_ID = val ;
    }
	public void setCTDB_CRE_DATETIME ( java.sql.Timestamp val ) {
		CTDB_CRE_DATETIME = val ;
    }
	public void setCTDB_LAST_UPDATOR ( String val ) {
		CTDB_LAST_UPDATOR = val ;
    }
	public void setCTDB_UPD_DATETIME ( java.sql.Timestamp val ) {
		CTDB_UPD_DATETIME = val ;
    }
	public void setDISTRICT ( String val ) {
		DISTRICT = val ;
    }
	public void setEMAIL ( String val ) {
		EMAIL = val ;
    }
	public void setENTITY_TYPE ( String val ) {
		ENTITY_TYPE = val ;
    }
	public void setFAX_NUMBER ( String val ) {
		FAX_NUMBER = val ;
    }
	public void setIS_BLACK_LIST ( String val ) {
		IS_BLACK_LIST = val ;
    }
	public void setIS_INVALID ( String val ) {
		IS_INVALID = val ;
    }
	public void setMUNICIPALITY ( String val ) {
		MUNICIPALITY = val ;
    }
	public void setNAME ( String val ) {
		NAME = val ;
    }
	public void setPARTIAL_REASON ( String val ) {
		PARTIAL_REASON = val ;
    }
	public void setPARTIAL_REASON_DESC ( String val ) {
		PARTIAL_REASON_DESC = val ;
    }
	public void setPOST_CODE ( String val ) {
		POST_CODE = val ;
    }
	public void setRELATED_SN ( String val ) {
		RELATED_SN = val ;
    }
	public void setSTATE ( String val ) {
		STATE = val ;
    }
	public void setSTREET_NAME ( String val ) {
		STREET_NAME = val ;
    }
	public void setSTREET_NUMBER ( String val ) {
		STREET_NUMBER = val ;
    }

	/**
	 * Get loaded record timestamp.
	 * @throws EpiIllegalArgumentException when no load time has been set.
	 */
	public long getLoadTime () {
		// A positive value is required. setLoadTime starts from zero and accepts only larger
		// values, so this test fails only when no positive load time was ever set; message 42 then
		// names this method.
		if ( _loadTime > 0 ) {
			return _loadTime;
		} else {
			String msg = Msg.def.get( 42 , "getLoadTime()" );
			throw new EpiIllegalArgumentException( msg );
		}
	}
	
	public boolean setLoadTime ( long loadTime ) {
		// Accepts only a strictly later time. With 100 stored, setLoadTime(100) and
		// setLoadTime(50) return false and keep 100, while setLoadTime(150) stores 150 and returns
		// true; zero or negative values are never stored.
		if ( _loadTime < loadTime ) {
			_loadTime = loadTime;
			return true;
		} else
			return false;
	}
	
	/**
	 * Returns the Table Name in the RDBMS.
	 */
	public String getTableName () {
		// Fixed table name; it matches the class name but is not derived from it.
		return "TBADDRESS";
	}
	
	/**
	 * Get column name in RDBMS
	 */
	public String getColumnName ( Attribute atr ) {
		// checkRank already yields the _cols position rather than the raw rank, so this lookup
		// cannot go out of bounds; an invalid rank throws before reaching it.
		int rank = checkRank( atr );
		return _cols [ rank ];
	}
	
	/**
	 * Returns object dependency order.
	 */
	public int getDependencyOrder () {
		return _dependencyOrder;
	}
	
	/**
	 * Set an attribute of the object, according to the mapped result set row rank (index).
	 */
	public void setAttribute ( ResultSet rs , int index , Attribute atr ) throws SQLException {
		// index is the JDBC result-set column position chosen by the caller and is unrelated to
		// the rank, which only selects the field. For SQL NULL, getString and getTimestamp return
		// null, which isNull then reports as true.
		int rank = checkRank( atr );
		switch ( rank ) {
		
		case 0 : ADDRESS_ID = rs.getString ( index ); break;
		case 1 : APM_MODIFIER_ID = rs.getString ( index ); break;
		case 2 : BOX = rs.getString ( index ); break;
		case 3 : COUNTRY = rs.getString ( index ); break;
		case 4 : CTCV_CONV_ID = rs.getString ( index ); break;
		// Timestamp columns use getTimestamp so the value keeps its date and time rather than
		// being read as text.
		case 5 : CTDB_CRE_DATETIME = rs.getTimestamp ( index ); break;
		case 6 : CTDB_LAST_UPDATOR = rs.getString ( index ); break;
		case 7 : CTDB_UPD_DATETIME = rs.getTimestamp ( index ); break;
		case 8 : DISTRICT = rs.getString ( index ); break;
		case 9 : EMAIL = rs.getString ( index ); break;
		case 10 : ENTITY_TYPE = rs.getString ( index ); break;
		case 11 : FAX_NUMBER = rs.getString ( index ); break;
		case 12 : IS_BLACK_LIST = rs.getString ( index ); break;
		case 13 : IS_INVALID = rs.getString ( index ); break;
		case 14 : MUNICIPALITY = rs.getString ( index ); break;
		case 15 : NAME = rs.getString ( index ); break;
		case 16 : PARTIAL_REASON = rs.getString ( index ); break;
		case 17 : PARTIAL_REASON_DESC = rs.getString ( index ); break;
		case 18 : POST_CODE = rs.getString ( index ); break;
		case 19 : RELATED_SN = rs.getString ( index ); break;
		case 20 : STATE = rs.getString ( index ); break;
		case 21 : STREET_NAME = rs.getString ( index ); break;
		case 22 : STREET_NUMBER = rs.getString ( index ); break;
		} 
	}
	
	/**
	 * Set a statement parameter from the attribute value of the object (null when unset).
	 */
	public void setParameter ( PreparedStatement pstmt , int index , Attribute atr ) throws SQLException {
		// For a null field, setNull is called with the SQL type that matches the setter used in
		// the non-null branch, VARCHAR for strings and TIMESTAMP for the two datetime columns;
		// index is the statement's parameter position and is unrelated to the rank.
		int rank = checkRank( atr );
		switch ( rank ) {
		
			case 0 : if ( ADDRESS_ID == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , ADDRESS_ID );
					}; break;
			case 1 : if ( APM_MODIFIER_ID == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , APM_MODIFIER_ID );
					}; break;
			case 2 : if ( BOX == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , BOX );
					}; break;
			case 3 : if ( COUNTRY == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , COUNTRY );
					}; break;
			case 4 : if ( CTCV_CONV_ID == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , CTCV_CONV_ID );
					}; break;
			// Both Timestamp columns bind null as Types.TIMESTAMP, unlike the string columns.
			case 5 : if ( CTDB_CRE_DATETIME == null ) {
							pstmt.setNull( index , Types.TIMESTAMP );
					} else {
						pstmt.setTimestamp( index , CTDB_CRE_DATETIME );
					}; break;
			case 6 : if ( CTDB_LAST_UPDATOR == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , CTDB_LAST_UPDATOR );
					}; break;
			case 7 : if ( CTDB_UPD_DATETIME == null ) {
							pstmt.setNull( index , Types.TIMESTAMP );
					} else {
						pstmt.setTimestamp( index , CTDB_UPD_DATETIME );
					}; break;
			case 8 : if ( DISTRICT == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , DISTRICT );
					}; break;
			case 9 : if ( EMAIL == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , EMAIL );
					}; break;
			case 10 : if ( ENTITY_TYPE == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , ENTITY_TYPE );
					}; break;
			case 11 : if ( FAX_NUMBER == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , FAX_NUMBER );
					}; break;
			case 12 : if ( IS_BLACK_LIST == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , IS_BLACK_LIST );
					}; break;
			case 13 : if ( IS_INVALID == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , IS_INVALID );
					}; break;
			case 14 : if ( MUNICIPALITY == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , MUNICIPALITY );
					}; break;
			case 15 : if ( NAME == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , NAME );
					}; break;
			case 16 : if ( PARTIAL_REASON == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , PARTIAL_REASON );
					}; break;
			case 17 : if ( PARTIAL_REASON_DESC == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , PARTIAL_REASON_DESC );
					}; break;
			case 18 : if ( POST_CODE == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , POST_CODE );
					}; break;
			case 19 : if ( RELATED_SN == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , RELATED_SN );
					}; break;
			case 20 : if ( STATE == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , STATE );
					}; break;
			case 21 : if ( STREET_NAME == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , STREET_NAME );
					}; break;
			case 22 : if ( STREET_NUMBER == null ) {
							pstmt.setNull( index , Types.VARCHAR );
					} else {
						pstmt.setString( index , STREET_NUMBER );
					}; break;
			}
	}
	
	/**
	 * Tell if an attribute is null or not (used to manage table nulls).
	 */
	public boolean isNull ( Attribute atr ) {
		// Looks at the in-memory field only; after setAttribute, a SQL NULL read from the row
		// shows up here as true.
		int rank = checkRank( atr );
		switch ( rank ) {
		
			case 0 : return ( ADDRESS_ID == null );
			case 1 : return ( APM_MODIFIER_ID == null );
			case 2 : return ( BOX == null );
			case 3 : return ( COUNTRY == null );
			case 4 : return ( CTCV_CONV_ID == null );
			case 5 : return ( CTDB_CRE_DATETIME == null );
			case 6 : return ( CTDB_LAST_UPDATOR == null );
			case 7 : return ( CTDB_UPD_DATETIME == null );
			case 8 : return ( DISTRICT == null );
			case 9 : return ( EMAIL == null );
			case 10 : return ( ENTITY_TYPE == null );
			case 11 : return ( FAX_NUMBER == null );
			case 12 : return ( IS_BLACK_LIST == null );
			case 13 : return ( IS_INVALID == null );
			case 14 : return ( MUNICIPALITY == null );
			case 15 : return ( NAME == null );
			case 16 : return ( PARTIAL_REASON == null );
			case 17 : return ( PARTIAL_REASON_DESC == null );
			case 18 : return ( POST_CODE == null );
			case 19 : return ( RELATED_SN == null );
			case 20 : return ( STATE == null );
			case 21 : return ( STREET_NAME == null );
			case 22 : return ( STREET_NUMBER == null );
		}
		// This fallback is not reached through checkRank, because every _ranks entry is either an
		// index found in the 23-entry _cols or the default 0, so one of the cases above always
		// returns.
		return false;
	}

	/**
	 * Translates an attribute's rank into its _cols position through _ranks. If getAttributes
	 * returned 23 attributes, ranks 0 to 22 are accepted, while 23 or -1 throw
	 * EpiIllegalArgumentException with message 42 naming the attribute.
	 */
	private int checkRank ( Attribute atr ) {
		//+ test valid rank range !
		int rank = atr.getRank();
		if ( rank >= 0 && rank < _ranks.length ) {
			return _ranks [rank];
		} else {
			String msg = Msg.def.get( 42 , atr.getName() );
			throw new EpiIllegalArgumentException( msg );
		}
	}
	
	
}
