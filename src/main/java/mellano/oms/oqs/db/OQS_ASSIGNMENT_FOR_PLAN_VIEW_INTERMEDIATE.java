/*
 * Holds one row read from the TBASSIGNMENT and TBORDER_ACTION tables as nineteen typed fields, and
 * converts each field to and from JDBC. A static initializer builds _ranks, which turns the rank
 * of each reflected Attribute into a position in the parallel _atrs and _cols arrays. Every
 * per-attribute method calls checkRank to get that position and then switches on it. setAttribute
 * copies a ResultSet column into the matching field, setParameter binds a field into a
 * PreparedStatement with a typed NULL when the field is empty, isNull reports whether a field is
 * empty, and getColumnName gives the qualified column. A separate load time only moves forward,
 * through setLoadTime.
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
import java.sql.Timestamp;
import java.sql.Types;

/**
  * Intermediate into which the result of the query is mapped and, later on,
  * mapped into the client's Entity.
  * The query reads the tables TBASSIGNMENT and TBORDER_ACTION.
  */
public class OQS_ASSIGNMENT_FOR_PLAN_VIEW_INTERMEDIATE implements JdbcIntermediate {

  /**
   * Indexed by an Attribute's rank, each slot holds that attribute's position in _atrs and _cols;
   * it is filled once in the static block and afterwards only read, through checkRank.
   */
  private static final int[] _ranks;
  /**
   * Attribute names in position order. Position j here is case j in setAttribute, setParameter and
   * isNull, and entry j of _cols, so adding, removing or reordering an entry means changing all of
   * them together. Each attribute found by reflection must have its name here, or class
   * initialization fails.
   */
  private static final String[] _atrs = {
    "trueEntityId",
     "trueEntityType",
     "assignmentName",
     "startDate",
     "completionDate",
     "dueDate",
     "firstExecDate",
     "state",
     "performerId",
     "roleId",
     "organizationOwnerId",
     "eventType",
     "orderActionId",
     "orderActionRefNum",
     "duration1",
     "duration2",
     "duration3",
     "isMilestoneInitial",
     "unknownAttribute",
 
  };

  /**
   * Qualified column for each position in _atrs, matched by index; for example position 10,
   * organizationOwnerId, gives TBORDER_ACTION.ORG_OWNER_ID. getColumnName returns these strings
   * exactly as written.
   */
  private static final String[] _cols = {
    "TBASSIGNMENT.STEP_INSTANCE_ID",
     "TBASSIGNMENT.ENTITY_TYPE",
     "TBASSIGNMENT.DISPLAY_NAME",
     "TBASSIGNMENT.EXECUTION_DATE",
     "TBASSIGNMENT.COMPLETION_DATE",
     "TBASSIGNMENT.DUE_DATE",
     "TBASSIGNMENT.FIRST_EXECUTION_DATE",
     "TBASSIGNMENT.STATE",
     "TBASSIGNMENT.PERFORMER_ID",
     "TBASSIGNMENT.ROLE_ID",
     "TBORDER_ACTION.ORG_OWNER_ID",
     "TBASSIGNMENT.EVENT_TYPE",
     "TBASSIGNMENT.ORDER_ACTION_ID",
     "TBORDER_ACTION.REFERENCE_NUMBER",
     "DUMMY_COL_NAME_1",
     "DUMMY_COL_NAME_2",
     "DUMMY_COL_NAME_3",
     "DUMMY_COL_NAME_4",
     "DUMMY_COL_NAME_5",
 
  };

  /**
   * A new instance has every field null and _loadTime at 0, so getLoadTime throws until
   * setLoadTime has been called with a positive value.
   */
  public OQS_ASSIGNMENT_FOR_PLAN_VIEW_INTERMEDIATE() 
  {
  }

    private String trueEntityId;

    private String trueEntityType;

    private String assignmentName;

    private Timestamp startDate;

    private Timestamp completionDate;

    private Timestamp dueDate;

    private Timestamp firstExecDate;

    private String state;

    private String performerId;

    private String roleId;

