package mellano.oms.pc.db;

import mellano.epi.datamanager.EpiClob;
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

/**
 * This class provides an object-oriented view of an entry from the <i>TBITEM_DISPLAY_PROP</i> database table. 
 * <p> 
 * The <i>TBITEM_DISPLAY_PROP</i> table contains the fields shown below.
 * A set-method that takes a String (or Timestamp) expects null values
 * for fields of the corresponding type.
 */
public class TBITEM_DISPLAY_PROP
extends OmsAbstractIntermediate
implements JdbcIntermediate {	
	
	
	/** The checkout date and time of the entry. **/
	private long _loadTime = 0L;
	
	//_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_ACTIVITY_NAME = "ACTIVITY_NAME";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_AMEND_MODE = "AMEND_MODE";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_CHANNEL_ID = "CHANNEL_ID";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_CHILD_ID = "CHILD_ID";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_CTCV_CONV_ID = "CTCV_CONV_ID";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_CTDB_CRE_DATETIME = "CTDB_CRE_DATETIME";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_CTDB_LAST_UPDATOR = "CTDB_LAST_UPDATOR";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_CTDB_UPD_DATETIME = "CTDB_UPD_DATETIME";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_DISPLAY_INFO_XML = "DISPLAY_INFO_XML";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_OA_TYPE = "OA_TYPE";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_ORDER_MODE = "ORDER_MODE";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_PCVERSION_ID = "PCVERSION_ID";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_PROPERTY_ID = "PROPERTY_ID";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_REDO_MODE = "REDO_MODE";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_REF_TYPE = "REF_TYPE";
    //_____________________________________________________________ FIELD ID
    private static final String   FIELD_ID_RELATION_ID = "RELATION_ID";
	

	/** Static names of column-fields (ordered by field-id). **/
	private static final String[] _cols = {
		FIELD_ID_ACTIVITY_NAME
		,FIELD_ID_AMEND_MODE
		,FIELD_ID_CHANNEL_ID
		,FIELD_ID_CHILD_ID
		,FIELD_ID_CTCV_CONV_ID
		,FIELD_ID_CTDB_CRE_DATETIME
		,FIELD_ID_CTDB_LAST_UPDATOR
		,FIELD_ID_CTDB_UPD_DATETIME
		,FIELD_ID_DISPLAY_INFO_XML
		,FIELD_ID_OA_TYPE
		,FIELD_ID_ORDER_MODE
		,FIELD_ID_PCVERSION_ID
		,FIELD_ID_PROPERTY_ID
		,FIELD_ID_REDO_MODE
		,FIELD_ID_REF_TYPE
		,FIELD_ID_RELATION_ID
		};


	/** Mapping from attributes to field-ids. **/
	private static final int[] _ranks;
	
	static {
	    // The field-id of each attribute is found by matching its name against _cols. The field-id
	    // is the position in _cols, and it is also the case label used in setAttribute,
	    // setParameter and isNull. Reordering _cols without renumbering those switches would read
	    // and write the wrong fields.
	    Attribute[] atrs = Attribute.getAttributes(TBITEM_DISPLAY_PROP.class);
		 // The array is sized by attribute count and indexed by attribute rank. So every rank must
		 // lie in 0 to atrs.length-1, or the store below throws ArrayIndexOutOfBoundsException
		 // during class initialisation.
		 _ranks = new int[atrs.length];
		 for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Marking the slot -1 before the search lets the check after the loop tell "no column
			// matched" apart from a match at field-id 0.
			_ranks[origRank] = -1; // invalid rank
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j; // match attribute rank to field-id
					break;
				} 				
			}
			// An attribute whose name is not in _cols makes class initialisation fail. The class
			// then cannot be used at all, rather than failing later on a single field.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}



    /**
     * Returned unchanged by getDependencyOrder, and used when ordering this intermediate against
     * others for commit.
     */
    private static final int      _dependencyOrder = 0;

    private String                ACTIVITY_NAME; // default internal type
    private String                AMEND_MODE; // default internal type
    private String                CHANNEL_ID; // default internal type
    private String                CHILD_ID; // default internal type
    private String                CTCV_CONV_ID; // default internal type
    private Timestamp             CTDB_CRE_DATETIME; // default internal type
    private String                CTDB_LAST_UPDATOR; // default internal type
    private Timestamp             CTDB_UPD_DATETIME; // default internal type
    /**
     * The column is a CLOB but is held as a String. Reads and writes go through EpiClob in
     * setAttribute and setParameter.
     */
    private String                DISPLAY_INFO_XML; // Clob internal type
    private String                OA_TYPE; // default internal type
    private String                ORDER_MODE; // default internal type
    /**
     * Held as Integer rather than int so that a SQL NULL can be stored as null.
     */
    private Integer               PCVERSION_ID; // Integer internal type
    private String                PROPERTY_ID; // default internal type
    private String                REDO_MODE; // default internal type
    private String                REF_TYPE; // default internal type
    private String                RELATION_ID; // default internal type

    

    /** Return value of column-field <i>ACTIVITY_NAME</i>. **/
    public String getACTIVITY_NAME()
    { return this.ACTIVITY_NAME; }

    /** Return value of column-field <i>AMEND_MODE</i>. **/
    public String getAMEND_MODE()
    { return this.AMEND_MODE; }

    /** Return value of column-field <i>CHANNEL_ID</i>. **/
    public String getCHANNEL_ID()
    { return this.CHANNEL_ID; }

    /** Return value of column-field <i>CHILD_ID</i>. **/
    public String getCHILD_ID()
    { return this.CHILD_ID; }

    /** Return value of column-field <i>CTCV_CONV_ID</i>. **/
    public String getCTCV_CONV_ID()
    { return this.CTCV_CONV_ID; }

    /** Return value of column-field <i>CTDB_CRE_DATETIME</i>. **/
    public Timestamp getCTDB_CRE_DATETIME()
    { return this.CTDB_CRE_DATETIME; }

    /** Return value of column-field <i>CTDB_LAST_UPDATOR</i>. **/
    public String getCTDB_LAST_UPDATOR()
    { return this.CTDB_LAST_UPDATOR; }

    /** Return value of column-field <i>CTDB_UPD_DATETIME</i>. **/
    public Timestamp getCTDB_UPD_DATETIME()
    { return this.CTDB_UPD_DATETIME; }

    /** Return value of column-field <i>DISPLAY_INFO_XML</i> (clob). **/
    public String getDISPLAY_INFO_XML()
    { return this.DISPLAY_INFO_XML; }

    /** Return value of column-field <i>OA_TYPE</i>. **/
    public String getOA_TYPE()
    { return this.OA_TYPE; }

    /** Return value of column-field <i>ORDER_MODE</i>. **/
    public String getORDER_MODE()
    { return this.ORDER_MODE; }

    /** Return value of column-field <i>PCVERSION_ID</i>. **/
    public Integer getPCVERSION_ID()
    { return this.PCVERSION_ID; }

    /** Return value of column-field <i>PROPERTY_ID</i>. **/
    public String getPROPERTY_ID()
    { return this.PROPERTY_ID; }

    /** Return value of column-field <i>REDO_MODE</i>. **/
    public String getREDO_MODE()
    { return this.REDO_MODE; }

    /** Return value of column-field <i>REF_TYPE</i>. **/
    public String getREF_TYPE()
    { return this.REF_TYPE; }

    /** Return value of column-field <i>RELATION_ID</i>. **/
    public String getRELATION_ID()
    { return this.RELATION_ID; }



    /** Set value of column-field <i>ACTIVITY_NAME</i>. **/
    public void setACTIVITY_NAME(String val)
    { this.ACTIVITY_NAME = val; }

    /** Set value of column-field <i>AMEND_MODE</i>. **/
    public void setAMEND_MODE(String val)
    { this.AMEND_MODE = val; }

    /** Set value of column-field <i>CHANNEL_ID</i>. **/
    public void setCHANNEL_ID(String val)
    { this.CHANNEL_ID = val; }

    /** Set value of column-field <i>CHILD_ID</i>. **/
    public void setCHILD_ID(String val)
    { this.CHILD_ID = val; }

    /** Set value of column-field <i>CTCV_CONV_ID</i>. **/
    public void setCTCV_CONV_ID(String val)
    { this.CTCV_CONV_ID = val; }

    /** Set value of column-field <i>CTDB_CRE_DATETIME</i>. **/
    public void setCTDB_CRE_DATETIME(Timestamp val)
    { this.CTDB_CRE_DATETIME = val; }

    /** Set value of column-field <i>CTDB_LAST_UPDATOR</i>. **/
    public void setCTDB_LAST_UPDATOR(String val)
    { this.CTDB_LAST_UPDATOR = val; }

    /** Set value of column-field <i>CTDB_UPD_DATETIME</i>. **/
    public void setCTDB_UPD_DATETIME(Timestamp val)
    { this.CTDB_UPD_DATETIME = val; }

    /** Set value of column-field <i>DISPLAY_INFO_XML</i> (clob). **/
    public void setDISPLAY_INFO_XML(String val)
    { this.DISPLAY_INFO_XML = val; }

    /** Set value of column-field <i>OA_TYPE</i>. **/
    public void setOA_TYPE(String val)
    { this.OA_TYPE = val; }

    /** Set value of column-field <i>ORDER_MODE</i>. **/
    public void setORDER_MODE(String val)
    { this.ORDER_MODE = val; }

    /** Set value of column-field <i>PCVERSION_ID</i>. **/
    public void setPCVERSION_ID(Integer val)
    { this.PCVERSION_ID = val; }

    /** Set value of column-field <i>PROPERTY_ID</i>. **/
    public void setPROPERTY_ID(String val)
    { this.PROPERTY_ID = val; }

    /** Set value of column-field <i>REDO_MODE</i>. **/
    public void setREDO_MODE(String val)
    { this.REDO_MODE = val; }

    /** Set value of column-field <i>REF_TYPE</i>. **/
    public void setREF_TYPE(String val)
    { this.REF_TYPE = val; }

    /** Set value of column-field <i>RELATION_ID</i>. **/
    public void setRELATION_ID(String val)
    { this.RELATION_ID = val; }

    
    
	/*****
	 * Return this object's checkout date and time.
	 ******/
	public long getLoadTime() {
		// Zero means no load time has been set yet. Asking before the first successful setLoadTime
		// raises message 42 rather than returning 0.
		if (_loadTime > 0) {
			return _loadTime;
		} else {
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}
	
	
	/*****
	 * Set this object's checkout date and time if the new value is more recent than
	 * the current value.
	 * 
	 @param  loadTime The new load time to set.
	 @return <i>true</i> if and only if it is more recent than the current date and time.
	 *       <i>false</i> otherwise; in this case the new load time is ignored.
	 ******/
	public boolean setLoadTime(long loadTime) {
		// The load time only ever moves forward, and an equal value is rejected. For example, with
		// 1000 stored, 1000 returns false and 1500 returns true. Because it starts at 0, a zero or
		// negative argument is never accepted, so the stored value is never negative.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		} else {
		    return false;
		}
	}


	
	/*****
	 * Return name of DB table.
	 ******/
	public String getTableName() {
		// This literal must match the table whose columns are listed in _cols.
		return "TBITEM_DISPLAY_PROP";
	}


	/***************************************************************
	 *  Return column name for the given attribute.
	 *  Throws EpiIllegalArgumentException if the attribute rank is illegal;
	 *  the given attribute may be from another class, e.g., a subclass.
	 **************************************************************/
	public String getColumnName(Attribute atr) {
		// checkRank returns the field-id, which indexes _cols directly. Both arrays must stay in
		// the same order.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	
	/*****
	 * Return the dependency order of this intermediate for commit.
	 ******/
	public int getDependencyOrder() {
		return _dependencyOrder;
	}
	
	
	/*****
	 * Fill the given field in this object with data from the given result-set
	 * at the given column-index.
	 ******/
	public void setAttribute(ResultSet rs, int index, Attribute atr) 
	throws SQLException {
		// The switch below is keyed by field-id, not by the attribute's own rank. The two can
		// differ when the reflected attribute order is not the order of _cols.
		int rank = checkRank(atr);

		switch (rank) {
		//_____________________________________________________________ FIELD ID
		case 0:
			ACTIVITY_NAME = rs.getString(index);
			// wasNull reports on the last column read from rs. Checking it right after each read
			// keeps the field null whenever the column was SQL NULL, whatever the getter returned.
			if (rs.wasNull())  ACTIVITY_NAME = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 1:
			AMEND_MODE = rs.getString(index);
			if (rs.wasNull())  AMEND_MODE = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 2:
			CHANNEL_ID = rs.getString(index);
			if (rs.wasNull())  CHANNEL_ID = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 3:
			CHILD_ID = rs.getString(index);
			if (rs.wasNull())  CHILD_ID = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 4:
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull())  CTCV_CONV_ID = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 5:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())  CTDB_CRE_DATETIME = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 6:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull())  CTDB_LAST_UPDATOR = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 7:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())  CTDB_UPD_DATETIME = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 8:
			// The clob column is read through EpiClob into a String. The whole XML text is held in
			// memory, and wasNull below relies on this read being the last one made on rs.
			DISPLAY_INFO_XML = EpiClob.getString(rs,index);
			if (rs.wasNull())  DISPLAY_INFO_XML = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 9:
			OA_TYPE = rs.getString(index);
			if (rs.wasNull())  OA_TYPE = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 10:
			ORDER_MODE = rs.getString(index);
			if (rs.wasNull())  ORDER_MODE = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 11:
			{int value = rs.getInt(index);
			// getInt returns 0 for SQL NULL, so wasNull is the only way to tell a stored 0 from a
			// missing value. Holding the field as Integer lets null survive the round trip.
			if (rs.wasNull())
				PCVERSION_ID = null;
			else
				PCVERSION_ID = new Integer(value);}
			break;
		//_____________________________________________________________ FIELD ID
		case 12:
			PROPERTY_ID = rs.getString(index);
			if (rs.wasNull())  PROPERTY_ID = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 13:
			REDO_MODE = rs.getString(index);
			if (rs.wasNull())  REDO_MODE = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 14:
			REF_TYPE = rs.getString(index);
			if (rs.wasNull())  REF_TYPE = null; 
			break;
		//_____________________________________________________________ FIELD ID
		case 15:
			RELATION_ID = rs.getString(index);
			if (rs.wasNull())  RELATION_ID = null; 
			break;

		}
	}


	/*****
	 * Set the parameter of the given prepared statement at the given index
	 * from the given field in this object.
	 ******/
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
	throws SQLException {
		int rank = checkRank(atr);

		switch (rank) {
		//_____________________________________________________________ FIELD ID
		case 0:
			// A null field is bound with setNull and an explicit SQL type instead of
			// setString(null). The type code given per field must match the column's JDBC type.
			if (ACTIVITY_NAME == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ACTIVITY_NAME); 
			break;
		//_____________________________________________________________ FIELD ID
		case 1:
			if (AMEND_MODE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, AMEND_MODE); 
			break;
		//_____________________________________________________________ FIELD ID
		case 2:
			if (CHANNEL_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CHANNEL_ID); 
			break;
		//_____________________________________________________________ FIELD ID
		case 3:
			if (CHILD_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CHILD_ID); 
			break;
		//_____________________________________________________________ FIELD ID
		case 4:
			if (CTCV_CONV_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CTCV_CONV_ID); 
			break;
		//_____________________________________________________________ FIELD ID
		case 5:
			if (CTDB_CRE_DATETIME == null)
				pstmt.setNull(index, Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
			break;
		//_____________________________________________________________ FIELD ID
		case 6:
			if (CTDB_LAST_UPDATOR == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CTDB_LAST_UPDATOR); 
			break;
		//_____________________________________________________________ FIELD ID
		case 7:
			if (CTDB_UPD_DATETIME == null)
				pstmt.setNull(index, Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
			break;
		//_____________________________________________________________ FIELD ID
		case 8:
			// A null clob is bound with Types.CLOB, and a non-null one goes through EpiClob rather
			// than setString. This keeps the binding in step with how the column is read in
			// setAttribute.
			if (DISPLAY_INFO_XML == null)
				pstmt.setNull(index, Types.CLOB);
			else
				EpiClob.setClob(DISPLAY_INFO_XML,pstmt,index); 
			break;
		//_____________________________________________________________ FIELD ID
		case 9:
			if (OA_TYPE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, OA_TYPE); 
			break;
		//_____________________________________________________________ FIELD ID
		case 10:
			if (ORDER_MODE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ORDER_MODE); 
			break;
		//_____________________________________________________________ FIELD ID
		case 11:
			// The Integer is unboxed only after the null check. Calling intValue on a null field
			// would throw NullPointerException.
			if (PCVERSION_ID == null)
				pstmt.setNull(index, Types.INTEGER);
			else
				pstmt.setInt(index, PCVERSION_ID.intValue()); 
			break;
		//_____________________________________________________________ FIELD ID
		case 12:
			if (PROPERTY_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, PROPERTY_ID); 
			break;
		//_____________________________________________________________ FIELD ID
		case 13:
			if (REDO_MODE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, REDO_MODE); 
			break;
		//_____________________________________________________________ FIELD ID
		case 14:
			if (REF_TYPE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, REF_TYPE); 
			break;
		//_____________________________________________________________ FIELD ID
		case 15:
			if (RELATION_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, RELATION_ID); 
			break;

		}
	}

	
	/*****
	 * Indicate whether the given field in this object is null.
	 ******/
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);

		switch (rank) {
		//_____________________________________________________________ FIELD ID
		case 0:
			return ACTIVITY_NAME == null; 
		//_____________________________________________________________ FIELD ID
		case 1:
			return AMEND_MODE == null; 
		//_____________________________________________________________ FIELD ID
		case 2:
			return CHANNEL_ID == null; 
		//_____________________________________________________________ FIELD ID
		case 3:
			return CHILD_ID == null; 
		//_____________________________________________________________ FIELD ID
		case 4:
			return CTCV_CONV_ID == null; 
		//_____________________________________________________________ FIELD ID
		case 5:
			return CTDB_CRE_DATETIME == null; 
		//_____________________________________________________________ FIELD ID
		case 6:
			return CTDB_LAST_UPDATOR == null; 
		//_____________________________________________________________ FIELD ID
		case 7:
			return CTDB_UPD_DATETIME == null; 
		//_____________________________________________________________ FIELD ID
		case 8:
			return DISPLAY_INFO_XML == null; 
		//_____________________________________________________________ FIELD ID
		case 9:
			return OA_TYPE == null; 
		//_____________________________________________________________ FIELD ID
		case 10:
			return ORDER_MODE == null; 
		//_____________________________________________________________ FIELD ID
		case 11:
			return PCVERSION_ID == null; 
		//_____________________________________________________________ FIELD ID
		case 12:
			return PROPERTY_ID == null; 
		//_____________________________________________________________ FIELD ID
		case 13:
			return REDO_MODE == null; 
		//_____________________________________________________________ FIELD ID
		case 14:
			return REF_TYPE == null; 
		//_____________________________________________________________ FIELD ID
		case 15:
			return RELATION_ID == null; 

		}
		// checkRank only returns field-ids 0 to 15, and each has a case above, so this line only
		// satisfies the compiler.
		return false; // never reached
	}
	
	
	
	/*****
	 * Validate and return the intermediate attribute rank.
	 ******/
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// A rank outside the table (for example -1, or 16 or more with 16 attributes) raises
		// message 42 with the attribute name instead of an array index error.
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		} else {
			// The rank is only bounds-checked, not name-checked. An attribute from another class
			// with an in-range rank maps to whatever column this class holds at that rank. After
			// the static block every stored value is 0 to 15, so the switches always find a case.
			return _ranks[rank];
		}
	}

}
