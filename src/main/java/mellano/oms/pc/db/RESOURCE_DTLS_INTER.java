/*
 * Carries one result row drawn from TBRELATION, TBNAME and TBRESOURCE as seven string fields for
 * the JdbcIntermediate data layer. The static initializer maps each reflected attribute's rank to
 * its position in _atrs. That same position selects the qualified column in _cols and the case in
 * setAttribute, setParameter and isNull. Reading goes from ResultSet to fields through
 * setAttribute, and writing goes from fields to PreparedStatement through setParameter, with every
 * value handled as VARCHAR.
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

public class RESOURCE_DTLS_INTER implements JdbcIntermediate
{

public String getCid(){return Cid; }
public void setCid(String cid){Cid=cid; }
public String getName(){return Name; }
public void setName(String name){Name=name; }
public String getNameLanguage(){return NameLanguage; }
public void setNameLanguage(String nameLanguage){NameLanguage=nameLanguage; }
public String getPackageParent(){return PackageParent; }
public void setPackageParent(String packageParent){PackageParent=packageParent; }
public String getParentCid(){return ParentCid; }
public void setParentCid(String parentCid){ParentCid=parentCid; }
public String getPcversionId(){return PcversionId; }
public void setPcversionId(String pcversionId){PcversionId=pcversionId; }
public String getShared(){return Shared; }
public void setShared(String shared){Shared=shared; }

   /**
    * Three table names in one comma-separated string, matching the prefixes in _cols.
    */
   public String getTableName() { return "TBRELATION,TBNAME,TBRESOURCE"; }
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }
  public int getDependencyOrder() { return 0; }
 
  /**
   * Each case reads a string column into its field. The case order follows _atrs, not the order of
   * the accessors above, so case 0 fills ParentCid and case 6 fills Cid.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
    case -1:
      // unmapped attribute - do nothing
      break;
    case 0:
      ParentCid = rs.getString(index);
      if (rs.wasNull()) ParentCid = null;
      break;
    case 1:
      NameLanguage = rs.getString(index);
      if (rs.wasNull()) NameLanguage = null;
      break;
    case 2:
      PackageParent = rs.getString(index);
      if (rs.wasNull()) PackageParent = null;
      break;
    case 3:
      Shared = rs.getString(index);
      if (rs.wasNull()) Shared = null;
      break;
    case 4:
      Name = rs.getString(index);
      if (rs.wasNull()) Name = null;
      break;
    case 5:
      PcversionId = rs.getString(index);
      if (rs.wasNull()) PcversionId = null;
      break;
    case 6:
      Cid = rs.getString(index);
      if (rs.wasNull()) Cid = null;
      break;
    }
  }
  /**
   * PcversionId is a String here, so it is bound with setString and VARCHAR like every other
   * field. A null field is sent through setNull.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
        throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
    case -1:
      // unmapped attribute - do nothing
      break;
    case 0:
      if (ParentCid == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, ParentCid);
      }
      break;
    case 1:
      if (NameLanguage == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, NameLanguage);
      }
      break;
    case 2:
      if (PackageParent == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, PackageParent);
      }
      break;
    case 3:
      if (Shared == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, Shared);
      }
      break;
    case 4:
      if (Name == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, Name);
      }
      break;
    case 5:
      if (PcversionId == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, PcversionId);
      }
      break;
    case 6:
      if (Cid == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, Cid);
      }
      break;
    }
  }

  /**
   * Converts an attribute rank to its _atrs position. A rank below 0 or past the end of _ranks
   * throws EpiIllegalArgumentException with message 42 and the attribute name.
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
   * Throws EpiIllegalArgumentException while the load time is still 0.
   */
  public long getLoadTime()
  {
    if (_loadTime > 0)
    {
      return _loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }
  /**
   * Only advances the load time. With 200 stored, 200 or 150 returns false, while 250 is stored
   * and returns true.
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
   * Any position without a case here, including -1, reports false.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      return (ParentCid == null);
    case 1:
      return (NameLanguage == null);
    case 2:
      return (PackageParent == null);
    case 3:
      return (Shared == null);
    case 4:
      return (Name == null);
    case 5:
      return (PcversionId == null);
    case 6:
      return (Cid == null);
    }
    return false;
  }
  
  private static final int[] _ranks;
  /**
   * Attribute names in switch order. Index i must describe the same value as _cols[i].
   */
  private static final String[] _atrs = { 
    "ParentCid", 
    "NameLanguage", 
    "PackageParent", 
    "Shared", 
    "Name", 
    "PcversionId", 
    "Cid",};

  /**
   * Table-qualified columns paired with _atrs. For example, Shared sits at index 3 and maps to
   * TBRESOURCE.ITEM_LEVEL, and PcversionId sits at index 5 and maps to TBRESOURCE.PCVERSION_ID.
   */
  private static final String[] _cols = { 
    "TBRELATION.PARENT_ID", 
    "TBNAME.LANGUAGE" , 
    "TBRESOURCE.PACKAGE_PARENT", 
    "TBRESOURCE.ITEM_LEVEL", 
    "TBNAME.NAME_TEXT", 
    "TBRESOURCE.PCVERSION_ID", 
    "TBRESOURCE.CID",};

  // maps each attribute rank to the index of its column; every attribute must be listed in _atrs
  static {
    Attribute[] atrs = Attribute.getAttributes(RESOURCE_DTLS_INTER.class);
    _ranks = new int[atrs.length];
    for (int i=0; i<atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Set to -1 first so that an attribute with no entry in _atrs can be detected. A matching
      // name replaces it with that entry's index.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j=0; j<_atrs.length; j++) {
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // A missing name aborts class initialization with EpiIllegalStateException, built from
      // message 54, the declaring class and the attribute name.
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
  * Package-private row values, where null means SQL NULL.
  */
 String ParentCid;
 String NameLanguage;
 String PackageParent;
 String Shared;
 String Name;
 String PcversionId;
 String Cid;
}
