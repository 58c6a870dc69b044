/*
 * Holds one row of the TBRELATION table as typed, nullable fields and moves those fields to and
 * from JDBC. A static initializer matches each Attribute that Attribute.getAttributes reports for
 * this class, by name, against the _cols column list, and records in _ranks the column position
 * for each attribute rank. checkRank reads that table, so setAttribute, setParameter, isNull and
 * getColumnName all switch on the same column position. setAttribute copies one ResultSet column
 * into its field and setParameter binds one field into a PreparedStatement, each turning SQL NULL
 * into Java null and back. A separate load time only moves forward and must be set to a positive
 * value before getLoadTime will return it.
 */
package mellano.oms.pc.db;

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

public class TBRELATION extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Maps an attribute rank, used as the array index, to that attribute's position in _cols,
     * which is also its case number in every switch below. Filled once by the static initializer
     * and only read afterwards; its length is the number of attributes, which is the bound
     * checkRank tests raw ranks against. Example: if the attribute named ROLE has rank 5,
     * _ranks[5] holds 38, the position of ROLE in _cols.
     */
    private static final int[] _ranks;
    /**
     * Column names of the table, in alphabetical order, 43 in all. A column's index here is the
     * case number used for it in setAttribute, setParameter and isNull, so inserting or removing a
     * name shifts every later index and each of those switches must be renumbered to match. Names
     * are compared to attribute names with String.equals, so spelling and case must match the
     * field names exactly.
     */
    private static final String[] _cols = new String[] {
        "ADDITIONAL_REF",
        "ASSOCIATION_TYPE",
        "CHILD_ID",
        "CHILD_ITEM_TYPE",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "DEFAULT_OUT_OF_GROUP",
        "DEFAULT_QUANTITY",
        "DISPLAY_SEQUENCE",
        "DOES_EXIST",
        "ENTITY_TYPE",
        "FROM_DATE",
        "IN_PARENTS_OA_SCOPE",
        "IS_ACT_GROUP_DISP",
        "IS_ADD_ON",
        "IS_BULK",
        "IS_CONSTANT",
        "IS_DELETED",
        "IS_ENABLED",
        "IS_EXPLICIT_REFINED",
        "IS_MANDATORY",
        "MAXIMUM_OUT_OF_GROUP",
        "MAXIMUM_QUANTITY",
        "MINIMUM_OUT_OF_GROUP",
        "MINIMUM_QUANTITY",
        "PARENT_ID",
        "PARENT_ITEM_TYPE",
        "PCVERSION_ID",
        "PREVIOUS_RELATION_ID",
        "PRIMARY_IDENTIFIER",
        "PROMOTION_CUT_DATE",
        "PROMOTION_DURATION",
        "PROMOTION_INTERVAL",
        "RELATION_EXTERNAL_ID",
        "RELATION_ID",
        "RELATION_NAME",
        "ROLE",
        "ROOT_CID",
        "SELECTION_GROUP_ID",
        "UNTIL_DATE",
        "USE_AS_SERVICE_ID"
    }; 

    /**
     * Returned by getDependencyOrder; it is 0 for this table.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Time the row was last known in its source; 0 means not yet set. setLoadTime only raises it
     * and getLoadTime throws while it is still 0, so a zero or negative time can never be stored
     * or returned.
     */
    private long _loadTime = 0;

    /**
     * One field per entry in _cols, with the same name. Every field starts null, and null stands
     * for SQL NULL: setAttribute stores null when the column was NULL and setParameter binds NULL
     * when the field is null. Numbers use boxed Long or Integer so that a NULL stays apart from 0.
     */
    private String ADDITIONAL_REF;
    private String ASSOCIATION_TYPE;
    private String CHILD_ID;
    private String CHILD_ITEM_TYPE;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private Long DEFAULT_OUT_OF_GROUP;
    private Long DEFAULT_QUANTITY;
    private Integer DISPLAY_SEQUENCE;
    private String DOES_EXIST;
    private String ENTITY_TYPE;
    private Timestamp FROM_DATE;
    private String IN_PARENTS_OA_SCOPE;
    private String IS_ACT_GROUP_DISP;
    private Integer IS_ADD_ON;
    private String IS_BULK;
    private String IS_CONSTANT;
    private String IS_DELETED;
    private String IS_ENABLED;
    private String IS_EXPLICIT_REFINED;
    private String IS_MANDATORY;
    private Long MAXIMUM_OUT_OF_GROUP;
    private Long MAXIMUM_QUANTITY;
    private Long MINIMUM_OUT_OF_GROUP;
    private Long MINIMUM_QUANTITY;
    private String PARENT_ID;
    private String PARENT_ITEM_TYPE;
    private Integer PCVERSION_ID;
    private String PREVIOUS_RELATION_ID;
    private String PRIMARY_IDENTIFIER;
    private Timestamp PROMOTION_CUT_DATE;
    private Integer PROMOTION_DURATION;
    private String PROMOTION_INTERVAL;
    private String RELATION_EXTERNAL_ID;
    private String RELATION_ID;
    private String RELATION_NAME;
    private String ROLE;
    private String ROOT_CID;
    private String SELECTION_GROUP_ID;
    private Timestamp UNTIL_DATE;
    private Integer USE_AS_SERVICE_ID;


    static {
        // Runs once when the class is initialized. It relies on _cols being filled already, which
        // holds because that array's initializer appears above this block and static initializers
        // run in textual order. It builds _ranks by matching each attribute's name against _cols.
        Attribute[] atrs = Attribute.getAttributes(TBRELATION.class);
        // Sized by the attribute count and indexed by rank, so each rank must lie between 0 and
        // the count minus one; a larger rank throws ArrayIndexOutOfBoundsException while the class
        // initializes.
        _ranks = new int[atrs.length];
        for (int i=0; i<atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Marks the slot as unmatched before the search, so the check after the loop can tell
            // whether a name was found; 0 cannot serve as the marker because it is the valid
            // position of ADDITIONAL_REF.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search over the 43 names that stops at the first equal one. Example: an
            // attribute named CHILD_ID stops at j = 2, so its slot holds 2 and case 2 handles it
            // in every switch.
            for (int j=0; j<_cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no column of the same name stops class initialization with message
            // 54, naming the declaring class and the attribute. A static initializer cannot throw
            // a checked exception, so this surfaces as ExceptionInInitializerError on first use,
            // and later uses of the class fail with NoClassDefFoundError. Because of this check
            // every value stored in _ranks lies between 0 and 42.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(
                    54,
                    atrs[i].getDeclaringClass().getName(),
                    atrName); 
                throw new EpiIllegalStateException(msg);
            }
        }
    }


    /**
     * Leaves every column field null and the load time at 0; callers fill the row through the
     * setters or setAttribute.
     */
    public TBRELATION() {
    }


    /**
     * Each getter returns its field as stored, which is null when the column was NULL or never
     * set, so boxed numbers must be checked for null before unboxing.
     */
    public String getADDITIONAL_REF() {
        return ADDITIONAL_REF;
    }

    public String getASSOCIATION_TYPE() {
        return ASSOCIATION_TYPE;
    }

    public String getCHILD_ID() {
        return CHILD_ID;
    }

    public String getCHILD_ITEM_TYPE() {
        return CHILD_ITEM_TYPE;
    }

    public String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }

    public Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }

    public Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }

    public Long getDEFAULT_OUT_OF_GROUP() {
        return DEFAULT_OUT_OF_GROUP;
    }

    public Long getDEFAULT_QUANTITY() {
        return DEFAULT_QUANTITY;
    }

    public Integer getDISPLAY_SEQUENCE() {
        return DISPLAY_SEQUENCE;
    }

    public String getDOES_EXIST() {
        return DOES_EXIST;
    }

    public String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }

    public Timestamp getFROM_DATE() {
        return FROM_DATE;
    }

    public String getIN_PARENTS_OA_SCOPE() {
        return IN_PARENTS_OA_SCOPE;
    }

    public String getIS_ACT_GROUP_DISP() {
        return IS_ACT_GROUP_DISP;
    }

    public Integer getIS_ADD_ON() {
        return IS_ADD_ON;
    }

    public String getIS_BULK() {
        return IS_BULK;
    }

    public String getIS_CONSTANT() {
        return IS_CONSTANT;
    }

    public String getIS_DELETED() {
        return IS_DELETED;
    }

    public String getIS_ENABLED() {
        return IS_ENABLED;
    }

    public String getIS_EXPLICIT_REFINED() {
        return IS_EXPLICIT_REFINED;
    }

    public String getIS_MANDATORY() {
        return IS_MANDATORY;
    }

    public Long getMAXIMUM_OUT_OF_GROUP() {
        return MAXIMUM_OUT_OF_GROUP;
    }

    public Long getMAXIMUM_QUANTITY() {
        return MAXIMUM_QUANTITY;
    }

    public Long getMINIMUM_OUT_OF_GROUP() {
        return MINIMUM_OUT_OF_GROUP;
    }

    public Long getMINIMUM_QUANTITY() {
        return MINIMUM_QUANTITY;
    }

    public String getPARENT_ID() {
        return PARENT_ID;
    }

    public String getPARENT_ITEM_TYPE() {
        return PARENT_ITEM_TYPE;
    }

    public Integer getPCVERSION_ID() {
        return PCVERSION_ID;
    }

    public String getPREVIOUS_RELATION_ID() {
        return PREVIOUS_RELATION_ID;
    }

    public String getPRIMARY_IDENTIFIER() {
        return PRIMARY_IDENTIFIER;
    }

    public Timestamp getPROMOTION_CUT_DATE() {
        return PROMOTION_CUT_DATE;
    }

    public Integer getPROMOTION_DURATION() {
        return PROMOTION_DURATION;
    }

    public String getPROMOTION_INTERVAL() {
        return PROMOTION_INTERVAL;
    }

    public String getRELATION_EXTERNAL_ID() {
        return RELATION_EXTERNAL_ID;
    }

    public String getRELATION_ID() {
        return RELATION_ID;
    }

    public String getRELATION_NAME() {
        return RELATION_NAME;
    }

    public String getROLE() {
        return ROLE;
    }

    public String getROOT_CID() {
        return ROOT_CID;
    }

    public String getSELECTION_GROUP_ID() {
        return SELECTION_GROUP_ID;
    }

    public Timestamp getUNTIL_DATE() {
        return UNTIL_DATE;
    }

    public Integer getUSE_AS_SERVICE_ID() {
        return USE_AS_SERVICE_ID;
    }

    /**
     * Each setter stores the given value with no check; passing null marks the column as NULL,
     * which setParameter then binds with setNull and isNull reports as true.
     */
    public void setADDITIONAL_REF(String val) {
        ADDITIONAL_REF = val;
    }

    public void setASSOCIATION_TYPE(String val) {
        ASSOCIATION_TYPE = val;
    }

    public void setCHILD_ID(String val) {
        CHILD_ID = val;
    }

    public void setCHILD_ITEM_TYPE(String val) {
        CHILD_ITEM_TYPE = val;
    }

    public void setCTCV_CONV_ID(String val) {
        CTCV_CONV_ID = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
        CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        CTDB_LAST_UPDATOR = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
        CTDB_UPD_DATETIME = val;
    }

    public void setDEFAULT_OUT_OF_GROUP(Long val) {
        DEFAULT_OUT_OF_GROUP = val;
    }

    public void setDEFAULT_QUANTITY(Long val) {
        DEFAULT_QUANTITY = val;
    }

    public void setDISPLAY_SEQUENCE(Integer val) {
        DISPLAY_SEQUENCE = val;
    }

    public void setDOES_EXIST(String val) {
        DOES_EXIST = val;
    }

    public void setENTITY_TYPE(String val) {
        ENTITY_TYPE = val;
    }

    public void setFROM_DATE(Timestamp val) {
        FROM_DATE = val;
    }

    public void setIN_PARENTS_OA_SCOPE(String val) {
        IN_PARENTS_OA_SCOPE = val;
    }

    public void setIS_ACT_GROUP_DISP(String val) {
        IS_ACT_GROUP_DISP = val;
    }

    public void setIS_ADD_ON(Integer val) {
        IS_ADD_ON = val;
    }

    public void setIS_BULK(String val) {
        IS_BULK = val;
    }

    public void setIS_CONSTANT(String val) {
        IS_CONSTANT = val;
    }

    public void setIS_DELETED(String val) {
        IS_DELETED = val;
    }

    public void setIS_ENABLED(String val) {
        IS_ENABLED = val;
    }

    public void setIS_EXPLICIT_REFINED(String val) {
        IS_EXPLICIT_REFINED = val;
    }

    public void setIS_MANDATORY(String val) {
        IS_MANDATORY = val;
    }

    public void setMAXIMUM_OUT_OF_GROUP(Long val) {
        MAXIMUM_OUT_OF_GROUP = val;
    }

    public void setMAXIMUM_QUANTITY(Long val) {
        MAXIMUM_QUANTITY = val;
    }

    public void setMINIMUM_OUT_OF_GROUP(Long val) {
        MINIMUM_OUT_OF_GROUP = val;
    }

    public void setMINIMUM_QUANTITY(Long val) {
        MINIMUM_QUANTITY = val;
    }

    public void setPARENT_ID(String val) {
        PARENT_ID = val;
    }

    public void setPARENT_ITEM_TYPE(String val) {
        PARENT_ITEM_TYPE = val;
    }

    public void setPCVERSION_ID(Integer val) {
        PCVERSION_ID = val;
    }

    public void setPREVIOUS_RELATION_ID(String val) {
        PREVIOUS_RELATION_ID = val;
    }

    public void setPRIMARY_IDENTIFIER(String val) {
        PRIMARY_IDENTIFIER = val;
    }

    public void setPROMOTION_CUT_DATE(Timestamp val) {
        PROMOTION_CUT_DATE = val;
    }

    public void setPROMOTION_DURATION(Integer val) {
        PROMOTION_DURATION = val;
    }

    public void setPROMOTION_INTERVAL(String val) {
        PROMOTION_INTERVAL = val;
    }

    public void setRELATION_EXTERNAL_ID(String val) {
        RELATION_EXTERNAL_ID = val;
    }

    public void setRELATION_ID(String val) {
        RELATION_ID = val;
    }

    public void setRELATION_NAME(String val) {
        RELATION_NAME = val;
    }

    public void setROLE(String val) {
        ROLE = val;
    }

    public void setROOT_CID(String val) {
        ROOT_CID = val;
    }

    public void setSELECTION_GROUP_ID(String val) {
        SELECTION_GROUP_ID = val;
    }

    public void setUNTIL_DATE(Timestamp val) {
        UNTIL_DATE = val;
    }

    public void setUSE_AS_SERVICE_ID(Integer val) {
        USE_AS_SERVICE_ID = val;
    }

    /**
    * Gets the most recent date this row is known to be loaded in source.
    * @return Most recent time source knows this row.
    */
    public long getLoadTime() {
        // Only a positive value counts as set. Example: after setLoadTime(1500) this returns 1500;
        // on a fresh row the field is still 0 and the method throws instead of returning 0.
        if (_loadTime > 0) {
            return _loadTime;
        }
        // Built from message 42 with the method's name as its argument, the same message number
        // checkRank uses with an attribute name.
        String msg = Msg.def.get(42,
                "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
    * Sets the most recent time this row is known to be loaded in source.
    * @param loadTime    Most recent time source knows this row.
    */
    public boolean setLoadTime(long loadTime) {
        // Keeps the larger of the stored and the given time, and the result tells the caller
        // whether the value changed. Example: with 100 stored, setLoadTime(90) and
        // setLoadTime(100) both return false and keep 100, while setLoadTime(150) stores 150 and
        // returns true. Since the field starts at 0, a zero or negative time is never stored.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        else {
            return false;
        }
    }


    /**
    * Gets the name of the table corresponding to this DTO class.
    * @return java.lang.String
    */
    public String getTableName() {
      // Fixed table name; it is a literal of its own, separate from the class name.
      return "TBRELATION";
    }


    /**
    * Gets the column name for a specified attribute.
    * @return java.lang.String
    */
    public String getColumnName(Attribute atr) {
        // checkRank turns the attribute's rank into a column position and the name is read from
        // _cols at that position. Example: an attribute named RELATION_ID maps to position 36, and
        // _cols[36] is RELATION_ID, so the result equals the attribute's own name. A rank outside
        // _ranks throws from checkRank.
        int rank = checkRank(atr);
        return _cols[rank];
    }


    /**
    * Gets the table's dependency order.
    */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }


    /**
    * Sets the specified attribute.
    * @param rs The JDBC ResultSet containing the data.
    * @param index The column result set index.
    * @param atr The JavaReflect Attribute.
    */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException
    {
        // Converts the attribute's rank to its column position first, so a rank outside _ranks
        // throws EpiIllegalArgumentException before the ResultSet is touched. The index is the
        // JDBC column position, counted from 1 and chosen by the caller; this method reads only
        // that one column and changes only this attribute's field.
        int rank = checkRank(atr);

        // Each case reads with the getter that fits the field's type: getString, getTimestamp,
        // getLong or getInt. There is no default branch, so a position with no case changes
        // nothing and throws nothing; a new column needs a name in _cols, a field, and a case
        // here, in setParameter and in isNull.
        switch (rank) {
        case 0:
            // For object getters SQL NULL comes back as null; the wasNull test sets null
            // explicitly, so every case leaves a NULL column as a null field.
            ADDITIONAL_REF = rs.getString(index);
            if (rs.wasNull()) {
                ADDITIONAL_REF = null;
            }
            break;

        case 1:
            ASSOCIATION_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                ASSOCIATION_TYPE = null;
            }
            break;

        case 2:
            CHILD_ID = rs.getString(index);
            if (rs.wasNull()) {
                CHILD_ID = null;
            }
            break;

        case 3:
            CHILD_ITEM_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                CHILD_ITEM_TYPE = null;
            }
            break;

        case 4:
            CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) {
                CTCV_CONV_ID = null;
            }
            break;

        case 5:
            // Timestamp columns follow the same pattern as the strings: the value is stored as
            // returned, or null when the column was NULL.
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_CRE_DATETIME = null;
            }
            break;

        case 6:
            CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) {
                CTDB_LAST_UPDATOR = null;
            }
            break;

        case 7:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_UPD_DATETIME = null;
            }
            break;

        case 8:
            {
            // getLong returns 0 for SQL NULL, so wasNull must be checked right after the read to
            // tell a NULL from a real zero. Example: a NULL column gives longValue 0 with wasNull
            // true, so the field becomes null; a stored 0 gives wasNull false and the field
            // becomes Long 0. The braces keep longValue local to this case.
            long longValue = rs.getLong(index);
            if (rs.wasNull()) {
                DEFAULT_OUT_OF_GROUP = null;
            } else {
                DEFAULT_OUT_OF_GROUP = new Long(longValue);
            }
            }
            break;

        case 9:
            {
            long longValue = rs.getLong(index);
            if (rs.wasNull()) {
                DEFAULT_QUANTITY = null;
            } else {
                DEFAULT_QUANTITY = new Long(longValue);
            }
            }
            break;

        case 10:
            {
            // Integer columns work the same way with getInt, which also returns 0 for NULL; for
            // example a NULL DISPLAY_SEQUENCE becomes null, not 0.
            int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                DISPLAY_SEQUENCE = null;
            } else {
                DISPLAY_SEQUENCE = new Integer(intValue);
            }
            }
            break;

        case 11:
            DOES_EXIST = rs.getString(index);
            if (rs.wasNull()) {
                DOES_EXIST = null;
            }
            break;

        case 12:
            ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                ENTITY_TYPE = null;
            }
            break;

        case 13:
            FROM_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                FROM_DATE = null;
            }
            break;

        case 14:
            IN_PARENTS_OA_SCOPE = rs.getString(index);
            if (rs.wasNull()) {
                IN_PARENTS_OA_SCOPE = null;
            }
            break;

        case 15:
            IS_ACT_GROUP_DISP = rs.getString(index);
            if (rs.wasNull()) {
                IS_ACT_GROUP_DISP = null;
            }
            break;

        case 16:
            {
            int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                IS_ADD_ON = null;
            } else {
                IS_ADD_ON = new Integer(intValue);
            }
            }
            break;

        case 17:
            IS_BULK = rs.getString(index);
            if (rs.wasNull()) {
                IS_BULK = null;
            }
            break;

        case 18:
            IS_CONSTANT = rs.getString(index);
            if (rs.wasNull()) {
                IS_CONSTANT = null;
            }
            break;

        case 19:
            IS_DELETED = rs.getString(index);
            if (rs.wasNull()) {
                IS_DELETED = null;
            }
            break;

        case 20:
            IS_ENABLED = rs.getString(index);
            if (rs.wasNull()) {
                IS_ENABLED = null;
            }
            break;

        case 21:
            IS_EXPLICIT_REFINED = rs.getString(index);
            if (rs.wasNull()) {
                IS_EXPLICIT_REFINED = null;
            }
            break;

        case 22:
            IS_MANDATORY = rs.getString(index);
            if (rs.wasNull()) {
                IS_MANDATORY = null;
            }
            break;

        case 23:
            {
            long longValue = rs.getLong(index);
            if (rs.wasNull()) {
                MAXIMUM_OUT_OF_GROUP = null;
            } else {
                MAXIMUM_OUT_OF_GROUP = new Long(longValue);
            }
            }
            break;

        case 24:
            {
            long longValue = rs.getLong(index);
            if (rs.wasNull()) {
                MAXIMUM_QUANTITY = null;
            } else {
                MAXIMUM_QUANTITY = new Long(longValue);
            }
            }
            break;

        case 25:
            {
            long longValue = rs.getLong(index);
            if (rs.wasNull()) {
                MINIMUM_OUT_OF_GROUP = null;
            } else {
                MINIMUM_OUT_OF_GROUP = new Long(longValue);
            }
            }
            break;

        case 26:
            {
            long longValue = rs.getLong(index);
            if (rs.wasNull()) {
                MINIMUM_QUANTITY = null;
            } else {
                MINIMUM_QUANTITY = new Long(longValue);
            }
            }
            break;

        case 27:
            PARENT_ID = rs.getString(index);
            if (rs.wasNull()) {
                PARENT_ID = null;
            }
            break;

        case 28:
            PARENT_ITEM_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                PARENT_ITEM_TYPE = null;
            }
            break;

        case 29:
            {
            int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                PCVERSION_ID = null;
            } else {
                PCVERSION_ID = new Integer(intValue);
            }
            }
            break;

        case 30:
            PREVIOUS_RELATION_ID = rs.getString(index);
            if (rs.wasNull()) {
                PREVIOUS_RELATION_ID = null;
            }
            break;

        case 31:
            PRIMARY_IDENTIFIER = rs.getString(index);
            if (rs.wasNull()) {
                PRIMARY_IDENTIFIER = null;
            }
            break;

        case 32:
            PROMOTION_CUT_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                PROMOTION_CUT_DATE = null;
            }
            break;

        case 33:
            {
            int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                PROMOTION_DURATION = null;
            } else {
                PROMOTION_DURATION = new Integer(intValue);
            }
            }
            break;

        case 34:
            PROMOTION_INTERVAL = rs.getString(index);
            if (rs.wasNull()) {
                PROMOTION_INTERVAL = null;
            }
            break;

        case 35:
            RELATION_EXTERNAL_ID = rs.getString(index);
            if (rs.wasNull()) {
                RELATION_EXTERNAL_ID = null;
            }
            break;

        case 36:
            // RELATION_ID is position 36 in _cols; if a case number and the _cols index ever
            // disagreed, the value would load into another column's field without any error.
            RELATION_ID = rs.getString(index);
            if (rs.wasNull()) {
                RELATION_ID = null;
            }
            break;

        case 37:
            RELATION_NAME = rs.getString(index);
            if (rs.wasNull()) {
                RELATION_NAME = null;
            }
            break;

        case 38:
            ROLE = rs.getString(index);
            if (rs.wasNull()) {
                ROLE = null;
            }
            break;

        case 39:
            ROOT_CID = rs.getString(index);
            if (rs.wasNull()) {
                ROOT_CID = null;
            }
            break;

        case 40:
            SELECTION_GROUP_ID = rs.getString(index);
            if (rs.wasNull()) {
                SELECTION_GROUP_ID = null;
            }
            break;

        case 41:
            UNTIL_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                UNTIL_DATE = null;
            }
            break;

        // Last position, 42; _cols holds 43 names, so the cases run from 0 to 42 with none
        // skipped.
        case 42:
            {
            int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                USE_AS_SERVICE_ID = null;
            } else {
                USE_AS_SERVICE_ID = new Integer(intValue);
            }
            }
            break;

        }

    }


    /**
    * Sets the specified parameter.
    * @param pstmt The JDBC PreparedStatement.
    * @param index The pstmt parameter index.
    * @param atr The JavaReflect Attribute.
    */
    public void setParameter(PreparedStatement pstmt,
                             int index,
                             Attribute atr)
    throws SQLException
    {
        // Same rank check as setAttribute, so a rank outside _ranks throws before anything is
        // bound. index is the PreparedStatement parameter position, counted from 1; the caller
        // decides which parameter each attribute fills.
        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            // A null field is bound with setNull and a JDBC type so the driver sends SQL NULL; any
            // other value goes through the typed setter. The type given to setNull is VARCHAR for
            // strings and TIMESTAMP for timestamps.
            if (ADDITIONAL_REF == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ADDITIONAL_REF);
            }
            break;

        case 1:
            if (ASSOCIATION_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ASSOCIATION_TYPE);
            }
            break;

        case 2:
            if (CHILD_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CHILD_ID);
            }
            break;

        case 3:
            if (CHILD_ITEM_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CHILD_ITEM_TYPE);
            }
            break;

        case 4:
            if (CTCV_CONV_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTCV_CONV_ID);
            }
            break;

        case 5:
            if (CTDB_CRE_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
            break;

        case 6:
            if (CTDB_LAST_UPDATOR == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
            break;

        case 7:
            if (CTDB_UPD_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
            break;

        case 8:
            if (DEFAULT_OUT_OF_GROUP == null) {
                // Numeric nulls, for both Long and Integer fields, are bound with Types.INTEGER;
                // non-null Long values use setLong and Integer values use setInt.
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setLong(index, DEFAULT_OUT_OF_GROUP.longValue());
            }
            break;

        case 9:
            if (DEFAULT_QUANTITY == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setLong(index, DEFAULT_QUANTITY.longValue());
            }
            break;

        case 10:
            if (DISPLAY_SEQUENCE == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                // Example: a DISPLAY_SEQUENCE of 3 is bound with setInt(index, 3), while a null
                // one is bound as an INTEGER NULL.
                pstmt.setInt(index, DISPLAY_SEQUENCE.intValue());
            }
            break;

        case 11:
            if (DOES_EXIST == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, DOES_EXIST);
            }
            break;

        case 12:
            if (ENTITY_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ENTITY_TYPE);
            }
            break;

        case 13:
            if (FROM_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, FROM_DATE);
            }
            break;

        case 14:
            if (IN_PARENTS_OA_SCOPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IN_PARENTS_OA_SCOPE);
            }
            break;

        case 15:
            if (IS_ACT_GROUP_DISP == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IS_ACT_GROUP_DISP);
            }
            break;

        case 16:
            if (IS_ADD_ON == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setInt(index, IS_ADD_ON.intValue());
            }
            break;

        case 17:
            if (IS_BULK == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IS_BULK);
            }
            break;

        case 18:
            if (IS_CONSTANT == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IS_CONSTANT);
            }
            break;

        case 19:
            if (IS_DELETED == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IS_DELETED);
            }
            break;

        case 20:
            if (IS_ENABLED == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IS_ENABLED);
            }
            break;

        case 21:
            if (IS_EXPLICIT_REFINED == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IS_EXPLICIT_REFINED);
            }
            break;

        case 22:
            if (IS_MANDATORY == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IS_MANDATORY);
            }
            break;

        case 23:
            if (MAXIMUM_OUT_OF_GROUP == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setLong(index, MAXIMUM_OUT_OF_GROUP.longValue());
            }
            break;

        case 24:
            if (MAXIMUM_QUANTITY == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setLong(index, MAXIMUM_QUANTITY.longValue());
            }
            break;

        case 25:
            if (MINIMUM_OUT_OF_GROUP == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setLong(index, MINIMUM_OUT_OF_GROUP.longValue());
            }
            break;

        case 26:
            if (MINIMUM_QUANTITY == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setLong(index, MINIMUM_QUANTITY.longValue());
            }
            break;

        case 27:
            if (PARENT_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PARENT_ID);
            }
            break;

        case 28:
            if (PARENT_ITEM_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PARENT_ITEM_TYPE);
            }
            break;

        case 29:
            if (PCVERSION_ID == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setInt(index, PCVERSION_ID.intValue());
            }
            break;

        case 30:
            if (PREVIOUS_RELATION_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PREVIOUS_RELATION_ID);
            }
            break;

        case 31:
            if (PRIMARY_IDENTIFIER == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PRIMARY_IDENTIFIER);
            }
            break;

        case 32:
            if (PROMOTION_CUT_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, PROMOTION_CUT_DATE);
            }
            break;

        case 33:
            if (PROMOTION_DURATION == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setInt(index, PROMOTION_DURATION.intValue());
            }
            break;

        case 34:
            if (PROMOTION_INTERVAL == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PROMOTION_INTERVAL);
            }
            break;

        case 35:
            if (RELATION_EXTERNAL_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, RELATION_EXTERNAL_ID);
            }
            break;

        case 36:
            if (RELATION_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, RELATION_ID);
            }
            break;

        case 37:
            if (RELATION_NAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, RELATION_NAME);
            }
            break;

        case 38:
            if (ROLE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ROLE);
            }
            break;

        case 39:
            if (ROOT_CID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ROOT_CID);
            }
            break;

        case 40:
            if (SELECTION_GROUP_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, SELECTION_GROUP_ID);
            }
            break;

        case 41:
            if (UNTIL_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, UNTIL_DATE);
            }
            break;

        // As in setAttribute, this switch has no default branch, so a position with no case leaves
        // the parameter unset and throws nothing here.
        case 42:
            if (USE_AS_SERVICE_ID == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setInt(index, USE_AS_SERVICE_ID.intValue());
            }
            break;

        }

    }


    /**
    * Tests whether the specified attribute is null.
    * @param atr The JavaReflect Attribute.
    * @return true if the attribute is null.
    */
    public boolean isNull(Attribute atr) {
        // Answers from the field alone, without a database call, using the same rank conversion
        // and exception as the other methods.
        int rank = checkRank(atr);

        // Each case returns true exactly when the field is null, which after setAttribute means
        // the column was SQL NULL and before setParameter means NULL will be bound.
        switch (rank) {
        case 0:
            return (ADDITIONAL_REF == null);

        case 1:
            return (ASSOCIATION_TYPE == null);

        case 2:
            return (CHILD_ID == null);

        case 3:
            return (CHILD_ITEM_TYPE == null);

        case 4:
            return (CTCV_CONV_ID == null);

        case 5:
            return (CTDB_CRE_DATETIME == null);

        case 6:
            return (CTDB_LAST_UPDATOR == null);

        case 7:
            return (CTDB_UPD_DATETIME == null);

        case 8:
            return (DEFAULT_OUT_OF_GROUP == null);

        case 9:
            return (DEFAULT_QUANTITY == null);

        case 10:
            return (DISPLAY_SEQUENCE == null);

        case 11:
            return (DOES_EXIST == null);

        case 12:
            return (ENTITY_TYPE == null);

        case 13:
            return (FROM_DATE == null);

        case 14:
            return (IN_PARENTS_OA_SCOPE == null);

        case 15:
            return (IS_ACT_GROUP_DISP == null);

        case 16:
            return (IS_ADD_ON == null);

        case 17:
            return (IS_BULK == null);

        case 18:
            return (IS_CONSTANT == null);

        case 19:
            return (IS_DELETED == null);

        case 20:
            return (IS_ENABLED == null);

        case 21:
            return (IS_EXPLICIT_REFINED == null);

        case 22:
            return (IS_MANDATORY == null);

        case 23:
            return (MAXIMUM_OUT_OF_GROUP == null);

        case 24:
            return (MAXIMUM_QUANTITY == null);

        case 25:
            return (MINIMUM_OUT_OF_GROUP == null);

        case 26:
            return (MINIMUM_QUANTITY == null);

        case 27:
            return (PARENT_ID == null);

        case 28:
            return (PARENT_ITEM_TYPE == null);

        case 29:
            return (PCVERSION_ID == null);

        case 30:
            return (PREVIOUS_RELATION_ID == null);

        case 31:
            return (PRIMARY_IDENTIFIER == null);

        case 32:
            return (PROMOTION_CUT_DATE == null);

        case 33:
            return (PROMOTION_DURATION == null);

        case 34:
            return (PROMOTION_INTERVAL == null);

        case 35:
            return (RELATION_EXTERNAL_ID == null);

        case 36:
            return (RELATION_ID == null);

        case 37:
            return (RELATION_NAME == null);

        case 38:
            return (ROLE == null);

        case 39:
            return (ROOT_CID == null);

        case 40:
            return (SELECTION_GROUP_ID == null);

        case 41:
            return (UNTIL_DATE == null);

        case 42:
            return (USE_AS_SERVICE_ID == null);

        // The static initializer stores only positions 0 to 42 and each has a case above, so every
        // position checkRank can return is answered before this branch; any other value gives
        // false.
        default:
            return false;

        }

    }


    /**
    * Converts attribute ranks.
    * @param atr The JavaReflect Attribute.
    * @return This table's mapping of attribute ranks.
    */
    private int checkRank(Attribute atr) {
        // Raw ranks come from the Attribute, and only ranks inside _ranks are converted. Example:
        // with _ranks of length 43, rank 42 is read from the table while rank 43 or -1 falls
        // through to the exception below.
        int rank = atr.getRank();
        if (rank >= 0 && rank < _ranks.length) {
            // The value returned always lies between 0 and 42, because every slot holds either a
            // matched position or its initial 0, and an unmatched attribute would have stopped
            // class initialization.
            return _ranks[rank];
        }
        // Builds message 42 with the attribute's name; throwing here instead of guessing a
        // position keeps a stray attribute from reading or writing another column's field.
        String msg = Msg.def.get(42,
            atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }

}
