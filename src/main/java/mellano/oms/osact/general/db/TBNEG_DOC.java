package mellano.oms.osact.general.db;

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
 * Maps one row of the TBNEG_DOC table. An attribute is resolved through its rank to a position in
 * _cols, and that position picks the field in the switch of setAttribute, setParameter and isNull.
 * The order of _cols is therefore part of the mapping, and every attribute name must appear in
 * _cols or the class does not load.
 */
public  class TBNEG_DOC extends OmsAbstractIntermediate implements JdbcIntermediate {

    
	//--------------------------------------------------------
	//  constants
	//--------------------------------------------------------
    /** Column names of the table in the database */
	private static final String[] _cols =
	{"ORDER_ACTION_ID","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTDB_LAST_UPDATOR","CTCV_CONV_ID",
     "IS_SEND_LETTERS","IS_VALID_TEAM","LANGUAGE","UNIT","FLOOR",
     "BLOCK","POST_CODE","STREET_NUMBER","BOX","COUNTRY",
     "EMAIL_ADDRESS","MUNICIPALITY","STATE","ENTITY_TYPE","STREET",
     "NAME","CARE_OF_NAME","DOC_TREATMENT","FAX_NUMBER","ADDRESS_TYPE",
     "ADDRESS_ID"};

	/** A dependency rank of this table */
	private static final int _dependencyOrder = 0;

	/** an array the index of which is an attribute rank and value is position in the _cols,
	 * or -1 if respective attribute is not found */
	private static final int[] _ranks;


	//--------------------------------------------------------
	//  Data Members
	//--------------------------------------------------------
    /** defines the time when this record was loaded from DB.
     *  This is a pure technical field -- not reflected in DB.
     */
     private long _loadTime = 0;
    
        /**
         * Each field is written by setAttribute and read by setParameter and isNull in the case
         * whose number is the position of the same name in _cols.
         */
        private String ORDER_ACTION_ID;
    
        private Timestamp CTDB_CRE_DATETIME;
    
        private Timestamp CTDB_UPD_DATETIME;
    
        private String CTDB_LAST_UPDATOR;
    
        private String CTCV_CONV_ID;
    
        private String IS_SEND_LETTERS;
    
        private String IS_VALID_TEAM;
    
        private String LANGUAGE;
    
        private String UNIT;
    
        private String FLOOR;
    
        private String BLOCK;
    
        private String POST_CODE;
    
        private String STREET_NUMBER;
    
        private String BOX;
    
        private String COUNTRY;
    
        private String EMAIL_ADDRESS;
    
        private String MUNICIPALITY;
    
        private String STATE;
    
        private String ENTITY_TYPE;
    
        private String STREET;
    
        private String NAME;
    
        private String CARE_OF_NAME;
    
        private String DOC_TREATMENT;
    
        private String FAX_NUMBER;
    
        private String ADDRESS_TYPE;
    
        private String ADDRESS_ID;
        
	//--------------------------------------------------------
	//  Getters
	//--------------------------------------------------------
       /**
        * Returns the property ORDER_ACTION_ID value
        * @return String
        */
        public  String getORDER_ACTION_ID(){
            return ORDER_ACTION_ID;
        }
        
       /**
        * Returns the property CTDB_CRE_DATETIME value
        * @return Timestamp
        */
        public  Timestamp getCTDB_CRE_DATETIME(){
            return CTDB_CRE_DATETIME;
        }
        
       /**
        * Returns the property CTDB_UPD_DATETIME value
        * @return Timestamp
        */
        public  Timestamp getCTDB_UPD_DATETIME(){
            return CTDB_UPD_DATETIME;
        }
        
       /**
        * Returns the property CTDB_LAST_UPDATOR value
        * @return String
        */
        public  String getCTDB_LAST_UPDATOR(){
            return CTDB_LAST_UPDATOR;
        }
        
       /**
        * Returns the property CTCV_CONV_ID value
        * @return String
        */
        public  String getCTCV_CONV_ID(){
            return CTCV_CONV_ID;
        }
        
       /**
        * Returns the property IS_SEND_LETTERS value
        * @return String
        */
        public  String getIS_SEND_LETTERS(){
            return IS_SEND_LETTERS;
        }
        
       /**
        * Returns the property IS_VALID_TEAM value
        * @return String
        */
        public  String getIS_VALID_TEAM(){
            return IS_VALID_TEAM;
        }
        
