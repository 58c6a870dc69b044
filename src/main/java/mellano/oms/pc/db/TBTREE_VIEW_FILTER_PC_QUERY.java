/*
 * Holds one row of a select over TBTREE_VIEW_FILTER_PC and TBFILTER, and moves its 24 column
 * values between JDBC statements and per-instance fields. Callers identify a column by an
 * Attribute; checkRank turns the attribute's native rank into a position in _atrs through the
 * static _ranks table, which the static block builds once at class load. That position picks the
 * qualified column name from _cols and the case in the switches of setAttribute, setParameter and
 * isNull. The field values and _loadTime belong to each instance, while _ranks, _atrs and _cols
 * are shared by all instances. getLoadTime succeeds only after setLoadTime has stored a positive
 * value.
 */
package mellano.oms.pc.db;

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

// ---------------------------------------------------------------------------
// Columns and tables of the following query:
// select TBTREE_VIEW_FILTER_PC.FILTER_ID,
//        TBTREE_VIEW_FILTER_PC.CTDB_CRE_DATETIME,
//        TBTREE_VIEW_FILTER_PC.CTDB_UPD_DATETIME,
//        TBTREE_VIEW_FILTER_PC.CTCV_CONV_ID,
//        TBTREE_VIEW_FILTER_PC.CTDB_LAST_UPDATOR,
//        TBTREE_VIEW_FILTER_PC.ITEM_TYPE, TBTREE_VIEW_FILTER_PC.NAME,
//        TBTREE_VIEW_FILTER_PC.FROM_DATE, TBTREE_VIEW_FILTER_PC.TO_DATE,
//        TBTREE_VIEW_FILTER_PC.CATEGORY_NAMES,
//        TBTREE_VIEW_FILTER_PC.CONTACT_NAMES,
//        TBTREE_VIEW_FILTER_PC.CHARGE_EVENTS,
//        TBTREE_VIEW_FILTER_PC.CONTAINING_ITEMS,
//        TBTREE_VIEW_FILTER_PC.OFFER_CATEGORY,
//        TBTREE_VIEW_FILTER_PC.OFFER_TYPE,
//        TBTREE_VIEW_FILTER_PC.IMPL_COMP_ID,
//        TBTREE_VIEW_FILTER_PC.NOT_SEL_OFFERS,
//        TBTREE_VIEW_FILTER_PC.PROP_NAMES_VALUES,
//        TBTREE_VIEW_FILTER_PC.ENTITY_TYPE,
//        TBTREE_VIEW_FILTER_PC.SALES_CHANNEL, TBFILTER.FILTER_NAME,
//        TBFILTER.ROLE_ID, TBFILTER.ORG_OWNER_ID, TBFILTER.FILTER_DESCRIPTION
// from TBTREE_VIEW_FILTER_PC, TBFILTER
// ---------------------------------------------------------------------------
public class TBTREE_VIEW_FILTER_PC_QUERY implements JdbcIntermediate {

  // ----------------------------------------
  // See also the static code below all methods.
  // ----------------------------------------
  private static final int[] _ranks;    // calculated from _atrs
  /**
   * Attribute names in positional order. The static block matches each reflected attribute name
   * against this list, and a match's index becomes the case number used by every switch below.
   * Reordering or inserting here without doing the same in _cols and in all three switches binds
   * or reads the wrong column.
   */
  private static final String[] _atrs = {
    "FILTER_ID",
    "CTDB_CRE_DATETIME", 
    "CTDB_UPD_DATETIME",
    "CTCV_CONV_ID",
    "CTDB_LAST_UPDATOR",
    "ITEM_TYPE",
    "NAME",
    "FROM_DATE",
    "TO_DATE",
    "CATEGORY_NAMES",
    "CONTACT_NAMES", 
    "CHARGE_EVENTS",
    "CONTAINING_ITEMS",
    "OFFER_CATEGORY",
    "OFFER_TYPE",
    "IMPL_COMP_ID",
    "NOT_SEL_OFFERS",
    "PROP_NAMES_VALUES",    
    "ENTITY_TYPE",
    "SALES_CHANNEL",
    "FILTER_NAME",
    "ROLE_ID",
    "ORG_OWNER_ID",
    "FILTER_DESCRIPTION"

  };

