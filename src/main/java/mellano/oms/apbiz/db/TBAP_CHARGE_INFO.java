/*
 * Holds one row of the TBAP_CHARGE_INFO table as 34 column fields and moves values between JDBC
 * and those fields for the JdbcIntermediate contract. A static initializer maps each reflected
 * Attribute's rank to the position of its name in a fixed column list. checkRank turns an
 * Attribute into that position, and the per-column switches in setAttribute (reading a ResultSet),
 * setParameter (binding a PreparedStatement) and isNull dispatch on it. Their case numbers
 * therefore have to line up with the order of the column list. A load time is kept beside the row
 * and can only move forward.
 */
package mellano.oms.apbiz.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * Table Bean for TBAP_CHARGE_INFO implementing intermediate.
 */
@SuppressWarnings({"PMD.ExcessiveClassLength"})
public class TBAP_CHARGE_INFO extends OmsAbstractIntermediate implements JdbcIntermediate
{

	// Indexed by an Attribute's rank, each slot holds the position of that attribute's column in
	// _cols. The array is sized to the number of reflected attributes, so ranks are expected to
	// run from 0 to that count minus one.
	private final static int[] _ranks;
	// Column names in the fixed order that gives each column its number. A name's position here is
	// the case label used by setAttribute, setParameter and isNull; for example, MULTIPLIER sits
	// at position 20 and is handled by case 20. Reordering or inserting a name shifts every later
	// number, and all three switches must be changed to match.
	private final static String[] _cols = new String[34];

	// Runs once when the class is initialized, so both tables are complete before any instance can
	// reach checkRank.
	static
	{
		// One counter serves twice: it fills _cols in sequence here, and it is then reused as the
		// index of the attribute loop below.
		int i = 0;

		_cols[i++] = "ACTUAL_PRICE";
		_cols[i++] = "ALLOWED_OVERRIDE_TYPE";
		_cols[i++] = "ALL_CHANGED_ATTR";
		_cols[i++] = "APM_MODIFIER_ID";
		_cols[i++] = "AP_ID";
		_cols[i++] = "AP_ITEM_ID";
		_cols[i++] = "AP_VERSION_ID";
		_cols[i++] = "BILLING_ID";
		_cols[i++] = "CHARGE_PAYMENT_TYPE";
		_cols[i++] = "CTCV_CONV_ID";
		_cols[i++] = "CTDB_CRE_DATETIME";
		_cols[i++] = "CTDB_LAST_UPDATOR";
		_cols[i++] = "CTDB_UPD_DATETIME";
		_cols[i++] = "CURRENCY";
		_cols[i++] = "DESCRIPTION";
		_cols[i++] = "END_DATE";
		_cols[i++] = "ENTITY_TYPE";
		_cols[i++] = "EXTERNAL_ID";
		_cols[i++] = "FREQUENCY";
		_cols[i++] = "MAIN_ITEM_ID";
		_cols[i++] = "MULTIPLIER";
		_cols[i++] = "ORDER_ACTION_ID";
		_cols[i++] = "ORDER_MODE";
		_cols[i++] = "ORIGINAL_PRICE";
		_cols[i++] = "OVERRIDE_AMOUNT";
		_cols[i++] = "OVERRIDE_AMOUNT_TYPE";
		_cols[i++] = "OVERRIDE_REASON";
		_cols[i++] = "OVERRIDE_REASON_FREE_TEXT";
		_cols[i++] = "PRORATED_AMOUNT";
		_cols[i++] = "START_DATE";
		_cols[i++] = "STATE";
		_cols[i++] = "STATUS";
		_cols[i++] = "TYPE";
		_cols[i++] = "SUB_STATE";


		// Map each attribute rank to the index of its column
		final Attribute atrs[] = Attribute.getAttributes(TBAP_CHARGE_INFO.class);
		// One slot per reflected attribute, addressed by the attribute's rank rather than by its
		// place in the reflected array.
		_ranks = new int[atrs.length];
		// The list view is there so indexOf can look names up. indexOf compares with equals and
		// returns -1 for an absent name, so attribute names must match column names exactly,
		// including case.
		final List cols = Arrays.asList(_cols);

		for (i = 0; i < atrs.length; i++)
		{
			// The rank, not the loop position, picks the slot, so the result does not depend on
			// the order in which getAttributes returns attributes.
			final int origRank = atrs[i].getRank();

			// Example: an attribute named CURRENCY with rank r gets _ranks[r] = 13, because
			// CURRENCY is at position 13 of _cols.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());

			// An attribute with no matching column is fatal. The exception escapes the static
			// initializer, so class initialization fails and the class cannot be used until every
			// attribute has a column.
			if (_ranks[origRank] == -1)
			{
				// The message carries the declaring class name and the attribute name, so it
				// identifies which attribute lacks a column.
				final String msg = Msg.def.get(54,
							       atrs[i].getDeclaringClass().getName(),
							       atrs[i].getName());

				throw new EpiIllegalStateException(msg);
			}
		}
	}