       /**
        * Returns the property LANGUAGE value
        * @return String
        */
        public  String getLANGUAGE(){
            return LANGUAGE;
        }
        
       /**
        * Returns the property UNIT value
        * @return String
        */
        public  String getUNIT(){
            return UNIT;
        }
        
       /**
        * Returns the property FLOOR value
        * @return String
        */
        public  String getFLOOR(){
            return FLOOR;
        }
        
       /**
        * Returns the property BLOCK value
        * @return String
        */
        public  String getBLOCK(){
            return BLOCK;
        }
        
       /**
        * Returns the property POST_CODE value
        * @return String
        */
        public  String getPOST_CODE(){
            return POST_CODE;
        }
        
       /**
        * Returns the property STREET_NUMBER value
        * @return String
        */
        public  String getSTREET_NUMBER(){
            return STREET_NUMBER;
        }
        
       /**
        * Returns the property BOX value
        * @return String
        */
        public  String getBOX(){
            return BOX;
        }
        
       /**
        * Returns the property COUNTRY value
        * @return String
        */
        public  String getCOUNTRY(){
            return COUNTRY;
        }
        
       /**
        * Returns the property EMAIL_ADDRESS value
        * @return String
        */
        public  String getEMAIL_ADDRESS(){
            return EMAIL_ADDRESS;
        }
        
       /**
        * Returns the property MUNICIPALITY value
        * @return String
        */
        public  String getMUNICIPALITY(){
            return MUNICIPALITY;
        }
        
       /**
        * Returns the property STATE value
        * @return String
        */
        public  String getSTATE(){
            return STATE;
        }
        
       /**
        * Returns the property ENTITY_TYPE value
        * @return String
        */
        public  String getENTITY_TYPE(){
            return ENTITY_TYPE;
        }
        
       /**
        * Returns the property STREET value
        * @return String
        */
        public  String getSTREET(){
            return STREET;
        }
        
       /**
        * Returns the property NAME value
        * @return String
        */
        public  String getNAME(){
            return NAME;
        }
        
       /**
        * Returns the property CARE_OF_NAME value
        * @return String
        */
        public  String getCARE_OF_NAME(){
            return CARE_OF_NAME;
        }
        
       /**
        * Returns the property DOC_TREATMENT value
        * @return String
        */
        public  String getDOC_TREATMENT(){
            return DOC_TREATMENT;
        }
        
       /**
        * Returns the property FAX_NUMBER value
        * @return String
        */
        public  String getFAX_NUMBER(){
            return FAX_NUMBER;
        }
        
       /**
        * Returns the property ADDRESS_TYPE value
        * @return String
        */
        public  String getADDRESS_TYPE(){
            return ADDRESS_TYPE;
        }
        
       /**
        * Returns the property ADDRESS_ID value
        * @return String
        */
        public  String getADDRESS_ID(){
            return ADDRESS_ID;
        }
        	
	//--------------------------------------------------------
	//  Setters
	//--------------------------------------------------------

       /**
        * Sets the given value to the property ORDER_ACTION_ID
        * @param val String value
        */
        public  void setORDER_ACTION_ID(String val){
            // The setters store the value as given, including null, and do not change _loadTime.
            ORDER_ACTION_ID = val;
        }
        
       /**
        * Sets the given value to the property CTDB_CRE_DATETIME
        * @param val Timestamp value
        */
        public  void setCTDB_CRE_DATETIME(Timestamp val){
            CTDB_CRE_DATETIME = val;
        }
        
       /**
        * Sets the given value to the property CTDB_UPD_DATETIME
        * @param val Timestamp value
        */
        public  void setCTDB_UPD_DATETIME(Timestamp val){
            CTDB_UPD_DATETIME = val;
        }
        
       /**
        * Sets the given value to the property CTDB_LAST_UPDATOR
        * @param val String value
        */
        public  void setCTDB_LAST_UPDATOR(String val){
            CTDB_LAST_UPDATOR = val;
        }
        
       /**
        * Sets the given value to the property CTCV_CONV_ID
        * @param val String value
        */
        public  void setCTCV_CONV_ID(String val){
            CTCV_CONV_ID = val;
        }
        
       /**
        * Sets the given value to the property IS_SEND_LETTERS
        * @param val String value
        */
        public  void setIS_SEND_LETTERS(String val){
            IS_SEND_LETTERS = val;
        }
        
