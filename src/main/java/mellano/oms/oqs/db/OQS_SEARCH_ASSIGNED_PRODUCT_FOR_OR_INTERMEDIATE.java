/*
 * Holds one row of an order search as typed fields and moves values between that row and JDBC. The
 * query constant joins four aliases of TBAP_ITEM with name, catalog, price plan, order and order
 * action tables, keeps only catalog items whose ITEM_TYPE is 'CO', and selects 31 aliased columns.
 * At class load the static block maps each reflected Attribute's rank to the position of its name
 * in _cols. checkRank turns any Attribute into that position, and setAttribute, setParameter,
 * isNull and getColumnName all use it as a switch key or array index. The load time only moves
 * forward and must be set to a positive value before it can be read.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Through the JdbcIntermediate methods, callers fill, bind and test fields by Attribute rather
 * than through the named accessors. Each such call goes through checkRank first, so every one of
 * them depends on the mapping built in the static block.
 */
public class OQS_SEARCH_ASSIGNED_PRODUCT_FOR_OR_INTERMEDIATE implements JdbcIntermediate
{
   // ------------------------------------------------
   // Query for loading this intermediate
   // ------------------------------------------------
   public static final String atch__OQS_SEARCH_ASSIGNED_PRODUCT_FOR_OR_INTERMEDIATE__Query = 
           "select " +
               "ap.ap_id comp_ap_id, " +
               "ap.ap_version_id comp_ap_version_id, " +
               "ap.service_type comp_service_type, " +
               "ap.item_def_id comp_item_def_id, " +
               "ap.item_def_ver comp_item_def_ver, " +
               "ap.start_date comp_start_date, " +
               "ap.end_date comp_end_date, " +
               "ap.service_id comp_service_id, " +
               "ap.site_id comp_site_id, " +
               "ap.instal_address_id comp_instal_address_id, " +
               "ap.STATE COMP_STATE, " +
               "ap_main.ap_id main_ap_id, " +
               "ap_main.ap_version_id main_ap_version_id, " +
               "ap_main.customer_id main_customer_id, " +
               "ap_main.subscriber_id main_subscriber_id, " +
               "ap_main.start_date main_start_date, " +
               "ap_main.service_type main_service_type, " +
               "ap_main.status main_status, " +
               "ap_main.sub_status main_sub_status, " +
               "ap.status comp_status, " +
               "ap.sub_status AS comp_sub_status, " +
               "ap_main.service_id main_service_id, " +
               "ap_main.site_id main_site_id, " +
               "ap_main.instal_address_id main_instal_address_id, " +
               "off_name.name_text offer_main_name_text, " +
               "ap_cat.caption main_caption, " +
               "ap_name.name_text main_name_text, " +
               "pp_name.name_text pricing_name_text, " +
               "ord.reference_number order_reference_number, " +
               "oa.reference_number order_action_reference_number, " +
               "oa.action_type order_action_action_type " +
           "from " +
               "TBAP_ITEM ap, " + 
               "TBAP_ITEM ap_main, " + 
               "TBAP_ITEM offer, " +
               "TBAP_ITEM pp, " +
               "TBNAME off_name, " +
               "TBCATALOG_ITEM ap_cat, " + 
               "TBNAME ap_name, " +
               "TBPRICE_PLAN pp_cat, " +
               "TBNAME pp_name, " + 
               "TBORDER ord, " + 
               "TBORDER_ACTION oa " +
           "where " + 
               "ord.order_unit_id = oa.order_id " + 
               "AND oa.ap_id = ap_main.ap_id " + 
               "AND oa.ap_version_id = ap_main.ap_version_id " +
               "AND ap.main_item_id = ap_main.ap_id " + 
               "AND ap_main.ap_id_dominant = offer.ap_id " + 
               "AND offer.item_def_id = off_name.cid " +
               "AND offer.item_def_ver = off_name.pcversion_id " +
               "AND ap.item_def_id = ap_cat.cid " + 
               "AND ap.item_def_ver = ap_cat.pcversion_id " +
               "AND ap_cat.ITEM_TYPE = 'CO' " +
               "AND ap.item_def_id = ap_name.cid " +
               "AND ap.item_def_ver = ap_name.pcversion_id " + 
               "AND ap.ap_id = pp.ap_id_dominant " +
               "AND pp.item_def_id = pp_cat.cid " +
               "AND pp.item_def_ver = pp_cat.pcversion_id " +
               "AND pp_cat.cid = pp_name.cid " +
               "AND pp_cat.pcversion_id = pp_name.pcversion_id";