	//********************************************
	// Attributes section - begin
	//********************************************

	@SuppressWarnings({"PMD.SingularField"})
	private long _loadTime = 0;
  // Column values use boxed types so that SQL NULL can be held as Java null. Numbers are Double or
  // Integer, dates are Timestamp and all other columns are String; setParameter turns a null field
  // into setNull, and isNull reports it.
  private Double  ACTUAL_PRICE;
  private String  ALLOWED_OVERRIDE_TYPE;
  private String  ALL_CHANGED_ATTR;
  private String  APM_MODIFIER_ID;
  private String  AP_ID;
  private String  AP_ITEM_ID;
  private String  AP_VERSION_ID;
  private String  BILLING_ID;
  private String  CHARGE_PAYMENT_TYPE;
  private String  CTCV_CONV_ID;
  private Timestamp  CTDB_CRE_DATETIME;
  private String  CTDB_LAST_UPDATOR;
  private Timestamp  CTDB_UPD_DATETIME;
  private String  CURRENCY;
  private String  DESCRIPTION;
  private Timestamp  END_DATE;
  private String  ENTITY_TYPE;
  private String  EXTERNAL_ID;
  private String  FREQUENCY;
  private String  MAIN_ITEM_ID;
  private Integer  MULTIPLIER;
  private String  ORDER_ACTION_ID;
  private String  ORDER_MODE;
  private Double  ORIGINAL_PRICE;
  private Double  OVERRIDE_AMOUNT;
  private String  OVERRIDE_AMOUNT_TYPE;
  private String  OVERRIDE_REASON;
  private String  OVERRIDE_REASON_FREE_TEXT;
  private Double  PRORATED_AMOUNT;
  private Timestamp  START_DATE;
  private String  STATE;
  private String  STATUS;
  private String  TYPE;
  private String  SUB_STATE;


	//********************************************
	// Attributes section - end
	//********************************************

	//********************************************
	// Methods section - begin
	//********************************************