       /**
        * Sets the given value to the property IS_VALID_TEAM
        * @param val String value
        */
        public  void setIS_VALID_TEAM(String val){
            IS_VALID_TEAM = val;
        }
        
       /**
        * Sets the given value to the property LANGUAGE
        * @param val String value
        */
        public  void setLANGUAGE(String val){
            LANGUAGE = val;
        }
        
       /**
        * Sets the given value to the property UNIT
        * @param val String value
        */
        public  void setUNIT(String val){
            UNIT = val;
        }
        
       /**
        * Sets the given value to the property FLOOR
        * @param val String value
        */
        public  void setFLOOR(String val){
            FLOOR = val;
        }
        
       /**
        * Sets the given value to the property BLOCK
        * @param val String value
        */
        public  void setBLOCK(String val){
            BLOCK = val;
        }
        
       /**
        * Sets the given value to the property POST_CODE
        * @param val String value
        */
        public  void setPOST_CODE(String val){
            POST_CODE = val;
        }
        
       /**
        * Sets the given value to the property STREET_NUMBER
        * @param val String value
        */
        public  void setSTREET_NUMBER(String val){
            STREET_NUMBER = val;
        }
        
       /**
        * Sets the given value to the property BOX
        * @param val String value
        */
        public  void setBOX(String val){
            BOX = val;
        }
        
       /**
        * Sets the given value to the property COUNTRY
        * @param val String value
        */
        public  void setCOUNTRY(String val){
            COUNTRY = val;
        }
        
       /**
        * Sets the given value to the property EMAIL_ADDRESS
        * @param val String value
        */
        public  void setEMAIL_ADDRESS(String val){
            EMAIL_ADDRESS = val;
        }
        
       /**
        * Sets the given value to the property MUNICIPALITY
        * @param val String value
        */
        public  void setMUNICIPALITY(String val){
            MUNICIPALITY = val;
        }
        
       /**
        * Sets the given value to the property STATE
        * @param val String value
        */
        public  void setSTATE(String val){
            STATE = val;
        }
        
       /**
        * Sets the given value to the property ENTITY_TYPE
        * @param val String value
        */
        public  void setENTITY_TYPE(String val){
            ENTITY_TYPE = val;
        }
        
       /**
        * Sets the given value to the property STREET
        * @param val String value
        */
        public  void setSTREET(String val){
            STREET = val;
        }
        
       /**
        * Sets the given value to the property NAME
        * @param val String value
        */
        public  void setNAME(String val){
            NAME = val;
        }
        
       /**
        * Sets the given value to the property CARE_OF_NAME
        * @param val String value
        */
        public  void setCARE_OF_NAME(String val){
            CARE_OF_NAME = val;
        }
        
       /**
        * Sets the given value to the property DOC_TREATMENT
        * @param val String value
        */
        public  void setDOC_TREATMENT(String val){
            DOC_TREATMENT = val;
        }
        
       /**
        * Sets the given value to the property FAX_NUMBER
        * @param val String value
        */
        public  void setFAX_NUMBER(String val){
            FAX_NUMBER = val;
        }
        
       /**
        * Sets the given value to the property ADDRESS_TYPE
        * @param val String value
        */
        public  void setADDRESS_TYPE(String val){
            ADDRESS_TYPE = val;
        }
        
       /**
        * Sets the given value to the property ADDRESS_ID
        * @param val String value
        */
        public  void setADDRESS_ID(String val){
            ADDRESS_ID = val;
        }
        	
    //--------------------------------------------------------
    //  Implementation of methods from the Intermediate interface
    //--------------------------------------------------------

    /**
     * This method sets the load time of the record, if it is later than the current one.
     * @param loadTime the time of loading
     * @return true if the load time was updated
     */
    public boolean setLoadTime( long loadTime )
    {
        // Only a strictly later time replaces the stored one, so the load time never moves
        // backwards. With _loadTime at 100, passing 100 or 90 returns false and keeps 100; passing
        // 150 stores 150 and returns true. A zero or negative argument is never stored.
        if (_loadTime < loadTime)
        {
            _loadTime =  loadTime;
            return  true;
        }
        return  false;
    }

