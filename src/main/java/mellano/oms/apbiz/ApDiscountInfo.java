/*
 * Persistent discount record attached to a parent ApChargeInfo. It holds an id, full and prorated
 * amounts, a currency, a discount level, a charge code type and a list of ApTaxInfo entries, is
 * Taxable, and is macro-locked under a main item. The persistence layer implements the abstract
 * accessors. Each public ...Val wrapper catches any exception, pushes message 3009 onto the
 * session message stack, and returns null for reads or errorCN for writes. Static find and create
 * go through the data manager keyed on ObjName.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.Taxable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.DiscountLevelTP;

/**
  This class represent a ApDiscountInfo.  
*/

public abstract class ApDiscountInfo extends IlEntity
	implements Persistent, Taxable, HasMacroLock
{
	public static final String atch$ApDiscountInfo$PrimaryKey = "ObjName";
	/**
	 * Names MAIN_ITEM as the macro-lock owner, matching the abstract getMAIN_ITEM and setMAIN_ITEM
	 * pair.
	 */
	public static final String atch$ApDiscountInfo$MacroLock = "MAIN_ITEM";

	// Macro lock owner
	public abstract ApObjItem getMAIN_ITEM();
	public abstract void setMAIN_ITEM(ApObjItem mainItem);

	// Constructors
	public ApDiscountInfo()
	{
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(ApDiscountInfo.class, pk);
	}

	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApDiscountInfo.class, pk);
	}

	/**
	 * The id has a read wrapper, getDiscountIDVal, but no matching write wrapper in this class.
	 */
	protected abstract String getdiscountId();
	protected abstract void setdiscountId(String argVal);

	/**
	 * Amounts are boxed Doubles, so an unset value can come back as null, as well as a failed
	 * read.
	 */
	protected abstract Double getdiscountAmount();
	protected abstract void setdiscountAmount(Double argVal);

	/**
	 * The prorated amount is stored apart from the full discount amount, and each has its own
	 * wrappers.
	 */
	protected abstract Double getproratedDiscountAmount();
	protected abstract void setproratedDiscountAmount(Double argVal);

	protected abstract CurrencyTP.Currency getcurrency();
	protected abstract void setcurrency(CurrencyTP.Currency currency);
	
	protected abstract DiscountLevelTP.DiscountLevel getdiscountLevel();
	protected abstract void setdiscountLevel(DiscountLevelTP.DiscountLevel discountLevel);

	protected abstract ChargeCodeTypeTP.ChargeCodeType getchargeCodeType();
	protected abstract void setchargeCodeType(ChargeCodeTypeTP.ChargeCodeType chargeCodeType);

	/**
	 * The parent is the charge this discount applies to.
	 */
	protected abstract ApChargeInfo getparent();
	protected abstract void setparent(ApChargeInfo parent);
	
	/**
	 * These are the tax entries tied to this discount, in support of the Taxable interface.
	 */
	protected abstract java.util.List<ApTaxInfo> gettaxes();
	protected abstract void settaxes(java.util.List<ApTaxInfo> argVal);
	/**
	 * Handle for the taxes list attribute, resolved at class load.
	 */
	public static final Attribute _taxes = mellano.oms.infra.Utils.requireAttribute(ApDiscountInfo.class, "taxes");
	/**
	 * Declares ApTaxInfo as the element class of the taxes list, since the list's generic type is
	 * not kept at runtime.
	 */
	public static final String atch$taxes$ElementType = "mellano.oms.apbiz.ApTaxInfo";

	/**
	 * Returns null, and pushes message 3009, if the underlying read throws.
	 */
	public String getDiscountIDVal()
	{
		try
		{
			return getdiscountId();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public Double getDiscountAmountVal()
	{
		try
		{
			return getdiscountAmount();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * A null argument is handed to the persistence setter unchanged, so this wrapper performs no
	 * check on it.
	 */
	public ErrorCode setDiscountAmountVal(Double newVal)
	{
		try
		{
			setdiscountAmount(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Same null-on-failure rule as the other reads; callers must tell an unset value from an error
	 * through the message stack.
	 */
	public Double getProratedDiscountAmountVal()
	{
		try
		{
			return getproratedDiscountAmount();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * Returns errorCN when the persistence setter throws, and successCN otherwise.
	 */
	public ErrorCode setProratedDiscountAmountVal(Double newVal)
	{
		try
		{
			setproratedDiscountAmount(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Currency is read back as the CurrencyTP domain value that was stored.
	 */
	public CurrencyTP.Currency getCurrencyVal()
	{
		try
		{
			return getcurrency();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public ErrorCode setCurrencyVal(CurrencyTP.Currency newVal)
	{
		try
		{
			setcurrency(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * The discount level comes from the DiscountLevelTP domain and is wrapped like the other
	 * fields.
	 */
	public DiscountLevelTP.DiscountLevel getDiscountLevelVal()
	{
		try
		{
			return getdiscountLevel();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public ErrorCode setDiscountLevelVal(DiscountLevelTP.DiscountLevel newVal)
	{
		try
		{
			setdiscountLevel(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The charge code type is read through the same wrapper pattern, returning null on failure.
	 */
	public ChargeCodeTypeTP.ChargeCodeType getChargeCodeTypeVal()
	{
		try
		{
			return getchargeCodeType();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public ErrorCode setChargeCodeTypeVal(ChargeCodeTypeTP.ChargeCodeType newVal)
	{
		try
		{
			setchargeCodeType(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	 /**
	  * Returns the owning charge, or null when the read fails.
	  */
	 public ApChargeInfo getParentVal() {
    try {
      return getparent();
    } catch (Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
	 
	/**
	 * Reassigns the owning charge; failures are reported through the returned ErrorCode.
	 */
	public ErrorCode setParentVal(ApChargeInfo newval) {
		try {
			setparent(newval);
			return ErrorCode.successCN;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	
	/**
	 * Unlike the other reads, this one has no try/catch, so an exception from gettaxes reaches the
	 * caller instead of the message stack.
	 */
	public java.util.List<ApTaxInfo> getAllTaxes()
	{
		return gettaxes();
	}
	
	/**
	 * Replaces the whole taxes list in one call, rather than adding or removing single entries.
	 */
	public ErrorCode setAllTaxes(java.util.List<ApTaxInfo> newVal)
	{
		try
		{
			settaxes(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Attribute handles for the scalar and parent fields, resolved once at class load.
	 */
	public static final Attribute _discountId = Utils.requireAttribute(ApDiscountInfo.class, "discountId");
	public static final Attribute _discountAmount = Utils.requireAttribute(ApDiscountInfo.class, "discountAmount");
	public static final Attribute _proratedDiscountAmount = Utils.requireAttribute(ApDiscountInfo.class, "proratedDiscountAmount");
	public static final Attribute _currency = Utils.requireAttribute(ApDiscountInfo.class, "currency");
	public static final Attribute _discountLevel = Utils.requireAttribute(ApDiscountInfo.class, "discountLevel");
	public static final Attribute _chargeCodeType = Utils.requireAttribute(ApDiscountInfo.class, "chargeCodeType");
	public static final Attribute _parent = Utils.requireAttribute(ApDiscountInfo.class, "parent");

	
}