    // ---- Internal fields


   private static final int[] _ranks;
   /**
    * Column aliases in the same order as the query's select list, written in upper case. A name's
    * index here is the case number used in every switch below: COMP_STATE is index 10 and
    * ORDER_ACTION_ACTION_TYPE is index 30. Reordering, inserting or removing an entry shifts the
    * meaning of every later case in setAttribute, setParameter and isNull. All three switches
    * would then need the same change, or values would land in the wrong fields.
    */
   private static final String[] _cols = 
             
   {
      "COMP_AP_ID",
      "COMP_AP_VERSION_ID",
      "COMP_SERVICE_TYPE",
      "COMP_ITEM_DEF_ID",
      "COMP_ITEM_DEF_VER",
      "COMP_START_DATE",
      "COMP_END_DATE",
      "COMP_SERVICE_ID",
      "COMP_SITE_ID",
      "COMP_INSTAL_ADDRESS_ID",
      "COMP_STATE",
      "MAIN_AP_ID",
      "MAIN_AP_VERSION_ID",
      "MAIN_CUSTOMER_ID",
      "MAIN_SUBSCRIBER_ID",
      "MAIN_START_DATE",
      "MAIN_SERVICE_TYPE",
      "MAIN_STATUS",
      "MAIN_SUB_STATUS",
      "COMP_STATUS",
      "COMP_SUB_STATUS",
      "MAIN_SERVICE_ID",
      "MAIN_SITE_ID",
      "MAIN_INSTAL_ADDRESS_ID",
      "OFFER_MAIN_NAME_TEXT",
      "MAIN_CAPTION",
      "MAIN_NAME_TEXT",
      "PRICING_NAME_TEXT",
      "ORDER_REFERENCE_NUMBER",
      "ORDER_ACTION_REFERENCE_NUMBER",
      "ORDER_ACTION_ACTION_TYPE"
   };    
   /**
    * Returned unchanged by getDependencyOrder; no code in this class ever changes it.
    */
   private static final int _dependencyOrder = 0;

    /**
     * Zero means no load time has been accepted yet. getLoadTime refuses to return it, and
     * setLoadTime only ever replaces it with a strictly larger value.
     */
    private long _loadTime = 0;
    /**
     * One field per entry of _cols, in the same order and with the same spelling. Each field stays
     * null until setAttribute reads its column or its setter is called. setParameter binds a null
     * field as SQL NULL, and isNull reports it as true.
     */
    private String  COMP_AP_ID;
    private String  COMP_AP_VERSION_ID;
    private String  COMP_SERVICE_TYPE;
    private String  COMP_ITEM_DEF_ID;
    /**
     * Boxed so that a SQL NULL can be kept apart from a stored 0; case 4 of setAttribute relies on
     * this.
     */
    private Integer  COMP_ITEM_DEF_VER;
    private Timestamp  COMP_START_DATE;
    private Timestamp  COMP_END_DATE;
    private String  COMP_SERVICE_ID;
    private String  COMP_SITE_ID;
    private String  COMP_INSTAL_ADDRESS_ID;
    private String  COMP_STATE;
    private String  MAIN_AP_ID;
    private String  MAIN_AP_VERSION_ID;
    private String  MAIN_CUSTOMER_ID;
    private String  MAIN_SUBSCRIBER_ID;
    private Timestamp  MAIN_START_DATE;
    private String  MAIN_SERVICE_TYPE;
    private String  MAIN_STATUS;
    private String  MAIN_SUB_STATUS;
    private String  COMP_STATUS;
    private String  COMP_SUB_STATUS;
    private String  MAIN_SERVICE_ID;
    private String  MAIN_SITE_ID;
    private String  MAIN_INSTAL_ADDRESS_ID;
    private String  OFFER_MAIN_NAME_TEXT;
    private String  MAIN_CAPTION;
    private String  MAIN_NAME_TEXT;
    private String  PRICING_NAME_TEXT;
    private String  ORDER_REFERENCE_NUMBER;
    private String  ORDER_ACTION_REFERENCE_NUMBER;
    private String  ORDER_ACTION_ACTION_TYPE;