    /**
     * This method returns load time of the record.
     * @return the time when the record was loaded
     * @throws EpiIllegalArgumentException if the load time was never set
     */
     public long getLoadTime()
     {
         // Zero is the "never loaded" marker. setLoadTime can only store positive values, so any
         // stored time passes this test.
         if (_loadTime > 0)
             return _loadTime;

         // Message key 42 is also used by checkRank for an unsupported attribute rank.
         String msg = Msg.def.get( 42, "getLoadTime()");
         throw new EpiIllegalArgumentException(msg);
     }

    /**
     * @return name of underlying DB relation that this class is mapped to.
     */
    public String getTableName()
    {
        return "TBNEG_DOC";
    }

    /**
     * This method returns the name of a column in the underlying DB table, which is mapped
     * to the given attribute.
     * @param atr a metadata of an attribute which mapping is needed
     * @return SQL name of the column corresponding to the atr
     * @throws EpiIllegalArgumentException if such rank of attribute is not supported.
     */
    public String getColumnName(Attribute atr)
    {
        // The rank is translated in two steps: _ranks gives the position and _cols gives the name.
        // For example, a position of 11 returns "POST_CODE".
        int rank = checkRank(atr);
        return _cols[rank];
    }

	/**
	 * The method returns the dependency rank.
	 * @return The rank of dependency for this relation.
	 */
	public int getDependencyOrder()
	{
		// Always 0 for this relation; the value comes from the constant _dependencyOrder.
		return _dependencyOrder;
	}

