/*
 * Holds one row of the TBACTION_VALID table: four string action fields, creation and update
 * timestamps, an updater, a conversion id and VALID_FUTURE_OA. It moves these values between JDBC
 * and the object through the JdbcIntermediate methods. When the class is initialized, a static
 * block matches each attribute from Attribute.getAttributes directly against the column names in
 * _cols and stores the matching position per rank, failing initialization on any unmatched name.
 * setAttribute, setParameter and isNull then call checkRank and switch on that position to read a
 * ResultSet column, bind a PreparedStatement parameter or test a field for null. A separate load
 * time can only increase.
 */
package mellano.oms.apcore.db;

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

public class TBACTION_VALID extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/** mapping between attribute ranks and _cols ranks */
	private static final int[] _ranks;

	/**
	 * Column names in switch order: the index of a name is the case number in setAttribute,
	 * setParameter and isNull. Attribute names must equal these strings exactly, because the
	 * static block looks them up here.
	 */
	private static final String[] _cols = {"ENTITY_TYPE", "CURRENT_ACTION_NAME", "COMPONENT_ACTION_NAME", "CURRENT_ORDER_ACTION", "CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", "CTDB_LAST_UPDATOR", "CTCV_CONV_ID", "VALID_FUTURE_OA"};

	/**
	 * Returned unchanged by getDependencyOrder; nothing in this class alters it.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded yet; getLoadTime refuses to return it and
	 * setLoadTime can only raise it.
	 */
	private long _loadTime = 0L;

	private String ENTITY_TYPE;

	private String CURRENT_ACTION_NAME;

	private String COMPONENT_ACTION_NAME;

	private String CURRENT_ORDER_ACTION;

	private Timestamp CTDB_CRE_DATETIME;

	private Timestamp CTDB_UPD_DATETIME;

	private String CTDB_LAST_UPDATOR;

	private String CTCV_CONV_ID;

	private String VALID_FUTURE_OA;

	static {
		// check class definition validity
		Attribute[] atrs = Attribute.getAttributes(TBACTION_VALID.class);
		// Sized to the attribute count and indexed by each attribute's rank, so ranks must fall
		// between 0 and count minus 1 for the stores below to succeed.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// The -1 marks "not found" until the search matches a column name; it is tested right
			// after the inner loop.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			// Linear, case-sensitive search with String.equals that stops at the first match; for
			// example, an attribute named CTDB_UPD_DATETIME gets position 5, so its values go
			// through case 5 of each switch.
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no matching column makes class initialization fail with
			// EpiIllegalStateException, naming the declaring class and attribute, so a mismatch
			// shows up when the class first loads.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i]
						.getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	public String getCURRENT_ACTION_NAME() {
		return CURRENT_ACTION_NAME;
	}

	public String getCOMPONENT_ACTION_NAME() {
		return COMPONENT_ACTION_NAME;
	}

	public String getCURRENT_ORDER_ACTION() {
		return CURRENT_ORDER_ACTION;
	}

	 /**
	 * Returns a the value of the CTDB_CRE_DATETIME attribute from this TBACTION_VALID Object
	 */
	public Timestamp getCTDB_CRE_DATETIME(){
		return CTDB_CRE_DATETIME ;
	}

	/**
	 * Returns a the value of the CTDB_UPD_DATETIME attribute from this TBACTION_VALID Object
	 */
	public Timestamp getCTDB_UPD_DATETIME(){
		return CTDB_UPD_DATETIME ;
	}

	/**
	 * Returns a the value of the CTDB_LAST_UPDATOR attribute from this TBACTION_VALID Object
	 */
	public String getCTDB_LAST_UPDATOR(){
		return CTDB_LAST_UPDATOR ;
	}

	/**
	 * Returns a the value of the CTCV_CONV_ID attribute from this TBACTION_VALID Object
	 */
	public String getCTCV_CONV_ID(){
		return CTCV_CONV_ID ;
	}

	public String getVALID_FUTURE_OA() {
		return VALID_FUTURE_OA;
	}

	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}

	public void setCURRENT_ACTION_NAME(String val) {
		CURRENT_ACTION_NAME = val;
	}

	public void setCOMPONENT_ACTION_NAME(String val) {
		COMPONENT_ACTION_NAME = val;
	}

	public void setCURRENT_ORDER_ACTION(String val) {
		CURRENT_ORDER_ACTION = val;
	}

  	/**
	 * Sets the value of the CTDB_CRE_DATETIME attribute in the TBACTION_VALID
	 */
	public void setCTDB_CRE_DATETIME(Timestamp val){
		CTDB_CRE_DATETIME = val ;
	}

  	/**
	 * Sets the value of the CTDB_UPD_DATETIME attribute in the TBACTION_VALID
	 */
	public void setCTDB_UPD_DATETIME(Timestamp val){
		CTDB_UPD_DATETIME = val ;
	}

  	/**
	 * Sets the value of the CTDB_LAST_UPDATOR attribute in the TBACTION_VALID
	 */
	public void setCTDB_LAST_UPDATOR(String val){
		CTDB_LAST_UPDATOR = val ;
	}

  	/**
	 * Sets the value of the CTCV_CONV_ID attribute in the TBACTION_VALID
	 */
	public void setCTCV_CONV_ID(String val){
		CTCV_CONV_ID = val ;
	}

	public void setVALID_FUTURE_OA(String val) {
		VALID_FUTURE_OA = val;
	}

    /**
     * Returns a value only after setLoadTime has stored a positive time; until then it throws
     * EpiIllegalArgumentException with a message from the framework's message table.
     */
    public long getLoadTime() {
        if(_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    public boolean setLoadTime(long loadTime) {
        // Keeps the load time monotonic: with 100 stored, setLoadTime(150) stores 150 and returns
        // true, while setLoadTime(100) or setLoadTime(80) changes nothing and returns false. A
        // zero or negative argument is never stored, since it is not greater than the initial 0.
        if(_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;  /* change */
        }
        return false;   /* no change!! */
    }

	/**
	 * A single table, which is why the names in _cols carry no table prefix.
	 */
	public String getTableName() {
		return "TBACTION_VALID";
	}

	/**
	 * Goes through checkRank, so an out-of-range rank throws EpiIllegalArgumentException instead
	 * of indexing _cols.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**
	 * Returns the constant 0 held in _dependencyOrder.
	 */
	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Copies column position index of the current ResultSet row into the field chosen by the
	 * attribute; string columns are read with getString and the two datetime columns with
	 * getTimestamp. The caller must pass the position where this attribute's column appears in its
	 * query.
	 */
	public void setAttribute( ResultSet rs, int index, Attribute atr) throws SQLException  {
	    int rank = checkRank(atr);
	    switch(rank) {
	    	//ENTITY_TYPE
	    	case 0 :
	        	ENTITY_TYPE = rs.getString(index);
	    		// wasNull is checked right after the read because it reports on the most recent
	    		// getter, and it forces the field to null when the column held SQL NULL.
	    		if(rs.wasNull())
	        		ENTITY_TYPE= null;
  				// Each break stops fall-through; otherwise the same column value would also
  				// overwrite the fields of the following cases.
  				break;

	    	//CURRENT_ACTION_NAME
	    	case 1 :
	        	CURRENT_ACTION_NAME= rs.getString(index);
	    		if(rs.wasNull())
	        		CURRENT_ACTION_NAME = null;
  				break;

	    	//COMPONENT_ACTION_NAME
	    	case 2 :
	        	COMPONENT_ACTION_NAME = rs.getString(index);
	    		if(rs.wasNull())
	        		COMPONENT_ACTION_NAME = null;
  				break;

	    	//CURRENT_ORDER_ACTION
	    	case 3 :
	        	CURRENT_ORDER_ACTION = rs.getString(index);
	    		if(rs.wasNull())
	        		CURRENT_ORDER_ACTION = null;
  				break;

	    	//CTDB_CRE_DATETIME
	        case 4:
  				CTDB_CRE_DATETIME=rs.getTimestamp(index);
  		 		if(rs.wasNull())
  		 			CTDB_CRE_DATETIME = null;
  		        break;

  			//CTDB_UPD_DATETIME
	        case 5:
  				CTDB_UPD_DATETIME=rs.getTimestamp(index);
  		 		if(rs.wasNull())
  		 			CTDB_UPD_DATETIME = null;
  		        break;

	        //CTDB_LAST_UPDATOR
	        case 6:
        		CTDB_LAST_UPDATOR=rs.getString(index);
    	 		if(rs.wasNull())
    	 			CTDB_LAST_UPDATOR = null;
    	        break;

	      	//CTCV_CONV_ID
	        case 7:
        		CTCV_CONV_ID=rs.getString(index);
    	 		if(rs.wasNull())
    	 			CTCV_CONV_ID = null;
    	        break;

	      	//VALID_FUTURE_OA
	        case 8:
        		VALID_FUTURE_OA=rs.getString(index);
    	 		if(rs.wasNull())
    	 			VALID_FUTURE_OA = null;
    	        break;
	    }

	}


	/**
	 * Binds the field chosen by the attribute to parameter position index. A null field goes
	 * through setNull with the SQL type that matches its Java type: VARCHAR for strings and
	 * TIMESTAMP for CTDB_CRE_DATETIME and CTDB_UPD_DATETIME.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException{
        int rank = checkRank(atr);
        switch(rank) {
        	//ENTITY_TYPE
        	case 0 :
        		if(ENTITY_TYPE == null)
            		pstmt.setNull(index, Types.VARCHAR);
            	else
            		pstmt.setString(index, ENTITY_TYPE);
        		break;

        	//CURRENT_ACTION_NAME
        	case 1 :
        		if(CURRENT_ACTION_NAME == null)
            		pstmt.setNull(index, Types.VARCHAR);
            	else
            		pstmt.setString(index, CURRENT_ACTION_NAME);
        		break;

          	//COMPONENT_ACTION_NAME
        	case 2 :
        		if(COMPONENT_ACTION_NAME == null)
            		pstmt.setNull(index, Types.VARCHAR);
            	else
            		pstmt.setString(index, COMPONENT_ACTION_NAME);
        		break;

        	//CURRENT_ORDER_ACTION
        	case 3 :
        		if(CURRENT_ORDER_ACTION == null)
            		pstmt.setNull(index, Types.VARCHAR);
            	else
            		pstmt.setString(index, CURRENT_ORDER_ACTION);
        		break;

            //	CTDB_CRE_DATETIME
            case 4:
            	// The timestamp cases pass Types.TIMESTAMP to setNull, so the driver receives a
            	// null of the column's own type rather than a string null.
            	if(CTDB_CRE_DATETIME == null)
            		pstmt.setNull(index, Types.TIMESTAMP);
            	else
            		pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            	break;

        	//	CTDB_UPD_DATETIME
            case 5:
            	if(CTDB_UPD_DATETIME == null)
            		pstmt.setNull(index, Types.TIMESTAMP);
            	else
            		pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            	break;

    		//	CTDB_LAST_UPDATOR
            case 6:
            	if(CTDB_LAST_UPDATOR == null)
            		pstmt.setNull(index, Types.VARCHAR);
            	else
            		pstmt.setString(index, CTDB_LAST_UPDATOR);
            	break;

        	//	CTCV_CONV_ID
            case 7:
            	if(CTCV_CONV_ID == null)
            		pstmt.setNull(index, Types.VARCHAR);
            	else
            		pstmt.setString(index, CTCV_CONV_ID);
            	break;

        	//	VALID_FUTURE_OA
            case 8:
            	if(VALID_FUTURE_OA == null)
            		pstmt.setNull(index, Types.VARCHAR);
            	else
            		pstmt.setString(index, VALID_FUTURE_OA);
            	break;

        }
    }

    /**
     * Answers from the in-memory field only, without touching the database; checkRank still
     * rejects an out-of-range rank with an exception.
     */
    public boolean isNull(Attribute atr){
        int rank = checkRank(atr);
        switch(rank) {
        	 //ENTITY_TYPE
        	case 0 :
        		return (ENTITY_TYPE == null);

          	 //CURRENT_ACTION_NAME
        	case 1 :
        		return (CURRENT_ACTION_NAME == null);

    		 //COMPONENT_ACTION_NAME
        	case 2 :
        		return (COMPONENT_ACTION_NAME == null);

    		 //CURRENT_ORDER_ACTION
        	case 3 :
        		return (CURRENT_ORDER_ACTION == null);

    		//	CTDB_CRE_DATETIME
        	case 4:
            	return (CTDB_CRE_DATETIME == null);

        	//	CTDB_UPD_DATETIME
        	case 5:
            	return (CTDB_UPD_DATETIME == null);

        	//	CTDB_LAST_UPDATOR
        	case 6:
            	return (CTDB_LAST_UPDATOR == null);

    		//	CTCV_CONV_ID
        	case 7:
            	return (CTCV_CONV_ID == null);

    		//	VALID_FUTURE_OA
        	case 8:
            	return (VALID_FUTURE_OA == null);

    	   	default:
    	    	return false;
         }
   	}

    /**
     * Turns an attribute's rank into its _cols position by looking it up in _ranks; for example,
     * the rank of VALID_FUTURE_OA returns 8. A rank below 0, or at least the attribute count,
     * throws EpiIllegalArgumentException carrying the attribute's name. Only the numeric range is
     * checked, so an attribute from another class whose rank is in range is mapped as if it
     * belonged here.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank >= 0 && rank < _ranks.length) {
            return _ranks[rank];
        } else {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
    }

}