   // --- accessors
   public String getCOMP_AP_ID()
   {        
     return COMP_AP_ID;
   }
       
   public String getCOMP_AP_VERSION_ID()
   {        
     return COMP_AP_VERSION_ID;
   }
       
   public String getCOMP_SERVICE_TYPE()
   {        
     return COMP_SERVICE_TYPE;
   }
       
   public String getCOMP_ITEM_DEF_ID()
   {        
     return COMP_ITEM_DEF_ID;
   }
       
   /**
    * Returns null, not 0, when the column was SQL NULL in the last row read by setAttribute.
    */
   public Integer getCOMP_ITEM_DEF_VER()
   {        
     return COMP_ITEM_DEF_VER;
   }
       
   public Timestamp getCOMP_START_DATE()
   {        
     return COMP_START_DATE;
   }
       
   public Timestamp getCOMP_END_DATE()
   {        
     return COMP_END_DATE;
   }
       
   public String getCOMP_SERVICE_ID()
   {        
     return COMP_SERVICE_ID;
   }
       
   public String getCOMP_SITE_ID()
   {        
     return COMP_SITE_ID;
   }
       
   public String getCOMP_INSTAL_ADDRESS_ID()
   {        
     return COMP_INSTAL_ADDRESS_ID;
   }
       
   public String getCOMP_STATE()
   {        
     return COMP_STATE;
   }
       
   public String getMAIN_AP_ID()
   {        
     return MAIN_AP_ID;
   }
       
   public String getMAIN_AP_VERSION_ID()
   {        
     return MAIN_AP_VERSION_ID;
   }
       
   public String getMAIN_CUSTOMER_ID()
   {        
     return MAIN_CUSTOMER_ID;
   }
       
   public String getMAIN_SUBSCRIBER_ID()
   {        
     return MAIN_SUBSCRIBER_ID;
   }
       
   public Timestamp getMAIN_START_DATE()
   {        
     return MAIN_START_DATE;
   }
       
   public String getMAIN_SERVICE_TYPE()
   {        
     return MAIN_SERVICE_TYPE;
   }
       
   public String getMAIN_STATUS()
   {        
     return MAIN_STATUS;
   }
       
   public String getMAIN_SUB_STATUS()
   {        
     return MAIN_SUB_STATUS;
   }
       
   public String getCOMP_STATUS()
   {        
     return COMP_STATUS;
   }
       
   public String getCOMP_SUB_STATUS()
   {        
     return COMP_SUB_STATUS;
   }
       
   public String getMAIN_SERVICE_ID()
   {        
     return MAIN_SERVICE_ID;
   }
       
   public String getMAIN_SITE_ID()
   {        
     return MAIN_SITE_ID;
   }
       
   public String getMAIN_INSTAL_ADDRESS_ID()
   {        
     return MAIN_INSTAL_ADDRESS_ID;
   }
       
   public String getOFFER_MAIN_NAME_TEXT()
   {        
     return OFFER_MAIN_NAME_TEXT;
   }
       
   public String getMAIN_CAPTION()
   {        
     return MAIN_CAPTION;
   }
       
   public String getMAIN_NAME_TEXT()
   {        
     return MAIN_NAME_TEXT;
   }
       
   public String getPRICING_NAME_TEXT()
   {        
     return PRICING_NAME_TEXT;
   }
       
   public String getORDER_REFERENCE_NUMBER()
   {        
     return ORDER_REFERENCE_NUMBER;
   }
       
   public String getORDER_ACTION_REFERENCE_NUMBER()
   {        
     return ORDER_ACTION_REFERENCE_NUMBER;
   }
       
