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
  * The query reads the tables TBORDER and TBORDER_GROUP (aliased TBORDERGR).
  */
public class OQS_COLLAPSED_TREE_INTERMEDIATE implements JdbcIntermediate {

  /**
   * Indexed by an Attribute's rank and holds that attribute's position in _atrs and _cols. It is
   * filled once in the static block.
   */
  private static final int[] _ranks;
  /**
   * The order here gives the case numbers in setAttribute, setParameter and isNull. It must stay
   * parallel to _cols.
   */
  private static final String[] _atrs = {
    "orderUnitId",
     "orderMode",
     "orderReferenceNumber",
     "applicationDate",
     "orderStatus",
     "orgOwnerId",
     "oCTDBCreDateTime",
     "os_extOrderRef",
     "projectName",
 
  };

  /**
   * Entry j is the column for _atrs[j]. For example, index 8 pairs "projectName" with
   * TBORDERGR.NAME, which uses the alias declared in getTableName.
   */
  private static final String[] _cols = {
    "TBORDER.ORDER_UNIT_ID",
     "TBORDER.ORDER_MODE",
     "TBORDER.REFERENCE_NUMBER",
     "TBORDER.APPLICATION_DATE",
     "TBORDER.STATUS",
     "TBORDER.ORG_OWNER_ID",
     "TBORDER.CTDB_CRE_DATETIME",
     "TBORDER.EXT_REF_NUM",
     "TBORDERGR.NAME",
 
  };

  public OQS_COLLAPSED_TREE_INTERMEDIATE() 
  {
  }

    private String orderUnitId;

    private String orderMode;

    private String orderReferenceNumber;

    private Timestamp applicationDate;

    private String orderStatus;

    private String orgOwnerId;

    private Timestamp oCTDBCreDateTime;

    private String os_extOrderRef;

    private String projectName;

  

      
  	public String getorderUnitId()
    {
       return orderUnitId;
    }
     
      
  	public String getorderMode()
    {
       return orderMode;
    }
     
      
  	public String getorderReferenceNumber()
    {
       return orderReferenceNumber;
    }
     
      
  	public Timestamp getapplicationDate()
    {
       return applicationDate;
    }
     
      
  	public String getorderStatus()
    {
       return orderStatus;
    }
     
      
  	public String getorgOwnerId()
    {
       return orgOwnerId;
    }
     
      
  	public Timestamp getoCTDBCreDateTime()
    {
       return oCTDBCreDateTime;
    }
     
      
  	public String getos_extOrderRef()
    {
       return os_extOrderRef;
    }
     
      
  	public String getprojectName()
    {
       return projectName;
    }
     
    

      
  	public void setorderUnitId(String val)
    {
       this.orderUnitId = val;
    }
     
      
  	public void setorderMode(String val)
    {
       this.orderMode = val;
    }
     
      
  	public void setorderReferenceNumber(String val)
    {
       this.orderReferenceNumber = val;
    }
     
      
  	public void setapplicationDate(Timestamp val)
    {
       this.applicationDate = val;
    }
     
      
  	public void setorderStatus(String val)
    {
       this.orderStatus = val;
    }
     
      
  	public void setorgOwnerId(String val)
    {
       this.orgOwnerId = val;
    }
     
      
  	public void setoCTDBCreDateTime(Timestamp val)
    {
       this.oCTDBCreDateTime = val;
    }
     
      
  	public void setos_extOrderRef(String val)
    {
       this.os_extOrderRef = val;
    }
     
      
  	public void setprojectName(String val)
    {
       this.projectName = val;
    }
     
           
      
    /**
     * @return String which represents the tables to be used, joined with a comma separator.
     */
    public String getTableName()
    {
        // TBORDER_GROUP is aliased TBORDERGR here, and _cols refers to it only by that alias, so
        // the two must change together.
        return "TBORDER, TBORDER_GROUP TBORDERGR";
    }

