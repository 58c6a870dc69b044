/*
 * Holds one row of a read query over main product items, with one field per selected column, and
 * lets a generic JDBC layer fill and bind those fields by attribute rather than by name. A static
 * block runs once at class load and turns each attribute's rank into a position in the column-name
 * list. checkRank applies that map, and every per-column switch below branches on the resulting
 * position. setAttribute copies a ResultSet column into a field, setParameter binds a field into a
 * PreparedStatement, and isNull tests a field. A separate load time only moves forward and must be
 * set positive before it can be read.
 */
package mellano.oms.customerview.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class PRODUCT_VIEW_INTER implements JdbcIntermediate {

	/**
	 * Selects only items whose MAIN_IND is '1', each matched to its product by definition id and
	 * version. The select list runs in the same order as _cols. The left joins hang off TBPRODUCT,
	 * so a product with no catalog category still yields a row, with LINE_OF_BUSINESS null.
	 * HAS_PENDING_ORDERS is '1' when the subquery finds an item with the same AP_ID in state 'OR',
	 * and NVL turns it into '0' when the subquery finds none.
	 */
	public static final String atch__PRODUCT_VIEW_INTER__Query =
    "select I.AP_ID, I.AP_VERSION_ID, I.PRODUCT_DEF_ID, I.PRODUCT_DEF_VER, " +
    "I.SERVICE_ID, I.SUBSCRIBER_ID, C.LINE_OF_BUSINESS, I.OFFER_DEF_ID, I.STATUS, " +
    "I.AP_ID_DOMINANT, I.INSTAL_ADDRESS_ID," +
    "NVL ((SELECT '1' FROM TBAP_ITEM I1 WHERE I1.AP_ID = I.AP_ID AND I1.STATE = 'OR'), '0') HAS_PENDING_ORDERS, " +
    "I.ORDER_ACTION_ID, I.STATE, I.CUSTOMER_ID, I.ROOT_CUSTOMER_ID, I.SUB_TREE_CREATED " +
    "from TBAP_ITEM I, TBPRODUCT P LEFT JOIN TBCATALOG_ITEM_CTG CC ON CC.CID = P.CID AND CC.PCVERSION_ID = P.PCVERSION_ID LEFT JOIN TBCATEGORY C ON C.CATEGORY_ID = CC.CATEGORY_ID " +
    "where I.MAIN_IND = '1' " +
    "AND I.PRODUCT_DEF_ID = P.CID " +
    "AND I.PRODUCT_DEF_VER = P.PCVERSION_ID";

 /**
  * Indexed by attribute rank; each entry holds that attribute's position in _cols, so an attribute
  * named STATUS maps to 8 whatever its rank is.
  */
 private static final int[] _ranks;
 /**
  * Fixes what each switch case means: case n in setAttribute, setParameter and isNull handles
  * _cols[n]. Reordering this array without also reordering the cases would put values into the
  * wrong fields.
  */
 private static final String[] _cols = new String[] { "AP_ID", "AP_VERSION_ID", "PRODUCT_DEF_ID", "PRODUCT_DEF_VER", "SERVICE_ID", "SUBSCRIBER_ID", "LINE_OF_BUSINESS", "OFFER_DEF_ID", "STATUS", "AP_ID_DOMINANT", "INSTAL_ADDRESS_ID", "HAS_PENDING_ORDERS", "ORDER_ACTION_ID", "STATE", "CUSTOMER_ID", "ROOT_CUSTOMER_ID", "SUB_TREE_CREATED" };
 private static final int _dependencyOrder = 0;
 /**
  * Zero means never set; getLoadTime refuses to return it until setLoadTime stores a larger value.
  */
 private long _loadTime = 0;
  
  static {
    // Each attribute's rank is used directly as an index, so ranks must lie between 0 and
    // atrs.length-1 or the array store fails. Because this runs at class initialization, a
    // mismatch between attributes and column names fails the first use of the class rather than
    // some later row.
    final Attribute[] atrs = Attribute.getAttributes(PRODUCT_VIEW_INTER.class);
    _ranks = new int[atrs.length];
    final java.util.List cols = java.util.Arrays.asList(_cols);
    for(int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // indexOf compares names exactly: "STATUS" gives 8, and any unlisted name gives -1, which
      // the check below turns into an EpiIllegalStateException.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      if(_ranks[origRank] == -1) {
          String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),atrs[i].getName());
         throw new EpiIllegalStateException(msg);
      }  
    }
  }
  
	private String AP_ID;
	private String AP_VERSION_ID;
	private String PRODUCT_DEF_ID;
	private Integer PRODUCT_DEF_VER;
	private String SERVICE_ID;
	private String SUBSCRIBER_ID;
	private String LINE_OF_BUSINESS;
	private String OFFER_DEF_ID;
	private String STATUS;
	private String AP_ID_DOMINANT;
	private String INSTAL_ADDRESS_ID;
	private String HAS_PENDING_ORDERS;
	private String ORDER_ACTION_ID;
	private String STATE;
	private String CUSTOMER_ID;
	private String ROOT_CUSTOMER_ID;
	private String SUB_TREE_CREATED;

	public String getAP_ID() {      return AP_ID;    }
	public String getAP_VERSION_ID() {      return AP_VERSION_ID;    }
	public String getPRODUCT_DEF_ID() {      return PRODUCT_DEF_ID;    }
	public Integer getPRODUCT_DEF_VER() {      return PRODUCT_DEF_VER;    }
	public String getSERVICE_ID() {      return SERVICE_ID;    }
	public String getSUBSCRIBER_ID() {      return SUBSCRIBER_ID;    }
	public String getLINE_OF_BUSINESS() {      return LINE_OF_BUSINESS;    }
	public String getOFFER_DEF_ID() {      return OFFER_DEF_ID;    }
	public String getSTATUS() {      return STATUS;    }
	public String getAP_ID_DOMINANT() {      return AP_ID_DOMINANT;    }
	public String getINSTAL_ADDRESS_ID() {      return INSTAL_ADDRESS_ID;    }
	public String getHAS_PENDING_ORDERS() {      return HAS_PENDING_ORDERS;    }
	public String getORDER_ACTION_ID() {      return ORDER_ACTION_ID;    }
	public String getSTATE() {      return STATE;    }
	public String getCUSTOMER_ID() {      return CUSTOMER_ID;    }
	public String getROOT_CUSTOMER_ID() {      return ROOT_CUSTOMER_ID;    }
	public String getSUB_TREE_CREATED() {      return SUB_TREE_CREATED;    }

	public void setAP_ID(String val) {      AP_ID = val;    }
	public void setAP_VERSION_ID(String val) {      AP_VERSION_ID = val;    }
	public void setPRODUCT_DEF_ID(String val) {      PRODUCT_DEF_ID = val;    }
	public void setPRODUCT_DEF_VER(Integer val) {      PRODUCT_DEF_VER = val;    }
	public void setSERVICE_ID(String val) {      SERVICE_ID = val;    }
	public void setSUBSCRIBER_ID(String val) {      SUBSCRIBER_ID = val;    }
	public void setLINE_OF_BUSINESS(String val) {      LINE_OF_BUSINESS = val;    }
	public void setOFFER_DEF_ID(String val) {      OFFER_DEF_ID = val;    }
	public void setSTATUS(String val) {      STATUS = val;    }
	public void setAP_ID_DOMINANT(String val) {      AP_ID_DOMINANT = val;    }
	public void setINSTAL_ADDRESS_ID(String val) {      INSTAL_ADDRESS_ID = val;    }
	public void setHAS_PENDING_ORDERS(String val) {      HAS_PENDING_ORDERS = val;    }
	public void setORDER_ACTION_ID(String val) {      ORDER_ACTION_ID = val;    }
	public void setSTATE(String val) {      STATE = val;    }
	public void setCUSTOMER_ID(String val) {      CUSTOMER_ID = val;    }
	public void setROOT_CUSTOMER_ID(String val) {      ROOT_CUSTOMER_ID = val;    }
	public void setSUB_TREE_CREATED(String val) {      SUB_TREE_CREATED = val;    }

  /**
   * Returns the stored time only when it is positive; a fresh instance throws
   * EpiIllegalArgumentException instead of reporting 0.
   */
  public long getLoadTime() {
    if(_loadTime > 0) {
      return _loadTime; 
    }
    String msg = Msg.def.get(42,"getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }  

  /**
   * Accepts only a strictly larger value. With 100 stored, passing 90 or 100 returns false and
   * keeps 100, while passing 150 stores it and returns true. On a fresh instance, passing 0 or a
   * negative value changes nothing.
   */
  public boolean setLoadTime(long loadTime) {
    if(_loadTime < loadTime)  {
      _loadTime = loadTime;
      return true;
    } else {
      return false;
    }  
  }

  public String getTableName() {
    return "";
  }

  /**
   * The attribute's rank goes through checkRank, so the name comes from the mapped _cols position,
   * not from the rank itself.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  /**
   * Reads the column at the caller-supplied index of the current row into the field chosen by the
   * attribute's mapped position.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws java.sql.SQLException {
    int rank = checkRank(atr);
    switch(rank) {
	case 0: {
AP_ID = rs.getString(index);
break; }
	case 1: {
AP_VERSION_ID = rs.getString(index);
break; }
	case 2: {
PRODUCT_DEF_ID = rs.getString(index);
break; }
	case 3: {
// getInt returns 0 for SQL NULL, so wasNull must be checked right after it to keep a NULL version
// distinct from a real 0: NULL leaves the field null, and 0 stores Integer 0.
final int productDefVerValue = rs.getInt(index);
if (rs.wasNull()) {
	PRODUCT_DEF_VER = null;
} else {
	PRODUCT_DEF_VER = 
	( JdkCompatibilityHelperFactory.get().makeInteger(
	productDefVerValue));
}
break; }
	case 4: {
SERVICE_ID = rs.getString(index);
break; }
	case 5: {
SUBSCRIBER_ID = rs.getString(index);
break; }
	case 6: {
LINE_OF_BUSINESS = rs.getString(index);
break; }
	case 7: {
OFFER_DEF_ID = rs.getString(index);
break; }
	case 8: {
STATUS = rs.getString(index);
break; }
	case 9: {
AP_ID_DOMINANT = rs.getString(index);
break; }
	case 10: {
INSTAL_ADDRESS_ID = rs.getString(index);
break; }
	case 11: {
HAS_PENDING_ORDERS = rs.getString(index);
break; }
	case 12: {
ORDER_ACTION_ID = rs.getString(index);
break; }
	case 13: {
STATE = rs.getString(index);
break; }
	case 14: {
CUSTOMER_ID = rs.getString(index);
break; }
	case 15: {
ROOT_CUSTOMER_ID = rs.getString(index);
break; }
	case 16: {
SUB_TREE_CREATED = rs.getString(index);
}
    }
  }

  /**
   * Binds the mapped field to parameter index. A null field is sent as setNull with the column's
   * SQL type (VARCHAR or INTEGER), so the driver still knows the type.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws java.sql.SQLException {
    int rank = checkRank(atr);
    switch(rank) {
	case 0: {
if (this.AP_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.AP_ID);
}
break; }
	case 1: {
if (this.AP_VERSION_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.AP_VERSION_ID);
}
break; }
	case 2: {
if (this.PRODUCT_DEF_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.PRODUCT_DEF_ID);
}
break; }
	case 3: {
if (this.PRODUCT_DEF_VER == null) {
	pstmt.setNull(index, java.sql.Types.INTEGER);
} else {
	// The Integer is unboxed here; the null test above keeps a null value from reaching setInt.
	pstmt.setInt(index, this.PRODUCT_DEF_VER); 
}
break; }
	case 4: {
if (this.SERVICE_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.SERVICE_ID);
}
break; }
	case 5: {
if (this.SUBSCRIBER_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.SUBSCRIBER_ID);
}
break; }
	case 6: {
if (this.LINE_OF_BUSINESS == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.LINE_OF_BUSINESS);
}
break; }
	case 7: {
if (this.OFFER_DEF_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.OFFER_DEF_ID);
}
break; }
	case 8: {
if (this.STATUS == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.STATUS);
}
break; }
	case 9: {
if (this.AP_ID_DOMINANT == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.AP_ID_DOMINANT);
}
break; }
	case 10: {
if (this.INSTAL_ADDRESS_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.INSTAL_ADDRESS_ID);
}
break; }
	case 11: {
if (this.HAS_PENDING_ORDERS == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.HAS_PENDING_ORDERS);
}
break; }
	case 12: {
if (this.ORDER_ACTION_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.ORDER_ACTION_ID);
}
break; }
	case 13: {
if (this.STATE == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.STATE);
}
break; }
	case 14: {
if (this.CUSTOMER_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.CUSTOMER_ID);
}
break; }
	case 15: {
if (this.ROOT_CUSTOMER_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.ROOT_CUSTOMER_ID);
}
break; }
	case 16: {
if (this.SUB_TREE_CREATED == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.SUB_TREE_CREATED);
}
}
    }
  }

  /**
   * Reports whether the mapped field currently holds null; the switch covers each of the 17 _cols
   * positions, and any other position gives false.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch(rank) {
	case 0: {
return AP_ID == null;
	}
	case 1: {
return AP_VERSION_ID == null;
	}
	case 2: {
return PRODUCT_DEF_ID == null;
	}
	case 3: {
return PRODUCT_DEF_VER == null;
	}
	case 4: {
return SERVICE_ID == null;
	}
	case 5: {
return SUBSCRIBER_ID == null;
	}
	case 6: {
return LINE_OF_BUSINESS == null;
	}
	case 7: {
return OFFER_DEF_ID == null;
	}
	case 8: {
return STATUS == null;
	}
	case 9: {
return AP_ID_DOMINANT == null;
	}
	case 10: {
return INSTAL_ADDRESS_ID == null;
	}
	case 11: {
return HAS_PENDING_ORDERS == null;
	}
	case 12: {
return ORDER_ACTION_ID == null;
	}
	case 13: {
return STATE == null;
	}
	case 14: {
return CUSTOMER_ID == null;
	}
	case 15: {
return ROOT_CUSTOMER_ID == null;
	}
	case 16: {
return SUB_TREE_CREATED == null;
	}
	default: { return false; }
    }
  }

  /**
   * Rejects a rank outside _ranks with EpiIllegalArgumentException, naming the attribute, before
   * indexing. It then returns the _cols position built by the static block; every per-column
   * method goes through here.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if(rank < 0 || rank >= _ranks.length) {
      final String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
}