   public String getORDER_ACTION_ACTION_TYPE()
   {        
     return ORDER_ACTION_ACTION_TYPE;
   }
       
   /**
    * Setters store the value exactly as given, with no checks or copying here. A null set this way
    * later makes isNull return true and makes setParameter bind a typed NULL.
    */
   public void setCOMP_AP_ID(String value)
   {      
      COMP_AP_ID = value;
   }
       
   public void setCOMP_AP_VERSION_ID(String value)
   {      
      COMP_AP_VERSION_ID = value;
   }
       
   public void setCOMP_SERVICE_TYPE(String value)
   {      
      COMP_SERVICE_TYPE = value;
   }
       
   public void setCOMP_ITEM_DEF_ID(String value)
   {      
      COMP_ITEM_DEF_ID = value;
   }
       
   public void setCOMP_ITEM_DEF_VER(Integer value)
   {      
      COMP_ITEM_DEF_VER = value;
   }
       
   public void setCOMP_START_DATE(Timestamp value)
   {      
      COMP_START_DATE = value;
   }
       
   public void setCOMP_END_DATE(Timestamp value)
   {      
      COMP_END_DATE = value;
   }
       
   public void setCOMP_SERVICE_ID(String value)
   {      
      COMP_SERVICE_ID = value;
   }
       
   public void setCOMP_SITE_ID(String value)
   {      
      COMP_SITE_ID = value;
   }
       
   public void setCOMP_INSTAL_ADDRESS_ID(String value)
   {      
      COMP_INSTAL_ADDRESS_ID = value;
   }
       
   public void setCOMP_STATE(String value)
   {      
      COMP_STATE = value;
   }
       
   public void setMAIN_AP_ID(String value)
   {      
      MAIN_AP_ID = value;
   }
       
   public void setMAIN_AP_VERSION_ID(String value)
   {      
      MAIN_AP_VERSION_ID = value;
   }
       
   public void setMAIN_CUSTOMER_ID(String value)
   {      
      MAIN_CUSTOMER_ID = value;
   }
       
   public void setMAIN_SUBSCRIBER_ID(String value)
   {      
      MAIN_SUBSCRIBER_ID = value;
   }
       
   public void setMAIN_START_DATE(Timestamp value)
   {      
      MAIN_START_DATE = value;
   }
       
   public void setMAIN_SERVICE_TYPE(String value)
   {      
      MAIN_SERVICE_TYPE = value;
   }
       
   public void setMAIN_STATUS(String value)
   {      
      MAIN_STATUS = value;
   }
       
   public void setMAIN_SUB_STATUS(String value)
   {      
      MAIN_SUB_STATUS = value;
   }
       
   public void setCOMP_STATUS(String value)
   {      
      COMP_STATUS = value;
   }
       
   public void setCOMP_SUB_STATUS(String value)
   {      
      COMP_SUB_STATUS = value;
   }
       
   public void setMAIN_SERVICE_ID(String value)
   {      
      MAIN_SERVICE_ID = value;
   }
       
   public void setMAIN_SITE_ID(String value)
   {      
      MAIN_SITE_ID = value;
   }
       
   public void setMAIN_INSTAL_ADDRESS_ID(String value)
   {      
      MAIN_INSTAL_ADDRESS_ID = value;
   }
       
   public void setOFFER_MAIN_NAME_TEXT(String value)
   {      
      OFFER_MAIN_NAME_TEXT = value;
   }
       
   public void setMAIN_CAPTION(String value)
   {      
      MAIN_CAPTION = value;
   }
       
   public void setMAIN_NAME_TEXT(String value)
   {      
      MAIN_NAME_TEXT = value;
   }
       
   public void setPRICING_NAME_TEXT(String value)
   {      
      PRICING_NAME_TEXT = value;
   }
       
   public void setORDER_REFERENCE_NUMBER(String value)
   {      
      ORDER_REFERENCE_NUMBER = value;
   }
       