    private String organizationOwnerId;

    private Integer eventType;

    private String orderActionId;

    private String orderActionRefNum;

    private Integer duration1;

    private Integer duration2;

    private Integer duration3;

    private String isMilestoneInitial;

    private String unknownAttribute;

  

      
  	/**
  	 * Each getter and setter returns or stores its field unchanged, null included; the method
  	 * names keep the field's exact case after get or set.
  	 */
  	public String gettrueEntityId()
    {
       return trueEntityId;
    }
     
      
  	public String gettrueEntityType()
    {
       return trueEntityType;
    }
     
      
  	public String getassignmentName()
    {
       return assignmentName;
    }
     
      
  	public Timestamp getstartDate()
    {
       return startDate;
    }
     
      
  	public Timestamp getcompletionDate()
    {
       return completionDate;
    }
     
      
  	public Timestamp getdueDate()
    {
       return dueDate;
    }
     
      
  	public Timestamp getfirstExecDate()
    {
       return firstExecDate;
    }
     
      
  	public String getstate()
    {
       return state;
    }
     
      
  	public String getperformerId()
    {
       return performerId;
    }
     
      
  	public String getroleId()
    {
       return roleId;
    }
     
      
  	public String getorganizationOwnerId()
    {
       return organizationOwnerId;
    }
     
      
  	public Integer geteventType()
    {
       return eventType;
    }
     
      
  	public String getorderActionId()
    {
       return orderActionId;
    }
     
      
  	public String getorderActionRefNum()
    {
       return orderActionRefNum;
    }
     
      
  	public Integer getduration1()
    {
       return duration1;
    }
     
      
  	public Integer getduration2()
    {
       return duration2;
    }
     
      
  	public Integer getduration3()
    {
       return duration3;
    }
     
      
  	public String getisMilestoneInitial()
    {
       return isMilestoneInitial;
    }
     
      
  	public String getunknownAttribute()
    {
       return unknownAttribute;
    }
     
    

      
  	public void settrueEntityId(String val)
    {
       this.trueEntityId = val;
    }
     
      
  	public void settrueEntityType(String val)
    {
       this.trueEntityType = val;
    }
     
      
  	public void setassignmentName(String val)
    {
       this.assignmentName = val;
    }
     
      
  	public void setstartDate(Timestamp val)
    {
       this.startDate = val;
    }
     
      
  	public void setcompletionDate(Timestamp val)
    {
       this.completionDate = val;
    }
     
      
  	public void setdueDate(Timestamp val)
    {
       this.dueDate = val;
    }
     
      
  	public void setfirstExecDate(Timestamp val)
    {
       this.firstExecDate = val;
    }
     
      
  	public void setstate(String val)
    {
       this.state = val;
    }
     
      
  	public void setperformerId(String val)
    {
       this.performerId = val;
    }
     
      
  	public void setroleId(String val)
    {
       this.roleId = val;
    }
     
      
  	public void setorganizationOwnerId(String val)
    {
       this.organizationOwnerId = val;
    }
     
      
  	public void seteventType(Integer val)
    {
       this.eventType = val;
    }
     
      
  	public void setorderActionId(String val)
    {
       this.orderActionId = val;
    }
     
      
  	public void setorderActionRefNum(String val)
    {
       this.orderActionRefNum = val;
    }
     
      
  	public void setduration1(Integer val)
    {
       this.duration1 = val;
    }
     
      
  	public void setduration2(Integer val)
    {
       this.duration2 = val;
    }
     
      
  	public void setduration3(Integer val)
    {
       this.duration3 = val;
    }
     
      
  	public void setisMilestoneInitial(String val)
    {
       this.isMilestoneInitial = val;
    }
     
      
  	public void setunknownAttribute(String val)
    {
       this.unknownAttribute = val;
    }
     
           
      
    /**
     * @return String which represents the tables to be used, joined with a comma separator.
     */
    public String getTableName()
    {
        // Fixed text that does not depend on the instance's state; the column names in _cols are
        // qualified with these same two table names.
        return "TBASSIGNMENT, TBORDER_ACTION";
    }