  public Double getACTUAL_PRICE()
  {
    // Accessors return the stored reference as is. A null result means the column was read as NULL
    // or was never set.
    return this.ACTUAL_PRICE;
  }
  public String getALLOWED_OVERRIDE_TYPE()
  {
    return this.ALLOWED_OVERRIDE_TYPE;
  }
  public String getALL_CHANGED_ATTR()
  {
    return this.ALL_CHANGED_ATTR;
  }
  public String getAPM_MODIFIER_ID()
  {
    return this.APM_MODIFIER_ID;
  }
  public String getAP_ID()
  {
    return this.AP_ID;
  }
  public String getAP_ITEM_ID()
  {
    return this.AP_ITEM_ID;
  }
  public String getAP_VERSION_ID()
  {
    return this.AP_VERSION_ID;
  }
  public String getBILLING_ID()
  {
    return this.BILLING_ID;
  }
  public String getCHARGE_PAYMENT_TYPE()
  {
    return this.CHARGE_PAYMENT_TYPE;
  }
  public String getCTCV_CONV_ID()
  {
    return this.CTCV_CONV_ID;
  }
  public Timestamp getCTDB_CRE_DATETIME()
  {
    return this.CTDB_CRE_DATETIME;
  }
  public String getCTDB_LAST_UPDATOR()
  {
    return this.CTDB_LAST_UPDATOR;
  }
  public Timestamp getCTDB_UPD_DATETIME()
  {
    return this.CTDB_UPD_DATETIME;
  }
  public String getCURRENCY()
  {
    return this.CURRENCY;
  }
  public String getDESCRIPTION()
  {
    return this.DESCRIPTION;
  }
  public Timestamp getEND_DATE()
  {
    return this.END_DATE;
  }
  public String getENTITY_TYPE()
  {
    return this.ENTITY_TYPE;
  }
  public String getEXTERNAL_ID()
  {
    return this.EXTERNAL_ID;
  }
  public String getFREQUENCY()
  {
    return this.FREQUENCY;
  }
  public String getMAIN_ITEM_ID()
  {
    return this.MAIN_ITEM_ID;
  }
  public Integer getMULTIPLIER()
  {
    return this.MULTIPLIER;
  }
  public String getORDER_ACTION_ID()
  {
    return this.ORDER_ACTION_ID;
  }
  public String getORDER_MODE()
  {
    return this.ORDER_MODE;
  }
  public Double getORIGINAL_PRICE()
  {
    return this.ORIGINAL_PRICE;
  }
  public Double getOVERRIDE_AMOUNT()
  {
    return this.OVERRIDE_AMOUNT;
  }
  public String getOVERRIDE_AMOUNT_TYPE()
  {
    return this.OVERRIDE_AMOUNT_TYPE;
  }
  public String getOVERRIDE_REASON()
  {
    return this.OVERRIDE_REASON;
  }
  public String getOVERRIDE_REASON_FREE_TEXT()
  {
    return this.OVERRIDE_REASON_FREE_TEXT;
  }
  public Double getPRORATED_AMOUNT()
  {
    return this.PRORATED_AMOUNT;
  }
  public Timestamp getSTART_DATE()
  {
    return this.START_DATE;
  }
  public String getSTATE()
  {
    return this.STATE;
  }
  public String getSTATUS()
  {
    return this.STATUS;
  }
  public String getTYPE()
  {
    return this.TYPE;
  }
  public String getSUB_STATE()
  {
    return this.SUB_STATE;
  }
  public void setACTUAL_PRICE(Double val)
  {
     // Setters store the value without any checks. The value reaches a statement when setParameter
     // binds this column.
     this.ACTUAL_PRICE = val;
  }
  public void setALLOWED_OVERRIDE_TYPE(String val)
  {
     this.ALLOWED_OVERRIDE_TYPE = val;
  }
  public void setALL_CHANGED_ATTR(String val)
  {
     this.ALL_CHANGED_ATTR = val;
  }
  public void setAPM_MODIFIER_ID(String val)
  {
     this.APM_MODIFIER_ID = val;
  }
  public void setAP_ID(String val)
  {
     this.AP_ID = val;
  }
  public void setAP_ITEM_ID(String val)
  {
     this.AP_ITEM_ID = val;
  }
  public void setAP_VERSION_ID(String val)
  {
     this.AP_VERSION_ID = val;
  }
  public void setBILLING_ID(String val)
  {
     this.BILLING_ID = val;
  }
  public void setCHARGE_PAYMENT_TYPE(String val)
  {
     this.CHARGE_PAYMENT_TYPE = val;
  }
  public void setCTCV_CONV_ID(String val)
  {
     this.CTCV_CONV_ID = val;
  }
  public void setCTDB_CRE_DATETIME(Timestamp val)
  {
     this.CTDB_CRE_DATETIME = val;
  }
  public void setCTDB_LAST_UPDATOR(String val)
  {
     this.CTDB_LAST_UPDATOR = val;
  }
  public void setCTDB_UPD_DATETIME(Timestamp val)
  {
     this.CTDB_UPD_DATETIME = val;
  }
  public void setCURRENCY(String val)
  {
     this.CURRENCY = val;
  }
  public void setDESCRIPTION(String val)
  {
     this.DESCRIPTION = val;
  }
  public void setEND_DATE(Timestamp val)
  {
     this.END_DATE = val;
  }
  public void setENTITY_TYPE(String val)
  {
     this.ENTITY_TYPE = val;
  }
  public void setEXTERNAL_ID(String val)
  {
     this.EXTERNAL_ID = val;
  }
  public void setFREQUENCY(String val)
  {
     this.FREQUENCY = val;
  }
  public void setMAIN_ITEM_ID(String val)
  {
     this.MAIN_ITEM_ID = val;
  }
  public void setMULTIPLIER(Integer val)
  {
     this.MULTIPLIER = val;
  }
  public void setORDER_ACTION_ID(String val)
  {
     this.ORDER_ACTION_ID = val;
  }
  public void setORDER_MODE(String val)
  {
     this.ORDER_MODE = val;
  }
  public void setORIGINAL_PRICE(Double val)
  {
     this.ORIGINAL_PRICE = val;
  }
  public void setOVERRIDE_AMOUNT(Double val)
  {
     this.OVERRIDE_AMOUNT = val;
  }
  public void setOVERRIDE_AMOUNT_TYPE(String val)
  {
     this.OVERRIDE_AMOUNT_TYPE = val;
  }
  public void setOVERRIDE_REASON(String val)
  {
     this.OVERRIDE_REASON = val;
  }
  public void setOVERRIDE_REASON_FREE_TEXT(String val)
  {
     this.OVERRIDE_REASON_FREE_TEXT = val;
  }
  public void setPRORATED_AMOUNT(Double val)
  {
     this.PRORATED_AMOUNT = val;
  }
  public void setSTART_DATE(Timestamp val)
  {
     this.START_DATE = val;
  }
  public void setSTATE(String val)
  {
     this.STATE = val;
  }
  public void setSTATUS(String val)
  {
     this.STATUS = val;
  }
  public void setTYPE(String val)
  {
     this.TYPE = val;
  }
  public void setSUB_STATE(String val)
  {
     this.SUB_STATE = val;
  }