   public void setORDER_ACTION_REFERENCE_NUMBER(String value)
   {      
      ORDER_ACTION_REFERENCE_NUMBER = value;
   }
       
   public void setORDER_ACTION_ACTION_TYPE(String value)
   {      
      ORDER_ACTION_ACTION_TYPE = value;
   }
       




  /**
   * init _ranks
   */
  static
  {
      // Reflects this class's attributes once, when the class loads. _ranks is sized to their
      // count, so each rank must lie between 0 and attrs.length - 1. A larger rank would throw
      // ArrayIndexOutOfBoundsException inside the static initializer, and the class would then
      // fail to load.
      Attribute[] attrs =  Attribute.getAttributes(OQS_SEARCH_ASSIGNED_PRODUCT_FOR_OR_INTERMEDIATE.class);
      _ranks = new int[attrs.length];
      // A List view over _cols, so that indexOf can find a name's position without a hand-written
      // loop.
      List cols = Arrays.asList(_cols);
      for (int i=0; i<attrs.length; i++)
      {
          // Stores, under the attribute's rank, the position of its name in _cols. For example, an
          // attribute of rank 2 named MAIN_STATUS gets _ranks[2] = 17, so every later switch on
          // that attribute takes case 17.
          int origRank = attrs[i].getRank();
          _ranks[origRank] = cols.indexOf(attrs[i].getName());
          // indexOf returns -1 for a name that is not in _cols. Throwing here stops class loading,
          // so a stored -1 can never reach checkRank or the switches.
          if (_ranks[origRank] == -1)
          {
              // The message comes from the shared Msg catalog and is given the declaring class
              // name and the attribute name as its arguments.
              String msg = Msg.def.get(54, attrs[i].getDeclaringClass().getName(), attrs[i].getName());
              throw new EpiIllegalStateException(msg);
          }
      }
  }

