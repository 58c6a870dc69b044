/*
 * Maps one row of the TBROOT_SET_OS table onto nineteen typed fields and moves values between
 * those fields and JDBC calls. At class load a static block builds _ranks, which pairs each
 * reflected Attribute rank with the position of its column name in _cols. Every per-attribute
 * method goes through checkRank, which turns an attribute into that column index. setAttribute
 * copies one ResultSet column into the matching field, setParameter binds a field into a
 * PreparedStatement, and isNull reports whether a field is empty. Each instance also keeps a load
 * time that can only be raised.
 */
package mellano.oms.osorder.db;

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

public class TBROOT_SET_OS extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * The rank noted beside each field is its index in _cols and the case number used for it in
     * setAttribute, setParameter and isNull, so adding, removing or reordering a column means
     * changing all four in step.
     */
    private String ROOT_SET_ID;                             // Rank = 0

    private Timestamp CTDB_CRE_DATETIME;                    // Rank = 1

    private Timestamp CTDB_UPD_DATETIME;                    // Rank = 2

    private String CTDB_LAST_UPDATOR;                       // Rank = 3

    private String CTCV_CONV_ID;                            // Rank = 4

    private String BLOCKED_CLOSE_OA;                        // Rank = 5

    private String RE_CONTACT_CLOSED;                       // Rank = 6

    private String BLOCKED_APP;                             // Rank = 7

    private String CLOSED_OA_IND;                           // Rank = 8

    private String ISP_IND;                                 // Rank = 9

    private String CPS_IND;                                 // Rank = 10

    private String DOC_REFER_CLOSED;                        // Rank = 11

    private String BLOCKED_SEND_DOC;                        // Rank = 12

    private String RECONTACT_IND;                           // Rank = 13

    private Timestamp APPOINTMENT_DUE_DATE;                 // Rank = 14

    private String APPOINTMENT_SCREEN_URL;                  // Rank = 15

    private String NOTIFY_ISP_IND;                          // Rank = 16

    private String AMEND_DD_IND;                            // Rank = 17

    private String SN_ALLOC_ON_HOLD;                        // Rank = 18

    /**
     * Zero means no load time has been recorded yet; getLoadTime refuses to return it, and
     * setLoadTime can only move it upward.
     */
    private long _loadTime = 0L ;

    /*
     * Static mapping between declaration sequence and field columns names
     */
    private static final String[] _cols = { "ROOT_SET_ID", "CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", "CTDB_LAST_UPDATOR", "CTCV_CONV_ID", "BLOCKED_CLOSE_OA", "RE_CONTACT_CLOSED", "BLOCKED_APP", "CLOSED_OA_IND", "ISP_IND", "CPS_IND", "DOC_REFER_CLOSED", "BLOCKED_SEND_DOC", "RECONTACT_IND", "APPOINTMENT_DUE_DATE", "APPOINTMENT_SCREEN_URL", "NOTIFY_ISP_IND", "AMEND_DD_IND", "SN_ALLOC_ON_HOLD" } ;

    /*
     * Get real rank for each declared field. This is the inverse of the _cols array.
     */
    private static final int[] _ranks ;
    static {
        // Runs once when the class is initialised. An exception thrown here escapes class
        // initialisation, so a field that does not match any name in _cols makes the whole class
        // unusable rather than failing on a later call.
        Attribute[]  atrs = Attribute.getAttributes( TBROOT_SET_OS.class ) ;
        // Sized by the attribute count, so every rank reported by Attribute must lie in 0 to
        // atrs.length-1 for the store below to stay in bounds; slots never written keep the
        // default 0.
        _ranks = new int[ atrs.length ] ;
        for ( int i=0; i<atrs.length; i++ ) {
            int    origRank = atrs[ i ].getRank() ;
            // Marked -1 before the search so the check after it can tell a missing name apart from
            // a match at column index 0.
            _ranks[ origRank ] = -1 ;
            String atrName  = atrs[ i ].getName() ;
            // Matching is by name, not by position, so the reflected rank order and the order of
            // _cols may differ. For example, an attribute named ISP_IND stores 9 because _cols[9]
            // is "ISP_IND", whatever rank it reports, and the break stops at the first equal name.
            for ( int j=0; j<_cols.length; j++ ) {
                if ( atrName.equals( _cols[ j ] ) ) {
                    _ranks[ origRank ] = j ;
                    break ;
                }
            }
            // In case atrName is not found inside _cols throw an exception
            if ( _ranks[ origRank ] == -1 ) {
                // Message 54 of Msg.def is filled with the declaring class name and the attribute
                // name that had no column, and the exception aborts the rest of the loop.
                String msg = Msg.def.get( 54, atrs[ i ].getDeclaringClass().getName(), atrName ) ;
                throw new EpiIllegalStateException( msg ) ;
            }
        }
    }

    /**
     * Dependency order among types.
     * There may be also dependency order among instances.
     * Dependency order among intermediates of the same type can be determined at design time using
     * the places arrows between fields. But dependency between different types can be more complicated.
     */
    private static final int _dependencyOrder = 0;