	// Returns the last accepted load time. The field starts at 0, and in this class only
	// setLoadTime writes it. Until a positive time has been accepted, calling this throws
	// EpiIllegalArgumentException whose message names getLoadTime(), so code that may hold a fresh
	// bean has to set a time first.
	public long getLoadTime ()
	{
		// The field is read once into a local so the check and the return see the same value.
		final long loadTime = _loadTime;

		if (loadTime > 0)
		{
			return loadTime;
		}

		// A value of 0 means no load time has been accepted yet. The message names this method
		// instead of an attribute.
		final String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	// Accepts a new load time only if it is strictly later than the stored one, and reports
	// whether it did. Example: with 100 stored, 90 or 100 returns false and keeps 100, while 150
	// stores 150 and returns true. Because the start value is 0, zero or negative times are never
	// accepted, which keeps the positive check in getLoadTime consistent.
	public boolean setLoadTime(final long loadTime)
	{
		final long oldLoadTime = _loadTime;

		if (oldLoadTime < loadTime)
		{
			// This is the only assignment to _loadTime in the class, so the stored time never
			// decreases.
			_loadTime = loadTime;
			return true;
		}

		return false;
	}

	//----------------------------------------
	// JdbcIntermediate
	//----------------------------------------

	public String getTableName()
	{
		// A constant name that is the same for every instance.
		return "TBAP_CHARGE_INFO";
	}

	// Maps an Attribute to its column name through checkRank. For example, an attribute whose name
	// is STATUS yields _cols[31], which is "STATUS". A rank out of range throws
	// EpiIllegalArgumentException before the array is read.
	public String getColumnName(final Attribute atr)
	{
		final int rank = checkRank(atr);
		return _cols[rank];
	}

	// Returns a constant 0 as this table's dependency order; nothing in the row affects it.
	public int getDependencyOrder()
	{
		return 0;
	}

	// Copies one column of the current ResultSet row into its field. checkRank turns the Attribute
	// into a column number, and the switch picks the field and the typed getter. index is the
	// column's position in the result set and is unrelated to the column number: an attribute may
	// be read from index 1 of a query yet be handled by case 20. Only that one field is written,
	// and a number that matches no case leaves every field unchanged.
	public void setAttribute(final ResultSet rs,
				 final int index,
				 final Attribute atr)
	throws SQLException
	{
		// An out-of-range rank throws here, before any field is touched, so a bad Attribute leaves
		// the bean as it was.
		final int rank = checkRank(atr);

		switch (rank)
		{
	                case 0: // ACTUAL_PRICE
		        {
				// getDouble returns 0.0 for SQL NULL, so wasNull must be checked right after this
				// read, before any other read on rs, to tell a real zero from NULL. The other
				// Double columns follow the same pattern.
				final double actualPrice = rs.getDouble(index);
				if (rs.wasNull())
				{
					this.ACTUAL_PRICE = null;
				}
				else
				{
					// Boxing goes through the helper from JdkCompatibilityHelperFactory rather
					// than the language's own autoboxing; every numeric column here uses the same
					// helper.
					this.ACTUAL_PRICE =
						JdkCompatibilityHelperFactory
							.get()
								.makeDouble(actualPrice);
				}
		        	break;
		        }

	                case 1: // ALLOWED_OVERRIDE_TYPE
		        {
		        	// getString returns null for SQL NULL, so text columns are stored directly and
		        	// need no wasNull check.
		        	this.ALLOWED_OVERRIDE_TYPE = rs.getString(index);
		        	break;
		        }

	                case 2: // ALL_CHANGED_ATTR
		        {
		        	this.ALL_CHANGED_ATTR = rs.getString(index);
		        	break;
		        }

	                case 3: // APM_MODIFIER_ID
		        {
		        	this.APM_MODIFIER_ID = rs.getString(index);
		        	break;
		        }

	                case 4: // AP_ID
		        {
		        	this.AP_ID = rs.getString(index);
		        	break;
		        }

	                case 5: // AP_ITEM_ID
		        {
		        	this.AP_ITEM_ID = rs.getString(index);
		        	break;
		        }

	                case 6: // AP_VERSION_ID
		        {
		        	this.AP_VERSION_ID = rs.getString(index);
		        	break;
		        }

	                case 7: // BILLING_ID
		        {
		        	this.BILLING_ID = rs.getString(index);
		        	break;
		        }

	                case 8: // CHARGE_PAYMENT_TYPE
		        {
		        	this.CHARGE_PAYMENT_TYPE = rs.getString(index);
		        	break;
		        }

	                case 9: // CTCV_CONV_ID
		        {
		        	this.CTCV_CONV_ID = rs.getString(index);
		        	break;
		        }

	                case 10: // CTDB_CRE_DATETIME
		        {
		        	// getTimestamp also returns null for SQL NULL, so date columns are stored
		        	// directly.
		        	this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
		        	break;
		        }

	                case 11: // CTDB_LAST_UPDATOR
		        {
		        	this.CTDB_LAST_UPDATOR = rs.getString(index);
		        	break;
		        }

	                case 12: // CTDB_UPD_DATETIME
		        {
		        	this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
		        	break;
		        }

	                case 13: // CURRENCY
		        {
		        	this.CURRENCY = rs.getString(index);
		        	break;
		        }

	                case 14: // DESCRIPTION
		        {
		        	this.DESCRIPTION = rs.getString(index);
		        	break;
		        }

	                case 15: // END_DATE
		        {
		        	this.END_DATE = rs.getTimestamp(index);
		        	break;
		        }

	                case 16: // ENTITY_TYPE
		        {
		        	this.ENTITY_TYPE = rs.getString(index);
		        	break;
		        }

	                case 17: // EXTERNAL_ID
		        {
		        	this.EXTERNAL_ID = rs.getString(index);
		        	break;
		        }

	                case 18: // FREQUENCY
		        {
		        	this.FREQUENCY = rs.getString(index);
		        	break;
		        }

	                case 19: // MAIN_ITEM_ID
		        {
		        	this.MAIN_ITEM_ID = rs.getString(index);
		        	break;
		        }

	                case 20: // MULTIPLIER
		        {
				// getInt returns 0 for SQL NULL; wasNull separates a stored multiplier of 0 from a
				// missing one.
				final int multiplier = rs.getInt(index);
				if (rs.wasNull())
				{
					this.MULTIPLIER = null;
				}
				else
				{
					this.MULTIPLIER =
						JdkCompatibilityHelperFactory
							.get()
								.makeInteger(multiplier);
				}
		        	break;
		        }

	                case 21: // ORDER_ACTION_ID
		        {
		        	this.ORDER_ACTION_ID = rs.getString(index);
		        	break;
		        }

	                case 22: // ORDER_MODE
		        {
		        	this.ORDER_MODE = rs.getString(index);
		        	break;
		        }

	                case 23: // ORIGINAL_PRICE
		        {
				final double originalPrice = rs.getDouble(index);
				if (rs.wasNull())
				{
					this.ORIGINAL_PRICE = null;
				}
				else
				{
					this.ORIGINAL_PRICE =
						JdkCompatibilityHelperFactory
							.get()
								.makeDouble(originalPrice);
				}
		        	break;
		        }

	                case 24: // OVERRIDE_AMOUNT
		        {
				final double overrideAmount = rs.getDouble(index);
				if (rs.wasNull())
				{
					this.OVERRIDE_AMOUNT = null;
				}
				else
				{
					this.OVERRIDE_AMOUNT =
						JdkCompatibilityHelperFactory
							.get()
								.makeDouble(overrideAmount);
				}
		        	break;
		        }

	                case 25: // OVERRIDE_AMOUNT_TYPE
		        {
		        	this.OVERRIDE_AMOUNT_TYPE = rs.getString(index);
		        	break;
		        }

	                case 26: // OVERRIDE_REASON
		        {
		        	this.OVERRIDE_REASON = rs.getString(index);
		        	break;
		        }

	                case 27: // OVERRIDE_REASON_FREE_TEXT
		        {
		        	this.OVERRIDE_REASON_FREE_TEXT = rs.getString(index);
		        	break;
		        }

	                case 28: // PRORATED_AMOUNT
		        {
				final double proratedAmount = rs.getDouble(index);
				if (rs.wasNull())
				{
					this.PRORATED_AMOUNT = null;
				}
				else
				{
					this.PRORATED_AMOUNT =
						JdkCompatibilityHelperFactory
							.get()
								.makeDouble(proratedAmount);
				}
		        	break;
		        }

	                case 29: // START_DATE
		        {
		        	this.START_DATE = rs.getTimestamp(index);
		        	break;
		        }

	                case 30: // STATE
		        {
		        	this.STATE = rs.getString(index);
		        	break;
		        }

	                case 31: // STATUS
		        {
		        	this.STATUS = rs.getString(index);
		        	break;
		        }

	                case 32: // TYPE
		        {
		        	this.TYPE = rs.getString(index);
		        	break;
		        }

	                case 33: // SUB_STATE
		        {
		        	this.SUB_STATE = rs.getString(index);
		        	// SUB_STATE is column 33 even though it breaks the alphabetical order of the
		        	// names. Its place in _cols decides its number, not its name.
		        	break;
		        }

		}
	}

	// Binds one field to the given parameter index of the prepared statement, using the same
	// column number from checkRank as setAttribute. A null field is sent with setNull and the
	// column's SQL type (DOUBLE, INTEGER, TIMESTAMP or VARCHAR); a non-null value uses the
	// matching typed setter. A number that matches no case binds nothing, so that parameter stays
	// unset.
	public void setParameter(final PreparedStatement pstmt,
				 final int index,
				 final Attribute atr)
	throws SQLException
	{
		// An out-of-range rank throws here, before anything is bound to pstmt.
		final int rank = checkRank(atr);

		switch (rank)
		{
	                case 0: // ACTUAL_PRICE
		        {
				// The null check must come first: setDouble takes a primitive double, so passing a
				// null Double would unbox it and throw NullPointerException.
				if (this.ACTUAL_PRICE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.DOUBLE);
				}
				else
				{
					pstmt.setDouble(index,
							this.ACTUAL_PRICE);
				}
				break;
		        }

	                case 1: // ALLOWED_OVERRIDE_TYPE
		        {
				if (this.ALLOWED_OVERRIDE_TYPE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.ALLOWED_OVERRIDE_TYPE);
				}
				break;
		        }

	                case 2: // ALL_CHANGED_ATTR
		        {
				if (this.ALL_CHANGED_ATTR == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.ALL_CHANGED_ATTR);
				}
				break;
		        }