    /**
     * This method assigns the value of the column having the given index in the result set <CODE>rs</CODE>
     * to the given attribute <CODE>atr</CODE>.
     * @param rs an 'existing' result set of a query to the underlying table of this Intermediate.
     * @param index an index of the <CODE>rs</CODE>,<br> which holds a value for the <CODE>atr</CODE>.
     * @param atr an attribute which value is defined by the <CODE>rs</CODE>
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        // checkRank throws EpiIllegalArgumentException before anything is read, so an unsupported
        // attribute leaves rs and every field untouched.
        int rank = checkRank(atr);

        // Case numbers are positions in _cols, not attribute ranks. Reordering, inserting or
        // removing an entry in _cols means renumbering the cases here, in setParameter and in
        // isNull; otherwise values land in the wrong field.
        switch(rank)
        {

            case  0: // atr = ORDER_ACTION_ID
                ORDER_ACTION_ID = rs.getString( index );
                // wasNull reports on the column read just before it, so it must follow the getter
                // with no other read from rs in between.
                if (rs.wasNull())
                    ORDER_ACTION_ID = null;
                break;

            case  1: // atr = CTDB_CRE_DATETIME
                // getTimestamp without a Calendar builds the value in the JVM default time zone,
                // so the same row can read differently on hosts with different zones.
                CTDB_CRE_DATETIME = rs.getTimestamp( index );
                if (rs.wasNull())
                    CTDB_CRE_DATETIME = null;
                break;

            case  2: // atr = CTDB_UPD_DATETIME
                CTDB_UPD_DATETIME = rs.getTimestamp( index );
                if (rs.wasNull())
                    CTDB_UPD_DATETIME = null;
                break;

            case  3: // atr = CTDB_LAST_UPDATOR
                CTDB_LAST_UPDATOR = rs.getString( index );
                if (rs.wasNull())
                    CTDB_LAST_UPDATOR = null;
                break;

            case  4: // atr = CTCV_CONV_ID
                CTCV_CONV_ID = rs.getString( index );
                if (rs.wasNull())
                    CTCV_CONV_ID = null;
                break;

            case  5: // atr = IS_SEND_LETTERS
                IS_SEND_LETTERS = rs.getString( index );
                if (rs.wasNull())
                    IS_SEND_LETTERS = null;
                break;

            case  6: // atr = IS_VALID_TEAM
                IS_VALID_TEAM = rs.getString( index );
                if (rs.wasNull())
                    IS_VALID_TEAM = null;
                break;

            case  7: // atr = LANGUAGE
                LANGUAGE = rs.getString( index );
                if (rs.wasNull())
                    LANGUAGE = null;
                break;

            case  8: // atr = UNIT
                UNIT = rs.getString( index );
                if (rs.wasNull())
                    UNIT = null;
                break;

            case  9: // atr = FLOOR
                FLOOR = rs.getString( index );
                if (rs.wasNull())
                    FLOOR = null;
                break;

            case  10: // atr = BLOCK
                BLOCK = rs.getString( index );
                if (rs.wasNull())
                    BLOCK = null;
                break;

            case  11: // atr = POST_CODE
                POST_CODE = rs.getString( index );
                if (rs.wasNull())
                    POST_CODE = null;
                break;

            case  12: // atr = STREET_NUMBER
                STREET_NUMBER = rs.getString( index );
                if (rs.wasNull())
                    STREET_NUMBER = null;
                break;

            case  13: // atr = BOX
                BOX = rs.getString( index );
                if (rs.wasNull())
                    BOX = null;
                break;

            case  14: // atr = COUNTRY
                COUNTRY = rs.getString( index );
                if (rs.wasNull())
                    COUNTRY = null;
                break;

            case  15: // atr = EMAIL_ADDRESS
                EMAIL_ADDRESS = rs.getString( index );
                if (rs.wasNull())
                    EMAIL_ADDRESS = null;
                break;

            case  16: // atr = MUNICIPALITY
                MUNICIPALITY = rs.getString( index );
                if (rs.wasNull())
                    MUNICIPALITY = null;
                break;

            case  17: // atr = STATE
                STATE = rs.getString( index );
                if (rs.wasNull())
                    STATE = null;
                break;

            case  18: // atr = ENTITY_TYPE
                ENTITY_TYPE = rs.getString( index );
                if (rs.wasNull())
                    ENTITY_TYPE = null;
                break;

            case  19: // atr = STREET
                STREET = rs.getString( index );
                if (rs.wasNull())
                    STREET = null;
                break;

            case  20: // atr = NAME
                NAME = rs.getString( index );
                if (rs.wasNull())
                    NAME = null;
                break;

            case  21: // atr = CARE_OF_NAME
                CARE_OF_NAME = rs.getString( index );
                if (rs.wasNull())
                    CARE_OF_NAME = null;
                break;

            case  22: // atr = DOC_TREATMENT
                DOC_TREATMENT = rs.getString( index );
                if (rs.wasNull())
                    DOC_TREATMENT = null;
                break;

            case  23: // atr = FAX_NUMBER
                FAX_NUMBER = rs.getString( index );
                if (rs.wasNull())
                    FAX_NUMBER = null;
                break;

            case  24: // atr = ADDRESS_TYPE
                ADDRESS_TYPE = rs.getString( index );
                if (rs.wasNull())
                    ADDRESS_TYPE = null;
                break;

            case  25: // atr = ADDRESS_ID
                ADDRESS_ID = rs.getString( index );
                if (rs.wasNull())
                    ADDRESS_ID = null;
                break;

            // Not reached while _cols has 26 entries, since checkRank only returns 0..25. A column
            // added to _cols without a case here would be read into nothing, with no error.
            default:
                break;
        }
    }

    /**
     * The method sets the value of the given attribute <CODE>atr</CODE> to the statement
     * <CODE>pstmt</CODE> at the given <CODE>index</CODE>.
     * @param pstmt The prepared statement.
     * @param index The positional index of the attribute in the prepared statement.
     * @param atr an attribute whose value should be given to <CODE>pstmt</CODE>.
     * @throws SQLException if <CODE>pstmt</CODE> does not have an attribute <CODE>atr</CODE>.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        // A rejected attribute throws before any bind, so nothing is set on pstmt for that index.
        int rank = checkRank(atr);

        switch(rank)
        {

            case  0: // atr = ORDER_ACTION_ID
                // SQL NULL is bound with setNull, which needs a type code. The code given matches
                // the column's JDBC type: VARCHAR for strings and TIMESTAMP for the two date
                // columns.
                if (ORDER_ACTION_ID != null)
                    pstmt.setString(index, ORDER_ACTION_ID);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  1: // atr = CTDB_CRE_DATETIME
                // setTimestamp without a Calendar converts using the JVM default time zone,
                // matching how setAttribute reads the value back.
                if (CTDB_CRE_DATETIME != null)
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                else
                    pstmt.setNull(index, Types.TIMESTAMP);
                break;

            case  2: // atr = CTDB_UPD_DATETIME
                if (CTDB_UPD_DATETIME != null)
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                else
                    pstmt.setNull(index, Types.TIMESTAMP);
                break;

            case  3: // atr = CTDB_LAST_UPDATOR
                if (CTDB_LAST_UPDATOR != null)
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  4: // atr = CTCV_CONV_ID
                if (CTCV_CONV_ID != null)
                    pstmt.setString(index, CTCV_CONV_ID);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  5: // atr = IS_SEND_LETTERS
                if (IS_SEND_LETTERS != null)
                    pstmt.setString(index, IS_SEND_LETTERS);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  6: // atr = IS_VALID_TEAM
                if (IS_VALID_TEAM != null)
                    pstmt.setString(index, IS_VALID_TEAM);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  7: // atr = LANGUAGE
                if (LANGUAGE != null)
                    pstmt.setString(index, LANGUAGE);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  8: // atr = UNIT
                if (UNIT != null)
                    pstmt.setString(index, UNIT);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  9: // atr = FLOOR
                if (FLOOR != null)
                    pstmt.setString(index, FLOOR);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  10: // atr = BLOCK
                if (BLOCK != null)
                    pstmt.setString(index, BLOCK);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  11: // atr = POST_CODE
                if (POST_CODE != null)
                    pstmt.setString(index, POST_CODE);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  12: // atr = STREET_NUMBER
                if (STREET_NUMBER != null)
                    pstmt.setString(index, STREET_NUMBER);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  13: // atr = BOX
                if (BOX != null)
                    pstmt.setString(index, BOX);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  14: // atr = COUNTRY
                if (COUNTRY != null)
                    pstmt.setString(index, COUNTRY);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  15: // atr = EMAIL_ADDRESS
                if (EMAIL_ADDRESS != null)
                    pstmt.setString(index, EMAIL_ADDRESS);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  16: // atr = MUNICIPALITY
                if (MUNICIPALITY != null)
                    pstmt.setString(index, MUNICIPALITY);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  17: // atr = STATE
                if (STATE != null)
                    pstmt.setString(index, STATE);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  18: // atr = ENTITY_TYPE
                if (ENTITY_TYPE != null)
                    pstmt.setString(index, ENTITY_TYPE);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  19: // atr = STREET
                if (STREET != null)
                    pstmt.setString(index, STREET);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  20: // atr = NAME
                if (NAME != null)
                    pstmt.setString(index, NAME);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  21: // atr = CARE_OF_NAME
                if (CARE_OF_NAME != null)
                    pstmt.setString(index, CARE_OF_NAME);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  22: // atr = DOC_TREATMENT
                if (DOC_TREATMENT != null)
                    pstmt.setString(index, DOC_TREATMENT);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  23: // atr = FAX_NUMBER
                if (FAX_NUMBER != null)
                    pstmt.setString(index, FAX_NUMBER);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  24: // atr = ADDRESS_TYPE
                if (ADDRESS_TYPE != null)
                    pstmt.setString(index, ADDRESS_TYPE);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            case  25: // atr = ADDRESS_ID
                if (ADDRESS_ID != null)
                    pstmt.setString(index, ADDRESS_ID);
                else
                    pstmt.setNull(index, Types.VARCHAR);
                break;

            // As in setAttribute, reached only if _cols gains an entry with no case; the parameter
            // at index would then be left unbound.
            default:
                break;
        }
    }

    /**
     * The method tests if the given attribute has <CODE>null</CODE> value.
     * @param atr an <CODE>atr</CODE> to ckeck for <CODE>null</CODE>.
     * @return   true if the value of the <CODE>atr</CODE> is <CODE>null</CODE>.
     */
    public boolean isNull(Attribute atr)
    {
        // An unsupported attribute throws rather than returning false, so callers cannot use this
        // as a membership test.
        int rank = checkRank(atr);
        switch(rank)
        {

            case  0: // atr = ORDER_ACTION_ID
                return ORDER_ACTION_ID == null;

            case  1: // atr = CTDB_CRE_DATETIME
                return CTDB_CRE_DATETIME == null;

            case  2: // atr = CTDB_UPD_DATETIME
                return CTDB_UPD_DATETIME == null;

            case  3: // atr = CTDB_LAST_UPDATOR
                return CTDB_LAST_UPDATOR == null;

            case  4: // atr = CTCV_CONV_ID
                return CTCV_CONV_ID == null;

            case  5: // atr = IS_SEND_LETTERS
                return IS_SEND_LETTERS == null;

            case  6: // atr = IS_VALID_TEAM
                return IS_VALID_TEAM == null;

            case  7: // atr = LANGUAGE
                return LANGUAGE == null;

            case  8: // atr = UNIT
                return UNIT == null;

            case  9: // atr = FLOOR
                return FLOOR == null;

            case  10: // atr = BLOCK
                return BLOCK == null;

            case  11: // atr = POST_CODE
                return POST_CODE == null;

            case  12: // atr = STREET_NUMBER
                return STREET_NUMBER == null;

            case  13: // atr = BOX
                return BOX == null;

            case  14: // atr = COUNTRY
                return COUNTRY == null;

            case  15: // atr = EMAIL_ADDRESS
                return EMAIL_ADDRESS == null;

            case  16: // atr = MUNICIPALITY
                return MUNICIPALITY == null;

            case  17: // atr = STATE
                return STATE == null;

            case  18: // atr = ENTITY_TYPE
                return ENTITY_TYPE == null;

            case  19: // atr = STREET
                return STREET == null;

            case  20: // atr = NAME
                return NAME == null;

            case  21: // atr = CARE_OF_NAME
                return CARE_OF_NAME == null;

            case  22: // atr = DOC_TREATMENT
                return DOC_TREATMENT == null;

            case  23: // atr = FAX_NUMBER
                return FAX_NUMBER == null;

            case  24: // atr = ADDRESS_TYPE
                return ADDRESS_TYPE == null;

            case  25: // atr = ADDRESS_ID
                return ADDRESS_ID == null;

            // Reached only for a column without a case; such a column would be reported as
            // non-null.
            default:
                return false;
        }
    }

	
	//--------------------------------------------------------
	//  Privates
	//--------------------------------------------------------

