/*
 * Holds one row of the TBAP_ATTACHMENT table as 21 fields (17 strings and 4 timestamps) and moves
 * them to and from JDBC. A static block builds _ranks, which turns an Attribute's rank into that
 * column's position in _cols. checkRank applies that lookup, and getColumnName, setAttribute,
 * setParameter and isNull all switch on the position it returns. The row fields are shared by the
 * plain getters and setters and by the JDBC methods, so a value read by setAttribute is what
 * setParameter later binds. getLoadTime throws until setLoadTime has stored a positive value.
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

public class TBAP_ATTACHMENT
   extends OmsAbstractIntermediate
   implements JdbcIntermediate
{
	/**
	 * Indexed by Attribute rank; each entry holds the position in _cols of the column whose name
	 * equals the attribute's name, filled once by the static block.
	 */
	private static final int[] _ranks;
   /**
    * Column names in alphabetical order; a name's index here is the case number used by every
    * switch below, so adding or moving an entry means renumbering the cases in setAttribute,
    * setParameter and isNull to match.
    */
   private static final String[] _cols = new String[]
      {
      "ALL_CHANGED_ATTR",
      "APM_MODIFIER_ID",
      "AP_ID",
      "AP_ITEM_ID",
      "AP_VERSION_ID",
      "CTCV_CONV_ID",
      "CTDB_CRE_DATETIME",
      "CTDB_LAST_UPDATOR",
      "CTDB_UPD_DATETIME",
      "END_DATE",
      "ENTITY_TYPE",
      "MAIN_ITEM_ID",
      "NAME",
      "ORDER_ACTION_ID",
      "ORDER_MODE",
      "PURPOSE",
      "REFERENCE",
      "START_DATE",
      "STATE",
      "STATUS",
      "SUB_STATE",
      };
   /**
    * Constant 0 handed out by getDependencyOrder; nothing in this class changes it.
    */
   private static final int _dependencyOrder = 0;   
	/**
	 * Zero means no load time has been recorded yet; setLoadTime only ever raises it.
	 */
	private long _loadTime = 0;
	   
	   /*Variables*/
   private String ALL_CHANGED_ATTR;
   private String APM_MODIFIER_ID;
   private String AP_ID;
   private String AP_ITEM_ID;
   private String AP_VERSION_ID;
   private String CTCV_CONV_ID;
   private Timestamp CTDB_CRE_DATETIME;
   private String CTDB_LAST_UPDATOR;
   private Timestamp CTDB_UPD_DATETIME;
   private Timestamp END_DATE;
   private String ENTITY_TYPE;
   private String MAIN_ITEM_ID;
   private String NAME;
   private String ORDER_ACTION_ID;
   private String ORDER_MODE;
   private String PURPOSE;
   private String REFERENCE;
   private Timestamp START_DATE;
   private String STATE;
   private String STATUS;
   private String SUB_STATE;

   /**
    * Runs once, when the class is loaded. Each attribute's rank is used directly as an index into
    * _ranks, so ranks must lie in 0 to atrs.length-1. List.indexOf compares names with equals, so
    * a name that differs from every _cols entry, even only in case, gives -1.
    */
   static
   {
		Attribute[] atrs = Attribute.getAttributes(TBAP_ATTACHMENT.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Example: an attribute named NAME maps to 12, its index in _cols, whatever its own
			// rank is.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1)
			{
				// Message 54 carries the declaring class and the attribute name; throwing from the
				// static block stops the class from initializing at all.
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),
					                         atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
   
	
   	// Getters
	public String getALL_CHANGED_ATTR(){
		return ALL_CHANGED_ATTR;
	}

	public String getAPM_MODIFIER_ID(){
		return APM_MODIFIER_ID;
	}
	
	public String getAP_ID(){
		return AP_ID;
	}
	
	public String getAP_ITEM_ID(){
		return AP_ITEM_ID;
	}
	
	public String getAP_VERSION_ID(){
		return AP_VERSION_ID;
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
	
	public Timestamp getEND_DATE(){
		return END_DATE;
	}
	
	public String getENTITY_TYPE(){
		return ENTITY_TYPE;
	}
	
	public String getMAIN_ITEM_ID(){
		return MAIN_ITEM_ID;
	}
	
	public String getNAME(){
		return NAME;
	}
	
	public String getORDER_ACTION_ID(){
		return ORDER_ACTION_ID;
	}
	
	public String getORDER_MODE(){
		return ORDER_MODE;
	}
	
	public String getPURPOSE(){
		return PURPOSE;
	}
	
	public String getREFERENCE(){
		return REFERENCE;
	}
	
	public Timestamp getSTART_DATE(){
		return START_DATE;
	}
	
	public String getSTATE(){
		return STATE;
	}
	
	public String getSTATUS(){
		return STATUS;
	}
	
	public String getSUB_STATE(){
		return SUB_STATE;
	}
	
	
	//Setters
	
	public void setALL_CHANGED_ATTR(String val){
		// Stored as given, null included; a null here makes setParameter bind SQL NULL and isNull
		// return true.
		ALL_CHANGED_ATTR = val;
	}

	public void setAPM_MODIFIER_ID(String val){
		APM_MODIFIER_ID = val;
	}
	
	public void setAP_ID(String val){
		AP_ID = val;
	}
	
	public void setAP_ITEM_ID(String val){
		AP_ITEM_ID = val;
	}
	
	public void setAP_VERSION_ID(String val){
		AP_VERSION_ID = val;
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
	
	public void setEND_DATE(Timestamp val){
		END_DATE = val;
	}
	
	public void setENTITY_TYPE(String val){
		ENTITY_TYPE = val;
	}
	
	public void setMAIN_ITEM_ID(String val){
		MAIN_ITEM_ID = val;
	}
	
	public void setNAME(String val){
		NAME = val;
	}
	
	public void setORDER_ACTION_ID(String val){
		ORDER_ACTION_ID = val;
	}
	
	public void setORDER_MODE(String val){
		ORDER_MODE = val;
	}
	
	public void setPURPOSE(String val){
		PURPOSE = val;
	}
	
	public void setREFERENCE(String val){
		REFERENCE = val;
	}
	
	public void setSTART_DATE(Timestamp val){
		START_DATE = val;
	}
	
	public void setSTATE(String val){
		STATE = val;
	}
	
	public void setSTATUS(String val){
		STATUS = val;
	}
	
	public void setSUB_STATE(String val){
		SUB_STATE = val;
	}

    /**
     * Returns the recorded time only once it is positive; while it is still the initial 0 it
     * throws EpiIllegalArgumentException with message 42.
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
     * Keeps the largest value seen. With 100 stored, 90 or 100 returns false and leaves 100, while
     * 120 stores 120 and returns true. Zero or a negative value never replaces the initial 0, so
     * getLoadTime keeps throwing after such calls.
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
		return "TBAP_ATTACHMENT";
	}

    /**
     * Example: for the attribute named PURPOSE, checkRank returns 15 and this returns the entry at
     * index 15, the column name PURPOSE.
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
     * Copies column index of the ResultSet's current row into the field chosen by the attribute.
     * JDBC getString and getTimestamp return null for SQL NULL, so the field becomes null then.
     * Positions 6, 8, 9 and 17 are read with getTimestamp to match their Timestamp fields; all
     * others are read with getString.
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
			ALL_CHANGED_ATTR = rs.getString(index);
			break;
		case 1:
			APM_MODIFIER_ID = rs.getString(index);
			break;
		case 2:
			AP_ID = rs.getString(index);
			break;
		case 3:
			AP_ITEM_ID = rs.getString(index);
		    break;
		case 4:
			AP_VERSION_ID = rs.getString(index);
			break;
		case 5:
			CTCV_CONV_ID = rs.getString(index);
			break;
		case 6:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			break;
		case 7:
			CTDB_LAST_UPDATOR = rs.getString(index);
		    break;
		case 8:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			break;
		case 9:
			END_DATE = rs.getTimestamp(index);
			break;
		case 10:
			ENTITY_TYPE = rs.getString(index);
			break;
		case 11:
			MAIN_ITEM_ID = rs.getString(index);
		    break;
		case 12:
			NAME = rs.getString(index);
			break;
		case 13:
			ORDER_ACTION_ID = rs.getString(index);
			break;
		case 14:
			ORDER_MODE = rs.getString(index);
			break;
		case 15:
			PURPOSE = rs.getString(index);
			break;
		case 16:
			REFERENCE = rs.getString(index);
			break;
		case 17:
			START_DATE = rs.getTimestamp(index);
			break;
		case 18:
			STATE = rs.getString(index);
			break;
		case 19:
		    STATUS = rs.getString(index);
			break;
		case 20:
			SUB_STATE = rs.getString(index);
			break;
		}
	}

    /**
     * Binds the field chosen by the attribute to parameter index of the statement. A null field
     * goes through setNull with its column's SQL type: TIMESTAMP for the four Timestamp fields and
     * VARCHAR for the rest. A set value goes through setString or setTimestamp.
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
	        if (ALL_CHANGED_ATTR == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, ALL_CHANGED_ATTR);
			}
		    break;
		case 1:
	        if (APM_MODIFIER_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, APM_MODIFIER_ID);
			}
		    break;
		 case 2:
	        if (AP_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, AP_ID);
			}
		    break;
		case 3:
	        if (AP_ITEM_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, AP_ITEM_ID);
			}
		    break;
		case 4:
	        if (AP_VERSION_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, AP_VERSION_ID);
			}
		    break;
		 case 5:
	        if (CTCV_CONV_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, CTCV_CONV_ID);
			}
		    break;
		case 6:
	        if (CTDB_CRE_DATETIME == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else {
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			}
		    break;
		 case 7:
	        if (CTDB_LAST_UPDATOR == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			}
		    break;
		case 8:
	        if (CTDB_UPD_DATETIME == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else {
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			}
		    break;
		case 9:
	        if (END_DATE == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else {
				pstmt.setTimestamp(index, END_DATE);
			}
		    break;
		case 10:
	        if (ENTITY_TYPE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, ENTITY_TYPE);
			}
		    break;
		case 11:
	        if (MAIN_ITEM_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, MAIN_ITEM_ID);
			}
		    break;
		case 12:
	        if (NAME == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, NAME);
			}
		    break;
		case 13:
	        if (ORDER_ACTION_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, ORDER_ACTION_ID);
			}
		    break;
		case 14:
	        if (ORDER_MODE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, ORDER_MODE);
			}
		    break;
		case 15:
	        if (PURPOSE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, PURPOSE);
			}
		    break;
		case 16:
	        if (REFERENCE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, REFERENCE);
			}
		    break;
		case 17:
	        if (START_DATE == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else {
				pstmt.setTimestamp(index, START_DATE);
			}
		    break;
		case 18:
	        if (STATE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, STATE);
			}
		    break;
		case 19:
	        if (STATUS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, STATUS);
			}
		    break;
		case 20:  
	        if (SUB_STATE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else {
				pstmt.setString(index, SUB_STATE);
			}
		    break;
		}
	}

    /**
     * Reports whether the field chosen by the attribute is null, for example true on a fresh
     * instance, where every field starts as null, or after setAttribute read SQL NULL into it.
     */
    public boolean isNull(Attribute atr)
    {
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			return (ALL_CHANGED_ATTR == null);
		case 1:
			return (APM_MODIFIER_ID == null);
		case 2:
			return (AP_ID == null);
		case 3:
			return (AP_ITEM_ID == null);
		case 4:
			return (AP_VERSION_ID == null);
		case 5:
			return (CTCV_CONV_ID == null);
		case 6:
			return (CTDB_CRE_DATETIME == null);
		case 7:
			return (CTDB_LAST_UPDATOR == null);
		case 8:
			return (CTDB_UPD_DATETIME == null);
		case 9:
			return (END_DATE == null);
		case 10:
			return (ENTITY_TYPE == null);
		case 11:
			return (MAIN_ITEM_ID == null);
		case 12:
			return (NAME == null);
		case 13:
			return (ORDER_ACTION_ID == null);
		case 14:
			return (ORDER_MODE == null);
		case 15:
			return (PURPOSE == null);
		case 16:
			return (REFERENCE == null);
		case 17:
			return (START_DATE == null);
		case 18:
			return (STATE == null);
		case 19:
			return (STATUS == null);
		case 20:
			return (SUB_STATE == null);
		}
		return false;
	}

    
    /**
     * Rejects a rank outside _ranks with EpiIllegalArgumentException (message 42 with the
     * attribute name) and otherwise translates the rank into a column position. Every JDBC method
     * here calls it first, so a bad attribute fails before any field or statement is touched.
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