/************************** Beginning of Accessor Methods ***************************************/
    public String getROOT_SET_ID() {
       return ROOT_SET_ID ;
    }

    public Timestamp getCTDB_CRE_DATETIME() {
       return CTDB_CRE_DATETIME ;
    }

    public Timestamp getCTDB_UPD_DATETIME() {
       return CTDB_UPD_DATETIME ;
    }

    public String getCTDB_LAST_UPDATOR() {
       return CTDB_LAST_UPDATOR ;
    }

    public String getCTCV_CONV_ID() {
       return CTCV_CONV_ID ;
    }

    public String getBLOCKED_CLOSE_OA() {
       return BLOCKED_CLOSE_OA ;
    }

    public String getRE_CONTACT_CLOSED() {
       return RE_CONTACT_CLOSED ;
    }

    public String getBLOCKED_APP() {
       return BLOCKED_APP ;
    }

    public String getCLOSED_OA_IND() {
       return CLOSED_OA_IND ;
    }

    public String getISP_IND() {
       return ISP_IND ;
    }

    public String getCPS_IND() {
       return CPS_IND ;
    }

    public String getDOC_REFER_CLOSED() {
       return DOC_REFER_CLOSED ;
    }

    public String getBLOCKED_SEND_DOC() {
       return BLOCKED_SEND_DOC ;
    }

    public String getRECONTACT_IND() {
       return RECONTACT_IND ;
    }

    public Timestamp getAPPOINTMENT_DUE_DATE() {
       return APPOINTMENT_DUE_DATE ;
    }

    public String getAPPOINTMENT_SCREEN_URL() {
       return APPOINTMENT_SCREEN_URL ;
    }

    public String getNOTIFY_ISP_IND() {
       return NOTIFY_ISP_IND ;
    }

    public String getAMEND_DD_IND() {
       return AMEND_DD_IND ;
    }

    public String getSN_ALLOC_ON_HOLD() {
       return SN_ALLOC_ON_HOLD ;
    }

    /**
     * Setters store the value exactly as given with no check; null is accepted and is later
     * written as a typed SQL NULL by setParameter and reported by isNull.
     */
    public void setROOT_SET_ID( String val ) {
       ROOT_SET_ID = val ;
    }

    public void setCTDB_CRE_DATETIME( Timestamp val ) {
       CTDB_CRE_DATETIME = val ;
    }

    public void setCTDB_UPD_DATETIME( Timestamp val ) {
       CTDB_UPD_DATETIME = val ;
    }

    public void setCTDB_LAST_UPDATOR( String val ) {
       CTDB_LAST_UPDATOR = val ;
    }

    public void setCTCV_CONV_ID( String val ) {
       CTCV_CONV_ID = val ;
    }

    public void setBLOCKED_CLOSE_OA( String val ) {
       BLOCKED_CLOSE_OA = val ;
    }

    public void setRE_CONTACT_CLOSED( String val ) {
       RE_CONTACT_CLOSED = val ;
    }

    public void setBLOCKED_APP( String val ) {
       BLOCKED_APP = val ;
    }

    public void setCLOSED_OA_IND( String val ) {
       CLOSED_OA_IND = val ;
    }

    public void setISP_IND( String val ) {
       ISP_IND = val ;
    }

    public void setCPS_IND( String val ) {
       CPS_IND = val ;
    }

    public void setDOC_REFER_CLOSED( String val ) {
       DOC_REFER_CLOSED = val ;
    }

    public void setBLOCKED_SEND_DOC( String val ) {
       BLOCKED_SEND_DOC = val ;
    }

    public void setRECONTACT_IND( String val ) {
       RECONTACT_IND = val ;
    }

    public void setAPPOINTMENT_DUE_DATE( Timestamp val ) {
       APPOINTMENT_DUE_DATE = val ;
    }

    public void setAPPOINTMENT_SCREEN_URL( String val ) {
       APPOINTMENT_SCREEN_URL = val ;
    }

    public void setNOTIFY_ISP_IND( String val ) {
       NOTIFY_ISP_IND = val ;
    }

    public void setAMEND_DD_IND( String val ) {
       AMEND_DD_IND = val ;
    }

    public void setSN_ALLOC_ON_HOLD( String val ) {
       SN_ALLOC_ON_HOLD = val ;
    }

