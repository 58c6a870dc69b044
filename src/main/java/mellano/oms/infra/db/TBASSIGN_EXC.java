/*
 * Holds one TBASSIGN_EXC row as eleven fields and copies them to and from JDBC one attribute at a
 * time. When the class loads, a static block turns each Attribute rank into a position in _cols,
 * matched by name. checkRank applies that mapping, and the switches in setAttribute, setParameter
 * and isNull pick the field by that position. Reads fill fields from a ResultSet column, and
 * writes bind them to a PreparedStatement parameter, with SQL NULL mapped to a null field both
 * ways. A load time, once set above zero, can only move forward.
 */
package mellano.oms.infra.db;

import mellano.epi.datamanager.EpiBlob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TBASSIGN_EXC extends OmsAbstractIntermediate implements JdbcIntermediate{

	
	/**
	 * Each field matches the column of the same name in _cols, and a null field stands for SQL
	 * NULL in both directions.
	 */
	private String  CTCV_CONV_ID ;
	private java.sql.Timestamp  CTDB_CRE_DATETIME ;
	private String  CTDB_LAST_UPDATOR ;
	private java.sql.Timestamp  CTDB_UPD_DATETIME ;
	private String  ENTITY_TYPE ;
	/**
	 * Read and written as a BLOB through EpiBlob rather than the plain JDBC getters and setters.
	 */
	private byte[]  EXECUTED_CONTRACTS ;
	private String  IS_DELETED ;
	private String  MANUAL_EXCEPTION_IND ;
	private String  MESSAGE_CODE ;
	private String  MESSAGE_TEXT ;
	private String  STEP_INSTANCE_ID ;
	


	//////////////////
	//// Meta Data

	private static final int[] _ranks ;

	/**
	 * The index of each name here is the case number used by every switch below, so reordering or
	 * inserting a name means moving the matching cases too; ENTITY_TYPE is index 4 and is handled
	 * by case 4.
	 */
	private static final String[] _cols = {	"CTCV_CONV_ID" , "CTDB_CRE_DATETIME" , "CTDB_LAST_UPDATOR" , "CTDB_UPD_DATETIME" , "ENTITY_TYPE" , "EXECUTED_CONTRACTS" , "IS_DELETED" , "MANUAL_EXCEPTION_IND" , "MESSAGE_CODE" , "MESSAGE_TEXT" , "STEP_INSTANCE_ID"	};

	/**
	 * Returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder =  0 ; // 0

	static {
		// Builds _ranks so that _ranks[attribute rank] holds that attribute's column position,
		// found by exact name match against _cols. If an attribute with rank 7 is named
		// MESSAGE_CODE, _ranks[7] becomes 8, and checkRank later turns rank 7 into case 8.
		Attribute[] atrs = Attribute.getAttributes( TBASSIGN_EXC.class ) ;
		_ranks = new int[atrs.length] ;
		for (int i = 0 ; i < atrs.length ; i++){
			int origRank = atrs[i].getRank() ;
			// -1 marks the slot as unmatched until a name in _cols equals the attribute name, and
			// the inner loop stops at the first match.
			_ranks[origRank] = -1 ;
			String atrName = atrs[i].getName() ;
			for (int j = 0 ; j < _cols.length ; j++){
				if (atrName.equals( _cols[j] )){
					_ranks[origRank] = j ;
					break ;
				}
			}
			// An attribute with no matching _cols entry stops class initialisation with
			// EpiIllegalStateException, which names the declaring class and the attribute.
			if (_ranks[origRank] == -1){
				String msg = Msg.def.get( 54, atrs[i].getDeclaringClass().getName(), atrName) ;
				throw new EpiIllegalStateException( msg ) ;
			}
		}
	}


	///////////////////
	//// Accessors
	public String getCTCV_CONV_ID() {
		return this.CTCV_CONV_ID;
	}
	public java.sql.Timestamp getCTDB_CRE_DATETIME() {
		return this.CTDB_CRE_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR() {
		return this.CTDB_LAST_UPDATOR;
	}
	public java.sql.Timestamp getCTDB_UPD_DATETIME() {
		return this.CTDB_UPD_DATETIME;
	}
	public String getENTITY_TYPE() {
		return this.ENTITY_TYPE;
	}
	public byte[] getEXECUTED_CONTRACTS() {
		return this.EXECUTED_CONTRACTS;
	}
	public String getIS_DELETED() {
		return this.IS_DELETED;
	}
	public String getMANUAL_EXCEPTION_IND() {
		return this.MANUAL_EXCEPTION_IND;
	}
	public String getMESSAGE_CODE() {
		return this.MESSAGE_CODE;
	}
	public String getMESSAGE_TEXT() {
		return this.MESSAGE_TEXT;
	}
	public String getSTEP_INSTANCE_ID() {
		return this.STEP_INSTANCE_ID;
	}
		
	

	//////////////////
	//// Mutators

	public void setCTCV_CONV_ID(String val) {
		 this.CTCV_CONV_ID = val;
	}
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
		 this.CTDB_CRE_DATETIME = val;
	}
	public void setCTDB_LAST_UPDATOR(String val) {
		 this.CTDB_LAST_UPDATOR = val;
	}
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
		 this.CTDB_UPD_DATETIME = val;
	}
	public void setENTITY_TYPE(String val) {
		 this.ENTITY_TYPE = val;
	}
	public void setEXECUTED_CONTRACTS(byte[] val) {
		 this.EXECUTED_CONTRACTS = val;
	}
	public void setIS_DELETED(String val) {
		 this.IS_DELETED = val;
	}
	public void setMANUAL_EXCEPTION_IND(String val) {
		 this.MANUAL_EXCEPTION_IND = val;
	}
	public void setMESSAGE_CODE(String val) {
		 this.MESSAGE_CODE = val;
	}
	public void setMESSAGE_TEXT(String val) {
		 this.MESSAGE_TEXT = val;
	}
	public void setSTEP_INSTANCE_ID(String val) {
		 this.STEP_INSTANCE_ID = val;
	}

	////////////////////
	//// JdbcIntermediate Interface

	private long _loadTime = 0 ;

	/**
	 * Zero means no load time has been recorded yet, so asking for it then throws instead of
	 * returning 0.
	 */
	public long getLoadTime(){
		if (_loadTime > 0 ){
			return _loadTime ;
		}
		String msg = Msg.def.get( 42, "getLoadTime()") ;
		throw new EpiIllegalArgumentException( msg ) ;
	}

	/**
	 * Only a strictly later time is kept: starting from 0, setLoadTime(100) returns true, and a
	 * second setLoadTime(100) or a setLoadTime(50) then returns false and leaves 100.
	 */
	public boolean setLoadTime(long loadTime){
		if ( _loadTime < loadTime ){
			_loadTime = loadTime ;
			return true ;
		}
		return false ;
	}

	public String getTableName(){
		return "TBASSIGN_EXC" ;
	}

	public String getColumnName(Attribute atr) {
		int rank = checkRank( atr ) ;
		return _cols[rank] ;
	}

	public int getDependencyOrder(){
		return _dependencyOrder ;
	}

	/**
	 * Copies column index of the current ResultSet row into the field chosen by the attribute's
	 * column position; the index comes from the caller and need not equal that position.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws java.sql.SQLException {
		int rank = checkRank( atr ) ;
		switch( rank ){
	  	case 0 : 
				this.CTCV_CONV_ID = rs.getString(index) ;
				// wasNull reports on the last column read from rs, so each case sets the field to
				// null when that column held SQL NULL.
				if (rs.wasNull()) { this.CTCV_CONV_ID = null; }
			break ;
	  	case 1 : 
				this.CTDB_CRE_DATETIME = rs.getTimestamp(index) ;
				if (rs.wasNull()) { this.CTDB_CRE_DATETIME = null; }
			break ;
	  	case 2 : 
				this.CTDB_LAST_UPDATOR = rs.getString(index) ;
				if (rs.wasNull()) { this.CTDB_LAST_UPDATOR = null; }
			break ;
	  	case 3 : 
				this.CTDB_UPD_DATETIME = rs.getTimestamp(index) ;
				if (rs.wasNull()) { this.CTDB_UPD_DATETIME = null; }
			break ;
	  	case 4 : 
				this.ENTITY_TYPE = rs.getString(index) ;
				if (rs.wasNull()) { this.ENTITY_TYPE = null; }
			break ;
	  	case 5 : 
				// The wasNull check after EpiBlob.getBytes makes a SQL NULL BLOB end up as a null
				// array.
				this.EXECUTED_CONTRACTS = EpiBlob.getBytes(rs, index) ;
				if (rs.wasNull()) { this.EXECUTED_CONTRACTS = null; }
			break ;
	  	case 6 : 
				this.IS_DELETED = rs.getString(index) ;
				if (rs.wasNull()) { this.IS_DELETED = null; }
			break ;
	  	case 7 : 
				this.MANUAL_EXCEPTION_IND = rs.getString(index) ;
				if (rs.wasNull()) { this.MANUAL_EXCEPTION_IND = null; }
			break ;
	  	case 8 : 
				this.MESSAGE_CODE = rs.getString(index) ;
				if (rs.wasNull()) { this.MESSAGE_CODE = null; }
			break ;
	  	case 9 : 
				this.MESSAGE_TEXT = rs.getString(index) ;
				if (rs.wasNull()) { this.MESSAGE_TEXT = null; }
			break ;
	  	case 10 : 
				this.STEP_INSTANCE_ID = rs.getString(index) ;
				if (rs.wasNull()) { this.STEP_INSTANCE_ID = null; }
			break ;
			// A position with no case leaves every field unchanged.
			default : break ;
		}
	}

	/**
	 * Binds the chosen field to parameter index. A null field becomes setNull with the column's
	 * SQL type (VARCHAR, TIMESTAMP or BLOB), so the driver receives a typed NULL.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws java.sql.SQLException {
		int rank = checkRank(atr) ;
		switch( rank ){
	  	case 0 : 
				if( this.CTCV_CONV_ID == null ){
					pstmt.setNull(index, java.sql.Types.VARCHAR ) ;
				}
				else {
					pstmt.setString(index, this.CTCV_CONV_ID) ;
				}
			break ;
	  	case 1 : 
				if( this.CTDB_CRE_DATETIME == null ){
					pstmt.setNull(index, java.sql.Types.TIMESTAMP ) ;
				}
				else {
					pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME) ;
				}
			break ;
	  	case 2 : 
				if( this.CTDB_LAST_UPDATOR == null ){
					pstmt.setNull(index, java.sql.Types.VARCHAR ) ;
				}
				else {
					pstmt.setString(index, this.CTDB_LAST_UPDATOR) ;
				}
			break ;
	  	case 3 : 
				if( this.CTDB_UPD_DATETIME == null ){
					pstmt.setNull(index, java.sql.Types.TIMESTAMP ) ;
				}
				else {
					pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME) ;
				}
			break ;
	  	case 4 : 
				if( this.ENTITY_TYPE == null ){
					pstmt.setNull(index, java.sql.Types.VARCHAR ) ;
				}
				else {
					pstmt.setString(index, this.ENTITY_TYPE) ;
				}
			break ;
	  	case 5 : 
				if ( this.EXECUTED_CONTRACTS == null ){
					pstmt.setNull(index, java.sql.Types.BLOB) ;
				}
				else {
					EpiBlob.setBlob(this.EXECUTED_CONTRACTS, pstmt, index) ;
				}
			break ;
	  	case 6 : 
				if( this.IS_DELETED == null ){
					pstmt.setNull(index, java.sql.Types.VARCHAR ) ;
				}
				else {
					pstmt.setString(index, this.IS_DELETED) ;
				}
			break ;
	  	case 7 : 
				if( this.MANUAL_EXCEPTION_IND == null ){
					pstmt.setNull(index, java.sql.Types.VARCHAR ) ;
				}
				else {
					pstmt.setString(index, this.MANUAL_EXCEPTION_IND) ;
				}
			break ;
	  	case 8 : 
				if( this.MESSAGE_CODE == null ){
					pstmt.setNull(index, java.sql.Types.VARCHAR ) ;
				}
				else {
					pstmt.setString(index, this.MESSAGE_CODE) ;
				}
			break ;
	  	case 9 : 
				if( this.MESSAGE_TEXT == null ){
					pstmt.setNull(index, java.sql.Types.VARCHAR ) ;
				}
				else {
					pstmt.setString(index, this.MESSAGE_TEXT) ;
				}
			break ;
	  	case 10 : 
				if( this.STEP_INSTANCE_ID == null ){
					pstmt.setNull(index, java.sql.Types.VARCHAR ) ;
				}
				else {
					pstmt.setString(index, this.STEP_INSTANCE_ID) ;
				}
			break ;
			default : break ;
		}
	}

	/**
	 * An unmatched position reports false rather than throwing.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch( rank ){
	  	case 0 :  return this.CTCV_CONV_ID == null ;
	  	case 1 :  return this.CTDB_CRE_DATETIME == null ;
	  	case 2 :  return this.CTDB_LAST_UPDATOR == null ;
	  	case 3 :  return this.CTDB_UPD_DATETIME == null ;
	  	case 4 :  return this.ENTITY_TYPE == null ;
	  	case 5 :  return this.EXECUTED_CONTRACTS == null ;
	  	case 6 :  return this.IS_DELETED == null ;
	  	case 7 :  return this.MANUAL_EXCEPTION_IND == null ;
	  	case 8 :  return this.MESSAGE_CODE == null ;
	  	case 9 :  return this.MESSAGE_TEXT == null ;
	  	case 10 :  return this.STEP_INSTANCE_ID == null ;
			default : return false ;
		}
	}

	//////////////////
	//// Implementation Methods
	private int checkRank(Attribute atr){
		// Rejects ranks outside _ranks with EpiIllegalArgumentException before indexing. It then
		// returns the column position, which the callers use both as the _cols index and as the
		// switch case.
		int rank = atr.getRank() ;
		if (rank < 0 || rank >= _ranks.length){
			String msg = Msg.def.get( 42, atr.getName()) ;
			throw new EpiIllegalArgumentException( msg ) ;
		}
		return _ranks[rank] ;
	}


}
