/*
 * Carries one result row spanning two tables, TBITEM_PROPERTY and TBLOCALIZED_PROP, as six string
 * fields behind the JdbcIntermediate interface. Attribute names are matched against _atrs. The
 * matching position picks a qualified column from _cols and also selects the case in setAttribute,
 * setParameter and isNull. A static initializer builds the rank table when the class is
 * initialized, and every value moves as VARCHAR, with null fields bound as typed SQL NULL.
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
import java.sql.Types;

public class PROPERTY_DTLS_INTER  implements JdbcIntermediate{

public String getCid(){return Cid; }
public void setCid(String cid){Cid=cid; }
public String getDefaultValue(){return DefaultValue; }
public void setDefaultValue(String defaultValue){DefaultValue=defaultValue; }
public String getDescription(){return Description; }
public void setDescription(String description){Description=description; }
public String getLanguage(){return Language; }
public void setLanguage(String language){Language=language; }
public String getName(){return Name; }
public void setName(String name){Name=name; }
public String getPropertyId(){return PropertyId; }
public void setPropertyId(String propertyId){PropertyId=propertyId; }

  /**
   * Returns both table names as one comma-separated string, matching the table prefixes used in
   * _cols.
   */
  public String getTableName() { return "TBITEM_PROPERTY,TBLOCALIZED_PROP"; }
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }
  public int getDependencyOrder() { return 0; }
 
  /**
   * Fills the field chosen by the attribute's position from the ResultSet column at index. A SQL
   * NULL leaves the field null.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
    case -1:
      // unmapped attribute - do nothing
      break;
    case 0:
      Cid = rs.getString(index);
      if (rs.wasNull()) Cid = null;
      break;
    case 1:
      PropertyId = rs.getString(index);
      if (rs.wasNull()) PropertyId = null;
      break;
    case 2:
      Language = rs.getString(index);
      if (rs.wasNull()) Language = null;
      break;
    case 3:
      Name = rs.getString(index);
      if (rs.wasNull()) Name = null;
      break;
    case 4:
      Description = rs.getString(index);
      if (rs.wasNull()) Description = null;
      break;
    case 5:
      DefaultValue = rs.getString(index);
      if (rs.wasNull()) DefaultValue = null;
      break;
    }
  }
 /**
  * Every field is bound as VARCHAR, and a null field goes through setNull instead of setString.
  */
 public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
        throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
    case -1:
      // unmapped attribute - do nothing
      break;
    case 0:
      if (Cid == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, Cid);
      }
      break;
    case 1:
      if (PropertyId == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, PropertyId);
      }
      break;
    case 2:
      if (Language == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, Language);
      }
      break;
    case 3:
      if (Name == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, Name);
      }
      break;
    case 4:
      if (Description == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, Description);
      }
      break;
    case 5:
      if (DefaultValue == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, DefaultValue);
      }
      break;
    }
  }

  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      return (Cid == null);
    case 1:
      return (PropertyId == null);
    case 2:
      return (Language == null);
    case 3:
      return (Name == null);
    case 4:
      return (Description == null);
    case 5:
      return (DefaultValue == null);
    }
    return false;
  }

 /**
  * Returns the _atrs/_cols position for the attribute's rank. A rank outside the _ranks table
  * throws EpiIllegalArgumentException.
  */
 private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
  private long _loadTime = 0;

  /**
   * Throws until a positive load time has been stored.
   */
  public long getLoadTime() {
    if (_loadTime > 0) {
      return _loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Keeps the largest time seen. It stores lt and returns true only when lt is greater than the
   * current value, so an equal or older time is ignored.
   */
  public boolean setLoadTime(long lt) {
    if (_loadTime < lt) {
      _loadTime = lt;
      return true;
    }
    return false;
  }

  private static final int[] _ranks;
  /**
   * Java attribute names in switch order. Entry i here pairs with entry i in _cols, so both arrays
   * must change together.
   */
  private static final String[] _atrs = { 
    "Cid", 
    "PropertyId", 
    "Language", 
    "Name", 
    "Description", 
    "DefaultValue",};

  /**
   * Qualified as table.column because the row spans two tables. For example, attribute Name is at
   * position 3 and reads TBLOCALIZED_PROP.NAME_VALUE.
   */
  private static final String[] _cols = { 
    "TBITEM_PROPERTY.CID", 
    "TBITEM_PROPERTY.PROPERTY_ID" , 
    "TBLOCALIZED_PROP.LANGUAGE", 
    "TBLOCALIZED_PROP.NAME_VALUE", 
    "TBLOCALIZED_PROP.DESCRIPTION_VALUE", 
    "TBLOCALIZED_PROP.DEFAULT_VALUE",};

  // maps each attribute rank to the index of its column; every attribute must be listed in _atrs
  static {
    Attribute[] atrs = Attribute.getAttributes(PROPERTY_DTLS_INTER.class);
    _ranks = new int[atrs.length];
    for (int i=0; i<atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Starts at -1 so that an attribute missing from _atrs is caught below and aborts class
      // initialization with EpiIllegalStateException.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j=0; j<_atrs.length; j++) {
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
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
  * Package-private, so other code in mellano.oms.pc.db can reach these fields without the
  * accessors. A null value means SQL NULL.
  */
 String Cid;
 String PropertyId;
 String Language;
 String Name;
 String Description;
 String DefaultValue;
}