	                case 3: // APM_MODIFIER_ID
		        {
				if (this.APM_MODIFIER_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.APM_MODIFIER_ID);
				}
				break;
		        }

	                case 4: // AP_ID
		        {
				if (this.AP_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.AP_ID);
				}
				break;
		        }

	                case 5: // AP_ITEM_ID
		        {
				if (this.AP_ITEM_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.AP_ITEM_ID);
				}
				break;
		        }

	                case 6: // AP_VERSION_ID
		        {
				if (this.AP_VERSION_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.AP_VERSION_ID);
				}
				break;
		        }

	                case 7: // BILLING_ID
		        {
				if (this.BILLING_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.BILLING_ID);
				}
				break;
		        }

	                case 8: // CHARGE_PAYMENT_TYPE
		        {
				if (this.CHARGE_PAYMENT_TYPE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.CHARGE_PAYMENT_TYPE);
				}
				break;
		        }

	                case 9: // CTCV_CONV_ID
		        {
				if (this.CTCV_CONV_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.CTCV_CONV_ID);
				}
				break;
		        }

	                case 10: // CTDB_CRE_DATETIME
		        {
				// Timestamps bind with TIMESTAMP as the null type, which mirrors the getTimestamp
				// read in setAttribute.
				if (this.CTDB_CRE_DATETIME == null)
				{
					pstmt.setNull(index,
							java.sql.Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index,
							this.CTDB_CRE_DATETIME);
				}
				break;
		        }

	                case 11: // CTDB_LAST_UPDATOR
		        {
				if (this.CTDB_LAST_UPDATOR == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.CTDB_LAST_UPDATOR);
				}
				break;
		        }

	                case 12: // CTDB_UPD_DATETIME
		        {
				if (this.CTDB_UPD_DATETIME == null)
				{
					pstmt.setNull(index,
							java.sql.Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index,
							this.CTDB_UPD_DATETIME);
				}
				break;
		        }

	                case 13: // CURRENCY
		        {
				if (this.CURRENCY == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.CURRENCY);
				}
				break;
		        }

	                case 14: // DESCRIPTION
		        {
				if (this.DESCRIPTION == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.DESCRIPTION);
				}
				break;
		        }

	                case 15: // END_DATE
		        {
				if (this.END_DATE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index,
							this.END_DATE);
				}
				break;
		        }

	                case 16: // ENTITY_TYPE
		        {
				if (this.ENTITY_TYPE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.ENTITY_TYPE);
				}
				break;
		        }

	                case 17: // EXTERNAL_ID
		        {
				if (this.EXTERNAL_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.EXTERNAL_ID);
				}
				break;
		        }

	                case 18: // FREQUENCY
		        {
				if (this.FREQUENCY == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.FREQUENCY);
				}
				break;
		        }

	                case 19: // MAIN_ITEM_ID
		        {
				if (this.MAIN_ITEM_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.MAIN_ITEM_ID);
				}
				break;
		        }

	                case 20: // MULTIPLIER
		        {
				if (this.MULTIPLIER == null)
				{
					pstmt.setNull(index,
							java.sql.Types.INTEGER);
				}
				else
				{
					// The Integer is unboxed to an int here; the null case has already been sent
					// through setNull in the branch above.
					pstmt.setInt(index,
							this.MULTIPLIER);
				}
				break;
		        }

	                case 21: // ORDER_ACTION_ID
		        {
				if (this.ORDER_ACTION_ID == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.ORDER_ACTION_ID);
				}
				break;
		        }

	                case 22: // ORDER_MODE
		        {
				if (this.ORDER_MODE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.ORDER_MODE);
				}
				break;
		        }

	                case 23: // ORIGINAL_PRICE
		        {
				if (this.ORIGINAL_PRICE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.DOUBLE);
				}
				else
				{
					pstmt.setDouble(index,
							this.ORIGINAL_PRICE);
				}
				break;
		        }

	                case 24: // OVERRIDE_AMOUNT
		        {
				if (this.OVERRIDE_AMOUNT == null)
				{
					pstmt.setNull(index,
							java.sql.Types.DOUBLE);
				}
				else
				{
					pstmt.setDouble(index,
							this.OVERRIDE_AMOUNT);
				}
				break;
		        }

	                case 25: // OVERRIDE_AMOUNT_TYPE
		        {
				if (this.OVERRIDE_AMOUNT_TYPE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.OVERRIDE_AMOUNT_TYPE);
				}
				break;
		        }

	                case 26: // OVERRIDE_REASON
		        {
				if (this.OVERRIDE_REASON == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.OVERRIDE_REASON);
				}
				break;
		        }

	                case 27: // OVERRIDE_REASON_FREE_TEXT
		        {
				if (this.OVERRIDE_REASON_FREE_TEXT == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.OVERRIDE_REASON_FREE_TEXT);
				}
				break;
		        }

	                case 28: // PRORATED_AMOUNT
		        {
				if (this.PRORATED_AMOUNT == null)
				{
					pstmt.setNull(index,
							java.sql.Types.DOUBLE);
				}
				else
				{
					pstmt.setDouble(index,
							this.PRORATED_AMOUNT);
				}
				break;
		        }

	                case 29: // START_DATE
		        {
				if (this.START_DATE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index,
							this.START_DATE);
				}
				break;
		        }

	                case 30: // STATE
		        {
				if (this.STATE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.STATE);
				}
				break;
		        }

	                case 31: // STATUS
		        {
				if (this.STATUS == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.STATUS);
				}
				break;
		        }

	                case 32: // TYPE
		        {
				if (this.TYPE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.TYPE);
				}
				break;
		        }

	                // A new column would need a case here, in setAttribute and in isNull, numbered
	                // by its place in _cols; otherwise its value is silently neither read nor
	                // bound.
	                case 33: // SUB_STATE
		        {
				if (this.SUB_STATE == null)
				{
					pstmt.setNull(index,
							java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index,
							this.SUB_STATE);
				}
				break;
		        }

		}
	}

	// Reports whether the field behind the attribute's column holds null, which is exactly when
	// setParameter would send SQL NULL for it. result starts false, so a column number that
	// matches no case reports not null. A rank out of range throws through checkRank instead of
	// returning.
	public boolean isNull(final Attribute atr)
	{
		final int rank = checkRank(atr);
		boolean result = false;

		switch (rank)
		{
	                case 0: // ACTUAL_PRICE
		        {
		                result = (this.ACTUAL_PRICE == null);
		                break;
		        }
	                case 1: // ALLOWED_OVERRIDE_TYPE
		        {
		                result = (this.ALLOWED_OVERRIDE_TYPE == null);
		                break;
		        }
	                case 2: // ALL_CHANGED_ATTR
		        {
		                result = (this.ALL_CHANGED_ATTR == null);
		                break;
		        }
	                case 3: // APM_MODIFIER_ID
		        {
		                result = (this.APM_MODIFIER_ID == null);
		                break;
		        }
	                case 4: // AP_ID
		        {
		                result = (this.AP_ID == null);
		                break;
		        }
	                case 5: // AP_ITEM_ID
		        {
		                result = (this.AP_ITEM_ID == null);
		                break;
		        }
	                case 6: // AP_VERSION_ID
		        {
		                result = (this.AP_VERSION_ID == null);
		                break;
		        }
	                case 7: // BILLING_ID
		        {
		                result = (this.BILLING_ID == null);
		                break;
		        }
	                case 8: // CHARGE_PAYMENT_TYPE
		        {
		                result = (this.CHARGE_PAYMENT_TYPE == null);
		                break;
		        }
	                case 9: // CTCV_CONV_ID
		        {
		                result = (this.CTCV_CONV_ID == null);
		                break;
		        }
	                case 10: // CTDB_CRE_DATETIME
		        {
		                result = (this.CTDB_CRE_DATETIME == null);
		                break;
		        }
	                case 11: // CTDB_LAST_UPDATOR
		        {
		                result = (this.CTDB_LAST_UPDATOR == null);
		                break;
		        }
	                case 12: // CTDB_UPD_DATETIME
		        {
		                result = (this.CTDB_UPD_DATETIME == null);
		                break;
		        }
	                case 13: // CURRENCY
		        {
		                result = (this.CURRENCY == null);
		                break;
		        }
	                case 14: // DESCRIPTION
		        {
		                result = (this.DESCRIPTION == null);
		                break;
		        }
	                case 15: // END_DATE
		        {
		                result = (this.END_DATE == null);
		                break;
		        }
	                case 16: // ENTITY_TYPE
		        {
		                result = (this.ENTITY_TYPE == null);
		                break;
		        }
	                case 17: // EXTERNAL_ID
		        {
		                result = (this.EXTERNAL_ID == null);
		                break;
		        }
	                case 18: // FREQUENCY
		        {
		                result = (this.FREQUENCY == null);
		                break;
		        }
	                case 19: // MAIN_ITEM_ID
		        {
		                result = (this.MAIN_ITEM_ID == null);
		                break;
		        }
	                case 20: // MULTIPLIER
		        {
		                result = (this.MULTIPLIER == null);
		                break;
		        }
	                case 21: // ORDER_ACTION_ID
		        {
		                result = (this.ORDER_ACTION_ID == null);
		                break;
		        }
	                case 22: // ORDER_MODE
		        {
		                result = (this.ORDER_MODE == null);
		                break;
		        }
	                case 23: // ORIGINAL_PRICE
		        {
		                result = (this.ORIGINAL_PRICE == null);
		                break;
		        }
	                case 24: // OVERRIDE_AMOUNT
		        {
		                result = (this.OVERRIDE_AMOUNT == null);
		                break;
		        }
	                case 25: // OVERRIDE_AMOUNT_TYPE
		        {
		                result = (this.OVERRIDE_AMOUNT_TYPE == null);
		                break;
		        }
	                case 26: // OVERRIDE_REASON
		        {
		                result = (this.OVERRIDE_REASON == null);
		                break;
		        }
	                case 27: // OVERRIDE_REASON_FREE_TEXT
		        {
		                result = (this.OVERRIDE_REASON_FREE_TEXT == null);
		                break;
		        }
	                case 28: // PRORATED_AMOUNT
		        {
		                result = (this.PRORATED_AMOUNT == null);
		                break;
		        }
	                case 29: // START_DATE
		        {
		                result = (this.START_DATE == null);
		                break;
		        }
	                case 30: // STATE
		        {
		                result = (this.STATE == null);
		                break;
		        }
	                case 31: // STATUS
		        {
		                result = (this.STATUS == null);
		                break;
		        }
	                case 32: // TYPE
		        {
		                result = (this.TYPE == null);
		                break;
		        }
	                case 33: // SUB_STATE
		        {
		                result = (this.SUB_STATE == null);
		                break;
		        }

		}

		return result;
	}


	//----------------------------------------
	// private
	//----------------------------------------

	private int checkRank(final Attribute atr)
	{
		// This is the shared lookup for getColumnName, setAttribute, setParameter and isNull: it
		// turns an Attribute's rank into the column number used to index _cols and to pick switch
		// cases. The bounds check guards the _ranks lookup. For example, with 34 reflected
		// attributes, a rank of 34 or -1 throws EpiIllegalArgumentException naming the attribute
		// instead of failing on the array access.
		final int rank = atr.getRank();

		if (rank < 0 || rank >= _ranks.length)
		{
			final String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}

		// The result comes from the static table, so the same Attribute gives the same column
		// number for every instance.
		return _ranks[rank];
	}

	//********************************************
	// Methods section - end
	//********************************************

}
