/*
 * Holds one row of the TBAP_BUNDLE_HIERARCHY table as 12 fields (ten strings and two timestamps)
 * and moves them between those fields and JDBC. The static block maps each Attribute rank to the
 * column's position in _cols, and checkRank performs that lookup. getColumnName, setAttribute,
 * setParameter and isNull switch on the resulting position, sharing the same fields as the getters
 * and setters. getLoadTime throws until setLoadTime has stored a positive value.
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
import java.util.Arrays;
import java.util.List;

public class TBAP_BUNDLE_HIERARCHY
   extends OmsAbstractIntermediate
   implements JdbcIntermediate
{
	/**
	 * Indexed by Attribute rank; each entry is the position in _cols of the column named like that
	 * attribute.
	 */
	private static final int[] _ranks;
   /**
    * Alphabetical; each name's index is its case number in the switches below (for example
    * PARENT_NODE_ID is 9 and PATH is 10), so the list and the cases must change together.
    */
   private static final String[] _cols = new String[]
      {
      "APM_MODIFIER_ID",
      "CTCV_CONV_ID",
      "CTDB_CRE_DATETIME",
      "CTDB_LAST_UPDATOR",
      "CTDB_UPD_DATETIME",
      "MAIN_ITEM_ID",
      "MAIN_VERSION_ID",
      "NODE_CATALOG_ID",
      "NODE_RELATION_ID",
      "PARENT_NODE_ID",
      "PATH",
      "ROOT_ID",
      };
   private static final int _dependencyOrder = 0;   
	/**
	 * Zero means unset; setLoadTime only moves it upward.
	 */
	private long _loadTime = 0;
	   
	   /*Variables*/
   private String APM_MODIFIER_ID;
   private String CTCV_CONV_ID;
   private Timestamp CTDB_CRE_DATETIME;
   private String CTDB_LAST_UPDATOR;
   private Timestamp CTDB_UPD_DATETIME;
   private String MAIN_ITEM_ID;
   private String MAIN_VERSION_ID;
   private String NODE_CATALOG_ID;
   private String NODE_RELATION_ID;
   private String PARENT_NODE_ID;
   private String PATH;
   private String ROOT_ID;

   /**
    * Runs once at class load. Each attribute rank must be below atrs.length because it indexes
    * _ranks directly. An attribute name missing from _cols (compared with equals, so case matters)
    * throws EpiIllegalStateException with message 54, and the class fails to initialize.
    */
   static
   {
		Attribute[] atrs = Attribute.getAttributes(TBAP_BUNDLE_HIERARCHY.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Example: an attribute named ROOT_ID stores 11, the last index in _cols.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),
					                         atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
   
	
   	// Getters
	public String getAPM_MODIFIER_ID(){
		return APM_MODIFIER_ID;
	}

	public String getCTCV_CONV_ID(){
		return CTCV_CONV_ID;
	}
	
	public Timestamp getCTDB_CRE_DATETIME(){
		return CTDB_CRE_DATETIME;
	}
	
	public String getCTDB_LAST_UPDATOR(){
		return CTDB_LAST_UPDATOR;
	}
	
	public Timestamp getCTDB_UPD_DATETIME(){
		return CTDB_UPD_DATETIME;
	}
	
	public String getMAIN_ITEM_ID(){
		return MAIN_ITEM_ID;
	}
	
	public String getMAIN_VERSION_ID(){
		return MAIN_VERSION_ID;
	}
	
	public String getNODE_CATALOG_ID(){
		return NODE_CATALOG_ID;
	}
	
	public String getNODE_RELATION_ID(){
		return NODE_RELATION_ID;
	}
	
	public String getPARENT_NODE_ID(){
		return PARENT_NODE_ID;
	}
	
	public String getPATH(){
		return PATH;
	}
	
	public String getROOT_ID(){
		return ROOT_ID;
	}
	
	
	//Setters
	
	public void setAPM_MODIFIER_ID(String val){
		APM_MODIFIER_ID = val;
	}
	
	public void setCTCV_CONV_ID(String val){
		CTCV_CONV_ID = val;
	}
	
	public void setCTDB_CRE_DATETIME(Timestamp val){
		CTDB_CRE_DATETIME = val;
	}
	
	public void setCTDB_LAST_UPDATOR(String val){
		CTDB_LAST_UPDATOR = val;
	}
	
	public void setCTDB_UPD_DATETIME(Timestamp val){
		CTDB_UPD_DATETIME = val;
	}
	
	public void setMAIN_ITEM_ID(String val){
		MAIN_ITEM_ID = val;
	}
	
	public void setMAIN_VERSION_ID(String val){
		MAIN_VERSION_ID = val;
	}
	
	public void setNODE_CATALOG_ID(String val){
		NODE_CATALOG_ID = val;
	}
	
	public void setNODE_RELATION_ID(String val){
		NODE_RELATION_ID = val;
	}
	
	public void setPARENT_NODE_ID(String val){
		PARENT_NODE_ID = val;
	}
	
	public void setPATH(String val){
		PATH = val;
	}
	
	public void setROOT_ID(String val){
		ROOT_ID = val;
	}


    /**
     * Throws EpiIllegalArgumentException (message 42) while the stored time is still 0; otherwise
     * returns it.
     */
    public long getLoadTime()
    {
		if (_loadTime > 0)
		{
			return _loadTime;
		}
		else
		{
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}
    
    
    /**
     * Accepts only a strictly larger value. With 50 stored, 50 returns false and 70 stores 70 and
     * returns true. Zero or negative input never leaves the initial 0.
     */
    public boolean setLoadTime(long loadTime)
    {
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

    public String getTableName()
    {
		return "TBAP_BUNDLE_HIERARCHY";
	}

    /**
     * Returns the _cols entry at the checked position; for the attribute named MAIN_VERSION_ID
     * that is position 6.
     */
    public String getColumnName(Attribute atr)
    {
		int rank = checkRank(atr);
		return _cols[rank];
	}

    public int getDependencyOrder()
    {
		return _dependencyOrder;
	}

    /**
     * Reads column index of the current ResultSet row into the matching field. Positions 2 and 4
     * use getTimestamp for their Timestamp fields and the rest use getString. SQL NULL arrives as
     * null under JDBC.
     */
    public void setAttribute(ResultSet rs,
                             int       index,
                             Attribute atr)
       throws SQLException
    {
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			APM_MODIFIER_ID = rs.getString(index);
			break;
		case 1:
			CTCV_CONV_ID = rs.getString(index);
			break;
		case 2:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			break;
		case 3:
			CTDB_LAST_UPDATOR = rs.getString(index);
		    break;
		case 4:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			break;
		case 5:
			MAIN_ITEM_ID = rs.getString(index);
			break;
		case 6:
			MAIN_VERSION_ID = rs.getString(index);
			break;
		case 7:
			NODE_CATALOG_ID = rs.getString(index);
		    break;
		case 8:
			NODE_RELATION_ID = rs.getString(index);
			break;
		case 9:
			PARENT_NODE_ID = rs.getString(index);
			break;
		case 10:
			PATH = rs.getString(index);
			break;
		case 11:
			ROOT_ID = rs.getString(index);
		    break;
		}
	}

    /**
     * A null field is bound with setNull, using TIMESTAMP for positions 2 and 4 and VARCHAR
     * elsewhere. A set value is bound with setString or setTimestamp at the same index.
     */
    public void setParameter(PreparedStatement pstmt,
                             int               index,
                             Attribute         atr)
        throws SQLException
    {
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
	        if (APM_MODIFIER_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, APM_MODIFIER_ID);
			}
		    break;
		 case 1:
	        if (CTCV_CONV_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, CTCV_CONV_ID);
			}
		    break;
		case 2:
	        if (CTDB_CRE_DATETIME == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else {
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			}
		    break;
		 case 3:
	        if (CTDB_LAST_UPDATOR == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			}
		    break;
		case 4:
	        if (CTDB_UPD_DATETIME == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else {
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			}
		    break;
		case 5:
	        if (MAIN_ITEM_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, MAIN_ITEM_ID);
			}
		    break;
		case 6:
	        if (MAIN_VERSION_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, MAIN_VERSION_ID);
			}
		    break;
		case 7:
	        if (NODE_CATALOG_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, NODE_CATALOG_ID);
			}
		    break;
		case 8:
	        if (NODE_RELATION_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, NODE_RELATION_ID);
			}
		    break;
		case 9:
	        if (PARENT_NODE_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, PARENT_NODE_ID);
			}
		    break;
		case 10:
	        if (PATH == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, PATH);
			}
		    break;
		case 11:
	        if (ROOT_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, ROOT_ID);
			}
		    break;
		}
	}

    /**
     * True when the chosen field holds null, which is the state of every field on a new instance
     * until a setter or setAttribute fills it.
     */
    public boolean isNull(Attribute atr)
    {
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			return (APM_MODIFIER_ID == null);
		case 1:
			return (CTCV_CONV_ID == null);
		case 2:
			return (CTDB_CRE_DATETIME == null);
		case 3:
			return (CTDB_LAST_UPDATOR == null);
		case 4:
			return (CTDB_UPD_DATETIME == null);
		case 5:
			return (MAIN_ITEM_ID == null);
		case 6:
			return (MAIN_VERSION_ID == null);
		case 7:
			return (NODE_CATALOG_ID == null);
		case 8:
			return (NODE_RELATION_ID == null);
		case 9:
			return (PARENT_NODE_ID == null);
		case 10:
			return (PATH == null);
		case 11:
			return (ROOT_ID == null);
		}
		return false;
	}

    
    /**
     * Guards every attribute-based method: a rank outside _ranks throws
     * EpiIllegalArgumentException with message 42 naming the attribute. Otherwise it returns the
     * column position used by the switches.
     */
    private int checkRank(Attribute atr)
    {
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
	
	
	
	
}