    /**
     * @return String represents the column corresponding to the given attribute
     */
    public String getColumnName (Attribute atr)
    {
        // checkRank rejects an out-of-range rank before the array lookup, so the index into _cols
        // always lies in 0..18. Example: whatever rank reflection gives "state", _ranks maps it to
        // 7 and the result is TBASSIGNMENT.STATE.
        int rank = checkRank (atr);
        return _cols [rank];
    }

    /**
     * @return dependency order of this intermediate's clauses
     */
    public int getDependencyOrder ()
    {
        return 0;
    }

    /**
     * Set result value for a given column into atribute in the intermediate
     * @param rs ResultSet to extract data from it
     * @param index column index in ResultSet
     * @param atr to set the value
    */
    public void setAttribute (ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        // The position from checkRank lies in 0..18, so exactly one case below runs; no other
        // value can reach this switch.
        int rank = checkRank (atr);
        switch (rank) {
		case 0:
		    // For String and Timestamp columns, JDBC getters already yield null for SQL NULL, and
		    // the wasNull branch sets null explicitly as well. wasNull reports on the last column
		    // read, so it must come right after the getter and before any other read from rs.
		    this.trueEntityId = rs.getString (index);
			if (rs.wasNull())
			{
				this.trueEntityId = null;
			}
		    break;
		case 1:
		    this.trueEntityType = rs.getString (index);
			if (rs.wasNull())
			{
				this.trueEntityType = null;
			}
		    break;
		case 2:
		    this.assignmentName = rs.getString (index);
			if (rs.wasNull())
			{
				this.assignmentName = null;
			}
		    break;
		case 3:
		    this.startDate = rs.getTimestamp (index);
			if (rs.wasNull())
			{
				this.startDate = null;
			}
		    break;
		case 4:
		    this.completionDate = rs.getTimestamp (index);
			if (rs.wasNull())
			{
				this.completionDate = null;
			}
		    break;
		case 5:
		    this.dueDate = rs.getTimestamp (index);
			if (rs.wasNull())
			{
				this.dueDate = null;
			}
		    break;
		case 6:
		    this.firstExecDate = rs.getTimestamp (index);
			if (rs.wasNull())
			{
				this.firstExecDate = null;
			}
		    break;
		case 7:
		    this.state = rs.getString (index);
			if (rs.wasNull())
			{
				this.state = null;
			}
		    break;
		case 8:
		    this.performerId = rs.getString (index);
			if (rs.wasNull())
			{
				this.performerId = null;
			}
		    break;
		case 9:
		    this.roleId = rs.getString (index);
			if (rs.wasNull())
			{
				this.roleId = null;
			}
		    break;
		case 10:
		    this.organizationOwnerId = rs.getString (index);
			if (rs.wasNull())
			{
				this.organizationOwnerId = null;
			}
		    break;
		case 11:
		    {
		    // getInt returns 0 for SQL NULL, so wasNull is what tells a stored 0 from a missing
		    // value. A NULL EVENT_TYPE comes back as 0, wasNull is true, and eventType becomes
		    // null rather than 0.
		    int value = rs.getInt (index);
		    if (rs.wasNull())
		    {
		        this.eventType = null;
		    }
			else
			{
				// new Integer makes a fresh object on each read, so these Integer fields must be
				// compared with equals, not ==.
				this.eventType = new Integer (value);
			}
            }
		    break;
		case 12:
		    this.orderActionId = rs.getString (index);
			if (rs.wasNull())
			{
				this.orderActionId = null;
			}
		    break;
		case 13:
		    this.orderActionRefNum = rs.getString (index);
			if (rs.wasNull())
			{
				this.orderActionRefNum = null;
			}
		    break;
		case 14:
		    {
		    // Same 0-versus-NULL handling as eventType; the pattern repeats for duration2 and
		    // duration3 below.
		    int value = rs.getInt (index);
		    if (rs.wasNull())
		    {
		        this.duration1 = null;
		    }
			else
			{
				this.duration1 = new Integer (value);
			}
            }
		    break;
		case 15:
		    {
		    int value = rs.getInt (index);
		    if (rs.wasNull())
		    {
		        this.duration2 = null;
		    }
			else
			{
				this.duration2 = new Integer (value);
			}
            }
		    break;
		case 16:
		    {
		    int value = rs.getInt (index);
		    if (rs.wasNull())
		    {
		        this.duration3 = null;
		    }
			else
			{
				this.duration3 = new Integer (value);
			}
            }
		    break;
		case 17:
		    this.isMilestoneInitial = rs.getString (index);
			if (rs.wasNull())
			{
				this.isMilestoneInitial = null;
			}
		    break;
		case 18:
		    this.unknownAttribute = rs.getString (index);
			if (rs.wasNull())
			{
				this.unknownAttribute = null;
			}
		    break;
        }
    }