  /**
   * Qualified column names, where position j belongs to the attribute at _atrs[j]; getColumnName
   * reads this array only by that shared index.
   */
  private static final String[] _cols = {
    "TBTREE_VIEW_FILTER_PC.FILTER_ID",
    "TBTREE_VIEW_FILTER_PC.CTDB_CRE_DATETIME", 
    "TBTREE_VIEW_FILTER_PC.CTDB_UPD_DATETIME",
    "TBTREE_VIEW_FILTER_PC.CTCV_CONV_ID",
    "TBTREE_VIEW_FILTER_PC.CTDB_LAST_UPDATOR",
    "TBTREE_VIEW_FILTER_PC.ITEM_TYPE",
    "TBTREE_VIEW_FILTER_PC.NAME",
    "TBTREE_VIEW_FILTER_PC.FROM_DATE",
    "TBTREE_VIEW_FILTER_PC.TO_DATE",
    "TBTREE_VIEW_FILTER_PC.CATEGORY_NAMES",
    "TBTREE_VIEW_FILTER_PC.CONTACT_NAMES", 
    "TBTREE_VIEW_FILTER_PC.CHARGE_EVENTS",
    "TBTREE_VIEW_FILTER_PC.CONTAINING_ITEMS",
    "TBTREE_VIEW_FILTER_PC.OFFER_CATEGORY",
    "TBTREE_VIEW_FILTER_PC.OFFER_TYPE",
    "TBTREE_VIEW_FILTER_PC.IMPL_COMP_ID",
    "TBTREE_VIEW_FILTER_PC.NOT_SEL_OFFERS",
    "TBTREE_VIEW_FILTER_PC.PROP_NAMES_VALUES",    
    "TBTREE_VIEW_FILTER_PC.ENTITY_TYPE",
    "TBTREE_VIEW_FILTER_PC.SALES_CHANNEL",
    "TBFILTER.FILTER_NAME",
    "TBFILTER.ROLE_ID",
    "TBFILTER.ORG_OWNER_ID",
    "TBFILTER.FILTER_DESCRIPTION"

  };

  /**
   * Each field holds one column value, with null standing for SQL NULL; the four date/time columns
   * are Timestamp and the other twenty are String, which decides the JDBC getter and setter used
   * for each case.
   */
  private String FILTER_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private Timestamp CTDB_UPD_DATETIME;
  private String CTCV_CONV_ID;
  private String CTDB_LAST_UPDATOR;
  private String ITEM_TYPE;
  private String NAME;
  private Timestamp FROM_DATE;  
  private Timestamp TO_DATE;
  private String CATEGORY_NAMES;
  private String CONTACT_NAMES;
  private String CHARGE_EVENTS;
  private String CONTAINING_ITEMS;
  private String OFFER_CATEGORY;
  private String OFFER_TYPE;   
  private String IMPL_COMP_ID;
  private String NOT_SEL_OFFERS;
  private String PROP_NAMES_VALUES;
  private String ENTITY_TYPE;
  private String SALES_CHANNEL;
  private String FILTER_NAME;
  private String ROLE_ID;
  private String ORG_OWNER_ID;
  private String FILTER_DESCRIPTION;
  

  /**
   * Plain accessors that return the stored field as is, including null when the column was SQL
   * NULL or never set.
   */
  public String getFILTER_ID() { return FILTER_ID; }
  public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
  public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
  public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
  public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
  public String getITEM_TYPE() { return ITEM_TYPE; }
  public String getNAME() { return NAME; }
  public Timestamp getFROM_DATE() { return FROM_DATE; }
  public Timestamp getTO_DATE() { return TO_DATE; }
  public String getCATEGORY_NAMES() { return CATEGORY_NAMES; }
  public String getCONTACT_NAMES() { return CONTACT_NAMES; }
  public String getCHARGE_EVENTS() { return CHARGE_EVENTS; }
  public String getCONTAINING_ITEMS() { return CONTAINING_ITEMS; }
  public String getOFFER_CATEGORY() { return OFFER_CATEGORY; }
  public String getOFFER_TYPE() { return OFFER_TYPE; }
  public String getIMPL_COMP_ID() { return IMPL_COMP_ID; }
  public String getNOT_SEL_OFFERS() { return NOT_SEL_OFFERS; }
  public String getPROP_NAMES_VALUES() { return PROP_NAMES_VALUES; }
  public String getENTITY_TYPE() { return ENTITY_TYPE; }
  public String getSALES_CHANNEL() { return SALES_CHANNEL; }
  public String getFILTER_NAME() { return FILTER_NAME; }
  public String getROLE_ID() { return ROLE_ID; }
  public String getORG_OWNER_ID() { return ORG_OWNER_ID; }
  public String getFILTER_DESCRIPTION() { return FILTER_DESCRIPTION; }
  