/************************** End of Accessor Methods *********************************************/

    public long getLoadTime() {
        // Only a positive value counts as loaded; before any successful setLoadTime the field is
        // still 0 and the call throws, with message 42 naming this method.
        if ( _loadTime > 0 ) {
            return _loadTime ;
        } else {
            String msg = Msg.def.get( 42, "getLoadTime()" ) ;
            throw new EpiIllegalArgumentException( msg ) ;
        }
    }

    /**
     * The boolean result lets the caller know whether its value was taken or an equal or later
     * time was already held.
     */
    public boolean setLoadTime( long loadTime ) {

        // The strict comparison keeps the load time from going backwards. With _loadTime at 100,
        // setLoadTime(90) and setLoadTime(100) both return false and change nothing, while
        // setLoadTime(150) stores 150 and returns true. On a fresh instance a zero or negative
        // value is refused, so getLoadTime keeps throwing.
        if ( _loadTime < loadTime ) {
            _loadTime = loadTime ;
            return true ;
        } else {
            return false ;
        }
    }

    public String getTableName() { return "TBROOT_SET_OS" ; }

    public String getColumnName( Attribute atr ) {
        // Two lookups: checkRank turns the attribute rank into a column index through _ranks, then
        // _cols turns that index into the column name. An out-of-range rank throws inside
        // checkRank before _cols is touched.
        int rank = checkRank( atr ) ;
        return _cols[ rank ] ;
    }

    /**
     * Returns the static constant, 0, for every instance of this type.
     */
    public int getDependencyOrder() { return _dependencyOrder; }

    public void setAttribute( ResultSet rs, int index, Attribute atr ) throws SQLException {
        // The switch runs on the column index returned by checkRank, not on the raw attribute
        // rank. An index without a case leaves every field unchanged and raises no error.
        int rank = checkRank( atr ) ;
        switch (rank) {
            // index is the ResultSet column position chosen by the caller and goes straight to the
            // JDBC getter; it is unrelated to the rank or the column index used to pick the case.
            case 0:   ROOT_SET_ID = rs.getString( index ) ;
                      // wasNull reports on the column read just before it, so it must stay
                      // directly after the getter with no other read in between; on SQL NULL the
                      // field ends up null.
                      if ( rs.wasNull() ) {
                         ROOT_SET_ID = null ;
                      }
                      break ;
            // Timestamp fields are read with getTimestamp so the value keeps its full date and
            // time type; ranks 2 and 14 follow the same pattern.
            case 1:   CTDB_CRE_DATETIME = rs.getTimestamp( index ) ;
                      if ( rs.wasNull() ) {
                         CTDB_CRE_DATETIME = null ;
                      }
                      break ;
            case 2:   CTDB_UPD_DATETIME = rs.getTimestamp( index ) ;
                      if ( rs.wasNull() ) {
                         CTDB_UPD_DATETIME = null ;
                      }
                      break ;
            case 3:   CTDB_LAST_UPDATOR = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         CTDB_LAST_UPDATOR = null ;
                      }
                      break ;
            case 4:   CTCV_CONV_ID = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         CTCV_CONV_ID = null ;
                      }
                      break ;
            case 5:   BLOCKED_CLOSE_OA = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         BLOCKED_CLOSE_OA = null ;
                      }
                      break ;
            case 6:   RE_CONTACT_CLOSED = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         RE_CONTACT_CLOSED = null ;
                      }
                      break ;
            case 7:   BLOCKED_APP = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         BLOCKED_APP = null ;
                      }
                      break ;
            case 8:   CLOSED_OA_IND = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         CLOSED_OA_IND = null ;
                      }
                      break ;
            case 9:   ISP_IND = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         ISP_IND = null ;
                      }
                      break ;
            case 10:   CPS_IND = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         CPS_IND = null ;
                      }
                      break ;
            case 11:   DOC_REFER_CLOSED = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         DOC_REFER_CLOSED = null ;
                      }
                      break ;
            case 12:   BLOCKED_SEND_DOC = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         BLOCKED_SEND_DOC = null ;
                      }
                      break ;
            case 13:   RECONTACT_IND = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         RECONTACT_IND = null ;
                      }
                      break ;
            // Same Timestamp read and NULL handling as ranks 1 and 2, for the only other Timestamp
            // column.
            case 14:   APPOINTMENT_DUE_DATE = rs.getTimestamp( index ) ;
                      if ( rs.wasNull() ) {
                         APPOINTMENT_DUE_DATE = null ;
                      }
                      break ;
            case 15:   APPOINTMENT_SCREEN_URL = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         APPOINTMENT_SCREEN_URL = null ;
                      }
                      break ;
            case 16:   NOTIFY_ISP_IND = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         NOTIFY_ISP_IND = null ;
                      }
                      break ;
            case 17:   AMEND_DD_IND = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         AMEND_DD_IND = null ;
                      }
                      break ;
            // Last case: index 18 is the final entry of _cols, so the cases cover column indexes 0
            // to 18 and nothing beyond.
            case 18:   SN_ALLOC_ON_HOLD = rs.getString( index ) ;
                      if ( rs.wasNull() ) {
                         SN_ALLOC_ON_HOLD = null ;
                      }
                      break ;

        }
    }

    public void setParameter( PreparedStatement pstmt, int index, Attribute atr ) throws SQLException {
        // Same index-to-field routing as setAttribute, in the write direction: the chosen field is
        // bound to parameter position index of the statement.
        int rank = checkRank( atr ) ;
        switch (rank) {
            // A null field is bound with setNull, which requires a SQL type code; VARCHAR is used
            // for String fields and TIMESTAMP for Timestamp fields, so the type must change here
            // if a field's Java type changes.
            case 0:    if ( ROOT_SET_ID == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, ROOT_SET_ID ) ;
                       }
                       break ;
            // Timestamp fields differ from the String ones only in the type code passed to setNull
            // and in using setTimestamp for a value.
            case 1:    if ( CTDB_CRE_DATETIME == null ) {
                          pstmt.setNull( index, Types.TIMESTAMP ) ;
                       } else {
                          pstmt.setTimestamp( index, CTDB_CRE_DATETIME ) ;
                       }
                       break ;
            case 2:    if ( CTDB_UPD_DATETIME == null ) {
                          pstmt.setNull( index, Types.TIMESTAMP ) ;
                       } else {
                          pstmt.setTimestamp( index, CTDB_UPD_DATETIME ) ;
                       }
                       break ;
            case 3:    if ( CTDB_LAST_UPDATOR == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, CTDB_LAST_UPDATOR ) ;
                       }
                       break ;
            case 4:    if ( CTCV_CONV_ID == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, CTCV_CONV_ID ) ;
                       }
                       break ;
            case 5:    if ( BLOCKED_CLOSE_OA == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, BLOCKED_CLOSE_OA ) ;
                       }
                       break ;
            case 6:    if ( RE_CONTACT_CLOSED == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, RE_CONTACT_CLOSED ) ;
                       }
                       break ;
            case 7:    if ( BLOCKED_APP == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, BLOCKED_APP ) ;
                       }
                       break ;
            case 8:    if ( CLOSED_OA_IND == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, CLOSED_OA_IND ) ;
                       }
                       break ;
            case 9:    if ( ISP_IND == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, ISP_IND ) ;
                       }
                       break ;
            case 10:    if ( CPS_IND == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, CPS_IND ) ;
                       }
                       break ;
            case 11:    if ( DOC_REFER_CLOSED == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, DOC_REFER_CLOSED ) ;
                       }
                       break ;
            case 12:    if ( BLOCKED_SEND_DOC == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, BLOCKED_SEND_DOC ) ;
                       }
                       break ;
            case 13:    if ( RECONTACT_IND == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, RECONTACT_IND ) ;
                       }
                       break ;
            // Same Timestamp binding as ranks 1 and 2, with TIMESTAMP as the type code for a null
            // value.
            case 14:    if ( APPOINTMENT_DUE_DATE == null ) {
                          pstmt.setNull( index, Types.TIMESTAMP ) ;
                       } else {
                          pstmt.setTimestamp( index, APPOINTMENT_DUE_DATE ) ;
                       }
                       break ;
            case 15:    if ( APPOINTMENT_SCREEN_URL == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, APPOINTMENT_SCREEN_URL ) ;
                       }
                       break ;
            case 16:    if ( NOTIFY_ISP_IND == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, NOTIFY_ISP_IND ) ;
                       }
                       break ;
            case 17:    if ( AMEND_DD_IND == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, AMEND_DD_IND ) ;
                       }
                       break ;
            // Last case, matching the final entry of _cols. An index with no case binds nothing,
            // so the parameter at index stays unset.
            case 18:    if ( SN_ALLOC_ON_HOLD == null ) {
                          pstmt.setNull( index, Types.VARCHAR ) ;
                       } else {
                          pstmt.setString( index, SN_ALLOC_ON_HOLD ) ;
                       }
                       break ;

        }
    }

    public boolean isNull( Attribute atr ) {
        // Reports whether the field mapped to this attribute currently holds null, with the same
        // routing through checkRank as the read and write methods.
        int rank = checkRank( atr ) ;
        switch (rank) {
            case 0: return ROOT_SET_ID == null ;
            case 1: return CTDB_CRE_DATETIME == null ;
            case 2: return CTDB_UPD_DATETIME == null ;
            case 3: return CTDB_LAST_UPDATOR == null ;
            case 4: return CTCV_CONV_ID == null ;
            case 5: return BLOCKED_CLOSE_OA == null ;
            case 6: return RE_CONTACT_CLOSED == null ;
            case 7: return BLOCKED_APP == null ;
            case 8: return CLOSED_OA_IND == null ;
            case 9: return ISP_IND == null ;
            case 10: return CPS_IND == null ;
            case 11: return DOC_REFER_CLOSED == null ;
            case 12: return BLOCKED_SEND_DOC == null ;
            case 13: return RECONTACT_IND == null ;
            case 14: return APPOINTMENT_DUE_DATE == null ;
            case 15: return APPOINTMENT_SCREEN_URL == null ;
            case 16: return NOTIFY_ISP_IND == null ;
            case 17: return AMEND_DD_IND == null ;
            case 18: return SN_ALLOC_ON_HOLD == null ;
        }
        // Reached only when the column index has no case; the method then answers false, meaning
        // not null, instead of throwing.
        return false;
    }

    private int checkRank( Attribute atr ) {
        // Only the attribute's rank is range-checked here. A rank from 0 to _ranks.length-1
        // returns whatever _ranks holds for it, the column index found for that rank by the static
        // block, or the default 0 for a slot it never wrote.
        int rank = atr.getRank() ;
        if ( rank >= 0  &&  rank < _ranks.length ) {
            // Now from rank to column name
            return _ranks[ rank ] ;
        } else {
            // Message 42 is filled with the attribute name, and the exception ends the calling
            // method before any field or statement is touched.
            String msg = Msg.def.get( 42, atr.getName() ) ;
            throw new EpiIllegalArgumentException( msg ) ;
        }
    }

}
