package mellano.oms.osact.foundation.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Row holder for a join of TBAP_ITEM and TBAP_CUSTOMER_REF. Each attribute is matched by name in
 * _atrs, and its column is the qualified name at the same position in _cols.
 */
public class PCN_BY_CID_INTER implements JdbcIntermediate
  {
  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getcid()
    {
    return cid;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getchargeToID()
    {
    return chargeToID;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getchargeToName()
    {
    return chargeToName;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getchargeToType()
    {
    return chargeToType;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getaccountName()
    {
    return accountName;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getaccountID()
    {
    return accountID;
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setcid(String val)
    {
    cid = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setchargeToID(String val)
    {
    chargeToID = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setchargeToName(String val)
    {
    chargeToName = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setchargeToType(String val)
    {
    chargeToType = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setaccountName(String val)
    {
    accountName = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setaccountID(String val)
    {
    accountID = val;
    return;
    }



  //------------------------------------------------
  // DO NOT MODIFY THE METHODS OF THIS SECTION!!!
  //------------------------------------------------

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getTableName()
    {
    // Both table names come back as one comma-separated string, because the columns in _cols are
    // spread over the two tables.
    return "TBAP_ITEM, TBAP_CUSTOMER_REF";
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getColumnName(Attribute atr)
    {
    // _atrs, _cols and the switch cases below all use the same index, so they must keep the same
    // order. For example, accountName is index 4 and maps to TBAP_CUSTOMER_REF.ROOT_CUSTOMER_NAME.
    int rank = checkRank(atr);
    return _cols[rank];
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public int getDependencyOrder()
    {
    return 0;
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
    // An attribute outside the rank table fails in checkRank before any column is read.
    int rank = checkRank(atr);
    switch (rank)
      {
      case 0:
        cid = rs.getString(index);
        // wasNull is valid only after the column has been read, so the check has to follow the
        // getString call. A SQL NULL leaves the field null.
        if (rs.wasNull())
          {
          cid = null;
          }
        break;
      case 1:
        chargeToID = rs.getString(index);
        if (rs.wasNull())
          {
          chargeToID = null;
          }
        break;
      case 2:
        chargeToName = rs.getString(index);
        if (rs.wasNull())
          {
          chargeToName = null;
          }
        break;
      case 3:
        chargeToType = rs.getString(index);
        if (rs.wasNull())
          {
          chargeToType = null;
          }
        break;
      case 4:
        accountName = rs.getString(index);
        if (rs.wasNull())
          {
          accountName = null;
          }
        break;
      case 5:
        accountID = rs.getString(index);
        if (rs.wasNull())
          {
          accountID = null;
          }
        break;
      }
    return;
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)throws SQLException
    {
    int rank = checkRank(atr);
    switch (rank)
      {
      case 0:
        // A null field is bound with setNull and an explicit VARCHAR type, so the driver gets a
        // typed SQL NULL instead of a null string.
        if (cid == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, cid);
          }
        break;
      case 1:
        if (chargeToID == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, chargeToID);
          }
        break;
      case 2:
        if (chargeToName == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, chargeToName);
          }
        break;
      case 3:
        if (chargeToType == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, chargeToType);
          }
        break;
      case 4:
        if (accountName == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, accountName);
          }
        break;
      case 5:
        if (accountID == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, accountID);
          }
        break;
      }
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public boolean isNull(Attribute atr)
    {
    int rank = checkRank(atr);
    switch (rank)
      {
      case 0:
        return(cid == null);
      case 1:
        return(chargeToID == null);
      case 2:
        return(chargeToName == null);
      case 3:
        return(chargeToType == null);
      case 4:
        return(accountName == null);
      case 5:
        return(accountID == null);
      }
    // checkRank only returns indexes 0 to 5, and each has a case. This line is reached only if the
    // tables and the switch fall out of step.
    return false;
    }


  //------------------------------------------------
  // Private utilities.
  //------------------------------------------------


  // DO NOT MODIFY THIS VARIABLE AND DO NOT USE IT FOR ANY OTHER FUNCTIONALITY
  private static final String[] _atrs =
    {
      "cid",
      "chargeToID",
      "chargeToName",
      "chargeToType",
      "accountName",
      "accountID"
      };


  // DO NOT MODIFY THIS METHOD - OR ANY VARIABLE OR VALUE REFERENCED FROM THIS METHOD!!
  private int checkRank(Attribute atr)
    {
    int rank = atr.getRank();
    // A rank outside the table throws. A rank inside it always maps to a valid index, because the
    // static initializer rejects any name missing from _atrs.
    if (rank < 0 || rank >= _ranks.length)
      {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
      }
    return _ranks[rank];
    }


  // DO NOT MODIFY THESE FIELDS, METHODS OR INITIALIZATIONS!!!
  // private instance fields which correspond to persistent properties
  private String cid;
  private String chargeToID;
  private String chargeToName;
  private String chargeToType;
  private String accountName;
  private String accountID;



  // DO NOT MODIFY THIS VARIABLE VALUE OR ANY VARIABLE OR VALUE REFERENCED FROM THIS VARIABLE!!
  private static final String[] _cols =
    {
      "TBAP_ITEM.ITEM_DEF_ID",
      "TBAP_CUSTOMER_REF.BAN",
      "TBAP_CUSTOMER_REF.NAME",
      "TBAP_CUSTOMER_REF.PAYMENT_CATEGORY",
      "TBAP_CUSTOMER_REF.ROOT_CUSTOMER_NAME",
      "TBAP_CUSTOMER_REF.ROOT_CUSTOMER_ID"
      };



  // DO NOT MODIFY THIS VARIABLE VALUE OR ANY VARIABLE OR VALUE REFERENCED FROM THIS VARIABLE!!
  private static final int[] _ranks;



  // DO NOT MODIFY THIS INITIALIZER!!!
  // maps each attribute rank to its index in _atrs
  static
    {
    // Static initializers run in textual order, and _atrs is read here, so its declaration must
    // stay above this block.
    Attribute[] atrs = Attribute.getAttributes(PCN_BY_CID_INTER.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; ++i)
      {
      // Ranks index _ranks directly, so they must lie in 0 to atrs.length - 1. Any other rank
      // fails class initialization with an index error.
      int origRank = atrs[i].getRank();
      // -1 marks "no match". It is replaced only when the name equals an _atrs entry, and the
      // comparison is case-sensitive.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _atrs.length; ++j)
        {
        if (atrName.equals(_atrs[j]))
          {
          _ranks[origRank] = j;
          break;
          }
        }
      if (_ranks[origRank] == -1)
        {
        // Throwing here fails class initialization. A field added without an _atrs entry therefore
        // makes the class unusable rather than leaving it silently unmapped.
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
        }
      }
    }



  //------------------------------------------------
  // DO NOT MODIFY THE METHODS OF THIS SECTION!!!
  //------------------------------------------------

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public long getLoadTime()
    {
    // Zero means setLoadTime has never stored a value, so asking for the load time before the
    // first load throws.
    if (_loadTime > 0)
      {
      return _loadTime;
      }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public boolean setLoadTime(long loadTime)
    {
    // The load time only moves forward. With 100 stored, 90 returns false and keeps 100, while 120
    // returns true and stores 120. Zero or negative values are never stored, since the start is 0.
    if (_loadTime < loadTime)
      {
      _loadTime = loadTime;
      return true;
      }
    return false;
    }

  // DO NOT MODIFY THESE FIELDS, METHODS OR INITIALIZATIONS!!!
  // time this instance was loaded
  private long _loadTime = 0;

  }