    /**
	 * This method retrieves rank of the given attribute, where array <CODE>_cols</CODE>
	 * of the class defines a ranking of attributes specific for this class.
	 * @param atr an attribute which rank need to be retrieved.
	 * @return position of the attribute within <CODE>_cols</CODE> array.
	 * @throws EpiIllegalArgumentException if such rank of attribute is not supported.
     */
    private int checkRank( Attribute atr )
    {

        int rank = atr.getRank();

        // This guards only the _ranks index. After the static block every stored value is a column
        // position from 0 to 25 and never -1, so the result can be used directly as an index into
        // _cols and as a switch case. Ranks outside the range are rejected with message 42 and the
        // attribute name.
        if (0 <= rank && rank < _ranks.length)
            return _ranks[atr.getRank()];

        // Uses the same message key 42 as getLoadTime, here filled with the attribute name.
        String msg = Msg.def.get( 42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }

	//--------------------------------------------------------
	//  Static block
	//--------------------------------------------------------
	static {

        // Builds _ranks once, when the class is loaded. Each attribute's rank is the index into
        // _ranks, and the value stored there is the position of the matching name in _cols. For
        // example, an attribute named POST_CODE with rank 3 gives _ranks[3] = 11. _cols is
        // declared above this block, and static initializers run in textual order, so it is
        // already filled here.
        Attribute[] atrs = Attribute.getAttributes( TBNEG_DOC.class );

        // The array is sized by the number of attributes but indexed by each attribute's own rank.
        // The ranks must therefore be distinct and lie in 0..atrs.length-1. A rank outside that
        // range stops the loop with ArrayIndexOutOfBoundsException.
        _ranks = new int[atrs.length];

        for (int i = 0; i < atrs.length; i++)
        {
            // The rank is taken from the attribute itself, not from its place in atrs, so the
            // order returned by getAttributes does not matter.
            int origRank = atrs[i].getRank();

            // Marks the slot as unmatched before the search; the check after the inner loop
            // depends on this reset.
            _ranks[origRank] = -1;

            // check whether this attribute corresponds to some or any db collumn
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                // Matching uses exact, case-sensitive name equality; the first equal column wins
                // and the search stops there.
                if (atrName.equals(  _cols[j] ))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }

            // An attribute with no column of the same name fails the whole class initialization.
            // Because the exception is thrown from a static block, the first use of the class sees
            // ExceptionInInitializerError and later uses see NoClassDefFoundError.
            if (_ranks[origRank] == -1)
            {
                // attribute is not defined - panic
                String msg = Msg.def.get( 54, atrs[i].getDeclaringClass().getName(), atrName );
                throw  new EpiIllegalStateException(msg);
            }
        }
	};


  


}
