/*
 * Holds one row of the TB_XML table as plain fields and copies it to and from JDBC. A static block
 * matches each reflected attribute, by name, to its position in a fixed column list and stores
 * that position in _ranks under the attribute's rank. checkRank turns an attribute into that
 * column position, which the per-column switches in setAttribute, setParameter and isNull and the
 * name lookup in getColumnName all use. setAttribute fills fields from a ResultSet, setParameter
 * binds them into a PreparedStatement with SQL NULL for null fields, and each instance keeps a
 * load time that only moves forward.
 */
package mellano.oms.ics.db;

public class TB_XML extends mellano.oms.infra.OmsAbstractIntermediate implements mellano.epi.datamanager.jdbc.JdbcIntermediate {

    /**
     * Indexed by attribute rank; each entry is the position of that attribute's column in _cols,
     * so every entry lies in 0..22 once class initialisation has finished.
     */
    private static final int[] _ranks;
    /**
     * Column names in a fixed order; a name's index here is the case number used in every switch
     * below.
     */
    private static final String[] _cols;
    /**
     * Always 0; getDependencyOrder returns it unchanged.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Per-instance load time, where 0 means no load time has been recorded yet, which getLoadTime
     * treats as an error.
     */
    private long _loadTime = 0;

    static {
        // The order of this list is binding: the index of each name must equal the case number
        // handling that column in setAttribute, setParameter and isNull. Adding or moving a column
        // means changing all three switches to match.
        String[] cols = {
            "APM_MODIFIER_ID",
            "ASSIGNMENT_ID",
            "CONTEXT",
            "CONTRACT_ID",
            "CTCV_CONV_ID",
            "CTDB_CRE_DATETIME",
            "CTDB_LAST_UPDATOR",
            "CTDB_UPD_DATETIME",
            "DTD_FILE_NAME",
            "IS_PROCESSED",
            "ORDER_ACTION_ID",
            "RETRY_ATTEMPTS_LEFT",
            "RETRY_NEXT_DATE",
            "RETRY_POLICY_ID",
            "STATUS",
            "TRANSACTION_ID",
            "TRANSACTION_TYPE",
            "TYPE",
            "XML_CONTENT",
            "XML_EXTERNAL_ID",
            "XML_FILE_DIR",
            "XML_FILE_NAME",
            "XML_ID",
        };

        _cols = cols;

        // Map each attribute's rank to the index of its column in _cols
        mellano.epi.reflect.Attribute[] atrs = mellano.epi.reflect.Attribute.getAttributes(TB_XML.class);
        // Sized by the number of attributes, so every attribute rank must fall in
        // 0..atrs.length-1, or the store below fails with an array index error.
        _ranks = new int[atrs.length];
        java.util.List<String> xList = java.util.Arrays.asList(_cols);
        // Runs once per class load; a mismatch found here stops the class from initialising,
        // instead of failing later on the first row.
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // For example, an attribute named XML_ID with rank 5 gives _ranks[5] = 22, so rank 5
            // is later routed to case 22.
            _ranks[origRank] = xList.indexOf(atrs[i].getName());
            // indexOf returns -1 when the attribute name is not in _cols. Such an attribute has no
            // column, so initialisation aborts with message 54, which is filled with the declaring
            // class and attribute name.
            if (_ranks[origRank] == -1) {
                String msg = mellano.epi.datamanager.jdbc.Msg.def.get(
                          54, 
                          atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new mellano.epi.error.EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Field names are spelled exactly like the column strings in _cols; the attribute-to-column
     * match in the static block is by name.
     */
    private String APM_MODIFIER_ID;
    private String ASSIGNMENT_ID;
    private String CONTEXT;
    private String CONTRACT_ID;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String DTD_FILE_NAME;
    private String IS_PROCESSED;
    private String ORDER_ACTION_ID;
    /**
     * Boxed so that null can stand for SQL NULL, which a plain int could not show.
     */
    private java.lang.Integer RETRY_ATTEMPTS_LEFT;
    private java.sql.Timestamp RETRY_NEXT_DATE;
    private String RETRY_POLICY_ID;
    private String STATUS;
    private String TRANSACTION_ID;
    private String TRANSACTION_TYPE;
    private String TYPE;
    /**
     * Raw bytes of a BLOB column, read and written through EpiBlob rather than plain getBytes and
     * setBytes.
     */
    private byte[] XML_CONTENT;
    private String XML_EXTERNAL_ID;
    private String XML_FILE_DIR;
    private String XML_FILE_NAME;
    /**
     * Boxed like RETRY_ATTEMPTS_LEFT so that a missing value stays null instead of 0.
     */
    private Long XML_ID;
    
    /**
     * Return the intermediate's APM_MODIFIER_ID column.
     */
    public String getAPM_MODIFIER_ID() {
        return this.APM_MODIFIER_ID;
    }
    
    public String getASSIGNMENT_ID() {
        return this.ASSIGNMENT_ID;
    }
    
    public String getCONTEXT() {
        return this.CONTEXT;
    }
    
    public String getCONTRACT_ID() {
        return this.CONTRACT_ID;
    }
    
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
    
    public String getDTD_FILE_NAME() {
        return this.DTD_FILE_NAME;
    }
    
    public String getIS_PROCESSED() {
        return this.IS_PROCESSED;
    }
    
    public String getORDER_ACTION_ID() {
        return this.ORDER_ACTION_ID;
    }
    
    public java.lang.Integer getRETRY_ATTEMPTS_LEFT() {
        return this.RETRY_ATTEMPTS_LEFT;
    }
    
    public java.sql.Timestamp getRETRY_NEXT_DATE() {
        return this.RETRY_NEXT_DATE;
    }
    
    public String getRETRY_POLICY_ID() {
        return this.RETRY_POLICY_ID;
    }
    
    public String getSTATUS() {
        return this.STATUS;
    }
    
    public String getTRANSACTION_ID() {
        return this.TRANSACTION_ID;
    }
    
    public String getTRANSACTION_TYPE() {
        return this.TRANSACTION_TYPE;
    }
    
    public String getTYPE() {
        return this.TYPE;
    }
    
    /**
     * Returns the stored array itself, so changes a caller makes to it also change this row's
     * content.
     */
    public byte[] getXML_CONTENT() {
        return this.XML_CONTENT;
    }
    
    public String getXML_EXTERNAL_ID() {
        return this.XML_EXTERNAL_ID;
    }
    
    public String getXML_FILE_DIR() {
        return this.XML_FILE_DIR;
    }
    
    public String getXML_FILE_NAME() {
        return this.XML_FILE_NAME;
    }
    
    public Long getXML_ID() {
        return this.XML_ID;
    }
    
    public void setAPM_MODIFIER_ID(String val) {
        this.APM_MODIFIER_ID = val;
    }
    
    public void setASSIGNMENT_ID(String val) {
        this.ASSIGNMENT_ID = val;
    }
    
    public void setCONTEXT(String val) {
        this.CONTEXT = val;
    }
    
    public void setCONTRACT_ID(String val) {
        this.CONTRACT_ID = val;
    }
    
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
    
    public void setDTD_FILE_NAME(String val) {
        this.DTD_FILE_NAME = val;
    }
    
    public void setIS_PROCESSED(String val) {
        this.IS_PROCESSED = val;
    }
    
    public void setORDER_ACTION_ID(String val) {
        this.ORDER_ACTION_ID = val;
    }
    
    public void setRETRY_ATTEMPTS_LEFT(java.lang.Integer val) {
        this.RETRY_ATTEMPTS_LEFT = val;
    }
    
    public void setRETRY_NEXT_DATE(java.sql.Timestamp val) {
        this.RETRY_NEXT_DATE = val;
    }
    
    public void setRETRY_POLICY_ID(String val) {
        this.RETRY_POLICY_ID = val;
    }
    
    public void setSTATUS(String val) {
        this.STATUS = val;
    }
    
    public void setTRANSACTION_ID(String val) {
        this.TRANSACTION_ID = val;
    }
    
    public void setTRANSACTION_TYPE(String val) {
        this.TRANSACTION_TYPE = val;
    }
    
    public void setTYPE(String val) {
        this.TYPE = val;
    }
    
    /**
     * Keeps the caller's array reference as it is; later changes by the caller show up in what
     * setParameter binds.
     */
    public void setXML_CONTENT(byte[] val) {
        this.XML_CONTENT = val;
    }
    
    public void setXML_EXTERNAL_ID(String val) {
        this.XML_EXTERNAL_ID = val;
    }
    
    public void setXML_FILE_DIR(String val) {
        this.XML_FILE_DIR = val;
    }
    
    public void setXML_FILE_NAME(String val) {
        this.XML_FILE_NAME = val;
    }
    
    public void setXML_ID(Long val) {
        this.XML_ID = val;
    }
    
    /**
     * Only a positive load time counts as set. The initial 0, or any value never raised by
     * setLoadTime, makes this throw message 42 for getLoadTime().
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = mellano.epi.datamanager.jdbc.Msg.def.get(
                      42, "getLoadTime()");
            throw new mellano.epi.error.EpiIllegalArgumentException(msg);
        }
    }
    
    /**
     * Accepts only a strictly later time. For example, with _loadTime at 100, setLoadTime(90) and
     * setLoadTime(100) return false and change nothing, while setLoadTime(150) stores 150 and
     * returns true.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }
    
    public String getTableName() {
        return "TB_XML";
    }

    /**
     * Uses the same rank-to-column mapping as the switches, so an attribute of rank 5 mapped to
     * index 22 gets "XML_ID".
     */
    public String getColumnName(mellano.epi.reflect.Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Copies column `index` of the current ResultSet row into the field chosen by the attribute's
     * column position. The caller must have positioned the ResultSet on a row, and the JDBC type
     * at `index` must match the getter used in the chosen case.
     */
    public void setAttribute(java.sql.ResultSet rs, 
                             int index, 
                             mellano.epi.reflect.Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        // Cases are column positions from _cols, not raw attribute ranks; checkRank has already
        // done the translation.
        switch (rank) {
            case 0: {
                this.APM_MODIFIER_ID = rs.getString(index);
                break;
            }
            case 1: {
                this.ASSIGNMENT_ID = rs.getString(index);
                break;
            }
            case 2: {
                this.CONTEXT = rs.getString(index);
                break;
            }
            case 3: {
                this.CONTRACT_ID = rs.getString(index);
                break;
            }
            case 4: {
                this.CTCV_CONV_ID = rs.getString(index);
                break;
            }
            case 5: {
                this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
                break;
            }
            case 6: {
                this.CTDB_LAST_UPDATOR = rs.getString(index);
                break;
            }
            case 7: {
                this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
                break;
            }
            case 8: {
                this.DTD_FILE_NAME = rs.getString(index);
                break;
            }
            case 9: {
                this.IS_PROCESSED = rs.getString(index);
                break;
            }
            case 10: {
                this.ORDER_ACTION_ID = rs.getString(index);
                break;
            }
            case 11: {
                // getInt returns 0 for SQL NULL, so wasNull must be checked right after it to tell
                // a stored 0 from a missing value.
                int intValue = rs.getInt(index);
                if (rs.wasNull()) {
                    this.RETRY_ATTEMPTS_LEFT = null;
                } else {
                    this.RETRY_ATTEMPTS_LEFT = mellano.epi.util.JdkCompatibilityHelperFactory.get().
                                  makeInteger(intValue);
                }
                break;
            }
            case 12: {
                this.RETRY_NEXT_DATE = rs.getTimestamp(index);
                break;
            }
            case 13: {
                this.RETRY_POLICY_ID = rs.getString(index);
                break;
            }
            case 14: {
                this.STATUS = rs.getString(index);
                break;
            }
            case 15: {
                this.TRANSACTION_ID = rs.getString(index);
                break;
            }
            case 16: {
                this.TRANSACTION_TYPE = rs.getString(index);
                break;
            }
            case 17: {
                this.TYPE = rs.getString(index);
                break;
            }
            case 18: {
                // wasNull reports on the last column read, which here is the read done inside
                // EpiBlob.getBytes, so a SQL NULL BLOB ends up as a null array whatever getBytes
                // returned.
                this.XML_CONTENT = mellano.epi.datamanager.EpiBlob.getBytes(rs, index);
                if (rs.wasNull()) {
                    this.XML_CONTENT = null;
                }
                break;
            }
            case 19: {
                this.XML_EXTERNAL_ID = rs.getString(index);
                break;
            }
            case 20: {
                this.XML_FILE_DIR = rs.getString(index);
                break;
            }
            case 21: {
                this.XML_FILE_NAME = rs.getString(index);
                break;
            }
            case 22: {
                // As in case 11, getLong gives 0 for SQL NULL, and only the wasNull check that
                // follows keeps XML_ID null in that case.
                long longValue = rs.getLong(index);
                if (rs.wasNull()) {
                    this.XML_ID = null;
                } else {
                    this.XML_ID = mellano.epi.util.JdkCompatibilityHelperFactory.get().
                            makeLong(longValue);
                }
                break;
            }
        }
    }

    /**
     * Binds the field chosen by the attribute's column position to parameter `index` of the
     * statement. A null field becomes setNull with the matching java.sql.Types code, because the
     * typed setters cannot take null.
     */
    public void setParameter(java.sql.PreparedStatement pstmt, 
                             int index, 
                             mellano.epi.reflect.Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        // The case numbers match setAttribute and isNull, so one column position always refers to
        // the same field in all three methods.
        switch (rank) {
            case 0: {
                if (this.APM_MODIFIER_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.APM_MODIFIER_ID);
                }
                break;
            }
            case 1: {
                if (this.ASSIGNMENT_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.ASSIGNMENT_ID);
                }
                break;
            }
            case 2: {
                if (this.CONTEXT == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.CONTEXT);
                }
                break;
            }
            case 3: {
                if (this.CONTRACT_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.CONTRACT_ID);
                }
                break;
            }
            case 4: {
                if (this.CTCV_CONV_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.CTCV_CONV_ID);
                }
                break;
            }
            case 5: {
                if (this.CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
                }
                break;
            }
            case 6: {
                if (this.CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.CTDB_LAST_UPDATOR);
                }
                break;
            }
            case 7: {
                if (this.CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
                }
                break;
            }
            case 8: {
                if (this.DTD_FILE_NAME == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.DTD_FILE_NAME);
                }
                break;
            }
            case 9: {
                if (this.IS_PROCESSED == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.IS_PROCESSED);
                }
                break;
            }
            case 10: {
                if (this.ORDER_ACTION_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.ORDER_ACTION_ID);
                }
                break;
            }
            case 11: {
                // The null check has to come first: setInt takes a primitive, and unboxing a null
                // Integer would throw NullPointerException.
                if (this.RETRY_ATTEMPTS_LEFT == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    pstmt.setInt(index, this.RETRY_ATTEMPTS_LEFT);
                }
                break;
            }
            case 12: {
                if (this.RETRY_NEXT_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, this.RETRY_NEXT_DATE);
                }
                break;
            }
            case 13: {
                if (this.RETRY_POLICY_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.RETRY_POLICY_ID);
                }
                break;
            }
            case 14: {
                if (this.STATUS == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.STATUS);
                }
                break;
            }
            case 15: {
                if (this.TRANSACTION_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.TRANSACTION_ID);
                }
                break;
            }
            case 16: {
                if (this.TRANSACTION_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.TRANSACTION_TYPE);
                }
                break;
            }
            case 17: {
                if (this.TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.TYPE);
                }
                break;
            }
            case 18: {
                // A null array is sent as SQL NULL of type BLOB; otherwise EpiBlob.setBlob binds
                // the bytes.
                if (this.XML_CONTENT == null) {
                    pstmt.setNull(index, java.sql.Types.BLOB);
                } else {
                    mellano.epi.datamanager.EpiBlob.setBlob(this.XML_CONTENT, pstmt, index);
                }
                break;
            }
            case 19: {
                if (this.XML_EXTERNAL_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.XML_EXTERNAL_ID);
                }
                break;
            }
            case 20: {
                if (this.XML_FILE_DIR == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.XML_FILE_DIR);
                }
                break;
            }
            case 21: {
                if (this.XML_FILE_NAME == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.XML_FILE_NAME);
                }
                break;
            }
            case 22: {
                // As with the Integer column, the null branch prevents unboxing a null Long in
                // setLong.
                if (this.XML_ID == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    pstmt.setLong(index, this.XML_ID);
                }
                break;
            }
        }
    }

    /**
     * Reports whether the field for the attribute's column holds Java null, which is exactly when
     * setParameter would bind SQL NULL for it.
     */
    public boolean isNull(mellano.epi.reflect.Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: {
                return (this.APM_MODIFIER_ID == null);
            }
            case 1: {
                return (this.ASSIGNMENT_ID == null);
            }
            case 2: {
                return (this.CONTEXT == null);
            }
            case 3: {
                return (this.CONTRACT_ID == null);
            }
            case 4: {
                return (this.CTCV_CONV_ID == null);
            }
            case 5: {
                return (this.CTDB_CRE_DATETIME == null);
            }
            case 6: {
                return (this.CTDB_LAST_UPDATOR == null);
            }
            case 7: {
                return (this.CTDB_UPD_DATETIME == null);
            }
            case 8: {
                return (this.DTD_FILE_NAME == null);
            }
            case 9: {
                return (this.IS_PROCESSED == null);
            }
            case 10: {
                return (this.ORDER_ACTION_ID == null);
            }
            case 11: {
                return (this.RETRY_ATTEMPTS_LEFT == null);
            }
            case 12: {
                return (this.RETRY_NEXT_DATE == null);
            }
            case 13: {
                return (this.RETRY_POLICY_ID == null);
            }
            case 14: {
                return (this.STATUS == null);
            }
            case 15: {
                return (this.TRANSACTION_ID == null);
            }
            case 16: {
                return (this.TRANSACTION_TYPE == null);
            }
            case 17: {
                return (this.TYPE == null);
            }
            case 18: {
                return (this.XML_CONTENT == null);
            }
            case 19: {
                return (this.XML_EXTERNAL_ID == null);
            }
            case 20: {
                return (this.XML_FILE_DIR == null);
            }
            case 21: {
                return (this.XML_FILE_NAME == null);
            }
            case 22: {
                return (this.XML_ID == null);
            }
        }
        // Reached only for a column position outside 0..22, which the static block's check rules
        // out once the class has loaded.
        return false;
    }

    /**
     * Translates an attribute into its column position in _cols. The attribute's rank must lie
     * within _ranks, and the returned value is always one of the positions stored by the static
     * block.
     */
    private int checkRank(mellano.epi.reflect.Attribute atr) {
        int rank = atr.getRank();
        // The bounds test guards the array access; without it, a bad rank would surface as an
        // array index error and not the framework exception below.
        if (rank >= 0 && rank < _ranks.length) {
            return _ranks[rank];
        } else {
            // An out-of-range rank reports message 42 with the attribute's name, the same message
            // code getLoadTime uses.
            String msg = mellano.epi.datamanager.jdbc.Msg.def.get(
                    42, atr.getName());
            throw new mellano.epi.error.EpiIllegalArgumentException(msg);
        }
    }

}