    /**
     * @return String represents the column corresponding to the given attribute
     */
    public String getColumnName (Attribute atr)
    {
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
        // This rank is the position in _atrs, not the Attribute's own rank.
        int rank = checkRank (atr);
        switch (rank) {
		case 0:
		    this.orderUnitId = rs.getString (index);
			if (rs.wasNull())
			{
				this.orderUnitId = null;
			}
		    break;
		case 1:
		    this.orderMode = rs.getString (index);
			if (rs.wasNull())
			{
				this.orderMode = null;
			}
		    break;
		case 2:
		    this.orderReferenceNumber = rs.getString (index);
			if (rs.wasNull())
			{
				this.orderReferenceNumber = null;
			}
		    break;
		case 3:
		    this.applicationDate = rs.getTimestamp (index);
			if (rs.wasNull())
			{
				this.applicationDate = null;
			}
		    break;
		case 4:
		    this.orderStatus = rs.getString (index);
			if (rs.wasNull())
			{
				this.orderStatus = null;
			}
		    break;
		case 5:
		    this.orgOwnerId = rs.getString (index);
			if (rs.wasNull())
			{
				this.orgOwnerId = null;
			}
		    break;
		case 6:
		    this.oCTDBCreDateTime = rs.getTimestamp (index);
			if (rs.wasNull())
			{
				this.oCTDBCreDateTime = null;
			}
		    break;
		case 7:
		    this.os_extOrderRef = rs.getString (index);
			if (rs.wasNull())
			{
				this.os_extOrderRef = null;
			}
		    break;
		case 8:
		    this.projectName = rs.getString (index);
			if (rs.wasNull())
			{
				this.projectName = null;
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
        int rank = checkRank (atr);
        // A null field is bound with setNull and VARCHAR or TIMESTAMP to match its column type.
        switch (rank) {
		case 0:
		     if (orderUnitId == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.orderUnitId);
			}
		    break;
		case 1:
		     if (orderMode == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.orderMode);
			}
		    break;
		case 2:
		     if (orderReferenceNumber == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.orderReferenceNumber);
			}
		    break;
		case 3:
		     if (applicationDate == null)
			{
			     pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
			     pstmt.setTimestamp (index, this.applicationDate);
			}
		    break;
		case 4:
		     if (orderStatus == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.orderStatus);
			}
		    break;
		case 5:
		     if (orgOwnerId == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.orgOwnerId);
			}
		    break;
		case 6:
		     if (oCTDBCreDateTime == null)
			{
			     pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
			     pstmt.setTimestamp (index, this.oCTDBCreDateTime);
			}
		    break;
		case 7:
		     if (os_extOrderRef == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.os_extOrderRef);
			}
		    break;
		case 8:
		     if (projectName == null)
			{
			     pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
			     pstmt.setString (index, this.projectName);
			}
		    break;
        }
    }

    /**
     * @return true if the given attribute's value is null
    */
    public boolean isNull(Attribute atr) 
    {
        int rank = checkRank(atr);
        switch (rank) {
			case 0:
			    return orderUnitId == null;
			case 1:
			    return orderMode == null;
			case 2:
			    return orderReferenceNumber == null;
			case 3:
			    return applicationDate == null;
			case 4:
			    return orderStatus == null;
			case 5:
			    return orgOwnerId == null;
			case 6:
			    return oCTDBCreDateTime == null;
			case 7:
			    return os_extOrderRef == null;
			case 8:
			    return projectName == null;
        }
        // This is reached only for a rank without a case. Every index 0 to 8 has one.
        return false;
    }

    
    /**
     * Map between attribute's rank and its index in the given attribute list
     * @exception EpiIllegalArgumentException thrown if the attribute's rank is out of range
     * @return int represents the index of the column
    */
    private int checkRank (Attribute atr)
    {
        // A rank outside 0 to _ranks.length - 1 is reported with message 42 and the attribute
        // name.
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException (msg);
        }
        return _ranks [rank];
    }

    /**
     * Mapping the attribute rank according to given list
     */
    static {
        // This block must stay after the _atrs declaration so that _atrs is already initialised
        // when it runs.
        Attribute[] atrs = Attribute.getAttributes(OQS_COLLAPSED_TREE_INTERMEDIATE.class);
        // Each attribute's rank must lie in 0 to count - 1, or class initialisation throws
        // ArrayIndexOutOfBoundsException.
        _ranks = new int [atrs.length];
        for (int i = 0; i < atrs.length; i ++) {
            int origRank = atrs[i].getRank();
            _ranks [origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _atrs.length; j++) {
                if (atrName.equals(_atrs[j])) {
                    _ranks [origRank] = j;
                    break;
                }
            }
            // An attribute with no name in _atrs makes class initialisation fail, so new fields
            // need matching _atrs and _cols entries.
            if (_ranks [origRank] == -1) {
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
        // Reading the load time throws until setLoadTime has stored a positive value.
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
	 // The load time only moves forward. With _loadTime 100, setLoadTime(100) returns false and
	 // setLoadTime(120) returns true.
	 if (_loadTime < loadTime) {
	     _loadTime = loadTime;
	     return true;
         } 
	 return false;
     }

}