  /**
   * Plain mutators with no checking; whatever is stored here, null included, is what setParameter
   * later binds and what isNull reports.
   */
  public void setFILTER_ID(String val) { FILTER_ID = val; }
  public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
  public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
  public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
  public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
  public void setITEM_TYPE(String val) { ITEM_TYPE = val; }
  public void setNAME(String val) { NAME = val; }
  public void setFROM_DATE(Timestamp val) { FROM_DATE = val; }
  public void setTO_DATE(Timestamp val) { TO_DATE = val; }
  public void setCATEGORY_NAMES(String val) { CATEGORY_NAMES = val; }
  public void setCONTACT_NAMES(String val) { CONTACT_NAMES = val; }
  public void setCHARGE_EVENTS(String val) { CHARGE_EVENTS = val; }
  public void setCONTAINING_ITEMS(String val) { CONTAINING_ITEMS = val; }
  public void setOFFER_CATEGORY(String val) { OFFER_CATEGORY = val; }
  public void setOFFER_TYPE(String val) { OFFER_TYPE = val; }
  public void setIMPL_COMP_ID(String val) { IMPL_COMP_ID = val; }
  public void setNOT_SEL_OFFERS(String val) { NOT_SEL_OFFERS = val; }
  public void setPROP_NAMES_VALUES(String val) { PROP_NAMES_VALUES = val; }
  public void setENTITY_TYPE(String val) { ENTITY_TYPE = val; }
  public void setSALES_CHANNEL(String val) { SALES_CHANNEL = val; }
  public void setFILTER_NAME(String val) { FILTER_NAME = val; }
  public void setROLE_ID(String val) { ROLE_ID = val; }
  public void setORG_OWNER_ID(String val) { ORG_OWNER_ID = val; }
  public void setFILTER_DESCRIPTION(String val) { FILTER_DESCRIPTION = val; }
  

  // ----------------------------------------
  // Return the table name affected by this query.
  // ----------------------------------------
  public String getTableName() {
    // Both tables come back as one comma-separated string, in the same order as the from clause in
    // the header comment.
    return "TBTREE_VIEW_FILTER_PC, TBFILTER";
  }

  // ----------------------------------------
  // Return one of the strings from the _cols private var.
  // The requested string is selected out of the strings
  // array according to the attribute's rank.
  // ----------------------------------------
  public String getColumnName(Attribute atr) {
    // checkRank throws for an out-of-range rank before _cols is indexed. For example, if
    // FILTER_NAME's native rank were 3, _ranks[3] would be 20 and this returns
    // "TBFILTER.FILTER_NAME".
    int rank = checkRank(atr);
    return _cols[rank];
  }

  // ----------------------------------------
  // Order in which this intermediate is loaded relative to
  // other loaders; this query depends on no other object.
  // ----------------------------------------
  public int getDependencyOrder() {
    // A constant 0; no field or other object affects the value.
    return 0;
  }