    /**
     * Set prepared statement parameter for a given atribute from the intermediate
     * @param pstmt PreparedStatement of the query to set value to
     * @param index parameter index in Query
     * @param atr to get the value from
    */
    public void setParameter (PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        // Mirrors setAttribute: the same rank lookup and case numbers, with values flowing from
        // the fields into the statement instead of from the result set into the fields.
        int rank = checkRank (atr);
        switch (rank) {
		case 0:
		     if (trueEntityId == null)
			{
			     // A null field is bound with setNull and the SQL type that matches its Java type:
			     // VARCHAR for String, TIMESTAMP for Timestamp and INTEGER for Integer. The driver
			     // therefore receives a typed NULL.
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.trueEntityId);
			}
		    break;
		case 1:
		     if (trueEntityType == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.trueEntityType);
			}
		    break;
		case 2:
		     if (assignmentName == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.assignmentName);
			}
		    break;
		case 3:
		     if (startDate == null)
			{
			     pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
			     pstmt.setTimestamp (index, this.startDate);
			}
		    break;
		case 4:
		     if (completionDate == null)
			{
			     pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
			     pstmt.setTimestamp (index, this.completionDate);
			}
		    break;
		case 5:
		     if (dueDate == null)
			{
			     pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
			     pstmt.setTimestamp (index, this.dueDate);
			}
		    break;
		case 6:
		     if (firstExecDate == null)
			{
			     pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
			     pstmt.setTimestamp (index, this.firstExecDate);
			}
		    break;
		case 7:
		     if (state == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.state);
			}
		    break;
		case 8:
		     if (performerId == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.performerId);
			}
		    break;
		case 9:
		     if (roleId == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.roleId);
			}
		    break;
		case 10:
		     if (organizationOwnerId == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.organizationOwnerId);
			}
		    break;
		case 11:
		     if (eventType == null)
			{
			     pstmt.setNull(index, Types.INTEGER);
			}
			else
			{
			     // intValue is called only after the null check, because unboxing a null eventType
			     // would throw NullPointerException.
			     pstmt.setInt (index, this.eventType.intValue());
			}
		    break;
		case 12:
		     if (orderActionId == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.orderActionId);
			}
		    break;
		case 13:
		     if (orderActionRefNum == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.orderActionRefNum);
			}
		    break;
		case 14:
		     if (duration1 == null)
			{
			     pstmt.setNull(index, Types.INTEGER);
			}
			else
			{
			     pstmt.setInt (index, this.duration1.intValue());
			}
		    break;
		case 15:
		     if (duration2 == null)
			{
			     pstmt.setNull(index, Types.INTEGER);
			}
			else
			{
			     pstmt.setInt (index, this.duration2.intValue());
			}
		    break;
		case 16:
		     if (duration3 == null)
			{
			     pstmt.setNull(index, Types.INTEGER);
			}
			else
			{
			     pstmt.setInt (index, this.duration3.intValue());
			}
		    break;
		case 17:
		     if (isMilestoneInitial == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.isMilestoneInitial);
			}
		    break;
		case 18:
		     if (unknownAttribute == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.unknownAttribute);
			}
		    break;
        }
    }

    /**
     * @return true if the given attribute's value is null
    */
    public boolean isNull(Attribute atr) 
    {
        // Reports the field's current value, whether it came from setAttribute or from a setter;
        // an unknown rank makes checkRank throw rather than return false.
        int rank = checkRank(atr);
        switch (rank) {
			case 0:
			    return trueEntityId == null;
			case 1:
			    return trueEntityType == null;
			case 2:
			    return assignmentName == null;
			case 3:
			    return startDate == null;
			case 4:
			    return completionDate == null;
			case 5:
			    return dueDate == null;
			case 6:
			    return firstExecDate == null;
			case 7:
			    return state == null;
			case 8:
			    return performerId == null;
			case 9:
			    return roleId == null;
			case 10:
			    return organizationOwnerId == null;
			case 11:
			    return eventType == null;
			case 12:
			    return orderActionId == null;
			case 13:
			    return orderActionRefNum == null;
			case 14:
			    return duration1 == null;
			case 15:
			    return duration2 == null;
			case 16:
			    return duration3 == null;
			case 17:
			    return isMilestoneInitial == null;
			case 18:
			    return unknownAttribute == null;
        }
        // Reached only if the switch matches no case, and no position returned by checkRank lacks
        // a case.
        return false;
    }

    
    /**
     * Map between attribute's rank and its index in the given attribute list
     * @exception EpiIllegalArgumentException thrown if the attribute's rank is out of range
     * @return int represents the index of the column
    */
    private int checkRank (Attribute atr)
    {
        // Two lookups happen here: the raw rank must index _ranks, and _ranks gives the position
        // in _atrs. A rank below 0, or at or above the number of reflected attributes, throws
        // EpiIllegalArgumentException with a Msg.def message built from the attribute's name.
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException (msg);
        }
        // The static block has already thrown for any attribute without a matching name, so no
        // slot keeps -1 and the value returned is a valid index into _cols.
        return _ranks [rank];
    }

    /**
     * Mapping the attribute rank according to given list
     */
    static {
        // Runs after _atrs and _cols are initialized, because static initializers run in textual
        // order; moving this block above those declarations would leave _atrs null here. _ranks
        // has one slot per reflected attribute and is indexed by rank, so each rank from
        // getAttributes must be below that count.
        Attribute[] atrs = Attribute.getAttributes(OQS_ASSIGNMENT_FOR_PLAN_VIEW_INTERMEDIATE.class);
        _ranks = new int [atrs.length];
        for (int i = 0; i < atrs.length; i ++) {
            int origRank = atrs[i].getRank();
            // -1 marks the slot as unmatched until the linear scan of _atrs finds an equal name;
            // the first match wins.
            _ranks [origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _atrs.length; j++) {
                if (atrName.equals(_atrs[j])) {
                    _ranks [origRank] = j;
                    break;
                }
            }
            if (_ranks [origRank] == -1) {
                // An attribute reported by reflection with no entry in _atrs aborts class
                // initialization. An exception from a static initializer surfaces as
                // ExceptionInInitializerError, and later uses of the class fail with
                // NoClassDefFoundError.
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException (msg);
            }
        }
   }

    /* time on which the last value was set */
    private long _loadTime = 0;

    /* @return the time on which the last value was set */
    public long getLoadTime ()
    {
        // Only a positive value counts as set; at the initial 0 this throws
        // EpiIllegalArgumentException with a Msg.def message rather than returning 0.
        if (_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException (msg);
        }
    }

    /*
     * Set _loadTime value in case _loadTime < loadTime
     * return TRUE if _loadTime received a new value
     */
     public boolean setLoadTime (long loadTime)
     {
	 // Keeps the largest value seen. With _loadTime at 100, setLoadTime(90) returns false and
	 // leaves 100, while setLoadTime(120) stores 120 and returns true. On a fresh instance, 0 or a
	 // negative value returns false and leaves getLoadTime throwing.
	 if (_loadTime < loadTime) {
	     _loadTime = loadTime;
	     return true;
         } 
	 return false;
     }

}
