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

/**
 * This class represents database table TBPROPERTY
 */

public class TBPROPERTY extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Position in this array is the column index used as the case label in setAttribute,
     * setParameter and isNull, and is what getColumnName returns by. Reordering or inserting a
     * name shifts every later case, so all three switches must change with it.
     */
    private static final String[] _cols = new String[] { "CTCV_CONV_ID",
                                        "CTDB_CRE_DATETIME",
                                        "CTDB_LAST_UPDATOR",
                                        "CTDB_UPD_DATETIME",
                                        "DEFAULT_DOMAIN",
                                        "ENTITY_TYPE",
                                        "EXTERNAL_ID",
                                        "INDEX_IN_GROUP",
                                        "IS_CONSTANT",
                                        "IS_DYNAMIC",
                                        "IS_MANDATORY",
                                        "IS_SHARED",
                                        "PRE_ACCEPTANCE_IND",
                                        "PROPERTY_ID",
                                        "PROPERTY_NAME" };

    /**
     * Dependency order of this intermediate.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Time this row was last loaded from db
     */
    private long _loadTime = 0;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String DEFAULT_DOMAIN;
    private String ENTITY_TYPE;
    private Long EXTERNAL_ID;
    private Long INDEX_IN_GROUP;
    private String IS_CONSTANT;
    private String IS_DYNAMIC;
    private String IS_MANDATORY;
    private String IS_SHARED;
    private String PRE_ACCEPTANCE_IND;
    private String PROPERTY_ID;
    private String PROPERTY_NAME;

    /**
     * Indexed by attribute rank and holding the matching position in _cols, so rank order and
     * column order may differ. Filled once at class load and never changed afterwards.
     */
    private static final int[] _ranks;
    static {
        // The array is sized by the attribute count and written at each attribute's own rank, so
        // ranks must run from 0 to count minus 1. A rank outside that range stops class loading
        // with an ArrayIndexOutOfBoundsException.
        Attribute[] atrs = Attribute.getAttributes(TBPROPERTY.class);
        _ranks = new int[atrs.length];
	    for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Marks the slot as unmatched before the name search, so the check after the loop can
            // tell a miss from a match at column 0.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++) {
                // Matching is by exact, case-sensitive name, so an attribute must be spelled
                // exactly like its column.
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no column of the same name makes class initialization fail. The
            // mismatch then appears as soon as the class is first used, not later at some query.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Default constructor.
     */
    public TBPROPERTY() {
    }

    /**
    * ID for external conversion
    * @return conversion id
    */
    public String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }

    /**
    * Time stamp for the creation of the entity
    * @return creation time
    */
    public Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }

    /**
    * User who last updated the record
    * @return last updator
    */
    public String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }

    /**
    * Time stamp for the last update
    * @return last update time
    */
    public Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }

    /**
    * The default domain in which the property resides.
    * @return default domain
    */
    public String getDEFAULT_DOMAIN() {
        return DEFAULT_DOMAIN;
    }

    /**
    * Entity type
    * @return entity type
    */
    public String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }

    /**
    * Reference to external system.
    * @return external id
    */
    public Long getEXTERNAL_ID() {
        return EXTERNAL_ID;
    }

    /**
    * The order of the property in the group.
    * @return index in group
    */
    public Long getINDEX_IN_GROUP() {
        return INDEX_IN_GROUP;
    }

    /**
    * Indication if the property is constant
    * @return constant indicator
    */
    public String getIS_CONSTANT() {
        return IS_CONSTANT;
    }

    /**
    * Indication if the property is dynamic
    * @return dynamic indicator
    */
    public String getIS_DYNAMIC() {
        return IS_DYNAMIC;
    }

    /**
    * Indication if the property is mandatory
    * @return mandatory indicator
    */
    public String getIS_MANDATORY() {
        return IS_MANDATORY;
    }

    /**
    * Indication if the property is shared
    * @return shared indicator
    */
    public String getIS_SHARED() {
        return IS_SHARED;
    }

    /**
    * Indication if the attribute can be pre-Accepted
    * @return pre-acceptance indicator
    */
    public String getPRE_ACCEPTANCE_IND() {
        return PRE_ACCEPTANCE_IND;
    }

    /**
    * ID of the property
    * @return property id
    */
    public String getPROPERTY_ID() {
        return PROPERTY_ID;
    }

    /**
    * Name of the property
    * @return property name
    */
    public String getPROPERTY_NAME() {
        return PROPERTY_NAME;
    }

    /**
     * Set method for property CTCV_CONV_ID attribute
     * ID for external conversion
    */
    public void setCTCV_CONV_ID(String val) {
        CTCV_CONV_ID = val;
    }

    /**
     * Set method for property CTDB_CRE_DATETIME attribute
     * Time stamp for the creation of the entity
    */
    public void setCTDB_CRE_DATETIME(Timestamp val) {
        CTDB_CRE_DATETIME = val;
    }

    /**
     * Set method for property CTDB_LAST_UPDATOR attribute
     * User who last updated the record
    */
    public void setCTDB_LAST_UPDATOR(String val) {
        CTDB_LAST_UPDATOR = val;
    }

    /**
     * Set method for property CTDB_UPD_DATETIME attribute
     * Time stamp for the last update
    */
    public void setCTDB_UPD_DATETIME(Timestamp val) {
        CTDB_UPD_DATETIME = val;
    }

    /**
     * Set method for property DEFAULT_DOMAIN attribute
     * The default domain in which the property resides.
    */
    public void setDEFAULT_DOMAIN(String val) {
        DEFAULT_DOMAIN = val;
    }

    /**
     * Set method for property ENTITY_TYPE attribute
     * Entity type
    */
    public void setENTITY_TYPE(String val) {
        ENTITY_TYPE = val;
    }

    /**
     * Set method for property EXTERNAL_ID attribute
     * Reference to external system.
    */
    public void setEXTERNAL_ID(Long val) {
        EXTERNAL_ID = val;
    }

    /**
     * Set method for property INDEX_IN_GROUP attribute
     * The order of the property in the group.
    */
    public void setINDEX_IN_GROUP(Long val) {
        INDEX_IN_GROUP = val;
    }

    /**
     * Set method for property IS_CONSTANT attribute
     * Indication if the property is constant
    */
    public void setIS_CONSTANT(String val) {
        IS_CONSTANT = val;
    }

    /**
     * Set method for property IS_DYNAMIC attribute
     * Indication if the property is dynamic
    */
    public void setIS_DYNAMIC(String val) {
        IS_DYNAMIC = val;
    }

    /**
     * Set method for property IS_MANDATORY attribute
     * Indication if the property is mandatory
    */
    public void setIS_MANDATORY(String val) {
        IS_MANDATORY = val;
    }

    /**
     * Set method for property IS_SHARED attribute
     * Indication if the property is shared
    */
    public void setIS_SHARED(String val) {
        IS_SHARED = val;
    }

    /**
     * Set method for property PRE_ACCEPTANCE_IND attribute
     * Indication if the attribute can be pre-Accepted
    */
    public void setPRE_ACCEPTANCE_IND(String val) {
        PRE_ACCEPTANCE_IND = val;
    }

    /**
     * Set method for property PROPERTY_ID attribute
     * ID of the property
    */
    public void setPROPERTY_ID(String val) {
        PROPERTY_ID = val;
    }

    /**
     * Set method for property PROPERTY_NAME attribute
     * Name of the property
    */
    public void setPROPERTY_NAME(String val) {
        PROPERTY_NAME = val;
    }

    /**
     * Time when row was last loaded from DB
     * @return load time
     */
    public long getLoadTime() {
	    // Zero means no load time has been recorded yet, so this throws rather than returning 0 as
	    // if it were a real time.
	    if (_loadTime > 0) {
            return _loadTime;
        }
        else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Set time when row was last loaded from DB, only if it is later
     * than the current one
     * @return true if the load time was updated
     */
    public boolean setLoadTime(long loadTime) {
        // Only a strictly later time is kept, so an equal or older load cannot move the time
        // backwards. A value of 0 or less is never stored, because _loadTime starts at 0.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns corresponding table name of this intermediate
     * @return table name
     */
    public String getTableName() {
        return "TBPROPERTY";
    }

    /**
     * Returns corresponding column name in table according to atr
     * @return column name
     */
    public String getColumnName(Attribute atr) {
        // The attribute rank is translated through _ranks first; indexing _cols by the raw rank
        // would name the wrong column whenever the two orders differ.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Returns dependency order of this intermediate
     * @return order
     */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Sets attribute in this intermediate from corresponding column in rs
     * @param rs result set
     * @param index 1 based index of column in rs
     * @param atr attribute of this intermediate
     * @throws SQLException
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
                         throws SQLException {
        int rank = checkRank(atr);
        // There is no default branch: a column index without a case leaves every field untouched
        // and raises nothing.
        switch(rank) {
                    case 0:
                        CTCV_CONV_ID = rs.getString(index);
                        // A SQL NULL is stored as null, so isNull and setParameter can tell it
                        // apart from an empty value.
                        if (rs.wasNull()) {
                            CTCV_CONV_ID = null;
                        }
                        break;
                    case 1:
                        CTDB_CRE_DATETIME = rs.getTimestamp(index);
                        if (rs.wasNull()) {
                            CTDB_CRE_DATETIME = null;
                        }
                        break;
                    case 2:
                        CTDB_LAST_UPDATOR = rs.getString(index);
                        if (rs.wasNull()) {
                            CTDB_LAST_UPDATOR = null;
                        }
                        break;
                    case 3:
                        CTDB_UPD_DATETIME = rs.getTimestamp(index);
                        if (rs.wasNull()) {
                            CTDB_UPD_DATETIME = null;
                        }
                        break;
                    case 4:
                        DEFAULT_DOMAIN = rs.getString(index);
                        if (rs.wasNull()) {
                            DEFAULT_DOMAIN = null;
                        }
                        break;
                    case 5:
                        ENTITY_TYPE = rs.getString(index);
                        if (rs.wasNull()) {
                            ENTITY_TYPE = null;
                        }
                        break;
                    case 6:
                        // getLong returns 0 for SQL NULL, so wasNull has to be checked before
                        // boxing. Otherwise a NULL EXTERNAL_ID would read back as 0.
                        long externalIdValue = rs.getLong(index);
                        if (rs.wasNull()) {
                            EXTERNAL_ID = null;
                        }
                        else {
                            EXTERNAL_ID = new Long(externalIdValue);
                        }
                        break;
                    case 7:
                        // Same as EXTERNAL_ID: without the wasNull check a NULL INDEX_IN_GROUP
                        // would become 0 and lose its null state.
                        long indexInGroupValue = rs.getLong(index);
                        if (rs.wasNull()) {
                            INDEX_IN_GROUP = null;
                        }
                        else {
                            INDEX_IN_GROUP = new Long(indexInGroupValue);
                        }
                        break;
                    case 8:
                        IS_CONSTANT = rs.getString(index);
                        if (rs.wasNull()) {
                            IS_CONSTANT = null;
                        }
                        break;
                    case 9:
                        IS_DYNAMIC = rs.getString(index);
                        if (rs.wasNull()) {
                            IS_DYNAMIC = null;
                        }
                        break;
                    case 10:
                        IS_MANDATORY = rs.getString(index);
                        if (rs.wasNull()) {
                            IS_MANDATORY = null;
                        }
                        break;
                    case 11:
                        IS_SHARED = rs.getString(index);
                        if (rs.wasNull()) {
                            IS_SHARED = null;
                        }
                        break;
                    case 12:
                        PRE_ACCEPTANCE_IND = rs.getString(index);
                        if (rs.wasNull()) {
                            PRE_ACCEPTANCE_IND = null;
                        }
                        break;
                    case 13:
                        PROPERTY_ID = rs.getString(index);
                        if (rs.wasNull()) {
                            PROPERTY_ID = null;
                        }
                        break;
                    case 14:
                        PROPERTY_NAME = rs.getString(index);
                        if (rs.wasNull()) {
                            PROPERTY_NAME = null;
                        }
                        break;
        }
    }

    /**
     * Sets value found in atr into pstmt in param corresponding to index
     * @param pstmt prepared statement
     * @param index 1 based index of param
     * @param atr attribute of this entity
     * @throws SQLException
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
                throws SQLException{
        int rank = checkRank(atr);
        // Each case binds exactly one parameter at the given 1-based index. The caller decides the
        // order of the placeholders, and this method does not check it.
        switch (rank) {
                    case 0:
                        // A null field is bound with setNull and an explicit SQL type, because the
                        // driver cannot infer a type from a Java null.
                        if (CTCV_CONV_ID == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, CTCV_CONV_ID);
                        }
                        break;
                    case 1:
                        if (CTDB_CRE_DATETIME == null) {
                            pstmt.setNull(index, Types.TIMESTAMP);
                        }
                        else {
                            pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                        }
                        break;
                    case 2:
                        if (CTDB_LAST_UPDATOR == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, CTDB_LAST_UPDATOR);
                        }
                        break;
                    case 3:
                        if (CTDB_UPD_DATETIME == null) {
                            pstmt.setNull(index, Types.TIMESTAMP);
                        }
                        else {
                            pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                        }
                        break;
                    case 4:
                        if (DEFAULT_DOMAIN == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, DEFAULT_DOMAIN);
                        }
                        break;
                    case 5:
                        if (ENTITY_TYPE == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, ENTITY_TYPE);
                        }
                        break;
                    case 6:
                        // The Long columns are bound as null with Types.INTEGER, while a present
                        // value goes through setLong.
                        if (EXTERNAL_ID == null) {
                            pstmt.setNull(index, Types.INTEGER);
                        }
                        else {
                            pstmt.setLong(index, EXTERNAL_ID.longValue());
                        }
                        break;
                    case 7:
                        if (INDEX_IN_GROUP == null) {
                            pstmt.setNull(index, Types.INTEGER);
                        }
                        else {
                            pstmt.setLong(index, INDEX_IN_GROUP.longValue());
                        }
                        break;
                    case 8:
                        if (IS_CONSTANT == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, IS_CONSTANT);
                        }
                        break;
                    case 9:
                        if (IS_DYNAMIC == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, IS_DYNAMIC);
                        }
                        break;
                    case 10:
                        if (IS_MANDATORY == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, IS_MANDATORY);
                        }
                        break;
                    case 11:
                        if (IS_SHARED == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, IS_SHARED);
                        }
                        break;
                    case 12:
                        if (PRE_ACCEPTANCE_IND == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, PRE_ACCEPTANCE_IND);
                        }
                        break;
                    case 13:
                        if (PROPERTY_ID == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, PROPERTY_ID);
                        }
                        break;
                    case 14:
                        if (PROPERTY_NAME == null) {
                            pstmt.setNull(index, Types.VARCHAR);
                        }
                        else {
                            pstmt.setString(index, PROPERTY_NAME);
                        }
                        break;
        }
    }

    /**
     * Returns true if corresponding value is null
     * @param atr attribute of this intermediate
     * @return true if value is null
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        // Keyed by column index, like the other switches, so a case here must match the position
        // in _cols.
        switch(rank){
                    case 0:
                        return CTCV_CONV_ID == null;
                    case 1:
                        return CTDB_CRE_DATETIME == null;
                    case 2:
                        return CTDB_LAST_UPDATOR == null;
                    case 3:
                        return CTDB_UPD_DATETIME == null;
                    case 4:
                        return DEFAULT_DOMAIN == null;
                    case 5:
                        return ENTITY_TYPE == null;
                    case 6:
                        return EXTERNAL_ID == null;
                    case 7:
                        return INDEX_IN_GROUP == null;
                    case 8:
                        return IS_CONSTANT == null;
                    case 9:
                        return IS_DYNAMIC == null;
                    case 10:
                        return IS_MANDATORY == null;
                    case 11:
                        return IS_SHARED == null;
                    case 12:
                        return PRE_ACCEPTANCE_IND == null;
                    case 13:
                        return PROPERTY_ID == null;
                    case 14:
                        return PROPERTY_NAME == null;
            }
            // Only reached for a column index that has no case. Every position in _cols has one,
            // so this acts as a fallback, not a normal result.
            return false;
    }

    /**
     * Maps the attribute rank to its column index; throws if the rank
     * is out of range
     */
    private int checkRank(Attribute atr) {
        // Checked before indexing _ranks so that a rank from another class or out of range raises
        // EpiIllegalArgumentException, not ArrayIndexOutOfBoundsException.
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // The result is a position in _cols and a case label in the switches, not the attribute's
        // own rank.
        return _ranks[rank];
    }
}