   /**
    * Reports the newest accepted load time. Reading it before any positive value has been stored
    * throws instead of quietly returning 0.
    */
   public long getLoadTime()
   {
      // Any positive value counts as loaded, because the field starts at 0 and setLoadTime only
      // stores values that are larger.
      if (_loadTime > 0)
         return _loadTime;

      // Unlike the message in the static block, this one passes the method name as its argument.
      String msg = Msg.def.get(42,  "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }

   /**
    * Keeps the largest value seen so far. With _loadTime at 100, setLoadTime(90) and
    * setLoadTime(100) both return false and leave 100 in place, while setLoadTime(120) stores 120
    * and returns true. From the initial 0, a zero or negative argument is never stored.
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

   /**
    * Returns an empty string rather than the name of a table; the rows come from the multi-table
    * join in the query constant.
    */
   public String getTableName()
   {
       return "";
   }

   /**
    * Passes the attribute through checkRank and returns the alias at the resulting position. For
    * example, an attribute that maps to 28 gives ORDER_REFERENCE_NUMBER.
    */
   public String getColumnName(Attribute attr)
   {
      int rank = checkRank(attr);
      return _cols[rank];
   }

   /**
    * Always 0, taken from the constant field.
    */
   public int getDependencyOrder()
   {
       return _dependencyOrder;
   }

   /**
    * Reads column i of the current result-set row into the field chosen by the attribute's mapped
    * position. The JDBC column index i and the position are separate values, and the caller must
    * pair them correctly. For string and timestamp columns, the null that JDBC returns for SQL
    * NULL is stored as it is.
    */
   public void setAttribute(ResultSet rs, int i, Attribute attr)
      throws SQLException
   {

      int rank = checkRank(attr);
      // Case numbers equal positions in _cols: case 0 is COMP_AP_ID and case 30 is
      // ORDER_ACTION_ACTION_TYPE. The same numbering is repeated in setParameter and isNull.
      switch (rank)
      {

              case 0 : {
                  COMP_AP_ID = rs.getString(i);        
                  break;
              }
              case 1 : {
                  COMP_AP_VERSION_ID = rs.getString(i);        
                  break;
              }
              case 2 : {
                  COMP_SERVICE_TYPE = rs.getString(i);        
                  break;
              }
              case 3 : {
                  COMP_ITEM_DEF_ID = rs.getString(i);        
                  break;
              }
              case 4 : {
                  // getInt returns 0 for SQL NULL, so wasNull must be checked right after it,
                  // before any other read, to tell a real 0 from a missing value.
                  int intValue = rs.getInt(i);
                  if (rs.wasNull())
                  {
                      COMP_ITEM_DEF_VER = null;
                  }
                  else
                  {
                      // Boxes the int through the shared compatibility helper rather than calling
                      // a constructor directly.
                      COMP_ITEM_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
                  }
                  break;
              }
              case 5 : {
                  // getTimestamp already returns null for SQL NULL, so this case needs no wasNull
                  // check, unlike case 4.
                  COMP_START_DATE = rs.getTimestamp(i);        
                  break;
              }
              case 6 : {
                  COMP_END_DATE = rs.getTimestamp(i);        
                  break;
              }
              case 7 : {
                  COMP_SERVICE_ID = rs.getString(i);        
                  break;
              }
              case 8 : {
                  COMP_SITE_ID = rs.getString(i);        
                  break;
              }
              case 9 : {
                  COMP_INSTAL_ADDRESS_ID = rs.getString(i);        
                  break;
              }
              case 10 : {
                  COMP_STATE = rs.getString(i);        
                  break;
              }
              case 11 : {
                  MAIN_AP_ID = rs.getString(i);        
                  break;
              }
              case 12 : {
                  MAIN_AP_VERSION_ID = rs.getString(i);        
                  break;
              }
              case 13 : {
                  MAIN_CUSTOMER_ID = rs.getString(i);        
                  break;
              }
              case 14 : {
                  MAIN_SUBSCRIBER_ID = rs.getString(i);        
                  break;
              }
              case 15 : {
                  MAIN_START_DATE = rs.getTimestamp(i);        
                  break;
              }
              case 16 : {
                  MAIN_SERVICE_TYPE = rs.getString(i);        
                  break;
              }
              case 17 : {
                  MAIN_STATUS = rs.getString(i);        
                  break;
              }
              case 18 : {
                  MAIN_SUB_STATUS = rs.getString(i);        
                  break;
              }
              case 19 : {
                  COMP_STATUS = rs.getString(i);        
                  break;
              }
              case 20 : {
                  COMP_SUB_STATUS = rs.getString(i);        
                  break;
              }
              case 21 : {
                  MAIN_SERVICE_ID = rs.getString(i);        
                  break;
              }
              case 22 : {
                  MAIN_SITE_ID = rs.getString(i);        
                  break;
              }
              case 23 : {
                  MAIN_INSTAL_ADDRESS_ID = rs.getString(i);        
                  break;
              }
              case 24 : {
                  OFFER_MAIN_NAME_TEXT = rs.getString(i);        
                  break;
              }
              case 25 : {
                  MAIN_CAPTION = rs.getString(i);        
                  break;
              }
              case 26 : {
                  MAIN_NAME_TEXT = rs.getString(i);        
                  break;
              }
              case 27 : {
                  PRICING_NAME_TEXT = rs.getString(i);        
                  break;
              }
              case 28 : {
                  ORDER_REFERENCE_NUMBER = rs.getString(i);        
                  break;
              }
              case 29 : {
                  ORDER_ACTION_REFERENCE_NUMBER = rs.getString(i);        
                  break;
              }
              case 30 : {
                  ORDER_ACTION_ACTION_TYPE = rs.getString(i);        
                  break;
              }
         // Positions outside 0..30 match no case and leave every field untouched.
         default : ;
      }
   }

   /**
    * Binds the mapped field to parameter i of the statement. Each null field goes through setNull
    * with the JDBC type that matches the field's Java type: VARCHAR for String, INTEGER for
    * Integer and TIMESTAMP for Timestamp. Non-null values use the matching typed setter.
    */
   public void setParameter(PreparedStatement ps, int i, Attribute attr)
      throws SQLException
   {
      int rank = checkRank(attr);

      // Uses the same case numbering as setAttribute, so a field is bound from the same position
      // it was read into.
      switch (rank)
      {

             case 0 : {
                if (COMP_AP_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_AP_ID);    
                break;
             }
             case 1 : {
                if (COMP_AP_VERSION_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_AP_VERSION_ID);    
                break;
             }
             case 2 : {
                if (COMP_SERVICE_TYPE == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_SERVICE_TYPE);    
                break;
             }
             case 3 : {
                if (COMP_ITEM_DEF_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_ITEM_DEF_ID);    
                break;
             }
             case 4 : {
                // The null test must come before intValue, because unboxing a null Integer would
                // throw NullPointerException.
                if (COMP_ITEM_DEF_VER == null)
                    ps.setNull(i, Types.INTEGER);
                else
                  ps.setInt(i, COMP_ITEM_DEF_VER.intValue());    
                break;
             }
             case 5 : {
                // Date fields pass the Timestamp object itself to the statement; a null one is
                // bound with the TIMESTAMP type.
                if (COMP_START_DATE == null)
                    ps.setNull(i, Types.TIMESTAMP);
                else
                  ps.setTimestamp(i, COMP_START_DATE);    
                break;
             }
             case 6 : {
                if (COMP_END_DATE == null)
                    ps.setNull(i, Types.TIMESTAMP);
                else
                  ps.setTimestamp(i, COMP_END_DATE);    
                break;
             }
             case 7 : {
                if (COMP_SERVICE_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_SERVICE_ID);    
                break;
             }
             case 8 : {
                if (COMP_SITE_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_SITE_ID);    
                break;
             }
             case 9 : {
                if (COMP_INSTAL_ADDRESS_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_INSTAL_ADDRESS_ID);    
                break;
             }
             case 10 : {
                if (COMP_STATE == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_STATE);    
                break;
             }
             case 11 : {
                if (MAIN_AP_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_AP_ID);    
                break;
             }
             case 12 : {
                if (MAIN_AP_VERSION_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_AP_VERSION_ID);    
                break;
             }
             case 13 : {
                if (MAIN_CUSTOMER_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_CUSTOMER_ID);    
                break;
             }
             case 14 : {
                if (MAIN_SUBSCRIBER_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_SUBSCRIBER_ID);    
                break;
             }
             case 15 : {
                if (MAIN_START_DATE == null)
                    ps.setNull(i, Types.TIMESTAMP);
                else
                  ps.setTimestamp(i, MAIN_START_DATE);    
                break;
             }
             case 16 : {
                if (MAIN_SERVICE_TYPE == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_SERVICE_TYPE);    
                break;
             }
             case 17 : {
                if (MAIN_STATUS == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_STATUS);    
                break;
             }
             case 18 : {
                if (MAIN_SUB_STATUS == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_SUB_STATUS);    
                break;
             }
             case 19 : {
                if (COMP_STATUS == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_STATUS);    
                break;
             }
             case 20 : {
                if (COMP_SUB_STATUS == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, COMP_SUB_STATUS);    
                break;
             }
             case 21 : {
                if (MAIN_SERVICE_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_SERVICE_ID);    
                break;
             }
             case 22 : {
                if (MAIN_SITE_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_SITE_ID);    
                break;
             }
             case 23 : {
                if (MAIN_INSTAL_ADDRESS_ID == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_INSTAL_ADDRESS_ID);    
                break;
             }
             case 24 : {
                if (OFFER_MAIN_NAME_TEXT == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, OFFER_MAIN_NAME_TEXT);    
                break;
             }
             case 25 : {
                if (MAIN_CAPTION == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_CAPTION);    
                break;
             }
             case 26 : {
                if (MAIN_NAME_TEXT == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, MAIN_NAME_TEXT);    
                break;
             }
             case 27 : {
                if (PRICING_NAME_TEXT == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, PRICING_NAME_TEXT);    
                break;
             }
             case 28 : {
                if (ORDER_REFERENCE_NUMBER == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, ORDER_REFERENCE_NUMBER);    
                break;
             }
             case 29 : {
                if (ORDER_ACTION_REFERENCE_NUMBER == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, ORDER_ACTION_REFERENCE_NUMBER);    
                break;
             }
             case 30 : {
                if (ORDER_ACTION_ACTION_TYPE == null)
                    ps.setNull(i, Types.VARCHAR);
                else
                  ps.setString(i, ORDER_ACTION_ACTION_TYPE);    
                break;
             }
         // A position with no case binds nothing and leaves parameter i unset on the statement.
         default : ;
      }
   }


   /**
    * Reports whether the mapped field currently holds null. On a fresh instance every field starts
    * as null, so each known position reports true until setAttribute or a setter fills it.
    */
   public boolean isNull(Attribute attr)
   {
      int rank = checkRank(attr);
      
            // Each case returns at once, so no break statements are needed.
            switch (rank)
            {

                case 0 : {
                    return COMP_AP_ID == null;
                }
                case 1 : {
                    return COMP_AP_VERSION_ID == null;
                }
                case 2 : {
                    return COMP_SERVICE_TYPE == null;
                }
                case 3 : {
                    return COMP_ITEM_DEF_ID == null;
                }
                case 4 : {
                    return COMP_ITEM_DEF_VER == null;
                }
                case 5 : {
                    return COMP_START_DATE == null;
                }
                case 6 : {
                    return COMP_END_DATE == null;
                }
                case 7 : {
                    return COMP_SERVICE_ID == null;
                }
                case 8 : {
                    return COMP_SITE_ID == null;
                }
                case 9 : {
                    return COMP_INSTAL_ADDRESS_ID == null;
                }
                case 10 : {
                    return COMP_STATE == null;
                }
                case 11 : {
                    return MAIN_AP_ID == null;
                }
                case 12 : {
                    return MAIN_AP_VERSION_ID == null;
                }
                case 13 : {
                    return MAIN_CUSTOMER_ID == null;
                }
                case 14 : {
                    return MAIN_SUBSCRIBER_ID == null;
                }
                case 15 : {
                    return MAIN_START_DATE == null;
                }
                case 16 : {
                    return MAIN_SERVICE_TYPE == null;
                }
                case 17 : {
                    return MAIN_STATUS == null;
                }
                case 18 : {
                    return MAIN_SUB_STATUS == null;
                }
                case 19 : {
                    return COMP_STATUS == null;
                }
                case 20 : {
                    return COMP_SUB_STATUS == null;
                }
                case 21 : {
                    return MAIN_SERVICE_ID == null;
                }
                case 22 : {
                    return MAIN_SITE_ID == null;
                }
                case 23 : {
                    return MAIN_INSTAL_ADDRESS_ID == null;
                }
                case 24 : {
                    return OFFER_MAIN_NAME_TEXT == null;
                }
                case 25 : {
                    return MAIN_CAPTION == null;
                }
                case 26 : {
                    return MAIN_NAME_TEXT == null;
                }
                case 27 : {
                    return PRICING_NAME_TEXT == null;
                }
                case 28 : {
                    return ORDER_REFERENCE_NUMBER == null;
                }
                case 29 : {
                    return ORDER_ACTION_REFERENCE_NUMBER == null;
                }
                case 30 : {
                    return ORDER_ACTION_ACTION_TYPE == null;
                }
            default : 
            }
            // Positions without a case fall out of the switch and report false, as if the field
            // held a value.
            return false;
   }

  /**
   * validate rank and return the mapped column index
   */
  private int checkRank(Attribute attr) 
   {
      // Rejects ranks outside the bounds of _ranks before indexing it. A bad attribute therefore
      // raises EpiIllegalArgumentException, built from the catalog message with the attribute
      // name, instead of ArrayIndexOutOfBoundsException.
      int rank = attr.getRank();
      if (rank < 0 || rank >= _ranks.length) 
      {
         String msg = Msg.def.get(42,  attr.getName());
         throw new EpiIllegalArgumentException(msg);
      }
      // Returns the position in _cols, not the rank itself. For example, if rank 0 maps to 11,
      // callers take case 11 and work on MAIN_AP_ID.
      return _ranks[rank];
   }

}