  // ----------------------------------------
  // Set the value of the specified attribute
  // in the specified index from the given ResultSet.
  // The assignment is done according to the attribute's type -
  // String, Timestamp.
  // ----------------------------------------
  public void setAttribute(ResultSet rs, int index, 
                           Attribute atr) throws SQLException {
    // index is the JDBC column position in the ResultSet (starting at 1), while rank only chooses
    // which field receives the value; the two need not be equal.
    int rank = checkRank(atr);
    switch (rank) {
      // Each case reads with the getter that matches the field's type and then checks wasNull.
      // wasNull reports on the column most recently read, so the check has to follow its getter
      // directly.
      case 0 :
        FILTER_ID = rs.getString(index);
        if (rs.wasNull()) FILTER_ID = null;
        break;
      // Timestamp columns go through getTimestamp, which keeps the driver's timestamp value
      // without any text conversion.
      case 1 :
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()) CTDB_CRE_DATETIME = null;
        break;
      case 2 :
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()) CTDB_UPD_DATETIME = null;
        break;
      case 3 :
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull()) CTCV_CONV_ID = null;
        break;
      case 4 :
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
        break;
      case 5 :
        ITEM_TYPE = rs.getString(index);
        if (rs.wasNull()) ITEM_TYPE = null;
        break;
      case 6 :
        NAME = rs.getString(index);
        if (rs.wasNull()) NAME = null;
        break;
      case 7 :
        FROM_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) FROM_DATE = null;
       break;
      case 8 :
    	  TO_DATE = rs.getTimestamp(index);
          if (rs.wasNull()) TO_DATE = null;
         break;
      case 9 :
    	  CATEGORY_NAMES = rs.getString(index);
          if (rs.wasNull()) CATEGORY_NAMES = null;
        break;
      case 10 :
    	  CONTACT_NAMES = rs.getString(index);
          if (rs.wasNull()) CONTACT_NAMES = null;
         break;
      case 11 :
    	  CHARGE_EVENTS = rs.getString(index);
          if (rs.wasNull()) CHARGE_EVENTS = null;
          break;
      case 12 :
    	  CONTAINING_ITEMS = rs.getString(index);
          if (rs.wasNull()) CONTAINING_ITEMS = null;
         break;
      case 13 :
    	  OFFER_CATEGORY = rs.getString(index);
          if (rs.wasNull()) OFFER_CATEGORY = null;
        break;
      case 14 :
    	  OFFER_TYPE = rs.getString(index);
          if (rs.wasNull()) OFFER_TYPE = null;
          break;
      case 15 :
    	  IMPL_COMP_ID = rs.getString(index);
          if (rs.wasNull()) IMPL_COMP_ID = null;
        break;
      case 16 :
    	  NOT_SEL_OFFERS = rs.getString(index);
          if (rs.wasNull()) NOT_SEL_OFFERS = null;
          break;
      case 17 :
    	  PROP_NAMES_VALUES = rs.getString(index);
          if (rs.wasNull()) PROP_NAMES_VALUES = null;
          break;
      case 18 :
    	  ENTITY_TYPE = rs.getString(index);
          if (rs.wasNull()) ENTITY_TYPE = null;
          break;
      case 19 :
    	  SALES_CHANNEL = rs.getString(index);
          if (rs.wasNull()) SALES_CHANNEL = null;
          break;
      // Cases 20 to 23 fill the columns taken from TBFILTER; from here on they are read exactly
      // like the view's columns.
      case 20 :
    	  FILTER_NAME = rs.getString(index);
          if (rs.wasNull()) FILTER_NAME = null;
          break;
      case 21 :
    	  ROLE_ID = rs.getString(index);
          if (rs.wasNull()) ROLE_ID = null;
          break;
      case 22 :
    	  ORG_OWNER_ID = rs.getString(index);
          if (rs.wasNull()) ORG_OWNER_ID = null;
          break;
      case 23 :
    	  FILTER_DESCRIPTION = rs.getString(index);
          if (rs.wasNull()) FILTER_DESCRIPTION = null;
          break;
    }
  }

  // ----------------------------------------
  // Set the value of the specified attribute
  // in the specified index of the given PreparedStatement.
  // The assignment is done according to the attribute's type -
  // String, Timestamp.
  // ----------------------------------------
  public void setParameter(PreparedStatement pstmt, int index, 
                           Attribute atr) throws SQLException {
    // Binds the field for the given attribute at JDBC parameter position index; the cases mirror
    // setAttribute, so a value read in can be written back unchanged.
    int rank = checkRank(atr);
    switch (rank) {
      case 0 :
        // A null field is bound with setNull and an explicit SQL type instead of setString(null),
        // so the driver gets the column type even when there is no value.
        if (FILTER_ID == null) {
          pstmt.setNull(index, Types.VARCHAR); // (12)
        }
        else {
          pstmt.setString(index, FILTER_ID);
        }
        break;
      case 1 :
        // Timestamp fields pass Types.TIMESTAMP to setNull, while the String fields pass
        // Types.VARCHAR.
        if (CTDB_CRE_DATETIME == null) {
          pstmt.setNull(index, Types.TIMESTAMP); // (93)
        }
        else {
          pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        }
        break;
      case 2 :
        if (CTDB_UPD_DATETIME == null) {
          pstmt.setNull(index, Types.TIMESTAMP); // (93)
        }
        else {
          pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        }
        break;
      case 3 :
        if (CTCV_CONV_ID == null) {
          pstmt.setNull(index, Types.VARCHAR); // (12)
        }
        else {
          pstmt.setString(index, CTCV_CONV_ID);
        }
        break;
      case 4 :
        if (CTDB_LAST_UPDATOR == null) {
          pstmt.setNull(index, Types.VARCHAR); // (12)
        }
        else {
          pstmt.setString(index, CTDB_LAST_UPDATOR);
        }
        break;
      case 5 :
        if (ITEM_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR); // (12)
        }
        else {
          pstmt.setString(index, ITEM_TYPE);
        }
        break;
      case 6 :
        if (NAME == null) {
          pstmt.setNull(index, Types.VARCHAR); // (12)
        }
        else {
          pstmt.setString(index, NAME);
        }
        break;
      case 7 :
        if (FROM_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP); // (93)
        }
        else {
          pstmt.setTimestamp(index, FROM_DATE);
        }
        break;
      case 8 :
        if (TO_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP); // (93)
        }
        else {
          pstmt.setTimestamp(index, TO_DATE);
        }
        break;
      case 9 :
          if (CATEGORY_NAMES == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, CATEGORY_NAMES);
          }
          break;
      case 10:
          if (CONTACT_NAMES == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, CONTACT_NAMES);
          }
          break;
      case 11:
          if (CHARGE_EVENTS == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, CHARGE_EVENTS);
          }
          break;
      case 12:
          if (CONTAINING_ITEMS == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, CONTAINING_ITEMS);
          }
          break;
      case 13:
          if (OFFER_CATEGORY == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, OFFER_CATEGORY);
          }
          break;
      case 14:
          if (OFFER_TYPE == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, OFFER_TYPE);
          }
          break;
      case 15:
          if (IMPL_COMP_ID == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, IMPL_COMP_ID);
          }
          break;
      case 16:
          if (NOT_SEL_OFFERS == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, NOT_SEL_OFFERS);
          }
          break;
      case 17:
          if (PROP_NAMES_VALUES == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, PROP_NAMES_VALUES);
          }
          break;
      case 18:
          if (ENTITY_TYPE == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, ENTITY_TYPE);
          }
          break;
      case 19:
          if (SALES_CHANNEL == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, SALES_CHANNEL);
          }
          break;
      // FILTER_NAME and the three cases after it bind TBFILTER columns, and the same null rule
      // applies to them.
      case 20:
          if (FILTER_NAME == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, FILTER_NAME);
          }
          break;
      case 21:
          if (ROLE_ID == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else { 
            pstmt.setString(index, ROLE_ID);
          }
          break;
      case 22:
          if (ORG_OWNER_ID == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {
            pstmt.setString(index, ORG_OWNER_ID);
          }
          break;
      case 23:
          if (FILTER_DESCRIPTION == null) {
            pstmt.setNull(index, Types.VARCHAR); // (12)
          }
          else {  
            pstmt.setString(index, FILTER_DESCRIPTION);
          }
          break;
    }
  }

  // ----------------------------------------
  // Return whether the value of the specified attribute is null.
  // ----------------------------------------
  public boolean isNull(Attribute atr) {
    // The answer comes straight from the field and not from the database, so it reflects the last
    // setAttribute or setter call on this instance.
    int rank = checkRank(atr);
    switch (rank) {
      case 0 :
        return (FILTER_ID == null);
      case 1 :
        return (CTDB_CRE_DATETIME == null);
      case 2 :
        return (CTDB_UPD_DATETIME == null);
      case 3 :
        return (CTCV_CONV_ID == null);
      case 4 :
        return (CTDB_LAST_UPDATOR == null);
      case 5 :
        return (ITEM_TYPE == null);
      case 6 :
        return (NAME == null);
      case 7 :
        return (FROM_DATE == null);
      case 8 :
        return (TO_DATE == null);
      case 9 :
          return (CATEGORY_NAMES == null);
      case 10 :
          return (CONTACT_NAMES == null);
      case 11 :
          return (CHARGE_EVENTS == null);
      case 12 :
          return (CONTAINING_ITEMS == null);
      case 13 :
          return (OFFER_CATEGORY == null);
      case 14 :
          return (OFFER_TYPE == null);
      case 15 :
          return (IMPL_COMP_ID == null);
      case 16 :
          return (NOT_SEL_OFFERS == null);
      case 17 :
          return (PROP_NAMES_VALUES == null);
      case 18 :
          return (ENTITY_TYPE == null);
      case 19 :
          return (SALES_CHANNEL == null);
      case 20 :
          return (FILTER_NAME == null);
      case 21 :
          return (ROLE_ID == null);
      case 22 :
          return (ORG_OWNER_ID == null);
      case 23 :
          return (FILTER_DESCRIPTION == null);
    }
    // The switch has no default branch, so Java needs a return after it; with _atrs holding 24
    // names, checkRank yields 0 to 23, and each such value already returns inside the switch.
    return false;
  }

  // ----------------------------------------
  // Return the rank that matches the given attribute's rank
  // according to the _ranks static array.
  // The attribute's rank is used as an index in _ranks.
  // ----------------------------------------
  private int checkRank(Attribute atr) {
    // The native rank indexes _ranks directly, so it must lie in 0 to _ranks.length - 1. Any other
    // value is rejected here with message 42 and the attribute's name instead of raising an array
    // index error.
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    // The result is the position in _atrs and _cols, not the native rank. For example, a native
    // rank of 5 whose attribute is named NAME maps to 6.
    return _ranks[rank];
  }

  // ----------------------------------------
  // Used by the setLoadTime and getLoadTime methods only.
  // ----------------------------------------
  private long _loadTime = 0;

  // ----------------------------------------
  // Static initialization:
  // Initialize the static _ranks array according to
  // the class's declared attributes and the ranks they imply.
  // The _ranks array is used as the Intermediate's native
  // attribute ranks. It's easier to maintain the ranks this way
  // in case anything (attribute name, column name etc.)
  // is changed.
  // The order of the strings in _atrs must be aligned with
  // the order of the strings in _cols.
  // ----------------------------------------
  static {
    // Static initializers run in textual order, so _atrs and _cols, declared above, already hold
    // their values here; this block has to stay below them. Attribute.getAttributes is given this
    // class, and the loop expects each returned attribute's rank to lie in 0 to atrs.length - 1,
    // since that rank indexes _ranks.
    Attribute[] atrs = Attribute.getAttributes(TBTREE_VIEW_FILTER_PC_QUERY.class);
    _ranks = new int[atrs.length];
    for (int i=0; i<atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // -1 marks the entry as unmatched until the search below finds the name. It has to be set
      // for each attribute before the search, because a freshly created int array holds 0, which
      // is a valid position.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j=0; j<_atrs.length; j++) {
        // The comparison is exact and case-sensitive, and the break keeps the first match if a
        // name were listed twice.
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // An attribute with no entry in _atrs aborts class initialization with message 54, naming
      // the declaring class and the attribute. The class then cannot be used at all, rather than
      // failing later on a lookup.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, 
                                 atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  // --------------------------------
  // Return the _loadTime field (see also setLoadTime).
  // --------------------------------
  public long getLoadTime() {
    // Only a positive value counts as set. With the initial 0, or if setLoadTime was only ever
    // given zero or negative values, this throws message 42 naming getLoadTime().
    if (_loadTime > 0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  // --------------------------------
  // Keep the given long value as the load time
  // in case that it's greater than the load
  // time that is currently stored.
  // Return true in case that the stored load time
  // was changed.
  // --------------------------------
  public boolean setLoadTime(long loadTime) {
    // The stored time only moves forward: with 100 stored, setLoadTime(50) returns false and keeps
    // 100, and setLoadTime(200) stores 200 and returns true. Passing an equal value also returns
    // false.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

}
